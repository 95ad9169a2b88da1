/*
 * A modal dialog that shows one database object's privilege editor as a single tab, with an icon
 * chosen by the object's data type, above a row of three buttons. The constructor only stores the
 * owner frame and the object. A separate init call must then supply the PrivilegeManager; it
 * builds the buttons, lays out the tab and the button row, binds Escape and shows the dialog. All
 * button clicks and the Escape key go through actionPerformed. OK and Apply both hand the work to
 * the manager's applySet, and OK, Cancel and Escape dispose the dialog.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.data.FuncData;
import com.fenvevo.dba.data.ObjectData;
import com.fenvevo.dba.data.SchemaData;
import com.fenvevo.dba.data.SequenceData;
import com.fenvevo.dba.data.TableData;
import com.fenvevo.dba.data.ViewData;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;

/**
 * Of the window callbacks, only windowClosing does anything; it disposes the dialog like Cancel.
 */
public class ContentViewPane extends JDialog implements WindowListener,ActionListener{
	private static final long serialVersionUID = 134355L;
	
	/**
	 * Shared by all instances; font reads it once per dialog at construction time.
	 */
	static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();	
    Font font = systemInfo.getFont();
    
	/**
	 * These constructor labels are replaced by setText in initBottomButtonPanel, so the texts that
	 * show are the later ones.
	 */
	JButton okButton = new JButton(UniverLanguage.getString("OK"));
	JButton applyButton = new JButton(UniverLanguage.getString("DBA_SEQUENCEPRIVILEGE_1"));
	JButton cancelButton = new JButton(UniverLanguage.getString("CANCEL"));

	JPanel buttonPanel ;
	
	/**
	 * Created lazily and cached by getImgIconActionRender.
	 */
	ObjImgIconActionRender render;
	
	private JTabbedPane tabbedPane;
	
	ObjectData obj;
	
	
	private DBAMainFrame frame;
	
	private PrivilegeManager pm;
	
	public ContentViewPane(JFrame frame, ObjectData obj) {
		super(frame, UniverLanguage.getString("DBA_SCHEMAPRIVILEGE_3"), true);
		this.obj = obj;		
		// The owner must be a DBAMainFrame; any other JFrame makes this cast throw
		// ClassCastException.
		this.frame = (DBAMainFrame) frame;
	}
	
	/**
	 * Must run once after construction and before the dialog is used, because pm is both the tab's
	 * content and the target of every button action.
	 */
	protected void init(PrivilegeManager pm) {
		this.pm = pm;
		initBottomButtonPanel();
		Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());
        tabbedPane = new JTabbedPane();
        tabbedPane.setFont(font);
        
        ImageIcon icon = getImageIcon(obj);
        
        tabbedPane.addTab(UniverLanguage.getString("PROPERTY"),icon ,pm, UniverLanguage.getString("PROPERTY"));
        tabbedPane.setFont(font);
        
        contentPane.add(tabbedPane, BorderLayout.CENTER);
        contentPane.add(buttonPanel, BorderLayout.SOUTH);
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        // Escape fires actionPerformed with the root pane as its source, which is handled the same
        // as Cancel.
        getRootPane().registerKeyboardAction(this, escapeKeyStroke, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        setResizable(false);
        setSize(500, 375);
        setLocationRelativeTo(frame);
        // The dialog is modal, so this call blocks the caller until the dialog is disposed.
        setVisible(true);
	}

	public void initBottomButtonPanel(){
		if (buttonPanel == null)
      	   buttonPanel = new JPanel(); 
		
		// Clearing first keeps a repeated call from adding a second set of buttons to an existing
		// panel.
		buttonPanel.removeAll();
		FlowLayout panelLayout = new FlowLayout();

    	// All three buttons are fixed at 80 by 20 so that FlowLayout gives them equal widths.
    	okButton.setMaximumSize(new Dimension(80, 20));
    	okButton.setMinimumSize(new Dimension(80, 20));
    	okButton.setPreferredSize(new Dimension(80, 20));
    	okButton.setText(UniverLanguage.getString("DBA_SEQUENCEPRIVILEGE_5"));
		
		panelLayout.setAlignment(FlowLayout.RIGHT);
		panelLayout.setHgap(10);
		panelLayout.setVgap(10);
		buttonPanel.setLayout(panelLayout);
		
    	applyButton.setMaximumSize(new Dimension(80, 20));
    	applyButton.setMinimumSize(new Dimension(80, 20));
    	applyButton.setPreferredSize(new Dimension(80, 20));
    	applyButton.setText(UniverLanguage.getString("DBA_SEQUENCEPRIVILEGE_6"));
    	
    	
    	cancelButton.setMaximumSize(new Dimension(80, 20));
    	cancelButton.setMinimumSize(new Dimension(80, 20));
    	cancelButton.setPreferredSize(new Dimension(80, 20));
    	cancelButton.setText(UniverLanguage.getString("DBA_SEQUENCEPRIVILEGE_7"));
    	
    	buttonPanel.add(okButton, null);
    	buttonPanel.add(applyButton, null);
    	buttonPanel.add(cancelButton, null);
    	
    	okButton.setFont(font);
    	applyButton.setFont(font);
    	cancelButton.setFont(font);
    	
    	okButton.addActionListener(this);
    	applyButton.addActionListener(this);
    	cancelButton.addActionListener(this);
	}
	
	/**
	 * Sources are matched by identity against the three button fields and the root pane; any other
	 * source is ignored.
	 */
	public void actionPerformed(ActionEvent e) {
		if(e.getSource() == okButton){
			// OK applies with false and then closes, while Apply applies with true and leaves the
			// dialog open.
			pm.applySet(false);
			this.close();
		}else if(e.getSource() == applyButton){			
			pm.applySet(true);
		}else if(e.getSource() == cancelButton || e.getSource() == getRootPane()){
			this.close();
		}
	}
	
	public void close() {	
		this.dispose();	
	}

	public void windowActivated(WindowEvent e) {

	}

	public void windowClosed(WindowEvent e) {

	}

	public void windowClosing(WindowEvent e) {
		this.dispose();
	}

	public void windowDeactivated(WindowEvent e) {

	}

	public void windowDeiconified(WindowEvent e) {

	}

	public void windowIconified(WindowEvent e) {

	}

	public void windowOpened(WindowEvent e) {

	}

	/**
	 * Draws list entries that appear in nameList with the object's icon on light gray, and all
	 * other entries in the list's own plain colours; each value is cast to String.
	 */
	class ObjImgIconActionRender extends JLabel implements ListCellRenderer {
		private static final long serialVersionUID = 13456666L;
		List<String> nameList;
		ObjectData obj;

		public ObjImgIconActionRender(List<String> nameList,ObjectData obj) {
			this.nameList = nameList;
			this.obj = obj;
		}

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
				boolean cellHasFocus) {
			setOpaque(true);
			// indexOf compares with equals, so a match depends on text, not identity.
			if (nameList.indexOf(value) == -1) {
				setIcon(null);
				setText((String) value);
				setFont(list.getFont());
				setBackground(list.getBackground());
				setForeground(list.getForeground());

			} else {
				setIcon(getImageIcon(obj));
				setText(((String) value));
				setFont(list.getFont());
				setBackground(Color.lightGray);
				setForeground(Color.black);
			}
			return this;
		}
	}

	/**
	 * Only the first call's arguments are used; later calls return the cached renderer even if
	 * they pass a different list or object.
	 */
	public ObjImgIconActionRender getImgIconActionRender(List<String> nameList,ObjectData obj) {
		if(render == null){
			render =  new ObjImgIconActionRender(nameList,obj);
		}
		return render;
	}
	
	/**
	 * The first matching instanceof wins, and any unlisted type falls back to the table icon. For
	 * example, a FuncData whose isProcdure is true gets images/proceduredata.gif, and otherwise
	 * images/functiondata.gif.
	 */
	public ImageIcon getImageIcon(ObjectData obj){
		Object icon = null;
		if (obj instanceof SequenceData) {
			icon = new ImageIcon(ClassLoader.getSystemResource("images/" + "sequencedata" + ".gif"));
		} else if (obj instanceof SchemaData) {
			icon = new ImageIcon(ClassLoader.getSystemResource("images/" + "schemadata" + ".gif"));
		} else if (obj instanceof TableData) {
			icon = new ImageIcon(ClassLoader.getSystemResource("images/" + "tabledata" + ".gif"));
		} else if (obj instanceof ViewData) {
			icon = new ImageIcon(ClassLoader.getSystemResource("images/" + "viewdata" + ".gif"));
		} else if (obj instanceof FuncData) {
			if (((FuncData) obj).isProcdure()) {
				icon = new ImageIcon(ClassLoader.getSystemResource("images/" + "proceduredata" + ".gif"));
			} else {
				icon = new ImageIcon(ClassLoader.getSystemResource("images/" + "functiondata" + ".gif"));
			}
		} else {
			icon = new ImageIcon(ClassLoader.getSystemResource("images/" + "tabledata" + ".gif"));
		}
		ImageIcon icon_ = (ImageIcon)icon;
		return icon_;
		
	}

}

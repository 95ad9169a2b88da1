/*
 * Shows a modal form with one labelled text field per parameter of a stored function or procedure,
 * and on OK turns the entries into a call statement that it stores back into the record data. The
 * constructor builds the rows (jbInit), wires the buttons and the Escape key (init), sizes the
 * window by the parameter count and then shows it. The field and label lists are filled in
 * parameter order, and actionPerformed reads them by the same index as the parameter names and
 * types. The SQL is set only when every numeric entry parses.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.ErrorDialog;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverStringUtil;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.data.FuncData;
import com.fenvevo.dba.data.FunctionRecordData;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

public class FunctionParameterDialog extends JDialog implements
		ActionListener {
	private static UniverSystemInfo	systemInfo = UniverSystemInfo.getInstance();
	private static UniverLanguage glossary = systemInfo.getUL();
	private Font font = systemInfo.getFont();
	private DBAMainFrame frame = null;
	private FunctionRecordData funcRecordData = null;
	private FuncData funcData = null;
	private JButton okButton = new JButton(
			glossary.getString("OK"));
	private JButton cancelButton = new JButton(
			glossary.getString("CANCEL"));
	/**
	 * Filled in parameter order, so params.get(i) holds the value for getParameters().get(i) and
	 * getParamsType().get(i).
	 */
	private java.util.List<JTextField> params = new ArrayList<JTextField>();
	/**
	 * Kept parallel to params so a failed numeric check can name the parameter in its error
	 * message.
	 */
	private java.util.List<JLabel> paramLabels = new ArrayList<JLabel>();
	JPanel jPanel1 = new JPanel();
	JPanel jPanel2 = new JPanel();
	FlowLayout flowLayout1 = new FlowLayout();

	public FunctionParameterDialog(DBAMainFrame frame, String title,
			FunctionRecordData fData) {
		// The true argument makes the dialog modal.
		super(frame, title, true);
		this.frame = frame;
		this.funcRecordData = fData;
		this.funcData = this.funcRecordData.getFuncData();

		// A layout failure is only logged, and the dialog is still wired, sized and shown.
		try {
			jbInit();
		} catch (Exception ex) {
			UniverOptionPane.printDebugMessage(ex);
		}

		init();
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				dispose();
			}
		});
		// Height grows by 50 pixels per parameter; three parameters give a 300 x 230 window.
		this.setSize(300, 80 + 50 * this.funcData.getParameters().size());
		this.setResizable(false);

		this.setLocationRelativeTo(this.frame);
		// For a modal dialog this call blocks until dispose, so the caller can read the SQL from
		// fData once the constructor returns.
		this.setVisible(true);
	}

	private void jbInit() throws Exception {
		this.getContentPane().setLayout(new BorderLayout());
		jPanel1.setLayout(new GridBagLayout());
		jPanel1.setBorder(BorderFactory.createEtchedBorder());
		flowLayout1.setVgap(10);

		// With no function data no rows are added.
		if (this.funcData != null) {
			JLabel label = null;
			JTextField textField = null;

			for (int i = 0; i < this.funcData.getParameters().size(); i++) {
				label = new JLabel();
				label.setText((String) this.funcData.getParameters().get(i));
				label.setFont(font);
				textField = new JTextField();
				textField.setText("");
				textField.setFont(font);

				// The label goes in column 0 and its field in column 1 of row i; the field's
				// weightx of 1.0 lets it take all the spare width.
				jPanel1.add(label, new GridBagConstraints(0, i, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(10, 10, 0, 14), 0, 0));
				jPanel1.add(textField, new GridBagConstraints(1, i, 1, 1, 1.0,
						0.0, GridBagConstraints.WEST,
						GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 0),
						0, 0));

				this.params.add(textField);
				this.paramLabels.add(label);
			}
		}
		cancelButton.setPreferredSize(new Dimension(70, 22));
		cancelButton.setFont(font);
		// Replaces the text given in the field initialiser with a localized caption.
		cancelButton.setText(UniverLanguage.getString("DBA_SERVERDIALOG_13"));

		okButton.setPreferredSize(new Dimension(70, 22));
		okButton.setFont(font);
		okButton.setText(UniverLanguage.getString("DBA_SERVERDIALOG_14"));

		jPanel2.setLayout(flowLayout1);
		jPanel2.setBorder(BorderFactory.createEtchedBorder());
		this.getContentPane().add(jPanel2, BorderLayout.SOUTH);
		jPanel2.add(okButton, null);
		jPanel2.add(cancelButton, null);
		this.getContentPane().add(jPanel1, BorderLayout.CENTER);
	}

	private void init() {

		// Escape on the root pane fires an action whose source is the root pane, and
		// actionPerformed treats that source as cancel.
		KeyStroke ksCancel = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		this.getRootPane().registerKeyboardAction(this, ksCancel,
				JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		//		 ok
		okButton.addActionListener(this);
		//		 cancel
		cancelButton.addActionListener(this);

		KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		this.getRootPane().registerKeyboardAction(this, ks,
				JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
	}

	public void actionPerformed(ActionEvent e) {
		// Escape arrives with the root pane as its source.
		if (e.getSource() == this.getRootPane()) {
			this.dispose();
		} else if (e.getSource() == this.okButton) {
			StringBuffer sql = new StringBuffer();
			// Procedures are called with exec and functions with select. The form is PREFIX
			// NS.NAME(v1, v2, ...), where the schema and name pass through toDBString.
			sql.append(this.funcData.isProcdure() ? "exec " : "select ");
			sql.append(UniverStringUtil.toDBString(this.funcData.getFuncNS()))
					.append(".");
			sql.append(UniverStringUtil.toDBString(this.funcData.getFuncName()))
					.append("(");

			int type = -1;
			String val = null;
			for (int i = 0; i < this.funcData.getParameters().size(); i++) {
				if (i != 0)
					sql.append(", ");

				// The declared type at the same index picks the handling: 1 or 4 are quoted, 2 is
				// checked as a number, and 3 (boolean) is appended as typed.
				type = this.getTypeCode((String) this.funcData.getParamsType()
						.get(i));
				val = this.params.get(i).getText();
				// character-like and unrecognised types are quoted, numbers are validated
				if (type == 1 || type == 4) {
					// A value the user already wrapped in single quotes is kept as is. Any other
					// value is escaped with toQueryString and then quoted.
					if (!val.startsWith("'") || !val.endsWith("'")) {
						val = "'" + UniverStringUtil.toQueryString(val) + "'";
					}

				} else if (type == 2) {
					// On a bad number the error names the parameter and the method returns before
					// setSql. The dialog stays open so the value can be corrected.
					if (!isNum(val)) {
						String msg = glossary.getString("DBA_RECORD_CONFIRM1")
								+ this.paramLabels.get(i).getText()
								+ glossary.getString("DBA_RECORD_CONFIRM2");
						ErrorDialog dialog = new ErrorDialog(this, msg,
								glossary.getString("ERROR"),
								0);
						dialog.showDialog();
						return;
					}
				}

				sql.append(val);
			}
			sql.append(")");

			// Reached only after every parameter has been appended.
			this.funcRecordData.setSql(sql.toString());
			this.dispose();
		} else if (e.getSource() == this.cancelButton) {
			this.dispose();
		} else if (e.getSource() == this.getRootPane()) {
			this.dispose();
		}
	}

	/**
	 * Maps a type name to 1 (character, date-like or xml), 2 (numeric), 3 (boolean) or 4 (anything
	 * else), ignoring case. Branch order matters: "interval" matches the first branch and is
	 * quoted, even though it contains "int", while "INTEGER" lowercases to "integer" and, by the
	 * "int" check, becomes 2.
	 */
	public int getTypeCode(String type) {
		int typeCode;
		type = type.toLowerCase();

		if (type.equals("varchar") || type.equals("char")
				|| type.equals("text") || type.equals("date")
				|| type.equals("time") || type.equals("timestamp")
				|| type.equals("interval") || type.equals("clob")
				|| type.equals("xmltype"))
			typeCode = 1;
		else if (type.equals("decimal") || type.equals("float")
				|| type.startsWith("double") || type.equals("real")
				|| type.indexOf("int") > -1 || type.equals("numeric"))
			typeCode = 2;
		else if (type.startsWith("bool"))
			typeCode = 3;
		else
			typeCode = 4;

		return typeCode;
	}

	/**
	 * Accepts whatever Double.parseDouble accepts, such as "1e3", " 42 " or "NaN". An empty string
	 * fails, and the exception is logged before returning false.
	 */
	public boolean isNum(String val) {
		try {
			Double.parseDouble(val);
		} catch (Exception ex) {
			UniverOptionPane.printDebugMessage(ex);
			return false;
		}
		return true;
	}
}

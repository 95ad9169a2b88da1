/*
 * Modal dialog that shows a logo, read-only text and, when row data is given, a two-column table
 * below it. The constructor calls myinit, which stores the text and rows and builds the header,
 * then foreInit, which makes the logo label, then jbInit, which lays out the components and picks
 * the size, and finally centers the window. An exception during setup is printed and the dialog is
 * still created. The close button disposes the dialog on a click or on an Enter or Escape key
 * release.
 */
package com.fenvevo.dba.util;

import com.borland.dbswing.JdbTable;
import com.borland.dbswing.TableScrollPane;
import com.fenvevo.anywhere.LoginConnection;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.help.OscarContextSetting;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

/**
 * show oscar infomation
 */
public class OscarInfo extends JDialog {
	GridLayout gridLayout1 = new GridLayout();
	JPanel jPanel1 = new JPanel();
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	GridLayout gridLayout2 = new GridLayout();
	FlowLayout flowLayout1 = new FlowLayout();
	JButton jButton1 = new JButton();
	JPanel jPanel4 = new JPanel();
	JLabel jLabel1 = new JLabel();
	JPanel jPanel2 = new JPanel();
	JTextArea jTextArea1 = new JTextArea();
	JPanel jPanel3 = new JPanel();
	BorderLayout borderLayout1 = new BorderLayout();
	TitledBorder titledBorder1;
	/**
	 * Text that jbInit places in the read-only area.
	 */
	private String showString = null;

	private Vector header = null;
	/**
	 * Rows handed to OscarInfoTableModel; when null, jbInit builds no table and uses a shorter
	 * dialog.
	 */
	private Vector result = null;

	/**
	 * Must run before jbInit, which reads showString, result and header.
	 */
	private void myinit(String info, Vector value) {
		showString = info;
		result = value;

		header = new Vector();
		header.add(UniverLanguage.getString("DBA_OSCARINFO_0"));
		header.add(UniverLanguage.getString("DBA_OSCARINFO_1"));
	}

	public OscarInfo(Frame owner, String info, Vector value) {
		// A modal dialog, so show() blocks until the dialog is disposed.
		super(owner, true);

		try {
			myinit(info, value);
			foreInit();
			jbInit();
			// show oscar main information dialog at center of screen.
			OscarContextSetting.centerWindow(this);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Replaces the field's default label with the image label, and must run before jbInit adds
	 * jLabel1 to its panel.
	 */
	private void foreInit() {
		jLabel1 = new JLabel(LoginConnection.getImage("APP_TITLE"));
	}

	/**
	 * Demo entry point with no owner and no table rows.
	 */
	public static void main(String[] args) throws HeadlessException {
		String str;
		str = "\n" + " 神舟OSCAR数据库\n" + " 当前版本 : 0020 \n" + " 版权所有(C) 2004Example Corp.\n\n" + " 运行参数 : ";
		new OscarInfo(null, str, null).show();
	}

	private void jbInit() throws Exception {
		titledBorder1 = new TitledBorder("");
		jPanel1.setLayout(gridLayout1);
		this.getContentPane().setLayout(gridLayout2);
		flowLayout1.setAlignment(FlowLayout.RIGHT);
		flowLayout1.setHgap(10);
		jButton1.setMaximumSize(new Dimension(57, 22));
		jButton1.setMinimumSize(new Dimension(57, 22));
		jButton1.setPreferredSize(new Dimension(80, 22));

		jButton1.setText(UniverLanguage.getString("DBA_OSCARINFO_5"));
		jButton1.addKeyListener(new OscarInfo_jButton1_keyAdapter(this));
		jButton1.addActionListener(new OscarInfo_jButton1_actionAdapter(this));
		jPanel4.setLayout(borderLayout1);
		jPanel2.setLayout(gridBagLayout1);
		jTextArea1.setBackground(UIManager.getColor("Panel.background"));
		jTextArea1.setEditable(false);
		jTextArea1.setText(showString);
		jPanel3.setLayout(flowLayout1);
		jPanel1.setPreferredSize(new Dimension(370, 60));
		setResizable(false);
		setTitle(UniverLanguage.getString("DBA_OSCARINFO_7"));
		this.addWindowListener(new OscarInfo_this_windowAdapter(this));
		jPanel2.setBorder(null);
		jLabel1.setPreferredSize(new Dimension(0, 0));
		jPanel4.add(jPanel1, BorderLayout.NORTH);
		jPanel1.add(jLabel1, null);
		JPanel tempp = new JPanel();
		tempp.setLayout(new BorderLayout());
		tempp.add(jTextArea1, BorderLayout.NORTH);
		// With a table the dialog is 420x500, and with text only it is 420x260.
		if (result != null) {
			JPanel p = new JPanel(false);

			TableScrollPane sp2 = new TableScrollPane();

			OscarInfoTableModel m = new OscarInfoTableModel(result, header);
			JdbTable t = new JdbTable();
			t.setModel(m);
			t.setRowHeight(16);
			sp2.getViewport().add(t);
			p.setLayout(new GridLayout(1, 1));
			p.add(sp2);
			tempp.add(p, BorderLayout.CENTER);
			setSize(420, 500);
		} else {
			setSize(420, 260);
		}
		jPanel4.add(tempp, BorderLayout.CENTER);
		jPanel4.add(jPanel3, BorderLayout.SOUTH);
		jPanel3.add(jButton1, null);
		getContentPane().add(jPanel4, null);
	}

	void jButton1_actionPerformed(ActionEvent e) {
		dispose();
	}

	/**
	 * Focusing the button on activation lets its key listener receive Enter and Escape.
	 */
	void this_windowActivated(WindowEvent e) {
		jButton1.requestFocus();
	}

	void jButton1_keyReleased(KeyEvent e) {
		int i = e.getKeyCode();
		// 10 and 27 are KeyEvent.VK_ENTER and KeyEvent.VK_ESCAPE.
		if (i == 10 || i == 27) {
			this.dispose();
		}
	}
}

/*
 * Shows a modal Swing form for editing one access rule, fills it from the given AccessRuleData,
 * and sends the edited values through LoginConnection when OK is pressed. The constructor builds
 * the form in a fixed order and ends with Reload, which copies the rule into the text fields. OK
 * first calls Check, which trims the inputs into the str and i fields and sets hasTimeLimit; OK
 * then reads those fields to build a six-element argument array. The public addSuccess flag tells
 * the caller, once the modal dialog returns, whether the change was applied: OK sets it to true
 * after a non-null result, and Cancel sets it to false.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.LoginConnection;
import com.fenvevo.anywhere.UniverInputVerifier;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverPlainDocument;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.anywhere.query.AccessRuleData;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;


public class AccessRuleDialogMod extends JDialog {
	/**
	 * Declared before font because field initializers run in order, and font is read from this
	 * instance.
	 */
	private UniverSystemInfo usi = UniverSystemInfo.getInstance();


	private Frame frame = null;

	private Font font = usi.getFont();

	private LoginConnection lc = null;
	
	/**
	 * Read by the caller after the modal dialog closes; it stays false unless execOscarYR returns
	 * a non-null result.
	 */
	public boolean addSuccess = false;

	/**
	 * Source of every value Reload shows; OK also takes the rule id from here rather than from
	 * jtf00.
	 */
	private AccessRuleData accessRule = null;

	private JPanel jpCenter = new JPanel(new GridBagLayout());

	private JPanel jpCmd = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 10));

	private JLabel jl00 = new JLabel(UniverLanguage.getString("DBA_ACCESSRULEDIALOGMOD_0"));

	private JPanel jp00 = new JPanel();

	/**
	 * Public and kept read-only by setItsForce, so the user cannot edit the rule id.
	 */
	public JTextField jtf00 = new JTextField(26);
	
	private JLabel jl01 = new JLabel(UniverLanguage.getString("DBA_ACCESSRULEDIALOGMOD_1"));

	private JPanel jp01 = new JPanel();

	/**
	 * Read-only as well, so its text changes only through Reload or through code holding this
	 * public field.
	 */
	public JTextField jtf01 = new JTextField(20);
	

	private String str01 = null;

	/**
	 * Public and passed on to OK unchanged; Check rejects the form while it is null even if the
	 * name field has text.
	 */
	public String strUserID = null;

	private JButton jb01 = new JButton(UniverLanguage.getString("DBA_ACCESSRULEDIALOGMOD_2"));

	/**
	 * Set by every Check call that gets past the user test; OK uses it to decide between quoted
	 * times and nulls.
	 */
	private boolean hasTimeLimit = false;

	private JLabel jl02 = new JLabel(UniverLanguage.getString("DBA_ACCESSRULEDIALOGMOD_3"));

	private JPanel jp02 = new JPanel();

	private JLabel jl02H = new JLabel(UniverLanguage.getString("DBA_ACCESSRULEDIALOGMOD_4"));

	private JTextField jtf02H = new JTextField(5);

	private String str02H = null;

	/**
	 * The i fields hold parsed hour, minute and second values only for the range and order tests
	 * in Check.
	 */
	private int i02H = 0;

	private JLabel jl02M = new JLabel(UniverLanguage.getString("DBA_ACCESSRULEDIALOGMOD_5"));

	private JTextField jtf02M = new JTextField(5);
	
	private String str02M = null;

	private int i02M = 0;

	private JLabel jl02S = new JLabel(UniverLanguage.getString("DBA_ACCESSRULEDIALOGMOD_6"));

	private JTextField jtf02S = new JTextField(5);

	private String str02S = null;

	private int i02S = 0;

	private JLabel jl03 = new JLabel(UniverLanguage.getString("DBA_ACCESSRULEDIALOGMOD_7"));

	private JPanel jp03 = new JPanel();

	private JLabel jl03H = new JLabel(UniverLanguage.getString("DBA_ACCESSRULEDIALOGMOD_4"));

	private JTextField jtf03H = new JTextField(5);

	private String str03H = null;

	private int i03H = 0;

	private JLabel jl03M = new JLabel(UniverLanguage.getString("DBA_ACCESSRULEDIALOGMOD_5"));

	private JTextField jtf03M = new JTextField(5);

	private String str03M = null;

	private int i03M = 0;

	private JLabel jl03S = new JLabel(UniverLanguage.getString("DBA_ACCESSRULEDIALOGMOD_6"));

	private JTextField jtf03S = new JTextField(5);

	private String str03S = null;

	private int i03S = 0;
	

	private JLabel jl04 = new JLabel(UniverLanguage.getString("DBA_ACCESSRULEDIALOGMOD_11"));

	private JPanel jp04 = new JPanel();

	private JTextField jtf04 = new JTextField(26);

	private String str04 = null;

	private JLabel jl05 = new JLabel(UniverLanguage.getString("DBA_ACCESSRULEDIALOGMOD_12"));

	private JPanel jp05 = new JPanel();

	private JTextField jtf05 = new JTextField(26);

	private String str05 = null;

	private JButton jbOK = new JButton(UniverLanguage.getString("DBA_ACCESSRULEDIALOGMOD_13"));

	private JButton jbCancel = new JButton(UniverLanguage.getString("DBA_ACCESSRULEDIALOGMOD_14"));

	/**
	 * The third argument to the JDialog constructor, true, makes the dialog modal, so a caller's
	 * show() returns only after OK succeeds or the dialog is cancelled.
	 */
	public AccessRuleDialogMod(Frame frame, LoginConnection lc, AccessRuleData accessRule) {
		super(frame, UniverLanguage.getString("DBA_ACCESSRULEDIALOGMOD_15"), true);

		this.frame = frame;

		this.lc = lc;

		this.accessRule = accessRule;

		this.setSize(new Dimension(425, 330));
		this.setResizable(true);
		setLocationRelativeTo(frame);
		// Closing the window goes through Cancel so addSuccess is reset exactly as with the Cancel
		// button.
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				Cancel();
			}
		});

		setItsFont();

		setItsAlignment();

		setItsSize();

		// Must run before Reload: setDocument swaps the field's document, so any text set earlier
		// would be dropped.
		setItsForce();

		InitAddRegister();

		// Last step, after every field has its final document, so the loaded rule values stay
		// visible.
		Reload();
	}

	private void setItsFont() {
		this.setFont(font);

		jl00.setFont(font);

		jtf00.setFont(font);

		jl01.setFont(font);

		jtf01.setFont(font);

		jl02.setFont(font);

		jtf02H.setFont(font);

		jtf02M.setFont(font);

		jtf02S.setFont(font);

		jl03.setFont(font);

		jtf03H.setFont(font);

		jtf03M.setFont(font);

		jtf03S.setFont(font);

		jl04.setFont(font);

		jtf04.setFont(font);

		jl05.setFont(font);

		jtf05.setFont(font);

		jbOK.setFont(font);

		jbCancel.setFont(font);
	}

	private void setItsAlignment() {
		jl00.setHorizontalAlignment(JLabel.LEADING);

		jtf00.setHorizontalAlignment(JTextField.LEADING);

		jl01.setHorizontalAlignment(JLabel.LEADING);

		jtf01.setHorizontalAlignment(JTextField.LEADING);

		jl02.setHorizontalAlignment(JLabel.LEADING);

		jtf02H.setHorizontalAlignment(JTextField.LEADING);

		jtf02M.setHorizontalAlignment(JTextField.LEADING);

		jtf02S.setHorizontalAlignment(JTextField.LEADING);

		jl03.setHorizontalAlignment(JLabel.LEADING);

		jtf03H.setHorizontalAlignment(JTextField.LEADING);

		jtf03M.setHorizontalAlignment(JTextField.LEADING);

		jtf03S.setHorizontalAlignment(JTextField.LEADING);

		jl04.setHorizontalAlignment(JLabel.LEADING);

		jtf04.setHorizontalAlignment(JTextField.LEADING);

		jl05.setHorizontalAlignment(JLabel.LEADING);

		jtf05.setHorizontalAlignment(JTextField.LEADING);
	}

	private void setItsSize() {
		// jb01 also gets the same 70 by 25 as its minimum size in InitAddRegister, so it does not
		// shrink below this in the grid bag.
		jb01.setPreferredSize(new Dimension(70, 25));

		jbOK.setPreferredSize(new Dimension(60, 25));

		jbCancel.setPreferredSize(new Dimension(60, 25));
	}

	private void setItsForce() {
		// The rule id is shown but fixed; OK sends accessRule.get_RULEID() anyway.
		jtf00.setEditable(false);

		jtf00.setBackground(Color.lightGray);

		jtf01.setEditable(false);
		
		// Every hour, minute and second field gets both a document and an input verifier built
		// from the same mode constant, so typing and focus checks follow one rule.
		jtf02H.setDocument(new UniverPlainDocument(UniverPlainDocument.OSCAR_LOGIN_PORT));
		jtf02H.setInputVerifier(new UniverInputVerifier(UniverPlainDocument.OSCAR_LOGIN_PORT));

		jtf02M.setDocument(new UniverPlainDocument(UniverPlainDocument.OSCAR_LOGIN_PORT));
		jtf02M.setInputVerifier(new UniverInputVerifier(UniverPlainDocument.OSCAR_LOGIN_PORT));
		
		jtf02S.setDocument(new UniverPlainDocument(UniverPlainDocument.OSCAR_LOGIN_PORT));
		jtf02S.setInputVerifier(new UniverInputVerifier(UniverPlainDocument.OSCAR_LOGIN_PORT));		
		
		jtf03H.setDocument(new UniverPlainDocument(UniverPlainDocument.OSCAR_LOGIN_PORT));
		jtf03H.setInputVerifier(new UniverInputVerifier(UniverPlainDocument.OSCAR_LOGIN_PORT));

		jtf03M.setDocument(new UniverPlainDocument(UniverPlainDocument.OSCAR_LOGIN_PORT));
		jtf03M.setInputVerifier(new UniverInputVerifier(UniverPlainDocument.OSCAR_LOGIN_PORT));		

		jtf03S.setDocument(new UniverPlainDocument(UniverPlainDocument.OSCAR_LOGIN_PORT));
		jtf03S.setInputVerifier(new UniverInputVerifier(UniverPlainDocument.OSCAR_LOGIN_PORT));		
		
		// The IP and mask fields share the OSCAR_LOGIN_IP mode instead of the one used for the
		// time fields.
		jtf04.setDocument(new UniverPlainDocument(UniverPlainDocument.OSCAR_LOGIN_IP));
		jtf04.setInputVerifier(new UniverInputVerifier(UniverPlainDocument.OSCAR_LOGIN_IP));

		jtf05.setDocument(new UniverPlainDocument(UniverPlainDocument.OSCAR_LOGIN_IP));
		jtf05.setInputVerifier(new UniverInputVerifier(UniverPlainDocument.OSCAR_LOGIN_IP));
	}

	private void InitAddRegister() {
		Container contentPane = this.getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(jpCenter, BorderLayout.CENTER);
		contentPane.add(jpCmd, BorderLayout.SOUTH);

		jpCenter.setBorder(BorderFactory.createEtchedBorder());

		// Each row panel holds its field in a one-cell grid bag with fill and weightx 1 so it
		// stretches to the panel width.
		GridBagConstraints gbc = new GridBagConstraints();

		gbc.fill = GridBagConstraints.HORIZONTAL;

		gbc.weightx = 1;

		gbc.gridx = 0;

		gbc.gridy = 0;

		gbc.insets = new Insets(4, 10, 4, 0);

		jp00.add(jtf00, gbc);

		jp00.setLayout(new GridBagLayout());

		jp01.setLayout(new GridBagLayout());
		gbc = new GridBagConstraints();

		gbc.fill = GridBagConstraints.HORIZONTAL;

		gbc.weightx = 1;

		gbc.gridx = 0;

		gbc.gridy = 0;

		gbc.insets = new Insets(2, 10, 2, 5);

		jp01.add(jtf01, gbc);
		gbc = new GridBagConstraints();

		gbc.gridx = 1;

		gbc.gridy = 0;

		gbc.insets = new Insets(2, 5, 2, 5);

		jb01.setMinimumSize(new Dimension(70, 25));

		jp01.add(jb01, gbc);

		// Opens a user chooser given the connection and this dialog, which lets it reach the
		// public jtf01 and strUserID fields.
		jb01.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				AccessRuleChooseUser dialog = new AccessRuleChooseUser(lc,AccessRuleDialogMod.this);

				dialog.show();
			}
		});


		gbc = new GridBagConstraints();

		gbc.gridx = 0;

		gbc.gridy = 0;

		gbc.insets = new Insets(2, 10, 2, 5);

		jp02.add(jl02H, gbc);

		GridBagLayout bagLayout = new GridBagLayout();
		// Six zero widths give columns 0 to 5 a zero minimum width, so the hour, minute and second
		// widgets size from their own preferred widths.
		bagLayout.columnWidths = new int[] { 0, 0, 0, 0, 0, 0 };
		jp02.setLayout(bagLayout);
		gbc = new GridBagConstraints();

		gbc.fill = GridBagConstraints.HORIZONTAL;

		gbc.weightx = 1;

		gbc.gridx = 1;

		gbc.gridy = 0;

		gbc.insets = new Insets(2, 5, 2, 5);

		jp02.add(jtf02H, gbc);
		gbc = new GridBagConstraints();

		gbc.gridx = 2;

		gbc.gridy = 0;

		gbc.insets = new Insets(2, 10, 2, 0);

		jp02.add(jl02M, gbc);
		gbc = new GridBagConstraints();

		gbc.weightx = 1;

		gbc.fill = GridBagConstraints.HORIZONTAL;

		gbc.gridx = 3;

		gbc.gridy = 0;

		gbc.insets = new Insets(5, 5, 2, 5);

		jp02.add(jtf02M, gbc);
		gbc = new GridBagConstraints();

		gbc.gridx = 4;

		gbc.gridy = 0;

		gbc.insets = new Insets(2, 5, 2, 5);

		jp02.add(jl02S, gbc);
		gbc = new GridBagConstraints();

		gbc.fill = GridBagConstraints.HORIZONTAL;

		gbc.weightx = 1;

		// The seconds field starts at column 5 and spans two columns, so it sits past the last
		// entry in columnWidths.
		gbc.gridwidth = 2;

		gbc.gridx = 5;

		gbc.gridy = 0;

		gbc.insets = new Insets(0, 5, 2, 5);

		jp02.add(jtf02S, gbc);


		gbc = new GridBagConstraints();

		gbc.gridx = 0;

		gbc.gridy = 0;

		gbc.insets = new Insets(2, 10, 2, 5);

		jp03.add(jl03H, gbc);
		GridBagLayout bagLayout2 = new GridBagLayout();
		bagLayout2.columnWidths = new int[] { 0, 0, 0, 0, 0, 0 };
		jp03.setLayout(bagLayout2);
		gbc = new GridBagConstraints();

		gbc.fill = GridBagConstraints.HORIZONTAL;

		gbc.weightx = 1;

		gbc.gridx = 1;

		gbc.gridy = 0;

		gbc.insets = new Insets(2, 5, 2, 5);

		jp03.add(jtf03H, gbc);
		gbc = new GridBagConstraints();

		gbc.gridx = 2;

		gbc.gridy = 0;

		gbc.insets = new Insets(2, 10, 2, 0);

		jp03.add(jl03M, gbc);
		gbc = new GridBagConstraints();

		gbc.fill = GridBagConstraints.HORIZONTAL;

		gbc.weightx = 1;

		gbc.gridx = 3;

		gbc.gridy = 0;

		gbc.insets = new Insets(2, 5, 2, 5);

		jp03.add(jtf03M, gbc);
		gbc = new GridBagConstraints();

		gbc.gridx = 4;

		gbc.gridy = 0;

		gbc.insets = new Insets(2, 5, 2, 5);

		jp03.add(jl03S, gbc);
		gbc = new GridBagConstraints();

		gbc.fill = GridBagConstraints.HORIZONTAL;

		gbc.weightx = 1;

		gbc.gridwidth = 2;

		gbc.gridx = 5;

		gbc.gridy = 0;

		gbc.insets = new Insets(2, 5, 2, 5);

		jp03.add(jtf03S, gbc);


		gbc = new GridBagConstraints();

		gbc.fill = GridBagConstraints.HORIZONTAL;

		gbc.weightx = 1;

		gbc.gridx = 0;

		gbc.gridy = 0;

		gbc.insets = new Insets(4, 10, 4, 0);

		jp04.add(jtf04, gbc);

		jp04.setLayout(new GridBagLayout());



		gbc = new GridBagConstraints();

		gbc.fill = GridBagConstraints.HORIZONTAL;

		gbc.weightx = 1;

		gbc.gridx = 0;

		gbc.gridy = 0;

		gbc.insets = new Insets(4, 10, 4, 0);

		jp05.add(jtf05, gbc);

		jp05.setLayout(new GridBagLayout());


		// The center panel is a two-column grid of six rows: labels in column 0 with no fill and
		// weight 0, and row panels in column 1 with weightx 1 that take all extra width.
		gbc = new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(10, 10, 0, 0), 0, 0);

		jpCenter.add(jl00, gbc);

		gbc = new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 10, 0, 10), 0, 0);

		jpCenter.add(jp00, gbc);

		gbc = new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10,
				10, 0, 0), 0, 0);

		jpCenter.add(jl01, gbc);

		gbc = new GridBagConstraints(1, 1, 1, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(10, 10, 0, 10), 0, 0);

		jpCenter.add(jp01, gbc);


		gbc = new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10,
				10, 0, 0), 0, 0);

		jpCenter.add(jl02, gbc);

		gbc = new GridBagConstraints(1, 2, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 10, 0, 10), 0, 0);

		jpCenter.add(jp02, gbc);

		gbc = new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10,
				10, 0, 0), 0, 0);

		jpCenter.add(jl03, gbc);

		gbc = new GridBagConstraints(1, 3, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 10, 0, 10), 0, 0);

		jpCenter.add(jp03, gbc);

		gbc = new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10,
				10, 0, 0), 0, 0);

		jpCenter.add(jl04, gbc);

		gbc = new GridBagConstraints(1, 4, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 10, 0, 10), 0, 0);

		jpCenter.add(jp04, gbc);

		// Only the last row has a bottom inset of 10, which leaves space above the button bar.
		gbc = new GridBagConstraints(0, 5, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10,
				10, 10, 0), 0, 0);

		jpCenter.add(jl05, gbc);

		gbc = new GridBagConstraints(1, 5, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 10, 10, 10), 0, 0);

		jpCenter.add(jp05, gbc);


		// jpCmd uses a right-aligned FlowLayout with 10-pixel gaps, so OK and Cancel sit at the
		// bottom right.
		jpCmd.setBorder(BorderFactory.createEtchedBorder());

		jpCmd.add(jbOK);

		jpCmd.add(jbCancel);

		jbOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				OK();
			}
		});

		jbCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Cancel();
			}
		});
	}

	/**
	 * Uses the empty combined start or end time to leave all three parts blank; otherwise each
	 * field gets its own H, M or S getter value.
	 */
	private void Reload() {
		jtf00.setText(accessRule.get_RULEID());
		// Kept so OK can send the user id even though only the user name is shown.
		strUserID = accessRule.get_USERID();
		jtf01.setText(accessRule.get_USENAME());

		if (accessRule.get_START_TIME().equals("")) {
			jtf02H.setText("");
			jtf02M.setText("");
			jtf02S.setText("");
		} else {
			jtf02H.setText(accessRule.get_START_TIME_H());
			jtf02M.setText(accessRule.get_START_TIME_M());
			jtf02S.setText(accessRule.get_START_TIME_S());
		}

		if (accessRule.get_END_TIME().equals("")) {
			jtf03H.setText("");
			jtf03M.setText("");
			jtf03S.setText("");
		} else {
			jtf03H.setText(accessRule.get_END_TIME_H());
			jtf03M.setText(accessRule.get_END_TIME_M());
			jtf03S.setText(accessRule.get_END_TIME_S());
		}
		jtf04.setText(accessRule.get_IP());
		jtf05.setText(accessRule.get_MASK());

	}

	/**
	 * Does nothing unless Check passes, and it relies on the trimmed strings and hasTimeLimit that
	 * Check has just stored in fields.
	 */
	private void OK() {
		if (Check()) {
			// Argument order: rule id, user id, start time, end time, IP, mask; an absent value is
			// sent as null rather than as an empty string.
			String[] sArray = new String[6];

			sArray[0] = accessRule.get_RULEID();
			sArray[1] = strUserID;
			if (hasTimeLimit) {
				// Joins the raw trimmed parts with no padding, so fields 8, 0 and 0 become the
				// text '8:0:0' with its single quotes.
				sArray[2] = "'" + str02H + ":" + str02M + ":" + str02S + "'";
				sArray[3] = "'" + str03H + ":" + str03M + ":" + str03S + "'";
			}
			else {
				sArray[2] =  null ;
				sArray[3] =  null ;
			}
			
			// Check has set str04 and str05 before returning true, so both are non-null here.
			if (!str04.equals(""))
				
				sArray[4] = "'" + str04 + "'";
			else
				
				sArray[4] = null;
			

			if (!str05.equals(""))
				sArray[5] = "'" + str05 + "'";
			else
				sArray[5] = null;
			try {
				// 18: modify access rule
				Object result = lc.execOscarYR(18, sArray);

				// A null result is turned into an exception so the catch below shows one error
				// dialog with the connection's error message.
				if (result == null) {
					throw new Exception(LoginConnection.getErrMsg());
				}

				UniverOptionPane.showMsgDialog(this, UniverLanguage.getString("DBA_ACCESSRULEDIALOGMOD_39"));
				// Set only after the success message is closed and just before dispose, so a
				// caller sees true only for an applied change.
				addSuccess  = true;

				this.dispose();
			}
			catch (Exception e) {
				UniverOptionPane.showErrDialog(this, UniverLanguage.getString("DBA_ACCESSRULEDIALOGMOD_40") + LoginConnection.getErrMsg());
			}
		}
	}

	/**
	 * Returns false at the first failed rule after showing an error for it; the dialog stays open
	 * so the user can correct the input.
	 */
	private boolean Check() {
		str01 = jtf01.getText().trim();

		// Both the visible name and the stored user id are needed; a name with no id is rejected.
		if (str01.equals("") || strUserID == null) {
			UniverOptionPane.showErrDialog(this, UniverLanguage.getString("DBA_ACCESSRULEDIALOGMOD_42"));

			return false;
		}

		str02H = jtf02H.getText().trim();
		str02M = jtf02M.getText().trim();
		str02S = jtf02S.getText().trim();

		str03H = jtf03H.getText().trim();
		str03M = jtf03M.getText().trim();
		str03S = jtf03S.getText().trim();

		// All six time fields blank means no time limit; any one filled means both start and end
		// must be complete.
		if (str02H.equals("") && str02M.equals("") && str02S.equals("") && str03H.equals("") && str03M.equals("")
				&& str03S.equals("")) {
			hasTimeLimit = false;
		}
		else {
			hasTimeLimit = true;

			if (str02H.equals("") || str02M.equals("") || str02S.equals("")) {
				UniverOptionPane.showErrDialog(this, UniverLanguage.getString("DBA_ACCESSRULEDIALOGMOD_52"));
				return false;
			}
			if (str03H.equals("") || str03M.equals("") || str03S.equals("")) {
				UniverOptionPane.showErrDialog(this, UniverLanguage.getString("DBA_ACCESSRULEDIALOGMOD_56"));
				return false;
			}

			i02H = Integer.parseInt(str02H);
			i03H = Integer.parseInt(str03H);

			// Only upper bounds are tested: hours above 23 fail, and minutes or seconds above 59
			// fail in the next two tests.
			if (i02H > 23 || i03H > 23) {
				UniverOptionPane.showErrDialog(this, UniverLanguage.getString("DBA_ACCESSRULEDIALOGMOD_57"));
				return false;
			}

			i02M = Integer.parseInt(str02M);
			i03M = Integer.parseInt(str03M);

			if (i02M > 59 || i03M > 59) {
				UniverOptionPane.showErrDialog(this, UniverLanguage.getString("DBA_ACCESSRULEDIALOGMOD_58"));
				return false;
			}

			i02S = Integer.parseInt(str02S);
			i03S = Integer.parseInt(str03S);

			if (i02S > 59 || i03S > 59) {
				UniverOptionPane.showErrDialog(this, UniverLanguage.getString("DBA_ACCESSRULEDIALOGMOD_59"));
				return false;
			}

			// Compares hours, then minutes, then seconds, and requires start strictly before end:
			// 08:30:00 to 08:30:00 fails on equal seconds, and 08:30:00 to 08:29:59 fails because
			// minute 30 is greater than 29.
			if ((i02H > i03H) || ((i02H == i03H) && (i02M > i03M)) || ((i02H == i03H) && (i02M == i03M) && (i02S >= i03S))) {
				UniverOptionPane.showErrDialog(this, UniverLanguage.getString("DBA_ACCESSRULEDIALOGMOD_60"));
				return false;
			}

		}

		// Read only after the time tests pass; when Check returns false earlier these fields keep
		// their previous values.
		str04 = jtf04.getText().trim();
		str05 = jtf05.getText().trim();

		// A rule must limit something: a time range, an IP or a mask; all three empty is rejected.
		if (hasTimeLimit == false && str04.equals("") && str05.equals("")) {
			UniverOptionPane.showErrDialog(this, UniverLanguage.getString("DBA_ACCESSRULEDIALOGMOD_63"));

			return false;
		}

		return true;
	}

	/**
	 * Shared by the Cancel button and the window close handler.
	 */
	private void Cancel() {
		addSuccess = false;
		this.dispose();
	}

	public static void main(String[] args) {
	}
}

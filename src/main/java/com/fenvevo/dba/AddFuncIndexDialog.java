/*
 * Modal dialog opened from CreateIndexDialog to add a function expression to its index column
 * list. The constructor fills the column combo from the owner's edit index panel, builds the form,
 * composes a first expression and then blocks in setVisible. Changing the function or column
 * rebuilds the text as FUNC(column), with the column passed through toDBString; the text can still
 * be edited by hand. OK validates the text and appends it to the owner's list model.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.ErrorDialog;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverStringUtil;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.util.DBAConnection;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 函数索引: 由函数和表的列组成表达式 (如 UPPER("C")), 加到索引列清单中
 */
class AddFuncIndexDialog extends JDialog implements ActionListener {
	private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
	private static UniverLanguage glossary = systemInfo.getUL();
	private Font font = systemInfo.getFont();
	/**
	 * The function combo is made editable, so names outside this list can be typed.
	 */
	static final String[] FUNCTIONS = { "UPPER", "LOWER", "TRIM", "LTRIM", "RTRIM", "ABS" };

	private CreateIndexDialog owner;
	private JComboBox functionBox = new JComboBox(FUNCTIONS);
	private JComboBox columnBox = new JComboBox();
	private JTextField expressionText = new JTextField(25);
	private JButton okButton = new JButton(glossary.getString("OK"));
	private JButton cancelButton = new JButton(glossary.getString("CANCEL"));

	public AddFuncIndexDialog(CreateIndexDialog owner, DBAConnection connection) {
		super(owner, glossary.getString("DBA_ADDFUNCINDEX_LABEL"), true);
		this.owner = owner;
		// Raw list; each entry is shown through toString.
		ArrayList columns = owner.getEditIndexPanel().getTableColumnNameList();
		for (int i = 0; i < columns.size(); i++) {
			columnBox.addItem(columns.get(i).toString());
		}
		functionBox.setEditable(true);
		jbInit();
		// Runs before pack and setVisible, so the field starts filled and sized. Because of
		// modality, the constructor returns only after dispose.
		composeExpression();
		pack();
		setLocationRelativeTo(owner);
		setVisible(true);
	}

	private void jbInit() {
		JPanel mainPanel = new JPanel(new GridBagLayout());
		mainPanel.setBorder(BorderFactory.createEtchedBorder());
		String[] labels = { "DBA_ADDFUNCINDEX_LABEL", "DBA_ADDFUNCINDEXDIALOG_1", "DBA_ADDFUNCINDEXDIALOG_2" };
		// Parallel to labels; row i pairs labels[i] with fields[i].
		java.awt.Component[] fields = { functionBox, columnBox, expressionText };
		for (int i = 0; i < fields.length; i++) {
			JLabel label = new JLabel(glossary.getString(labels[i]));
			label.setFont(font);
			fields[i].setFont(font);
			mainPanel.add(label, new GridBagConstraints(0, i, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
					GridBagConstraints.NONE, new Insets(10, 10, 0, 5), 0, 0));
			mainPanel.add(fields[i], new GridBagConstraints(1, i, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, new Insets(10, 0, i == 2 ? 10 : 0, 10), 0, 0));
		}
		// Any source other than OK or Cancel falls to the else branch in actionPerformed, which
		// recomposes the text.
		functionBox.addActionListener(this);
		columnBox.addActionListener(this);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 10));
		okButton.setFont(font);
		cancelButton.setFont(font);
		okButton.setPreferredSize(new Dimension(80, 25));
		cancelButton.setPreferredSize(new Dimension(80, 25));
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(mainPanel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
	}

	private void composeExpression() {
		Object function = functionBox.getSelectedItem();
		Object column = columnBox.getSelectedItem();
		// With no columns the text is left as it is, so a typed-in expression survives.
		if (function != null && column != null) {
			expressionText.setText(function.toString().trim() + "(" + UniverStringUtil.toDBString(column.toString())
					+ ")");
		}
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == okButton) {
			String expression = expressionText.getText().trim();
			DefaultListModel model = owner.getEditIndexPanel().getModel();
			String error = null;
			// the index SQL writes a column with "(" as an expression, unquoted
			if (expression.indexOf("(") < 0) {
				error = "DBA_ADDFUNCINDEXDIALOG_3";
			}
			// Stops at the first error. The comparison is an exact string match, so upper("C") and
			// UPPER("C") both pass each other.
			for (int i = 0; i < model.getSize() && error == null; i++) {
				if (((SelectColumnListData) model.get(i)).getColumnName().equals(expression)) {
					error = "DBA_ADDFUNCINDEXDIALOG_4";
				}
			}
			if (error != null) {
				// The dialog stays open after an error so the text can be corrected.
				new ErrorDialog(this, glossary.getString(error), glossary.getString("ERROR"), 0).showDialog();
				return;
			}
			// Appended at the end, with the old list size as its position.
			model.addElement(new SelectColumnListData(expression, model.getSize(), true));
			// Repaints the owner's list so the new entry shows at once.
			owner.getEditIndexPanel().getColumnList().repaint();
			dispose();
		} else if (e.getSource() == cancelButton) {
			dispose();
		} else {
			composeExpression();
		}
	}
}

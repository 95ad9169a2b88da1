/*
 * A Swing panel that lists tables held in the database recycle bin, using a FlashTableModel loaded
 * from the connection. From it the user can purge the selected entries with PURGE TABLE, restore
 * them with FLASHBACK TABLE, or switch the ENABLE_RECYCLEBIN setting with a checkbox. Each
 * constructor builds the model and then calls init. init creates the table, reads the current
 * recycle-bin setting, lays out the components and registers this panel as listener last.
 * actionPerformed then handles every button and checkbox event by sending SQL through the shared
 * DBAConnection and updating the model.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverStringUtil;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.util.DBAConnection;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.tree.DefaultMutableTreeNode;

public class ListObjectFlashPanel extends JPanel implements ActionListener {

	private DBAConnection connection = null;
	private DBAMainFrame frame = null;
	private DefaultMutableTreeNode node = null;
	private DefaultMutableTreeNode tableInfoNode = null;
	private FlashTableModel dataModel = null;
	/**
	 * Static, so all instances share it: each createTable call reassigns it, and it ends up
	 * pointing at the table of the most recently built panel.
	 */
	public static JTable checkTable;
	private JButton deleteObject = null;
	private JButton resumeObject = null;
	private JCheckBox checkBox;

	/**
	 * Read once at class load from the UniverSystemInfo singleton; font and color are applied to
	 * the table in createTable.
	 */
	private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
	public static UniverLanguage glossary = systemInfo.getUL();

	private static Font font = systemInfo.getFont();
	private static Color color = systemInfo.getColor();

	private ArrayList totalNameList;

	/**
	 * If building the model throws SQLException, the error is shown and init is skipped, so the
	 * panel has no child components and no listeners.
	 */
	public ListObjectFlashPanel(DBAMainFrame frame, DBAConnection connection,
			DefaultMutableTreeNode node) {
		this.frame = frame;
		this.connection = connection;
		this.node = node;
		try {
			dataModel = new FlashTableModel(connection);
		} catch (SQLException e) {
			 DBAMainFrame.showErrorDialog(e);
			UniverOptionPane.printDebugMessage(e);
			return;
		}
		init();
	}

	/**
	 * Same as the other constructor, except that node stays null.
	 */
	public ListObjectFlashPanel(DBAMainFrame frame, DBAConnection connection) {
		this.frame = frame;
		this.connection = connection;
		try {
			dataModel = new FlashTableModel(connection);
		} catch (SQLException e) {
			 DBAMainFrame.showErrorDialog(e);
			UniverOptionPane.printDebugMessage(e);
			return;
		}
		init();
	}

	// Doubles single quotes so the value can sit inside a quoted SQL literal
	private static String escapeSqlLiteral(String value) {
		// Example: a'b becomes a''b; a null input returns null, which string concatenation then
		// renders as the text null.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * The button section and the checkbox section are separate if statements, not an else chain;
	 * the checkbox is matched by the action command set in init.
	 */
	public void actionPerformed(ActionEvent event) {
		Boolean ifRefresh = Boolean.valueOf(false);
		// Fetched once and shared by the loops below and by deletedRows, so the rows removed from
		// the model are exactly the rows processed.
		List selectIndexList = dataModel.getSelectIndexList();
		Object[] options = { UniverLanguage.getString("OK"), UniverLanguage.getString("CANCEL") };
		if (event.getSource() == deleteObject) {
			// With nothing selected, only the message is shown and no SQL runs.
			if (!Boolean.valueOf(dataModel.getSelectIndexList().size() != 0))
				JOptionPane.showMessageDialog(frame, UniverLanguage.getString("DBA_OBJECTFLASH_12"));
			else {
				int n = JOptionPane.showOptionDialog(frame, UniverLanguage.getString("DBA_OBJECTFLASH_8"),
						UniverLanguage.getString("DBA_OBJECTFLASH_9"), JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE, null, options, options[1]);
				// Index 1 is the CANCEL option and -1 is JOptionPane.CLOSED_OPTION; either returns
				// before any statement is sent.
				if (n == 1 || n == -1)
					return;
				String strSql = "";
				// For each selected row, the schema is looked up by the row's real name and the
				// table is then purged as schema.table. Any SQLException shows the error, tries
				// ROLLBACK and returns without calling deletedRows. The model then still lists
				// every selected row, including those handled earlier in this loop.
				Iterator it = selectIndexList.iterator();
				for (; it.hasNext();) {
					Integer selectIndex = (Integer) it.next();
					String realName = "";
					String schema = "";
					try {
						// The schema comes from the first column of the first result row. The
						// lookup is keyed on getRealName, while the PURGE statement below uses
						// getTableName.
						strSql = "SELECT SCHEMANAME FROM INFO_SCHEM.V_SYS_table WHERE TABLENAME = '"
								+ escapeSqlLiteral(dataModel.getRealName(selectIndex.intValue())) + "';";
						Vector vResult = connection.executeQuery(strSql);
						Vector result = (Vector) vResult.get(0);
						schema = (String) result.get(0);
					} catch (SQLException e) {
						 DBAMainFrame.showErrorDialog(e);
						UniverOptionPane.printDebugMessage(e);
						try {
							connection.executeUpdate("ROLLBACK;");
						} catch (SQLException e1) {
							 UniverOptionPane.printDebugMessage(e1);
						}
						return;
					}
					strSql = "PURGE TABLE " + UniverStringUtil.toDBString(schema) + "." + UniverStringUtil.toDBString(dataModel.getTableName(selectIndex.intValue()));
					try {
						connection.executeUpdate(strSql);
					} catch (SQLException e) {
						 DBAMainFrame.showErrorDialog(e);
						UniverOptionPane.printDebugMessage(e);
						try {
							connection.executeUpdate("ROLLBACK;");
						} catch (SQLException e1) {
							 UniverOptionPane.printDebugMessage(e1);
						}
						return;
					}
				}
				// Reached only when every selected row was purged without an exception.
				dataModel.deletedRows(selectIndexList);
			}
		}
		if (event.getSource() == resumeObject)
			if (Boolean.valueOf(dataModel.getSelectIndexList().size() != 0)) {
				int n = JOptionPane.showOptionDialog(frame, UniverLanguage.getString("DBA_OBJECTFLASH_10"),
						UniverLanguage.getString("DBA_OBJECTFLASH_11"), JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE, null, options, options[1]);
				if (n == 1 || n == -1) {
					return;
				}
				String strSql = "";
				Iterator it = selectIndexList.iterator();
				while (it.hasNext()) {
					Integer selectIndex = (Integer) it.next();
					String realName = "";
					String schema = "";
					// A failed schema lookup aborts the whole restore with a rollback attempt,
					// unlike a failed FLASHBACK below, which asks the user.
					try {
						strSql = "SELECT SCHEMANAME FROM INFO_SCHEM.V_SYS_table WHERE TABLENAME = '"
								+ escapeSqlLiteral(dataModel.getRealName(selectIndex.intValue())) + "';";
						Vector vResult = connection.executeQuery(strSql);
						Vector result = (Vector) vResult.get(0);
						schema = (String) result.get(0);
					} catch (SQLException e) {
						 DBAMainFrame.showErrorDialog(e);
						UniverOptionPane.printDebugMessage(e);
						try {
							connection.executeUpdate("ROLLBACK;");
						} catch (SQLException e1) {
							 UniverOptionPane.printDebugMessage(e1);
						}
						return;
					}
					strSql = "FLASHBACK TABLE " + UniverStringUtil.toDBString(schema) + "."
							+ UniverStringUtil.toDBString(dataModel.getTableName(selectIndex.intValue()));
					// On success, continue moves on to the next row. On failure the user picks
					// Ignore (index 0) to go on with the next row, or Cancel or close to break out
					// of the loop.
					try {
						connection.executeUpdate(strSql.toString());
						continue;
					} catch (SQLException e) {
						Object[] args = { UniverLanguage.getString("IGNORE"), UniverLanguage.getString("CANCEL") };
						n = JOptionPane.showOptionDialog(frame, e.getMessage(),
								UniverLanguage.getString("DBA_OBJECTFLASH_11"), JOptionPane.YES_NO_OPTION,
								JOptionPane.QUESTION_MESSAGE, null, args, args[1]);
						if (n == 1 || n == -1)
							break;
					}
				}
				// Reached after a full pass, after ignored failures, and after Cancel alike. So
				// every selected row leaves the model, including rows that failed or were never
				// tried.
				dataModel.deletedRows(selectIndexList);
				DBAFrameUtil.refresh_objectflashNode(connection);
			} else {
				JOptionPane.showMessageDialog(frame, UniverLanguage.getString("DBA_OBJECTFLASH_13"));
			}

		// The checkbox state after the click decides whether ON or OFF is sent. If the statement
		// fails, the checkbox keeps its new state.
		if (event.getActionCommand().equals("checkBox"))
			if (checkBox.isSelected()) {
				try {
					connection.executeUpdate("SET ENABLE_RECYCLEBIN = ON");
				} catch (SQLException e) {
					 DBAMainFrame.showErrorDialog(e);
					UniverOptionPane.printDebugMessage(e);
					try {
						connection.executeUpdate("ROLLBACK;");
					} catch (SQLException e1) {
						 UniverOptionPane.printDebugMessage(e1);
					}
					return;
				}
				JOptionPane.showMessageDialog(frame, UniverLanguage.getString("DBA_OBJECTFLASH_15"));
			} else {
				try {
					connection.executeUpdate("SET ENABLE_RECYCLEBIN = OFF");
				} catch (SQLException e) {
					 DBAMainFrame.showErrorDialog(e);
					UniverOptionPane.printDebugMessage(e);
					try {
						connection.executeUpdate("ROLLBACK;");
					} catch (SQLException e1) {
						 UniverOptionPane.printDebugMessage(e1);
					}
					return;
				}
				JOptionPane.showMessageDialog(frame, UniverLanguage.getString("DBA_OBJECTFLASH_16"));
			}
	}

	private void createTable() {
		// The model must have at least five columns, or getColumn throws for the indexes used
		// below.
		checkTable = new JTable(dataModel);
		checkTable.getColumnModel().getColumn(0).setPreferredWidth(150);
		checkTable.getColumnModel().getColumn(1).setPreferredWidth(150);
		checkTable.getColumnModel().getColumn(2).setPreferredWidth(250);
		checkTable.getColumnModel().getColumn(3).setPreferredWidth(250);
		checkTable.getColumnModel().getColumn(4).setPreferredWidth(200);
		checkTable.setShowGrid(true);
		// 0 here means ListSelectionModel.SINGLE_SELECTION; the 0 on the next line means
		// AUTO_RESIZE_OFF, so the widths above hold and the scroll pane scrolls horizontally.
		checkTable.setSelectionMode(0);
		checkTable.setAutoResizeMode(0);
		checkTable.setFont(font);
		checkTable.getTableHeader().setFont(font);

		checkTable.setPreferredScrollableViewportSize(new Dimension(500, 70));
		// Keeps the configured columns and widths if the model later reports a structure change.
		checkTable.setAutoCreateColumnsFromModel(false);
		checkTable.setBackground(color);
		checkTable.getTableHeader().setReorderingAllowed(false);

		new DefaultTableCellRenderer();
		new ImageCellRenderer();
		checkTable.setRowHeight(20);
	}

	private void init() {
		// Must run first, because the layout below places checkTable into the scroll pane.
		createTable();

		GridLayout gridLayout1 = new GridLayout();

		GridBagLayout gridBagLayout1 = new GridBagLayout();
		JPanel panel1 = new JPanel();
		panel1.setLayout(new GridBagLayout());

		JPanel panel2 = new JPanel();
		JScrollPane scrollPane = new JScrollPane();
		GridLayout gridLayout2 = new GridLayout();
		BorderLayout borderLayout1 = new BorderLayout();
		JPanel panel3 = new JPanel();
		deleteObject = new JButton(UniverLanguage.getString("DBA_OBJECTFLASH_6"));
		resumeObject = new JButton(UniverLanguage.getString("DBA_OBJECTFLASH_7"));
		resumeObject.setHorizontalAlignment(JButton.LEFT);
		checkBox = new JCheckBox();
		checkBox.setHorizontalTextPosition(SwingConstants.RIGHT);
		checkBox.setHorizontalAlignment(JButton.LEFT);
		checkBox.setText(UniverLanguage.getString("DBA_OBJECTFLASH_14"));
		// setSelected, called below, fires no ActionEvent, so syncing the initial state does not
		// send a SET statement.
		checkBox.addActionListener(this);
		checkBox.setActionCommand("checkBox");
		String value = null;
		try {
			// Column 1 of each row holds the setting's value. If several rows come back, the last
			// one wins; "on" or "true" in any case checks the box.
			for (Iterator it = connection.executeQuery("SHOW ENABLE_RECYCLEBIN;").iterator(); it.hasNext();) {
				Vector row = (Vector) it.next();
				value = (String) row.elementAt(1);
			}

			if ("ON".equals(value.toUpperCase()) || "TRUE".equals(value.toUpperCase())) {
				checkBox.setSelected(true);
			} else {
				checkBox.setSelected(false);
				
			}
		} catch (SQLException e) {
			 // Returning here skips the rest of the layout and the button listeners, so the panel
			 // stays empty.
			 DBAMainFrame.showErrorDialog(e);
			UniverOptionPane.printDebugMessage(e);
			try {
				connection.executeUpdate("ROLLBACK;");

			} catch (SQLException e1) {
				 UniverOptionPane.printDebugMessage(e1);
			}
			return;

		}
		JPanel panel4 = new JPanel();
		setLayout(gridLayout1);
		panel2.setBorder(BorderFactory.createEtchedBorder());
		panel2.setLayout(gridLayout2);
		panel3.setLayout(gridBagLayout1);
		deleteObject.setMaximumSize(deleteObject.getPreferredSize());
		resumeObject.setMaximumSize(resumeObject.getPreferredSize());
		panel4.setLayout(borderLayout1);
		panel4.setBorder(BorderFactory.createEtchedBorder());
		panel4.add(panel3, BorderLayout.CENTER);

		// Anchor 10 is CENTER and fill 1 is BOTH, so the scroll pane grows with panel3 inside a
		// 10-pixel margin.
		panel3.add(scrollPane, new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, 10, 1, new Insets(10, 10, 10, 10), 0, 0));

		panel4.add(panel1, BorderLayout.SOUTH);
		GridBagConstraints bagConstraint1 = new GridBagConstraints();

		bagConstraint1.insets = new Insets(0, 5, 0, 0);
		bagConstraint1.weightx = 1.0D;
		// 17 is WEST and 2 is HORIZONTAL. Together with weightx 1.0, the checkbox cell takes the
		// spare width and pushes the buttons to the right edge.
		bagConstraint1.anchor = 17;
		bagConstraint1.fill = 2;
		bagConstraint1.gridx = 0;
		bagConstraint1.gridy = 0;

		bagConstraint1.ipady = 2;
		panel1.add(checkBox, bagConstraint1);

		GridBagConstraints deleteButton = new GridBagConstraints();

		deleteButton.fill = 2;
		// The buttons sit in grid columns 2 and 3 of the bottom strip, after the checkbox in
		// column 0.
		deleteButton.gridx = 2;
		deleteButton.gridy = 0;

		deleteButton.insets = new Insets(0, 0, 3, 5);
		panel1.add(deleteObject, deleteButton);

		GridBagConstraints resetButton = new GridBagConstraints();

		resetButton.fill = 2;

		resetButton.insets = new Insets(0, 0, 3, 10);
		resetButton.gridx = 3;
		resetButton.gridy = 0;
		panel1.add(resumeObject, resetButton);
		scrollPane.getViewport().add(checkTable, null);
		add(panel2, null);

		setBorder(BorderFactory.createEtchedBorder());
		panel2.add(panel4, null);
		// Registered after every component exists, so a click can never reach actionPerformed
		// before the buttons and checkbox are assigned.
		deleteObject.addActionListener(this);
		resumeObject.addActionListener(this);
	}
}

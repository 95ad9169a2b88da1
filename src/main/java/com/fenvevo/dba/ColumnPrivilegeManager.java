/*
 * Loads one grantee's SELECT, UPDATE and REFERENCES privileges on each listed column of a table
 * and shows them as a clickable TRUE/FALSE grid. It then turns the user's changes into at most one
 * GRANT and one REVOKE statement. The constructor runs loadColumnInfo, which fills the shared
 * infoSet array from the system view, and then createColumnTable, which wraps that array in a
 * table model. Grid clicks update the model and infoSet together and set modified. applySet,
 * called by the owning dialog, reads infoSet to build and run the SQL; on failure it reloads from
 * the database and rebuilds the table.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.ErrorDialog;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverStringUtil;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.util.DBAConnection;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

class ColumnPrivilegeManager extends JPanel implements ActionListener,
		SwingConstants, KeyListener, FocusListener {
	private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
	private static UniverLanguage glossary = systemInfo.getUL();
	private Font font = systemInfo.getFont();
	private static Color color =systemInfo.getColor();


	JPanel top;

	JScrollPane windowX;

	JPanel firstPanel;

	JPanel global;

	JTable grantTable;

	ColumnPrivilege mydlg;

	/**
	 * One row per entry of colInfoList, in the same order. Index 0 is the column name, 1 to 3 are
	 * TRUE/FALSE for SELECT, UPDATE and REFERENCES, and 4 to 6 are the matching change states, so
	 * the state for display column c sits at c + 3.
	 */
	String infoSet[][];

	private PropertyTableData dataModel;

	private ArrayList colInfoList = new ArrayList();

	private String schemaName;

	private String tableName;

	private String granteeName;

	private boolean isUser;

	/**
	 * Set by grid clicks or by a changed text field. applySet does nothing while it is false and
	 * clears it once statements have been sent.
	 */
	boolean modified = false;

    /**
     * True until the first createColumnTable call; later calls use it to know that an old scroll
     * pane is in the panel and must be removed first.
     */
    boolean firstBool = true;

	String currentTextFieldStr = "";


	private DBAConnection dbaConnection;

	final JPopupMenu popup = new JPopupMenu();

	/**
	 * Seven headers matching infoSet's seven columns; only the first four are ever added to the
	 * JTable view.
	 */
	String titles[] = { UniverLanguage.getString("DBA_COLUMNPRIVILEGE_9"), UniverLanguage.getString("DBA_COLUMNPRIVILEGE_10"),
			UniverLanguage.getString("DBA_COLUMNPRIVILEGE_11"), UniverLanguage.getString("DBA_COLUMNPRIVILEGE_12"), "SELECT", "UPDATE",
			"REFERENCES" };

	public ColumnPrivilegeManager(DBAConnection dbaConnection, ColumnPrivilege dlg, ArrayList colInfoList, String schemaName, String tableName, String granteeName,
			boolean isUser) {
		mydlg = dlg;
		this.dbaConnection=dbaConnection;
		this.colInfoList=colInfoList;
		this.schemaName=schemaName;
		this.tableName=tableName;
		this.granteeName=granteeName;
		this.isUser=isUser;
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEtchedBorder());
		top = new JPanel(new GridLayout(2, 1, 10, 5));
		top.setBorder(BorderFactory.createEtchedBorder());
		top.setLayout(new BoxLayout(top, BoxLayout.Y_AXIS));

		JLabel schema=new JLabel(UniverLanguage.getString("DBA_COLUMNPRIVILEGE_16") + schemaName + "." + tableName);
		 schema.setFont(font);
	     top.add(schema);

		JLabel user=null;
		if (isUser) {
			user = new JLabel(UniverLanguage.getString("DBA_COLUMNPRIVILEGE_18") + granteeName);
		} else {
			user = new JLabel(UniverLanguage.getString("DBA_COLUMNPRIVILEGE_19") + granteeName);
		}
		 user.setFont(font);
	     top.add(user);

		// loadColumnInfo must run first because createColumnTable builds its model from infoSet.
		loadColumnInfo();
		createColumnTable();
		add(top, BorderLayout.NORTH);

		firstPanel = new JPanel();
		firstPanel.setLayout(new BorderLayout());
		add(firstPanel, BorderLayout.SOUTH);
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals("COLUMN")) {

			for (int i = 0; i < colInfoList.size(); ++i) {
				for (int j = 0; j < 7; ++j) {

				}
			}
			applySet(true);
		} else if (e.getActionCommand().equals("APPLY")) {

		} else if (e.getActionCommand().equals("ALTER")) {

		} else if (e.getActionCommand().equals("DELETE-POP")) {

		}

	}


	private void appendModifiedInfo() {

	}

	public void keyTyped(KeyEvent e) {

	}

	public void keyPressed(KeyEvent ev) {
		if (KeyEvent.getKeyText(ev.getKeyCode()).equals("Delete")) {

		}
	}

	public void keyReleased(KeyEvent ev) {
	}

	/**
	 * Records a text field's text on focus so focusLost can tell whether it changed. A focused
	 * JTable gets this panel as its key listener only while it holds focus.
	 */
	public void focusGained(FocusEvent e) {
		if (e.getSource() instanceof JTable) {
			((JTable) e.getComponent()).addKeyListener(this);
		}
		if (e.getSource() instanceof JTextField) {
			currentTextFieldStr = ((JTextField) e.getSource()).getText();
		}
	}

	public void focusLost(FocusEvent e) {
		if (e.getSource() instanceof JTable) {
			((JTable) e.getComponent()).removeKeyListener(this);
		}
		if (e.getSource() instanceof JTextField) {
			JTextField jt = (JTextField) e.getSource();
			if (!currentTextFieldStr.equals(jt.getText())) {
				modified = true;
			}
		}
	}

	private void createColumnTable() {
		try {
			dataModel = new PropertyTableData(titles, infoSet);
		} catch (Exception e) {
			DBAMainFrame.showErrorDialog(e);
			UniverOptionPane.printDebugMessage(e);
		}
		grantTable = new JTable();
        grantTable.setShowGrid(false);
		grantTable.setFont(font);
		grantTable.getTableHeader().setFont(font);
		grantTable.setPreferredScrollableViewportSize(new Dimension(500, 70));
		grantTable.setAutoCreateColumnsFromModel(false);
        grantTable.setBackground(color);
		grantTable.setModel(dataModel);
		grantTable.getTableHeader().setReorderingAllowed(false);
		grantTable.setCellSelectionEnabled(true);

		// Automatic column creation is off, so only model columns 0 to 3 get view columns, each
		// keeping its model index, and the state columns 4 to 6 stay hidden in the model. Because
		// view column k maps to model column k, the click handler below can use view indices
		// directly against dataModel.
		for (int k = 0, n = dataModel.getColumnCount(); k < n; k++) {
			DefaultTableCellRenderer renderer = new ColoredTableCellRenderer();
			PropertyTableCellRenderer treeRenderer = new PropertyTableCellRenderer();
			TableColumn column2 = null;
			if (k == 0) {
				renderer.setHorizontalAlignment(dataModel.getColumn(k)
						.getAlignment());
				TableColumn column = new TableColumn(k, 100, renderer, null);
				grantTable.addColumn(column);
			} else if (k > 0 && k < 4) {
				TableColumn column = new TableColumn(k, 50, treeRenderer, null);
				grantTable.addColumn(column);
			}
		}

		grantTable.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent ev) {

                // A single right-click is ignored, so it neither toggles a flag nor marks the
                // panel modified.
                if (ev.getClickCount() == 1 && SwingUtilities.isRightMouseButton(ev)) {
                    return;
                }

				int currow = grantTable.getSelectedRow();
				int currcol = grantTable.getSelectedColumn();
				if (currow == -1 || currcol == -1)
					return;
				// Toggle the privilege flag and track its state (0/3 = unchanged, 1 = to grant, 2 = to revoke)
				if (currcol > 0 ) {
					if (((String) dataModel.getValueAt(currow, currcol))
							.equalsIgnoreCase("true")) {
						dataModel.setValueAt("FALSE", currow, currcol);
						infoSet[currow][currcol] = "FALSE";
						if (((String) dataModel.getValueAt(currow, currcol + 3))
								.equals("1")) {
							dataModel.setValueAt("0", currow, currcol + 3);
							infoSet[currow][currcol + 3] = "0";
						} else if (((String) dataModel.getValueAt(currow,
								currcol + 3)).equals("3")) {
							dataModel.setValueAt("2", currow, currcol + 3);
							infoSet[currow][currcol + 3] = "2";
						}
					} else {
						dataModel.setValueAt("TRUE", currow, currcol);
						infoSet[currow][currcol] = "TRUE";
						if (((String) dataModel.getValueAt(currow, currcol + 3))
								.equals("0")) {
							dataModel.setValueAt("1", currow, currcol + 3);
							infoSet[currow][currcol + 3] = "1";
						} else if (((String) dataModel.getValueAt(currow,
								currcol + 3)).equals("2")) {
							dataModel.setValueAt("3", currow, currcol + 3);
							infoSet[currow][currcol + 3] = "3";
						}
					}
					modified = true;
					grantTable.repaint();
				}
			}
		});

        // On a rebuild after a failed apply, the previous scroll pane is taken out first so that
        // only one grid sits in the center.
        if(!firstBool){
            this.remove(windowX);
        }
        else{
            firstBool = false;
        }

		windowX = new JScrollPane();
        windowX.getViewport().add(grantTable);
		windowX.setPreferredSize(new Dimension(10,10));
		add(windowX, BorderLayout.CENTER);

	}

	/**
	 * Every column starts as FALSE with state 0. Each row the view returns for a listed column
	 * then sets that privilege to TRUE with state 3, marking it as held before any edit. With an
	 * empty column list the method returns before infoSet is allocated.
	 */
	private void loadColumnInfo() {
		if (colInfoList.size()==0)
			return;
		Vector row =new Vector();
		infoSet =new String[colInfoList.size()][7];
		for (int i=0; i<colInfoList.size(); i++) {
			infoSet[i][0] =colInfoList.get(i).toString();
			for (int j=1; j<4; j++) {
				infoSet[i][j] ="FALSE";
			}
			for (int j=4; j<7; j++) {
				infoSet[i][j] ="0";
			}
		}

		try{
			// Schema, table and grantee pass through toQueryString before going inside the quoted
			// literals. Result rows are matched back to infoSet by indexOf on the column name, so
			// names not in colInfoList are skipped.
			String querysql="SELECT \"COLUMN_NAME\", \"PRIVILEGE\" FROM INFO_SCHEM.V_SYS_COLUMN_PRIVILEGES WHERE \"TABLE_SCHEM\" = \'"+
			UniverStringUtil.toQueryString(schemaName)+"\' AND "+"\"TABLE_NAME\""+" = \'"+
			UniverStringUtil.toQueryString(tableName)+"\' AND "+"\"GRANTEE\""+" = \'"+
			UniverStringUtil.toQueryString(granteeName)+"\' ORDER BY "+"\"COLUMN_NAME\""+";";
			Vector queryResult=dbaConnection.executeQuery(querysql);
			for (int i=0; i<queryResult.size(); i++) {
				 row=(Vector)queryResult.get(i);
				String colName=row.get(0).toString();
				String priName=row.get(1).toString();
				int colInd=colInfoList.indexOf(colName);
				if (colInd != -1) {
					if (priName.equals("SELECT") ) {
						infoSet[colInd][1] ="TRUE";
						infoSet[colInd][4] ="3";
					} else if (priName.equals("UPDATE") ) {
						infoSet[colInd][2] ="TRUE";
						infoSet[colInd][5] ="3";
					} else if (priName.equals("REFERENCES")) {
						infoSet[colInd][3] ="TRUE";
						infoSet[colInd][6] ="3";
					}
				}
			}
		}catch(Exception err){
			UniverOptionPane.printDebugMessage(err);
		}
	}

	public void applySet(boolean isApply) {
        if(modified==false){
			return;
		}

		String grantSQL="";
		String revokeSQL="";

		String sss = "";
        int excepFlag = 0;

		// Builds one clause per privilege from state 1 (grant) and state 2 (revoke). Example:
		// SELECT to grant on A and B plus UPDATE to grant on C gives grantSQL SELECT(A, B),
		// UPDATE(C), with each name in toDBString form. The ", " between clauses is added only
		// when both the earlier text and this privilege's list are non-empty.
		for (int i=4; i<7; i++) {
			String tmpGranted="";
			String tmpRevoked="";
			for (int j=0; j<colInfoList.size(); j++) {
				if (infoSet[j][i].equals("1") )//授权
				{
					tmpGranted=tmpGranted+UniverStringUtil.toDBString((String) colInfoList.get(j))+", ";
				} else if (infoSet[j][i].equals("2") )//收回
				{
					tmpRevoked=tmpRevoked+UniverStringUtil.toDBString((String) colInfoList.get(j))+", ";
				}
			}
			if (i==4) {
				if (!tmpGranted.equals("")) {
					// Drops the trailing ", " that the loop left after the last name.
					tmpGranted=tmpGranted.substring(0, tmpGranted.length()-2);
					grantSQL=grantSQL+"SELECT("+tmpGranted+")";
				}
				if (!tmpRevoked.equals("")) {
					tmpRevoked=tmpRevoked.substring(0, tmpRevoked.length()-2);
					revokeSQL=revokeSQL+"SELECT("+tmpRevoked+")";
				}
			} else if (i==5) {
				if (!grantSQL.equals("") && !tmpGranted.equals("")) {
					grantSQL=grantSQL+", ";
				}
				if (!revokeSQL.equals("") && !tmpRevoked.equals("")) {
					revokeSQL=revokeSQL+", ";
				}

				if (!tmpGranted.equals("")) {
					tmpGranted=tmpGranted.substring(0, tmpGranted.length()-2);
					grantSQL=grantSQL+"UPDATE("+tmpGranted+")";
				}
				if (!tmpRevoked.equals("")) {
					tmpRevoked=tmpRevoked.substring(0, tmpRevoked.length()-2);
					revokeSQL=revokeSQL+"UPDATE("+tmpRevoked+")";
				}
			} else if (i==6) {
				if (!grantSQL.equals("") && !tmpGranted.equals("")) {
					grantSQL=grantSQL+", ";
				}
				if (!revokeSQL.equals("") && !tmpRevoked.equals("")) {
					revokeSQL=revokeSQL+", ";
				}

				if (!tmpGranted.equals("")) {
					tmpGranted=tmpGranted.substring(0, tmpGranted.length()-2);
					grantSQL=grantSQL+"REFERENCES("+tmpGranted+")";
				}
				if (!tmpRevoked.equals("")) {
					tmpRevoked=tmpRevoked.substring(0, tmpRevoked.length()-2);
					revokeSQL=revokeSQL+"REFERENCES("+tmpRevoked+")";
				}
			}
		}

		sss = UniverStringUtil.toDBString(schemaName)+"."+UniverStringUtil.toDBString(tableName);

		String granteeString="";
		// A role grantee is addressed with the ROLE keyword; a user is named directly.
		if (isUser) {
			granteeString=UniverStringUtil.toDBString(granteeName);
		} else {
			granteeString="ROLE "+UniverStringUtil.toDBString(granteeName);
		}

		// GRANT and REVOKE run in separate try blocks, so a failed GRANT still lets the REVOKE be
		// attempted. Either failure sets excepFlag.
		try{
			String actionSQL="";
			if (!grantSQL.equals("")) {
				if (grantSQL.endsWith(", "))
					actionSQL="GRANT "+grantSQL.substring(0, grantSQL.length()-2)+" ON TABLE "+
							 sss+" TO "+granteeString+";";
				else
					actionSQL="GRANT "+grantSQL+" ON TABLE "+
							 sss+" TO "+granteeString+";";
				dbaConnection.executeUpdate(actionSQL);
			}
		}catch(Exception err2){
            excepFlag = 1;
			UniverOptionPane.printDebugMessage(err2);
		}
		try{
			String actionSQL2="";
			if (!revokeSQL.equals("")) {
				if (revokeSQL.endsWith(", "))
					actionSQL2="REVOKE "+revokeSQL.substring(0, revokeSQL.length()-2)+" ON TABLE "+
							  sss+" FROM "+granteeString+";";
				else
					actionSQL2="REVOKE "+revokeSQL+" ON TABLE "+
							  sss+" FROM "+granteeString+";";
				dbaConnection.executeUpdate(actionSQL2);
			}
		}catch(Exception err3){
            excepFlag = 1;
			UniverOptionPane.printDebugMessage(err3);
		}

        // After a failure, the states in infoSet no longer match the database. The edits are
        // dropped, the privileges are reread, and the table is rebuilt from them.
        if(excepFlag!=0){
            ErrorDialog est=new ErrorDialog(new JDialog(),UniverLanguage.getString("DBA_COLUMNPRIVILEGE_125")) ;
            est.pack();
            est.showDialog();

            modified = false;
            loadColumnInfo();
            windowX.removeAll();
            createColumnTable();
            updateUI();
            return;
        }

        // For Apply, sent changes become the new baseline: 1 becomes 3 and 2 becomes 0, so the
        // next applySet sends nothing for them. OK skips this step because the dialog closes right
        // after.
        if(isApply==true){
		    for (int i=4; i<7; i++) {
			    for (int j=0; j<colInfoList.size(); j++) {
				    if (infoSet[j][i].equals("1") ) {
					    infoSet[j][i]="3";
					    dataModel.setValueAt("3", j, i);
				    } else if (infoSet[j][i].equals("2") ) {
					    infoSet[j][i]="0";
					    dataModel.setValueAt("0", j, i);
				    }
			    }
		    }
        }
		modified = false;

	}


}

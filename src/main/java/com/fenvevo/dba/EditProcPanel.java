/*
 * Shows one stored procedure or function in a three-tab Swing panel: a read-only parameter table
 * with an editable name, an editable source body, and a read-only full CREATE statement. The
 * constructor takes the FuncData from the tree node, fills the parameter model from the server
 * catalog (falling back to older queries), fetches the stored source, then builds the widgets,
 * which read what the loaders stored. Apply rebuilds CREATE OR REPLACE from the parameter rows and
 * the edited body, runs it, reloads the source and renames when the name field differs. Key and
 * document listeners share two edit flags to enable or disable Apply and revert.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.LoginConnection;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverStringUtil;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.anywhere.ui.SQLSyntaxTextArea;
import com.fenvevo.dba.data.FuncData;
import com.fenvevo.dba.data.FuncInfo;
import com.fenvevo.dba.util.DBAConnection;
import com.fenvevo.dba.util.ProcParmTableModel;
import com.fenvevo.jdbc.Array;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * the pannel show procdure info
 *
 */
@SuppressWarnings("serial")
public class EditProcPanel extends javax.swing.JPanel implements ActionListener, KeyListener {

	/**
	 * Shared settings from the UniverSystemInfo singleton; the font and colour are applied to the
	 * widgets and parameter table built here.
	 */
	private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
	private static UniverLanguage glossary = systemInfo.getUL();
	private Font font = systemInfo.getFont();
	private static Color color = systemInfo.getColor();

	private DBAConnection dbaConnection;
	/**
	 * Set by getProcInfoNode; because the constructor casts the node's user object to FuncData,
	 * this resolves to the parent of procDataNode.
	 */
	private DefaultMutableTreeNode procInfoNode;
	/**
	 * Tree node whose FuncData supplies name, OID, schema and return flags; it is refreshed after
	 * a rename.
	 */
	private DefaultMutableTreeNode procDataNode;
	private JTabbedPane tabbedPane;
	private JPanel procInfoPanel;
	private JPanel procSQLPanel;
	private JPanel procSQLDefinePanel;
	private JPanel tablePanel;

	public ProcParmTableModel procParmTableModel; 	// procedure parament table model
	public SQLSyntaxTextArea sqlDefPane;			// the edit pane of procedure sourcecode
	public SQLSyntaxTextArea storageDefPane;    // the pane of procedure definition in storage
	public JTextField procNameText;					// procedure name
	public JTextField schemaNameText;				// procedure schemaName
	public JTextField returnTypeText;				// procedure return type
	public JTextField returnTypeLengthText;			// procedure return type length
	private String schemaName;
	private String procName;
	private String procOID;
	private String returnType;
	/**
	 * Source body as last read from the server; it seeds the editor, is the baseline keyReleased
	 * compares against, and is what initToNative restores.
	 */
	private String procSrc;
	/**
	 * Being static, this value is shared by every instance of the panel; each load overwrites it,
	 * and createInfoPanel reads it into the length field.
	 */
	private static String returnTypeLength;
	/**
	 * Text placed after RETURNS; it is assigned only when a position-0 (return) row is read,
	 * otherwise it keeps its initial null.
	 */
	private String returnTypeAndLength;
	private boolean isProcdure;//是过程还是函数的标识
	/**
	 * When true, getProcedureDefine emits RETURNS SETOF instead of RETURNS on the function path.
	 */
	private boolean proretSet;
	private boolean isPipelinedFunc = false; // 流水线函数
	/**
	 * Static, so each new panel's createTable replaces the table seen through this field by all
	 * instances.
	 */
	public static JTable myTable;

	private JButton okButton;
	private JButton nativeButton;			// cancel changes button only effect current panel no effect database
	private DBAMainFrame frame = null;
	
	/**
	 * Set by keyReleased when the source differs from procSrc; ChangeSqlListener consults it
	 * before disabling the buttons.
	 */
	private boolean sqlDefPaneEdit;
	/**
	 * Set by ChangeSqlListener when the name field differs from procName; keyReleased consults it
	 * before disabling the buttons.
	 */
	private boolean proNameEdit;

	/******************** methods *************************************/

	/**
	 * constructor with procdure dfine node
	 *
	 * @param procDataNode the procedure define node
	 * @param isProcdure true for a procedure, false for a function
	 */
	public EditProcPanel(DBAMainFrame frame,DBAConnection dbaConnection,
			DefaultMutableTreeNode procDataNode, boolean isProcdure) {
		this.setLayout(new BorderLayout());

		this.dbaConnection = dbaConnection;
		this.procDataNode = procDataNode;
		this.frame = frame;
		this.isProcdure = isProcdure;
		// Must follow the field assignments above only in that it uses procDataNode.
		this.procInfoNode = getProcInfoNode(this.procDataNode);
		FuncData funcData = (FuncData) procDataNode.getUserObject();
		this.procName = funcData.getFuncName();
		this.procOID = funcData.getProcOID();
		this.schemaName = funcData.getFuncNS();
		this.returnType = funcData.getFuncReturn();
		this.proretSet = funcData.isProretSet();
		this.isPipelinedFunc = funcData.isPipelined();
		// Order matters: the model must exist before loadInfoFromServer adds rows, and init must
		// run last because it reads procSrc, returnTypeLength and returnTypeAndLength set by the
		// loader.
		this.initDataModel();
		this.loadInfoFromServer();
		this.init();
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		// Dispatches on the action command: NATIVE comes from the revert button and APPLY from the
		// OK button set in init; preButton and nextButton are not assigned to any button in this
		// class.
		if (e.getActionCommand().equals("NATIVE")) { // canel changed not effect database
			this.initToNative();
		}
		else if (e.getActionCommand().equals("APPLY")) {

			try {
				// Concatenates the SQL fragment of each parameter row from model column 6.
				String parms = "";
				for (int i = 0; i < procParmTableModel.getRowCount(); i++) {
					parms += procParmTableModel.getValueAt(i, 6);
				}
				String sql = "";
				// Only a procedure on a server not in old-compatible mode gets the form without
				// RETURNS; functions always get RETURNS with returnTypeAndLength.
				if (!LoginConnection.isOldProcedureCompatible() && isProcdure) {//过程尝试使用新的语法
					// The substring drops the last two characters of the concatenated fragments,
					// e.g. 20 characters of fragments keep the first 18; with no rows the
					// parentheses stay empty.
					sql = "CREATE OR REPLACE " + (isProcdure ? "PROCEDURE " : "FUNCTION ") + 
							UniverStringUtil.toDBString(this.schemaName) + "." + UniverStringUtil.toDBString(procName.trim()) + " (" +
							(parms.equals("")?"":parms.substring(0, parms.length()-2)) +
							")\n " + " AS ";
				} else {
					// 是函数，或者是当前版本是旧版本，所以生成旧的语法
					sql = "CREATE OR REPLACE " + (isProcdure ? "PROCEDURE " : "FUNCTION ") + 
							UniverStringUtil.toDBString(this.schemaName) + "." + UniverStringUtil.toDBString(procName.trim()) + " (" +
							(parms.equals("")?"":parms.substring(0, parms.length()-2)) +
							")\n RETURNS " + this.returnTypeAndLength + " AS ";
				}

				// The editor text goes in verbatim between AS and the language clause.
				sql += sqlDefPane.getText();
				sql += " LANGUAGE 'PLOSCAR';";

				// On failure the error is shown and the method returns, so no source reload, no
				// rename and the buttons stay enabled.
				dbaConnection.executeCreatePro(sql);
			} catch (SQLException e1) {
				DBAMainFrame.showErrorDialog(e1);
				UniverOptionPane.printDebugMessage(e1);
				return;
			}

			// Re-reads the stored body by OID so the storage tab shows what the server kept; if
			// the read fails procSrc stays empty.
			String selectSql = "SELECT PROSRC  FROM INFO_SCHEM.V_SYS_PROC WHERE OID = " + procOID;
			this.procSrc = "";
			try {
				this.procSrc = dbaConnection.getStringReslut(selectSql);
			} catch (Exception e2) {
				UniverOptionPane.printDebugMessage(e2);
			}
			// procSrc now holds the server's version, which also becomes the new baseline for
			// keyReleased.
			this.storageDefPane.setText(this.getProcedureDefine());
			//如果procName改变，rename
			if(!procNameText.getText().equals(procName)){
				try{
					//改的是procName，procNameText是改后的新名字
					String sql = "alter procedure " + procName + " rename to " + procNameText.getText() + ";";
					dbaConnection.execute(sql);
					
					// Reading PRONAME back by OID makes procName match the server, which the name
					// listener then compares against.
					selectSql = "SELECT PRONAME  FROM INFO_SCHEM.V_SYS_PROC WHERE OID = " + procOID;
					//这里可能改变多次，所以要在服务器端获取正确的存储过程名称
					this.procName = dbaConnection.getStringReslut(selectSql);
					
				}catch (SQLException e1) {
					DBAMainFrame.showErrorDialog(e1);
					UniverOptionPane.printDebugMessage(e1);
				}
				// The tree node is refreshed whether or not the rename succeeded.
				DBAFrameUtil.refreshNode(procDataNode);
			}
			
			 // Buttons are disabled after a successful create; sqlDefPaneEdit and proNameEdit are
			 // left as they were.
			 okButton.setEnabled(false);
			 nativeButton.setEnabled(false);

			this.updateUI();
			
		}else if (e.getActionCommand().equals("preButton")){
			this.stepBack();
		}else if (e.getActionCommand().equals("nextButton")){
			this.stepForword();
		}
	}

	/**
	 * Builds the full CREATE text for the read-only storage tab from the current parameter rows,
	 * procName, schemaName and procSrc; names are used as they are, without toDBString. Example on
	 * the function path: returnTypeAndLength "NUMERIC(10,2)", proretSet and pipelined true gives
	 * "RETURNS SETOF NUMERIC(10,2) PIPELINED AS". A null returnTypeAndLength is concatenated as
	 * the text "null".
	 */
	private String getProcedureDefine(){
		String sql = "";
		String parms = "";
		for (int i = 0; i < procParmTableModel.getRowCount(); i++) {
			parms += procParmTableModel.getValueAt(i, 6);
		}
		if (!LoginConnection.isOldProcedureCompatible() && isProcdure) {//过程尝试使用新的语法
			// On the procedure path the two branches differ only in whitespace before AS, so
			// proretSet has no effect there.
			if (!proretSet) {
				sql = sql
						+ "CREATE OR REPLACE "
						+ (isProcdure ? "PROCEDURE " : "FUNCTION ")  +  this.schemaName
						+ "." + procName.toString().trim()
						+ "(" + (parms.equals("")?"":parms.substring(0, parms.length()-2)) + ") "
						+ " AS ";
			} else {
				sql = sql
						+ "CREATE OR REPLACE "
						+ (isProcdure ? "PROCEDURE " : "FUNCTION ")  +  this.schemaName
						+ "." + procName.toString().trim()+ "("
						+ (parms.equals("")?"":parms.substring(0, parms.length()-2)) + ")  "
						+ " AS ";
			}
		} else {
			if (!proretSet) {
				sql = sql
						+ "CREATE OR REPLACE "
						+ (isProcdure ? "PROCEDURE " : "FUNCTION ")  +  this.schemaName
						+ "." + procName.toString().trim()
						+ "(" + (parms.equals("")?"":parms.substring(0, parms.length()-2)) + ") "
						+ "RETURNS " + this.returnTypeAndLength + (isPipelinedFunc?(" PIPELINED"):"") + " AS ";
					} else {
						sql = sql
						+ "CREATE OR REPLACE "
						+ (isProcdure ? "PROCEDURE " : "FUNCTION ")  +  this.schemaName
						+ "." + procName.toString().trim()
						+ "(" + (parms.equals("")?"":parms.substring(0, parms.length()-2)) + ") "
						+ "RETURNS SETOF " + this.returnTypeAndLength + (isPipelinedFunc?(" PIPELINED"):"") + " AS ";
					}
		}
		sql = sql + this.procSrc + "\n LANGUAGE 'PLOSCAR';";
		return sql;
	}
	/**
	 * show next select frame
	 *
	 */
	public void stepForword() {
		// Moves one tab right only from tab 0 or 1, so it never passes the last of the three tabs
		// added in init.
		if (tabbedPane.getSelectedIndex() == 0) {
			tabbedPane.setSelectedIndex(tabbedPane.getSelectedIndex() + 1);
		}
		else if (tabbedPane.getSelectedIndex() == 1) {
			tabbedPane.setSelectedIndex(tabbedPane.getSelectedIndex() + 1);
		}
	}

	/**
	 * show previous select frame
	 *
	 */
	public void stepBack() {
		// Moves one tab left only from tab 2 or 1, so it never goes below tab 0.
		if (tabbedPane.getSelectedIndex() == 2) {
			tabbedPane.setSelectedIndex(tabbedPane.getSelectedIndex() - 1);
		}
		else if (tabbedPane.getSelectedIndex() == 1) {
			tabbedPane.setSelectedIndex(tabbedPane.getSelectedIndex() - 1);
		}
	}
	
	/**
	 * Case-insensitive list of type names whose return typmod carries a length; used only by
	 * loadInfoFromServerOld for the position-0 row.
	 */
	private boolean checkReturnType(String typeName) {
		return typeName.equalsIgnoreCase("VARCHAR") || typeName.equalsIgnoreCase("BINARY")
				|| typeName.equalsIgnoreCase("BIT") || typeName.equalsIgnoreCase("BPCHAR")
				|| typeName.equalsIgnoreCase("DECIMAL") || typeName.equalsIgnoreCase("NUMERIC")
				|| typeName.equalsIgnoreCase("VARBINARY") || typeName.equalsIgnoreCase("LPFLOAT");
	}

	/**
	 * load procdure info from server
	 *
	 */
	private void loadInfoFromServer() {

		// Returns nine columns per parameter: type name, typmod, name, IN/OUT/INOUT or empty,
		// default, position, formatted type text, typmod detail array and null flag. For a type
		// held only in TYPSUBNAME the text is rewritten, e.g. ( "S"   "T" ) becomes
		// "S"."T"%ROWTYPE, while the p ( ... ) form becomes "S"."T" without the suffix.
		String sql = "SELECT T.typname, P.TYPMOD, P.PARAMNAME, CASE P.PARAMINOUT WHEN 1 THEN 'IN' WHEN 2 THEN 'OUT' WHEN 3 THEN 'INOUT' ELSE ''"
				+ " END AS INOUT, P.PARAMDEFAULT, P.POSITION , CASE WHEN P.TYPOWNER IS NULL AND P.TYPNAME IS NULL AND P.TYPSUBNAME IS NOT NULL THEN "
				+ "CASE WHEN LEFT(P.TYPSUBNAME, 5) = 'p ( \"' AND RIGHT(P.TYPSUBNAME, 3) = '\" )' THEN REPLACE(REPLACE(REPLACE(P.TYPSUBNAME, 'p ( \"', '\"'), '\" )',  '\"'), '\"   \"','\".\"') "
				+ "WHEN LEFT(P.TYPSUBNAME, 3) = '( \"' AND RIGHT(P.TYPSUBNAME, 3) = '\" )' THEN REPLACE(REPLACE(REPLACE(P.TYPSUBNAME, '( \"', '\"'), '\" )',  '\"'), '\"   \"','\".\"') "
				+ "|| '%ROWTYPE' END ELSE format_type(P.PARAMTYP, P.TYPMOD) END AS format_type," 
				+ "FORMAT_TYPEMOD_DETAIL(P.PARAMTYP, P.TYPMOD),P.ISNULL FROM INFO_SCHEM.SYS_PROC_PARAMS P , INFO_SCHEM.SYS_TYPE T WHERE P.PROCOID = "
				+ procOID + " AND T.OID = P.PARAMTYP AND P.POSITION  >= 0 AND P.\"LEVEL\" = 0 ORDER BY P.POSITION ;";
		String typeName;
		String formatType;
		String paramName;
		String paramInOut;
		Object defaultV;
		int[] typMod;
		String precision = "";
		String scale = "";
		String defaultS = "";
		Vector vecPro = new Vector();
		// If this query fails, the old loader fills the table itself; vecPro stays empty so the
		// loop below adds nothing and only the source is fetched.
		try {
			vecPro = dbaConnection.executeQuery(sql);
		} catch (Exception e) {
			// 执行出错时改用老的语句读取参数
			UniverOptionPane.printDebugMessage(e);
			this.loadInfoFromServerOld();
		}

		for (int i = 0; i < vecPro.size(); i++) {
			Vector vec2 = (Vector) vecPro.get(i);
			// Null columns become empty strings so the comparisons below cannot fail on them.
			typeName = vec2.get(0) == null?"":vec2.get(0).toString();
			String position = vec2.get(5) == null?"":vec2.get(5).toString().trim();
			formatType = vec2.get(6) == null?"":vec2.get(6).toString();
			precision = "";
			scale = "";
			paramName = vec2.get(2)==null?"":vec2.get(2).toString();
			paramInOut = vec2.get(3)==null?"":vec2.get(3).toString();
			defaultV = vec2.get(4);
			// The flag text becomes true only for "true" in any case; when true the default is the
			// literal NULL.
			Boolean isnull = new Boolean(vec2.get(8).toString());
			if (isnull) {
				defaultS = "NULL";
			} else {
				// Character and date-time defaults are wrapped in single quotes, others kept raw,
				// and a missing default gives null; this match is case-sensitive and runs before
				// the alias mapping below.
				if (typeName.equals("VARCHAR") || typeName.equals("CHAR") || typeName.equals("TEXT") || typeName.equals("DATE")
						|| typeName.equals("TIME") || typeName.equals("TIMESTAMP") || typeName.equals("INTERVAL YEAR TO MONTH")
						|| typeName.equals("INTERVAL DAY TO SECOND")){
					defaultS = defaultV==null?null:"\'" + defaultV.toString() + "\'";
				} else {
					defaultS = defaultV==null?null:defaultV.toString();
				}
			}

			// Maps internal type names to their SQL spellings for the Type column.
			if (typeName.equalsIgnoreCase("bpchar")){
				typeName = "CHAR";
			} else if (typeName.equalsIgnoreCase("int4")){
				typeName = "INT";
			} else if (typeName.equalsIgnoreCase("int8")){
				typeName = "BIGINT";
			} else if (typeName.equalsIgnoreCase("int2")){
				typeName = "SMALLINT";
			} else if (typeName.equalsIgnoreCase("int1")){
				typeName = "TINYINT";
			} else if (typeName.equalsIgnoreCase("float4")){
				typeName = "REAL";
			} else if (typeName.equalsIgnoreCase("float8")){
				typeName = "DOUBLE PRECISION";
			}
			// A one-element detail array gives the precision, a two-element one gives precision
			// and scale; any other length leaves both empty.
			Array typModArr = (Array)vec2.get(7);
			if (typModArr != null){
				try {
					typMod = (int[]) typModArr.getArray();
					if (typMod.length == 1) {
					    precision = String.valueOf(typMod[0]);
					} else if (typMod.length == 2) {
					    precision = String.valueOf(typMod[0]);
					    scale = String.valueOf(typMod[1]);
					}
				} catch (SQLException e) {
					UniverOptionPane.printDebugMessage(e);
				}
			}

			// Position 0 is the return value: it is not added as a row but sets the return length
			// and the RETURNS text from the formatted type.
			if (position.equalsIgnoreCase("0")) {// 位置0是返回值
				returnTypeLength = precision;
				returnTypeAndLength = formatType;
			}else {
				// Column 6 (the SQL fragment) is passed empty and the formatted type goes in as an
				// eighth value; the model's column 6 content is what Apply and getProcedureDefine
				// concatenate.
				String[] rowValues = { paramName, typeName, precision, scale,
									   defaultS, paramInOut, "", formatType};
				procParmTableModel.addRowInfo(rowValues);
			}
		}

		// The body is fetched whichever loader produced the rows; on failure procSrc stays empty.
		String selectSql = "SELECT PROSRC  FROM INFO_SCHEM.V_SYS_PROC WHERE OID = " + procOID;
		this.procSrc = "";
		try {
			this.procSrc = dbaConnection.getStringReslut(selectSql);
		} catch (Exception e) {
			UniverOptionPane.printDebugMessage(e);
		}
	}

	// 在旧版本数据库上执行出错时处理,用老的语句进行尝试
	private void loadInfoFromServerOld() {
		// Six-column query without formatted type or detail array; if it fails it retries ordering
		// by PARAMNUM without the LEVEL filter, and if that also fails nothing is loaded and the
		// return text stays unset.
		String sql = "SELECT T.typname, P.TYPMOD, P.PARAMNAME, CASE P.PARAMINOUT WHEN 1 THEN 'IN' WHEN 2 THEN 'OUT' WHEN 3 THEN 'INOUT' ELSE ''"
				+ " END AS INOUT, P.PARAMDEFAULT, P.POSITION FROM INFO_SCHEM.SYS_PROC_PARAMS P , INFO_SCHEM.SYS_TYPE T WHERE P.PROCOID = "
				+ procOID + " AND T.OID = P.PARAMTYP AND P.POSITION  >= 0 AND P.\"LEVEL\" = 0 ORDER BY P.POSITION ;";
		String typeName;
		String paramName;
		String paramInOut;
		Object defaultV;
		long typMod;
		String precision = "";
		String scale = "";
		String defaultS = "";
		Vector vecPro = new Vector();
		try {
			vecPro = dbaConnection.executeQuery(sql);
		} catch (Exception e) {
			// 再用以PARAMNUM为序号字段的语句尝试
			sql = "SELECT T.typname, P.TYPMOD, P.PARAMNAME, CASE P.PARAMINOUT WHEN 1 THEN 'IN' WHEN 2 THEN 'OUT' WHEN 3 THEN 'INOUT' ELSE ''"
					+ " END AS INOUT, P.PARAMDEFAULT, P.PARAMNUM FROM INFO_SCHEM.SYS_PROC_PARAMS P , INFO_SCHEM.SYS_TYPE T WHERE P.PROCOID = "
					+ procOID + " AND T.OID = P.PARAMTYP AND P.PARAMNUM >= 0 ORDER BY P.PARAMNUM;";

			try {
				vecPro = dbaConnection.executeQuery(sql);
			} catch (Exception e1) {
				UniverOptionPane.printDebugMessage(e);
			}
		}

		for (int i = 0; i < vecPro.size(); i++) {
			Vector vec2 = (Vector) vecPro.get(i);
			// Unlike the newer loader, columns 0 to 5 are read with toString and no null check.
			typeName = vec2.get(0).toString();
			if(vec2.get(5).toString().trim().equalsIgnoreCase("0")){
				if(checkReturnType(typeName)){
					long returnTypeMod = Long.parseLong(vec2.get(1).toString());
					if( typeName.equalsIgnoreCase("numeric") || typeName.equalsIgnoreCase("decimal")){
						// Precision sits in the upper 16 bits after subtracting 4, e.g. typmod
						// 655366 gives 655362 >> 16 = 10, so the return length is "10"; the scale
						// is not kept for the return type.
						if(returnTypeMod != 1179652L){
							long len = returnTypeMod - 4l;
							//前16位表示有效精度
							len = len >> 16;
							// 保证最后16位
							len = (len & 0x0000ffff);
							if(len > 0){
								returnTypeLength = Long.toString(len);
							}else{
								returnTypeLength = "";
							}
						}else{
							returnTypeLength = "";//可以适用于任何精度
						}	
					}else{
						// For bpchar and varchar the length is typmod minus 4 only when above 1,
						// e.g. 24 gives "20" and 5 gives "".
						if(typeName.equalsIgnoreCase("bpchar")){
							if((returnTypeMod - 4) > 1){
								returnTypeLength=(returnTypeMod - 4) + "";
							}else {
								returnTypeLength = "";
							}							
						}else if(typeName.equalsIgnoreCase("varchar")){
							if((returnTypeMod - 4) > 1){
								returnTypeLength=(returnTypeMod - 4) + "";
							}else {
								returnTypeLength = "";
							}	
						}else if (typeName.equalsIgnoreCase("BIT")){
							if(returnTypeMod > 1){
								returnTypeLength = returnTypeMod + "";
							}else {
								returnTypeLength = "";
							}	
						} else{						
							if((returnTypeMod - 4) > 0){
								returnTypeLength=(returnTypeMod - 4) + "";
							}else {
								returnTypeLength = "";
							}
						}
					}
				}else{
					//不需要长度的类型
					returnTypeLength = "";
				}
				// The base name is the FuncData return type, not the catalog type name, e.g.
				// VARCHAR with length 20 becomes "VARCHAR(20)".
				if(returnTypeLength == null || returnTypeLength.equals("")){
					returnTypeAndLength = this.returnType;
				}else{
					returnTypeAndLength = this.returnType + "(" + returnTypeLength + ")";
				}
			}else{
				// Parameter row: a typmod of -1 means no modifier, leaving precision and scale
				// empty.
				typMod = Long.parseLong(vec2.get(1).toString());
				precision = "";
				scale = "";
				paramName = vec2.get(2).toString();
				paramInOut = vec2.get(3).toString();
				defaultV = vec2.get(4);
				// A missing default becomes an empty string here, with no quoting of any type.
				defaultS = defaultV==null?"":defaultV.toString();
				if (typeName.equalsIgnoreCase("bpchar")){
					typeName = "CHAR";
				} else if (typeName.equalsIgnoreCase("int4")){
					typeName = "INT";
				} else if (typeName.equalsIgnoreCase("int8")){
					typeName = "BIGINT";
				} else if (typeName.equalsIgnoreCase("int2")){
					typeName = "SMALLINT";
				} else if (typeName.equalsIgnoreCase("int1")){
					typeName = "TINYINT";
				} else if (typeName.equalsIgnoreCase("float4")){
					typeName = "REAL";
				} else if (typeName.equalsIgnoreCase("float8")){
					typeName = "DOUBLE PRECISION";
				}

				// Decoded after the alias mapping, so bpchar is already CHAR and uses the typmod
				// minus 4 rule.
				if (typMod != -1L) {
					if (typeName.equalsIgnoreCase("numeric") 
							|| typeName.equalsIgnoreCase("decimal")) {
						if(typMod != 1179652L){
							// Example: typmod 655366 minus 4 is 655362, giving precision 655362 >>
							// 16 = 10 and scale 655362 & 65535 = 2.
							precision = Long.toString( (((typMod - 4) >> 16) & 65535));
							scale = Long.toString(((typMod - 4) & 65535));
						}

					} else if (typeName.equalsIgnoreCase("bit")) {
						precision = Long.toString(typMod);
					} else if(typeName.equalsIgnoreCase("lpfloat")) {
						// Both float variants are shown as FLOAT with precision typmod minus 4;
						// hpfloat skips this for typmod 57.
						typeName = "FLOAT";
						precision = Long.toString(typMod - 4);
					} else if(typeName.equalsIgnoreCase("hpfloat")) {
						typeName = "FLOAT";
						if(typMod != 57){
							precision = Long.toString(typMod - 4);
						}
					} else if(typeName.equalsIgnoreCase("interval")){
						precision = "";
					}else {
						precision = Long.toString(typMod - 4);
					}

				}
				// Seven values with an empty SQL column 6; unlike the newer loader there is no
				// formatted-type value.
				String[] rowValues = { paramName, typeName, precision, scale,
									   defaultS, paramInOut, ""};
				procParmTableModel.addRowInfo(rowValues);
			}

		}
	}

	
	
	/**
	 * Initialize data model .
	 */
	private void initDataModel() {
        // Six localized headers plus "SQL" at index 6, the column whose fragments are concatenated
        // into CREATE statements.
        Object[] colData = new Object[] { UniverLanguage.getString("DBA_EDITPROCPANEL_50"), 
        								  UniverLanguage.getString("DBA_EDITPROCPANEL_51"), 
        								  UniverLanguage.getString("DBA_EDITPROCPANEL_52"), 
        								  UniverLanguage.getString("DBA_EDITPROCPANEL_53"), 
        								  UniverLanguage.getString("DBA_EDITPROCPANEL_54"), 
        								  UniverLanguage.getString("DBA_EDITPROCPANEL_55"),
        								  "SQL"  };
        // Starts with zero rows so the loaders only append.
        Object[][] rowData = new Object[0][7];
        procParmTableModel = new ProcParmTableModel(this.frame, rowData, colData);
	}

	/**
	 * Initialize object and layout panel.
	 */
	private void init() {

		// Tabs are added as info (0), source (1) and storage (2); stepForword and stepBack rely on
		// these indices.
		tabbedPane = new JTabbedPane();
		tabbedPane.setFont(this.font);

		this.createInfoPanel();
		ImageIcon procInfo = new ImageIcon(ClassLoader.getSystemResource("images/viewdata.png"));
		tabbedPane.addTab(UniverLanguage.getString("DBA_EDITPROCPANEL_58"), procInfo, this.procInfoPanel, UniverLanguage.getString("DBA_EDITPROCPANEL_58"));

		GridBagLayout grid = new GridBagLayout();
		procSQLPanel = new JPanel(grid);
		JScrollPane scrollSqlPane = new JScrollPane();
		sqlDefPane = new SQLSyntaxTextArea();
		sqlDefPane.setFont(this.font);
		// The editor starts with the stored body, and this panel's keyReleased watches it for
		// edits.
		sqlDefPane.setText(procSrc);
		sqlDefPane.addKeyListener(this);

		procSQLPanel.add(scrollSqlPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
						, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));
		scrollSqlPane.getViewport().add(sqlDefPane, null);
		tabbedPane.addTab(UniverLanguage.getString("DBA_EDITPROCPANEL_60"), procInfo, procSQLPanel, UniverLanguage.getString("DBA_EDITPROCPANEL_60"));
		
		
		procSQLDefinePanel = new JPanel(new BorderLayout());
		procSQLDefinePanel.setBorder(BorderFactory.createEtchedBorder());
		storageDefPane = new SQLSyntaxTextArea();
		storageDefPane.setEditable(false);
		// Needs the loader to have run, since it uses returnTypeAndLength, procSrc and the
		// parameter rows.
		storageDefPane.setText(this.getProcedureDefine());
		procSQLDefinePanel.add(new JScrollPane(storageDefPane), BorderLayout.CENTER);
		tabbedPane.addTab(UniverLanguage.getString("DBA_CREATEPROCEDUREDIALOG_25"), procInfo, procSQLDefinePanel, UniverLanguage.getString("DBA_CREATEPROCEDUREDIALOG_25"));
		
		
		tabbedPane.setFont(this.font);

		this.add(tabbedPane, BorderLayout.CENTER);

		FlowLayout buttonFlow = new FlowLayout();
		buttonFlow.setAlignment(FlowLayout.RIGHT);
		buttonFlow.setHgap(10);
		okButton = new JButton(UniverLanguage.getString("DBA_EDITPROCPANEL_62"));
		nativeButton = new JButton(UniverLanguage.getString("DBA_EDITPROCPANEL_63"));
		okButton.setMaximumSize(new Dimension(80, 22));
		okButton.setMinimumSize(new Dimension(80, 22));
		okButton.setPreferredSize(new Dimension(80, 22));
		nativeButton.setMaximumSize(new Dimension(80, 22));
		nativeButton.setMinimumSize(new Dimension(80, 22));
		nativeButton.setPreferredSize(new Dimension(80, 22));
		JPanel buttonPanel = new JPanel(buttonFlow);
		okButton.setFont(this.font);
		nativeButton.setFont(this.font);
		okButton.addActionListener(this);
		nativeButton.addActionListener(this);
		buttonPanel.add(okButton);
		buttonPanel.add(nativeButton);
		this.add(buttonPanel, BorderLayout.SOUTH);
		okButton.setActionCommand("APPLY");
		nativeButton.setActionCommand("NATIVE");
		// Both buttons stay disabled until a listener sees the source or the name differ from the
		// loaded values.
		okButton.setEnabled(false);
		nativeButton.setEnabled(false);
	}

	/**
	 * create procedure info panel.
	 *
	 */
	private void createInfoPanel() {

		// Must run first because myTable is put into the scroll pane further down.
		this.createTable();

		GridBagLayout infoPanelLayout = new GridBagLayout();
		procInfoPanel = new JPanel();
		BorderLayout informationLayout = new BorderLayout();
        JLabel procNameLabel = new JLabel();
        JLabel schemaNameLabel = new JLabel();
        returnTypeText = new JTextField();
        JLabel returnTypeLengthLabel = new JLabel();
        returnTypeLengthLabel.setText(UniverLanguage.getString("DBA_CREATEPROCEDUREDIALOG_38"));
        returnTypeLengthLabel.setFont(this.font);
        returnTypeLengthText = new JTextField();
        returnTypeLengthText.setFont(this.font);
        returnTypeLengthText.setEditable(false);
        // The static return length may be null when no position-0 row was loaded.
        if(returnTypeLength != null)
        	returnTypeLengthText.setText(returnTypeLength+"");
        JLabel procParameterLabel = new JLabel();

        GridBagLayout informationUpLayout = new GridBagLayout();
        JPanel informationUpPanel = new JPanel();


        schemaNameText = new JTextField();
        procNameText = new JTextField();


        JScrollPane spTable = new JScrollPane();
        GridBagLayout tableLayout = new GridBagLayout();
        JPanel tablePanel = new JPanel();
        FlowLayout addDropButtonLayout = new FlowLayout();

        JButton dropButton;

        JPanel addDropButtonPanel = new JPanel();

        TitledBorder procParmanetTitle = new TitledBorder("");

        TitledBorder procNameTitle = new TitledBorder("");

        TitledBorder procSrcTitle = new TitledBorder("");

        procParmanetTitle.setTitle(UniverLanguage.getString("DBA_EDITPROCPANEL_70"));
        procParmanetTitle.setTitleFont(this.font);
        procParmanetTitle.setBorder(BorderFactory.createEtchedBorder());
        procNameTitle.setTitle(UniverLanguage.getString("DBA_EDITPROCPANEL_71"));
        procNameTitle.setTitleFont(this.font);
        procSrcTitle.setTitle(UniverLanguage.getString("DBA_EDITPROCPANEL_72"));
        procSrcTitle.setTitleFont(this.font);
        procSrcTitle.setBorder(BorderFactory.createEtchedBorder());
        procInfoPanel.setLayout(informationLayout);

        procNameLabel.setText(UniverLanguage.getString("DBA_EDITPROCPANEL_73"));
        procNameLabel.setFont(this.font);
        schemaNameLabel.setText(UniverLanguage.getString("DBA_EDITPROCPANEL_74"));
        schemaNameLabel.setFont(this.font);
        returnTypeText.setText("");
        returnTypeText.setFont(this.font);
        procParameterLabel.setText(UniverLanguage.getString("DBA_EDITPROCPANEL_76"));
        procParameterLabel.setFont(this.font);
        informationUpPanel.setLayout(informationUpLayout);
        schemaNameText.setText("");
        schemaNameText.setFont(this.font);
        procNameText.setText("");
        procNameText.setFont(this.font);

        tablePanel.setLayout(tableLayout);
        addDropButtonLayout.setAlignment(FlowLayout.LEFT);
        addDropButtonLayout.setHgap(10);
        addDropButtonLayout.setVgap(5);
        dropButton = new JButton(new ImageIcon(ClassLoader.getSystemResource("images/dropcolumn.gif")));

        dropButton.setText("");
        dropButton.setMaximumSize(new Dimension(95, 22));
        dropButton.setMinimumSize(new Dimension(95, 22));
        dropButton.setPreferredSize(new Dimension(95, 22));
        addDropButtonPanel.setLayout(addDropButtonLayout);

        procInfoPanel.setBorder(BorderFactory.createEtchedBorder());
        tablePanel.setBorder(procParmanetTitle);
        informationUpPanel.add(procNameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
        informationUpPanel.add(procNameText, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
                        , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 10), 0, 0));

        informationUpPanel.add(procParameterLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 0), 0, 0));
        informationUpPanel.add(schemaNameText, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
                        , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 10), 0, 0));
        
        // Return type and length rows are shown under the same condition in which Apply emits
        // RETURNS.
        if (LoginConnection.isOldProcedureCompatible() || !isProcdure) {
	        informationUpPanel.add(schemaNameLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
	                        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 10, 0), 0, 0));
	        informationUpPanel.add(returnTypeText, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0
	                        , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 10, 10), 0, 0));
	        informationUpPanel.add(returnTypeLengthLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
	                        , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 10, 0), 0, 0));
	        informationUpPanel.add(returnTypeLengthText, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0
	                        , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 10, 10), 0, 0));
        }

        procInfoPanel.add(tablePanel, BorderLayout.CENTER);
        tablePanel.add(spTable, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
                        , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10), 0, 0));
        procInfoPanel.add(addDropButtonPanel, BorderLayout.SOUTH);
        addDropButtonPanel.add(dropButton, null);
        spTable.getViewport().add(myTable, null);
        procInfoPanel.add(informationUpPanel, BorderLayout.NORTH);
        // The text is set before the listener is attached, so filling in the loaded name does not
        // enable the buttons.
        procNameText.setText(procName);
        procNameText.getDocument().addDocumentListener(new ChangeSqlListener());
        procNameText.setEnabled(true);
        schemaNameText.setText(schemaName);
        // Only the name is editable here; schema, return type and the drop button are disabled.
        schemaNameText.setEnabled(false);
        returnTypeText.setEnabled(false);
        returnTypeText.setText(returnType);
        dropButton.setToolTipText(UniverLanguage.getString("DBA_EDITPROCPANEL_80"));
        dropButton.setPreferredSize(new Dimension(22, 24));
        dropButton.setEnabled(false);


	}

	/**
     * Creates table which shows procedure params
     */
    private void createTable() {
        // Columns are added by hand with auto-creation off, so only model columns 0 to 5 are
        // visible and the SQL column and any later one stay hidden; the table is disabled, making
        // it display-only.
        myTable = new JTable();
        myTable.setShowGrid(true);
        myTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        myTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        myTable.setFont(this.font);
        myTable.getTableHeader().setFont(this.font);
        myTable.setPreferredScrollableViewportSize(new Dimension(500, 70));
        myTable.setAutoCreateColumnsFromModel(false);
        myTable.setBackground(color);
        myTable.setModel(this.procParmTableModel);
        myTable.getTableHeader().setReorderingAllowed(false);

        TableColumn newcol;
        DefaultTableCellRenderer myrender = new DefaultTableCellRenderer();
        // Widths: name and default 80, type 100, precision and scale 50, in/out 90.
        for (int i = 0; i < 6; i++) {
            int width;
            Object combx = null;
            if (i == 0 || i == 4) {
                width = 80;
                newcol = new TableColumn(i, width, myrender, null);
                myTable.addColumn(newcol);
            }
            else if (i == 1) {
                width = 100;
                newcol = new TableColumn(i, width, myrender, null);
                myTable.addColumn(newcol);
            }
            else if (i == 2 || i == 3) {
                width = 50;
                newcol = new TableColumn(i, width, myrender, null);
                myTable.addColumn(newcol);
            }
             else if (i == 5) {
                width = 90;
                newcol = new TableColumn(i, width, myrender, null);
                myTable.addColumn(newcol);
            }

        }
        myTable.setEnabled(false);

    }

	/**
	 * get procdure info node.
	 * @param procNode the parament node select in tree
	 * @return the node contains the procdure info
	 */
	private DefaultMutableTreeNode getProcInfoNode(DefaultMutableTreeNode procNode) {
		// Returns the node itself for FuncInfo, its parent for FuncData, and null for any other
		// user object.
		Object obj = procNode.getUserObject();
		DefaultMutableTreeNode procInfoNode = null;
		if (obj instanceof FuncInfo ) {//选中过程信息结点时，直接取出过程信息
			procInfoNode = procNode;
		}
		else if (obj instanceof FuncData ) {//选中过程名字结点时，取其父结点过程信息结点
			procInfoNode = (DefaultMutableTreeNode) procNode.getParent();
		}
		return procInfoNode;
	}

	/******************* implements KeyListener *************************************/

	/* (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
	 */
	public void keyTyped(KeyEvent e) {

	}

	/* (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
	 */
	public void keyPressed(KeyEvent e) {

	}

	/* (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
	 */
	public void keyReleased(KeyEvent e) {

		// After each key release the whole text is compared with procSrc: a difference enables
		// both buttons and sets sqlDefPaneEdit; a match disables them only if the name is
		// unchanged, otherwise it just clears sqlDefPaneEdit and leaves them on.
		if (e.getSource() == sqlDefPane){
			if (!sqlDefPane.getText().equals(procSrc)){
				okButton.setEnabled(true);
				nativeButton.setEnabled(true);
				sqlDefPaneEdit = true;
			}else{
				if(!proNameEdit){
					okButton.setEnabled(false);
					nativeButton.setEnabled(false);
				}else{
					sqlDefPaneEdit = false;
				}
			}
		}
	}
	/**
	 * initialize pannel to original status
	 *
	 */
	private void initToNative(){
		// Only the source editor is restored; the name field and the two edit flags are left as
		// they are.
		sqlDefPane.setText(procSrc);
		okButton.setEnabled(false);
		nativeButton.setEnabled(false);
	}
	/**
	 * Mirrors keyReleased for the name field: all three callbacks run the same check, so any
	 * insert, removal or attribute change re-evaluates whether the name differs from procName.
	 */
	private  class ChangeSqlListener implements DocumentListener {

		public void insertUpdate(DocumentEvent e) {

			// A differing name enables both buttons and sets proNameEdit; a matching name disables
			// them only if the source is unedited, otherwise it only clears proNameEdit.
			if(!procNameText.getText().equals(procName)){
				okButton.setEnabled(true);
				nativeButton.setEnabled(true);
				proNameEdit = true;
			}else{
				if(!sqlDefPaneEdit){
					okButton.setEnabled(false);
					nativeButton.setEnabled(false);
				}else{
					proNameEdit = false;
				}
			}
		}

		public void removeUpdate(DocumentEvent e) {

			if(!procNameText.getText().equals(procName)){
				okButton.setEnabled(true);
				nativeButton.setEnabled(true);
				proNameEdit = true;
			}else{
				if(!sqlDefPaneEdit){
					okButton.setEnabled(false);
					nativeButton.setEnabled(false);
				}else{
					proNameEdit = false;
				}
			}
		}

		public void changedUpdate(DocumentEvent e) {
			if(!procNameText.getText().equals(procName)){
				okButton.setEnabled(true);
				nativeButton.setEnabled(true);
				proNameEdit = true;
			}else{
				if(!sqlDefPaneEdit){
					okButton.setEnabled(false);
					nativeButton.setEnabled(false);
				}else{
					proNameEdit = false;
				}
			}
		}
	}

}

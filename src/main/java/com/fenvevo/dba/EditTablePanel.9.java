package com.fenvevo.dba;
import com.fenvevo.anywhere.LoginConnection;
import com.fenvevo.anywhere.UniverStringUtil;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.anywhere.ui.SQLSyntaxTextArea;
import com.fenvevo.dba.util.CheckEditTableModel;
import com.fenvevo.dba.util.ColumnEditTableModel;
import com.fenvevo.dba.util.DBAGlobal;
import com.fenvevo.dba.util.HashPartitionEditTableModel;
import com.fenvevo.dba.util.IntervalPartitioningUtil;
import com.fenvevo.dba.util.ListPartitionEditTableModel;
import com.fenvevo.dba.util.OscarTextField;
import com.fenvevo.dba.util.ParallelPartitionEditTableModel;
import com.fenvevo.dba.util.RangePartitionEditTableModel;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

// 编辑表的面板
public class EditTablePanel extends JPanel implements ActionListener, ItemListener {
	private JComboBox comboBox;
	private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
	private ArrayList removedColumns = new ArrayList<>();
	private ArrayList removedPartitions = new ArrayList<>();
	// 表所在模式名
	private String schemaName;
	// 表名称
	private String tableName;
	
	//新表名称
	private String newTableName;
	// 表所有者
	private String tableOwner;
	// 表类型
	private String tableType;
	// 描述
	private String comment;
	// 大小增长比例
	private int next;
	// 增长比例单位
	private String nextUnit;
	// 最大
	private int max;
	// 最大大小单位
	private String maxUnit;
	/** 压缩级别 */
	private int compress;
	/** 数据压缩包数 */
	private int packet;
	// 校验
	private Vector checkVector;
	public ColumnEditTableModel columnEditTableModel;
	public CheckEditTableModel checkEditTableModel;
	public ParallelPartitionEditTableModel parallelPartitionEditTableModel;
	public RangePartitionEditTableModel rangePartitionEditTableModel;
	public ListPartitionEditTableModel listPartitionEditTableModel;
	public HashPartitionEditTableModel hashPartitionEditTableModel;
	private OscarTextField tableNameText;
	private JComboBox tableOwnerBox;
	private JTextArea description;
	private JTextField nextText;
	private JTextField maxText;
	private JComboBox nextBox;
	private JComboBox maxBox;
	private JTextField compressText;
	private JTextField packetText;
	private JCheckBox security;
	private JRadioButton unlimitSizeBtn;
	private JRadioButton limitSizeBtn;
	private SQLSyntaxTextArea sqlDefPane;
	private JButton okButton;
	private JButton nativeButton;
	private JButton checkOkButton;
	private JButton stroOkButton;
	private JButton checkNativeButton;
	private JButton stroNativeButton;
	Boolean[] flage;
	protected JTextField intervalText;
	private String interval;
	protected JComboBox intervalType;
	private int intervalTypeIndex;
	private boolean uiLoadOk;
	private boolean checkLoadFlag;
	private boolean strokLoadFlag;

	// 获取存储参数编辑框的SQL子句
	public String getStroSQLClause() {

		// 初始化SQL子句
		String sql = "";
		String dbStroEncryption = " rebuild encrypt";

		// 获取模式名和表名
		String dbModelName = UniverStringUtil.toDBString(schemaName);
		String dbTableName = UniverStringUtil.toDBString(tableName);

		String tableNameStr = dbModelName + "." + dbTableName;

		String strClause = "";

		// 处理加密相关的SQL子句
		if (security.isSelected()) {
			if (! "".equals((String) comboBox.getSelectedItem())
					&& null != (String) comboBox
							.getSelectedItem()
					&& ! "encrypt".equals((String) comboBox
							.getSelectedItem())) {
				dbStroEncryption += " using " + "'"
						+ (String) comboBox
								.getSelectedItem() + "'";
			}
			strClause = dbStroEncryption;
		}

		// 处理扩展相关的SQL子句
		if (!nextText.getText().equals(Integer.toString(next))
				|| ! nextBox.getSelectedItem().equals(nextUnit)) {
			if (!"".equals(nextText.getText())) {
				if (Integer.parseInt(nextText.getText())>0) {
					strClause += " NEXT " + nextText.getText()
							+ nextBox.getSelectedItem().toString()
									.substring(0, 1);
				}
			}

		}
		
		if(unlimitSizeBtn.isSelected()) {
			if (max != 0) {
				strClause += " MAXSIZE " + "UNLIMITED ";
			}
		}
		
		if(limitSizeBtn.isSelected()) {
			if (!maxText.getText().equals(Integer.toString(max))
					|| max == 0 || ! maxBox.getSelectedItem()
					.equals(maxUnit)) {
				if (!"".equals(maxText.getText())) {
					if (Integer.parseInt(maxText.getText())>0) {
						strClause += " MAXSIZE " + maxText.getText()
								+ maxBox.getSelectedItem().toString()
										.substring(0, 1);
					}	
				}
			}
		}


		// 如果有SQL子句，添加到SQL字符串中
		if (! "".equals(strClause)) {
			if (! "".equals(sql)) {
				sql += "\n";
			}
			sql += "ALTER TABLE " + tableNameStr + strClause + ";";
		}

		// 根据SQL字符串的空或非空状态，设置按钮的可用性
		if (null != stroOkButton) {
			if ("".equals(sql)) {
				stroOkButton.setEnabled(false);
				stroNativeButton.setEnabled(false);
			} else {
				stroOkButton.setEnabled(true);
				stroNativeButton.setEnabled(true);
			}
		}
		
		//是否是融合版
        if (LoginConnection.isMergeKstore()) {
        	//压缩级别
            String compressClause = "";
            if (! "".equals(compressText.getText())
                    && ! compressText.getText().equals(Integer.toString(compress))
                    && Integer.parseInt(compressText.getText())>=0) {
            	compressClause += " COMPRESS " + compressText.getText();
            }
            if (! "".equals(compressClause)) {
                if (! "".equals(sql)) {
                    sql += "\n";
                }
                sql += "ALTER TABLE " + tableNameStr + compressClause + ";";
            }

            String packetClause = "";
            if (! "".equals(packetText.getText())
                    && ! packetText.getText().equals(Integer.toString(packet))
                    && Integer.parseInt(packetText.getText())>0) {
            	packetClause += " PACKET " + packetText.getText();
            }
            if (! "".equals(packetClause)) {
                if (! "".equals(sql)) {
                    sql += "\n";
                }
                sql += "ALTER TABLE " + tableNameStr + packetClause + ";";
            }
        }
		
		return sql;
	}
	
	// 获取校验约束编辑框的SQL子句
	public String getCheckSQLClause() {

		// 初始化SQL子句
		String sql = "";

		

		// 获取模式名和表名
		String dbModelName = UniverStringUtil.toDBString(schemaName);
		String dbTableName = UniverStringUtil.toDBString(tableName);

		String tableNameStr = dbModelName + "." + dbTableName;

		// 处理约束表模型中的每一行
		

		for (int i = 0; i < checkEditTableModel.getRowCount() - 1; i++) {
			String constraintName;
			String checkSql;
			if(!"".equals(checkEditTableModel.getValueAt(i, 12))) {
				checkSql = checkEditTableModel.getValueAt(i, 11)
						.toString();
				if (!"".equals(checkSql)) {
					if("FOREIGN".equals(checkEditTableModel.getValueAt(i, 1))) {
						if (!"".equals(sql.trim())) {
							sql += "\n";
						}
						sql += checkSql;
					}else if ("CHECK".equals(checkEditTableModel.getValueAt(i, 1))) {
						constraintName = UniverStringUtil
								.toDBString(checkEditTableModel.getValueAt(i, 0)
										.toString());
						if (!"".equals(sql.trim())) {
							sql += "\n";
						}
						sql += "ALTER TABLE " + tableNameStr
								+ " DROP CONSTRAINT " + constraintName + ";" + "\n"
								+ "ALTER TABLE " + tableNameStr + " ADD " + checkSql
								+ ";";
						
					} else if ("PRIMARY".equals(checkEditTableModel.getValueAt(i, 1))) {
						constraintName = UniverStringUtil
								.toDBString(checkEditTableModel.getValueAt(i, 0)
										.toString());
						if (!"".equals(sql.trim())) {
							sql += "\n";
						}
						if(! "".equals(constraintName.trim())) {
							sql += "ALTER TABLE " + tableNameStr
									+ " DROP CONSTRAINT " + constraintName + ";" + "\n"
									+ "ALTER TABLE " + tableNameStr + " ADD " + checkSql
									+ ";";
						}
						
					}
				}
				//状态
				boolean state = (Boolean) ((Vector) checkVector.get(i)).get(16);
				if (!"".equals(sql.trim())) {
					sql += "\n";
				}
				if(flage[i] != state){
					if(!state) {
						sql += "ALTER TABLE "+ tableNameStr +" DISABLE CONSTRAINT "+ checkEditTableModel.getValueAt(i, 12).toString() + ";";
					} else {
						sql += "ALTER TABLE "+ tableNameStr +" ENABLE CONSTRAINT "+ checkEditTableModel.getValueAt(i, 12).toString() + ";";
					}
				}
				
			} else{
				boolean state = (Boolean) ((Vector) checkVector.get(i)).get(16);
				String stateMent = "ENABLE";
				if(!state) {
					stateMent = "DISABLE";
				}
				if (!"".equals(sql.trim())) {
					sql += "\n";
				}
				sql += "ALTER TABLE "+ tableNameStr +" ADD " + checkEditTableModel.getValueAt(i, 11).toString() + " " + stateMent + " validate;";
				
			
			}
		}

		if (null != checkOkButton) {
			if ("".equals(sql)) {
				checkOkButton.setEnabled(false);
				checkNativeButton.setEnabled(false);
			} else {
				checkOkButton.setEnabled(true);
				checkNativeButton.setEnabled(true);
			}
		}

		return sql;
	}
	
	/**
	 * 获取编辑框输入的sql子句
	 */
	public String getSQLClause() {
		String sql = "";
		String columnSql; // 列的修改语句

		// 获取模式名和表名
		String dbModelName = UniverStringUtil.toDBString(schemaName);
		String dbTableName = UniverStringUtil.toDBString(tableName);
		String tableNameStr = dbModelName + "." + dbTableName;

		// 首先删除被删除的列
		for (int i = 0; i < removedColumns.size(); i++) {
			String removedColumn = removedColumns.get(i).toString();
			if (! "".equals(removedColumn)) {
				if (! "".equals(sql)) {
					sql += "\n";
				}
				sql += "ALTER TABLE " + tableNameStr + removedColumn + ";";
			}
		}

		// 处理列的修改
		for (int i = 0; i < columnEditTableModel.getRowCount() - 1; i++) {
			if (!"".equals(columnEditTableModel.getValueAt(i, 6))) {
				columnSql = columnEditTableModel.getValueAt(i, 9).toString();
				if (! "".equals(columnSql)) {
					if (! "".equals(sql)) {
						sql += "\n";
					}
					sql += "ALTER TABLE " + tableNameStr + columnSql + ";";
				}
				columnSql = columnEditTableModel.getValueAt(i, 15).toString();
				if (! "".equals(columnSql)) {
					if (! "".equals(sql)) {
						sql += "\n";
					}
					sql += "ALTER TABLE " + tableNameStr + "" + columnSql + ";";
				}

				// 列注释有变化时生成注释语句
				String remComment = columnEditTableModel.getValueAt(i, 16).toString();
				String curComment = columnEditTableModel.getValueAt(i, 17).toString();
				if (! "".equals(sql)) {
					sql += "\n";
				}
				if (!curComment.equals(remComment)) {
					if ("".equals(remComment)) {
						sql += "COMMENT ON COLUMN " + tableNameStr + "."
								+ columnEditTableModel.getValueAt(i, 0) + " IS NULL;";
					} else {
						sql += "COMMENT ON COLUMN " + tableNameStr + "."
								+ columnEditTableModel.getValueAt(i, 0) + " IS '"
								+ remComment + "';";
					}
				}

				columnSql = columnEditTableModel.getValueAt(i, 10)
						.toString();
				if (!"".equals(columnSql)) {
					if (! "".equals(sql)) {
						sql += "\n";
					}
					sql += "ALTER TABLE " + tableNameStr + columnSql + ";";
				}

				columnSql = columnEditTableModel.getValueAt(i, 11)
						.toString();
				if (!"".equals(columnSql)) {
					if (! "".equals(sql)) {
						sql += "\n";
					}
					sql += "ALTER TABLE " + tableNameStr + columnSql + ";";
				}
			
				// 自增列
				columnSql = columnEditTableModel.getValueAt(i, 20)
						.toString();
				if (!"".equals(columnSql)) {
					if (! "".equals(sql)) {
						sql += "\n";
					}
					sql += "ALTER TABLE " + tableNameStr + columnSql + ";";
				}
			} else {
				columnSql = columnEditTableModel.getValueAt(i, 9).toString();
				if (! "".equals(columnSql)) {
					if (! "".equals(sql)) {
						sql += "\n";
					}
					sql += "ALTER TABLE " + tableNameStr + columnSql + ";";
					
				
					
					String identity = " AUTO_INCREMENT ";
					if(columnEditTableModel.getValueAt(i, 20).toString().contains(identity)) {
						sql += "ALTER TABLE " + tableNameStr + columnSql + identity + ";";
					}
					
					
					String comment = "";
					if(columnEditTableModel.getValueAt(i, 16) != null) {
						comment = columnEditTableModel.getValueAt(i, 16) .toString() ;
					}
					
					sql += "\n";
					if (! "".equals(comment)) {
						sql += "COMMENT ON COLUMN " 
								+ tableNameStr
								+ ".\"" + columnEditTableModel.getValueAt(i, 0) 
								+ "\" IS '" 
								+ comment
								+ "';";
					}
				}
			}
		}

		// 处理间隔的修改
		columnSql = "";
		if (!intervalText.getText().equals(interval) || intervalType.getSelectedIndex() != intervalTypeIndex) {
			
				if(Integer.parseInt(intervalText.getText())>0) {
					if(parallelPartitionEditTableModel.getValueAt(0, 1).toString().equalsIgnoreCase("TIMESTAMP") 
						|| parallelPartitionEditTableModel.getValueAt(0, 1).toString().equalsIgnoreCase("DATE") 
						|| parallelPartitionEditTableModel.getValueAt(0, 1).toString().equalsIgnoreCase("TIME")) {
						columnSql += " SET INTERVAL (interval '" + intervalText.getText()
							+ "' " + DBAGlobal.INTERVAL_ITEM[intervalType.getSelectedIndex()] + ") ";
					} else {
						columnSql += " SET INTERVAL (" + intervalText.getText()
								+ ") ";
					}
				}
			

		}
		if (! "".equals(columnSql)) {
			if (! "".equals(sql)) {
				sql += "\n";
			}
			sql += "ALTER TABLE " + tableNameStr + columnSql + ";";
		}

		// 处理删除的分区
		if (removedPartitions.size() != 0) {
			for (int i = 0; i < removedPartitions.size(); i++) {
				if (! "".equals(sql)) {
					sql += "\n";
				}
				sql += "ALTER TABLE " + tableNameStr + removedPartitions.get(i).toString();
			}

		}

		// 处理不同表类型的分区修改
		if ("RANGE".equals(tableType)) {
			for (int i = 0; i < rangePartitionEditTableModel.getRowCount(); i++) {
				String temp = (String) rangePartitionEditTableModel.getValueAt(i, 9);
				if (null == temp || temp.length() <= 0) {
					continue;
				}
				if (! "".equals(sql)) {
					sql += "\n";
				}
				sql += "ALTER TABLE " + tableNameStr
						+ rangePartitionEditTableModel.getValueAt(i, 9) + ";";
			}
		} else if ("LIST".equals(tableType)) {
			for (int i = 0; i < listPartitionEditTableModel.getRowCount(); i++) {
				String temp = (String) listPartitionEditTableModel.getValueAt(i, 9);
				if (null == temp || temp.length() <= 0) {
					continue;
				}
				if (! "".equals(sql)) {
					sql += "\n";
				}
				sql += "ALTER TABLE " + tableNameStr
						+ listPartitionEditTableModel.getValueAt(i, 9) + ";";
			}
		} else if (tableType.endsWith("HASH")) {
			for (int i = 0; i < hashPartitionEditTableModel.getRowCount(); i++) {
				if (! "".equals(hashPartitionEditTableModel.getValueAt(i, 8))) {
					if (! "".equals(sql)) {
						sql += "\n";
					}
					sql += "ALTER TABLE " + tableNameStr
							+ hashPartitionEditTableModel.getValueAt(i, 8) + ";";
				}
			}
		}

		// 检查修改了owner没
		String newOwner = tableOwnerBox.getSelectedItem().toString();
		if (!newOwner.equals(tableOwner)) {
			if (! "".equals(sql)) {
				sql += "\n";
			}
			sql += "ALTER TABLE " + tableNameStr + " OWNER TO "
					+ UniverStringUtil.toDBString(newOwner) + ";";
		}

		// 检查是否修改了tableName
		if (! tableNameText.getText().equals(tableName)) {
			if (systemInfo.isSensitive()) {
				newTableName = tableNameText.getText().trim();
			} else {
				newTableName = tableNameText.getText().trim().toUpperCase();
			}

			if (! newTableName.equals(tableName.trim())) {
				if (! "".equals(sql)) {
					sql += "\n";
				}
				sql += "ALTER TABLE " + tableNameStr + " RENAME TO "
						+ UniverStringUtil.toDBString(newTableName)
						+ ";";
			}
		} else {
			newTableName = tableName;
		}

		// 检查是否修改了表的描述信息
		if (! description.getText().equals(comment)) {
			if (! "".equals(sql)) {
				sql += "\n";
			}
			if ("".equals(description.getText())) {
				sql += "COMMENT ON TABLE " + schemaName + "."
						+ tableNameText.getText() + " IS NULL;";
			} else {
				// 单引号需转义
				sql += "COMMENT ON TABLE " + schemaName + "."
						+ tableNameText.getText() + " IS " + "'"
						+ description.getText().replace("'", "''") + "' ;";
			}
		}

		//设置按钮是否可用
		if ("".equals(sql)) {
			okButton.setEnabled(false);
			nativeButton.setEnabled(false);
		} else {
			okButton.setEnabled(true);
			nativeButton.setEnabled(true);
		}
		
		//去除空行
		String reSql = "";
		String[] strArr = sql.split("\n");
		for(int i=0,len=strArr.length;i<len;i++) {
			if("".equals(strArr[i])) {
				continue;
			}
			reSql += strArr[i] + "\n";
		}

		// 设置sql语句
		sqlDefPane.setText(reSql);
		return reSql;
	}
	
	
	//PartitionTableModel中，获取的分区形式为（1,2,3,4）,其中1 表示“RANGE”，2表示“LIST” , 3表示“HASH”, 4表示“INTERVAL”
	private String getPartitionType(String partitiontype) {
		String type = "";
		
		if(partitiontype == null || "".equals(partitiontype.trim())) {
			return type;
		}
		if("1".equals(partitiontype)) {
			type = "RANGE";
		} else if("2".equals(partitiontype)) {
			type = "LIST";
		} else if("3".equals(partitiontype)) {
			type = "HASH";
		} else if ("4".equals(partitiontype)) {
			type = "INTERVAL";
		}
		return type;
	}
	
	/**
	 * 获取间隔值
	 */
	private String getInterval(String val){
		String inVal = "";
		try{
			Integer.valueOf(val);
			inVal = val;
			intervalTypeIndex = 6;
		}catch(NumberFormatException e){
			
			if(val.startsWith("NUMTO")){
				inVal = analyzingIntervalFun(val);
			}else{
				String[] tmpVal = val.split("::");
				if(tmpVal[1].endsWith("month")){
					
					inVal = IntervalPartitioningUtil.getMonth((tmpVal[0].substring(2, tmpVal[0].length()-1)));
					intervalTypeIndex = 1;
				}else{
					inVal = IntervalPartitioningUtil.getSecond((tmpVal[0].substring(2, tmpVal[0].length()-1)));
					intervalTypeIndex = 5;
				}
				
			}
			
			
		}
		
		
		return inVal;
	}
	
	private String analyzingIntervalFun(String intervalfun){
		intervalfun = intervalfun.substring(intervalfun.indexOf("(") + 1, intervalfun.length() - 1).replace("::TEXT", "").replace("'", "");
		String[] str = intervalfun.split(",");
		if(str.length < 2){
			return "";
		}else{
			String inVal = str[0].trim();
			String type = str[1].trim();
			
			if("YEAR".equalsIgnoreCase(type)){
				intervalTypeIndex = 0;
			}else if ("MONTH".equalsIgnoreCase(type)){
				intervalTypeIndex = 1;
			}else if("DAY".equalsIgnoreCase(type)){
				intervalTypeIndex = 2;
			}else if("HOUR".equalsIgnoreCase(type)){
				intervalTypeIndex = 3;
			}else if("MINUTE".equalsIgnoreCase(type)){
				intervalTypeIndex = 4;
			}else if("SECOND".equalsIgnoreCase(type)){
				intervalTypeIndex = 5;
			}
			
			return inVal;

		}
	}

	// 处理SQL子句的改变
	private class ChangeSqlListener implements DocumentListener {
		public void insertUpdate(DocumentEvent e) {
			// 当界面控件初始化加载数据时，不会执行此函数
			if (uiLoadOk) {
				getSQLClause();
			}

			if (strokLoadFlag) {
				getStroSQLClause();
			}

			if (checkLoadFlag) {
				getCheckSQLClause();
			}
		}

		 
		public void removeUpdate(DocumentEvent e) {
			// 当界面控件初始化加载数据时，不会执行此函数
			if (uiLoadOk) {
				getSQLClause();
			}

			if (strokLoadFlag) {
				getStroSQLClause();
			}

			if (checkLoadFlag) {
				getCheckSQLClause();
			}
		}

		 
		public void changedUpdate(DocumentEvent e) {
		}
	}
	
}

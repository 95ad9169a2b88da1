package com.fenvevo.dba.util;

import com.fenvevo.anywhere.ErrorDialog;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverStringUtil;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.DBAMainFrame;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * ProcParmTableModel.java<br>
 * Provides table models for oscar procedure parameters.
 */
public class ProcParmTableModel extends AbstractTableModel {
    private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
    private static UniverLanguage ul = systemInfo.getUL();

	/**
	 * Vector of Vectors.  Contains values of table.  The order is important - values for the first 
	 * column will precede those of the second column etc.
	 */
	protected Vector dataVector;

	/**
	 * Vector of Objects.  Contains the names of the columns.
	 */
	protected Vector columnIdentifiers;
	
	private DBAMainFrame frame = null;


	/**
	 * Constructor:  ProcParmTableModel.
	 */
	public ProcParmTableModel(DBAMainFrame frame) {
		this(frame, 0, 0);
	}

	/**
	 * Constructor:  ProcParmTableModel.
	 */
	public ProcParmTableModel(DBAMainFrame frame, int numRows, int numColumns) {
		this(frame, newVector(numColumns), numRows);
	}

	/**
	 * Constructor:  ProcParmTableModel.
	 */
	public ProcParmTableModel(DBAMainFrame frame, Object[] columnNames, int numRows) {
		this(frame, convertToVector(columnNames), numRows);
	}

	/**
	 * Constructor:  ProcParmTableModel.
	 */
	public ProcParmTableModel(DBAMainFrame frame, Vector columnNames, int numRows) {
		setDataVector(newVector(numRows), columnNames);
		this.frame = frame;
	}

	/**
	 * Constructor:  ProcParmTableModel.
	 */
	public ProcParmTableModel(DBAMainFrame frame, Vector data, Vector columnNames) {
		setDataVector(data, columnNames);
		this.frame = frame;
	}

	/**
	 * Constructor:  ProcParmTableModel.
	 */
	public ProcParmTableModel(DBAMainFrame frame, Object[][] data, Object[] columnNames) {
		setDataVector(data, columnNames);
		this.frame = frame;
	}
	/**
	 * Returns a vector of the given size filled with null elements.
	 *
	 * @param  size  The size of the new vector
	 * @return The new vector
	 */
	private static Vector newVector(int size) {
		Vector newVector = new Vector(size);
		// setSize fills the vector with nulls; capacity alone would leave size 0 and make
		// elementAt fail.
		newVector.setSize(size);
		return newVector;
	}

	/**
	 * Replaces the current dataVector instance variable with the new Vector of rows, newData.  Each row is represented in newData as a Vector of Objects.
	 * Individual Vector items correspond to individual cells in the table.
	 *
	 * @param  newData  The new value for the dataVector instance variable.
	 * @param  columnNames  The names of the columns for the chart table.
	 */
	public void setDataVector(Vector newData, Vector columnNames) {
		dataVector = nonNullVector(newData);
		columnIdentifiers = nonNullVector(columnNames);
		// Pads or truncates every row to the column count and replaces null rows with empty ones,
		// so getValueAt can index any column.
		justifyRows(0, getRowCount());
		fireTableStructureChanged();
	}

	/*
	 * Ensures that all the rows in the model are the
	 * correct size.  Truncates the row if it larger than the number
	 * of columns and adds null elements to the end of the row
	 * if it is smaller.
	 */
	private void justifyRows(int from, int to) {
		// Set the number of rows for the case when getRowCount
		// is overridden.
		dataVector.setSize(getRowCount());

		for (int i = from; i < to; i++) {
			if (dataVector.elementAt(i) == null) {
				dataVector.setElementAt(new Vector(), i);
			}
			((Vector)dataVector.elementAt(i)).setSize(getColumnCount());
		}
	}

	/**
	 * Replaces the rows and the column identifiers.  The listeners are notified of change (fireTableStructureChanged()).
	 *
	 * @param  newData  The new rows for the chart table.
	 * @param  columnNames  The new column identifiers for the chart table.
	 */
	public void setDataVector(Object[][] newData, Object[] columnNames) {
		setDataVector(convertToVector(newData), convertToVector(columnNames));
	}

	/**
	 * Returns the number of rows in this data table.
	 * 
	 * @return  number of highwater rows in table
	 */
	public int getRowCount() {
		return dataVector.size();
	}

	/**
	 * Returns the number of columns in this data table.
	 * 
	 * @return  number of highwater columns in table
	 */
	public int getColumnCount() {
		return columnIdentifiers.size();
	}

	/**
	 * Returns the name to display at the top of each column.
	 * 
	 * @param  column  The column index.
	 * @return  A string containing the column name
	 */
	public String getColumnName(int column) {
		Object id = null;
		// This test is to cover the case when
		// getColumnCount has been subclassed by mistake ...
		if (column < columnIdentifiers.size()) {
			id = columnIdentifiers.elementAt(column);
		}
		// Falls back to AbstractTableModel's letter names ("A", "B", ...) when no identifier is
		// set.
		return (id == null) ? super.getColumnName(column) : id.toString();
	}

	/**
	 * Returns the type of the column values.
	 * 
	 * @param  columnIndex  The column index.
	 * @return  The class associated with these values.
	 */
	public Class getColumnClass(int columnIndex) {
		// Reads row 0 to decide the class, so at least one row must exist; an empty cell reports
		// String.
		if (getValueAt(0, columnIndex) == null) return new String().getClass();
		return getValueAt(0, columnIndex).getClass();
	}

	/**
	 * Returns true if the cell at row and column is editable.
	 * 
	 * @param  row  The row index of the cell
	 * @param  column The column index of the cell
	 * @return  true if cell is editable
	 */
	public boolean isCellEditable(int row, int column) {
		// Column 0 is always editable. A row with a blank name is locked, and length and scale
		// open only for types that take them.
		if (column == 0) return true;//第一列总是可以编辑
		if (this.getValueAt(row, 0).toString().trim().equals(""))//如果第一列为空 则整行不可编辑
			return false;
		//精度的是否可编辑
		if (column == 3) {
			String type = String.valueOf(this.getValueAt(row, 1)).toUpperCase();
			if (type.equals("NUMERIC") || type.equals("DECIMAL") || type.equals("INTERVAL DAY TO SECOND"))
				return true;
			else
				return false;
		}//长度列是否可编辑
		else if (column == 2) {
			String type = String.valueOf(this.getValueAt(row, 1)).toUpperCase();
			if (type.equals("NUMERIC")
				|| type.equals("DECIMAL")
				|| type.equals("CHAR")
				|| type.equals("VARCHAR")
				|| type.equals("FLOAT")
				|| type.equals("BINARY")
				|| type.equals("VARBINARY")
				|| type.equals("BIT")
				|| type.startsWith("TIME")
				|| type.equals("INTERVAL YEAR TO MONTH") || type.equals("INTERVAL DAY TO SECOND"))
				return true;
			else
				return false;
		} else
			return true;
	}

	/**
	 * Sets the value in the cell at column and row to aValue.
	 * 
	 * @param  aValue  The new value.
	 * @param  row  row index of cell
	 * @param  column column index of cell
	 * @see #getValueAt
	 */
	public void setValueAt(Object aValue, int row, int column) {
		// 当输入的值为 null 是返回
		if (aValue == null)
			return;
		if (column > 0) {
			// While a row has no name, edits to its other columns are dropped. This matches
			// isCellEditable, which locks such rows.
			if (this.getValueAt(row, 0).equals("")) {
				return;
			}
		}

		//指定行 指定列的要输入的值和原来值相同是返回
		if (this.getValueAt(row, column).equals(aValue))
			return;
		
		if (column == 0) {
			//指定行 第一列的原值和要输入的值(去掉空格后)相同是返回
			if (this.getValueAt(row, 0).toString().equals(aValue.toString().trim()))
				return;
			//指定行 第一列不是原来值 同时要输入的值为“” 那看是不是最后一行 是最后一行返回
			if (aValue.toString().trim().equals("")) {
				// Blanking the name of the trailing row is ignored silently. Blanking any other
				// row shows an error and keeps the old name.
				if (row == this.getRowCount() - 1)//如果是最后一行 (那么是空的就不用报错直接返回)
					{
					return;
				} else {
					new ErrorDialog(frame, UniverLanguage.getString("DBA_PROCPARMTABLEMODEL_15"),
                            UniverLanguage.getString("ERROR"),
                            0)
							.showDialog();
					return;
				}
			} else {//不是空的 大小写按系统设置判断是否同名 如果插入的和有的一样也不行 
				// Stops before the last row, so the trailing blank row is never compared; the
				// edited row itself is also skipped. Case sensitivity follows the system setting.
				for (int i = 0; i < this.getRowCount() - 1; i++) {
					if (i != row)
						if (systemInfo.isSensitive()) {
							if (this.getValueAt(i, 0).toString().equals(aValue.toString().trim())) {
							    new ErrorDialog(frame, UniverLanguage.getString("DBA_PROCPARMTABLEMODEL_17"),
                                        UniverLanguage.getString("ERROR"),
                                        0)
										.showDialog();
								return;
							}
						} else if (
							this.getValueAt(i, 0).toString().equalsIgnoreCase(aValue.toString().trim())) {
						    new ErrorDialog(frame, UniverLanguage.getString("DBA_PROCPARMTABLEMODEL_17"),
                                    UniverLanguage.getString("ERROR"),
                                    0)
									.showDialog();
							return;
						}
				}
				//在最后一行输入了名称 追加一个新的空行 并给当前行设置默认值
				if (row == this.getRowCount() - 1)
                    if (!aValue.toString().trim().equals(""))
                    {
                        // Typing a name into the last row appends a fresh blank row, so the table
                        // always ends in one empty row for the next parameter. The current row
                        // then gets VARCHAR(10) in mode IN. The name itself is stored further
                        // down, after these defaults.
                        this.addRow(new Object[] { "", "", "", "", "", "", "" });
                        Vector dataVector = (Vector)(this.dataVector.elementAt(row));
                        dataVector.setElementAt(new String("VARCHAR"), 1);
                        dataVector.setElementAt(new String("10"), 2);
                        dataVector.setElementAt(new String(""), 3);
                        dataVector.setElementAt(new String("IN"), 5);
                        this.fireTableCellUpdated(row, 1);
                        this.fireTableCellUpdated(row, 2);
                        this.fireTableCellUpdated(row, 3);
                        this.fireTableCellUpdated(row, 5);
                    }
			}
		}

		Vector dataVector = (Vector) this.dataVector.elementAt(row);

		// Changing the type overwrites length and scale with that type's defaults, even if the
		// user had set them. For example, DECIMAL gives 10 and 0, and INTERVAL DAY TO SECOND gives
		// 2 and 6. The default value in column 4 is then rechecked against the new type.
		if (column == 1) {
			String type = aValue.toString();
			if (type.equals("NUMERIC") || type.equals("DECIMAL")) {
				dataVector.setElementAt(new String("10"), 2);
				dataVector.setElementAt(new String("0"), 3);
			} else if (type.equals("CHAR") || type.equals("VARCHAR")) {
				dataVector.setElementAt(new String("10"), 2);
				dataVector.setElementAt(new String(""), 3);
			} else if (type.equals("BINARY") || type.equals("VARBINARY")) {
				dataVector.setElementAt(new String("8"), 2);
				dataVector.setElementAt(new String(""), 3);
			} else if (type.equals("BIT")) {
				dataVector.setElementAt(new String("32"), 2);
				dataVector.setElementAt(new String(""), 3);
			} else if (type.equals("INTERVAL YEAR TO MONTH")) {
				dataVector.setElementAt(new String("2"), 2);
				dataVector.setElementAt(new String(""), 3);
			} else if (type.equals("INTERVAL DAY TO SECOND")) {
				dataVector.setElementAt(new String("2"), 2);
				dataVector.setElementAt(new String("6"), 3);
			} else {
				dataVector.setElementAt(new String(""), 2);
				dataVector.setElementAt(new String(""), 3);
			}
			this.fireTableCellUpdated(row, 2);
			this.fireTableCellUpdated(row, 3);

			// Matches by substring, so every type name containing "INT" except exactly "INTERNAL"
			// is treated as integral. The default value is cleared if it does not parse as a Long.
			if (type.indexOf("INT") != -1 && !type.equals("INTERNAL")) { //是整型
				try {
					Long.valueOf(this.getValueAt(row, 4).toString());
				} catch (Exception e) {
					dataVector.setElementAt(new String(""), 4);
					this.fireTableCellUpdated(row, 4);
					UniverOptionPane.printDebugMessage(e);
				}
			} else if (type.equals("FLOAT") || type.equals("REAL")) { //是浮点型
				try {
					Float.valueOf(this.getValueAt(row, 4).toString());
				} catch (Exception e) {
					dataVector.setElementAt(new String(""), 4);
					this.fireTableCellUpdated(row, 4);
					UniverOptionPane.printDebugMessage(e);
				}
			} else if (type.equals("NUMERIC") || type.equals("DECIMAL")) { //是数字
				// A blank default passes isValidDecimal, so an empty default survives a switch to
				// NUMERIC or DECIMAL.
				if (!isValidDecimal(this.getValueAt(row, 4).toString())) {
					dataVector.setElementAt(new String(""), 4);
					this.fireTableCellUpdated(row, 4);
				}

			} else if (type.equals("BOOL")) { //是布尔型
				try {
					Boolean.valueOf(this.getValueAt(row, 4).toString());
				} catch (Exception e) {
					dataVector.setElementAt(new String(""), 4);
					this.fireTableCellUpdated(row, 4);
					UniverOptionPane.printDebugMessage(e);
				}
			} else if (type.equals("DATE")) { //是日期型
				try {
					Date.valueOf(this.getValueAt(row, 4).toString());
				} catch (Exception e) {
					dataVector.setElementAt(new String(""), 4);
					this.fireTableCellUpdated(row, 4);
					UniverOptionPane.printDebugMessage(e);
				}
			} else if (type.equals("TIME")) { //是时间型
				try {
					Time.valueOf(this.getValueAt(row, 4).toString());
				} catch (Exception e) {
					dataVector.setElementAt(new String(""), 4);
					this.fireTableCellUpdated(row, 4);
					UniverOptionPane.printDebugMessage(e);
				}
			} else if (type.equals("TIMESTAMP")) { //是时间型
				try {
					Timestamp.valueOf(this.getValueAt(row, 4).toString());
				} catch (Exception e) {
					dataVector.setElementAt(new String(""), 4);
					this.fireTableCellUpdated(row, 4);
					UniverOptionPane.printDebugMessage(e);
				}
			}
			//暂时不鸟它 TEXT CLOB BLOB 和 图形类
		}
		// Length rules: a blank length is refused for BINARY/VARBINARY, and for NUMERIC/DECIMAL
		// when a scale is set. Zero is refused for the listed sized types. Non-integer text is
		// refused through NumberFormatException. Any other value is stored.
		if (column == 2) {
			try {
			if (aValue.toString().trim().equals("")) {
			 	String type = dataVector.elementAt(1).toString();
			 	if ( type.equals("BINARY") || type.equals("VARBINARY") ) {
			 	    new ErrorDialog(frame, UniverLanguage.getString("DBA_PROCPARMTABLEMODEL_68"),
                             UniverLanguage.getString("ERROR"),
                             0)
							.showDialog();
					return;
			 	} else if ((type.equals("NUMERIC")||type.equals("DECIMAL")) && !dataVector.elementAt(3).equals("")) {
			 		new ErrorDialog(frame, UniverLanguage.getString("DBA_PROCPARMTABLEMODEL_73"),
                            UniverLanguage.getString("ERROR"),
                            0)
							.showDialog();
					return;
			 	}
			 } else if (Integer.parseInt(aValue.toString().trim()) == 0) {
			 	String type = dataVector.elementAt(1).toString();
			 	
			 	if (type.equals("BINARY") || type.equals("VARBINARY") || type.equals("VARCHAR") || type.equals("CHAR") ||
			 			type.equals("NUMERIC") || type.equals("DECIMAL") || type.equals("BIT") || type.equals("FLOAT") 
                        ) {
			 		new ErrorDialog(frame, UniverLanguage.getString("DBA_PROCPARMTABLEMODEL_83"),
                            UniverLanguage.getString("ERROR"),
                            0)
							.showDialog();
					return;
			 	} 
			 } 
			} catch (NumberFormatException e) {
				new ErrorDialog(frame, UniverLanguage.getString("DBA_PROCPARMTABLEMODEL_83"), UniverLanguage.getString("ERROR"), 0)
						.showDialog();
				return;
			}
		}
		// Column 4 (default value) keeps its whitespace; every other column is stored trimmed.
		if(aValue instanceof String)
		{
			if(column != 4)
				aValue=aValue.toString().trim();
		}
		dataVector.setElementAt(aValue, column);// 设置值 
		this.fireTableCellUpdated(row, column);
	}

	/**
	 * Returns an attribute value for the cell at column and row.
	 * 
	 * @param  row  the row whose value is to be queried
	 * @param  column the column whose value is to be queried
	 * @return  The attribute value.
	 * @see #setValueAt
	 */
	public Object getValueAt(int row, int column) {
		return ((Vector) dataVector.elementAt(row)).elementAt(column);
	}

	/** 
	 * Inserts a row at row in the model.  The new row will contain
	 * aVector's data or no data in the case of null. 
	 */
	public void insertRow(int row, Vector aVector) {
		dataVector.insertElementAt(aVector, row);
		// Only the inserted row is justified; a null vector becomes a row of nulls of full width.
		justifyRows(row, row + 1);
		this.fireTableRowsInserted(row, row);
	}

	public void insertRow(int row, Object[] aObject) {
		insertRow(row, convertToVector(aObject));
	}

	/**
	 * Adds the row to the end of the model.  The new row will contain
	 * aVector's data or no data in the case of null.
	 */
	public void addRow(Vector aVector) {
		insertRow(getRowCount(), aVector);
	}

	public void addRow(Object[] aObject) {
		addRow(convertToVector(aObject));
	}

    public void addRowInfo(Object[] aObject) {
        // Must run before conversion so that element 6 already holds the clause when the row is
        // copied into the model.
        updateSQLClause(aObject);
        addRow(convertToVector(aObject));

    }

	/**
	 * Removes the row at row from the model.  Notifies 
	 * all listeners that the row was removed.
	 */
	public void removeRow(int row) {
		dataVector.removeElementAt(row);
		this.fireTableRowsDeleted(row, row);
	}

	/** 
	 * Returns a vector that contains the same objects as the array.
	 * @param anArray the array to be converted
	 * @return  the new vector; if <code>anArray</code> is <code>null</code>, returns 
	  * 	null 
	 */
	protected static Vector convertToVector(Object[] anArray) {
		// A null array yields null, which setDataVector turns into an empty vector.
		if (anArray == null) {
			return null;
		}
		Vector v = new Vector(anArray.length);
		for (int i = 0; i < anArray.length; i++) {
			v.addElement(anArray[i]);
		}
		return v;
	}

	/** 
	 * Returns a vector of vectors that contains the same objects as the array.
	 * @param anArray  the double array to be converted 
	 * @return  a vector of vectors; if <code>anArray</code> is <code>null</code>, 
	 * 		returns null 
	 */
	protected static Vector convertToVector(Object[][] anArray) {
		if (anArray == null) {
			return null;
		}
		Vector v = new Vector(anArray.length);
		for (int i = 0; i < anArray.length; i++) {
			v.addElement(convertToVector(anArray[i]));
		}
		return v;
	}

	private static Vector nonNullVector(Vector v) {
		return (v != null) ? v : new Vector();
	}
	/**
	 * 验证字符串是否是合法的十进制数格式（只由数字和最多一个小数点组成，没有符号和指数）
	 * @param param
	 * @return 如果 param 为十进制格式，则返回 true，否则返回 false。
	 */
	private static boolean isValidDecimal(String param) {
		// Accepts only digits and at most one '.', with no sign or exponent. Empty or blank input
		// returns true. "12.5" and "1." pass; "-1", "1e3" and "1.2.3" fail. Character.isDigit also
		// accepts non-ASCII digits.
		boolean rigthNum = true;
		//标记点号是否重复出现  
		boolean havePoint = false;

		//去掉字符串里的空字符
		param = param.trim();

		//字符串变成单个的char
		char[] tmparr = param.toCharArray();

		//判断是否是Decimal
		for (int i = 0; i < tmparr.length; i++) {
			if (tmparr[i] == '.') {
				//点号重复出现 ==> 不是Decimal
				if (havePoint) {
					rigthNum = false;
					break;
				}
				havePoint = true;
			} else if (!Character.isDigit(tmparr[i])) {
				rigthNum = false;
				break;
			}
		}
		return rigthNum;
	}
	/**
	 * @功能 ：将数据项作为SQL 子句添加
	 * @参数 ：row，当前被选中行的指针
	 */
	public void updateSQLClause(int row) {
		// Builds "name mode type(len[,scale]) [DEFAULT v], " and stores it in column 6 as a
		// StringBuffer. For example, NUMERIC with length 10 and scale 2 in mode IN gives "<name>
		// IN NUMERIC(10,2), ". The trailing ", " lets clauses be concatenated.
		Vector dataVector = (Vector) this.dataVector.elementAt(row);
		StringBuffer buffer = new StringBuffer();
        buffer.append(UniverStringUtil.toDBString(dataVector.elementAt(0).toString()));
        String type = dataVector.elementAt(1).toString();
        // Column 5 holds the parameter mode, placed between name and type.
        buffer.append(" ").append(dataVector.elementAt(5).toString()).append(" ");
        String length = dataVector.elementAt(2).toString();
        String scale = dataVector.elementAt(3).toString();
        if(type.equals("INTERVAL YEAR TO MONTH")){
            if(!length.equals("")){
                buffer.append("INTERVAL YEAR(")
                      .append(length).append(") TO MONTH");
            }else{
                buffer.append(type);
            }
        }else if(type.equals("INTERVAL DAY TO SECOND")){
            // Interval types put length and scale into the SQL syntax, e.g. length 2 and scale 6
            // give "INTERVAL DAY(2) TO SECOND( 6)".
            if(!length.equals("") && scale.equals("")){
                buffer.append("INTERVAL DAY(")
                      .append(length).append(") TO SECOND");
            }else if(length.equals("") && !scale.equals("")){
                buffer.append("INTERVAL DAY TO SECOND (")
                      .append(scale).append(")");
            }else if(!length.equals("") && !scale.equals("")){
                buffer.append("INTERVAL DAY(")
                      .append(length).append(") TO SECOND( ")
                      .append(scale).append(")");
            }else{
                buffer.append(type);
            }
            
            
        }else{
            buffer.append(type);
            // For other types a scale without a length is dropped.
            if (!length.equals("") && scale.equals("")) {
                buffer.append("(").append(length).append(")");
            } else if (!length.equals("") && !scale.equals("")) {
                buffer.append("(").append(length).append(",").append(scale).append(")");
            }
        }
        String defaultValue = dataVector.elementAt(4).toString();
        if (!defaultValue.equals("")) {
            buffer.append(" DEFAULT ");
            // Character, date, time and interval defaults are quoted unless already wrapped in
            // single quotes; all other defaults are written literally.
            if (type.equals("VARCHAR")
                || type.equals("CHAR")
                || type.equals("TEXT")
                || type.equals("DATE")
                || type.equals("TIME")
                || type.equals("TIMESTAMP") 
                || type.equals("INTERVAL YEAR TO MONTH")
                || type.equals("INTERVAL DAY TO SECOND") ) {
                if (defaultValue.startsWith("'") && defaultValue.endsWith("'")) {
                    buffer.append(defaultValue);
                } else {
                    buffer.append("'").append(UniverStringUtil.toQueryString(defaultValue)).append("'");
                }
            } else {
                buffer.append(defaultValue);
            }
        }
        buffer.append(", ");
        dataVector.set(6, buffer);

	}
	/**
	 * 根据参数数组生成参数定义子句，并存入数组的第7个元素
	 */
	public void updateSQLClause(Object[] aObject) {

		StringBuffer buffer = new StringBuffer();
		String type = aObject[1].toString();
        buffer.append(UniverStringUtil.toDBString(aObject[0].toString()));
		buffer.append(" ").append(aObject[5].toString()).append(" ");
		// An eighth element, when present, replaces the type/length/scale text verbatim. The array
		// must hold at least 7 elements, since the clause goes into element 6.
		if (aObject.length > 7) {
			buffer.append(aObject[7]);
		} else {
			String length = aObject[2].toString();
			String scale = aObject[3].toString();
			buffer.append(type);
			if (!length.equals("") && scale.equals("")) {
				buffer.append("(").append(length).append(")");
			} else if (!length.equals("") && !scale.equals("")) {
				// Unlike the row-based version, this separates length and scale with ", ".
				buffer.append("(").append(length).append(", ").append(scale).append(")");
			}
		}
        // The default is appended unquoted whenever element 4 is non-null, even if it is empty.
        if(aObject[4]!=null){
            String defaultValue = aObject[4].toString();
            buffer.append(" DEFAULT ");
            buffer.append(defaultValue);
        }
        buffer.append(", ");
		aObject[6]= buffer.toString();
	}
}

/*
 * Swing table model for editing a table's columns, where each row holds the current values, the
 * original values and generated ALTER clause fragments. setValueAt checks each edit: it rejects
 * duplicate names, bad lengths and a second auto-increment column, resets length and scale when
 * the type changes, and appends a blank row once the last row gets a name. updateSQLClause
 * compares current values with the originals and writes the clause strings back into the row.
 * setValueAt and removeRow keep autoIncrementRow in step with the rows, and rejected edits are
 * reported in an error dialog on frame.
 */
package com.fenvevo.dba.util;

import com.fenvevo.anywhere.ErrorDialog;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverStringUtil;
import com.fenvevo.anywhere.UniverSystemInfo;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

/**
 * 修改表时的列表格。每行：0 列名，1 类型，2 长度，3 精度，4 NOT NULL，5 缺省值，6 原列名（空为新增列），
 * 7 原 NOT NULL，8 原缺省值，9 新增列或改名的子句，10 NOT NULL 修改子句，11 缺省值修改子句，
 * 12 原类型，13 原长度，14 原精度，15 类型修改子句，16 注释，17 原注释，
 * 服务器支持自增列时另有 18 自增，19 原自增，20 自增子句。
 * 子句以空格开头，由调用者加上 ALTER TABLE 模式.表名。最后一行为空行，填入列名后在其下再加一个空行。
 */
public class ColumnEditTableModel extends DefaultTableModel {

	/**
	 * Its isSensitive flag decides whether duplicate column names are compared with or without
	 * case.
	 */
	private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();

	private JFrame frame;

	/** 外部表的列只显示，不能修改 */
	private boolean externalTable = false;

	/** 自增列所在的行，-1 表示没有；一个表只能有一个自增列 */
	private int autoIncrementRow = -1;

	/**
	 * DefaultTableModel pads rows shorter than the header with null, and this loop turns every
	 * null cell into "" so later toString and equals calls work.
	 */
	public ColumnEditTableModel(JFrame frame, Vector data, Object[] columnNames) {
		super(data, convertToVector(columnNames));
		this.frame = frame;
		// 服务器不支持自增列时行比列少，补成空串
		for (int i = 0; i < getRowCount(); i++) {
			Vector row = (Vector) getDataVector().elementAt(i);
			for (int j = 0; j < row.size(); j++) {
				if (row.elementAt(j) == null) {
					row.setElementAt("", j);
				}
			}
		}
	}

	public void setExternalTable(boolean externalTable) {
		this.externalTable = externalTable;
	}

	/**
	 * Records the row of an existing auto-increment column; setValueAt only treats it as taken
	 * while that row's column 18 is still TRUE.
	 */
	public void setAutoIncrementDefaultRow(int row) {
		this.autoIncrementRow = row;
	}

	/**
	 * The class comes from row 0's value, so Boolean flag columns show as check boxes; an empty
	 * table or a null cell gives String.
	 */
	public Class getColumnClass(int col) {
		if (getRowCount() == 0 || getValueAt(0, col) == null) {
			return String.class;
		}
		return getValueAt(0, col).getClass();
	}

	/**
	 * Until a row has a name, only its name cell can be edited, so the trailing blank row accepts
	 * nothing else. Columns 6 to 15, 17, 19 and 20 are never editable.
	 */
	public boolean isCellEditable(int row, int column) {
		if (externalTable) {
			return false;
		}
		if (column == 0) {
			return true;
		}
		if (getValueAt(row, 0).toString().trim().equals("")) {
			return false;
		}
		String type = getType(row);
		if (column == 2) {
			// For example an INTEGER row cannot take a length, while a VARCHAR or TIMESTAMP row
			// can.
			return type.equals("NUMERIC") || type.equals("DECIMAL")
					|| type.equals("CHAR") || type.equals("VARCHAR")
					|| type.equals("FLOAT") || type.equals("BINARY")
					|| type.equals("VARBINARY") || type.equals("BIT")
					|| type.startsWith("TIME") || type.equals("INTERVAL");
		}
		if (column == 3) {
			return type.equals("NUMERIC") || type.equals("DECIMAL");
		}
		return column == 1 || column == 4 || column == 5 || column == 16 || column == 18;
	}

	/**
	 * The checks run in order: null or external table, then a nameless row, then trimming (column
	 * 5 keeps spaces in the default), then an unchanged value, which returns without firing an
	 * event.
	 */
	public void setValueAt(Object aValue, int row, int column) {
		if (aValue == null || externalTable) {
			return;
		}
		if (column > 0 && getValueAt(row, 0).equals("")) {
			return;
		}
		if (aValue instanceof String && column != 5) {
			aValue = aValue.toString().trim();
		}
		if (aValue.equals(getValueAt(row, column))) {
			return;
		}
		Vector rowVector = (Vector) getDataVector().elementAt(row);

		if (column == 0) {
			String name = aValue.toString();
			// Clearing the name of the trailing blank row is silently ignored, while on any other
			// row it is an error and the old name stays.
			if (name.equals("")) {
				if (row != getRowCount() - 1) {
					showError(UniverLanguage.getString("DBA_COLUMNINFOTABLEMODEL_15"));
				}
				return;
			}
			// The loop stops before the last row, which is the blank row.
			for (int i = 0; i < getRowCount() - 1; i++) {
				if (i != row && (systemInfo.isSensitive() ? getValueAt(i, 0).toString().equals(name)
						: getValueAt(i, 0).toString().equalsIgnoreCase(name))) {
					showError(UniverLanguage.getString("DBA_COLUMNINFOTABLEMODEL_17"));
					return;
				}
			}
			// Naming the blank row makes it VARCHAR(10) and appends a new blank row, so the last
			// row stays empty.
			if (row == getRowCount() - 1) {
				rowVector.setElementAt("VARCHAR", 1);
				rowVector.setElementAt("10", 2);
				rowVector.setElementAt("", 3);
				addRow(newEmptyRow());
			}
		} else if (column == 1) {
			// setTypeDefaults writes length, scale and possibly default into the row before the
			// type itself is stored below, and events for those cells are fired afterwards.
			setTypeDefaults(rowVector, aValue.toString().trim().toUpperCase());
		} else if (column == 2) {
			String type = getType(row);
			if (aValue.toString().equals("")) {
				if (type.equals("BINARY") || type.equals("VARBINARY")) {
					showError(UniverLanguage.getString("DBA_COLUMNINFOTABLEMODEL_72"));
					return;
				}
				// getTypeClause only writes "(length, scale)" when a length is present, so an
				// empty length with a scale set would lose the scale.
				if ((type.equals("NUMERIC") || type.equals("DECIMAL")) && !getValueAt(row, 3).equals("")) {
					showError(UniverLanguage.getString("DBA_COLUMNINFOTABLEMODEL_77"));
					return;
				}
			} else if (!isInteger(aValue.toString())) {
				showError(UniverLanguage.getString("DBA_COLUMNINFOTABLEMODEL_87"));
				return;
			} else if (Integer.parseInt(aValue.toString()) == 0
					&& (type.equals("BINARY") || type.equals("VARBINARY") || type.equals("VARCHAR")
							|| type.equals("CHAR") || type.equals("NUMERIC") || type.equals("DECIMAL")
							|| type.equals("BIT") || type.equals("FLOAT"))) {
				showError(UniverLanguage.getString("DBA_COLUMNINFOTABLEMODEL_87"));
				return;
			}
		} else if (column == 18) {
			// With autoIncrementRow 2 checked, checking row 5 is refused, and unchecking row 2
			// frees the slot by setting it to -1.
			boolean auto = Boolean.TRUE.equals(aValue);
			if (auto && autoIncrementRow != -1 && autoIncrementRow != row
					&& Boolean.TRUE.equals(getValueAt(autoIncrementRow, 18))) {
				showError(UniverLanguage.getString("DBA_COLUMNEDITTABLEMODEL_1"));
				return;
			}
			if (auto) {
				autoIncrementRow = row;
			} else if (autoIncrementRow == row) {
				autoIncrementRow = -1;
			}
		}

		rowVector.setElementAt(aValue, column);
		if (column == 1) {
			fireTableCellUpdated(row, 2);
			fireTableCellUpdated(row, 3);
			fireTableCellUpdated(row, 5);
		}
		// Only the auto-increment flag regenerates clauses here; after other edits the clauses
		// stay stale until updateSQLClause is called.
		if (column == 18) {
			updateSQLClause(row);
		}
		fireTableCellUpdated(row, column);
	}

	/**
	 * Keeps autoIncrementRow pointing at the same row, so with it at 4, removing row 1 makes it 3.
	 */
	public void removeRow(int row) {
		if (row == autoIncrementRow) {
			autoIncrementRow = -1;
		} else if (row < autoIncrementRow) {
			autoIncrementRow--;
		}
		super.removeRow(row);
	}

	/**
	 * 重新生成一行的修改子句：新增列生成 ADD COLUMN（自增另存第 20 列），
	 * 已有的列按与原值的差别生成改名、改类型、NOT NULL、缺省值及自增子句。
	 */
	public void updateSQLClause(int row) {
		if (row < 0 || row >= getRowCount() || getValueAt(row, 0).toString().equals("")) {
			return;
		}
		Vector rowVector = (Vector) getDataVector().elementAt(row);
		String name = UniverStringUtil.toDBString(getValueAt(row, 0).toString());
		String typeClause = getTypeClause(getValueAt(row, 1), getValueAt(row, 2), getValueAt(row, 3));
		String defaultValue = getValueAt(row, 5).toString();
		boolean notNull = Boolean.TRUE.equals(getValueAt(row, 4));
		// The auto-increment columns 18 to 20 exist only when the model has more than 20 columns.
		boolean hasAuto = getColumnCount() > 20;
		boolean auto = hasAuto && Boolean.TRUE.equals(getValueAt(row, 18));

		String defaultLiteral = "";
		if (!defaultValue.equals("")) {
			// A null literal means an invalid XML default, and the method returns before touching
			// any clause, so the previous clauses remain.
			defaultLiteral = getDefaultLiteral(row, defaultValue);
			if (defaultLiteral == null) {
				return;
			}
		}

		// An empty original name marks a new column, which gets one ADD COLUMN clause in column 9
		// with type, optional DEFAULT and NOT NULL, in that order.
		if (getValueAt(row, 6).equals("")) {
			rowVector.setElementAt(" ADD COLUMN " + name + " " + typeClause
					+ (defaultLiteral.equals("") ? "" : " DEFAULT " + defaultLiteral)
					+ (notNull ? " NOT NULL" : ""), 9);
			if (hasAuto) {
				rowVector.setElementAt(auto ? " AUTO_INCREMENT " : "", 20);
			}
			return;
		}

		// For an existing column, each clause cell is reset to "" when its part is unchanged,
		// which clears a clause left from an earlier edit.
		String alterColumn = " ALTER COLUMN " + name;
		rowVector.setElementAt(getValueAt(row, 0).equals(getValueAt(row, 6)) ? ""
				: " RENAME COLUMN " + UniverStringUtil.toDBString(getValueAt(row, 6).toString()) + " TO " + name, 9);

		// Both sides use getTypeClause and ignore case, so numeric(10, 2) matches NUMERIC(10, 2).
		String originalType = getTypeClause(getValueAt(row, 12), getValueAt(row, 13), getValueAt(row, 14));
		rowVector.setElementAt(typeClause.equalsIgnoreCase(originalType) ? ""
				: alterColumn + " TYPE " + typeClause, 15);

		String notNullClause = "";
		if (notNull != Boolean.TRUE.equals(getValueAt(row, 7))) {
			notNullClause = alterColumn + (notNull ? " SET NOT NULL" : " DROP NOT NULL");
		}
		rowVector.setElementAt(notNullClause, 10);

		String defaultClause = "";
		// The raw texts are compared, so a change that only adds quotes still counts as a change.
		if (!defaultValue.equals(getValueAt(row, 8).toString())) {
			defaultClause = alterColumn + (defaultValue.equals("") ? " DROP DEFAULT" : " SET DEFAULT " + defaultLiteral);
		}
		rowVector.setElementAt(defaultClause, 11);

		if (hasAuto) {
			String autoClause = "";
			if (auto != Boolean.TRUE.equals(getValueAt(row, 19))) {
				autoClause = alterColumn + (auto ? " SET AUTO_INCREMENT" : " DROP AUTO_INCREMENT");
			}
			rowVector.setElementAt(autoClause, 20);
		}
	}

	private String getType(int row) {
		return getValueAt(row, 1).toString().trim().toUpperCase();
	}

	/**
	 * NUMERIC, 10, 2 gives "NUMERIC(10, 2)"; VARCHAR, 10 and an empty scale give "VARCHAR(10)"; an
	 * empty length gives just the type name.
	 */
	private static String getTypeClause(Object type, Object length, Object scale) {
		String clause = type.toString().trim();
		if (!length.toString().equals("")) {
			clause += "(" + length + (scale.toString().equals("") ? "" : ", " + scale) + ")";
		}
		return clause;
	}

	/**
	 * 缺省值的 SQL 写法：字符、日期时间、间隔及 XML 类型加单引号（已带引号或是日期函数时不加）。
	 *
	 * @return XMLTYPE 的缺省值不是正确的 XML 时为 null
	 */
	private String getDefaultLiteral(int row, String value) {
		String type = getType(row);
		// Other types keep the value as typed, so an INTEGER default 5 stays 5.
		if (!(type.equals("VARCHAR") || type.equals("CHAR") || type.equals("TEXT")
				|| type.equals("DATE") || type.equals("TIME") || type.equals("TIMESTAMP")
				|| type.startsWith("INTERVAL") || type.equals("XMLTYPE"))) {
			return value;
		}
		if (type.equals("XMLTYPE") && !UserXMLValidate.getInstance().isXmlData(value)) {
			showError("\u5217" + getValueAt(row, 0) + UniverLanguage.getString("DBA_RECORD_CONFIRM13"));
			return null;
		}
		// A value already inside single quotes is kept, while a lone "'" has length 1 and gets
		// quoted.
		if (value.startsWith("'") && value.endsWith("'") && value.length() > 1) {
			return value;
		}
		String upper = value.toUpperCase();
		// This is a substring test, so any date, time or timestamp value containing NOW or
		// CURDATE, such as NOW(), is left unquoted.
		if ((type.equals("DATE") || type.equals("TIME") || type.equals("TIMESTAMP"))
				&& (upper.indexOf("CURDATE") != -1 || upper.indexOf("CURTIME") != -1
						|| upper.indexOf("DATEADD") != -1 || upper.indexOf("NOW") != -1
						|| upper.indexOf("DATE_TRUNC") != -1 || upper.indexOf("TIMESTAMPADD") != -1)) {
			return value;
		}
		return "'" + UniverStringUtil.toQueryString(value) + "'";
	}

	/**
	 * 改变类型时设置缺省的长度、精度，并清除不符合新类型的缺省值。
	 */
	private void setTypeDefaults(Vector rowVector, String type) {
		// Types not listed get an empty length and scale: DECIMAL gives 10 and 0, while INTEGER or
		// TIMESTAMP gives empty cells.
		String length = "";
		String scale = "";
		if (type.equals("NUMERIC") || type.equals("DECIMAL")) {
			length = "10";
			scale = "0";
		} else if (type.equals("CHAR") || type.equals("VARCHAR")) {
			length = "10";
		} else if (type.equals("BINARY") || type.equals("VARBINARY")) {
			length = "8";
		} else if (type.equals("BIT")) {
			length = "32";
		}
		rowVector.setElementAt(length, 2);
		rowVector.setElementAt(scale, 3);

		// A default that does not parse for the new type is cleared, so "abc" is dropped when
		// switching to INTEGER but "12" is kept.
		String defaultValue = rowVector.elementAt(5).toString();
		if (!defaultValue.equals("") && !fitsType(type, defaultValue.trim())) {
			rowVector.setElementAt("", 5);
		}
	}

	/**
	 * Types without a check, such as VARCHAR, always fit. The INT test catches INTEGER, BIGINT and
	 * SMALLINT but skips INTERVAL, and a parse failure is logged and gives false.
	 */
	private static boolean fitsType(String type, String value) {
		try {
			if (type.indexOf("INT") != -1 && !type.startsWith("INTERVAL")) {
				Long.parseLong(value);
			} else if (type.equals("FLOAT") || type.equals("REAL") || type.equals("DOUBLE PRECISION")) {
				Double.parseDouble(value);
			} else if (type.equals("NUMERIC") || type.equals("DECIMAL")) {
				new BigDecimal(value);
			} else if (type.equals("BOOL")) {
				return value.equalsIgnoreCase("true") || value.equalsIgnoreCase("false");
			} else if (type.equals("DATE")) {
				Date.valueOf(value);
			} else if (type.equals("TIME")) {
				Time.valueOf(value);
			} else if (type.equals("TIMESTAMP")) {
				Timestamp.valueOf(value);
			}
			return true;
		} catch (Exception e) {
			UniverOptionPane.printDebugMessage(e);
			return false;
		}
	}

	/**
	 * Rejects values outside the int range as well as non-digit text.
	 */
	private static boolean isInteger(String value) {
		try {
			Integer.parseInt(value);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * Flag columns start as Boolean FALSE so getColumnCount and getColumnClass keep them as check
	 * boxes, and all other cells start as "".
	 */
	private Vector newEmptyRow() {
		Vector row = new Vector();
		for (int i = 0; i < getColumnCount(); i++) {
			row.add(i == 4 || i == 7 || i == 18 || i == 19 ? (Object) Boolean.FALSE : "");
		}
		return row;
	}

	/**
	 * Callers return right after this, so the rejected edit is never stored.
	 */
	private void showError(String message) {
		new ErrorDialog(frame, message, UniverLanguage.getString("ERROR"), JOptionPane.ERROR_MESSAGE).showDialog();
	}
}

package com.fenvevo.dba.util;

import com.fenvevo.anywhere.ErrorDialog;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverStringUtil;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.DBAMainFrame;
import com.fenvevo.dba.EditTablePanel;
import com.fenvevo.dba.data.CheckIndexData;
import com.fenvevo.dba.data.ForeignKeyData;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Table model for the constraints of an edited table: one row per constraint, each a Vector of 17
 * cells. Column 0 is the name and column 1 the type ("PRIMARY", "UNIQUE", "CHECK", "FOREIGN", or
 * "" when none is chosen yet). Column 2 is an ArrayList of column names and column 9 the parallel
 * ArrayList of Integer column indexes. Column 3 is the reference table, 4 a ForeignKeyData or "",
 * 5 the check expression and 6 a CheckIndexData or "". Columns 7 and 8 are Boolean flags, 10 an
 * Integer line or "", and 11 the generated SQL. The last row is kept as a blank entry row, so the
 * scans below stop at getRowCount() - 1.
 */
public class CheckEditTableModel extends AbstractTableModel {
    
  private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
  private static UniverLanguage glossary = systemInfo.getUL();  
  /**
   * Suffix counter for generated constraint names. It is static, so it is shared by all models and
   * never reset.
   */
  private static int randomNumber = 1;
  
  protected Vector dataVector;
  protected Vector columnIdentifiers;
  private DBAMainFrame frame = null;
  public EditTablePanel editTable;

/**
* Constructs an empty <code>CheckEditTableModel</code>.
*/

  public CheckEditTableModel(DBAMainFrame frame) {
        this(frame, 0, 0);
        this.frame = frame;
  }
/**
* Constructs a <code>CheckEditTableModel</code> with
* <code>columnCount</code> columns and <code>rowCount</code> rows.
*
* @param   rowCount      the number of rows the table holds
* @param   columnCount   the number of columns the table holds
*/

  public CheckEditTableModel(DBAMainFrame frame, int rowCount, int columnCount) {
        this(frame, newVector(columnCount), rowCount);
        this.frame = frame;
  }
/**
* Constructs a <code>CheckEditTableModel</code> with
* the columns named in <code>columnNames</code> and
* <code>rowCount</code> rows.
*
* @param   columnNames   the column names, one per column
* @param   rowCount      the number of rows the table holds
*/
    public CheckEditTableModel(DBAMainFrame frame, Object[] columnNames, int rowCount) {
        this(frame, convertToVector(columnNames), rowCount);
        this.frame = frame;
  }
/**
* Constructs a <code>CheckEditTableModel</code> with
* the columns named in <code>vector</code> and
* <code>rowCount</code> empty rows.
*
* @param   vector     the column names, one per column
* @param   rowCount   the number of rows the table holds
*/
  public CheckEditTableModel(DBAMainFrame frame, Vector vector, int rowCount) {
        setDataVector(newVector(rowCount), vector);
        this.frame = frame;
  }
/**
* Constructs a <code>CheckEditTableModel</code> with
* the specified data and column names.
*
* @param   vector1   the data for the tables rows
* @param   vector2   the names of the columns
*/
  public CheckEditTableModel(DBAMainFrame frame, Vector vector1, Vector vector2) {
        setDataVector(vector1, vector2);
        this.frame = frame;
  }
/**
* Constructs a <code>CheckEditTableModel</code> with
* the specified data and column names. The parameters
* can be null in which case the model will be initialised with
* an empty table.
*
* @param   object1   the data for the tables rows, as an array of arrays
* @param   object2   the names of each column
*/
  public CheckEditTableModel(DBAMainFrame frame, Object[][] object1, Object[] object2) {
        setDataVector(object1, object2);
        this.frame = frame;
}    

    public CheckEditTableModel(DBAMainFrame frame, Vector vector, Object[] object2) {
        setDataVector(vector, convertToVector(object2));
        this.frame = frame;
    }
    /**
     * setSize fills with nulls, so the size is really size and not only the capacity. justifyRows
     * later turns each null row into an empty Vector.
     */
    private static Vector newVector(int size) {
        Vector v = new Vector(size);
        v.setSize(size);
        return v;
    }
/**
* Replaces the current <code>dataVector</code> instance variable
* with the new Vector of rows, <code>newVector1</code>.
* <code>newVector2</code> holds the
* names of the new columns. The first name in <code>newVector2</code>
* is mapped to column 0 in <code>newVector1</code>. Each row in
* <code>newVector1</code> is adjusted to match the number of
* columns in <code>newVector2</code>
* either by truncating the Vector if it is too long, or adding
* <code>null</code> values if it is too short.
* <p>
* Note that passing in a null value for either argument
* is equivalent to passing in a new empty Vector.
*
* @param   newVector1   the new data vector for the table
* @param   newVector2   names of each column
*/
    public void setDataVector(Vector newVector1, Vector newVector2) {
         // A null argument becomes an empty Vector, so getRowCount and getColumnCount never see
         // null.
         dataVector = nonNullVector(newVector1);
         columnIdentifiers = nonNullVector(newVector2);
         justifyRows(0, getRowCount());
         fireTableStructureChanged();
    }
/**
* Ensures that the new rows have the correct number of columns.
* This is accomplished by using the setSize() method in Vector which
* truncates vectors which are too long, and appends null values
* if they are too short.
*/
  private void justifyRows(int from, int to) {
      // Each row is padded with nulls or cut to the column count; a null row becomes an empty
      // Vector first.
      dataVector.setSize(getRowCount());
      for (int i = from; i < to; i++) {
          if (dataVector.elementAt(i) == null) {
              dataVector.setElementAt(new Vector(), i);
          }
          ((Vector)dataVector.elementAt(i)).setSize(getColumnCount());
       }
  }
/**
* Equivalent to <code>setDataVector(convertToVector(newData),
* convertToVector(columnNames))</code>.
*/
    public void setDataVector(Object[][] newData, Object[] columnNames) {
        setDataVector(convertToVector(newData), convertToVector(columnNames));
    }
/**
* Returns the number of rows in this data table.
* @return  the number of rows in the model
*/
  public int getRowCount() {
        return dataVector.size();
  }
/**
* Returns the number of columns in this data table.
* @return  the number of columns in the model
*/
  public int getColumnCount() {
        return columnIdentifiers.size();
  }
/**
* Returns the column name.
* @return  a name for this column using the string value of the
* appropriate member in <code>columnIdentifiers</code>. If <code>columnIdentifiers</code>
* isn't large enough to generate a name for this column,
* the default name returned is the same as the value returned
* by calling <code>super.getColumnName()</code>.
*/
    @Override
    public String getColumnName(int column) {
        Object id = null;
        if (column < columnIdentifiers.size()) {
            id = columnIdentifiers.elementAt(column);
        }
        return (id == null) ? super.getColumnName(column)
                            : id.toString();
    }
/**
* Returns the class for all CheckEditTableModel columns
*   required by JTable for its default renderer and editor.
* The returned class is the class of the value in the first row,
* or String if that value is null.
*/
    @Override
    public Class getColumnClass(int columnIndex)
    {
   	// The class of row 0's value decides the renderer and editor for the whole column, so row 0
   	// must exist. The Boolean cells of the blank-row template give check boxes.
   	if(getValueAt(0,columnIndex)==null)
  	   return (new String()).getClass();
   	return getValueAt(0 , columnIndex).getClass();
    }
/**
* Returns whether the cell can be edited, depending on the column
* and on the constraint type of the row.
* @param   row   the row whose value is to be looked up
* @param   column the column whose value is to be looked up
* @return  true if the cell is editable
* @see #setValueAt
*/
  @Override
  public boolean isCellEditable(int row, int column) {
      // The order of checks matters. Column 16 stays editable on every row, and a non-empty column
      // 12 then locks the rest of the row. The name stays editable, and the other cells wait until
      // the row has a name.
      if (column == 16)
          return true;
      if (!(getObjectAt(row, 12).toString()).equals(""))
          return false;
     
      if (column == 0)
          return true;
     if (getValueAt(row, 0).toString().trim().equals(""))
           return false;
  
      // Column 2 is never edited in the table for an empty type or any of the four constraint
      // types; its lists change through the add and drop methods here.
      if (column == 2 && ((getValueAt(row, 1)).equals("")))
         return false;
  
     if (column == 2 && (getValueAt(row, 1)).equals("CHECK"))  
         return false;
     // The reference table and the two flags apply only to foreign keys.
     if ((column == 3) || (column == 7) || (column == 8)) {  
         if (getValueAt(row, 1).equals("FOREIGN"))  // 如果是foreign key 
             return true;
         else
             return false;
     }
     if ((column == 2) || (column == 4) || (column == 13) || (column == 14)) {  
         if ((getValueAt(row, 1)).equals("FOREIGN") || (getValueAt(row, 1)).
             equals("CHECK") || (getValueAt(row, 1)).equals("PRIMARY") ||
             (getValueAt(row, 1)).equals("UNIQUE"))
             return false;
     }
     // The expression cell applies only to CHECK rows, and column 6 is never edited in the table.
     if (column == 5) {
         if ((getValueAt(row, 1)).equals("CHECK"))
             return true;
         else
             return false;
     }
     if (column == 6)
       return false;
     return true;    
  }
/**
* Sets the <code>Object</code> value for the cell in the table model at
* <code>column</code> and
* <code>row</code>.  <code>value</code> is the new value.  This method
* will generate a <code>tableChanged</code> notification.
*
* @param   value           the new value; null is ignored
* @param   row             the row whose value is to be changed
* @param   column          the column whose value is to be changed
* @exception  ArrayIndexOutOfBoundsException  if an invalid row or
*               column was given
*/
    @Override
    public void setValueAt(Object value, int row, int column) {
        if (value == null )
            return;
        // Only the name cell may be written while the row's name is empty; writes to any other
        // column are dropped until then. This is why the add methods below set column 0 before the
        // type and the rest.
        if ((column <= 0) || (column > 0 && !(getValueAt(row, 0).equals("")))) {         
            // The stored object is compared with equals, so writing an equal value fires no event.
            // ArrayList.equals compares contents, so assigning a list equal to the current one
            // leaves the row's own list object in place.
            if (!(getObjectAt(row, column).equals(value))){
                if (column == 0 )  {
                    // The row already holds the trimmed value, e.g. "PK" when " PK " is typed, so
                    // nothing changes.
                    if (getValueAt(row, 0).toString().equals(value.toString().trim()))         
                        return;
                    // An empty name is ignored on the blank last row. On any other row it is
                    // rejected with an error, and the dialog is skipped only when the foreign key
                    // dialog exists and reports exit mode 2.
                    if (value.toString().trim().equals("")){
                        if (row == getRowCount() - 1 )
                            return;
                        ErrorDialog dialog = new ErrorDialog(frame,UniverLanguage.getString("DBA_CHECKEDITTABLEMODEL_5"), UniverLanguage.getString("ERROR"), 0);
                        if (editTable.createForeignKeyDialog == null || editTable.createForeignKeyDialog.getDlgExitMode() != 2)
                            dialog.showDialog();                       
                        return;
                    }
                    if (!(value.toString().trim().equals(""))) {
                        // Names must differ from those of the other rows, the blank row excluded;
                        // whether case counts follows systemInfo.isSensitive(). The trimmed value
                        // is compared, so " PK " clashes with "PK".
                        for (int i = 0; i < getRowCount() - 1; i++) {
                            if (i == row)
                                continue;
                            if (systemInfo.isSensitive()){ 
                                if (getValueAt(i, 0).toString().equals(value.toString().trim())) {
                                    new ErrorDialog(frame,UniverLanguage.getString("DBA_CHECKEDITTABLEMODEL_8"), UniverLanguage.getString("ERROR"), 0).showDialog();
                                    return;
                                }
                            }
                            else if (getValueAt(i, 0).toString().equalsIgnoreCase(value.toString().trim())) {
                                new ErrorDialog(frame,UniverLanguage.getString("DBA_CHECKEDITTABLEMODEL_8"), UniverLanguage.getString("ERROR"), 0).showDialog();
                                return;
                            }
                        }  
                        // A foreign key keeps its name in sync with the constraint name
                        if (getValueAt(row, 1).equals("FOREIGN")) 
                            ((ForeignKeyData)(getObjectAt(row, 4))).foreignKeyName = (String)value;
                            
                        // Naming the blank last row turns it into a real constraint and appends a
                        // fresh blank row with the same 17-cell layout. addRow appends at the end,
                        // so row still points at this row when the name is stored below.
                        if (row == getRowCount() - 1 && !(value.toString().trim().equals(""))) {
                            Object[] temp = new Object[17];
                            temp[0] = "";
                            temp[1] = "";
                            temp[2] = new ArrayList();
                            temp[3] =  "";
                            temp[4] = new ForeignKeyData();
                            temp[5] = "";
                            temp[6] = "";
                            temp[7] = new Boolean(false);
                            temp[8] = new Boolean(false);
                            temp[9] = new ArrayList(); 
                            temp[10] = "";
                            temp[11] = "";                        
                            temp[12] = "";
                            temp[13] = "";
                            temp[14] = "";
                            temp[15] = new Boolean(false);
                            temp[16] = new Boolean(true);
                            addRow(temp);                                
                        }                      
                    }                    
                }
                Vector ve = (Vector) dataVector.elementAt(row);
                // 如果改的是第一列, 首先要把已经填好的表格内容清除掉
                if (column == 1) {
                    // str is the type before the change. Leaving CHECK, UNIQUE or FOREIGN clears
                    // the constraint's data; leaving PRIMARY clears it only when the key has
                    // columns. Becoming PRIMARY is refused while any non-blank row is already
                    // PRIMARY.
                    String str = ve.get(1).toString();

                    if (str.equals("CHECK")) {
                        if ((value.equals("PRIMARY")) && hasPrimaryKey("")) {
                            new ErrorDialog(frame,UniverLanguage.getString("DBA_CHECKEDITTABLEMODEL_22"), UniverLanguage.getString("ERROR"), 0).showDialog();
                            return;
                        } else {
                            clearCheckInfo(row);
                        }
                    } else if (str.equals("UNIQUE")) {
                        if ((value.equals("PRIMARY")) && hasPrimaryKey("")) {
                            new ErrorDialog(frame,UniverLanguage.getString("DBA_CHECKEDITTABLEMODEL_22"), UniverLanguage.getString("ERROR"), 0).showDialog();
                            return;
                        } else {
                            clearCheckInfo(row);
                        }
                    } else if (str.equals("PRIMARY")) {
                        if (((ArrayList) ve.get(9)).size() > 0)
                            clearCheckInfo(row);
                    } else if (str.equals("FOREIGN")) {
                        if ((value.equals("PRIMARY")) && hasPrimaryKey("")) {
                            new ErrorDialog(frame,UniverLanguage.getString("DBA_CHECKEDITTABLEMODEL_22"), UniverLanguage.getString("ERROR"), 0).showDialog();
                            return;
                        }
                        ve.setElementAt(value, column); 
                        fireTableCellUpdated(row, column);
                        clearCheckInfo(row);
                    } else if (str.equals("")) {
                        // 新加行，不能输入primary key 
                        if ((value.equals("PRIMARY")) && hasPrimaryKey("")) {
                            new ErrorDialog(frame,UniverLanguage.getString("DBA_CHECKEDITTABLEMODEL_22"), UniverLanguage.getString("ERROR"), 0).showDialog();
                            return;
                        } 
                    }
                    if (value.equals("PRIMARY")) {
                        // Switching to PRIMARY or UNIQUE gives the row index options in column 6
                        // unless it already has them.
                        if (getObjectAt(row, 6).equals("")) {  // 重新设置索引
                            ve.setElementAt(new CheckIndexData(), 6);
                            fireTableCellUpdated(row, 6);
                        }
                    }
                    else if (value.equals("UNIQUE")) {
                        getObjectAt(row, 6);
                        if (getObjectAt(row, 6).equals("")) {
                            ve.setElementAt(new CheckIndexData(), 6);
                            fireTableCellUpdated(row, 6);
                        }
                    }
                    
                    else if (value.equals("FOREIGN")) { 
                        // Switching to FOREIGN creates a ForeignKeyData and assigns its lists to
                        // columns 2 and 9. If the row already holds an equal list, that write is
                        // skipped by the equals check above and the row keeps its own list.
                        if (getObjectAt(row, 4).equals("")) {  // 重新设置
                            ForeignKeyData foreignKeyData = new ForeignKeyData();
                            setValueAt(foreignKeyData, row, 4);
                            setValueAt(foreignKeyData.relativeColumnNameList, row, 2);
                            setValueAt(foreignKeyData.relativeColumnIndexList, row, 9);
                        }
                    }                
                }

                // 如果改的是第三列，foreign key则在第四列填充子表名
                if (column == 3) {
                    // Picking another reference table resets everything tied to the old one: the
                    // column lists, onDelete and onUpdate (back to -1), and columns 13 and 14. The
                    // explicit events cover cells whose write was skipped as already equal. They
                    // also cover column 4, whose display comes from the ForeignKeyData's list.
                    ForeignKeyData foreignKeyData = (ForeignKeyData) getObjectAt(row, 4);
                    if (!foreignKeyData.referenceTableTotalName.equals(value)) {
                        foreignKeyData.referenceTableTotalName = (String) value;
                        foreignKeyData.referenceColumnNameList.clear();
                        foreignKeyData.relativeColumnNameList.clear();
                        foreignKeyData.relativeColumnIndexList.clear();

                        foreignKeyData.onDelete = -1;  // 初始化数据
                        foreignKeyData.onUpdate = -1;

                        setValueAt(foreignKeyData.relativeColumnNameList, row, 2); // 子表的列
                        setValueAt("", row, 13);
                        setValueAt("", row, 14);
                        fireTableCellUpdated(row, 2);
                        fireTableCellUpdated(row, 4);
                        fireTableCellUpdated(row, 13);
                        fireTableCellUpdated(row, 14);
                    }
                }
            
                // Turning off deferrable also turns off column 8
                if (column == 7) {
                    // Column 4 must hold a ForeignKeyData here; isCellEditable lets only FOREIGN
                    // rows edit columns 7 and 8.
                    if ((!((Boolean) value).booleanValue()) && ((Boolean) getObjectAt(row, 8)).booleanValue())
                        setValueAt(new Boolean(false), row, 8);

                    if (((Boolean) value).booleanValue() != ((ForeignKeyData) getObjectAt(row, 4)).deferrable)
                        ((ForeignKeyData) getObjectAt(row, 4)).deferrable = (Boolean) value;
                   
                }


                // Turning on column 8 also turns on deferrable
                if (column == 8) {
                    // On a locked row (non-empty column 12) the coupling with column 7 is skipped,
                    // but the flag is still stored below.
                    if ((getObjectAt(row, 12).toString()).equals("")) {
                        if (((Boolean) value).booleanValue() && (!((Boolean) getObjectAt(row, 7)).booleanValue()))
                            setValueAt(new Boolean(true), row, 7);

                    
                        if (((Boolean) value).booleanValue() != (((ForeignKeyData) getObjectAt(row, 4)).initially == 1))
                            ((ForeignKeyData) getObjectAt(row, 4)).initially = (((ForeignKeyData) getObjectAt(row, 4)).initially ==  -1 ? 1 : 1 - ((ForeignKeyData) getObjectAt(row, 4)).initially);
                    

                    }
                }
                // 将最后的空格都剪掉
                if ((value instanceof String)) 
                        value = value.toString().trim();
                ve.setElementAt(value, column);
                fireTableCellUpdated(row, column);
            }
        }
    } 
    
    /**
     * Resets columns 2 to 11 to the blank-row defaults and leaves the name, type and columns 12 to
     * 16 alone. Columns 2 and 9 get new lists, so a ForeignKeyData that shared the old ones no
     * longer affects this row.
     */
    private void clearCheckInfo(int row) {
        Vector ve = (Vector) dataVector.elementAt(row);
        ve.setElementAt(new ArrayList(), 2);         // 子表的列
        fireTableCellUpdated(row, 2);
        ve.setElementAt("", 3);                      // 子表名的空字符串
        fireTableCellUpdated(row, 3);
        ve.setElementAt("", 4);                      // foreignKeyData
        fireTableCellUpdated(row, 4);      
        ve.setElementAt("", 5);                      // 约束表达式
        fireTableCellUpdated(row, 5); 
        ve.setElementAt("", 6);                      // 索引数据
        fireTableCellUpdated(row, 6);

        ve.setElementAt(new Boolean(false), 7);      // 是否延迟
        fireTableCellUpdated(row, 7);
        ve.setElementAt(new Boolean(false), 8);      // 是否initially
        fireTableCellUpdated(row, 8);
        ve.setElementAt(new ArrayList(), 9);         // colun index 
        fireTableCellUpdated(row, 9);
        ve.setElementAt("", 10);                     // line on constraint
        fireTableCellUpdated(row, 10);

        ve.setElementAt("", 11);                     // 存放约束的sql string
        fireTableCellUpdated(row, 11);
        
    }
/*
* Returns an attribute value for the cell at <I>column</I>
*  and <I>row</I>.
*
* @param   row             the row whose value is to be looked up
* @param   column          the column whose value is to be looked up
* @return  the value Object at the specified cell
* @exception  ArrayIndexOutOfBoundsException  if an invalid row or
*               column was given
*/
  public Object getValueAt(int row, int column) {
      // Column 2 is always shown as its list joined with ", ", e.g. [A, B] gives "A, B" and an
      // empty list gives "". On a row with an empty column 12, column 4 of a FOREIGN row shows the
      // reference column names the same way. It shows "" for other types or before a
      // ForeignKeyData exists. Every other cell is returned as stored; use getObjectAt for the raw
      // list or data object.
      Vector tempVector = (Vector) dataVector.elementAt(row);
      if ((tempVector.get(12).toString().equals("")) || column == 2) {
          if (column == 2) {
              String str = "";
              ArrayList al = (ArrayList) tempVector.elementAt(2);
              for (int i = 0; i < al.size(); i++)  {
                  str = str + (al.get(i)).toString() + ", ";
              }
              if (!str.equals(""))
                  str = str.substring(0, str.length() - 2);
              return str;
          } 
          if (column == 4) { // 子表
              String str = "";
              if (!tempVector.elementAt(1).equals("FOREIGN"))
                return "";                
                    // 因为是由primary key变过来的. 没有实例化过对象
              if (tempVector.elementAt(4).equals("")) {
                  return "";
              }
              
              ArrayList al = ((ForeignKeyData) tempVector.elementAt(4)).referenceColumnNameList;
              for (int i = 0; i < al.size(); i++)  {
                  str = str + (al.get(i)).toString() + ", ";
              }
              if (!str.equals(""))
                  str = str.substring(0, str.length() - 2);
              return str;
          }    
      return  (tempVector.elementAt(column));
      }
  return (tempVector.elementAt(column));
  }
   
    /**
     * Returns the stored cell as is, unlike getValueAt for columns 2 and 4.
     */
    public Object getObjectAt(int row, int column) {
        return ((Vector) dataVector.elementAt(row)).elementAt(column);
    }
/**
* Inserts a row at <code>row</code> in the model.  The new row
* will contain <code>null</code> values unless <code>rowData</code>
* is specified.  Notification of the row being added will be generated.
*
* @param   row            the row index of the row to be inserted
* @param   rowData         optional data of the row being added
* @exception  ArrayIndexOutOfBoundsException  if the row was invalid
*/
  public void insertRow(int row, Vector rowData) {
      // rowData may be null; justifyRows replaces it with an empty Vector padded to the column
      // count.
      dataVector.insertElementAt(rowData, row);
      justifyRows(row, row+1);
      fireTableRowsInserted(row, row);
  }
/**
* Inserts a row built from the array at <code>row</code>.
*/
  public void insertRow(int row, Object[] rowData) {
        insertRow(row, convertToVector(rowData));
  }
/**
* Adds a row to the end of the model.  The new row will contain
* <code>null</code> values unless <code>rowData</code> is specified.
* Notification of the row being added will be generated.
*
* @param   rowData         optional data of the row being added
*/
  public void addRow(Vector rowData) {
        insertRow(getRowCount(), rowData);
  }
/**
* Adds a row built from the array to the end of the model.
    * @see #addRow
    */
    public void addRow(Object[] rowData) {
        addRow(convertToVector(rowData));
    }
/**
*Removes a row from the table model.  Notification of the row being removed will be generated.
*
* @param   row            the row index of the row to be removed
* @exception  ArrayIndexOutOfBoundsException  if the row was invalid
*/
    public void removeRow(int row) {
        dataVector.removeElementAt(row);
        fireTableRowsDeleted(row, row);
    }

    // Support functions.
    protected static Vector convertToVector(Object[] anArray) {
        // A null array gives null, which setDataVector replaces with an empty Vector.
        if (anArray == null) {
            return null;
        }
        Vector v = new Vector(anArray.length);
        for (int i=0; i < anArray.length; i++) {
            v.addElement(anArray[i]);
        }
        return v;
    }

    protected static Vector convertToVector(Object[][] anArray) {
        if (anArray == null) {
            return null;
        }
        Vector v = new Vector(anArray.length);
        for (int i=0; i < anArray.length; i++) {
            v.addElement(convertToVector(anArray[i]));
        }
        return v;
    }

    private static Vector nonNullVector(Vector v) {
        return (v != null) ? v : new Vector();
    }
    private static boolean isValidDecimal(String str) {
        char[] elements;
        char ch;
        int i;
        boolean meet = false;
        elements = str.trim().toCharArray();
        for (i = 0; i < elements.length; i++) {
            ch = elements[i];
            if (ch == '.') {
                if (meet) {
                    return false;
                }
                meet = true;
            }    
            else if (!Character.isDigit(ch))
                return false;
        }
        return true;
    }

    /**
     * A PRIMARY row must exist before the blank row. The name and its index are appended at the
     * same position of columns 2 and 9, keeping the lists parallel.
     */
    public void addColumnToPrimaryKey(int index, String str, boolean editPrimary) {
        Integer indexNumber = new Integer(index);
        int rowCount = getRowCount();
        int row = -1;
        for (int i = 0; i < rowCount - 1; i++) {
            if (getValueAt(i, 1).equals("PRIMARY")) {
                row = i;
                break;
            }
        }
    
	Vector ve = (Vector) dataVector.elementAt(row);
        ((ArrayList) ve.elementAt(2)).add(str);
        ((ArrayList) ve.elementAt(9)).add(indexNumber);
        this.fireTableCellUpdated(row,2);
        this.fireTableCellUpdated(row,9);    
        
    }
    
  // 是否有了primary key, 
    public boolean hasPrimaryKey(String constraintName) {
        // With an empty name this only asks whether any PRIMARY row exists. With a name it is true
        // when a PRIMARY row already carries that name. Otherwise, if a PRIMARY row exists and no
        // other row uses the name, that row is renamed to it as a side effect and true is
        // returned. The rename goes through setValueAt, with its checks and dialogs.
        boolean hasPrimary = false;
        int index = -1;
        boolean addOne = false;
        boolean modifyConstraintName = false;
        int rowCount = getRowCount();
        for (int i = 0; i < rowCount - 1; i++) {
            if (getValueAt(i, 1).equals("PRIMARY")) {
                if (constraintName.equals(""))
                    return true;
                if (getValueAt(i, 0).equals(constraintName)) 
                    return true;
                hasPrimary = true;
                index = i;
                modifyConstraintName = true;
            } else if (getValueAt(i, 0).equals(constraintName)) {
                addOne = true;
            }
        }
        if (!addOne && modifyConstraintName) 
            setValueAt(constraintName, index, 0);
        return hasPrimary;

    }     
    
    /**
     * The key goes into the blank last row. Naming it appends a new blank row first, so row still
     * addresses the new key when the type is set. A name already in use gets a suffix from the
     * shared counter, e.g. "PK" becomes "PK_1" and the next clash "PK_2".
     */
    public void addPrimaryKey(String constraintName) {
        int row = getRowCount() - 1;
        boolean addOne = false;
        int rowCount = getRowCount();
        for (int i = 0; i < rowCount - 1; i++) {
            if (getValueAt(i, 0).equals(constraintName)) 
                addOne = true;
        }
        if (addOne) {
                    setValueAt(constraintName + "_" +  randomNumber++, row, 0);
        }
        else {
            setValueAt(constraintName, row, 0);
        }

        setValueAt("PRIMARY", row, 1);
    }
        
    
    public void dropColumnFromPrimaryKey(int index, boolean b) {
        Integer indexNumber = new Integer(index);
        int row = -1;
        int rowCount = getRowCount();
        for (int i = 0; i < rowCount - 1; i++) {
            if (getValueAt(i, 1).equals("PRIMARY")) {
                row = i;
                break;
            }
        }
        ArrayList al = (ArrayList) getValueAt(row, 9);
        // The position of the index in column 9 is also the position of the name in column 2, so
        // both lists lose the same entry. The index must be present in the key.
        int location = al.indexOf(indexNumber);
        al.remove(location);
        fireTableCellUpdated(row,9);
        Vector ve = (Vector) dataVector.elementAt(row);
        ((ArrayList) ve.elementAt(2)).remove(location);
        fireTableCellUpdated(row,2); 
    }
         

    /**
     * Returns the first other UNIQUE row whose column 9 holds as many indexes as al, with each
     * index of al among them, e.g. [1, 3] matches [3, 1]. Returns -1 when there is none or al is
     * empty.
     */
    public int hasSameUniqueCheck(int row, ArrayList al) {
        int result = -1;
        int alSize = al.size();
        if (alSize > 0) {
            int rowCount = getRowCount();
            for (int i = 0; i < rowCount - 1; i++) {
                if (i == row)
                    continue;
                if (getValueAt(i, 1).equals("UNIQUE")) {
                    if ( !(getValueAt(i, 12).equals(""))  && (getValueAt(i, 9).equals(""))) {
                        continue;
                    }
                  // 需要比较索引列的数据        
                    ArrayList thisAl = (ArrayList) getValueAt(i, 9); 
                    if ((thisAl).size() == alSize){
                        for (int k = 0; k < al.size(); k++) {
                            if (thisAl.indexOf(al.get(k)) == -1) 
                                break;
                            if (k == al.size() - 1) {
                                result = i;
                                return result;
                            }
                        }
                    }
                }
            }
        }
        return result;

    }
   
    public void addColumnToUnique(int row, int index, String str) {
        Integer indexNumber = new Integer(index);
        Vector ve = (Vector) dataVector.elementAt(row);
        ((ArrayList) ve.elementAt(2)).add(str);
        fireTableCellUpdated(row,2);
        ((ArrayList) ve.elementAt(9)).add(indexNumber);
        fireTableCellUpdated(row,9);    
    }

//向唯一性列中删除vec中的信息。
    public void dropColumnFromUnique(int row, int indexNumber) {
        ArrayList vec = (ArrayList) getValueAt(row, 9);
        Integer index = new Integer(indexNumber); 
        int location = vec.indexOf(index);
        vec.remove(location);
        fireTableCellUpdated(row,9);    
        Vector ve = (Vector) dataVector.elementAt(row);
        ((ArrayList) ve.elementAt(2)).remove(location);
        fireTableCellUpdated(row,2);    
    }

  // 设置Unique内容, 而且允许primary key中显示行数
    public void addUniqueCheck(String constraintName, int constraintLine, String clm) {
        boolean addOne = false;
        int row = -1;
        int rowCount = getRowCount();
        // A UNIQUE row with this name and no columns is reused; otherwise the blank last row is
        // used. The name gets a counter suffix when a UNIQUE row with this name already has
        // columns, or a row scanned before the match carries it.
        for (int i = 0; i < rowCount - 1; i++) {
            if ((getValueAt(i, 1).equals("UNIQUE") 
		&& getValueAt(i, 0).equals(constraintName))) {
                // An empty unique row with this name is reused, otherwise a new name is needed
                if (((ArrayList) getValueAt(i , 9)).size() == 0) 
                    row = i;
                else
                    addOne = true;
                break;
            }
            
            if (getValueAt(i, 0).equals(constraintName) )
		addOne = true;
	    
	    if (i == (rowCount - 2)) {
	    	row = getRowCount() - 1;
            }
        }
            
	// With only the blank row the loop never runs, so this fallback picks it.
	if (row == -1) {
            row = getRowCount() - 1;
        }
        if (!addOne)
            setValueAt(constraintName, row, 0);
        else
            setValueAt(constraintName + "_" +  randomNumber++, row , 0);
        setValueAt("UNIQUE", row, 1);
        // The column is recorded with constraintLine as its index. The same number goes into
        // column 10 so dropUniqueCheck can find the row again.
        addColumnToUnique(row, constraintLine, clm);
        // 存放行号, 一个行对个Column
        setValueAt(new Integer(constraintLine), row, 10);
    }
    
    /**
     * Only the first UNIQUE row tagged with this line is touched. Its column entry goes and column
     * 10 returns to "", but the row itself stays.
     */
    public void dropUniqueCheck(int constraintLine) {
        int rowCount = getRowCount();
        for (int i = 0; i < rowCount - 1; i++) {
            if (getValueAt(i, 1).equals("UNIQUE") && 
		!(getValueAt(i, 10).equals("")) && 
                ((Integer) getValueAt(i, 10)).intValue() == constraintLine) {
		dropColumnFromUnique(i, constraintLine); 
                setValueAt("", i, 10);    
		break;
            }
        }
         
    }
    
    /**
     * Renumbers column indexes for a dropped column index. On FOREIGN rows with a ForeignKeyData,
     * entries equal to index leave its three parallel lists and higher ones drop by one. On other
     * rows higher indexes only drop by one. Column 10 lines above index also drop by one, e.g.
     * with index 3 a line of 5 becomes 4.
     */
    public void updateForDropColumnCase(int index) {
        int rowCount = getRowCount();
        for (int i = 0; i < rowCount - 1; i++) {
            if (getValueAt(i, 1).equals("FOREIGN")) {
                if (getObjectAt(i, 4) instanceof ForeignKeyData) {                
                    ForeignKeyData temp = (ForeignKeyData) getObjectAt(i, 4);
                    ArrayList vec = temp.relativeColumnIndexList;
                    ArrayList vec1 = temp.referenceColumnNameList; 
                    if (vec.size() != 0) {
                        int key;
                        // Walking backwards keeps positions not yet visited valid after a removal,
                        // e.g. [0, 2, 3] with index 2 becomes [0, 2].
                        for (int k = vec.size() - 1; k >= 0; k--) {
                            key = ((Integer) vec.get(k)).intValue();
                            if (key == index) {
                                vec.remove(k);
                                vec1.remove(k);
                                temp.relativeColumnNameList.remove(k);
                                
                            } 
                              else if (key > index)  {
                                vec.set(k, new Integer(key - 1));
                            }  
                        }
                    }
                    // These writes are skipped when the row already holds equal lists; the event
                    // on column 4 refreshes its derived display either way.
                    setValueAt(temp.relativeColumnNameList, i, 2);
                    setValueAt(temp.relativeColumnIndexList, i, 9);
                    fireTableCellUpdated(i,4); 
            } // end for foreign key 
            }
            else {
                ArrayList vec = (ArrayList) getValueAt(i, 9);
                if (vec.size() != 0) {
                    int key;
                    for (int k = 0; k < vec.size(); k++) {
                        key = ((Integer) vec.get(k)).intValue();
                        if (key > index)
			    vec.set(k, new Integer(key - 1));
                    }
                } // end for SIZE IS NOT ZERO
            }
            if (!(getValueAt(i, 10).equals(""))) {
		   int key = ((Integer) getValueAt(i, 10)).intValue();
		   if  (key > index) 
	  	   	setValueAt(new Integer(key - 1), i, 10);
		 }
        }
     }

  // 对rename column的物理性分析
    public void updateForRenameColumnCase(int index, String str) {
        // An empty new name is ignored. The name is replaced at the position of index in column 9,
        // and only at the first such position per row.
        if (str.equals(""))
            return;
        
        int rowCount = getRowCount();
        for (int i = 0; i < rowCount - 1; i++) {
            Vector ve = (Vector)dataVector.elementAt(i);
            ArrayList vec=(ArrayList)ve.get(9);
            int vindex=vec.indexOf(new Integer(index));
            if(vindex==-1)  continue;
            vec = (ArrayList)ve.get(2);
            vec.set(vindex,str);
            fireTableCellUpdated(i,2);   
            
           }
     }             

  // 设置CHECK 内容, 
    public void addCheckCheck(String constraintName, String str, int constraintLine) {
        // An existing CHECK row tagged with the same line is updated in place. It keeps its
        // current name when the new one is already used by a row, and otherwise takes the new
        // name. Without such a row the blank last row is used, with a counter suffix when the name
        // is taken.
        boolean addOne = false,  needChange = false;
        int row = -1;
        int rowCount = getRowCount();
        for (int i = 0; i < rowCount - 1; i++) {
            if (getValueAt(i, 1).equals("CHECK") && !(getValueAt(i, 10).equals("")))  {
                if (((Integer) getValueAt(i, 10)).intValue() == constraintLine) {
                    row = i;
                        if (addOne || getValueAt(i, 0).equals(constraintName)) {
                            addOne = true;
                            break;
                        }
                }
            } else if (getValueAt(i, 0).equals(constraintName) ) 
                addOne = true;
            if (i == (rowCount - 2) && row == -1) {
                row = getRowCount() - 1;
                if (addOne) 
                    needChange = true;  // 用新的行名
            }
        }
            
	// Reached only when the blank row is the only row.
	if (row == -1) {
            row = getRowCount() - 1;
            needChange = true;
        }
        if (!addOne)
            setValueAt(constraintName, row, 0);
        else {
            if (needChange) 
                setValueAt(constraintName + "_" +  randomNumber++, row , 0);
        }
            
        setValueAt("CHECK", row, 1);
        setValueAt(str, row, 5);
        // 存放行号, 一个行对个Column
        setValueAt(new Integer(constraintLine), row, 10);
    }

  // 设置foreignKey约束, 而且允许primary key中显示行数
    public void addForeignKeyCheck(ForeignKeyData foreignKeyDataT, int currentLine) {
        boolean addOne = false,  needChange = false;
        int row = -1;
        int rowCount = getRowCount();
        String constraintName = foreignKeyDataT.foreignKeyName;

        for (int i = 0; i < rowCount - 1; i++) {
            if (getValueAt(i, 1).equals("FOREIGN") && !(getValueAt(i, 10).equals(""))) {
                if (((Integer) getValueAt(i, 10)).intValue() == currentLine) {
                    row = i;
                    if (addOne || getValueAt(i, 0).equals(constraintName)) {
                        addOne = true;
                        break;
                    }
                }
            } else if (getValueAt(i, 0).equals(constraintName) )
                addOne = true;

            if (i == (rowCount - 2) && row == -1) {
                row = getRowCount() - 1;
                if (addOne) 
                    needChange = true;  // 用新的行名
            }
        }
            
	if (row == -1) {
            row = getRowCount() - 1;
            needChange = true;
        }
        if (!addOne)
            setValueAt(constraintName, row, 0);
        else {
            if (needChange) {
                String newName = constraintName +  "_" + randomNumber++;
                foreignKeyDataT.foreignKeyName = newName;       
                setValueAt(newName, row , 0);
            }
        }
        
	// This is the full fill, used for a row that has no ForeignKeyData yet or is not yet FOREIGN.
	// On a fresh row the ForeignKeyData goes into column 4 before the type. Switching to FOREIGN
	// then finds column 4 filled and does not create an empty one.
	if (getObjectAt(row, 4).equals("") || !getObjectAt(row, 1).equals("FOREIGN")) {  // 表示第一次填入
            setValueAt(foreignKeyDataT, row, 4);

            setValueAt("FOREIGN", row, 1);
            setValueAt(foreignKeyDataT.relativeColumnNameList, row, 2);
            setValueAt(foreignKeyDataT.referenceTableTotalName, row, 3);
            setValueAt(new Boolean(foreignKeyDataT.deferrable), row, 7);
            setValueAt(new Boolean(foreignKeyDataT.initially == 1), row, 8);
            setValueAt(foreignKeyDataT.relativeColumnIndexList, row, 9);
            setValueAt(new Integer(currentLine), row, 10);
        } else {
            // 防止是第一列OK，但没有后续参数
            setValueAt(foreignKeyDataT.referenceTableTotalName, row, 3);
            setValueAt(foreignKeyDataT.relativeColumnNameList, row, 2);
            setValueAt(foreignKeyDataT.relativeColumnIndexList, row, 9);
            // Column 4's display comes from the ForeignKeyData's lists, which no write here
            // replaces, so it is refreshed explicitly.
            fireTableCellUpdated(row, 4);
            setValueAt(new Boolean(foreignKeyDataT.deferrable), row, 7);
            setValueAt(new Boolean(foreignKeyDataT.initially == 1), row, 8);
	}
    }
     
  /**
   * Returns " UNIQUE " followed by the index clause of the UNIQUE row tagged with this line. It
   * returns " UNIQUE " alone when there is no such row or it has no index data.
   */
  public String getRowUniqueSQLClause(int constraintLine) {
      String uniqueString = " UNIQUE ";
      int rsrowCount = getRowCount();
      for (int i = 0; i < rsrowCount - 1; i++) {
        if (getValueAt(i, 1).equals("UNIQUE")
             && !(getValueAt(i, 10).equals("")) 
             && ((Integer) getValueAt(i, 10)).intValue() == constraintLine) {
               if (!( (getValueAt(i, 6)).toString()).equals("")) {                   
                   CheckIndexData  indexData = (CheckIndexData) getObjectAt(i, 6); 
                   uniqueString += indexData.getSQLClause();
               }
               break;
            }
        }
        return uniqueString;
    } 
    
  /**
   * Only the first PRIMARY row is looked at. It gives " PRIMARY KEY " plus any index clause only
   * when the key has at most one column; a key of several columns, or no key, gives "".
   */
  public String getRowPrimarySQLClause(int constraintLine) {
        String str = "";
        int rsrowCount = getRowCount();
        for (int i = 0; i < rsrowCount - 1; i++) {
            if (!(getValueAt(i, 1).equals("PRIMARY")))
                continue;
            if (((ArrayList) getValueAt(i, 9)).size() > 1)  // 如果是多个列
                break;

            str += " PRIMARY KEY ";
            if (!((getValueAt(i, 6)).toString()).equals("")) {
                CheckIndexData cc = (CheckIndexData) getObjectAt(i, 6);
                str += cc.getSQLClause();
            }
            break;
        }  // end for
        return str;
    } 
    
    
    /**
     * Rebuilds the SQL for one row into column 11, and part prefixes " CONSTRAINT " and the name.
     * E.g. a UNIQUE row U on columns A and B gives " CONSTRAINT " + toDBString("U") + " UNIQUE ("
     * + toDBString("A") + ", " + toDBString("B") + ") ", plus any index clause. A row of another
     * type, or one without content, gets "".
     */
    public void updateSQLClause(int row, boolean part) {
        Vector ve = (Vector) dataVector.elementAt(row);
        String temp = "";
        CheckIndexData cc;

        // if     property is PRIMARY

        if (ve.elementAt(1).equals("PRIMARY")) {
            if ((!getValueAt(row, 2).equals("")) && ((ArrayList) ve.elementAt(2)).size() > 0) {
                if (part) 
                   temp += " CONSTRAINT " + UniverStringUtil.toDBString(ve.elementAt(0).toString()); 
                temp += " PRIMARY KEY (";
                ArrayList al = (ArrayList) ve.elementAt(2);
                String str = "";
                for (int j = 0; j < al.size(); j++)  {
                    str += UniverStringUtil.toDBString((al.get(j)).toString()) + ", ";
                }
	 
                // The guard above ensures at least one name, so cutting the last two characters
                // removes exactly the trailing ", ".
                str = str.substring(0, str.length() - 2);
                temp += str + ") ";
                if (!((getValueAt(row, 6)).toString()).equals("")) {
                    cc = (CheckIndexData) getObjectAt(row, 6);
                    temp += cc.getSQLClause();
                }
            }
        } else {
            if (ve.elementAt(1).equals("CHECK")) {
                if (!((ve.elementAt(5)).equals(""))) { 
                    if (part) 
                   		temp += " CONSTRAINT " + UniverStringUtil.toDBString(ve.elementAt(0).toString());
                    // The expression is inserted as stored in column 5.
                    temp += " CHECK (" + (ve.elementAt(5)).toString() + ") ";
                }
            }
        }

        if (ve.elementAt(1).equals("UNIQUE")) {
            // A non-empty rendered column 2 implies at least one name, which the substring below
            // relies on.
            if (!(getValueAt(row, 2).equals(""))) {
                if (part)
                   temp += " CONSTRAINT " + UniverStringUtil.toDBString(ve.elementAt(0).toString());
                temp += " UNIQUE (";
                ArrayList al = (ArrayList) ve.elementAt(2);
                String str = "";
                 
	        for (int j = 0; j < al.size(); j++)  {
                     str += UniverStringUtil.toDBString((al.get(j)).toString()) + ", ";
                }
                str = str.substring(0, str.length() - 2);

                temp += str + ") ";
                if (!((getValueAt(row, 6)).toString()).equals("")) {
                    cc = (CheckIndexData) getObjectAt(row, 6);
                    temp += cc.getSQLClause();
                }
            }
        }
        // Only a row whose column 4 holds a ForeignKeyData produces SQL; the clause text comes
        // from getColumnsRefSQLString.
        if (ve.elementAt(1).equals("FOREIGN") && ve.elementAt(4) instanceof ForeignKeyData) {
            if (!(getValueAt(row, 2).equals(""))) 
            {
                if (part) 
                	temp += " CONSTRAINT " + UniverStringUtil.toDBString(ve.elementAt(0).toString());
                            
                ForeignKeyData fr = (ForeignKeyData) ve.elementAt(4);
                
                String gg = fr.getColumnsRefSQLString();
                temp += gg;
            }
        }
        
        ve.set(11, temp);
        
    }
}

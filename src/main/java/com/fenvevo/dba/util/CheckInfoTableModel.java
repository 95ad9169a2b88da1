/*
 * Backs a grid of table constraints: each row is one named PRIMARY, UNIQUE, FOREIGN or CHECK
 * constraint, and the last row is a blank placeholder that becomes a real row once it gets a name.
 * Most changes pass through setValueAt, which checks names, refuses a second primary key through a
 * type change, and tears down or sets up each row's per-type data. Rows point at rows of
 * CreateTableDialog.columnInfoTableModel by index, in the cell 9 lists and the cell 10 link, and
 * the update*Case methods keep those indexes in step when that table changes. Public need* fields
 * are set just before a cell event is fired so listeners can read what changed. updateSQLClause
 * turns a row into table-level SQL text kept in cell 11.
 */
package com.fenvevo.dba.util;

import com.fenvevo.anywhere.ErrorDialog;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverStringUtil;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.CreateTableDialog;
import com.fenvevo.dba.DBAMainFrame;
import com.fenvevo.dba.data.CheckIndexData;
import com.fenvevo.dba.data.ForeignKeyData;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class CheckInfoTableModel extends AbstractTableModel
{
 	/**
 	 * Shared system settings; setValueAt reads isSensitive() from it to decide whether constraint
 	 * names are compared with or without case.
 	 */
 	private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
	private static UniverLanguage glossary = systemInfo.getUL();
	
    /**
     * One Vector per row, padded to the column count; cells are 0 name, 1 type, 2 ArrayList of
     * column names, 3 reference table, 4 ForeignKeyData or "", 5 check text, 6 CheckIndexData or
     * "", 7 deferrable flag, 8 initially flag, 9 ArrayList of Integer column indexes in step with
     * cell 2, 10 Integer index of a linked column or "", 11 generated SQL clause.
     */
    protected Vector dataVector;
    protected Vector columnIdentifiers;
    /**
     * Read by listeners of the cell 9 event fired from addColumnToPrimaryKey and
     * dropColumnFromPrimaryKey; it holds the caller's flag only while that event is delivered and
     * is reset to false right after.
     */
    public boolean needRefreshBaseInfo;
    /**
     * Column-table row index handed to cell 9 listeners when a column joins (this field) or leaves
     * (the next) the primary key; the other field of the pair is set to -1 at the same moment.
     */
    public int needAddPrimaryKeyRowIndex;
    public int needDropPrimaryKeyRowIndex;
    /**
     * In this class the two unique indexes are only ever set to -1, in the constructors and before
     * the cell 9 event in addColumnToUnique and dropColumnFromUnique.
     */
    public int needAddUniqueRowIndex;
    public int needDropUniqueRowIndex;
    /**
     * Owner window for ErrorDialog; the frame constructors assign it after setDataVector, so it is
     * still null while the first structure-change event fires, and the (Vector, Vector)
     * constructor leaves it null.
     */
    private DBAMainFrame frame;
    /**
     * Static counter appended as "_N" to a generated name that collides; all instances share it
     * and it only increases, so a first collision on "PK" gives "PK_1" and a later one on "UQ"
     * gives "UQ_2".
     */
    private static int randomNumber = 1;

    /**
     * Empty model with no rows and no columns.
     */
    public CheckInfoTableModel(DBAMainFrame frame)
    {
        this(frame, 0, 0);
    }

    /**
     * rowCount rows under columnCount unnamed columns; the rows start as nulls and justifyRows
     * turns each into a Vector of columnCount null cells.
     */
    public CheckInfoTableModel(DBAMainFrame frame, int rowCount, int columnCount)
    {
        this(frame, newVector(columnCount), rowCount);
    }

    /**
     * A null name array becomes an empty column list through nonNullVector in setDataVector.
     */
    public CheckInfoTableModel(DBAMainFrame frame, Object columnNames[], int rowCount)
    {
        this(frame, convertToVector(columnNames), rowCount);
    }

    public CheckInfoTableModel(DBAMainFrame frame, Vector columnNames, int rowCount)
    {
        // Every constructor starts with no primary or unique change pending, marked by -1.
        needRefreshBaseInfo = false;
        needAddPrimaryKeyRowIndex = -1;
        needDropPrimaryKeyRowIndex = -1;
        needAddUniqueRowIndex = -1;
        needDropUniqueRowIndex = -1;
        this.frame = null;
        setDataVector(newVector(rowCount), columnNames);
        this.frame = frame;
    }

    /**
     * Uses the given Vectors themselves as rows and column names, not copies, and leaves frame
     * null.
     */
    public CheckInfoTableModel(Vector data, Vector columnNames)
    {
        needRefreshBaseInfo = false;
        needAddPrimaryKeyRowIndex = -1;
        needDropPrimaryKeyRowIndex = -1;
        needAddUniqueRowIndex = -1;
        needDropUniqueRowIndex = -1;
        frame = null;
        setDataVector(data, columnNames);
    }

    /**
     * Each inner data array becomes one row Vector before the shared setDataVector path runs.
     */
    public CheckInfoTableModel(DBAMainFrame frame, Object data[][], Object columnNames[])
    {
        needRefreshBaseInfo = false;
        needAddPrimaryKeyRowIndex = -1;
        needDropPrimaryKeyRowIndex = -1;
        needAddUniqueRowIndex = -1;
        needDropUniqueRowIndex = -1;
        this.frame = null;
        setDataVector(data, columnNames);
        this.frame = frame;
    }

    /**
     * Sets the size, not just the capacity, so the Vector holds size null elements that can be
     * replaced by index.
     */
    private static Vector newVector(int size)
    {
        Vector v = new Vector(size);
        v.setSize(size);
        return v;
    }

    /**
     * Null arguments become empty Vectors; each row is then fitted to the column count and
     * listeners are told the whole structure changed.
     */
    public void setDataVector(Vector data, Vector columnNames)
    {
        dataVector = nonNullVector(data);
        columnIdentifiers = nonNullVector(columnNames);
        justifyRows(0, getRowCount());
        fireTableStructureChanged();
    }

    /**
     * In rows from to to-1, null entries become empty Vectors and each row is resized to
     * getColumnCount(), adding null cells or dropping extra ones.
     */
    private void justifyRows(int from, int to)
    {
        dataVector.setSize(getRowCount());
        for(int i = from; i < to; i++)
        {
            if(dataVector.elementAt(i) == null)
            {
                dataVector.setElementAt(new Vector(), i);
            }
            ((Vector)dataVector.elementAt(i)).setSize(getColumnCount());
        }

    }

    public void setDataVector(Object data[][], Object columnNames[])
    {
        setDataVector(convertToVector(data), convertToVector(columnNames));
    }

    public int getRowCount()
    {
        return dataVector.size();
    }

    public int getColumnCount()
    {
        return columnIdentifiers.size();
    }

    /**
     * Missing or null identifiers fall back to AbstractTableModel's letter names.
     */
    public String getColumnName(int column)
    {
        Object id = null;
        if(column < columnIdentifiers.size())
        {
            id = columnIdentifiers.elementAt(column);
        }
        return id != null ? id.toString() : super.getColumnName(column);
    }

    /**
     * The class comes from row 0's value in that column, String when that cell is null; columns 2
     * and 4 report String because getValueAt renders them as text.
     */
    public Class getColumnClass(int column)
    {
        if(getValueAt(0, column) == null)
        {
            return (new String()).getClass();
        } else
        {
            return getValueAt(0, column).getClass();
        }
    }

    public boolean isCellEditable(int row, int column)
    {
        // The name is editable on every row, the placeholder included.
        if(column == 0)
        {
            return true;
        }
        // All other cells stay locked while the name is blank, matching setValueAt, which drops
        // non-name edits on unnamed rows.
        if(getValueAt(row, 0).toString().trim().equals(""))
        {
            return false;
        }
        // Cells 2, 4, 5 and 6 are never edited in the grid; other methods of this class write
        // them.
        if(column == 2)
        {
            return false;
        }
        // Reference table and the two deferral flags are editable only for foreign keys.
        if(column == 3 || column == 7 || column == 8)
        {
            if(getValueAt(row, 1).equals("FOREIGN"))
            {
                return true;
            } else
            {
                return false;
            }
        }
        if(column == 5)
        {
            return false;
        }
        if(column == 4)
        {
            return false;
        }
        // Remaining columns, the type in column 1 among them, are editable.
        if(column == 6)
        {
            return false;
        } else
        {
            return true;
        }
    }

    /**
     * Writes pass these steps in order: null values and edits to unnamed rows are dropped,
     * unchanged values are dropped, column-specific handling runs, then the value is stored and a
     * cell event fired.
     */
    public void setValueAt(Object value, int row, int column)
    {
        // && binds tighter than ||, so a null value is always dropped, while a non-null one is
        // dropped only for columns after 0 on a row whose name is "".
        if((value == null) || (column > 0) && (getValueAt(row, 0).equals("")))
        {
            return;
        }
        // Compares against the raw stored object, so in cell 2 or 9 an ArrayList with equal
        // contents counts as unchanged and the new list is not stored.
        if (getObjectAt(row, column).equals(value) )
        {
            return;
        }
        if(column == 0)
        {
            // Renaming to the same trimmed name does nothing.
            if(getValueAt(row, 0).toString().equals(value.toString().trim()))
            {
                return;
            }
            // A blank name is ignored quietly on the placeholder but refused with an error dialog
            // on a real row, so a named constraint cannot be emptied.
            if(value.toString().trim().equals(""))
            {
                if(row == getRowCount() - 1)
                {
                    return;
                } else
                {
                    new ErrorDialog(frame, UniverLanguage.getString("DBA_CHECKINFOTABLEMODEL_4"), UniverLanguage.getString("ERROR"), 0).showDialog();
                    return;
                }
            }
            if(!value.toString().trim().equals(""))
            {
                // Compares against every real row except this one; with case-insensitive settings
                // "pk" and "PK" collide and the rename is refused.
                for(int i = 0; i < getRowCount() - 1; i++)
                {
                    if(i == row)
                    {
                        continue;
                    }
                    if(systemInfo.isSensitive() && getValueAt(i, 0).toString().equals(value.toString().trim()) || 
                            !systemInfo.isSensitive() && getValueAt(i, 0).toString().equalsIgnoreCase(value.toString().trim()))
                    {
                        new ErrorDialog(frame, UniverLanguage.getString("DBA_CHECKINFOTABLEMODEL_7"), UniverLanguage.getString("ERROR"), 0).showDialog();
                        return;
                    }
                }

                // A foreign key keeps its name inside its ForeignKeyData as well, updated here.
                if(getValueAt(row, 1).equals("FOREIGN"))
                {
                    ((ForeignKeyData) getObjectAt(row, 4)).foreignKeyName = (String)value;
                }
                // Naming the placeholder makes it a real row, so a fresh 12-cell placeholder is
                // appended; the name itself is stored at the end of the method.
                if(row == getRowCount() - 1 && !value.toString().trim().equals(""))
                {
                    Object newRow[] = {
                        "", "", new ArrayList(), "", "", "", "", new Boolean(false), new Boolean(false), new ArrayList(), "", "" 
                    };
                    addRow(((Object []) (newRow)));
                }
            }
        }
        Vector curRow = (Vector)dataVector.elementAt(row);
        // Type change: first undo what the old type owned, then set up what the new type needs.
        if(column == 1)
        {
            String oldType = curRow.get(1).toString();
            if(oldType.equals("CHECK"))
            {
                // hasPrimaryKey("") is true when any real row is already PRIMARY, so a second
                // primary key is refused before anything is cleared.
                if(value.equals("PRIMARY") && hasPrimaryKey(""))
                {
                    new ErrorDialog(frame, UniverLanguage.getString("DBA_CHECKINFOTABLEMODEL_19"), UniverLanguage.getString("ERROR"), 0).showDialog();
                    return;
                }
                // A check linked to a column (cell 10) also clears column 8 of that column's row
                // in the column table, written with its needRefreshCheckInfo off and switched back
                // on afterwards.
                if(!curRow.get(10).equals(""))
                {
                    CreateTableDialog.columnInfoTableModel.needRefreshCheckInfo = false;
                    CreateTableDialog.columnInfoTableModel.setValueAt("", ((Integer)curRow.get(10)).intValue(), 8);
                    CreateTableDialog.columnInfoTableModel.needRefreshCheckInfo = true;
                }
                clearCheckInfo(row);
            } else
            if(oldType.equals("UNIQUE"))
            {
                if(value.equals("PRIMARY") && hasPrimaryKey(""))
                {
                    new ErrorDialog(frame, UniverLanguage.getString("DBA_CHECKINFOTABLEMODEL_19"), UniverLanguage.getString("ERROR"), 0).showDialog();
                    return;
                }
                // Same for a linked unique constraint, whose counterpart is column 7 of the column
                // row, reset to false.
                if(!curRow.get(10).equals(""))
                {
                    CreateTableDialog.columnInfoTableModel.needRefreshCheckInfo = false;
                    CreateTableDialog.columnInfoTableModel.setValueAt(new Boolean(false), ((Integer)curRow.get(10)).intValue(), 7);
                    CreateTableDialog.columnInfoTableModel.needRefreshCheckInfo = true;
                }
                clearCheckInfo(row);
            } else
            if(oldType.equals("PRIMARY"))
            {
                // Each member column leaves the key through dropColumnFromPrimaryKey, walking the
                // index list from the end so entries not yet visited keep their positions while
                // entries are removed; the row is cleared only when the list was non-empty.
                ArrayList ref = (ArrayList)curRow.get(9);
                if(ref.size() > 0)
                {
                    for(int i = ref.size() - 1; i >= 0; i--)
                    {
                        CreateTableDialog.columnInfoTableModel.needRefreshCheckInfo = false;
                        dropColumnFromPrimaryKey(((Integer)ref.get(i)).intValue(), true);
                        CreateTableDialog.columnInfoTableModel.needRefreshCheckInfo = true;
                    }

                    clearCheckInfo(row);
                }
            } else
            if(oldType.equals("FOREIGN"))
            {
                if(value.equals("PRIMARY") && hasPrimaryKey(""))
                {
                    new ErrorDialog(frame, UniverLanguage.getString("DBA_CHECKINFOTABLEMODEL_19"), UniverLanguage.getString("ERROR"), 0).showDialog();
                    return;
                }
                // Linked foreign key: its ForeignKeyData is reset, the link dropped and the new
                // type stored before clearing, then column 9 of the old column row is redrawn; the
                // early return skips the new-type setup, so cells 4 and 6 stay "".
                if(!curRow.get(10).equals(""))
                {
                    int oldColumnIndex = ((Integer)curRow.get(10)).intValue();
                    ((ForeignKeyData) getObjectAt(row, 4)).setToInit();
                    curRow.setElementAt("", 10);
                    fireTableCellUpdated(row, 10);
                    curRow.setElementAt(value, column);
                    fireTableCellUpdated(row, column);
                    clearCheckInfo(row);
                    CreateTableDialog.columnInfoTableModel.fireTableCellUpdated(oldColumnIndex, 9);
                    return;
                } else
                {
                    // Unlinked foreign key: the type is stored before clearCheckInfo and the
                    // new-type setup below still runs.
                    curRow.setElementAt(value, column);
                    fireTableCellUpdated(row, column);
                    clearCheckInfo(row);
                }
            } else
            if(oldType.equals("") && value.equals("PRIMARY") && hasPrimaryKey(""))
            {
                new ErrorDialog(frame, UniverLanguage.getString("DBA_CHECKINFOTABLEMODEL_19"), UniverLanguage.getString("ERROR"), 0).showDialog();
                return;
            }
            // Every type gets a CheckIndexData in cell 6 and a ForeignKeyData in cell 4 when
            // missing, and cells 2 and 9 are offered that ForeignKeyData's relative name and index
            // lists; the nested setValueAt calls pass the same guards, so an equal list already in
            // place is kept.
            if(value.equals("PRIMARY"))
            {
                if(getObjectAt(row, 6).equals(""))
                {
                    curRow.setElementAt(new CheckIndexData(), 6);
                    fireTableCellUpdated(row, 6);
                }
                if(getObjectAt(row, 4).equals(""))
                {
                    ForeignKeyData foreignData = new ForeignKeyData();
                    setValueAt(foreignData, row, 4);
                    setValueAt(foreignData.relativeColumnNameList, row, 2);
                    setValueAt(foreignData.relativeColumnIndexList, row, 9);
                }
            } else
            if(value.equals("UNIQUE"))
            {
                if(getObjectAt(row, 6).equals(""))
                {
                    curRow.setElementAt(new CheckIndexData(), 6);
                    fireTableCellUpdated(row, 6);
                }
                if(getObjectAt(row, 4).equals(""))
                {
                    ForeignKeyData foreignData = new ForeignKeyData();
                    setValueAt(foreignData, row, 4);
                    setValueAt(foreignData.relativeColumnNameList, row, 2);
                    setValueAt(foreignData.relativeColumnIndexList, row, 9);
                }
            } else
            if(value.equals("FOREIGN"))
            {
                if(getObjectAt(row, 4).equals(""))
                {
                    ForeignKeyData foreignData = new ForeignKeyData();
                    setValueAt(foreignData, row, 4);
                    setValueAt(foreignData.relativeColumnNameList, row, 2);
                    setValueAt(foreignData.relativeColumnIndexList, row, 9);
                }
                if(getObjectAt(row, 6).equals(""))
                {
                    curRow.setElementAt(new CheckIndexData(), 6);
                    fireTableCellUpdated(row, 6);
                }
            } else
            if(value.equals("CHECK"))
            {
                if(getObjectAt(row, 4).equals(""))
                {
                    ForeignKeyData foreignData = new ForeignKeyData();
                    setValueAt(foreignData, row, 4);
                    setValueAt(foreignData.relativeColumnNameList, row, 2);
                    setValueAt(foreignData.relativeColumnIndexList, row, 9);
                }
                if(getObjectAt(row, 6).equals(""))
                {
                    curRow.setElementAt(new CheckIndexData(), 6);
                    fireTableCellUpdated(row, 6);
                }
            }
        }
        // A new reference table invalidates the chosen columns, so the stored ForeignKeyData's
        // reference names, local names and indexes are emptied and cells 2 and 4 redrawn.
        if(column == 3)
        {
            ForeignKeyData fData = (ForeignKeyData) getObjectAt(row, 4);
            if(!fData.referenceTableTotalName.equals(value))
            {
                fData.referenceTableTotalName = (String)value;
                fData.referenceColumnNameList.clear();
                fData.relativeColumnNameList.clear();
                fData.relativeColumnIndexList.clear();
                setValueAt(fData.relativeColumnNameList, row, 2);
                fireTableCellUpdated(row, 2);
                fireTableCellUpdated(row, 4);
            }
        }
        if(column == 7)
        {
            // Initially-deferred needs deferrable: switching column 7 off first switches column 8
            // off through a nested call, which also updates ForeignKeyData.initially.
            if(((Boolean)value).booleanValue() == false && ((Boolean) getObjectAt(row, 8)).booleanValue() == true)
            {
                setValueAt(new Boolean(false), row, 8);
            }
            // ForeignKeyData.deferrable follows the cell and is written only when it differs.
            if(((Boolean)value).booleanValue() != ((ForeignKeyData) getObjectAt(row, 4)).deferrable)
            {
                ((ForeignKeyData) getObjectAt(row, 4)).deferrable = ((Boolean)value).booleanValue();
            }
        }
        if(column == 8)
        {
            // The reverse rule: switching column 8 on forces column 7 on.
            if(((Boolean)value).booleanValue() == true && ((Boolean) getObjectAt(row, 7)).booleanValue() == false)
            {
                setValueAt(new Boolean(true), row, 7);
            }
            // initially is an int: on a mismatch 0 and 1 swap and -1 becomes 1; e.g. -1 with true
            // gives 1, while -1 with false already matches and stays -1.
            if(((Boolean)value).booleanValue() != (((ForeignKeyData) getObjectAt(row, 4)).initially == 1))
            {
                ((ForeignKeyData) getObjectAt(row, 4)).initially = ((ForeignKeyData) getObjectAt(row, 4)).initially != -1 ? 1 - ((ForeignKeyData) getObjectAt(row, 4)).initially : 1;
            }
        }
        // Text is stored trimmed; lists, Booleans and data objects are stored as given.
        if(value instanceof String)
        {
            value = value.toString().trim();
        }
        curRow.setElementAt(value, column);
        fireTableCellUpdated(row, column);
    }

    /**
     * Resets cells 2 to 10 to the same defaults a new placeholder row gets, firing one event per
     * cell; name, type and SQL text in cells 0, 1 and 11 are kept.
     */
    private void clearCheckInfo(int row)
    {
        Vector curRow = (Vector)dataVector.elementAt(row);
        curRow.setElementAt(new ArrayList(), 2);
        fireTableCellUpdated(row, 2);
        curRow.setElementAt("", 3);
        fireTableCellUpdated(row, 3);
        curRow.setElementAt("", 4);
        fireTableCellUpdated(row, 4);
        curRow.setElementAt("", 5);
        fireTableCellUpdated(row, 5);
        curRow.setElementAt("", 6);
        fireTableCellUpdated(row, 6);
        curRow.setElementAt(new Boolean(false), 7);
        fireTableCellUpdated(row, 7);
        curRow.setElementAt(new Boolean(false), 8);
        fireTableCellUpdated(row, 8);
        curRow.setElementAt(new ArrayList(), 9);
        fireTableCellUpdated(row, 9);
        curRow.setElementAt("", 10);
        fireTableCellUpdated(row, 10);
    }

    /**
     * Cells 2 and 4 come back as comma-separated text, e.g. a list of "ID" and "NAME" gives "ID,
     * NAME"; cell 4 shows the ForeignKeyData's reference column names and is "" for non-foreign
     * rows. Other cells come back as stored.
     */
    public Object getValueAt(int row, int column)
    {
        Vector curRow = (Vector)dataVector.elementAt(row);
        if(column == 2)
        {
            String ret = "";
            ArrayList ref = (ArrayList)curRow.elementAt(2);
            for(int i = 0; i < ref.size(); i++)
            {
                ret = ret + ref.get(i).toString() + ", ";
            }

            // Cuts the ", " after the last entry; an empty list gives "".
            if(!ret.equals(""))
            {
                ret = ret.substring(0, ret.length() - 2);
            }
            return ret;
        }
        if(column == 4)
        {
            if(!curRow.elementAt(1).equals("FOREIGN"))
            {
                return "";
            }
            String ret = "";
            if(curRow.elementAt(4).equals(""))
            {
                return "";
            }
            ArrayList ref = ((ForeignKeyData)curRow.elementAt(4)).referenceColumnNameList;
            for(int i = 0; i < ref.size(); i++)
            {
                ret = ret + ref.get(i).toString() + ", ";
            }

            if(!ret.equals(""))
            {
                ret = ret.substring(0, ret.length() - 2);
            }
            return ret;
        } else
        {
            return curRow.elementAt(column);
        }
    }

    /**
     * Raw cell access for callers that need the ArrayList or data object rather than its rendered
     * text.
     */
    public Object getObjectAt(int row, int column)
    {
        Vector curRow = (Vector)dataVector.elementAt(row);
        return curRow.elementAt(column);
    }

    /**
     * The row Vector itself is stored and fitted to the column count before listeners hear of it.
     */
    public void insertRow(int row, Vector rowData)
    {
        dataVector.insertElementAt(rowData, row);
        justifyRows(row, row + 1);
        fireTableRowsInserted(row, row);
    }

    public void insertRow(int row, Object rowData[])
    {
        insertRow(row, convertToVector(rowData));
    }

    /**
     * Appends after the current last row; setValueAt uses it to create the next placeholder.
     */
    public void addRow(Vector rowData)
    {
        insertRow(getRowCount(), rowData);
    }

    public void addRow(Object rowData[])
    {
        addRow(convertToVector(rowData));
    }

    public void removeRow(int row)
    {
        dataVector.removeElementAt(row);
        fireTableRowsDeleted(row, row);
    }

    /**
     * A null array gives null, which setDataVector turns into an empty Vector.
     */
    protected static Vector convertToVector(Object anArray[])
    {
        if(anArray == null)
        {
            return null;
        }
        Vector v = new Vector(anArray.length);
        for(int i = 0; i < anArray.length; i++)
        {
            v.addElement(anArray[i]);
        }

        return v;
    }

    /**
     * Each inner array becomes its own row Vector.
     */
    protected static Vector convertToVector(Object anArray[][])
    {
        if(anArray == null)
        {
            return null;
        }
        Vector v = new Vector(anArray.length);
        for(int i = 0; i < anArray.length; i++)
        {
            v.addElement(convertToVector(anArray[i]));
        }

        return v;
    }

    private static Vector nonNullVector(Vector v)
    {
        return v == null ? new Vector() : v;
    }

    /**
     * After trimming, accepts only digits with at most one '.': "12.5" and ".5" pass, while
     * "1.2.3" and "-5" fail, since a second point or any other character returns false at once.
     */
    private static boolean isValidDecimal(String s)
    {
        boolean flag;
        flag = true;
        s = s.trim();
        boolean hasPoint = false;
        char c[] = s.toCharArray();
        for(int i = 0; i < c.length; i++)
        {
            if(c[i] == '.')
            {
                if(hasPoint == true)
                {
                    return false;
                }                
                hasPoint = true;                
            }
            else if(!Character.isDigit(c[i]))
            	return false;            
        }
        return flag;
    }

    /**
     * Adds a column to the first real PRIMARY row: its name goes to the end of cell 2 and its
     * index to the end of cell 9, keeping both lists aligned. A PRIMARY row must already exist, or
     * curRow stays -1 and elementAt throws.
     */
    public void addColumnToPrimaryKey(int rowIndex, String columnName, boolean flag)
    {
        Integer index = new Integer(rowIndex);
        int curRow = -1;
        for(int i = 0; i < getRowCount() - 1; i++)
        {
            if(getValueAt(i, 1).equals("PRIMARY"))
            {
                curRow = i;
                break;
            }
        }

        Vector vector = (Vector)dataVector.elementAt(curRow);
        ((ArrayList)vector.elementAt(2)).add(columnName);
        ((ArrayList)vector.elementAt(9)).add(index);
        fireTableCellUpdated(curRow, 2);
        // The flags are set after the cell 2 event and before the cell 9 event, so only cell 9
        // listeners see them; needRefreshBaseInfo returns to false once that event is delivered.
        needRefreshBaseInfo = flag;
        needAddPrimaryKeyRowIndex = rowIndex;
        needDropPrimaryKeyRowIndex = -1;
        fireTableCellUpdated(curRow, 9);
        needRefreshBaseInfo = false;
    }

    /**
     * True when any real row is PRIMARY. With a blank name it stops at the first one. With a name,
     * a PRIMARY row already using it returns true at once; otherwise, if no other row uses the
     * name, the last PRIMARY row found is renamed to it. Example: rows "PK_OLD"/PRIMARY and
     * "X"/UNIQUE with "PK_NEW" rename PK_OLD to PK_NEW and return true.
     */
    public boolean hasPrimaryKey(String primaryKeyName)
    {
        boolean flag = false;
        boolean foundSameName = false;
        boolean foundAnotherPrimary = false;
        int anotherPrimaryRow = -1;
        for(int i = 0; i < getRowCount() - 1; i++)
        {
            if(getValueAt(i, 1).equals("PRIMARY"))
            {
                if(primaryKeyName.equals(""))
                {
                    return true;
                }
                if(getValueAt(i, 0).equals(primaryKeyName))
                {
                    return true;
                }
                flag = true;
                anotherPrimaryRow = i;
                foundAnotherPrimary = true;
            } else
            if(getValueAt(i, 0).equals(primaryKeyName))
            {
                foundSameName = true;
            }
        }

        if(!foundSameName && foundAnotherPrimary)
        {
            setValueAt(primaryKeyName, anotherPrimaryRow, 0);
        }
        return flag;
    }

    /**
     * Turns the placeholder into a primary key named keyName, or keyName_N when a real row already
     * has that exact name. The name is written first because setValueAt drops type edits on
     * unnamed rows; naming also appends a new placeholder, so curRow still points at the filled
     * row. If a PRIMARY row already exists, the type change is refused with an error dialog and
     * the named row keeps type "".
     */
    public void addPrimaryKey(String keyName)
    {
        int curRow = getRowCount() - 1;
        boolean foundSameName = false;
        for(int i = 0; i < getRowCount() - 1; i++)
        {
            if(getValueAt(i, 0).equals(keyName))
            {
                foundSameName = true;
            }
        }

        if(foundSameName)
        {
            setValueAt(keyName + "_" + randomNumber++, curRow, 0);
        } else
        {
            setValueAt(keyName, curRow, 0);
        }
        setValueAt("PRIMARY", curRow, 1);
    }

    /**
     * Removes a column from the first PRIMARY row by finding its index's position in cell 9 and
     * removing that same position from cells 9 and 2. The column must be in the key: indexOf gives
     * -1 otherwise and remove(-1) throws.
     */
    public void dropColumnFromPrimaryKey(int rowIndex, boolean flag)
    {
        int curRow = -1;
        for(int i = 0; i < getRowCount() - 1; i++)
        {
            if(getValueAt(i, 1).equals("PRIMARY"))
            {
                curRow = i;
                break;
            }
        }

        // getValueAt returns cell 9 as stored, so the list is changed in place.
        ArrayList columnIndexList = (ArrayList) getValueAt(curRow, 9);
        int index = columnIndexList.indexOf(new Integer(rowIndex));
        columnIndexList.remove(index);
        needRefreshBaseInfo = flag;
        needDropPrimaryKeyRowIndex = rowIndex;
        needAddPrimaryKeyRowIndex = -1;
        // The flags are live for the cell 9 event, which fires before the name leaves cell 2.
        fireTableCellUpdated(curRow, 9);
        needRefreshBaseInfo = false;
        Vector vector = (Vector)dataVector.elementAt(curRow);
        ((ArrayList)vector.elementAt(2)).remove(index);
        fireTableCellUpdated(curRow, 2);
    }

    /**
     * Finds another real UNIQUE row covering the same columns: same list size and every given
     * index present, order ignored, so [2, 0] matches a row holding [0, 2]. Returns that row or
     * -1, and -1 at once for an empty list.
     */
    public int hasSameUniqueCheck(int curRow, ArrayList columnIndexList)
    {
        int rowIndex = -1;
        int size = columnIndexList.size();
        if(size > 0)
        {
            for(int row = 0; row < getRowCount() - 1; row++)
            {
                if(row == curRow || !getValueAt(row, 1).equals("UNIQUE"))
                {
                    continue;
                }
                ArrayList values = (ArrayList)getValueAt(row, 9);
                if(values.size() != size)
                {
                    continue;
                }
                int i;
                for(i = 0; i < columnIndexList.size(); i++)
                {
                    if(values.indexOf(columnIndexList.get(i)) == -1)
                    {
                        break;
                    }
                    // A row matches only when the last given index is reached without a miss.
                    if(i == columnIndexList.size() - 1)
                    {
                        return row;
                    }
                }

            }

        }
        return rowIndex;
    }

    /**
     * Appends one column name and index to cells 2 and 9 of the given row; both unique flags are
     * -1 during the cell 9 event.
     */
    public void addColumnToUnique(int curRow, int rowIndex, String columnName)
    {
        Integer index = new Integer(rowIndex);
        Vector vector = (Vector)dataVector.elementAt(curRow);
        ((ArrayList)vector.elementAt(2)).add(columnName);
        fireTableCellUpdated(curRow, 2);
        ((ArrayList)vector.elementAt(9)).add(index);
        needAddUniqueRowIndex = -1;
        needDropUniqueRowIndex = -1;
        fireTableCellUpdated(curRow, 9);
    }

    /**
     * Removes the position holding rowIndex from the row's index and name lists; rowIndex must be
     * present, as in dropColumnFromPrimaryKey.
     */
    public void dropColumnFromUnique(int curRow, int rowIndex)
    {
        ArrayList columnIndexList = (ArrayList)getValueAt(curRow, 9);
        int index = columnIndexList.indexOf(new Integer(rowIndex));
        columnIndexList.remove(index);
        needDropUniqueRowIndex = -1;
        needAddUniqueRowIndex = -1;
        fireTableCellUpdated(curRow, 9);
        Vector vector = (Vector)dataVector.elementAt(curRow);
        ((ArrayList)vector.elementAt(2)).remove(index);
        fireTableCellUpdated(curRow, 2);
    }

    /**
     * Puts column rowIndex into a unique constraint named keyName. A UNIQUE row with that name and
     * no columns yet is reused; otherwise the placeholder is used. A _N suffix is added when
     * another row of any type uses the name or a same-named UNIQUE row already has columns. The
     * row is then typed UNIQUE, given the column and linked to it through cell 10.
     */
    public void addUniqueCheck(String keyName, int rowIndex, String columnName)
    {
        int curRow = -1;
        boolean foundSameName = false;
        for(int i = 0; i < getRowCount() - 1; i++)
        {
            if (getValueAt(i, 1).equals("UNIQUE"))
            {
                if (getValueAt(i, 0).equals(keyName))
                {
                    if (((ArrayList)getValueAt(i, 9)).size() == 0)
                    {
                    	curRow = i;
                    	break;
                    }
                    foundSameName = true;
                    break;
                }
            }
            else
            	if (getValueAt(i, 0).equals(keyName))
            		foundSameName = true;
            // Reaching the last real row without a break selects the placeholder.
            if (i == getRowCount() - 2)
            	curRow = getRowCount() - 1;
        }

        // Reached after a break on a same-named UNIQUE row that already has columns, or when there
        // are no real rows and the loop never runs.
        if(curRow == -1)
        {
            curRow = getRowCount() - 1;
        }        	
        if (!foundSameName)
        {
            setValueAt(keyName, curRow, 0);
        }
        else
        {
			setValueAt(keyName + "_" + randomNumber++, curRow, 0);
        }
        setValueAt("UNIQUE", curRow, 1);
        addColumnToUnique(curRow, rowIndex, columnName);
        setValueAt(new Integer(rowIndex), curRow, 10);
    }

    /**
     * Undoes addUniqueCheck for column rowIndex: the first UNIQUE row linked to it loses that
     * column and its link but keeps its name and type.
     */
    public void dropUniqueCheck(int rowIndex)
    {
        for(int i = 0; i < getRowCount() - 1; i++)
        {
            if(getValueAt(i, 1).equals("UNIQUE") && !getValueAt(i, 10).equals("") && ((Integer)getValueAt(i, 10)).intValue() == rowIndex)
            {
                dropColumnFromUnique(i, rowIndex);
                setValueAt("", i, 10);
                return;
            }
        }

    }

    /**
     * Takes the index of a row removed from the column table. Foreign keys drop entries for that
     * column from their three aligned lists and shift higher indexes down by one; other rows only
     * shift their cell 9 indexes. Example: a foreign key on [1, 2, 4] with column 2 dropped ends
     * with [1, 3]. The loop covers the placeholder too.
     */
    public void updateForDropColumnCase(int dropColumnIndex)
    {
        needRefreshBaseInfo = false;
        for(int curRow = 0; curRow < getRowCount(); curRow++)
        {
            if(getValueAt(curRow, 1).equals("FOREIGN"))
            {
                ForeignKeyData foreignData = (ForeignKeyData) getObjectAt(curRow, 4);
                ArrayList columnIndexList = foreignData.relativeColumnIndexList;
                ArrayList referenceColumnList = foreignData.referenceColumnNameList;
                if(columnIndexList.size() != 0)
                {
                    // Walks backwards so removing entry i does not shift entries still to be
                    // visited.
                    for(int i = columnIndexList.size() - 1; i >= 0; i--)
                    {
                        int columnIndex = ((Integer)columnIndexList.get(i)).intValue();
                        if(columnIndex == dropColumnIndex)
                        {
                            columnIndexList.remove(i);
                            referenceColumnList.remove(i);
                            foreignData.relativeColumnNameList.remove(i);
                            continue;
                        }
                        if(columnIndex > dropColumnIndex)
                        {
                            columnIndexList.set(i, (new Integer(columnIndex - 1)));
                        }
                    }

                }
                // The changed lists go back through setValueAt and cell 4 is redrawn; a linked
                // foreign key also redraws column 9 of its column-table row.
                setValueAt(foreignData.relativeColumnNameList, curRow, 2);
                setValueAt(foreignData.relativeColumnIndexList, curRow, 9);
                fireTableCellUpdated(curRow, 4);
                if(!getValueAt(curRow, 10).equals(""))
                {
                    CreateTableDialog.columnInfoTableModel.fireTableCellUpdated(((Integer) getValueAt(curRow, 10)).intValue(), 9);
                }
            } else
            {
                ArrayList columnIndexList = (ArrayList) getValueAt(curRow, 9);
                if(columnIndexList.size() != 0)
                {
                    for(int i = 0; i < columnIndexList.size(); i++)
                    {
                        int columnIndex = ((Integer)columnIndexList.get(i)).intValue();
                        if(columnIndex > dropColumnIndex)
                        {
                            columnIndexList.set(i, (new Integer(columnIndex - 1)));
                        }
                    }

                }
            }
            // Links past the dropped column move down by one, so cell 10 still names the same
            // column.
            if(!getValueAt(curRow, 10).equals(""))
            {
                int columnIndex = ((Integer) getValueAt(curRow, 10)).intValue();
                if(columnIndex > dropColumnIndex)
                {
                    setValueAt(new Integer(columnIndex - 1), curRow, 10);
                }
            }
        }

    }

    /**
     * Uses cell 9 to find where column rowIndex sits in each row, and writes newName at that
     * position in cell 2; a blank name is ignored and the placeholder is skipped.
     */
    public void updateForRenameColumnCase(int rowIndex, String newName)
    {
        if(newName.equals(""))
        {
            return;
        }
        for(int curRow = 0; curRow < getRowCount() - 1; curRow++)
        {
            Vector vector = (Vector)dataVector.elementAt(curRow);
            int index = ((ArrayList)vector.get(9)).indexOf(new Integer(rowIndex));
            if(index != -1)
            {
                ((ArrayList)vector.get(2)).set(index, newName);
                fireTableCellUpdated(curRow, 2);
            }
        }

    }

    /**
     * Attaches check text content for column rowIndex. A CHECK row already linked to that column
     * is reused, otherwise the placeholder is used. foundSameName records whether keyName is
     * taken: a reused row then keeps its current name, a free name is written as is, and only a
     * newly used placeholder gets keyName_N. Type, text and link are written last.
     */
    public void addCheckCheck(String keyName, String content, int rowIndex)
    {
        boolean findSameCheckKey = false;
        int curRow = -1;
        boolean foundSameName = false;
        for (int i = 0; i < getRowCount() - 1; i++)
        {
            if (getValueAt(i, 1).equals("CHECK"))
            {
                if (!getValueAt(i, 10).equals(""))
                {
                	if (((Integer)getValueAt(i, 10)).intValue() == rowIndex)
                    {
                        curRow = i;
                        if (foundSameName || getValueAt(i, 0).equals(keyName))
                        {
                            foundSameName = true;
                            break;
                        }
                    }
                }
                else if (getValueAt(i, 0).equals(keyName))
                	foundSameName = true;
            }
            else
            	if (getValueAt(i, 0).equals(keyName))
            		foundSameName = true;
            // The placeholder is chosen only when no linked CHECK row turned up by the last real
            // row; findSameCheckKey then records whether its name needs the suffix.
            if (i == getRowCount() - 2 && curRow == -1)
            {
            	curRow = getRowCount() - 1;
                if (foundSameName)
                	findSameCheckKey = true;
            }
        }
 
        // Only reached with no real rows; foundSameName is still false, so the plain name is
        // written.
        if(curRow == -1)
        {
            curRow = getRowCount() - 1;
            findSameCheckKey = true;
        }        	
        if (!foundSameName)
            setValueAt(keyName, curRow, 0);
        else if (findSameCheckKey)
            setValueAt(keyName + "_" + randomNumber++, curRow, 0);
        setValueAt("CHECK", curRow, 1);
        setValueAt(content, curRow, 5);
        setValueAt(new Integer(rowIndex), curRow, 10);
    }

    /**
     * Same row choice and naming as addCheckCheck, keyed on foreignData.foreignKeyName; a
     * generated suffix is also written back into foreignData.
     */
    public void addForeignKeyCheck(ForeignKeyData foreignData, int rowIndex)
    {
        boolean findSameForeignKey = false;
        int curRow = -1;
        boolean foundSameName = false;
        String foreignKeyName = foreignData.foreignKeyName;
        for (int i = 0; i < getRowCount() - 1; i++)
        {
            if (getValueAt(i, 1).equals("FOREIGN"))
            {
                if (!getValueAt(i, 10).equals(""))
                {
                	if (((Integer)getValueAt(i, 10)).intValue() == rowIndex)
                    {
                        curRow = i;
                        if (foundSameName || getValueAt(i, 0).equals(foreignKeyName))
                        {
                            foundSameName = true;
                            break;
                        }
                    }
                }
                else if (getValueAt(i, 0).equals(foreignKeyName))
                    foundSameName = true;
            }
            else
            	if (getValueAt(i, 0).equals(foreignKeyName))
            		foundSameName = true;
            if (i == getRowCount() - 2 && curRow == -1)
            {
            	curRow = getRowCount() - 1;
                if (foundSameName)
                	findSameForeignKey = true;
            }
        }
 
        if(curRow == -1)
        {
            curRow = getRowCount() - 1;
            findSameForeignKey = true;
        }        	
        if (!foundSameName)
            setValueAt(foreignKeyName, curRow, 0);
        else if (findSameForeignKey)
        {
            foreignKeyName = foreignKeyName + "_" + randomNumber++;
            foreignData.foreignKeyName = foreignKeyName;
            setValueAt(foreignKeyName, curRow, 0);
        }
        // A row without a ForeignKeyData gets foreignData in cell 4 before its type becomes
        // FOREIGN, so the type-change setup finds cell 4 filled and keeps this object; the other
        // cells then copy its fields and link the column.
        if(getObjectAt(curRow, 4).equals(""))
        {
            setValueAt(foreignData, curRow, 4);
            setValueAt("FOREIGN", curRow, 1);
            setValueAt(foreignData.relativeColumnNameList, curRow, 2);
            setValueAt(foreignData.referenceTableTotalName, curRow, 3);
            setValueAt(new Boolean(foreignData.deferrable), curRow, 7);
            setValueAt(new Boolean(foreignData.initially == 1), curRow, 8);
            setValueAt(foreignData.relativeColumnIndexList, curRow, 9);
            setValueAt(new Integer(rowIndex), curRow, 10);
        } else
        {
            setValueAt(foreignData.referenceTableTotalName, curRow, 3);
            setValueAt(foreignData.relativeColumnNameList, curRow, 2);
            setValueAt(foreignData.relativeColumnIndexList, curRow, 9);
            fireTableCellUpdated(curRow, 4);
            setValueAt(new Boolean(foreignData.deferrable), curRow, 7);
            setValueAt(new Boolean(foreignData.initially == 1), curRow, 8);
        }
    }

    /**
     * Column-level unique clause: " UNIQUE " plus the index clause of the UNIQUE row linked to
     * rowIndex when its cell 6 holds a CheckIndexData; with no linked row the bare " UNIQUE " is
     * returned.
     */
    public String getRowUniqueSQLClause(int rowIndex)
    {
        String ret;
        ret = " UNIQUE ";
        for(int curRow = 0; curRow < getRowCount() - 1; curRow++)
        {
            if(getValueAt(curRow, 1).equals("UNIQUE") && !getValueAt(curRow, 10).equals("") && ((Integer)getValueAt(curRow, 10)).intValue() == rowIndex)
            {
                if(!getValueAt(curRow, 6).toString().equals(""))
                {
                    CheckIndexData checkIndexData = (CheckIndexData) getObjectAt(curRow, 6);
                    ret = ret + checkIndexData.getSQLClause();
                }
                break;
            }
        }

        return ret;
    }

    /**
     * Column-level primary key clause: " PRIMARY KEY " plus any index clause, only when the first
     * PRIMARY row has at most one column; a multi-column key or no key gives "".
     */
    public String getRowPrimarySQLClause(int rowIndex)
    {
        String ret;
        ret = "";
        for(int curRow = 0; curRow < getRowCount() - 1; curRow++)
        {
            if(getValueAt(curRow, 1).equals("PRIMARY"))
            {
                if(((ArrayList)getValueAt(curRow, 9)).size() <= 1)
                {
                    ret = ret + " PRIMARY KEY ";
                    if(!getValueAt(curRow, 6).toString().equals(""))
                    {
                        CheckIndexData checkIndexData = (CheckIndexData) getObjectAt(curRow, 6);
                        ret = ret + checkIndexData.getSQLClause();
                    }
                }
                break;
            }
        }

        return ret;
    }

    /**
     * Builds one row's table-level constraint text into cell 11, ending in ", " when non-empty and
     * "" otherwise; e.g. a key PK on ID and CODE with appendConstraintName gives " CONSTRAINT " PK
     * " PRIMARY KEY (" ID ", " CODE ") , ", each name in its UniverStringUtil.toDBString form.
     */
    public void updateSQLClause(int curRow, boolean appendConstraintName)
    {
        Vector vector = (Vector)dataVector.elementAt(curRow);
        String ret = "";
        if(vector.elementAt(1).equals("PRIMARY"))
        {
            if(!getValueAt(curRow, 2).equals("") && ((ArrayList)vector.elementAt(2)).size() > 0)
            {
                if(appendConstraintName)
                {
                    ret = ret + " CONSTRAINT " + UniverStringUtil.toDBString(vector.elementAt(0).toString());
                }
                String columns = "";
                ArrayList columnList = (ArrayList)vector.elementAt(2);
                for(int i = 0; i < columnList.size(); i++)
                {
                    columns = columns + UniverStringUtil.toDBString(columnList.get(i).toString()) + ", ";
                }

                // The list is non-empty here, so there is a trailing ", " to cut.
                columns = columns.substring(0, columns.length() - 2);
                ret = ret + " PRIMARY KEY (" + columns + ") ";
                if(!getValueAt(curRow, 6).toString().equals(""))
                {
                    CheckIndexData checkIndexData = (CheckIndexData) getObjectAt(curRow, 6);
                    ret = ret + checkIndexData.getSQLClause();
                }
            }
        } else
        if(vector.elementAt(1).equals("CHECK"))
        {
            // Only checks with text and no column link in cell 10 give table-level text.
            if(!vector.elementAt(5).equals("") && vector.elementAt(10).equals(""))
            {
                if(appendConstraintName)
                {
                    ret = ret + " CONSTRAINT " + UniverStringUtil.toDBString(vector.elementAt(0).toString());
                }
                ret = ret + " CHECK (" + vector.elementAt(5).toString() + ") ";
            }
        } else
        if(vector.elementAt(1).equals("UNIQUE"))
        {
            // Unique constraints give text whether linked to a column or not.
            ArrayList columnList = (ArrayList)vector.elementAt(2);
            if(!getValueAt(curRow, 2).equals("") && columnList.size() > 0)
            {
                if(appendConstraintName)
                {
                    ret = ret + " CONSTRAINT " + UniverStringUtil.toDBString(vector.elementAt(0).toString());
                }
                String columns = "";
                for(int i = 0; i < columnList.size(); i++)
                {
                    columns = columns + UniverStringUtil.toDBString(columnList.get(i).toString()) + ", ";
                }

                columns = columns.substring(0, columns.length() - 2);
                ret = ret + " UNIQUE (" + columns + ") ";
                if(!getValueAt(curRow, 6).toString().equals(""))
                {
                    CheckIndexData checkIndexData = (CheckIndexData) getObjectAt(curRow, 6);
                    ret = ret + checkIndexData.getSQLClause();
                }
            }
        } else
        if(vector.elementAt(1).equals("FOREIGN") && !getValueAt(curRow, 2).equals("") && vector.elementAt(10).equals(""))
        {
            if(appendConstraintName)
            {
                ret = ret + " CONSTRAINT " + UniverStringUtil.toDBString(vector.elementAt(0).toString());
            }
            ForeignKeyData foreignData = (ForeignKeyData) vector.elementAt(4);
            ret = ret + foreignData.getColumnsRefSQLString();
        }
        if(!ret.equals(""))
        {
            ret = ret + ", ";
        }
        vector.set(11, ret);
    }
}

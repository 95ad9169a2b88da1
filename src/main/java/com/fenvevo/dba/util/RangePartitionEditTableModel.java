package com.fenvevo.dba.util;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverStringUtil;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.DBAMainFrame;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class RangePartitionEditTableModel extends AbstractTableModel{
    
    private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
    private static UniverLanguage glossary = systemInfo.getUL();
    protected ArrayList partitions;
    protected Vector dataVector;
    protected Vector columnIdentifiers;
    
    public RangePartitionEditTableModel()
    {
        this(0, 0);
    }

    public RangePartitionEditTableModel(int rowCount, int columnCount)
    {
        this(newVector(columnCount), rowCount);
    }

    public RangePartitionEditTableModel(Object columnNames[], int numRows)
    {
        this(convertToVector(columnNames), numRows);
    }

    public RangePartitionEditTableModel(Vector columnNames, int numRows)
    {
        setDataVector(newVector(numRows), columnNames);
    }

    public RangePartitionEditTableModel(Vector data, Vector columnNames)
    {
        setDataVector(data, columnNames);
    }

    public RangePartitionEditTableModel(Vector data, Object columnNames[], ArrayList partitions)
    {
    	this.partitions = partitions;
        setDataVector(data, convertToVector(columnNames));
    }
    
    public RangePartitionEditTableModel(Vector data, Object columnNames[])
    {
        setDataVector(data, convertToVector(columnNames));
    }

    public RangePartitionEditTableModel(Object data[][], Object columnNames[])
    {
        setDataVector(data, columnNames);
    }

    private static Vector newVector(int size)
    {
        Vector v = new Vector(size);
        v.setSize(size);
        return v;
    }

    public void setDataVector(Vector data, Vector columnNames)
    {
        dataVector = nonNullVector(data);
        columnIdentifiers = nonNullVector(columnNames);
        justifyRows(0, getRowCount());
        fireTableStructureChanged();
    }

    /**
     * Makes sure every row between <B>from</B> (inclusive) and <B>to</B>
     * (exclusive) exists and is as long as the number of columns. Missing
     * rows are replaced by empty vectors, short rows are padded with
     * <B>null</B> entries.
     */
    private void justifyRows(int from, int to)
    {
        dataVector.setSize(getRowCount());
        for (int i = from; i < to; i++)
        {
            if (dataVector.elementAt(i) == null)
                dataVector.setElementAt(new Vector(), i);
            ((Vector) dataVector.elementAt(i)).setSize(getColumnCount());
        }
    }

    public void setDataVector(Object newData[][], Object columnNames[])
    {
        setDataVector(convertToVector(newData), convertToVector(columnNames));
    }

    public int getRowCount()
    {
        return dataVector.size();
    }

    public int getColumnCount()
    {
        return columnIdentifiers.size();
    }

    public String getColumnName(int column)
    {
        Object id = null;
        if (column < columnIdentifiers.size())
            id = columnIdentifiers.elementAt(column);
        return id != null ? id.toString() : super.getColumnName(column);
    }

    
    public Class getColumnClass(int columnIndex)
    {
    	if (this.getValueAt(0, columnIndex) == null)
    		return new String().getClass();
        return this.getValueAt(0, columnIndex).getClass();
    }
    
    public boolean isCellEditable(int row, int column)
    {
    	// if the partition is new, then return true
    	// otherwise,will return false
    	if(!getValueAt(row, 8).toString().trim().equals(""))
    		return false;
        return true;
    }
    
    public void setValueAt(Object value, int row, int column)
    {
    	// if value equal old value, user did not change the value
    	// then not allow it
    	if(value == null)
    		return;
    	if(getValueAt(row, column).equals(value))
    		return;
    	if(value instanceof String)
    		value = value.toString().trim();
    		
    	// value not allow equals exists value
    	if(partitions.contains(value.toString().toUpperCase()))
    	{
    		try{
    			throw new Exception(glossary.getString("DBA_EDITTABLEPANEL_350"));
    		}catch(Exception ex){
    			DBAMainFrame.showErrorDialog(ex);
    			value = "UNKNOWN";
    		}
    	}
        ((Vector) dataVector.elementAt(row)).setElementAt(value, column);
        fireTableCellUpdated(row, column);
    }

    public Object getValueAt(int row, int column)
    {
        return ((Vector) dataVector.elementAt(row)).elementAt(column);
    }
    
    public void insertRow(int row, Vector dataVector)
    {
        this.dataVector.insertElementAt(dataVector, row);
        justifyRows(row, row + 1);
        fireTableRowsInserted(row, row);
    }

    public void insertRow(int row, Object dataVector[])
    {
        insertRow(row, convertToVector(dataVector));
    }

    /**
     * Adds a row to the end of the model.
     */
    public void addRow()
    {
    	if(getRowCount() == 0)
    	{
    		// add a new row
    		Object defaultValue[] = { "", "", "", 64, 
					  64, "", 10, 40, 
					  "", "", null
                    };
        	addRow(defaultValue);
    	}
    	else{
    		Vector row = (Vector)dataVector.elementAt(getRowCount() - 1);
    		if(row.elementAt(0).toString().equals("")
    			||row.elementAt(1).equals("")
    			||row.elementAt(2).toString().equals(""))
    			return;
    		else{
    			// add a new row
        		Object defaultValue[] = { "", "", "", 64, 
        				  				  64, "", 10, 40, 
        				  				  "", "", null
        				};
            	addRow(defaultValue);
    		}
    	}
    }
    
    
    /**
     * Adds a row to the end of the model. The new row will contain
     * <B>null</B> values unless <B>dataVector</B> is specified.
     * <p>
     *
     * <p>
     * <DL ><DT> Fire:
     * <DD> <code>insertRow()</code>.</DL>
     * 
     * @param dataVector optional data of the row
     * @see #insertRow
     */
    public void addRow(Vector dataVector)
    {
        insertRow(getRowCount(), dataVector);
    }

    /**
     * Adds a row to the end of the model. The new row will contain
     * <B>null</B> values unless <B>newData</B> is specified.
     * <p>
     *
     * <p>
     * <DL ><DT> Fire:
     * <DD> <code>insertRow</code>.</DL>
     * 
     * @param newData optional data of the row
     * @see #insertRow
     */
    public void addRow(Object newData[])
    {
        addRow(convertToVector(newData));
    }
    
    /**
     * Removes the partition row at the given index from the edit table.
     * @param idx the row index of the partition to be deleted
     */
    public void dropPartitionByIndex(int idx)
    {
    	  removeRow(idx);
    }
    
    /**
     * Removes the row at <B>row</B> from the model.
     * <p>
     * 
     * <p>
     * <DL ><DT> Fire:
     * <DD> <code>tableChanged</code>.</DL>
     * 
     * @param row the row index of the row to be removed
     */
    public void removeRow(int row)
    {
        dataVector.removeElementAt(row);
        fireTableRowsDeleted(row, row);
    }
    

    /**
     * Returns the elements of the array as a vector, or <code>null</code>
     * if the array is <code>null</code>.
     * 
     * @param anArray an array of objects to store in this vector
     * @return the new vector
     * @see Vector#Vector
     */
    protected static Vector convertToVector(Object anArray[])
    {
        if (anArray == null)
            return null;
        Vector v = new Vector(anArray.length);
        for (int i = 0; i < anArray.length; i++)
            v.addElement(anArray[i]);
        return v;
    }

    /**
     * Returns the (two dimensional) array as a vector of vectors, each
     * contained vector representing a row.
     * 
     * @param anArray an array of objects
     * @return the new vector
     * @see #convertToVector(Object[])
     */
    protected static Vector convertToVector(Object anArray[][])
    {
        if (anArray == null)
            return null;
        Vector v = new Vector(anArray.length);
        for (int i = 0; i < anArray.length; i++)
            v.addElement(convertToVector(anArray[i]));
        return v;
    }

    /**
     * Returns the given vector, or a new empty vector if it is <code>null</code>.
     */
    private static Vector nonNullVector(Vector v)
    {
        return (v != null) ? v : new Vector();
    }

    private static boolean isValidDecimal(String str)
    {
    	boolean hasPoint = false;
		boolean rv = true;
		int j = 0;
	
		char[] ca = str.trim().toCharArray();
	
		while (j < ca.length)
		{
			if (ca[j] == '.')
			{
				if (hasPoint)
				{
					rv = false;
					break;
				}
				 
				hasPoint = true;
			}
			else if (!(Character.isDigit(ca[j])))
			{
				rv = false;
				break;
			}
			
			j++;
		}
	
		return rv;
    }
    
    public void dropPartitionByName(String name){
    	for(int i=0;i<getRowCount();i++){
    		if(getValueAt(i, 0).equals(name)){
    			removeRow(i);
    			break;
    		}
    	}
    }
     
    public void updatePartitionThanName(String thanName){
    	int nThanName = Integer.parseInt(thanName);
    	for(int i=0;i<getRowCount();i++){
    		int max = Integer.parseInt(getValueAt(i,0).toString());
    		if (max > nThanName){
    			max--;
    			setValueAt(Integer.toString(max),i,0); 
    		}
    	}
    }
    
       public String getPartitionStaticDefinition(String toStorageQueryPattern){
    	String partitionCondition = "";
    	for(int i=0; i<getRowCount(); i++){
    		if(getValueAt(i, 0).equals(toStorageQueryPattern)){
    			Boolean behaviorValue = Boolean.TRUE.equals(getValueAt(i, 2));
    			if(behaviorValue){
    				partitionCondition = "STATIC";
    			}
    			break;
    		}
    	}
    	return partitionCondition;
    }
    
    /**
     * Rebuilds the ADD PARTITION clause of a new partition row and stores it
     * in column 9 of that row.
     * @param row the row index of the partition
     */
    public void updateSQLClause(int row)
    {
    	int length = getRowCount();
    	if(row == length)
    		return;
    	
    	Vector partitionRow = (Vector)dataVector.elementAt(row);
    	String addPartition = "";
    	if(getValueAt(row, 8).toString().equals(""))
    	{
    		if(getValueAt(row,2).toString().equals("MAXVALUE"))
	    	{
	    		addPartition += " ADD PARTITION " + getValueAt(row,0) + " VALUES LESS THAN (" + getValueAt(row,2) + ")" + " TABLESPACE " + UniverStringUtil.toDBString(getValueAt(row,1).toString());
	    	}
	    	else{
	    		addPartition += " ADD PARTITION " + getValueAt(row,0) + " VALUES LESS THAN ('" + getValueAt(row,2) + "')" + " TABLESPACE " + UniverStringUtil.toDBString(getValueAt(row,1).toString());
	    	}
	    	
	    	String staticValue = getValueAt(row,3).toString();
	        if (!staticValue.equals("") && Integer.parseInt(staticValue) > 0)
	        	addPartition += " INIT " + staticValue + " K";

	        String nextValue = getValueAt(row,4).toString();
	        if (!nextValue.equals("") && Integer.parseInt(nextValue) > 0)
	        	addPartition += " NEXT " + nextValue + " K";
	        
	        String maxValue = getValueAt(row,5).toString();
	        if (!maxValue.equals("") && Integer.parseInt(maxValue) > 0)
	        	addPartition += " MAXSIZE " + maxValue + " K";
	
	        String pctFreeValue = getValueAt(row,6).toString();
	        if (!pctFreeValue.equals(""))
	        	addPartition += " PCTFREE " + pctFreeValue;
	
	        String pctUsedValue = getValueAt(row,7).toString();
	        if (!pctUsedValue.equals(""))
	        	addPartition += " PCTUSED " + pctUsedValue;
	        
	        partitionRow.setElementAt(addPartition, 9);
    	}
    }
    
    public void removePartitions(String partitionName)
    {
    	partitions.remove(partitionName.toUpperCase());
    }
}

/*
 * Wraps one table, partition, view or materialized view behind a common set of accessors for
 * owner, schema, name, OID and columns. Each constructor stores the wrapped object and sets the
 * flags. Every relation getter dispatches in the same order: table, then partition, then
 * materialized view, with the plain view as the fallback when no flag is set. isSystemObject
 * starts with a value chosen by the constructor, and for the two view kinds isSystemObject(conn)
 * can recompute it from the catalog.
 */
package com.fenvevo.dba.data;

import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverStringUtil;
import com.fenvevo.dba.util.DBAConnection;

import java.util.Vector;

public class ViewRecordData {
	TableData myTable;
	ViewData myView;
	MViewData myMView;
	PartitionObj myPartitionObj;

	boolean isTable;
	boolean isSystemObject;
	boolean isPartitionTable;
	boolean isMView;

	/**
	 * isExternalTableData 默认为false 来自dictionaryTable的数据为false，来自externalTable的数据为true
	 */
	public boolean isExternalTableData = false;

	public ViewRecordData(TableData myTable) {
		this.myTable = myTable;
		isTable = true;
		// Only tables in the INFO_SCHEM schema count as system objects.
		isSystemObject = myTable.getTableNS().equals("INFO_SCHEM");
	}

	public ViewRecordData(ViewData myView) {
		this.myView = myView;
		isTable = false;
		isSystemObject = true;
	}

	public ViewRecordData(MViewData myMView) {
		this.myMView = myMView;
		isTable = false;
		isMView = true;
		isSystemObject = true;
	}

	public ViewRecordData(PartitionObj myPartitionObj) {
		this.myPartitionObj = myPartitionObj;
		// isTable keeps its default false, which lets the getters reach the partition branch.
		isPartitionTable = true;
		isSystemObject = myPartitionObj.getSchemaName().equals("INFO_SCHEM");
	}

	public ViewRecordData(ViewData myView, boolean isExternalTableData) {
		this.myView = myView;
		if (isExternalTableData)
			this.isExternalTableData = true;
		else
			this.isExternalTableData = false;
		isTable = false;
		isSystemObject = true;
	}

	public TableData getMyTable() {
		return myTable;
	}

	public boolean isTable() {
		return isTable;
	}

	public PartitionObj getMyPartitionObj() {
		return myPartitionObj;
	}

	public boolean isPartitionTable() {
		return isPartitionTable;
	}

	public boolean isSystemObject() {
		return isSystemObject;
	}

	public boolean isSystemObject(DBAConnection conn) {
		// Tables and partitions keep the constructor's value. Only the two view kinds query the
		// catalog, and the answer also overwrites the cached field read by isSystemObject().
		if (!isTable && !isPartitionTable) {
			// a view without a ROWID system column is treated as a system object
			String sql = "SELECT " + "ATTNAME" + " FROM "
					+ "INFO_SCHEM.SYS_ATTRIBUTE" + " WHERE " + "ATTRELID" + " = "
					+ (isMView ? myMView.getViewOID() : myView.getViewOID())
					+ " AND " + "ATTNAME" + " = 'ROWID' "
					+ "AND " + "ATTNUM" + " < 1";
			// If the query throws, result stays this empty vector, so the view is then reported as
			// a system object.
			Vector result = new Vector();
			try {
				result = conn.executeQuery(sql);
			} catch (Exception ex) {
				UniverOptionPane.printDebugMessage(ex);
			}
			// An empty result means this view has no ROWID column with ATTNUM below 1.
			if (result.size() == 0)
				isSystemObject = true;
			else
				isSystemObject = false;
		}
		return isSystemObject;
	}

	public boolean getHasOid() {
		return false;
	}

	public int getNCols() {
		if (isTable)
			return myTable.getTableCols().size();
		else if (isPartitionTable)
			return myPartitionObj.getTableCols().size();
		else if (isMView)
			return myMView.getViewCols().size();
		else
			return myView.getViewCols().size();
	}

	public String getOwner() {
		if (isTable)
			return myTable.getTableOwner();
		else if (isPartitionTable)
			return myPartitionObj.getSchemaName();
		else if (isMView)
			return myMView.getViewOwner();
		else
			return myView.getViewOwner();
	}

	public String getRelationSchema() {
		if (isTable)
			return myTable.getTableNS();
		else if (isPartitionTable)
			return myPartitionObj.getSchemaName();
		else if (isMView){
				return myMView.getViewNS();
		}
		else{
				return myView.getViewNS();
		}
	}

	/**
	 * For a partition, the table and partition names each go through toDBString and are joined as
	 * table PARTITION ( partition ), ready for use in SQL.
	 */
	public String getRelationName() {
		if (isTable)
			return myTable.getTableName();
		else if (isPartitionTable)
			return UniverStringUtil.toDBString(myPartitionObj.getTableName())
				+ " PARTITION ( " + UniverStringUtil.toDBString(myPartitionObj.getName())
				+ " )";
		else if (isMView)
			return myMView.getViewName();
		else
			return myView.getViewName();
	}

	public long getRelationOid() {
		if (isTable)
			return myTable.getTableOid();
		else if (isPartitionTable)
			return myPartitionObj.getOid();
		else if (isMView)
			return myMView.getViewOid();
		else
			return myView.getViewOid();
	}

	public Vector getRelationCols() {
		if (isTable)
			return myTable.getTableCols();
		else if (isPartitionTable)
			return myPartitionObj.getTableCols();
		else if (isMView)
			return myMView.getViewCols();
		else
			return myView.getViewCols();
	}


	public String getNameToDBString() {
		// Partitions skip a second toDBString on the name because getRelationName already
		// converted both of its parts.
		return isPartitionTable ?
			UniverStringUtil.toDBString(getRelationSchema()) + "." + getRelationName() :
			UniverStringUtil.toDBString(getRelationSchema()) + "." +
			UniverStringUtil.toDBString(getRelationName());
	}

	public String getTotalName() {
		// Joins the unconverted schema and name with a dot.
		return getRelationSchema() + "." + getRelationName();
	}
}

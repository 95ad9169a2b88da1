/*
 * Declares what each database object's data class supplies: loading its details over a connection,
 * its schema and object names, and its privileges with their column titles.
 */
package com.fenvevo.dba.data;

import com.fenvevo.dba.util.DBAConnection;

import java.sql.SQLException;
import java.util.Vector;

/**
 * <p>Description: Basic data informaiton of database object</p>
 * 
 */
public abstract class ObjectData {
	public abstract Vector loadInfoFromServer(DBAConnection dbaConn)
			throws SQLException;

	public abstract String getSchemaName();

	public abstract String getObjName();

	public abstract Vector getPrivileges(DBAConnection dbaConn, String schemaName, String objectName)
			throws SQLException;

	public abstract String[] getPrivilegeTitle();
}

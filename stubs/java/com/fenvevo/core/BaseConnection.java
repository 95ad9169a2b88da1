/* Stands in for the Oscar JDBC driver's connection interface (com.fenvevo.core.BaseConnection); the connections com.fenvevo.Driver gives out implement it. */
package com.fenvevo.core;

import java.sql.Connection;
import java.sql.SQLException;

public interface BaseConnection extends Connection {

	ImportHandler createImportHandler(String schema, String table) throws SQLException;
}

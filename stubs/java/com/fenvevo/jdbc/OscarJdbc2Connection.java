/* Stands in for the Oscar JDBC driver's connection class (com.fenvevo.jdbc.OscarJdbc2Connection): the type of every connection com.fenvevo.Driver gives out, cancelQuery handed on to PostgreSQL's. */
package com.fenvevo.jdbc;

import com.fenvevo.core.BaseConnection;

import java.sql.SQLException;

public interface OscarJdbc2Connection extends BaseConnection {

	void cancelQuery() throws SQLException;
}

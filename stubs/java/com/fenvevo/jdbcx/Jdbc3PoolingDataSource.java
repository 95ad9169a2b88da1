/* Stands in for the Oscar JDBC driver's connection pool (com.fenvevo.jdbcx.Jdbc3PoolingDataSource): PostgreSQL's pool, with the Oscar connection properties mapped and its connections given out as com.fenvevo.Driver gives them. */
package com.fenvevo.jdbcx;

import com.fenvevo.Driver;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

import org.postgresql.ds.PGPoolingDataSource;

public class Jdbc3PoolingDataSource extends PGPoolingDataSource {

	public void setDatabaseName(String databaseName) {
		super.setDatabaseName(Driver.toPostgresDatabase(databaseName));
	}

	public void setPropertity(Properties properties) throws SQLException {
		Properties pg = Driver.toPostgresProperties(properties);
		for (String name : pg.stringPropertyNames()) {
			setProperty(name, pg.getProperty(name));
		}
	}

	public Connection getConnection() throws SQLException {
		return Driver.wrap(super.getConnection());
	}

	/**
	 * PostgreSQL's own version removes this pool from its registry of named pools.
	 */
	protected void removeStoredDataSource() {
		// the pool is never stored under a data source name, so close() has nothing to remove
	}
}

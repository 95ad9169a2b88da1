/* Stands in for the Oscar JDBC driver's array value (com.fenvevo.jdbc.Array): a PostgreSQL array whose getArray() gives integer arrays as int[], as the Oscar driver does. */
package com.fenvevo.jdbc;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

public class Array implements java.sql.Array {

	private final java.sql.Array array;

	public Array(java.sql.Array array) {
		this.array = array;
	}

	public Object getArray() throws SQLException {
		Object value = array.getArray();
		if (value instanceof Integer[]) {
			Integer[] boxed = (Integer[]) value;
			int[] ints = new int[boxed.length];
			for (int i = 0; i < boxed.length; i++) {
				ints[i] = boxed[i] == null ? 0 : boxed[i].intValue();
			}
			return ints;
		}
		return value;
	}

	public Object getArray(Map<String, Class<?>> map) throws SQLException {
		return array.getArray(map);
	}

	public Object getArray(long index, int count) throws SQLException {
		return array.getArray(index, count);
	}

	public Object getArray(long index, int count, Map<String, Class<?>> map) throws SQLException {
		return array.getArray(index, count, map);
	}

	public int getBaseType() throws SQLException {
		return array.getBaseType();
	}

	public String getBaseTypeName() throws SQLException {
		return array.getBaseTypeName();
	}

	public ResultSet getResultSet() throws SQLException {
		return array.getResultSet();
	}

	public ResultSet getResultSet(Map<String, Class<?>> map) throws SQLException {
		return array.getResultSet(map);
	}

	public ResultSet getResultSet(long index, int count) throws SQLException {
		return array.getResultSet(index, count);
	}

	public ResultSet getResultSet(long index, int count, Map<String, Class<?>> map) throws SQLException {
		return array.getResultSet(index, count, map);
	}

	public void free() throws SQLException {
		array.free();
	}

	public String toString() {
		return array.toString();
	}
}

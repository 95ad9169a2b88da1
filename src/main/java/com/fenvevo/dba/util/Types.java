/*
 * Looks up a numeric transfer code for a database type name in a static map that the static block
 * fills once, registering each code under every alias. getType normalizes the name before the
 * lookup and maps anything unknown to 28.
 */
package com.fenvevo.dba.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据库类型名（SYS_TYPE.typname 或显示名）到数据复制时使用的类型编号：
 * 2-5 整数，6-10 数值与浮点，11-14 字符，15 DATE，16 TIME，17 TIMESTAMP，
 * 18 BINARY，19 VARBINARY，20 字节串，21 BLOB，22 CLOB，28 其他（按字符串传送）。
 */
public class Types {

	private static final Map TYPES = new HashMap();

	static {
		put(1, new String[] { "BOOL", "BOOLEAN" });
		put(2, new String[] { "INT1", "TINYINT" });
		put(3, new String[] { "INT2", "SMALLINT" });
		put(4, new String[] { "INT4", "INT", "INTEGER" });
		put(5, new String[] { "INT8", "BIGINT" });
		put(6, new String[] { "NUMERIC", "DECIMAL" });
		put(8, new String[] { "FLOAT4", "REAL" });
		put(9, new String[] { "FLOAT8", "DOUBLE PRECISION" });
		put(10, new String[] { "FLOAT", "LPFLOAT", "HPFLOAT" });
		put(11, new String[] { "BPCHAR", "CHAR", "CHARACTER" });
		put(12, new String[] { "VARCHAR", "CHARACTER VARYING" });
		put(14, new String[] { "TEXT" });
		put(15, new String[] { "DATE" });
		put(16, new String[] { "TIME", "TIMETZ" });
		put(17, new String[] { "TIMESTAMP", "TIMESTAMPTZ" });
		put(18, new String[] { "BINARY" });
		put(19, new String[] { "VARBINARY" });
		put(20, new String[] { "BYTEA", "RAW" });
		put(21, new String[] { "BLOB" });
		put(22, new String[] { "CLOB" });
	}

	/**
	 * Each alias maps to the same boxed code. Aliases must already be uppercase, because getType
	 * upper-cases the name before the lookup.
	 */
	private static void put(int code, String[] names) {
		for (int i = 0; i < names.length; i++) {
			TYPES.put(names[i], Integer.valueOf(code));
		}
	}

	private Types() {
	}

	/**
	 * @param typeName 类型名，不区分大小写，可带长度如 VARCHAR(20)
	 * @return 类型编号，未知类型为 28
	 */
	public static int getType(String typeName) {
		if (typeName == null) {
			return 28;
		}
		// Case and any length or precision suffix are removed: "varchar(20)" becomes VARCHAR, code
		// 12, and " numeric (10,2) " becomes NUMERIC, code 6. A name starting with "(" keeps it
		// and falls to 28, as do multi-word forms that are not in the map, such as TIMESTAMP WITH
		// TIME ZONE.
		String name = typeName.trim().toUpperCase();
		int bracket = name.indexOf('(');
		if (bracket > 0) {
			name = name.substring(0, bracket).trim();
		}
		Integer code = (Integer) TYPES.get(name);
		return code == null ? 28 : code.intValue();
	}
}

/*
 * Finds the database objects that depend on a table about to be dropped with CASCADE and records
 * them for display. collect walks a map from system catalog name to dependency records, picks a
 * searcher subclass for each catalog name, and passes that searcher the OIDs gathered from the
 * records. Each searcher fills one SQL template with those OIDs, runs it, and appends one
 * single-entry map per result row, keyed by an object-type label with a "schema.name" value, to
 * the shared list DropTableDialog.associatedObject. Catalog names with no registered searcher are
 * skipped.
 */
package com.fenvevo.dba;

import com.fenvevo.dba.data.TableData;
import com.fenvevo.dba.util.DBAConnection;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/** 独立类，用于DROP TABLE CASCADE时查询依赖对象 */
public class CascadeCollector {
	 /**
	  * Placeholder token in every SQL template; each template holds it exactly once, so replacing
	  * the first match found by indexOf fills the whole IN list.
	  */
	 private final static String PARAM = "@OIDS@";
	 /**
	  * Registry from catalog table name to the searcher class that handles it; the keys must match
	  * the keys of the map passed to collect, or those entries are ignored.
	  */
	 private static Map<String, Class<? extends DependerSearcher>> SYS_MAP; 
	static{
		SYS_MAP = new HashMap<String, Class<? extends DependerSearcher>>();
		SYS_MAP.put("SYS_REWRITE",	SysRewiter.class);
		SYS_MAP.put("SYS_CONSTRAINT",SysConstraint.class);
		SYS_MAP.put("SYS_TRIGGER",	SysTrigger.class);
		SYS_MAP.put("SYS_PACKAGE",	SysPackage.class);
		SYS_MAP.put("SYS_PROC",		SysProc.class);
		SYS_MAP.put("SYS_TYPE",		SysType.class);
		SYS_MAP.put("SYS_CLASS",		SysClass.class);
	}
	
	/**
	 * Creates a fresh searcher per call through its no-argument constructor; returns null for an
	 * unregistered name so that collect can skip it.
	 */
	static DependerSearcher newInstance(String depend) throws InstantiationException, IllegalAccessException{
		Class<? extends DependerSearcher> clazz = SYS_MAP.get(depend);
		return clazz == null? null : clazz.newInstance();
	}
	
	/**
	 * HashMap key order is unspecified, so the order in which searchers run, and the order of
	 * their entries in DropTableDialog.associatedObject, is not fixed.
	 */
	public static Collection<Object> collect(DBAConnection conn, Map<String, Set<OscarCascadeStructureAssistant.POJO>> map, TableData table){
		try {
			for(String depend : map.keySet()){
				DependerSearcher searcher = newInstance(depend);
				if(searcher != null){
					// A SQLException inside a searcher is caught there, so the loop continues with
					// the next catalog; any other exception, such as one from newInstance, ends
					// the whole loop at the catch below.
					searcher.searchDependedObjects(conn, fetchDependOids(map.get(depend)), table);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * 收集依赖对象的OID,传给子类
	 */
	private static Collection<Long> fetchDependOids(Set<OscarCascadeStructureAssistant.POJO> poj){
		List<Long> list = new ArrayList<Long>();
		Iterator<OscarCascadeStructureAssistant.POJO> it = poj.iterator();
		while(it.hasNext()){
			OscarCascadeStructureAssistant.POJO tmp = it.next();
			list.add(Long.valueOf(tmp.objid));
		}
		return list;
	}
	/**
	 * Closes a result set if it is not null and prints and swallows any SQLException, so callers
	 * need no try block of their own.
	 */
	public static void closeResultSet(ResultSet rs){
		try {
			if(rs!=null){
				rs.close();rs=null;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Same null-tolerant, exception-swallowing close as closeResultSet, for statements.
	 */
	public static void closeStatement(Statement stmt){
		try {
			if(stmt!=null){stmt.close();stmt=null;}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Each subclass queries one catalog for the given OIDs and adds what it finds to
	 * DropTableDialog.associatedObject; nothing is returned.
	 */
	static abstract class DependerSearcher{
		abstract void searchDependedObjects(DBAConnection conn, Collection<Long> depends, TableData table);
	}
	
	  /** 检索视图 */
	static class SysRewiter extends DependerSearcher{
		void searchDependedObjects(DBAConnection conn, Collection<Long> depends, TableData table) {
			// Returning on an empty collection avoids sending an empty IN() list to the database.
			if(depends.size() == 0)return;
			StringBuilder sql = new StringBuilder();
			// Looks up the relations whose rewrite rules are among the given OIDs, leaving out the
			// table being dropped itself.
			sql.append("SELECT N.NSPNAME, C.RELNAME,C.RELKIND FROM INFO_SCHEM.V_SYS_CLASS C, INFO_SCHEM.V_SYS_NAMESPACE N ")
			   .append("WHERE C.OID IN (SELECT DISTINCT EV_CLASS FROM INFO_SCHEM.SYS_REWRITE WHERE OID IN("+PARAM+")) ")
			   .append("AND N.OID = C.RELNAMESPACE AND C.OID <> "+table.getTableOid());
			int start = sql.indexOf(PARAM);//准备占位字符串
			// For OIDs [12, 34], Arrays.toString gives "[12, 34]"; cutting off the first and last
			// characters leaves "12, 34", which replaces @OIDS@ to give "IN(12, 34)".
			String value = Arrays.toString(depends.toArray());
			sql.replace(start, start+PARAM.length(), value.substring(1, value.length() -1));
			try {
				Vector vector = conn.executeQuery(sql.toString());
				for (int j = 0; j < vector.size(); j++) {
					Map<String,String> map = new HashMap<String,String>();
					String schema = ((Vector) vector.get(j)).get(0).toString();
					String obj = ((Vector) vector.get(j)).get(1).toString();
					String type = "VIEW";
					// Each row is recorded under the label VIEW whatever its RELKIND, with the
					// value built from column 0 (schema) and column 1 (relation name).
					map.put(type,schema + "." + obj);
					DropTableDialog.associatedObject.add(map);
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
	/** 检索约束 */
	static class SysConstraint extends DependerSearcher{
		void searchDependedObjects(DBAConnection conn, Collection<Long> depends, TableData table){
			if(depends.size() == 0)return;
			StringBuilder sql = new StringBuilder();
			sql.append("SELECT CS.CONNAME,C.RELNAME,N.NSPNAME FROM V_SYS_CONSTRAINT CS,V_SYS_CLASS C,V_SYS_NAMESPACE N ")
			   .append("WHERE CS.CONNAMESPACE = N.OID AND CS.CONRELID = C.OID AND CS.OID IN("+PARAM+") ");
			int start = sql.indexOf(PARAM);//准备占位字符串
			String value = Arrays.toString(depends.toArray());
			sql.replace(start, start + PARAM.length(), value.substring(1, value.length() -1));
			try {
				Vector vector = conn.executeQuery(sql.toString());
				for (int j = 0; j < vector.size(); j++) {
					Map<String,String> map = new HashMap<String,String>();
					// The recorded name joins the schema in column 2 with column 1, the relation
					// name; column 0 is not read.
					String schema = ((Vector) vector.get(j)).get(2).toString();
					String obj = ((Vector) vector.get(j)).get(1).toString();
					String type = "CONSTRAINT";
					map.put(type,schema + "." + obj);
					DropTableDialog.associatedObject.add(map);
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
	/** 检索触发器 */
	static class SysTrigger extends DependerSearcher{
		void searchDependedObjects(DBAConnection conn, Collection<Long> depends, TableData table){
			if(depends.size() == 0)return;
			StringBuilder sql = new StringBuilder();
			sql.append("SELECT T.TGNAME,C.RELNAME,N.NSPNAME  ")
			   .append(" FROM V_SYS_TRIGGER T LEFT JOIN V_SYS_CLASS C ON T.TGRELID = C.OID LEFT JOIN V_SYS_NAMESPACE N")
			   .append(" ON C.RELNAMESPACE = N.OID WHERE T.OID IN("+PARAM+") ");
			int start = sql.indexOf(PARAM);//准备占位字符串
			String value = Arrays.toString(depends.toArray());
			sql.replace(start, start + PARAM.length(), value.substring(1, value.length() -1));
			try {
				Vector vector = conn.executeQuery(sql.toString());
				for (int j = 0; j < vector.size(); j++) {
					Map<String,String> map = new HashMap<String,String>();
					// The recorded name joins the schema in column 2 with the trigger name in
					// column 0.
					String schema = ((Vector) vector.get(j)).get(2).toString();
					String obj = ((Vector) vector.get(j)).get(0).toString();
					String type = "TRIGGER";
					map.put(type,schema + "." + obj);
					DropTableDialog.associatedObject.add(map);
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
	/** 检索程序包 */
	static class SysPackage extends DependerSearcher{
		void searchDependedObjects(DBAConnection conn, Collection<Long> depends, TableData table){
			if(depends.size() == 0)return;
			StringBuilder sql = new StringBuilder();
			// Packages are matched on PACKID, and the namespace is joined on the package's SCHEMA
			// column.
			sql.append("SELECT K.PACK_NAME,N.NSPNAME FROM SYS_PACKAGE K,V_SYS_NAMESPACE N WHERE K.SCHEMA=N.OID AND K.PACKID IN(")
			   .append(PARAM+") ");
			int start = sql.indexOf(PARAM);//准备占位字符串
			String value = Arrays.toString(depends.toArray());
			sql.replace(start, start + PARAM.length(), value.substring(1, value.length() -1));
			try {
				Vector vector = conn.executeQuery(sql.toString());
				for (int j = 0; j < vector.size(); j++) {
					Map<String,String> map = new HashMap<String,String>();
					// Column 1 is the schema and column 0 the package name, the reverse of the
					// select order used by the view search.
					String schema = ((Vector) vector.get(j)).get(1).toString();
					String obj = ((Vector) vector.get(j)).get(0).toString();
					String type = "PACKAGE";
					map.put(type,schema + "." + obj);
					DropTableDialog.associatedObject.add(map);
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
	/** 检索存储过程。包括函数 */
	static class SysProc extends DependerSearcher{
		void searchDependedObjects(DBAConnection conn, Collection<Long> depends, TableData table) {
			if(depends.size() == 0)return;
			StringBuilder sql = new StringBuilder();
			// Matches both procedures and functions by OID in one query.
			sql.append("SELECT P.PRONAME,N.NSPNAME,P.PROISFUNC FROM V_SYS_PROC P,V_SYS_NAMESPACE N WHERE P.PRONAMESPACE=N.OID AND P.OID IN(")
			   .append(PARAM+") ");
			int start = sql.indexOf(PARAM);//准备占位字符串
			String value = Arrays.toString(depends.toArray());
			sql.replace(start, start + PARAM.length(), value.substring(1, value.length() -1));
			try {
				Vector vector = conn.executeQuery(sql.toString());
				for (int j = 0; j < vector.size(); j++) {
					Map<String,String> map = new HashMap<String,String>();
					String schema = ((Vector) vector.get(j)).get(1).toString();
					String obj = ((Vector) vector.get(j)).get(0).toString();
					// Every row, function or procedure, is recorded under the same label, PROC.
					String type = "PROC";
					map.put(type,schema + "." +obj);
					DropTableDialog.associatedObject.add(map);
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
	/** 检索类型 */
	static class SysType extends DependerSearcher{
		void searchDependedObjects(DBAConnection conn, Collection<Long> depends, TableData table) {
			if(depends.size() == 0)return;
			StringBuilder sql = new StringBuilder();
			sql.append("SELECT T.TYPNAME,N.NSPNAME FROM V_SYS_TYPE T,V_SYS_NAMESPACE N ")
			   .append(" WHERE T.TYPNAMESPACE=N.OID AND T.OID IN("+PARAM+") ");
			int start = sql.indexOf(PARAM);//准备占位字符串
			String value = Arrays.toString(depends.toArray());
			sql.replace(start, start + PARAM.length(), value.substring(1, value.length() -1));
			try {
				Vector vector = conn.executeQuery(sql.toString());
				for (int j = 0; j < vector.size(); j++) {
					Map<String,String> map = new HashMap<String,String>();
					// Column 1 is the schema and column 0 the type name.
					String schema = ((Vector) vector.get(j)).get(1).toString();
					String obj = ((Vector) vector.get(j)).get(0).toString();
					String type = "TYPE";
					map.put(type,schema + "." +obj);
					DropTableDialog.associatedObject.add(map);
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
	/** 
	 * 检索系统类对象,不含索引
	 */
	static class SysClass extends DependerSearcher{
		void searchDependedObjects(DBAConnection conn, Collection<Long> depends, TableData table) {
			if(depends.size() == 0)return;
			StringBuilder sql = new StringBuilder();
			sql.append("SELECT N.NSPNAME ,C.RELNAME,C.RELKIND FROM INFO_SCHEM.V_SYS_CLASS C ,INFO_SCHEM.V_SYS_NAMESPACE N ")
			   .append("WHERE C.RELNAMESPACE = N.OID and C.OID IN("+PARAM+") ")
			   .append(" AND C.RELKIND != 'i'");
			int start = sql.indexOf(PARAM);//准备占位字符串
			String value = Arrays.toString(depends.toArray());
			sql.replace(start, start + PARAM.length(), value.substring(1, value.length() -1));
			try {
				Vector vector = conn.executeQuery(sql.toString());
				for (int j = 0; j < vector.size(); j++) {
					Map<String,String> map = new HashMap<String,String>();
					// Column 0 is the schema and column 1 the relation name; every remaining
					// relation kind is recorded under the label OBJECT.
					String schema = ((Vector) vector.get(j)).get(0).toString();
					String obj = ((Vector) vector.get(j)).get(1).toString();
					String type = "OBJECT";
					map.put(type,schema + "." +obj);
					DropTableDialog.associatedObject.add(map);
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
}

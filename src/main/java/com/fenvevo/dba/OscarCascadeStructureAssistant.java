/*
 * Finds the objects the dependency catalog lists as referring to a table's OID, groups them by the
 * name of their catalog relation, and passes the groups to CascadeCollector. Each row becomes a
 * POJO holding object id, sub-id, relation name and schema name.
 */
package com.fenvevo.dba;

import com.fenvevo.dba.data.TableData;
import com.fenvevo.dba.util.DBAConnection;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class OscarCascadeStructureAssistant {

	/**
	 * Collects the objects that depend on the table, grouped by relation name,
	 * and hands them to CascadeCollector.
	 * 
	 * @param connection
	 * @param table
	 */
	public static void findCascadeObjectsByMask(DBAConnection connection,TableData table) {
		StringBuilder sb = new StringBuilder();

		sb.append("SELECT DISTINCT D.OBJID,D.OBJSUBID,C.RELNAME,N.NSPNAME ");
		sb.append("FROM INFO_SCHEM.SYS_DEPEND D,V_SYS_CLASS C ,V_SYS_NAMESPACE N ");
		sb.append("WHERE D.CLASSID=C.OID AND C.RELNAMESPACE = N.OID AND REFOBJID = "
				+ table.getTableOid());

		Map<String, Set<POJO>> map = new HashMap<String, Set<POJO>>();

		try {
			Vector vector = connection.executeQuery(sb.toString());
			for (int i = 0; i < vector.size(); i++) {
				String relName = ((Vector)vector.get(i)).get(2).toString();
				// Row columns follow the SELECT order: 0 object id, 1 sub-id, 2 relation name, 3
				// schema name.
				POJO p = new POJO(relName, new Long(
						((Vector)vector.get(i)).get(0).toString()),
						new Long(((Vector)vector.get(i)).get(1).toString()), ((Vector)vector.get(i)).get(3).toString());
				if (!map.containsKey(relName))
					map.put(relName, new HashSet<POJO>());
				// POJO does not override equals or hashCode, so the set keeps every instance;
				// duplicates are removed only by DISTINCT in the query.
				map.get(relName).add(p);
			}
		} catch (SQLException e) {
			// After a query failure the map may be empty or partly filled, and collect still runs
			// with it.
			e.printStackTrace();
		}

		CascadeCollector.collect(connection,map, table);
	}

	public static class POJO {
		public final String name;
		public final long objid;
		public final long objsubid;
		public final String schemaName;

		public POJO(String nm, long objid, long objsubid, String schemaName) {
			this.name = nm;
			this.objid = objid;
			this.objsubid = objsubid;
			this.schemaName = schemaName;
		}
	}
}

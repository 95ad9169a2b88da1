/*
 * Reads and changes the catalog objects of a table through a DBAConnection: indexes, columns,
 * check, unique and foreign-key constraints, and triggers. Read methods send SQL against
 * INFO_SCHEM views and get back a Vector of row Vectors. They turn each row into a data object
 * such as IndexData, ColData, FKeyData or TriggerData, often running extra lookup queries per row.
 * Write methods build one SQL script string and hand it to executeUpdate. The schema name chosen
 * at construction is shared: listing methods filter on it, trigger DDL qualifies names with it,
 * and the constructors resolve its namespace OID once.
 */
package com.fenvevo.dba.manager;

import com.fenvevo.anywhere.LoginConnection;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverStringUtil;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.data.CheckData;
import com.fenvevo.dba.data.ColData;
import com.fenvevo.dba.data.FKeyData;
import com.fenvevo.dba.data.IndexData;
import com.fenvevo.dba.data.RecordColData;
import com.fenvevo.dba.data.TriggerData;
import com.fenvevo.dba.data.UniqueData;
import com.fenvevo.dba.util.DBAConnection;

import java.sql.SQLException;
import java.util.StringTokenizer;
import java.util.Vector;

public class TableElementManager {
	private DBAConnection dbaConn;
	/**
	 * Schema used to filter index lookups and to qualify trigger DDL; the one-argument constructor
	 * sets it to "public".
	 */
	private String schemas;
	/**
	 * Namespace OID of the schema, or 0 when the lookup finds no row or throws.
	 */
	private long schemasOid;
	/**
	 * Shared settings read on each call: isSensitive decides whether object names go through
	 * toDBString, and isShowable decides whether INFO_SCHEM objects are visible.
	 */
	private UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();

	/**
	 * setSOid must run after the schema field is assigned, because its query is built from that
	 * field.
	 */
	public TableElementManager(DBAConnection dba) {
		dbaConn = dba;
		schemas = "public";
		setSOid();
	}

	public TableElementManager(DBAConnection dba, String schemas) {
		dbaConn = dba;
		this.schemas = schemas;
		setSOid();
	}

	/**
	 * Takes the first column of the first row as the OID. Integer.parseInt throws on a value
	 * outside int range; any such exception is caught, logged and turns into OID 0, so
	 * construction never fails here.
	 */
	private void setSOid() {
		String getOid = null;
		Vector v = null;
		getOid = "select OID from " + "INFO_SCHEM.V_SYS_NAMESPACE"
				+ " where nspname='"+UniverStringUtil.toQueryString(schemas)+"'" + ";";
		try {
			v = dbaConn.executeQuery(getOid);
			if (v.size() == 0)
				schemasOid = 0;
			else
				schemasOid = Integer.parseInt(((Vector) v.get(0)).get(0)
						.toString());
		} catch (Exception e) {
			schemasOid = 0;
			UniverOptionPane.printDebugMessage(e);
		}
	}

	/**
	 * Builds one script of up to three statements: CREATE, then an optional comment, then an
	 * optional cluster. For example, a unique, non-clustered index ix on table t using btree over
	 * "a, b" with no predicate and no comment becomes "CREATE UNIQUE INDEX ix on <ns>.<t> USING
	 * btree ( a, b );". Returns -1 without touching the database when INFO_SCHEM is hidden and the
	 * converted namespace equals it.
	 */
	public int createIndex(IndexData indexData) throws SQLException {
		String head = "";
		String execute = "CREATE ", finallyExecute = null;
		String current = null, temp = null;

		if (indexData.getIsUq())
			execute += "UNIQUE ";

		if (indexData.getIsClustered())
			execute += "CLUSTER ";

		execute += "INDEX ";

		// The index name is quoted only in case-sensitive mode. The comment and cluster statements
		// below make the same choice, so all three statements name the same identifier.
		if (systemInfo.isSensitive())
			current = UniverStringUtil.toDBString(indexData.getIndName());
		else
			current = indexData.getIndName();
		execute += current;

		execute += " on ";

		current = UniverStringUtil.toDBString(indexData.getIndNS());
		if (!systemInfo.isShowable() && current.equals("INFO_SCHEM")) {
			return -1;
		} else {
			execute += current + ".";
		}

		current = UniverStringUtil.toDBString(indexData.getIndRelName());
		execute += current;

		// The access method, the column list and the predicate are inserted as the caller's text,
		// without quoting, so they must already be valid SQL fragments.
		execute += " USING " + indexData.getIndAm();

		execute += " ( ";

		execute += indexData.getIndColumns();

		execute += " )";

		// where
		execute += indexData.getIndConstraint() == null
				|| indexData.getIndConstraint().equals("") ? "" : " where "
				+ indexData.getIndConstraint();

		// head is empty here, so the script starts directly with CREATE and ends each statement
		// with ';' so the later statements can be appended.
		finallyExecute = head + (execute + ";");

		// comment
		temp = indexData.getIndComs();
		// The comment is added only for non-null, non-empty text; toDBComments escapes it before
		// it is wrapped in single quotes.
		if (temp != null && !temp.equals("")) {
			current = "comment on index " + UniverStringUtil.toDBString(indexData.getIndNS()) + "."
					+ (systemInfo.isSensitive() ? UniverStringUtil.toDBString(indexData.getIndName()) : indexData.getIndName()) + " is '"
					+ UniverStringUtil.toDBComments(temp) + "';";
			finallyExecute += current;
		}

		// cluster
		if (indexData.getIsClustered()) {
			current = "cluster "
					+ (systemInfo.isSensitive() ? UniverStringUtil.toDBString(indexData.getIndName()) : indexData.getIndName()) + " on "
					+ UniverStringUtil.toDBString(indexData.getIndNS()) + "."
					+ UniverStringUtil.toDBString(indexData.getIndRelName()) + ";";
			finallyExecute += current;
		}

		return dbaConn.executeUpdate(finallyExecute);
	}

	/**
	 * Wraps the rename, comment and cluster statements in begin/commit. If none applies, the
	 * script is still exactly "begin;" and the method returns 0 without calling the database.
	 */
	public int alterIndex(IndexData indexData) throws SQLException {
		String execute = "begin;";
		String current = null, indName = null, alterName = null, comments = null;

		current = UniverStringUtil.toDBString(indexData.getIndNS());

		indName = systemInfo.isSensitive() ? UniverStringUtil.toDBString(indexData.getIndName()) : indexData.getIndName();
		// The new name is always passed through toDBString, while the old name is quoted only in
		// case-sensitive mode.
		alterName = UniverStringUtil.toDBString(indexData.getAlterIName());
		if (alterName != null
				&& !alterName.equals("")) {

			execute += " alter table " + current + "." + indName + " rename to "
					+ alterName + ";";
			// Later statements must use the new name, because by then the rename has already run
			// inside the same transaction.
			indName = alterName;
		}

		comments = indexData.getIndComs();
		if (comments != null && !comments.equals("")) {
			execute += " comment on index " + current + "." + indName + " is '"
					+ UniverStringUtil.toDBComments(comments) + "';";
		}

		// The cluster statement is issued whenever the flag is set, so a clustered index always
		// produces a script here, even when the name and comment are unchanged.
		if (indexData.getIsClustered()) {
			execute += "Cluster " + indName + " on "
					+ UniverStringUtil.toDBString(indexData.getIndNS()) + "."
					+ UniverStringUtil.toDBString(indexData.getIndRelName()) + ";";
		}

		if (execute.equals("begin;"))
			return 0;

		execute += " commit;";

		return dbaConn.executeUpdate(execute);
	}

	/**
	 * Both names are always quoted, whatever the sensitivity setting. Without cascade, the
	 * database's default drop behaviour applies.
	 */
	public int dropIndex(String nsName, String indName, boolean cascade)
			throws SQLException {
		String sql = null;

		sql = "drop index " + UniverStringUtil.toDBString(nsName) + "." + UniverStringUtil.toDBString(indName);

		if (cascade)
			sql += " cascade";

		return dbaConn.executeUpdate(sql);
	}

	/**
	 * Returns null when no row matches or when the index lives in a hidden INFO_SCHEM. Only the
	 * first joined row is used. The index definition, flags and access method come from the join,
	 * the column list comes from indkey, and the comment comes from SYS_DESCRIPTION.
	 */
	public IndexData getIndexData(String name) throws SQLException {
		String sql = null, PKKey = null, indexDef = null;
		Vector v = null;
		short colNum = 0;
		boolean isProc = false;
		String namespace = null, tableName = null, comments = "", columnNames = "";
		IndexData indData = null;

		sql = "select vi.schemaname,vi.tablename,vi.indexdef,c.OID,i.indisprimary,i.indisclustered,i.indisunique,a.AMNAME,i.indrelid"
				+ " from "
				+ "INFO_SCHEM.V_SYS_indexes"
				+ " vi,"
				+ "INFO_SCHEM.V_SYS_CLASS"
				+ " c,"
				+ "INFO_SCHEM.SYS_INDEX"
				+ " i,"
				+ "INFO_SCHEM.SYS_AM"
				+ " a"
				+ " where vi.indexname='"+UniverStringUtil.toQueryString(name)+"' and c."
				+ "RELNAME" + "='"+UniverStringUtil.toQueryString(name)+"' and c." + "RELKIND" + "='i' and i." + "indexrelid"
				+ "=c." + "OID" + " and a." + "OID" + "=c."
				+ "RELAM"
				+ " ORDER BY vi." + "indexname";
		v = dbaConn.executeQuery(sql);
		if (v.size() == 0)
			return null;

		Vector current = (Vector) v.get(0);

		namespace = current.get(0).toString();
		if (!systemInfo.isShowable() && namespace.equals("INFO_SCHEM")) {
			return null;
		}
		tableName = current.get(1).toString();
		indexDef = current.get(2).toString();
		// tablenameOid is c.OID of the class row matched by the index name with RELKIND 'i'. It
		// keys both the indkey lookup and the comment lookup below.
		long tablenameOid = Integer.parseInt(current.get(3).toString());
		// Boolean parsing yields true only for the text "true", ignoring case; any other text,
		// such as "t", reads as false.
		boolean isPrimaryKey = new Boolean(current.get(4).toString()).booleanValue();
		boolean isCluster = new Boolean(current.get(5).toString()).booleanValue();
		boolean isUnique = new Boolean(current.get(6).toString()).booleanValue();
		String amName = current.get(7).toString();
		// indexrelid holds i.indrelid. It is the relation whose ATTNUMs are looked up to turn the
		// indkey numbers into column names.
		long indexrelid = Long.parseLong(current.get(8).toString());

		sql = new String("SELECT indkey FROM INFO_SCHEM.SYS_INDEX WHERE indexrelid="
				+ tablenameOid);
		PKKey = dbaConn.getStringReslut(sql);

		// indkey is a space separated list of column numbers
		if (PKKey != null && !PKKey.equals("")) {
			int fk_pt_point = -1;
			while ((fk_pt_point = PKKey.indexOf(" ")) != -1) {
				colNum++;
				if (columnNames.equals("")) {
					columnNames = getColNameByPt(indexrelid, Integer
							.parseInt(PKKey.substring(0, fk_pt_point)));
				} else {
					columnNames = columnNames
							+ ", "
							+ getColNameByPt(indexrelid, Integer
									.parseInt(PKKey
											.substring(0, fk_pt_point)));
				}

				PKKey = PKKey.substring(fk_pt_point + 1);
			}

			// The last number has no trailing space, so the loop never consumes it; this step adds
			// it, once for every non-empty indkey.
			colNum++;
			if (columnNames.equals("")) {
				columnNames = getColNameByPt(indexrelid, Integer
						.parseInt(PKKey));
			} else {
				columnNames = columnNames
						+ ", "
						+ getColNameByPt(indexrelid, Integer.parseInt(PKKey));
			}

		}
		// objsubid 0 selects the comment on the object itself rather than on one of its columns.
		// Only the first row is used, and comments stays "" when there is none.
		sql = "select description from "
				+ "INFO_SCHEM.SYS_DESCRIPTION"
				+ " where objoid="
				+ tablenameOid
				+ " and "
				+ "objsubid"
				+ "=0";

		v = dbaConn.executeQuery(sql);
		if (v.size() > 0) {
			comments = ((Vector) v.get(0)).get(0).toString();
		}

		if (isCluster) {
			// Drops the first seven characters, the length of "CREATE ", so "CREATE INDEX ix ..."
			// becomes "CREATE CLUSTER INDEX ix ...".
			indexDef = "CREATE CLUSTER " + indexDef.substring(7);
		}

		indData = new IndexData(name, tablenameOid, tableName, namespace,
				comments, isPrimaryKey, isUnique, isProc, isCluster, "", indexDef,
				true, amName, columnNames, colNum);

		return indData;
	}

	/**
	 * Returns the names in query order, since the query has no ORDER BY, and an empty Vector when
	 * the table has no index in this manager's schema.
	 */
	public Vector getIndexesName(String tableName) throws SQLException {
		String sql = null;
		Vector v = null;

		Vector re = new Vector();
		sql = "select indexname from "
				+ "INFO_SCHEM.V_SYS_indexes"
				+ " where schemaname='"+UniverStringUtil.toQueryString(schemas)+"' and " + "tablename"
				+ "='"+UniverStringUtil.toQueryString(tableName)+"'";
		v = dbaConn.executeQuery(sql);

		for (int i = 0, amount = v.size(); i < amount; i++)
			re.addElement(((Vector) v.get(i)).get(0).toString());

		return re;
	}

	/**
	 * Returns 0 when the count query yields no row.
	 */
	public int getIndexCount(String tableName) throws SQLException {
		String sql = null;
		Vector v = null;

		sql = "select count(*) from "
				+ "INFO_SCHEM.V_SYS_indexes"
				+ " where schemaname='"+UniverStringUtil.toQueryString(schemas)+"' and " + "tablename"
				+ "='"+UniverStringUtil.toQueryString(tableName)+"'";
		v = dbaConn.executeQuery(sql);

		if (v.size() == 0)
			return 0;
		return Integer.parseInt(((Vector) v.get(0)).get(0).toString());
	}

	/**
	 * In showable mode the query keeps attributes with ATTNUM <= 0 as well; otherwise only
	 * positive-numbered user columns are read. After building the ColData list, it marks
	 * primary-key columns from CONKEY of the first 'p' constraint.
	 */
	public Vector getAllColData(long table_oid) throws SQLException {
		String sql = null;
		Vector v = null;

		if (systemInfo.isShowable()) {
			sql = "select ATTNAME,ATTRELID,ATTNOTNULL,ATTHASDEF,ATTNUM,ATTLEN,ATTTYPMOD,ATTNDIMS,ATTTYPID"
					+ " from "
					+ "INFO_SCHEM.SYS_ATTRIBUTE"
					+ " where ATTRELID="
					+ table_oid
					+ " and "
					+ "ATTISDROPPED"
					+ "=false ORDER BY " + "ATTNUM" + "";
		} else {
			sql = "select ATTNAME,ATTRELID,ATTNOTNULL,ATTHASDEF,ATTNUM,ATTLEN,ATTTYPMOD,ATTNDIMS,ATTTYPID"
					+ " from "
					+ "INFO_SCHEM.SYS_ATTRIBUTE"
					+ " where ATTRELID="
					+ table_oid
					+ " and "
					+ "ATTISDROPPED"
					+ "=false and " + "ATTNUM" + ">0 ORDER BY " + "ATTNUM" + "";
		}
		v = setColData(dbaConn.executeQuery(sql));

		sql = "select CONKEY from " + "INFO_SCHEM.V_SYS_CONSTRAINT"
				+ " where contype='p' and conrelid=" + table_oid;

		Vector pk = dbaConn.executeQuery(sql);
		if (pk.size() > 0) {
			// CONKEY arrives as text such as "{1,3}", and substring(1) drops the opening brace.
			// Trace: "1,3}" gives a comma at index 1, so key 1 with rest "3}"; then there is no
			// comma, so the '}' at index 1 gives key 3 with rest "", and the loop stops.
			String PKKey = ((Vector) pk.get(0)).get(0).toString().substring(1);

			String current_pt = PKKey.substring(0);
			//得到列的数量 【设置其是否是主键】
			int columnsNumber = v.size();
			// The loop ends only when nothing is left after the closing brace, so it expects the
			// brace to be the last character.
			while (!current_pt.equals("")) {
				int nextComma = current_pt.indexOf(',');
				if (nextComma == -1)
					nextComma = current_pt.indexOf('}');
				String newString = current_pt.substring(nextComma + 1);
				String subString = current_pt.substring(0, nextComma);
				int index_of_col = Integer.parseInt(subString);

				// Each key number is matched by a linear scan over all columns by ordinal. Columns
				// never matched keep their initial state from setColData.
				for (int k = 0; k < columnsNumber; k++) {
					ColData colData = (ColData) v.get(k);

					if (colData.getOrdinal() == index_of_col)
						colData.setIsPk(true);
				}
				current_pt = newString;
			}

		}

		return v;
	}

	/**
	 * Same as getAllColData, except that columns with ATTNUM <= 0 are always excluded, whatever
	 * the showable setting.
	 */
	public Vector getColDataVector(long table_oid) throws SQLException {
		String sql = null;
		Vector v = null;

		sql = "select ATTNAME,ATTRELID,ATTNOTNULL,ATTHASDEF,ATTNUM,ATTLEN,ATTTYPMOD,ATTNDIMS,ATTTYPID"
				+ " from "
				+ "INFO_SCHEM.SYS_ATTRIBUTE"
				+ " where ATTRELID="
				+ table_oid
				+ " and "
				+ "ATTISDROPPED"
				+ "=false and "
				+ "ATTNUM"
				+ ">0 ORDER BY " + "ATTNUM" + "";
		v = setColData(dbaConn.executeQuery(sql));

		sql = "select CONKEY from " + "INFO_SCHEM.V_SYS_CONSTRAINT"
				+ " where contype='p' and conrelid=" + table_oid;

		Vector pk = dbaConn.executeQuery(sql);
		if (pk.size() > 0) {
			String PKKey = ((Vector) pk.get(0)).get(0).toString().substring(1);

			String current_pt = PKKey.substring(0);
			int columnsNumber = v.size();
			while (!current_pt.equals("")) {
				int nextComma = current_pt.indexOf(',');
				if (nextComma == -1)
					nextComma = current_pt.indexOf('}');
				String newString = current_pt.substring(nextComma + 1);
				String subString = current_pt.substring(0, nextComma);
				int index_of_col = Integer.parseInt(subString);

				for (int k = 0; k < columnsNumber; k++) {
					ColData colData = (ColData) v.get(k);

					if (colData.getOrdinal() == index_of_col)
						colData.setIsPk(true);
				}
				current_pt = newString;
			}

		}

		return v;
	}

	/**
	 * A single join reads name, not-null flag, type name and default source. The left joins keep
	 * columns that have no type row or no default; their missing values come back null, and
	 * setRecordColData turns a null default into "".
	 */
	public Vector getRecordColDataVector(long table_oid) throws SQLException {
		String sql = null;
		Vector v = new Vector();

		sql = "select a.ATTNAME, a.ATTNOTNULL, t.typname, d.ADSRC from ("
				+ "INFO_SCHEM.SYS_ATTRIBUTE" + " a" + " left join "
				+ "INFO_SCHEM.SYS_TYPE" + " t on a.ATTTYPID = t.OID)"
				+ " left join " + "INFO_SCHEM.SYS_ATTRDEF"
				+ " d on a.ATTRELID = d.ADRELID and d.ADNUM = a.ATTNUM"
				+ " where ATTRELID = " + table_oid + " and "
				+ "ATTISDROPPED" + " = false and " + "ATTNUM"
				+ " > 0 ORDER BY " + "ATTNUM" + "";

		v = dbaConn.executeQuery(sql);

		return setRecordColData(v);
	}

	// core code
	private Vector setColData(Vector v) throws SQLException {
		String name = null, description = "", sql = null, TypmodSql = null, defaultStr = "", theType = null;
		boolean isNotNull = false, isDef = false;
		Vector re = new Vector(), v_description = null, v_Def = null, v_tpye = null;
		Vector currentVector = null;
		int ATTNUM = 0, precision = -1;
		long objOid = 0;
		long atttypid = 0;
		int amount;

		amount = v.size();

		for (int i = 0; i < amount; i++) {
			currentVector = (Vector) v.get(i);
			name = "";
			objOid = 0;
			isNotNull = false;
			isDef = false;
			description = "";
			defaultStr = "";
			precision = -1;
			int dataLength1 = 0;

			name = (String) currentVector.get(0);
			objOid = Integer.parseInt(currentVector.get(1).toString());
			isNotNull = new Boolean(currentVector.get(2).toString())
					.booleanValue();
			isDef = new Boolean(currentVector.get(3).toString()).booleanValue();
			ATTNUM = Integer.parseInt(currentVector.get(4).toString());

			// Length rules: a non-negative attlen is used as is. attlen -1 takes ATTTYPMOD minus
			// 4, so typmod 14 gives 10, and a typmod of 4 or less (including -1) gives 0. Any
			// other negative attlen takes ATTNDIMS.
			int attlen = Integer.parseInt(currentVector.get(5).toString());
			TypmodSql = currentVector.get(6).toString();
			if (attlen >= 0) {
				dataLength1 = attlen;
			} else if (attlen == -1) {
				dataLength1 = Integer.parseInt(currentVector.get(6).toString());
				if (dataLength1 > 4) {
					dataLength1 = dataLength1 - 4;
				} else {
					dataLength1 = 0;
				}
			} else {
				// other negative lengths are taken from ATTNDIMS
				dataLength1 = Integer.parseInt(currentVector.get(7).toString());
			}

			atttypid = Integer.parseInt(currentVector.get(8).toString());

			sql = "select typname,typlen,typelem from "
					+ "INFO_SCHEM.SYS_TYPE" + " where OID=" + atttypid;

			v_tpye = dbaConn.executeQuery(sql);
			if (v_tpye.size() == 0)
				theType = null;
			else {
				Vector current = (Vector) v_tpye.get(0);
				int typlen = Integer.parseInt(current.get(1).toString());
				// A positive typlen keeps the type name. Otherwise a non-zero typelem marks an
				// array: the first character is dropped and "[]" is appended, so "_int4" becomes
				// "int4[]".
				if (typlen > 0) {
					theType = current.get(0).toString();
				} else {
					int typelem = Integer.parseInt(current.get(2).toString());
					if (typelem != 0) {
						theType = current.get(0).toString().substring(1)
								+ "[]";
					} else {
						theType = current.get(0).toString();
					}
				}
			}

			sql = "select description from "
					+ "INFO_SCHEM.SYS_DESCRIPTION"
					+ " where objoid="
					+ objOid
					+ " and "
					+ "objsubid"
					+ "=" + ATTNUM;

			v_description = dbaConn.executeQuery(sql);
			if (v_description.size() > 0) {
				description = (String) (((Vector) v_description.get(0)).get(0));
			}

			// The default is queried only when the flag says one exists; defaultStr otherwise
			// stays "".
			if (isDef == true) {
				sql = "select ADSRC from "
						+ "INFO_SCHEM.SYS_ATTRDEF"
						+ " where ADRELID="
						+ objOid
						+ " and "
						+ "ADNUM" + "=" + ATTNUM;
				v_Def = dbaConn.executeQuery(sql);
				if (v_Def.size() > 0) {
					defaultStr = (String) (((Vector) v_Def.get(0)).get(0));
				}
			}

			if (theType.toUpperCase().equals("NUMERIC")
					|| theType.toUpperCase().equals("DECIMAL")) {
				// For NUMERIC or DECIMAL, typmod -1 gives the fixed pair 65532 and 65535.
				// Otherwise typmod minus 4 is split into a high and a low 16-bit half: typmod
				// 655366 gives 655362 = 10*65536 + 2, so dataLength1 is 10 and precision is 2.
				long typmod = Long.parseLong(TypmodSql);
				if (typmod == -1) {
					precision = 65532;
					dataLength1 = 65535;
				} else {
					precision = ((int) ((typmod - 4) & (long) 0xFFFF));
					dataLength1 = ((int) (((typmod - 4) >> 16) & (long) 0xFFFF));
				}
			}

			// 如果数据类型是bpchar，且大小值大于0，则将其转为char类型
			if (theType.equals("bpchar") && (dataLength1 > 0)) {
				theType = "char";
			}

			// varbit类型，且大小值大于0，则其值+4
			if (theType.equals("varbit") && (dataLength1 > 0)) {
				// dataLength1 was typmod minus 4 earlier, so adding 4 back reports the raw typmod
				// for varbit; typmod 14 gives 10, then 14.
				dataLength1 += 4;
			}

			// 添加ACL信息
			sql = "SELECT ATTACL FROM "
					+ "INFO_SCHEM.SYS_ATTRIBUTE"
					+ " WHERE ATTRELID="
					+ objOid
					+ " AND "
					+ "ATTNUM"
					+ "=" + ATTNUM;
			String acl = dbaConn.getAclReslut(sql);

			re.add(new ColData(name, objOid, ATTNUM, theType, dataLength1,
					isDef, defaultStr, isNotNull, false, description,
					precision, acl));
		}

		return re;
	}

	/**
	 * Maps catalog type names to SQL names without regard to case: for example int4 becomes INT,
	 * float8 becomes DOUBLE PRECISION, and lpfloat or hpfloat become FLOAT. Any other name is
	 * simply upper-cased, so varchar becomes VARCHAR.
	 */
	private Vector setRecordColData(Vector v) throws SQLException {
		String columnName = "";
		String columnDefualt = "";
		boolean columnNull;
		Vector columns = new Vector();
		Vector element;
		int amount = v.size();

		for (int i = 0; i < amount; i++) {
			element = (Vector) v.get(i);
			columnName = (String) element.get(0);
			// The cast expects the driver to return this column as a Boolean object rather than as
			// text.
			columnNull = (Boolean) element.get(1); // null or not null
			Object tmp = element.get(3);
			if (tmp == null) {
				columnDefualt = "";
			} else {
				columnDefualt = element.get(3).toString();
			}
			String change = element.get(2).toString();

			if (change.equalsIgnoreCase("bpchar")) {
				change = "CHAR";
			} else if (change.equalsIgnoreCase("int4")) {
				change = "INT";
			} else if (change.equalsIgnoreCase("int8")) {
				change = "BIGINT";
			} else if (change.equalsIgnoreCase("int2")) {
				change = "SMALLINT";
			} else if (change.equalsIgnoreCase("int1")) {
				change = "TINYINT";
			} else if (change.equalsIgnoreCase("float4")) {
				change = "REAL";
			} else if (change.equalsIgnoreCase("float8")) {
				change = "DOUBLE PRECISION";
			} else if (change.equalsIgnoreCase("lpfloat")
					|| change.equalsIgnoreCase("hpfloat")) {
				change = "FLOAT";
			} else if (change.equalsIgnoreCase("xml")) {
				change = "XMLTYPE";
			} else {
				change = change.toUpperCase();
			}

			columns.add(new RecordColData(columnName, change, columnNull,
					columnDefualt));
		}

		return columns;
	}

	/**
	 * Returns "" when no attribute has that number, so a missing column shows up as an empty entry
	 * in the joined name lists built by callers.
	 */
	private String getColNameByPt(long rel_oid, int noPt) throws SQLException {
		String sql = null;
		Vector v = null;

		sql = "select ATTNAME" + " from "
				+ "INFO_SCHEM.SYS_ATTRIBUTE" + " where ATTRELID=" + rel_oid
				+ " and " + "ATTNUM" + "=" + noPt;

		v = dbaConn.executeQuery(sql);
		if (v.size() == 0)
			return "";

		return ((Vector) v.get(0)).get(0).toString();
	}

	/**
	 * Returns "" when no type has that OID.
	 */
	private String getTypeByOid(long oid) throws SQLException {
		String sql = null;
		Vector v = null;

		sql = "select typname from " + "INFO_SCHEM.SYS_TYPE"
				+ " where OID=" + oid;

		v = dbaConn.executeQuery(sql);

		if (v.size() == 0)
			return "";
		return ((Vector) v.get(0)).get(0).toString();
	}

	// check
	public Vector getCheckData(long rel_oid) throws SQLException {
		String sql = null;
		Vector v = null, re = new Vector(), current;
		String name, source;
		int amount = 0;

		sql = "select CONNAME,consrc from "
				+ "INFO_SCHEM.V_SYS_CONSTRAINT" + " where conrelid="
				+ rel_oid + " and " + "contype" + "='c' ORDER BY " + "CONNAME";

		v = dbaConn.executeQuery(sql);
		amount = v.size();

		for (int i = 0; i < amount; i++) {
			current = (Vector) v.get(i);
			name = current.get(0).toString();
			source = current.get(1).toString();
			re.addElement(new CheckData(name, source));
		}

		return re;
	}

	// query
	public Vector getUniqueData(long table_oid) throws SQLException {
		Vector re = new Vector();
		Vector v = null;
		Vector current = null;
		String sql = null;

		int amount = 0;
		String name = null;
		String constraintKey = null;
		String columnNames = null;

		sql = "select CONNAME,CONKEY from " + "INFO_SCHEM.V_SYS_CONSTRAINT"
				+ " where conrelid=" + table_oid + " and " + "contype"
				+ "='u' ORDER BY " + "CONNAME";

		// 共有多少个unique
		v = dbaConn.executeQuery(sql);
		amount = v.size();

		for (int i = 0; i < amount; i++) {

			columnNames = "";
			current = (Vector) v.get(i);
			// 名字
			name = current.get(0).toString();
			// unique key
			constraintKey = current.get(1).toString();

			StringTokenizer itk = new StringTokenizer(constraintKey.substring(1,
					constraintKey.length() - 1), ",");

			while (itk.hasMoreTokens()) {

				if (columnNames.equals("")) {
					columnNames = getColNameByPt(table_oid, Integer
							.parseInt(itk.nextToken()));
				} else {
					columnNames += ","
							+ getColNameByPt(table_oid, Integer.parseInt(itk
									.nextToken()));

				}
			}

			re.addElement(new UniqueData(name, columnNames));
		}
		return re;
	}

	/**
	 * For each 'f' constraint, in name order, it resolves the local column numbers against rel_oid
	 * and the referenced ones against confrelid. Both lists are kept in plain form and in
	 * toDBString form. It then queries both table names and the referenced table's namespace, so
	 * each key costs several queries beyond the column lookups.
	 */
	public Vector getFKeyData(long rel_oid) throws SQLException {
		Vector re = new Vector();
		Vector v, current;
		String sql = null;

		int amount = 0;
		String name = null;
		String constraintKey = null;
		String columnNames = null, columnNames_db = null;

		String confKey = null, confColNames = null, confColNames_db = null;
		long confRelId = 0;
		int p = 0;
		String colName = null;

		sql = "select CONNAME,CONKEY,confrelid,CONFKEY,OID,confdeltype,confupdtype,condeferrable,condeferred from "
				+ "INFO_SCHEM.V_SYS_CONSTRAINT"
				+ " where conrelid="
				+ rel_oid
				+ " and "
				+ "contype" + "='f' ORDER BY " + "CONNAME";

		// 共有多少个Foreign Key
		v = dbaConn.executeQuery(sql);
		amount = v.size();

		String table_name = "";
		for (int i = 0; i < amount; i++) {

			current = (Vector) v.get(i);
			// 名字
			name = current.get(0).toString();
			// foreign key columns of this table
			constraintKey = current.get(1).toString();

			// foreign keys 对应的relation id
			confRelId = Integer.parseInt(current.get(2).toString());

			// conkey在表中的列点
			confKey = current.get(3).toString();

			// column names of this table, plain and quoted
			columnNames = "";
			columnNames_db = "";
			// Cutting at the first "}" removes both braces: "{1,2}" becomes "1,2". The loop
			// resolves "1", and the step after it resolves the remaining "2".
			constraintKey = constraintKey.substring(1, constraintKey.indexOf("}"));
			while ((p = constraintKey.indexOf(",")) != -1) {
				colName = getColNameByPt(rel_oid, Integer.parseInt(constraintKey
						.substring(0, p)));
				if (columnNames.equals("")) {
					columnNames += colName;
					columnNames_db += UniverStringUtil.toDBString(colName);
				} else {
					columnNames += "," + colName;
					columnNames_db += "," + UniverStringUtil.toDBString(colName);
				}
				constraintKey = constraintKey.substring(p + 1);
			}
			colName = getColNameByPt(rel_oid, Integer.parseInt(constraintKey));
			if (columnNames.equals("")) {
				columnNames += colName;
				columnNames_db += UniverStringUtil.toDBString(colName);
			} else {
				columnNames += "," + colName;
				columnNames_db += "," + UniverStringUtil.toDBString(colName);
			}

			// column names of the referenced table, plain and quoted
			confColNames = "";
			confColNames_db = "";
			// Same parsing as the local key, but the numbers are resolved as attributes of the
			// referenced relation.
			confKey = confKey.substring(1, confKey.indexOf("}"));
			while ((p = confKey.indexOf(",")) != -1) {
				colName = getColNameByPt(confRelId, Integer.parseInt(confKey
						.substring(0, p)));
				if (confColNames.equals("")) {
					confColNames += colName;
					confColNames_db += UniverStringUtil.toDBString(colName);
				} else {
					confColNames += "," + colName;
					confColNames_db += "," + UniverStringUtil.toDBString(colName);
				}
				confKey = confKey.substring(p + 1);
			}
			colName = getColNameByPt(confRelId, Integer.parseInt(confKey));
			if (confColNames.equals("")) {
				confColNames += colName;
				confColNames_db += UniverStringUtil.toDBString(colName);
			} else {
				confColNames += "," + colName;
				confColNames_db += "," + UniverStringUtil.toDBString(colName);
			}

			long confoid = Long.parseLong(current.get(4).toString());
			String confDeleteType = current.get(5).toString();
			String confUpdateType = current.get(6).toString();
			boolean ifImmediate = new Boolean(current.get(7).toString())
					.booleanValue();
			String ifImmediateType = current.get(8).toString();

			// 加入当前表名
			sql = "select RELNAME from " + "INFO_SCHEM.V_SYS_CLASS"
					+ " where OID=" + rel_oid;
			Vector v_table_name = dbaConn.executeQuery(sql);

			if (v_table_name.size() > 0) {
				table_name = ((Vector) v_table_name.get(0)).get(0).toString();
			} else {
				table_name = null;
			}

			sql = "select RELNAME from " + "INFO_SCHEM.V_SYS_CLASS"
					+ " where OID=" + confRelId;
			Vector v_confed_table_name = dbaConn.executeQuery(sql);

			String confed_table_name = "";

			// record the ref_table name, which may belong to another user
			if (v_confed_table_name.size() > 0) {
				confed_table_name = ((Vector) v_confed_table_name.get(0)).get(0)
						.toString();
			} else {
				confed_table_name = null;
			}

			String ref_table_name_ns = null;
			// Query the name space of the ref_table.
			String sql_ns = "SELECT nspname FROM INFO_SCHEM.V_SYS_NAMESPACE WHERE OID = ( SELECT RELNAMESPACE FROM INFO_SCHEM.V_SYS_CLASS WHERE OID = "
					+ confRelId + ")";
			Vector v_name_name_name = dbaConn.executeQuery(sql_ns);
			if (v_name_name_name.size() > 0) {
				ref_table_name_ns = ((Vector) v_name_name_name.get(0)).get(0)
						.toString();
			} else {
				ref_table_name_ns = null;
			}

			re.addElement(new FKeyData(name, table_name, columnNames,
					columnNames_db,
					confed_table_name,
					UniverStringUtil.toDBString(ref_table_name_ns)
							+ "."
							+ UniverStringUtil.toDBString(confed_table_name),
					confColNames,
					confColNames_db,
					confoid, confDeleteType, confUpdateType, ifImmediate,
					ifImmediateType, false));
		}

		return re;
	}

	/**
	 * Builds one BEGIN/COMMIT script. getTgExecutes true means BEFORE, false means AFTER. The
	 * event text, such as "INSERT OR UPDATE", and the function call are inserted as the caller's
	 * text. The table is always qualified with this manager's schema.
	 */
	public int createTrigger(TriggerData td) throws SQLException {
		String sql = "BEGIN;";

		sql += "CREATE TRIGGER ";
		String tgName = systemInfo.isSensitive() ? UniverStringUtil
				.toDBString(td.getTgName()) : td.getTgName();
		sql += tgName;
		if (td.getTgExecutes())
			sql += " BEFORE ";
		else
			sql += " AFTER ";
		sql += td.getTgEvent();
		String nspName = UniverStringUtil.toDBString(schemas);
		String relName = UniverStringUtil.toDBString(td.getTgRelName());
		sql += " ON " + nspName + "." + relName;
		if (td.getTgForEachRow())
			sql += " FOR EACH ROW ";
		else
			sql += " FOR EACH STATEMENT ";
		sql += "EXECUTE PROCEDURE " + td.getTgFunction() + ";";
		String tgComments = td.getTgComments();

		// A comment statement is added for any non-null comment, including an empty one, unlike
		// createIndex, which skips empty text.
		if (tgComments != null) {
			sql += "COMMENT ON TRIGGER " + tgName + " ON " + nspName + "."
					+ relName + " IS '" + UniverStringUtil.toDBComments(tgComments) + "';";
		}

		sql += "COMMIT;";

		return dbaConn.executeUpdate(sql);
	}

	/**
	 * In old-procedure-compatible mode the trigger is named together with ON schema.table;
	 * otherwise only by its own name. cascade chooses CASCADE over RESTRICT.
	 */
	public int dropTrigger(String tabName, String trigName, boolean cascade)
			throws SQLException {
		String sql = null;

		if (cascade) {
			if (LoginConnection.isOldProcedureCompatible())
				sql = "DROP TRIGGER " + UniverStringUtil.toDBString(trigName) + " ON "
						+ UniverStringUtil.toDBString(schemas) + "." + UniverStringUtil.toDBString(tabName)
						+ " CASCADE;";
			else
				sql = "DROP TRIGGER " + UniverStringUtil.toDBString(trigName) + " CASCADE;";
		} else {
			if (LoginConnection.isOldProcedureCompatible())
				sql = "DROP TRIGGER " + UniverStringUtil.toDBString(trigName) + " ON "
						+ UniverStringUtil.toDBString(schemas) + "." + UniverStringUtil.toDBString(tabName)
						+ " RESTRICT;";
			else
				sql = "DROP TRIGGER " + UniverStringUtil.toDBString(trigName) + " RESTRICT;";
		}

		return dbaConn.executeUpdate(sql);
	}

	/**
	 * Lists non-constraint triggers of the table in name order, with the function name and the
	 * namespace taken from the trigger's own tgnamespace. tgtype bits are decoded: 0x2 sets the
	 * executes flag (BEFORE in createTrigger), and 0x4, 0x8 and 0x10 add INSERT, DELETE and
	 * UPDATE, joined with " OR ". Example: tgtype 22 = 16+4+2 gives executes true and events
	 * "INSERT OR UPDATE".
	 */
	public Vector getTriggerData(long table_oid, String table_name)
			throws SQLException {
		String sql = "";
		Vector v = null;
		Vector re = new Vector();
		Vector current = null;
		TriggerData td = null;
		String events;

		int amount = 0;
		String tgPNs = "";

		sql = "SELECT t.OID,t.tgname,t.tgtype,p.proname,p.proargtypes,"
				+ " n.nspname " + " FROM " + "INFO_SCHEM.V_SYS_TRIGGER"
				+ " AS t, " + "INFO_SCHEM.V_SYS_PROC" + " AS p, "
				+ "INFO_SCHEM.V_SYS_NAMESPACE" + " AS n WHERE "
				+ "tgrelid" + "=" + table_oid + " AND " + "tgisconstraint"
				+ "=false AND t." + "tgfoid" + "=p." + "OID" +
				" and n." + "OID" + " = (select"
				+ " tgnamespace from " + "INFO_SCHEM" + ".sys_trigger where "
				+ "OID" + " = T." + "OID" + ") "+
				" ORDER BY " + "tgname" +
				"";
		v = dbaConn.executeQuery(sql);
		amount = v.size();
		for (int i = 0; i < amount; i++) {
			events = "";
			current = (Vector) v.get(i);
			td = new TriggerData();
			long tgoid = Long.parseLong(current.get(0).toString());
			td.setTgOid(tgoid);
			td.setTgName(current.get(1).toString());
			int tgType = Integer.parseInt(current.get(2).toString());
			if ((tgType & 0x2) == 0)
				td.setTgExecutes(false);
			else
				td.setTgExecutes(true);

			if ((tgType & 0x4) == 4)
				events += "INSERT";

			if ((tgType & 0x8) == 8) {

				if (!events.equals(""))
					events += " OR DELETE";
				else
					events += "DELETE";
			}

			if ((tgType & 0x10) == 16) {

				if (!events.equals(""))
					events += " OR UPDATE";
				else
					events += "UPDATE";
			}

			td.setTgEvent(events);
			td.setTgFunction(current.get(3).toString());
			td.setTgNS(current.get(5).toString());

			// The table name comes from the caller rather than from the query, so it must match
			// table_oid.
			td.setTgRelName(table_name);

			tgPNs = current.get(4).toString();

			// The comment is looked up by objoid alone, without an objsubid filter.
			sql = "SELECT description FROM "
					+ "INFO_SCHEM.SYS_DESCRIPTION" + " WHERE objoid="
					+ tgoid;
			td.setTgComments(dbaConn.getStringReslut(sql));

			re.addElement(td);
		}

		return re;
	}

	/**
	 * Always runs a BEGIN/COMMIT script, even an empty one when neither the new name nor the
	 * comment is set. A non-null new name produces a rename first.
	 */
	public int alterTrigger(TriggerData std) throws SQLException {
		String sql = "BEGIN;";
		String newname = std.getTgNewName();
		String comment = std.getTgComments();
		String oldname = std.getTgName();
		String tableName = std.getTgRelName();
		String tgNS = std.getTgNS();

		if (newname != null) {
			sql += "ALTER TRIGGER " + UniverStringUtil.toDBString(oldname) + " ON " + UniverStringUtil.toDBString(tgNS) + "."
					+ UniverStringUtil.toDBString(tableName) + " RENAME TO "
					+ (systemInfo.isSensitive() ? UniverStringUtil.toDBString(newname) : newname) + ";";
		}

		if (comment != null) {
			sql += "COMMENT ON TRIGGER ";
			// After a rename inside the same transaction, the comment must target the new name,
			// because the old one no longer exists.
			if (newname == null)
				sql += systemInfo.isSensitive() ? UniverStringUtil.toDBString(oldname) : oldname;
			else
				sql += systemInfo.isSensitive() ? UniverStringUtil.toDBString(newname) : newname;

			sql += " ON " + UniverStringUtil.toDBString(tgNS) + "." + UniverStringUtil.toDBString(tableName) + " IS '"
					+ UniverStringUtil.toDBComments(comment) + "';";
		}

		sql += "COMMIT;";

		return dbaConn.executeUpdate(sql);
	}

}

/*
 * Describes one stored function or procedure and loads its details from the catalog through a
 * DBAConnection. Parameter lists fill lazily: the first getParameters call creates params and runs
 * getData, which sorts each catalog row into lists by its in/out code. loadInfoFromServer and
 * getPrivileges build their catalog queries according to isProcdure, so setProcdure should be
 * called before them. The connection must be set, through the six-argument constructor or
 * setConnection, before parameters are first read.
 */
package com.fenvevo.dba.data;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverStringUtil;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.util.DBAConnection;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class FuncData extends ObjectData {
	private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
	/**
	 * Built once when the class loads. The first title is a blank column header.
	 */
	static String[] privilege_titles = {
			"   ",
			UniverLanguage.getString("DBA_PROCEDUREPRIVILEGE_9"),
			UniverLanguage.getString("DBA_PROCEDUREPRIVILEGE_10"), "EXECUTE" };
	String procOID;
	String funcName;
	String funcNS;
	String funcReturn;
	boolean isProcdure = false;
        
    /**is this function a pipelined table function
     * 
     */
    boolean isPipelined = false;
    
    boolean proretSet = false;
    public boolean isProretSet() {
		return proretSet;
	}

	public void setProretSet(boolean proretSet) {
		this.proretSet = proretSet;
	}

	DBAConnection connection;

	List<String> params;
	List<String> paramsType = new ArrayList<String>();
    List<String> inoutParamsType = new ArrayList<String>();
    List<String> inoutParams = new ArrayList<String>();
    List<String> outParamsType = new ArrayList<String>();
    List<String> outParams = new ArrayList<String>();
	List<String> paramsTypeAndLength;
	
   

	public FuncData(String funcNS, String funcName, String funcReturn,
				String procOID, String proretSet, DBAConnection connection) {
			this.funcNS = funcNS;
			this.funcName = funcName;
			this.funcReturn = funcReturn;
			this.procOID = procOID;
		    // Boolean.valueOf is true only for the text "true" in any case. For example, "t" or
		    // "1" gives false.
		    this.proretSet = Boolean.valueOf(proretSet);
			this.connection = connection;

		}
	public FuncData(String funcNS, String funcName, String funcReturn,
			String procOID) {
		this.funcNS = funcNS;
		this.funcName = funcName;
		this.funcReturn = funcReturn;
		this.procOID = procOID;
	}

	private void getData() {
		Vector v = null;
		// Row columns are the parameter name, the type name, the in/out code, and the formatted
		// type including its modifier.
		String sql = "select p.paramname,t.typname, p.paraminout, format_type(P.PARAMTYP, P.TYPMOD)  from INFO_SCHEM.SYS_PROC_PARAMS p, INFO_SCHEM.v_sys_type t where p.paramtyp= t.oid and p.procoid="
				+ procOID;
		try {
			v = connection.executeQuery(sql);
			String ch = null;
			for (int i = 0; i < v.size(); i++) {
				Vector row = (Vector) v.get(i);
				String name = row.get(0).toString();
			    ch=row.get(2).toString();

				// Code "1" adds the parameter to params only. Code "2" also adds it to the out
				// lists, and code "3" also adds it to the in-out lists. So params and paramsType
				// hold every such parameter in catalog order.
				if (ch.equals("1")) {
					params.add(name);
					paramsType.add(row.get(1).toString());
				} else if (ch.equals("2")) {
					outParamsType.add(row.get(1).toString());
                    outParams.add(name);
                    params.add(name);
                    paramsType.add(row.get(1).toString());
                } else if (ch.equals("3")) {

					inoutParams.add(name);
					inoutParamsType.add(row.get(1).toString());
                    params.add(name);
                    paramsType.add(row.get(1).toString());
                }
				// Every code other than "5" adds the formatted type, including codes not matched
				// above. This means paramsTypeAndLength can be longer than params.
				if(!ch.equals("5")){
					if(paramsTypeAndLength==null)
						paramsTypeAndLength=new ArrayList<String>();
					paramsTypeAndLength.add(row.get(3).toString());
				}
			}

		} catch (SQLException e) {
			
			// The error is only printed. The lists keep the rows processed before the failure.
			e.printStackTrace();
		}

	}

	public String getProcOID() {
		return procOID;
	}

	public String getFuncName() {
		return funcName;
	}

	public void setFuncName(String funcName) {
		this.funcName = funcName;
	}

	public String getFuncNS() {
		return funcNS;
	}

	public String getFuncReturn() {
		return funcReturn;
	}

	public boolean isProcdure() {
		return isProcdure;
	}

	public void setProcdure(boolean isProcdure) {
		this.isProcdure = isProcdure;
	}
    
    /**
     * is this procedure a pipelined table function
     * 
     * @return True for is a pipelined otherwise False
     */
    public boolean isPipelined(){
        return this.isPipelined;
    }
    
    public void setPipelined(boolean state){
        this.isPipelined = state;
    }
	public DBAConnection getConnection() {
		return connection;
	}

	public void setConnection(DBAConnection connection) {
		this.connection = connection;
	}

	public List<String> getParameters() {
		// A null params means the lists are not loaded yet. Once params is set, getData never runs
		// again, even if the query failed.
		if(params==null){
			params = new ArrayList<String>();
			getData();
		}
		return params;
	}
	public List<String> getParamsTypeAndLength() {
		// Creating the list before calling getParameters lets getData append into it. If
		// parameters were already loaded and no row added a type, this returns the new empty list.
		if(paramsTypeAndLength==null){
			paramsTypeAndLength=new ArrayList<String>();
			getParameters();
			
		}
		return paramsTypeAndLength;
	}


	
	public List<String> getInOutParamsType() {
		return inoutParamsType;
	}

	public void setInOutParamsType(List<String> inoutParamsType) {
		this.inoutParamsType = inoutParamsType;
	}

	public List<String> getInOutParams() {
		return inoutParams;
	}

	public void setInOutParams(List<String> inoutParams) {
		this.inoutParams = inoutParams;
	}
	public List<String> getParamsType() {
		return paramsType;
	}

	public void setInParamsType(List<String> paramsType) {
		this.paramsType = paramsType;
	}

	public List<String> getOutParamsType() {
		return outParamsType;
	}

	public void setOutParamsType(List<String> outParamsType) {
		this.outParamsType = outParamsType;
	}

	public List<String> getOutParams() {
		return outParams;
	}

	public void setOutParams(List<String> outParams) {
		this.outParams = outParams;
	}

	public String toString() {
		return funcName;
	}

	public Vector loadInfoFromServer(DBAConnection con) throws SQLException {

		Vector v = null;
		String sql = null;

		// isShowable decides whether the INFO_SCHEM schema is included. Both queries keep only
		// routines in the 'ploscar' language.
		if (systemInfo.isShowable()) {
			// show all
			sql = "SELECT N.nspname , P.proname ,textcat(textcat(N.nspname ,'.'), P.proname) AS TOTALNAME, P. OID"
					+ " FROM INFO_SCHEM.V_SYS_PROC P ,INFO_SCHEM.V_SYS_NAMESPACE N ,INFO_SCHEM.SYS_LANGUAGE L"
					+ " WHERE P.pronamespace = N.OID" + " AND P.prolang = L.OID"
					+ " AND L.lanname = 'ploscar' AND P.PROISFUNC";
		} else {
			// do not show INFO_SCHEM
			sql = "SELECT N.nspname , P.proname ,textcat(textcat(N.nspname ,'.'), P.proname) AS TOTALNAME , P. OID"
					+ " FROM INFO_SCHEM.V_SYS_PROC P ,INFO_SCHEM.V_SYS_NAMESPACE N ,INFO_SCHEM.SYS_LANGUAGE L"
					+ " WHERE P.pronamespace = N.OID"
					+ " AND N.nspname != 'INFO_SCHEM'"
					+ " AND P.prolang = L.OID"
					+ " AND L.lanname = 'ploscar' AND P.PROISFUNC";
		}

		// The code appends a value to the trailing P.PROISFUNC: 0 selects procedures and 1 selects
		// functions, both ordered by name.
		if (isProcdure) {
			sql = sql + " = 0 ORDER BY proname";
		} else {
			sql = sql + " = 1 ORDER BY proname";
		}
        

		v = con.executeQuery(sql);

		return v;
	}

	public String getSchemaName() {
		return funcNS;
	}

	public String getObjName() {
		return funcName;
	}

	public Vector getPrivileges(DBAConnection con, String schema, String proc)
			throws SQLException {
		Vector v = null;

		String sql = "";

		// Privileges come from the procedure view or the function view, excluding PUBLIC. Schema
		// and name are escaped with toQueryString.
		if (isProcdure) {
			sql = "SELECT " + "\"GRANTEE\"" + ", " + "\"PRIVILEGE\""
					+ " FROM INFO_SCHEM.V_SYS_PROC_PRIVILEGES" + " WHERE "
					+ "\"PROC_SCHEM\"" + " = '" + UniverStringUtil.toQueryString(schema) + "' AND "
					+ "\"PROC_NAME\"" + " = '" + UniverStringUtil.toQueryString(proc) + "' AND "
					+ "\"GRANTEE\"" + " != 'PUBLIC'" + " ORDER BY "
					+ "\"GRANTEE\"" + ";";
		} else {
			sql = "SELECT " + "\"GRANTEE\"" + ", " + "\"PRIVILEGE\""
					+ " FROM INFO_SCHEM.V_SYS_FUNCTION_PRIVILEGES" + " WHERE "
					+ "\"FUNC_SCHEM\"" + " = '" + UniverStringUtil.toQueryString(schema) + "' AND "
					+ "\"FUNC_NAME\"" + " = '" + UniverStringUtil.toQueryString(proc) + "' AND "
					+ "\"GRANTEE\"" + " != 'PUBLIC'" + " ORDER BY "
					+ "\"GRANTEE\"" + ";";
		}

		v = con.executeQuery(sql);
		return v;
	}

	public String[] getPrivilegeTitle() {

		// Returns the shared static array itself, so changes made by a caller are seen by every
		// instance.
		return privilege_titles;
	}

}

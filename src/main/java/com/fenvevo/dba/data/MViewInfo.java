package com.fenvevo.dba.data;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverStringUtil;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.util.DBAConnection;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;

/**
 * This class store the basic information of materialized views.
 * 
 */
public class MViewInfo {
	private static UniverLanguage glossary = UniverSystemInfo.getInstance()
			.getUL();
	private int mviewCount;

	private Vector viewDataVector;

	private String schemaName;

	private long schemaOID;

	/** All views' names */
	private ArrayList viewNameList;
	
	/** All views' OIDs*/
	private ArrayList viewOIDList;

	/** All views' names */
	private String[] viewNames;

	/** All views' OIDs */
	private long[] viewOID;

	/** All views' comments */
	private String[] comments;

	private boolean added = false;

	private DBAConnection dbaConnection;

	/**
	 * Constructor
	 * 
	 * @param mviewCount
	 * @param schemaName
	 * @param schemaOID
	 * @param dbaConnection
	 */
	public MViewInfo(int mviewCount, String schemaName, long schemaOID,
			DBAConnection dbaConnection) {
		this.mviewCount = mviewCount;
		this.dbaConnection = dbaConnection;
		viewNames = new String[mviewCount];
		comments = new String[mviewCount];
		viewOID = new long[mviewCount];
		this.schemaName = schemaName;
		this.schemaOID = schemaOID;
	}

	public void getViewInfo() throws SQLException {
		viewDataVector = new Vector();
		String query = "SELECT MVIEWNAME, MVIEWOID "
				+ "FROM INFO_SCHEM.sys_mviews "
				+ "WHERE SCHEMANAME='"
				+ UniverStringUtil.toSingleQuotationMarks(schemaName) + "';";
		
		//执行sql语句并返回结果
		viewDataVector = dbaConnection.executeQuery(query);
		
		//视图个数
		mviewCount = viewDataVector.size();
		
		viewNameList = new ArrayList();
		viewOIDList = new ArrayList();
		String tempStr = null;
		String vName = null;
		String vOID = null;
		
		for (int i = 0; i < viewDataVector.size(); i++) {
			vName = null;
			vOID = null;
			Vector vr = (Vector) viewDataVector.elementAt(i);		
			vName = (String) vr.elementAt(0);					
			vOID = vr.elementAt(1).toString();
			tempStr = dbaConnection.getLc().getViewDefine(vOID);
						
			// views defined over DBLINK are not counted
			if (tempStr.indexOf("FROM DBLINK(") == -1) {	
				viewNameList.add(vName);
				viewOIDList.add(vOID);
			}else{
				mviewCount--;				
			}
		}
		viewNames = (String[]) viewNameList.toArray(new String[viewNameList.size()]);
		comments = new String[viewNames.length];
	}

	/**
	 * Get views in the specified schema, skipping those defined over DBLINK
	 * 
	 * @param mviewCount
	 * @throw SQLException.
	 */
	public void getViewInfo(int mviewCount) throws SQLException {
		this.mviewCount = mviewCount;
		viewNames = new String[mviewCount];
		comments = new String[mviewCount];
		viewOID = new long[mviewCount];
		//查询并获取相应的视图信息
		getViewInfo();
	}

	/**
	 * Get the connection
	 * 
	 * @return DBAConnection dbaConnection
	 */
	public DBAConnection getConnection() {
		return dbaConnection;
	}

	/**
	 * For dynamic loading
	 * 
	 * @return
	 */
	public boolean hasAddNodes() {
		return added;
	}

	public void setAddNodes(boolean b) {
		added = b;
	}

	/**
	 * @return all views' names in this schema
	 */
	public String[] getViewNames() {
		return viewNames;
	}

	/**
	 * @return all views' names in this schema
	 */
	public ArrayList getViewNameList() {
		return viewNameList;
	}
	
	/**
	 * @return schemaName
	 */
	public String getSchemaName() {
		return schemaName;
	}

	/**
	 * @return the titles of comments
	 */
	public String[] getTitles() {
		String[] ret = { glossary.getString("DBA_VIEW"),
				glossary.getString("DBA_COMMENT") };
		return ret;
	}

	/**
	 * @return names and comments of the views
	 */
	public String[][] getProperties() {
		int len = viewNames.length;
		String[][] ret = new String[len][2];
		for (int i = 0; i < len; i++) {
			ret[i][0] = viewNames[i];
			ret[i][1] = comments[i];
		}
		return ret;
	}

	/**
	 * @return Returns the view count.
	 */
	public int getViewCount() {
		return mviewCount;
	}

	public String toString() {
		return glossary.getString("DBA_MVIEW") + "(" + mviewCount + ")";
	}

	public Vector getViewDataVector() {
		return viewDataVector;
	}

	public ArrayList getViewOIDList() {
		return viewOIDList;
	}
	
}

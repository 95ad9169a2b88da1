package com.fenvevo.dba.data;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.manager.TableElementManager;
import com.fenvevo.dba.util.DBAConnection;

import java.util.ArrayList;
import java.util.Vector;

/**
 * 存储物化视图结点的属性
 */
public class MViewData {

	private static UniverLanguage glossary = UniverSystemInfo.getInstance()
	.getUL();

	/**
	 * Must equal the number of rows filled in getProperties (indices 0 to 9); adding a row there
	 * means raising this.
	 */
	private final int showNum = 10;

	private boolean hasData = false;

	private String viewName;
	
	private long viewOid;
	
	private String viewOID;

	private String viewNS;

	private String viewOwner;

	private String viewComs;

	private int nCols;

	private String viewDef;

	private String alterVName;

	private long nRows;

	private String acl;

	private String viewFullDef;

	private Vector viewCols = new Vector();;

	private DBAConnection dbaConn = null;

	private ArrayList tablesRelated = new ArrayList();

	private ArrayList viewsRelated = new ArrayList();

	/**
	 * An OID of -1 marks a view not loaded yet; acl, viewOwner and viewOID stay null here.
	 */
	public MViewData() {
		viewName = "";
		viewOid = -1;
		viewNS = "";
		viewComs = "";
		nCols = 0;
		viewDef = "";
		alterVName = null;
		nRows = 0;
		viewFullDef = "";
	}

	/**
	 * Sets only name and namespace: viewOid stays 0, the other strings stay null and hasData stays
	 * false.
	 */
	public MViewData(String viewNS, String viewName) {
		this.viewName = viewName;
		this.viewNS = viewNS;
	}

	/**
	 * Long.parseLong throws NumberFormatException when viewOID is null or not a decimal long, so
	 * only numeric OID strings are accepted.
	 */
	public MViewData(String viewNS, String viewName, String viewOID) {
		this.viewName = viewName;
		this.viewNS = viewNS;
		//本方法中oid为字符串，需要解析成long类型再赋值
		this.viewOID = viewOID;
		this.viewOid = Long.parseLong(viewOID);
		
	}

	/**
	 * The only constructor that marks the node as loaded; viewOwner and viewOID are left null.
	 */
	public MViewData(String viewName, long viewOid, String viewNS,
			String viewComs, int nCols, String viewDef, long nRows, String acl,
			String viewFullDef) {
		hasData = true;
		this.viewName = viewName;
		this.viewOid = viewOid;
		this.viewNS = viewNS;
		this.viewComs = viewComs;
		this.nCols = nCols;
		this.viewDef = viewDef;
		alterVName = null;
		this.nRows = nRows;
		this.acl = acl;
		this.viewFullDef = viewFullDef;
	}

	/**
	 * Clears loaded values back to the defaults but keeps viewName and viewNS; acl, viewOwner,
	 * viewCols and the related lists are not reset.
	 */
	public void refreshWithoutName() {
		hasData = false;
		viewOid = -1;
		viewComs = "";
		nCols = 0;
		viewDef = "";
		alterVName = null;
		nRows = 0;
		viewFullDef = "";
	}

	public void setDBAConnection(DBAConnection dbaCon) {
		dbaConn = dbaCon;
	}

	public boolean hasAddNodes() {
		return hasData;
	}

	public void setAddNodes(boolean b) {
		hasData = b;
	}

	/**
	 * @return Returns the viewName.
	 */
	public String getViewName() {
		return viewName;
	}

	/**
	 * @param viewName
	 *            The viewName to set.
	 */
	public void setViewName(String viewName) {
		this.viewName = viewName;
	}

	/**
	 * @return Returns the viewOid.
	 */
	public long getViewOid() {
		return viewOid;
	}
	
	/**
	 * 取物化视图oid字符串
	 * @return
	 */
	public String getViewOID() {
		return viewOID;
	}

	/**
	 * @param viewOid
	 *            The viewOid to set.
	 */
	public void setViewOid(long viewOid) {
		this.viewOid = viewOid;
	}

	/**
	 * @return Returns the viewNS.
	 */
	public String getViewNS() {
		return viewNS;
	}

	/**
	 * @param viewNS
	 *            The viewNS to set.
	 */
	public void setViewNS(String viewNS) {
		this.viewNS = viewNS;
	}

	/**
	 * Replaces viewCols, with the same effect as setViewCols.
	 */
	public void getViewCols(Vector viewCols) {
		this.viewCols = viewCols;
	}

	/**
	 * Reloads the columns from the server on every call using viewOid. On failure the exception is
	 * only logged and the previously held vector is returned.
	 */
	public Vector getViewCols() {
		try {
			setViewCols(new TableElementManager(dbaConn)
					.getRecordColDataVector(viewOid));
		} catch (Exception e) {
			UniverOptionPane.printDebugMessage(e);
		}
		return viewCols;
	}

	/**
	 * @param viewCols
	 *            The viewCols to set.
	 */
	public void setViewCols(Vector viewCols) {
		this.viewCols = viewCols;
	}

	/**
	 * @return Returns the viewComs.
	 */
	public String getViewComs() {
		return viewComs;
	}

	/**
	 * @param viewComs
	 *            The viewComs to set.
	 */
	public void setViewComs(String viewComs) {
		this.viewComs = viewComs;
	}

	/**
	 * @return Returns the nCols.
	 */
	public int getNCols() {
		return nCols;
	}

	/**
	 * @param cols
	 *            The nCols to set.
	 */
	public void setNCols(int cols) {
		nCols = cols;
	}

	/**
	 * @return Returns the viewDef.
	 */
	public String getViewDef() {
		return viewDef;
	}

	/**
	 * @param viewDef
	 *            The viewDef to set.
	 */
	public void setViewDef(String viewDef) {
		this.viewDef = viewDef;
	}

	/**
	 * @return Returns the alterVName.
	 */
	public String getAlterVName() {
		return alterVName;
	}

	/**
	 * @param alterVName
	 *            The alterVName to set.
	 */
	public void setAlterVName(String alterVName) {
		this.alterVName = alterVName;
	}

	/**
	 * @return Returns the nRows.
	 */
	public long getNRows() {
		return nRows;
	}

	/**
	 * @param rows
	 *            The nRows to set.
	 */
	public void setNRows(long rows) {
		nRows = rows;
	}

	/**
	 * @return Returns the acl.
	 */
	public String getAcl() {
		return acl;
	}

	/**
	 * @param acl
	 *            The acl to set.
	 */
	public void setAcl(String acl) {
		this.acl = acl;
	}

	/**
	 * @return Returns the viewFullDef.
	 */
	public String getViewFullDef() {
		return viewFullDef;
	}

	/**
	 * @param viewFullDef
	 *            The viewFullDef to set.
	 */
	public void setViewFullDef(String viewFullDef) {
		this.viewFullDef = viewFullDef;
	}

	/**
	 * @return Returns the tablesRelated.
	 */
	public ArrayList getTablesRelated() {
		return tablesRelated;
	}

	/**
	 * @return Returns the viewsRelated.
	 */
	public ArrayList getViewsRelated() {
		return viewsRelated;
	}

	/**
	 * @param tablesRelated
	 *            The tablesRelated to set.
	 */
	public void setTablesRelated(ArrayList tablesRelated) {
		this.tablesRelated = tablesRelated;
	}

	/**
	 * @param viewsRelated
	 *            The viewsRelated to set.
	 */
	public void setViewsRelated(ArrayList viewsRelated) {
		this.viewsRelated = viewsRelated;
	}

	/**
	 * @return Returns the viewOwner.
	 */
	public String getViewOwner() {
		return viewOwner;
	}

	/**
	 * @param viewOwner
	 *            The viewOwner to set.
	 */
	public void setViewOwner(String viewOwner) {
		this.viewOwner = viewOwner;
	}

	public String toString() {
		return viewName;
	}

	/**
	 * 取属性表的列标题
	 * 
	 * @return
	 */
	public String[] getTitles() {
		String[] propName = {
				glossary.getString("DBA_PROPERTY"),
				glossary.getString("DBA_VALUE") };

		return propName;
	}

	/**
	 * 取物化视图的属性名和其值
	 */
	public String[][] getProperties() {
		// Row order here is the display order; each index is written exactly once.
		String[][] props = new String[showNum][2];
		props[0][0] = glossary.getString("DBA_VIEW_NAME");
		props[0][1] = viewName;

		props[1][0] = glossary.getString("DBA_VIEW_OID");
		// Shows -1 when the view was built without loaded data.
		props[1][1] = Long.toString(viewOid);

		props[2][0] = glossary.getString("DBA_VIEW_OWNER");
		props[2][1] = viewOwner;

		props[3][0] = glossary.getString("DBA_VIEW_ACL");
		props[3][1] = acl;

		props[4][0] = glossary.getString("DBA_VIEW_ROW");
		props[4][1] = Long.toString(nRows);

		props[5][0] = glossary.getString("DBA_VIEW_DEFINITION");
		props[5][1] = viewDef;
						

		props[6][0] = glossary.getString("DBA_VIEW_SYSTEMVIEW"); 
		// viewNS must be non-null here. A view counts as a system view only when its namespace is
		// exactly "pg_catalog", matched case-sensitively.
		if(viewNS.equals("pg_catalog")){
			props[6][1] = glossary.getString("TRUE");
		}else{
			props[6][1] = glossary.getString("FALSE");
		}

		props[7][0] = glossary.getString("DBA_VIEWDATA_22");
		props[7][1] = "";
		// Each entry must be a String. Entries are joined with a trailing "; ", e.g. ["t1","t2"]
		// gives "t1; t2; ", and an empty list gives "".
		for (int i = 0; i < tablesRelated.size(); i++) {
			props[7][1] += (String) tablesRelated.get(i) + "; ";
		}

		props[8][0] = glossary.getString("DBA_VIEWDATA_25");
		props[8][1] = "";
		for (int i = 0; i < viewsRelated.size(); i++) {
			props[8][1] += (String) viewsRelated.get(i) + "; ";
		}
		props[9][0] = glossary.getString("DBA_COMMENT");
		props[9][1] = viewComs;

		return props;
	}
}

/*
 * Loads the packages of one schema and rebuilds their DDL text for display. getPackageInfo first
 * lists package OIDs and names from sys_class by schema OID, then reads each package's header and
 * body source lines from sys_source and joins them into CREATE OR REPLACE statements. The name
 * array, OID array, comment array and packDataVector are all filled there, so getFuncNames,
 * getProperties and getPackDataVector return null or fail until it has run. The package count
 * shown by toString comes from the constructor or setPackageCount, not from this load.
 */
package com.fenvevo.dba.data;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.util.DBAConnection;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;

/**
 * This class store the basic information of packages.
 * 
 */
public class PackageInfo {
	private static UniverLanguage glossary = UniverSystemInfo.getInstance()
			.getUL();
	private int packageCount;

	private Vector packInfoVector;
	
	private Vector packDataVector;

	private String schemaName;

	private long schemaOID;

	/** All packages' names */
	private ArrayList packNameList;

	/** All packages' names */
	private String[] funcNames;

	/** All packages' OIDs */
	private long[] packOID;

	/** All packages' comments */
	private String[] comments;

	private boolean added = false;

	private DBAConnection dbaConnection;

	

	/**
	 * Constructor
	 * 
	 * @param packageCount
	 * @param schemaName
	 * @param schemaOID
	 * @param dbaConnection
	 */
	public PackageInfo(int packageCount, String schemaName, long schemaOID,
			DBAConnection dbaConnection) {
		this.packageCount = packageCount;
		this.dbaConnection = dbaConnection;
		this.schemaName = schemaName;
		this.schemaOID = schemaOID;
	}

	/**
	 * Get a list of packages in this schema
	 * 
	 */
	public void getPackageInfo() {
		packNameList = new ArrayList();
		String query = "SELECT OID,RELNAME FROM INFO_SCHEM.sys_class where RELNAMESPACE = "
				+ schemaOID + " AND RELKIND = 'p'";
		packInfoVector = new Vector();
		packDataVector = new Vector();
		try {
			// A failed query is only logged; packInfoVector stays the empty Vector created above,
			// so the load yields zero packages.
			this.packInfoVector = dbaConnection.executeQuery(query);
		} catch (Exception e) {
			UniverOptionPane.printDebugMessage(e);
		}
		// Each row follows the SELECT order: column 0 is the OID, column 1 the package name.
		this.packOID = new long[packInfoVector.size()];
		for (int i = 0; i < packInfoVector.size(); i++) {
			Vector packVec = (Vector) packInfoVector.get(i);
			packNameList.add(packVec.get(1).toString());
			packOID[i] = Integer.parseInt(packVec.get(0).toString());
		}
		this.funcNames = (String[]) packNameList.toArray(new String[packNameList.size()]);
		// Same length as the name list, but entries stay null until setFuncComs replaces the
		// array; getProperties puts them in its second column.
		this.comments = new String[funcNames.length];
		for (int i = 0; i < packOID.length; i++) {
			// Both queries filter by OID and source type and order by LINENO, so the lines come
			// back in source order.
			String query1 = "SELECT DISTINCT F.OID,F.NAME,F.TEXT, F.LINENO FROM INFO_SCHEM.sys_source f "
					+ "where f.oid = '"
					+ packOID[i]
					+ "' and f.type = 'PACKAGE' order by f.LINENO;";
			String query2 = "SELECT DISTINCT F.OID,F.NAME,F.TEXT, F.LINENO FROM INFO_SCHEM.sys_source f "
				+ "where f.oid = '"
				+ packOID[i]
				+ "' and f.type = 'PACKAGEBODY' order by f.LINENO;";
			Vector result = new Vector();
			Vector resultBody = new Vector();
			Vector dataVec = new Vector();
			// If a query throws, the error is only logged and the unfilled vector stays empty,
			// which gives empty DDL for that part.
			try {
				//查询包头语句
				result = dbaConnection.executeQuery(query1);
				//查询包体
				resultBody = dbaConnection.executeQuery(query2);
			} catch (SQLException e) {
				UniverOptionPane.printDebugMessage(e);
			}
			StringBuffer pkFunc = new StringBuffer();
			StringBuffer pkbFunc = new StringBuffer();
			for (int k = 0; k < result.size(); k++) {
				Vector lineDef = (Vector) result.get(k);
				// The first header row supplies the OID and name, so dataVec becomes [oid, name,
				// header DDL, body name, body DDL]; with no header rows these two are not added.
				if (k == 0) {
					dataVec.add(lineDef.get(0));
					dataVec.add(lineDef.get(1));
				}
				String line = (String) lineDef.get(2);
				// Blank lines are dropped and the rest trimmed; a newline follows each kept line
				// except the last row, so rows "a", " ", "b" give "a\nb".
				if (!line.trim().equals("")) {
					if (k != result.size() - 1)
						pkFunc.append(line.trim()).append("\n");
					else
						pkFunc.append(line.trim());
				}
			}
			if (!pkFunc.toString().equals("")) {
				// For schema s, package p and text "END p" this yields "CREATE OR REPLACE PACKAGE
				// s.p\n AS \nEND p;", appending a semicolon only when missing.
				String tmp = "CREATE OR REPLACE PACKAGE " + schemaName + "."
						+ packNameList.get(i).toString() + "\n" + " AS " + "\n";
				tmp += pkFunc.toString();
				if (!tmp.endsWith(";"))
					tmp = tmp + ";";
				dataVec.add(tmp);
			} else
				dataVec.add("");
			for (int k = 0; k < resultBody.size(); k++) {
				Vector lineDef = (Vector) resultBody.get(k);
				if (k == 0) {
					dataVec.add(lineDef.get(1));
				}
				String line = (String) lineDef.get(2);
				if (!line.trim().equals("")) {
					if (k != resultBody.size() - 1)
						pkbFunc.append(line.trim()).append("\n");
					else
						pkbFunc.append(line.trim());
				}
			}
			// With no body rows the body name slot is filled with an empty string instead.
			if (resultBody.size() == 0)
				dataVec.add("");

			if (!pkbFunc.toString().equals("")) {
				String tmp = "CREATE OR REPLACE PACKAGE BODY " + schemaName
						+ "." + packNameList.get(i).toString() + "\n"
						+ " AS " + "\n";
				tmp += pkbFunc.toString();
				if (!tmp.endsWith(";"))
					tmp = tmp + ";";
				dataVec.add(tmp);
			} else
				dataVec.add("");
			// One entry per package, in the same order as the OID and name arrays.
			packDataVector.add(dataVec);
		}
	}
		
	
	

	/**
	 * @return the packDataVector
	 */
	public Vector getPackDataVector() {
		return packDataVector;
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
	 * @return all packages' names in this schema
	 */
	public String[] getFuncNames() {
		return funcNames;
	}

	/**
	 * @return all packages' names in this schema
	 */
	public ArrayList getPackNameList() {
		return packNameList;
	}

	/**
	 * @return all packages' comments in this schema
	 */
	public String[] getFuncComs() {
		return comments;
	}

	/**
	 * set comments
	 */
	public void setFuncComs(String[] comments) {
		this.comments = comments;
	}

	/**
	 * @return schemaName
	 */
	public String getSchemaName() {
		return schemaName;
	}

	public long getSchemaOID() {
		return schemaOID;
	}

	/**
	 * @return the titles of comments
	 */
	public String[] getTitles() {
		String[] ret = { glossary.getString("DBA_PACKAGE"),
				glossary.getString("DBA_COMMENT") };
		return ret;
	}

	/**
	 * @return names and comments of the packages
	 */
	public String[][] getProperties() {
		int len = funcNames.length;
		String[][] ret = new String[len][2];
		for (int i = 0; i < len; i++) {
			ret[i][0] = funcNames[i];
			ret[i][1] = comments[i];
		}
		return ret;
	}

	/**
	 * @return Returns the packageCount.
	 */
	public int getPackageCount() {
		return packageCount;
	}

	/**
	 * @param packageCount
	 *            The packageCount to set.
	 */
	public void setPackageCount(int packageCount) {
		this.packageCount = packageCount;
	}

	public long[] getPackOID() {
		return packOID;
	}

	/**
	 * node's name displayed in the tree
	 */
	public String toString() {
		// Uses packageCount, not the number of packages loaded.
		return glossary.getString("DBA_PCR") + "(" + packageCount + ")";
	}

	public Vector getPackInfoVector() {
		return packInfoVector;
	}

	public void setPackInfoVector(Vector packInfoVector) {
		this.packInfoVector = packInfoVector;
	}
}

/*
 * Loads the full-text indexes of one schema and exposes their count, names and comments for a
 * two-column display. getFullIndexInfo queries the main full-text view for tables in the schema's
 * OID. For each row it then queries the attached columns, builds a FullIndexData and records a
 * labelled name. It ends by overwriting indexCount and indexNameList. getProperties reads
 * indexNames and comments, which only the four-argument constructor sizes, so they must hold at
 * least indexCount entries. The added flag lets callers record whether tree nodes were already
 * added.
 */
package com.fenvevo.dba.data;

import com.fenvevo.anywhere.LoginConnection;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverStringUtil;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.util.DBAConnection;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

public class FullIndexInfo {

	private static UniverLanguage ul = UniverSystemInfo.getInstance().getUL();
	private String[] indexNames;
	private ArrayList indexNameList;
	private String[] comments;
	private int indexCount;
	private String tableName;
	private String schemaName;
	private DBAConnection dbaConnection;
	private long schemaOID;
	/**
	 * Each entry of fullindexVector is one query row, a Vector in SELECT column order.
	 * attachColVector gains one Vector of column names per row, in the same order.
	 */
	private Vector fullindexVector = new Vector();
	private Vector attachColVector = new Vector();

	public int getIndexCount() {
		return indexCount;
	}

	public Vector getAttachColVector() {
		return attachColVector;
	}

	public void setAttachColVector(Vector vector) {
		attachColVector = vector;
	}

	public Vector getFullindexVector() {
		return fullindexVector;
	}

	public void setFullindexVector(Vector vector) {
		fullindexVector = vector;
	}

	public FullIndexInfo(String tableName, int indexCount) {
		this.tableName = tableName;
		this.indexCount = indexCount;

	}

	public FullIndexInfo(int indexCount, String schemaName, long schemaOID,
			DBAConnection dbaConnection) {
		this.indexCount = indexCount;
		this.dbaConnection = dbaConnection;
		this.indexNames = new String[indexCount];
		this.comments = new String[indexCount];
		this.schemaName = schemaName;
		this.schemaOID = schemaOID;
	}

	public void getFullIndexInfo() {
		int FTSrow = 0;
		String sql = "SELECT F.INDEXNAME, F.RELID, F.RELNAME, F.ATTNAME,"
				+ " F.SEGMENTATION, F.STOPWORDS, F.SYNCHRO"
				+ " FROM V_SYS_FTS_MAIN_INFO F"
				+ " WHERE F.RELID IN (SELECT T.OID FROM INFO_SCHEM.V_SYS_CLASS T"
				+ " WHERE T.RELNAMESPACE = "
				+ schemaOID
				+ " )";

		try {
			// The query runs only when the login reports full-text support. Otherwise, or when the
			// query throws, fullindexVector keeps its earlier contents, which is initially empty
			// and gives a count of 0.
			if (LoginConnection.isFullTextIndex()) {
				fullindexVector = this.dbaConnection.executeQuery(sql);
			}

		} catch (Exception se) {
			UniverOptionPane.printDebugMessage(se);
		}

		FTSrow = fullindexVector.size();
		DefaultMutableTreeNode defaultMutableTreeNode;
		IndexData indexData;
		ArrayList indexNodeList = new ArrayList();
		ArrayList ftsindexList = new ArrayList();

		if (FTSrow > 0) {
			for (int i = 0; i < FTSrow; i++) {
				// indexname, relid, relname, attname, segmentation, stopwords, synchro
				Vector rowVector = (Vector) fullindexVector.get(i);
				String indexName = rowVector.get(0).toString();
				// RELID is parsed from its text form. A non-numeric value throws
				// NumberFormatException, which nothing here catches.
				long OID = new Long(rowVector.get(1).toString()).longValue();
				String tabName = rowVector.get(2).toString();
				String columnName = rowVector.get(3).toString();
				String analyzerName = rowVector.get(4).toString();
				// Both flags are true only when the column text is exactly "1". asyncUpdate is
				// always set to the opposite of syncUpdate.
				boolean useStopwords = rowVector.get(5).toString().equals("1");
				boolean syncUpdate = rowVector.get(6).toString().equals("1");
				boolean asyncUpdate = !syncUpdate;

				// The index name is escaped with toQueryString before it is placed inside the
				// quoted literal.
				String attachColSql = "SELECT ATTNAME FROM V_SYS_FTS_MULTICOLUMN_INFO WHERE INDEXNAME='"
						+ UniverStringUtil.toQueryString(indexName) + "'";

				Vector attachVector = new Vector();
				try {
					attachVector = dbaConnection.executeQuery(attachColSql);
				} catch (Exception ex) {
					UniverOptionPane.printDebugMessage(ex);
				}

				Vector attachedList = new Vector();
				for (int j = 0; j < attachVector.size(); j++) {
					attachedList.add(((Vector) attachVector.get(j)).get(0)
							.toString());
				}
				// attachColVector is appended to and never reset, so a second call adds a second
				// set of entries.
				this.attachColVector.add(attachedList);

				indexData = new FullIndexData(indexName, OID, tabName,
						columnName, analyzerName, useStopwords, syncUpdate,
						asyncUpdate, attachedList);
				defaultMutableTreeNode = new DefaultMutableTreeNode(indexData);

				indexNodeList.add(defaultMutableTreeNode);
				// The label has the form "IDX1--------[FULLINDEX]" for an index named IDX1.
				ftsindexList.add(indexName + "--------[FULLINDEX]");
			}
		}
		// The count is replaced by the number of rows fetched, whatever value the constructor
		// received.
		setIndexCount(FTSrow);
		setIndexNameList(ftsindexList);
	}

	public void setIndexNames(String[] indexNames) {
		this.indexNames = indexNames;
	}

	public void setIndexNameList(ArrayList list) {
		this.indexNameList = list;
	}

	public void setIndexComments(String[] comments) {
		this.comments = comments;
	}

	public String[] getIndexNames() {
		return indexNames;
	}

	public ArrayList getIndexNameList() {
		return indexNameList;
	}

	public String[] getComments() {
		return comments;
	}

	public void setIndexCount(int c) {
		this.indexCount = c;
	}

	public String[] getTitles() {
		String[] titles = new String[2];
		titles[0] = ul.getString("DBA_INDEX");
		titles[1] = ul.getString("DBA_COMMENT");
		return titles;
	}

	public String[][] getProperties() {
		String[][] ndexNames = new String[indexCount][2];
		for (int i = 0; i < indexCount; i++) {
			ndexNames[i][0] = this.indexNames[i];
			// A null comment becomes an empty string, so every cell is non-null.
			if (this.comments[i] != null)
				ndexNames[i][1] = this.comments[i];
			else
				ndexNames[i][1] = "";
		}
		return ndexNames;
	}

	public String toString() {
		return ul.getString("DBA_FULLINDEX") + "( " + indexCount + ")";
	}

	private boolean added;

	public boolean hasAddNodes() {
		return added;
	}

	public void setAddNodes(boolean a) {
		added = a;
	}

}

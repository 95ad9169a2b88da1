/*
 * Holds the index names and comments of one table for a two-column list view. The count given to
 * the constructor or to setIndexCount sets how many rows getProperties builds. The name array and
 * comment array must be set with at least that many entries before getProperties is called.
 */
package com.fenvevo.dba.data;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverSystemInfo;

import java.util.ArrayList;

public class IndexInfo {
	private static UniverLanguage glossary = UniverSystemInfo.getInstance()
			.getUL();

	private String indexNames[];

	private ArrayList indexNameList;

	private String comments[];

	private int indexCount;

	private String tableName;

	public IndexInfo(String tableName, int indexCount) {
		this.tableName = tableName;
		this.indexCount = indexCount;
	}

	public void setIndexNames(String indexNames[]) {
		this.indexNames = indexNames;
	}

	public void setIndexNameList(ArrayList indexNameList) {
		this.indexNameList = indexNameList;
	}

	public void setIndexComments(String comments[]) {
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

	public void setIndexCount(int indexCount) {
		this.indexCount = indexCount;
	}

	public String[] getTitles() {
		String[] titles = new String[2];
		titles[0] = glossary.getString("DBA_INDEX"); //$NON-NLS-1$
		titles[1] = glossary.getString("DBA_COMMENT"); //$NON-NLS-1$
		return titles;
	}

	public String[][] getProperties() {

		// Needs non-null indexNames and comments with at least indexCount entries each. Otherwise
		// this throws NullPointerException or ArrayIndexOutOfBoundsException. A null comment is
		// shown as the empty string.
		String[][] props = new String[indexCount][2];

		for (int i = 0; i < indexCount; i++) {
			props[i][0] = indexNames[i];
			if (null != comments[i]) {
				props[i][1] = comments[i];
			} else {
				props[i][1] = "";
			}
		}

		return props;
	}

	/**
	 * Gives the localized index label followed by the count in parentheses, for example with a
	 * count of 3 the label plus ( 3).
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(glossary.getString("DBA_INDEX"));
		sb.append("( ");
		sb.append(indexCount);
		sb.append(")");
		return sb.toString();
	}

}

/*
 * Holds a table's check-constraint names and count and shows them as a one-column list with a
 * localized title.
 */
package com.fenvevo.dba.data;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverSystemInfo;

public class CheckInfo{
	private static UniverLanguage glossary = UniverSystemInfo.getInstance().getUL();

	private String tableName;//表名
	private String checkNames[];//约束名称数组
	private int checkCount;//约束数
	
	public CheckInfo(String tableName, int checkCount) {
		this.tableName = tableName;
		this.checkCount = checkCount;
	}

    public void setCheckNames(String checkNames[]) {
        this.checkNames = checkNames;
    }

    public String[] getCheckNames() {
        return checkNames;
    }

    public String[] getTitles() {
        String titles[] = new String[1];
        titles[0] = glossary.getString("DBA_CHECK");
        return titles;
    }

    public String[][] getProperties() {
        // Rows are sized by checkCount, not by the array, so checkNames must first be set with at
        // least checkCount entries; a count of 0 gives an empty table without reading checkNames.
        String tables[][] = new String[checkCount][1];
        for (int i = 0; i < checkCount; i++)
            tables[i][0] = checkNames[i];
        return tables;
    }

    public String toString() {
        StringBuilder string = new StringBuilder();
        // The result is the localized label with the count in parentheses, for example label(3)
        // for three checks.
        string.append(glossary.getString("DBA_CHECK")).append("(").append(checkCount).append(")");
        return string.toString();
    }
}

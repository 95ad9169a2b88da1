/*
 * Holds one check constraint's name, definition and an alter-type code, and presents them as two
 * property rows with localized labels.
 */
package com.fenvevo.dba.data;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverSystemInfo;

public class CheckData{
	private static UniverLanguage glossary = UniverSystemInfo.getInstance().getUL();

	//数据库约束检测信息
    private String checkName;
    private String checkDef;
    private char alterType;
    
    public CheckData() {
        checkName = null;
        checkDef = "";
        // Both constructors start alterType at the same code, 110; only setAlterType changes it.
        alterType = 110;
    }

    public CheckData(String checkName, String checkDef) {
        this.checkName = checkName;
        this.checkDef = checkDef;
        alterType = 110;
    }

    public String getCheckName() {
        return checkName;
    }

    public void setCheckName(String checkName) {
        this.checkName = checkName;
    }

    public String getCheckDef() {
        return checkDef;
    }

    public void setCheckDef(String checkDef) {
        this.checkDef = checkDef;
    }

    public char getAlterType() {
        return alterType;
    }

    public void setAlterType(char alterType) {
        this.alterType = alterType;
    }

    /**
     * Returns null for an instance made by the no-argument constructor until a name is set.
     */
    public String toString() {
        return checkName;
    }

    public String[] getTitles() {
        String titles[] = new String[2];
        titles[0] = glossary.getString("DBA_PROPERTY");
        titles[1] = glossary.getString("DBA_VALUE");
        return titles;
    }

    /**
     * Row 0 pairs the name label with checkName and row 1 pairs the definition label with
     * checkDef; the columns follow getTitles, property then value.
     */
    public String[][] getProperties() {
        String pro[][] = new String[2][2];
        pro[0][0] = glossary.getString("DBA_CHECK_NAME");
        pro[0][1] = checkName;
        pro[1][0] = glossary.getString("DBA_DEFINITION");
        pro[1][1] = checkDef;
        return pro;
    }
}

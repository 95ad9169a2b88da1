/*
 * Holds one unique constraint's name and definition text plus a one-character alteration marker,
 * and exposes them as a two-row property table for display. Both constructors set the marker to
 * 'n', and callers change it through setAlterType. Column headers come from the shared glossary,
 * while the row labels in getProperties are fixed English text.
 */
package com.fenvevo.dba.data;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverSystemInfo;

public class UniqueData {

    private String uniqueName;

    private String uniqueDef;

    private char alterType;
    private static UniverLanguage glossary = UniverSystemInfo.getInstance().getUL();

    /**
     * The name starts null and the definition starts as an empty string.
     */
    public UniqueData() {
        this.uniqueName = null;
        this.uniqueDef = "";
        this.alterType = 'n';
    }

    public UniqueData(String name, String def) {
        this.uniqueName = name;
        this.uniqueDef = def;
        this.alterType = 'n';
    }

    public String getUniqueName() {
        return this.uniqueName;
    }

    public void setUniqueName(String name) {
        this.uniqueName = name;
    }

    public String getUniqueDef() {
        return this.uniqueDef;
    }

    public void setUniqueDef(String def) {
        this.uniqueDef = def;
    }

    public char getAlterType() {
        return this.alterType;
    }

    public void setAlterType(char alterType) {
        this.alterType = alterType;
    }

    public String toString() {
        return this.uniqueName;
    }

    public String[] getTitles() {
        String[] title = new String[2];
        title[0] = glossary.getString("DBA_PROPERTY");
        title[1] = glossary.getString("DBA_VALUE");
        return title;
    }

    /**
     * Values are returned as stored, so the name cell may be null.
     */
    public String[][] getProperties() {
        String[][] result = new String[2][2];
        result[0][0] = "Unique Name";
        result[0][1] = uniqueName;
        result[1][0] = "Unique Defintion";
        result[1][1] = uniqueDef;
        return result;
    }
}

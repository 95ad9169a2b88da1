/*
 * Holds the foreign key names and referenced targets of one table and turns them into localized
 * column titles and a two-column grid of rows for display. The constructor fixes the row count, so
 * the setters must supply arrays at least that long before getProperties runs.
 */
package com.fenvevo.dba.data;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverSystemInfo;

public class FKeyInfo {
    private static UniverLanguage ul = UniverSystemInfo.getInstance().getUL();

    String tableName;

    String[] fKeyNames;

    String[] references;

    int fKeyCount;

    public FKeyInfo(String tableName, int fKeyCount) {
        this.tableName = tableName;
        this.fKeyCount = fKeyCount;
    }

    public void setFKeyNames(String[] fKeyNames) {
        this.fKeyNames = fKeyNames;
    }

    public void setReferences(String[] references) {
        this.references = references;
    }

    public String[] getFKeyNames() {
        return fKeyNames;
    }

    public String[] getReferences() {
        return references;
    }

    public String toString() {
        return ul.getString("DBA_FOREIGNKEY") + "(" + fKeyCount + ")";
    }

    public String[] getTitles() {
        String[] result = new String[2];
        result[0] = ul.getString("DBA_FOREIGNKEY");
        result[1] = ul.getString("DBA_FK_REFERENCE");
        return result;
    }

    /**
     * With a count of zero this returns one blank row, so the grid always has a row. Otherwise row
     * i pairs fKeyNames[i] with references[i], and a null reference becomes an empty string.
     */
    public String[][] getProperties() {
        String[][] values = null;

        if (fKeyCount == 0) {
            values = new String[1][2];
            values[0][0] = "";
            values[0][1] = "";
            return values;
        }
        values = new String[fKeyCount][2];

        for (int i = 0; i < fKeyCount; i++) {
            values[i][0] = this.fKeyNames[i];

            if (references[i] != null)
                values[i][1] = references[i];
            else
                values[i][1] = "";
        }

        return values;
    }
}

/*
 * Summarizes the triggers of one table for display: a count, parallel arrays of trigger names and
 * comments, and an optional name list. toString shows the stored count, and getProperties pairs
 * names[i] with comments[i] for each i below that count, so both arrays must be set and hold at
 * least triggerCount entries before it runs.
 */
package com.fenvevo.dba.data;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverSystemInfo;

import java.util.ArrayList;

public class TriggerInfo {

    private ArrayList triggerNameList;

    /**
     * Drives both the label in toString and the number of rows in getProperties; setTriggerCount
     * and setCount both overwrite it.
     */
    private int triggerCount;

    private String tableName;

    private String[] triggerNames;

    private String[] comments;

    private static UniverLanguage glossary = UniverSystemInfo.getInstance().getUL();

    public TriggerInfo(String tname, int ntrgs) {
        tableName = tname;
        triggerCount = ntrgs;
    }

    public void setTriggerNames(String[] s) {
        triggerNames = s;
    }

    public void setTriggerNameList(ArrayList a) {
        triggerNameList = a;
    }

    public void setTriggerCount(int s) {
        triggerCount = s;
    }

    public String[] getTriggerNames() {
        return triggerNames;
    }

    public ArrayList getTriggerNameList() {
        return triggerNameList;
    }

    public void setComments(String[] s) {
        comments = s;
    }

    public String[] getComments() {
        return comments;
    }

    public void setCount(int count) {
        triggerCount = count;
    }

    public String toString() {
        return glossary.getString("DBA_TRIGGER") + "(" + triggerCount + ")";
    }

    public String[] getTitles() {
        String[] title = new String[2];
        title[0] = glossary.getString("DBA_TRIGGER");
        title[1] = glossary.getString("DBA_COMMENT");
        return title;
    }

    /**
     * A count of zero yields an empty table.
     */
    public String[][] getProperties() {
        String[][] result = new String[triggerCount][2];
        for (int i = 0; i < triggerCount; i++) {
            result[i][0] = triggerNames[i];
            result[i][1] = comments[i];
        }
        return result;
    }
}

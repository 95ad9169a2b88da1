/*
 * Holds index storage settings as public fields, lets callers read and write the numeric and unit
 * settings by key as text, and builds a USING INDEX clause from them. A negative number means
 * unset: getValueOf shows it as an empty string, and setValueOf turns an empty string back into
 * -1.
 */
package com.fenvevo.dba.data;

import com.fenvevo.anywhere.UniverStringUtil;

public class CheckIndexData{
	//数据库约束的索引信息
    public String indexName;
    public String tableSpaceName;
    public boolean logging;
    public int init;
    public String initUnit;
    public int next;
    public String nextUnit;
    public int max;
    public String maxUnit;
    public int fill;
    public int split;

    public CheckIndexData() {
        setToInit();
    }

    public String toString() {
        return indexName;
    }

    public void setToInit() {
        indexName = "";
        tableSpaceName = "";
        logging = true;
        init = 64;
        initUnit = "KB";
        next = 64;
        nextUnit = "KB";
        max = -1;
        maxUnit = "MB";
        fill = 70;
        split = 50;
    }

    /**
     * Keys match ignoring case, and an unknown key yields an empty string.
     */
    public String getValueOf(String strPara) {
        if (strPara.equalsIgnoreCase("init"))
            if (init < 0) {
                return "";
            } else {
                return Integer.toString(init);
            }
        if (strPara.equalsIgnoreCase("next"))
            if (next < 0) {
                return "";
            } else {
                return Integer.toString(next);
            }
        if (strPara.equalsIgnoreCase("max"))
            if (max < 0) {
                return "";
            } else {
                return Integer.toString(max);
            }
        if (strPara.equalsIgnoreCase("fill"))
            if (fill < 0) {
                return "";
            } else {
                return Integer.toString(fill);
            }
        if (strPara.equalsIgnoreCase("split"))
            if (split < 0) {
                return "";
            } else {
                return Integer.toString(split);
            }
        if (strPara.equalsIgnoreCase("initunit"))
            return initUnit;
        if (strPara.equalsIgnoreCase("nextunit"))
            return nextUnit;
        return strPara.equalsIgnoreCase("maxunit") ? maxUnit : "";
    }

    public void setValueOf(String value, String strPara) {
        // value must be non-null, and trimming makes blank input count as empty. Non-numeric text
        // for a number key throws NumberFormatException, and an unknown key changes nothing.
        value = value.trim();
        if (strPara.equalsIgnoreCase("init")) {
            if (value.equals(""))
                init = -1;
            else
                init = Integer.parseInt(value);
        } else
        if (strPara.equalsIgnoreCase("next")) {
            if (value.equals(""))
                next = -1;
            else
                next = Integer.parseInt(value);
        } else
        if (strPara.equalsIgnoreCase("max")) {
            if (value.equals(""))
                max = -1;
            else
                max = Integer.parseInt(value);
        } else
        if (strPara.equalsIgnoreCase("fill")) {
            if (value.equals(""))
                fill = -1;
            else
                fill = Integer.parseInt(value);
        } else
        if (strPara.equalsIgnoreCase("split")) {
            if (value.equals(""))
                split = -1;
            else
                split = Integer.parseInt(value);
        } else
        if (strPara.equalsIgnoreCase("initunit"))
            initUnit = value;
        else
        if (strPara.equalsIgnoreCase("nextunit"))
            nextUnit = value;
        else
        if (strPara.equalsIgnoreCase("maxunit"))
            maxUnit = value;
    }

    public String getSQLClause() {
        // indexName is formatted by UniverStringUtil.toDBString, and the tablespace part is added
        // only when tableSpaceName is non-empty.
        String strClause = "USING INDEX " + UniverStringUtil.toDBString(indexName);
        if (!tableSpaceName.equals(""))
            strClause += " TABLESPACE " + UniverStringUtil.toDBString(tableSpaceName);
        // Only the first letter of each unit is written, so a positive size needs a non-empty
        // unit; for example, init 64 with KB gives INIT 64K.
        if (init > 0)
            strClause = strClause + " INIT " + Integer.toString(init) + initUnit.substring(0, 1);
        if (next > 0)
            strClause = strClause + " NEXT " + Integer.toString(next) + nextUnit.substring(0, 1);
        // A max of -1 writes MAXSIZE UNLIMITED with a trailing space, other values up to 0 write
        // nothing, and a positive value writes its size. With the defaults and index name IDX, the
        // result is USING INDEX, the formatted IDX, INIT 64K NEXT 64K MAXSIZE UNLIMITED, and then
        // FILL 70 SPLIT 50 after two spaces.
        if (max == -1)
            strClause += " MAXSIZE UNLIMITED ";
        else
        if (max > 0)
            strClause = strClause + " MAXSIZE " + Integer.toString(max) + maxUnit.substring(0, 1);
        if (fill > 0)
            strClause = strClause + " FILL " + Integer.toString(fill);
        if (split > 0)
            strClause = strClause + " SPLIT " + Integer.toString(split);
        return strClause;
    }
}

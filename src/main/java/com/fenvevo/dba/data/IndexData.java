/*
 * Models one database index and builds its DDL text and a localized property table. Both argument
 * constructors parse the CREATE INDEX text through setIndInfByDef, which takes the access method,
 * column list, key count and WHERE predicate from the text after " USING ". Each constructor then
 * replaces some of the parsed fields with its own arguments, so the order of assignments decides
 * which value wins. getIndDef rebuilds the statement and appends a COMMENT ON INDEX when a comment
 * is present.
 */
package com.fenvevo.dba.data;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverSystemInfo;

public class IndexData {
    private static UniverLanguage glossary = UniverSystemInfo.getInstance().getUL();

    // Name of the index
    private String indName;

    // OID of the index
    private long indOid;

    // Table's name
    private String indRelName;

    // Schema the index belongs to
    private String indNS;

    // Number of keys in this index
    private short indNKeys;

    // Column names of the index, separated with ','
    private String indColumns;

    // Class of the index
    private String indAm;

    // Indicate whether the index is a primary key
    private boolean isPk;

    /**
     * Comment text on the index; null or empty means getIndDef emits no COMMENT ON statement.
     */
    private String indComs;

    // Indicate whether the index is a unique index
    private boolean isUq;

    // Indicate whether the index is a reverse index
    private boolean isReverse;

    // The cluster index.
    private boolean isClustered;

    // The predicate of the partial index
    private String indConstraint;

    /**
     * Full CREATE INDEX text without a trailing semicolon, which getIndDef adds.
     */
    private String indDef;

    private String alterIName;

    private String tableOID; //表的OID

    /**
     * Defaults describe an unsaved index: OID -1, btree access method, and no comment. tableOID
     * stays null.
     */
    public IndexData() {
        indName = "";
        indOid = -1;
        indRelName = "";
        indNS = "";
        indNKeys = 0;
        indColumns = "";
        indAm = "btree";
        indComs = null;
        isPk = false;
        isUq = false;
        isReverse = false;
        isClustered = false;
        indConstraint = "";
        indDef = "";
        alterIName = null;
    }

    /**
     * indDef must be non-null, or parsing throws NullPointerException. After parsing, indAm and
     * indColumns are replaced by the arguments, while indNKeys and indConstraint keep their parsed
     * values. isClustered and indNKeys get no argument here.
     */
    public IndexData(long indexOID, String indName, String indColumns, boolean isUq, boolean isPk, boolean isReverse, String constraintDef, String indAm, String indComs, String indNS, String indRelName, String tableOID) {
        this.indName = indName;
        this.indOid = indexOID;
        this.indRelName = indRelName;
        this.indNS = indNS;
        this.indComs = indComs;
        this.isPk = isPk;
        this.isUq = isUq;
        this.isReverse = isReverse;
        this.indDef = constraintDef;
        alterIName = null;
        setIndInfByDef(indDef);
        this.indAm = indAm;
        this.indColumns = indColumns;
        this.tableOID = tableOID;
    }

    /**
     * The indNumKeys, indAm and indColumns arguments replace the values parsed from indDef.
     */
    public IndexData(String indName, long indOid, String indRelName, String indNS, String indComs, boolean isPk, boolean isUq, boolean isReverse, boolean isClustered, String indConstraint, String indDef, boolean b, String indAm, String indColumns, short indNumKeys) {
        this.indName = indName;
        this.indOid = indOid;
        this.indRelName = indRelName;
        this.indNS = indNS;
        this.indComs = indComs;
        this.isPk = isPk;
        this.isUq = isUq;
        this.isReverse = isReverse;
        this.isClustered = isClustered;
        this.indConstraint = indConstraint;
        this.indDef = indDef;
        alterIName = null;
        // When indDef contains " USING ", this parse replaces the indConstraint assigned above
        // with the text after " WHERE ", or with the empty string if there is none.
        setIndInfByDef(indDef);
        this.indAm = indAm;
        this.indColumns = indColumns;
        this.indNKeys = indNumKeys;
    }

    public String getIndName() {
        return indName;
    }

    public void setIndName(String indName) {
        this.indName = indName;
    }

    public long getIndOid() {
        return indOid;
    }

    public void setIndOid(long indOid) {
        this.indOid = indOid;
    }

    public String getIndRelName() {
        return indRelName;
    }

    public void setIndRelName(String indRelName) {
        this.indRelName = indRelName;
    }

    public String getIndNS() {
        return indNS;
    }

    public void setIndNS(String indNS) {
        this.indNS = indNS;
    }

    public short getIndNKeys() {
        return indNKeys;
    }

    public void setIndNKeys(short indNKeys) {
        this.indNKeys = indNKeys;
    }

    public String getIndColumns() {
        return indColumns;
    }

    public void setIndColumns(String indColumns) {
        this.indColumns = indColumns;
    }

    public String getIndAm() {
        return indAm;
    }

    public void setIndAm(String indAm) {
        this.indAm = indAm;
    }

    public String getIndComs() {
        return indComs;
    }

    public void setIndComs(String indComs) {
        this.indComs = indComs;
    }

    public boolean getIsPk() {
        return isPk;
    }

    public void setIsPk(boolean isPk) {
        this.isPk = isPk;
    }

    public boolean getIsUq() {
        return isUq;
    }

    public void setIsUq(boolean isUq) {
        this.isUq = isUq;
    }

    public boolean getIsClustered() {
        return isClustered;
    }

    public boolean getIsReverse() {
        return isReverse;
    }

    public void setIsReverse(boolean isReverse) {
        this.isReverse = isReverse;
    }

    public void setIsClustered(boolean isClustered) {
        this.isClustered = isClustered;
    }

    public String getIndConstraint() {
        return indConstraint;
    }

    /**
     * Writes the same field that getIndConstraint returns.
     */
    public void setIndPredicate(String indPredicate) {
        this.indConstraint = indPredicate;
    }

    /**
     * Appends a semicolon, a newline and an optional comment statement, doubling single quotes
     * inside the comment. For example, the comment it's gives COMMENT ON INDEX s.i is 'it''s'; and
     * with no comment the result ends after the newline.
     */
    public String getIndDef() {
        String commentStr = "";

        if (null == indComs || indComs.equals("")) {
            commentStr = "";
        } else {
            commentStr = "COMMENT ON INDEX " + indNS + "." + indName + " is '" + indComs.replace("'", "''") + "';";
        }
        return indDef + ";\n" + commentStr;
    }

    public void setIndDef(String indDef) {
        this.indDef = indDef;
    }

    public String getAlterIName() {
        return alterIName;
    }

    public void setAlterIName(String alterIName) {
        this.alterIName = alterIName;
    }

    public String toString() {
        return indName;
    }

    public String[] getTitles() {
        String[] titles = new String[2];
        titles[0] = glossary.getString("DBA_PROPERTY");//$NON-NLS-1$
        titles[1] = glossary.getString("DBA_VALUE");//$NON-NLS-1$
        return titles;
    }

    /**
     * Returns 11 localized label and value rows; boolean flags are shown as the localized TRUE or
     * FALSE, and a null predicate or comment is shown as the empty string.
     */
    public String[][] getProperties() {
        String[][] props = new String[11][2];

        props[0][0] = glossary.getString("DBA_IDX_NAME");//$NON-NLS-1$
        props[0][1] = indName;

        props[1][0] = glossary.getString("DBA_IDX_OID");//$NON-NLS-1$
        props[1][1] = Long.toString(indOid);

        props[2][0] = glossary.getString("DBA_IDX_TYPE");//$NON-NLS-1$
        props[2][1] = indAm;

        props[3][0] = glossary.getString("DBA_IDX_CLUSTER");//$NON-NLS-1$
        if (isClustered) {
            props[3][1] = glossary.getString("TRUE");
        } else {
            props[3][1] = glossary.getString("FALSE");
        }
        props[4][0] = glossary.getString("DBA_IDX_UNIQUE");//$NON-NLS-1$
        if (isUq) {
            props[4][1] = glossary.getString("TRUE");
        } else {
            props[4][1] = glossary.getString("FALSE");
        }

        props[5][0] = glossary.getString("DBA_IDX_PRIMARY");//$NON-NLS-1$
        if (isPk) {
            props[5][1] = glossary.getString("TRUE");
        } else {
            props[5][1] = glossary.getString("FALSE");
        }

        props[6][0] = glossary.getString("DBA_IDX_COLUMNCOUNT");//$NON-NLS-1$
        props[6][1] = Integer.toString(indNKeys);

        props[7][0] = glossary.getString("DBA_IDX_COLUMNS");//$NON-NLS-1$
        props[7][1] = indColumns;

        props[8][0] = glossary.getString("DBA_IDX_CONSTRAINT");//$NON-NLS-1$
        if (null != indConstraint) {
            props[8][1] = indConstraint;
        } else {
            props[8][1] = "";
        }

        props[9][0] = glossary.getString("DBA_IDX_SYSTEMINDEX");//$NON-NLS-1$
        // An index counts as a system index only when its schema is pg_catalog; indNS must be
        // non-null here.
        if (indNS.equals("pg_catalog")) {
            props[9][1] = glossary.getString("TRUE");
        } else {
            props[9][1] = glossary.getString("FALSE");
        }

        props[10][0] = glossary.getString("DBA_COMMENT");//$NON-NLS-1$
        if (null != indComs) {
            props[10][1] = indComs;
        } else {
            props[10][1] = "";
        }

        return props;
    }

    /**
     * Trace for CREATE INDEX i ON t USING btree (a, b) WHERE (a > 0): the text after " USING " is
     * btree (a, b) WHERE (a > 0). indAm becomes btree, indColumns becomes a, b, indNKeys becomes
     * 2, and indConstraint becomes (a > 0).
     */
    private void setIndInfByDef(String constraintDef) {
        int i = 0;
        int start = 0;
        int end = 0;

        String tmpStr;

        i = constraintDef.indexOf(" USING ");
        if (-1 != i) {

            //indAM
            tmpStr = constraintDef.substring(start + i + 7);
            // A space must follow the access method name, or indexOf returns -1 and substring
            // throws.
            i = tmpStr.indexOf(" ");
            indAm = tmpStr.substring(0, i);

            //indColumns
            tmpStr = tmpStr.substring(i + 1);
            // Matching parentheses by depth keeps expression columns whole: for (lower(a), b) the
            // close index is 12, not the 8 of the first closing parenthesis.
            end = findCloseParen(tmpStr);
            indColumns = tmpStr.substring(1, end);

            //indNumKeys
            tmpStr = indColumns;
            // The key count is one more than the number of ", " separators in the column text.
            indNKeys = 1;
            while (true) {
                i = tmpStr.indexOf(", ");
                if (-1 == i) {
                    break;
                } else {
                    tmpStr = tmpStr.substring(i + 2);
                    indNKeys++;
                }
            }

            //indConstraint,如果有WHERE字样并非只限于这一种情况
            i = constraintDef.indexOf(" WHERE ");
            // The predicate is everything after the first " WHERE " in the whole definition,
            // searched from its start.
            if (-1 == i) {
                indConstraint = "";
            } else {
                indConstraint = constraintDef.substring(start + i + 7);
            }
        } else {
            // Without " USING " the access method, columns and key count are cleared, and
            // indConstraint keeps its earlier value.
            indAm = "";
            indNKeys = 0;
            indColumns = "";
        }
        return;
    }

    /**
     * Returns the index of the parenthesis that closes the first opening one, tracking nesting
     * depth.
     */
    private static int findCloseParen(String s) {
        int depth = 0;
        for (int k = 0; k < s.length(); k++) {
            char c = s.charAt(k);
            if (c == '(') {
                depth++;
            } else if (c == ')' && --depth == 0) {
                return k;
            }
        }
        // When no balanced close is found, falls back to the first ')' in the string, or -1 if
        // there is none.
        return s.indexOf(")");
    }

    public String getTableOID() {
        return tableOID;
    }

    public void setTableOID(String tableOID) {
        this.tableOID = tableOID;
    }

}

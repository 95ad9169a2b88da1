/*
 * Extends IndexData with full-text settings: an analyzer name, stopword use, synchronous and
 * asynchronous update flags, and a vector of attached columns. The nine-argument constructor fills
 * the inherited index name, table OID, relation name and column, and sets the access method to
 * FULLTEXT. The other constructors leave every field at its default. syncUpdate and asyncUpdate
 * are stored separately, so only callers keep them opposite.
 */
package com.fenvevo.dba.data;

import java.util.Vector;

public class FullIndexData extends IndexData {

    String analyzerName = null;

    boolean useStopwords = true;

    boolean syncUpdate = false;

    boolean asyncUpdate = false;

    Vector attachColVector = null;

    public boolean isAsyncUpdate() {
        return asyncUpdate;
    }

    public void setAsyncUpdate(boolean asyncUpdate) {
        this.asyncUpdate = asyncUpdate;
    }

    public FullIndexData() {
        super();
    }

    public FullIndexData(String indName, long tableOID, String relName,
            String attName, String analyzerName, boolean useStopwords,
            boolean syncUpdate, boolean asyncUpdate, Vector attachColVector) {
        super.setIndName(indName);
        // The long OID is passed on as its decimal text, for example 16384 becomes "16384".
        super.setTableOID(new Long(tableOID).toString());
        super.setIndRelName(relName);
        super.setIndColumns(attName);

        super.setIndAm("FULLTEXT");

        this.analyzerName = analyzerName;
        this.useStopwords = useStopwords;
        this.syncUpdate = syncUpdate;
        this.asyncUpdate = asyncUpdate;
        this.attachColVector = attachColVector;
    }

    public FullIndexData(String oid) {
    }

    public String getAnalyzerName() {
        return analyzerName;
    }

    public Vector getAttachColVector() {
        return attachColVector;
    }

    public boolean isSyncUpdate() {
        return syncUpdate;
    }

    public boolean isUseStopwords() {
        return useStopwords;
    }

    public void setAnalyzerName(String analyzerName) {
        this.analyzerName = analyzerName;
    }

    public void setAttachColVector(Vector attachColVector) {
        this.attachColVector = attachColVector;
    }

    public void setSyncUpdate(boolean syncUpdate) {
        this.syncUpdate = syncUpdate;
    }

    public void setUseStopwords(boolean useStopwords) {
        this.useStopwords = useStopwords;
    }
}

/*
 * Holds a synonym's schema, its name and a Vector of its details; toString returns the name, so
 * the object displays as the synonym itself.
 */
package com.fenvevo.dba.data;

import java.util.Vector;

public class SynonymData {

    private String schema;

    private String synName;

    private Vector synInfo;

    public SynonymData(String schema, String synName, Vector synInfo) {
        this.schema = schema;
        this.synName = synName;
        this.synInfo = synInfo;
    }

    /**
     * Only the name is known here: the schema stays null and the details are null until a setter
     * fills them.
     */
    public SynonymData(String synName) {
        this.synName = synName;
        this.synInfo = null;
    }

    public String toString() {
        return synName;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public String getSynName() {
        return synName;
    }

    public void setSynName(String synName) {
        this.synName = synName;
    }

    public Vector getSynInfo() {
        return synInfo;
    }

    public void setSynInfo(Vector synInfo) {
        this.synInfo = synInfo;
    }

}

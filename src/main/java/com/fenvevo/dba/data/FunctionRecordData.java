/*
 * Wraps a FuncData so a function or procedure can be handled as a record. Its schema and owner
 * both come from the function's namespace, and its column count is the number of OUT plus IN OUT
 * parameters. An SQL string can be attached with setSql.
 */
package com.fenvevo.dba.data;

import com.fenvevo.anywhere.UniverStringUtil;

public class FunctionRecordData {
    FuncData myFunc;
    boolean isProcedure;
    boolean isSystemObject;
    private String sql;

    public FunctionRecordData(FuncData myFunc) {
        this.myFunc = myFunc;
        this.isProcedure = myFunc.isProcdure;
        // Only the INFO_SCHEM namespace is treated as system; equals is called on getFuncNS, so a
        // null namespace throws here.
        this.isSystemObject = myFunc.getFuncNS().equals("INFO_SCHEM");
    }

    public boolean isSystemObject() {
        return isSystemObject;
    }

    public boolean getHasOid() {
        return true;
    }

    public String getOwner() {
        return myFunc.getFuncNS();
    }

    public String getRelationSchema() {
        return myFunc.getFuncNS();
    }

    public String getRelationName() {
        return myFunc.getFuncName();
    }

    /**
     * For example, two OUT parameters and one IN OUT parameter give 3 columns; IN parameters are
     * not counted.
     */
    public int getNCols() {
        return myFunc.getOutParamsType().size() + myFunc.getInOutParamsType().
                size();
    }

    public void setSql(String sql) {
        this.sql = sql;
    }

    public String getSql() {
        return sql;
    }

    public FuncData getFuncData() {
        return myFunc;
    }

    /**
     * Only the schema passes through toDBString, and the name is appended as is; getTotalName
     * joins both unchanged.
     */
    public String getNameToDBString() {
        return UniverStringUtil.toDBString(getRelationSchema()) + "." +
                getRelationName();
    }

    public String getTotalName() {
        return getRelationSchema() + "." + getRelationName();
    }

}

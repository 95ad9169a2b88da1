/*
 * Value holder for one user-defined type in a schema: its OID, name, schema, specification text,
 * and the name and text of its type body. The fields are package-private and set through the
 * constructor or setters, and toString returns the type name for display.
 */
package com.fenvevo.dba.data;

public class TypeData {
    long typeOID;
    String typeName;
    String typeDefine;
    String typeBodyName;
    String typeBodyDefine;
    String typeNS;

    /**
     * Argument order differs from field order: schema first, then OID, name, definition, body name
     * and body definition.
     */
    public TypeData(String schemaName, long oid, String name, String define, String body, String bodydefine) {
        this.typeNS = schemaName;
        this.typeName = name;
        this.typeOID = oid;
        this.typeDefine = define;
        this.typeBodyName = body;
        this.typeBodyDefine = bodydefine;
    }

    public String getTypeDefine() {
        return typeDefine;
    }


    public void setTypeDefine(String define) {
        this.typeDefine = define;
    }


    public String getTypeBodyName() {
        return typeBodyName;
    }


    public void setTypeBodyName(String bodyname) {
        this.typeBodyName = bodyname;
    }


    public String getTypeBodyDefine() {
        return typeBodyDefine;
    }


    public void setTypeBodyDefine(String bodydefine) {
        this.typeBodyDefine = bodydefine;
    }

    public void setTypeOID(long typeOID) {
        this.typeOID = typeOID;
    }


    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }


    public void setTypeNS(String typeNS) {
        this.typeNS = typeNS;
    }


    /**
     * Autoboxes the primitive field, so the result is never null.
     */
    public Long getTypeOID() {
        return typeOID;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getTypeNS() {
        return typeNS;
    }


    public String toString() {
        return typeName;
    }
}

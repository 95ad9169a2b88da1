/*
 * Abstract serializable base type with no state of its own.
 */
package com.fenvevo.util.entity;

import java.io.Serializable;

/**
 * 可在代理与客户端之间传递的实体的基类。
 */
public abstract class OscarEntity implements Serializable {

    /**
     * Fixed version id for this class's serialized form.
     */
    private static final long serialVersionUID = 1L;

    public OscarEntity() {
    }
}

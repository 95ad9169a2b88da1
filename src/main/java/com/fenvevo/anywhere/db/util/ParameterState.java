/*
 * One settings item as section, name and value, as ConfFile.getParameterStateByName builds it.
 * Value is null when the file lacks the item. Only this package can change the value.
 */
package com.fenvevo.anywhere.db.util;

/**
 * 服务器设置文件中的一项; 文件中没有时 value 为 null.
 */
public class ParameterState {
    private final String section;

    private final String name;

    private String value;

    public ParameterState(String section, String name, String value) {
        this.section = section;
        this.name = name;
        this.value = value;
    }

    public String getSection() {
        return section;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    void setValue(String value) {
        this.value = value;
    }
}

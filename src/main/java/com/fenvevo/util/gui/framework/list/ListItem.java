/*
 * Pairs a display label with a value. toString returns the label, which is what lists and combo
 * boxes draw by default.
 */
package com.fenvevo.util.gui.framework.list;

/**
 * 列表或下拉框中的一项：显示文字与对应的值。
 */
public class ListItem {

    private String label;

    private Object value;

    public ListItem(String label, Object value) {
        this.label = label;
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    public String toString() {
        return label;
    }
}

/*
 * Keeps left-to-right pairs in insertion order. Putting the same left key again replaces its right
 * value, and lookup runs only from left to right.
 */
package com.fenvevo.util.common;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 左右两端的对应表，如星期代码与复选框、任务类型与列表项。
 */
public class MatchMap {

    private Map<Object, Object> leftToRight = new LinkedHashMap<Object, Object>();

    public void put(Object left, Object right) {
        leftToRight.put(left, right);
    }

    public Object getRightKey(Object left) {
        // Null when that left key was never put.
        return leftToRight.get(left);
    }
}

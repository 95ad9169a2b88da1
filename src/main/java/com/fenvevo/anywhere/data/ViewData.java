package com.fenvevo.anywhere.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

/**
 * 把 LoginConnection.queryAllViewData() 的行转为表格行 (每行一个 ArrayList, null 显示为空串).
 */
public class ViewData {
    private ViewData() {
    }

    public static ArrayList get_any(ArrayList rows) {
        ArrayList result = new ArrayList();
        if (rows == null) {
            return result;
        }
        for (Object row : rows) {
            Collection cells;
            if (row instanceof Collection) {
                cells = (Collection) row;
            } else if (row instanceof Object[]) {
                cells = Arrays.asList((Object[]) row);
            } else {
                cells = Arrays.asList(row);
            }
            ArrayList line = new ArrayList();
            for (Object cell : cells) {
                line.add(cell == null ? "" : cell.toString());
            }
            result.add(line);
        }
        return result;
    }
}

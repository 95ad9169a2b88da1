/*
 * Renders constraint-type cells as a combo box whose choices come from
 * DBAGlobal.SYSTEM_CHECK_TYPES.
 */
package com.fenvevo.dba;

import com.fenvevo.dba.util.ComboBoxRenderer;
import com.fenvevo.dba.util.DBAGlobal;

/**
 * 约束类型单元格：CHECK、FOREIGN、PRIMARY、UNIQUE。
 */
class CheckTypeCellRenderer extends ComboBoxRenderer {

	CheckTypeCellRenderer() {
		super(DBAGlobal.SYSTEM_CHECK_TYPES);
	}
}

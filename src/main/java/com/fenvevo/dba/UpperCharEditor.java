/*
 * Cell editor that gives its text field an UpperCharDocument when it is constructed.
 */
package com.fenvevo.dba;

import com.fenvevo.dba.util.UpperCharDocument;

import javax.swing.JTextField;

/**
 * 对象名单元格编辑器：数据库不区分大小写时输入转为大写。
 */
class UpperCharEditor extends GenericEditor {

	public UpperCharEditor() {
		((JTextField) getComponent()).setDocument(new UpperCharDocument());
	}
}

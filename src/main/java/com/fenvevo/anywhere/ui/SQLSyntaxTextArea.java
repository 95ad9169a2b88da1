/*
 * RSyntaxTextArea whose constructor only switches on SQL syntax highlighting; everything else is
 * inherited.
 */
package com.fenvevo.anywhere.ui;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rsyntaxtextarea.SyntaxConstants;

/**
 * SQL 语法着色的编辑区.
 */
public class SQLSyntaxTextArea extends RSyntaxTextArea {
    private static final long serialVersionUID = 1L;

    public SQLSyntaxTextArea() {
        setSyntaxEditingStyle(SyntaxConstants.SYNTAX_STYLE_SQL);
    }
}

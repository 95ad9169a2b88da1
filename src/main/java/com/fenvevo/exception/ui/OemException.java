/*
 * A checked exception that adds an error code, which appears only in toString, for example
 * "com.fenvevo.exception.ui.OemException [E1]: failed".
 */
package com.fenvevo.exception.ui;

import com.fenvevo.exception.OscarException;

/**
 * 界面层异常，带错误代码。
 */
public class OemException extends OscarException {

    private static final long serialVersionUID = 1L;

    private String code;

    public OemException(String code, String message) {
        super(message);
        this.code = code;
    }

    public OemException(String code, String message, Exception cause) {
        super(message, cause);
        this.code = code;
    }

    public String toString() {
        return getClass().getName() + " [" + code + "]: " + getMessage();
    }
}

/*
 * A checked base exception with a showToUser flag. Only the three-argument constructor can clear
 * the flag; the other constructors leave it true.
 */
package com.fenvevo.exception;

/**
 * 产品异常的基类。showToUser 为 false 的异常只用于传递原因，错误对话框跳过其信息。
 */
public class OscarException extends Exception {

    private static final long serialVersionUID = 1L;

    private boolean showToUser = true;

    public OscarException(String message) {
        super(message);
    }

    public OscarException(String message, Throwable cause) {
        super(message, cause);
    }

    public OscarException(String message, Throwable cause, boolean showToUser) {
        super(message, cause);
        this.showToUser = showToUser;
    }

    public boolean isShowToUser() {
        return showToUser;
    }
}

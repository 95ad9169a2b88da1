/*
 * A checked exception for failed session calls, with a message and an optional cause; showToUser
 * stays true.
 */
package com.fenvevo.exception.session;

import com.fenvevo.exception.OscarException;

/**
 * 与代理的会话调用失败。
 */
public class SessionException extends OscarException {

    private static final long serialVersionUID = 1L;

    public SessionException(String message) {
        super(message);
    }

    public SessionException(String message, Throwable cause) {
        super(message, cause);
    }
}

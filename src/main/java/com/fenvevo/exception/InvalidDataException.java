/*
 * A checked exception carrying only a message, with showToUser left true.
 */
package com.fenvevo.exception;

/**
 * 输入数据校验失败，信息直接显示给用户。
 */
public class InvalidDataException extends OscarException {

    private static final long serialVersionUID = 1L;

    public InvalidDataException(String message) {
        super(message);
    }
}

/*
 * A Properties subtype for key=value license content that adds nothing but a serial version.
 */
package com.fenvevo.anywhere;

import java.util.Properties;

/**
 * 解密后的许可文件内容 (key=value).
 */
public class UniverLicenseProperty extends Properties {
    private static final long serialVersionUID = 1L;
}

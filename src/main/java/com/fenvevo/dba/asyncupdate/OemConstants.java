/*
 * String keys shared with OemApplication: three buffer-mode names for executeOperation and the map
 * key of its result.
 */
package com.fenvevo.dba.asyncupdate;

/**
 * Constants of OEM
 */
public class OemConstants {

    public static final String BUFFER_MODE_NULL = "null";
    public static final String BUFFER_MODE_SPLASH = "splash";
    public static final String BUFFER_MODE_PROGRESS = "progress";
    public static final String OPERATION_RESULT = "result";

}

package com.fenvevo.dba.asyncupdate;

/**
 * Constants of this project.
 */
public class OscarConstants {

    /**
     * Date part: hour
     */
    public static final int DATE_HOUR = 10;
    /**
     * Date part: minute
     */
    public static final int DATE_MINUTE = 11;
    /**
     * Date part: second
     */
    public static final int DATE_SECOND = 12;
    /**
     * Calendar: MONDAY
     */
    public static final String WEEK_MONDAY = "monday";
    /**
     * Calendar: TUESDAY
     */
    public static final String WEEK_TUESDAY = "tuesday";
    /**
     * Calendar: WEDNESDAY
     */
    public static final String WEEK_WEDNESDAY = "wednesday";
    /**
     * Calendar: THURSDAY
     */
    public static final String WEEK_THURSDAY = "thursday";
    /**
     * Calendar: FRIDAY
     */
    public static final String WEEK_FRIDAY = "friday";
    /**
     * Calendar: SATURDAY
     */
    public static final String WEEK_SATURDAY = "saturday";
    /**
     * Calendar: SUNDAY
     */
    public static final String WEEK_SUNDAY = "sunday";
    /**
     * Database encodings.
     */
    public static final String[] DB_ENCODING = {
        "SQL_ASCII",
        "EUC_JP",
        "EUC_CN",
        "EUC_KR",
        "EUC_TW",
        "JOHAB",
        "UTF8",
        "MULE_INTERNAL",
        "LATIN1",
        "LATIN2",
        "LATIN3",
        "LATIN4",
        "LATIN5",
        "LATIN6",
        "LATIN7",
        "LATIN8",
        "LATIN9",
        "LATIN10",
        "WIN1256",
        "TCVN",
        "WIN874",
        "KOI8R",
        "WIN1251",
        "ALT",
        "ISO_8859_5",
        "ISO_8859_6",
        "ISO_8859_7",
        "ISO_8859_8",
        "SJIS",
        "BIG5",
        "GBK",
        "UHC",
        "WIN1250",
        "GB18030",
        "UNICODE"
    };
}

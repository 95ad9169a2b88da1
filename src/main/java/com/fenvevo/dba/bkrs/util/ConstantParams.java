/*
 * Holds the shared string keys and values for backup and restore options as public constants, with
 * no behaviour of its own; callers compare or look up these literals, so changing a value changes
 * what every caller reads or matches.
 */
package com.fenvevo.dba.bkrs.util;

/**
 *DBA文件备份和还原常用参数配置
 */
public class ConstantParams {
	/**
	 * These are single-dash flags for host, port, database and the user/password pair, each a
	 * two-character string.
	 */
	public static final String HOSTNAME = "-h";
	public static final String PORT = "-p";
	public static final String DATABASE = "-d";
	public static final String USERNAME_PASSWORD = "-u";

	//压缩内容级别
    public static final String LEVEL = "level";
    /**
     * These are the level values grouped under LEVEL: full, schema and table.
     */
    public static final String LEVEL_FULL = "full";//全部
    public static final String LEVEL_SCHEMA = "schema";
    public static final String LEVEL_TABLE = "table";
    
    //压缩或加密
    public static final String TRUE = "true";
    /**
     * TRUE and FALSE are lowercase text, so they equal Boolean.toString output and are accepted by
     * Boolean.parseBoolean.
     */
    public static final String FALSE = "false";
    public static final String EXCLUDETABLE = "excludetable";
    
    //备份后的文件信息
    public static final String FILE = "file";
    /**
     * For these constants, name() and toString() give exactly osr, zip and log, and valueOf
     * accepts only those exact lowercase spellings.
     */
    public static enum FILETYPE {
        osr,zip,log
    };
    /**
     * LOG has the same text as FILETYPE.log.name(), but it is a separate String constant.
     */
    public static final String LOG = "log";
    
    //加密还原方式
    public static final String ENCRYPTED = "encrypted";
    public static final String DECRYPTED = "decrypted";
    
    //压缩备份
    public static final String COMPRESS = "compress";
    
    //还原模式
    public static final String MODE = "mode";
    //明细还原模式
    public static final String MODE_ENTIRETY = "entirety";
    //定义还原模式
    public static final String MODE_DEFINEONLY = "defineonly";
    
    public static final String IGNORE = "ignore";
    
    //同步日志
    public static final String MARKLOGGING = "marklogging";
    
    //启用日志
    public static final String ENABLELOGGING = "enablelogging";
    
    //还原选项
    public static final String VIEW = "view";
    public static final String SEQUENCE = "sequence";
    public static final String PROCEDURE = "procedure";
    public static final String CONSTRAINT = "constraint";
    public static final String INDEX = "index";
    public static final String TRIGGER = "trigger";
    public static final String PACKAGE = "package";
    public static final String SYNONYM = "synonym";
    public static final String RECREATESCHEMA = "recreateschema";
    public static final String RECREATETABLE = "recreatetable";
    public static final String RECREATEOTHEROBJECT = "recreateotherobject";
    public static final String TABLESPACE = "tablespace";
    public static final String DELETETABLEDATA = "deletetabledata";
    public static final String CHECKVALIDATE = "checkvalidate";
    
    public static final String FROMUSER = "fromuser";
    public static final String TOUSER = "touser";
    public static final String STRINGCHARSET = "stringcharset";
    
    //查询结果的保存到excel
    public static final String QUERY = "query";
    public static final String EXCEL = "excel";
    /**
     * XLS and XLSX hold the text 2003 and 2007, not the extensions their names suggest.
     */
    public static final String XLS = "2003";
    public static final String XLSX = "2007";
    
    //导入模式
    public static final String REDATAMODE = "redatamode";
    /**
     * COVER and ADD are the two values grouped under REDATAMODE.
     */
    public static final String COVER = "cover";//覆盖
    public static final String ADD = "add";//追加
    
    public static final String TYPE = "type";//导出类型，如插入与创建
    public static final String GRANTS = "grants";//导出授权
    /**
     * SAVEFILE is camel-cased unlike the other lowercase keys, so exact-case comparisons must use
     * this constant rather than a retyped literal.
     */
    public static final String SAVEFILE = "saveFile";//导入保存路径的key
    public static final String OPENFILE = "openFile";//导出保存路径的key
}

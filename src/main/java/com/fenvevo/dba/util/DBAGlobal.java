/*
 * Holds the fixed names and codes shared across the program as static constants. These include the
 * INFO_SCHEM-qualified catalog tables and views, the column names of each, catalog function names,
 * SQL filter fragments, explorer-tree node codes, type-name lists and sequence defaults. The class
 * keeps no instance state. Only two things do work at run time: the localized interval labels in
 * INTERVAL_TYPE, looked up once when the class is initialized, and isSystem, which tests a schema
 * name against the same INFO_SCHEM name and SYS_TMP_ prefix that the SQL filter clauses use. Each
 * column constant sits under a comment naming its catalog object, and it names a column of that
 * object only.
 */
package com.fenvevo.dba.util;

import com.fenvevo.anywhere.UniverLanguage;

/**
 * A means of globalise infos
 */
public class DBAGlobal {
    /**
     * System user name
     */
    public static final String DEFAULT_SYSTEM_USERNAME = "SYSDBA";
    /**
     * Like every String or int literal constant here, this is a compile-time constant, so Java
     * copies its value into any class that reads it when that class is compiled; changing it means
     * recompiling the readers, not just this class.
     */
    public static final String DEFAULT_SYSTEM_USERPWD = "<DEFAULT_SYSTEM_PASSWORD>";
    /**
     * System schemas
     */
    public final static String SYSTEM_SCHEMAS = "INFO_SCHEM";
    /**
     * Every catalog object name in this block starts with the INFO_SCHEM. prefix, the same schema
     * held in SYSTEM_SCHEMAS and SYSTEMSCHEMAS_INFO_SCHEM. Each therefore names its object with an
     * explicit schema rather than relying on a default one. The two spellings are separate
     * literals, so renaming the schema means editing each string.
     */
    public final static String SYSTEM_AM = "INFO_SCHEM.SYS_AM";
    public final static String SYSTEM_ATTRDEF = "INFO_SCHEM.SYS_ATTRDEF";
    public final static String SYSTEM_ATTRIBUTE = "INFO_SCHEM.SYS_ATTRIBUTE";
    /**
     * SYSTEM_CLASS points at V_SYS_CLASS, not at a SYS_CLASS name. The RELNAME to RELTRIGGERS
     * constants under the sys.class heading are the column names meant for it.
     */
    public final static String SYSTEM_CLASS = "INFO_SCHEM.V_SYS_CLASS";
    /**
     * SYSTEM_CONSTRAINT and SYSTEM_CONSTRAINT1 are two different objects, V_SYS_CONSTRAINT and
     * SYS_CONSTRAINT. Choosing one over the other changes which object a query reads, while the
     * sys.constraint column group below serves both without telling them apart.
     */
    public final static String SYSTEM_CONSTRAINT = "INFO_SCHEM.V_SYS_CONSTRAINT";
    public final static String SYSTEM_CONSTRAINT1 = "INFO_SCHEM.SYS_CONSTRAINT";
    public final static String SYSTEM_DATABASE = "INFO_SCHEM.SYS_DATABASE";
    public final static String SYSTEM_DESCRIPTION = "INFO_SCHEM.SYS_DESCRIPTION";
    public final static String SYSTEM_DEPEND = "INFO_SCHEM.SYS_DEPEND";
    public final static String SYSTEM_ROLE = "INFO_SCHEM.V_SYS_ROLE";
    public final static String SYSTEM_INDEX = "INFO_SCHEM.SYS_INDEX";
    public final static String SYSTEM_LANGUAGE = "INFO_SCHEM.SYS_LANGUAGE";
    public final static String SYSTEM_NAMESPACE = "INFO_SCHEM.V_SYS_NAMESPACE";
    public final static String SYSTEM_PROC = "INFO_SCHEM.V_SYS_PROC";
    public final static String SYSTEM_TABLESPACE = "INFO_SCHEM.SYS_TABLESPACE";
    public final static String SYSTEM_TRIGGER = "INFO_SCHEM.V_SYS_TRIGGER";
    public final static String SYSTEM_TYPE = "INFO_SCHEM.SYS_TYPE";
    /**
     * The V_SEGMENT_INFO column names that go with this object are the RELID to AVAILPAGES group
     * further down, plus COMPRESS and PACKET, which are declared among the function names.
     */
    public final static String SYSTEM_SEGMENTINFO = "INFO_SCHEM.V_SEGMENT_INFO";
    
    /**
     * SYSTEM_REWRITE, SYSTEM_PROC_PARAMS and SYSTEM_RECYCLEBIN each get a column group further
     * down. SYSTEM_SHADOW has no column constants in this class.
     */
    public final static String SYSTEM_REWRITE = "INFO_SCHEM.SYS_REWRITE";
    public final static String SYSTEM_PROC_PARAMS = "INFO_SCHEM.SYS_PROC_PARAMS";
    public final static String SYSTEM_SHADOW = "INFO_SCHEM.SYS_SHADOW";
    public final static String SYSTEM_RECYCLEBIN = "INFO_SCHEM.SYS_RECYCLEBIN";
    
    // sys.am
    public static final String SYSTEM_AM_OID = "OID";
    /**
     * OID is the column name in ten groups: am, class, constraint, database, language, namespace,
     * proc, trigger, type and rewrite. Each group keeps its own constant with the same value, so a
     * query against one object refers to its own group's name.
     */
    public static final String SYSTEM_AM_AMNAME = "AMNAME";
    // sys.attrdef
    public static final String SYSTEM_ATTRDEF_ADRELID = "ADRELID";
    public static final String SYSTEM_ATTRDEF_ADNUM = "ADNUM";
    public static final String SYSTEM_ATTRDEF_ADSRC = "ADSRC";
    // sys.attrbute
    public static final String SYSTEM_ATTRIBUTE_ATTRELID = "ATTRELID";
    public static final String SYSTEM_ATTRIBUTE_ATTNAME = "ATTNAME";
    public static final String SYSTEM_ATTRIBUTE_ATTTYPID = "ATTTYPID";
    public static final String SYSTEM_ATTRIBUTE_ATTLEN = "ATTLEN";
    public static final String SYSTEM_ATTRIBUTE_ATTTYPMOD = "ATTTYPMOD";
    public static final String SYSTEM_ATTRIBUTE_ATTNDIMS = "ATTNDIMS";
    public static final String SYSTEM_ATTRIBUTE_ATTNUM = "ATTNUM";
    public static final String SYSTEM_ATTRIBUTE_ATTNOTNULL = "ATTNOTNULL";
    public static final String SYSTEM_ATTRIBUTE_ATTHASDEF = "ATTHASDEF";
    public static final String SYSTEM_ATTRIBUTE_ATTISDROPPED = "ATTISDROPPED";
    public static final String SYSTEM_ATTRIBUTE_ATTACL = "ATTACL";
    // sys.class
    public static final String SYSTEM_CLASS_RELNAME = "RELNAME";
    public static final String SYSTEM_CLASS_RELFILENODE = "RELFILENODE";
    public static final String SYSTEM_CLASS_RELHASINDEX = "RELHASINDEX";
    public static final String SYSTEM_CLASS_RELNATTS = "RELNATTS";
    public static final String SYSTEM_CLASS_RELCHECKS = "RELCHECKS";
    public static final String SYSTEM_CLASS_RELHASPKEY = "RELHASPKEY";
    public static final String SYSTEM_CLASS_RELKIND = "RELKIND";
    public static final String SYSTEM_CLASS_RELAM = "RELAM";
    public static final String SYSTEM_CLASS_RELNAMESPACE = "RELNAMESPACE";
    public static final String SYSTEM_CLASS_RELACL = "RELACL";
    public static final String SYSTEM_CLASS_OID = "OID";
    public static final String SYSTEM_CLASS_RELOWNER = "RELOWNER";
    public static final String SYSTEM_CLASS_RELHASOIDS = "RELHASOIDS";
    public static final String SYSTEM_CLASS_RELTRIGGERS = "RELTRIGGERS";
    // sys.constraint
    public static final String SYSTEM_CONSTRAINT_CONTYPE = "contype";
    /**
     * The strings are used exactly as written. This group mixes case: CONKEY, CONFKEY, CONNAME and
     * OID are upper case and the rest are lower case, unlike the all-upper-case groups above. Keep
     * each spelling when editing or adding a name.
     */
    public static final String SYSTEM_CONSTRAINT_CONRELID = "conrelid";
    public static final String SYSTEM_CONSTRAINT_CONFRELID = "confrelid";
    public static final String SYSTEM_CONSTRAINT_CONKEY = "CONKEY";
    public static final String SYSTEM_CONSTRAINT_CONFKEY = "CONFKEY";
    public static final String SYSTEM_CONSTRAINT_CONNAME = "CONNAME";
    public static final String SYSTEM_CONSTRAINT_CONNAMESPACE = "connamespace";
    public static final String SYSTEM_CONSTRAINT_CONSRC = "consrc";
    public static final String SYSTEM_CONSTRAINT_OID = "OID";
    public static final String SYSTEM_CONSTRAINT_CONFUPDTYPE = "confupdtype";
    public static final String SYSTEM_CONSTRAINT_CONENABLE = "conenable";
    public static final String SYSTEM_CONSTRAINT_CONFDELTYPE = "confdeltype";
    public static final String SYSTEM_CONSTRAINT_CONFMATCHTYPE = "confmatchtype";
    public static final String SYSTEM_CONSTRAINT_CONDEFERRABLE = "condeferrable";
    public static final String SYSTEM_CONSTRAINT_CONDEFERRED = "condeferred";
    // sys.database
    public static final String SYSTEM_DATABASE_OID = "OID";
    /**
     * Apart from OID, every column name in the database group is lower case. This follows the
     * constraint group and differs from the upper-case attribute and class groups.
     */
    public static final String SYSTEM_DATABASE_DATPATH = "datpath";
    public static final String SYSTEM_DATABASE_DATALLOWCONN = "datallowconn";
    public static final String SYSTEM_DATABASE_DATISTEMPLATE = "datistemplate";
    public static final String SYSTEM_DATABASE_ENCODING = "encoding";
    public static final String SYSTEM_DATABASE_DATDBA = "datdba";
    public static final String SYSTEM_DATABASE_DATNAME = "datname";
    public static final String SYSTEM_DATABASE_DATACL = "datacl";
    public static final String SYSTEM_DATABASE_DATLASTSYSOID = "datlastsysoid";
    public static final String SYSTEM_DATABASE_DATCONFIG = "datconfig";
    // sys.description
    public static final String SYSTEM_DESCRIPTION_OBJOID = "objoid";
    public static final String SYSTEM_DESCRIPTION_DESCRIPTION = "description";
    public static final String SYSTEM_DESCRIPTION_OBJSUBID = "objsubid";
    // sys.depend
    public static final String SYSTEM_DEPEND_OBJID = "OBJID";
    public static final String SYSTEM_DEPEND_REFOBJID = "REFOBJID";
    // sys.role
    public static final String SYSTEM_ROLE_ROLESYSID = "rolesysid";
    public static final String SYSTEM_ROLE_USERLIST = "userlist";
    public static final String SYSTEM_ROLE_ROLENAME = "rolename";
    // sys.index
    public static final String SYSTEM_INDEX_INDEXRELID = "indexrelid";
    public static final String SYSTEM_INDEX_INDISCLUSTERED = "indisclustered";
    public static final String SYSTEM_INDEX_INDISUNIQUE = "indisunique";
    public static final String SYSTEM_INDEX_INDISPRIMARY = "indisprimary";
    public static final String SYSTEM_INDEX_INDKEY = "indkey";
    public static final String SYSTEM_INDEX_INDRELID = "indrelid";    
    // sys.fulltext index
    public static final String SYSTEM_FULLTEXT_INDEX_VIEW = "V_SYS_FTS_MAIN_INFO";
    /**
     * Neither full-text view name, this one nor SYSTEM_FULLTEXT_INDEX_ATTACH_COL_VIEW, carries the
     * INFO_SCHEM. prefix that the catalog names at the top have. Any schema qualification must
     * come from the text it is placed into.
     */
    public static final String SYSTEM_FULLTEXT_INDEX_NAME = "INDEXNAME";
    public static final String SYSTEM_FULLTEXT_INDEX_REL_TABLE_ID = "RELID";
    public static final String SYSTEM_FULLTEXT_INDEX_REL_TABLE_NAME = "RELNAME";
    /**
     * SYSTEM_FULLTEXT_INDEX_MAIN_COL and SYSTEM_FULLTEXT_INDEX_ATTACH_COL both hold ATTNAME, but
     * each belongs to a different view: the main-info view and the multi-column view.
     */
    public static final String SYSTEM_FULLTEXT_INDEX_MAIN_COL = "ATTNAME";
    public static final String SYSTEM_FULLTEXT_INDEX_ANALYZER_NAME = "SEGMENTATION";
    public static final String SYSTEM_FULLTEXT_INDEX_STOPWORDS = "STOPWORDS";
    public static final String SYSTEM_FULLTEXT_INDEX_SYNCHRO = "SYNCHRO";

    public static final String SYSTEM_FULLTEXT_INDEX_ATTACH_COL_VIEW = "V_SYS_FTS_MULTICOLUMN_INFO";
    public static final String SYSTEM_FULLTEXT_INDEX_ATTACH_COL = "ATTNAME";
    
    // sys.language
    public static final String SYSTEM_LANGUAGE_OID = "OID";
    public static final String SYSTEM_LANGUAGE_LANNAME = "lanname";
    // sys.namespace
    public static final String SYSTEM_NAMESPACE_NSPNAME = "nspname";
    public static final String SYSTEM_NAMESPACE_OID = "OID";
    public static final String SYSTEM_NAMESPACE_NSPOWNER	= "nspowner";
    public static final String SYSTEM_NAMESPACE_NSPACL = "nspacl";
    public static final String SYSTEM_NAMESPACE_NSPDBID = "nspdbid";
    // sys default tablespace for database
    public static final String SYSTEM_DEFAULT_TABLESPACE = "DEFAULTTABLESPACE";
    // proc
    public static final String SYSTEM_PROC_PRONAME = "proname";
    public static final String SYSTEM_PROC_OID = "OID";
    public static final String SYSTEM_PROC_PRONAMESPACE = "pronamespace";
    public static final String SYSTEM_PROC_PROOWNER = "proowner";
    public static final String SYSTEM_PROC_PROISSTRICT = "proisstrict";
    /**
     * PROISFUNC is upper case, while the rest of the proc group is lower case apart from OID. The
     * exact spelling is part of the value.
     */
    public static final String SYSTEM_PROC_PROISFUNC = "PROISFUNC";
    public static final String SYSTEM_PROC_PRORETSET = "proretset";
    public static final String SYSTEM_PROC_PROVOLATILE = "provolatile";
    public static final String SYSTEM_PROC_PRONARGS = "pronargs";
    public static final String SYSTEM_PROC_PRORETTYPE = "prorettype";
    public static final String SYSTEM_PROC_PROARGTYPES = "proargtypes";
    public static final String SYSTEM_PROC_PROSRC = "prosrc";
    public static final String SYSTEM_PROC_PROACL = "proacl";
    public static final String SYSTEM_PROC_PROLANG = "prolang";
    // pipeline function
    public static final String SYSTEM_PROC_PIPELINED = "PIPELINED";
    // procparams
    public static final String SYSTEM_PROCPARAMS_TYPMOD = "typmod";
    /**
     * These three column names belong with SYSTEM_PROC_PARAMS, declared in the catalog block at
     * the top.
     */
    public static final String SYSTEM_PROCPARAMS_PARAMNUM = "paramnum";
    public static final String SYSTEM_PROCPARAMS_PROCOID = "procoid";
    // tablespace
    public static final String SYSTEM_TABLESPACE_TSNAME = "TSNAME";
    // trigger
    public static final String SYSTEM_TRIGGER_TGRELID = "tgrelid";
    public static final String SYSTEM_TRIGGER_TGNAME = "tgname";
    public static final String SYSTEM_TRIGGER_TGENABLED = "tgenabled";
    public static final String SYSTEM_TRIGGER_TGFOID = "tgfoid";
    public static final String SYSTEM_TRIGGER_TGTYPE = "tgtype";		    //操作行为；
    public static final String SYSTEM_TRIGGER_OID = "OID";
    public static final String  SYSTEM_TRIGGER_TGISCONSTRAINT = "tgisconstraint";   //是否是约束触发器；
    // type
    public static final String SYSTEM_TYPE_TYPNAME = "typname";
    public static final String SYSTEM_TYPE_TYPELEM = "typelem";
    public static final String SYSTEM_TYPE_OID = "OID";
    public static final String SYSTEM_TYPE_TYPLEN = "typlen";
    // rewrite
    public static final String SYSTEM_REWRITE_EVCLASS = "EV_CLASS";
    /**
     * EV_CLASS and OID are the only rewrite columns named here. They pair with SYSTEM_REWRITE from
     * the top block.
     */
    public static final String SYSTEM_REWRITE_OID = "OID";
    
    // recyclebin
    public static final String SYSTEM_RECYCLEBIN_RELID = "RELID";
    /**
     * System views
     * v_sys_indexes
     */
    public final static String SYSTEM_INDEXES = "INFO_SCHEM.V_SYS_indexes";
    /**
     * Several view names here are partly lower case (V_SYS_indexes, V_SYS_stat_database,
     * V_SYS_table, V_SYS_user, V_SYS_views), while V_SYS_COLUMNS and the privilege views are upper
     * case. The strings are kept exactly as written.
     */
    public final static String SYSTEM_STAT_DATABASE = "INFO_SCHEM.V_SYS_stat_database";
    /**
     * SYSTEM_TABLES (V_SYS_table) and SYS_TABLES (V_SYS_TABLES, further down) are separate
     * constants naming different views. The schemaname, tablename and tableowner group below is
     * headed for the former.
     */
    public final static String SYSTEM_TABLES = "INFO_SCHEM.V_SYS_table";
    public final static String SYSTEM_USER = "INFO_SCHEM.V_SYS_user";
    public final static String SYSTEM_VIEWS = "INFO_SCHEM.V_SYS_views";
    public final static String SYSTEM_COLUMNS = "INFO_SCHEM.V_SYS_COLUMNS";
    /**
     * The privilege views in this run each have a quoted column group below, headed by the
     * constant's own name, for example SYSTEM_TABLE_PRIVILEGES.
     */
    public final static String SYSTEM_TABLE_PRIVILEGES = "INFO_SCHEM.V_SYS_TABLE_PRIVILEGES";
    public final static String SYSTEM_VIEW_PRIVILEGES = "INFO_SCHEM.V_SYS_VIEW_PRIVILEGES";
    public final static String SYSTEM_COLUMN_PRIVILEGES = "INFO_SCHEM.V_SYS_COLUMN_PRIVILEGES";
    public final static String SYSTEM_SCHEMA_PRIVILEGES = "INFO_SCHEM.V_SYS_SCHEMA_PRIVILEGES";
    public final static String SYSTEM_SEQUENCE_PRIVILEGES = "INFO_SCHEM.V_SYS_SEQUENCE_PRIVILEGES";
    public final static String SYSTEM_PROC_PRIVILEGES = "INFO_SCHEM.V_SYS_PROC_PRIVILEGES";
    public final static String SYSTEM_FUNCTION_PRIVILEGES = "INFO_SCHEM.V_SYS_FUNCTION_PRIVILEGES";
    // view for partition table
    public final static String SYS_PART_TABLES = "INFO_SCHEM.V_SYS_PART_TABLES";
    /**
     * Partition views use the SYS_ constant prefix instead of SYSTEM_, but still carry the
     * INFO_SCHEM. qualifier in their values.
     */
    public final static String SYS_TAB_PARTITIONS = "INFO_SCHEM.V_SYS_TAB_PARTITIONS";
    public final static String SYS_PART_INDEXS = "INFO_SCHEM.V_SYS_PART_INDEXES";
    public final static String SYS_IND_PARTITIONS = "INFO_SCHEM.V_SYS_IND_PARTITIONS";
    // view for storage
    public final static String SYS_EXTERNAL_TABLE = "INFO_SCHEM.V_SYS_EXTERNAL_TABLE";
    /**
     * Storage views follow the same SYS_ prefix and INFO_SCHEM. qualification as the partition
     * views above.
     */
    public final static String SYS_DATAFILE_INFO = "INFO_SCHEM.V_SYS_DATAFILE_INFO";
    public final static String SYS_LOGGROUP_INFO = "INFO_SCHEM.V_SYS_LOGGROUP_INFO";
    public final static String SYS_LOGFILE_INFO = "INFO_SCHEM.V_SYS_LOGFILE_INFO";
    public final static String SYS_DATABASE_INFO = "INFO_SCHEM.V_SYS_DATABASE_INFO";
    public final static String SYS_ARCHIVELOG_INFO = "INFO_SCHEM.V_SYS_ARCHIVELOG_INFO";
    public final static String SYS_PART_KEY_COLUMNS = "INFO_SCHEM.V_SYS_PART_KEY_COLUMNS";
    
    public final static String SYS_TABLES = "INFO_SCHEM.V_SYS_TABLES";
    public final static String SYS_PRIMARY_KEYS = "INFO_SCHEM.V_SYS_PRIMARY_KEYS";
    public final static String SYS_FOREIGN_KEYS = "INFO_SCHEM.V_SYS_FOREIGN_KEYS";
    // info for view indexes
    public static final String SYSTEM_INDEXES_SCHEMANAME = "schemaname";
    /**
     * schemaname appears as a value in the indexes, tables and views groups. Each group declares
     * it separately, so a change to one does not reach the others.
     */
    public static final String SYSTEM_INDEXES_TABLENAME = "tablename";
    public static final String SYSTEM_INDEXES_INDEXNAME = "indexname";
    public static final String SYSTEM_INDEXES_INDEXDEF = "indexdef";
    // info for view stat_database
    public static final String SYSTEM_STAT_DATABASE_DATALLOWCONN = "datallowconn";
    /**
     * The stat_database group reuses the names datallowconn and datname that also appear in the
     * sys.database group, again as separate constants.
     */
    public static final String SYSTEM_STAT_DATABASE_DATARCHIVE= "datarchive";
    public static final String SYSTEM_STAT_DATABASE_DATMAINTEN= "datmainten";
    public static final String SYSTEM_STAT_DATABASE_DATNAME = "datname";
    // info for table
    public static final String SYSTEM_TABLES_SCHEMANAME = "schemaname";
    public static final String SYSTEM_TABLES_TABLENAME = "tablename";
    public static final String SYSTEM_TABLES_TABLEOWNER= "tableowner";
    
    // info for user
    public static final String SYSTEM_USER_USESYSID = "usesysid";
    /**
     * The user view columns are all lower case and are used with SYSTEM_USER (V_SYS_user).
     */
    public static final String SYSTEM_USER_VALUNTIL= "valuntil";
    public static final String SYSTEM_USER_USESUPER = "usesuper";
    public static final String SYSTEM_USER_USECREATEDB = "usecreatedb";
    public static final String SYSTEM_USER_USECATUPD= "usecatupd";
    public static final String SYSTEM_USER_USENAME= "usename";
    public static final String SYSTEM_USER_LOGINCOUNT = "logincount";
    
    // info for view
    public static final String SYSTEM_VIEWS_SCHEMANAME = "schemaname";
    public static final String SYSTEM_VIEWS_VIEWNAME = "viewname";
    public static final String SYSTEM_VIEWS_VIEWOWNER = "viewowner";
    public static final String SYSTEM_VIEWS_DEFINITION = "definition";

    /**
     * SYSTEM_TABLE_PRIVILEGES
     */
    public static final String SYSTEM_TABLE_P_TABLECAT ="\"TABLE_CAT\"";
    /**
     * Each privilege column constant includes its own double quotes, so it enters SQL as a
     * delimited identifier and is matched exactly as spelled, case included. Wrapping it in quotes
     * again would double them.
     */
    public static final String SYSTEM_TABLE_P_SCHEMA ="\"TABLE_SCHEM\"";
    public static final String SYSTEM_TABLE_P_TABLENAME ="\"TABLE_NAME\"";
    public static final String SYSTEM_TABLE_P_GRANTOR ="\"GRANTOR\"";
    public static final String SYSTEM_TABLE_P_GRANTEE ="\"GRANTEE\"";
    public static final String SYSTEM_TABLE_P_GRANTEE_TYPE ="\"GRANTEE_TYPE\"";
    public static final String SYSTEM_TABLE_P_PRIVILEGE ="\"PRIVILEGE\"";
    public static final String SYSTEM_TABLE_P_IS_GRANTABLE ="\"IS_GRANTABLE\"";
    /**
     * SYSTEM_VIEW_PRIVILEGES
     */
    public static final String SYSTEM_VIEW_P_VIEWCAT ="\"VIEW_CAT\"";
    /**
     * This view-privilege group reuses TABLE_SCHEM for its schema column, while the catalog column
     * is VIEW_CAT and the name column is VIEWNAME with no underscore.
     */
    public static final String SYSTEM_VIEW_P_SCHEMA ="\"TABLE_SCHEM\"";
    public static final String SYSTEM_VIEW_P_VIEWNAME ="\"VIEWNAME\"";
    public static final String SYSTEM_VIEW_P_GRANTOR ="\"GRANTOR\"";
    public static final String SYSTEM_VIEW_P_GRANTEE ="\"GRANTEE\"";
    public static final String SYSTEM_VIEW_P_GRANTEE_TYPE ="\"GRANTEE_TYPE\"";
    public static final String SYSTEM_VIEW_P_PRIVILEGE ="\"PRIVILEGE\"";
    public static final String SYSTEM_VIEW_P_IS_GRANTABLE ="\"IS_GRANTABLE\"";
    /**
     * SYSTEM_COLUMN_PRIVILEGES
     */
    public static final String SYSTEM_COLUMN_P_TABLECAT ="\"TABLE_CAT\"";
    /**
     * The column-privilege group is the table-privilege group plus COLUMN_NAME, in the same quoted
     * form.
     */
    public static final String SYSTEM_COLUMN_P_SCHEMA ="\"TABLE_SCHEM\"";
    public static final String SYSTEM_COLUMN_P_TABLENAME ="\"TABLE_NAME\"";
    public static final String SYSTEM_COLUMN_P_COLUMNNAME ="\"COLUMN_NAME\"";
    public static final String SYSTEM_COLUMN_P_GRANTOR ="\"GRANTOR\"";
    public static final String SYSTEM_COLUMN_P_GRANTEE ="\"GRANTEE\"";
    public static final String SYSTEM_COLUMN_P_GRANTEE_TYPE ="\"GRANTEE_TYPE\"";
    public static final String SYSTEM_COLUMN_P_PRIVILEGE ="\"PRIVILEGE\"";
    public static final String SYSTEM_COLUMN_P_IS_GRANTABLE ="\"IS_GRANTABLE\"";
    /**
     * SYSTEM_SCHEMA_PRIVILEGES
     */
    public static final String SYSTEM_SCHEMA_P_SCHEMANAME ="\"SCHEM_NAME\"";
    /**
     * The schema-privilege group has no catalog column and identifies the schema by SCHEM_NAME
     * alone.
     */
    public static final String SYSTEM_SCHEMA_P_GRANTOR ="\"GRANTOR\"";
    public static final String SYSTEM_SCHEMA_P_GRANTEE ="\"GRANTEE\"";
    public static final String SYSTEM_SCHEMA_P_GRANTEE_TYPE ="\"GRANTEE_TYPE\"";
    public static final String SYSTEM_SCHEMA_P_PRIVILEGE ="\"PRIVILEGE\"";
    public static final String SYSTEM_SCHEMA_P_IS_GRANTABLE ="\"IS_GRANTABLE\"";
    /**
     * SYSTEM_SEQUENCE_PRIVILEGES
     */
    public static final String SYSTEM_SEQUENCE_P_SEQCAT = "\"SEQ_CAT\"";
    /**
     * The sequence-privilege group uses SEQ_ prefixes for catalog, schema and name, and shares the
     * grantor-to-grantable tail of the other privilege groups.
     */
    public static final String SYSTEM_SEQUENCE_P_SCHEMA = "\"SEQ_SCHEM\"";
    public static final String SYSTEM_SEQUENCE_P_SEQNAME = "\"SEQ_NAME\"";
    public static final String SYSTEM_SEQUENCE_P_GRANTOR = "\"GRANTOR\"";
    public static final String SYSTEM_SEQUENCE_P_GRANTEE = "\"GRANTEE\"";
    public static final String SYSTEM_SEQUENCE_P_GRANTEE_TYPE ="\"GRANTEE_TYPE\"";
    public static final String SYSTEM_SEQUENCE_P_PRIVILEGE = "\"PRIVILEGE\"";
    public static final String SYSTEM_SEQUENCE_P_IS_GRANTABLE ="\"IS_GRANTABLE\"";
    /**
     * SYSTEM_PROC_PRIVILEGES
     */
    public static final String SYSTEM_PROC_P_VIEWCAT ="\"PROC_CAT\"";
    public static final String SYSTEM_PROC_P_SCHEMA ="\"PROC_SCHEM\"";
    public static final String SYSTEM_PROC_P_PROCNAME ="\"PROC_NAME\"";
    public static final String SYSTEM_PROC_P_GRANTOR ="\"GRANTOR\"";
    public static final String SYSTEM_PROC_P_GRANTEE ="\"GRANTEE\"";
    public static final String SYSTEM_PROC_P_GRANTEE_TYPE ="\"GRANTEE_TYPE\"";
    public static final String SYSTEM_PROC_P_PRIVILEGE ="\"PRIVILEGE\"";
    public static final String SYSTEM_PROC_P_IS_GRANTABLE ="\"IS_GRANTABLE\"";
    /**
     * SYSTEM_FUNCTION_PRIVILEGES
     */
    public static final String SYSTEM_FUNC_P_VIEWCAT ="\"FUNC_CAT\"";
    /**
     * The function-privilege group mirrors the procedure-privilege group above, with FUNC_ in
     * place of PROC_ in the first three values.
     */
    public static final String SYSTEM_FUNC_P_SCHEMA ="\"FUNC_SCHEM\"";
    public static final String SYSTEM_FUNC_P_FUNCNAME ="\"FUNC_NAME\"";
    public static final String SYSTEM_FUNC_P_GRANTOR ="\"GRANTOR\"";
    public static final String SYSTEM_FUNC_P_GRANTEE ="\"GRANTEE\"";
    public static final String SYSTEM_FUNC_P_GRANTEE_TYPE ="\"GRANTEE_TYPE\"";
    public static final String SYSTEM_FUNC_P_PRIVILEGE ="\"PRIVILEGE\"";
    public static final String SYSTEM_FUNC_P_IS_GRANTABLE ="\"IS_GRANTABLE\"";
    /**
     * VIEW ['V_SEGMENT_INFO']
     */
    public static final String SYSTEM_SEGMENTINFO_RELID = "RELID";
    /**
     * These are the column names of V_SEGMENT_INFO, which SYSTEM_SEGMENTINFO names.
     */
    public static final String SYSTEM_SEGMENTINFO_PCTFREE = "PCTFREE";
    public static final String SYSTEM_SEGMENTINFO_PCTUSED = "PCTUSED";
    public static final String SYSTEM_SEGMENTINFO_LOGGINGMODE = "LOGGINGMODE";
    public static final String SYSTEM_SEGMENTINFO_INITSIZE = "INITSIZE";
    public static final String SYSTEM_SEGMENTINFO_SIZE = "SIZE";
    /**
     * MAXSIZE and NEXT are the only quoted names in this group. They are delimited identifiers
     * matched exactly as written, while the other names here are plain.
     */
    public static final String SYSTEM_SEGMENTINFO_MAXSIZE = "\"MAXSIZE\"";
    public static final String SYSTEM_SEGMENTINFO_NEXT = "\"NEXT\"";
    public static final String SYSTEM_SEGMENTINFO_AVAILPAGES = "AVAILPAGES";
    /**
     * functions
     */
    public static final String SYSTEM_FUNC_ARRAYOUT = "ARRAY_OUT";
    /**
     * Some function constants end in () and are complete calls that can stand in an expression as
     * they are: CURRENT_DATABASE_ID, CURRENT_USER_ID, GET_OSRHOME, GET_PHY_DBHOME and
     * IS_SUPERUSER. The rest are bare names, and the SQL that uses them must supply the
     * parentheses and arguments.
     */
    public static final String SYSTEM_FUNC_ENCODING_TO_CHAR = "sys_encoding_to_char";
    public static final String SYSTEM_FUNC_GET_USERBYID = "sys_get_userbyid";
    public static final String SYSTEM_FUNC_VERSION = "version";
    public static final String SYSTEM_FUNC_OIDVECTOROUT = "oidvectorout";
    public static final String SYSTEM_FUNC_INT2VECTOROUT = "int2vectorout";
    public static final String SYSTEM_FUNC_PGSTAT_FETCH_LOG = "get_pgstat_fetch_log";
    public static final String SYSTEM_FUNC_TEXTCAT ="textcat";
    public static final String SYSTEM_FUNC_CURRENT_DATABASE_ID = "current_database_id()";
    public static final String SYSTEM_FUNC_CURRENT_USER_ID = "current_user_id()";
    /**
     * This run of upper-case SYS_GET_ names are bare function names with no argument list.
     */
    public static final String SYSTEM_FUNC_GET_TABLEDEF="SYS_GET_TABLEDEF";
    public static final String SYSTEM_FUNC_GET_VIEWDEF="SYS_GET_VIEWDEF";
    public static final String SYSTEM_FUNC_GET_INDEXDEF="SYS_GET_INDEXDEF";
    public static final String SYSTEM_FUNC_GET_CONSTRAINTDEF="SYS_GET_CONSTRAINTDEF";
    public static final String SYSTEM_FUNC_GET_RULEDEF="SYS_GET_RULEDEF";
    public static final String SYSTEM_FUNC_GET_VIEW_RELATED_CLASS = "SYS_GET_VIEW_RELATED_CLASS";
    public static final String SYSTEM_FUNC_GET_REL_GRANTSTMT="SYS_GET_REL_GRANTSTMT";
    public static final String SYSTEM_FUNC_GET_ATT_GRANTSTMT="SYS_GET_ATT_GRANTSTMT";

    /**
     * This constant and SYSTEM_FUNC_GET_PHY_DBHOME below already include their empty argument
     * lists.
     */
    public static final String SYSTEM_FUNC_GET_OSRHOME = "SYS_GET_OSRHOME()";
    public static final String SYSTEM_FUNC_GET_PHY_DBHOME = "SYS_GET_PHY_DBNAME()";  //获取物理数据库名称
    public static final String SYSTEM_FUNC_USER_ROLELIST = "SYS_GET_USER_ROLELIST";
    public static final String SYSTEM_FUNC_TABLESPACE_NAME = "SYS_GET_TABLESPACE_NAME";
    public static final String SYSTEM_FUNC_IS_SUPERUSER = "SYS_IS_CURRENTUSER_DBA()";
    /**
     * COMPRESS and PACKET carry the SYSTEM_SEGMENTINFO_ prefix. They are segment-info column names
     * declared next to the functions, not function names.
     */
    public static final String SYSTEM_SEGMENTINFO_COMPRESS = "COMPRESS";
    public static final String SYSTEM_SEGMENTINFO_PACKET = "PACKET";
        

    /**
     * The capabilities/characteristics of the database
     */
    public static final int DATABASE_CAPRATE = 1;

    /**
     * System schemas name. Indicates the schemas that be protected.
     */
    public static final String SYSTEMSCHEMAS_INFO_SCHEM = "INFO_SCHEM";
    /**
     * system schemas of 'GLOBAL TEMPORARY'
     */
    public static final String SYSTEMSCHEMAS_GLOBAL_TEMP="SYS_GLOBAL_TEMP";
    /**
     * isSystem tests this prefix with startsWith. SYSTEMSCHEMAS_GLOBAL_TEMP (SYS_GLOBAL_TEMP) does
     * not begin with SYS_TMP_, so isSystem returns false for it.
     */
    public static final String SYSTEMSCHEMAS_TMP_HEADER="SYS_TMP_";
    /**
     * REPLICATION is not tested by isSystem, and none of the CLAUSE_ filters below name it.
     */
    public static final String SYSTEMSCHEMAS_REPLICATION = "REPLICATION";
    /**
     * The system database names
     */
    public static final String SYSTEMDATABASE_SYSTEM = "SYSTEM";

    /**
     * Max number length
     */
    public static final int MAX_NUMERIC_LENGTH = 65535;
    public static final int MAX_NUMERIC_PRECISE = 65532;

    /**
     * The numeric head length
     */
    public static final int TYPEHEADLENGTH = 4;

    /**
     * Max length of name
     */
    public static final int MAXNAMELENGTH = 127;

    /**
     * The default sequence values
     */
    public static final long SEQUENCE_DEFAULT_LAST_VALUE =1;
    /**
     * With these defaults a sequence starts at 1, never goes below 1, steps by 1 and caches one
     * value. It runs 1, 2, 3 and so on up to SEQUENCE_DEFAULT_MAXIMUM_VALUE.
     */
    public static final long SEQUENCE_DEFAULT_MINIMUM_VALUE =1;
    /**
     * Long.MAX_VALUE is 9223372036854775807, the largest Java long. Java code that adds an
     * increment to this bound wraps to a negative number instead of failing.
     */
    public static final long SEQUENCE_DEFAULT_MAXIMUM_VALUE =Long.MAX_VALUE;
    public static final long SEQUENCE_DEFAULT_INCREMENT =1;
    /**
     * The cache default is an int, while the other sequence defaults are long.
     */
    public static final int SEQUENCE_DEFAULT_CACHE = 1;


    /**
     * The sequences items
     */
    public static final String SEQUENCE_SEQUENCE_NAME = "sequence_name";
    /**
     * These are sequence item keys. Note the spellings: lastvalue has no underscore, sequence_name
     * has one, and the increment key is just increment.
     */
    public static final String SEQUENCE_LAST_VALUE="lastvalue";
    public static final String SEQUENCE_INCREMENT_BY = "increment";
    public static final String SEQUENCE_MAX_VALUE="maxvalue";
    public static final String SEQUENCE_MIN_VALUE="minvalue";
    public static final String SEQUENCE_CACHE_VALUE="cache";
    public static final String SEQUENCE_IS_CYCLED ="cycle";
    /**
     * The procedure, function, trigger language
     */
    public static final String PROCEDURE_LANGUAGE = "ploscar";
    /**
     * The two language names are lower-case literals, kept next to the sys.language lanname column
     * they can be compared with.
     */
    public static final String INTERNAL_LANGUAGE = "internal";
    /**
    * Node definitions of the explorer tree.
    */
   public static final int NODE_CONSOLEROOT = 0;
   /**
    * Most explorer nodes come in INFO/DATA pairs whose codes differ by 10: database 20/30, role
    * 21/31, user 22/32, schema 40/50, table 60/70, view 61/71, function 62/72, sequence 63/73,
    * procedure 64/74, external table 65/75 and mview 161/171.
    */
   public static final int NODE_HOSTINFO = 10;
   public static final int NODE_DATABASEINFO = 20;
   public static final int NODE_DATABASEDATA = 30;
   public static final int NODE_ROLEINFO = 21;
   public static final int NODE_ROLEDATA = 31;
   public static final int NODE_USERINFO = 22;
   public static final int NODE_USERDATA = 32;

   public static final int NODE_SCHEMAINFO = 40;
   public static final int NODE_SCHEMADATA = 50;
   public static final int NODE_TABLEINFO = 60;
   public static final int NODE_TABLEDATA = 70;
   public static final int NODE_EXTERNALTABLEINFO = 65;
   public static final int NODE_EXTERNALTABLEDATA = 75;
   public static final int NODE_VIEWINFO = 61;
   public static final int NODE_VIEWDATA = 71;
   /**
    * PARTINFO (882) has no DATA code here. The full-index codes follow a different pattern,
    * turning the leading 8s into 9s: 881/991 and 8881/9991.
    */
   public static final int NODE_PARTINFO = 882;
   public static final int NODE_MVIEWINFO = 161;
   public static final int NODE_MVIEWDATA = 171;
   public static final int NODE_FUNCTIONINFO = 62;
   public static final int NODE_FUNCTIONDATA = 72;
   public static final int NODE_SEQUENCEINFO = 63;
   public static final int NODE_SEQUENCEDATA = 73;
   public static final int NODE_PROCEDUREINFO = 64;
   public static final int NODE_PROCEDUREDATA = 74;
   /**
    * The column, index, check, foreign-key and trigger pairs keep the 10 gap: 80/90, 81/91, 82/92,
    * 83/93 and 84/94.
    */
   public static final int NODE_COLUMNINFO = 80;
   public static final int NODE_COLUMNDATA = 90;
   public static final int NODE_INDEXINFO = 81;
   public static final int NODE_FULLINDEXINFO = 881;
   public static final int NODE_SCHEMAFULLINDEXINFO = 8881;
   public static final int NODE_INDEXDATA = 91;
   public static final int NODE_FULLINDEXDATA = 991;
   public static final int NODE_SCHEMAFULLINDEXDATA = 9991;
   public static final int NODE_CHECKINFO = 82;
   public static final int NODE_CHECKDATA = 92;
   public static final int NODE_FOREIGNKEYINFO = 83;
   public static final int NODE_FOREIGNKEYDATA = 93;
   public static final int NODE_TRIGGERINFO = 84;
   public static final int NODE_TRIGGERDATA = 94;
   /**
    * In the storage codes each INFO is odd and its DATA is the next even number: control file
    * 101/102, data file 103/104, log file 105/106, archive file 107/108 and tablespace 109/110.
    * FILE_NAME_INFO sits apart at 137.
    */
   public static final int NODE_STRG_DB = 100;
   public static final int NODE_STRG_CTRLFILE_INFO = 101;
   public static final int NODE_FILE_NAME_INFO = 137;
   public static final int NODE_STRG_CTRLFILE_DATA = 102;
   public static final int NODE_STRG_DATAFILE_INFO = 103;
   public static final int NODE_STRG_DATAFILE_DATA = 104;
   public static final int NODE_STRG_LOGFILE_INFO = 105;
   public static final int NODE_STRG_LOGFILE_DATA = 106;
   public static final int NODE_STRG_ARCFILE_INFO = 107;
   public static final int NODE_STRG_ARCFILE_DATA = 108;
   public static final int NODE_STRG_TABLESPACE_INFO = 109;
   public static final int NODE_STRG_TABLESPACE_DATA = 110;
   public static final int NODE_STRG_DBLink_INFO = 111;
   public static final int NODE_SECURITY = 111;
   public static final int NODE_PWDHISTORY= 112;
   /**
    * ACCESSRULE (501), DBLINK (502) and OBJECTFLASH (222) stand outside the nearby 100-range run.
    * A new node needs a value not yet used anywhere in this list.
    */
   public static final int NODE_ACCESSRULE = 501;
   public static final int NODE_DBLINK = 502;
   public static final int NODE_OBJECTFLASH =222;
   public static final int NODE_STORAGE =113;
   public static final int NODE_DISTRIBUTE = 114;
   public static final int NODE_REPLICATE = 115;
   /**
    * The four constraint kinds are check, primary, foreign and unique. Their INFO codes are 117 to
    * 120 and their DATA codes are 121 to 124 in the same order, so each DATA code is its INFO code
    * plus 4.
    */
   public static final int NODE_CONSTRAINTINFO = 116;
   public static final int NODE_CONSTRAINT_CHECKINFO= 117;
   public static final int NODE_CONSTRAINT_PRIMARYINFO = 118;
   public static final int NODE_CONSTRAINT_FOREIGNINFO= 119;
   public static final int NODE_CONSTRAINT_UNIQUEINFO= 120;
   public static final int NODE_CONSTRAINT_CHECKDATA= 121;
   public static final int NODE_CONSTRAINT_PRIMARYDATA = 122;
   public static final int NODE_CONSTRAINT_FOREIGNDATA= 123;
   public static final int NODE_CONSTRAINT_UNIQUEDATA= 124;
   public static final int NODE_CONSTRAINT_CHECKDATA_TEXT= 125;
   /**
    * From here through the trigger pair each INFO code is even and its DATA code is the next
    * number: 126/127, 128/129, 130/131, 132/133 and 134/135.
    */
   public static final int NODE_CONSTRAINT_COLUMNINFO= 126;
   public static final int NODE_CONSTRAINT_COLUMNDATA= 127;
   public static final int NODE_CONSTRAINT_TABLEINFO= 128;
   public static final int NODE_CONSTRAINT_TABLEDATA= 129;
   public static final int NODE_CONSTRAINT_TABLESPACEINFO= 130;
   public static final int NODE_CONSTRAINT_TABLESPACEDATA= 131;
   public static final int NODE_CONSTRAINT_INDEXINFO= 132;
   public static final int NODE_CONSTRAINT_INDEXDATA= 133;
   public static final int NODE_CONSTRAINT_TRIGGERINFO= 134;
   public static final int NODE_CONSTRAINT_TRIGGERDATA= 135;
   public static final int NODE_STORAGE_TEXT= 136;
   /**
    * The INFO/DATA order is not fixed. SYN_INFO 141 comes before SYN_DATA 142, but PACKAGE_DATA
    * 139 and TYPE_DATA 143 come before their INFO codes 140 and 144, so no code should assume INFO
    * is the smaller.
    */
   public static final int NODE_PARTITION_DATA = 138;
   public static final int NODE_PACKAGE_DATA = 139;
   public static final int NODE_PACKAGE_INFO = 140;
   public static final int NODE_SYN_INFO = 141;
   public static final int NODE_SYN_DATA = 142;
   public static final int NODE_TYPE_DATA = 143;
   public static final int NODE_TYPE_INFO = 144;

   /**
    * These are SQL WHERE fragments on the namespace-name column. The SYSTEMSCHEMA forms drop only
    * SYS_TMP_ schemas, and the NONSYSTEMSCHEMA forms also drop INFO_SCHEM. Each ends in a space so
    * text appended directly after stays separated.
    */
   public static String CLAUSE_SYSTEMSCHEMA = "nspname NOT LIKE 'SYS_TMP_%' ";
   /**
    * In SQL LIKE an underscore matches any one character, so 'SYS_TMP_%' also matches a name such
    * as SYSATMPB1. That is a wider set than the literal startsWith test in isSystem. The literal
    * 'INFO_SCHEM' here is separate from SYSTEMSCHEMAS_INFO_SCHEM.
    */
   public static String CLAUSE_NONSYSTEMSCHEMA = "nspname NOT LIKE 'SYS_TMP_%' AND nspname != 'INFO_SCHEM' ";
   /**
    * The N_ forms qualify the column as N.nspname for a query whose namespace source is aliased N.
    * Otherwise they match the unprefixed pair above them.
    */
   public static String CLAUSE_N_SYSTEMSCHEMA = "N.nspname NOT LIKE 'SYS_TMP_%' ";
   public static String CLAUSE_N_NONSYSTEMSCHEMA = "N.nspname NOT LIKE 'SYS_TMP_%' AND N.nspname != 'INFO_SCHEM' ";

   /**
    * SYSTEM_CHECK_TYPES below lists these in the order CHECK, FOREIGN, PRIMARY, UNIQUE, so an
    * index into it maps 0 to CHECK, 1 to FOREIGN, 2 to PRIMARY and 3 to UNIQUE.
    */
   public static final String SYSTEM_CHECK_CHECK ="CHECK";
   public static final String SYSTEM_CHECK_FOREIGNKEY ="FOREIGN";
   public static final String SYSTEM_CHECK_PRIMARYKEY ="PRIMARY";
   public static final String SYSTEM_CHECK_UNIQUE ="UNIQUE";
   /**
    * System check types
    */
   public static final String[] SYSTEM_CHECK_TYPES = {
           SYSTEM_CHECK_CHECK, SYSTEM_CHECK_FOREIGNKEY,
           SYSTEM_CHECK_PRIMARYKEY, SYSTEM_CHECK_UNIQUE
   };

    /**
     * System column types
     */
    public static final String[] SYSTEM_COLUMN_TYPES = { "BIGINT",
            "BINARY", "BIT", "BLOB", "BOOL", "CHAR", "CLOB", "DATE",
            "DECIMAL", "DOUBLE PRECISION", "FLOAT", "INT",
            "INTERVAL YEAR TO MONTH", "INTERVAL DAY TO SECOND ", "NUMERIC",
            "REAL", "SERIAL", "SMALLINT", "TEXT", "TIME", "TIMESTAMP",
            "TINYINT", "VARBINARY", "VARCHAR", "XMLTYPE" };

	/**
	 * Every entry here also appears in SYSTEM_COLUMN_TYPES. This list leaves out BINARY, BIT,
	 * BLOB, BOOL, SERIAL, XMLTYPE and both INTERVAL forms.
	 */
	public static final String[] SYSTEM_EXTERNAL_COLUMN_TYPES = { "BIGINT",
		     "CHAR", "CLOB", "DATE",
	         "DECIMAL", "DOUBLE PRECISION", "FLOAT", "INT",
	          "NUMERIC", "REAL", "SMALLINT", "TEXT", "TIME", "TIMESTAMP",
	         "TINYINT", "VARBINARY", "VARCHAR"};

    /**
     * System procedure parameter types
     */
    public static final String[] SYSTEM_PROC_PARM_TYPES = { "BIGINT",
            "BINARY", "BIT", "BOOL", "CHAR", "DATE", "DECIMAL", "DOUBLE PRECISION",
            "FLOAT", "INT", "INTERVAL YEAR TO MONTH", "INTERVAL DAY TO SECOND", "NUMERIC",
            "REAL", "SMALLINT", "TEXT", "TIME", "TIMESTAMP", "TINYINT",
            "VARBINARY", "VARCHAR"};

    /**
     * System procedure return types
     */
    public static final String[] SYSTEM_PROC_RET_TYPES = { "BIGINT",
            "BINARY", "BIT", "BLOB", "BOOL", "CHAR", "CLOB", "DATE", "DECIMAL",
            "DOUBLE PRECISION", "FLOAT", "INT", "INTERVAL", "NUMERIC", "OPAQUE",
            "REAL", "RECORD", "SMALLINT", "TEXT", "TIME", "TIMESTAMP", "TINYINT",
            "TRIGGER", "VARBINARY", "VARCHAR", "VOID" };

    //GRANTED PRIVILEGES
    public static final String SYSTEM_PRIV_SCHEMA = "SCHEMA";
    /**
     * SYN_TYPE below repeats six of these values (TABLE, VIEW, SEQUENCE, PACKAGE, SYNONYM,
     * MATERIALIZED VIEW) as separate literals, so changing one here leaves SYN_TYPE as it was.
     */
    public static final String SYSTEM_PRIV_TABLE = "TABLE";
    public static final String SYSTEM_PRIV_VIEW = "VIEW";
    public static final String SYSTEM_PRIV_PROCEDURE = "PROCEDURE";
    public static final String SYSTEM_PRIV_SEQUENCE = "SEQUENCE";
    public static final String SYSTEM_PRIV_COLUMN ="COLUMN";
    public static final String SYSTEM_PRIV_PACKAGE = "PACKAGE";
    public static final String SYSTEM_PRIV_SYNONYM = "SYNONYM";
    /**
     * This is the only privilege kind with a space in its value.
     */
    public static final String SYSTEM_PRIV_MVIEW = "MATERIALIZED VIEW";
    public static final String SYSTEM_PRIV_FUNCTION = "FUNCTION";

    /**
     * System synonym types
     */
    public static final String[] SYN_TYPE = { "TABLE", "VIEW", "SEQUENCE", "PACKAGE", "SYNONYM", "MATERIALIZED VIEW" };

    /**
     * INTERVAL TYPE
     */

    public static final String[] INTERVAL_ITEM= new String[] {
            "YEAR","MONTH","DAY","HOUR","MINUTE","SECOND", " "
    };
    /**
     * INTERVAL_TYPE runs parallel to INTERVAL_ITEM: the same index holds the same unit, for
     * example index 2 is DAY and its localized label, and both end with a single-space entry. The
     * labels are fetched through UniverLanguage.getString when DBAGlobal is first initialized. A
     * later language change does not refresh them, and an exception there makes the class fail to
     * initialize. Reading only literal constants does not trigger that initialization.
     */
    public static final String[] INTERVAL_TYPE = new String[] {
            UniverLanguage.getString("CREATETABLEDIALOG_INTERVAL_YEAR"),
            UniverLanguage.getString("CREATETABLEDIALOG_INTERVAL_MONTH"),
            UniverLanguage.getString("CREATETABLEDIALOG_INTERVAL_DAY"),
            UniverLanguage.getString("CREATETABLEDIALOG_INTERVAL_HOUR"),
            UniverLanguage.getString("CREATETABLEDIALOG_INTERVAL_MINUTE"),
            UniverLanguage.getString("CREATETABLEDIALOG_INTERVAL_SECOND"),
            " "
    };

    /**
     * Does the name be considered to be a system name ?
     *
     * @param schemaName to be checked
     * @return <code>true</code> if be considered, else <code>false</code>
     */
    public static boolean isSystem(String schemaName) {
        // A null name gives false rather than an exception. A non-null name gives true only if it
        // equals INFO_SCHEM exactly or begins with SYS_TMP_. Both tests are case-sensitive, so
        // "info_schem" gives false.
        if (schemaName == null)
            return false;
        else if (!schemaName.equals(SYSTEMSCHEMAS_INFO_SCHEM)
                && !schemaName.startsWith(SYSTEMSCHEMAS_TMP_HEADER))
            return false;

        // This is reached for INFO_SCHEM and for names such as SYS_TMP_42. SYS_GLOBAL_TEMP and
        // REPLICATION take the false branch above.
        return true;
    }

}

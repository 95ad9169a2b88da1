-- Stands in for the Oscar server's INFO_SCHEM catalog (views, tables and functions the DBA tool reads) on PostgreSQL 15.
SET client_min_messages = warning;
BEGIN;
DROP SCHEMA IF EXISTS info_schem CASCADE;
CREATE SCHEMA info_schem;

-- Schema names as Oscar spells them: info_schem is INFO_SCHEM, the server's own schemas are SYS_TMP_*.
CREATE FUNCTION info_schem.osc_nspname(n name) RETURNS name LANGUAGE sql IMMUTABLE AS $$
  SELECT CASE WHEN n = 'info_schem' THEN 'INFO_SCHEM'::name
              WHEN n IN ('pg_catalog', 'information_schema') OR n LIKE 'pg\_toast%' OR n LIKE 'pg\_temp%'
                   THEN ('SYS_TMP_' || upper(n))::name
              ELSE n END $$;

-- Relation and routine names: info_schem's own in upper case, the server's catalog tables as SYS_* (pg_class is SYS_CLASS).
CREATE FUNCTION info_schem.osc_objname(n name, nsp oid) RETURNS name LANGUAGE sql STABLE AS $$
  SELECT CASE WHEN nsp = 'info_schem'::regnamespace THEN upper(n)::name
              WHEN nsp = 'pg_catalog'::regnamespace AND n LIKE 'pg\_%' THEN ('SYS_' || upper(substr(n, 4)))::name
              ELSE n END $$;

CREATE DOMAIN info_schem."CHAR" AS "char";

-- ---------- functions ----------
CREATE FUNCTION info_schem.sys_get_userbyid(oid) RETURNS name LANGUAGE sql STABLE AS $$ SELECT pg_get_userbyid($1) $$;
CREATE FUNCTION info_schem.sys_get_indexdef(oid) RETURNS text LANGUAGE sql STABLE AS $$ SELECT pg_get_indexdef($1) $$;
CREATE FUNCTION info_schem.sys_get_indexkey_def(oid, int4) RETURNS text LANGUAGE sql STABLE AS $$ SELECT pg_get_indexdef($1, $2, true) $$;
CREATE FUNCTION info_schem.sys_get_viewdef(oid) RETURNS text LANGUAGE sql STABLE AS $$ SELECT pg_get_viewdef($1, true) $$;
CREATE FUNCTION info_schem.sys_get_constraintdef(oid) RETURNS text LANGUAGE sql STABLE AS $$ SELECT pg_get_constraintdef($1) $$;
CREATE FUNCTION info_schem.sys_get_ruledef(oid) RETURNS text LANGUAGE sql STABLE AS $$ SELECT pg_get_ruledef($1) $$;
CREATE FUNCTION info_schem.sys_get_tablespace_name(oid) RETURNS name LANGUAGE sql STABLE AS $$
  SELECT t.spcname FROM pg_tablespace t
  WHERE t.oid = COALESCE(NULLIF((SELECT c.reltablespace FROM pg_class c WHERE c.oid = $1), 0),
                         (SELECT d.dattablespace FROM pg_database d WHERE d.datname = current_database())) $$;
CREATE FUNCTION info_schem.sys_get_view_related_class(oid) RETURNS text LANGUAGE sql STABLE AS $$
  SELECT string_agg(DISTINCT d.refobjid::int4::text, ',')
  FROM pg_rewrite r JOIN pg_depend d ON d.classid = 'pg_rewrite'::regclass AND d.objid = r.oid
  WHERE r.ev_class = $1 AND d.refclassid = 'pg_class'::regclass AND d.refobjid <> $1 $$;
CREATE FUNCTION info_schem.sys_is_currentuser_dba() RETURNS bool LANGUAGE sql STABLE AS $$
  SELECT rolsuper FROM pg_roles WHERE rolname = current_user $$;
CREATE FUNCTION info_schem.sys_get_user_rolelist(oid) RETURNS text LANGUAGE sql STABLE AS $$
  SELECT string_agg(m.roleid::int4::text, ',' ORDER BY m.roleid) FROM pg_auth_members m WHERE m.member = $1 $$;
CREATE FUNCTION info_schem.sys_get_user_logincount(text) RETURNS int4 LANGUAGE sql STABLE AS $$ SELECT 0 $$;
CREATE FUNCTION info_schem.sys_get_security_mode() RETURNS int4 LANGUAGE sql IMMUTABLE AS $$ SELECT 0 $$;
CREATE FUNCTION info_schem.version() RETURNS text LANGUAGE sql STABLE AS $$ SELECT pg_catalog.version() $$;
-- the server's folder, readable by every login as on Oscar
CREATE FUNCTION info_schem.sys_get_osrhome() RETURNS text LANGUAGE sql STABLE SECURITY DEFINER SET search_path = pg_catalog AS $$
  SELECT current_setting('data_directory') $$;
CREATE FUNCTION info_schem.sys_get_phy_dbname() RETURNS text LANGUAGE sql STABLE AS $$ SELECT current_database()::text $$;
CREATE FUNCTION info_schem.get_dbctrlpath(text) RETURNS text LANGUAGE sql STABLE AS $$
  SELECT info_schem.sys_get_osrhome() || '/global/pg_control' $$;
CREATE FUNCTION info_schem.sys_get_seg_encrypt(oid) RETURNS text LANGUAGE sql IMMUTABLE AS $$ SELECT 'decrypt'::text $$;
CREATE FUNCTION info_schem.ftsgetdefine(oid) RETURNS text LANGUAGE sql IMMUTABLE AS $$ SELECT NULL::text $$;
CREATE FUNCTION info_schem.format_typemod_detail(oid, int4) RETURNS int4[] LANGUAGE sql IMMUTABLE AS $$
  SELECT CASE WHEN $2 < 4 THEN NULL
              WHEN $1 = 'numeric'::regtype THEN ARRAY[(($2 - 4) >> 16) & 65535, ($2 - 4) & 65535]
              ELSE ARRAY[$2 - 4] END $$;
CREATE FUNCTION info_schem.locate(text, text) RETURNS int4 LANGUAGE sql IMMUTABLE AS $$ SELECT strpos($2, $1) $$;
-- Oracle-style decode(x, search, result [, search, result]... [, default])
CREATE FUNCTION info_schem.decode(VARIADIC a text[]) RETURNS text LANGUAGE sql IMMUTABLE AS $$
  SELECT COALESCE((SELECT a[i + 1] FROM generate_series(2, array_length(a, 1) - 1, 2) i
                   WHERE a[i] IS NOT DISTINCT FROM a[1] ORDER BY i LIMIT 1),
                  CASE WHEN array_length(a, 1) % 2 = 0 THEN a[array_length(a, 1)] END) $$;
CREATE FUNCTION info_schem.decode(x anycompatible, s anycompatible, r text, d text) RETURNS text LANGUAGE sql IMMUTABLE AS $$
  SELECT CASE WHEN x IS NOT DISTINCT FROM s THEN r ELSE d END $$;
CREATE FUNCTION info_schem.sys_get_tabledef(oid, int4 DEFAULT 0) RETURNS text LANGUAGE sql STABLE AS $$
  SELECT format(E'CREATE TABLE %I.%I (\n%s\n)%s;', n.nspname, c.relname,
                (SELECT string_agg(format('  %I %s%s%s', a.attname, format_type(a.atttypid, a.atttypmod),
                                          ' DEFAULT ' || pg_get_expr(d.adbin, d.adrelid),
                                          CASE WHEN a.attnotnull THEN ' NOT NULL' ELSE '' END), E',\n' ORDER BY a.attnum)
                        || COALESCE((SELECT string_agg(format(E',\n  CONSTRAINT %I %s', k.conname, pg_get_constraintdef(k.oid)), '' ORDER BY k.contype DESC, k.conname)
                                     FROM pg_constraint k WHERE k.conrelid = c.oid), '')
                 FROM pg_attribute a LEFT JOIN pg_attrdef d ON d.adrelid = a.attrelid AND d.adnum = a.attnum
                 WHERE a.attrelid = c.oid AND a.attnum > 0 AND NOT a.attisdropped),
                COALESCE(E'\n' || pg_get_partkeydef(c.oid), ''))
  FROM pg_class c JOIN pg_namespace n ON n.oid = c.relnamespace WHERE c.oid = $1 $$;
CREATE FUNCTION info_schem.sys_set_user_auth_type(int4, int4) RETURNS void LANGUAGE sql AS $$ SELECT $$;

-- ---------- connecting, databases, storage ----------
-- the server parameters SHOW answers: PostgreSQL's own, and Oscar's at the values that describe this server
-- (no password expiry, no minimum password length, no login counting, no recycle bin)
CREATE VIEW info_schem.v_sys_parameter AS
  SELECT upper(name) AS name, current_setting(name) AS value FROM pg_settings
  UNION ALL VALUES ('PASSWD_VALID_DAYS', '0'), ('MIN_PASSWORD_LEN', '0'), ('CHECKLOGINCOUNT', 'OFF'), ('MAX_LOGIN_COUNT', '2147483647'),
    ('ENABLE_RECYCLEBIN', 'OFF');
CREATE VIEW info_schem.dual AS SELECT 'X'::varchar(1) AS dummy, current_date AS sysdate;
-- the password changes the driver passes on (PostgreSQL keeps no history): whose, by whom and when
CREATE TABLE info_schem.sys_pwdchange (usesysid oid, moduserid oid, modtime int4);
CREATE PROCEDURE info_schem.sys_add_pwdchange(u regrole) LANGUAGE sql SECURITY DEFINER SET search_path = pg_catalog AS $$
  INSERT INTO info_schem.sys_pwdchange SELECT u, r.oid, extract(epoch FROM now())::int4 FROM pg_roles r WHERE r.rolname = session_user $$;
CREATE VIEW info_schem.sys_pwdhistory AS
  SELECT r.rolname AS username, h.usesysid::int4 AS sysid, h.moduserid::int4 AS moduserid, h.modtime, NULL::text AS passwd
  FROM info_schem.sys_pwdchange h LEFT JOIN pg_roles r ON r.oid = h.usesysid;
CREATE VIEW info_schem.sys_database AS
  SELECT d.oid::int4 AS oid, d.datname, d.datdba::int4 AS datdba, d.encoding, d.datistemplate, d.datallowconn,
         NULL::text AS datpath, d.datacl, 0::int4 AS datlastsysoid,
         (SELECT s.setconfig FROM pg_db_role_setting s WHERE s.setdatabase = d.oid AND s.setrole = 0) AS datconfig
  FROM pg_database d;
CREATE VIEW info_schem.v_sys_database AS SELECT * FROM info_schem.sys_database WHERE datname = current_database();
CREATE VIEW info_schem.v_sys_database_info AS
  SELECT current_database()::text AS "DB NAME", current_database()::text AS "DBNAME",
         pg_postmaster_start_time()::timestamp AS "CREATION TIME", pg_postmaster_start_time()::timestamp AS "CREATIONTIME",
         CASE WHEN current_setting('archive_mode') = 'off' THEN 'NOARCHIVELOG' ELSE 'ARCHIVELOG' END AS "ARCHIVEMODE",
         ''::text AS "ARCHIVEPATH", current_database()::text AS dbname, pg_postmaster_start_time()::timestamp AS creationtime,
         ''::text AS archivepath;
CREATE VIEW info_schem.sys_tablespace AS
  SELECT t.oid::int4 AS tsid, t.spcname AS tsname, 'PERMANENT'::text AS tskind, t.spcowner::int4 AS tsowner FROM pg_tablespace t;
-- one data file per tablespace: its folder (an empty one a block long, as an Oscar data file is never 0 long),
-- created when the server started; free space as a plain number
CREATE VIEW info_schem.v_sys_datafile_info AS
  SELECT t.spcname::text AS name, t.oid::int4 AS tablespaceid,
         COALESCE(NULLIF(pg_tablespace_location(t.oid), ''),
                  info_schem.sys_get_osrhome() || CASE t.spcname WHEN 'pg_global' THEN '/global' ELSE '/base' END) AS path,
         'ONLINE'::text AS status, pg_postmaster_start_time()::timestamp AS "CREATION TIME",
         pg_postmaster_start_time()::timestamp AS "CREATIONTIME",
         CASE WHEN has_tablespace_privilege(t.oid, 'CREATE') OR pg_has_role('pg_read_all_stats', 'USAGE')
                   OR t.oid = (SELECT d.dattablespace FROM pg_database d WHERE d.datname = current_database())
              THEN greatest(pg_tablespace_size(t.oid), current_setting('block_size')::int8) END AS size,
         0::float8 AS totalfree, 0::float8 AS freesize,
         0::int8 AS "NEXT", 0::int8 AS "NEXTSIZE", 0::int8 AS nextsize, 0::int8 AS "MAXSIZE", 0::int8 AS maxsize
  FROM pg_tablespace t;
-- the write-ahead log as log group 1, its segment files the members (listed to those who may read the server's folder)
CREATE VIEW info_schem.v_sys_loggroup_info AS
  SELECT 1::int4 AS groupid, pg_postmaster_start_time()::timestamp AS creationtime,
         pg_size_bytes(current_setting('wal_segment_size')) AS size;
CREATE VIEW info_schem.v_sys_logmember_info AS
  SELECT 1::int4 AS groupid, row_number() OVER (ORDER BY w.name)::int4 AS memberid, w.modification::timestamp AS creationtime,
         info_schem.sys_get_osrhome() || '/pg_wal/' || w.name AS path, 'VALID'::text AS isvalid
  FROM pg_ls_waldir() w WHERE pg_has_role('pg_monitor', 'USAGE');
CREATE VIEW info_schem.v_sys_archivelog_info AS
  SELECT NULL::int4 AS groupid, NULL::text AS path, NULL::timestamp AS creationtime, NULL::int8 AS size WHERE false;
CREATE VIEW info_schem.v_sys_sessions AS
  SELECT a.pid, a.usename, a.datname FROM pg_stat_activity a WHERE a.backend_type = 'client backend';
CREATE VIEW info_schem.v_sys_userdiskinfo AS
  SELECT NULL::name AS usename, NULL::name AS tsname, NULL::int8 AS maxsize, NULL::int8 AS freesize WHERE false;

-- ---------- namespaces, relations, columns ----------
CREATE VIEW info_schem.v_sys_namespace AS
  SELECT n.oid::int4 AS oid, info_schem.osc_nspname(n.nspname) AS nspname, n.nspowner::int4 AS nspowner, n.nspacl,
         (SELECT d.oid::int4 FROM pg_database d WHERE d.datname = current_database()) AS nspdbid
  FROM pg_namespace n;
CREATE VIEW info_schem.sys_namespace AS SELECT * FROM info_schem.v_sys_namespace;

-- relkind as Oscar has it: partitioned tables are 'f' ('p' is Oscar's package); toast tables and composite types are left out
CREATE VIEW info_schem.v_sys_class AS
  SELECT c.oid::int4 AS oid, info_schem.osc_objname(c.relname, c.relnamespace) AS relname, c.relnamespace::int4 AS relnamespace,
         (CASE c.relkind WHEN 'p' THEN 'f' WHEN 'I' THEN 'i' ELSE c.relkind END)::"char" AS relkind,
         c.relowner::int4 AS relowner, c.relam::int4 AS relam, c.relfilenode::int4 AS relfilenode,
         c.reltablespace::int4 AS reltablespace, false AS relhasoids, c.relnatts::int4 AS relnatts, c.relchecks::int4 AS relchecks,
         EXISTS (SELECT 1 FROM pg_constraint k WHERE k.conrelid = c.oid AND k.contype = 'p') AS relhaspkey,
         c.relhasindex,
         (SELECT count(*)::int4 FROM pg_trigger t WHERE t.tgrelid = c.oid AND NOT t.tgisinternal) AS reltriggers,
         c.relacl
  FROM pg_class c
  WHERE c.relkind IN ('r', 'p', 'v', 'm', 'S', 'i', 'I', 'f');
CREATE VIEW info_schem.sys_class AS SELECT * FROM info_schem.v_sys_class;

-- a segment's size in bytes, read as a whole number; divided by a decimal (the table's size in KB) it gives a plain number,
-- where PostgreSQL's numeric would keep 20 decimals
CREATE DOMAIN info_schem.segment_size AS int8;
CREATE FUNCTION info_schem.segment_size_divide(info_schem.segment_size, numeric) RETURNS float8 LANGUAGE sql IMMUTABLE AS $$
  SELECT $1 / $2::float8 $$;
CREATE OPERATOR info_schem./ (LEFTARG = info_schem.segment_size, RIGHTARG = numeric, FUNCTION = info_schem.segment_size_divide);

-- a relation's fill factor from its storage options, or the given default when none is set
CREATE FUNCTION info_schem.osc_fillfactor(options text[], otherwise int4) RETURNS int4 LANGUAGE sql IMMUTABLE AS $$
  SELECT COALESCE((SELECT substring(o FROM 'fillfactor=(\d+)')::int4 FROM unnest(options) o WHERE o LIKE 'fillfactor=%'), otherwise) $$;

-- one row per relation; no column may share a name with v_sys_class (the tool joins them unqualified)
CREATE VIEW info_schem.v_segment_info AS
  SELECT c.oid::int4 AS relid, pg_relation_size(c.oid)::info_schem.segment_size AS size, 65536::int8 AS initsize,
         65536::int8 AS "NEXT", 0::int8 AS "MAXSIZE",
         CASE c.relpersistence WHEN 'u' THEN 'NOLOGGING' ELSE 'LOGGING' END AS loggingmode,
         (100 - info_schem.osc_fillfactor(c.reloptions, CASE WHEN c.relkind IN ('i', 'I') THEN 90 ELSE 100 END))::int4 AS pctfree,
         40::int4 AS pctused, (pg_relation_size(c.oid) / current_setting('block_size')::int8) AS availpages,
         'decrypt'::text AS encryptmode, false AS compress, 0::int4 AS packet
  FROM pg_class c WHERE c.relkind IN ('r', 'p', 'v', 'm', 'S', 'i', 'I', 'f');
CREATE VIEW info_schem.sys_segment AS
  SELECT c.oid::int4 AS objid, c.oid::int4 AS sid, 0::int4 AS bufscheme FROM pg_class c;

CREATE VIEW info_schem.sys_attribute AS
  SELECT a.attrelid::int4 AS attrelid, a.attname, a.atttypid::int4 AS atttypid, a.attlen::int4 AS attlen, a.atttypmod,
         a.attndims::int4 AS attndims, a.attnum::int4 AS attnum, a.attnotnull, a.atthasdef, a.attisdropped, a.attacl,
         (a.attidentity <> '' OR COALESCE(pg_get_expr(d.adbin, d.adrelid) LIKE 'nextval(%', false)) AS attisauto
  FROM pg_attribute a LEFT JOIN pg_attrdef d ON d.adrelid = a.attrelid AND d.adnum = a.attnum;
CREATE VIEW info_schem.sys_attrdef AS
  SELECT d.oid::int4 AS oid, d.adrelid::int4 AS adrelid, d.adnum::int4 AS adnum, pg_get_expr(d.adbin, d.adrelid) AS adsrc
  FROM pg_attrdef d;

-- type names are the server's own (int4, bpchar, ...), only trigger and void as Oscar spells them; row types of tables are left out
CREATE VIEW info_schem.sys_type AS
  SELECT t.oid::int4 AS oid,
         (CASE WHEN t.typname IN ('trigger', 'void') THEN upper(t.typname) ELSE t.typname END)::name AS typname,
         t.typnamespace::int4 AS typnamespace, t.typowner::int4 AS typowner, t.typlen::int4 AS typlen,
         t.typelem::int4 AS typelem, t.typtype
  FROM pg_type t
  WHERE NOT (t.typtype = 'c' AND EXISTS (SELECT 1 FROM pg_class r WHERE r.oid = t.typrelid AND r.relkind <> 'c'));
CREATE VIEW info_schem.v_sys_type AS SELECT * FROM info_schem.sys_type;

CREATE VIEW info_schem.sys_description AS
  SELECT d.objoid::int4 AS objoid, d.classoid::int4 AS classoid, d.objsubid::int4 AS objsubid, d.description FROM pg_description d
  UNION ALL
  SELECT s.objoid::int4, s.classoid::int4, 0, s.description FROM pg_shdescription s;
CREATE VIEW info_schem.v_sys_description AS SELECT * FROM info_schem.sys_description;

-- JDBC-metadata-like views; info_schem's own names in upper case
CREATE VIEW info_schem.v_sys_tables AS
  SELECT info_schem.osc_nspname(n.nspname) AS table_schem, info_schem.osc_objname(c.relname, c.relnamespace) AS table_name,
         CASE WHEN c.relkind IN ('v', 'm') THEN 'VIEW' ELSE 'TABLE' END AS table_type,
         obj_description(c.oid, 'pg_class') AS remarks
  FROM pg_class c JOIN pg_namespace n ON n.oid = c.relnamespace WHERE c.relkind IN ('r', 'p', 'v', 'm', 'f');
CREATE VIEW info_schem.v_sys_columns AS
  SELECT info_schem.osc_nspname(n.nspname) AS table_schem, info_schem.osc_objname(c.relname, c.relnamespace) AS table_name,
         (CASE WHEN n.nspname = 'info_schem' THEN upper(a.attname) ELSE a.attname END)::name AS column_name,
         CASE t.typname WHEN 'int2' THEN 5 WHEN 'int4' THEN 4 WHEN 'int8' THEN -5 WHEN 'float4' THEN 7 WHEN 'float8' THEN 8
                        WHEN 'numeric' THEN 2 WHEN 'bool' THEN 16 WHEN 'bpchar' THEN 1 WHEN 'varchar' THEN 12 WHEN 'text' THEN 12
                        WHEN 'date' THEN 91 WHEN 'time' THEN 92 WHEN 'timestamp' THEN 93 WHEN 'timestamptz' THEN 93
                        WHEN 'bytea' THEN -2 ELSE 1111 END AS data_type,
         t.typname AS type_name,
         (CASE WHEN a.atttypid = 'numeric'::regtype AND a.atttypmod > 4 THEN ((a.atttypmod - 4) >> 16) & 65535
               WHEN a.atttypmod > 4 THEN a.atttypmod - 4 ELSE a.attlen END)::int4 AS column_size,
         col_description(c.oid, a.attnum) AS remarks, a.attnum::int4 AS ordinal_position
  FROM pg_attribute a JOIN pg_class c ON c.oid = a.attrelid JOIN pg_namespace n ON n.oid = c.relnamespace
  JOIN pg_type t ON t.oid = a.atttypid
  WHERE a.attnum > 0 AND NOT a.attisdropped AND c.relkind IN ('r', 'p', 'v', 'm', 'f');
CREATE VIEW info_schem.v_sys_table AS
  SELECT info_schem.osc_nspname(n.nspname) AS schemaname, c.relname AS tablename, pg_get_userbyid(c.relowner) AS tableowner,
         info_schem.sys_get_tabledef(c.oid) AS sys_get_tabledef
  FROM pg_class c JOIN pg_namespace n ON n.oid = c.relnamespace WHERE c.relkind IN ('r', 'p', 'f');
CREATE VIEW info_schem.v_sys_views AS
  SELECT info_schem.osc_nspname(n.nspname) AS schemaname, c.relname AS viewname, pg_get_userbyid(c.relowner) AS viewowner,
         pg_get_viewdef(c.oid, true) AS definition
  FROM pg_class c JOIN pg_namespace n ON n.oid = c.relnamespace WHERE c.relkind IN ('v', 'm');
CREATE VIEW info_schem.v_sys_sequence AS
  SELECT info_schem.osc_nspname(s.schemaname) AS schemaname, s.sequencename,
         format('CREATE SEQUENCE %I.%I INCREMENT %s MINVALUE %s MAXVALUE %s START %s CACHE %s%s', s.schemaname, s.sequencename,
                s.increment_by, s.min_value, s.max_value, s.start_value, s.cache_size,
                CASE WHEN s.cycle THEN ' CYCLE' ELSE '' END) AS definition
  FROM pg_sequences s;
-- a sequence read as Oscar's sequence relation (the driver reads "SELECT lastvalue, ... FROM s.q" from here)
CREATE FUNCTION info_schem.sys_sequence(seq regclass)
  RETURNS TABLE (lastvalue int8, cache int8, increment int8, maxvalue int8, minvalue int8, cycle int4, iscalled int4)
  LANGUAGE plpgsql STABLE AS $$
DECLARE
  last int8;
  called bool;
BEGIN
  EXECUTE format('SELECT last_value, is_called FROM %s', seq) INTO last, called;
  RETURN QUERY SELECT last, s.seqcache, s.seqincrement, s.seqmax, s.seqmin, s.seqcycle::int4, called::int4
    FROM pg_sequence s WHERE s.seqrelid = seq;
END $$;

-- ---------- routines ----------
-- proisfunc: 0 procedure (a procedure, or a function returning void or trigger), 1 function
CREATE VIEW info_schem.v_sys_proc AS
  SELECT p.oid::int4 AS oid, info_schem.osc_objname(p.proname, p.pronamespace) AS proname,
         p.pronamespace::int4 AS pronamespace, p.proowner::int4 AS proowner, p.prolang::int4 AS prolang,
         CASE WHEN p.prokind = 'p' OR p.prorettype IN ('void'::regtype, 'trigger'::regtype) THEN 0 ELSE 1 END AS proisfunc,
         p.proisstrict, p.proretset, p.provolatile, p.pronargs::int4 AS pronargs, p.prorettype::int4 AS prorettype,
         p.proargtypes, p.prosrc, p.proacl, false AS pipelined
  FROM pg_proc p WHERE p.prokind IN ('f', 'p');
CREATE VIEW info_schem.sys_proc AS SELECT * FROM info_schem.v_sys_proc;
CREATE VIEW info_schem.v_sys_procedure AS
  SELECT info_schem.osc_nspname(n.nspname) AS procedure_schem, p.proname AS procedure_name
  FROM info_schem.v_sys_proc p JOIN pg_namespace n ON n.oid = p.pronamespace WHERE p.proisfunc = 0;
-- plpgsql is the server's procedural language, as ploscar is Oscar's
CREATE VIEW info_schem.sys_language AS
  SELECT l.oid::int4 AS oid, (CASE l.lanname WHEN 'plpgsql' THEN 'ploscar' ELSE l.lanname END)::name AS lanname FROM pg_language l;
CREATE VIEW info_schem.v_sys_language AS SELECT * FROM info_schem.sys_language;

-- one row per argument from position 1, and for a function its return value at position 0 (paraminout 5);
-- paraminout 1 IN, 2 OUT, 3 INOUT. Rows come in declared order, also through a join with the types
-- (the function's estimate of many rows makes the join read them in turn).
CREATE FUNCTION info_schem.sys_proc_params()
  RETURNS TABLE (procoid int4, paramnum int4, "position" int4, "POSITION" int4, "LEVEL" int4, sequence int4, paramname name,
                 paramtyp int4, typmod int4, paraminout int4, paramdefault text, isnull bool, typowner name, typname name,
                 typsubname text)
  LANGUAGE sql STABLE ROWS 1000000 SET search_path = pg_catalog AS $$
  SELECT p.oid::int4 AS procoid, a.ord::int4 AS paramnum, a.ord::int4 AS position, a.ord::int4 AS "POSITION",
         0::int4 AS "LEVEL", a.ord::int4 AS sequence, COALESCE(p.proargnames[a.ord], '') AS paramname,
         a.typ::int4 AS paramtyp, -1::int4 AS typmod,
         CASE COALESCE(p.proargmodes[a.ord], 'i') WHEN 'o' THEN 2 WHEN 'b' THEN 3 WHEN 't' THEN 2 ELSE 1 END AS paraminout,
         pg_get_function_arg_default(p.oid, a.ord::int4) AS paramdefault,
         COALESCE(upper(pg_get_function_arg_default(p.oid, a.ord::int4)) = 'NULL', false) AS isnull,
         NULL::name AS typowner, NULL::name AS typname, NULL::text AS typsubname
  FROM pg_proc p CROSS JOIN LATERAL unnest(COALESCE(p.proallargtypes, p.proargtypes::oid[])) WITH ORDINALITY a(typ, ord)
  WHERE p.prokind IN ('f', 'p')
  UNION ALL
  SELECT p.oid::int4, 0, 0, 0, 0, 0, '', p.prorettype::int4, -1, 5, NULL, false, NULL, NULL, NULL
  FROM pg_proc p WHERE p.prokind = 'f'
  ORDER BY 1, 2 $$;
CREATE VIEW info_schem.sys_proc_params AS SELECT * FROM info_schem.sys_proc_params();

CREATE VIEW info_schem.v_sys_trigger AS
  SELECT t.oid::int4 AS oid, t.tgrelid::int4 AS tgrelid, t.tgname, t.tgfoid::int4 AS tgfoid, t.tgtype::int4 AS tgtype,
         (t.tgenabled <> 'D') AS tgenabled, (t.tgconstraint <> 0) AS tgisconstraint
  FROM pg_trigger t WHERE NOT t.tgisinternal;
CREATE VIEW info_schem.sys_trigger AS
  SELECT t.oid::int4 AS oid, c.relnamespace::int4 AS tgnamespace, t.tgrelid::int4 AS baseobjid, t.tgtype::int4 AS tgtype
  FROM pg_trigger t JOIN pg_class c ON c.oid = t.tgrelid WHERE NOT t.tgisinternal;

-- ---------- indexes, constraints, dependencies ----------
CREATE VIEW info_schem.sys_index AS
  SELECT i.indexrelid::int4 AS indexrelid, i.indrelid::int4 AS indrelid, i.indkey, i.indclass,
         i.indisunique, i.indisprimary, i.indisclustered
  FROM pg_index i;
CREATE VIEW info_schem.v_sys_indexes AS
  SELECT info_schem.osc_nspname(n.nspname) AS schemaname, t.relname AS tablename, c.relname AS indexname,
         pg_get_indexdef(c.oid) AS indexdef, i.indisunique::text AS isunique, i.indisprimary::text AS isprimary,
         info_schem.osc_fillfactor(c.reloptions, 90) AS fillcoef, 50::int4 AS splitcoef
  FROM pg_index i JOIN pg_class c ON c.oid = i.indexrelid JOIN pg_class t ON t.oid = i.indrelid
  JOIN pg_namespace n ON n.oid = c.relnamespace;
CREATE VIEW info_schem.sys_am AS SELECT a.oid::int4 AS oid, upper(a.amname)::name AS amname FROM pg_am a;
CREATE VIEW info_schem.sys_opclass AS SELECT o.oid::int4 AS oid, o.opcname FROM pg_opclass o;

CREATE VIEW info_schem.v_sys_constraint AS
  SELECT k.oid::int4 AS oid, k.conname, k.connamespace::int4 AS connamespace, k.contype, k.condeferrable, k.condeferred,
         k.conrelid::int4 AS conrelid, k.confrelid::int4 AS confrelid, k.confupdtype, k.confdeltype, k.confmatchtype,
         k.conkey, k.confkey, CASE WHEN k.contype = 'c' THEN pg_get_constraintdef(k.oid) END AS consrc
  FROM pg_constraint k;
CREATE VIEW info_schem.sys_constraint AS
  SELECT k.oid::int4 AS oid, k.conname, k.contype, k.conrelid::int4 AS conrelid, k.convalidated AS conenable FROM pg_constraint k;
CREATE VIEW info_schem.v_sys_primary_keys AS
  SELECT info_schem.osc_nspname(n.nspname) AS table_schem, c.relname AS table_name, a.attname AS column_name,
         k.ord::int4 AS key_seq, con.conname AS pk_name
  FROM pg_constraint con JOIN pg_class c ON c.oid = con.conrelid JOIN pg_namespace n ON n.oid = c.relnamespace
  CROSS JOIN LATERAL unnest(con.conkey) WITH ORDINALITY k(attnum, ord)
  JOIN pg_attribute a ON a.attrelid = c.oid AND a.attnum = k.attnum
  WHERE con.contype = 'p';
-- rules and deferrability as java.sql.DatabaseMetaData codes
CREATE VIEW info_schem.v_sys_foreign_keys AS
  SELECT info_schem.osc_nspname(pn.nspname) AS pktable_schem, pc.relname AS pktable_name, pa.attname AS pkcolumn_name,
         info_schem.osc_nspname(fn.nspname) AS fktable_schem, fc.relname AS fktable_name, fa.attname AS fkcolumn_name,
         k.ord::int4 AS key_seq, con.conname AS fk_name,
         CASE con.confupdtype WHEN 'c' THEN 0 WHEN 'n' THEN 2 WHEN 'd' THEN 4 WHEN 'r' THEN 1 ELSE 3 END AS update_rule,
         CASE con.confdeltype WHEN 'c' THEN 0 WHEN 'n' THEN 2 WHEN 'd' THEN 4 WHEN 'r' THEN 1 ELSE 3 END AS delete_rule,
         CASE WHEN con.condeferrable AND con.condeferred THEN 5 WHEN con.condeferrable THEN 6 ELSE 7 END AS deferrability
  FROM pg_constraint con
  JOIN pg_class fc ON fc.oid = con.conrelid JOIN pg_namespace fn ON fn.oid = fc.relnamespace
  JOIN pg_class pc ON pc.oid = con.confrelid JOIN pg_namespace pn ON pn.oid = pc.relnamespace
  CROSS JOIN LATERAL unnest(con.conkey, con.confkey) WITH ORDINALITY k(fkatt, pkatt, ord)
  JOIN pg_attribute fa ON fa.attrelid = fc.oid AND fa.attnum = k.fkatt
  JOIN pg_attribute pa ON pa.attrelid = pc.oid AND pa.attnum = k.pkatt
  WHERE con.contype = 'f';

CREATE VIEW info_schem.sys_depend AS
  SELECT d.classid::int4 AS classid, d.objid::int4 AS objid, d.objsubid::int4 AS objsubid,
         d.refclassid::int4 AS refclassid, d.refobjid::int4 AS refobjid, d.refobjsubid::int4 AS refobjsubid, d.deptype
  FROM pg_depend d;
CREATE VIEW info_schem.sys_rewrite AS SELECT r.oid::int4 AS oid, r.rulename, r.ev_class::int4 AS ev_class FROM pg_rewrite r;

-- ---------- users, roles ----------
-- valuntil in seconds since 1970, as Oscar keeps it
CREATE VIEW info_schem.v_sys_user AS
  SELECT r.rolname AS usename, r.oid::int4 AS usesysid, r.rolcreatedb AS usecreatedb, r.rolsuper AS usesuper,
         r.rolsuper AS usecatupd,
         CASE WHEN isfinite(r.rolvaliduntil) THEN least(extract(epoch FROM r.rolvaliduntil), 2147483647)::int4 END AS valuntil,
         (SELECT s.spcname FROM pg_database d JOIN pg_tablespace s ON s.oid = d.dattablespace
          WHERE d.datname = current_database()) AS defaulttablespace,
         0::int4 AS logincount
  FROM pg_roles r WHERE r.rolcanlogin;
CREATE VIEW info_schem.v_sys_role AS
  SELECT r.rolname AS rolename, r.oid::int4 AS rolesysid,
         ARRAY(SELECT m.member::int4 FROM pg_auth_members m WHERE m.roleid = r.oid ORDER BY 1) AS userlist
  FROM pg_roles r WHERE NOT r.rolcanlogin AND r.rolname !~ '^pg_';
CREATE VIEW info_schem.sys_group AS
  SELECT r.rolname AS groname, r.oid::int4 AS grosysid, true AS enabled FROM pg_roles r WHERE NOT r.rolcanlogin;
CREATE VIEW info_schem.sys_shadow AS
  SELECT r.rolname AS usename, r.oid::int4 AS usesysid, 1::int4 AS authtype FROM pg_roles r WHERE r.rolcanlogin;

-- ---------- privileges (the tool quotes these column names in upper case; grantee type U user, R role) ----------
CREATE VIEW info_schem.v_sys_table_privileges AS
  SELECT NULL::text AS "TABLE_CAT", info_schem.osc_nspname(n.nspname)::text AS "TABLE_SCHEM", c.relname::text AS "TABLE_NAME",
         pg_get_userbyid(a.grantor)::text AS "GRANTOR",
         CASE WHEN a.grantee = 0 THEN 'PUBLIC' ELSE pg_get_userbyid(a.grantee)::text END AS "GRANTEE",
         CASE WHEN r.rolcanlogin THEN 'U' ELSE 'R' END AS "GRANTEE_TYPE",
         a.privilege_type AS "PRIVILEGE", CASE WHEN a.is_grantable THEN 'YES' ELSE 'NO' END AS "IS_GRANTABLE",
         CASE WHEN r.rolcanlogin THEN 'U' ELSE 'R' END AS grantee_type
  FROM pg_class c JOIN pg_namespace n ON n.oid = c.relnamespace
  CROSS JOIN LATERAL aclexplode(COALESCE(c.relacl, acldefault('r', c.relowner))) a LEFT JOIN pg_roles r ON r.oid = a.grantee
  WHERE c.relkind IN ('r', 'p', 'f');
CREATE VIEW info_schem.v_sys_view_privileges AS
  SELECT NULL::text AS "VIEW_CAT", info_schem.osc_nspname(n.nspname)::text AS "TABLE_SCHEM", c.relname::text AS "VIEWNAME",
         pg_get_userbyid(a.grantor)::text AS "GRANTOR",
         CASE WHEN a.grantee = 0 THEN 'PUBLIC' ELSE pg_get_userbyid(a.grantee)::text END AS "GRANTEE",
         CASE WHEN r.rolcanlogin THEN 'U' ELSE 'R' END AS "GRANTEE_TYPE",
         a.privilege_type AS "PRIVILEGE", CASE WHEN a.is_grantable THEN 'YES' ELSE 'NO' END AS "IS_GRANTABLE",
         CASE WHEN r.rolcanlogin THEN 'U' ELSE 'R' END AS grantee_type
  FROM pg_class c JOIN pg_namespace n ON n.oid = c.relnamespace
  CROSS JOIN LATERAL aclexplode(COALESCE(c.relacl, acldefault('r', c.relowner))) a LEFT JOIN pg_roles r ON r.oid = a.grantee
  WHERE c.relkind IN ('v', 'm');
CREATE VIEW info_schem.v_sys_column_privileges AS
  SELECT NULL::text AS "TABLE_CAT", info_schem.osc_nspname(n.nspname)::text AS "TABLE_SCHEM", c.relname::text AS "TABLE_NAME",
         t.attname::text AS "COLUMN_NAME", pg_get_userbyid(a.grantor)::text AS "GRANTOR",
         CASE WHEN a.grantee = 0 THEN 'PUBLIC' ELSE pg_get_userbyid(a.grantee)::text END AS "GRANTEE",
         CASE WHEN r.rolcanlogin THEN 'U' ELSE 'R' END AS "GRANTEE_TYPE",
         a.privilege_type AS "PRIVILEGE", CASE WHEN a.is_grantable THEN 'YES' ELSE 'NO' END AS "IS_GRANTABLE"
  FROM pg_attribute t JOIN pg_class c ON c.oid = t.attrelid JOIN pg_namespace n ON n.oid = c.relnamespace
  CROSS JOIN LATERAL aclexplode(t.attacl) a LEFT JOIN pg_roles r ON r.oid = a.grantee
  WHERE t.attacl IS NOT NULL AND t.attnum > 0 AND NOT t.attisdropped;
CREATE VIEW info_schem.v_sys_schema_privileges AS
  SELECT info_schem.osc_nspname(n.nspname)::text AS "SCHEM_NAME", pg_get_userbyid(a.grantor)::text AS "GRANTOR",
         CASE WHEN a.grantee = 0 THEN 'PUBLIC' ELSE pg_get_userbyid(a.grantee)::text END AS "GRANTEE",
         CASE WHEN r.rolcanlogin THEN 'U' ELSE 'R' END AS "GRANTEE_TYPE",
         a.privilege_type AS "PRIVILEGE", CASE WHEN a.is_grantable THEN 'YES' ELSE 'NO' END AS "IS_GRANTABLE"
  FROM pg_namespace n CROSS JOIN LATERAL aclexplode(COALESCE(n.nspacl, acldefault('n', n.nspowner))) a
  LEFT JOIN pg_roles r ON r.oid = a.grantee;
CREATE VIEW info_schem.v_sys_sequence_privileges AS
  SELECT NULL::text AS "SEQ_CAT", info_schem.osc_nspname(n.nspname)::text AS "SEQ_SCHEM", c.relname::text AS "SEQ_NAME",
         pg_get_userbyid(a.grantor)::text AS "GRANTOR",
         CASE WHEN a.grantee = 0 THEN 'PUBLIC' ELSE pg_get_userbyid(a.grantee)::text END AS "GRANTEE",
         CASE WHEN r.rolcanlogin THEN 'U' ELSE 'R' END AS "GRANTEE_TYPE",
         a.privilege_type AS "PRIVILEGE", CASE WHEN a.is_grantable THEN 'YES' ELSE 'NO' END AS "IS_GRANTABLE"
  FROM pg_class c JOIN pg_namespace n ON n.oid = c.relnamespace
  CROSS JOIN LATERAL aclexplode(COALESCE(c.relacl, acldefault('s', c.relowner))) a LEFT JOIN pg_roles r ON r.oid = a.grantee
  WHERE c.relkind = 'S';
CREATE VIEW info_schem.v_sys_proc_privileges AS
  SELECT NULL::text AS "PROC_CAT", info_schem.osc_nspname(n.nspname)::text AS "PROC_SCHEM", p.proname::text AS "PROC_NAME",
         pg_get_userbyid(a.grantor)::text AS "GRANTOR",
         CASE WHEN a.grantee = 0 THEN 'PUBLIC' ELSE pg_get_userbyid(a.grantee)::text END AS "GRANTEE",
         CASE WHEN r.rolcanlogin THEN 'U' ELSE 'R' END AS "GRANTEE_TYPE",
         a.privilege_type AS "PRIVILEGE", CASE WHEN a.is_grantable THEN 'YES' ELSE 'NO' END AS "IS_GRANTABLE"
  FROM pg_proc p JOIN pg_namespace n ON n.oid = p.pronamespace
  CROSS JOIN LATERAL aclexplode(COALESCE(p.proacl, acldefault('f', p.proowner))) a LEFT JOIN pg_roles r ON r.oid = a.grantee
  WHERE p.prokind = 'p' OR (p.prokind = 'f' AND p.prorettype IN ('void'::regtype, 'trigger'::regtype));
CREATE VIEW info_schem.v_sys_function_privileges AS
  SELECT NULL::text AS "FUNC_CAT", info_schem.osc_nspname(n.nspname)::text AS "FUNC_SCHEM", p.proname::text AS "FUNC_NAME",
         pg_get_userbyid(a.grantor)::text AS "GRANTOR",
         CASE WHEN a.grantee = 0 THEN 'PUBLIC' ELSE pg_get_userbyid(a.grantee)::text END AS "GRANTEE",
         CASE WHEN r.rolcanlogin THEN 'U' ELSE 'R' END AS "GRANTEE_TYPE",
         a.privilege_type AS "PRIVILEGE", CASE WHEN a.is_grantable THEN 'YES' ELSE 'NO' END AS "IS_GRANTABLE"
  FROM pg_proc p JOIN pg_namespace n ON n.oid = p.pronamespace
  CROSS JOIN LATERAL aclexplode(COALESCE(p.proacl, acldefault('f', p.proowner))) a LEFT JOIN pg_roles r ON r.oid = a.grantee
  WHERE p.prokind = 'f' AND p.prorettype NOT IN ('void'::regtype, 'trigger'::regtype);

-- ---------- partitions (parttype 1 RANGE, 2 LIST, 3 HASH; part_key_values: the upper bound or the list) ----------
CREATE VIEW info_schem.v_sys_part_tables AS
  SELECT p.partrelid::int4 AS oid, c.relname, CASE p.partstrat WHEN 'r' THEN 1 WHEN 'l' THEN 2 WHEN 'h' THEN 3 END AS parttype1,
         0 AS parttype2, NULL::text AS interval_str
  FROM pg_partitioned_table p JOIN pg_class c ON c.oid = p.partrelid WHERE c.relkind = 'p';
CREATE VIEW info_schem.sys_partobj AS SELECT oid, interval_str FROM info_schem.v_sys_part_tables;
CREATE VIEW info_schem.v_sys_part_key_columns AS
  SELECT c.relname AS name, 'TABLE'::text AS object_type, a.attname AS column_name, k.ord::int4 AS column_position
  FROM pg_partitioned_table p JOIN pg_class c ON c.oid = p.partrelid
  CROSS JOIN LATERAL unnest(p.partattrs::int2[]) WITH ORDINALITY k(attnum, ord)
  JOIN pg_attribute a ON a.attrelid = c.oid AND a.attnum = k.attnum
  WHERE c.relkind = 'p';
CREATE VIEW info_schem.v_sys_tab_partitions AS
  SELECT c.oid::int4 AS oid, i.inhparent::int4 AS bo, row_number() OVER (PARTITION BY i.inhparent ORDER BY c.oid)::int4 AS part,
         c.relname AS partname, info_schem.sys_get_tablespace_name(c.oid) AS tsname,
         COALESCE(substring(pg_get_expr(c.relpartbound, c.oid) FROM '(?:TO|IN) \((.*)\)$'), pg_get_expr(c.relpartbound, c.oid)) AS part_key_values,
         c.oid::int4 AS relsid,
         65536::int8 AS initsize, 65536::int8 AS nextsize, 0::int8 AS maxsize, 0::int4 AS pctfree, 40::int4 AS pctused
  FROM pg_inherits i JOIN pg_class c ON c.oid = i.inhrelid JOIN pg_class b ON b.oid = i.inhparent
  WHERE b.relkind = 'p';
CREATE VIEW info_schem.v_sys_part_indexes AS
  SELECT c.oid::int4 AS oid, t.parttype1, 'LOCAL'::text AS locality
  FROM pg_class c JOIN pg_index x ON x.indexrelid = c.oid JOIN info_schem.v_sys_part_tables t ON t.oid = x.indrelid
  WHERE c.relkind = 'I';
CREATE VIEW info_schem.v_sys_ind_partitions AS
  SELECT i.inhparent::int4 AS bo, row_number() OVER (PARTITION BY i.inhparent ORDER BY c.oid)::int4 AS part,
         c.relname AS partname, info_schem.sys_get_tablespace_name(c.oid) AS tsname, NULL::text AS part_key_values,
         65536::int8 AS initsize, 65536::int8 AS nextsize, 0::int8 AS maxsize, 10::int4 AS pctfree, 40::int4 AS pctused
  FROM pg_inherits i JOIN pg_class c ON c.oid = i.inhrelid JOIN pg_class b ON b.oid = i.inhparent
  WHERE b.relkind = 'I';
CREATE VIEW info_schem.v_sys_tab_subpartitions AS
  SELECT NULL::int4 AS oid, NULL::int4 AS bo, NULL::name AS subpartname, NULL::name AS tsname, NULL::text AS part_key_values WHERE false;
CREATE VIEW info_schem.v_sys_subpart_key_columns AS
  SELECT NULL::name AS name, NULL::name AS column_name, NULL::int4 AS column_position WHERE false;

-- ---------- materialized views ----------
CREATE VIEW info_schem.sys_mviews AS
  SELECT c.oid::int4 AS mviewoid, c.relname AS mviewname, info_schem.osc_nspname(n.nspname) AS schemaname,
         'C'::text AS refreshmode, 'COMPLETE'::text AS kind, false AS enable_rewrite
  FROM pg_class c JOIN pg_namespace n ON n.oid = c.relnamespace WHERE c.relkind = 'm';
CREATE VIEW info_schem.sys_mlogs AS SELECT NULL::name AS mastername, NULL::name AS masterschema WHERE false;

-- ---------- Oscar-only objects, empty ----------
CREATE VIEW info_schem.sys_recyclebin AS SELECT NULL::int4 AS relid, NULL::int4 AS relnamespace WHERE false;
CREATE VIEW info_schem.v_sys_recyclebin AS
  SELECT NULL::name AS original_relname, NULL::name AS original_nspname, NULL::name AS object_name, NULL::"char" AS relkind WHERE false;
CREATE VIEW info_schem.v_sys_external_table AS
  SELECT NULL::int4 AS oid, NULL::name AS schemaname, NULL::name AS tablename, NULL::name AS tableowner WHERE false;
CREATE VIEW info_schem.sys_fullindex AS SELECT NULL::int4 AS oid, NULL::int4 AS relid WHERE false;
CREATE VIEW info_schem.v_sys_fts_main_info AS
  SELECT NULL::name AS indexname, NULL::int4 AS relid, NULL::name AS relname, NULL::name AS attname,
         NULL::text AS segmentation, NULL::text AS stopwords, NULL::text AS synchro WHERE false;
CREATE VIEW info_schem.v_sys_fts_multicolumn_info AS SELECT NULL::name AS indexname, NULL::name AS attname WHERE false;
CREATE VIEW info_schem.sys_synonym AS SELECT NULL::int4 AS oid, NULL::name AS relnamespace, NULL::name AS relname WHERE false;
CREATE VIEW info_schem.sys_package AS SELECT NULL::int4 AS packid, NULL::name AS pack_name, NULL::int4 AS schema WHERE false;
CREATE VIEW info_schem.sys_source AS
  SELECT NULL::int4 AS oid, NULL::name AS name, NULL::text AS type, NULL::int4 AS lineno, NULL::text AS text WHERE false;
CREATE VIEW info_schem.sys_pl_obj AS SELECT NULL::int4 AS oid, NULL::name AS name, NULL::int4 AS typnamespace WHERE false;
CREATE VIEW info_schem.sys_dblinks AS
  SELECT NULL::text AS owner, NULL::name AS linkname, NULL::text AS kind, NULL::text AS dbname, NULL::name AS username,
         NULL::text AS password, NULL::text AS host, NULL::int4 AS port WHERE false;
-- access rules: which user may log in from which address, between which times of day
CREATE VIEW info_schem.v_sys_access_rule AS
  SELECT NULL::int4 AS ruleid, NULL::int4 AS userid, NULL::name AS usename, NULL::time AS start_time, NULL::time AS end_time,
         NULL::text AS ip, NULL::text AS mask WHERE false;

GRANT USAGE ON SCHEMA info_schem TO PUBLIC;
GRANT SELECT ON ALL TABLES IN SCHEMA info_schem TO PUBLIC;

-- the tool also names catalog objects and functions without INFO_SCHEM. (V_SYS_CLASS, sys_proc, dual, decode, ...)
ALTER DATABASE "SYSTEM" SET search_path = "$user", public, info_schem;
COMMIT;

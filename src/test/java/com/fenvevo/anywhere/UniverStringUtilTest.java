/*
 * Runs SQL built with UniverStringUtil's quoting helpers against a live server found through the
 * oscar.test.* properties, with local defaults. The first test creates objects whose names and
 * texts hold quotes, spaces, backslashes and a comment marker, then reads them back through the
 * catalog. The second copies a schema's ACL by executing the GRANTs that parseACL produces. The
 * third checks parseACL on fixed text with no database. The database tests drop their schemas
 * before starting as well as at the end, so a run that failed midway does not block the next one.
 */
package com.fenvevo.anywhere;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.Test;

class UniverStringUtilTest {

    private static Connection connect() throws Exception {
        String url = "jdbc:postgresql://" + System.getProperty("oscar.test.host", "localhost") + ":"
                + System.getProperty("oscar.test.port", "5432") + "/SYSTEM";
        return DriverManager.getConnection(url, "SYSDBA", System.getProperty("oscar.test.password", "szoscar55"));
    }

    /**
     * Returns column one of the first row as text. Fails with the SQL as the message when no row
     * comes back.
     */
    private static String one(Statement st, String sql) throws Exception {
        ResultSet rs = st.executeQuery(sql);
        assertTrue(rs.next(), sql);
        return rs.getString(1);
    }

    /** DDL, comments, values and catalog lookups built the way the dialogs build them, on names that need quoting. */
    @Test
    void quotedNamesAndValuesRoundTripThroughTheDatabase() throws Exception {
        String schema = "quote \"Util\" Test";
        String table = "Tab'le \"X\"";
        String column = "Mixed Col";
        String comment = "it's a \"table\"; -- not a comment";
        String value = "O'Brien \\ 'quoted'";
        // Identifiers go through toDBString, COMMENT text through toDBComments, string literals
        // through toQueryString, and the schema name, when compared as a literal, through
        // toSingleQuotationMarks.
        String qualified = UniverStringUtil.toDBString(schema) + "." + UniverStringUtil.toDBString(table);
        try (Connection c = connect(); Statement st = c.createStatement()) {
            st.execute("DROP SCHEMA IF EXISTS " + UniverStringUtil.toDBString(schema) + " CASCADE");
            st.execute("CREATE SCHEMA " + UniverStringUtil.toDBString(schema));
            st.execute("CREATE TABLE " + qualified + " (" + UniverStringUtil.toDBString(column) + " VARCHAR(60))");
            st.execute("COMMENT ON TABLE " + qualified + " IS '" + UniverStringUtil.toDBComments(comment) + "'");
            st.execute("INSERT INTO " + qualified + " VALUES ('" + UniverStringUtil.toQueryString(value) + "')");

            // The catalog stores names unquoted, so this lookup only finds the table if the
            // literal helpers escaped the names exactly.
            String oid = one(st, "SELECT c.oid FROM pg_class c JOIN pg_namespace n ON c.relnamespace = n.oid"
                    + " WHERE n.nspname = '" + UniverStringUtil.toSingleQuotationMarks(schema)
                    + "' AND c.relname = '" + UniverStringUtil.toQueryString(table) + "'");
            // Equality proves the comment arrived unchanged: its apostrophe, its double quotes and
            // the -- sequence all survive.
            assertEquals(comment, one(st, "SELECT obj_description(" + oid + ", 'pg_class')"));
            // The WHERE literal must equal the stored value exactly, backslash included, for the
            // row to come back.
            assertEquals(value, one(st, "SELECT " + UniverStringUtil.toDBString(column) + " FROM " + qualified
                    + " WHERE " + UniverStringUtil.toDBString(column) + " = '" + UniverStringUtil.toQueryString(value)
                    + "'"));
            st.execute("DROP SCHEMA " + UniverStringUtil.toDBString(schema) + " CASCADE");
        }
    }

    /** The GRANTs parseACL writes into a schema's DDL rebuild the same ACL on another schema. */
    @Test
    void aclDdlRebuildsTheSameAcl() throws Exception {
        try (Connection c = connect(); Statement st = c.createStatement()) {
            st.execute("DROP SCHEMA IF EXISTS quote_acl_source CASCADE");
            st.execute("DROP SCHEMA IF EXISTS quote_acl_copy CASCADE");
            st.execute("CREATE SCHEMA quote_acl_source");
            st.execute("CREATE SCHEMA quote_acl_copy");
            // The grant makes nspacl non-null, so the copy has an ACL to rebuild.
            st.execute("GRANT USAGE ON SCHEMA quote_acl_source TO PUBLIC");
            String acl = one(st, "SELECT nspacl::text FROM pg_namespace WHERE nspname = 'quote_acl_source'");

            String ddl = UniverStringUtil.parseACL(acl, "SCHEMA \"quote_acl_copy\"");
            // split drops the empty piece after the final semicolon, so each element is one GRANT.
            for (String grant : ddl.trim().split(";")) {
                st.execute(grant);
            }
            // Compares the two aclitem arrays as text, so grantees, privileges, grant options and
            // grantors must all match.
            assertEquals(acl, one(st, "SELECT nspacl::text FROM pg_namespace WHERE nspname = 'quote_acl_copy'"));
            st.execute("DROP SCHEMA quote_acl_source CASCADE");
            st.execute("DROP SCHEMA quote_acl_copy CASCADE");
        }
    }

    /** ACL text as PostgreSQL prints it: array quoting around a quoted grantee, grant option, PUBLIC. */
    @Test
    void aclGrantOptionQuotedGranteeAndEmptyAcl() {
        // Worked case: SYSDBA=UC gives USAGE, CREATE. U*C gives CREATE plus a separate USAGE WITH
        // GRANT OPTION, with the grantee's embedded quotes doubled inside an identifier. The empty
        // grantee becomes PUBLIC, with r and w read as SELECT and UPDATE.
        assertEquals("\nGRANT USAGE, CREATE ON SCHEMA \"s\" TO \"SYSDBA\";"
                + "\nGRANT CREATE ON SCHEMA \"s\" TO \"a \"\"b\"\"=c\";"
                + "\nGRANT USAGE ON SCHEMA \"s\" TO \"a \"\"b\"\"=c\" WITH GRANT OPTION;"
                + "\nGRANT SELECT, UPDATE ON SCHEMA \"s\" TO PUBLIC;",
                UniverStringUtil.parseACL("{SYSDBA=UC/SYSDBA,\"\\\"a \\\"\\\"b\\\"\\\"=c\\\"=U*C/SYSDBA\",=rw/SYSDBA}",
                        "SCHEMA \"s\""));
        // An empty array and a null ACL both give an empty string.
        assertEquals("", UniverStringUtil.parseACL("{}", "SCHEMA \"s\""));
        assertEquals("", UniverStringUtil.parseACL(null, "SCHEMA \"s\""));
    }
}

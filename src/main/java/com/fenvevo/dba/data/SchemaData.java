/*
 * Holds one schema's identity (name, OID, owner, comment) and its counts of tables, views,
 * sequences, routines and other objects, filled from catalog queries run over a DBAConnection. The
 * constructors record the name and connection, and may also take an OID string, owner and comment;
 * getSchemaData then runs a series of COUNT queries keyed by that OID or name and stores each
 * result in a field that callers read through getters. alterSchema sends a COMMENT statement and
 * rebuilds the cached CREATE/COMMENT definition text. getTitles and getProperties supply
 * two-column property rows with localized labels, while loadInfoFromServer and getPrivileges run
 * listing queries on a connection passed in by the caller.
 */
package com.fenvevo.dba.data;

import com.fenvevo.anywhere.LoginConnection;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverStringUtil;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.util.DBAConnection;
import com.fenvevo.dba.util.DBAGlobal;

import java.sql.SQLException;
import java.util.Vector;

public class SchemaData extends ObjectData
{
    private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
    private static UniverLanguage glossary = UniverSystemInfo.getInstance().getUL();
    /**
     * Four column headers shared by every instance: a three-space blank, two localized labels and
     * the literal "CREATE". getPrivilegeTitle hands out this same array.
     */
    private static String privilege_titles[] = new String[] {
        "   ", UniverLanguage.getString("DBA_SCHEMAPRIVILEGE_9"), UniverLanguage.getString("DBA_SCHEMAPRIVILEGE_10"), "CREATE"
    };
    
    private String schemaName;
    private long schemaOID;
    private String schemaOwner;
    private String schemaACL;
    private boolean isSystemSchema;
    private String comment;
    private String definition;
    private DBAConnection dbaConnection;
    
    private boolean added;
    private int tableCount;
    private int viewCount;
    private int sequenceCount;
    private int procedureCount;
    private int functionCount;
    private int externalTableCount;
    private int triggerCount;
    private int mViewCount;
    private int synonynCount;
    private int fullIndexCount;
    private int packageCount;
    /**
     * Starts at -1 and stays there unless getSchemaData finds SYS_PL_OBJ in the catalog, so -1
     * marks "not counted" as opposed to zero types.
     */
    private int  typeCount = -1 ;
    private boolean hasLoadData;
    public int getSynonynCount() {
        return synonynCount;
    }


    public void setSynonynCount(int synnoynCout) {
        this.synonynCount = synnoynCout;
    }

    public int getTriggerCount() {
        return triggerCount;
    }


    public void setTriggerCount(int triggerCount) {
        this.triggerCount = triggerCount;
    }


    public int getPackageCount() {
      return packageCount;
    } 
 
    public void setPackageCount(int packageCount) {
        this.packageCount = packageCount;
    }
    public int getTypeCount() {
       return typeCount;
    }


    public void setTypeCount(int typeCount) {
        this.typeCount = typeCount;
    }


    public int getFullIndexCount() {
        return fullIndexCount;
    }


    public void setFullIndexCount(int fullIndexCount) {
        this.fullIndexCount = fullIndexCount;
    }


    public SchemaData(String schemaName, DBAConnection dbaConnection)
    {
        this.schemaName = schemaName;
        this.dbaConnection = dbaConnection;
        hasLoadData=false;
    }
    
    /**
     * Long.parseLong throws NumberFormatException on a null or non-numeric OID. The two-argument
     * constructor leaves schemaOID at 0, and getSchemaData puts that value into its queries.
     */
    public SchemaData(String schemaName, DBAConnection dbaConnection, String OID)
    {
        this.schemaName = schemaName;
        this.dbaConnection = dbaConnection;
        this.schemaOID = Long.parseLong(OID);
        hasLoadData=false;
    }
    
    public SchemaData(String schemaName, DBAConnection dbaConnection, String OID, String schemaOwner, String comment)
    {
        this.schemaName = schemaName;
        this.dbaConnection = dbaConnection;
        this.schemaOID = Long.parseLong(OID);
        this.schemaOwner = schemaOwner;
        this.comment = comment;
        hasLoadData=false;
    }
    
    /**
     * Needs schemaName and schemaOID set first. Every query here must return a numeric string
     * because Integer.parseInt is applied; a SQLException or parse failure stops the method part
     * way, leaving the later counts at their earlier values.
     */
    public void getSchemaData()
        throws SQLException
    {
        // This flag is only ever set to true here and is not reset when the name does not match.
        if(schemaName.equals("INFO_SCHEM") || schemaName.startsWith("SYS_TMP_"))
            isSystemSchema = true;
        
        // Groups this schema's relations by kind, leaving out any relation whose id is listed in
        // the recycle bin for the same namespace.
        String query = "SELECT COUNT(1), RELKIND FROM INFO_SCHEM.V_SYS_CLASS WHERE RELNAMESPACE = " + schemaOID+
                       " AND OID NOT IN (SELECT " + "RELID" + " FROM " + "INFO_SCHEM.SYS_RECYCLEBIN" +
                       " WHERE " + "RELNAMESPACE" + " = " + schemaOID + ")" +
                       " GROUP BY " + "RELKIND" ;
                       
        Vector tmpData = dbaConnection.executeQuery(query);
        
        // Reset before the loop because tableCount is accumulated across rows, while the view and
        // sequence counts are overwritten by a single row.
        tableCount = 0;
        viewCount = 0;
        sequenceCount = 0;
        
        for(int i=0; i<tmpData.size(); i++)
        {
            Vector rowData = (Vector) tmpData.elementAt(i);
            String tmpType = rowData.elementAt(1).toString();
            // with merged kstore, 'k' relations are counted as tables instead of 'f'
            if(LoginConnection.isMergeKstore())
            {
                // Two kinds add into tableCount: rows (5,'r') and (2,'k') give 7. An 'f' row is
                // ignored in this branch, and any kind not listed falls through uncounted.
                if( tmpType.equalsIgnoreCase("r") ||
                    tmpType.equalsIgnoreCase("k") ) 
                {
                    tableCount = tableCount + Integer.parseInt(rowData.elementAt(0).toString());
                }
                else if(tmpType.equalsIgnoreCase("v"))
                {   
                    viewCount = Integer.parseInt(rowData.elementAt(0).toString());
                }
                else if(tmpType.equalsIgnoreCase("s"))
                {
                    sequenceCount = Integer.parseInt(rowData.elementAt(0).toString());
                }
            }
            else 
            {
                // Same mapping as the merged branch, except that 'f' rows count as tables and 'k'
                // rows are ignored.
                if( tmpType.equalsIgnoreCase("r") || 
                    tmpType.equalsIgnoreCase("f") ) 
                {
                    tableCount = tableCount + Integer.parseInt(rowData.elementAt(0).toString());
                }
                else if(tmpType.equalsIgnoreCase("v"))
                {   
                    viewCount = Integer.parseInt(rowData.elementAt(0).toString());
                }
                else if(tmpType.equalsIgnoreCase("s"))
                {
                    sequenceCount = Integer.parseInt(rowData.elementAt(0).toString());
                }
            }
            
        }
        
        // Procedures and functions are counted by the same join and differ only in PROISFUNC, 0
        // for procedures and 1 for functions. Both counts include only routines whose language row
        // is named ploscar.
        query = "SELECT COUNT(1) FROM INFO_SCHEM.V_SYS_PROC AS P, INFO_SCHEM.SYS_LANGUAGE AS L WHERE pronamespace = "+schemaOID+
                " AND P."+"prolang"+" = L."+"OID"+" AND L."+"lanname"+" = '"+"ploscar"+"' AND P."+"PROISFUNC"+" = 0";
        procedureCount = Integer.parseInt(dbaConnection.getStringReslut(query));
        query = "SELECT COUNT(1) FROM INFO_SCHEM.V_SYS_PROC AS P, INFO_SCHEM.SYS_LANGUAGE AS L WHERE pronamespace = "+schemaOID+
        " AND P."+"prolang"+" = L."+"OID"+" AND L."+"lanname"+" = '"+"ploscar"+"' AND P."+"PROISFUNC"+" = 1";
        functionCount = Integer.parseInt(dbaConnection.getStringReslut(query));
        
        // External tables and materialized views are matched by schema name, not OID, so the name
        // goes through toQueryString before it is placed inside the quoted literal.
        query = "SELECT COUNT(1) FROM INFO_SCHEM.V_SYS_EXTERNAL_TABLE WHERE SCHEMANAME = '"+UniverStringUtil.toQueryString(schemaName)+"'";
        externalTableCount = Integer.parseInt(dbaConnection.getStringReslut(query));
        query = "SELECT COUNT(1) FROM INFO_SCHEM.sys_mviews WHERE SCHEMANAME = '"+UniverStringUtil.toQueryString(schemaName)+"'";
        mViewCount = Integer.parseInt(dbaConnection.getStringReslut(query));
        
        
        // Counts sys_fullindex rows whose relation is an 'r' relation in this schema, excluding
        // relations whose names begin with RB$$.
        query  = "SELECT COUNT(1) FROM INFO_SCHEM.sys_fullindex T " + "where T.RELID IN "+"(SELECT C.OID " 
        + "FROM INFO_SCHEM.V_SYS_CLASS C WHERE RELKIND = " + "'r'" + " AND RELNAMESPACE = "+schemaOID + " AND C.RELNAME NOT LIKE 'RB$$%' )";
        fullIndexCount =Integer.parseInt(dbaConnection.getStringReslut(query));
        
        // Packages are sys_class rows in this namespace with RELKIND 'p'.
        query = "SELECT COUNT(1) FROM (SELECT * FROM INFO_SCHEM.sys_class where RELNAMESPACE = " + schemaOID+" AND RELKIND = 'p') T";
        packageCount= Integer.parseInt(dbaConnection.getStringReslut(query));
        
        // Synonyms are found by joining each synonym to its class row and then to the namespace
        // whose name equals this schema.
        query ="select COUNT(1) from " + " INFO_SCHEM.sys_synonym a, INFO_SCHEM.sys_class b, INFO_SCHEM.V_SYS_NAMESPACE n where a.oid=b.oid and b.relnamespace = n.oid and n.nspname='"+UniverStringUtil.toQueryString(schemaName)+"'";
        synonynCount =Integer.parseInt(dbaConnection.getStringReslut(query));
        // The left joins keep triggers that have no matching class row; the C.RELNAMESPACE ISNULL
        // test lets those through. Only non-constraint triggers whose function lives in this
        // schema are counted.
        query = "select COUNT(1) from "+
        "  (INFO_SCHEM.V_SYS_TRIGGER T LEFT JOIN INFO_SCHEM.V_SYS_PROC P ON T.tgfoid = P.OID ) LEFT JOIN INFO_SCHEM.V_SYS_CLASS C ON T.tgrelid = C.OID, INFO_SCHEM.V_SYS_NAMESPACE n " +
        " WHERE  (C.RELNAMESPACE = "+schemaOID+" OR C.RELNAMESPACE ISNULL)  AND "+          
        " T.tgisconstraint = false and n.OID = P."+"pronamespace"+" AND P."+"pronamespace"+" = "+schemaOID+"";
        triggerCount =Integer.parseInt(dbaConnection.getStringReslut(query));
        // type count, only when the SYS_PL_OBJ table exists
        String queryTmp="select oid from INFO_SCHEM.V_SYS_CLASS where relname = 'SYS_PL_OBJ'";
        // A null or empty result means SYS_PL_OBJ is absent, so typeCount keeps its prior value
        // (-1 on a new object).
        String str = dbaConnection.getStringReslut(queryTmp);
        if(str!=null && !"".equals(str))
        {
    
        queryTmp="select count(1) from INFO_SCHEM.sys_pl_obj where typnamespace="+schemaOID;
        typeCount  =Integer.parseInt(dbaConnection.getStringReslut(queryTmp));
        }
    }
    
    /**
     * The name is quoted with toDBString, and CASCADE is appended when asked. The method returns
     * true whenever the update runs; a failure arrives as SQLException instead.
     */
    public boolean dropSchema(boolean isCascade)
        throws SQLException
    {
        String query = "DROP SCHEMA " + UniverStringUtil.toDBString(schemaName);
        
        if(isCascade)
            query += " CASCADE";
        
        dbaConnection.executeUpdate(query);
        
        return true;
    }
    
    /**
     * The argument becomes the schema comment. The comment field is updated only after
     * executeUpdate succeeds, and the cached definition is rebuilt from it.
     */
    public boolean alterSchema(String newName)
        throws SQLException
    {
        String query = "COMMENT ON SCHEMA " + UniverStringUtil.toDBString(schemaName)+ " IS '" + UniverStringUtil.toDBComments(newName)+"'";
        dbaConnection.executeUpdate(query);
        comment=newName;
        setSchemaDef();
        return true;
        
    }
    
    
    public DBAConnection getConnection()
    {
        return dbaConnection;
    }

    public boolean hasAddNodes()
    {
        return added;
    }
    public boolean hasLoadData()
    {
    	return hasLoadData;
    } 
    public void setLoadData(boolean hasLoadData) 
    {
    	this.hasLoadData = hasLoadData ;
    }
    public void setAddNodes(boolean toAdd)
    {
        added = toAdd;
    }
    
    public int getTableCount()
    {
        return tableCount;
    }
    
    public void setTableCount( int count)
    {
        tableCount = count;
    }
    
    public void setViewCount( int count)
    {
        viewCount = count;
    }
    
    /**
     * Stores count into sequenceCount, the same effect as setSequenceCount.
     */
    public void getSequenceCount(int count)
    {
        sequenceCount = count;
    }
    public int getMViewCount() {
        return mViewCount;
    }
    
    public int getViewCount() {
        return viewCount;
    }
    public int getSequenceCount()
    {
        return sequenceCount;
    }
    
    public void setSequenceCount(int count)
    {
        sequenceCount= count;
    }
    
    public void setProcCount(int count)
    {
        procedureCount = count;
    }
    
    public int getProcedureCount()
    {
        return procedureCount;
    }
    
    public int getFunctionCount()
    {
        return functionCount;
    }
    
    public int getExternalTableCount()
    {
        return externalTableCount;
    }
    
    public long getSchemaOID()
    {
        return schemaOID;
    }
    
    public String getSchemaName()
    {
        return schemaName;
    }
    
    public String getSchemaOwner()
    {
        return schemaOwner;
    }
    
    public void setSchemaOwner(String name)
    {
        schemaOwner = name;
    }
    
    public String getComment()
    {
        return comment;
    }
        
    public String[] getTitles()
    {
        String titles[] = new String[2];
        titles[0] = glossary.getString("DBA_PROPERTY");   
        titles[1] = glossary.getString("DBA_VALUE");       
        return titles;
    }
    
    /**
     * Six label/value rows. The system-schema row looks up the glossary key "TRUE" or "FALSE".
     * Owner, ACL and comment values may be null when they were never supplied.
     */
    public String[][] getProperties()
    {
        String properties[][] = new String[6][2];
        properties[0][0] = glossary.getString("DBA_SCHM_NAME");       
        properties[0][1] = schemaName;                                      
        properties[1][0] = glossary.getString("DBA_SCHM_OID");        
        properties[1][1] = String.valueOf(schemaOID);                  
        properties[2][0] = glossary.getString("DBA_SCHM_OWNER");      
        properties[2][1] = schemaOwner;                                  
        properties[3][0] = glossary.getString("DBA_SCHM_ACL");        
        properties[3][1] = schemaACL;                                 
        properties[4][0] = glossary.getString("DBA_SCHM_SYSTEMSCHEMA");
        properties[4][1] = glossary.getString(String.valueOf(isSystemSchema).toUpperCase());
        properties[5][0] = glossary.getString("DBA_COMMENT");         
        properties[5][1] = comment;                                       
        return properties;
    }
    
    /**
     * Returns null until alterSchema has built the definition through setSchemaDef.
     */
    public String getSchemaDef()
    {
        return definition;
    }
    /**
     * Called only from alterSchema after comment has been assigned, so comment.equals is reached
     * with a non-null value. For schema S, owner U and comment c it yields CREATE SCHEMA "S"
     * AUTHORIZATION = U; followed by a line with COMMENT ON SCHEMA "S" IS 'c'. ACL-derived
     * statements are inserted between them when schemaACL is non-empty.
     */
    private void setSchemaDef()
    {
        String properties = "CREATE SCHEMA \"" + schemaName + "\" AUTHORIZATION = "+schemaOwner+";";
        if(schemaACL != null && !schemaACL.equals(""))
        	 properties = properties +  UniverStringUtil.parseACL(schemaACL, "SCHEMA \""+ schemaName+ "\"");
        if(!comment.equals(""))
            properties = properties + "\nCOMMENT ON SCHEMA \"" + schemaName + "\" IS '"+comment+"'";
        definition=properties;
    }
    
    public String toString()
    {
        return schemaName;
    }

    /**
     * isShowable selects which DBAGlobal clause filters the namespaces. The result holds one
     * nspname column per row, sorted by name.
     */
    public Vector loadInfoFromServer(DBAConnection dbaConn)
            throws SQLException
    {
        String SQL = null;
        if (!systemInfo.isShowable()) 
        {
            SQL = new StringBuilder()
                    .append("SELECT nspname FROM INFO_SCHEM.V_SYS_NAMESPACE WHERE ").append(DBAGlobal.CLAUSE_NONSYSTEMSCHEMA)
                    .append(" ORDER BY ").append("nspname").toString();
        }
        else
        {
            SQL = new StringBuilder()
                    .append("SELECT nspname FROM INFO_SCHEM.V_SYS_NAMESPACE WHERE ").append(DBAGlobal.CLAUSE_SYSTEMSCHEMA)
                    .append(" ORDER BY ").append("nspname").toString();
        }
        return dbaConn.executeQuery(SQL);
    }

    public String getObjName()
    {
        return schemaName;
    }

    /**
     * Returns grantee, privilege and grantee-type rows for the schema named by ObjName, excluding
     * PUBLIC and ordered by grantee.
     */
    public Vector getPrivileges(DBAConnection dbaConn, String ObjName, String COLUMNNSPNAME)
            throws SQLException
    {
        String SQL = new StringBuilder()
                .append("SELECT \"GRANTEE\", \"PRIVILEGE\", \"GRANTEE_TYPE\" FROM INFO_SCHEM.V_SYS_SCHEMA_PRIVILEGES WHERE \"SCHEM_NAME\" = '")
                .append(UniverStringUtil.toQueryString(ObjName)).append("' AND ").append("\"GRANTEE\"")
                .append(" != 'PUBLIC' ORDER BY ").append("\"GRANTEE\"").append(";").toString();        
        return dbaConn.executeQuery(SQL);
    }

    public String[] getPrivilegeTitle()
    {
        return privilege_titles;
    }
}

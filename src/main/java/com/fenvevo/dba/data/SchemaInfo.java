/*
 * Lists the schemas visible through one connection, each with its OID and comment, kept in
 * parallel arrays plus a name list. getSchemaInfo runs a single query, choosing a system or
 * non-system clause from isShowable, then replaces the row vector, the list and the arrays and
 * resets schemaCount to the row count. The getters return these fields themselves rather than
 * copies. getProperties pairs names with comments for a two-column table, and toString gives a
 * label followed by the count.
 */
package com.fenvevo.dba.data;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.util.DBAConnection;
import com.fenvevo.dba.util.DBAGlobal;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;

public class SchemaInfo
{
    private static UniverLanguage glossary = UniverSystemInfo.getInstance().getUL();
    private UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
    private int schemaCount;
    private String schemaOID[];
    private String schemaNames[];
    private String comments[];
    private ArrayList schemaNameList = new ArrayList();
    private DBAConnection dbaConnection;
    
    private boolean added;
    private boolean hasLoadData;
    private Vector schemaDataVector;
    /**
     * The arrays are sized to the given count but hold nulls until getSchemaInfo runs, which
     * resizes them to the actual row count.
     */
    public SchemaInfo(int schemaCount, DBAConnection dbaConnection)
    {
        this.schemaCount = schemaCount;
        this.dbaConnection = dbaConnection;
        hasLoadData = false;
        schemaNames = new String[schemaCount];
        schemaOID = new String[schemaCount];
        comments = new String[schemaCount];
    }
    
    public void getSchemaInfo()
        throws SQLException
    {
      // Fresh containers on each call, so a repeated call does not append duplicate names to
      // schemaNameList.
      schemaDataVector = new Vector();
      schemaNameList = new ArrayList();
      if(systemInfo.isShowable())
      {
           // The LEFT JOIN keeps schemas that have no description; their comment entry becomes
           // null.
           String query = "SELECT N.nspname, N.OID, sys_get_userbyid( N.nspowner), D.description FROM INFO_SCHEM.V_SYS_NAMESPACE N" +
           " LEFT JOIN INFO_SCHEM.SYS_DESCRIPTION D ON N.OID = D.objoid WHERE " +
           DBAGlobal.CLAUSE_N_SYSTEMSCHEMA +" ORDER BY N."+"nspname";
           schemaDataVector = dbaConnection.executeQuery(query);
      }
      else
      {
           String query = "SELECT N.nspname, N.OID, sys_get_userbyid( N.nspowner), D.description FROM INFO_SCHEM.V_SYS_NAMESPACE N" +
           " LEFT JOIN INFO_SCHEM.SYS_DESCRIPTION D ON N.OID = D.objoid WHERE " +
           DBAGlobal.CLAUSE_N_NONSYSTEMSCHEMA +" ORDER BY N."+"nspname";
           schemaDataVector = dbaConnection.executeQuery(query);
      }
      // The stored count follows the query: an object built with 10 whose query returns 7 rows
      // ends with schemaCount 7 and arrays of length 7.
      schemaCount = schemaDataVector.size();
      schemaNames = new String[schemaCount];
      schemaOID = new String[schemaCount];
      comments = new String[schemaCount];
      for(int i=0; i<schemaCount; i++)
      {
      	Vector rowData = (Vector)schemaDataVector.get(i);
	    	schemaNameList.add(rowData.get(0).toString());
	    	schemaNames[i] = rowData.get(0).toString();
	    	schemaOID[i] = rowData.get(1) == null ? null : rowData.get(1).toString();
	    	comments[i] = rowData.get(3) == null ? null : rowData.get(3).toString();
      }    	      
    }
    
    public Vector getSchemaDataVector()
    {
    	return schemaDataVector;
    }
    /**
     * The arrays allocated here are replaced by getSchemaInfo, which resizes everything to the row
     * count.
     */
    public void getSchemaInfo(int schemaCount)
        throws SQLException
    {
        this.schemaCount = schemaCount;
        schemaNames = new String[schemaCount];
        schemaOID = new String[schemaCount];
        comments = new String[schemaCount];
        getSchemaInfo();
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
    
    public String[] getSchemaNames()
    {
        return schemaNames;
    }
    
    public ArrayList getSchemaNameList()
    {
        return schemaNameList;
    }
    
    public String[] getSchemaOIDs()
    {
        return schemaOID;
    }
    
    
    
    public int getSchemaCount()
    {
        return schemaCount;
    }
    
    public String[] getTitles()
    {
        String titles[] = new String[2];
        titles[0] = glossary.getString("DBA_SCHEMA");  
        titles[1] = glossary.getString("DBA_COMMENT"); 
        return titles;
    }
    
    /**
     * The row count follows schemaNames, so before getSchemaInfo runs, every row holds null name
     * and comment values.
     */
    public String[][] getProperties()
    {
        int len = schemaNames.length;
        String properties[][] = new String[len][2];
        for(int i=0; i<len; i++)
        {
            properties[i][0] = schemaNames[i];
            properties[i][1] = comments[i];
        }
        return properties;
    }
    
    /**
     * Produces the localized schema label followed by the count in parentheses, for example "(7)"
     * after a seven-row load.
     */
    public String toString()
    {
        StringBuilder str = new StringBuilder();
        str.append(glossary.getString("DBA_SCHEMA")).append("(").append(schemaCount).append(")");

        return str.toString();
    }
    
    
}

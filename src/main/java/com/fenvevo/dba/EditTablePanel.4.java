package com.fenvevo.dba;
import com.fenvevo.anywhere.LoginConnection;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.util.DBAConnection;
import com.fenvevo.dba.util.DBAGlobal;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.JPanel;

public class EditTablePanel extends JPanel implements
		ActionListener, ItemListener {

	private static UniverSystemInfo systemInfo = UniverSystemInfo
			.getInstance();
	private ArrayList totalNameList = new ArrayList();
	private ArrayList schemaList = new ArrayList();
	private ArrayList relationList = new ArrayList();
	private ArrayList oidList = new ArrayList();

	private ArrayList removedColumns = new ArrayList();
	private ArrayList removedConstraints = new ArrayList();
	private ArrayList removedPartitions = new ArrayList();
	private ArrayList partitions = new ArrayList();



	private String[] tableSpaceNames;
	private String[] userNames;

	private DBAConnection connection;

	private String schemaName;
	private String tableName;
	private String tableOid;
	private String tableOwner;
	private String tableType;
	private String partitionColumn;
	private String partitionColumnType;
	private String comment;

	private boolean isObject;
	private Vector columnVector;
	private Vector checkVector;	

	private Vector partitionVector;

	private Vector intervalVector;

	private String tableSpaceName;
	
	private boolean isInterval;
	
	private String interval;
	
	private boolean hasATTISAUTO;
	
	private int autoIncrementRow;
	
	private ArrayList columnIndexList;
	private Hashtable columnHashTable;
	
	private void loadInfoFromServer()
	{
		String sql = "";
		Vector result = new Vector();

		columnVector = new Vector();
		
		checkVector = new Vector();

		partitionVector = new Vector();
		
		intervalVector = new Vector();
		

		try
		{
			if (LoginConnection.isMergeKstore()) {
				sql = "SELECT C.RELNAME, sys_get_userbyid(C.RELOWNER) FROM INFO_SCHEM.V_SYS_CLASS C "
						+ "WHERE (RELKIND = 'r' OR RELKIND = 'k' OR RELKIND = 'K' OR RELKIND = 'f') AND "
						+ "C.OID = " + tableOid;
				result = connection.executeQuery(sql);
			} else {
				sql = "SELECT C.RELNAME, sys_get_userbyid(C.RELOWNER) , D.DESCRIPTION " + " FROM "
						+ "INFO_SCHEM." + "V_SYS_CLASS" + " C LEFT JOIN " + "INFO_SCHEM."
						+ "SYS_DESCRIPTION" + " " + "" + " D ON C." + "OID" + " = D. objoid"
						+ " AND D." + "objsubid" + " = 0 WHERE C." + "RELKIND"
						+ " in ('r', 'f' , 'T','t') AND C." + "OID" + " = " + tableOid;
				result = connection.executeQuery(sql);
			}
			
			if (result == null || result.size() == 0)
			{
				DBAMainFrame.showConfirmDialog(UniverLanguage
						.getString("DBA_DBATREEACTIONLISTENER_MESSAGE_NOTABLE_TITLE"),
						UniverLanguage
						.getString("DBA_DBATREEACTIONLISTENER_MESSAGE_NOTABLE_CONTENT"));
						return;
			}
			
			tableName = (String) ((Vector) result.elementAt(0)).elementAt(0);
			tableOwner = (String) ((Vector) result.elementAt(0)).elementAt(1);
			if(((Vector) result.elementAt(0)).elementAt(2)==null)
			{
				comment="";
			}
			else
			comment = (String) ((Vector) result.elementAt(0)).elementAt(2);

		}
		catch (Exception ex)
		{
			UniverOptionPane.printDebugMessage(ex);
		}

		if(LoginConnection.getConfigInfoB("OPEN_HORIZONTAL_PARTITIONING")){
			sql = "select p.PARTTYPE1 partitioning_type, a.column_name from INFO_SCHEM.V_SYS_PART_KEY_COLUMNS a, "
					+ "INFO_SCHEM.V_SYS_PART_TABLES p, INFO_SCHEM.V_SYS_TABLES b where b.table_name=a.name "
					+ "and b.table_name=p.relname and p.relname='"
					+ String.valueOf(tableName).replace("'", "''")
					+ "'"
					+ " and b.table_schem = '" 
					+ String.valueOf(schemaName).replace("'", "''")
					+ "'";
			try{
				result = connection.executeQuery(sql);
				if(result.size()>0){
					tableType = getPartitionType(((Vector) result.elementAt(0)).elementAt(0).toString());
					partitionColumn = ((Vector) result.elementAt(0)).elementAt(1).toString();
				}
				
				sql = "SELECT TYPE_NAME, COLUMN_SIZE FROM INFO_SCHEM.V_SYS_COLUMNS WHERE TABLE_NAME = '"
						+ String.valueOf(tableName).replace("'", "''")
						+ "' AND TABLE_SCHEM = '" 
						+ String.valueOf(schemaName).replace("'", "''")
						+ "' AND COLUMN_NAME = '" 
						+ String.valueOf(partitionColumn).replace("'", "''")
						+ "'";
				result = connection.executeQuery(sql);
				if(result.size()>0){
					partitionColumnType = ((Vector) result.elementAt(0)).elementAt(0).toString();
					if (partitionColumnType.equalsIgnoreCase("bpchar"))
						partitionColumnType = "CHAR";
					else if (partitionColumnType.equalsIgnoreCase("int4"))
						partitionColumnType = "INT";
					else if (partitionColumnType.equalsIgnoreCase("int8"))
						partitionColumnType = "BIGINT";
					else if (partitionColumnType.equalsIgnoreCase("int2"))
						partitionColumnType = "SMALLINT";
					else if (partitionColumnType.equalsIgnoreCase("int1"))
						partitionColumnType = "TINYINT";
					else if (partitionColumnType.equalsIgnoreCase("float4"))
						partitionColumnType = "REAL";
					else if (partitionColumnType.equalsIgnoreCase("float8"))
						partitionColumnType = "DOUBLE PRECISION";
					else if (partitionColumnType.equalsIgnoreCase("lpfloat"))
						partitionColumnType = "FLOAT";
					else if (partitionColumnType.equalsIgnoreCase("hpfloat"))
						partitionColumnType = "FLOAT";
					else if (partitionColumnType.equalsIgnoreCase("xml"))
						partitionColumnType = "XMLTYPE";
				}
			}catch (SQLException ex){
				UniverOptionPane.printDebugMessage(ex);
			}
		}

		if(LoginConnection.getConfigInfoB("OPEN_HORIZONTAL_PARTITIONING") 
				&& !"".equals(tableType))
		{
			sql = "";
			if(tableType.equalsIgnoreCase("RANGE"))
			{
				sql = "SELECT PARTNAME, TSNAME, "
					+ " TRIM(BOTH '''' " 
					+ " FROM PART_KEY_VALUES), p.INITSIZE, "
					+ "p.NEXTSIZE, p.MAXSIZE, p.PCTFREE, p.PCTUSED, p.PARTNAME, '',s.BUFSCHEME "
					+ "FROM INFO_SCHEM.V_SYS_TAB_PARTITIONS p JOIN SYS_SEGMENT s ON p.RELSID = s.SID "
					+ "WHERE BO = '" 
					+ tableOid
					+ "' "
					+ "ORDER BY PART";
			}else if(tableType.equalsIgnoreCase("LIST"))
			{
				sql = "SELECT PARTNAME, TSNAME, PART_KEY_VALUES, p.INITSIZE, "
					+ "p.NEXTSIZE, p.MAXSIZE, p.PCTFREE, p.PCTUSED, p.PARTNAME, '',s.BUFSCHEME "
					+ "FROM INFO_SCHEM.V_SYS_TAB_PARTITIONS p JOIN SYS_SEGMENT s ON p.RELSID = s.SID "
					+ "WHERE BO = '" 
					+ tableOid
					+ "' "
					+ "ORDER BY PART";
			}else if(tableType.equalsIgnoreCase("HASH"))
			{
				sql = "SELECT PARTNAME, TSNAME, p.INITSIZE, "
					+ "p.NEXTSIZE, p.MAXSIZE, p.PCTFREE, p.PCTUSED, p.PARTNAME, '',s.BUFSCHEME "
					+ "FROM INFO_SCHEM.V_SYS_TAB_PARTITIONS p JOIN SYS_SEGMENT s ON p.RELSID = s.SID "
					+ "WHERE BO = '" 
					+ tableOid
					+ "' "
					+ "ORDER BY PART";
			}
			
			try
			{
				partitionVector = connection.executeQuery(sql);
				if(partitionVector.size()>0){
					for(int i = 0; i < partitionVector.size();i++)
					{
						sql = "SELECT c.oid FROM INFO_SCHEM.V_SYS_CLASS c LEFT JOIN INFO_SCHEM.SYS_NAMESPACE n on c.relnamespace=n.oid where c.relname = '" 
							+ ((Vector)partitionVector.elementAt(i)).elementAt(0).toString().replace("'", "''") 
							+ "' AND n.nspname = '" 
							+ String.valueOf(schemaName).replace("'", "''") + "'";
						result = connection.executeQuery(sql);
						if(result.size()>0){							
							sql = "SELECT SYS_GET_TABLESPACE_NAME(" 
								+ ((Vector)result.elementAt(0)).elementAt(0)
								+ ")";
							result = connection.executeQuery(sql);
							if(result.size()>0){
								
								((Vector)partitionVector.elementAt(i)).set(1,((Vector)result.elementAt(0)).elementAt(0));		
							}
						}
						
						// sizes are stored in bytes and shown in KB
						if(tableType.equalsIgnoreCase("RANGE") || tableType.equalsIgnoreCase("LIST"))
						{
							((Vector)partitionVector.elementAt(i)).set(3, (Integer.parseInt(((Vector)partitionVector.elementAt(i)).elementAt(3).toString()))/1024);
							((Vector)partitionVector.elementAt(i)).set(4, (Integer.parseInt(((Vector)partitionVector.elementAt(i)).elementAt(4).toString()))/1024);
							((Vector)partitionVector.elementAt(i)).set(5, (Integer.parseInt(((Vector)partitionVector.elementAt(i)).elementAt(5).toString()))/1024);
							
							((Vector)partitionVector.elementAt(i)).set(10, getBufferPool(Integer.parseInt(((Vector)partitionVector.elementAt(i)).elementAt(10).toString())));					 
						}
						else if (tableType.equalsIgnoreCase("HASH"))  
						{
							((Vector)partitionVector.elementAt(i)).set(2, (Integer.parseInt(((Vector)partitionVector.elementAt(i)).elementAt(2).toString()))/1024);
							((Vector)partitionVector.elementAt(i)).set(3, (Integer.parseInt(((Vector)partitionVector.elementAt(i)).elementAt(3).toString()))/1024);
							((Vector)partitionVector.elementAt(i)).set(4, (Integer.parseInt(((Vector)partitionVector.elementAt(i)).elementAt(4).toString()))/1024);
							
							((Vector)partitionVector.elementAt(i)).set(9, getBufferPool(Integer.parseInt(((Vector)partitionVector.elementAt(i)).elementAt(9).toString())));
						}
					}
				}
			}catch (SQLException ex)
			{
				UniverOptionPane.printDebugMessage(ex);
			}
		}
		
		sql = "select interval_str from INFO_SCHEM.SYS_PARTOBJ where oid = '" 
			+ tableOid + "'";
		try
		{
			intervalVector = connection.executeQuery(sql);
			if(intervalVector.size()>0)
			{
				Vector one=(Vector) intervalVector.get(0);
				if(one.get(0)==null || "null".equals(one.get(0)) || "".equals(one.get(0))) {
				} else {
					isInterval = true;
					interval = getInterval((String)one.get(0));
				}
			}
		}catch (SQLException ex)
		{
			UniverOptionPane.printDebugMessage(ex);
		}
		
		tableSpaceName = ""; 
		try{
			tableSpaceName = connection.getStringReslut("SELECT SYS_GET_TABLESPACE_NAME(" + tableOid + ")");
		}catch (Exception ex)
		{
			UniverOptionPane.printDebugMessage(ex);
		}
		result = new Vector();
		
		try{
			sql = "SELECT typname FROM INFO_SCHEM.SYS_TYPE "
					+ "WHERE typname = '"
					+ String.valueOf(tableName).replace("'", "''")
					+ "';";
			result = connection.executeQuery(sql);
		}catch (Exception ex)
		{
			UniverOptionPane.printDebugMessage(ex);
		}
		if(result.size()>0){
			isObject = true;
		}
		
		
		try
		{
			
			if(!systemInfo.isShowable())
				if (LoginConnection.isMergeKstore()) {
				sql = "SELECT N.nspname ,C.RELNAME ,textcat(textcat(N.nspname , '.'), C.RELNAME) "
						+ "AS TOTALNAME, C.OID " 
						+ "FROM INFO_SCHEM.V_SYS_CLASS C ,INFO_SCHEM.V_SYS_NAMESPACE N "
						+ "WHERE C.RELNAMESPACE = N.OID AND (C.RELKIND = 'r' OR C.RELKIND='k' OR C.RELKIND='K' OR C.RELKIND='f') "
						+ "AND N.nspname != 'INFO_SCHEM' AND "
						+ DBAGlobal.CLAUSE_N_NONSYSTEMSCHEMA
						+ " ORDER BY N."
						+ "nspname" + ", C."
						+ "RELKIND" + ", C."
						+ "RELNAME" + ";";}
				else {
					sql = "SELECT N.nspname ,C.RELNAME ,textcat(textcat(N.nspname , '.'), C.RELNAME) "
							+ "AS TOTALNAME, C.OID " 
							+ "FROM INFO_SCHEM.V_SYS_CLASS C ,INFO_SCHEM.V_SYS_NAMESPACE N "
							+ "WHERE C.RELNAMESPACE = N.OID AND C.RELKIND in ('r','f','t','T') "
							+ "AND N.nspname != 'INFO_SCHEM' AND "
							+ DBAGlobal.CLAUSE_N_NONSYSTEMSCHEMA
							+ " ORDER BY N."
							+ "nspname" + ", C."
							+ "RELKIND" + ", C."
							+ "RELNAME" + ";";
				}
			else {
				if (LoginConnection.isMergeKstore()) {
					sql = "SELECT N.nspname ,C.RELNAME ,textcat(textcat(N.nspname , '.'), C.RELNAME) "
							+ "AS TOTALNAME,C.OID "
							+ "FROM INFO_SCHEM.V_SYS_CLASS C ,INFO_SCHEM.V_SYS_NAMESPACE N "
							+ "WHERE C.RELNAMESPACE = N.OID AND (C.RELKIND = 'r' OR C.RELKIND='k' OR C.RELKIND='K' OR C.RELKIND='f') AND "
							+ DBAGlobal.CLAUSE_N_SYSTEMSCHEMA
							+ " ORDER BY N."
							+ "nspname" + ", C."
							+ "RELKIND" + ", C."
							+ "RELNAME" + ";";
				} else {
					sql = "SELECT N.nspname ,C.RELNAME ,textcat(textcat(N.nspname , '.'), C.RELNAME) "
							+ "AS TOTALNAME,C.OID "
							+ "FROM INFO_SCHEM.V_SYS_CLASS C ,INFO_SCHEM.V_SYS_NAMESPACE N "
							+ "WHERE C.RELNAMESPACE = N.OID AND C.RELKIND in('r','f','t','T') AND "
							+ DBAGlobal.CLAUSE_N_SYSTEMSCHEMA
							+ " ORDER BY N."
							+ "nspname" + ", C."
							+ "RELKIND" + ", C."
							+ "RELNAME" + ";";
				}
			}
			result = connection.executeQuery(sql);
		}catch (Exception ex)
		{
			UniverOptionPane.printDebugMessage(ex);
		}	

		totalNameList = new ArrayList();
		schemaList = new ArrayList();
		relationList = new ArrayList();
		oidList = new ArrayList();
		
		removedColumns = new ArrayList();
		removedConstraints = new ArrayList();
		removedPartitions = new ArrayList();
		partitions = new ArrayList();
		
		for(int i=0;i<partitionVector.size();i++)
		{
			partitions.add(((Vector)partitionVector.elementAt(i)).elementAt(0).toString());
		}
		
		for (int i = 0; i < result.size(); i++)
		{
			Vector group = (Vector) result.get(i);
			
			schemaList.add(group.get(0));
			relationList.add(group.get(1));
			totalNameList.add(group.get(2));
			oidList.add(group.get(3));
		}
		
		
		try{
			tableSpaceNames = connection.getTableSpaceNames();
		}catch (Exception ex)
		{
			UniverOptionPane.printDebugMessage(ex);
		}			

		try
		{
			userNames = connection.getUserNames();
		}catch (Exception ex)
		{
			UniverOptionPane.printDebugMessage(ex);
		}	


		result = new Vector();
		
		try
		{
			sql = 
				"SELECT A.ATTNAME, T.typname, A.ATTNOTNULL, A.ATTLEN, A.ATTTYPMOD, "
				+"A.ATTHASDEF, F.ADSRC, A.ATTNUM , D. description" + (hasATTISAUTO?", A.ATTISAUTO":"")+""
				+ " FROM (("
				+ "INFO_SCHEM." + "SYS_ATTRIBUTE" + " A LEFT JOIN "
	            + "INFO_SCHEM." + "SYS_TYPE" + " T ON A." + "ATTTYPID"+ " = T." + "OID"
	            + ") LEFT JOIN " + "INFO_SCHEM." + "SYS_ATTRDEF" + " F ON A."+ "ATTRELID"+ " = F." + "ADRELID"+ " AND A." + "ATTNUM"
	            + " = F." + "ADNUM" + " ) LEFT JOIN "
	            + "INFO_SCHEM." + "SYS_DESCRIPTION" + " D ON D." + "objoid"+ " = " + tableOid+ " AND D." + "objsubid"+ " = "
	            + " A." + "ATTNUM" + " WHERE " + "ATTRELID" + " = "+ tableOid
	            + " AND " + "ATTNUM"+ " > 0 AND " + "ATTISDROPPED"
	            + " = 'false' ORDER BY " + "ATTNUM";

	            result = connection.executeQuery(sql);
			
		}catch (Exception ex)
		{
			UniverOptionPane.printDebugMessage(ex);
		}           

		for (int i = 0; i < result.size (); i++)
		{
			Vector group = (Vector) result.get(i);
			String type = group.get(1).toString();
			Integer.parseInt(group.get(3).toString());
			long isWidth = Long.parseLong(group.get(4).toString());
			String width = "";                                   String decplace = "";
			String comment = "";
			
			if(group.get(8) != null)
				comment = group.get(8).toString();
			if(type.equalsIgnoreCase("bpchar")){
				type = "CHAR";
			}else if (type.equalsIgnoreCase("int4")){
				type = "INT";
			}else if (type.equalsIgnoreCase("int8")){
				type = "BIGINT";
			}else if (type.equalsIgnoreCase("int2")){
				type = "SMALLINT";
			}else if (type.equalsIgnoreCase("int1")){
				type = "TINYINT";
			}else if (type.equalsIgnoreCase("float4")){
				type = "REAL";
			}else if (type.equalsIgnoreCase("float8")){
				type = "DOUBLE PRECISION";
			}else if (type.equalsIgnoreCase("lpfloat")){
				type = "FLOAT";
			}else if (type.equalsIgnoreCase("hpfloat")){
				type = "FLOAT";
			}else if (type.equalsIgnoreCase("xml")){
				type = "XMLTYPE";
			}else if (type.equalsIgnoreCase("INTERVALDTS")){
				type = "INTERVAL DAY TO SECOND";
			}else if (type.equalsIgnoreCase("INTERVALYTM")){
				type = "INTERVAL YEAR TO MONTH";
			}
			
			if(isWidth == -1)
				;
			else if(type.equalsIgnoreCase("numeric") || type.equalsIgnoreCase("decimal"))
			{
				// type modifier holds precision in the high 16 bits and scale in the low 16 bits
				long intValue = isWidth - 4;
				decplace = Long.toString(((intValue) & 0xFFFFL));
				width = Long.toString(((intValue >> 16) & 0xFFFFL));
			}
			else if(type.equalsIgnoreCase("bit") || type.equalsIgnoreCase("time") || type.toLowerCase().startsWith("timestamp"))
				width = Long.toString(isWidth);
			else if(type.equalsIgnoreCase("lpfloat"))
				width = Long.toString((isWidth-4));
			else if(type.equalsIgnoreCase("hpfloat"))
				if(isWidth==57)
					;
				else
					width = Long.toString((isWidth-4));
			else if(type.equalsIgnoreCase("interval") || type.equalsIgnoreCase("INTERVAL DAY TO SECOND") || type.equalsIgnoreCase("INTERVAL YEAR TO MONTH"))
				width = "";
			else
				width = Long.toString((isWidth - 4));                                     


			Vector ginfo = new Vector();
			ginfo.add(new String(group.get(0).toString()));
			ginfo.add(type);
			ginfo.add(width);
			ginfo.add(decplace);
			ginfo.add(new Boolean(group.get(2).toString()));
			Object gobj = group.get(6);
			String gs = "";
			
			if(gobj != null)
			{
				gs = gobj.toString();
				if(type.equalsIgnoreCase("date") || type.equalsIgnoreCase("time") || type.equalsIgnoreCase("timestamp"))
					if(gs.startsWith("'") && gs.endsWith("'"))
						gs = gs.substring(1, gs.length()-1);
			}
			
			ginfo.add(gs);
			ginfo.add(new String(group.get(0).toString()));
			ginfo.add(new Boolean(group.get(2).toString()));
			ginfo.add(new String(gs));
			ginfo.add(new String(""));
			ginfo.add(new String(""));
			ginfo.add(new String(""));
			ginfo.add(type);
			ginfo.add(width);
			ginfo.add(decplace);
			ginfo.add(new String(""));
			ginfo.add(comment);
			ginfo.add(comment);
			
			if (hasATTISAUTO) {
				ginfo.add(new Boolean(group.get(9).toString()));
				ginfo.add(new Boolean(group.get(9).toString()));
				ginfo.add(new String(""));
				if((Boolean)group.get(9)){
					autoIncrementRow = i;
				}
			}
			columnVector.add(ginfo);
			
			columnIndexList.add(group.get(7).toString());
			columnHashTable.put(group.get(7).toString(), group.get(0).toString());
		}	


		Vector ginfo = new Vector();
		ginfo.add("");
		ginfo.add("");
		ginfo.add("");
		ginfo.add("");
		ginfo.add(new Boolean(false));
		ginfo.add("");
		ginfo.add("");
		ginfo.add("");
		ginfo.add("");
		ginfo.add("");
		ginfo.add("");
		ginfo.add("");
		ginfo.add("");
		ginfo.add("");
		ginfo.add("");
		ginfo.add("");
		
		if (hasATTISAUTO) {
			ginfo.add("");
			ginfo.add("");
			ginfo.add(new Boolean(false));
			ginfo.add(new Boolean(false));
			ginfo.add("");
		}
		
		columnVector.add(ginfo);

	}
}

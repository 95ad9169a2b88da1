/*
 * Builds Swing tree models of database contents in two ways. createTreeModel starts from any node
 * of an existing tree and climbs to its HostInfo. It then queries schemas and their tables over
 * the host's connection and nests them as database root, schema nodes and table nodes.
 * createRsTreeModel builds the same host, schema and table shape from names already in memory,
 * without database access. Each createTreeModel call overwrites the conn field.
 */
package com.fenvevo.dba.bkrs.util;

import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.dba.DBAMainFrame;
import com.fenvevo.dba.data.HostInfo;
import com.fenvevo.dba.data.SchemaData;
import com.fenvevo.dba.data.SchemaInfo;
import com.fenvevo.dba.data.TableData;
import com.fenvevo.dba.data.TableInfo;
import com.fenvevo.dba.util.DBAConnection;

import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

public class TreeData {
private DBAConnection conn = null;
	
	/**
	 * 功能描述：物理备份
	 * 功能简述：创建数据结构树
	 */
	public TreeModel createTreeModel(DefaultMutableTreeNode hoststNode) {
		Object hostNodeData = hoststNode.getUserObject();
		HostInfo hostInfo = null;
		// The number of getParent steps matches how deep each type sits below the host node: one
		// for SchemaInfo, up to four for TableData. A user object of any other type leaves
		// hostInfo null.
		if (hostNodeData instanceof HostInfo) {
			hostInfo = ((HostInfo) hostNodeData);
		} else {
			if (hostNodeData instanceof SchemaInfo) {
				hostInfo = (HostInfo) ((DefaultMutableTreeNode)hoststNode.getParent()).getUserObject();
			} else if (hostNodeData instanceof SchemaData) {
				hostInfo = (HostInfo) ((DefaultMutableTreeNode)hoststNode.getParent().getParent()).getUserObject();
			} else if (hostNodeData instanceof TableInfo) {
				hostInfo = (HostInfo) ((DefaultMutableTreeNode)hoststNode.getParent().getParent().getParent()).getUserObject();
			} else if (hostNodeData instanceof TableData) {
				hostInfo = (HostInfo) ((DefaultMutableTreeNode)hoststNode.getParent().getParent().getParent().getParent()).getUserObject();
			} 
		}
		// The root is the database name from the connection register, not the host node itself.
		DefaultMutableTreeNode databaseNode = new DefaultMutableTreeNode(hostInfo.getConnectionRegister().getDatabase());
		TreeModel treeModel = new DefaultTreeModel(databaseNode);
		conn = hostInfo.getConnection();
		hostInfo.setConnection(conn);
		hostInfo.setConnectionRegister(hostInfo.getConnectionRegister());
		// A failure loading host details is shown in an error dialog but does not stop the build;
		// the schema count used next is whatever the host object then holds.
		try {
			hostInfo.getHostInfo();
		} catch (SQLException ex3) {
			DBAMainFrame.showErrorDialog(ex3);
			UniverOptionPane.printDebugMessage(ex3);
		}

		SchemaInfo schemaInfo = new SchemaInfo(hostInfo.getSchemaCount(), conn);
		// With no schemas, the method returns a model holding only the database root.
		if (schemaInfo.getSchemaCount() == 0) {
			return treeModel;
		} 
		// Query failures for schemas and tables are only logged, and the build continues with the
		// vectors as they stand.
		try {
			schemaInfo.getSchemaInfo();
		} catch (SQLException ex2) {
			UniverOptionPane.printDebugMessage(ex2);
		}
		Vector schemaDataVector = (Vector) schemaInfo.getSchemaDataVector();
		int n = schemaDataVector.size();
		for (int i = 0; i < n; i++) {
			Vector schemaData = (Vector) schemaDataVector.get(i);
			// Each schema row is read by position: columns 0 to 2 must be non-null, and a null
			// column 3 becomes an empty string.
			SchemaData schemaDataInfo = new SchemaData(schemaData.get(0).toString(),
					conn,
					schemaData.get(1).toString(),
					schemaData.get(2).toString(),
					schemaData.get(3) == null ? "" : schemaData.get(3).toString());
			try {
				schemaDataInfo.getSchemaData();
			} catch (SQLException ex) {
				UniverOptionPane.printDebugMessage(ex);
			}
			DefaultMutableTreeNode schemaNode = new DefaultMutableTreeNode(schemaDataInfo);
			databaseNode.add(schemaNode);
			String schemaName = schemaDataInfo.getSchemaName();
			int tableCount = schemaDataInfo.getTableCount();
			long schemaOID = schemaDataInfo.getSchemaOID();
			TableInfo tableInfo = new TableInfo(tableCount, schemaName, schemaOID,conn);
			// A schema without tables still gets its node, just no children.
			if (tableInfo.getTableCount() == 0) {
				continue;
			}
			try {
				tableInfo.getTableInfo();
			} catch (SQLException ex1) {
				UniverOptionPane.printDebugMessage(ex1);
			}
			Vector tableDataVector = tableInfo.getTableDataVector();
			for (int j = 0; j < tableDataVector.size(); j++) {
				Vector tableData = (Vector) tableDataVector.get(j);
				// Table rows are parsed by position, and columns 1, 4, 5 and 9 must hold numeric
				// text, or NumberFormatException escapes uncaught. Boolean columns are true only
				// for the text true in any case, so TRUE gives true and 1 gives false.
				TableData tableDataInfo = new TableData(
						schemaName,
						tableData.get(0).toString(),
						Long.parseLong(tableData.get(1).toString()),
						tableData.get(2).toString(),
						new Boolean(tableData.get(3).toString()).booleanValue(),
						Integer.parseInt(tableData.get(4).toString()),
						Integer.parseInt(tableData.get(5).toString()),
						new Boolean(tableData.get(6).toString()).booleanValue(),
						new Boolean(tableData.get(7).toString()).booleanValue(),
						tableData.get(8) == null ? "" : tableData.get(8).toString(),
						Integer.parseInt(tableData.get(9).toString()),
						(String) tableData.get(10),
						tableData.get(11).toString());
				schemaNode.add(new DefaultMutableTreeNode(tableDataInfo));
			}
		}
		return treeModel;
	}
	
	/**
	 * 功能描述：物理还原
	 * 功能简述：创建数据结构树
	 */
	public TreeModel createRsTreeModel(String host, Vector<String> schemaVector, Map<String, List<String>>  tableMap) {
		DefaultMutableTreeNode hostNode = new DefaultMutableTreeNode(host);
		TreeModel treeModel = new DefaultTreeModel(hostNode);
		int schemaCount = schemaVector.size();
		if (schemaCount == 0) {
			return treeModel;
		} 
		for (int i = 0; i < schemaCount; i++) {
			String schemaName = schemaVector.get(i);
			SchemaData schemaDataInfo = new SchemaData(schemaName,null);
			DefaultMutableTreeNode schemaNode = new DefaultMutableTreeNode(schemaDataInfo);
			hostNode.add(schemaNode);
			// Values in tableMap must be LinkedList instances, or this cast throws
			// ClassCastException; a schema missing from the map keeps a node with no children.
			LinkedList<String> tableData = (LinkedList<String>) tableMap.get(schemaName);
			if(tableData != null) {
				int tableSize = tableData.size();
				if (tableSize == 0) {
					continue;
				}
				for (int j=0; j < tableSize; j++) {
					String tableName = tableData.get(j);
					TableData tableDataInfo = new TableData(
							schemaName,
							tableName);
					schemaNode.add(new DefaultMutableTreeNode(tableDataInfo));
				}
			}
		}
		return treeModel;
	}
}

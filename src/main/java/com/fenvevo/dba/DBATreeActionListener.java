/*
 * Dispatches one named command from menus, popup menus or the toolbar against the currently
 * selected navigation-tree node. Each instance keeps only its command name and the main frame.
 * actionPerformed reads the selected node, takes the connection from the host object at depth one
 * of its path, and either opens a dialog or builds a statement, runs it and refreshes the node.
 * Table commands other than refresh and create first check that the table still exists. Exceptions
 * are shown in an error dialog, and popup state is reset at the end unless the command is ABOUT or
 * no usable node is selected.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.LoginConnection;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverStringUtil;
import com.fenvevo.dba.bkrs.util.BRJMenuItem;
import com.fenvevo.dba.bkrs.util.ConstantParams;
import com.fenvevo.dba.data.DBATreeNodeData;
import com.fenvevo.dba.data.DBLink;
import com.fenvevo.dba.data.ExternalTableData;
import com.fenvevo.dba.data.ExternalTableInfo;
import com.fenvevo.dba.data.FullIndexData;
import com.fenvevo.dba.data.FullIndexInfo;
import com.fenvevo.dba.data.FuncData;
import com.fenvevo.dba.data.FuncInfo;
import com.fenvevo.dba.data.FunctionRecordData;
import com.fenvevo.dba.data.HostInfo;
import com.fenvevo.dba.data.IndexData;
import com.fenvevo.dba.data.IndexInfo;
import com.fenvevo.dba.data.MViewData;
import com.fenvevo.dba.data.MViewInfo;
import com.fenvevo.dba.data.ObjectData;
import com.fenvevo.dba.data.PackageData;
import com.fenvevo.dba.data.PackageInfo;
import com.fenvevo.dba.data.PartitionObj;
import com.fenvevo.dba.data.RoleData;
import com.fenvevo.dba.data.RoleInfo;
import com.fenvevo.dba.data.SchemaData;
import com.fenvevo.dba.data.SchemaInfo;
import com.fenvevo.dba.data.SequenceData;
import com.fenvevo.dba.data.SequenceInfo;
import com.fenvevo.dba.data.StorageData;
import com.fenvevo.dba.data.SynonymData;
import com.fenvevo.dba.data.SynonymInfo;
import com.fenvevo.dba.data.TableData;
import com.fenvevo.dba.data.TableInfo;
import com.fenvevo.dba.data.TriggerData;
import com.fenvevo.dba.data.TriggerInfo;
import com.fenvevo.dba.data.TypeData;
import com.fenvevo.dba.data.TypeInfo;
import com.fenvevo.dba.data.UserData;
import com.fenvevo.dba.data.UserInfo;
import com.fenvevo.dba.data.ViewData;
import com.fenvevo.dba.data.ViewInfo;
import com.fenvevo.dba.data.ViewRecordData;
import com.fenvevo.dba.export.CsvExportFileWriter;
import com.fenvevo.dba.export.DB2FileExporter;
import com.fenvevo.dba.export.Excel2003ExportFileWriter;
import com.fenvevo.dba.export.ExcelExportFileWriter;
import com.fenvevo.dba.export.ExportDataProvider;
import com.fenvevo.dba.export.FileExportUtil;
import com.fenvevo.dba.export.IExportFileWriter;
import com.fenvevo.dba.export.JFileChooserFactory;
import com.fenvevo.dba.util.DBAConnection;
import com.fenvevo.dba.util.OscarInfo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * 导航树对象的菜单、右键菜单和工具栏命令：打开对应的对话框，或在节点的连接上执行语句后刷新节点
 */
class DBATreeActionListener implements ActionListener {

	/**
	 * Command key compared against fixed strings; some branches also use its prefix or suffix to
	 * derive part of the SQL or the dialog mode.
	 */
	private String name;

	private DBAMainFrame frame;

	public DBATreeActionListener(String name, DBAMainFrame frame) {
		this.name = name;
		this.frame = frame;
	}

	public void actionPerformed(ActionEvent event) {
		if (name.equals("ABOUT")) {
			// ABOUT needs no tree node or connection, so it is handled before the node lookup and
			// returns early.
			new OscarInfo(frame, "\n        " + LoginConnection.versionTag() + "\n        "
					+ UniverLanguage.getString("DBA_NAVIGATEORACTIONLISTENER_DBINFO_COPYRIGHT")
					+ LoginConnection.yearTag() + " " + LoginConnection.getCompanyName() + "\n", null).show();
			return;
		}
		DefaultMutableTreeNode node = DBAFrameUtil.getCurrentTreeNode();
		// With nothing selected, or the root selected, there is no host node below the root, so
		// the command is ignored.
		if (node == null || node.getParent() == null) {
			return;
		}
		DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node.getParent();
		// Path element 1 is the host node directly under the root; its HostInfo owns the
		// connection this command runs on.
		DBAConnection dbac = ((HostInfo) ((DefaultMutableTreeNode) node.getPath()[1]).getUserObject()).getConnection();
		Object obj = node.getUserObject();
		try {
			// Refresh and create are exempt from the existence check; for any other table command,
			// a missing table shows a notice and reloads the parent instead of running the
			// command.
			if (obj instanceof TableData && !name.equals("REFRESHOBJECT") && !name.equals("CREATEOBJECT")
					&& !DBAFrameUtil.tableExisted(dbac, ((TableData) obj).getTableOid(), ((TableData) obj).getTableNS())) {
				// 表已被其他会话删除
				DBAMainFrame.showConfirmDialog(UniverLanguage.getString("DBA_DBATREEACTIONLISTENER_MESSAGE_NOTABLE_CONTENT"),
						UniverLanguage.getString("DBA_DBATREEACTIONLISTENER_MESSAGE_NOTABLE_TITLE"));
				DBAFrameUtil.refreshNode(parent);
			} else if (name.equals("REFRESHOBJECT")) {
				DBAFrameUtil.refreshNode(node);
			} else if (name.equals("CREATEOBJECT")) {
				create(node, dbac, obj);
			} else if (name.equals("DROP") || name.equals("DROPPACKAGE") || name.equals("DROPTYPE")) {
				DBAFrameUtil.dropObject();
			} else if (name.equals("DROPPACKAGEBODY")) {
				DBAFrameUtil.dropPakageBody();
			} else if (name.equals("DROPTYPEBODY")) {
				DBAFrameUtil.dropTypeBody();
			} else if (name.startsWith("COMPLIEPACKAGE")) {
				// The suffix selects the mode: a name ending in SPECIFICATION gives 1, ending in
				// BODY gives 2, anything else gives 0.
				DBAFrameUtil.compilePackage(name.endsWith("SPECIFICATION") ? 1 : name.endsWith("BODY") ? 2 : 0);
			} else if (name.equals("SHOWDATA")) {
				showData(dbac, obj);
			} else if (name.equals("AUTHORIZATION")) {
				if (obj instanceof SchemaData) {
					new SchemaPrivilege(frame, dbac, (SchemaData) obj);
				} else if (obj instanceof TableData || obj instanceof ViewData) {
					new RelationPrivilege(frame, dbac, (ObjectData) obj);
				} else if (obj instanceof SequenceData) {
					new SequencePrivilege(frame, dbac, (SequenceData) obj);
				} else if (obj instanceof FuncData) {
					// The object's own procedure flag tells the privilege dialog whether it
					// handles a procedure or a function.
					new ProcedurePrivilege(frame, dbac, (FuncData) obj, ((FuncData) obj).isProcdure());
				}
			} else if (name.equals("SHOWRELATION")) {
				new RelationViewDialog(frame, node, dbac);
			} else if (name.equals("SHOWDDL")) {
				new ViewDDLDialog(frame, dbac, node);
			} else if (name.equals("REBUILD")) {
				if (obj instanceof TableData) {
					new RebuildTableDialog(frame, dbac, node);
				} else {
					new RebuildIndexDialog(frame, dbac, node);
				}
			} else if (name.equals("MERGER")) {
				new MergerIndexDialog(frame, dbac, node);
			} else if (name.equals("EDIT")) {
				DBATreeNodeData tableSpace = (DBATreeNodeData) obj;
				// The tablespace folder is reloaded only when the dialog reports a change.
				if (new TableSpaceDialog(frame, dbac, tableSpace.toString(), tableSpace.getData()).getUpdated()) {
					DBAFrameUtil.refresh_tablespaceNode(parent, false);
				}
			} else if (name.equals("EXECUTE")) {
				FunctionRecordData record = new FunctionRecordData((FuncData) obj);
				new FunctionParameterDialog(frame, UniverLanguage.getString("DBA_MENU_EXECUTE_PROCEDURE"), record);
				// Results are shown only when the parameter dialog left a statement in the record.
				if (record.getSql() != null) {
					new ViewDataDialog(record, dbac, frame);
				}
			} else if (name.equals("DBA_QUERY_SEQUENCE_VALUE")) {
				SequenceData sequence = (SequenceData) obj;
				new QuerySequenceDialog(frame, qualified(sequence.getSeqNS(), sequence.getSeqName()), dbac);
			} else if (name.equals("IMPORTTABLEDATA")) {
				new ImportTableDataDialog(frame, (TableData) obj, dbac).setVisible(true);
			} else if (name.equals("EXPORTTABLEDATA")) {
				new ExportTableDataDialog(frame, (TableData) obj).setVisible(true);
			} else if (name.equals("DBA_TABLE_EXPORT_INSERTSQL") && obj instanceof TableData) {
				new ExportTableInsertSQLDialog(frame, (TableData) obj, dbac).setVisible(true);
			} else if (name.equals("DBA_TABLE_EXPORT_INSERTSQL") || name.equals("DBA_OBJECT_EXPORT_DDL")) {
				new ExportTableInsertSQLDialog(frame, (SchemaData) obj, dbac, name.equals("DBA_OBJECT_EXPORT_DDL")).setVisible(true);
			} else if (name.startsWith("DBA_EXPORT_STRUCT_")) {
				exportStructure(dbac, (TableData) obj);
			} else if (name.equals("backup") || name.equals("restore")) {
				int type = ((BRJMenuItem) event.getSource()).getNodeType();
				// The event source must be a BRJMenuItem; node type 10 maps to the full level, 40
				// or 50 to the schema level, and any other type to the table level.
				DBAFrameUtil.BackupRestoreFrame(node, name, type == 10 ? ConstantParams.LEVEL_FULL
						: type == 40 || type == 50 ? ConstantParams.LEVEL_SCHEMA : ConstantParams.LEVEL_TABLE);
			} else if (name.equals("CHECKREL")) {
				checkRelation(dbac, obj);
			} else if (name.equals("CLEARALL") || name.equals("RESUMEALL")) {
				boolean purge = name.equals("CLEARALL");
				if (confirm(UniverLanguage.getString(purge ? "DBA_DBATREEACTIONLISTENER_CLEARALL_CONFIRM" : "DBA_DBATREEACTIONLISTENER_RESUMEALL_CONFIRM"),
						purge ? "DBA_OBJECTFLASH_9" : "DBA_OBJECTFLASH_11")) {
					// Each recycle-bin entry is purged or flashed back by its own statement; an
					// exception ends the loop and skips the refresh, while entries already handled
					// stay done.
					Vector rows = dbac.executeQuery("SELECT ORIGINAL_NSPNAME, ORIGINAL_RELNAME FROM INFO_SCHEM.V_SYS_RECYCLEBIN");
					for (int i = 0; i < rows.size(); i++) {
						Vector row = (Vector) rows.get(i);
						dbac.executeUpdate((purge ? "PURGE TABLE " : "FLASHBACK TABLE ") + qualified((String) row.get(0), (String) row.get(1)));
					}
					DBAFrameUtil.refresh_objectflashNode(dbac);
				}
			} else if (name.equals("CLEAR")) {
				String table = qualified(((TableData) obj).getTableNS(), ((TableData) obj).getTableName());
				// The table name is placed between two localized message parts to form the
				// confirmation text.
				if (confirm(UniverLanguage.getString("DBA_VIEWDATADIALOG_178") + table + UniverLanguage.getString("DBA_VIEWDATADIALOG_179"),
						"DBA_VIEWDATADIALOG_180")) {
					execute(dbac, "DELETE FROM " + table, node);
				}
			} else {
				// The remaining commands have no dialog; statement returns null when the name does
				// not fit the node's type, and then nothing runs.
				String sql = statement(obj);
				if (sql != null) {
					execute(dbac, sql, node);
				}
			}
		} catch (Exception ex) {
			DBAMainFrame.showErrorDialog(ex);
			UniverOptionPane.printDebugMessage(ex);
		}
		DBAFrameUtil.setPopupState();
	}

	/**
	 * 没有对话框的命令对应的语句
	 */
	private String statement(Object obj) {
		// Builds the statement from the node object's class and the command name; the first
		// matching branch wins and unmatched pairs give null.
		if (obj instanceof TableData) {
			String table = qualified(((TableData) obj).getTableNS(), ((TableData) obj).getTableName());
			if (name.equals("DBA_TABLE_ANALYZE")) {
				return "ANALYZE " + table;
			} else if (name.equals("CREATEMVLOG")) {
				return "CREATE MATERIALIZED VIEW LOG ON " + table;
			} else if (name.equals("DROPMVLOG")) {
				return "DROP MATERIALIZED VIEW LOG ON " + table;
			} else if (name.equals("logicIsolation")) {
				return "ALTER TABLE " + table + " ENABLE LOGIC ISOLATION";
			} else if (name.equals("cancleLogicIsolation")) {
				return "ALTER TABLE " + table + " DISABLE LOGIC ISOLATION";
			}
		} else if (obj instanceof PartitionObj && name.equals("DBA_TABLE_ANALYZE")) {
			return "ANALYZE " + new ViewRecordData((PartitionObj) obj).getNameToDBString();
		} else if (obj instanceof MViewData && name.endsWith("REFRESH")) {
			// The command name with its REFRESH suffix removed becomes the refresh mode, e.g. a
			// name such as FASTREFRESH appends " FAST".
			return "REFRESH MATERIALIZED VIEW " + qualified(((MViewData) obj).getViewNS(), ((MViewData) obj).getViewName())
					+ " " + name.substring(0, name.length() - "REFRESH".length());
		} else if (obj instanceof TriggerData && (name.endsWith("TRIGGER") || name.equals("COMPILE"))) {
			TriggerData trigger = (TriggerData) obj;
			// For trigger commands the part before TRIGGER is the action, e.g. ENABLETRIGGER gives
			// ENABLE; COMPILE is taken whole.
			String action = name.equals("COMPILE") ? "COMPILE" : name.substring(0, name.length() - "TRIGGER".length());
			// COMPILE, and triggers with no table name, use ALTER TRIGGER; otherwise the action
			// goes through ALTER TABLE on the trigger's table, qualified with the trigger's
			// schema.
			if (name.equals("COMPILE") || trigger.getTgRelName() == null || trigger.getTgRelName().length() == 0) {
				return "ALTER TRIGGER " + qualified(trigger.getTgNS(), trigger.getTgName()) + " " + action;
			}
			return "ALTER TABLE " + qualified(trigger.getTgNS(), trigger.getTgRelName()) + " " + action + " TRIGGER "
					+ UniverStringUtil.toDBString(trigger.getTgName());
		} else if (obj instanceof FuncData && name.equals("COMPILE")) {
			FuncData func = (FuncData) obj;
			return "ALTER " + (func.isProcdure() ? "PROCEDURE " : "FUNCTION ") + qualified(func.getFuncNS(), func.getFuncName()) + " COMPILE";
		} else if (obj instanceof DBATreeNodeData && (name.equals("wuliIsolation") || name.equals("cancleWuliIsolation"))) {
			// Both isolation commands share one statement shape; the cancle prefix selects DISABLE
			// and the other name selects ENABLE.
			return "ALTER TABLESPACE " + UniverStringUtil.toDBString(obj.toString())
					+ (name.startsWith("cancle") ? " DISABLE" : " ENABLE") + " PHYSICAL ISOLATION";
		}
		return null;
	}

	/**
	 * Runs the statement and then reloads the node; if the update throws, the refresh is skipped
	 * and actionPerformed shows the error.
	 */
	private void execute(DBAConnection dbac, String sql, DefaultMutableTreeNode node) throws Exception {
		dbac.executeUpdate(sql);
		DBAFrameUtil.refreshNode(node);
	}

	/**
	 * Opens the create dialog for the node's kind, matching either the folder object (Info) or an
	 * existing object (Data), so creation works from a folder or from one of its members.
	 */
	private void create(DefaultMutableTreeNode node, DBAConnection dbac, Object obj) {
		if (obj instanceof SchemaInfo || obj instanceof SchemaData) {
			new CreateSchemaDialog(frame, dbac, node);
		} else if (obj instanceof TableInfo || obj instanceof TableData) {
			new CreateTableDialog(frame, dbac, node).setVisible(true);
		} else if (obj instanceof ViewInfo || obj instanceof ViewData) {
			new CreateViewDialogNew(frame, dbac, node).setVisible(true);
		} else if (obj instanceof MViewInfo || obj instanceof MViewData) {
			new CreateMViewDialogNew(frame, dbac, node).setVisible(true);
		} else if (obj instanceof FullIndexInfo || obj instanceof FullIndexData) {
			new CreateFullIndexDialog(frame, dbac, node);
		} else if (obj instanceof IndexInfo || obj instanceof IndexData) {
			new CreateIndexDialog(frame, dbac, node);
		} else if (obj instanceof SequenceInfo || obj instanceof SequenceData) {
			new CreateSequenceDialog(frame, dbac, node);
		} else if (obj instanceof FuncInfo || obj instanceof FuncData) {
			// The procedure flag comes from the folder when a folder is selected, or from the
			// selected object's own kind.
			new CreateProcedureDialog(frame, dbac, node,
					obj instanceof FuncInfo ? ((FuncInfo) obj).isProcedure() : ((FuncData) obj).isProcdure());
		} else if (obj instanceof TriggerInfo || obj instanceof TriggerData) {
			new CreateTriggerDialog(frame, dbac, node);
		} else if (obj instanceof ExternalTableInfo || obj instanceof ExternalTableData) {
			new CreateExternalTableDialog(frame, dbac, node).setVisible(true);
		} else if (obj instanceof PackageInfo || obj instanceof PackageData) {
			new CreatePackageDialog(frame, dbac, node);
		} else if (obj instanceof TypeInfo || obj instanceof TypeData) {
			new CreateTypeDialog(frame, dbac, node);
		} else if (obj instanceof SynonymInfo || obj instanceof SynonymData) {
			new SynonymInfoDialog(frame, dbac, node);
		} else if (obj instanceof UserInfo || obj instanceof UserData) {
			new CreateUserDialog(frame, dbac, node);
		} else if (obj instanceof RoleInfo || obj instanceof RoleData) {
			new CreateRoleDialog(frame, dbac, node);
		} else if (obj instanceof DBLink) {
			DBLinkDialogAdd dialog = new DBLinkDialogAdd(frame, dbac.getLc());
			dialog.show();
			// The link folder is refreshed only after a link was actually added.
			if (dialog.addSuccess) {
				DBAFrameUtil.refresh_DBLinkNode(dbac);
			}
		} else if (obj instanceof DBATreeNodeData) {
			// 存储：表空间 109/110，数据文件 103/104，日志文件 105/106
			int type = ((DBATreeNodeData) obj).getNodeType();
			// For 110, 104 and 106 the parent node is the folder to refresh; for the other codes
			// the selected node itself is the folder.
			DefaultMutableTreeNode folder = type == 110 || type == 104 || type == 106 ? (DefaultMutableTreeNode) node.getParent() : node;
			if (type == 109 || type == 110) {
				if (new TableSpaceDialog(new JDialog(), dbac, frame).getUpdated()) {
					DBAFrameUtil.refresh_tablespaceNode(folder, false);
				}
			} else if (type == 103 || type == 104) {
				// The default path and name for a new data file come from the StorageData held by
				// the folder's parent node.
				StorageData storage = (StorageData) ((DefaultMutableTreeNode) folder.getParent()).getUserObject();
				if (new DataFileDialog(new JDialog(), dbac, storage.getDefaultDataFilePath(), storage.getDefaultDataFileName()).getUpdated()) {
					DBAFrameUtil.refresh_datafileNode(folder, false);
				}
			} else if ((type == 105 || type == 106) && new LogFileDialog(new JDialog(), dbac, frame).getUpdated()) {
				DBAFrameUtil.refresh_logfileNode(folder);
			}
		}
	}

	/**
	 * Binds the connection to the node object before wrapping it, then opens the data viewer; any
	 * other node type opens nothing.
	 */
	private void showData(DBAConnection dbac, Object obj) {
		ViewRecordData record = null;
		if (obj instanceof TableData) {
			((TableData) obj).setDBAConnection(dbac);
			record = new ViewRecordData((TableData) obj);
		} else if (obj instanceof ViewData) {
			((ViewData) obj).setDBAConnection(dbac);
			record = new ViewRecordData((ViewData) obj);
		} else if (obj instanceof MViewData) {
			((MViewData) obj).setDBAConnection(dbac);
			record = new ViewRecordData((MViewData) obj);
		} else if (obj instanceof PartitionObj) {
			((PartitionObj) obj).setDBAConnection(dbac);
			record = new ViewRecordData((PartitionObj) obj);
		} else if (obj instanceof ExternalTableData) {
			ExternalTableData external = (ExternalTableData) obj;
			// External tables are browsed through a ViewData built from their view fields, with
			// true passed as the extra ViewRecordData flag.
			ViewData view = new ViewData(external.getViewNS(), external.getViewName(), external.getViewOID(), external.getViewOwner());
			view.setDBAConnection(dbac);
			record = new ViewRecordData(view, true);
		}
		if (record != null) {
			new ViewDataDialog(record, dbac, frame);
		}
	}

	/**
	 * 检查触发器所在的表和触发函数、函数或过程的参数类型是否仍然存在
	 */
	private void checkRelation(DBAConnection dbac, Object obj) throws Exception {
		boolean valid;
		if (obj instanceof TriggerData) {
			// The count is 1 only when the trigger row exists and both its table OID and its
			// function OID are still present.
			valid = "1".equals(String.valueOf(dbac.getSQLResult("SELECT COUNT(*) FROM INFO_SCHEM.V_SYS_TRIGGER T WHERE T.OID = "
					+ ((TriggerData) obj).getTgOid() + " AND T.tgrelid IN (SELECT OID FROM INFO_SCHEM.V_SYS_CLASS)"
					+ " AND T.tgfoid IN (SELECT OID FROM INFO_SCHEM.V_SYS_PROC)")));
		} else {
			FuncData func = (FuncData) obj;
			// Valid only when the function still exists and none of its parameter type OIDs is
			// missing from the type view, which needs a count of 0; any node type other than
			// trigger is cast to FuncData.
			valid = DBAFrameUtil.functionExisted(dbac, func.getProcOID(), func.getFuncNS())
					&& "0".equals(String.valueOf(dbac.getSQLResult("SELECT COUNT(*) FROM INFO_SCHEM.SYS_PROC_PARAMS P WHERE P.PROCOID = "
							+ func.getProcOID() + " AND P.PARAMTYP NOT IN (SELECT OID FROM INFO_SCHEM.V_SYS_TYPE)")));
		}
		JOptionPane.showMessageDialog(frame, UniverLanguage.getString(valid ? "DBA_DBATREEACTIONLISTENER_CHECKREL_VALID"
				: "DBA_DBATREEACTIONLISTENER_CHECKREL_INVALID"));
	}

	private void exportStructure(DBAConnection dbac, TableData table) throws Exception {
		// The name suffix picks the format: CSV gives .csv, 2003 gives .xls, anything else .xlsx;
		// the chooser and the writer below use the same test, so all three must stay in step.
		String extension = name.endsWith("CSV") ? ".csv" : name.endsWith("2003") ? ".xls" : ".xlsx";
		JFileChooser chooser = name.endsWith("CSV") ? JFileChooserFactory.createCsvFileChooser()
				: name.endsWith("2003") ? JFileChooserFactory.createExcel2003FileChooser() : JFileChooserFactory.createExcel2007FileChooser();
		// Starts in the last saved export folder when one is known.
		File folder = JFileChooserFactory.getTemporaryFile();
		if (folder != null) {
			chooser.setCurrentDirectory(folder);
		}
		File file = FileExportUtil.getChooseFile(frame, chooser, table.getTableName() + extension, extension);
		// No file was chosen, so nothing is exported.
		if (file == null) {
			return;
		}
		// Remembered as the starting folder for the next export.
		JFileChooserFactory.saveTemporaryPath(file.getParent());
		IExportFileWriter writer = name.endsWith("CSV")
				? new CsvExportFileWriter(file.getPath(), FileExportUtil.getResultSeparator(), FileExportUtil.getCharset())
				: name.endsWith("2003") ? new Excel2003ExportFileWriter(file.getPath()) : new ExcelExportFileWriter(file.getPath());
		// Exports the structure of the table identified by its OID through the chosen writer.
		new DB2FileExporter(new ExportDataProvider(dbac, table.getTableOid()), writer).execute();
	}

	/**
	 * True only for the first button, OK; Cancel is the default button, and closing the dialog
	 * returns -1, which also counts as no.
	 */
	private boolean confirm(String message, String titleKey) {
		Object[] options = { UniverLanguage.getString("OK"), UniverLanguage.getString("CANCEL") };
		return JOptionPane.showOptionDialog(frame, message, UniverLanguage.getString(titleKey), JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE, null, options, options[1]) == 0;
	}

	/**
	 * Builds schema.object with each part passed through toDBString, e.g. schema S and name T
	 * become toDBString(S) + "." + toDBString(T).
	 */
	private static String qualified(String schema, String object) {
		return UniverStringUtil.toDBString(schema) + "." + UniverStringUtil.toDBString(object);
	}
}

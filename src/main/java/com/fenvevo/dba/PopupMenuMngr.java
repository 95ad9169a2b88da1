/*
 * Builds the right-click menus for a database navigation tree from a single shared JPopupMenu and
 * a fixed set of menu items. initPopupMenuItem creates every item once, sets its font and attaches
 * a listener that carries a command string and the main frame. getPopupMenu and the other static
 * getters then clear that one menu and refill it with the items that fit an integer node type or a
 * fixed case, enabling items as they go. All menu state lives in static fields that only the
 * constructor fills, so an instance must exist before any static getter runs. repaint reapplies
 * the current system font to most of the items.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.LoginConnection;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.bkrs.util.BRJMenuItem;

import java.awt.Font;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Holds the shared menu and all its items as static fields, so every caller of the static getters
 * works on the same components that the most recently constructed instance created.
 */
public class PopupMenuMngr {
	
    /**
     * Shared source for both the font and the label lookup below; it is read once, when the class
     * loads.
     */
    private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
	/**
	 * Per-instance copy of the system font, taken when the instance is created; initPopupMenuItem
	 * applies it to each item, and repaint reads it again to pick up later changes.
	 */
	private Font font=systemInfo.getFont();
	/**
	 * Label lookup used through an instance call, while other labels in this class come from the
	 * static UniverLanguage.getString; both kinds are resolved once, when the items are created.
	 */
	private static UniverLanguage glossary = systemInfo.getUL();

	/**
	 * Lazily created singleton returned by getInstance; it stays null until the first getInstance
	 * call.
	 */
	private static PopupMenuMngr popupMenuMngr;
	
	/**
	 * Frame handed to every listener created in initPopupMenuItem, so each menu action is bound to
	 * this frame.
	 */
	private DBAMainFrame dbaframe;

	/**
	 * The single popup reused by every getter: each call empties it and refills it, so a reference
	 * returned earlier shows the newest layout rather than the one it was built for.
	 */
	public static JPopupMenu popupMenu;

	// 服务器菜单
	public static JMenuItem addServerPopupItem; // 添加服务器
	public static JMenuItem connectPopupItem; // 连接
	public static JMenuItem disconnectPopupItem; // 断开连接
	public static JMenuItem startPopupItem; // 启动服务器
	public static JMenuItem stopPopupItem; // 停止服务器
	public static JMenuItem removeServerPopupItem; // 移除服务器
    public static JMenuItem configDBServerPopupItem; // 配置服务器
    public static JMenuItem editDBServerPopupItem; // 编辑服务器
	public static JMenuItem dbInfoItem; // 查看服务器信息
	public static JMenuItem createServerKeyItem; // 创建服务器密钥
	public static JMenuItem openKeySystemItem; // 打开密钥系统
	public static JMenuItem smtpItem; // 邮件服务器设置

	//数据库连接后的菜单
	//公共
	public static JMenuItem refreshPopupMenuItem;	//刷新项
	public static JMenuItem deletePopupMenuItem;	//删除项
	public static JMenuItem relationPopupMenuItem;	//相关性所有项
	public static JMenuItem showDataPopupMenuItem;	//浏览数据
	public static JMenuItem authorityPopupItem;		//授权项
	public static JMenuItem rebuildObjPopupMenuItem;//重组项
	public static JMenuItem mergerObjPopupMenuItem;	//合并项
	public static JMenuItem createPopupItem;		//创建菜单
	public static JMenuItem showDDLPopupItem;		//显示DDL菜单
	/**
	 * Added only by getStorage_DropPopupMenu, never by getPopupMenu.
	 */
	public static JMenuItem editPopupItem;
	public static JMenuItem dropPackagePopupItem;	//删除PACKAGE
	public static JMenuItem dropPackageBodyItem;	//删除PACKAGE BODY
	public static JMenuItem compliePackageItem;	//编译PACKAGE
	public static JMenuItem compliePackageSpecificationItem;	//编译PACKAGE_SPECIFICATION
	public static JMenuItem compliePackageBodyItem;	//编译PACKAGE_BODY
	/**
	 * Shown only for node type 143, together with dropTypeBodyItem.
	 */
	public static JMenuItem dropTypePopupItem;	
	public static JMenuItem dropTypeBodyItem;	
	public static JMenuItem compilePopupItem;		//编译菜单
    public static JMenuItem checkRelationPopupItem;	//检查关联菜单
    public static JMenuItem clearAllDataItem;	//清空所有
    public static JMenuItem resumeAllDataItem;	//恢复所有

	/**
	 * Logical isolation items appear only in the type 70 layout, and only when
	 * LoginConnection.isMilitaryUse() is true at the time the menu is built.
	 */
	public static JMenuItem logicIsolationItem;
	public static JMenuItem cancelLogicIsolationItem;

	//表空间
	public static JMenuItem wuliIsolationItem;
	public static JMenuItem cancleWuliIsolationItem;

	//表
	public static JMenuItem clearDataItem;
    /**
     * The import and export data items are placed only in the type 70 layout.
     */
    public static JMenuItem importTableDataItem;
    public static JMenuItem exportTableDataItem;
    
	//物化视图
	public static JMenuItem fashRefreshItem;
	public static JMenuItem forceRefreshItem;
	public static JMenuItem completeRefreshItem;
	public static JMenuItem createMViewLogItem;
	public static JMenuItem dropMViewLogItem;
	//触发器
	public static JMenuItem enableTriggerItem;
	/**
	 * The enable and disable trigger items appear only in the type 94 layout.
	 */
	public static JMenuItem disableTriggerItem;

	/**
	 * These item types take the node type through setNodeType, which getPopupMenu calls on every
	 * use before it builds any layout.
	 */
	public static BRJMenuItem backupItem;
	public static BRJMenuItem restoreItem;
	// 分析表
	public static JMenuItem analyzeTableItem;
	//导出对象的DDL
    public static JMenuItem exportObjectDDLItem;
    /**
     * Placed in both the type 70 and the type 50 layouts.
     */
    public static JMenuItem exportTableInsertSQLItem;
    
	//存储过程-执行存储过程
	public static JMenuItem executeProcItem;
	
	/**
	 * Shown only for node type 73.
	 */
	public static JMenuItem querySequenceValueItem;
	
	/**
	 * Submenu that holds the three export-format items below; getPopupMenu adds the submenu as a
	 * whole for type 70.
	 */
	public static JMenu exportTableStructMenu;
	public static JMenuItem exportCsvItem;
	public static JMenuItem exportExcel2003Item;
	public static JMenuItem exportExcel2007Item;

	/**
	 * Every construction rebuilds all static items and the shared popup and binds their listeners
	 * to this frame, replacing whatever an earlier instance created; a direct call therefore
	 * bypasses the singleton check in getInstance.
	 */
	public PopupMenuMngr(DBAMainFrame dbaframe) {
		this.dbaframe = dbaframe;
		initPopupMenuItem();
	}

	/**
	 * Lazy, unsynchronized singleton: only the first call constructs, and later calls return that
	 * instance and ignore the frame they pass in.
	 */
	public static PopupMenuMngr getInstance(DBAMainFrame dbaframe) {
		if (popupMenuMngr == null) {
            popupMenuMngr = new PopupMenuMngr(dbaframe);
        }
		return popupMenuMngr;
	}

	/**
	 * Creates each item with a localized label, the current font and a listener, but does not lay
	 * anything out: except for the export submenu, items are added to popupMenu only by the
	 * getters, and each getter picks its own subset per call.
	 */
	private void initPopupMenuItem() {
		// A fresh popup replaces any popup an earlier instance created, so the static getters from
		// then on refill this one.
		popupMenu = new JPopupMenu();
		popupMenu.setFont(font);

		// Tree-object actions use DBATreeActionListener with an upper-case command string; items
		// that share a listener class are told apart only by that string.
		createPopupItem = new JMenuItem(UniverLanguage.getString("DBA_POPUPMENUMNGR_0"));
		createPopupItem.setFont(font);
		createPopupItem.addActionListener(new DBATreeActionListener("CREATEOBJECT",dbaframe));

		showDataPopupMenuItem = new JMenuItem(glossary.getString("DBA_MENU_VIEWDATA"));
		showDataPopupMenuItem.setFont(font);
		showDataPopupMenuItem.addActionListener(new DBATreeActionListener("SHOWDATA",dbaframe));
		
		authorityPopupItem = new JMenuItem(glossary.getString("DBA_MENU_AUTHORITYMANAGEMENT"));
		authorityPopupItem.setFont(font);
		authorityPopupItem.addActionListener(new DBATreeActionListener("AUTHORIZATION",dbaframe));		
				
		relationPopupMenuItem = new JMenuItem(UniverLanguage.getString("DBA_POPUPMENUMNGR_6"));
		relationPopupMenuItem.setFont(font);
		relationPopupMenuItem.addActionListener(new DBATreeActionListener("SHOWRELATION",dbaframe));		
		
		rebuildObjPopupMenuItem = new JMenuItem(glossary.getString("DBA_MENU_RECOMBINE"));
		rebuildObjPopupMenuItem.setFont(font);
		rebuildObjPopupMenuItem.addActionListener(new DBATreeActionListener("REBUILD",dbaframe));				
		
		mergerObjPopupMenuItem = new JMenuItem(glossary.getString("DBA_MENU_MERGER"));
		mergerObjPopupMenuItem.setFont(font);
		mergerObjPopupMenuItem.addActionListener(new DBATreeActionListener("MERGER",dbaframe));
		
		showDDLPopupItem = new JMenuItem(UniverLanguage.getString("DBA_POPUPMENUMNGR_12"));
		showDDLPopupItem.setFont(font);
		showDDLPopupItem.addActionListener(new DBATreeActionListener("SHOWDDL",dbaframe));
		
		// Server-level items use NavigatorActionListener with lower camel-case commands instead of
		// the tree listener.
		connectPopupItem = new JMenuItem(glossary.getString("DBA_MENU_CONNECT"));
		connectPopupItem.setFont(font);
		connectPopupItem.addActionListener(new NavigatorActionListener("connect",dbaframe));		
		
		addServerPopupItem = new JMenuItem(glossary.getString("DBA_MENU_ADDSERVER"));
		addServerPopupItem.setFont(font);
		addServerPopupItem.addActionListener(new NavigatorActionListener("addServer",dbaframe));		
		
		disconnectPopupItem = new JMenuItem(glossary.getString("DBA_MENU_DISCONNECT"));
		disconnectPopupItem.setFont(font);
		disconnectPopupItem.addActionListener(new NavigatorActionListener("disconnect",dbaframe));		
		
		removeServerPopupItem = new JMenuItem(glossary.getString("DBA_MENU_REMOVESERVER"));
		removeServerPopupItem.setFont(font);
		removeServerPopupItem.addActionListener(new NavigatorActionListener("removeServer",dbaframe));		

		// This item is always disabled when the type 10 layout is built, which is the only layout
		// that shows it.
		configDBServerPopupItem = new JMenuItem(glossary.getString("DAB_DB_CONFIG"));
		configDBServerPopupItem.setFont(font);
		configDBServerPopupItem.addActionListener(new NavigatorActionListener("configDB",dbaframe));

        editDBServerPopupItem = new JMenuItem(glossary.getString("DBA_CAPTION_EDITSERVER"));
        editDBServerPopupItem.setFont(font);
        editDBServerPopupItem.addActionListener(new NavigatorActionListener("editServer",dbaframe));

		dbInfoItem = new JMenuItem(UniverLanguage.getString("DBA_POPUPMENUMNGR_18"));
		dbInfoItem.setFont(font);
		dbInfoItem.addActionListener(new NavigatorActionListener("dbinfo",dbaframe));

		createServerKeyItem = new JMenuItem(UniverLanguage.getString("DBA_Server_Key_11"));
		createServerKeyItem.setFont(font);
		createServerKeyItem.addActionListener(new NavigatorActionListener("createServerKey",dbaframe));

		openKeySystemItem = new JMenuItem(UniverLanguage.getString("DBA_Server_Key_19"));
		openKeySystemItem.setFont(font);
		openKeySystemItem.addActionListener(new NavigatorActionListener("openKeySystem",dbaframe));

		smtpItem = new JMenuItem(UniverLanguage.getString("ui.StmpPropertiesDialog.title"));
		smtpItem.setFont(font);
		smtpItem.addActionListener(new NavigatorActionListener("smtp",dbaframe));
		
		startPopupItem = new JMenuItem(glossary.getString("DBA_MENU_START"));
		startPopupItem.setFont(font);
		startPopupItem.addActionListener(new NavigatorActionListener("start",dbaframe));
		
		stopPopupItem = new JMenuItem(glossary.getString("DBA_MENU_STOP"));
		stopPopupItem.setFont(font);
		stopPopupItem.addActionListener(new NavigatorActionListener("stop",dbaframe));
		
		refreshPopupMenuItem = new JMenuItem(glossary.getString("DBA_MENU_REFRESH"));
		refreshPopupMenuItem.setFont(font);
		refreshPopupMenuItem.addActionListener(new DBATreeActionListener("REFRESHOBJECT",dbaframe));		

		fashRefreshItem = new JMenuItem(glossary.getString("DBA_METERIALIZEDVIEW_FASTREFRESH"));
		fashRefreshItem.setFont(font);
		fashRefreshItem.addActionListener(new DBATreeActionListener("FASTREFRESH",dbaframe));
				
		forceRefreshItem = new JMenuItem(glossary.getString("DBA_METERIALIZEDVIEW_FORCEEFRESH"));
		forceRefreshItem.setFont(font);
		forceRefreshItem.addActionListener(new DBATreeActionListener("FORCEREFRESH",dbaframe));		
		
		completeRefreshItem = new JMenuItem(glossary.getString("DBA_METERIALIZEDVIEW_COMPLETEREFRESH"));
		completeRefreshItem.setFont(font);
		completeRefreshItem.addActionListener(new DBATreeActionListener("COMPLETEREFRESH",dbaframe));
						
		deletePopupMenuItem = new JMenuItem(glossary.getString("DBA_MENU_DELETE"));
		deletePopupMenuItem.setFont(font);
		deletePopupMenuItem.addActionListener(new DBATreeActionListener("DROP",dbaframe));				    

		createMViewLogItem = new JMenuItem(glossary.getString("DBA_METERIALIZEDVIEWLOG_CREATE"));
		createMViewLogItem.setFont(font);
		createMViewLogItem.addActionListener(new DBATreeActionListener("CREATEMVLOG",dbaframe));
		
		dropMViewLogItem = new JMenuItem(glossary.getString("DBA_METERIALIZEDVIEWLOG_DROP"));
		dropMViewLogItem.setFont(font);
		dropMViewLogItem.addActionListener(new DBATreeActionListener("DROPMVLOG",dbaframe));

		clearDataItem = new JMenuItem(UniverLanguage.getString("DBA_POPUPMENUMNGR_24"));
		clearDataItem.setFont(font);
		clearDataItem.addActionListener(new DBATreeActionListener("CLEAR",dbaframe));
		
		importTableDataItem = new JMenuItem(UniverLanguage.getString("DBA.PopupMenuMngr.importTableDataItem.text"));
		importTableDataItem.setFont(font);
		importTableDataItem.addActionListener(new DBATreeActionListener("IMPORTTABLEDATA",dbaframe));
		
		exportTableDataItem = new JMenuItem(UniverLanguage.getString("DBA.PopupMenuMngr.exportTableDataItem.text"));
		exportTableDataItem.setFont(font);
		exportTableDataItem.addActionListener(new DBATreeActionListener("EXPORTTABLEDATA",dbaframe));
		
		compilePopupItem = new JMenuItem(UniverLanguage.getString("DBA_MENU_COMPILE"));
		compilePopupItem.setFont(font);
		compilePopupItem.addActionListener(new DBATreeActionListener("COMPILE",dbaframe));
		
		clearAllDataItem = new JMenuItem(UniverLanguage.getString("DBA_DBAFRAMEUTIL_20"));
		clearAllDataItem.setFont(font);
		clearAllDataItem.addActionListener(new DBATreeActionListener("CLEARALL",dbaframe));
		
		checkRelationPopupItem = new JMenuItem(UniverLanguage.getString("DBA_MENU_CHECKREL"));
		checkRelationPopupItem.setFont(font);
		checkRelationPopupItem.addActionListener(new DBATreeActionListener("CHECKREL",dbaframe));
		
		resumeAllDataItem = new JMenuItem(UniverLanguage.getString("DBA_DBAFRAMEUTIL_21"));
		resumeAllDataItem.setFont(font);
		resumeAllDataItem.addActionListener(new DBATreeActionListener("RESUMEALL",dbaframe));
		
		editPopupItem = new JMenuItem(UniverLanguage.getString("DBA_TABLESPACE_EDIT"));
		editPopupItem.setFont(font);
		editPopupItem.addActionListener(new DBATreeActionListener("EDIT",dbaframe));
		
		dropPackagePopupItem = new JMenuItem(glossary.getString("DBA_PACKAGEITEM_1"));
		dropPackagePopupItem.setFont(font);
		dropPackagePopupItem.addActionListener(new DBATreeActionListener("DROPPACKAGE",dbaframe));
		
		dropPackageBodyItem = new JMenuItem(glossary.getString("DBA_PACKAGEITEM_2"));
		dropPackageBodyItem.setFont(font);
		dropPackageBodyItem.addActionListener(new DBATreeActionListener("DROPPACKAGEBODY",dbaframe));
		
		compliePackageItem = new JMenuItem(glossary.getString("DBA_PACKAGEITEM_3"));
		compliePackageItem.setFont(font);
		compliePackageItem.addActionListener(new DBATreeActionListener("COMPLIEPACKAGE",dbaframe));
		
		compliePackageSpecificationItem = new JMenuItem(glossary.getString("DBA_PACKAGEITEM_4"));
		compliePackageSpecificationItem.setFont(font);
		compliePackageSpecificationItem.addActionListener(new DBATreeActionListener("COMPLIEPACKAGESPECIFICATION",dbaframe));
		
		compliePackageBodyItem = new JMenuItem(glossary.getString("DBA_PACKAGEITEM_5"));
		compliePackageBodyItem.setFont(font);
		compliePackageBodyItem.addActionListener(new DBATreeActionListener("COMPLIEPACKAGEBODY",dbaframe));
		
		// Uses the same label key as dropPackagePopupItem; the next item appends a second label to
		// that same text to form its caption.
		dropTypePopupItem = new JMenuItem(glossary.getString("DBA_PACKAGEITEM_1"));
		dropTypePopupItem.setFont(font);
		dropTypePopupItem.addActionListener(new DBATreeActionListener("DROPTYPE",dbaframe));
		
		dropTypeBodyItem = new JMenuItem(glossary.getString("DBA_PACKAGEITEM_1")+glossary.getString("DBA_CREATETYPEDIALOG_20"));
		dropTypeBodyItem.setFont(font);
		dropTypeBodyItem.addActionListener(new DBATreeActionListener("DROPTYPEBODY",dbaframe));
		
		executeProcItem = new JMenuItem(UniverLanguage.getString("DBA_MENU_EXECUTE_PROCEDURE"));
		executeProcItem.setFont(font);
		executeProcItem.addActionListener(new DBATreeActionListener("EXECUTE",dbaframe));
		
		enableTriggerItem=new JMenuItem(UniverLanguage.getString("DBA_MENU_TRIGGER_ENABLE"));
		enableTriggerItem.setFont(font);
		enableTriggerItem.addActionListener(new DBATreeActionListener("ENABLETRIGGER",dbaframe));
		
		disableTriggerItem=new JMenuItem(UniverLanguage.getString("DBA_MENU_TRIGGER_DISABLE"));
		disableTriggerItem.setFont(font);
		disableTriggerItem.addActionListener(new DBATreeActionListener("DISABLETRIGGER",dbaframe));
		
		logicIsolationItem = new JMenuItem(UniverLanguage.getString("DBA_Logic_Isolation_01"));
		logicIsolationItem.setFont(font);
		// The four isolation commands are mixed case, unlike most tree commands in this method,
		// and are passed to the listener exactly as written.
		logicIsolationItem.addActionListener(new DBATreeActionListener("logicIsolation",dbaframe));
		
		cancelLogicIsolationItem = new JMenuItem(UniverLanguage.getString("DBA_Logic_Isolation_02"));
		cancelLogicIsolationItem.setFont(font);
		cancelLogicIsolationItem.addActionListener(new DBATreeActionListener("cancleLogicIsolation",dbaframe));
		
		wuliIsolationItem = new JMenuItem(UniverLanguage.getString("DBA_Phy_Isolation_01"));
		wuliIsolationItem.setFont(font);
		wuliIsolationItem.addActionListener(new DBATreeActionListener("wuliIsolation",dbaframe));
		
		cancleWuliIsolationItem = new JMenuItem(UniverLanguage.getString("DBA_Phy_Isolation_02"));
		cancleWuliIsolationItem.setFont(font);
		cancleWuliIsolationItem.addActionListener(new DBATreeActionListener("cancleWuliIsolation",dbaframe));
		
		// The backup and restore items are BRJMenuItem instances rather than plain JMenuItem,
		// which lets getPopupMenu pass the node type to them.
		backupItem = new BRJMenuItem(UniverLanguage.getString("DBA_BKRS_CONFIRMDIALOG_13"));
		backupItem.setFont(font);
		backupItem.addActionListener(new DBATreeActionListener("backup", dbaframe));
		restoreItem = new BRJMenuItem(UniverLanguage.getString("DBA_BKRS_CONFIRMDIALOG_14"));
		restoreItem.setFont(font);
		restoreItem.addActionListener(new DBATreeActionListener("restore", dbaframe));
		
		
		analyzeTableItem =new JMenuItem(UniverLanguage.getString("DBA_ANALYZE_TABLE"));
		analyzeTableItem.setFont(font);
		analyzeTableItem.addActionListener(new DBATreeActionListener("DBA_TABLE_ANALYZE", dbaframe));
		
		exportObjectDDLItem = new JMenuItem(UniverLanguage.getString("DBA_EXPORT_OBJECT_DDL"));
		exportObjectDDLItem.setFont(font);
		exportObjectDDLItem.addActionListener(new DBATreeActionListener("DBA_OBJECT_EXPORT_DDL", dbaframe));

        exportTableInsertSQLItem = new JMenuItem(UniverLanguage.getString("DBA_EXPORT_TABLE_INSERT_SQL"));
        exportTableInsertSQLItem.setFont(font);
        exportTableInsertSQLItem.addActionListener(new DBATreeActionListener("DBA_TABLE_EXPORT_INSERTSQL", dbaframe));
        
		querySequenceValueItem = new JMenuItem(UniverLanguage.getString("DBA_QUERY_SEQUENCE_VALUE"));
		querySequenceValueItem.setFont(font);
		querySequenceValueItem.addActionListener(new DBATreeActionListener("DBA_QUERY_SEQUENCE_VALUE", dbaframe));

		// Each format label concatenates a literal format name with the localized QA_FILE text,
		// for example "CSV" followed by that text.
		exportTableStructMenu = new JMenu(UniverLanguage.getString("DBA_EXPORT_STRUCT"));
		exportTableStructMenu.setFont(font);
		exportCsvItem = new JMenuItem("CSV" + UniverLanguage.getString("QA_FILE"));
		exportCsvItem.setFont(font);
		exportCsvItem.addActionListener(new DBATreeActionListener("DBA_EXPORT_STRUCT_CSV", dbaframe));
		exportExcel2003Item = new JMenuItem("EXCEL2003" + UniverLanguage.getString("QA_FILE"));
		exportExcel2003Item.setFont(font);
		exportExcel2003Item.addActionListener(new DBATreeActionListener("DBA_EXPORT_STRUCT_EXCEL2003", dbaframe));
		exportExcel2007Item = new JMenuItem("EXCEL2007" + UniverLanguage.getString("QA_FILE"));
		exportExcel2007Item.setFont(font);
		exportExcel2007Item.addActionListener(new DBATreeActionListener("DBA_EXPORT_STRUCT_EXCEL2007", dbaframe));
		// The three format items are put into the submenu once, here; popupMenu.removeAll in the
		// getters empties only the top-level menu, so the submenu keeps its items across rebuilds.
		exportTableStructMenu.add(exportCsvItem);
		exportTableStructMenu.add(exportExcel2003Item);
		exportTableStructMenu.add(exportExcel2007Item);
	}	
	/**
	 * Refreshes the stored font from systemInfo and applies it to the popup and the items listed
	 * below; items not listed, such as addServerPopupItem, smtpItem, the package, trigger and
	 * isolation items, keep the font they were created with.
	 */
	public void repaint()
	{
		font=systemInfo.getFont();
		popupMenu.setFont(font);
		connectPopupItem.setFont(font);
		disconnectPopupItem.setFont(font);
		removeServerPopupItem.setFont(font);
		configDBServerPopupItem.setFont(font);
		editDBServerPopupItem.setFont(font);
		refreshPopupMenuItem.setFont(font);
		dbInfoItem.setFont(font);
		deletePopupMenuItem.setFont(font);
		relationPopupMenuItem.setFont(font);
		showDataPopupMenuItem.setFont(font);
		authorityPopupItem.setFont(font);
		rebuildObjPopupMenuItem.setFont(font);
		mergerObjPopupMenuItem.setFont(font);
		createPopupItem.setFont(font);
		showDDLPopupItem.setFont(font);
		clearDataItem.setFont(font);
		compilePopupItem.setFont(font);
		checkRelationPopupItem.setFont(font);
		executeProcItem.setFont(font);
		backupItem.setFont(font);
		restoreItem.setFont(font);
		analyzeTableItem.setFont(font);
        exportObjectDDLItem.setFont(font);
        exportTableInsertSQLItem.setFont(font);
		querySequenceValueItem.setFont(font);
		exportTableStructMenu.setFont(font);
		exportCsvItem.setFont(font);
		exportExcel2003Item.setFont(font);
		exportExcel2007Item.setFont(font);	
	}
	// 根据树节点类型构建右键菜单
	public static JPopupMenu getPopupMenu(int nodeType) {
		// Emptied first because the same popup is refilled on every call; without this, items and
		// separators from the previous node type would stay in the menu along with the new ones.
		popupMenu.removeAll();
		// Both backup items receive the node type on every call, including layouts that do not
		// show them.
		backupItem.setNodeType(nodeType);
		restoreItem.setNodeType(nodeType);
		// Type 10 gets the server-level layout built from NavigatorActionListener items, the
		// backup pair and the key and mail settings items.
		if(nodeType == 10)
		{

			connectPopupItem.setEnabled(true);
			popupMenu.add(connectPopupItem);
			disconnectPopupItem.setEnabled(true);
			popupMenu.add(disconnectPopupItem);
			popupMenu.addSeparator();
			removeServerPopupItem.setEnabled(true);
			popupMenu.add(removeServerPopupItem);
            editDBServerPopupItem.setEnabled(true);
            popupMenu.add(editDBServerPopupItem);
			popupMenu.addSeparator();
			// Disabled on every type 10 build; nothing in this class enables it again, and since
			// this is its only layout it always appears greyed out.
			configDBServerPopupItem.setEnabled(false);
			popupMenu.add(configDBServerPopupItem);
			popupMenu.addSeparator();
			popupMenu.add(backupItem);
			popupMenu.add(restoreItem);
			
			popupMenu.addSeparator();
			dbInfoItem.setEnabled(true);
			popupMenu.add(dbInfoItem);
			popupMenu.add(createServerKeyItem);
			popupMenu.add(openKeySystemItem);
			popupMenu.add(smtpItem);
		}
		else if(nodeType==40)
		{
			// Type 40 gets create, then the backup pair, then refresh, with separators between the
			// groups.
			createPopupItem.setEnabled(true);	
			refreshPopupMenuItem.setEnabled(true);		
			popupMenu.add(createPopupItem);
			popupMenu.addSeparator();
			popupMenu.add(backupItem);
			popupMenu.add(restoreItem);
			popupMenu.addSeparator();
			popupMenu.add(refreshPopupMenuItem);
		}
		else if(nodeType == 60
				|| nodeType == 81
				|| nodeType == 61
				|| nodeType == 63
				|| nodeType == 64
				|| nodeType == 62
				|| nodeType == 84
				|| nodeType == 22
				|| nodeType == 21
				|| nodeType == 65
				|| nodeType == 161)
		{
			// Eleven types share this create-then-refresh layout. Only type 60 adds the backup
			// pair: type 60 gives create, separator, backup, restore, separator, refresh, while
			// type 61 gives create, separator, refresh.
			createPopupItem.setEnabled(true);	
			refreshPopupMenuItem.setEnabled(true);		
			popupMenu.add(createPopupItem);
			popupMenu.addSeparator();
			if(nodeType == 60)
			{
				popupMenu.add(backupItem);
				popupMenu.add(restoreItem);
				popupMenu.addSeparator();
			}
			popupMenu.add(refreshPopupMenuItem);
		}

		else if(nodeType==881)
		{
			// Type 881 matches the group above without the backup pair.
			createPopupItem.setEnabled(true);
			refreshPopupMenuItem.setEnabled(true);
			popupMenu.add(createPopupItem);
			popupMenu.addSeparator();
			popupMenu.add(refreshPopupMenuItem);			
		}
		else if(nodeType==8881)
		{
			// Types 8881 and 882 get refresh alone, which is the same result as the final else
			// branch.
			refreshPopupMenuItem.setEnabled(true);		
			popupMenu.add(refreshPopupMenuItem);				    	        	       						
		}
		else if(nodeType==70)
		{
			// Type 70 has the largest layout. The log, export-struct and insert-SQL entries are
			// added without a setEnabled call here and show whatever enabled state they already
			// have; nothing in this class ever disables them.
			createPopupItem.setEnabled(true);	
			showDataPopupMenuItem.setEnabled(true);
			authorityPopupItem.setEnabled(true);									    	        
			deletePopupMenuItem.setEnabled(true);
			rebuildObjPopupMenuItem.setEnabled(true);
			relationPopupMenuItem.setEnabled(true);	
			showDDLPopupItem.setEnabled(true);
			refreshPopupMenuItem.setEnabled(true);
			clearDataItem.setEnabled(true);
			importTableDataItem.setEnabled(true);
			exportTableDataItem.setEnabled(true);
			analyzeTableItem.setEnabled(true);
			popupMenu.add(createPopupItem);
			popupMenu.addSeparator();
			popupMenu.add(showDataPopupMenuItem);
			popupMenu.add(authorityPopupItem);
			popupMenu.addSeparator();
			popupMenu.add(refreshPopupMenuItem);
			popupMenu.add(deletePopupMenuItem);
			popupMenu.add(rebuildObjPopupMenuItem);
			popupMenu.add(clearDataItem);
            popupMenu.addSeparator();
			popupMenu.add(importTableDataItem);
			popupMenu.add(exportTableDataItem);
			popupMenu.add(exportTableStructMenu);
            popupMenu.addSeparator();
            popupMenu.add(relationPopupMenuItem);
			popupMenu.add(showDDLPopupItem);
			popupMenu.addSeparator();
			popupMenu.add(createMViewLogItem);
			popupMenu.add(dropMViewLogItem);
			// Checked on every build, so the isolation pair can come and go between calls; the
			// separator after this block is added in either case.
			if(LoginConnection.isMilitaryUse())
			{
				logicIsolationItem.setEnabled(true);
				cancelLogicIsolationItem.setEnabled(true);
				popupMenu.add(logicIsolationItem);
				popupMenu.add(cancelLogicIsolationItem);
			}
			popupMenu.addSeparator();
			popupMenu.add(backupItem);
			popupMenu.add(restoreItem);
			popupMenu.addSeparator();
			popupMenu.add(analyzeTableItem);
			popupMenu.add(exportTableInsertSQLItem);
		}
		else if(nodeType==882)
		{
			refreshPopupMenuItem.setEnabled(true);		
			popupMenu.add(refreshPopupMenuItem);				    	        	       						
		}
        else if (nodeType == 138) {
            // Type 138 offers data view, delete, refresh and analyze but no create item.
            showDataPopupMenuItem.setEnabled(true);
            deletePopupMenuItem.setEnabled(true);
            refreshPopupMenuItem.setEnabled(true);
            analyzeTableItem.setEnabled(true);
            popupMenu.add(showDataPopupMenuItem);
            popupMenu.add(deletePopupMenuItem);
            popupMenu.addSeparator();
            popupMenu.add(refreshPopupMenuItem);
            popupMenu.add(analyzeTableItem);
        }
		else if(nodeType==171)
		{
			// Type 171 also enables several items that this layout does not show; that only sets
			// their state for later layouts. What it shows is create, the three refresh variants
			// and delete.
			createPopupItem.setEnabled(true);	
			showDataPopupMenuItem.setEnabled(true);
			authorityPopupItem.setEnabled(true);									    	        
			deletePopupMenuItem.setEnabled(true);			
			relationPopupMenuItem.setEnabled(true);	
			showDDLPopupItem.setEnabled(true);
			refreshPopupMenuItem.setEnabled(true);
			popupMenu.add(createPopupItem);
			popupMenu.addSeparator();
			popupMenu.add(fashRefreshItem);
			popupMenu.add(forceRefreshItem);
			popupMenu.add(completeRefreshItem);
			popupMenu.addSeparator();
			popupMenu.add(deletePopupMenuItem);				
		}		
		else if(nodeType==71)
		{
			// Type 71 is the type 70 layout without rebuild, clear, import and export, the log
			// items, isolation, backup and analyze.
			createPopupItem.setEnabled(true);	
			showDataPopupMenuItem.setEnabled(true);
			authorityPopupItem.setEnabled(true);									    	        
			deletePopupMenuItem.setEnabled(true);			
			relationPopupMenuItem.setEnabled(true);	
			showDDLPopupItem.setEnabled(true);
			refreshPopupMenuItem.setEnabled(true);
			popupMenu.add(createPopupItem);
			popupMenu.addSeparator();
			popupMenu.add(showDataPopupMenuItem);
			popupMenu.add(authorityPopupItem);
			popupMenu.addSeparator();
			popupMenu.add(refreshPopupMenuItem);
			popupMenu.add(deletePopupMenuItem);	
			popupMenu.addSeparator();
            popupMenu.add(relationPopupMenuItem);
			popupMenu.add(showDDLPopupItem);	
		}
		else if(nodeType==91)
		{
			// Type 91 is the only layout that shows the merge item, next to rebuild.
			createPopupItem.setEnabled(true);		
			mergerObjPopupMenuItem.setEnabled(true);					    	        
			deletePopupMenuItem.setEnabled(true);
			rebuildObjPopupMenuItem.setEnabled(true);
			relationPopupMenuItem.setEnabled(true);	
			showDDLPopupItem.setEnabled(true);
			refreshPopupMenuItem.setEnabled(true);						
			popupMenu.add(createPopupItem);
			popupMenu.addSeparator();
			popupMenu.add(refreshPopupMenuItem);		
			popupMenu.add(deletePopupMenuItem);			
			popupMenu.add(rebuildObjPopupMenuItem);
			popupMenu.add(mergerObjPopupMenuItem);
            popupMenu.addSeparator();
            popupMenu.add(relationPopupMenuItem);
			popupMenu.add(showDDLPopupItem);		
			
		}
	    else if(nodeType==991)
		{
			// Type 991 has no refresh item; delete sits directly under create.
			createPopupItem.setEnabled(true);							    	        
			deletePopupMenuItem.setEnabled(true);						
			showDDLPopupItem.setEnabled(true);
			popupMenu.add(createPopupItem);
			popupMenu.add(deletePopupMenuItem);					
			popupMenu.addSeparator();
			popupMenu.add(showDDLPopupItem);		
			
		}
		else if(nodeType==9991)
		{
			// Type 9991 offers only delete and DDL display, without create or refresh.
			deletePopupMenuItem.setEnabled(true);						
			showDDLPopupItem.setEnabled(true);
			popupMenu.add(deletePopupMenuItem);						
			popupMenu.add(showDDLPopupItem);		
			
		}
		else if(nodeType==32 || nodeType==31)
		{
			// Types 32 and 31 share a create, refresh and delete layout.
			createPopupItem.setEnabled(true);						
			deletePopupMenuItem.setEnabled(true);				
			refreshPopupMenuItem.setEnabled(true);	
			popupMenu.add(createPopupItem);
			popupMenu.addSeparator();
			popupMenu.add(refreshPopupMenuItem);
			popupMenu.add(deletePopupMenuItem);						
		}
		else if (nodeType ==73)
		{
	        // Type 73 adds the sequence-value query directly under create.
	        createPopupItem.setEnabled(true);
	        querySequenceValueItem.setEnabled(true);
            deletePopupMenuItem.setEnabled(true);
            authorityPopupItem.setEnabled(true);
            refreshPopupMenuItem.setEnabled(true);
            popupMenu.add(createPopupItem);
            popupMenu.add(querySequenceValueItem);
            popupMenu.addSeparator();
            popupMenu.add(authorityPopupItem);
            popupMenu.addSeparator();
            popupMenu.add(refreshPopupMenuItem);
            popupMenu.add(deletePopupMenuItem);
		}
	    else if (nodeType == 74
	    		|| nodeType == 72)
	    {
	        // Types 72 and 74 share one layout, the only one that includes executeProcItem.
	        createPopupItem.setEnabled(true);
            deletePopupMenuItem.setEnabled(true);
            authorityPopupItem.setEnabled(true);
            refreshPopupMenuItem.setEnabled(true);
            compilePopupItem.setEnabled(true);
            checkRelationPopupItem.setEnabled(true);
            executeProcItem.setEnabled(true);
            popupMenu.add(createPopupItem);
            popupMenu.add(authorityPopupItem);
            popupMenu.addSeparator();
            popupMenu.add(refreshPopupMenuItem);
            popupMenu.add(deletePopupMenuItem);
            popupMenu.addSeparator();
            popupMenu.add(compilePopupItem);
            popupMenu.add(checkRelationPopupItem);
            popupMenu.add(executeProcItem);
        }
	    else if(nodeType == 94)
	    {
	    	// Type 94 combines compile and relation check with the trigger enable and disable
	    	// pair.
	    	createPopupItem.setEnabled(true);
	    	deletePopupMenuItem.setEnabled(true);	
	   	    refreshPopupMenuItem.setEnabled(true);
	   	    compilePopupItem.setEnabled(true);
	   	    checkRelationPopupItem.setEnabled(true);
	        popupMenu.add(createPopupItem);
	        popupMenu.addSeparator();
	        popupMenu.add(refreshPopupMenuItem);
	        popupMenu.add(deletePopupMenuItem);
	        popupMenu.addSeparator();
	        popupMenu.add(compilePopupItem);
	        popupMenu.add(checkRelationPopupItem);
	        popupMenu.addSeparator();
	        popupMenu.add(enableTriggerItem);
	        popupMenu.add(disableTriggerItem);
	    }
	    else if(nodeType == 50)
	    {
	 	    // Type 50 is the only layout that includes exportObjectDDLItem, and it also has
	 	    // authority and the backup pair.
	 	    createPopupItem.setEnabled(true);
			deletePopupMenuItem.setEnabled(true);
	   	    authorityPopupItem.setEnabled(true);
	   	    refreshPopupMenuItem.setEnabled(true);
	        popupMenu.add(createPopupItem);
	        popupMenu.addSeparator();
	        popupMenu.add(authorityPopupItem);
	        popupMenu.addSeparator();
	        popupMenu.add(backupItem);
	        popupMenu.add(restoreItem);
	        popupMenu.addSeparator();
	        popupMenu.add(refreshPopupMenuItem);
	        popupMenu.add(deletePopupMenuItem);
	        popupMenu.addSeparator();
            popupMenu.add(exportObjectDDLItem);
            popupMenu.add(exportTableInsertSQLItem);
		}
		else if(nodeType == 502)
	    {
	 	    // Type 502 puts refresh directly under create with no separator between them.
	 	    createPopupItem.setEnabled(true);
	   	    refreshPopupMenuItem.setEnabled(true);
	        popupMenu.add(createPopupItem);

	        popupMenu.add(refreshPopupMenuItem);

		}
		else if(nodeType == 222)
		{
			// Type 222 is the only layout with the clear-all and resume-all items, which are added
			// without a setEnabled call.
			popupMenu.add(clearAllDataItem);
			popupMenu.add(resumeAllDataItem);
			
			refreshPopupMenuItem.setEnabled(true);
		
			popupMenu.add(refreshPopupMenuItem);
		}
		else if (nodeType == 75)
		{
			// Type 75 is create, data view, refresh and delete, in groups split by separators.
			createPopupItem.setEnabled(true);
			showDataPopupMenuItem.setEnabled(true);
	        deletePopupMenuItem.setEnabled(true);
	   	    refreshPopupMenuItem.setEnabled(true);
	        popupMenu.add(createPopupItem);
	        popupMenu.addSeparator();
	        popupMenu.add(showDataPopupMenuItem);
	        popupMenu.addSeparator();
	        popupMenu.add(refreshPopupMenuItem);
	        popupMenu.add(deletePopupMenuItem);
		}else if (nodeType==140)
		{
			// Types 140, 141 and 144 give the same create, separator, refresh layout, and none of
			// them calls setEnabled, so the items keep the state that earlier calls left.
			popupMenu.add(createPopupItem);
			popupMenu.addSeparator();
			
			popupMenu.add(refreshPopupMenuItem);
		}else if(nodeType==139)
		{
			// Type 139 is the only layout with the package drop and compile items.
			popupMenu.add(createPopupItem);
			popupMenu.add(refreshPopupMenuItem);
			popupMenu.addSeparator();
			
			popupMenu.add(dropPackagePopupItem);
			popupMenu.add(dropPackageBodyItem);
			
			popupMenu.addSeparator();
			
			popupMenu.add(compliePackageItem);
			popupMenu.add(compliePackageSpecificationItem);
			popupMenu.add(compliePackageBodyItem);
		}else if (nodeType==141)
		{
			popupMenu.add(createPopupItem);
			popupMenu.addSeparator();
			popupMenu.add(refreshPopupMenuItem);
		}
		else if(nodeType==142)
		{
			// Type 142 places delete next to create, ahead of refresh.
			popupMenu.add(createPopupItem);
			popupMenu.add(deletePopupMenuItem);
			popupMenu.addSeparator();
			popupMenu.add(refreshPopupMenuItem);
		}
		else if(nodeType==144)
		{
			popupMenu.add(createPopupItem);
			popupMenu.addSeparator();
			popupMenu.add(refreshPopupMenuItem);
		}
		else if(nodeType==143)
		{
			// Type 143 holds the two type-drop items; both carry the same drop label, the second
			// with extra text appended.
			popupMenu.add(createPopupItem);
			popupMenu.add(refreshPopupMenuItem);
			popupMenu.addSeparator();
			popupMenu.add(dropTypePopupItem);
			popupMenu.add(dropTypeBodyItem);
		}else {
			// Any type not matched above, negative or zero included, gets a menu with refresh as
			// its only item.
			refreshPopupMenuItem.setEnabled(true);		
			popupMenu.add(refreshPopupMenuItem);
		}		
		// Returns the shared instance itself, so the next getter call changes what this caller
		// holds.
		return popupMenu;
	}
	
	public static JPopupMenu getStorage_CreatePopupMenu()
	{
		// Same layout as node type 881, but this method does not pass a node type to the backup
		// items.
		popupMenu.removeAll();
		createPopupItem.setEnabled(true);
		refreshPopupMenuItem.setEnabled(true);		
		popupMenu.add(createPopupItem);
		popupMenu.addSeparator();
		popupMenu.add(refreshPopupMenuItem);
		return popupMenu;
	}
	
	public static JPopupMenu getStorage_RefreshPopupMenu()
	{
		// Refresh-only menu, the same as the getPopupMenu fallback.
		popupMenu.removeAll();
		refreshPopupMenuItem.setEnabled(true);				
		popupMenu.add(refreshPopupMenuItem);
		return popupMenu;
	}
	
	public static JPopupMenu getStorage_DropPopupMenu()
	{
		// Only getter that shows editPopupItem; that item gets no setEnabled call and relies on
		// its existing state.
		popupMenu.removeAll();
		createPopupItem.setEnabled(true);
		refreshPopupMenuItem.setEnabled(true);
		deletePopupMenuItem.setEnabled(true);
		popupMenu.add(createPopupItem);
		popupMenu.addSeparator();
		popupMenu.add(editPopupItem);
		popupMenu.addSeparator();
		popupMenu.add(refreshPopupMenuItem);
		popupMenu.add(deletePopupMenuItem);
		// This separator is added even when the isolation pair is skipped, so in that case the
		// menu ends with a separator.
		popupMenu.addSeparator();
		if(LoginConnection.isMilitaryUse())
		{
			wuliIsolationItem.setEnabled(true);
			cancleWuliIsolationItem.setEnabled(true);
			popupMenu.add(wuliIsolationItem);
			popupMenu.add(cancleWuliIsolationItem);
		}
		return popupMenu;
	}	
	public static JPopupMenu getAddServer_PopupMenu()
	{
		// Single-item menu holding the add-server entry; this is the only place that entry is
		// shown.
		popupMenu.removeAll();
		popupMenu.add(addServerPopupItem);
		return popupMenu;
	}
}

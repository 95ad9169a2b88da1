/*
 * Builds one shared set of Swing menu items for database actions and refills the frame's object
 * menu with the subset that fits the selected tree node. The constructor takes the frame's
 * objectMenu as the static popupMenu and creates every item once. Each item gets a listener
 * holding a command string and the frame. The static setters clear popupMenu and re-add chosen
 * items, keyed on an int node type or on a fixed layout. Those setters use static fields filled
 * only by the constructor, so getInstance must run before any of them. Otherwise they fail with a
 * NullPointerException.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.bkrs.util.BRJMenuItem;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * Mixes a lazily created single instance with static state: the menu and every item are static, so
 * the setters work without a reference to the instance once it exists.
 */
public class ObjectMenuMngr
{
  /**
   * Static initializers run in textual order, so this must stay above glossary, which reads from
   * it.
   */
  private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();

  /**
   * Instance field initializers run before the constructor body, so this font is already set when
   * initPopupMenuItem applies it; repaint later replaces it with the current system font.
   */
  private Font font = systemInfo.getFont();
  private static UniverLanguage glossary = systemInfo.getUL();

  /**
   * Filled by the first getInstance call and returned by every later one.
   */
  private static ObjectMenuMngr objectMenuMngr;

  /**
   * Passed to every listener created in initPopupMenuItem, so it must be assigned before that
   * method runs.
   */
  private DBAMainFrame dbaframe;
  /**
   * The frame's own objectMenu, not a copy made here; every setter below clears and refills this
   * one component.
   */
  private static JMenu popupMenu;

  /**
   * Public static items, null until the first instance is built; code outside this class can reach
   * and change them directly.
   */
  public static JMenuItem addServerPopupItem;
  public static JMenuItem connectPopupItem;
  public static JMenuItem disconnectPopupItem;
  public static JMenuItem startPopupItem;
  public static JMenuItem stopPopupItem;
  public static JMenuItem removeServerPopupItem;
  public static JMenuItem configDBServerPopupItem;
  public static JMenuItem editDBServerPopupItem;

  public static JMenuItem dbInfoItem;
  public static JMenuItem refreshPopupMenuItem;
  public static JMenuItem deletePopupMenuItem;
  public static JMenuItem relationPopupMenuItem;
  public static JMenuItem showDataPopupMenuItem;
  public static JMenuItem authorityPopupItem;
  public static JMenuItem rebuildObjPopupMenuItem;
  public static JMenuItem mergerObjPopupMenuItem;

  public static JMenuItem createPopupItem;
  public static JMenuItem showDDLPopupItem;
  public static JMenuItem executeProcItem;

  public static JMenuItem editPopupItem;
  /**
   * Placed in the menu only by the type 139 branch of setPopupMenu.
   */
  public static JMenuItem dropPackagePopupItem,dropPackageBodyItem,compliePackageItem, compliePackageSpecificationItem, compliePackageBodyItem;
/**
 * Placed in the menu only by the type 143 branch of setPopupMenu.
 */
public static JMenuItem dropTypePopupItem,dropTypeBodyItem;

  public static JMenuItem compilePopupItem;
  public static JMenuItem checkRelationPopupItem;
  public static JMenuItem clearAllDataItem;
  public static JMenuItem resumeAllDataItem;
  public static JMenuItem clearDataItem;
  public static JMenuItem importTableDataItem;
  public static JMenuItem exportTableDataItem;
  /**
   * These three refresh variants appear only in the type 171 menu.
   */
  public static JMenuItem fashRefreshItem,forceRefreshItem,completeRefreshItem;
  /**
   * Added only to the type 70 menu.
   */
  public static JMenuItem createMViewLogItem,dropMViewLogItem;
  /**
   * Added only to the type 94 menu, where they are also enabled.
   */
  public static JMenuItem enableTriggerItem,disableTriggerItem;

  /**
   * Unlike the plain items, these carry a node type, set by setPopupMenu and
   * setTableInfoNodePopupMenu before the menu is shown.
   */
  public static BRJMenuItem backupItem;
  public static BRJMenuItem restoreItem;

  public static JMenuItem analyzeTableItem;
  public static JMenuItem exportObjectDDLItem;
  public static JMenuItem exportTableInsertSQLItem;
  /**
   * A submenu, not an item: it has no listener of its own, and its three export children carry the
   * actions.
   */
  public static JMenu exportTableStructMenu;
  public static JMenuItem exportCsvItem;
  public static JMenuItem exportExcel2003Item;
  public static JMenuItem exportExcel2007Item;

  /**
   * Because popupMenu and all items are static, building a second instance through this public
   * constructor would repoint the menu and replace every item that earlier code may hold.
   */
  public ObjectMenuMngr(DBAMainFrame dbaframe)
  {
    this.dbaframe = dbaframe;

    popupMenu = dbaframe.objectMenu;
    initPopupMenuItem();
  }

  /**
   * The frame argument is used only on the first call. Later calls return the existing instance
   * even if given another frame.
   */
  public static ObjectMenuMngr getInstance(DBAMainFrame dbaframe)
  {
    if (objectMenuMngr == null)
      objectMenuMngr = new ObjectMenuMngr(dbaframe);
    return objectMenuMngr;
  }

  /**
   * Each item follows one pattern: a label from UniverLanguage, the font captured at construction,
   * and a listener built from a command string plus the frame. Items that share a listener class
   * differ only by that string.
   */
  private void initPopupMenuItem()
  {

    createPopupItem = new JMenuItem(UniverLanguage.getString("DBA_OBJECTMENUMNGR_0"));
    createPopupItem.setFont(font);
    // Ctrl+N shortcut. The mask comes from ActionEvent, whose CTRL_MASK has the same value as the
    // InputEvent constant KeyStroke expects.
    createPopupItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N,
        ActionEvent.CTRL_MASK));
    // DBATreeActionListener serves the object-level items. The server-level items further down use
    // NavigatorActionListener with lower-case command strings.
    createPopupItem.addActionListener(new DBATreeActionListener("CREATEOBJECT", dbaframe));

    showDataPopupMenuItem = new JMenuItem(UniverLanguage.getString("DBA_MENU_VIEWDATA"));
    showDataPopupMenuItem.setFont(font);
    showDataPopupMenuItem.addActionListener(new DBATreeActionListener("SHOWDATA", dbaframe));

    authorityPopupItem = new JMenuItem(UniverLanguage.getString("DBA_MENU_AUTHORITYMANAGEMENT"));
    authorityPopupItem.setFont(font);
    authorityPopupItem.addActionListener(new DBATreeActionListener("AUTHORIZATION", dbaframe));


    relationPopupMenuItem = new JMenuItem(UniverLanguage.getString("DBA_OBJECTMENUMNGR_6"));
    relationPopupMenuItem.setFont(font);
    relationPopupMenuItem.addActionListener(new DBATreeActionListener("SHOWRELATION", dbaframe));

    rebuildObjPopupMenuItem = new JMenuItem(UniverLanguage.getString("DBA_MENU_RECOMBINE"));//重构
    rebuildObjPopupMenuItem.setFont(font);
    rebuildObjPopupMenuItem.addActionListener(new DBATreeActionListener("REBUILD", dbaframe));

    mergerObjPopupMenuItem = new JMenuItem(UniverLanguage.getString("DBA_MENU_MERGER"));//合并
    mergerObjPopupMenuItem.setFont(font);
    mergerObjPopupMenuItem.addActionListener(new DBATreeActionListener("MERGER", dbaframe));

    showDDLPopupItem = new JMenuItem(UniverLanguage.getString("DBA_OBJECTMENUMNGR_12"));
    showDDLPopupItem.setFont(font);
    showDDLPopupItem.addActionListener(new DBATreeActionListener("SHOWDDL", dbaframe));

    // Alt+C shortcut. Connect, add, disconnect, remove, configure, edit, info, start and stop all
    // go through NavigatorActionListener.
    connectPopupItem = new JMenuItem(UniverLanguage.getString("DBA_MENU_CONNECT"));
    connectPopupItem.setFont(font);
    connectPopupItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C,
        ActionEvent.ALT_MASK));
    connectPopupItem.addActionListener(new NavigatorActionListener("connect",
        dbaframe));

    addServerPopupItem = new JMenuItem(UniverLanguage.getString("DBA_MENU_ADDSERVER"));
    addServerPopupItem.setFont(font);
    addServerPopupItem.addActionListener(new NavigatorActionListener("addServer",
        dbaframe));

    disconnectPopupItem = new JMenuItem(UniverLanguage.getString("DBA_MENU_DISCONNECT"));
    disconnectPopupItem.setFont(font);
    disconnectPopupItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_D,
        ActionEvent.ALT_MASK));
    disconnectPopupItem.addActionListener(new NavigatorActionListener("disconnect",
        dbaframe));

    removeServerPopupItem = new JMenuItem(UniverLanguage.getString("DBA_MENU_REMOVESERVER"));
    removeServerPopupItem.setFont(font);
    removeServerPopupItem.addActionListener(new NavigatorActionListener("removeServer",
        dbaframe));

    configDBServerPopupItem = new JMenuItem(UniverLanguage.getString("DAB_DB_CONFIG"));
    configDBServerPopupItem.setFont(font);
    configDBServerPopupItem.addActionListener(new NavigatorActionListener("configDB",
        dbaframe));

    editDBServerPopupItem = new JMenuItem(UniverLanguage.getString("DBA_CAPTION_EDITSERVER"));
    editDBServerPopupItem.setFont(font);
    editDBServerPopupItem.addActionListener(new NavigatorActionListener("editServer", dbaframe));

    dbInfoItem = new JMenuItem(UniverLanguage.getString("DBA_OBJECTMENUMNGR_18"));
    dbInfoItem.setFont(font);
    dbInfoItem.addActionListener(new NavigatorActionListener("dbinfo", dbaframe));

    startPopupItem = new JMenuItem(UniverLanguage.getString("DBA_MENU_START"));
    startPopupItem.setFont(font);
    startPopupItem.addActionListener(new NavigatorActionListener("start", dbaframe));

    stopPopupItem = new JMenuItem(UniverLanguage.getString("DBA_MENU_STOP"));
    stopPopupItem.setFont(font);
    stopPopupItem.addActionListener(new NavigatorActionListener("stop", dbaframe));

    refreshPopupMenuItem = new JMenuItem(UniverLanguage.getString("DBA_MENU_REFRESH"));
    refreshPopupMenuItem.setFont(font);
    // A modifier of 0 makes the bare F5 key the shortcut, with no Ctrl or Alt.
    refreshPopupMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F5,
        0));
    refreshPopupMenuItem.addActionListener(new DBATreeActionListener("REFRESHOBJECT",
        dbaframe));


    fashRefreshItem = new JMenuItem(UniverLanguage.getString("DBA_METERIALIZEDVIEW_FASTREFRESH"));//快速刷新
    fashRefreshItem.setFont(font);
    fashRefreshItem.addActionListener(new DBATreeActionListener("FASTREFRESH",
        dbaframe));

    forceRefreshItem = new JMenuItem(UniverLanguage.getString("DBA_METERIALIZEDVIEW_FORCEEFRESH"));//强制刷新
    forceRefreshItem.setFont(font);
    forceRefreshItem.addActionListener(new DBATreeActionListener("FORCEREFRESH",
        dbaframe));

    completeRefreshItem = new JMenuItem(UniverLanguage.getString("DBA_METERIALIZEDVIEW_COMPLETEREFRESH"));//完全刷新
    completeRefreshItem.setFont(font);
    completeRefreshItem.addActionListener(new DBATreeActionListener("COMPLETEREFRESH",
        dbaframe));

    deletePopupMenuItem = new JMenuItem(UniverLanguage.getString("DBA_MENU_DELETE"));
    deletePopupMenuItem.setFont(font);
    // Bare Delete key, again with no modifier, as with F5 above.
    deletePopupMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE,
        0));
    deletePopupMenuItem.addActionListener(new DBATreeActionListener("DROP",
        dbaframe));

    createMViewLogItem = new JMenuItem(UniverLanguage.getString("DBA_METERIALIZEDVIEWLOG_CREATE"));//创建物化视图日志
    createMViewLogItem.setFont(font);
    createMViewLogItem.addActionListener(new DBATreeActionListener(
    		"CREATEMVLOG", dbaframe));

    dropMViewLogItem = new JMenuItem(UniverLanguage.getString("DBA_METERIALIZEDVIEWLOG_DROP"));//删除物化视图日志
    dropMViewLogItem.setFont(font);
    dropMViewLogItem.addActionListener(new DBATreeActionListener("DROPMVLOG",
        dbaframe));


    clearDataItem = new JMenuItem(UniverLanguage.getString("DBA_OBJECTMENUMNGR_28"));
    clearDataItem.setFont(font);
    clearDataItem.addActionListener(new DBATreeActionListener("CLEAR", dbaframe));
    
    //对表进行导入数据功能
    importTableDataItem = new JMenuItem(UniverLanguage.getString(
		"DBA.PopupMenuMngr.importTableDataItem.text"));
	importTableDataItem.setFont(font);
	importTableDataItem.addActionListener(new DBATreeActionListener(
			"IMPORTTABLEDATA", dbaframe));
	
	//对表进行导出数据功能
	exportTableDataItem = new JMenuItem(UniverLanguage.getString(
		"DBA.PopupMenuMngr.exportTableDataItem.text"));
	exportTableDataItem.setFont(font);
	exportTableDataItem.addActionListener(new DBATreeActionListener(
			"EXPORTTABLEDATA", dbaframe));
	

    compilePopupItem = new JMenuItem(UniverLanguage.getString("DBA_MENU_COMPILE"));
    compilePopupItem.setFont(font);
    compilePopupItem.addActionListener(new DBATreeActionListener("COMPILE",
        dbaframe));

    clearAllDataItem = new JMenuItem(UniverLanguage.getString("DBA_DBAFRAMEUTIL_20"));
    clearAllDataItem.setFont(font);
    clearAllDataItem.addActionListener(new DBATreeActionListener("CLEARALL",dbaframe));

    checkRelationPopupItem = new JMenuItem(UniverLanguage.getString("DBA_MENU_CHECKREL"));
    checkRelationPopupItem.setFont(font);
    checkRelationPopupItem.addActionListener(new DBATreeActionListener(
        "CHECKREL", dbaframe));

   resumeAllDataItem = new JMenuItem(UniverLanguage.getString("DBA_DBAFRAMEUTIL_21"));
   resumeAllDataItem.setFont(font);
   resumeAllDataItem.addActionListener(new DBATreeActionListener("RESUMEALL",dbaframe));

   editPopupItem = new JMenuItem(UniverLanguage.getString("DBA_TABLESPACE_EDIT"));
   editPopupItem.setFont(font);
   editPopupItem.addActionListener(new DBATreeActionListener("EDIT", dbaframe));

   dropPackagePopupItem= new JMenuItem(UniverLanguage.getString("DBA_PACKAGEITEM_1"));
   dropPackagePopupItem.setFont(font);
   dropPackagePopupItem.addActionListener(new DBATreeActionListener("DROPPACKAGE", dbaframe));

   dropPackageBodyItem = new JMenuItem(UniverLanguage.getString("DBA_PACKAGEITEM_2"));
   dropPackageBodyItem.setFont(font);
   dropPackageBodyItem.addActionListener(new DBATreeActionListener("DROPPACKAGEBODY", dbaframe));

   compliePackageItem = new JMenuItem(UniverLanguage.getString("DBA_PACKAGEITEM_3"));
   compliePackageItem.setFont(font);
   compliePackageItem.addActionListener(new DBATreeActionListener("COMPLIEPACKAGE", dbaframe));

   compliePackageSpecificationItem = new JMenuItem(UniverLanguage.getString("DBA_PACKAGEITEM_4"));
   compliePackageSpecificationItem.setFont(font);
   compliePackageSpecificationItem.addActionListener(new DBATreeActionListener("COMPLIEPACKAGESPECIFICATION", dbaframe));

   compliePackageBodyItem = new JMenuItem(UniverLanguage.getString("DBA_PACKAGEITEM_5"));
   compliePackageBodyItem.setFont(font);
   compliePackageBodyItem.addActionListener(new DBATreeActionListener("COMPLIEPACKAGEBODY", dbaframe));


   // Takes a fixed literal label instead of a UniverLanguage key, so its text does not follow the
   // glossary; the same applies to dropTypeBodyItem below.
   dropTypePopupItem= new JMenuItem("删除");
   dropTypePopupItem.setFont(font);
   dropTypePopupItem.addActionListener(new DBATreeActionListener("DROPTYPE", dbaframe));


   dropTypeBodyItem= new JMenuItem("删除类型体");
   dropTypeBodyItem.setFont(font);
   dropTypeBodyItem.addActionListener(new DBATreeActionListener("DROPTYPEBODY", dbaframe));


   //执行存储过程
   executeProcItem = new JMenuItem(UniverLanguage.getString("DBA_MENU_EXECUTE_PROCEDURE"));
   executeProcItem.setFont(font);
   executeProcItem.addActionListener(new DBATreeActionListener("EXECUTE",dbaframe));

  //触发器功能

   enableTriggerItem = new JMenuItem(UniverLanguage.getString("DBA_MENU_TRIGGER_ENABLE"));
   enableTriggerItem.setFont(font);
   enableTriggerItem.addActionListener(new DBATreeActionListener("ENABLETRIGGER",dbaframe));

   disableTriggerItem = new JMenuItem(UniverLanguage.getString("DBA_MENU_TRIGGER_DISABLE"));
   disableTriggerItem.setFont(font);
   disableTriggerItem.addActionListener(new DBATreeActionListener("DISABLETRIGGER",dbaframe));

   //备份还原功能
   backupItem = new BRJMenuItem(UniverLanguage.getString("DBA_BKRS_CONFIRMDIALOG_13"));
   backupItem.setFont(font);
   backupItem.addActionListener(new DBATreeActionListener("backup",dbaframe));

   restoreItem = new BRJMenuItem(UniverLanguage.getString("DBA_BKRS_CONFIRMDIALOG_14"));
   restoreItem.setFont(font);
   restoreItem.addActionListener(new DBATreeActionListener("restore",dbaframe));
   
   analyzeTableItem = new JMenuItem(UniverLanguage.getString("DBA_ANALYZE_TABLE"));//分析表
   analyzeTableItem.setFont(font);
   analyzeTableItem.addActionListener(new DBATreeActionListener("DBA_TABLE_ANALYZE",dbaframe));
   
   exportObjectDDLItem = new JMenuItem(UniverLanguage.getString("DBA_EXPORT_OBJECT_DDL"));//导出DDL语句
   exportObjectDDLItem.setFont(font);
   exportObjectDDLItem.addActionListener(new DBATreeActionListener("DBA_OBJECT_EXPORT_DDL",dbaframe));
 
   exportTableInsertSQLItem = new JMenuItem(UniverLanguage.getString("DBA_EXPORT_TABLE_INSERT_SQL"));//导出表的INSERT语句
   exportTableInsertSQLItem.setFont(font);
   exportTableInsertSQLItem.addActionListener(new DBATreeActionListener("DBA_TABLE_EXPORT_INSERTSQL",dbaframe));
   
   // Gets only a font. Its actions come from the three children added at the end of this method.
   exportTableStructMenu = new JMenu(UniverLanguage.getString("DBA_EXPORT_STRUCT"));//导出表结构
   exportTableStructMenu.setFont(font);
   
   // The label is a fixed prefix plus the localized QA_FILE text, so "CSV" followed by that text.
   // The Excel items below follow the same pattern.
   exportCsvItem=new JMenuItem("CSV"+UniverLanguage.getString("QA_FILE"));
   exportCsvItem.setFont(font);
   exportCsvItem.addActionListener(new DBATreeActionListener("DBA_EXPORT_STRUCT_CSV",dbaframe));
   
   exportExcel2003Item = new JMenuItem("EXCEL2003"+UniverLanguage.getString("QA_FILE"));
   exportExcel2003Item.setFont(font);
   exportExcel2003Item.addActionListener(new DBATreeActionListener("DBA_EXPORT_STRUCT_EXCEL2003",dbaframe));
   
   
   exportExcel2007Item = new JMenuItem("EXCEL2007"+UniverLanguage.getString("QA_FILE"));
   exportExcel2007Item.setFont(font);
   exportExcel2007Item.addActionListener(new DBATreeActionListener("DBA_EXPORT_STRUCT_EXCEL2007",dbaframe));
 
   // The children are attached once here. setPopupMenu later adds only the submenu, so they travel
   // with it and need no re-adding.
   exportTableStructMenu.add(exportCsvItem);
   exportTableStructMenu.add(exportExcel2003Item);
   exportTableStructMenu.add(exportExcel2007Item);
    
  }

  /**
   * Re-reads the system font and applies it to the menu and to each component named below. Items
   * not named here keep the font they were given at creation.
   */
  public void repaint()
  {
    font = systemInfo.getFont();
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
    exportTableStructMenu.setFont(font);
    exportCsvItem.setFont(font);
    exportExcel2003Item.setFont(font);
    exportExcel2007Item.setFont(font);
  }

  /**
   * Same layout as setStorage_CreatePopupMenu and the type 881 branch: create, a separator, then
   * refresh.
   */
  public static void setInfoNodePopupMenu()
  {
    popupMenu.removeAll();
    createPopupItem.setEnabled(true);
    refreshPopupMenuItem.setEnabled(true);

    popupMenu.add(createPopupItem);
    popupMenu.addSeparator();
    popupMenu.add(refreshPopupMenuItem);
  }

  /**
   * Gives exactly the menu setPopupMenu(60) gives: create, backup and restore between separators,
   * then refresh. It also fixes the backup and restore node type at 60.
   */
  public static void setTableInfoNodePopupMenu()
  {
    popupMenu.removeAll();
    backupItem.setNodeType(60);
    restoreItem.setNodeType(60);
    createPopupItem.setEnabled(true);
    refreshPopupMenuItem.setEnabled(true);

    popupMenu.add(createPopupItem);
    popupMenu.addSeparator();
    popupMenu.add(backupItem);
    popupMenu.add(restoreItem);
    popupMenu.addSeparator();
    popupMenu.add(refreshPopupMenuItem);
  }

  /**
   * Leaves the menu with no entries at all. No other setter does this.
   */
  public static void setNULLNodePopupMenu()
  {
    popupMenu.removeAll();
  }

  /**
   * Same result as setStorage_RefreshPopupMenu and the default branch of setPopupMenu: a lone,
   * enabled refresh item.
   */
  public static void setRefreshNodePopupMenu()
  {
    popupMenu.removeAll();
    refreshPopupMenuItem.setEnabled(true);
    popupMenu.add(refreshPopupMenuItem);
  }

  /**
   * Picks the entries by comparing type against fixed values in an if/else chain; the first match
   * wins. Any value not listed falls to the final else and gets only refresh.
   */
  public static void setPopupMenu(int type)
  {
    // The same item objects are reused across calls. Without this clear, entries and separators
    // from the previous node would remain and the order would be wrong.
    popupMenu.removeAll();
    // Set for every type, even when the branch taken does not show backup or restore. The last
    // call therefore decides the node type those two items hold.
    backupItem.setNodeType(type);
    restoreItem.setNodeType(type);

    if (type == 10) { //服务器节点
      // Type 10 is the one branch using the server-level NavigatorActionListener items, grouped by
      // separators into connection, server management, configuration, backup/restore and info.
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

      // Disabled here, and no shown setter enables it again, so it stays greyed out wherever it
      // appears afterwards.
      configDBServerPopupItem.setEnabled(false);
      popupMenu.add(configDBServerPopupItem);

      popupMenu.addSeparator();
      popupMenu.add(backupItem);
      popupMenu.add(restoreItem);
      popupMenu.addSeparator();

      dbInfoItem.setEnabled(true);
      popupMenu.add(dbInfoItem);

    }
    else if (type == 40) {
      // Type 40 builds create, backup/restore and refresh, the same layout type 60 gets in the
      // next branch.
      createPopupItem.setEnabled(true);
      refreshPopupMenuItem.setEnabled(true);

      popupMenu.add(createPopupItem);

      popupMenu.addSeparator();
      popupMenu.add(backupItem);
      popupMenu.add(restoreItem);
      popupMenu.addSeparator();

      popupMenu.add(refreshPopupMenuItem);
    }
    else if (type == 60 || type == 81 || type == 61 || type == 63 ||
             type == 64 || type == 62 || type == 84 || type == 22 ||
             type == 21 || type == 65 || type == 161) {

      // Eleven types share this branch, giving create and refresh. For example, type 81 yields
      // create, a separator, refresh, while 60 also gets the backup block.
      createPopupItem.setEnabled(true);
      refreshPopupMenuItem.setEnabled(true);

      popupMenu.add(createPopupItem);
      popupMenu.addSeparator();
      // Only 60 in this group adds backup and restore, though the node type was set on them for
      // every member.
      if (type == 60) {
        popupMenu.add(backupItem);
        popupMenu.add(restoreItem);
        popupMenu.addSeparator();

      }
      popupMenu.add(refreshPopupMenuItem);

    }
    else if (type == 881) {
      // Type 881 builds the same create, separator, refresh layout as setInfoNodePopupMenu.
      createPopupItem.setEnabled(true);
      refreshPopupMenuItem.setEnabled(true);
      popupMenu.add(createPopupItem);

      popupMenu.addSeparator();
      popupMenu.add(refreshPopupMenuItem);
    }
    else if (type == 8881) {
      // Type 8881 gives the same single refresh entry as the final else branch.
      refreshPopupMenuItem.setEnabled(true);
      popupMenu.add(refreshPopupMenuItem);
    }
    else if (type == 70) {
      // Type 70 builds the largest menu: create, data and authority, refresh, delete, rebuild and
      // clear, import, export and the export submenu, relation and DDL, materialized view log,
      // backup and restore, then analyze and insert-SQL export.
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
      // The submenu goes in as one entry; its CSV and Excel children were attached in
      // initPopupMenuItem.
      popupMenu.add(exportTableStructMenu);
      popupMenu.addSeparator();
      
      popupMenu.add(relationPopupMenuItem);
      popupMenu.add(showDDLPopupItem);
      popupMenu.addSeparator();
      popupMenu.add(createMViewLogItem);
      popupMenu.add(dropMViewLogItem);

      popupMenu.addSeparator();
      popupMenu.add(backupItem);
      popupMenu.add(restoreItem);
      popupMenu.addSeparator();
      popupMenu.add(analyzeTableItem);
      popupMenu.add(exportTableInsertSQLItem);

    }
    else if (type == 171) {
        // Type 171 enables several items but adds only create, the three refresh variants and
        // delete to the menu.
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
    else if (type == 71) {
      // Type 71 gives a smaller set than 70: create, data and authority, refresh and delete, then
      // relation and DDL, with no clear, import/export or backup entries.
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
    else if (type == 91) {
      // Type 91 is the only branch that adds the merge item, placed after rebuild.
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
    else if (type == 991) {
      // Type 991 has no separator between create and delete, only before the DDL entry.
      createPopupItem.setEnabled(true);
      deletePopupMenuItem.setEnabled(true);
      showDDLPopupItem.setEnabled(true);

      popupMenu.add(createPopupItem);

      popupMenu.add(deletePopupMenuItem);
      popupMenu.addSeparator();
      popupMenu.add(showDDLPopupItem);
    }
    else if (type == 9991) {
      // Type 9991 gives just delete and DDL, with no create or refresh.
      deletePopupMenuItem.setEnabled(true);
      showDDLPopupItem.setEnabled(true);

      popupMenu.add(deletePopupMenuItem);
      popupMenu.add(showDDLPopupItem);
    }
    else if (type == 32 || type == 31) {

      // Types 32 and 31 share create, then refresh and delete after a separator.
      createPopupItem.setEnabled(true);
      deletePopupMenuItem.setEnabled(true);
      refreshPopupMenuItem.setEnabled(true);

      popupMenu.add(createPopupItem);

      popupMenu.addSeparator();
      popupMenu.add(refreshPopupMenuItem);
      popupMenu.add(deletePopupMenuItem);

    }
    else if (type == 73) {
      // Type 73 gives create, authority, then refresh and delete, each group split by a separator.
      createPopupItem.setEnabled(true);
      deletePopupMenuItem.setEnabled(true);
      authorityPopupItem.setEnabled(true);

      refreshPopupMenuItem.setEnabled(true);
      popupMenu.add(createPopupItem);
      popupMenu.addSeparator();
      popupMenu.add(authorityPopupItem);

      popupMenu.addSeparator();
      popupMenu.add(refreshPopupMenuItem);
      popupMenu.add(deletePopupMenuItem);
    }
    else if (type == 74 || type == 72) {
      // Types 74 and 72 add compile, check relation and execute after the create/authority and
      // refresh/delete groups.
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
    else if (type == 94) {
      // Type 94 shares compile and check relation with 74/72 but has no authority or execute, and
      // ends with the enable and disable trigger items.
      createPopupItem.setEnabled(true);
      deletePopupMenuItem.setEnabled(true);
      refreshPopupMenuItem.setEnabled(true);
      compilePopupItem.setEnabled(true);
      checkRelationPopupItem.setEnabled(true);
      enableTriggerItem.setEnabled(true);
      disableTriggerItem.setEnabled(true);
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
    else if (type == 50) {
      // Type 50 combines authority, backup/restore and refresh/delete, and ends with DDL export
      // and insert-SQL export.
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
    else if (type == 502) { //导入导出项目节点
      // Type 502 adds create and refresh with no separator between them.
      createPopupItem.setEnabled(true);
      refreshPopupMenuItem.setEnabled(true);
      popupMenu.add(createPopupItem);
      popupMenu.add(refreshPopupMenuItem);

    }
    else if (type == 222) {
      // The clear-all and resume-all items are added without a setEnabled call, so they show in
      // whatever enabled state they already have. No shown code disables them.
      popupMenu.add(clearAllDataItem);
      popupMenu.add(resumeAllDataItem);
      refreshPopupMenuItem.setEnabled(true);
      popupMenu.add(refreshPopupMenuItem);

    }
    else if (type == 75) {
      // Type 75 gives create, show data, then refresh and delete.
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
    }
    else if (type == 140) { //存储项目节点
      // From here to the final else, branches call no setEnabled on create or refresh. Those items
      // keep the state earlier calls left; in the shown code that is always enabled.
      popupMenu.add(createPopupItem);
      popupMenu.addSeparator();
      popupMenu.add(refreshPopupMenuItem);
    }
    else if (type == 139) { //包项目节点
      // Type 139 is the only branch using the package drop and compile items, listed after create
      // and refresh.
      popupMenu.add(createPopupItem);
      popupMenu.add(refreshPopupMenuItem);
      popupMenu.addSeparator();
      popupMenu.add(dropPackagePopupItem);
      popupMenu.add(dropPackageBodyItem);
      popupMenu.addSeparator();
      popupMenu.add(compliePackageItem);
      popupMenu.add(compliePackageSpecificationItem);
      popupMenu.add(compliePackageBodyItem);
    }
    else if (type == 141) { //触发器
      popupMenu.add(createPopupItem);
      popupMenu.addSeparator();
      popupMenu.add(refreshPopupMenuItem);
    }
    else if (type == 142) { //同义词项目节点
      popupMenu.add(createPopupItem);
      popupMenu.add(deletePopupMenuItem);
      popupMenu.addSeparator();
      popupMenu.add(refreshPopupMenuItem);
    }
    else if (type == 882) { //表空间项目中具体的表空间
      refreshPopupMenuItem.setEnabled(true);
      popupMenu.add(showDataPopupMenuItem);
    }
    else if (type == 138) { //表项目中具体的表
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
    else if (type == 144) { //序列
       // Type 144 builds the same create, separator, refresh layout as type 140.
       popupMenu.add(createPopupItem);
       popupMenu.addSeparator();
       popupMenu.add(refreshPopupMenuItem);
     }
    else if (type == 143) { //类型
      // Type 143 is the only branch showing the two type-drop items, which use the fixed literal
      // labels.
      popupMenu.add(createPopupItem);
      popupMenu.add(refreshPopupMenuItem);
      popupMenu.addSeparator();
      popupMenu.add(dropTypePopupItem);
      popupMenu.add(dropTypeBodyItem);


    }

    //默认打开刷新功能
    else {
      // Fallback for every unlisted type, including 0 and negative values.
      refreshPopupMenuItem.setEnabled(true);
      popupMenu.add(refreshPopupMenuItem);
    }
  }
  /*******************
  *文件管理节点右键菜单设置
  ********************/
  //把创建菜单项添加到菜单中
  public static void setStorage_CreatePopupMenu()
  {
    // Same entries and order as setInfoNodePopupMenu.
    popupMenu.removeAll();
    createPopupItem.setEnabled(true);

    refreshPopupMenuItem.setEnabled(true);
    popupMenu.add(createPopupItem);
    popupMenu.addSeparator();
    popupMenu.add(refreshPopupMenuItem);
  }

  //只把刷新菜单项添加到菜单中
  public static void setStorage_RefreshPopupMenu()
  {
    // Same as setRefreshNodePopupMenu: clear, then a single enabled refresh item.
    popupMenu.removeAll();
    refreshPopupMenuItem.setEnabled(true);
    popupMenu.add(refreshPopupMenuItem);
  }

  //把创建、删除、刷新菜单项添加到菜单中
  public static void setStorage_DropPopupMenu()
  {
    // Like the create layout with delete appended after refresh, matching what setPopupMenu gives
    // types 31 and 32.
    popupMenu.removeAll();
    createPopupItem.setEnabled(true);
    refreshPopupMenuItem.setEnabled(true);
    deletePopupMenuItem.setEnabled(true);
    //把上面三项添加到菜单中
    popupMenu.add(createPopupItem);
    popupMenu.addSeparator();
    popupMenu.add(refreshPopupMenuItem);
    popupMenu.add(deletePopupMenuItem);
  }

}

/*
 * Handles the settings menu actions, and the itemName given at construction selects the branch to
 * run. The "language" branch opens a chooser and saves a changed language after a notice. The
 * "sensitive" and "systemInfo" branches confirm the check box change the user just made and undo
 * it if they decline. Once confirmed, "systemInfo" rebuilds the subtree of every connected host in
 * the frame's tree. The "font" branch opens a font dialog and refreshes the tree.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.ErrorDialog;
import com.fenvevo.anywhere.LoginConnection;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverOptionPane;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.data.DBATreeNodeData;
import com.fenvevo.dba.data.DBLink;
import com.fenvevo.dba.data.HostInfo;
import com.fenvevo.dba.data.ObjectFlashInfo;
import com.fenvevo.dba.data.RoleInfo;
import com.fenvevo.dba.data.SchemaData;
import com.fenvevo.dba.data.SchemaInfo;
import com.fenvevo.dba.data.StorageData;
import com.fenvevo.dba.data.UserInfo;
import com.fenvevo.dba.util.DBAConnection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class ConfigActionListener implements ActionListener {
  /**
   * Shared settings object that the branches read and write.
   */
  private UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
  private DBAMainFrame frame;
  /**
   * Unmatched names make actionPerformed do nothing.
   */
  private String itemName;

  public ConfigActionListener(String s, DBAMainFrame f) {
    itemName = s;
    frame = f;
  }

  public void actionPerformed(ActionEvent event) {
    if (itemName.equals("language")) {
      ChooseLanguage dlg = new ChooseLanguage(frame, systemInfo.getUL());

      // The notice text is fetched before setUL, so it is shown in the language that was active
      // before the change.
      if (!systemInfo.getUL().getCurrentLanguage().equals(dlg.getLanguage())) {
        new ErrorDialog(frame, systemInfo.getUL()
                .getString("DBA_LANGUAGE_CONFIRM1"), systemInfo.getUL()
                .getString("INFORMATION"), 1)
            .showDialog();
        systemInfo.setUL(dlg.getLanguage());
      }
    } else if (itemName.equals("sensitive")) {
      // Swing flips a JCheckBoxMenuItem before the action fires, so getState already holds the new
      // value, and a No or closed answer flips it back.
      JCheckBoxMenuItem btn = (JCheckBoxMenuItem) event.getSource();

      int n = new ErrorDialog(frame, UniverLanguage
          .getString("DBA_CONFIGACTIONLISTENER_4"), UniverLanguage
          .getString("DBA_CONFIGACTIONLISTENER_5"),
          0, 3)
          .showDialog();

      if (n == JOptionPane.NO_OPTION || n == JOptionPane.CLOSED_OPTION) {
        btn.setState(!btn.getState());
      } else {
        systemInfo.setSensitive(btn.getState());
      }
    }
    else if (itemName.equals("systemInfo")) {
        JCheckBoxMenuItem btn = (JCheckBoxMenuItem) event.getSource();

        int n = new ErrorDialog(frame, systemInfo.getUL()
            .getString("DBA_SYSINFO_CONFIRM1"),
            systemInfo.getUL().getString("DBA_SYSINFO_CONFIRM2"),
            0, 3)
            .showDialog();

        if (n == JOptionPane.NO_OPTION || n == JOptionPane.CLOSED_OPTION) {
          btn.setState(!btn.getState());
        } else {
          // The new setting is saved before any host subtree is rebuilt.
          systemInfo.setShowable(btn.getState());
          DBATreeNodeData nd;
          JTree tree = frame.getTree();
          DefaultMutableTreeNode root = (DefaultMutableTreeNode)
	                                (DefaultMutableTreeNode) tree.getModel().getRoot();
          DefaultMutableTreeNode host;
          HostInfo hostInfo;
          // Each direct child of the root is treated as a host node whose user object is a
          // HostInfo.
          int hostCount = root.getChildCount();

          for (int i = 0; i < hostCount; i++) {
            host = (DefaultMutableTreeNode) root.getChildAt(i);
            hostInfo = (HostInfo) host.getUserObject();
            // Hosts that are not connected keep their subtree unchanged.
            if (hostInfo.isConnected()){
               // The children are removed before the host info is reloaded; if loading fails, the
               // error is shown and the method returns, so later hosts are not rebuilt and the
               // refresh after the loop does not run.
               host.removeAllChildren();
               try {
                  hostInfo.getHostInfo();
               }
               catch (SQLException e) {
                  DBAMainFrame.showErrorDialog(e);
                  UniverOptionPane.printDebugMessage(e);
                  return;
               }
               DBAConnection dbcnn = hostInfo.getConnection();
               SchemaInfo schemaInfo = new SchemaInfo(hostInfo.getSchemaCount(), dbcnn);
               DefaultMutableTreeNode s = new DefaultMutableTreeNode(schemaInfo);

               // Schema
               host.add(s);
               int size;

               // A load failure here is only logged, and the schema data vector is still read
               // afterward.
               if (schemaInfo.getSchemaCount() != 0) {
                 try {
                   schemaInfo.getSchemaInfo();
                 } catch (SQLException ex) {
                   UniverOptionPane.printDebugMessage(ex);
                 }
                 Vector schemaInfoVector = schemaInfo.getSchemaDataVector();
                 size = schemaInfoVector.size();

                 for (int j = 0; j < size; ++j) {
                   final Vector row = (Vector) schemaInfoVector.get(j);
                   // Each schema row supplies four values, and a null fourth value becomes an
                   // empty string.
                   SchemaData sd = new SchemaData(row.get(0).toString(), dbcnn,
                                    row.get(1).toString(), row.get(2).toString(),
                                    (row.get(3) == null) ? "" :
                                    row.get(3).toString());
                   s.add(new DefaultMutableTreeNode(sd));
                 }
               }
               schemaInfo.setAddNodes(true);

               // 用户信息
               nd = new DBATreeNodeData(111,
	    		UniverLanguage.getString("DBA_CONFIGACTIONLISTENER_10"), new ArrayList());
               // Grouping node that holds the user list, the role list, the user group node and,
               // if enabled, the access rule node.
               DefaultMutableTreeNode userInfo = new DefaultMutableTreeNode(nd);
               host.add(userInfo);
               UserInfo users = new UserInfo(hostInfo.getUserCount(), dbcnn);
               DefaultMutableTreeNode user = new DefaultMutableTreeNode(users);
               userInfo.add(user);
               RoleInfo roleInfo = new RoleInfo(hostInfo.getRoleCount(), dbcnn);
               DefaultMutableTreeNode role = new DefaultMutableTreeNode(roleInfo);
               userInfo.add(role);

               // 用户组
               nd = new DBATreeNodeData(112,
            		   UniverLanguage.getString("DBA_CONFIGACTIONLISTENER_11"), new ArrayList());
               DefaultMutableTreeNode userGroup = new DefaultMutableTreeNode(nd);
               userInfo.add(userGroup);

               // 访问规则
               if (LoginConnection.isOpenAccessRule()) {
                 nd = new DBATreeNodeData(501,
                    		 UniverLanguage.getString("DBA_CONFIGACTIONLISTENER_12"),
                    		 new ArrayList());
                 DefaultMutableTreeNode accessRule = new DefaultMutableTreeNode(nd);
                 userInfo.add(accessRule);
               }

               // 存储信息
               StorageData storage = new StorageData(dbcnn);
               DefaultMutableTreeNode st = new DefaultMutableTreeNode(storage);
               host.add(st);
               ObjectFlashInfo flash = new ObjectFlashInfo(dbcnn);
               host.add(new DefaultMutableTreeNode(flash));
               nd = new DBATreeNodeData(101, UniverLanguage.getString("DBA_CONFIGACTIONLISTENER_13"),
		                      storage.controlFileInfo);
               DefaultMutableTreeNode cf = new DefaultMutableTreeNode(nd);
               st.add(cf);
               nd = new DBATreeNodeData(109, UniverLanguage.getString("DBA_CONFIGACTIONLISTENER_14"),
    			                storage.tableSpaceInfo, storage.tableSpaceData);
               DefaultMutableTreeNode ts = new DefaultMutableTreeNode(nd);
               st.add(ts);
               DBAFrameUtil.refreshTableSpaceTreeNode(ts);
               nd = new DBATreeNodeData(103, UniverLanguage.getString("DBA_CONFIGACTIONLISTENER_15"),
                                      storage.dataFileInfo);
               DefaultMutableTreeNode df = new DefaultMutableTreeNode(nd);
               st.add(df);
               DBAFrameUtil.refreshDataFileTreeNode(df);
               nd = new DBATreeNodeData(105, UniverLanguage.getString("DBA_CONFIGACTIONLISTENER_16"),
                               storage.logFileInfo, storage.logFileData);
               DefaultMutableTreeNode lf = new DefaultMutableTreeNode(nd);
               st.add(lf);
               DBAFrameUtil.refreshLogFileTreeNode(lf);
               DBAFrameUtil.addArcFileTreeNode(st);

               boolean bOpenDBDuplicate = LoginConnection.isOpenDBDuplicate(); // 是否启用数据复制功能
               boolean bOpenDBLink = LoginConnection.isOpenDBLink(); // 是否启用DBLink功能

		       // The group node is added only when at least one of the two features is open, and
		       // it always receives a DBLink child plus one child for each open feature.
		       if (bOpenDBDuplicate || bOpenDBLink /* 启用数据复制或DBLINK功能 */){
                   // 数据复制、DBLINK组
                   nd = new DBATreeNodeData(114,
            	   		UniverLanguage.getString("DBA_CONFIGACTIONLISTENER_18"), new ArrayList());
                   DefaultMutableTreeNode duplicateInfo = new DefaultMutableTreeNode(nd);
                   host.add(duplicateInfo);
                   if (bOpenDBDuplicate){
                	   nd = new DBATreeNodeData(115,
             	    		   UniverLanguage.getString("DBA_CONFIGACTIONLISTENER_19"), new ArrayList());
                	   DefaultMutableTreeNode indoubts = new DefaultMutableTreeNode(nd);
                       duplicateInfo.add(indoubts);
                   }
                   if (bOpenDBLink){
                	   nd = new DBATreeNodeData(502,
        	    			   UniverLanguage.getString("DBA_CONFIGACTIONLISTENER_20"), new ArrayList());
                	   DefaultMutableTreeNode dbLink = new DefaultMutableTreeNode(nd);
                       duplicateInfo.add(dbLink);
                   }
                   DBLink dblink = new DBLink(dbcnn);
                   duplicateInfo.add(new DefaultMutableTreeNode(dblink));
		       }

               TreePath parentPath = new TreePath(((DefaultTreeModel)tree.getModel()).getPathToRoot(host));

               // Collapsing and then expanding the host path makes the tree show the rebuilt
               // children.
               tree.collapsePath(parentPath);
               tree.expandPath(parentPath);
            }
          }
          // After every host is handled, the first row is selected and the tree UI is reinstalled
          // and repainted.
          tree.setSelectionRow(0);
          tree.updateUI();
          tree.repaint();
        }
    } else if (itemName.equals("font")) {
        new FontDialog(frame, UniverLanguage.getString("DBA_CONFIGACTIONLISTENER_22"));
        // After the font dialog, the tree UI is reinstalled and repainted so it is redrawn.
        JTree tree = frame.getTree();
        tree.setSelectionRow(0);
        tree.updateUI();
        tree.repaint();
    }
  }
 }

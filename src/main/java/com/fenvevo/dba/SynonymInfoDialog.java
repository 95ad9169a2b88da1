/*
 * A non-modal dialog that hosts a SynonymInfoPanel built from the parent frame, the database
 * connection and the selected tree node, and passes itself to the panel. It binds the help key to
 * the CREATESYNONYM topic, sizes itself, centres on the parent and shows itself from the
 * constructor.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.util.DBAConnection;
import com.fenvevo.help.ContextHelp;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A JDialog to store SynonymInfoPanel.
 */
public class SynonymInfoDialog
    extends JDialog {
  // About synonym dialog
  private SynonymInfoPanel synonymInfoPanel = null;
  private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
  private Font font = systemInfo.getFont();
  private ContextHelp oscarHelpBroker = DBAFrameUtil.oscarHelpBroker;

  /**
   * Constructor to receive information and display the dialog.
   * @param parent JFrame
   * @param connection DBAConnection
   * @param selectedNode DefaultMutableTreeNode
   */

  public SynonymInfoDialog(JFrame parent, DBAConnection connection,
                           DefaultMutableTreeNode selectedNode) {
    // Not modal, so the parent frame stays usable and the constructor returns right after showing
    // the dialog.
    super(parent, false);
    setTitle(UniverLanguage.getString("DBA_SYNTITELDIALOG"));
    setFont(font);
    synonymInfoPanel = new SynonymInfoPanel(parent, connection, selectedNode, this);
    getContentPane().add(synonymInfoPanel, BorderLayout.CENTER);
    oscarHelpBroker.enableHelpKey(this.getRootPane(), "CREATESYNONYM");
    // pack lays out the panel first, then setSize replaces the packed size with a fixed 400x490
    // starting size that the user can resize.
    pack();
    setResizable(true);
    setSize(new Dimension(400, 490));
    setLocationRelativeTo(parent);
    setVisible(true);
  }
}

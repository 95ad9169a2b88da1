/*
 * Panel that edits the full-text index options of a CreateFullIndexDialog: analyzer, stop words,
 * synchronous or asynchronous update, and extra columns to index. The constructor runs jbInit to
 * build and wire the widgets, then loads the given values and one check-list entry per table
 * column. It switches everything off when showType is 2. The owning dialog reads the result
 * through the getters. Choosing asynchronous update immediately opens a ConnectAgentDialog on the
 * dialog's owner.
 */
package com.fenvevo.dba;

import com.fenvevo.anywhere.ErrorDialog;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.anywhere.UniverSystemInfo;
import com.fenvevo.dba.asyncupdate.ConnectAgentDialog;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;

/**
 * 全文索引属性: 分词器, 停用词, 同步/异步更新, 附加列 (MULTICOLUMN)
 */
class FulltextIndexPropertiesPanel extends JPanel {
  /**
   * Static, so the font below and the glossary used for every caption come from the same shared
   * instance.
   */
  private static UniverSystemInfo systemInfo = UniverSystemInfo.getInstance();
  private static UniverLanguage glossary = systemInfo.getUL();
  private Font font = systemInfo.getFont();
  /**
   * Item 0 of analyzerName. Item 1 is the translated "custom" entry, whose name is typed into
   * customAnalyzerText.
   */
  static final String BASIC_ANALYZER = "BasicAnalyzer";

  private CreateFullIndexDialog dialog;
  JLabel analyzerLabel = new JLabel();
  JComboBox analyzerName = new JComboBox();
  JTextField customAnalyzerText = new JTextField();
  JCheckBox useStopwordsCheck = new JCheckBox();
  JRadioButton syncUpdateButton = new JRadioButton();
  JRadioButton asyncUpdateButton = new JRadioButton();
  JList attachColumnList = new JList();
  /**
   * Holds one SelectColumnListData per table column, in table order, each carrying its checked
   * state.
   */
  DefaultListModel attachModel = new DefaultListModel();

  public FulltextIndexPropertiesPanel(CreateFullIndexDialog dialog,
      ArrayList tableColumnNames, ArrayList attachColumnNames,
      String analyzer, boolean useStopwords, boolean syncUpdate,
      boolean asyncUpdate, int showType) {
    this.dialog = dialog;
    try {
      // If jbInit fails, the trace is printed and construction goes on, so the value loading below
      // still runs on partly built widgets.
      jbInit();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    // 已知的分词器之外的名字作为自定义分词器
    if (analyzer == null || analyzer.equals("") || analyzer.equals(BASIC_ANALYZER)) {
      analyzerName.setSelectedIndex(0);
    } else {
      analyzerName.setSelectedIndex(1);
      customAnalyzerText.setText(analyzer);
    }
    // Set explicitly because the item listener acts only on SELECTED events, and selecting the
    // already selected index 0 fires none.
    customAnalyzerText.setEnabled(analyzerName.getSelectedIndex() == 1);
    useStopwordsCheck.setSelected(useStopwords);
    syncUpdateButton.setSelected(syncUpdate);
    // Asynchronous is chosen whenever synchronous is not, so one of the two grouped buttons is
    // always selected even if both flags are false.
    asyncUpdateButton.setSelected(asyncUpdate || !syncUpdate);
    for (int i = 0; i < tableColumnNames.size(); i++) {
      String columnName = tableColumnNames.get(i).toString();
      // A column is pre-checked only when attachColumnNames is non-null and contains its exact
      // name. The index i records its table position.
      attachModel.addElement(new SelectColumnListData(columnName, i,
          attachColumnNames != null && attachColumnNames.contains(columnName)));
    }
    // Type 2 makes the panel read-only. Other values leave it editable.
    if (showType == 2) {
      setEnable(false);
    }
  }

  private void jbInit() throws Exception {
    this.setLayout(new BorderLayout());
    JPanel northPanel = new JPanel(new GridBagLayout());
    northPanel.setBorder(BorderFactory.createEtchedBorder());
    analyzerLabel.setText(glossary.getString("DBA_FULLTEXTINDEXPROPERTIESPANEL_1"));
    analyzerLabel.setFont(font);
    analyzerName.setFont(font);
    analyzerName.addItem(BASIC_ANALYZER);
    analyzerName.addItem(glossary.getString("DBA_FULLTEXTINDEXPROPERTIESPANEL_2"));
    // Routes item events to analyzerName_itemStateChanged through the adapter class.
    analyzerName.addItemListener(new FulltextIndexPropertiesPanel_analyzerName_itemAdapter(this));
    customAnalyzerText.setFont(font);
    useStopwordsCheck.setText(glossary.getString("DBA_FULLTEXTINDEXPROPERTIESPANEL_3"));
    useStopwordsCheck.setFont(font);
    syncUpdateButton.setText(glossary.getString("DBA_FULLTEXTINDEXPROPERTIESPANEL_4"));
    syncUpdateButton.setFont(font);
    asyncUpdateButton.setText(glossary.getString("DBA_FULLTEXTINDEXPROPERTIESPANEL_5"));
    asyncUpdateButton.setFont(font);
    // 异步更新: 连接管理代理, 定义更新计划
    asyncUpdateButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // The cast requires the owning dialog's owner to be a DBAMainFrame.
        new ConnectAgentDialog((DBAMainFrame) dialog.getOwner(), dialog);
      }
    });
    ButtonGroup updateGroup = new ButtonGroup();
    updateGroup.add(syncUpdateButton);
    updateGroup.add(asyncUpdateButton);

    northPanel.add(analyzerLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 5), 0, 0));
    northPanel.add(analyzerName, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 0, 5), 0, 0));
    northPanel.add(customAnalyzerText, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 10), 0, 0));
    northPanel.add(useStopwordsCheck, new GridBagConstraints(0, 1, 3, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 0, 10), 0, 0));
    northPanel.add(syncUpdateButton, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
    northPanel.add(asyncUpdateButton, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 10, 10), 0, 0));

    attachColumnList.setModel(attachModel);
    attachColumnList.setFont(font);
    attachColumnList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    ColumnListCellRenderer renderer = new ColumnListCellRenderer();
    renderer.setFont(font);
    attachColumnList.setCellRenderer(renderer);
    // The same listener class is registered for mouse and key events, so checking a column works
    // both by clicking and from the keyboard.
    attachColumnList.addMouseListener(new SelectColumnCheckListener(attachColumnList));
    attachColumnList.addKeyListener(new SelectColumnCheckListener(attachColumnList));
    JScrollPane attachScrollPane = new JScrollPane(attachColumnList);
    TitledBorder attachBorder = new TitledBorder(glossary.getString("DBA_FULLTEXTINDEXPROPERTIESPANEL_6"));
    attachBorder.setTitleFont(font);
    attachScrollPane.setBorder(attachBorder);

    this.add(northPanel, BorderLayout.NORTH);
    this.add(attachScrollPane, BorderLayout.CENTER);
  }

  void analyzerName_itemStateChanged(ItemEvent e) {
    // Deselect events are ignored, so each change is handled once, by the newly selected item.
    if (e.getStateChange() == ItemEvent.SELECTED) {
      boolean custom = analyzerName.getSelectedIndex() == 1;
      // Also checks isEnabled, so switching to "custom" cannot enable the text field on a panel
      // made read-only by setEnable(false).
      customAnalyzerText.setEnabled(custom && analyzerName.isEnabled());
      if (custom) {
        customAnalyzerText.requestFocus();
      }
    }
  }

  /**
   * @return the checked columns, added to the index with MULTICOLUMN
   */
  public ArrayList getAttachColList() {
    // Returns names in table column order. The list is empty when nothing is checked, never null.
    ArrayList list = new ArrayList();
    for (int i = 0; i < attachModel.getSize(); i++) {
      SelectColumnListData data = (SelectColumnListData) attachModel.get(i);
      if (data.isSelected()) {
        list.add(data.getColumnName());
      }
    }
    return list;
  }

  /**
   * @return the analyzer; "" after telling the user that the custom name is missing
   */
  public String getAnalyzerName() {
    // Index 0 returns the constant without reading the text field, so any leftover custom text is
    // ignored.
    if (analyzerName.getSelectedIndex() == 0) {
      return BASIC_ANALYZER;
    }
    String name = customAnalyzerText.getText().trim();
    if (name.equals("")) {
      // The empty name is still returned after the error is shown, so callers must treat "" as a
      // reason to stop.
      new ErrorDialog(dialog, glossary.getString("DBA_FULLTEXTINDEXPROPERTIESPANEL_7"),
          glossary.getString("ERROR"), 0).showDialog();
      customAnalyzerText.requestFocus();
    }
    return name;
  }

  public boolean isUseStopwordsCheck() {
    return useStopwordsCheck.isSelected();
  }

  public boolean isSyncUpdate() {
    return syncUpdateButton.isSelected();
  }

  public void setEnable(boolean enabled) {
    analyzerName.setEnabled(enabled);
    // The text field is enabled only when the panel is enabled and the custom analyzer is chosen.
    // analyzerName is updated first so its state is current here.
    customAnalyzerText.setEnabled(enabled && analyzerName.getSelectedIndex() == 1);
    useStopwordsCheck.setEnabled(enabled);
    syncUpdateButton.setEnabled(enabled);
    asyncUpdateButton.setEnabled(enabled);
    attachColumnList.setEnabled(enabled);
  }
}

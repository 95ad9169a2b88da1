package com.fenvevo.dba;

import com.fenvevo.anywhere.LoginConnection;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.dba.util.DigitsDocument;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class EditTablePanel extends javax.swing.JPanel implements java.awt.event.ActionListener, ItemListener {

    private JComboBox comboBox;
    // 默认字体
    private Font font = systemInfo.getFont();

    // - 存储界面的变量
    private JPanel storagePanel;
    private JPanel stroButtonPanel;

    private String tableType;

    private int init;
    private String initUnit;
    private int next;
    private String nextUnit;
    private int max;
    private String maxUnit;
    private int pctUsed;
    private int pctFree;
    private int compress;
    private int packet;
    private String[] unitStrs;
    private JTextField initText;
    private JTextField nextText;
    private JTextField maxText;
    private JTextField pctFreeText;
    private JTextField pctUsedText;
    private JComboBox initBox;
    private JComboBox nextBox;
    private JComboBox maxBox;
    private JTextField compressText;
    private JTextField packetText;
    private JCheckBox security;
    private JRadioButton unlimitSizeBtn;
    private JRadioButton limitSizeBtn;
    private JButton nativeButton;
    private JButton stroOkButton;
    private JButton stroNativeButton;
    private JTextField buffPoolTextField;

    // Regenerates the SQL text of every loaded tab whenever an edited field changes
    private class ChangeSqlListener implements DocumentListener {
        public void insertUpdate(DocumentEvent l) {
            if (uiLoadOk) {
                getSQLClause();
            }
            if (strokLoadFlag) {
                getStroSQLClause();
            }
            if (checkLoadFlag) {
                getCheckSQLClause();
            }
        }

        public void removeUpdate(DocumentEvent l) {
            if (uiLoadOk) {
                getSQLClause();
            }
            if (strokLoadFlag) {
                getStroSQLClause();
            }
            if (checkLoadFlag) {
                getCheckSQLClause();
            }
        }

        public void changedUpdate(DocumentEvent l) {

        }
    }

    private String buffPool;
    private String mode;

    private void createStoragePanel() {
        JPanel labPanel = new JPanel(new BorderLayout());

        JPanel contentPanel = new JPanel();
        contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
        TitledBorder tlb = new TitledBorder(new EtchedBorder(), UniverLanguage.getString("DBA_EDITTABLEPANEL_339"));
        tlb.setTitleFont(font);
        contentPanel.setBorder(tlb);

        // initial panel
        JPanel inextPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JLabel initLabel = new JLabel(UniverLanguage.getString("DBA_EDITTABLEPANEL_340"));
        initLabel.setFont(font);
        JPanel labPanel1 = new JPanel(new java.awt.BorderLayout());
        labPanel1.setPreferredSize(new Dimension(80, 30));
        labPanel1.add(initLabel, BorderLayout.CENTER);
        inextPanel.add(labPanel1);

        initText = new JTextField(8); // 文本框
        initText.setFont(font);
        initText.setPreferredSize(new Dimension(100, 20));
        initText.setDocument(new DigitsDocument(4));
        initText.setText(Integer.toString(init));
        initText.setEnabled(false);

        inextPanel.add(initText);
        initBox = new JComboBox(unitStrs);
        initBox.setPreferredSize(new Dimension(50, 20));
        initBox.setFont(font);
        initBox.setSelectedItem(initUnit);
        initBox.setEnabled(false);
        inextPanel.add(initBox);

        contentPanel.add(inextPanel);

        // next panel
        inextPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        initLabel = new JLabel(UniverLanguage.getString("DBA_EDITTABLEPANEL_341"));
        initLabel.setFont(font);
        labPanel1 = new JPanel(new java.awt.BorderLayout());
        labPanel1.setPreferredSize(new Dimension(80, 30));
        labPanel1.add(initLabel, BorderLayout.CENTER);
        inextPanel.add(labPanel1);
        nextText = new JTextField(8);
        nextText.setFont(font);
        nextText.setPreferredSize(new Dimension(100, 20));
        nextText.setDocument(new DigitsDocument(4));
        nextText.setText(Integer.toString(next));
        nextText.getDocument().addDocumentListener(new ChangeSqlListener());

        inextPanel.add(nextText);
        nextBox = new JComboBox(unitStrs);
        nextBox.setFont(font);
        nextBox.setPreferredSize(new Dimension(50, 20));
        nextBox.setSelectedItem(nextUnit);
        nextBox.addItemListener(this);
        inextPanel.add(nextBox);
        contentPanel.add(inextPanel);

        // buffer_pool is shown read-only
        if (!LoginConnection.getConfigInfoB("OPEN_HORIZONTAL_PARTITIONING") || "".equals(tableType)) {
            // buffer_pool panel
            inextPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            JLabel buffPoolLabel = new JLabel("BUFFER_POOL");
            buffPoolLabel.setFont(font);
            JPanel labPanel5 = new JPanel(new BorderLayout());
            labPanel5.setPreferredSize(new Dimension(80, 30));
            labPanel5.add(buffPoolLabel, BorderLayout.CENTER);
            inextPanel.add(labPanel5);

            buffPoolTextField = new JTextField();
            buffPoolTextField.setFont(font);
            buffPoolTextField.setText(buffPool);
            // prefered size
            buffPoolTextField.setPreferredSize(new Dimension(100, 20));
            buffPoolTextField.setEnabled(false);
            inextPanel.add(buffPoolTextField);
            contentPanel.add(inextPanel);
        }

        // max panel
        inextPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        initLabel = new JLabel(UniverLanguage.getString("DBA_EDITTABLEPANEL_342"));
        initLabel.setFont(font);
        labPanel1 = new JPanel(new java.awt.BorderLayout());
        labPanel1.setPreferredSize(new Dimension(80, 30));
        labPanel1.add(initLabel, BorderLayout.CENTER);
        inextPanel.add(labPanel1);
        unlimitSizeBtn = new JRadioButton(UniverLanguage.getString("DBA_EDITTABLEPANEL_343"));
        unlimitSizeBtn.setActionCommand("UNLIMIT");
        unlimitSizeBtn.addActionListener(this);
        unlimitSizeBtn.setFont(font);
        JPanel labPanel2 = new JPanel(new java.awt.BorderLayout());
        labPanel2.setPreferredSize(new Dimension(80, 30));
        labPanel2.add(unlimitSizeBtn, BorderLayout.CENTER);
        inextPanel.add(labPanel2);

        limitSizeBtn = new JRadioButton(UniverLanguage.getString("DBA_EDITTABLEPANEL_345"));
        limitSizeBtn.setFont(font);
        limitSizeBtn.setActionCommand("LIMIT");
        limitSizeBtn.addActionListener(this);
        JPanel labPanel3 = new JPanel(new java.awt.BorderLayout());
        labPanel3.setPreferredSize(new Dimension(80, 30));
        labPanel3.add(limitSizeBtn, BorderLayout.CENTER);
        inextPanel.add(labPanel3);

        maxText = new JTextField(8);
        maxText.setPreferredSize(new Dimension(100, 20));
        maxText.setFont(font);
        maxText.setDocument(new DigitsDocument(10));
        maxText.getDocument().addDocumentListener(new ChangeSqlListener());
        inextPanel.add(maxText);
        maxBox = new JComboBox(unitStrs);
        maxBox.setPreferredSize(new Dimension(50, 20));
        maxBox.setFont(font);
        maxBox.setSelectedItem(maxUnit);
        maxBox.addItemListener(this);
        inextPanel.add(maxBox);
        if (max > 0) {
            unlimitSizeBtn.setSelected(false);
            limitSizeBtn.setSelected(true);
            maxText.setText(Integer.toString(max));
            maxText.setEnabled(true);
            maxBox.setEnabled(true);
        } else {
            unlimitSizeBtn.setSelected(true);
            limitSizeBtn.setSelected(false);
            maxText.setText("");
            maxText.setEnabled(false);
            maxBox.setEnabled(false);
        }
        contentPanel.add(inextPanel);

        // pctfree pctused panel
        JPanel percent = new JPanel();
        TitledBorder tlb1 = new TitledBorder(new EtchedBorder(), UniverLanguage.getString("DBA_EDITTABLEPANEL_348"));
        tlb1.setTitleFont(font);
        percent.setBorder(tlb1);
        percent.setLayout(new BoxLayout(percent, BoxLayout.Y_AXIS));

        inextPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        initLabel = new JLabel("PCTFREE\uff1a");
        initLabel.setFont(font);

        JPanel labPanel6 = new JPanel(new BorderLayout());
        labPanel6.setPreferredSize(new Dimension(250, 30));
        labPanel6.add(initLabel, BorderLayout.CENTER);
        inextPanel.add(labPanel6);
        pctFreeText = new JTextField(8);
        pctFreeText.setFont(font);
        pctFreeText.setPreferredSize(new Dimension(100, 20));
        pctFreeText.setDocument(new DigitsDocument(2));
        if (pctFree == 0) {
            pctFreeText.setText("");
        } else {
            pctFreeText.setText(Integer.toString(pctFree));
        }
        pctFreeText.setEnabled(false);
        inextPanel.add(pctFreeText);

        percent.add(inextPanel);
        inextPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        initLabel = new JLabel("PCTUSED\uff1a");
        initLabel.setFont(font);
        JPanel labPanel7 = new JPanel(new BorderLayout());
        labPanel7.setPreferredSize(new Dimension(250, 30));
        labPanel7.add(initLabel, BorderLayout.CENTER);
        inextPanel.add(labPanel7);

        pctUsedText = new JTextField(8);
        pctUsedText.setPreferredSize(new Dimension(100, 20));
        pctUsedText.setFont(font);
        pctUsedText.setDocument(new DigitsDocument(2));
        if (pctUsed == 0) {
            pctUsedText.setText("");
        } else {
            pctUsedText.setText(Integer.toString(pctUsed));
        }
        pctUsedText.setEnabled(false);
        inextPanel.add(pctUsedText);
        percent.add(inextPanel);

        // compress and packet panel, shown only for merged KStore
        JPanel compressPanel = new JPanel();
        TitledBorder tlbCompress = new TitledBorder(new EtchedBorder(), UniverLanguage.getString("DBA_EDITTABLEPANEL_349"));
        tlbCompress.setTitleFont(font);
        compressPanel.setBorder(tlbCompress);
        compressPanel.setLayout(new BoxLayout(compressPanel, BoxLayout.Y_AXIS));
        JPanel inexComPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JLabel compressLabel = new JLabel("COMPRESS\uff1a");
        compressLabel.setFont(font);
        JPanel labPanelCom = new JPanel(new BorderLayout());
        labPanelCom.setPreferredSize(new Dimension(250, 30));
        labPanelCom.add(compressLabel, BorderLayout.CENTER);
        inexComPanel.add(labPanelCom);
        compressText = new JTextField(8);
        compressText.setFont(font);
        compressText.setPreferredSize(new Dimension(100, 20));
        compressText.setDocument(new DigitsDocument(2));
        compressText.getDocument().addDocumentListener(new ChangeSqlListener());
        compressText.setText(Integer.toString(compress));
        compressText.setEnabled(true);
        inexComPanel.add(compressText);
        compressPanel.add(inexComPanel);

        JPanel inextPacketPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JLabel packetLabel = new JLabel("PACKET\uff1a");
        packetLabel.setFont(font);
        JPanel labPanelPacket = new JPanel(new BorderLayout());
        labPanelPacket.setPreferredSize(new Dimension(250, 30));
        labPanelPacket.add(packetLabel, BorderLayout.CENTER);
        inextPacketPanel.add(labPanelPacket);
        packetText = new JTextField(8);
        packetText.setPreferredSize(new Dimension(100, 20));
        packetText.setFont(font);
        packetText.setDocument(new DigitsDocument(5));
        packetText.getDocument().addDocumentListener(new ChangeSqlListener());
        if (packet == 0) {
            packetText.setText("");
        } else {
            packetText.setText(Integer.toString(packet));
        }
        packetText.setEnabled(true);
        inextPacketPanel.add(packetText);

        compressPanel.add(inextPacketPanel);

        JPanel pctContainer = new JPanel(new BorderLayout());
        pctContainer.add(percent, BorderLayout.CENTER);
        if (LoginConnection.isMergeKstore()) {
            pctContainer.add(compressPanel, BorderLayout.SOUTH);
        }

        labPanel.add(contentPanel, BorderLayout.NORTH);
        labPanel.add(pctContainer, BorderLayout.CENTER);

        storagePanel.add(labPanel, BorderLayout.NORTH);
        JPanel topPanel = new JPanel();
        FlowLayout topLay = new FlowLayout();
        topLay.setAlignment(FlowLayout.LEFT);
        topPanel.setLayout(topLay);
        labPanel.add(topPanel, BorderLayout.SOUTH);
        JLabel label = new JLabel();
        label.setText(UniverLanguage.getString("DBA_STORAGE_SECURITY"));
        topPanel.add(label);
        topPanel.add(security);

        String[] items = new String[]{
                "encrypt", "des", "des3", "aes128", "aes192", "aes256", "sm4"
        };

        comboBox = new JComboBox(items);
        comboBox.addItemListener(this);
        boolean flag = false;
        for (int i = 0; i < items.length; i++) {
            if (items[i].equals(mode)) {
                comboBox.setSelectedItem(items[i]);
                flag = true;
            }
        }
        // an unknown mode is appended so it can still be shown
        if (flag == false) {
            comboBox.addItem(mode);
            comboBox.setSelectedItem(mode);
        }

        if (security.isSelected()) {
            comboBox.setEnabled(true);
        } else {
            comboBox.setEnabled(false);
        }
        comboBox.setPreferredSize(new Dimension(100, 20));
        topPanel.add(comboBox);

        stroButtonPanel = new JPanel();
        FlowLayout strobuttFlay = new FlowLayout();
        strobuttFlay.setAlignment(FlowLayout.RIGHT);

        strobuttFlay.setVgap(10);   // 设置外边距
        strobuttFlay.setHgap(10);
        stroButtonPanel.setLayout(strobuttFlay);
        stroOkButton = new JButton(UniverLanguage.getString("DBA_EDITTABLEPANEL_13"));

        stroButtonPanel.add(stroOkButton);
        stroOkButton.setFont(font);
        stroOkButton.setActionCommand("STROAPPLY");
        stroOkButton.setPreferredSize(new Dimension(80, 20));
        nativeButton.setPreferredSize(new Dimension(80, 20));
        stroOkButton.addActionListener(this);
        stroOkButton.setEnabled(false);
        stroNativeButton = new JButton(UniverLanguage.getString("DBA_EDITTABLEPANEL_14"));
        stroButtonPanel.add(stroNativeButton);
        stroNativeButton.setFont(font);
        stroNativeButton.setActionCommand("STRONATIVE");
        stroNativeButton.setPreferredSize(new Dimension(80, 20));
        stroNativeButton.addActionListener(this);
        stroNativeButton.setEnabled(false);
        storagePanel.add(stroButtonPanel, BorderLayout.SOUTH);

    }
}

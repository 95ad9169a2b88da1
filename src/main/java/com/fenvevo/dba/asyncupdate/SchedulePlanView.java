/*
 * Swing panel that edits a SchedulePlan across two tabs. The general tab holds the name, a
 * read-only modification date, the description, the note receiver and a read-only summary of the
 * execute strategy; the task tab lists the plan's ScheduleTask entries in order. setData copies a
 * plan into the widgets, and getData validates them and builds a fresh plan, or returns null after
 * pointing the user at the missing input. The task order lives in the inner TaskTableModel's list,
 * and every structural change rebuilds all table rows from that list. The owner dialog supplies
 * the server time for a ticking clock label and is the parent for every child dialog and message.
 */
package com.fenvevo.dba.asyncupdate;

import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.entity.jobschedule.CycleExecute;
import com.fenvevo.entity.jobschedule.ExecuteFrequency;
import com.fenvevo.entity.jobschedule.ExecuteStrategy;
import com.fenvevo.entity.jobschedule.ExecuteTime;
import com.fenvevo.entity.jobschedule.SchedulePlan;
import com.fenvevo.entity.jobschedule.ScheduleTask;
import com.fenvevo.exception.InvalidDataException;
import com.fenvevo.exception.OscarException;
import com.fenvevo.util.common.DateUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;

/**
 * Implements OscarView with SchedulePlan as both input and output type, so callers hand a plan to
 * setData and read an edited copy back from getData.
 */
public class SchedulePlanView extends JPanel implements OscarView<SchedulePlan, SchedulePlan> {
    
    /**
     * Read for the server date during construction, and used as the parent of the strategy and
     * task dialogs and of every message shown here.
     */
    private SchedulePlanDialog ownerDialog;
    
    /**
     * Strategy summarised in strategyTextArea and written into the plan by getData. It starts as
     * the default built in initDefaultExecuteStrategy and is replaced by the strategy dialog's
     * result or by setData.
     */
    private ExecuteStrategy defaultExecuteStrategy;
    
    /**
     * Swing timer that advances the displayed server clock once a second. It stays null when no
     * server date was available, which is why addNotify and removeNotify test it for null.
     */
    private Timer currentTimeTimer;
    
    /**
     * Running copy of the server time. It is seeded once from the owner dialog and then only
     * advanced by one second per timer tick, never re-read.
     */
    private Calendar currentCalendar = Calendar.getInstance();
    
    private ButtonGroup strategybuttonGroup = new ButtonGroup();
    
    private JButton strategyButton;
    
    private JTextArea strategyTextArea;
    
    private JScrollPane strategyScrollPane;
    
    private JComponent strategySeparator;
    
    private JTextField descriptionTextField;
    
    private JTextField nameTextField;
    
    private JLabel descriptionLabel;
    
    private JLabel nameLabel;
    
    private JComponent basicSeparator;
    
    private JLabel serverDateLabel;
    
    private JLabel tipLabel;
    
    private JComponent tipSeparator;
    
    private JPanel taskPanel;
    
    private JPanel generalPanel;
    
    private JTabbedPane planTabbedPane;
    
    private JButton deleteButton;
    
    private JButton editButton;
    
    private JButton newButton;
    
    private JButton downButton;
    
    private JButton upButton;
    
    private JLabel taskOpLabel;
    
    private JPanel panel;
    
    private TaskTableModel taskTableModel;
    
    private JTable taskTable;
    
    private JScrollPane taskTableScrollPane;
    
    /**
     * The modification date label and text field are created at field initialisation, before
     * jbInit runs, so jbInit only places and labels them.
     */
    private JLabel modifiedDateLabel = new JLabel();
    
    private JTextField modifiedDateTextField = new JTextField();
    private JLabel noteReceiverLabel;
    private JTextField noteReceiverTf;
    private GridBagConstraints modifiedDateLabelConstraints;
    
    /**
     * Builds the components first and only then runs initView, because initView writes into the
     * server date label, the strategy text area and the task buttons created by jbInit. Any
     * Throwable from these steps is printed and swallowed, so construction still returns and the
     * panel may be left partly built.
     */
    public SchedulePlanView(SchedulePlanDialog ownerDialog) {
        this.ownerDialog = ownerDialog;
        
        try {
            jbInit();
            initView();
            
            // Runs after both build steps so that it acts on the full component tree, including
            // the table and buttons on the task tab.
            OemApplication.setComponentDefaultFontAll(SchedulePlanView.this);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    
    /**
     * The general tab uses a four-column GridBagLayout whose rows 0 to 8 hold, in order: the tip
     * separator, the tip text with the server clock, the basic separator, the name, the
     * modification date, the description, the note receiver, the strategy separator, and the
     * strategy text area with its button. The task tab puts the table in the center and a row of
     * move, new, edit and delete buttons in the south.
     */
    private void jbInit() throws Exception {
        this.setLayout(new BorderLayout(10, 10));
        planTabbedPane = new JTabbedPane();
        planTabbedPane.setBorder(new EmptyBorder(5, 10, 5, 10));
        this.add(planTabbedPane, BorderLayout.CENTER);
        
        generalPanel = new JPanel();
        GridBagLayout generalLayout = new GridBagLayout();
        // Only column 1 has a nonzero weight, so it takes all extra horizontal space; the labels
        // in column 0 and the strategy button in column 3 keep their preferred widths.
        generalLayout.columnWeights = new double[] { 0.0, 1.0, 0.0, 0.0 };
        generalLayout.columnWidths = new int[] { 0, 0, 7 };
        generalLayout.rowHeights = new int[] { 0, 0, 0, 0, 7, 0, 0, 0 };
        generalPanel.setLayout(generalLayout);
        
        planTabbedPane.addTab(UniverLanguage.getString("ui.SchedulePlanView.planTab.general.title"),
                null,
                generalPanel,
                UniverLanguage.getString("ui.SchedulePlanView.planTab.general.tooltip"));
        
        tipSeparator = DefaultComponentFactory.getInstance().createSeparator(
                UniverLanguage.getString("ui.SchedulePlanView.tipSeparator.title"));
        GridBagConstraints tipSeparatorConstraints = new GridBagConstraints();
        tipSeparatorConstraints.weightx = 1.0;
        tipSeparatorConstraints.fill = GridBagConstraints.HORIZONTAL;
        tipSeparatorConstraints.anchor = GridBagConstraints.WEST;
        tipSeparatorConstraints.gridx = 0;
        tipSeparatorConstraints.gridy = 0;
        // Spanning all four columns lets the separator stretch across the whole panel; the other
        // two separators use the same span.
        tipSeparatorConstraints.gridwidth = 4;
        tipSeparatorConstraints.insets = new Insets(10, 10, 5, 10);
        generalPanel.add(tipSeparator, tipSeparatorConstraints);
        
        tipLabel = new JLabel();
        tipLabel.setText(UniverLanguage.getString("ui.SchedulePlanView.tipLabel"));
        GridBagConstraints tipLabelConstraints = new GridBagConstraints();
        tipLabelConstraints.gridwidth = 2;
        tipLabelConstraints.anchor = GridBagConstraints.WEST;
        tipLabelConstraints.gridx = 0;
        tipLabelConstraints.gridy = 1;
        tipLabelConstraints.insets = new Insets(5, 20, 5, 5);
        generalPanel.add(tipLabel, tipLabelConstraints);
        
        serverDateLabel = new JLabel();
        serverDateLabel.setForeground(new Color(255, 0, 0));
        // showServerDate overwrites this text during construction with either the running server
        // clock or a failure message.
        serverDateLabel.setText("2008-10-12 08:00:00");
        GridBagConstraints serverDateLabelConstraints = new GridBagConstraints();
        serverDateLabelConstraints.fill = GridBagConstraints.HORIZONTAL;
        serverDateLabelConstraints.weightx = 1.0;
        serverDateLabelConstraints.anchor = GridBagConstraints.WEST;
        serverDateLabelConstraints.gridx = 2;
        serverDateLabelConstraints.gridy = 1;
        serverDateLabelConstraints.insets = new Insets(5, 5, 5, 15);
        generalPanel.add(serverDateLabel, serverDateLabelConstraints);
        
        basicSeparator = DefaultComponentFactory.getInstance().createSeparator(
                UniverLanguage.getString("ui.SchedulePlanView.basicSeparator"));
        GridBagConstraints basicSeparatorConstraints = new GridBagConstraints();
        basicSeparatorConstraints.weightx = 1.0;
        basicSeparatorConstraints.anchor = GridBagConstraints.WEST;
        basicSeparatorConstraints.fill = GridBagConstraints.HORIZONTAL;
        basicSeparatorConstraints.gridx = 0;
        basicSeparatorConstraints.gridy = 2;
        basicSeparatorConstraints.gridwidth = 4;
        basicSeparatorConstraints.insets = new Insets(5, 10, 5, 10);
        generalPanel.add(basicSeparator, basicSeparatorConstraints);
        
        nameLabel = new JLabel();
        nameLabel.setText(UniverLanguage.getString("ui.SchedulePlanView.nameLabel"));
        GridBagConstraints nameLabelConstraints = new GridBagConstraints();
        nameLabelConstraints.anchor = GridBagConstraints.WEST;
        nameLabelConstraints.gridx = 0;
        nameLabelConstraints.gridy = 3;
        nameLabelConstraints.insets = new Insets(5, 20, 5, 5);
        generalPanel.add(nameLabel, nameLabelConstraints);
        
        modifiedDateLabelConstraints = new GridBagConstraints();
        modifiedDateLabelConstraints.anchor = GridBagConstraints.WEST;
        modifiedDateLabelConstraints.insets = new Insets(5, 20, 5, 5);
        modifiedDateLabelConstraints.gridy = 4;
        modifiedDateLabelConstraints.gridx = 0;
        generalPanel.add(modifiedDateLabel, modifiedDateLabelConstraints);
        modifiedDateLabel.setText(UniverLanguage.getString("ui.SchedulePlanView.dateLabel"));
        
        GridBagConstraints modifiedDateTextFieldConstraints = new GridBagConstraints();
        modifiedDateTextFieldConstraints.insets = new Insets(5, 10, 5, 15);
        modifiedDateTextFieldConstraints.gridwidth = 3;
        modifiedDateTextFieldConstraints.fill = GridBagConstraints.HORIZONTAL;
        modifiedDateTextFieldConstraints.anchor = GridBagConstraints.WEST;
        modifiedDateTextFieldConstraints.gridy = 4;
        modifiedDateTextFieldConstraints.gridx = 1;
        
        modifiedDateTextField.setPreferredSize(new Dimension(0, 25));
        modifiedDateTextField.setMinimumSize(new Dimension(0, 25));
        generalPanel.add(modifiedDateTextField, modifiedDateTextFieldConstraints);
        // Display only. setData fills the text from the plan's modification date, and getData
        // never reads it back.
        modifiedDateTextField.setEditable(false);
        modifiedDateTextField.setText(UniverLanguage.getString("ui.SchedulePlanView.dateTextField"));
        
        descriptionLabel = new JLabel();
        descriptionLabel.setText(UniverLanguage.getString("ui.SchedulePlanView.descLabel"));
        GridBagConstraints descriptionLabelConstraints = new GridBagConstraints();
        descriptionLabelConstraints.anchor = GridBagConstraints.WEST;
        descriptionLabelConstraints.gridx = 0;
        descriptionLabelConstraints.gridy = 5;
        descriptionLabelConstraints.insets = new Insets(5, 20, 5, 5);
        generalPanel.add(descriptionLabel, descriptionLabelConstraints);
        
        nameTextField = new JTextField();
        // The 400-pixel minimum width keeps the name field from collapsing when the dialog is
        // narrowed. The field spans columns 1 and 2, leaving column 3 of that row empty.
        nameTextField.setPreferredSize(new Dimension(400, 25));
        nameTextField.setMinimumSize(new Dimension(400, 25));
        GridBagConstraints nameTextFieldConstraints = new GridBagConstraints();
        nameTextFieldConstraints.gridwidth = 2;
        nameTextFieldConstraints.fill = GridBagConstraints.HORIZONTAL;
        nameTextFieldConstraints.weightx = 1.0;
        nameTextFieldConstraints.anchor = GridBagConstraints.WEST;
        nameTextFieldConstraints.gridx = 1;
        nameTextFieldConstraints.gridy = 3;
        nameTextFieldConstraints.insets = new Insets(5, 10, 5, 5);
        generalPanel.add(nameTextField, nameTextFieldConstraints);
        
        descriptionTextField = new JTextField();
        descriptionTextField.setMinimumSize(new Dimension(0, 25));
        descriptionTextField.setPreferredSize(new Dimension(0, 25));
        GridBagConstraints descriptionTextFieldConstraints = new GridBagConstraints();
        descriptionTextFieldConstraints.weightx = 1.0;
        descriptionTextFieldConstraints.gridwidth = 3;
        descriptionTextFieldConstraints.anchor = GridBagConstraints.WEST;
        descriptionTextFieldConstraints.fill = GridBagConstraints.HORIZONTAL;
        descriptionTextFieldConstraints.gridx = 1;
        descriptionTextFieldConstraints.gridy = 5;
        descriptionTextFieldConstraints.insets = new Insets(5, 10, 5, 15);
        generalPanel.add(descriptionTextField, descriptionTextFieldConstraints);
        
        noteReceiverLabel = new JLabel(UniverLanguage.getString("ui.SchedulePlanView.noteToLabel.text"));
        GridBagConstraints noteReceiverLabelConstraints = new GridBagConstraints();
        noteReceiverLabelConstraints.anchor = GridBagConstraints.EAST;
        noteReceiverLabelConstraints.insets = new Insets(5, 20, 5, 5);
        noteReceiverLabelConstraints.gridx = 0;
        noteReceiverLabelConstraints.gridy = 6;
        generalPanel.add(noteReceiverLabel, noteReceiverLabelConstraints);
        noteReceiverTf = new JTextField();
        noteReceiverTf.setPreferredSize(new Dimension(0, 25));
        noteReceiverTf.setMinimumSize(new Dimension(0, 25));
        GridBagConstraints noteReceiverTfConstraints = new GridBagConstraints();
        noteReceiverTfConstraints.gridwidth = 3;
        noteReceiverTfConstraints.insets = new Insets(5, 10, 5, 15);
        noteReceiverTfConstraints.fill = GridBagConstraints.HORIZONTAL;
        noteReceiverTfConstraints.gridx = 1;
        noteReceiverTfConstraints.gridy = 6;
        generalPanel.add(noteReceiverTf, noteReceiverTfConstraints);
        noteReceiverTf.setColumns(10);
        
        strategySeparator = DefaultComponentFactory.getInstance().createSeparator(
                UniverLanguage.getString("ui.SchedulePlanView.strategySeparator"));
        GridBagConstraints strategySeparatorConstraints = new GridBagConstraints();
        strategySeparatorConstraints.fill = GridBagConstraints.HORIZONTAL;
        strategySeparatorConstraints.anchor = GridBagConstraints.WEST;
        strategySeparatorConstraints.weightx = 1.0;
        strategySeparatorConstraints.gridx = 0;
        strategySeparatorConstraints.gridy = 7;
        strategySeparatorConstraints.gridwidth = 4;
        strategySeparatorConstraints.insets = new Insets(5, 10, 5, 10);
        generalPanel.add(strategySeparator, strategySeparatorConstraints);
        
        strategyScrollPane = new JScrollPane();
        strategyScrollPane.setMinimumSize(new Dimension(0, 60));
        strategyScrollPane.setPreferredSize(new Dimension(0, 60));
        GridBagConstraints strategyScrollPaneConstraints = new GridBagConstraints();
        strategyScrollPaneConstraints.gridwidth = 2;
        strategyScrollPaneConstraints.fill = GridBagConstraints.BOTH;
        strategyScrollPaneConstraints.anchor = GridBagConstraints.WEST;
        // Only this row has vertical weight, so any extra height of the general tab goes to the
        // strategy summary area.
        strategyScrollPaneConstraints.weighty = 1.0;
        strategyScrollPaneConstraints.weightx = 1.0;
        strategyScrollPaneConstraints.gridx = 1;
        strategyScrollPaneConstraints.gridy = 8;
        strategyScrollPaneConstraints.insets = new Insets(5, 10, 10, 5);
        generalPanel.add(strategyScrollPane, strategyScrollPaneConstraints);
        
        strategyTextArea = new JTextArea();
        strategyTextArea.setLineWrap(true);
        strategyTextArea.setWrapStyleWord(true);
        // Not editable. The summary changes only through the strategy dialog or setData, and both
        // also replace defaultExecuteStrategy, so the text and the strategy stay in step.
        strategyTextArea.setEditable(false);
        strategyScrollPane.setViewportView(strategyTextArea);
        
        strategyButton = new JButton();
        strategyButton.setToolTipText(UniverLanguage.getString("ui.SchedulePlanView.strategyButton.tooltip"));
        strategyButton.addActionListener(new StrategyButtonActionListener());
        strategyButton.setText(UniverLanguage.getString("ui.SchedulePlanView.strategyButton"));
        GridBagConstraints strategyButtonConstraints = new GridBagConstraints();
        strategyButtonConstraints.anchor = GridBagConstraints.SOUTHWEST;
        strategyButtonConstraints.gridx = 3;
        strategyButtonConstraints.gridy = 8;
        strategyButtonConstraints.insets = new Insets(0, 5, 10, 15);
        generalPanel.add(strategyButton, strategyButtonConstraints);
        
        GridBagConstraints spareConstraints = new GridBagConstraints();
        spareConstraints.anchor = GridBagConstraints.WEST;
        spareConstraints.gridx = 3;
        spareConstraints.gridy = 3;
        spareConstraints.insets = new Insets(5, 10, 5, 15);
        
        taskPanel = new JPanel();
        taskPanel.setBorder(new EmptyBorder(10, 10, 0, 10));
        taskPanel.setLayout(new BorderLayout());
        
        planTabbedPane.addTab(UniverLanguage.getString("ui.SchedulePlanView.planTab.task.title"),
                null,
                taskPanel,
                UniverLanguage.getString("ui.SchedulePlanView.planTab.task.tooltip"));
        
        taskTableScrollPane = new JScrollPane();
        taskTableScrollPane.setMinimumSize(new Dimension(0, 280));
        taskTableScrollPane.setPreferredSize(new Dimension(0, 280));
        
        taskPanel.add(taskTableScrollPane, BorderLayout.CENTER);
        
        // The model must exist before the hidden-column widths are set below, because JTable
        // builds its column model from the model's column names.
        taskTableModel = new TaskTableModel();
        taskTable = new JTable(taskTableModel);
        taskTable.addMouseListener(new TaskTableMouseListener());
        // Column moving is off so that the task-object column stays at view index 0, where the
        // width settings below and in removeAll expect it.
        taskTable.getTableHeader().setReorderingAllowed(false);
        taskTable.setAutoscrolls(true);
        taskTable.setRowHeight(20);
        taskTable.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
        // Single selection, because every task button and the double-click handler act on one row
        // index taken from getSelectedRow.
        taskTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
        // hide the first column
        taskTable.getColumnModel().getColumn(0).setMinWidth(0);
        // Minimum and maximum width are both pinned to zero so the column cannot be dragged back
        // into view. The model's removeAll repeats these four calls because resetting the data
        // vector recreates the table columns.
        taskTable.getColumnModel().getColumn(0).setMaxWidth(0);
        taskTable.getColumnModel().getColumn(0).setPreferredWidth(0);
        taskTable.getColumnModel().getColumn(0).setWidth(0);
        
        taskTableScrollPane.setViewportView(taskTable);
        
        panel = new JPanel();
        GridBagLayout panelLayout = new GridBagLayout();
        panelLayout.columnWidths = new int[] { 0, 7, 7, 7, 7, 7, 7 };
        panel.setLayout(panelLayout);
        // Fixed 45-pixel height for the button strip at the bottom of the task tab; the table
        // scroll pane in the center takes the rest.
        panel.setPreferredSize(new Dimension(0, 45));
        
        taskPanel.add(panel, BorderLayout.SOUTH);
        
        taskOpLabel = new JLabel();
        taskOpLabel.setText(UniverLanguage.getString("ui.SchedulePlanView.taskOpLabel"));
        GridBagConstraints taskOpLabelConstraints = new GridBagConstraints();
        taskOpLabelConstraints.anchor = GridBagConstraints.WEST;
        taskOpLabelConstraints.gridy = 0;
        taskOpLabelConstraints.gridx = 0;
        panel.add(taskOpLabel, taskOpLabelConstraints);
        
        upButton = new JButton();
        upButton.addActionListener(new UpButtonActionListener());
        upButton.setText("\u2227");
        GridBagConstraints upButtonConstraints = new GridBagConstraints();
        upButtonConstraints.insets = new Insets(0, 5, 0, 0);
        upButtonConstraints.anchor = GridBagConstraints.WEST;
        upButtonConstraints.gridy = 0;
        upButtonConstraints.gridx = 1;
        panel.add(upButton, upButtonConstraints);
        
        downButton = new JButton();
        downButton.addActionListener(new DownButtonActionListener());
        downButton.setText("\u2228");
        GridBagConstraints downButtonConstraints = new GridBagConstraints();
        downButtonConstraints.insets = new Insets(0, 10, 0, 0);
        downButtonConstraints.gridy = 0;
        downButtonConstraints.gridx = 2;
        panel.add(downButton, downButtonConstraints);
        
        newButton = new JButton();
        newButton.addActionListener(new NewButtonActionListener());
        newButton.setMinimumSize(new Dimension(70, 27));
        newButton.setPreferredSize(new Dimension(70, 27));
        newButton.setText(UniverLanguage.getString("ui.SchedulePlanView.newButton"));
        GridBagConstraints newButtonConstraints = new GridBagConstraints();
        newButtonConstraints.insets = new Insets(0, 20, 0, 0);
        newButtonConstraints.gridy = 0;
        newButtonConstraints.gridx = 3;
        panel.add(newButton, newButtonConstraints);
        
        editButton = new JButton();
        editButton.addActionListener(new EditButtonActionListener());
        editButton.setPreferredSize(new Dimension(70, 27));
        editButton.setMinimumSize(new Dimension(70, 27));
        editButton.setText(UniverLanguage.getString("ui.SchedulePlanView.editButton"));
        GridBagConstraints editButtonConstraints = new GridBagConstraints();
        editButtonConstraints.insets = new Insets(0, 10, 0, 0);
        editButtonConstraints.gridy = 0;
        editButtonConstraints.gridx = 4;
        panel.add(editButton, editButtonConstraints);
        
        deleteButton = new JButton();
        deleteButton.addActionListener(new DeleteButtonActionListener());
        deleteButton.setMinimumSize(new Dimension(70, 27));
        deleteButton.setPreferredSize(new Dimension(70, 27));
        deleteButton.setText(UniverLanguage.getString("ui.SchedulePlanView.deleteButton"));
        GridBagConstraints deleteButtonConstraints = new GridBagConstraints();
        deleteButtonConstraints.insets = new Insets(0, 10, 0, 0);
        deleteButtonConstraints.gridy = 0;
        deleteButtonConstraints.gridx = 5;
        panel.add(deleteButton, deleteButtonConstraints);
        
    }
    
    /**
     * <p>Title: initView</p>
     * <p>Description: 界面启动后执行的操作</p>
     */
    private void initView() {
        
        // Order matters. showServerDate seeds the clock, the default strategy then fills the
        // summary text, and the task buttons are set last; they end up disabled because the table
        // is still empty at this point.
        showServerDate();
        
        initDefaultExecuteStrategy();
        
        changeTaskButtonEabled();
    }
    
    /**
     * <p>Title: showServerDate</p>
     * <p>Description: 当前服务器时间</p>
     */
    private void showServerDate() {
        // A null server date means the time could not be obtained. The label then shows a failure
        // message and no timer is created, so currentTimeTimer stays null.
        Date serverDate = ownerDialog.getServerDate();
        if (serverDate == null) {
            serverDateLabel.setText(UniverLanguage.getString("ui.SchedulePlanView.serverDateLabel.failure"));
            serverDateLabel.updateUI();
        } else {
            currentCalendar.setTime(serverDate);
            // 加时2秒
            currentCalendar.add(Calendar.SECOND, 2);
            
            // The shown time therefore starts two seconds after the value returned by the owner
            // dialog, and each tick adds one more second to the same calendar. Example: a server
            // date of 10:00:00 first shows 10:00:02, then 10:00:03 a second later.
            serverDateLabel.setText(DateUtil.format(currentCalendar.getTime()));
            serverDateLabel.updateUI();
            
            // 每秒刷新显示的服务器时间
            AbstractAction longerTimer = new AbstractAction() {
                public void actionPerformed(ActionEvent evt) {
                    currentCalendar.add(Calendar.SECOND, 1);
                    serverDateLabel.setText(DateUtil.format(currentCalendar.getTime()));
                    serverDateLabel.updateUI();
                }
            };
            // javax.swing.Timer fires on the event dispatch thread, so the action can update the
            // label directly. The timer repeats every 1000 ms until it is stopped.
            currentTimeTimer = new Timer(1000, longerTimer);
            currentTimeTimer.start();
        }
    }
    
    /**
     * Restarts the clock timer when the panel is added to a displayed hierarchy again after
     * removeNotify stopped it. currentCalendar is not advanced while the timer is stopped, so the
     * clock resumes from the value it held when it stopped.
     */
    public void addNotify() {
        super.addNotify();
        if (currentTimeTimer != null && !currentTimeTimer.isRunning()) {
            currentTimeTimer.start();
        }
    }
    
    /**
     * Stops the timer before the panel leaves its hierarchy, so ticks no longer update a label
     * that is not displayed. The stop comes before the superclass call.
     */
    public void removeNotify() {
        if (currentTimeTimer != null) {
            currentTimeTimer.stop();
        }
        super.removeNotify();
    }
    
    /**
     * <p>Title: initDefaultExecuteStrategy</p>
     * <p>Description: 初始化默认策略为周计划，周一 1点0分0秒</p>
     */
    private void initDefaultExecuteStrategy() {
        // The default strategy is a CycleExecute with no end date (null) and a start at the server
        // date. If the server date could not be read, the start date is null as well.
        CycleExecute execute = new CycleExecute();
        execute.setStartDate(ownerDialog.getServerDate());
        execute.setEndDate(null);
        
        List list = new ArrayList();
        list.add("monday");
        execute.setFrequency(new ExecuteFrequency(11, 1, list));
        
        // Only hour, minute and second are set. The time therefore carries today's date from
        // Calendar.getInstance, the time of day 01:00:00, and whatever millisecond value the
        // current time had.
        Calendar instance = Calendar.getInstance();
        instance.set(Calendar.HOUR_OF_DAY, 1);
        instance.set(Calendar.MINUTE, 0);
        instance.set(Calendar.SECOND, 0);
        execute.setExecuteTime(new ExecuteTime(
                -1,
                instance.getTime(),
                null));
        
        defaultExecuteStrategy = execute;
        // The summary text comes from the strategy itself, so the text area shows the description
        // of the same strategy that getData will return.
        String description = defaultExecuteStrategy.getDescrption();
        strategyTextArea.setText(description);
    }
    
    /**
     * Opens the strategy dialog preloaded with the current strategy and reads its result right
     * after start() returns. A null result leaves defaultExecuteStrategy and the summary text
     * unchanged; any other result replaces both.
     */
    protected void strategyButton_actionPerformed(ActionEvent e) {
        ExecuteStrategyDialog dialog = new ExecuteStrategyDialog(ownerDialog);
        dialog.setExecuteStrategy(defaultExecuteStrategy);
        dialog.start();
        
        ExecuteStrategy executeStrategy = dialog.getExecuteStrategy();
        if (executeStrategy != null) {
            defaultExecuteStrategy = executeStrategy;
            strategyTextArea.setText(defaultExecuteStrategy.getDescrption());
        }
    }
    
    /**
     * <p>Title: getTaskTabelSelectedRow</p>
     * <p>Description: 获取任务列表表格当前选择行坐标，并返回。-1，表示错误。</p>
     * @return int
     */
    private int getTaskTabelSelectedRow() {
        // Returns the selected view row. When nothing is selected, the user is told to pick a task
        // and -1 is returned, so every caller must test for a negative row.
        int row = taskTable.getSelectedRow();
        if (row < 0) {
            OscarOptionPane.showMessageDialog(
                    ownerDialog,
                    UniverLanguage.getString("ui.SchedulePlanView.message.selectTask"));
        }
        return row;
    }
    
    /**
     * Moves the selected task one place up; row 0 is ignored because it is already first. The
     * selection is reapplied to row - 1 because refreshData rebuilds the model's data vector,
     * which drops the table selection. The table then scrolls so the moved row stays visible.
     * Example: selecting row 2 of [A, B, C] gives [A, C, B] with row 1 selected.
     */
    protected void upButton_actionPerformed(ActionEvent e) {
        int row = getTaskTabelSelectedRow();
        if (row >= 1) {
            taskTableModel.upMove(row);
            
            taskTable.getSelectionModel().setSelectionInterval(row - 1, row - 1);
            
            Rectangle visibleRect = taskTable.getCellRect(row - 1, 0, true);
            OemApplication.getLog(this.getClass()).debug("up visibleRect: " + visibleRect);
            taskTable.scrollRectToVisible(visibleRect);
            
        }
        
    }
    
    /**
     * Moves the selected task one place down. Nothing happens for the last row or when nothing is
     * selected. The table row count equals the model list size, so this bound matches the check in
     * downMove. Example: selecting row 0 of [A, B, C] gives [B, A, C] with row 1 selected.
     */
    protected void downButton_actionPerformed(ActionEvent e) {
        int row = getTaskTabelSelectedRow();
        int rowCount = taskTable.getRowCount();
        if (row >= 0 && row < rowCount - 1) {
            taskTableModel.downMove(row);
            
            taskTable.getSelectionModel().setSelectionInterval(row + 1, row + 1);
            
            Rectangle visibleRect = taskTable.getCellRect(row + 1, 0, true);
            OemApplication.getLog(this.getClass()).debug(
                    "down visibleRect: " + visibleRect);
            taskTable.scrollRectToVisible(visibleRect);
        }
    }
    
    /**
     * Opens an empty task dialog and adds its result; a null result changes nothing. With a row
     * selected, the new task is inserted at that index, pushing the selected task down one row,
     * and the selection moves to row + 1 so it stays on that task. Example: with row 1 of [A, B,
     * C] selected, adding N gives [A, N, B, C] with B still selected. Without a selection the task
     * is appended at the end.
     */
    protected void newButton_actionPerformed(ActionEvent e) {
        ScheduleTaskDialog dialog = new ScheduleTaskDialog(ownerDialog);
        dialog.start();
        
        ScheduleTask newTask = dialog.getScheduleTask();
        if (newTask != null) {
            // Uses getSelectedRow directly rather than getTaskTabelSelectedRow, so having no
            // selection is not an error here and no message is shown.
            int row = taskTable.getSelectedRow();
            if (row >= 0) {
                taskTableModel.insertTask(row, newTask);
                taskTable.getSelectionModel().setSelectionInterval(row + 1, row + 1);
            } else {
                taskTableModel.addTask(newTask);
            }
            
            // Needed because the row count just grew, which may enable the edit, delete and move
            // buttons.
            changeTaskButtonEabled();
        }
    }
    
    /**
     * Edits the selected task in place. If loading the task into the dialog throws OscarException,
     * the error is logged and shown, and the dialog still opens. A non-null result replaces the
     * task at the same row; the list length does not change, so the button states need no update.
     */
    protected void editButton_actionPerformed(ActionEvent e) {
        int row = getTaskTabelSelectedRow();
        if (row >= 0) {
            ScheduleTask oldTask = (ScheduleTask) taskTableModel.getTask(row);
            ScheduleTaskDialog dialog = new ScheduleTaskDialog(ownerDialog);
            try {
                dialog.setScheduleTask(oldTask);
            } catch (OscarException e1) {
                OemApplication.getLog(this.getClass()).error(e1.getMessage(), e1);
                OscarOptionPane.showErrorDialog(ownerDialog, e1);
            }
            dialog.start();
            
            ScheduleTask newTask = dialog.getScheduleTask();
            if (newTask != null) {
                taskTableModel.updateTask(row, newTask);
            }
        }
    }
    
    /**
     * Deletes the selected task, then updates the buttons for the smaller row count before
     * choosing a new selection.
     */
    protected void deleteButton_actionPerformed(ActionEvent e) {
        int row = getTaskTabelSelectedRow();
        if (row >= 0) {
            taskTableModel.deleteTask(row);
            changeTaskButtonEabled();
            // 如果列表中还有数据，则让被删除的任务后一个任务（或最后一个任务）呈选择状态
            if (taskTable.getRowCount() > 0) {
                // Example: with three rows, deleting row 2 leaves two rows and selects row 1;
                // deleting row 0 selects row 0, which now holds the former second task.
                int selectRow = Math.min(row, taskTable.getRowCount() - 1);
                taskTable.getSelectionModel().setSelectionInterval(selectRow, selectRow);
            }
        }
    }
    
    /**
     * Edit and delete need at least one row, and moving needs at least two. It is called after
     * every change to the row count; a move keeps the count, so the up and down handlers do not
     * call it.
     */
    private void changeTaskButtonEabled() {
        int rowCount = taskTable.getRowCount();
        if (rowCount <= 0) {
            editButton.setEnabled(false);
            deleteButton.setEnabled(false);
        } else {
            editButton.setEnabled(true);
            deleteButton.setEnabled(true);
        }
        
        if (rowCount <= 1) {
            upButton.setEnabled(false);
            downButton.setEnabled(false);
        } else {
            upButton.setEnabled(true);
            downButton.setEnabled(true);
        }
    }
    
    /**
     * A null plan is ignored. Tasks go through addTaskList, which appends them to whatever the
     * table already holds rather than replacing it. The strategy summary is replaced only when the
     * plan carries a strategy; otherwise the default built at construction stays in place.
     */
    public void setData(SchedulePlan data) {
        if (data != null) {
            
            String name = data.getName();
            Date modifiedDate = data.getModifiedDate();
            boolean enable = data.isEnable();
            String description = data.getDescription();
            String receiver = data.getNoteReceiver();
            List taskList = data.getTaskList();
            ExecuteStrategy executeStrategy = data.getExecuteStrategy();
            
            nameTextField.setText(name);
            modifiedDateTextField.setText(DateUtil.format(modifiedDate));
            descriptionTextField.setText(description);
            this.noteReceiverTf.setText(receiver);
            // Puts the caret at the start so that the beginning of a long receiver text is the
            // part left in view.
            noteReceiverTf.setCaretPosition(0);
            taskTableModel.addTaskList(taskList);
            changeTaskButtonEabled();
            
            if (executeStrategy != null) {
                defaultExecuteStrategy = executeStrategy;
                defaultExecuteStrategy.setDescrption(executeStrategy.getDescrption());
                strategyTextArea.setText(executeStrategy.getDescrption());
            }
        }
    }
    
    /**
     * Checks an empty name first, then an empty task list. Each failure selects the tab holding
     * the missing input, shows a message and returns null. On success the plan is always marked
     * enabled and gets defaultExecuteStrategy as its execute strategy.
     */
    public SchedulePlan getData() {
        SchedulePlan data = new SchedulePlan();
        String name = nameTextField.getText();
        boolean enable = true;
        String description = descriptionTextField.getText();
        
        String receiver = noteReceiverTf.getText();
        // getAllTask returns the model's own list object, not a copy, so the plan receives the
        // same list the table keeps editing.
        List taskList = taskTableModel.getAllTask();
        if (name == null || name.length() <= 0) {
            // Tab index 0 is the general tab, added first in jbInit; index 1 below is the task
            // tab.
            planTabbedPane.setSelectedIndex(0);
            nameTextField.requestFocusInWindow();
            OscarOptionPane.showMessageDialog(ownerDialog, UniverLanguage.getString("ui.SchedulePlanView.message.inputName"));
        } else if (taskList == null || taskList.size() <= 0) {
            planTabbedPane.setSelectedIndex(1);
            OscarOptionPane.showMessageDialog(ownerDialog, UniverLanguage.getString("ui.SchedulePlanView.message.addTask"));
        } else {
            data.setName(name);
            data.setEnable(enable);
            data.setDescription(description);
            data.setNoteReceiver(receiver);
            data.setTaskList(taskList);
            data.setExecuteStrategy(defaultExecuteStrategy);
            return data;
        }
        
        return null;
    }
    
    public SchedulePlanDialog getSchedulePlanDialog() {
        return ownerDialog;
    }
    
    /**
     * Replacing the dialog affects only later child dialogs and messages. The server clock was
     * already seeded from the dialog passed to the constructor.
     */
    public void setSchedulePlanDialog(SchedulePlanDialog ownerDialog) {
        this.ownerDialog = ownerDialog;
    }
    
    /**
     * Each of these listener classes forwards its event to the matching protected handler method,
     * so a subclass can change the handling by overriding that method.
     */
    private class StrategyButtonActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            strategyButton_actionPerformed(e);
        }
    }
    
    private class UpButtonActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            upButton_actionPerformed(e);
        }
    }
    
    private class DownButtonActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            downButton_actionPerformed(e);
        }
    }
    
    private class NewButtonActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            newButton_actionPerformed(e);
        }
    }
    
    private class EditButtonActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            editButton_actionPerformed(e);
        }
    }
    
    private class DeleteButtonActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            deleteButton_actionPerformed(e);
        }
    }
    
    /**
     * <p>Title: TaskTableModel</p>
     * <p>Description: 任务列表表格</p>
     */
    private class TaskTableModel extends DefaultTableModel {
        /**
         * This list holds the task order. Table rows are always rebuilt from it, so every change
         * goes through the list methods below rather than the DefaultTableModel row methods.
         */
        private List<ScheduleTask> taskList = new ArrayList<>();
        
        /**
         * Zero-row data used to reset the table while keeping the column headers.
         */
        private Object[][] nullData = new Object[0][];
        
        /**
         * Column 0, "obj", holds the ScheduleTask object itself and is hidden by zero width. The
         * other five columns are sequence number, name, type name, and the success and failure
         * actions.
         */
        private String[] columnNames = {
                "obj",
                UniverLanguage.getString("ui.SchedulePlanView.taskTable.column.sn"),
                UniverLanguage.getString("ui.SchedulePlanView.taskTable.column.name"),
                UniverLanguage.getString("ui.SchedulePlanView.taskTable.column.type"),
                UniverLanguage.getString("ui.SchedulePlanView.taskTable.column.success"),
                UniverLanguage.getString("ui.SchedulePlanView.taskTable.column.failure") };
        
        public TaskTableModel() {
            super();
            setDataVector(nullData, columnNames);
        }
        
        /**
         * Every cell is read-only, so a task can only change through the task dialog.
         */
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return false;
        }
        
        /**
         * setDataVector makes JTable rebuild its columns from the model, which drops the zero
         * widths set in jbInit, so they are applied again after each reset.
         */
        public void removeAll() {
            setDataVector(nullData, columnNames);
            taskTable.getColumnModel().getColumn(0).setMinWidth(0);
            taskTable.getColumnModel().getColumn(0).setMaxWidth(0);
            taskTable.getColumnModel().getColumn(0).setPreferredWidth(0);
            taskTable.getColumnModel().getColumn(0).setWidth(0);
        }
        
        /**
         * Clears every row and re-adds one row per task. Sequence numbers and the success and
         * failure texts are therefore recomputed for the current order after any insert, delete or
         * move.
         */
        public void refreshData() {
            removeAll();
            if (taskList != null && taskList.size() > 0) {
                Object[][] data = listToArray(taskList);
                if (data != null && data.length > 0) {
                    for (int i = 0; i < data.length; i++) {
                        addRow(data[i]);
                    }
                }
            }
        }
        
        /**
         * Each row is the six-element array from taskToRowData, with the sequence number set to
         * the 1-based list position. Every row except the last shows the next-step texts in the
         * success and failure columns; the last shows the exit texts. Example: for [A, B, C], A
         * and B get sequence 1 and 2 with the next texts, and C gets 3 with the exit texts. A null
         * or empty list gives null.
         */
        private Object[][] listToArray(List<ScheduleTask> list) {
            Object[][] data = null;
            if (list != null && list.size() > 0) {
                data = new Object[list.size()][4];
                for (int i = 0; i < list.size(); i++) {
                    data[i] = taskToRowData(list.get(i));
                    if (data[i] != null) {
                        data[i][1] = i + 1;
                        
                        if (i == list.size() - 1) {
                            data[i][4] = UniverLanguage.getString("ui.SchedulePlanView.taskTable.success.exit");
                            data[i][5] = UniverLanguage.getString("ui.SchedulePlanView.taskTable.failure.exit");
                        } else {
                            data[i][4] = UniverLanguage.getString("ui.SchedulePlanView.taskTable.success.next");
                            data[i][5] = UniverLanguage.getString("ui.SchedulePlanView.taskTable.failure.next");
                        }
                    }
                }
            }
            return data;
        }
        
        /**
         * Builds a six-cell row for one task, with the success and failure cells defaulting to the
         * exit texts; a null task gives null. The second cell holds the current row count, which
         * listToArray then replaces with the task's list position.
         */
        private Object[] taskToRowData(ScheduleTask task) {
            Object[] data = null;
            
            if (task != null) {
                String typeName = task.getTypeName();
                data = new Object[] {
                        task,
                        getLastIndex(),
                        task.getName(),
                        typeName,
                        UniverLanguage.getString("ui.SchedulePlanView.taskTable.success.exit"),
                        UniverLanguage.getString("ui.SchedulePlanView.taskTable.failure.exit") };
            }
            
            return data;
        }
        
        /**
         * Returns the current row count, which is the index a newly appended row would take.
         */
        public int getLastIndex() {
            return getRowCount();
        }
        
        /**
         * Appends the task and rebuilds the rows. The null check recreates the list if it was ever
         * set to null.
         */
        public void addTask(ScheduleTask newTask) {
            if (taskList == null) {
                taskList = new ArrayList<>();
            }
            taskList.add(newTask);
            refreshData();
        }
        
        /**
         * Appends all given tasks after the existing ones and rebuilds the rows once for the whole
         * batch.
         */
        public void addTaskList(List newTaskList) {
            if (taskList == null) {
                taskList = new ArrayList<>();
            }
            taskList.addAll(newTaskList);
            refreshData();
        }
        
        /**
         * Inserts at index, which must be from 0 to the list size inclusive. An index outside that
         * range is caught and reported to the user, the list stays as it was, and the rows are
         * still rebuilt.
         */
        public void insertTask(int index, ScheduleTask newTask) {
            try {
                taskList.add(index, newTask);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
                OscarOptionPane.showMessageDialog(
                        ownerDialog,
                        UniverLanguage.getString("ui.SchedulePlanView.message.incorrectInsertIndex"));
            }
            refreshData();
        }
        
        public void insertTaskList(int index, List list) {
            try {
                taskList.addAll(index, list);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
                OscarOptionPane.showMessageDialog(
                        ownerDialog,
                        UniverLanguage.getString("ui.SchedulePlanView.message.incorrectInsertIndex"));
            }
            refreshData();
        }
        
        /**
         * Replaces the task and refreshes only the object, name and type cells. The row's position
         * does not change, so its sequence number and success and failure texts stay valid. A null
         * task is ignored.
         */
        public void updateTask(int index, ScheduleTask newTask) {
            if (newTask != null) {
                taskList.set(index, newTask);
                Object[] data = taskToRowData(newTask);
                
                setValueAt(data[0], index, 0);
                setValueAt(data[2], index, 2);
                setValueAt(data[3], index, 3);
            }
        }
        
        public void deleteTask(ScheduleTask deletedTask) {
            if (taskList.indexOf(deletedTask) >= 0) {
                taskList.remove(deletedTask);
                refreshData();
            }
        }
        
        /**
         * Removes the task by position and rebuilds the rows. An out-of-range index is caught and
         * reported instead of thrown, and the rows are left unchanged.
         */
        public void deleteTask(int index) {
            try {
                taskList.remove(index);
                refreshData();
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
                OscarOptionPane.showMessageDialog(
                        ownerDialog,
                        UniverLanguage.getString("ui.SchedulePlanView.message.incorrectDeleteIndex"));
            }
        }
        
        /**
         * Removes the task and reinserts it one place earlier; position 0 is ignored. Example:
         * upMove(2) on [A, B, C] removes C to get [A, B], then inserts it at 1 to get [A, C, B].
         */
        public void upMove(int currentPosition) {
            if (currentPosition > 0) {
                ScheduleTask moveObj = taskList.remove(currentPosition);
                if (moveObj != null) {
                    taskList.add(currentPosition - 1, moveObj);
                    refreshData();
                }
            }
        }
        
        /**
         * Mirror of upMove, moving one place later; it is allowed for positions 0 to size - 2.
         * Example: downMove(0) on [A, B, C] removes A to get [B, C], then inserts it at 1 to get
         * [B, A, C].
         */
        public void downMove(int currentPosition) {
            int size = taskList.size();
            if (currentPosition >= 0 && currentPosition < size - 1) {
                ScheduleTask moveObj = taskList.remove(currentPosition);
                if (moveObj != null) {
                    taskList.add(currentPosition + 1, moveObj);
                    refreshData();
                }
            }
        }
        
        /**
         * The index is a row index from the table selection. An index outside the list raises
         * IndexOutOfBoundsException.
         */
        public ScheduleTask getTask(int index) {
            return taskList.get(index);
        }
        
        public List getAllTask() {
            return taskList;
        }
    }
    
    private class TaskTableMouseListener extends MouseAdapter {
        public void mouseClicked(MouseEvent e) {
            taskTable_mouseClicked(e);
        }
    }
    
    /**
     * A left-button double click acts like the edit button. The null event is fine because
     * editButton_actionPerformed never reads it. If no row is selected, the user gets the
     * select-a-task message.
     */
    protected void taskTable_mouseClicked(MouseEvent e) {
        if (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 2) {
            editButton_actionPerformed(null);
        }
    }

    /**
     * Returns false without checking any input; this view's validation happens in getData.
     */
    public boolean checkout() throws InvalidDataException {
        return false;
    }
}

/*
 * Builds the form panel inside ScheduleTaskDialog. It holds the name, a read-only modification
 * date, the description and a task-type combo box, plus a bordered area that shows the editor for
 * the chosen type. Each combo entry is a ListItem whose value is an OscarView sub-view, and
 * selecting an entry swaps that sub-view into subTaskPanel. setData fills the common fields from a
 * task, selects the entry registered for its integer type in taskTypeMap, then passes the task on
 * to the sub-view. getData checks the name, asks the selected sub-view for a new task and copies
 * the name and description onto it.
 */
package com.fenvevo.dba.asyncupdate;

import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.entity.jobschedule.ScheduleTask;
import com.fenvevo.exception.InvalidDataException;
import com.fenvevo.exception.OscarException;
import com.fenvevo.util.common.DateUtil;
import com.fenvevo.util.common.MatchMap;
import com.fenvevo.util.gui.framework.list.ListItem;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class ScheduleTaskView extends JPanel implements
        OscarView<ScheduleTask,ScheduleTask> {

    private static final String TAST_PHYSICAL_BACKUP = UniverLanguage.getString("ui.ScheduleTaskView.task.backup");  //$NON-NLS-1$
    private static final String TAST_DELETE_PHYSICAL_BACKUP = UniverLanguage.getString("ui.ScheduleTaskView.task.deleteBackup");  //$NON-NLS-1$
    private static final String TAST_SQL_SCRIPT = UniverLanguage.getString("ui.ScheduleTaskView.task.sql");  //$NON-NLS-1$
    private static final String TAST_OS_SCRIPT = UniverLanguage.getString("ui.ScheduleTaskView.task.os");  //$NON-NLS-1$

    /**
     * Owning dialog, used as the parent of the message boxes shown by getData.
     */
    private ScheduleTaskDialog scheduleTaskDialog;

    /**
     * Maps integer task types to combo entries; setData looks entries up here by type.
     */
    private MatchMap taskTypeMap = new MatchMap();

    // 计划定义部分
    private SqlScriptTaskView SqlScriptTaskView = null;
    private ListItem sqlScriptTaskItem = null; 
    private ListItem osScriptTaskItem = null;
    
    /**
     * Entries of the type combo box, filled by initAttribute and read by jbInit when it builds the
     * combo model.
     */
    private ListItem[] typeItems = null;
    
    public ScheduleTaskView(ScheduleTaskDialog dialog) {
        this.scheduleTaskDialog = dialog;
        try {
            // Order matters: initAttribute must fill typeItems before jbInit builds the combo
            // model from them, and initView needs the combo box and subTaskPanel that jbInit
            // creates.
            this.initAttribute();
            this.jbInit();
            this.initView();
            
    		// Called only after every child component has been added.
    		OemApplication.setComponentDefaultFontAll(this);
        }
        catch (Throwable t) {
            // Any failure is only printed; the constructor still returns, possibly with a partly
            // built panel.
            t.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        this.setFocusCycleRoot(true);
        // Two-column grid: column 0 holds labels and column 1 the inputs. Rows run separator (0),
        // name (1), date (2), description (3), type (4) and sub-task area (5), and the separator
        // and sub-task area span both columns.
        this.setLayout(new GridBagLayout());
        
        // 计划定义Panel部分
        this.basicSeparator = DefaultComponentFactory.getInstance()
                .createSeparator(UniverLanguage.getString("ui.ScheduleTaskView.basicSeparator"));  //$NON-NLS-1$
        GridBagConstraints gridBagConstraints_basicSeparator = new GridBagConstraints();
        gridBagConstraints_basicSeparator.fill = GridBagConstraints.HORIZONTAL; // 水平填充
        gridBagConstraints_basicSeparator.anchor = GridBagConstraints.WEST; // 靠左
        gridBagConstraints_basicSeparator.weightx = 1;
        gridBagConstraints_basicSeparator.gridx = 0;
        gridBagConstraints_basicSeparator.gridy = 0;
        gridBagConstraints_basicSeparator.gridwidth = 2; // 占0、1两块
        gridBagConstraints_basicSeparator.insets = new Insets(5, 10, 0, 10); // 上下左右间距
        this.add(this.basicSeparator, gridBagConstraints_basicSeparator);

        nameLabel = new JLabel();
        nameLabel.setText(UniverLanguage.getString("ui.ScheduleTaskView.nameLabel"));  //$NON-NLS-1$
        GridBagConstraints gridBagConstraints_name_label = new GridBagConstraints();
        gridBagConstraints_name_label.anchor = GridBagConstraints.WEST;
        gridBagConstraints_name_label.gridx = 0;
        gridBagConstraints_name_label.gridy = 1;
        gridBagConstraints_name_label.insets = new Insets(5, 20, 0, 0);
        this.add(nameLabel, gridBagConstraints_name_label);

        dateLabel = new JLabel();
        dateLabel.setText(UniverLanguage.getString("ui.ScheduleTaskView.dateLabel"));  //$NON-NLS-1$        
        GridBagConstraints gridBagConstraints_date_label = new GridBagConstraints();
        gridBagConstraints_date_label.anchor = GridBagConstraints.WEST;
        gridBagConstraints_date_label.gridx = 0;
        gridBagConstraints_date_label.gridy = 2;
        gridBagConstraints_date_label.insets = new Insets(5, 20, 0, 0);
        this.add(dateLabel, gridBagConstraints_date_label);

        descriptionLabel = new JLabel();
        descriptionLabel.setText(UniverLanguage.getString("ui.ScheduleTaskView.descLabel"));  //$NON-NLS-1$
        GridBagConstraints gridBagConstraints_description_label = new GridBagConstraints();
        gridBagConstraints_description_label.anchor = GridBagConstraints.WEST;
        gridBagConstraints_description_label.gridx = 0;
        gridBagConstraints_description_label.gridy = 3;
        gridBagConstraints_description_label.insets = new Insets(5, 20, 0, 0);
        this.add(descriptionLabel, gridBagConstraints_description_label);

        nameTextField = new JTextField();
        // The 300-pixel preferred width gives the input column its natural width; the date field
        // and combo box use preferred width 0 and stretch to it through HORIZONTAL fill.
        nameTextField.setMinimumSize(new Dimension(300, 25));
        nameTextField.setPreferredSize(new Dimension(300, 25));
        GridBagConstraints gridBagConstraints_name = new GridBagConstraints();
        gridBagConstraints_name.weightx = 1;
        gridBagConstraints_name.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints_name.anchor = GridBagConstraints.WEST;
        gridBagConstraints_name.gridx = 1;
        gridBagConstraints_name.gridy = 1;
        gridBagConstraints_name.insets = new Insets(5, 10, 0, 15);
        this.add(nameTextField, gridBagConstraints_name);

        dateTextField = new JTextField();
        dateTextField.setText(UniverLanguage.getString("ui.ScheduleTaskView.dateTextField"));  //$NON-NLS-1$
        // Disabled because it only displays the task's modification date, written by setData;
        // getData never reads it.
        dateTextField.setEnabled(false);
        dateTextField.setPreferredSize(new Dimension(0, 25));
        dateTextField.setMinimumSize(new Dimension(0, 25));
        GridBagConstraints gridBagConstraints_date = new GridBagConstraints();
        gridBagConstraints_date.weightx = 1;
        gridBagConstraints_date.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints_date.anchor = GridBagConstraints.WEST;
        gridBagConstraints_date.gridx = 1;
        gridBagConstraints_date.gridy = 2;
        gridBagConstraints_date.insets = new Insets(5, 10, 0, 15);
        this.add(dateTextField, gridBagConstraints_date);

        descriptionTextField = new JTextField();
        GridBagConstraints gridBagConstraints_description = new GridBagConstraints();
        gridBagConstraints_description.weightx = 1;
        gridBagConstraints_description.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints_description.anchor = GridBagConstraints.WEST;
        gridBagConstraints_description.gridx = 1;
        gridBagConstraints_description.gridy = 3;
        gridBagConstraints_description.insets = new Insets(5, 10, 0, 15);
        this.add(descriptionTextField, gridBagConstraints_description);

        typeLabel = new JLabel();
        typeLabel.setText(UniverLanguage.getString("ui.ScheduleTaskView.typeLabel"));  //$NON-NLS-1$
        GridBagConstraints gridBagConstraints_type_label = new GridBagConstraints();
        gridBagConstraints_type_label.anchor = GridBagConstraints.WEST;
        gridBagConstraints_type_label.gridx = 0;
        gridBagConstraints_type_label.gridy = 4;
        gridBagConstraints_type_label.insets = new Insets(5, 20, 0, 0);
        this.add(typeLabel, gridBagConstraints_type_label);
        
        subTaskPanel = new JPanel();
        // Fixed 410 x 300 area holding whichever sub-view the type combo selects; BorderLayout
        // lets that sub-view fill it from the centre.
        subTaskPanel.setMinimumSize(new Dimension(410, 300));
        subTaskPanel.setPreferredSize(new Dimension(410, 300));
        subTaskPanel.setBorder(new TitledBorder(new EtchedBorder(1), UniverLanguage.getString("ui.ScheduleTaskView.subTaskPanel.borderTitle"), 0,  //$NON-NLS-1$
                0, null, null));
        subTaskPanel.setLayout(new BorderLayout());
        GridBagConstraints gridBagConstraints_subTask = new GridBagConstraints();
        gridBagConstraints_subTask.fill = GridBagConstraints.HORIZONTAL;
        // A weighty of 0 with HORIZONTAL fill keeps the area at its 300-pixel height while letting
        // it widen with the dialog.
        gridBagConstraints_subTask.weighty = 0;
        gridBagConstraints_subTask.weightx = 1;
        gridBagConstraints_subTask.anchor = GridBagConstraints.WEST;
        gridBagConstraints_subTask.gridx = 0;
        gridBagConstraints_subTask.gridy = 5;
        gridBagConstraints_subTask.gridwidth = 2;
        gridBagConstraints_subTask.insets = new Insets(5, 10, 0, 12);
        this.add(subTaskPanel, gridBagConstraints_subTask);
        
        typeComboBox = new JComboBox();
        // The listener is attached before the model is set. initView still calls
        // typeComboBoxChanged directly, so the first entry's sub-view is shown even without a
        // selection event.
        typeComboBox.addItemListener(new TypeComboBoxItemListener());
        typeComboBox.setPreferredSize(new Dimension(0, 25));
        typeComboBox.setMinimumSize(new Dimension(0, 25));
        // A DefaultComboBoxModel built from a non-empty array preselects its first entry, here the
        // SQL script item.
        typeComboBox.setModel(new DefaultComboBoxModel(this.typeItems));
        GridBagConstraints gridBagConstraints_type = new GridBagConstraints();
        gridBagConstraints_type.weightx = 1;
        gridBagConstraints_type.anchor = GridBagConstraints.WEST;
        gridBagConstraints_type.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints_type.gridx = 1;
        gridBagConstraints_type.gridy = 4;
        gridBagConstraints_type.insets = new Insets(5, 10, 0, 15);
        this.add(typeComboBox, gridBagConstraints_type);
        
    }

    private void initView() {
        // Shows the sub-view of the preselected entry so the sub-task area is not empty on first
        // display.
        this.typeComboBoxChanged();
    }

    private void initAttribute() {
        // The sub-view gets the dialog, not this panel, as the parent for its own messages.
        this.SqlScriptTaskView = new SqlScriptTaskView(this.scheduleTaskDialog);
        this.sqlScriptTaskItem = new ListItem(TAST_SQL_SCRIPT, this.SqlScriptTaskView);
        // Only one entry is offered, so the combo box has a single choice.
        this.typeItems = new ListItem[] { this.sqlScriptTaskItem};

        // 只提供SQL脚本类型的任务（类型值13）
        this.taskTypeMap.put(new Integer(13), this.sqlScriptTaskItem);
    }

    public ScheduleTaskDialog getScheduleTaskDialog() {
        return scheduleTaskDialog;
    }

    public void setScheduleTaskDialog(ScheduleTaskDialog scheduleTaskDialog) {
        this.scheduleTaskDialog = scheduleTaskDialog;
    }

    // 执行计划定义部分
    private JLabel nameLabel;

    private JTextField nameTextField;

    private JLabel dateLabel;

    private JTextField dateTextField;

    private JLabel descriptionLabel;

    private JTextField descriptionTextField;

    private JLabel typeLabel;

    private JComboBox typeComboBox;

    private JPanel subTaskPanel;

    private JComponent basicSeparator;
    
    /**
     * 当类型change时当前显示的View内容
     */
    private void typeComboBoxChanged() {
        Object selObj = this.typeComboBox.getSelectedItem();
        // No selection, or an entry that is not a ListItem, leaves the current sub-view in place.
        if (selObj != null && selObj instanceof ListItem) {
            OscarView view = (OscarView) ((ListItem) selObj).getValue();
            if (view != null) {
                this.subTaskPanel.removeAll();
                // Every ListItem value must be a JPanel that implements OscarView, because it is
                // cast to both here.
                this.subTaskPanel.add((JPanel) view, BorderLayout.CENTER);
                // validate lays out the new child, and updateUI reapplies the look and feel before
                // repainting.
                this.subTaskPanel.validate();
                this.subTaskPanel.updateUI();
            }
        }
    }

    /**
     * @param task
     * @throws OscarException 
     */
    public void setData(ScheduleTask task) throws OscarException {
        if (task != null) {
            String name = task.getName();
            // Formats the stored modification date for the disabled date field.
            String date = DateUtil.format(task.getModifiedDate());
            String desc = task.getDescription();
            int type = task.getType();

            this.nameTextField.setText(name);
            this.dateTextField.setText(date);
            this.descriptionTextField.setText(desc);

            // 设置类型
            ListItem item = (ListItem) this.taskTypeMap.getRightKey(new Integer(type));
            // If this changes the selection, the item listener swaps in the entry's sub-view
            // before it is filled below; with one entry it is already shown.
            this.typeComboBox.setSelectedItem(item);
            // The task's integer type picked the entry registered in initAttribute, e.g. type 13
            // gives the SQL script entry. Its view then receives the whole task and fills its own
            // fields.
            OscarView view = (OscarView) item.getValue();
            view.setData(task);
        }
    }

    /**
     * 根据不同类型选择相应的产生数据方式
     * @return
     * @throws OscarException 
     */
    public ScheduleTask getData() throws OscarException {
        ScheduleTask result = null;
        
        String scheduleName = this.nameTextField.getText();
        String scheduleDesc = this.descriptionTextField.getText();
        ListItem item = (ListItem) this.typeComboBox.getSelectedItem();

        // An empty name shows a message, focuses the name field and returns null, so the dialog
        // stays open.
        if (scheduleName == null || scheduleName.length() <= 0) {
            OscarOptionPane.showMessageDialog(this.scheduleTaskDialog,
                    UniverLanguage.getString("ui.ScheduleTaskView.message.nameNull.content"));  //$NON-NLS-1$
            this.nameTextField.requestFocusInWindow();
            return null;
        } else {
            // The selected entry's value is the sub-view that builds the task, so the returned
            // object has the sub-view's type, e.g. a SqlScriptTask.
            OscarView view = (OscarView) item.getValue();
            try {
                // The boolean result is ignored. Only a thrown InvalidDataException stops the
                // build; it is shown as a message and null is returned.
                view.checkout();
                result = (ScheduleTask) view.getData();
                // A null from the sub-view, as for an empty SQL script, passes through as the
                // result.
                if (result != null) {
                    result.setName(scheduleName);
                    result.setDescription(scheduleDesc);
                }
            } catch (InvalidDataException e) {
                OscarOptionPane.showMessageDialog(this.scheduleTaskDialog,
                        e.getMessage());
            }
        }

        return result;
    }

    /**
     * Returns false without checking any field; getData calls checkout on the selected sub-view,
     * not on this panel.
     */
    public boolean checkout() throws InvalidDataException {

        return false;
    }

    /**
     * 类型切换监听器
     */
    private class TypeComboBoxItemListener implements ItemListener {

        public void itemStateChanged(ItemEvent e) {
            // A selection change fires DESELECTED for the old entry and SELECTED for the new one;
            // reacting only to SELECTED swaps the sub-view once.
            if (e.getStateChange() == ItemEvent.SELECTED) {
                typeComboBoxChanged();
            }
        }
    }
}

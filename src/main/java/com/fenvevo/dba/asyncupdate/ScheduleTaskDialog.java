/*
 * Shows a dialog for creating or editing a scheduled task, with a ScheduleTaskView as its content
 * and OK and Cancel buttons. setScheduleTask switches it into edit mode: the stored task fills the
 * view and the title changes. On OK the view's data is sent as createScheduleTask when no task is
 * stored, or as updateScheduleTask otherwise. open returns the task the server sent back, or null
 * after cancel, close, an unchanged edit or an empty result.
 */
package com.fenvevo.dba.asyncupdate;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.entity.jobschedule.ScheduleTask;
import com.fenvevo.exception.OscarException;
import com.fenvevo.exception.ui.OemException;
import com.fenvevo.param.operator.jobschedule.CreateScheduleTaskParam;
import com.fenvevo.param.operator.jobschedule.UpdateScheduleTaskParam;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JFrame;

// 创建计算的任务的对话框
public class ScheduleTaskDialog extends OemDialog {

	private static final String CREATE_TITLE = UniverLanguage
			.getString("ui.ScheduleTaskDialog.title.create");

	/**
	 * Title used once setScheduleTask receives an existing task.
	 */
	private static final String ATTRIBUTE_TITLE = UniverLanguage
			.getString("ui.ScheduleTaskDialog.title.attr");

	// 计划任务参数显示
	private ScheduleTaskView view = null;
	
	// 所编的任务
	private ScheduleTask scheduleTask = null;
	
	/**
	 * The constructor.
	 */
	public ScheduleTaskDialog(JFrame owner) {
		this(owner, true);
	}
	
	/**
	 * The constructor.
	 */
	public ScheduleTaskDialog(JFrame owner, boolean modal) {
		super(owner);
		initDialog(modal);
	}

	/**
	 * The constructor.
	 */
	public ScheduleTaskDialog(OscarDialog owner) {
		this(owner, true);
	}
	
	/**
	 * The constructor.
	 */
	public ScheduleTaskDialog(OscarDialog owner, boolean modal) {
		super(owner);
		initDialog(modal);
	}

	/**
	 * Initialize dialog.
	 */
	private void initDialog(boolean modal) {
		this.view = new ScheduleTaskView(this);
		this.setModal(modal);
		this.setTitle(CREATE_TITLE);
	}
	
	@Override
	public boolean hasSeparator() {
		return true;
	}

	@Override
	protected void initButtonActions() {	
		this.addFunctionButton(new ButtonAction("ok") {

			/**
			 * 确定
			 */
			public void actionPerformed(ActionEvent e) {
				okMethod();
			}

		});
		this.addFunctionButton(new ButtonAction("cancel") {

			/**
			 * 取消
			 */
			public void actionPerformed(ActionEvent e) {
				cancelMethod();
			}

		});
		
	}

	@Override
	public ScheduleTask open() {
		
		// Position dialog in the center of owner frame.
        Window owner = this.getOwner();
        Dimension dialogSize = this.getPreferredSize();
        Dimension ownerSize = owner.getSize();
        Point ownerLocation = owner.getLocation();

        // Centres on the owner with x = (ownerWidth - dialogWidth) / 2 + ownerX, e.g. (600 - 300)
        // / 2 + 50 = 200; y is computed the same way.
        this.setLocation(
            (ownerSize.width - dialogSize.width) / 2 + ownerLocation.x,
            (ownerSize.height - dialogSize.height) / 2 + ownerLocation.y);
        this.validate();
        
        this.pack();
        this.setVisible(true);
		
		// For a modal dialog setVisible returns only after dispose, so this is the final outcome;
		// a non-modal dialog returns the current value at once.
		return this.scheduleTask;
		
	}
	
	public boolean canClosed() {
		return true;
	}
	
	public JComponent createContentPane() {

		return this.view;
		
	}

	public void onClosed() {
		this.cancelMethod();
	}
	
	// 确定按钮事件处理
	private void okMethod() {
		
		ScheduleTask task = null;
		try {
			// The view itself shows messages for a missing name or an empty script and then
			// returns null.
			task = this.view.getData();
		} catch (OscarException e) {
			// An exception from the view is logged and shown, leaving task null so nothing is
			// sent.
			OemApplication.getLog(this.getClass()).error(e.getMessage(), e);
			OscarOptionPane.showErrorDialog(this, e);		
		}
		
		if (task != null) {
			// The stored task decides the mode: null means create, non-null means update.
			if (this.scheduleTask == null) {
				createTask(task);
			} else {
				updateTask(task);
			}
		}
		
	}
	
	// 创建新的任务
	private void createTask(ScheduleTask task) {

		CreateScheduleTaskParam param = new CreateScheduleTaskParam(task);

		try {
			
			// 发送创建任务命令
			Map result = OemApplication.executeOperation("createScheduleTask", param, 
				"splash", this, UniverLanguage.getString("ui.ScheduleTaskDialog.progress.create"));

			if (result != null)
				this.scheduleTask = (ScheduleTask)result.get("result");
			// After a successful call the dialog closes even if the server returned no map; the
			// failure path below keeps it open.
			this.dispose();
			
		} catch (OemException e) {
			
			OemApplication.getLog(this.getClass()).error(e.getMessage(), e);
			OscarOptionPane.showErrorDialog(this, e);		
			
		}
		
	}
	
	// 保存修改的任务
	private void updateTask(ScheduleTask task) {

		// The view builds a fresh task object on each getData, so the stored task's database name,
		// id and modification date are copied onto it before comparing and sending.
		task.setDbName(this.scheduleTask.getDbName());
		task.setId(this.scheduleTask.getId());
		task.setModifiedDate(this.scheduleTask.getModifiedDate());
		
		// If the edited task equals the stored one, no request is sent.
		if (!task.equals(this.scheduleTask)) {
		
			UpdateScheduleTaskParam param = new UpdateScheduleTaskParam(task);
	
			try {
				
				// 发送任务修改任务命令
				Map result = OemApplication.executeOperation("updateScheduleTask", param, 
					"splash", this, UniverLanguage.getString("ui.ScheduleTaskDialog.progress.update"));

				if (result != null)
					this.scheduleTask = (ScheduleTask)result.get("result");
				this.dispose();
				
			} catch (OemException e) {
				
				OemApplication.getLog(this.getClass()).error(e.getMessage(), e);
				OscarOptionPane.showErrorDialog(this, e);		
				
			}
			
		} else {
			
			// Clearing the stored task makes open return null, telling the caller there was
			// nothing to save.
			this.scheduleTask = null;
			this.dispose();
			
		}
		
	}
	
	// 取消事件处理
	private void cancelMethod() {
		
		// Cancel and window close both discard the task, so open returns null.
		this.scheduleTask = null;
		this.dispose();
		
	}

	/**
	 * 获取制定的任务
	 * @return	返回所创建的任务
	 */
	public ScheduleTask getScheduleTask() {
		return scheduleTask;
	}

	/**
	 * 该编一个任务。
	 * @param scheduleTask
	 */
	public void setScheduleTask(ScheduleTask scheduleTask) throws OscarException {
		// Stored before the view is filled so that okMethod takes the update path; a null argument
		// resets the dialog to create mode.
		this.scheduleTask = scheduleTask;
		if (scheduleTask != null)  {
			this.setTitle(ATTRIBUTE_TITLE);
			this.view.setData(scheduleTask);
		} else {
			this.setTitle(CREATE_TITLE);
		}
	}

}

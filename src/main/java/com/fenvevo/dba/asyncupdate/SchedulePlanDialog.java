/*
 * Shows a dialog, modal unless told otherwise, where the user fills in a schedule plan through a
 * SchedulePlanView and, on OK, sends a createSchedulePlan operation to the server. open centres
 * the dialog over its owner, shows it and returns the plan held in schedulePlan. That field is set
 * by a successful create or by setSchedulePlan, and cleared by cancel or closing the window. OK
 * first checks the plan's note receiver against an email pattern, and a rejected address keeps the
 * dialog open. For a modal dialog setVisible blocks until dispose, so open returns the outcome of
 * the button that was pressed.
 */
package com.fenvevo.dba.asyncupdate;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.entity.jobschedule.SchedulePlan;
import com.fenvevo.exception.ui.OemException;
import com.fenvevo.param.operator.jobschedule.CreateSchedulePlanParam;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Date;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

// 创建计划的对话框
public class SchedulePlanDialog extends OemDialog {

	/**
	 * Localised title, which setSchedulePlan restores when it is passed null.
	 */
	private static final String CREATE_TITLE = UniverLanguage
			.getString("ui.SchedulePlanDialog.title.create");

	// 计划配置参数显示
	private SchedulePlanView view;

	// 所创建的执行计划
	private SchedulePlan schedulePlan = null;

	/**
	 * The constructor.
	 */
	public SchedulePlanDialog(JDialog owner) {
		this(owner, true);
	}

	/**
	 * The constructor.
	 */
	public SchedulePlanDialog(JDialog owner, boolean modal) {
		super(owner);
		initDialog(modal);
	}

	/**
	 * The constructor.
	 */
	public SchedulePlanDialog(OscarDialog owner) {
		this(owner, true);
	}

	/**
	 * The constructor.
	 */
	public SchedulePlanDialog(OscarDialog owner, boolean modal) {
		super(owner);
		initDialog(modal);
	}

	/**
	 * Initialize dialog.
	 */
	private void initDialog(boolean modal) {
		// The view is created with this dialog passed in, and createContentPane returns this same
		// instance.
		view = new SchedulePlanView(this);
		setModal(modal);
		setTitle(CREATE_TITLE);
		// 不允许拖动大小
		setResizable(false);
	}

	@Override
	public boolean hasSeparator() {
		return false;
	}

	@Override
	protected void initButtonActions() {
		this.addFunctionButton(new ButtonAction("ok") {

			public void actionPerformed(ActionEvent e) {
				okMethod();
			}

		});
		this.addFunctionButton(new ButtonAction("cancel") {

			public void actionPerformed(ActionEvent e) {
				cancelMethod();
			}

		});

	}

	@Override
	public SchedulePlan open() {

		// Position dialog in the center of owner frame.
		Window owner = getOwner();
		// The preferred size is read before pack runs. The offset is half the size difference,
		// e.g. an owner 800 wide at x 100 with a 400-wide dialog gives x = (800 - 400) / 2 + 100 =
		// 300.
		Dimension dialogSize = this.getPreferredSize();
		Dimension ownerSize = owner.getSize();
		Point ownerLocation = owner.getLocation();

		this
				.setLocation((ownerSize.width - dialogSize.width) / 2
						+ ownerLocation.x, (ownerSize.height - dialogSize.height)
						/ 2 + ownerLocation.y);
		validate();

		this.pack();
		this.setVisible(true);

		return schedulePlan;

	}

	public boolean canClosed() {
		return true;
	}

	public JComponent createContentPane() {

		return view;
	}

	public void onClosed() {
		this.cancelMethod();
	}

	private void okMethod() {

		// getData may return null, in which case neither the email check nor the create is run.
		SchedulePlan plan = this.view.getData();
		//检查邮件地址是否正确。
		if(plan != null && !isRightEmailAddress(plan.getNoteReceiver()))
		{			
			JOptionPane.showMessageDialog(this, UniverLanguage
					.getString("ui.SchedulePlanDialog.email.error"));
			return;
			
		}		
		// A plan already held in schedulePlan stops this dialog from sending a second create
		// request.
		if (plan != null && this.schedulePlan == null)
			createPlan(plan);

	}

	/*
	 * 判断邮箱地址是否合法，空地址视为合法
	 */
	private boolean isRightEmailAddress(String emailAddress) {
		// Null or empty counts as valid, so the receiver field may be left blank.
		boolean result = false;
		if (null == emailAddress || emailAddress.equals(""))
			result = true;
		else 
		{
			// Accepts a local part of letters, digits, underscore, hyphen and dot. After @ comes
			// either a bracketed three-number dotted prefix or one or more dot-ended labels. The
			// address ends with 2 to 4 letters or 1 to 3 digits plus an optional closing bracket.
			// matches() requires the whole string to fit.
			String regex="^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		 	Pattern p = Pattern.compile(regex);
		    Matcher m = p.matcher(emailAddress);
		    if(m.matches())
		    {
		    	result = true;
		    }
		    else
		    {
		    	result = false;
		    }
		}
		return result;
	}

	/**
	 * 创建新的执行计划
	 */
	private void createPlan(SchedulePlan plan) {

		CreateSchedulePlanParam param = new CreateSchedulePlanParam(plan);

		try {

			// 发送创建新的执行计划命令
			Map result = OemApplication.executeOperation(
					"createSchedulePlan", param,
					"splash", this, UniverLanguage
							.getString("ui.SchedulePlanDialog.progress.create"));

			// A null result map still closes the dialog, leaving schedulePlan null so open returns
			// null.
			if (result != null)
				this.schedulePlan = (SchedulePlan) result
						.get("result");
			this.dispose();

		} catch (OemException e) {

			// On failure the error is logged and shown, the dialog stays open and the user may
			// press OK again.
			OemApplication.getLog(this.getClass()).error(e.getMessage(), e);
			OscarOptionPane.showErrorDialog(this, e);

		}

	}

	/**
	 * 取消
	 */
	private void cancelMethod() {

		// Clearing the plan before disposing makes open return null for both cancel and closing
		// the window.
		this.schedulePlan = null;
		this.dispose();

	}

	/**
	 * 从服务器获取当前时间
	 * 
	 * @return
	 */
	protected Date getServerDate() {

		Date date = null;
		try {
			// Returns null when the server call fails; the error is only logged, not shown to the
			// user.
			date = OemApplication.getServerDate();
		} catch (OemException e) {
			OemApplication.getLog(this.getClass()).error(e.getMessage(), e);
		}

		return date;
	}

	/**
	 * 获取计划配置参数
	 * 
	 * @return 计划配置参数
	 */
	public SchedulePlan getSchedulePlan() {
		return this.schedulePlan;
	}

	/**
	 * 设置计划配置参数
	 * 
	 * @param schedulePlan
	 *            保存执行计划
	 */
	public void setSchedulePlan(SchedulePlan schedulePlan) {

		this.schedulePlan = schedulePlan;
		if (schedulePlan != null) {

			// Fills the view with an existing plan; the title is left as it was.
			this.view.setData(schedulePlan);
		} else {
			this.setTitle(CREATE_TITLE);
		}

	}

}

/*
 * Wraps ExecuteStrategyView in a dialog that yields an ExecuteStrategy: setExecuteStrategy can
 * prefill the view, and open() centres the dialog, shows it and returns the stored strategy. OK
 * keeps the view's data only when validation and data extraction both succeed; cancel and onClosed
 * set the result to null, so a modal open() returns null unless OK succeeded.
 */
package com.fenvevo.dba.asyncupdate;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.entity.jobschedule.ExecuteStrategy;
import com.fenvevo.exception.InvalidDataException;
import com.fenvevo.exception.OscarException;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.JComponent;
import javax.swing.JFrame;

public class ExecuteStrategyDialog extends OemDialog {

	private static final String TITLE = 
		UniverLanguage.getString("ui.ExecuteStrategyDialog.title");

	private ExecuteStrategy executeStrategy;

	private ExecuteStrategyView view;

	public ExecuteStrategyDialog(JFrame frame) {
		this(frame, true);
	}

	public ExecuteStrategyDialog(JFrame frame, boolean modal) {
		super(frame);
		initDialog(modal);
	}

	public ExecuteStrategyDialog(OscarDialog dialog) {
		this(dialog, true);
	}

	public ExecuteStrategyDialog(OscarDialog dialog, boolean modal) {
		super(dialog);
		initDialog(modal);
	}

	/**
	 * Both constructor paths create the view here, so setExecuteStrategy, which writes to it,
	 * works before open().
	 */
	private void initDialog(boolean modal) {
		view = new ExecuteStrategyView(this);
		setModal(modal);
		setTitle(TITLE);
		setResizable(true);
	}

	@Override
	public boolean hasSeparator() {
		return true;
	}

	@Override
	protected void initButtonActions() {
		addFunctionButton(new ButtonAction("ok") {
			public void actionPerformed(ActionEvent e) {
				okMethod();
			}
		});
		addFunctionButton(new ButtonAction("cancel") {
			public void actionPerformed(ActionEvent e) {
				cancelMethod();
			}
		});
	}

	@Override
	public ExecuteStrategy open() {
		// set the dialog in the parent center
		Window parent = getOwner();
		Dimension pref = this.getPreferredSize();
		Dimension dim = parent.getSize();
		Point point = parent.getLocation();
		// Centres on the owner using the preferred size: an 800x600 owner at (100,50) with a
		// 400x300 dialog gives an offset of (200,150) and a location of (300,200).
		int x = (dim.width - pref.width) / 2;
		int y = (dim.height - pref.height) / 2;
		this.setLocation(point.x + x, point.y + y);
		this.validate();
		this.pack();
		// A modal dialog blocks here until dispose, so the return reads what OK or cancel stored;
		// a non-modal one returns at once with the current value.
		this.setVisible(true);
		return executeStrategy;
	}

	public boolean canClosed() {
		return true;
	}

	public JComponent createContentPane() {
		return view;
	}

	public void onClosed() {
		cancelMethod();
	}

	/**
	 * A validation error shows a message and leaves checkout false; a failing getData is logged
	 * and shown, leaving es null; in both cases the dialog stays open.
	 */
	private void okMethod() {
		boolean checkout = false;
		try {
			checkout = view.checkout();
		} catch (InvalidDataException e) {
			OscarOptionPane.showMessageDialog(this, e.getMessage());
		}
		if (checkout) {
			ExecuteStrategy es = null;
			try {
				es = view.getData();
			} catch (OscarException ex) {
				OemApplication.getLog(getClass()).error(ex.getMessage(), ex);
				OscarOptionPane.showErrorDialog(this, ex);
			}
			if (es != null) {
				this.executeStrategy = es;
				this.dispose();
			}
		}
	}

	private void cancelMethod() {
		this.executeStrategy = null;
		this.dispose();
	}

	public ExecuteStrategy getExecuteStrategy() {
		return executeStrategy;
	}

	/**
	 * Also pushes the value into the view, so call it before open() to prefill.
	 */
	public void setExecuteStrategy(ExecuteStrategy executeStrategy) {
		this.executeStrategy = executeStrategy;
		view.setData(executeStrategy);
	}

}

/*
 * Dialog that follows an OscarProgress; it is modal unless a constructor is told otherwise. A 10
 * ms Swing timer copies the percent into the bar and a one-second timer counts elapsed seconds.
 * Reaching 100 turns the button into a finish button and, with autoClose, closes the dialog. start
 * centres the dialog on its owner, starts the timers, shows it, and returns 0 for completed, 1 for
 * cancelled or 2 otherwise. end may run even before start; the volatile ended flag lets start and
 * windowOpened bail out. Before completion, closing the window or pressing the button asks the
 * user to confirm cancelling.
 */
package com.fenvevo.dba.asyncupdate;

import com.fenvevo.anywhere.UniverLanguage;
import com.fenvevo.util.common.OscarUtil;
import com.fenvevo.util.entity.OscarProgress;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JSeparator;
import javax.swing.Timer;

/**
 * 进度对话框
 */
public class ProgressDialog extends JDialog implements WindowListener
{
    /** 进度条标题 */
    private static final String TITLE = UniverLanguage.getString("util.gui.ProgressDialog.title"); // $NON-NLS-1$	

    /**
     * Poll interval in milliseconds at which the progress percent is copied into the bar.
     */
    private static final int UPDATE_TIME = 10;

    /** 进度条最小值 */
    private static final int PROGRESS_MIN = 0;

    /** 进度条最大值 */
    private static final int PROGRESS_MAX = 100;

    /** 时间单位：秒 */
    private static final String TIME_UNIT = UniverLanguage.getString("util.gui.ProgressDialog.timeUnit"); // $NON-NLS-1$	

    /** 进度信息 */
    private OscarProgress progress;

    /** 标识是否完成操作 */
    private boolean completed = false;

    /**
     * When true, the progress tick calls end as soon as the percent reaches 100, so the user need
     * not press the button.
     */
    private boolean autoClose = false;

    /** 用户取消 */
    private boolean canceled = false;

    /** 已经关闭（可能早于 start() 被后台线程关闭） */
    private volatile boolean ended = false;

    /**
     * Set by start; getConsumedTime subtracts it from endTime or from the current clock.
     */
    private long startTime;

    /**
     * Recorded only by the first end call, so repeated calls keep the original finish time.
     */
    private long endTime;

    // 控件声明
    private JLabel progressLabel = new JLabel();

    /**
     * The 0 to 100 range matches the percent read from OscarProgress on each tick.
     */
    private JProgressBar progressBar = new JProgressBar(PROGRESS_MIN, PROGRESS_MAX);

    private JLabel consumeTitleLabel = new JLabel();

    private JLabel consumeLabel = new JLabel();

    /**
     * Single button that asks to cancel while running and closes the dialog once complete.
     */
    private JButton functionButton = new JButton();

    // 定时器
    private Timer progressTimer;

    /**
     * Fires every second to advance currentTime.
     */
    private Timer timeTimer;

    /**
     * Elapsed seconds shown to the user; it counts timer ticks rather than reading the clock.
     */
    private int currentTime = 0;

    private JLabel timeUnitLabel = new JLabel();

    private JSeparator separator = new JSeparator();

    public ProgressDialog(Frame owner) throws HeadlessException
    {
        // Defaults: shared title, modal, no progress (so an indeterminate bar) and no auto close.
        this(owner, TITLE, true, null, false);
    }

    public ProgressDialog(Dialog owner) throws HeadlessException
    {
        this(owner, TITLE, true, null, false);
    }

    public ProgressDialog(Frame owner, OscarProgress progress) throws HeadlessException
    {
        this(owner, TITLE, true, progress, false);
    }

    public ProgressDialog(Dialog owner, OscarProgress progress) throws HeadlessException
    {
        this(owner, TITLE, true, progress, false);
    }

    public ProgressDialog(Frame owner, boolean modal, OscarProgress progress)
            throws HeadlessException
    {
        this(owner, TITLE, modal, progress, false);
    }

    public ProgressDialog(Frame owner, String title, OscarProgress progress)
            throws HeadlessException
    {
        this(owner, title, true, progress, false);
    }

    public ProgressDialog(Dialog owner, boolean modal, OscarProgress progress)
            throws HeadlessException
    {
        this(owner, TITLE, modal, progress, false);
    }

    public ProgressDialog(Dialog owner, String title, OscarProgress progress)
            throws HeadlessException
    {
        this(owner, title, true, progress, false);
    }

    public ProgressDialog(Frame owner, String title, boolean modal, OscarProgress progress)
            throws HeadlessException
    {
        super(owner, title, modal);
        // Same as the five-argument form with autoClose false.
        initDialog(progress, false);
    }

    public ProgressDialog(Dialog owner, String title, boolean modal, OscarProgress progress)
            throws HeadlessException
    {
        this(owner, title, modal, progress, false);
    }

    public ProgressDialog(Frame owner, String title, boolean modal, OscarProgress progress,
            boolean autoClose) throws HeadlessException
    {
        super(owner, title, modal);
        initDialog(progress, autoClose);
    }

    public ProgressDialog(Dialog owner, String title, boolean modal, OscarProgress progress,
            boolean autoClose) throws HeadlessException
    {
        super(owner, title, modal);
        initDialog(progress, autoClose);
    }

    /**
     * 初始化对话框
     * 
     * @param progress 进度
     */
    private void initDialog(OscarProgress progress, boolean autoClose)
    {
        this.progress = progress;
        this.autoClose = autoClose;
        // A null progress is replaced by an empty OscarProgress so the tick always has an object
        // to read, and the bar runs indeterminate because there is no real percent.
        if (this.progress == null)
        {
            this.progress = new OscarProgress();
            setIndeterminate(true);
        }
        else
        {
            setIndeterminate(false);
        }
        try
        {
            jbInit();
            setResizable(false);

            // Closing the window does nothing by itself; the dialog listens to its own window
            // events so windowClosing goes through the same cancel confirmation as the button.
            setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
            this.addWindowListener(this);
            
            // 设置所有控件的默认字体
            OemApplication.setComponentDefaultFontAll(this);
            // Timers are only created here; they start in startProgress.
            initProgress();
        }
        catch (Throwable e)
        {
            // Any setup exception is printed and swallowed, so the constructor returns even then.
            e.printStackTrace();
        }
    }

    /**
     * 初始化页面各控件
     */
    private void jbInit() throws Exception
    {
        GridBagLayout gridBagLayout = new GridBagLayout();
        // Minimum column widths and row heights for the grid; the rows are, top to bottom,
        // caption, bar, elapsed-time line, separator and button.
        gridBagLayout.columnWidths = new int[] { 0, 7, 7 };
        gridBagLayout.rowHeights = new int[] { 0, 7, 7, 7 };
        this.getContentPane().setLayout(gridBagLayout);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(10, 20, 0, 0);
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridx = 0;
        this.getContentPane().add(progressLabel, gridBagConstraints);
        progressLabel.setText(UniverLanguage.getString("util.gui.ProgressDialog.progressLabel")); // $NON-NLS-1$
     
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.insets = new Insets(10, 20, 0, 20);
        // The bar spans all three columns and takes the horizontal slack, with 300 by 20 as its
        // minimum and preferred size.
        gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.anchor = GridBagConstraints.WEST;
        gridBagConstraints2.weightx = 1.0D;
        gridBagConstraints2.gridwidth = 3;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.gridx = 0;
        this.getContentPane().add(progressBar, gridBagConstraints2);
        progressBar.setMinimumSize(new Dimension(300, 20));
        progressBar.setPreferredSize(new Dimension(300, 20));
        

        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.anchor = GridBagConstraints.WEST;
        gridBagConstraints3.insets = new Insets(10, 30, 0, 0);
        gridBagConstraints3.gridy = 2;
        gridBagConstraints3.gridx = 0;
        this.getContentPane().add(consumeTitleLabel, gridBagConstraints3);
        consumeTitleLabel.setText(UniverLanguage.getString("util.gui.ProgressDialog.consumeTitleLabel")); // $NON-NLS-1$ 
        
        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.insets = new Insets(10, 5, 0, 0);
        gridBagConstraints4.anchor = GridBagConstraints.WEST;
        gridBagConstraints4.gridy = 2;
        gridBagConstraints4.gridx = 1;
        this.getContentPane().add(consumeLabel, gridBagConstraints4);
        // Shows the starting elapsed count of 0.
        consumeLabel.setText(String.valueOf(currentTime)); // $NON-NLS-1$
        

        GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.anchor = GridBagConstraints.WEST;
        gridBagConstraints5.insets = new Insets(10, 5, 0, 0);
        gridBagConstraints5.gridy = 2;
        gridBagConstraints5.gridx = 2;
        this.getContentPane().add(timeUnitLabel, gridBagConstraints5);
        timeUnitLabel.setText(TIME_UNIT);
        
        GridBagConstraints gridBagConstraints3_1 = new GridBagConstraints();
        gridBagConstraints3_1.insets = new Insets(5, 10, 0, 10);
        gridBagConstraints3_1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints3_1.anchor = GridBagConstraints.WEST;
        gridBagConstraints3_1.weightx = 1.0D;
        gridBagConstraints3_1.gridwidth = 3;
        gridBagConstraints3_1.gridy = 3;
        gridBagConstraints3_1.gridx = 0;
        getContentPane().add(separator, gridBagConstraints3_1);

        GridBagConstraints gridBagConstraints3_2 = new GridBagConstraints();
        gridBagConstraints3_2.insets = new Insets(10, 0, 10, 0);
        gridBagConstraints3_2.gridwidth = 3;
        gridBagConstraints3_2.gridy = 4;
        gridBagConstraints3_2.gridx = 0;
        this.getContentPane().add(functionButton, gridBagConstraints3_2);
        functionButton.addActionListener(new FunctionButtonActionListener());
        functionButton.setText(UniverLanguage.getString("util.gui.ProgressDialog.functionButton")); // $NON-NLS-1$
    }

    /**
     * 初始化进度条定时器
     * <p>
     */
    private void initProgress()
    {
        AbstractAction l = new AbstractAction()
        {

            public void actionPerformed(ActionEvent e)
            {
                // Reads the progress field on every tick, so a progress swapped in by setProgress
                // is used from the next tick on.
                int value = progress.getPercent();
                progressBar.setValue(value);
                // Completion is detected only when the percent equals 100; the caption and button
                // are relabelled and the button enabled.
                if (value == 100)
                {
                    completed = true;
                    consumeTitleLabel.setText(UniverLanguage.getString("util.gui.ProgressDialog.consumeTitleLabel.sum")); // $NON-NLS-1$
                    functionButton.setText(UniverLanguage.getString("util.gui.ProgressDialog.functionButton.complete")); // $NON-NLS-1$
                    functionButton.setEnabled(true);
                    functionButton.updateUI();
                    // Stopping both timers here keeps this completion block from running again on
                    // later ticks.
                    endProgress();

                    if(autoClose)
                    {
                        // With autoClose, end disposes the dialog, which also ends a modal start.
                        end();
                    }
                }
            }
        };

        AbstractAction tl = new AbstractAction()
        {

            public void actionPerformed(ActionEvent e)
            {
                // Example: after three ticks the label reads 3, followed by the time unit label.
                currentTime++;
                consumeLabel.setText(String.valueOf(currentTime));
                getContentPane().invalidate();
                consumeLabel.updateUI();
            }
        };

        progressTimer = new Timer(UPDATE_TIME, l);
        // 每秒刷新
        timeTimer = new Timer(1000, tl);
    }

    /**
     * 启动定时器<br>
     * <p>
     */
    public void startProgress()
    {
        // The button stays disabled until completion, so while running only the window close box
        // reaches the cancel confirmation.
        functionButton.setEnabled(false);
        progressTimer.start();
        timeTimer.start();
    }

    /**
     * 结束定时器
     * <p>
     */
    public void endProgress()
    {
        // The running checks let endProgress be called more than once, as end does after a
        // completion tick has already called it.
        if (progressTimer.isRunning())
        {
            progressTimer.stop();
        }
        if (timeTimer.isRunning())
        {
            timeTimer.stop();
        }
        // Clears indeterminate mode so the bar shows its last value once stopped.
        progressBar.setIndeterminate(false);
        
        OscarUtil.getLog(this.getClass()).debug("progressBar: " + progressBar.getValue()); //$NON-NLS-1$
        OscarUtil.getLog(this.getClass()).debug("progress: " + progress.getPercent()); //$NON-NLS-1$
    }

    /**
     * 启动进度条<br>
     * <p>
     */
    public int start()
    {
        // end has already run, possibly before start: nothing is shown, and the result is 0 if the
        // percent reached 100, otherwise 2.
        if (ended)
        {
            return progress.getPercent() == 100 ? 0 : 2;
        }
        startTime = System.currentTimeMillis();

        Window parent = getOwner();

        Dimension ds = getPreferredSize();
        Dimension ps = parent.getSize();
        Point pp = parent.getLocation();

        // Centres on the owner. Example: an owner 800 by 600 at (100, 50) and a dialog 300 by 160
        // give offsets (250, 220), so the dialog goes to (350, 270).
        int sx = (ps.width - ds.width) / 2;
        int sy = (ps.height - ds.height) / 2;

        setLocation(sx + pp.x, sy + pp.y);

        validate();

        pack();

        // 启动进度条
        startProgress();

        // When modal, this call blocks until end or windowOpened disposes the dialog; the flags
        // set meanwhile decide the result.
        setVisible(true);

        // 0 means completed, 1 cancelled by the user, 2 closed without either, such as by an
        // outside call to end.
        return completed ? 0 : (canceled ? 1 : 2);
    }

    /**
     * @return 从 start() 到关闭所用的毫秒数
     */
    public long getConsumedTime()
    {
        // Before end the value keeps growing with the clock; after end it stays at endTime minus
        // startTime.
        return (ended ? endTime : System.currentTimeMillis()) - startTime;
    }

    /**
     * 关闭进度条<br>
     * <p>
     */
    public void end()
    {
        // Only the first call records endTime; later calls still stop the timers and dispose.
        if (!ended)
        {
            endTime = System.currentTimeMillis();
            ended = true;
        }
        // 结束定时器
        endProgress();
        
        // Disposing hides the dialog, which releases a modal setVisible in start.
        dispose();
    }

    /* (non-Javadoc)
     * @see java.awt.event.WindowListener#windowActivated(java.awt.event.WindowEvent)
     */
    public void windowActivated(WindowEvent e)
    {

    }

    /* (non-Javadoc)
     * @see java.awt.event.WindowListener#windowClosed(java.awt.event.WindowEvent)
     */
    public void windowClosed(WindowEvent e)
    {

    }

    /* (non-Javadoc)
     * @see java.awt.event.WindowListener#windowClosing(java.awt.event.WindowEvent)
     */
    public void windowClosing(WindowEvent e)
    {
        // The window close box behaves like the button: finish if complete, otherwise ask to
        // cancel.
        functionButton_actionPerformed();
    }

    /* (non-Javadoc)
     * @see java.awt.event.WindowListener#windowDeactivated(java.awt.event.WindowEvent)
     */
    public void windowDeactivated(WindowEvent e)
    {

    }

    /* (non-Javadoc)
     * @see java.awt.event.WindowListener#windowDeiconified(java.awt.event.WindowEvent)
     */
    public void windowDeiconified(WindowEvent e)
    {

    }

    /* (non-Javadoc)
     * @see java.awt.event.WindowListener#windowIconified(java.awt.event.WindowEvent)
     */
    public void windowIconified(WindowEvent e)
    {

    }

    /* (non-Javadoc)
     * @see java.awt.event.WindowListener#windowOpened(java.awt.event.WindowEvent)
     */
    public void windowOpened(WindowEvent e)
    {
        // Covers end arriving between the ended check in start and the window opening; disposing
        // at once lets start return instead of leaving the dialog showing.
        if (ended)
        {
            dispose();
        }

    }

    /**
     * 取消按钮触发事件<br>
     * <p>
     */
    private class FunctionButtonActionListener implements ActionListener
    {

        /* (non-Javadoc)
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        public void actionPerformed(ActionEvent e)
        {
            functionButton_actionPerformed();
        }
    }

    protected void functionButton_actionPerformed()
    {
        // Once completed, the button acts as a finish button and just closes.
        if (completed)
        {
            end();
        }
        else
        {
            // Before completion the user is asked; only YES cancels, setting canceled so start
            // returns 1.
            int result = OscarOptionPane
                    .showConfirmDialog(
                            this,
                            UniverLanguage.getString("util.gui.ProgressDialog.confirm.cancel.content"), // $NON-NLS-1$
                            UniverLanguage.getString("util.gui.ProgressDialog.confirm.cancel.title"), OscarOptionPane.YES_NO_OPTION); // $NON-NLS-1$
            if (result == OscarOptionPane.YES_OPTION)
            {
                canceled = true;
                end();
            }
        }
    }

    /**
     * @return the autoClose
     */
    public boolean isAutoClose()
    {
        return autoClose;
    }

    /**
     * @param autoClose the autoClose to set
     */
    public void setAutoClose(boolean autoClose)
    {
        this.autoClose = autoClose;
    }

    /**
     * @return the progress
     */
    public OscarProgress getProgress()
    {
        return progress;
    }

    /**
     * @param progress the progress to set
     */
    public void setProgress(OscarProgress progress)
    {
        this.progress = progress;
        if (this.progress != null)
        {
            // A non-null progress gives a determinate bar; null is replaced by an empty one and
            // the bar goes indeterminate, as in initDialog.
            setIndeterminate(false);
        }
        else
        {
            this.progress = new OscarProgress();
            setIndeterminate(true);
        }
    }

    /**
     * @param bln
     */
    public void setIndeterminate(boolean bln)
    {
        this.progressBar.setIndeterminate(bln);
    }
}

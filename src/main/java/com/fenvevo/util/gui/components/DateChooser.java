/*
 * Wraps a JIDE DateSpinner in a panel. Every value change is passed on as an ActionEvent with
 * command "dateChanged" to the listeners registered here. The display toggles between a date-only
 * pattern and a date-time pattern.
 */
package com.fenvevo.util.gui.components;

import com.jidesoft.spinner.DateSpinner;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * 日期（时间）输入框，值改变时通知 ActionListener。
 */
public class DateChooser extends JPanel {

    private static final String DATE_PATTERN = "yyyy-MM-dd";

    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * Starts at the current time and shows both date and time until setTimeDisplayed(false) is
     * called.
     */
    private DateSpinner spinner = new DateSpinner(DATE_TIME_PATTERN, new Date());

    private EventListenerList actionListeners = new EventListenerList();

    public DateChooser() {
        setLayout(new BorderLayout());
        spinner.setPreferredSize(new Dimension(160, 25));
        // Every spinner change, including one made through setDate, reaches the action listeners.
        spinner.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                fireActionPerformed();
            }
        });
        add(spinner, BorderLayout.CENTER);
    }

    public Date getDate() {
        return (Date) spinner.getValue();
    }

    public void setDate(Date date) {
        // A null date is ignored, and the current value stays.
        if (date != null) {
            spinner.setValue(date);
        }
    }

    public void setTimeDisplayed(boolean displayed) {
        // Only the display pattern is switched.
        spinner.setFormat(displayed ? DATE_TIME_PATTERN : DATE_PATTERN);
    }

    public void addActionListener(ActionListener listener) {
        actionListeners.add(ActionListener.class, listener);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The panel's enabled state does not pass to its children by itself, so the spinner is set
        // as well.
        spinner.setEnabled(enabled);
    }

    @Override
    public boolean requestFocusInWindow() {
        // Focus goes to the spinner, since the panel itself holds nothing to edit.
        return spinner.requestFocusInWindow();
    }

    /**
     * Listeners run in the order getListeners returns them, on whatever thread changed the
     * spinner.
     */
    private void fireActionPerformed() {
        ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "dateChanged");
        for (ActionListener listener : actionListeners.getListeners(ActionListener.class)) {
            listener.actionPerformed(event);
        }
    }
}

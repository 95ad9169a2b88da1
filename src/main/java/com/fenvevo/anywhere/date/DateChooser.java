/*
 * Modal month calendar. The constructor parses the yyyy-MM-dd text strictly, falling back to today
 * if that fails, and points `month` at the first day of that month. It then builds a header with
 * two navigator buttons around a label, above a 7x7 grid. fillDays rebuilds that grid whenever
 * `month` changes. Clicking a day button stores the date and disposes the dialog. Because
 * showChooser clears `date` before blocking in the modal setVisible, getDate returns the click's
 * result or null.
 */
package com.fenvevo.anywhere.date;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import com.fenvevo.anywhere.UniverSystemInfo;

/**
 * 模态日历: 以 yyyy-MM-dd 文本为初值, 点日期即选中并关闭; 关闭窗口则 getDate() 为 null.
 */
public class DateChooser extends JDialog {
    /**
     * Always set to day 1 of the shown month, so adding a month never clamps the day. Day buttons
     * clone it rather than changing it.
     */
    private final Calendar month = Calendar.getInstance();

    /**
     * The parsed start date; it is used only to mark its day in red.
     */
    private final Calendar initial = Calendar.getInstance();

    private final JLabel monthLabel = new JLabel("", SwingConstants.CENTER);

    /**
     * One weekday row plus six week rows. At most 6 leading blanks plus 31 days is 37 cells, so 42
     * always fits.
     */
    private final JPanel dayPanel = new JPanel(new GridLayout(7, 7));

    private Date date;

    public DateChooser(Frame owner, String initialDateText) {
        super(owner, true);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            // Non-lenient parsing rejects month 13 or day 30 of February instead of rolling over.
            // Null or blank text fails to parse and falls to today.
            format.setLenient(false);
            initial.setTime(format.parse(initialDateText == null ? "" : initialDateText.trim()));
        } catch (ParseException e) {
            initial.setTime(new Date());
        }
        month.setTime(initial.getTime());
        month.set(Calendar.DAY_OF_MONTH, 1);

        JPanel head = new JPanel(new BorderLayout());
        head.add(navigator("<", -1), BorderLayout.WEST);
        head.add(monthLabel, BorderLayout.CENTER);
        head.add(navigator(">", 1), BorderLayout.EAST);
        getContentPane().add(head, BorderLayout.NORTH);
        getContentPane().add(dayPanel, BorderLayout.CENTER);
        fillDays();
        pack();
    }

    private JButton navigator(String text, final int step) {
        JButton b = new JButton(text);
        b.setMargin(new Insets(1, 4, 1, 4));
        b.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                month.add(Calendar.MONTH, step);
                fillDays();
            }
        });
        return b;
    }

    private void fillDays() {
        monthLabel.setText(new SimpleDateFormat("yyyy-MM").format(month.getTime()));
        dayPanel.removeAll();
        // This array is indexed by Calendar.SUNDAY (1) through SATURDAY (7); index 0 is unused.
        String[] weekdays = new DateFormatSymbols().getShortWeekdays();
        int first = month.getFirstDayOfWeek();
        for (int i = 0; i < 7; i++) {
            // Rotates 1..7 to start at the first day of the week. For example, with first = MONDAY
            // (2), i = 6 gives (1 + 6) % 7 + 1 = 1, which is SUNDAY.
            JLabel l = new JLabel(weekdays[(first - 1 + i) % 7 + 1], SwingConstants.CENTER);
            l.setFont(UniverSystemInfo.getInstance().getFont());
            dayPanel.add(l);
        }
        // Counts the blank cells before day 1. For example, day 1 on a Wednesday (4) with Monday
        // (2) first gives (4 - 2 + 7) % 7 = 2.
        int lead = (month.get(Calendar.DAY_OF_WEEK) - first + 7) % 7;
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < 42; i++) {
            final int day = i - lead + 1;
            // Empty labels keep the grid positions for cells outside 1..days.
            if (day < 1 || day > days) {
                dayPanel.add(new JLabel());
                continue;
            }
            JButton b = new JButton(String.valueOf(day));
            b.setMargin(new Insets(1, 1, 1, 1));
            if (month.get(Calendar.YEAR) == initial.get(Calendar.YEAR)
                    && month.get(Calendar.MONTH) == initial.get(Calendar.MONTH)
                    && day == initial.get(Calendar.DAY_OF_MONTH)) {
                b.setForeground(Color.red);
            }
            b.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Clones `month` so the pick leaves the shown month alone. The day comes from
                    // the final captured `day`.
                    Calendar c = (Calendar) month.clone();
                    c.set(Calendar.DAY_OF_MONTH, day);
                    date = c.getTime();
                    // Disposing ends the modal setVisible in showChooser.
                    dispose();
                }
            });
            dayPanel.add(b);
        }
        // The components are replaced while the dialog may be showing, so layout and paint must be
        // redone.
        dayPanel.revalidate();
        dayPanel.repaint();
    }

    /** 在屏幕位置 (x, y) 显示, 选定或关闭后返回 */
    public void showChooser(int x, int y) {
        // Cleared so that closing the window after an earlier pick returns null.
        date = null;
        setLocation(Math.max(0, x), Math.max(0, y));
        setVisible(true);
    }

    public Date getDate() {
        return date;
    }
}

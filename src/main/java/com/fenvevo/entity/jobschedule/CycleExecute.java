/*
 * Computes run times for a repeating schedule. getNextExecuteDate walks forward day by day from
 * the later of the start date and the given moment. For each day it asks nextCandidate whether the
 * day fits the day, week or month cycle and, for weeks and months, the chosen weekdays or month
 * days, then asks firstTimeAfter for that day's first run time. weekDays and monthDays rebuild
 * their sets from the frequency data on each lookup. describe builds a readable summary from the
 * same settings, and both computations give null unless frequency and executeTime are set.
 */
package com.fenvevo.entity.jobschedule;

import com.fenvevo.anywhere.UniverLanguage;

import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 周期执行：从开始日期（含）到结束日期（含，可无），按频率选出执行的日子，在这些日子里按执行时间执行。
 * 频率的周期从开始日期所在的天、周（周一起）、月算起；按月执行时当月没有的日子跳过。
 */
public class CycleExecute extends ExecuteStrategy {

    private static final long serialVersionUID = 1L;

    /** 星期名称对应的界面文字 */
    private static final Map<String, String> WEEK_DAY_KEYS = new HashMap<String, String>();

    static {
        // Keys are the lowercase day names stored in the week frequency's data; values are the
        // suffixes of the UI text keys that describe looks up.
        WEEK_DAY_KEYS.put("monday", "monCheckBox");
        WEEK_DAY_KEYS.put("tuesday", "tuesCheckBox");
        WEEK_DAY_KEYS.put("wednesday", "wedCheckBox");
        WEEK_DAY_KEYS.put("thursday", "thursCheckBox");
        WEEK_DAY_KEYS.put("friday", "fridayCheckBox");
        WEEK_DAY_KEYS.put("saturday", "satCheckBox");
        WEEK_DAY_KEYS.put("sunday", "sunCheckBox");
    }

    /** 查找下一次执行时检查的日子数上限，保证设置永远不会满足时（如每 12 个月的 30 日从二月开始）能结束 */
    private static final int MAX_STEPS = 5000;

    private ExecuteFrequency frequency;

    private ExecuteTime executeTime;

    private Date startDate;

    private Date endDate;

    public int getType() {
        return TYPE_CYCLE;
    }

    public ExecuteFrequency getFrequency() {
        return frequency;
    }

    public void setFrequency(ExecuteFrequency frequency) {
        this.frequency = frequency;
    }

    public ExecuteTime getExecuteTime() {
        return executeTime;
    }

    public void setExecuteTime(ExecuteTime executeTime) {
        this.executeTime = executeTime;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    /**
     * after must not be null, since toLocal dereferences it. The end date counts by calendar day,
     * so any time on that day may still run. Each jump to a later candidate and each day with no
     * time left uses one of the MAX_STEPS steps.
     */
    public Date getNextExecuteDate(Date after) {
        // A zero interval would make the modulo in nextCandidate throw, so non-positive intervals
        // are treated as having no next run.
        if (frequency == null || executeTime == null || frequency.getInterval() <= 0) {
            return null;
        }
        LocalDateTime from = toLocal(after);
        // Without a start date the cycle is counted from the day of after itself.
        LocalDate anchor = startDate != null ? toLocal(startDate).toLocalDate() : from.toLocalDate();
        LocalDate last = endDate != null ? toLocal(endDate).toLocalDate() : null;
        Set<DayOfWeek> weekDays = weekDays();
        Set<Integer> monthDays = monthDays();
        // A week or month schedule with no chosen days could never match, so it returns null at
        // once instead of spending every step.
        if ((frequency.getType() == ExecuteFrequency.TYPE_WEEK && weekDays.isEmpty())
                || (frequency.getType() == ExecuteFrequency.TYPE_MONTH && monthDays.isEmpty())) {
            return null;
        }
        // Starting at the later of the two skips days before the start date and days before after,
        // and keeps day from being earlier than anchor, which the modulo arithmetic in
        // nextCandidate relies on.
        LocalDate day = anchor.isAfter(from.toLocalDate()) ? anchor : from.toLocalDate();
        for (int step = 0; step < MAX_STEPS && (last == null || !day.isAfter(last)); step++) {
            // nextCandidate either confirms day or jumps ahead; after a jump the loop goes back to
            // the top, so the end date is checked again before the new day is tried.
            LocalDate candidate = nextCandidate(day, anchor, weekDays, monthDays);
            if (candidate == null) {
                return null;
            }
            if (!candidate.equals(day)) {
                day = candidate;
                continue;
            }
            // Only on the day of after must the time be later than after's time; on later days any
            // time from the start of the day counts.
            LocalTime time = firstTimeAfter(day.equals(from.toLocalDate()) ? from.toLocalTime() : null);
            if (time != null) {
                return toDate(day.atTime(time));
            }
            // No run time is left on this day, so move to the next one.
            day = day.plusDays(1);
        }
        return null;
    }

    /**
     * @return day 本身可以执行时返回 day，否则返回之后下一个需要检查的日子
     */
    private LocalDate nextCandidate(LocalDate day, LocalDate anchor, Set<DayOfWeek> weekDays, Set<Integer> monthDays) {
        int interval = frequency.getInterval();
        switch (frequency.getType()) {
        case ExecuteFrequency.TYPE_DAY: {
            // Example: with interval 3 and day 7 days after anchor, rest is 1, so the result is 9
            // days after anchor, the next multiple of 3.
            long rest = ChronoUnit.DAYS.between(anchor, day) % interval;
            return rest == 0 ? day : day.plusDays(interval - rest);
        }
        case ExecuteFrequency.TYPE_WEEK: {
            // Weeks are counted from the Monday on or before the anchor, so a cycle that starts on
            // a Wednesday makes that whole Monday-based week its first week.
            LocalDate firstMonday = anchor.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
            long weeks = ChronoUnit.DAYS.between(firstMonday, day) / 7;
            long rest = weeks % interval;
            if (rest != 0) {
                // Example: with interval 2 and day 10 days after firstMonday, weeks is 1 and rest
                // is 1, so the result is firstMonday plus 2 weeks, the Monday of the next active
                // week.
                return firstMonday.plusWeeks(weeks + interval - rest);
            }
            // In an active week, a day that was not chosen advances one day, and the caller checks
            // the next day again.
            return weekDays.contains(day.getDayOfWeek()) ? day : day.plusDays(1);
        }
        case ExecuteFrequency.TYPE_MONTH: {
            YearMonth firstMonth = YearMonth.from(anchor);
            // Example: with interval 3 and day in the fourth month after the anchor's month,
            // months is 4 and rest is 1, so the result is the 1st of the sixth month after it.
            long months = ChronoUnit.MONTHS.between(firstMonth, YearMonth.from(day));
            long rest = months % interval;
            if (rest != 0) {
                return firstMonth.plusMonths(months + interval - rest).atDay(1);
            }
            // Day numbers a month lacks, such as 31 in a 30-day month, never equal getDayOfMonth,
            // so those days are passed over.
            return monthDays.contains(day.getDayOfMonth()) ? day : day.plusDays(1);
        }
        default:
            // An unknown frequency type gives null, which the caller reports as no next run.
            return null;
        }
    }

    /**
     * @param after 时间，null 表示一天的开始
     * @return 当天晚于 after 的第一个执行时间，没有时为 null
     */
    private LocalTime firstTimeAfter(LocalTime after) {
        // Without a start time, runs begin at midnight. Parts smaller than a second are cut off so
        // that the step arithmetic below works in whole seconds.
        LocalTime start = executeTime.getStartTime() == null ? LocalTime.MIDNIGHT
                : toLocal(executeTime.getStartTime()).toLocalTime().truncatedTo(ChronoUnit.SECONDS);
        // The start time is the day's first run, so it is the answer whenever after is null or
        // earlier than it.
        if (after == null || start.isAfter(after)) {
            return start;
        }
        // With no repeat interval the only run is at the start time, which here is not later than
        // after.
        if (executeTime.getInterval() <= 0) {
            return null;
        }
        // Any unit other than UNIT_MINUTE counts as hours.
        long step = executeTime.getInterval() * (executeTime.getIntervalUnit() == ExecuteTime.UNIT_MINUTE ? 60L : 3600L);
        // Rounds after up to the next step counted from start, always strictly later. Example:
        // start 08:00, a step of 1800 s and after 09:10 give 4200 / 1800 = 2, plus 1, so the
        // result is 08:00 plus 5400 s, which is 09:30. An after of exactly 09:30 gives 10:00.
        long second = start.toSecondOfDay() + (Duration.between(start, after).getSeconds() / step + 1) * step;
        // Steps past the end of the day do not wrap around; the caller moves on to the next day's
        // start time.
        if (second >= 24 * 3600) {
            return null;
        }
        LocalTime time = LocalTime.ofSecondOfDay(second);
        // The end time is inclusive: a run exactly at the end time is still returned.
        if (executeTime.getEndTime() != null
                && time.isAfter(toLocal(executeTime.getEndTime()).toLocalTime())) {
            return null;
        }
        return time;
    }

    /**
     * Names are uppercased to match the DayOfWeek constants, so "monday" becomes MONDAY; a name
     * that matches no constant makes valueOf throw IllegalArgumentException. Data that is not a
     * List gives an empty set.
     */
    private Set<DayOfWeek> weekDays() {
        Set<DayOfWeek> days = new HashSet<DayOfWeek>();
        if (frequency.getData() instanceof List) {
            for (Object name : (List) frequency.getData()) {
                days.add(DayOfWeek.valueOf(name.toString().toUpperCase()));
            }
        }
        return days;
    }

    /**
     * "1,15,20-25" 形式的日期文字
     */
    private Set<Integer> monthDays() {
        // Example: "1,15,20-25" gives 1, 15 and 20 through 25. Values are clamped to 1..31, a
        // reversed range such as "25-20" adds nothing, and data that is not a String gives an
        // empty set.
        Set<Integer> days = new HashSet<Integer>();
        if (frequency.getData() instanceof String) {
            for (String part : ((String) frequency.getData()).split(",")) {
                String[] range = part.trim().split("-");
                try {
                    int first = Integer.parseInt(range[0].trim());
                    int last = range.length > 1 ? Integer.parseInt(range[1].trim()) : first;
                    for (int d = Math.max(first, 1); d <= Math.min(last, 31); d++) {
                        days.add(Integer.valueOf(d));
                    }
                } catch (NumberFormatException e) {
                    // 不完整的部分（如正在输入的 "20-"）不算
                }
            }
        }
        return days;
    }

    /**
     * Returns null when the settings are incomplete or the type is unknown, so getDescrption falls
     * back to the saved text.
     */
    protected String describe() {
        if (frequency == null || executeTime == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(text("everyLabel")).append(' ').append(frequency.getInterval()).append(' ');
        switch (frequency.getType()) {
        case ExecuteFrequency.TYPE_DAY:
            sb.append(text("everyDayLabel"));
            break;
        case ExecuteFrequency.TYPE_WEEK:
            sb.append(text("everyWeekLabel"));
            String separator = " ";
            if (frequency.getData() instanceof List) {
                for (Object name : (List) frequency.getData()) {
                    // Each chosen day name becomes its UI label through WEEK_DAY_KEYS; the labels
                    // after the first are separated by commas.
                    sb.append(separator).append(text(WEEK_DAY_KEYS.get(name.toString())));
                    separator = ", ";
                }
            }
            break;
        case ExecuteFrequency.TYPE_MONTH:
            // Month days are shown as the raw data text, not as the parsed set.
            sb.append(text("monthLabel")).append(' ').append(frequency.getData()).append(' ').append(text("dayLabel"));
            break;
        default:
            return null;
        }
        sb.append("; ");
        // Same rule as firstTimeAfter: a non-positive interval means a single run each day at the
        // start time.
        if (executeTime.getInterval() <= 0) {
            sb.append(text("onceRadioButton")).append(' ').append(format("HH:mm:ss", executeTime.getStartTime()));
        } else {
            sb.append(text("cycleRadioButton")).append(' ').append(executeTime.getInterval()).append(' ');
            sb.append(text(executeTime.getIntervalUnit() == ExecuteTime.UNIT_MINUTE ? "cycleUnitItems.minute"
                    : "cycleUnitItems.hour"));
            sb.append(", ").append(text("beginTimeLabel")).append(' ')
                    .append(format("HH:mm:ss", executeTime.getStartTime()));
            sb.append(", ").append(text("endTimeLabel")).append(' ')
                    .append(format("HH:mm:ss", executeTime.getEndTime()));
        }
        sb.append("; ").append(text("beginDateLabel")).append(' ').append(format("yyyy-MM-dd", startDate));
        sb.append(", ");
        if (endDate == null) {
            sb.append(text("noEndDateRadioButton"));
        } else {
            sb.append(text("endDateRadioButton")).append(' ').append(format("yyyy-MM-dd", endDate));
        }
        return sb.toString();
    }

    private static String text(String key) {
        return UniverLanguage.getString("ui.ExecuteStrategyView." + key);
    }

    /**
     * A missing date prints as empty text. Creating a new SimpleDateFormat on each call avoids
     * sharing one, since that class is not thread-safe.
     */
    private static String format(String pattern, Date date) {
        return date == null ? "" : new SimpleDateFormat(pattern).format(date);
    }
}

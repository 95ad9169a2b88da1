/*
 * Tests getNextExecuteDate on CycleExecute and OnceExecute, which return the first run strictly
 * after a given instant, or null when there is none. A cycle plan combines a start date and an
 * optional end date, an ExecuteFrequency and an ExecuteTime. The frequency is day, week or month,
 * with an interval and either week days or a month-day list. The time is either one time of day or
 * a repeating window. Several tests feed each result back in as the next query, the way a
 * scheduler would walk through successive runs.
 */
package com.fenvevo.entity.jobschedule;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Date;

import org.junit.jupiter.api.Test;

/** When a schedule plan runs next: the once and cycle strategies the strategy dialog builds. */
class ExecuteStrategyTest {

    /**
     * Converts through the system default zone, so every expected value is a local wall-clock
     * time.
     */
    private static Date at(int year, int month, int day, int hour, int minute) {
        return Date.from(LocalDateTime.of(year, month, day, hour, minute).atZone(ZoneId.systemDefault()).toInstant());
    }

    /** a time of day as the dialog's time spinners give it (the date part is not used) */
    private static Date time(int hour, int minute) {
        return at(1970, 1, 1, hour, minute);
    }

    private static CycleExecute cycle(Date start, Date end, ExecuteFrequency frequency, ExecuteTime time) {
        CycleExecute execute = new CycleExecute();
        execute.setStartDate(start);
        execute.setEndDate(end);
        execute.setFrequency(frequency);
        execute.setExecuteTime(time);
        return execute;
    }

    /**
     * Builds an ExecuteTime that repeats at a set interval between a start and an optional end
     * time. The other tests instead pass -1 and one time, for a single run a day.
     */
    private static ExecuteTime every(int interval, int unit, Date start, Date end) {
        ExecuteTime time = new ExecuteTime(interval, start, end);
        time.setIntervalUnit(unit);
        return time;
    }

    @Test
    void defaultPlanRunsEveryMondayAtOne() {
        // SchedulePlanView's default: weekly on monday, once a day at 01:00:00, from the server date, no end
        CycleExecute execute = cycle(at(2024, 5, 1, 10, 0), null,
                new ExecuteFrequency(ExecuteFrequency.TYPE_WEEK, 1, Arrays.asList("monday")),
                new ExecuteTime(-1, time(1, 0), null));
        // 2024-05-01 is a Wednesday, so the first Monday after it is 05-06. Asking again from that
        // run gives the next Monday, 05-13.
        Date first = execute.getNextExecuteDate(at(2024, 5, 1, 10, 0));
        assertEquals(at(2024, 5, 6, 1, 0), first);
        assertEquals(at(2024, 5, 13, 1, 0), execute.getNextExecuteDate(first));
    }

    @Test
    void weeksAreCountedFromTheWeekOfTheStartDate() {
        // every 2 weeks on tuesday and friday from wednesday 2024-05-01: the week of 04-29 runs (its tuesday
        // lies before the start), the week of 05-06 is skipped
        CycleExecute execute = cycle(at(2024, 5, 1, 0, 0), null,
                new ExecuteFrequency(ExecuteFrequency.TYPE_WEEK, 2, Arrays.asList("tuesday", "friday")),
                new ExecuteTime(-1, time(6, 30), null));
        // Weeks are counted from the week of 04-29. Its Tuesday, 04-30, lies before the start,
        // which leaves Friday 05-03. The week of 05-06 is skipped, the week of 05-13 gives the
        // 14th and 17th, and the week of 05-27 gives the 28th.
        Date[] expected = { at(2024, 5, 3, 6, 30), at(2024, 5, 14, 6, 30), at(2024, 5, 17, 6, 30),
                at(2024, 5, 28, 6, 30) };
        // The loop starts well before the start date, yet the first run returned is still on or
        // after it.
        Date after = at(2024, 4, 1, 0, 0);
        for (Date run : expected) {
            after = execute.getNextExecuteDate(after);
            assertEquals(run, after);
        }
    }

    @Test
    void repeatsWithinTheDayWindowThenMovesToTheNextDay() {
        // every 3 days from 2024-01-30, every 90 minutes from 08:00 to 11:00
        CycleExecute execute = cycle(at(2024, 1, 30, 0, 0), null,
                new ExecuteFrequency(ExecuteFrequency.TYPE_DAY, 3, null),
                every(90, ExecuteTime.UNIT_MINUTE, time(8, 0), time(11, 0)));
        assertEquals(at(2024, 1, 30, 8, 0), execute.getNextExecuteDate(at(2024, 1, 30, 7, 59)));
        // From 500 ms after 08:00, the 08:00 run is already past, so 09:30 is next.
        assertEquals(at(2024, 1, 30, 9, 30), execute.getNextExecuteDate(new Date(at(2024, 1, 30, 8, 0).getTime() + 500)));
        // 08:00 plus two 90-minute steps is 11:00, the window's end, and that run is included.
        assertEquals(at(2024, 1, 30, 11, 0), execute.getNextExecuteDate(at(2024, 1, 30, 9, 30)));
        // After the day's last run the plan moves 3 days on: 01-30 plus 3 days is 02-02, since
        // January has 31 days.
        assertEquals(at(2024, 2, 2, 8, 0), execute.getNextExecuteDate(at(2024, 1, 30, 11, 0)));

        CycleExecute hourly = cycle(at(2024, 1, 30, 0, 0), null,
                new ExecuteFrequency(ExecuteFrequency.TYPE_DAY, 1, null),
                every(2, ExecuteTime.UNIT_HOUR, time(22, 0), null));
        // With no end time, the 2-hour repeat from 22:00 would reach midnight. Instead the next
        // run is the following day's 22:00, so repeats do not cross into the next day.
        assertEquals(at(2024, 1, 31, 22, 0), hourly.getNextExecuteDate(at(2024, 1, 30, 22, 0)));
    }

    @Test
    void monthDaysSkipTheDaysAMonthLacks() {
        CycleExecute execute = cycle(at(2024, 1, 31, 0, 0), null,
                new ExecuteFrequency(ExecuteFrequency.TYPE_MONTH, 1, null),
                new ExecuteTime(-1, time(0, 15), null));
        // Month days are given as a comma list that can include ranges.
        execute.getFrequency().setData("1,15,30-31");
        assertEquals(at(2024, 1, 31, 0, 15), execute.getNextExecuteDate(at(2024, 1, 1, 0, 0)));
        assertEquals(at(2024, 2, 1, 0, 15), execute.getNextExecuteDate(at(2024, 1, 31, 0, 15)));
        // From 02-15 the next listed days are the 30th and 31st, which February 2024 (29 days)
        // lacks, so March 1 follows.
        assertEquals(at(2024, 3, 1, 0, 15), execute.getNextExecuteDate(at(2024, 2, 15, 0, 15)));

        // day 31 every 2 months from february: february, april and june have none
        execute.setStartDate(at(2024, 2, 10, 0, 0));
        execute.getFrequency().setInterval(2);
        execute.getFrequency().setData("31");
        // An interval of 2 counted from February reaches February, April, June and August. The
        // first three have no day 31, so the first run is August 31.
        assertEquals(at(2024, 8, 31, 0, 15), execute.getNextExecuteDate(at(2024, 2, 10, 0, 0)));
    }

    @Test
    void noRunAfterTheEndOrWhenTheSettingsNeverMatch() {
        CycleExecute execute = cycle(at(2024, 3, 1, 12, 0), at(2024, 3, 2, 0, 0),
                new ExecuteFrequency(ExecuteFrequency.TYPE_DAY, 1, null),
                new ExecuteTime(-1, time(23, 0), null));
        // The end date is 03-02 00:00, yet a run at 23:00 that day is returned, so the end date's
        // whole day still counts.
        assertEquals(at(2024, 3, 2, 23, 0), execute.getNextExecuteDate(at(2024, 3, 2, 22, 59)));
        assertNull(execute.getNextExecuteDate(at(2024, 3, 2, 23, 0)));

        CycleExecute never = cycle(at(2024, 2, 1, 0, 0), null,
                new ExecuteFrequency(ExecuteFrequency.TYPE_MONTH, 12, null),
                new ExecuteTime(-1, time(1, 0), null));
        never.getFrequency().setData("30");
        // Every 12 months from February reaches only February, which never has a day 30. The
        // result is null, not an endless search.
        assertNull(never.getNextExecuteDate(at(2024, 2, 1, 0, 0)));

        never.setFrequency(new ExecuteFrequency(ExecuteFrequency.TYPE_WEEK, 1, Arrays.asList()));
        // A weekly plan with no week days never matches either.
        assertNull(never.getNextExecuteDate(at(2024, 2, 1, 0, 0)));
    }

    @Test
    void onceRunsOnlyAtItsDate() {
        OnceExecute execute = new OnceExecute();
        execute.setExecuteDate(at(2024, 6, 1, 9, 0));
        assertEquals(at(2024, 6, 1, 9, 0), execute.getNextExecuteDate(at(2024, 6, 1, 8, 59)));
        // A once plan asked from exactly its own instant returns null, because the run must lie
        // after the instant given.
        assertNull(execute.getNextExecuteDate(at(2024, 6, 1, 9, 0)));
    }
}

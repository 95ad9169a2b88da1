/*
 * Converts interval literals to a plain count: getMonth handles YEAR TO MONTH values and getSecond
 * handles DAY TO SECOND values. Each falls back to a bare signed integer and returns "" for
 * anything else.
 */
package com.fenvevo.dba.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 间隔分区：把分区定义中的间隔常量换算成界面上的间隔数。
 * YEAR TO MONTH 常量（如 1-2）换算成月数，DAY TO SECOND 常量（如 1 02:03:04）换算成秒数。
 */
public class IntervalPartitioningUtil {

	private static final Pattern YEAR_MONTH = Pattern.compile("([+-])?(\\d+)-(\\d+)");

	private static final Pattern DAY_SECOND = Pattern
			.compile("([+-])?(?:(\\d+)\\s+)?(\\d+):(\\d+)(?::(\\d+)(?:\\.\\d*)?)?");

	private static final Pattern NUMBER = Pattern.compile("[+-]?\\d+");

	private IntervalPartitioningUtil() {
	}

	/**
	 * @param literal 间隔常量，如 "1-2"、"-0-6"、"14"
	 * @return 月数，无法识别时为 ""
	 */
	public static String getMonth(String literal) {
		String s = literal == null ? "" : literal.trim();
		Matcher m = YEAR_MONTH.matcher(s);
		if (m.matches()) {
			// Years times twelve plus months, with the sign applied last: "1-2" gives 14 and
			// "-0-6" gives -6.
			long months = Long.parseLong(m.group(2)) * 12 + Long.parseLong(m.group(3));
			return Long.toString("-".equals(m.group(1)) ? -months : months);
		}
		if (NUMBER.matcher(s).matches()) {
			return Long.toString(Long.parseLong(s));
		}
		return "";
	}

	/**
	 * @param literal 间隔常量，如 "1 02:03:04"、"00:00:30"、"90"；秒的小数部分舍去
	 * @return 秒数，无法识别时为 ""
	 */
	public static String getSecond(String literal) {
		String s = literal == null ? "" : literal.trim();
		Matcher m = DAY_SECOND.matcher(s);
		if (m.matches()) {
			// Hours and minutes are required and days and seconds are optional; any fraction of a
			// second is matched but discarded. So "1 02:03:04" is 86400 + 7200 + 180 + 4 = 93784,
			// and "12:30" is 45000.
			long seconds = Long.parseLong(m.group(3)) * 3600 + Long.parseLong(m.group(4)) * 60;
			if (m.group(2) != null) {
				seconds += Long.parseLong(m.group(2)) * 86400;
			}
			if (m.group(5) != null) {
				seconds += Long.parseLong(m.group(5));
			}
			return Long.toString("-".equals(m.group(1)) ? -seconds : seconds);
		}
		// A bare integer such as "90" is taken as a number of seconds already.
		if (NUMBER.matcher(s).matches()) {
			return Long.toString(Long.parseLong(s));
		}
		return "";
	}
}

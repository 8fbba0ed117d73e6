package com.zp.pet.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Times from the server are unix seconds as strings. Text that is not a number formats as "".
 */
public class DateUtil {

	/** Now, in unix seconds. */
	public static String getCurrentTime() {
		return System.currentTimeMillis() / 1000 + "";
	}

	private static long toMillis(String seconds) {
		try {
			return Long.parseLong(seconds.trim()) * 1000;
		} catch (Exception e) {
			return -1;
		}
	}

	private static String format(String seconds, String pattern) {
		long ms = toMillis(seconds);
		if (ms == -1) {
			return "";
		}
		return new SimpleDateFormat(pattern).format(new Date(ms));
	}

	/** 2016-05-20 14:30 */
	public static String longToString(String seconds) {
		return format(seconds, "yyyy-MM-dd HH:mm");
	}

	/** 2016-05-20 */
	public static String longToString2(String seconds) {
		return format(seconds, "yyyy-MM-dd");
	}

	/** 2016年05月20日 */
	public static String longToTime(String seconds) {
		return format(seconds, "yyyy年MM月dd日");
	}

	/** 05-20 14:30 */
	public static String longToTime2(String seconds) {
		return format(seconds, "MM-dd HH:mm");
	}

	/** Day of the month, e.g. "20". */
	public static String getDayFromDateStr(String seconds) {
		return format(seconds, "dd");
	}

	/** Month, e.g. "5月". */
	public static String getMonthFromDateStr(String seconds) {
		return format(seconds, "M月");
	}

	/**
	 * Milliseconds from the given time until now, or -1 when the time is not a number.
	 */
	public static long getDif2(String seconds) {
		long ms = toMillis(seconds);
		if (ms == -1) {
			return -1;
		}
		return System.currentTimeMillis() - ms;
	}

	private static long midnight(long ms) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(ms);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	/**
	 * Calendar days from the given time to today: 0 today, 1 yesterday; -1 when the time is not a
	 * number.
	 */
	public static int getDiffDays(String seconds) {
		long ms = toMillis(seconds);
		if (ms == -1) {
			return -1;
		}
		return (int) Math.round((midnight(System.currentTimeMillis()) - midnight(ms)) / 86400000.0);
	}
}

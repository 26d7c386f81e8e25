package com.easemob.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the IM SDK's date helper: the short time label of a chat message and whether two
 * message times are close enough to share one label.
 */
public class DateUtils {
	/** two messages within this many milliseconds share one time label */
	private static final long CLOSE_ENOUGH = 30 * 1000;

	/**
	 * "HH:mm" for today, "昨天 HH:mm" for yesterday, "M月d日 HH:mm" for another day of this year,
	 * "yyyy年M月d日 HH:mm" otherwise.
	 */
	public static String getTimestampString(Date date) {
		Calendar then = Calendar.getInstance();
		then.setTime(date);
		Calendar now = Calendar.getInstance();
		String pattern;
		if (then.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
			pattern = "yyyy年M月d日 HH:mm";
		} else {
			int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
			if (days == 0) {
				pattern = "HH:mm";
			} else if (days == 1) {
				pattern = "昨天 HH:mm";
			} else {
				pattern = "M月d日 HH:mm";
			}
		}
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	public static boolean isCloseEnough(long time1, long time2) {
		return Math.abs(time1 - time2) < CLOSE_ENOUGH;
	}
}

/*
 * Turns millisecond positions into text by formatting them as a time after the epoch in GMT, so
 * the pattern reads plain minutes and seconds.
 */
package com.cytabex.yuanpuapp.chat.video;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 视频时长的显示
 */
public class Utils {

	/**
	 * "已播/总长"，都是 mm:ss；total 为 0 时只有 current。例如 (5000, 30000) 为 "00:05/00:30"。
	 */
	public static String getVideoTimeFormatString(int current, int total) {
		// A total of zero or less drops the "/total" part entirely.
		if (total <= 0) {
			return getVideoTimeFormatString(current, "mm:ss");
		}
		return getVideoTimeFormatString(current, "mm:ss") + "/" + getVideoTimeFormatString(total, "mm:ss");
	}

	/**
	 * 按 pattern 格式化毫秒数，例如 (5500, "ss") 为 "05"
	 */
	public static String getVideoTimeFormatString(int millis, String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
		// GMT keeps 0 ms as "00:00" in any device time zone. mm:ss wraps at an hour, so 3660000 ms
		// shows as "01:00".
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		return format.format(new Date(millis));
	}
}

/*
 * Formats and parses dates with SimpleDateFormat in the default locale and time zone, and picks
 * random lowercase letters.
 */
package com.evbenia.layout.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/** 日期格式化工具 */
public class DateUtils {

	private static final Random RANDOM = new Random();

	public static String format(Date date, String pattern) {
		// Builds a new SimpleDateFormat on each call because the class is not thread-safe; a null
		// date fails here, while formatDate returns "".
		return new SimpleDateFormat(pattern).format(date);
	}

	public static String formatDate(Date date, String pattern) {
		return date == null ? "" : format(date, pattern);
	}

	/** 解析服务器时间 yyyy-MM-dd HH:mm:ss，失败返回 null */
	public static Date parseDateTime(String time) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
		} catch (ParseException | NullPointerException e) {
			return null;
		}
	}

	/** 秒级时间戳 -> yyyy-MM-dd */
	public static String formatTimestamp(long seconds) {
		// Seconds are scaled to milliseconds, so 0 gives 1970-01-01 in UTC.
		return format(new Date(seconds * 1000), "yyyy-MM-dd");
	}

	/** 随机一个小写字母 */
	public static char randomLetter() {
		// nextInt(26) yields 0 to 25, so the result is 'a' to 'z'.
		return (char) ('a' + RANDOM.nextInt(26));
	}
}

package com.melrovex.yueqiu_api.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Date formatting and calendar helpers. Dates passed as text are "yyyy-MM-dd" unless a method
 * says otherwise.
 */
public class DateUtil {

	private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
	private static DateUtil instance = null;

	private DateUtil() {
	}

	public static synchronized DateUtil getInstance() {
		if (instance == null) {
			instance = new DateUtil();
		}
		return instance;
	}

	/**
	 * Formats a time in milliseconds since 1970 with the given pattern.
	 */
	public String formatDate(long time, String pattern) {
		return formatDate(new Date(time), pattern);
	}

	public String formatDate(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	/**
	 * Weekday of a "yyyy-MM-dd" date, e.g. "周一"; "" when the text is not a date.
	 */
	public String getDayOfWeek(String date) {
		if (StringUtil.isEmpty(date)) {
			return "";
		}
		try {
			Date d = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date);
			return getDayOfWeek(d);
		} catch (ParseException e) {
			return "";
		}
	}

	private String getDayOfWeek(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
	}

	/**
	 * Whole years from a "yyyy.MM.dd" date until today, i.e. the age of someone born on that day.
	 */
	public long getDateInterVal(String date) throws ParseException {
		Calendar from = Calendar.getInstance();
		from.setTime(new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).parse(date));
		Calendar now = Calendar.getInstance();
		long years = now.get(Calendar.YEAR) - from.get(Calendar.YEAR);
		// One year less while this year's birthday (month, then day) is still to come.
		int nowDay = now.get(Calendar.MONTH) * 100 + now.get(Calendar.DAY_OF_MONTH);
		int fromDay = from.get(Calendar.MONTH) * 100 + from.get(Calendar.DAY_OF_MONTH);
		if (nowDay < fromDay) {
			years--;
		}
		return years;
	}

	/**
	 * The current time as "yyyyMMddHHmmss", used for file names.
	 */
	public String getNormalDate() {
		return formatDate(new Date(), "yyyyMMddHHmmss");
	}

	/**
	 * Ten days as "yyyy-MM-dd", starting with the given day.
	 */
	public List<String> getTenInterValDate(Date date) {
		List<String> list = new ArrayList<String>();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		for (int i = 0; i < 10; i++) {
			list.add(formatDate(calendar.getTime(), "yyyy-MM-dd"));
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		return list;
	}

	/**
	 * Seven days starting with the given day, each "label@value": the label is "MM-dd 周X", the
	 * value "yyyy-MM-dd".
	 */
	public List<String> getMapDate(Date date) {
		List<String> list = new ArrayList<String>();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		for (int i = 0; i < 7; i++) {
			Date day = calendar.getTime();
			list.add(formatDate(day, "MM-dd") + " " + getDayOfWeek(day) + "@" + formatDate(day, "yyyy-MM-dd"));
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		return list;
	}
}

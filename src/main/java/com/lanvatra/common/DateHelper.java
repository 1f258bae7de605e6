package com.lanvatra.common;

import com.seltadex.sdk.utils.SeltadexSdkValueFormator;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期解析与格式化。服务器的日期串形如 2015-06-01、2015/06/01、2015-06-01 09:30、
 * 2015-06-01T09:30:00、2015-06-01T09:30:00.1234567；无法解析时返回 null，格式化失败返回 ""。
 */
public class DateHelper {
	private static final DateHelper instance = new DateHelper();
	private static final String[] PATTERNS = { "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss",
			"yyyy-MM-dd HH:mm", "yyyy-MM-dd" };

	public static DateHelper getInstance() {
		return instance;
	}

	/**
	 * 解析日期串，整串都须符合上面的某种写法；null、空串或不合法的日期返回 null
	 */
	public Date getDate(String str) {
		if (str == null || (str = str.trim()).length() == 0)
			return null;
		// "/" and "T" are read as "-" and " ", and the fraction of a second is cut or padded to
		// milliseconds, so ".5" is 500 ms and ".1234567" is 123 ms.
		str = str.replace('/', '-');
		if (str.length() > 10 && str.charAt(10) == 'T')
			str = str.substring(0, 10) + ' ' + str.substring(11);
		int dot = str.lastIndexOf('.');
		if (dot > 10)
			str = str.substring(0, dot + 1) + (str.substring(dot + 1) + "00").substring(0, 3);
		for (String pattern : PATTERNS) {
			SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
			format.setLenient(false);
			ParsePosition pos = new ParsePosition(0);
			Date date = format.parse(str, pos);
			if (date != null && pos.getIndex() == str.length() && pos.getErrorIndex() < 0)
				return date;
		}
		return null;
	}

	/**
	 * 按 format 截断日期，如 "yyyy-MM-dd HH:mm" 去掉秒和毫秒；date 为 null 时返回 null
	 */
	public Date getDate(Date date, String format) {
		return getDate(getStringDate(date, format));
	}

	public String getStringDate(Date date, String format) {
		return date == null ? "" : new SimpleDateFormat(format, Locale.CHINA).format(date);
	}

	public String getStringDate(String date, String format) {
		return getStringDate(getDate(date), format);
	}

	/**
	 * 两个日期串是否同年同月同日；任一无法解析时为 false
	 */
	public boolean isSameDay(String date1, String date2) {
		Date d1 = getDate(date1);
		Date d2 = getDate(date2);
		return d1 != null && d2 != null
				&& getStringDate(d1, "yyyyMMdd").equals(getStringDate(d2, "yyyyMMdd"));
	}

	/**
	 * @param day 0 为周一, 6 为周日；超出范围时返回数字本身加一
	 */
	public String toWeekDay(int day) {
		return SeltadexSdkValueFormator.toWeekDay(day + 1);
	}
}

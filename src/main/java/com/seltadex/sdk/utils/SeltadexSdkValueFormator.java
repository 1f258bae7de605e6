/*
 * Turns numbers, date strings and account numbers into display text for Chinese-locale screens.
 * The formatters return "--" or echo their input instead of throwing when input is null or cannot
 * be parsed. They share NumberFormat and SimpleDateFormat instances that the static blocks build
 * once. The two reformat methods pass toDate's three-pattern parse into one of the output
 * patterns.
 */
package com.seltadex.sdk.utils;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SeltadexSdkValueFormator {

	private static final int HUNDRED_MILLIONS = 100000000;
	public static final String STRING_NO_DISCOUNT = "无折扣";
	private static final int TEN_THOUSAND = 10000;
	private static final String NULL_VALUE = "--";
	/**
	 * Fixed at two decimals with grouping, so toMoney(1234.5) gives "1,234.50".
	 */
	private static NumberFormat moneyNumberFormat;

	static {
		moneyNumberFormat = NumberFormat.getInstance(Locale.CHINA);
		moneyNumberFormat.setMaximumFractionDigits(2);
		moneyNumberFormat.setMinimumFractionDigits(2);
	}

	private static SimpleDateFormat tradeApplyDateTimeFormat;
	private static SimpleDateFormat tradeApplyDateFormat;
	private static SimpleDateFormat defaultSimpleDateTimeFormat;
	private static SimpleDateFormat defaultSimpleDateFormat;
	private static SimpleDateFormat defaultSimpleTimeFormat;
	/**
	 * Monday comes first: day 1 maps to index 0 and day 7 to the last entry.
	 */
	private static final String[] WeekDays = { "周一", "周二", "周三", "周四", "周五", "周六", "周日", };
	static {
		tradeApplyDateTimeFormat = new SimpleDateFormat("yyyyMMdd HHmmss",
				Locale.CHINA);
		tradeApplyDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
		defaultSimpleDateTimeFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		defaultSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd",
				Locale.CHINA);
		defaultSimpleTimeFormat = new SimpleDateFormat("MM-dd HH:mm",
				Locale.CHINA);
	}

	private static SimpleDateFormat csharpDateFormatS;
	private static SimpleDateFormat csharpDateFormatM;
	private static SimpleDateFormat csharpDateFormatMZ;
	static {
		csharpDateFormatS = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",
				Locale.CHINA);
		csharpDateFormatM = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS",
				Locale.CHINA);
		csharpDateFormatMZ = new SimpleDateFormat(
				"yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.CHINA);
	}

	/**
	 * A value equal to -1985 is treated like null and yields "--". With scaling, 0.1234 becomes
	 * 12.34 and prints "12.34%". positivePlus then gives "+12.34%", while zero and negative values
	 * get no sign.
	 */
	public static String toPercent(Double val, boolean multiplyBy100Percent,
			boolean positivePlus) {
		String r = NULL_VALUE;
		if ((val != null) && (val != -1985)) {
			r = String.format(Locale.CHINA, "%.2f%%", val
					* (multiplyBy100Percent ? 100 : 1));
			if (positivePlus && (val > 0))
				r = "+" + r;
		}

		return r;
	}

	/**
	 * Null or unparsable text leaves val null, so the result is "--" rather than an exception.
	 */
	public static String toPrecious(String valstr, int precision) {
		Double val = null;
		try {
			val = Double.parseDouble(valstr);
		} catch (Exception ex) {

		}

		return toPrecious(val, precision);
	}

	public static String toPrecious(Double val, int precision) {
		String r = NULL_VALUE;
		if ((val != null) && (val != -1985)) {
			// Builds the pattern first, where "%%" escapes to a literal percent sign. Precision 3
			// yields "%.3f", so 2.5 prints as "2.500".
			String precisionFormat = String.format(Locale.CHINA, "%%.%df",
					precision);
			r = String.format(precisionFormat, val);
		}

		return r;
	}

	public static String toPrecious(String valstr, int precision,
			boolean positivePlus) {
		Double val = null;
		try {
			val = Double.parseDouble(valstr);
		} catch (Exception ex) {

		}

		return toPrecious(val, precision, positivePlus);
	}

	/**
	 * The plus sign goes only on values above zero; null and -1985 come back as "--" without a
	 * sign.
	 */
	public static String toPrecious(Double val, int precision,
			boolean positivePlus) {
		String r = toPrecious(val, precision);
		if (positivePlus && (val != null) && (val > 0))
			r = "+" + r;

		return r;
	}

	@Deprecated
	public static String doubleToString(double val) {
		NumberFormat formatter = NumberFormat.getNumberInstance();
		formatter.setMaximumFractionDigits(12);
		return formatter.format(val);
	}

	/**
	 * Scales to an integer, truncating, then shortens round tens. 0.85 gives 85, shown as "85折",
	 * and 0.8 gives 80, reduced to 8 and shown as "8折". Null, or any result of 100 or more such as
	 * 1.0, keeps STRING_NO_DISCOUNT.
	 */
	public static String toDiscount(Double d, boolean needMultiple100) {
		String discountStr = STRING_NO_DISCOUNT;
		if (d != null) {
			int discountInt = BigDecimal.valueOf(d).multiply(BigDecimal.valueOf(needMultiple100 ? 100 : 1)).intValue();
			if (discountInt < 100) {
				if (discountInt % 10 == 0)
					discountInt = discountInt / 10;
				discountStr = discountInt + "折";
			}
		}
		return discountStr;
	}

	public static String toAssetNumber(Double d) {
		String ret = NULL_VALUE;
		if (d != null) {
			// Values of at least one hundred million print in hundred-millions, so 250000000 gives
			// "2.50亿". Other positive values print in ten-thousands, so 12345 gives "1.23万". Zero
			// and negative values print unscaled.
			int multiple = (int) (d / HUNDRED_MILLIONS);
			double val = d / HUNDRED_MILLIONS;
			if (multiple > 0) {
				ret = String.format(Locale.CHINA, "%.2f亿", val);
			} else {
				val = d / TEN_THOUSAND;
				if (val > 0) {
					ret = String.format(Locale.CHINA, "%.2f万", val);
				} else {
					ret = String.format(Locale.CHINA, "%.2f", d);
				}
			}
		}
		return ret;
	}

	public static String getMultiple(Double d, Double m) {
		String r = NULL_VALUE;
		// A null or zero divisor gives "--"; otherwise the result has one decimal, so 7 over 2
		// gives "3.5".
		if ((d != null) && (m != null) && (!m.equals(0d))) {
			double multiple = d / m;
			r = String.format(Locale.CHINA, "%.1f", multiple);
		}
		return r;
	}

	public static String toMoney(Double d) {
		return (d == null) ? NULL_VALUE : moneyNumberFormat.format(d);
	}

	public static String combineCodeAndName(String fundcode, String fundname) {
		return String.format("[%s] %s", fundcode, fundname);
	}

	/**
	 * Reads "yyyyMMdd HHmmss" and rewrites it as "yyyy-MM-dd HH:mm:ss"; on a parse failure it
	 * returns the two inputs joined by a space.
	 */
	public static String toDateTimeFromUndelimed(String undelimedDate,
			String undelimedTime) {
		String dts = String.format("%s %s", undelimedDate, undelimedTime);
		try {
			Date d = tradeApplyDateTimeFormat.parse(dts);
			dts = defaultSimpleDateTimeFormat.format(d);
		} catch (Exception e) {

		}
		return dts;
	}

	public static String toDateFromUndelimed(String undelimedDate) {
		String dts = undelimedDate;
		try {
			// The literal "99991231" maps to "--". A null argument throws here and is caught, so
			// null comes back unchanged.
			if (undelimedDate.equals("99991231")) {
				dts = NULL_VALUE;
			} else {
				Date d = tradeApplyDateFormat.parse(undelimedDate);
				dts = defaultSimpleDateFormat.format(d);
			}
		} catch (Exception e) {

		}
		return dts;
	}

	public static String toMaskedBankAcco(String bankAccount, int foreReserve,
			int tailReserve) {
		// Masks only strings longer than both reserves together, e.g. "1234567890" with 3 and 2
		// gives "123****90". Shorter strings are returned as they are, and null becomes an empty
		// string.
		if (bankAccount == null)
			bankAccount = "";
		else if (bankAccount.length() > (foreReserve + tailReserve)) {
			int lastIndex = bankAccount.length();
			String foreStr = bankAccount.substring(0, foreReserve);
			String tailStr = bankAccount.substring(lastIndex - tailReserve,
					lastIndex);
			bankAccount = String.format("%s****%s", foreStr, tailStr);
		}

		return bankAccount;
	}

	/**
	 * @param day
	 *            day of week,1-7
	 */
	public static String toWeekDay(String day) {
		String dateStr = day;
		try {
			// Non-numeric text, or a number outside 1 to 7, throws and is caught, so the argument
			// is returned unchanged.
			int t = Integer.parseInt(day);
			dateStr = WeekDays[t - 1];
		} catch (Exception err) {

		}
		return dateStr;
	}

	/**
	 * @param day
	 *            day of week,1-7
	 */
	public static String toWeekDay(int day) {
		String dateStr = Integer.toString(day);
		try {
			dateStr = WeekDays[day - 1];
		} catch (Exception err) {

		}
		return dateStr;
	}

	/**
	 * Tries whole seconds, then milliseconds, then milliseconds with a zone offset, and returns
	 * null if all three fail. parse(String) needs only a leading match, so a string whose start
	 * fits an earlier pattern is taken by that pattern and the rest is ignored.
	 */
	public static Date toDate(String dateStr) {
		Date d = null;
		boolean success = false;
		try {
			d = csharpDateFormatS.parse(dateStr);
			success = true;
		} catch (Exception err) {

		}
		if (!success) {
			try {
				d = csharpDateFormatM.parse(dateStr);
				success = true;
			} catch (Exception err) {

			}
		}
		if (!success) {
			try {
				d = csharpDateFormatMZ.parse(dateStr);
			} catch (Exception err) {

			}
		}
		return d;
	}

	/**
	 * Both reformat methods show "--" when toDate cannot parse the text.
	 */
	public static String reformatDate(String dateStr) {
		String ret = NULL_VALUE;
		Date d = toDate(dateStr);
		if (d != null) {
			try {
				ret = defaultSimpleDateFormat.format(d);
			} catch (Exception ex) {

			}
		}
		return ret;
	}

	public static String reformatDateTime(String dateStr) {
		String ret = NULL_VALUE;
		Date d = toDate(dateStr);
		if (d != null) {
			try {
				ret = defaultSimpleDateTimeFormat.format(d);
			} catch (Exception ex) {

			}
		}
		return ret;
	}
}

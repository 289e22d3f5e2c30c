/*
 * Loose conversion helpers turn arbitrary values from forms, queries or text into double, long,
 * int, String, boolean, Timestamp or BigDecimal, mostly treating null and blank text as 0, null or
 * false. The timestamp parser picks a SimpleDateFormat pattern from the shape of the text via
 * getDateFormat and keeps up to nine fractional digits as nanoseconds. Double values are read as
 * day counts from a fixed base date. Exception helpers normalise throwables to unchecked ones,
 * next to small string, sleep and date-formatting helpers.
 */
package kd.epm.epbs.common.util;

import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.util.StringUtils;

public class D {

	public static final Charset UTF_8 = Charset.forName("UTF-8");

	/**
	 * Text is parsed with Double.parseDouble, so "1.5" gives 1.5 and malformed text throws
	 * NumberFormatException. Any other non-number type throws IllegalArgumentException carrying
	 * its string form.
	 */
	public static double d(Object value) {
		if (value == null) {
			return 0;
		} else if (value instanceof Number) {
			return ((Number) value).doubleValue();
		} else if (value instanceof CharSequence) {
			return Double.parseDouble(value.toString());
		}
		throw new IllegalArgumentException(String.valueOf(value));
	}

	public static long l(Object value) {
		if (value == null) {
			return 0;
		} else if (value instanceof Long) {
			return (Long) value;
		} else if (value instanceof Number) {
			return ((Number) value).longValue();
		} else if (value instanceof Boolean) {
			return (Boolean) value ? 1 : 0;
		} else if (value instanceof Date) {
			return ((Date) value).getTime();
		}
		// The argument's static type is String, so this calls the private l(String) overload
		// rather than recursing into l(Object). Blank text gives 0, and text such as "1.5" fails
		// in Long.parseLong.
		return l(value.toString().trim());
	}

	private static long l(String s) {
		return s.length() == 0 ? 0 : Long.parseLong(s);
	}

	public static int i(Object value) {
		if (value == null) {
			return 0;
		} else if (value instanceof Number) {
			// intValue truncates, so 2.9 gives 2.
			return ((Number) value).intValue();
		} else if (value instanceof Boolean) {
			return (Boolean) value ? 1 : 0;
		}
		// Same overload choice as in l: the trimmed text goes to i(String), which also accepts
		// true and false in any case.
		return i(value.toString().trim());
	}

	private static int i(String s) {
		if (s.length() == 0) {
			return 0;
		} else if ("true".equalsIgnoreCase(s)) {
			return 1;
		} else if ("false".equalsIgnoreCase(s)) {
			return 0;
		} else {
			return Integer.parseInt(s);
		}
	}

	public static String s(Object o) {
		if (o == null) {
			return null;
		}
		// toPlainString avoids exponent notation, so a BigDecimal of 1E+3 becomes "1000".
		if (o instanceof BigDecimal) {
			return ((BigDecimal) o).toPlainString();
		}
		String s = o.toString();
		if (s == null) {
			return null;
		}
		s = s.trim();
		// Whitespace-only text is returned as null, so callers need one null check for both cases.
		return s.length() == 0 ? null : s;
	}

	public static String s(Object o, String defaultString) {
		String t = s(o);
		return t != null ? t : defaultString;
	}
	/**
	 * <p>
	 * 将参数值转换为boolean值，解释规则如下：
	 * <ul>
	 * <li>null: false
	 * <li>String: 空字符串: false
	 * <li>String: true/yes/on/y/t/ok/1: true，忽略大小写
	 * <li>String: false/no/off/n/f/0: false，忽略大小写
	 * <li>String: 其它： 报错
	 * <li>Number: 0: false
	 * <li>Number: 非0: true
	 * </ul>
	 * <p>
	 * 如果需要较为精确的判定，可以自行判断合法字符串，并进行适当地翻译。
	 * <p>
	 * 
	 */
	public static boolean x(Object o) {
		// Beyond the documented rules, Boolean values pass through and a one-element byte array is
		// true when its byte is non-zero. The words success/failed, undefined and enable/disable
		// (the last three case-sensitive) and several localized approve/reject words are also
		// recognised. Numbers are compared after intValue, so 0.5 truncates to 0 and gives false.
		if (o == null) {
			return false;
		}
		if (o instanceof Boolean) {
			return (Boolean) o;
		}
		if (o instanceof byte[]) {
			return bytesToBoolean((byte[]) o);
		}
		if (o instanceof Number) {
			return ((Number) o).intValue() != 0;
		}
		String s = o.toString().trim();
		if (s.length() == 0) {
			return false;
		}
		if ("false".equalsIgnoreCase(s) || "0".equalsIgnoreCase(s) || "no".equalsIgnoreCase(s) || "off".equalsIgnoreCase(s) || "n".equalsIgnoreCase(s)
				|| "f".equalsIgnoreCase(s) || "failed".equalsIgnoreCase(s) || ResManager.loadKDString("不同意", "D_1", "epm-epbs-common", new Object[0]).equals(s)
				|| ResManager.loadKDString("拒绝", "D_2", "epm-epbs-common", new Object[0]).equals(s) || ResManager.loadKDString("驳回", "D_3", "epm-epbs-common", new Object[0]).equals(s)
				|| ResManager.loadKDString("否", "D_4", "epm-epbs-common", new Object[0]).equals(s) || "undefined".equals(s) || "disable".equals(s)) {
			return false;
		} else if ("true".equalsIgnoreCase(s) || "1".equalsIgnoreCase(s) || "yes".equalsIgnoreCase(s) || "on".equalsIgnoreCase(s) || "y".equalsIgnoreCase(s)
				|| "t".equalsIgnoreCase(s) || "ok".equalsIgnoreCase(s) || "success".equalsIgnoreCase(s) || ResManager.loadKDString("同意", "D_5", "epm-epbs-common", new Object[0]).equals(s)
				|| ResManager.loadKDString("通过", "D_6", "epm-epbs-common", new Object[0]).equals(s) || ResManager.loadKDString("是", "D_7", "epm-epbs-common", new Object[0]).equals(s) || "enable".equals(s)) {
			return true;
		} else {
			throw new RuntimeException("invalid boolean string '" + s + "'.");
		}
	}

	private static boolean bytesToBoolean(byte[] bytes) {
		if (bytes.length == 1) {
			return bytes[0] != 0;
		} else {
			throw new IllegalArgumentException(String.format(ResManager.loadKDString("byte数组的长度不是1，不能转换为boolean值。", "D_8", "epm-epbs-common", new Object[0])));
		}
	}

	/**
	 * Base date for the day counts in t. It is parsed through the text branch of t, which never
	 * reads ZERO, so the static block does not depend on ZERO already being set.
	 */
	private static final Date ZERO;

	static {
		ZERO = t("1899-12-30");
	}

	public static Timestamp t(Object value) {
		if (value == null) {
			return null;
		}
		if (value instanceof Timestamp) {
			return (Timestamp) value;
		}
		if (value instanceof Date) {
			return new Timestamp(((Date) value).getTime());
		}
		if (value instanceof Long) {
			return new Timestamp((Long) value);
		}
		if (value instanceof Double) {
			// Doubles are days since ZERO, with the fraction as part of a day: 1.5 gives
			// 129,600,000 ms after ZERO, i.e. noon of the following day in the default time zone.
			double t = ((Double) value) * 86400000;
			return new Timestamp(((long) t) + ZERO.getTime());
		}
		String s0 = value.toString();
		if (s0 == null) {
			return null;
		}
		String s = s0.trim();
		if (s.length() == 0) {
			return null;
		}
		// Digit-only text is read as epoch milliseconds, e.g. "0" gives the epoch; this check runs
		// before any pattern matching.
		if (isLong(s)) {
			return new Timestamp(Long.parseLong(s));
		}
		// The last dot splits off the fraction digits; without one, the whole text is parsed with
		// the pattern getDateFormat picks.
		int i = s.lastIndexOf('.');
		String s1, s2, format;
		if (i < 0) {
			s1 = s;
			format = getDateFormat(s1);
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			try {
				return new Timestamp(sdf.parse(s).getTime());
			} catch (ParseException e) {
				throw e(e);
			}
		}
		s1 = s.substring(0, i);
		s2 = s.substring(i + 1);
		int len = s2.length();
		if (len > 9) {
			throw new RuntimeException(String.format(ResManager.loadKDString("日期/时间小数位数超过9位，不支持输入的参数值：%s", "D_9", "epm-epbs-common", new Object[0]), s));
		}
		// The fraction is right-padded to nine digits so it reads as nanoseconds: ".5" becomes
		// 500000000, i.e. half a second.
		s2 += ("000000000".substring(0, 9 - len));
		format = getDateFormat(s1);
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		// The pattern was chosen from the text before the dot, so parse(s) stops at the dot;
		// setNanos then replaces the millisecond part with the full fraction. Example: "2021-03-04
		// 10:20:30.5" uses yyyy-MM-dd HH:mm:ss and ends with 500000000 nanoseconds.
		try {
			Timestamp t = new Timestamp(sdf.parse(s).getTime());
			t.setNanos(Integer.parseInt(s2));
			return t;
		} catch (ParseException e) {
			throw e(e);
		}
	}

	private static int colonCount(String s) {
		int i = s.indexOf(':');
		int count = 0;
		while (i >= 0) {
			count++;
			i = s.indexOf(':', i + 1);
		}
		return count;
	}

	/**
	 * Checks run in a fixed order: a T after position 0, then a space, a slash, a dash and a
	 * colon. Within time forms, a dot selects milliseconds, exactly two colons select seconds, and
	 * anything else selects minutes. Example: "2021/03/04 10:20" has a space, a slash and one
	 * colon, so it gets yyyy/MM/dd HH:mm. Text with a space but neither dash nor slash, or text
	 * matching no case, throws.
	 */
	public static String getDateFormat(String s) {
		String format = null;
		if (s.indexOf('T') > 0) {
			if (s.indexOf('.') > 0) {
				format = "yyyy-MM-dd'T'HH:mm:ss.SSS";
			} else if (colonCount(s) == 2) {
				format = "yyyy-MM-dd'T'HH:mm:ss";
			} else {
				format = "yyyy-MM-dd'T'HH:mm";
			}
		} else if (s.indexOf(' ') > 0) { //yyyy-MM-dd HH:mm:ss
			if (s.indexOf('-') > 0) {
				if (s.indexOf('.') > 0) {
					format = "yyyy-MM-dd HH:mm:ss.SSS";
				} else if (colonCount(s) == 2) {
					format = "yyyy-MM-dd HH:mm:ss";
				} else {
					format = "yyyy-MM-dd HH:mm";
				}
			} else if (s.indexOf('/') > 0) {
				// yyyy/MM/dd HH:mm:ss.SSS, yyyy/MM/dd HH:mm:ss, yyyy/MM/dd HH:mm
				if (s.indexOf('.') > 0) {
					format = "yyyy/MM/dd HH:mm:ss.SSS";
				} else if (colonCount(s) == 2) {
					format = "yyyy/MM/dd HH:mm:ss";
				} else {
					format = "yyyy/MM/dd HH:mm";
				}
			}
		} else if (s.indexOf('/') > 0) {
			format = "yyyy/MM/dd";
		} else if (s.indexOf('-') > 0) {
			format = "yyyy-MM-dd";
		} else if (s.indexOf(':') > 0) {
			if (s.indexOf('.') > 0) {
				format = "HH:mm:ss.SSS";
			} else if (colonCount(s) == 2) {
				format = "HH:mm:ss";
			} else {
				format = "HH:mm";
			}
		}
		if (format != null) {
			return format;
		}
		throw new RuntimeException("illegal datetime format, s='" + s + "'.");
	}


	/**
	 * 判断字符串类型是java.util.Date 或者java.sql.Date
	 *
	 * @param str 待判断的字符串
	 *
	 * @return true：是
	 *
	 */

	public static boolean isDateType(String str) {
		// DateFormat.parse(String) need not consume the whole text, so any pattern that parses a
		// leading part of str counts as a match. The first success returns true.
		DateFormat[] dateFormats = new DateFormat[]{
				new SimpleDateFormat("yyyy-MM-dd"),
				new SimpleDateFormat("dd/MM/yyyy"),
				new SimpleDateFormat("MM/dd/yyyy"),
				new SimpleDateFormat("dd-MM-yyyy"),
				new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ"),
				new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.ENGLISH),
				new SimpleDateFormat("HH:mm:ss"),
				new SimpleDateFormat("hh:mm:ss a", Locale.ENGLISH),
				new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"),
				new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS"),
				new SimpleDateFormat("yyyy'W'ww"),
				new SimpleDateFormat("yyyy-MM-dd"),
				new SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH),
				new SimpleDateFormat("EEEE, dd MMMM yyyy HH:mm:ss", Locale.ENGLISH),
				new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH),
				new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH)
		};
		for (DateFormat dateFormat : dateFormats) {
			try {
				dateFormat.parse(str);
				return true;
			} catch (ParseException ignore) {
			}
		}
		return false;
	}

	/**
	 * Accepts only ASCII digits 0-9; signs, spaces and decimal points give false.
	 */
	public static boolean isLong(String d) {
		int j = d.length();
		for (int i = 0; i < j; i++) {
			char c = d.charAt(i);
			if (c < '0' || c > '9')
				return false;
		}
		return true;
	}

	/**
	 * Non-BigDecimal numbers go through toString, and grouping commas are stripped first, so
	 * "1,234.50" gives 1234.50. A lone "-" gives zero; other malformed text throws
	 * NumberFormatException from the BigDecimal constructor.
	 */
	public static BigDecimal n(Object value) {
		if (value == null) {
			return BigDecimal.ZERO;
		} else if (value instanceof BigDecimal) {
			return (BigDecimal) value;
		} else if (value instanceof Boolean) {
			return (Boolean) value ? BigDecimal.ONE : BigDecimal.ZERO;
		}
		String s = value.toString().trim();
		if (s.length() == 0) {
			return BigDecimal.ZERO;
		}
		if (s.indexOf(',') >= 0) {
			s = s.replaceAll(",", "");
		}
		return s.equals("-") ? BigDecimal.ZERO : new BigDecimal(s);
	}

	/**
	 * Returns rather than throws in the usual case, so callers can write throw e(ex). Errors are
	 * rethrown directly, and checked exceptions are wrapped with their message and cause.
	 */
	public static RuntimeException e(Throwable e) {
		if (e instanceof RuntimeException) {
			return (RuntimeException) e;
		}
		if (e instanceof Error) {
			throw (Error) e;
		}
		return new RuntimeException(e.getMessage(), e);
	}

	/**
	 * Exceptions, checked or not, come back unchanged; only a Throwable that is neither an
	 * Exception nor an Error reaches e, which wraps it.
	 */
	public static Exception e2(Throwable e) {
		if (e instanceof Exception) {
			return (Exception) e;
		}
		if (e instanceof Error) {
			throw (Error) e;
		}
		return e(e);
	}

	/**
	 * The checked InterruptedException is turned into a RuntimeException with it as the cause.
	 */
	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	public static String format(Date d, String format) {
		if (d == null)
			return "";
		// A null date gives an empty string. Locale.CHINA controls month and weekday names in
		// patterns such as MMMM or EEEE.
		SimpleDateFormat df = new SimpleDateFormat(format, Locale.CHINA);
		return df.format(d);
	}

	/**
	 * Besides real Errors, exceptions whose message mentions heap exhaustion or a stack overflow
	 * count as errors too, which covers wrapped failures.
	 */
	public static boolean isError(Throwable error) {
		if (error == null)
			return false;
		if (error instanceof Error)
			return true;
		String text = error.getMessage();
		return text != null && (text.contains("Java heap space") || text.contains("java.lang.StackOverflowError"));
	}

	/**
	 * Only the first character is upper-cased, with the root locale: "abc" gives "Abc" and "a"
	 * gives "A". Input that StringUtils.isEmpty reports empty is returned unchanged.
	 */
	public static String upperFirst(String s) {
		if (StringUtils.isEmpty(s)) {
			return s;
		}
		if (s.length() < 2) {
			return s.toUpperCase(Locale.ROOT);
		}
		return String.valueOf(s.charAt(0)).toUpperCase(Locale.ROOT) + s.substring(1);
	}

	/**
	 * Returns true when number is non-null and is not made up solely of one or more letters,
	 * digits or underscores. So "a-b" and "" give true, while "abc_1" and null give false.
	 */
	public static boolean validityNumber(String number){
		String regex = "^[a-zA-Z0-9_]+$";
		return null != number && !number.matches(regex);
	}
}

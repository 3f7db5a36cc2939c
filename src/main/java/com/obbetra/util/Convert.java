package com.obbetra.util;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.SimpleTimeZone;

/**
 * Convert the common type util class, between the various types of conversion
 * 
 */
public class Convert {

	/**
	 * date
	 */
	public final static String DATE_FORMAT_YMDHS = "yyyy-MM-dd HH:mm:ss"; 
	public final static String DATE_FORMAT_YMD = "yyyy-MM-dd";
	public final static String DATE_FORMAT_FILENAME = "yyyy_MM_dd_HH_mm_ss";
	
	/**
	 * @param src
	 *            Convert objects
	 * @return Map objects
	 * @throws Exception
	 */
	public static Map getMap(Object src) throws Exception {
		// A null source gives an empty map, never an exception. Only fields declared on the
		// runtime class are read, not inherited ones; setAccessible lets private fields be read.
		Map result = new HashMap();
		if (src == null) {
			return result;
		}
		Class cls = src.getClass();
		// Add every declared field of the src object to the Map
		Field[] fields = cls.getDeclaredFields();
		for (int i = 0; i < fields.length; i++) {
			Field field = fields[i];
			field.setAccessible(true);
			Object value = field.get(src);
			// date formating
			if (value instanceof Date) {
				// Date fields become "yyyy-MM-dd" strings, so the time of day is dropped.
				value = getDateString((Date) value);
			}

			result.put(field.getName(), value);

		}
		return result;
	}

	/**
	 * Replaces null values with empty strings, dates with date strings and
	 * booleans with 1 or 0
	 * 
	 * @param map
	 *            Converted map objects
	 * @return the same map
	 * @throws Exception
	 */
	public static Map formatMapValue(Map map) throws Exception {
		// Only values of existing keys are replaced, which does not change the HashMap's
		// structure, so the iteration stays valid. The map is changed in place and booleans become
		// Integer 1 or 0.
		Set keys = map.keySet();
		Iterator it = keys.iterator();
		while (it.hasNext()) {
			Object key = it.next();
			Object value = map.get(key);
			if (value == null) {
				map.put(key, "");
				continue;
			}
			if (value instanceof Date) {
				map.put(key, getDateString((Date) value));
				continue;
			}
			if (value instanceof Boolean) {
				map.put(key, ((Boolean) value) ? 1 : 0);
				continue;
			}
			map.put(key, value);
		}
		return map;
	}

	/**
	 * By defining specific format numbers turn indeterminate type
	 * 
	 * @param src
	 *            Examples of change:12.333
	 * @param def
	 *            Code default value
	 * @return
	 */
	public static String getDecimal(double src, String def) {
		try {
			// Up to two decimals with trailing zeros dropped: 12.333 gives "12.33", 5.0 gives "5".
			// def is returned only if formatting throws.
			DecimalFormat df = new DecimalFormat("#.##");
			def = df.format(src);
		} catch (Exception e) {
		}
		return def;
	}

	/***************************************************************************
	 * 
	 * getBoolean()
	 * 
	 **************************************************************************/

	/**
	 * Convert to floating point boolean type
	 * 
	 * @param src
	 *            Convert objects
	 * @return Boolean objects
	 * @throws Exception
	 */
	public static boolean getBoolean(Object src) throws Exception {
		if (src == null)
			throw new Exception("转换对象不能为空");
		try {
			boolean dest = false;
			if (src instanceof Boolean) {
				dest = ((Boolean) src).booleanValue();
			} else {
				String s = getString(src);
				// "1", "true", "y" and "yes" (any case, after trimming) are true; every other
				// string, including "0" and "", is false rather than an error.
				dest = (s.equals("1") || s.toLowerCase().equals("true")
						|| s.toLowerCase().equals("y") || s.toLowerCase()
						.equals("yes"));
			}
			return dest;
		} catch (Exception e) {
			throw new Exception("转换对象为boolean类型发生错误,原因：" + e.getMessage(), e);
		}
	}

	/**
	 * Convert to a floating point number boolean type, convert a failure back
	 * to the default value
	 * 
	 * @param src
	 *            Convert objects
	 * @param def
	 *            Default value if an exception occurs
	 * @return Boolean objects
	 */
	public static boolean getBoolean(Object src, boolean def) {
		try {
			if (src != null) {
				def = getBoolean(src);
			}
		} catch (Exception e) {
			// / Discard the exception
		}
		return def;
	}

	/***************************************************************************
	 * 
	 * getString()
	 * 
	 **************************************************************************/

	/**
	 * Convert the objects to String type
	 * 
	 * @param src
	 *            Convert objects
	 * @return String objects
	 * @throws Exception
	 */
	public static String getString(Object src) throws Exception {
		try {

			if (src == null) {
				// Null passes through as null; Dates use "yyyy-MM-dd"; everything else is trimmed
				// toString.
				return null;
			} else {
				String dest = "";
				if (src instanceof Date) {
					dest = Convert.getDateString((Date) src);
				} else {
					dest = src.toString().trim();
				}
				return dest;
			}
		} catch (Exception e) {
			throw new Exception("转换对象对String类型时出错，原因：" + e.getMessage(), e);
		}
	}

	/**
	 * Objects are converted into String type, fail when converted back to
	 * default
	 * 
	 * @param src
	 *            Convert objects
	 * @param def
	 *            Default if an error occurs return value
	 * @return String objects
	 */
	public static String getString(Object src, String def) {
		if (src != null) {
			try {
				// Unlike getString(Object), Dates here use toString(), not the date pattern.
				def = src.toString().trim();
			} catch (Exception e) {
				// / Program exception is ignored,,directly returns the default
				// value
			}
		}
		return def;
	}

	/**
	 * Keeps the leading characters of the string that may belong to a number
	 * 
	 * @param src
	 *            Source string
	 * @return the leading number characters, or an empty string
	 */
	private static String getNumberString(String src) {
		// Stops at the first character outside this set without checking order: "12.5kg" gives
		// "12.5", "1e5" gives "1", "kg" gives "". A result such as "1-2" then fails to parse in
		// the caller.
		String def = "+-0123456789.";
		StringBuilder sbSrc = new StringBuilder();
		if (src != null && !src.equals("")) {
			char[] temp = src.toCharArray();
			for (int i = 0; i < temp.length; i++) {
				if (!def.contains(String.valueOf(temp[i]))) {
					break;
				}
				sbSrc.append(temp[i]);
			}
		}
		return sbSrc.toString();
	}

	/**
	 * Objects are converted to int type
	 * 
	 * @param src
	 *            Convert objects
	 * @return Int objects
	 * @throws Exception
	 */
	public static int getInt(Object src) throws Exception {
		if (src == null) {
			throw new Exception("转换对象不能为空");
		} else {
			try {
				int dest = 0;
				if (src instanceof Integer) {
					dest = ((Integer) src).intValue();
				} else {
					// Parsed as double then truncated toward zero: "12.9" gives 12, "-3.7" gives
					// -3; values beyond int range clamp to Integer.MIN_VALUE/MAX_VALUE. An empty
					// prefix throws.
					dest = Double.valueOf(getNumberString(getString(src)))
							.intValue();
				}
				return dest;
			} catch (Exception e) {
				throw new Exception("转换对象为int类型发生错误,原因：" + e.getMessage(), e);
			}
		}
	}

	/**
	 * Objects are converted to int type, convert a failure back to the default
	 * value
	 * 
	 * @param src
	 *            Convert objects
	 * @param def
	 *            Default value if an exception occurs
	 * @return Int objects
	 */
	public static int getInt(Object src, int def) {
		if (src != null) {
			try {
				def = getInt(src);
			} catch (Exception e) {
				// / Program exception is ignored, directly return the default
				// value
			}
		}
		return def;
	}

	/**
	 * Objects are converted to long type
	 * 
	 * @param src
	 *            Convert objects
	 * @return Long objects
	 * @throws Exception
	 */
	public static long getLong(Object src) throws Exception {
		if (src == null) {
			throw new Exception("转换对象不能为空");
		} else {
			try {
				long dest = 0;
				if (src instanceof Long) {
					dest = ((Long) src).longValue();
				} else {
					// Parsed directly as long, so a decimal string such as "12.5" throws here
					// while getInt accepts it.
					dest = Long.valueOf(getNumberString(getString(src)))
							.longValue();
				}

				return dest;
			} catch (Exception e) {
				throw new Exception("转换对象为int类型发生错误,原因：" + e.getMessage(), e);
			}
		}
	}

	/**
	 * Objects are converted to long type, convert a failure back to the
	 * default value
	 * 
	 * @param src
	 *            Convert objects
	 * @param def
	 *            Default value if an exception occurs
	 * @return Long objects
	 */
	public static long getLong(Object src, long def) {
		if (src != null) {
			try {
				def = getLong(src);
			} catch (Exception e) {
				// / Program exception is ignored, direct return default value,
				// no further process
			}
		}
		return def;
	}

	/**
	 * Objects are converted to byte type
	 * 
	 * @param src
	 *            Convert objects
	 * @return Byte objects
	 * @throws Exception
	 */
	public static byte getByte(Object src) throws Exception {
		if (src == null) {
			throw new Exception("转换对象不能为空");
		} else {
			try {
				byte dest;
				if (src instanceof Byte) {
					dest = ((Byte) src).byteValue();
				} else {
					// Double.byteValue narrows through int and wraps: "300" gives 44.
					dest = Double.valueOf(getNumberString(getString(src)))
							.byteValue();
				}

				return dest;
			} catch (Exception e) {
				throw new Exception("转换对象为byte类型发生错误,原因：" + e.getMessage(), e);
			}
		}
	}

	/**
	 * Objects are converted to byte type, convert a failure back to the
	 * default value
	 * 
	 * @param src
	 *            Convert objects
	 * @param def
	 *            Default value if an exception occurs
	 * @return BYTE objects
	 */
	public static byte getByte(Object src, byte def) {
		if (src != null) {
			try {
				def = getByte(src);
			} catch (Exception e) {
				// / Program exception is ignored,,directly returns the default
				// value
			}
		}
		return def;
	}

	/**
	 * Objects are converted to the floating-point float type
	 * 
	 * @param src
	 *            Convert objects
	 * @return Float objects
	 * @throws Exception
	 */
	public static float getFloat(Object src) throws Exception {
		if (src == null) {
			throw new Exception("转换对象不能为空");
		} else {
			try {
				float dest;
				if (src instanceof Float) {
					dest = ((Float) src).floatValue();
				} else {
					dest = Double.valueOf(getNumberString(getString(src)))
							.floatValue();
				}
				return dest;
			} catch (Exception e) {
				throw new Exception("转换对象为float类型发生错误,原因：" + e.getMessage(), e);
			}
		}
	}

	/**
	 * Objects are converted to the floating-point float type, convert a
	 * failure back to the default value
	 * 
	 * @param src
	 *            Convert objects
	 * @param def
	 *            Default value if an exception occurs
	 * @return Float objects
	 */
	public static float getFloat(Object src, float def) {
		if (src != null) {
			try {
				def = getFloat(src);
			} catch (Exception e) {
				// / Program exception is ignored,,directly returns the default
				// value
			}
		}
		return def;
	}

	/**
	 * Objects are converted to a double-precision floating-point double type
	 * 
	 * @param src
	 *            Convert objects
	 * @return Double objects
	 * @throws Exception
	 */
	public static double getDouble(Object src) throws Exception {
		if (src == null) {
			throw new Exception("转换对象不能为空");
		} else {
			try {
				double dest;
				if (src instanceof Double) {
					dest = ((Double) src).doubleValue();
				} else {
					dest = Double.valueOf(getNumberString(getString(src)))
							.doubleValue();
				}
				return dest;
			} catch (Exception e) {
				throw new Exception("转换对象为double类型发生错误,原因：" + e.getMessage());
			}
		}
	}

	/**
	 * Objects are converted to a double-precision floating-point double type,
	 * an error occurred when returning the default value
	 * 
	 * @param src
	 *            Convert objects
	 * @return Double objects
	 */
	public static double getDouble(Object src, double def) {
		if (src != null) {
			try {
				def = getDouble(src);
			} catch (Exception e) {
				// / Program exception is ignored, directly returns the default
				// value
			}
		}
		return def;
	}

	/**
	 * Objects are converted to a double-precision floating-point double type,
	 * an error occurred when returning the default value
	 * 
	 * @param src
	 *            Convert objects
	 * @return Double objects
	 */
	public static double getDouble(Object src, double def, int p) {
		if (src != null) {
			try {
				// Rounds half up to p decimals; on any failure def is returned unrounded.
				def = round(getDouble(src), p);
			} catch (Exception e) {
				// / Error handling
			}
		}
		return def;
	}

	/**
	 * Rounds half up to the given number of decimal places
	 * 
	 * @param value
	 * @param p
	 * @return
	 * @throws Exception
	 */
	public static double round(double value, int p) throws Exception {

		// new BigDecimal(double) keeps the exact binary value, so 2.675 (stored slightly below)
		// rounds to 2.67 with p = 2. NaN or infinity makes the constructor throw.
		BigDecimal b = new BigDecimal(value);
		BigDecimal one = new BigDecimal(1);
		return b.divide(one, p, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	public static Date getNowDate() throws Exception {
		Calendar c = Calendar.getInstance();
		// Only when the default zone ID is exactly "GMT": the time is formatted at GMT+8 (8 *
		// 3600000 ms) and reparsed in GMT, so the returned instant is 8 hours later. Any other
		// zone is returned unchanged.
		if (c.getTimeZone().getID().equals("GMT")) {
			DateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss:SSS");
			SimpleTimeZone stz = new SimpleTimeZone(8 * 60 * 60 * 1000, "GMT");
			formatter.setTimeZone(stz);
			c.setTime(Convert.parseDate(formatter.format(c.getTime()),
					"yyyy-MM-dd HH:mm:ss:SSS"));
		}
		return c.getTime();
	}

	/**
	 * Returns the current time truncated to the given format
	 * 
	 */
	public static Date getNowDate(String dateFormat) throws Exception {
		SimpleDateFormat myFormat = new SimpleDateFormat(dateFormat);
		String nowstr = myFormat.format(getNowDate());
		// Formatting then reparsing truncates to the pattern's precision; "yyyy-MM-dd" yields
		// midnight of the current day in the default zone.
		return myFormat.parse(nowstr);
	}

	/**
	 * The default conversion: yyyy -mm -dd
	 * 
	 * @param strDate
	 * @return
	 * @throws Exception
	 */
	public static Date parseDate(String strDate) throws Exception {
		// SimpleDateFormat is lenient by default and parse ignores trailing text, so out-of-range
		// fields roll over and any string with a parsable start succeeds.
		SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");
		return myFormat.parse(strDate);
	}

	public static Date parseDate(String strDate, String format)
			throws Exception {
		int l = strDate.length();
		// Uses the first strDate.length() characters of the pattern: a 10-character input with
		// "yyyy-MM-dd HH:mm:ss" uses "yyyy-MM-dd". Input longer than the pattern throws
		// StringIndexOutOfBoundsException.
		String f = format.substring(0, l);
		SimpleDateFormat myFormat = new SimpleDateFormat(f);
		return myFormat.parse(strDate);
	}

	public static Date parseDate(long ms) throws Exception {
		Calendar time = Calendar.getInstance();
		time.setTimeInMillis(ms); 
		return time.getTime();
	}

	/**
	 * Formats the current date with the given pattern
	 * 
	 * @param type
	 *            Date pattern
	 * @return
	 * @throws Exception
	 */
	public static String getDateString(String type) throws Exception {
		// Goes through getNowDate, so the GMT adjustment applies here too.
		SimpleDateFormat myFormat = new SimpleDateFormat(type);
		return myFormat.format(getNowDate());
	}

	public static String getDateString(Date sDate, String rule)
			throws Exception {
		String sRst = "";
		// A null date gives an empty string instead of throwing.
		if (sDate == null)
			sRst = "";
		else {
			SimpleDateFormat myFormat = new SimpleDateFormat(rule);
			sRst = myFormat.format(sDate);
		}
		return sRst;
	}

	public static String getDateString() throws Exception {
		return getDateString("yyyy-MM-dd");
	}

	public static String getDateString(Date sDate) throws Exception {
		return getDateString(sDate, "yyyy-MM-dd");
	}

	public static String getDateTimeString() throws Exception {
		return getDateString("yyyy-MM-dd HH:mm:ss");
	}

	public static String getDateTimeString(Date sDate) throws Exception {
		return getDateString(sDate, "yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * Is the effective date
	 * 
	 * @param dateStr
	 *            String
	 * @return true: effective date false: invalid
	 */
	public static boolean isDate(String dateStr) {
		boolean result = false;
		// Null or blank input is false without attempting a parse.
		if (dateStr == null || dateStr.trim().equals("")) {
			return result;
		}

		try {
			parseDate(dateStr);
			result = true;
		} catch (Exception e) {
		}

		return result;
	}
}

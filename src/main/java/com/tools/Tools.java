/*
 * Static helpers for an Android app: appending timestamped lines to log files on external storage,
 * converting between dates and "yyyy-MM-dd HH:mm:ss" strings, splitting and searching strings,
 * parsing numbers with a 0 fallback, and converting bytes to and from hex. The methods share no
 * state except the public flags and tables; they call one another in a few places, for instance
 * timeDiff parses through str2date and splitStrToStrArr2 builds on splitStr and addToStrArr2. Most
 * methods return null, 0 or false on null, empty or unparsable input rather than throwing.
 */
package com.tools;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Tools {
	private static final String TAG = Tools.class.getSimpleName() + " ";

	public static boolean gameRunning = false; // 游戏运行状态.

	public static void log2File(String logName, String msg) {
		// 输出文件.
		try {
			// The directory is created before the file, because createNewFile fails when its
			// parent directory does not exist.
			File file = new File(Environment.getExternalStorageDirectory() + "/logs/");
			if (!file.exists()) {
				file.mkdirs();
			}

			file = new File(Environment.getExternalStorageDirectory() + "/logs/" + logName);
			if (!file.exists()) {
				file.createNewFile();
			}

			// Opening with append set to true keeps earlier entries; each write adds a
			// blank-line-separated record such as "2020-01-01 12:00:00--:msg".
			FileOutputStream fileOutputStream = new FileOutputStream(file, true);
			try {
				fileOutputStream.write(("\r\n" + Tools.getCurrentDateTimeStr() + "--:" + msg + "\r\n").getBytes("UTF-8"));
			} finally {
				fileOutputStream.close();
			}
		} catch (Exception e) {
			Log.v(TAG, "log2File()" + e.toString());
		}
	}

	/**
	 * 取得当前时间字符串,格式为:yyyy-MM-dd HH:mm:ss
	 * 
	 * @return.
	 */
	public static String getCurrentDateTimeStr() {
		Date theDate = new Date();
		// A new formatter is built on every call, so concurrent callers share no formatter
		// instance.
		SimpleDateFormat theFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return theFormat.format(theDate);
	}

	public static String getCurrentDateStr() {
		Date theDate = new Date();
		SimpleDateFormat theFormat = new SimpleDateFormat("yyyy-MM-dd");
		return theFormat.format(theDate);
	}

	/**
	 * 将指定日期字符串(日期格式为:yyyy-MM-dd HH:mm:ss)返回为Date格式.
	 * 
	 * @param dateTimeStr
	 *            日期格式为:yyyy-MM-dd HH:mm:ss.
	 * @return.
	 */
	public static Date str2date(String dateTimeStr) {
		// Uses the same pattern as getCurrentDateTimeStr and date2str, so their output parses back
		// to the same second.
		return str2date(dateTimeStr, "yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * 将指定日期字符串返回为Date格式.
	 * 
	 * @param dateTimeStr
	 *            日期字符串.
	 * @param dateFormat
	 *            日期格式,如:yyyy-MM-dd HH:mm:ss.
	 * @return
	 */
	public static Date str2date(String dateTimeStr, String dateFormat) {
		Date newDate = null;

		if (dateTimeStr == null) {
			return newDate;
		}

		if (dateTimeStr.equals("")) {
			return newDate;
		}

		// A string that does not match the pattern makes parse throw, and the catch turns that
		// into a null result.
		try {
			SimpleDateFormat theFormat = new SimpleDateFormat(dateFormat);
			newDate = theFormat.parse(dateTimeStr);
		} catch (Exception e) {
			newDate = null;
		}

		return newDate;
	}

	/**
	 * 将Date转换为字符串,格式为:yyyy-MM-dd HH:mm:ss
	 * 
	 * @param aDate
	 * @return
	 */
	public static String date2str(Date aDate) {
		if (aDate == null) {
			return null;
		}

		SimpleDateFormat theFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return theFormat.format(aDate);
	}

	public static boolean intArrContain(int[] sourceArr, int findInt) {
		// The null check in the loop condition makes a null array simply return false.
		for (int i = 0; sourceArr != null && i < sourceArr.length; i++) {
			if (sourceArr[i] == findInt) {
				return true;
			}
		}

		return false;
	}

	/**
	 * 查找指定数组元素中是否包含某个元素(区分大小写).
	 * 
	 * @param sourceArr
	 *            源数组.
	 * @param findStr
	 *            要查找的字符串.
	 * @return.
	 */
	public static boolean strArrContain(String[] sourceArr, String findStr) {
		for (int i = 0; sourceArr != null && i < sourceArr.length; i++) {
			if (sourceArr[i].equals(findStr)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * 取得SD卡根路径,格式如/mnt/sdcard/.
	 * 
	 * @return
	 */
	public static String getSdRootPath() {
		// The trailing slash lets callers append a file name directly.
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
	}

	/**
	 * 指定日期与当前时间比较： <br>
	 * type:<br>
	 * 6--天 . <br>
	 * 10,11--小时. <br>
	 * 12--分. <br>
	 * 13--秒. <br>
	 * 其他--毫秒. <br>
	 * 
	 * @param compareDateStr
	 *            要比较的日期.
	 */
	public static float timeDiff(String compareDateStr, int type) {
		if (compareDateStr == null || compareDateStr.equals("")) {
			return 0;
		}

		Date firDate = str2date(compareDateStr);

		if (firDate == null) {
			return 0;
		}

		Date secDate = new Date();

		Calendar firCal = Calendar.getInstance(); // 获得一个日历 
		firCal.setTime(firDate); // 设置日历时间
		Calendar secCal = Calendar.getInstance(); // 获得一个日历
		secCal.setTime(secDate); // 设置日历时间

		// The result is positive when the given date lies in the past; for a time 90 minutes ago,
		// type 12 gives 90.0 and type 10 gives 1.5.
		long diffValue = secCal.getTimeInMillis() - firCal.getTimeInMillis();

		long scale = 1;
		if (type == 6) {
			scale = 1000 * 60 * 60 * 24;
		} else if (type == 11 || type == 10) {
			scale = 1000 * 60 * 60;
		} else if (type == 12) {
			scale = 1000 * 60;
		} else if (type == 13) {
			scale = 1000;
		}

		return (float) diffValue / (float) scale;
	}

	/**
	 * 按照分割符把字符串拆分为字符串数组，开头的分割符会先被去掉. <br>
	 * "."和"|"按普通字符处理，其他分割符按正则表达式处理.</br>
	 * 
	 * @param source
	 * @param splitStr
	 * @return
	 */
	public static String[] splitStr(String source, String splitStr) {
		String[] theArr = null;

		if (splitStr == null) {
			theArr = new String[] { source };
			return theArr;
		}

		// Only one leading delimiter is removed: "|a|b|" with "|" becomes "a|b|", and String.split
		// then drops the trailing empty string, giving ["a", "b"].
		if (source.startsWith(splitStr)) {
			source = source.substring(splitStr.length());
		}

		// "." and "|" are regex metacharacters, so they are escaped; any other delimiter is passed
		// to split as a regular expression.
		if (splitStr.equals(".")) {
			theArr = source.split("\\.");
		} else if (splitStr.equals("|")) {
			theArr = source.split("\\|");
		} else {
			theArr = source.split(splitStr);
		}

		return theArr;
	}

	/**
	 * 添加字符元素到字符串数组中.
	 * 
	 * @param sourceArr
	 *            源数组，可以为null.
	 * @param addStr
	 *            添加的字符元素.
	 * @return.
	 */
	public static final String[] addToStrArr(String[] sourceArr, String addStr) {
		String tmp[] = null;

		if (sourceArr == null) {
			tmp = new String[] { addStr };
			return tmp;
		}

		// A new array one longer is returned each time; the caller must keep the returned array,
		// as the source array is not changed.
		tmp = new String[sourceArr.length + 1];
		System.arraycopy(sourceArr, 0, tmp, 0, sourceArr.length);
		tmp[tmp.length - 1] = addStr;

		return tmp;
	}

	/**
	 * 添加字符数组信息为二维数组.
	 * 
	 * @param sourceArr
	 *            源二维数组，可以为NULL.
	 * @param addArray
	 *            要添加的字符串数组.
	 * @return.
	 */
	public static final String[][] addToStrArr2(String[][] sourceArr, String[] addArray) {
		String tmp[][] = null;

		if (sourceArr == null) {
			tmp = new String[][] { addArray };
			return tmp;
		}

		// Only the outer array is copied; the inner row arrays are shared with the source and with
		// addArray.
		tmp = new String[sourceArr.length + 1][];
		System.arraycopy(sourceArr, 0, tmp, 0, sourceArr.length);
		tmp[tmp.length - 1] = addArray;

		return tmp;
	}

	/**
	 * 分割字符串为二维数组，根据splitStr1拆分后的每个数组元素再用splitStr2拆分，返回为二维数组.
	 * 
	 * @param source
	 *            待分解的字符串.
	 * @param splitStr1
	 *            第一个分解符.
	 * @param splitStr2
	 *            第二个分解符.
	 * @return.
	 */
	public static final String[][] splitStrToStrArr2(String source, String splitStr1, String splitStr2) {
		String returnArr[][] = null;
		String tempArr[] = null;
		String tempArr2[] = null;

		if (source == null) {
			return returnArr;
		}

		tempArr = Tools.splitStr(source, splitStr1);
		if (tempArr == null) {
			return returnArr;
		}

		int i;
		// Each outer piece becomes one row: "1,2;3,4" with ";" and "," gives
		// [["1","2"],["3","4"]].
		for (i = 0; i < tempArr.length; i++) {
			tempArr2 = Tools.splitStr(tempArr[i], splitStr2);
			returnArr = Tools.addToStrArr2(returnArr, tempArr2);
		}

		return returnArr;
	}

	/**
	 * 取得子字符串.
	 * 
	 * @param source
	 *            源字符串.
	 * @param beginStr
	 *            开始字符串，可以为null.
	 * @param endStr
	 *            结束字符串，可以为null.
	 * @return.
	 */
	public static final String getSubString(String source, String beginStr, String endStr) {
		int beginPos, endPos;

		if (source == null || source.equals("")) {
			return null;
		}

		if (beginStr != null) {
			beginPos = source.indexOf(beginStr);
		} else {
			beginPos = 0;
		}

		if (beginPos <= -1) {
			return null;
		}

		// 代表取到尾
		if (endStr == null) {
			if (beginStr != null) {
				return source.substring(beginPos + beginStr.length());
			} else {
				return source;
			}
		}

		// The end string is searched after the begin string; "a<b>c" with "<" and ">" gives "b", and
		// "|b|" with "|" and "|" gives "b". A missing begin or end string returns null.
		endPos = source.indexOf(endStr, beginStr != null ? beginPos + beginStr.length() : beginPos);
		if (endPos > -1) {
			if (beginStr != null) {
				return source.substring(beginPos + beginStr.length(), endPos);
			} else {
				return source.substring(0, endPos);
			}
		} else {
			return null;
		}
	}

	public static final int str2int(String str) {
		int retInt = 0;

		if (str == null || str.equals("")) {
			return retInt;
		}

		try {
			// A hex value too large for a signed int, such as "0xFFFFFFFF", makes Integer.parseInt
			// throw, so it is parsed as a long and cast, giving -1.
			if (str.startsWith("0x") || str.startsWith("0X")) {
				try {
					retInt = Integer.parseInt(str.substring(2), 16);
				} catch (Exception e) {
					retInt = (int) Long.parseLong(str.substring(2), 16);
				}
			} else if (str.indexOf(".") != -1) {
				// A decimal string is truncated toward zero, so "12.7" gives 12 and "-3.9" gives
				// -3.
				retInt = (int) Double.parseDouble(str);
			} else {
				retInt = Integer.parseInt(str);
			}
		} catch (Exception e) {
			retInt = 0;
		}

		return retInt;
	}

	public static final float str2float(String theStr) {
		float theF = 0;
		if (theStr == null || theStr.equals("")) {
			return theF;
		}

		try {
			theF = Float.parseFloat(theStr);
		} catch (Exception e) {
			theF = 0;
		}
		return theF;
	}

	/**
	 * Maps a 4-bit value 0 to 15 to its uppercase hex digit.
	 */
	public static String strTable[] = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C", "D", "E",
			"F" };

	/**
	 * 将字节转换为十六进制字符串.
	 * 
	 * @param bytes
	 * @return
	 */
	public static String bytes2Hex(byte[] bytes) {
		String strRes = "";
		for (int i = 0; i < bytes.length; i++) {
			// The byte is sign-extended to int before the shift, and the 0xf mask keeps just the
			// high nibble; byte -1 (0xFF) gives "FF".
			strRes += strTable[(bytes[i] >>> 4) & 0xf];
			strRes += strTable[bytes[i] & 0xf];
		}

		return strRes;
	}

	/**
	 * 将十六进制字符串转换为字节.
	 * 
	 * @param hex
	 * @return
	 */
	public static byte[] hex2Bytes(String hex) {
		if (hex == null || hex.trim().length() == 0 || hex.trim().length() % 2 != 0) {
			return null;
		}

		// Each pair of characters becomes one byte: "0aFF" gives {0x0A, (byte) 0xFF}; a non-hex
		// pair makes parseInt throw NumberFormatException, which is not caught here.
		byte[] bytes = new byte[hex.length() / 2]; // 每两个字符描述一个字节
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) (Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16) & 0xff);
		}
		return bytes;
	}

	public static byte[] getFixLenStr(String str, int len) {
		byte[] retVal = null;

		try {
			byte[] src = str.getBytes("UTF-8");
			retVal = new byte[len];
			// Bytes beyond len are cut off and any shorter result is padded with zeros: "ab" with
			// len 4 gives {'a', 'b', 0, 0}.
			for (int intCpLen = Math.min(src.length, len), i = 0; i < intCpLen; ++i) {
				retVal[i] = src[i];
			}
		} catch (IOException _e) {
			_e.printStackTrace();
			return null;
		}

		return retVal;
	}

	public static boolean strIsNullOrEmpty(String str) {
		// The text "null" in any letter case also counts as empty.
		return (str == null || "".equals(str) || "null".equalsIgnoreCase(str)) ? true : false;
	}

}

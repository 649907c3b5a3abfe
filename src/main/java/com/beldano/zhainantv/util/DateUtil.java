/*
 * Formats times in the server's yyyy-MM-dd HH:mm:ss pattern and turns the gap between two such
 * strings into a short relative label. A new SimpleDateFormat is made on each call, since that
 * class cannot be shared safely across threads.
 */
package com.beldano.zhainantv.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具，格式与服务器一致
 */
public class DateUtil {
	private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

	public static String getCurrentTime() {
		return new SimpleDateFormat(FORMAT, Locale.CHINA).format(new Date());
	}

	/** atime距now多久，如"5分钟前"；无法解析时原样返回atime */
	public static String getTwoDayTime(String now, String atime) {
		SimpleDateFormat format = new SimpleDateFormat(FORMAT, Locale.CHINA);
		try {
			// Whole minutes, truncated: 119 minutes gives "1小时前" and 1500 gives "1天前"; a negative
			// gap, with atime after now, falls to "刚刚".
			long minutes = (format.parse(now).getTime() - format.parse(atime).getTime()) / 60000;
			if (minutes < 1) {
				return "刚刚";
			} else if (minutes < 60) {
				return minutes + "分钟前";
			} else if (minutes < 24 * 60) {
				return minutes / 60 + "小时前";
			}
			return minutes / (24 * 60) + "天前";
		} catch (ParseException e) {
			return atime;
		}
	}
}

/*
 * Formats the current time as "yyyy-MM-dd HH:mm". A new SimpleDateFormat is built on each call, so
 * concurrent callers share no formatter state.
 */
package com.selmeria.idealOA.base;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * @Title: DateHelper
 * @Description: 日期工具
 */
public class DateHelper {

	/**
	 * 当前时间，格式：yyyy-MM-dd HH:mm
	 */
	public static String getCurrentTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
	}
}

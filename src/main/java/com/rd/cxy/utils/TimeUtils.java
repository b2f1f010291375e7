/*
 * Formats epoch timestamps as date and time strings and keeps per-key refresh times. The
 * formatters take milliseconds or seconds, using the current time when the input is 0 or null.
 * setRefreshTime stores a date under a key in the private "Time" preferences as yyyy-MM-dd
 * HH:mm:ss, getRefreshTime parses it back, and parseRefreshTime turns the stored time and the
 * current time into a relative label.
 */
package com.rd.cxy.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

	public static String longMillToYMDHM(long mill) {
		Date date = null;
		// Zero means now, so the epoch itself cannot be shown.
		if (mill == 0) {
			date = new Date();
		} else {
			date = new Date(mill);
		}
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return formatter.format(date);
	}

	public static String currentTime2Str(String time_str) {
		Date date = null;
		if (time_str == null) {
			date = new Date();
		} else {
			// A non-numeric string makes Long.parseLong throw NumberFormatException.
			date = new Date(Long.parseLong(time_str));
		}
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return formatter.format(date);
	}

	public static String currentSec2Str(String sec_str) {
		Date date = null;
		if (sec_str == null) {
			date = new Date();
		} else {
			// The input is in seconds, so it is multiplied by 1000, e.g. "1500" becomes 1500000
			// ms.
			date = new Date(Long.parseLong(sec_str) * 1000);
		}
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return formatter.format(date);
	}

	public static String currentSec2StrYMD(String sec_str) {
		Date date = null;
		if (sec_str == null) {
			date = new Date();
		} else {
			date = new Date(Long.parseLong(sec_str) * 1000);
		}
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		return formatter.format(date);
	}

	public static String currentSec2StrHM(String sec_str) {
		Date date = null;
		if (sec_str == null) {
			date = new Date();
		} else {
			date = new Date(Long.parseLong(sec_str) * 1000);
		}
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
		return formatter.format(date);
	}

	public static String time2SimpleStr(String time_str) {
		Date date = null;
		if (time_str == null) {
			date = new Date();
		} else {
			date = new Date(Long.parseLong(time_str));
		}
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		return formatter.format(date);
	}

	@SuppressLint("SimpleDateFormat")
	public static Date getRefreshTime(Context context, String str)
			throws ParseException {
		SharedPreferences preference = context.getSharedPreferences("Time",
				Context.MODE_PRIVATE);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// An absent key gives null here, and the method then returns null without parsing.
		String time = preference.getString(str, null);
		if (time != null) {
			return format.parse(time);
		}
		return null;
	}

	@SuppressLint("SimpleDateFormat")
	public static void setRefreshTime(Context context, String str, Date date) {
		SharedPreferences preference = context.getSharedPreferences("Time",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time = format.format(date);
		// commit writes to storage synchronously before returning.
		editor.putString(str, time).commit();
	}

	@SuppressLint("SimpleDateFormat")
	public static String parseRefreshTime(Date date1, Date date2) {
		String str = null;
		// A missing earlier time, as before any refresh was saved, gives a fixed label.
		if (date1 == null) {
			str = "刚刚";
		} else if (date1.getYear() < date2.getYear()) {
			str = (date2.getYear() - date1.getYear()) + "年前";
		} else if (date1.getYear() > date2.getYear()) {
			str = "日期错误";
		} else if (date1.getMonth() < date2.getMonth()) {
			str = (date2.getMonth() - date1.getMonth()) + "月前";
		} else if (date1.getMonth() > date2.getMonth()) {
			str = "日期错误";
		} else if (date1.getDate() < date2.getDate()) {
			str = (date2.getDate() - date1.getDate()) + "天前";
		} else if (date1.getDate() > date2.getDate()) {
			str = "日期错误";
		} else {
			// On the same calendar day the stored time of day follows a fixed prefix.
			String format = "HH:mm:ss";
			SimpleDateFormat dateFormat = new SimpleDateFormat(format);
			String time = dateFormat.format(date1);
			str = "今天" + " " + time;
		}
		return str;

	}
}

// Stand-in for xUtils 2's LogUtils: logs to android.util.Log, tagged with the calling class and method.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

	public static void i(String msg) {
		Log.i(tag(), String.valueOf(msg));
	}

	public static void e(String msg, Throwable tr) {
		Log.e(tag(), String.valueOf(msg), tr);
	}

	private static String tag() {
		StackTraceElement caller = new Throwable().getStackTrace()[2];
		String name = caller.getClassName();
		// Leaves out the line number that xUtils adds to the tag.
		return name.substring(name.lastIndexOf('.') + 1) + "." + caller.getMethodName();
	}
}

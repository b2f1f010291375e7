/*
 * Forwards a message to the activity's own custom toast display.
 */
package com.rd.cxy.utils;

import com.rd.cxy.AbActivity;

public class ToastUtil {
	public static void showToast(AbActivity abActivity, String message) {
		abActivity.showCustomToast(message);
	}
}

// Stand-in for AndBase's AbStrUtil: the empty-string check.
package com.ab.util;

public class AbStrUtil {

	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}
}

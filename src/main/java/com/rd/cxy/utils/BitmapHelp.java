/*
 * Hands out one BitmapUtils, created lazily from the first caller's context.
 */
package com.rd.cxy.utils;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;

public class BitmapHelp {

	private BitmapHelp(){};
	private static BitmapUtils bitmapUtils;
	public static BitmapUtils getBitmapUtils(Context context){
		// Later callers reuse it; their contexts are ignored.
		if (null == bitmapUtils){
			bitmapUtils = new BitmapUtils(context);
		} 
		return bitmapUtils;
	}
}

/*
 * Builds the process-wide helpers before any screen runs: the image loader with default settings,
 * one HTTP client whose cookies are kept in a preferences-backed store, and a bitmap loader.
 * Screens reach all of them through the static fields.
 */
package com.rd.cxy;

import android.app.Application;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.util.PreferencesCookieStore;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rd.cxy.utils.BitmapHelp;

public class App extends Application {
	public static HttpUtils http;
	public static BitmapUtils bitmapUtils;
	public static PreferencesCookieStore preferencesCookieStore;

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		preferencesCookieStore = new PreferencesCookieStore(this);
		http = new HttpUtils();
		http.configCookieStore(preferencesCookieStore);
		bitmapUtils = BitmapHelp.getBitmapUtils(this);
	}
}

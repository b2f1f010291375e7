/*
 * Lazily creates one shared DownloadManager; the method is synchronized so concurrent first calls
 * get the same instance.
 */
package com.rd.cxy.utils;

import android.content.Context;

public class DownloadService {
	private static DownloadManager downloadManager;

	public static synchronized DownloadManager getDownloadManager(Context context) {
		if (downloadManager == null) {
			downloadManager = new DownloadManager();
		}
		return downloadManager;
	}
}

/*
 * Starts a download to the target path with a fresh HTTP client, passing the resume flag, rename
 * flag and callback through. The target's parent directory is created first, and a DbException is
 * thrown if it cannot be.
 */
package com.rd.cxy.utils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

/** Runs the app's file downloads into their target files. */
public class DownloadManager {

	public void addNewDownload(String url, String fileName, String target, boolean autoResume,
			boolean autoRename, RequestCallBack<File> callback) throws DbException {
		File parent = new File(target).getParentFile();
		if (parent != null && !parent.exists() && !parent.mkdirs()) {
			throw new DbException("cannot create " + parent);
		}
		new HttpUtils().download(url, target, autoResume, autoRename, callback);
	}
}

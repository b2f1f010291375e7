// Stand-in for xUtils 2's HttpUtils: requests and downloads over HttpURLConnection on a thread pool, callbacks on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.PreferencesCookieStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Requests go through HttpURLConnection and cookies are copied in and out of the store by hand,
 * whereas xUtils 2 drives Apache HttpClient and hands it the store as its cookie store.
 */
public class HttpUtils {
	private static final ExecutorService POOL = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "HttpUtils");
			thread.setDaemon(true);
			return thread;
		}
	});
	private volatile PreferencesCookieStore cookieStore;

	public void configCookieStore(PreferencesCookieStore cookieStore) {
		this.cookieStore = cookieStore;
	}

	public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params,
			RequestCallBack<T> callBack) {
		return start(new Task<T>(method, url, params, null, false, false, callBack));
	}

	public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
			RequestCallBack<File> callback) {
		return start(new Task<File>(HttpRequest.HttpMethod.GET, url, null, new File(target), autoResume, autoRename,
				callback));
	}

	private <T> HttpHandler<T> start(final Task<T> task) {
		task.post(new Runnable() {
			@Override
			public void run() {
				task.callBack.onStart();
			}
		});
		POOL.execute(task);
		return task.handler;
	}

	private class Task<T> implements Runnable {
		final HttpHandler<T> handler = new HttpHandler<T>();
		final Handler main = new Handler(Looper.getMainLooper());
		final HttpRequest.HttpMethod method;
		final String url;
		final RequestParams params;
		final File target;
		final boolean autoResume, autoRename;
		final RequestCallBack<T> callBack;
		long lastProgress;

		Task(HttpRequest.HttpMethod method, String url, RequestParams params, File target, boolean autoResume,
				boolean autoRename, RequestCallBack<T> callBack) {
			this.method = method;
			this.url = url;
			this.params = params;
			this.target = target;
			this.autoResume = autoResume;
			this.autoRename = autoRename;
			this.callBack = callBack;
		}

		@Override
		public void run() {
			try {
				final ResponseInfo<T> info = execute();
				if (info != null) {
					post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(info);
						}
					});
				}
			} catch (Exception e) {
				final HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e);
				final String msg = e.getMessage() != null ? e.getMessage() : e.toString();
				post(new Runnable() {
					@Override
					public void run() {
						callBack.onFailure(error, msg);
					}
				});
			}
		}

		@SuppressWarnings("unchecked")
		private ResponseInfo<T> execute() throws Exception {
			String address = url;
			byte[] body = params == null ? null : params.getBody();
			if (body != null && method == HttpRequest.HttpMethod.GET) {
				address += (address.indexOf('?') < 0 ? "?" : "&") + new String(body, "UTF-8");
				body = null;
			}
			URL u = new URL(address);
			HttpURLConnection conn = (HttpURLConnection) u.openConnection();
			try {
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(30000);
				conn.setRequestMethod(method.name());
				PreferencesCookieStore store = cookieStore;
				if (store != null && store.getCookieHeader(u.getHost()).length() > 0) {
					conn.setRequestProperty("Cookie", store.getCookieHeader(u.getHost()));
				}
				long have = target != null && autoResume && target.exists() ? target.length() : 0;
				if (have > 0) {
					conn.setRequestProperty("Range", "bytes=" + have + "-");
				}
				if (body != null) {
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", params.getContentType());
					conn.setFixedLengthStreamingMode(body.length);
					OutputStream out = conn.getOutputStream();
					for (int off = 0; off < body.length;) {
						int n = Math.min(8192, body.length - off);
						out.write(body, off, n);
						off += n;
						progress(body.length, off, true);
					}
					out.close();
				}
				int code = conn.getResponseCode();
				for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
					if (store != null && "Set-Cookie".equalsIgnoreCase(header.getKey())) {
						for (String value : header.getValue()) {
							store.addCookie(u.getHost(), value);
						}
					}
				}
				if (code >= 300) {
					String reason = conn.getResponseMessage();
					throw new HttpException(reason == null ? String.valueOf(code) : code + " " + reason);
				}
				boolean append = code == HttpURLConnection.HTTP_PARTIAL && have > 0;
				long current = append ? have : 0;
				long total = conn.getContentLengthLong() < 0 ? -1 : conn.getContentLengthLong() + current;
				OutputStream out;
				if (target == null) {
					out = new ByteArrayOutputStream();
				} else {
					target.getAbsoluteFile().getParentFile().mkdirs();
					out = new FileOutputStream(target, append);
				}
				lastProgress = 0;
				InputStream in = conn.getInputStream();
				try {
					byte[] buf = new byte[8192];
					for (int n; (n = in.read(buf)) != -1;) {
						if (handler.isCancelled()) {
							return null;
						}
						out.write(buf, 0, n);
						current += n;
						progress(total, current, false);
					}
				} finally {
					in.close();
					out.close();
				}
				if (target == null) {
					return new ResponseInfo<T>((T) ((ByteArrayOutputStream) out).toString(charset(conn.getContentType())),
							conn.getHeaderFields());
				}
				File file = target;
				if (autoRename) {
					// The new name is the URL's last path segment, whereas xUtils takes it from
					// the response's Content-Disposition header.
					String name = u.getPath().substring(u.getPath().lastIndexOf('/') + 1);
					File renamed = new File(target.getAbsoluteFile().getParentFile(), name);
					if (name.length() > 0 && !renamed.exists() && target.renameTo(renamed)) {
						file = renamed;
					}
				}
				return new ResponseInfo<T>((T) file, conn.getHeaderFields());
			} finally {
				conn.disconnect();
			}
		}

		private String charset(String contentType) {
			int i = contentType == null ? -1 : contentType.toLowerCase().indexOf("charset=");
			return i < 0 ? "UTF-8" : contentType.substring(i + 8).split(";")[0].trim().replace("\"", "");
		}

		private void progress(final long total, final long current, final boolean isUploading) {
			// Progress is throttled by bytes, not by time as the callback rate in xUtils is: a
			// 10,000,000-byte download reports about every 100,000 bytes (1% beats 65,536), plus
			// the final byte.
			if (current != total && current - lastProgress < Math.max(65536, total / 100)) {
				return;
			}
			lastProgress = current;
			post(new Runnable() {
				@Override
				public void run() {
					callBack.onLoading(total, current, isUploading);
				}
			});
		}

		void post(final Runnable r) {
			main.post(new Runnable() {
				@Override
				public void run() {
					if (!handler.isCancelled()) {
						r.run();
					}
				}
			});
		}
	}
}

// Stand-in for xUtils 2's PreferencesCookieStore: cookies per domain kept in SharedPreferences.
package com.lidroid.xutils.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.HttpCookie;
import java.util.Map;

public class PreferencesCookieStore {
	private final SharedPreferences prefs;

	public PreferencesCookieStore(Context context) {
		prefs = context.getSharedPreferences("CookiePrefsFile", Context.MODE_PRIVATE);
	}

	public void addCookie(String host, String setCookie) {
		SharedPreferences.Editor editor = prefs.edit();
		for (HttpCookie cookie : HttpCookie.parse(setCookie)) {
			String domain = cookie.getDomain() == null ? host : cookie.getDomain().replaceFirst("^\\.", "");
			String key = domain.toLowerCase() + ";" + cookie.getName();
			if (cookie.hasExpired()) {
				editor.remove(key);
			} else {
				// Only name and value are kept, so path, secure flag and expiry date are lost;
				// xUtils stores the whole cookie and can clear expired ones.
				editor.putString(key, cookie.getName() + "=" + cookie.getValue());
			}
		}
		editor.commit();
	}

	public String getCookieHeader(String host) {
		host = host.toLowerCase();
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
			String domain = entry.getKey().substring(0, entry.getKey().indexOf(';'));
			if (host.equals(domain) || host.endsWith("." + domain)) {
				sb.append(sb.length() > 0 ? "; " : "").append(entry.getValue());
			}
		}
		return sb.toString();
	}
}

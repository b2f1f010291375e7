// Stand-in for xUtils 2's ResponseInfo: the result of a request and its response headers.
package com.lidroid.xutils.http;

import java.util.List;
import java.util.Map;

public final class ResponseInfo<T> {
	public final T result;
	private final Map<String, List<String>> headers;

	public ResponseInfo(T result, Map<String, List<String>> headers) {
		this.result = result;
		this.headers = headers;
	}

	/**
	 * Returns a name-to-values map, where xUtils returns Apache Header objects.
	 */
	public Map<String, List<String>> getAllHeaders() {
		return headers;
	}
}

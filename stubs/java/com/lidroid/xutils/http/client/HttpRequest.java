// Stand-in for xUtils 2's HttpRequest: only its HttpMethod enum.
package com.lidroid.xutils.http.client;

public final class HttpRequest {

	private HttpRequest() {
	}

	public enum HttpMethod {
		/**
		 * Only GET and POST, unlike the fuller method set in xUtils.
		 */
		GET, POST
	}
}

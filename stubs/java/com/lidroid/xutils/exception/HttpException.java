// Stand-in for xUtils 2's HttpException: a failed request (I/O error or HTTP status >= 300).
package com.lidroid.xutils.exception;

/**
 * Carries no exception code as the xUtils class does; the status appears only in the message.
 */
public class HttpException extends Exception {

	public HttpException(String message) {
		super(message);
	}

	public HttpException(Throwable cause) {
		super(cause);
	}
}

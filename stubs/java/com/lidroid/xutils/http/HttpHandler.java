// Stand-in for xUtils 2's HttpHandler: the handle of a running request, which can be cancelled.
package com.lidroid.xutils.http;

public class HttpHandler<T> {
	private volatile boolean cancelled;

	/**
	 * Only sets a flag, which is checked between read chunks and before each callback; xUtils'
	 * cancel also aborts the running request.
	 */
	public void cancel() {
		cancelled = true;
	}

	public boolean isCancelled() {
		return cancelled;
	}
}

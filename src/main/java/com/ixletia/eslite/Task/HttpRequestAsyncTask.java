/*
 * Lets callers stop an in-flight HttpRequest held by a subclass; disconnect does nothing while
 * httpRequest is unset.
 */
package com.ixletia.eslite.Task;

import android.os.AsyncTask;

import com.github.kevinsawicki.http.HttpRequest;

/**
 * HttpRequest模擬的Request處理
 */
public abstract class HttpRequestAsyncTask extends AsyncTask
		implements AbortableTask {

	/** http request物件 **/
	protected HttpRequest httpRequest;

	/**
	 * 中斷目前的http連線
	 */
	@Override
	public void disconnect() {
		if (httpRequest != null) {
			httpRequest.disconnect();
		}
	}
}

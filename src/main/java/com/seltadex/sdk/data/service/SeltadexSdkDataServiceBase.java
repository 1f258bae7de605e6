package com.seltadex.sdk.data.service;

import android.content.Context;

import com.seltadex.sdk.env.SeltadexSdkData;

/** The Class SeltadexSdkDataServiceBase. */
abstract public class SeltadexSdkDataServiceBase extends
		com.loopj.android.http.AsyncHttpResponseHandler {

	/** The m context. */
	private Context mContext;

	/** The Constant SOCK_TIMEOUT. */
	private final static int SOCK_TIMEOUT = 1 * 60 * 1000;

	/** The Constant RETRY_TIMES. */
	private final static int RETRY_TIMES = 2;

	/** The Constant USER_AGENT. */
	private final static String USER_AGENT = "seltadex.sdk.client.android.";

	/**
	 * Gets the user agent.
	 * 
	 * @return the user agent
	 */
	protected String getUserAgent() {
		// Reads mContext, so it must be assigned before this runs; the constructor assigns it
		// first.
		return SeltadexSdkData.getInstance(mContext).getUserAgent();
	}

	/**
	 * Instantiates a new seltadex sdk data service base.
	 * 
	 * @param context
	 *            the context
	 */
	protected SeltadexSdkDataServiceBase(Context context) {
		// mContext is set before getUserAgent() below, which reads it. An override of
		// getUserAgent() runs here, before the subclass's own fields are initialised.
		mContext = context;
		mAsyncHttpClient = new com.loopj.android.http.AsyncHttpClient();
		// SOCK_TIMEOUT is 1 * 60 * 1000 = 60000 ms (one minute) for both the socket and the retry
		// timeout, with up to RETRY_TIMES (2) retries.
		mAsyncHttpClient.setTimeout(SOCK_TIMEOUT);
		mAsyncHttpClient.setMaxRetriesAndTimeout(RETRY_TIMES, SOCK_TIMEOUT);
		mAsyncHttpClient.setUserAgent(getUserAgent());
	}

	/**
	 * Gets the context.
	 * 
	 * @return the context
	 */
	protected Context getContext() {
		return mContext;
	}

	/** The m call back. */
	private ISeltadexSdkDataServiceHandler mCallBack;

	/**
	 * Sets the data service callback.
	 * 
	 * @param cb
	 *            the new data service callback
	 */
	public void setDataServiceCallback(ISeltadexSdkDataServiceHandler cb) {
		mCallBack = cb;
	}

	/**
	 * Gets the call back.
	 * 
	 * @return the call back
	 */
	final protected ISeltadexSdkDataServiceHandler getCallBack() {
		return mCallBack;
	}

	/** The m async http client. */
	private com.loopj.android.http.AsyncHttpClient mAsyncHttpClient;

	/**
	 * Gets the async http client.
	 * 
	 * @return the async http client
	 */
	public com.loopj.android.http.AsyncHttpClient getAsyncHttpClient() {
		return this.mAsyncHttpClient;
	}

	/**
	 * Gets the request url.
	 * 
	 * @param myjson
	 *            the myjson
	 * @return the request url
	 */
	abstract protected String getRequestURL(String myjson);

	/**
	 * Sends a GET request.
	 * 
	 * @param params
	 *            the params
	 */
	abstract public void get(Object params);

	/**
	 * Post.
	 * 
	 * @param params
	 *            the params
	 */
	abstract public void post(Object params);

	/**
	 * Cancel.
	 */
	public void cancel() {
		if (mAsyncHttpClient != null) {
			// Cancels every request this client started with mContext, interrupting those in
			// flight. Each service owns its own client, so other services' requests are untouched.
			mAsyncHttpClient.cancelRequests(mContext, true);
		}
	}
}

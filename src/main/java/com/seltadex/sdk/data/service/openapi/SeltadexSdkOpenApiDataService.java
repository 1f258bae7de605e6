package com.seltadex.sdk.data.service.openapi;

import android.content.Context;
import android.util.Log;

import com.lanvatra.sdk.delegator.Fund123OauthInterface;
import com.google.myjson.Gson;
import com.loopj.android.http.RequestParams;
import com.seltadex.sdk.ISeltadexSdkDataBridge;
import com.seltadex.sdk.annotation.SeltadexSdkOpenApiDataRequestTag;
import com.seltadex.sdk.bridge.SeltadexSdkDataBridgeProxy;
import com.seltadex.sdk.data.bean.SeltadexSdkCodeMessageBean;
import com.seltadex.sdk.env.SeltadexSdkEnv;
import com.seltadex.sdk.logging.SeltadexSdkLogger;
import com.seltadex.sdk.oauth.SeltadexSdkOAuthHelper;
import com.seltadex.sdk.utils.SeltadexSdkObjectParamUtil;

import java.net.SocketTimeoutException;

import org.apache.http.Header;
import org.apache.http.client.HttpResponseException;
import org.apache.http.conn.ConnectTimeoutException;

/** The Class SeltadexSdkOpenApiDataService. */
public abstract class SeltadexSdkOpenApiDataService extends
		SeltadexSdkOpenApiDataServiceBase {

	/** The Constant LogTag. */
	private final static String LogTag = SeltadexSdkOpenApiDataService.class
			.getName();

	/** The server addr. */
	private String serverAddr = null;

	/** The request uri. */
	private String requestUri = null;

	/** The bean class. */
	private Class<?> beanClass = null;

	/** The is array bean. */
	private boolean isArrayBean = false;

	/** The m is user level. */
	private boolean mIsUserLevel = false;

	/** The m data bridge proxy. */
	private SeltadexSdkDataBridgeProxy mDataBridgeProxy;

	/**
	 * Instantiates a new seltadex sdk open api data service.
	 * 
	 * @param context
	 *            the context
	 * @param bridge
	 *            the bridge
	 */
	public SeltadexSdkOpenApiDataService(Context context,
			Fund123OauthInterface bridge) {
		super(context);
		mDataBridgeProxy = new SeltadexSdkDataBridgeProxy(bridge);
		init();
	}

	/**
	 * Instantiates a new seltadex sdk open api data service.
	 * 
	 * @param context
	 *            the context
	 * @param bridge
	 *            the bridge
	 */
	public SeltadexSdkOpenApiDataService(Context context,
			ISeltadexSdkDataBridge bridge) {
		super(context);
		mDataBridgeProxy = new SeltadexSdkDataBridgeProxy(bridge);
		init();
	}

	/**
	 * Inits the.
	 */
	private void init() {
		// The tag is read from the runtime class, so the concrete subclass must carry
		// SeltadexSdkOpenApiDataRequestTag. Without it requestUri stays null and getRequestURL fails
		// on it.
		SeltadexSdkOpenApiDataRequestTag reqTag = this.getClass().getAnnotation(
				SeltadexSdkOpenApiDataRequestTag.class);

		if (null != reqTag) {
			// serviceType 1 selects the my-fund base and any other value the general open API
			// base. The base is resolved once here, so environment switches after construction
			// don't affect this instance.
			switch (reqTag.serviceType()) {
			// my fund service
			case 1:
				this.serverAddr = SeltadexSdkEnv.getMyFundOpenApi();
				break;
			default:
				this.serverAddr = SeltadexSdkEnv.getOpenApiURL();
				break;
			}

			this.requestUri = reqTag.uri();
			this.setUserLevel(reqTag.userLevel());
			this.beanClass = reqTag.bean();
			this.isArrayBean = reqTag.isArrayBean();
		}
	}

	/**
	 * Checks if is user level.
	 * 
	 * @return true, if is user level
	 */
	protected boolean isUserLevel() {
		return mIsUserLevel;
	}

	/**
	 * Sets the user level.
	 * 
	 * @param userLevel
	 *            the new user level
	 */
	protected void setUserLevel(boolean userLevel) {
		this.mIsUserLevel = userLevel;
	}

	/**
	 * Gets the api url.
	 * 
	 * @return the api url
	 */
	protected String getApiURL(String myjson) {

		// Plain concatenation with no separator added; callers pass a segment such as "get.json/".
		return this.serverAddr + myjson;

	}

	/**
	 * Gets the resouce uri.
	 * 
	 * @return the resouce uri
	 */
	protected String getResouceURI() {
		return requestUri;
	}

	/**
	 * Gets the request url.
	 * 
	 * @param myjson
	 *            the myjson
	 * @return the request url
	 */
	@Override
	protected String getRequestURL(String myjson) {
		StringBuilder sb = new StringBuilder();
		String apiURL = getApiURL(myjson);
		String resURI = getResouceURI();

		// Only one trailing slash is trimmed and one leading slash added. Example: base B with
		// "get.json/" and uri "x" gives B + "get.json/x"; uri "/x" gives the same.
		if (apiURL.endsWith("/")) {
			apiURL = apiURL.substring(0, apiURL.length() - 1);
		}
		sb.append(apiURL);

		if (!resURI.startsWith("/")) {
			sb.append("/");
		}
		sb.append(resURI);
		return sb.toString();
	}

	/**
	 * Sends a GET request.
	 * 
	 * @param params
	 *            the params
	 */
	@Override
	public void get(Object params) {
		SeltadexSdkLogger.getInstance().log(Log.DEBUG,
				LogTag,
				"GET =>" + this.getResouceURI());
		String url = this.getRequestURL("get.json/");
		// The signature covers the URL before any query is added, plus the method, the params and
		// isUserLevel().
		String signature = SeltadexSdkOAuthHelper
				.getSignatureQueryStr(mDataBridgeProxy, url, "GET", params,
						this.isUserLevel());
		StringBuilder sbBuilder = new StringBuilder();
		sbBuilder.append(url);

		// Adds "?" unless the URL already ends in one, so the signature starts the query string.
		if (!url.endsWith("?")) {
			sbBuilder.append("?");
		}
		sbBuilder.append(signature);

		url = sbBuilder.toString();

		if (null != params) {
			SeltadexSdkLogger.getInstance().log(Log.DEBUG,
					LogTag,
					"param =>" + SeltadexSdkObjectParamUtil.toContent(params));
		}
		if (null != params) {
			// Params are turned into a map and handed to the client with the signed URL; null
			// params send only the signed URL.
			RequestParams requestParams = new RequestParams(SeltadexSdkObjectParamUtil.toMap(params));
			this.getAsyncHttpClient().get(this.getContext(), url,
					requestParams, this);
		} else {
			this.getAsyncHttpClient().get(this.getContext(), url, this);
		}
	}

	/**
	 * Post.
	 * 
	 * @param params
	 *            the params
	 */
	@Override
	public void post(Object params) {
		SeltadexSdkLogger.getInstance().log(Log.DEBUG,
				LogTag,
				"GET =>" + this.getResouceURI());
		String url = this.getRequestURL("post.json/");
		String signature = SeltadexSdkOAuthHelper
				.getSignatureQueryStr(mDataBridgeProxy, url, "POST", params,
						this.isUserLevel());
		StringBuilder sbBuilder = new StringBuilder();
		sbBuilder.append(url);

		if (!url.endsWith("?")) {
			sbBuilder.append("?");
		}
		sbBuilder.append(signature);

		url = sbBuilder.toString();
		if (null != params) {
			SeltadexSdkLogger.getInstance().log(Log.DEBUG,
					LogTag,
					"param =>" + SeltadexSdkObjectParamUtil.toContent(params));
		}
		if (null != params) {
			// Params go in a form-encoded body while the signature stays in the query string; null
			// params post with no body.
			RequestParams requestParams = new RequestParams(SeltadexSdkObjectParamUtil.toMap(params));
			this.getAsyncHttpClient()
					.post(this.getContext(), url, null, requestParams,
							"application/x-www-form-urlencoded", this);
		} else {
			this.getAsyncHttpClient().post(this.getContext(), url, null, this);
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String content) {

		SeltadexSdkLogger.getInstance().log(Log.DEBUG,
				LogTag,
				"content =>" + content);

		// Without a callback the body is logged but never parsed.
		if (this.getCallBack() != null) {
			try {
				// Array responses are wrapped so Gson can map them to an object: "[1,2]" becomes
				// {"datatable":[1,2]}, so the bean class needs a datatable field.
				String s = isArrayBean ? String.format("{\"datatable\":%s}",
						content) : content;
				Object obj = new com.google.myjson.Gson().fromJson(s, beanClass);

				this.getCallBack().onGetData(obj, this);
			} catch (Exception e) {
				// Catches both parse failures and exceptions thrown by onGetData; either reaches
				// onGetError with code -100.
				this.HandleError(-100, e.getMessage(), e);
			}
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		// Codes: the HTTP status for HttpResponseException, -97 for a socket timeout, -96 for a
		// connect timeout, -98 for anything else. A null content is passed on as "".
		int code = -98;
		String message = content;
		if (error instanceof HttpResponseException) {
			code = ((HttpResponseException) error).getStatusCode();
		} else if (error instanceof SocketTimeoutException) {
			code = -97;
		} else if (error instanceof ConnectTimeoutException) {
			code = -96;
		}

		// 不用系统的错误信息
		SeltadexSdkLogger.getInstance().log(Log.WARN,
				LogTag,
				error.toString());
		HandleError(code, message == null ? "" : message, error);
	}


	/**
	 * Handle error.
	 * 
	 * @param statusCode
	 *            the status code
	 * @param content
	 *            the content
	 * @param error
	 *            the error
	 */
	public void HandleError(int statusCode, String content, Throwable error) {

		// Exceptions from onGetError are logged and swallowed so they don't escape into the HTTP
		// response handler.
		try {
			if (null != this.getCallBack()) {
				this.getCallBack().onGetError(statusCode, content, error, this);
			}
		} catch (Exception e) {
			SeltadexSdkLogger.getInstance().logThrowable(Log.ERROR,
					LogTag,
					e);
		}

	}

	/**
	 * Gets the code message.
	 * 
	 * @param content
	 *            the content
	 * @return the code message
	 */
	public static SeltadexSdkCodeMessageBean getCodeMessage(String content) {
		// Returns null when content cannot be parsed, so callers must check for null.
		SeltadexSdkCodeMessageBean result = null;
		try {
			result = new Gson().fromJson(content, SeltadexSdkCodeMessageBean.class);

		} catch (Exception e) {

		}
		return result;
	}

}

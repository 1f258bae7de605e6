/*
 * Base for services that call the open API over HTTP and hand the result to one registered
 * callback. A subclass supplies a resource URI and a reply bean class or type. get or post builds
 * the URL from the service tag, the environment value and that URI, appends an OAuth signature
 * query, and sends the param object's fields. The HTTP client reports back through onSuccess,
 * which parses the body with Gson and calls onGetData, or through onFailure, which maps the
 * failure to a code and passes it to HandleError. The callback is read when the reply arrives, so
 * if none is set by then the result is dropped.
 */
package com.lanvatra.dataservice.openapi;

import android.content.Context;

import com.lanvatra.common.SmbEnv;
import com.lanvatra.dataservice.DataServiceBase;
import com.lanvatra.oauth.Fund123OAuthHelper;
import com.lanvatra.utils.ObjectParamUtil;
import com.google.myjson.Gson;
import com.google.myjson.GsonBuilder;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.net.SocketTimeoutException;

import org.apache.http.Header;
import org.apache.http.client.HttpResponseException;
import org.apache.http.conn.ConnectTimeoutException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Deprecated
public abstract class OpenApiDataServiceBase extends DataServiceBase {
	private static Logger logger = LoggerFactory
			.getLogger(OpenApiDataServiceBase.class);

	/**
	 * Returns null when parsing throws, so callers must check the result.
	 */
	public static CodeMessageBean getCodeMessage(String json) {
		CodeMessageBean bean = null;
		try {
			Gson gson = new Gson();
			bean = gson.fromJson(json, CodeMessageBean.class);
		} catch (Exception e) {
			// nothing
		}
		return bean;
	}
	
	/**
	 * Picks the host family in getApiURL; FundApi also omits the get.json or post.json segment.
	 */
	public enum ServiceTag {
		OpenApi_Myfund,//修改(获取单个有效用户信息),注册
		OpenApi_Trade,//交易
		FundApi//fundapi 不带get,post
	}

	public enum DataBeanType {
		DataBean_Type,// json bean type
		DataBean_Class// json bean class
	}

	/**
	 * Level_User makes isUserLevel true, and that flag goes to the signature helper.
	 */
	public enum ApiLevel {
		Level_System,
		Level_User
	}

	/**
	 * May be null; onSuccess then parses nothing, and HandleError skips the report.
	 */
	private IOpenApiDataServiceCallback callback;

	public void setOpenApiDataServiceCallback(IOpenApiDataServiceCallback cb) {
		this.callback = cb;
	}

	public IOpenApiDataServiceCallback callback() {
		return this.callback;
	}

	/**
	 * 服务类型
	 */
	protected ServiceTag dataServiceType;
	protected ApiLevel apiLevel;
	protected Context context;

	protected OpenApiDataServiceBase(ServiceTag serviceType, ApiLevel apiLevel, Context context) {
		super();
		this.dataServiceType = serviceType;
		this.apiLevel = apiLevel;
		this.context = context;
	}

	private boolean isUserLevel() {
		return (this.apiLevel == ApiLevel.Level_User);
	}

	/**
	 * 获取请求地址
	 * 
	 * @param path
	 * @return
	 */
	protected String getApiURL(String path) {
		String apiURL = "";
		switch(dataServiceType){
		case OpenApi_Myfund:
			switch (SmbEnv.getTradeTradeEnv()) {
			case 1:
				apiURL = "http://test.openapi.apihost.example".concat(path);
				break;
			case 2:
				apiURL = "http://sandbox.openapi.apihost.example".concat(path);
				break;
			case 3:
				apiURL = "https://openapi.apihost.example".concat(path);
				break;
			default:
				apiURL = "https://openapi.apihost.example".concat(path);
				break;
			}
			break;
		case OpenApi_Trade:
			switch (SmbEnv.getTradeTradeEnv()) {
			case 1:
				apiURL = "http://test.trade.apihost.example/openapi".concat(path);
				break;
			case 2:
				apiURL = "http://sandbox.trade.apihost.example/openapi".concat(path);
				break;
			case 3:
				apiURL = "http://test.v3.apihost.example/openapi".concat(path);
				break;
			default:
				apiURL = "https://trade.apihost.example/openapi".concat(path);
				break;
			}
			break;
		case FundApi:
			switch (SmbEnv.getTradeTradeEnv()) {
			case 1:
				apiURL = "http://test.trade.apihost.example/fundapi".concat(path);
				break;
			case 2:
				apiURL = "http://sandbox.trade.apihost.example/fundapi".concat(path);
				break;
			case 3:
				apiURL = "http://test.v3.apihost.example/fundapi".concat(path);
				break;
			default:
				apiURL = "https://trade.apihost.example/fundapi".concat(path);
				break;
			}
			break;
		}
		return apiURL;
	}

	protected String getRequestURL(String path) {
		StringBuilder sb = new StringBuilder();
		String apiURL = getApiURL(path);
		String resURI = this.getResouceURI();
		if (apiURL.endsWith("/"))
			apiURL = apiURL.substring(0, apiURL.length() - 1);
		sb.append(apiURL);

		if (!resURI.startsWith("/"))
			sb.append("/");
		sb.append(resURI);

		logger.debug("RequestURL:{}", sb.toString());
		return sb.toString();
	}

	protected abstract String getResouceURI();
	
	// just for fundapi 
	protected boolean isFundApi(){
		return (this.dataServiceType == ServiceTag.FundApi);
	}

	public void get(Object param) {
		String url = this.getRequestURL(isFundApi()?"":"/get.json");//fundapi 没有get/post
		// The signature is computed over the URL before the query mark, with the method, the param
		// object and the user-level flag.
		String signature = Fund123OAuthHelper.getInstance()
				.getSignatureQueryStr(url, "GET", param, this.isUserLevel());
		StringBuilder sbBuilder = new StringBuilder();
		sbBuilder.append(url);
		if (!url.endsWith("?"))
			sbBuilder.append("?");// 确保?
		sbBuilder.append(signature);
		url = sbBuilder.toString();
		// With a null param, only the signed URL is sent; otherwise the param fields go along as
		// request parameters.
		if (param != null) {
			RequestParams rp = new RequestParams(
					ObjectParamUtil.convertToMap(param));
			httpClient.get(context, url, rp, this);
		} else {
			httpClient.get(context, url, this);
		}
	}

	public void post(Object param) {
		String url = this.getRequestURL(isFundApi()?"":"/post.json");//fundapi 没有get/post
		String signature = Fund123OAuthHelper.getInstance()
				.getSignatureQueryStr(url, "POST", param, this.isUserLevel());
		StringBuilder sbBuilder = new StringBuilder();
		sbBuilder.append(url);
		if (!url.endsWith("?"))
			sbBuilder.append("?");// 确保?
		sbBuilder.append(signature);
		url = sbBuilder.toString();
		if (param != null) {
			RequestParams rp = new RequestParams(
					ObjectParamUtil.convertToMap(param));
			// Sends the param fields as a form-encoded body with no extra headers.
			httpClient.post(context, url, null, rp,
					"application/x-www-form-urlencoded", this);
		} else {
			httpClient.post(context, url, (RequestParams) null, this);
		}
	}

	public void cancel() {
		// Cancels the requests this client started for the same context, not only this service's
		// request.
		if (httpClient != null)
			httpClient.cancelRequests(context, true);
	}

	@Override
	public void onSuccess(int statusCode, Header[] hdrs, String content) {
		logger.debug("onSuccess, content:{}.", content);
		IOpenApiDataServiceCallback callback = callback();
		try {
			if (null != callback) {

				Object obBean = null;
				
				// Date fields in replies must match this pattern, milliseconds included. Otherwise
				// Gson throws, and the failure is reported as code -100.
				Gson gson = new GsonBuilder()
				.setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS")
				.create()
				;
				Object dataBeanType = getDataBeanTypeOrClass();
				// Class is itself a Type, so this order sends a Class down the Class overload. If
				// the value is neither, a null bean is delivered.
				if (dataBeanType instanceof Class){
					obBean = gson.fromJson(content,
							((Class<?>)getDataBeanTypeOrClass()));
				}
				else if (dataBeanType instanceof Type){
					obBean = gson.fromJson(content,
							(Type)getDataBeanTypeOrClass());
				}
				callback().onGetData(obBean, this);
			}

		} catch (Exception e) {
			// Any exception from parsing, or from onGetData itself, becomes error -100.
			HandleError(-100, e.getMessage(), e);
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		// An HTTP error keeps its status code, for example 404. A socket timeout gives -97, a
		// connect timeout -96, and anything else -98.
		int code = -98;
		if (error instanceof HttpResponseException) {
			code = ((HttpResponseException) error).getStatusCode();
		} else {
			if (error instanceof SocketTimeoutException)
				code = -97;
			else if (error instanceof ConnectTimeoutException)
				code = -96;
		}
		logger.error(content, error);
		// Null content is passed on as an empty string.
		HandleError(code, (null == content) ? "" : content, error);
	}

	/**
	 * 返回服务端端过来的错误信息
	 * 
	 * @param code
	 * @param msg
	 * @param tr
	 */
	public void HandleError(int code, String msg, Throwable tr) {
		if(null != callback()){
			// Exceptions thrown by the callback are only logged, so a failing onGetError cannot
			// escape into the HTTP client.
			try {
				callback().onGetError(code, msg, tr, this);
			} catch (Exception e) {
				// 回调出错
				logger.error("返回错误", e);
			}
		}
	}

	/**
	 * Return a Class or a Type for Gson; any other value gives onGetData a null bean.
	 */
	protected abstract Object getDataBeanTypeOrClass();
}

/*
 * Base for fund data requests. A subclass names its data class and resource path; get, post or
 * postString builds the URL from the server tag and sends the request with this object as the
 * handler. Replies arrive in onSuccess, which parses the body with Gson into the data class and
 * passes it to the registered IFundDataServiceCallback, or in onFailure. Parse errors, callback
 * errors and transport failures all reach onGetError through HandleError. With no callback set,
 * results are dropped without notice, and cancel uses the stored context to stop pending requests.
 */
package com.lanvatra.dataservice.funddata;

import android.content.Context;

import com.lanvatra.dataservice.DataServiceBase;
import com.lanvatra.dataservice.DataServiceConfig;
import com.lanvatra.dataservice.DataServiceConfig.ErrorCode;
import com.lanvatra.utils.ObjectParamUtil;
import com.google.myjson.Gson;
import com.google.gson.internal.Primitives;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;

import org.apache.http.Header;
import org.apache.http.client.HttpResponseException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 数据服务基类 调用setFundDataServiceCallback设置接口回调，并实现IFundDataServiceCallback接口, 未设置接口回调时不会回调 使用get(object)或post(object)方法调用服务
 * 同时,在生命周期中及时调用cancel(),取消请求,
 */
@Deprecated
public abstract class FundDataServiceBase extends DataServiceBase {
    private static Logger logger = LoggerFactory.getLogger(FundDataServiceBase.class);
    //服务器区分
    protected ServerTag dataServiceType;
    protected Context context;
    private IFundDataServiceCallback callback;//接口回调

    public void setFundDataServiceCallback(IFundDataServiceCallback callback) {
        this.callback = callback;
    }

    public IFundDataServiceCallback callback() {
        return this.callback;
    }

    /**
     * @param serviceType 默认服务器
     */
    protected FundDataServiceBase(ServerTag serviceType, Context context) {
        this.dataServiceType = serviceType;
        this.context = context;
    }

    protected String getApiURL() {
        // Any tag other than SMBMobileServer, null included, gets the PC host.
        return this.dataServiceType == ServerTag.SMBMobileServer ? DataServiceConfig.Shumibao3_Mobile_Api : DataServiceConfig.Shumibao3_Pc_Api;
    }

    /**
     * 获取dataservice子类服务的URL
     */
    protected String getRequestURL() {
        StringBuilder url = new StringBuilder();
        String apiurl = getApiURL();
        String uri = getResouceURI();

        if (apiurl.endsWith("/")) {
            apiurl = apiurl.substring(0, apiurl.length() - 1);
        }

        url.append(apiurl);
        if (!uri.startsWith("/")) {
            url.append("/");
        }
        url.append(uri); //e.g:/mobile_fund_archive_base
        return url.toString();
    }

    /**
     * call HTTP GET method
     */
    public void get(Object param) {
        String requestURL = getRequestURL();
        RequestParams requestParams = new RequestParams(ObjectParamUtil.convertToMap(param));
        // The request is tied to context so that cancel can find it later, and this object
        // receives the response.
        httpClient.get(context, requestURL, requestParams, this);
        logger.debug("http get, url:{}, params:{}.", requestURL, requestParams.toString());
    }

    /**
     * call HTTP POST method
     */
    public void post(Object param) {
        String requestURL = getRequestURL();
        RequestParams requestParams = new RequestParams(ObjectParamUtil.convertToMap(param));
        logger.debug("http get, url:{}, params:{}.", requestURL, requestParams.toString());
        httpClient.post(context, requestURL, requestParams, this);
    }

    /**
     * 通用的方法, 子类都可用
     */
    public void postString(Object queryParams, String buyInfo) {
        try {
            // buyInfo becomes the UTF-8 plain-text body, and queryParams go into the query string.
            // If the encoding fails, only the stack trace is printed: no request is sent and no
            // callback fires.
            StringEntity entity = new StringEntity(buyInfo, "utf-8");
            httpClient.post(context, getRequestURL() + "?" + ObjectParamUtil.convertToContent(queryParams),
                    entity, "text/plain; charset=utf-8", this);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消当前请求
     */
    public void cancel() {
        // cancel current request with context and set mayInterruptIfRunning true
        this.httpClient.cancelRequests(context, true);
    }

    @SuppressWarnings("unchecked")
    protected <T> T cast(Object value) {
        // Primitive data classes are boxed first (int.class to Integer), because Gson returns a
        // boxed value and Class.cast on a primitive class would reject it.
        return (T) Primitives.wrap(getDataBeanClass()).cast(value);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String content) {
        if (callback() != null) {

            try {
                // A new Gson is built for each response. Exceptions from parsing, from the cast or
                // from onGetData itself all land in the catch, so an onGetData that throws is
                // followed by onGetError for the same response.
                Object datamodel = new Gson().fromJson(content, this.getDataBeanClass());
                callback().onGetData(this.cast(datamodel), this);
            } catch (Exception e) {
                HandleError(ErrorCode.RUNTIME_ERROR, e.getMessage(), e);
            }
        }
    }

    @Override
    public void onFailure(Throwable e, String content) {
        // Used when the cause is none of the three known types, null included.
        int responseCode = ErrorCode.SOCKET_ERROR;

        if (e instanceof HttpResponseException) {
            // The HTTP status goes into the same int as the negative ErrorCode values; for
            // example, a 404 reply is reported as 404.
            responseCode = ((HttpResponseException) e).getStatusCode();
        } else if (e instanceof SocketTimeoutException) {
            responseCode = ErrorCode.SOCKET_TIMEOUT;
        } else if (e instanceof ConnectTimeoutException) {
            responseCode = ErrorCode.CONNECT_TIMEOUT;
        }
        logger.error(content, e);
        // Null content is passed to the callback as an empty string.
        HandleError(responseCode, content == null ? "" : content, e);
    }

    /**
     * Chooses the host in getApiURL.
     */
    public enum ServerTag {
        SMBFundDataServer, //数米宝服务器
        SMBMobileServer    //基金宝数据服务器
    }

    /**
     * 服务提供数据对应的类
     */
    protected abstract Class<?> getDataBeanClass();

    /**
     * 服务对应的URI
     */
    protected abstract String getResouceURI();

    /**
     * Exceptions thrown by onGetError are logged, not rethrown, so they never reach the HTTP
     * library's handler.
     */
    public void HandleError(int responseCode, String content, Throwable e) {
        if (callback() != null) {
            try {
                callback().onGetError(responseCode, content, e, this);
            } catch (Exception e1) {
                logger.error("返回错误", e1);
            }
        }
    }

}

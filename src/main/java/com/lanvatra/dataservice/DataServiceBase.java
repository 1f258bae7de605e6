/*
 * Shared base for HTTP response handlers. The first construction creates one AsyncHttpClient with
 * a 60-second timeout and keeps it in a static field. Every instance then takes that same client,
 * with its user agent reset, as httpClient. Subclasses are response handlers themselves, so a
 * request that is given this object receives its callbacks.
 */
package com.lanvatra.dataservice;

import com.lanvatra.common.AndroidHelper;
import com.lanvatra.smb4.SmbApplication;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * used on all of services
 */
@Deprecated
public abstract class DataServiceBase extends AsyncHttpResponseHandler {
    private static final String Shumibao4 = "SMB4_MOBILE";
    private static final String VERSION = "1.4.3";
    private static Logger logger = LoggerFactory.getLogger(DataServiceBase.class);
    /**
     * Shared by all instances and created lazily. getHttpClient reads it directly, so a
     * constructor must have run before the first static call.
     */
    private static AsyncHttpClient singletonAsyncHttpClient = null;
    protected AsyncHttpClient httpClient;

    public DataServiceBase() {
        //仅实例化一个AsyncHttpClient,在所有的请求中复用
        if (singletonAsyncHttpClient == null) {
            logger.debug("init AsyncHttpClient...");
            singletonAsyncHttpClient = new AsyncHttpClient();
            // AsyncHttpClient takes the timeout in milliseconds, so 60 * 1000 is 60 seconds.
            singletonAsyncHttpClient.setTimeout(60 * 1000);
        }

        httpClient = getHttpClient();
    }

    /**
     * 构造新的UA请求的头
     */
    @Deprecated
    public static String getUserAgent() {
        boolean changeUA = true;
        String def = AndroidHelper.getClientUserAgent(SmbApplication.getInstance());
        String ua;
        if (changeUA) {
            // Example: with the default agent D this gives android-async-http_1.4.3/SMB4_MOBILE/D.
            ua = String.format("android-async-http_%s/%s/%s", VERSION, Shumibao4, def);
        } else {
            ua = String.format("android-async-http_%s/%s", VERSION, def);
        }
        logger.trace("UserAgent:{}", ua);
        return ua;
    }

    @Deprecated
    public static AsyncHttpClient getHttpClient() {
        AsyncHttpClient httpClient = singletonAsyncHttpClient;
        // The user agent is set again on the shared client at each call, so every instance sends
        // the same header.
        httpClient.setUserAgent(getUserAgent());

        return httpClient;
    }
}

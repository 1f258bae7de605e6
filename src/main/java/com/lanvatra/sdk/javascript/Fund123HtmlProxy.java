/*
 * Bridges JavaScript in a WebView page to the native app. The page calls smbClient to ask for
 * authorization state, the phone number, user info or a login signature, and calls smbEvent to
 * report quitting, going back, authorization or completed fund operations. Every answer comes from
 * a SeltadexSdkDataBridgeProxy built around the constructor argument. The four-argument smbClient
 * and three-argument smbEvent reply by loading a javascript: URL that runs a callback supplied by
 * the page, while the two-argument overloads return a string or send no reply. WebView work is
 * posted to a Handler so it runs on the thread that built this object.
 */
package com.lanvatra.sdk.javascript;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.lanvatra.sdk.Fund123WebView;
import com.lanvatra.sdk.delegator.Fund123OauthInterface;
import com.lanvatra.sdk.delegator.params.ConsumerUserInfo;
import com.lanvatra.sdk.javascript.param.Fund123LoginSignParam;
import com.lanvatra.sdk.javascript.param.Fund123WhetherAuthorizedParam;
import com.google.myjson.Gson;
import com.seltadex.sdk.ISeltadexSdkDataBridge;
import com.seltadex.sdk.bridge.SeltadexSdkDataBridgeProxy;
import com.seltadex.sdk.javascript.param.smbproxy.SeltadexSdkProxyHasUserPhoneNumber;
import com.seltadex.sdk.javascript.param.smbproxy.SeltadexSdkProxyProvidedUserInfoParam;
import com.seltadex.sdk.oauth.SeltadexSdkOAuthHelper;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 管理H5和Android交互逻辑的主要类
 *
 */
public class Fund123HtmlProxy {
    private static final String Tag = Fund123HtmlProxy.class.getName();

    private SeltadexSdkDataBridgeProxy dataBridge=null;
    private WebView webView=null;
    /**
     * Created during construction with no Looper argument, so it binds to the constructing
     * thread's Looper; this object must therefore be built on a thread that has one, normally the
     * UI thread.
     */
    Handler handler=new Handler();

    /**
     * 存储H5端可以调用的方法的名字
     *
     */
    public static class SMBClientFunctionTag{
        /**
         * 判断是否授权过
         */
        public static final String whetherAuthorized="whetherAuthorized";
        /**
         * 判断是否有注册手机号
         */
        public static final String hasUserPhoneNumber="hasUserPhoneNumber";

        /**
         * 获取开户用户信息
         */
        public static final String hasProvidedUserInfo="hasProvidedUserInfo"; // 获取开户用户信息
        /**
         * 获取登录签名
         */
        public static final String getUserLoginSign="getUserLoginSign";  // 获取登录签名
    }

    /**
     * 存储在H5中触发的一些事件的名字
     *
     */
    public static class SMBEventTag{
        /**
         * 判断是否授权过的tag
         */
        public static final String hasAuthorized = "hasAuthorized";
        /**
         * 关闭当前SDK窗口
         */
        public static final String quitSDK = "quitSDk";
        /**
         * 判断是否点击购买的基金的tag
         */
        public static final String purchaseFundSuccess = "purchaseFundSuccess";

        /**
         * 购买操作完成时触发的Event
         */
        public static final String buyFundSuccess = "buyFundSuccess";

        /**
         * 判断是否点击赎回基金的tag
         */
        public static final String redeemFundSuccess = "redeemFundSuccess";
        /**
         * 判断是否取消订单的tag
		 */
		public static final String cancelOperSuccess = "cancelOperSuccess";
		/**
		 * 增加银行卡的tag
		 */
		public static final String addBankCardSuccess = "addBankCardSuccess";
		
		/**
		 * Back navigation steps back in the WebView history, or finishes the hosting activity when
		 * there is no earlier page.
		 */
		public static final String webGoBack="webGoBack";
    }

    /**
     * 构造器，使用Fund123OauthInterface参数，包装成ShumiSdkDataBridgeProxy
     *
     * @param obj
     * @param webView
     */
    public Fund123HtmlProxy(Fund123OauthInterface obj ,WebView webView){
    	dataBridge=new SeltadexSdkDataBridgeProxy(obj);
        this.webView = webView;
    } 
    
    /** 
     * 构造器，使用ISeltadexSdkDataBridge参数，包装成ShumiSdkDataBridgeProxy
     *
     * @param obj
     * @param webView
     */
    public Fund123HtmlProxy(ISeltadexSdkDataBridge obj, WebView webView){
    	dataBridge=new SeltadexSdkDataBridgeProxy(obj);
        this.webView = webView;
    }
       
    /**
     * load URL in webView
     *
     * @param url
     */
    private void loadUrlInWebView(final String url)
    {
         // JavaScript interface methods are invoked on a background thread, but WebView methods
         // must run on the UI thread, so loading is deferred and the script runs after the calling
         // JavaScript method has returned.
         handler.post(new Runnable() {

                @Override
                public void run()
                {
                    webView.loadUrl(url);
                }
            });
    }
    
    /**
     * 生成调用doneFuncImpl并传入obj的JSON的JavaScript字符串
     *
     * @param doneFuncImpl
     * @param obj
     * @param type
     * @return
     */
    private String generateJavaScript(String doneFuncImpl,Object obj,Type type){
    	Gson gson=new Gson();
    	String json=gson.toJson(obj,type);
		// The callback source sits inside single quotes in eval, so it must contain no unescaped
		// single quote; for example, doneFuncImpl cb with an object serialized as {"a":1} gives
		// javascript:eval('smbfunc=cb'); smbfunc({"a":1}); and leaves the callback in the global
		// smbfunc.
		return String.format("javascript:eval('smbfunc=%s'); smbfunc(%s);", doneFuncImpl,json);
    }
    
    /**
     * 生成调用funcImpl的JavaScript字符串
     *
     * @param funcImpl
     * @return
     */
    private String generateJavaScript(String funcImpl){
		return String.format("javascript:eval('smbfunc=%s'); smbfunc();", funcImpl);
    }

    /**
     * 将uri手动地转换成对应的Java代码，并处理
     *
     * @param uri 上一层映射的URI
     * @param onDone 为成功的javascript函数名字
     * @param onFail onFail 为失败的javascript函数名字
     */
    @JavascriptInterface
    public void smbClient(String uri, String params, String onDone, String onFail)
    {
        // Any exception, including one from a null uri, is logged and ends the call without
        // invoking onDone, so the page gets no reply; onFail is never used.
        try
        {
            // Tags are matched case-sensitively here, unlike the two-argument overload;
            // getUserLoginSign and unknown tags fall through with no callback.
            if (uri.equals(SMBClientFunctionTag.whetherAuthorized))
            {
                if (dataBridge != null)
                {
                    String oauth_token=dataBridge.returnOauthToken();
                	String secret=dataBridge.returnOauthTokenSecret();
                    // Authorized only when both token and secret are non-empty, and the flag is
                    // sent as the string "1" or "0"; with onDone done, the script is
                    // javascript:eval('smbcallback=done');smbcallback({"isAuthorized":"1"}).
                    if (!oauth_token.equals("") && !secret.equals(""))
                    {
                        String script = "javascript:eval('smbcallback="+onDone+"');smbcallback({\"isAuthorized\":\"1\"})";
                        loadUrlInWebView(script);

                    }
                    else
                    {
                        String script = "javascript:eval('smbcallback="+onDone+"');smbcallback({\"isAuthorized\":\"0\"})";
                        loadUrlInWebView(script);
                    }
                }

            }
            else if (uri.equals(SMBClientFunctionTag.hasUserPhoneNumber))
            {
            	
            	// The phone number is concatenated unescaped between double quotes, so a null
            	// number is written as the text null.
            	String script = "javascript:eval('smbcallback="+onDone+"'); smbcallback({\"phoneNumber\":\""+dataBridge.returnUserPhoneNum()+"\"})";
                loadUrlInWebView(script);

            }
            else if(uri.equals(SMBClientFunctionTag.hasProvidedUserInfo))
            {
            	if(dataBridge!= null)
            	{
            		ConsumerUserInfo userInfo = dataBridge.readConsumerUserInfo();
                    if (userInfo == null)
                        userInfo = new ConsumerUserInfo();
                    // A missing user-info object becomes an empty one, and a null or empty
                    // PhoneNum is filled from the separate phone-number getter.
                    if ((userInfo.PhoneNum == null)||(userInfo.PhoneNum.length() == 0)){
                        userInfo.PhoneNum = dataBridge.returnUserPhoneNum();
                    }
                    String script=generateJavaScript(onDone,userInfo,ConsumerUserInfo.class);
                    loadUrlInWebView(script);
            	}
            	
            }
        } catch (Exception e)
        {
            Log.e(Tag, e.getMessage());
        }

    }

   /**
	 * smbEvent
	 *
	 * @param uri
	 * @param params
	 * @param onAlways
	 */
    @SuppressWarnings("unchecked")
	@JavascriptInterface
    public void smbEvent(String uri, String params, String onAlways)
    {
        // quitSDK and webGoBack are handled before the bridge check and never invoke onAlways;
        // every other tag is parsed and dispatched.
        try
        {
            if (uri.equals(SMBEventTag.quitSDK))
            {
                // Runs directly on the JavaScript thread; the WebView must be a Fund123WebView
                // whose mContext is an Activity, otherwise the cast fails and the exception is
                // only logged.
                Activity activity = (Activity)((Fund123WebView)webView).mContext;
                activity.finish();
                
            }
            else if(uri.equals(SMBEventTag.webGoBack)){
        		handler.post(new Runnable() {
					
					@Override
					public void run() {
						if(webView.canGoBack())
							webView.goBack();
						else{
			                Activity activity = (Activity)((Fund123WebView)webView).mContext;
			                activity.finish();
						}
					}
				});
        	}
            else if (dataBridge != null)
            {
                try
                {
                	
                    JSONTokener jsonParser = new JSONTokener(params);
                    // params must be the text of a JSON object; other JSON values fail the cast,
                    // which skips every callback but still runs the finally block.
                    JSONObject josnEvent = (JSONObject) jsonParser.nextValue();
                    JSONArray eventNames = josnEvent.names();
                    Map<String,String> fund123EventInfo = new TreeMap();
                    // names() is null for an empty object, which the loop condition checks;
                    // getString turns numbers and booleans into text, and the TreeMap sorts the
                    // keys, so {"b":2,"a":"x"} becomes {a=x, b=2}.
                    for(int i=0;eventNames != null && i<eventNames.length();i++){
                    	fund123EventInfo.put(eventNames.get(i).toString(), josnEvent.getString(eventNames.get(i).toString()));
                    }

                    // 用户进行授权操作，获取token等数据
                    if (uri.equals(SMBEventTag.hasAuthorized)){
						dataBridge.getAouthToken(fund123EventInfo);
					}
					// 用户购买操作成功回调
					else if (uri.equals(SMBEventTag.purchaseFundSuccess)){
						dataBridge.userPurchaseFundSuccess(fund123EventInfo);
					}
                    // 用户赎回操作成功回调
                    else if (uri.equals(SMBEventTag.redeemFundSuccess)){
						dataBridge.userRedeemFundSuccess(fund123EventInfo);
					}
					// 用户取消订单操作成功回调
                    else if (uri.equals(SMBEventTag.cancelOperSuccess)){
						dataBridge.userCancelOrderSuccess(fund123EventInfo);
					}
					// 用户银行卡操作成功回调
                    else if (uri.equals(SMBEventTag.addBankCardSuccess)){
						dataBridge.userAddBankCardSuccess(fund123EventInfo);
					}
                    // Unlike the two-argument overload, every event that gets this far also
                    // reaches onSdkEvent with the same map, after its specific callback.
                    dataBridge.onSdkEvent(uri,fund123EventInfo); 

                } catch (Exception e1)
                {
                	Log.e(Tag, e1.toString());
                }
                finally
                {
                    // Placed in finally so the page continues even when parsing or a callback
                    // threw.
                    String script = generateJavaScript(onAlways);  // 继续执行本地javascript代码
                    loadUrlInWebView(script);
                }
            }
        } catch (Exception e1)
        {
            Log.e(Tag, e1.getMessage());
        }
    }

    
    /**
	 * smbClient
	 *
	 * @param uri
	 * @param params
	 */
	@JavascriptInterface
    public String smbClient(String uri, String params)
    {
        // Returned for unknown tags and whenever an exception is caught.
        String retData = "undefined";
        try {
            if (uri.equalsIgnoreCase(SMBClientFunctionTag.whetherAuthorized)) {
                if (dataBridge != null) {
					Fund123WhetherAuthorizedParam op = new Fund123WhetherAuthorizedParam();

					// Only the token is checked, not the secret, and TextUtils treats null as
					// empty, so a null token reports not authorized rather than throwing.
					op.IsAuthorized = TextUtils.isEmpty(dataBridge.returnOauthToken()) ? false : true;
					op.Successed = true;

                    retData = op.toString();
                }
            }
            else if (uri.equalsIgnoreCase(SMBClientFunctionTag.hasUserPhoneNumber)) {
                if (dataBridge != null) {
                    SeltadexSdkProxyHasUserPhoneNumber op = new SeltadexSdkProxyHasUserPhoneNumber();
                    op.UserPhoneNumber = dataBridge.returnUserPhoneNum();
                    op.Successed = true;
                    retData = op.toString();
                }
			}
			else if (uri.equalsIgnoreCase(SMBClientFunctionTag.hasProvidedUserInfo)) {
				if(dataBridge!= null) {
					// Built from getConsumerUserInfo rather than readConsumerUserInfo as in the
					// asynchronous overload; an empty phone is again filled from
					// returnUserPhoneNum.
					SeltadexSdkProxyProvidedUserInfoParam op = new SeltadexSdkProxyProvidedUserInfoParam(dataBridge.getConsumerUserInfo());
					if(TextUtils.isEmpty(op.getPhoneNum())) {
						op.setPhoneNum(dataBridge.returnUserPhoneNum());
					}
					op.Successed = true;
					retData = op.toString();
				}
			}
			//获取用户登录签名
			else if(uri.equalsIgnoreCase(SMBClientFunctionTag.getUserLoginSign)) {
				// The signature is URL-encoded as UTF-8, so a space becomes + and = becomes %3D;
				// if the helper throws or returns null, the caught exception leaves undefined as
				// the result.
				Fund123LoginSignParam op = new Fund123LoginSignParam();
				//签名进行utf-8编码
				op.LoginSign = URLEncoder.encode(SeltadexSdkOAuthHelper.getSeltadexLoginSignature(dataBridge), "utf-8");
				op.Successed = true;

				retData = op.toString();
			}
		}
		catch (Exception e) {
			Log.e(Tag, e.getMessage());
		}
        return retData;
    }
    
    /**
	 * smbEvent
	 *
	 * @param uri
	 * @param params
	 */
	@JavascriptInterface
	public void smbEvent(String uri, String params) {
		try {
			// Here quitting is posted to the handler and loads an empty URL into the WebView
			// before finishing the activity.
			if (uri.equalsIgnoreCase(SMBEventTag.quitSDK)) {
				handler.post(new Runnable() {

					@Override
					public void run() {
						webView.loadUrl("");
						Activity activity = (Activity) ((Fund123WebView) webView).mContext;
						activity.finish();
					}
				});
			} else if (uri.equalsIgnoreCase(SMBEventTag.webGoBack)) {
				handler.post(new Runnable() {

					@Override
					public void run() {
						if (webView.canGoBack())
							webView.goBack();
						else {
							Activity activity = (Activity) ((Fund123WebView) webView).mContext;
							activity.finish();
						}
					}
				});
			} else if (dataBridge != null) {
				try {
					JSONTokener jsonParser = new JSONTokener(params);
					JSONObject josnEvent = (JSONObject) jsonParser.nextValue();
					JSONArray eventNames = josnEvent.names();
					Map<String, String> fund123EventInfo = new TreeMap();
					for (int i = 0; eventNames != null && i < eventNames.length(); i++) {
						fund123EventInfo.put(eventNames.get(i).toString(),
								josnEvent.getString(eventNames.get(i).toString()));
					}

					/*
					 * 用户授权，获取token等数据
					 */
					if (uri.equalsIgnoreCase(SMBEventTag.hasAuthorized)) {
						dataBridge.getAouthToken(fund123EventInfo);
					}
					// 用户购买成功
					else if (uri.equalsIgnoreCase(SMBEventTag.purchaseFundSuccess) || uri.equalsIgnoreCase(SMBEventTag.buyFundSuccess)) {
						dataBridge.userPurchaseFundSuccess(fund123EventInfo);
					}
					/*
					 * 用户赎回成功
					 */
					else if (uri.equalsIgnoreCase(SMBEventTag.redeemFundSuccess)) {
						dataBridge.userRedeemFundSuccess(fund123EventInfo);
					}
					/*
					 * 用户取消订单成功
					 */
					else if (uri.equalsIgnoreCase(SMBEventTag.cancelOperSuccess)) {
						dataBridge.userCancelOrderSuccess(fund123EventInfo);
					}
					/*
					 * 用户添加银行卡成功
					 */
					else if (uri.equalsIgnoreCase(SMBEventTag.addBankCardSuccess)) {
						dataBridge.userAddBankCardSuccess(fund123EventInfo);
					}
					else {
						// onSdkEvent receives only tags without a specific callback, and this
						// overload sends no reply to the page.
						dataBridge.onSdkEvent(uri, fund123EventInfo);
					}

				} catch (Exception e1) {
					Log.e(Tag, e1.toString());
				}
			}
		} catch (Exception e) {
			Log.e(Tag, e.toString());
		}
	}

}

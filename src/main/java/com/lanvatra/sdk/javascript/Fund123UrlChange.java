/*
 * Turns pseudo-URLs requested by page JavaScript into real endpoint URLs that carry OAuth query
 * parameters: createPostData does this for POST and createGetData for GET. Each method accepts
 * three fixed prefixes and swaps them for base addresses read from the environment class when the
 * object is created. It then gathers the request parameters into a map and signs them in one of
 * three modes: with a token and secret supplied in the parameters, with the user token from the
 * interface object, or with application-only signing. The result is the Gson JSON of a
 * Fund123UrlChangeParam, or an empty string when the prefix is not recognized or anything throws.
 */
package com.lanvatra.sdk.javascript;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.lanvatra.sdk.Fund123SdkEnv;
import com.lanvatra.sdk.common.CommonStringUtil;
import com.lanvatra.sdk.delegator.Fund123OauthInterface;
import com.lanvatra.sdk.oauth.Fund123OAuth;
import com.google.myjson.Gson;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 *  将H5请求的URL和数据转换为带OAuth签名的请求参数（JSON字符串）
 *
 */
public class Fund123UrlChange {
	/**
	 *running log的tag
	 */
	private static String LOG_TAG=Fund123UrlChange.class.getName();
	/**
	 *Hund_fund api的协议前缀
	 */
	private final static String protocolFundapi="https://smbclient.fundapi/";
	/**
	 *对应的Hund_fund api地址
	 */
	protected String hundsunFundApi=Fund123SdkEnv.getHundsunFundApi();
	/**
	 *Fund123_open api的协议前缀
	 */
	private final static String protocolOpenapi="http://smbclient.openapi/";
	/**
	 *对应的Fund123_open api地址
	 */
	protected String fund123OpenApi=Fund123SdkEnv.getFund123OpenApi();
	/**
	 *fund123_Oauth api的协议前缀
	 */
	private final static String oauthProtocol="http://smbclient.oauth/";
	/**
	 *对应的fund123_Oauth api地址
	 */
	protected String fund123Oauth=Fund123SdkEnv.getFund123Oauth();

	/**
	 *快速OAuth的地址
	 */
	private static final String quickOauthProtocol = "http://smbclient.oauth/quick-oauth.aspx";
	/**
	 *Fund123_Oauth相关的content_Fund123_Oauth_token
	 */
	private static final String FUND123_OAUTH_TOKEN = "fund123_oauth_token";
	/**
	 *Fund123_Oauth相关的content_Fund123_Oauth_secret
	 */
	private static final String FUND123_OAUTH_SECRET = "fund123_oauth_secret";
	
	/**
	 *提供OAuth token等数据的对象
	 */
	private Fund123OauthInterface dataBridge=null;
	
	/**
	 * obj must be non-null when a request has no explicit token pair and is not quick OAuth,
	 * because its token getters are then called directly; it is also passed to every signing call.
	 */
	public Fund123UrlChange(Fund123OauthInterface     obj){
		dataBridge=obj;
	}
	
	/**
	 * 检查url是否为快速OAuth的URL
	 *
	 * @param url
	 * @return
	 */
	private boolean isQuickOauth(String url)
	{
		{
			// The url is lower-cased before the compare, so the match ignores case.
			return url.toLowerCase().startsWith(quickOauthProtocol);
		}
	}
	
	/**
	 * 检查token 和 secret，存在时从addMap中取出
	 *
	 * @param addMap
	 * @return
	 */
	private TokenAndSecret hasTokenAndSecretData(Map<String, String> addMap)
	{
		TokenAndSecret temp = new TokenAndSecret();
		// Both keys are removed from the caller's map only when both are present, so they are
		// neither signed as ordinary parameters nor sent as data; if just one is present, the map
		// is untouched and that key stays an ordinary parameter.
		if (addMap.containsKey(FUND123_OAUTH_TOKEN) && addMap.containsKey(FUND123_OAUTH_SECRET))
		{
			temp.hasTokenAndSecretData = true;
			String tokenData = addMap.get(FUND123_OAUTH_TOKEN);
			String secretData = addMap.get(FUND123_OAUTH_SECRET);
			addMap.remove(FUND123_OAUTH_TOKEN);
			addMap.remove(FUND123_OAUTH_SECRET);
			temp.token = tokenData;
			temp.secret = secretData;
		}

		return temp;
	}

	/**
	 *将original_url和original_data转换为带OAuth签名的POST请求参数，并以JSON字符串返回
	 *
	 * @param original_url
	 * @param original_data
	 * @return
	 */
	@JavascriptInterface
	public String createPostData(String original_url,String original_data){
		String  result="";
		try {
            Fund123UrlChangeParam param = new Fund123UrlChangeParam(original_url, original_data);
            Fund123OAuth mFund123OAuth=new Fund123OAuth();

			// 只处理以三种协议前缀开头的URL
            if (original_url.startsWith(protocolFundapi) || original_url.startsWith(protocolOpenapi) 
            || original_url.startsWith(oauthProtocol))
            {
            	boolean isQuickOauth = isQuickOauth(original_url);

            	// String.replace swaps every occurrence, in this order; a url made of the open-API
            	// prefix followed by path p becomes the open-API base, then post.json/, then p.
            	param.url = original_url.replace(protocolFundapi, hundsunFundApi);
            	param.url = param.url.replace(protocolOpenapi, fund123OpenApi+"post.json/");
            	param.url = param.url.replace(oauthProtocol, fund123Oauth);
            	Map<String, String> addMap = new HashMap<String, String>();
            	// The literal text undefined counts as no data, like the empty string, while a
            	// null original_data throws and yields an empty result.
            	if (!original_data.equals("") && !original_data.equals("undefined"))
				{

					CommonStringUtil.changeStrToMap(addMap,original_data);
				}
            	//检查数据中是否带有token和secret
            	TokenAndSecret tokenAndSecret = hasTokenAndSecretData(addMap);
            	// With an explicit pair, data is replaced by the remaining parameters; in the
            	// other two branches data keeps the original text.
            	if (tokenAndSecret.hasTokenAndSecretData)
            	{
            		
            		param.data = mapToKeyValueStr(addMap);            		
            		param.url += "?" + mFund123OAuth.createOauthParamsWithTokenAndSecret(addMap, param.url,
            				"POST", dataBridge, tokenAndSecret.token, tokenAndSecret.secret);            		
            	}
            	else if (!isQuickOauth && (!dataBridge.returnOauthToken().equals("")|| !dataBridge.returnOauthTokenSecret().equals("")))
            	{
            		param.url+="?"+mFund123OAuth.createOauthParams(addMap, param.url, "POST", dataBridge);
            	}
            	else
            	{
            		param.url += "?"+mFund123OAuth.createOauthParamsForApplication(addMap, param.url, "POST", dataBridge);
            	}
            	
            	param.send = true;

                Gson gson = new Gson();
                result = gson.toJson(param);
            }
            
		} catch (Exception e) {
			Log.e(LOG_TAG, e.getMessage());
		}
		return result;

	}

	
	/**
	 * 将map拼接成key=value&key=value形式的字符串
	 *
	 * @param dataMap
	 * @return
	 */
	private String mapToKeyValueStr(Map<String,String> dataMap){
		// Values are joined without URL-encoding, and HashMap gives no fixed order, so {a=1, b=2}
		// may yield a=1&b=2 or b=2&a=1.
		StringBuilder sb=new StringBuilder();
		
		Set<Map.Entry<String,String>> entrySet = dataMap.entrySet();
		Iterator<Map.Entry<String, String>> it = entrySet.iterator();
		while (it.hasNext()){
			Map.Entry<String,String> entry=it.next();
			if (sb.length() != 0) {
				sb.append("&");
			}
			
			sb.append(entry.getKey());
			sb.append("=");
			sb.append(entry.getValue());
		}
		return sb.toString();
	}
	
	@JavascriptInterface
	public String createGetData(String original_url, String original_data)
	{
		String result = "";
		try
		{
			Fund123UrlChangeParam param = new Fund123UrlChangeParam(original_url, original_data);
			Fund123OAuth mFund123OAuth = new Fund123OAuth();
			// 请求URL
			if (original_url.startsWith(protocolFundapi) || original_url.startsWith(protocolOpenapi) 
					||original_url.startsWith(oauthProtocol))
			{
				boolean isQuickOauth = isQuickOauth(original_url);
				
				param.url = original_url.replace(protocolFundapi, hundsunFundApi);
				param.url = param.url.replace(protocolOpenapi, fund123OpenApi+"get.json/");
				param.url = param.url.replace(oauthProtocol, fund123Oauth);

				// getUrl keeps the full mapped url for the output, while param.url is reduced by
				// getUrlFromUrl, and that reduced form is what gets signed.
				String getUrl = param.url;
				param.url = CommonStringUtil.getUrlFromUrl(param.url);

				String strFromUrl = CommonStringUtil.getStrFromUrl(original_url);
				Map<String, String> addMap = new HashMap<String, String>();
				if (!strFromUrl.equals("") && !strFromUrl.equals("undefined"))
				{
					CommonStringUtil.changeStrToMap(addMap,strFromUrl);
				}
				// Chooses the separator so the OAuth parameters either extend an existing query
				// with & or start one with ?.
				if (getUrl.contains("?"))
				{
					getUrl += "&";
				}
				else
				{
					getUrl += "?";
				}

				TokenAndSecret tokenAndSecret = hasTokenAndSecretData(addMap);
				if (tokenAndSecret.hasTokenAndSecretData)				
				{
					param.data = mapToKeyValueStr(addMap);

					param.url = getUrl + mFund123OAuth.createOauthParamsWithTokenAndSecret(addMap,
							param.url, "GET", dataBridge, tokenAndSecret.token, tokenAndSecret.secret);
				}
				else if (!isQuickOauth && (!dataBridge.returnOauthToken().equals("") || !dataBridge.returnOauthTokenSecret().equals("")))
				{
					param.url = getUrl + mFund123OAuth.createOauthParams(addMap, param.url, "GET", dataBridge);
				}
				else
				{
					param.url = getUrl + mFund123OAuth.createOauthParamsForApplication(addMap, param.url,
							"GET", dataBridge);
				}
				
				// For GET every parameter travels in the url, so data is always empty in the
				// result.
				param.data = "";
				param.send = true;
				
				Gson gson = new Gson();
				result = gson.toJson(param);
			}
		}
		catch (Exception e)
		{
			Log.e(LOG_TAG, e.getMessage());
		}
		return result;

	}
	
    /**
     * The defaults mean no pair was found; token and secret are read only when the flag is true.
     */
    private class TokenAndSecret
	{
		public boolean hasTokenAndSecretData = false;
		public String token = "";
		public String secret = "";
	}

}

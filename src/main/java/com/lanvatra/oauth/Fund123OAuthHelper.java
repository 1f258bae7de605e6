/*
 * Builds signed OAuth 1.0 parameter strings for requests. It uses the app-wide consumer key and
 * secret and, where asked, the current user's token and token secret from SmbUserManager. Each
 * method fills a fresh OAuthParamBase, lets OAuthUtils.sign stamp it with a timestamp, nonce and
 * HMAC signature, and serializes it with ObjectParamUtil.convertToContent. A separate path asks
 * SeltadexSignatureGenerator for a signed login parameter set and returns it Base64-encoded. The
 * only state kept is the lazily created singleton and the two constants read at class load.
 */
package com.lanvatra.oauth;

import com.lanvatra.oauth.seltadex.SeltadexAuth;
import com.lanvatra.oauth.seltadex.SeltadexSignatureGenerator;
import com.lanvatra.smb4.manager.SmbUserManager;
import com.lanvatra.utils.ObjectParamUtil;

import java.io.UnsupportedEncodingException;
import java.util.Map;

@Deprecated
public class Fund123OAuthHelper {

	/**
	 * Read when this class is initialized; the call into OAuthHelper first runs its static block,
	 * which loads the native library these values come from.
	 */
	public static final String OAUTH_CONSUMER_KEY = OAuthHelper
			.getAuthConsumerKey();
	public static final String OAUTH_CONSUMER_KEY_SECRET = OAuthHelper
			.getAuthConsumerSecret();

	private Fund123OAuthHelper() {

	}

	private static Fund123OAuthHelper instance;

	/**
	 * Created on the first call and reused after that; it holds no per-call state, because every
	 * method builds its own OAuthParamBase.
	 */
	public static Fund123OAuthHelper getInstance() {
		if (instance == null) {
			instance = new Fund123OAuthHelper();
		}
		return instance;
	}

	/**
	 * Always signs as the current user: unlike getSignatureQueryStr, there is no switch that
	 * leaves the user token out.
	 */
	@Deprecated
	public String sign(String url, String method, Map<String, String> paramMap) {
		OAuthParamBase param = new OAuthParamBase();
		param.OAuthConsumerKey = OAUTH_CONSUMER_KEY;
		param.OAuthConsumerKeySecret = OAUTH_CONSUMER_KEY_SECRET;
		param.OAuthToken = SmbUserManager.getInstance().getCurrentUser()
				.getOAuthToken();
		param.OAuthTokenSecret = SmbUserManager.getInstance().getCurrentUser()
				.getOAuthTokenSecret();

		OAuthUtils.sign(param, url, method, paramMap);
		return ObjectParamUtil.convertToContent(param);
	}

	/**
	 * Same as the Map overload, except that OAuthUtils.sign first turns paramObj into a map of
	 * request parameters.
	 */
	@Deprecated
	public String sign(String url, String method, Object paramObj) {
		OAuthParamBase param = new OAuthParamBase();
		param.OAuthConsumerKey = OAUTH_CONSUMER_KEY;
		param.OAuthConsumerKeySecret = OAUTH_CONSUMER_KEY_SECRET;
		param.OAuthToken = SmbUserManager.getInstance().getCurrentUser()
				.getOAuthToken();
		param.OAuthTokenSecret = SmbUserManager.getInstance().getCurrentUser()
				.getOAuthTokenSecret();

		OAuthUtils.sign(param, url, method, paramObj);
		return ObjectParamUtil.convertToContent(param);
	}

	/**
	 * 生成带签名的OAuth参数串，isUserLevel为true时带上当前用户的Token
	 * 
	 * @param url
	 * @param method
	 * @param paramMap
	 * @param isUserLevel
	 */
	public String getSignatureQueryStr(String url, String method,
			Map<String, String> paramMap, boolean isUserLevel) {
		OAuthParamBase param = new OAuthParamBase();
		param.OAuthConsumerKey = OAUTH_CONSUMER_KEY;
		param.OAuthConsumerKeySecret = OAUTH_CONSUMER_KEY_SECRET;
		param.OAuthSignature = null;
		// With isUserLevel false both token fields are null, so the request is signed with a key
		// that holds only the consumer secret.
		if (isUserLevel) {
			param.OAuthToken = SmbUserManager.getInstance().getCurrentUser()
					.getOAuthToken();
			param.OAuthTokenSecret = SmbUserManager.getInstance()
					.getCurrentUser().getOAuthTokenSecret();
		} else {
			param.OAuthToken = null;
			param.OAuthTokenSecret = null;
		}
		OAuthUtils.sign(param, url, method, paramMap);
		return ObjectParamUtil.convertToContent(param);
	}

	/**
	 * 生成带签名的OAuth参数串，isUserLevel为true时带上当前用户的Token
	 * @param url
	 * @param method
	 * @param paramObj
	 * @param isUserLevel
	 */
	public String getSignatureQueryStr(String url, String method,
			Object paramObj, boolean isUserLevel) {
		OAuthParamBase param = new OAuthParamBase();
		param.OAuthConsumerKey = OAUTH_CONSUMER_KEY;
		param.OAuthConsumerKeySecret = OAUTH_CONSUMER_KEY_SECRET;
		param.OAuthSignature = null;
		if (isUserLevel) {
			param.OAuthToken = SmbUserManager.getInstance().getCurrentUser()
					.getOAuthToken();
			param.OAuthTokenSecret = SmbUserManager.getInstance()
					.getCurrentUser().getOAuthTokenSecret();
		} else {
			param.OAuthToken = null;
			param.OAuthTokenSecret = null;
		}
		OAuthUtils.sign(param, url, method, paramObj);
		return ObjectParamUtil.convertToContent(param);
	}

	/**
	 * 已登录时返回Base64编码的收米认证参数串，否则返回空串
	 */
	public String getSeltadexLoginSignature() {
		// Stays empty when no user is logged in, since getLoginParam reads the current user's
		// token.
		String loginSignature = "";
		if (SmbUserManager.getInstance().hasLoginUser()) {
			SeltadexAuth auth = SeltadexSignatureGenerator.getLoginParam();
			try {
				byte[] authOrginal = ObjectParamUtil.convertToContent(auth)
						.getBytes("utf-8");
				// Base64 of the UTF-8 bytes of the serialized SeltadexAuth fields.
				loginSignature = Base64Encoder.encode(authOrginal);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return loginSignature;
	}
}

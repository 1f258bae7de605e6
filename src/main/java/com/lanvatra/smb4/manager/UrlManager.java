/*
 * Builds the addresses the app calls: the activity list with a random cache-busting parameter, the
 * trade auto-login and try-login endpoints for the environment number from SmbEnv, and activity
 * URLs rewritten for login by action type. Two volatile static flags switch test modes and are
 * read on each call, so a change applies to the next URL built. Nested holder classes keep the
 * base addresses, and Seltadex3G picks one by environment number.
 */
package com.lanvatra.smb4.manager;

import com.lanvatra.common.SmbEnv;
import com.lanvatra.oauth.OAuthUtils;
import com.lanvatra.smb4.ma.SeltadexWxAutoLoginHelper;

public class UrlManager {

	/**
	 * When true, getHuodongList uses the test activity list base.
	 */
	private static volatile boolean testHuodongList = false;
	public static void setUseTestActivityList(boolean b) {
		testHuodongList = b;
	}
    
	public static boolean isUseTestActivityList() {
		return testHuodongList;
	}
	
	/**
	 * 是否是米币测试
	 */
	private static volatile boolean testMibi = false;
	
	public static boolean isTestMibi() {
		return testMibi;
	}

	public static void setTestMibi(boolean testMibi) {
		UrlManager.testMibi = testMibi;
	}

	/**
	 * 获取活动列表的url
	 * @return 带随机参数的活动列表地址
	 */
	public static String getHuodongList() {
		// The random 16-character value makes each returned URL differ; it is appended after a
		// question mark, so the base address must carry no query of its own.
		return String.format("%s?_t=%s",
                (!testHuodongList ? Promotion.URL_Huodong_List : Promotion.URL_Huodong_List_test),
                OAuthUtils.getRandomString(16));
	}
	
	/**
	 * 免密登录：接口地址
	 * @return
	 */
	public static String getTradeAutoLoginUrl() {
		return Seltadex3G.autoLoginUrl(SmbEnv.getTradeTradeEnv());
	}
	
	/**
	 * 试探登录接口地址
	 * @return
	 */
	public static String getTradeTryLoginUrl() {
		return Seltadex3G.tryLoginUrl(SmbEnv.getTradeTradeEnv());
	}
	
	/**
	 * 活动页免密登录登录支持
	 * @param origUrl
	 * @param actionType
	 * @return
	 */
	public static String parseToTradeAutoLoginForActivities(String origUrl, String actionType) {
		String url = origUrl;
		// Constant-first equals keeps a null actionType from throwing; null or any unmatched type
		// returns origUrl unchanged.
		if ("TradeAutoLogin".equals(actionType)) {
			url = SeltadexWxAutoLoginHelper.getAutoLoginUrl(url);
		} else if ("TradeTryLogin".equals(actionType)) {
			url = SeltadexWxAutoLoginHelper.getTryAutoLoginUrl(url);
		}
		return url;
	}
	
	/**
	 * 3G百宝箱：Url地址
	 */
	static class Seltadex3G {
	    /**
	     * 3G 接口地址（线上）
	     */
	    private static final String SELTADEX_3G_URL = "https://trade.broker.example/ma/Home/";
	    /**
	     * 3G 接口地址（测试）
	     */
	    private static final String SELTADEX_3G_URL_TEST = "http://test.trade.broker.example/ma/Home/";
	    /**
	     * 3G 接口地址（sandbox）
	     */
	    private static final String SELTADEX_3G_URL_SANDBOX = "http://sandbox.trade.broker.example/ma/Home/";
	    
	    /**
	     * 接口地址
	     * @param env 服务器环境：1 测试，2 sandbox，其他为线上
	     * @return
	     */
	    private static String get3GUrl(int env) {
	        String url;
	        // Any number besides 1 and 2, including 0 or negatives, selects the production base;
	        // e.g. 2 gives the sandbox base, and tryLoginUrl(2) appends TryLogin to it.
	        switch (env) {
	        case 1:
	            url = SELTADEX_3G_URL_TEST;
	            break;
	        case 2:
	            url = SELTADEX_3G_URL_SANDBOX;
	            break;
	        default:
	            url = SELTADEX_3G_URL;
	            break;
	        }
	        return url;
	    }
	    
	    /**
	     * 试探登录接口地址
	     * @param env
	     * @return
	     */
	    static String tryLoginUrl(int env) {
	        return get3GUrl(env) + "TryLogin";
	    }
        
	    /**
	     * 免密登录：接口地址
	     * @param env
	     * @return
	     */
	    static String autoLoginUrl(int env) {
            return get3GUrl(env) + "AutoLogin";
        }
	}
	
	/**
	 * 推广Url地址
	 */
	static class Promotion {
	    /**
	     * 活动列表（线上）
	     */
	    private static final String URL_Huodong_List = "http://tools.broker.example/huodong/list2";
	    /**
	     * 活动列表（测试）
	     */
	    private static final String URL_Huodong_List_test = "http://192.168.123.89/huodong/list2";
	}
	
	/**
	 * 枫币业务
	 */
	static class SeltadexCoin {
	    /**
         * 枫币相关接口base地址（线上）
         */
        private static final String URL_SeltadexCoin = "http://pay.broker.example/m";
        /**
         * 枫币相关接口base地址（测试）
         */
        private static final String URL_SeltadexCoin_Test = "http://test.pay.broker.example/m";
	}
	
}

package com.lanvatra.oauth.seltadex;

import com.lanvatra.annotations.DataContentTag;

/**
 * 收米登录签名使用的身份认证参数(无HttpMethod,没有资源路径)
 * 
 */
@Deprecated
public class SeltadexLoginParam {
	/**
	 * Tag names are the parameter keys that SeltadexBaseString sorts and signs.
	 */
	@DataContentTag(value = "oauth_token")
	public String Token;
	@DataContentTag(value = "oauth_consumer_key")
	public String ConsumerKey;
	@DataContentTag(value = "oauth_nonce")
	public String Nonce;
	@DataContentTag(value = "oauth_timestamp")
	public String TimeStamp;
}

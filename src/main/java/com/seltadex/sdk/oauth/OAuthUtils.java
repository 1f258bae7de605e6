/*
 * Helpers for HMAC-SHA1 OAuth request signing. sign builds the key from the consumer secret and
 * token secret, and sets a fresh timestamp and nonce on the OAuthParamBase. It then builds a base
 * string from the method, the URL, a map made from oauthParam and the request parameters, and
 * stores the Base64 HMAC-SHA1 digest. getRandomString, getTimestamp and getSignature are its
 * building blocks, and oauthURLEncode percent-encodes a string byte by byte.
 */
package com.seltadex.sdk.oauth;

import android.text.TextUtils;

import com.seltadex.sdk.utils.SeltadexSdkBase64Encoder;
import com.seltadex.sdk.utils.SeltadexSdkObjectParamUtil;

import java.util.Map;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class OAuthUtils {

    private static final String HMACSHA1 = "HMACSHA1";
    /**
     * Holds 62 characters, digits first, then lowercase, then uppercase letters; its length is the
     * range for the random indices.
     */
    private static final StringBuffer LETTER_SEQUENCE = new StringBuffer("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ");

    /*************************************************************
     * 获取指定长度的随机字符串，字符范围是[0-9a-zA-Z]
     * @param len 返回字符串的长度
     * @return 随机字符串
     */
    public static String getRandomString(int len) {
        // A new java.util.Random is made on each call. A len of zero or less returns an empty
        // string.
        StringBuffer sb = new StringBuffer();
        Random random = new Random();
        int range = LETTER_SEQUENCE.length();

        for (int i = 0; i < len; i++) {
            sb.append(LETTER_SEQUENCE.charAt(random.nextInt(range)));
        }

        return sb.toString();
    }

    /*************************************************************
     * 以秒为单位的时间戳
     * @return 字符串类型
     */
    public static String getTimestamp() {
        // Whole seconds, truncated; for example, 12345 ms gives 12.
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /*************************************************************
     * 使用 OAuthParamBase 中的属性对请求参数进行签名
     * @param oauthParam OAuthParamBase
     * @param httpUrl   http请求的完整URL
     * @param method 请求类型 GET POST PUT DELETE ...
     * @param requestParams 包含请求数据的Map
     */
    public static void sign(OAuthParamBase oauthParam, String httpUrl, String method, Map<String, String> requestParams) {

        StringBuilder sb = new StringBuilder();
        // The key is consumerSecret&tokenSecret, with empty text for a missing part. So with no
        // token secret it ends in &, for example abc&.
        sb.append(TextUtils.isEmpty(oauthParam.OAuthConsumerKeySecret) ? "" : oauthParam.OAuthConsumerKeySecret);
        sb.append("&");
        sb.append(TextUtils.isEmpty(oauthParam.OAuthTokenSecret) ? "" : oauthParam.OAuthTokenSecret);
        String signatureKey = sb.toString();

        // Set before the map is built, so both are part of the signed base string; each call
        // therefore gives a new signature.
        oauthParam.OAuthTimestamp = getTimestamp();
        oauthParam.OAuthNonce = getRandomString(32);

        OAuthBaseString bs = new OAuthBaseString();

        bs.setHttpMethod(method);
        bs.setURL(httpUrl);

        bs.addParamsMap(SeltadexSdkObjectParamUtil.toMap(oauthParam));

        if (requestParams != null) {
            bs.addParamsMap(requestParams);
        }

        // If signing fails, the stored signature is the literal string error.
        oauthParam.OAuthSignature = getSignature(bs.getBaseString(), signatureKey);
    }

    /*************************************************************
     * 使用 OAuthParamBase 中的属性对请求参数进行签名
     * @param oauthParam OAuthParamBase
     * @param httpUrl   http请求的完整URL
     * @param method 请求类型 GET POST PUT DELETE ...
     * @param obj 包含请求数据的对象
     */
    public static void sign(OAuthParamBase oauthParam, String httpUrl, String method, Object obj) {

        // Treats null secrets as empty, giving the same key as the Map overload for null input.
        String signatureKey = String.format("%s&%s", oauthParam.OAuthConsumerKeySecret == null ? "" : oauthParam.OAuthConsumerKeySecret,
                oauthParam.OAuthTokenSecret == null ? "" : oauthParam.OAuthTokenSecret);

        oauthParam.OAuthTimestamp = getTimestamp();
        oauthParam.OAuthNonce = getRandomString(32);

        OAuthBaseString bs = new OAuthBaseString();

        bs.setHttpMethod(method);
        bs.setURL(httpUrl);

        bs.addParamsMap(SeltadexSdkObjectParamUtil.toMap(oauthParam));

        if (obj != null) {
            // The request fields come from turning obj into a map through toMap.
            bs.addParamsMap(SeltadexSdkObjectParamUtil.toMap(obj));
        }

        oauthParam.OAuthSignature = getSignature(bs.getBaseString(), signatureKey);
    }

    /*************************************************************
     * @param baseString 待签名的字符串
     * @param key 签名密钥
     * @return 成功返回签名后的字符串, 失败返回 error
     */
    public static String getSignature(String baseString, String key) {
        String returnStr = "";
        try {
            // 获取 HMAC-SHA1 密钥生成器
            Mac mac = Mac.getInstance(HMACSHA1);

            // Both getBytes calls use the platform default charset. The key built by sign always
            // holds &, so it is never empty for SecretKeySpec.
            SecretKeySpec secret = new SecretKeySpec(key.getBytes(), HMACSHA1);
            // 用给定密钥初始化 Mac 对象
            mac.init(secret);

            byte[] digest = mac.doFinal(baseString.getBytes());

            returnStr = SeltadexSdkBase64Encoder.encode(digest);
        } catch (Exception e) {
            // Any failure, including a null argument, returns the string error instead of
            // throwing.
            returnStr = "error";
            e.printStackTrace();
        }
        return returnStr;
    }

    /*************************************************************
     * 对字符串进行OAuth的URL编码
     * @param str 原始字符串
     * @param encode 编码格式 如UTF8
     * @return 经过编码的字符串
     */
    public static String oauthURLEncode(String str, String encode) {
        StringBuilder sb = new StringBuilder();

        try {
            // An unsupported encoding name fails here, before the loop, so the result is empty. A
            // failure inside the loop returns whatever was appended up to that point.
            byte[] utf8bytes = str.getBytes(encode);
            for (byte b : utf8bytes) {
                if (!OAuthURLCharactersHelper.getInstance().isSafetyByte(b)) {
                    // Bytes the helper does not deem safe become %XX in uppercase hex, and
                    // negative bytes format as unsigned. For example, é in UTF-8 is C3 A9 and
                    // gives %C3%A9 if those bytes are not safe.
                    sb.append(String.format("%%%02X", b));
                } else {
                    sb.append((char) b);
                }
            }
        } catch (Exception ex) {
            // encode exception
        }

        return sb.toString();
    }


}

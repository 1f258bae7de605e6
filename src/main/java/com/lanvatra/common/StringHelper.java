/*
 * Builds display strings for fund and account data: purchase-minimum labels with optional
 * risk-level text from the SDK dictionary, a bracketed code and name, and masked bank card
 * numbers, emails, mobile numbers and ID numbers. It also turns arbitrary text into a form usable
 * in a user agent. The methods are static and independent of each other. The email, mobile and ID
 * masking methods return "" for null or empty input, and otherwise always emit "***" in place of
 * the hidden part.
 */
package com.lanvatra.common;

import android.content.Context;
import android.text.TextUtils;

import com.seltadex.sdk.ext.util.SeltadexSdkFundTradingDictionary;
import com.seltadex.sdk.utils.SeltadexSdkHexStringUtil;

/**
 * 一般字符串的转换处理
 */
public class StringHelper {
    public static String getRiskAndLimit(int fundPurchaseLimitMin, int risklevel, Context context) {
        StringBuilder sb = new StringBuilder();
        // The SDK dictionary turns the risk level into text, and a space separates it from the
        // limit, so 1000 yields the risk text, a space, then "千元起购".
        String risk = SeltadexSdkFundTradingDictionary.getInstance(context).lookup(SeltadexSdkFundTradingDictionary.Dictionary.FundRiskLevel, risklevel);
        sb.append(risk + " ");
        // Only 1000, 100 and 1 get a word; any other minimum prints as digits, so 500 gives
        // "500元起购".
        switch (fundPurchaseLimitMin) {
            case 1000:
                sb.append("千");
                break;
            case 100:
                sb.append("百");
                break;
            case 1:
                sb.append("一");
                break;
            default:
                sb.append(fundPurchaseLimitMin);
                break;
        }
        sb.append("元起购");
        return new String(sb);
    }

    public static String getLimit(int fundPurchaseLimitMin, Context context) {
        StringBuilder sb = new StringBuilder();
        // Same wording as getRiskAndLimit without the risk prefix: 100 gives "百元起购".
        switch (fundPurchaseLimitMin) {
            case 1000:
                sb.append("千");
                break;
            case 100:
                sb.append("百");
                break;
            case 1:
                sb.append("一");
                break;
            default:
                sb.append(fundPurchaseLimitMin);
                break;
        }
        sb.append("元起购");
        return new String(sb);
    }

    public static String combineCodeAndName(String fundcode, String fundname) {
        // Gives "[000001] name"; null parts print as "null" through String.format.
        return String.format("[%s] %s", fundcode, fundname);
    }
    
    /**
     * 银行卡号掩码
     */
    public static String toMaskedBankAcco(String bankAcco, int reserveInFront, int reserveAtTail) {
        if (bankAcco == null) {
            bankAcco = "";
        } 
        else if (bankAcco.length() > (reserveAtTail + reserveInFront)) {
            int len = bankAcco.length();
            String front = bankAcco.substring(0, reserveInFront);
            String back = bankAcco.substring(len - reserveAtTail, len);
            bankAcco = String.format("%s****%s", front, back);
        }
        return bankAcco;
    }
    
    
    /**
     * 将传入的字符串转成userAgent可用字符串
     */
    public static String toUserAgentValidString(String str) {
        String name = "";
        try {
            // getBytes uses the platform default charset and the bytes are re-read as ISO-8859-1;
            // if the text does not survive that round trip, the raw bytes are returned as hex
            // instead.
            byte[] b = str.getBytes();
            name = new String(b, "8859_1");
            if(!str.equals(name)){
                name = SeltadexSdkHexStringUtil.toHex(b);
            }
        } catch (Exception e) {
        }
        // Any exception, including a null input failing at getBytes, leaves the result as "".
        return name;
    }
    
    /**
     * 对Email进行掩码
     * 
     * 掩码规则:
     * 如果@前面的长度大于等于4, 显示前三位, 其他显示三个*
     * 如果@前面的长度为2或3, 显示前两位, 其他显示三个*
     * 如果@前面的长度小于2, 只显示三个*
     * @及其后面的部分原样保留
     */
    public static String getMaskedEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            return "";
        }
        StringBuilder maskedEmail = new StringBuilder();
        String username = "", postfix = "";
        String defaultMask = "***";
        int index = email.indexOf("@");
        if (index > -1) {
            username = email.substring(0, email.indexOf("@"));
            postfix = email.substring(email.indexOf("@"));
        } else {
            username = email;
        }
        int len = username.length();
        if (len < 2) {
            maskedEmail.append(defaultMask);
        } else if (len >= 2 && len <= 3) {
            maskedEmail.append(username.substring(0, 2));
            maskedEmail.append(defaultMask);
        } else {
            maskedEmail.append(username.substring(0, 3));
            maskedEmail.append(defaultMask);
        }
        maskedEmail.append(postfix);
        return maskedEmail.toString();
    }
    
    /**
     * 对手机号码进行掩码
     * 
     * 掩码规则: 3到7位, 显示前三位, 其他显示三个*
     *        8位及以上, 显示前三后四, 中间显示三个*
     *        3位以下, 只显示三个*
     */
    public static String getMaskedMobile(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            return "";
        }
        StringBuilder maskedMobile = new StringBuilder();
        String defaultMask = "***";
        int len = mobile.length();
        // An 11-digit number such as "13812345678" gives "138***5678", while a 7-character one
        // keeps only its first three, e.g. "1234567" gives "123***".
        if (len < 3) {
            maskedMobile.append(defaultMask);
        } else if (len >= 3 && len <= 7) {
            maskedMobile.append(mobile.substring(0, 3));
            maskedMobile.append(defaultMask);
        } else if (len > 7) {
            maskedMobile.append(mobile.substring(0, 3));
            maskedMobile.append(defaultMask);
            maskedMobile.append(mobile.substring(len - 4));
        }
        return maskedMobile.toString();
    }
    
    /**
     * 对证件号码进行掩码
     * @param idCard 证件号码
     * @return
     */
    public static String getMaskedIDCard(String idCard) {
        if (TextUtils.isEmpty(idCard)) {
            return "";
        }
        StringBuilder maskedIdCard = new StringBuilder();
        String defaultMask = "***";
        int len = idCard.length();
        // Follows the same length rule as getMaskedMobile, so an 18-character ID keeps its first
        // three and last four characters around "***".
        if (len < 3) {
            maskedIdCard.append(defaultMask);
        } else if (len >= 3 && len <= 7) {
            maskedIdCard.append(idCard.substring(0, 3));
            maskedIdCard.append(defaultMask);
        } else if (len > 7) {
            maskedIdCard.append(idCard.substring(0, 3));
            maskedIdCard.append(defaultMask);
            maskedIdCard.append(idCard.substring(len - 4));
        }
        return maskedIdCard.toString();
    }
    
}

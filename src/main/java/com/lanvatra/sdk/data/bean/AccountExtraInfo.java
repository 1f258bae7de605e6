package com.lanvatra.sdk.data.bean;

/**
 * 客户账户的其他信息（旧版SDK中没有读取其内容的代码）
 */
public class AccountExtraInfo {
}

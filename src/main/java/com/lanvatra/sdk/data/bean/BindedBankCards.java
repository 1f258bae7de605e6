package com.lanvatra.sdk.data.bean;

/**
 * 已绑定的银行卡列表（旧版SDK中没有读取其内容的代码）
 */
public class BindedBankCards {
}

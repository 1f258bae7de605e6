package com.lanvatra.sdk.data.bean;

/**
 * 赎回限额（旧版SDK中没有读取其内容的代码）
 */
public class CashTakeLimit {
}

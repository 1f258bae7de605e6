package com.lanvatra.sdk.data.bean;

/**
 * 基金管家持仓统计（旧版SDK中没有读取其内容的代码）
 */
public class MyFundHoldStat {
}

package com.lanvatra.sdk.param;

import com.lanvatra.sdk.data.bean.ApplyRecord;

/**
 * 撤单页面参数：要撤销的交易申请记录
 */
public class CancelOrderParam extends ApplyRecord {
}

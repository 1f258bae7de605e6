package com.lanvatra.smb4.webapi.bean.assetsapi;

/**
 * 基金的实时数据显示列表
 * 
 */
public class CashRealFundGather extends RealFundGather {
}

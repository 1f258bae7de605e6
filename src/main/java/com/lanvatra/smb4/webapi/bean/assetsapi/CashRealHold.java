package com.lanvatra.smb4.webapi.bean.assetsapi;

/**
 * 基金详情页
 *
 */
public class CashRealHold extends RealHold {
}

package com.seltadex.sdk.data.param.trade.smb;

import com.seltadex.sdk.data.param.trade.general.SeltadexSdkRedeemParam;

/**
 * 现金宝普通取现参数定义
 * 
 */
public class SeltadexSdkCashNormalRedeemParam extends SeltadexSdkRedeemParam {
}

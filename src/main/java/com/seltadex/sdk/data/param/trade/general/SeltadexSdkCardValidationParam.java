package com.seltadex.sdk.data.param.trade.general;

import com.seltadex.sdk.data.param.trade.SeltadexSdkTradeParamBase;

/**
 * 银行卡鉴权参数定义（手机验证或打款验证），页面所需数据通过 addExtra 传入
 * 
 */
public class SeltadexSdkCardValidationParam extends SeltadexSdkTradeParamBase {
}

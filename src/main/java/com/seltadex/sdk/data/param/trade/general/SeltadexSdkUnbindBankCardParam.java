package com.seltadex.sdk.data.param.trade.general;

import com.seltadex.sdk.data.param.trade.SeltadexSdkTradeParamBase;

/**
 * 解绑银行卡参数定义，页面所需数据通过 addExtra 传入
 * 
 */
public class SeltadexSdkUnbindBankCardParam extends SeltadexSdkTradeParamBase {
}

package com.lanvatra.sdk.param;

/**
 * 打款验证银行卡页面参数（与手机验证相同）
 */
public class VerifyBankCardUseYBPayMoneyVerifyWithBankCardParam extends VerifyBankCardUseHFQuickVerifyWithBankCardParam {
}

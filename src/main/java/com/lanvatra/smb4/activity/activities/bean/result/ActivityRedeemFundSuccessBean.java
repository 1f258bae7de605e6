package com.lanvatra.smb4.activity.activities.bean.result;

/**
 * 赎回成功结果, info 与申购成功相同
 */
public class ActivityRedeemFundSuccessBean extends ActivityBuyFundSuccessBean {
}

/*
 * Holds a redemption request parsed from page JSON: the fund code and name plus the trade account
 * under snake_case keys, read through getters only.
 */
package com.lanvatra.smb4.activity.activities.bean.param;

import com.lanvatra.smb4.activity.activities.bean.ActivityBean;
import com.google.gson.annotations.SerializedName;

/**
 * 活动赎回基金参数
 */
public class ActivitySellFundBean extends ActivityBean {
    @SerializedName("fund_code")
    private String fundCode;

    @SerializedName("fund_name")
    private String fundName;

    /**
     * 交易账号
     */
    @SerializedName("trade_acco")
    private String tradeAcco;

    public String getFundCode() {
        return fundCode;
    }

    public String getFundName() {
        return fundName;
    }

    public String getTradeAcco() {
        return tradeAcco;
    }
}

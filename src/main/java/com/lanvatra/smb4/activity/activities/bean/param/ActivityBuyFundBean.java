/*
 * Holds a fund purchase request parsed from page JSON. SerializedName maps snake_case keys such as
 * buy_type and fund_code, and the getters are the only access.
 */
package com.lanvatra.smb4.activity.activities.bean.param;

import com.lanvatra.smb4.activity.activities.bean.ActivityBean;
import com.google.gson.annotations.SerializedName;

/**
 * 活动购买基金参数
 */
public class ActivityBuyFundBean extends ActivityBean {
    /**
     * 购买方式(申购/认购/定投)
     */
    @SerializedName("buy_type")
    private String buyType;

    @SerializedName("fund_code")
    private String fundCode;

    @SerializedName("fund_name")
    private String fundName;

    /**
     * 是否默认使用现金宝支付, 未传时为null
     */
    @SerializedName("default_cashbao_pay")
    private Boolean defaultCashbaoPay;

    public String getBuyType() {
        return buyType;
    }

    public String getFundCode() {
        return fundCode;
    }

    public String getFundName() {
        return fundName;
    }

    /**
     * Callers must check for null before unboxing this to a boolean.
     */
    public Boolean getDefaultCashbaoPay() {
        return defaultCashbaoPay;
    }
}

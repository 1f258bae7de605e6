/*
 * Holds a recharge request parsed from page JSON: the fund code, fund name and share type under
 * snake_case keys, exposed through getters only.
 */
package com.lanvatra.smb4.activity.activities.bean.param;

import com.lanvatra.smb4.activity.activities.bean.ActivityBean;
import com.google.gson.annotations.SerializedName;

/**
 * 活动现金宝充值参数
 */
public class ActivityCashbaoRechargeBean extends ActivityBean {
    @SerializedName("fund_code")
    private String fundCode;

    @SerializedName("fund_name")
    private String fundName;

    @SerializedName("share_type")
    private String shareType;

    public String getFundCode() {
        return fundCode;
    }

    public String getFundName() {
        return fundName;
    }

    public String getShareType() {
        return shareType;
    }
}

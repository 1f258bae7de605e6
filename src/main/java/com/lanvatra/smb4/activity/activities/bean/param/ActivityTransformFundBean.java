/*
 * Gson-mapped parameter bean for activities that convert one fund into another or trade a target
 * fund. Each field takes its value from the snake_case JSON key named in its @SerializedName
 * annotation, on top of whatever ActivityBean already carries. The class holds no logic, so the
 * getters simply return what Gson or a setter last stored.
 */
package com.lanvatra.smb4.activity.activities.bean.param;

import com.lanvatra.smb4.activity.activities.bean.ActivityBean;
import com.google.gson.annotations.SerializedName;

/**
 * 活动通用的带有转换和需求交易的bean
 *
 */
public class ActivityTransformFundBean extends ActivityBean {
    /**
     * 转换的基金代码
     */
    @SerializedName("from_fund_code")
    private String fromFundCode;
    /**
     * 转换基金名称
     */
    @SerializedName("from_fund_name")
    private String fromFundName;

    /**
     * 需求交易基金代码
     */
    @SerializedName("to_fun_code")
    private String toFundCode;

    /**
     * 交易账号
     */
    @SerializedName("trade_acco")
    private String tradeAcco;

    /**
     *  获取转换基金代码
     */
    public String getFromFundCode() {
        // Null when the JSON omitted the key, since Gson leaves missing fields unset.
        return fromFundCode;
    }

    public void setFromFundCode(String fromFundCode) {
        this.fromFundCode = fromFundCode;
    }

    /**
     * 获取转换基金名称
     *
     * @return 转换基金名称
     */
    public String getFromFundName() {
        return fromFundName;
    }

    public void setFromFundName(String fromFundName) {
        this.fromFundName = fromFundName;
    }

    /**
     * 获取交易账号
     *
     * @return 交易账号
     */
    public String getTradeAcco() {
        // The account the conversion or trade is made against, taken as given with no format
        // check.
        return tradeAcco;
    }

    public void setTradeAcco(String tradeAcco) {
        this.tradeAcco = tradeAcco;
    }

    /**
     * 获取需求交易基金代码
     */
    public String getToFundCode() {
        return toFundCode;
    }

    /**
     * Plain assignment, so no value is checked for format or emptiness.
     */
    public void setToFundCode(String toFundCode) {
        this.toFundCode = toFundCode;
    }
}

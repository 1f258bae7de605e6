/*
 * Holds one bank card bound to a trade account as public fields. Gson's @SerializedName maps each
 * field to a JSON key of the same spelling, so renaming a Java field leaves the wire format
 * unchanged.
 */
package com.lanvatra.smb4.webapi.bean.tradeopenapi;

import com.lanvatra.dataservice.openapi.trade.beans.TradeBaseBean;
import com.google.gson.annotations.SerializedName;

public class TradeBindBankCard extends TradeBaseBean {
    @SerializedName("TradeAccount")
    public String TradeAccount;
    /**
     * 基金公司账号
     */
    @SerializedName("SubTradeAccount")
    public String SubTradeAccount;
    /**
     * 基金公司卡号
     */
    @SerializedName("No")
    public String No;

    @SerializedName("BankSerial")
    public String BankSerial;

    @SerializedName("BankName")
    public String BankName;

    @SerializedName("BindWay")
    public String BindWay;

    @SerializedName("Status")
    public String Status;

    @SerializedName("StatusToCN")
    public String StatusToCN;

    /**
     * 支持自动购买标志
     */
    @SerializedName("SupportAutoPay")
    public Boolean SupportAutoPay;

    /**
     * Like the other boxed numbers and flags here, Balance is null when the JSON omits it, and
     * unboxing it without a check throws NullPointerException.
     */
    @SerializedName("Balance")
    public Double Balance;

    @SerializedName("ContentDescribe")
    public String ContentDescribe;

    @SerializedName("LimitDescribe")
    public String LimitDescribe;

    @SerializedName("DiscountRate")
    public Double DiscountRate;//扣率

    @SerializedName("CapitalMode")
    public String CapitalMode;//资金方式
    @SerializedName("IsValid")
    public Boolean IsValid;  //是否有效
    @SerializedName("IsFreeze")
    public Boolean IsFreeze;//是否冻结
}

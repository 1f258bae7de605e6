/*
 * Serializable snapshot of one holding's real-time totals, mapped from the server's capitalised
 * JSON keys. Every number and flag is a boxed type, so an absent value stays null rather than 0 or
 * false, and must be null-checked before unboxing. SubInfos lists the pending operations as
 * key/value pairs.
 */
package com.lanvatra.smb4.webapi.bean.assetsapi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 用户持有的一只基金(或P2P项目)的实时汇总
 */
public class RealFundGather implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances compatible while the field set is
     * unchanged.
     */
    private static final long serialVersionUID = 1L;

    @SerializedName("FundCode")
    public String fundCode;
    @SerializedName("TradeFundCode")
    public String tradeFundCode;
    @SerializedName("FundSimpleName")
    public String fundSimpleName;
    /**
     * 1、2 货币基金; 10 P2P
     */
    @SerializedName("FundType")
    public Integer fundType;
    @SerializedName("DealDate")
    public String dealDate;
    /**
     * The value, share and income figures are Double objects, so unboxing a missing one directly
     * throws a NullPointerException.
     */
    @SerializedName("TodayHoldCityValue")
    public Double todayHoldCityValue;
    @SerializedName("TotalShare")
    public Double totalShare;
    @SerializedName("TodayHoldIncome")
    public Double todayHoldIncome;
    @SerializedName("TodayHoldIncomeRate")
    public Double todayHoldIncomeRate;
    @SerializedName("HoldTotalIncome")
    public Double holdTotalIncome;
    @SerializedName("HoldTotalIncomeRate")
    public Double holdTotalIncomeRate;
    @SerializedName("TotalIncome")
    public Double totalIncome;
    @SerializedName("NetValue")
    public Double netValue;
    @SerializedName("NetValueDay")
    public String netValueDay;
    /**
     * 净值涨跌(%), 货币基金为七日年化
     */
    @SerializedName("NetValuePercent")
    public Double netValuePercent;
    /**
     * Flags are Boolean objects, so Boolean.TRUE.equals(flag) reads a missing flag as false
     * without throwing.
     */
    @SerializedName("IfHasBonus")
    public Boolean ifHasBonus;
    @SerializedName("IfHasUnConfirm")
    public Boolean ifHasUnConfirm;
    @SerializedName("IfSharesSplit")
    public Boolean ifSharesSplit;
    /**
     * 是否现金宝
     */
    @SerializedName("IsCash")
    public Boolean IsCash;
    /**
     * 在途业务(Key为业务代码, 如"020"认购)
     */
    @SerializedName("SubInfos")
    public List<SubInfo> SubInfos;

    /**
     * One pending-business entry: Key is the business code, such as "020", and Value is the string
     * paired with it.
     */
    public static class SubInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        @SerializedName("Key")
        public String Key;
        @SerializedName("Value")
        public String Value;
    }
}

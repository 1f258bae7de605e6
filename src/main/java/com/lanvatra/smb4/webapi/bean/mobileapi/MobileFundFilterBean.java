/*
 * Describes one page of fund-screening results as Gson binds it: this subclass adds a list of
 * DataItem rows under the datatable key on top of whatever MobileFundDataBean declares. Each
 * DataItem is a flat record of a fund's identity, prices, trading state, fee rates and period
 * yields. Every numeric field in DataItem is boxed, so a missing or null key leaves null rather
 * than 0, and callers must null-check before unboxing.
 */
package com.lanvatra.smb4.webapi.bean.mobileapi;

import com.lanvatra.dataservice.funddata.beans.MobileFundDataBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MobileFundFilterBean extends MobileFundDataBean {
    /**
     * Named data in Java but bound to the datatable key; null when the key is absent.
     */
    @SerializedName("datatable")
    public List<DataItem> data;

    public static class DataItem {
        /** 基金代码 */
        @SerializedName("fundcode")
        public String FundCode;

        /** 基金简称 */
        @SerializedName("fundnameabbr")
        public String FundNameAbbr;

        /** 基金全称 */
        @SerializedName("fundname")
        public String FundName;

        /** 收盘日期 */
        @SerializedName("curr_date")
        public String CurrDate;

        /** 投资类型 */
        @SerializedName("investment_type")
        public Integer InvestmentType;

        /** 是否推荐基金 */
        @SerializedName("recommendation")
        public Integer Recommendation;

        /** 基金类型 */
        @SerializedName("fund_type")
        public Integer FundType;

        /**
         * Text value bound to the ia_guid key; null when absent.
         */
        @SerializedName("ia_guid")
        public String IAGuid;

        /**
         * Bound to the aliascode key and kept as text.
         */
        @SerializedName("aliascode")
        public String AliasCode;

        /** 三年评级 */
        @SerializedName("cgs_3_year")
        public Integer CGSRating3Year;

        /** 涨跌幅 */
        @SerializedName("percent")
        public Double Percent;

        /** 净值 */
        @SerializedName("netvalue")
        public Double NetValue;

        /** 累计净值 */
        @SerializedName("total_netvalue")
        public Double TotalNetValue;

        /** 估算涨跌幅 */
        @SerializedName("estimate_percent")
        public Double EstimatePercent;

        /** 是否在售 */
        @SerializedName("on_sale")
        public Integer OnSale;

        /** 风险等级 */
        @SerializedName("risk_level")
        public String RiskLevel;

        /** 每万份收益 */
        @SerializedName("income_per_ten_thousand")
        public Double IncomePerTenThousand;

        /** 七日年化 */
        @SerializedName("percent_seven_days")
        public Double PercentSevenDays;

        /** 申购状态 */
        @SerializedName("purchase_state")
        public Integer PurchaseState;

        /** 认购状态 */
        @SerializedName("subscribe_state")
        public Integer SubscribeState;

        /** 场内 */
        @SerializedName("is_stf")
        public Integer IsSTF;

        /** 申购费率 */
        @SerializedName("charge_rate_value")
        public Double ChargeRateValue;

        /** 场外申购费率 */
        @SerializedName("sale_charge_rate_value")
        public Double SaleChargeRateValue;

        /** 申购折扣 */
        @SerializedName("discount")
        public Double Discount;

        /** 近1月 */
        @SerializedName("yield_1m")
        public Double Yield1Month;

        /** 近3月 */
        @SerializedName("yield_3m")
        public Double Yield3Month;

        /** 近6月 */
        @SerializedName("yield_6m")
        public Double Yield6Month;

        /** 近1年 */
        @SerializedName("yield_12m")
        public Double Yield12Month;

        /** 今年来 */
        @SerializedName("yield_this_year")
        public Double YieldThisYear;

        /** 是否快速赎回 */
        @SerializedName("rapid_redeem")
        public Integer RapidRedeem;

        /**
         * Integer code from aip_state, null when absent; its meaning comes from the service, not
         * from this class.
         */
        @SerializedName("aip_state")
        public Integer AipState;

        /**
         * Kept as a String, unlike the Double rate fields, so a JSON number here arrives as its
         * text and must be parsed before any arithmetic.
         */
        @SerializedName("fund_management_fees")
        public String FundManagementFees;
        /**
         * Same String handling as the management fee field above.
         */
        @SerializedName("fund_trustee_fees")
        public String FundTrusteeFees;

        /** 最新总资产 */
        @SerializedName("lastest_total_asset")
        public Double LastestTotalAsset;

        /**
         * Integer flag from is_monetary; because it is boxed, an absent key gives null, so compare
         * with equals or null-check first.
         */
        @SerializedName("is_monetary")
        public Integer IsMonetary;

        /** 估算净值 */
        @SerializedName("estimatenet_value")
        public Double EstimateNetValue;

        /** 估算时间 */
        @SerializedName("estimate_time")
        public String EstimateTime;

        /** 基金份额类型 */
        @SerializedName("share_type")
        public String ShareType;

        /** 申购下限 */
        @SerializedName("purchase_limit_min")
        public Double PurchaseLimitMin;

        /** 赎回下限 */
        @SerializedName("redeem_limit_min")
        public Double RedeemLimitMin;
    }
}

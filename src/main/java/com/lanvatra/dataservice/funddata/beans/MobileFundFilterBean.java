/*
 * Binds a fund filter list response, one DataItem per fund row. Each row combines quote, yield,
 * fee, trading state and classification fields.
 */
package com.lanvatra.dataservice.funddata.beans;

import com.google.myjson.annotations.SerializedName;

import java.util.List;

public class MobileFundFilterBean extends MobileFundDataBean{
    /**
     * Null until filled from the datatable key. FundDataBeanHelper.isNil reads only TotalRecords,
     * so a false result there does not show that this list is non-null.
     */
    @SerializedName("datatable")
    public List<MobileFundFilterBean.DataItem> data;

    public static class DataItem {
        @SerializedName("fundcode")
        public String FundCode;
        @SerializedName("fundname")
        public String FundName;
        @SerializedName("fundnameabbr")
        public String FundNameAbbr;
        @SerializedName("netvalue")
        public Double NetValue;
        @SerializedName("percent")
        public Double Percent;

        @SerializedName("lastest_total_asset")
        public Double LastestTotalAsset;
        /**
         * The same name is used by FundSortMode.CGSRating3Year, which FundSortCodeHelper maps to
         * CGSRA or CGSRD.
         */
        @SerializedName("cgs_3_year")
        public Integer CGSRating3Year;
        @SerializedName("fund_type")
        public Integer FundType;

        /**
         * Flags such as IsMonetary, IsSTF, OnSale, RapidRedeem and Recommendation are boxed
         * Integers rather than Booleans. Test them by value and guard against null.
         */
        @SerializedName("is_monetary")
        public Integer IsMonetary;
        @SerializedName("share_type")
        public String ShareType;
        /**
         * The fee fields are Strings, while Discount and the charge rates are Doubles. Fee text is
         * passed through unparsed.
         */
        @SerializedName("fund_management_fees")
        public String FundManagementFees;
        @SerializedName("fund_trustee_fees")
        public String FundTrusteeFees;

        @SerializedName("discount")
        public Double Discount;
        @SerializedName("is_stf")
        public Integer IsSTF;
        @SerializedName("ia_guid")
        public String IAGuid;
        @SerializedName("yield_this_year")
        public Double YieldThisYear;

        @SerializedName("yield_1m")
        public Double Yield1Month;
        @SerializedName("yield_3m")
        public Double Yield3Month;
        @SerializedName("yield_6m")
        public Double Yield6Month;
        @SerializedName("yield_12m")
        public Double Yield12Month;
        @SerializedName("subscribe_state")
        public Integer SubscribeState;

        @SerializedName("purchase_state")
        public Integer PurchaseState;
        @SerializedName("on_sale")
        public Integer OnSale;
        @SerializedName("income_per_ten_thousand")
        public Double IncomePerTenThousand;
        @SerializedName("percent_seven_days")
        public Double PercentSevenDays;
        /**
         * Estimate figures carry only EstimateTime as their timestamp, and it stays an unparsed
         * string like CurrDate.
         */
        @SerializedName("estimate_percent")
        public Double EstimatePercent;

        /**
         * The JSON key is estimatenet_value, not estimate_net_value. Changing it to match the
         * other snake_case keys would break binding.
         */
        @SerializedName("estimatenet_value")
        public Double EstimateNetValue;
        @SerializedName("estimate_time")
        public String EstimateTime;
        @SerializedName("purchase_limit_min")
        public Double PurchaseLimitMin;
        @SerializedName("redeem_limit_min")
        public Double RedeemLimitMin;

        @SerializedName("investment_type")
        public Integer InvestmentType;
        /**
         * RiskLevel is a String here, while MobileMonetaryRankBean reads risk_level as a double.
         */
        @SerializedName("risk_level")
        public String RiskLevel;
        @SerializedName("rapid_redeem")
        public Integer RapidRedeem;
        @SerializedName("recommendation")
        public Integer Recommendation;

        @SerializedName("aip_state")
        public Integer AipState;
        @SerializedName("curr_date")
        public String CurrDate;
        @SerializedName("total_netvalue")
        public Double TotalNetValue;
        @SerializedName("sale_charge_rate_value")
        public Double SaleChargeRateValue;

        @SerializedName("charge_rate_value")
        public Double ChargeRateValue;
        /**
         * The aliascode key has no underscore, unlike most keys in this item.
         */
        @SerializedName("aliascode")
        public String AliasCode;
    }
}

/*
 * Binds a monetary fund rank response. Each datatable row becomes a DataItem holding one fund's
 * seven-day yield, period yields, purchase states and flags.
 */
package com.lanvatra.dataservice.funddata.beans;

import com.google.myjson.annotations.SerializedName;

import java.util.List;

public class MobileMonetaryRankBean extends MobileFundDataBean {
    @SerializedName("datatable")
    public List<MobileMonetaryRankBean.DataItem> data;
    /**
     * The numeric fields here are primitives. They start at 0 and cannot be null, so a key the
     * JSON omits cannot be told apart from a real zero.
     */
    public static class DataItem {
        @SerializedName("fundcode")
        public String FundCode;
        @SerializedName("fundname")
        public String FundName;
        @SerializedName("fundnameabbr")
        public String FundNameAbbr;
        @SerializedName("percent_seven_days")
        public double PercentSevenDays;

        /**
         * FundAliasCode is bound from aliascode, the same key that MobileFundFilterBean binds to
         * AliasCode.
         */
        @SerializedName("aliascode")
        public String FundAliasCode;
        @SerializedName("purchase_state")
        public int PurchaseState;
        @SerializedName("purchase_limit_min")
        public double PurchaseLimitMin;
        @SerializedName("subscribe_state")
        public int SubscribeState;

        @SerializedName("recommendation")
        public int Recommendation;
        @SerializedName("rapid_redeem")
        public int RapidRedeem;
        @SerializedName("share_type")
        public String ShareType;
        /**
         * RiskLevel is a double here, whereas MobileFundFilterBean binds risk_level to a String.
         * Converting between the two beans needs an explicit conversion.
         */
        @SerializedName("risk_level")
        public double RiskLevel;
        @SerializedName("yield_1m")
        public double Yield1m;

        @SerializedName("yield_3m")
        public double Yield3m;
        @SerializedName("yield_6m")
        public double Yield6m;
        @SerializedName("yield_12m")
        public double Yield12m;
        @SerializedName("yield_this_year")
        public double YieldThisYear;

        @SerializedName("income_per_ten_thousand")
        public double IncomePerTenThousand;
        @SerializedName("curr_date")
        public String CurrDate;
        @SerializedName("is_stf")
        public int IsStf;
        @SerializedName("on_sale")
        public int OnSale;

        @SerializedName("aip_state")
        public int AipState;
    }
}

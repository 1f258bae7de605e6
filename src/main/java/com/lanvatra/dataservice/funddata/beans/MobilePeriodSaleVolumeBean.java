/*
 * Binds a period fund sale response. Each datatable row becomes a DataItem with one fund's period,
 * report date, net value, yields, charges and sale states.
 */
package com.lanvatra.dataservice.funddata.beans;

import com.google.myjson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 在售期限型基金的期限收益率
 */
public class MobilePeriodSaleVolumeBean extends MobileFundDataBean {
    /**
     * Declared with the concrete ArrayList type, unlike the List used by most sibling beans.
     */
    @SerializedName("datatable")
    public ArrayList<DataItem> data;
    public static class DataItem {
        @SerializedName("aliascode")
        public String AliasCode;
        @SerializedName("fundcode")
        public String FundCode;
        @SerializedName("fundname")
        public String FundName;
        @SerializedName("fundnameabbr")
        public String FundNameAbbr;
        /**
         * Period and ReportDate are raw strings; no parsing or validation of their format happens
         * here.
         */
        @SerializedName("period")
        public String Period;
        @SerializedName("reportdate")
        public String ReportDate;
        @SerializedName("netvalue")
        public Double NetValue;

        /**
         * Percent is bound from increasepercent, while PercentSevenDays comes from
         * percentsevendays; the two are separate values.
         */
        @SerializedName("increasepercent")
        public Double Percent;
        @SerializedName("recommendation")
        public Integer Recommendation;
        @SerializedName("morning_star_3_year")
        public Integer MorningStar3Year;
        @SerializedName("incomepertenthousand")
        public Double IncomePerTenThousand;
        @SerializedName("percentsevendays")
        public Double PercentSevenDays;

        @SerializedName("sale_charge_rate_value")
        public Double SaleChargeRateValue;
        @SerializedName("discount")
        public Double Discount;
        /**
         * The state and flag fields are boxed Integers. An absent key leaves null, and unboxing it
         * without a check throws NullPointerException.
         */
        @SerializedName("purchase_state")
        public Integer PurchaseState;
        @SerializedName("subscribe_state")
        public Integer SubscribeState;
        @SerializedName("is_stf")
        public Integer IsSTF;

        @SerializedName("investmenttype")
        public Integer InvestmentType;
        @SerializedName("is_monetary")
        public Integer IsMonetary;
        @SerializedName("fundtype")
        public Integer FundType;
        @SerializedName("currdate")
        public String CurrDate;
    }
}

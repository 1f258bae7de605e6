/*
 * Binds the latest currency fund net value response, one DataItem per fund with its seven-day
 * yield and per-ten-thousand income.
 */
package com.lanvatra.dataservice.funddata.beans;

import com.google.myjson.annotations.SerializedName;

import java.util.List;

public class MobileLastCurrencyFundNetValueBean extends MobileFundDataBean {
    @SerializedName("datatable")
    public List<MobileLastCurrencyFundNetValueBean.DataItem> data;
    public static class DataItem {
        @SerializedName("fundcurrdate")
        public String CurrDate;
        @SerializedName("fundcode")
        public String FundCode;
        @SerializedName("fundname")
        public String FundName;
        @SerializedName("percentsevendays")
        public Double PercentSevenDays;
        @SerializedName("incomepertenthousand")
        public Double IncomePerTenThousand;

        @SerializedName("fundaliascode")
        public String AliasCode;
        /**
         * The short-term financial product flag is a Double, not a Boolean or Integer. Read it by
         * numeric comparison and check for null first.
         */
        @SerializedName("isshorttermfinancialproduct")
        public Double IsShortTermFinancialProduct;
        @SerializedName("fundnameabbr")
        public String FundNameAbbr;

    }

}

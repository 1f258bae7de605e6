/*
 * Binds a currency fund yield response. Each datatable row is a DataItem with one fund's period
 * returns, per-ten-thousand income and annualized returns.
 */
package com.lanvatra.dataservice.funddata.beans;

import com.google.myjson.annotations.SerializedName;

import java.util.List;

public class MobileCurrencyFundYieldBean extends MobileFundDataBean{
    @SerializedName("datatable")
    public List<DataItem> data;

    /**
     * Fields fall into three groups by JSON key: the rrin and rrsince returns,
     * incomepertenthousand, and the annualized keys read into the AR fields.
     */
    public static class DataItem {
        @SerializedName("fundcurrdate")
        public String CurrDate;
        @SerializedName("fundcode")
        public String FundCode;

        /**
         * All yields are boxed Doubles, so a period the JSON omits stays null rather than zero.
         */
        @SerializedName("rrinsingleweek")
        public Double R1Week;
        @SerializedName("rrinsinglemonth")
        public Double R1Month;
        @SerializedName("rrinthreemonth")
        public Double R3Month;
        @SerializedName("rrinsixmonth")
        public Double R6Month;

        @SerializedName("rrinsingleyear")
        public Double R1Year;
        @SerializedName("rrintwoyear")
        public Double R2Year;
        @SerializedName("rrinthreeyear")
        public Double R3Year;
        @SerializedName("rrinfiveyear")
        public Double R5Year;
        @SerializedName("rrintenyear")
        public Double R10Year;
        @SerializedName("rrsincethisyear")
        public Double RThisYear;
        @SerializedName("rrsincestart")
        public Double RSince;
        @SerializedName("incomepertenthousand")
        public Double IncomePercentTenThousand;

        /**
         * AR7 is bound from percentsevendays, not from an annualizedrr key. AR14 through ARSince
         * come from annualizedrr keys.
         */
        @SerializedName("percentsevendays")
        public Double AR7;
        @SerializedName("annualizedrrintwoweek")
        public Double AR14;
        @SerializedName("annualizedrrinthreeweek")
        public Double AR21;
        @SerializedName("annualizedrrinfourweek")
        public Double AR28;

        @SerializedName("annualizedrrinfiveweek")
        public Double AR35;
        /**
         * After AR35 the annualized fields resume at AR2Year. No key here maps a six-month or
         * one-year annualized figure.
         */
        @SerializedName("annualizedrrintwoyear")
        public Double AR2Year;
        @SerializedName("annualizedrrinthreeyear")
        public Double AR3Year;

        @SerializedName("annualizedrrinfiveyear")
        public Double AR5Year;
        @SerializedName("annualizedrrintenyear")
        public Double AR10Year;
        @SerializedName("annualizedrrsincestart")
        public Double ARSince;
    }
}

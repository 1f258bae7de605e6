/*
 * Binds a closed fund net value response. Each datatable row becomes a DataItem carrying one
 * fund's net values, market price and daily change.
 */
package com.lanvatra.dataservice.funddata.beans;

import com.google.myjson.annotations.SerializedName;

import java.util.List;

public class MobileClosedFundNetValueBean extends MobileFundDataBean {
    @SerializedName("datatable")
    public List<MobileClosedFundNetValueBean.DataItem> data;
    public static class DataItem {

        /**
         * The date is kept as the raw JSON string; no parsing or format check happens here.
         */
        @SerializedName("fundcurrdate")
        public String CurrDate;
        @SerializedName("fundcode")
        public String FundCode;
        @SerializedName("fundname")
        public String FundName;
        /**
         * Numeric fields are boxed Doubles, so a row that lacks one of these keys leaves that
         * field null.
         */
        @SerializedName("fundnetvalue")
        public Double NetValue;
        @SerializedName("fundpricenetvalue")
        public Double PricenetValue;
        @SerializedName("fundpricenetvaluerate")
        public Double PriceNetvalueRate;

        @SerializedName("fundtotalnetvalue")
        public Double TotalNetValue;
        @SerializedName("fundincrease")
        public Double Increase;
        @SerializedName("fundincreasepercent")
        public Double IncreasePercent;

        @SerializedName("fundaliascode")
        public String AliasCode;
        @SerializedName("fundnameabbr")
        public String FundNameAbbr;
        @SerializedName("fundprice")
        public Double Price;

    }
}

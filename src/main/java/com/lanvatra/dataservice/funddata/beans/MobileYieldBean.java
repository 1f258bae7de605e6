/*
 * Binds a fund yield response. Each datatable row becomes a DataItem with one fund's identifiers,
 * report date and yield.
 */
package com.lanvatra.dataservice.funddata.beans;

import com.google.myjson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 各基金在相同期限的收益率
 */
public class MobileYieldBean extends MobileFundDataBean{
    @SerializedName("datatable")
    public ArrayList<MobileYieldBean.DataItem> data;
    public static class DataItem {
        @SerializedName("fundcode")
        public String FundCode;
        @SerializedName("fundname")
        public String FundName;
        @SerializedName("fundnameabbr")
        public String FundNameAbbr;
        @SerializedName("fundaliascode")
        public String AliasCode;
        @SerializedName("reportdate")
        public String ReportDate;
        /**
         * Yield is a boxed Double bound from fundyield, and it stays null when a row lacks that
         * key.
         */
        @SerializedName("fundyield")
        public Double Yield;
    }
}

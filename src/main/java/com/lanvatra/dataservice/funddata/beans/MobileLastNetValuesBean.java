/*
 * Binds each datatable row to a DataItem with one fund's date, net values, increase and type
 * fields.
 */
package com.lanvatra.dataservice.funddata.beans;

import com.google.myjson.annotations.SerializedName;

import java.util.List;

/**
 * 基金净值信息
 */
public class MobileLastNetValuesBean extends MobileFundDataBean {
    @SerializedName("datatable")
    public List<MobileLastNetValuesBean.DataItem> data;
    public static class DataItem {
        @SerializedName("fundcurrdate")
        public String CurrDate;
        @SerializedName("fundcode")
        public String FundCode;
        @SerializedName("fundname")
        public String FundName;
        /**
         * The net value figures are boxed Doubles and stay null when the row lacks them.
         */
        @SerializedName("fundnetvalue")
        public Double NetValue;
        @SerializedName("fundincrease")
        public Double Increase;
        @SerializedName("fundincreasepercent")
        public Double IncreasePercent;

        @SerializedName("fundaliascode")
        public String AliasCode;
        @SerializedName("fundnameabbr")
        public String FundNameAbbr;
        @SerializedName("fundtotalnetvalue")
        public Double TotalNetValue;
        /**
         * FundType is an Integer code, and FundInvestmentTypeName carries text alongside it.
         * Nothing here maps one to the other.
         */
        @SerializedName("fundtype")
        public Integer FundType;
        @SerializedName("fundinvestmenttypename")
        public String FundInvestmentTypeName;

    }

}

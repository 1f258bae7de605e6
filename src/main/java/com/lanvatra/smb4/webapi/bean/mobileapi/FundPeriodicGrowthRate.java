package com.lanvatra.smb4.webapi.bean.mobileapi;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FundPeriodicGrowthRate {

    @SerializedName("data")
    public Data data;

    @SerializedName("errcode")
    public int errcode;

    @SerializedName("errmsg")
    public String errmsg;

    public static class Category {
        @SerializedName("currdate")
        public String currDate;

        @SerializedName("value")
        public Double value;
    }

    /**
     * Three series share the date key currdate: category values, exponent values and fund net
     * values. Each list is null when its key is absent, and nothing here aligns them by date.
     */
    public static class Data {
        @SerializedName("categorycode")
        public String categoryCode;

        @SerializedName("categoryname")
        public String categoryName;

        @SerializedName("category")
        public List<Category> categorys;

        @SerializedName("exponentcode")
        public String exponentCode;

        @SerializedName("exponent")
        public List<Exponent> exponents;

        @SerializedName("fund")
        public List<Fund> fund;

        @SerializedName("fundcode")
        public String fundCode;
    }

    public static class Exponent {
        @SerializedName("currdate")
        public String currDate;

        @SerializedName("value")
        public Double value;
    }

    public static class Fund {
        @SerializedName("currdate")
        public String currDate;

        @SerializedName("netvalue")
        public Double netvalue;

        /**
         * restoreNetvalue comes from restore_netvalue and sits beside netvalue. Both are boxed and
         * nullable.
         */
        @SerializedName("restore_netvalue")
        public Double restoreNetvalue;
    }
}

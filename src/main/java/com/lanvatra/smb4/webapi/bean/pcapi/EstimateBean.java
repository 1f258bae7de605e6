/*
 * Maps a fund valuation estimate response. The response carries either a single data object or the
 * datatable list, and each Data may hold value_list, a series of intraday ValueList points. Dates
 * and times stay as strings, and the numbers are Double or Integer wrappers that are null when
 * absent.
 */
package com.lanvatra.smb4.webapi.bean.pcapi;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EstimateBean {

    @SerializedName("data")
    public Data data;

    /**
     * 旧版估值列表，每个时间点一条
     */
    @SerializedName("datatable")
    public List<Data> datatable;

    /**
     * A single estimate record, identified by fund code and estimate date, with its intraday
     * points.
     */
    public class Data {
        @SerializedName("fundcode")
        public String fundCode;//"217017",

        @SerializedName("estimate_date")
        public String estimate_date;//"2014-06-30",

        @SerializedName("value_list")
        public List<ValueList> value_list;

        /**
         * time_id is an Integer here but a String in ValueList, where it holds a range like
         * "14:30-14:35", so the same key differs in type between the two levels.
         */
        @SerializedName("time_id")
        public Integer timeId;
        @SerializedName("estimate_time")
        public String estimateTime;
        @SerializedName("estimate_net_value")
        public Double estimateNetValue;
        @SerializedName("estimate_percent")
        public Double estimatePercent;
    }

    /**
     * A single intraday point, giving the percent and net value at one estimate time.
     */
    public class ValueList {
        @SerializedName("estimate_percent")
        public Double estimate_percent;//0.8555,
        @SerializedName("estimate_time")
        public String estimate_time ;//"14:30",
        @SerializedName("estimate_net_value")
        public Double estimate_net_value ;//0.6551,
        @SerializedName("time_id")
        public String time_id ;//"14:30-14:35"
    }
}

/*
 * Holds the latest trading-day rows for indices, sectors or boards. The JSON array under
 * "datatable" lands in the field data, and each row becomes a DataItem.
 */
package com.lanvatra.smb4.webapi.bean.pcapi;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 用来取得指数、行业或者板块的最新交易日数据
 */
public class SMBMobileIndicesLastValueBean {

    /**
     * Code must read this list through the field data, not datatable.
     */
    @SerializedName("datatable")
    public List<DataItem> data;

    public static class DataItem {
        /**
         * All prices and volumes are Double wrappers, so a missing value is null and unboxing it
         * throws.
         */
        @SerializedName("lowest_value")
        public Double LowestValue;
        @SerializedName("yesterday_value")
        public Double YesterdayValue;
        @SerializedName("rise_down")
        public Double RiseDown;
        @SerializedName("code")
        public String Code;
        @SerializedName("value")
        public Double Value;
        @SerializedName("highest_value")
        public Double HighestValue;
        /**
         * Time stays the raw string from the JSON.
         */
        @SerializedName("time")
        public String Time;
        @SerializedName("open_value")
        public Double OpenValue;
        @SerializedName("name")
        public String Name;
        @SerializedName("trade_money")
        public Double TradeMoney;
        @SerializedName("trade_number")
        public Double TradeNumber;
        @SerializedName("percent")
        public Double Percent;

    }
}

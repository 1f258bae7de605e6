/*
 * Gson-mapped response listing a fund's bond holdings. Data holds fund and related codes, a report
 * date and Item rows, each with a bond code, short name, market value, ratio and shares held.
 */
package com.lanvatra.smb4.webapi.bean.mobileapi;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BondPortfolio {

    @SerializedName("data")
    public Data data;

    @SerializedName("errcode")
    public int errcode;

    @SerializedName("errmsg")
    public String errmsg;

    public static class Item {
        @SerializedName("bond_code")
        public String bondCode;

        @SerializedName("bond_name_abbr")
        public String bondNameAbbr;

        @SerializedName("market_value")
        public Double marketValue;

        @SerializedName("ratio_in_nv")
        public Double ratioInNv;

        /**
         * Integer holds 32 bits, so a JSON value above Integer.MAX_VALUE makes the Gson parse fail
         * instead of being truncated.
         */
        @SerializedName("shares_holding")
        public Integer sharesHolding;
    }

    public static class Data {
        @SerializedName("fundcode")
        public String fundCode;

        @SerializedName("items")
        public List<Item> items;

        @SerializedName("relatedcode")
        public String relatedCode;

        @SerializedName("report_date")
        public String reportDate;
    }
}

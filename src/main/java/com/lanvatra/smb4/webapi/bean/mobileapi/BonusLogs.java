/*
 * Gson-mapped response carrying a fund code and its list of bonus log entries, each with dates, an
 * amount and a type code.
 */
package com.lanvatra.smb4.webapi.bean.mobileapi;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BonusLogs {

    @SerializedName("data")
    public Data data;

    @SerializedName("errcode")
    public int errcode;

    @SerializedName("errmsg")
    public String errmsg;

    public static class Item {
        @SerializedName("account_day")
        public String accountDay;

        @SerializedName("bonus")
        public Double bonus;

        /**
         * This is a primitive int, unlike the boxed bonus above, so a missing bonus_type reads as
         * 0 while a missing bonus reads as null.
         */
        @SerializedName("bonus_type")
        public int bonusType;

        @SerializedName("curr_date")
        public String currDate;

        @SerializedName("execute_date")
        public String executeDate;

        @SerializedName("re_date")
        public String reDate;
    }

    public static class Data {
        @SerializedName("bonus_logs")
        public List<Item> bonusLogs;

        @SerializedName("fundcode")
        public String fundCode;
    }
}

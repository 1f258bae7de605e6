/*
 * Gson-mapped series for a currency fund. Data holds the fund code and a list of Value points,
 * each a date with income per ten thousand and a seven-day percentage.
 */
package com.lanvatra.smb4.webapi.bean.mobileapi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CurrencyFundPeriodicNetValues implements Serializable {
    private static final long serialVersionUID = 6842594088964040491L;

    @SerializedName("data")
    public Data data;

    @SerializedName("errcode")
    public int errcode;

    @SerializedName("errmsg")
    public String errmsg;

    /**
     * Java serialization of the outer object also writes this object and each Value, so these
     * nested types implement Serializable too.
     */
    public static class Data implements Serializable {
        @SerializedName("fundcode")
        public String fundcode;

        @SerializedName("value_list")
        public List<Value> valueList;
    }

    public static class Value implements Serializable {
        @SerializedName("curr_date")
        public String currDate;

        @SerializedName("income_per_ten_thousand")
        public Double incomePerTenThousand;

        @SerializedName("percent_seven_days")
        public Double percentSevenDays;
    }
}

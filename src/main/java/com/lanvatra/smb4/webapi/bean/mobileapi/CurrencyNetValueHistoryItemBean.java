/*
 * One history point mapped by Gson; its date comes from the key date, whereas
 * CurrencyFundPeriodicNetValues.Value reads curr_date.
 */
package com.lanvatra.smb4.webapi.bean.mobileapi;

import com.google.gson.annotations.SerializedName;

public class CurrencyNetValueHistoryItemBean {
    @SerializedName("fundcode")
    public String fundCode;

    @SerializedName("date")
    public String date;

    @SerializedName("income_per_ten_thousand")
    public Double incomePerTenThousand;

    @SerializedName("percent_seven_days")
    public Double percentSevenDays;
}

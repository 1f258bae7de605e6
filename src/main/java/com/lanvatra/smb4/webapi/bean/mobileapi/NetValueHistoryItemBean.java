/*
 * One point of a fund's net value history as read by Gson: code, date string, unit and total net
 * value, and percent change.
 */
package com.lanvatra.smb4.webapi.bean.mobileapi;

import com.google.gson.annotations.SerializedName;

public class NetValueHistoryItemBean {

    @SerializedName("fundcode")
    public String fundCode;

    @SerializedName("netvalue")
    public Double netvalue;

    @SerializedName("total_netvalue")
    public Double totalNetValue;

    @SerializedName("date")
    public String date;

    @SerializedName("percent")
    public Double percent;


}

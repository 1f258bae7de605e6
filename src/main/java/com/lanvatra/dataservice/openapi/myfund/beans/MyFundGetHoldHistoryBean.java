/*
 * One hold history entry, whose fields map to JSON keys through SerializedName and whose
 * NetValueDay stays a raw String.
 */
package com.lanvatra.dataservice.openapi.myfund.beans;

import com.google.myjson.annotations.SerializedName;

public class MyFundGetHoldHistoryBean {

    @SerializedName("HoldCityValue")
    public Double HoldCityValue;

    @SerializedName("HoldCost")
    public Double HoldCost;

    @SerializedName("NetValueDay")
    public String NetValueDay;
}

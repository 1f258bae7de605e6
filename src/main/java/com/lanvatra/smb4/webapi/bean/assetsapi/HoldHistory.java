package com.lanvatra.smb4.webapi.bean.assetsapi;

import com.google.gson.annotations.SerializedName;

/**
 * 基金持有快照
 * 
 */
public class HoldHistory {
    /**
     * 净值的时间
     */
    @SerializedName("NetValueDay")
    public String NetValueDay;
    /**
     * 持有价（成本）
     */
    @SerializedName("HoldCost")
    public Double HoldCost;
    /**
     * 每天实时市值
     */
    @SerializedName("HoldCityValue")
    public Double HoldCityValue;
}

/*
 * Carries a fund's internal parent id and a bonus date as text, plus a primitive flag that reads
 * false when absent.
 */
package com.lanvatra.smb4.webapi.bean.virtualbookapi;

import com.google.gson.annotations.SerializedName;

public class AddBonusInfo {

    /**
     * 基金内部ID
     */
    @SerializedName("FundParentId")
    public String FundParentId;

    /**
     * 分红日期
     */
    @SerializedName("BonusDate")
    public String BonusDate;

    /**
     * 是否为货基
     */
    @SerializedName("IsCurrencyBonus")
    public boolean IsCurrencyBonus;
}

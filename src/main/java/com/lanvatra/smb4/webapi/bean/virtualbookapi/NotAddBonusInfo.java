/*
 * Holds one bonus record read through Gson with capitalized JSON keys and exposed through plain
 * getters and setters. The double fields read 0.0 when a key is absent, while BonusType stays
 * null.
 */
package com.lanvatra.smb4.webapi.bean.virtualbookapi;

import com.google.gson.annotations.SerializedName;

public class NotAddBonusInfo {
    @SerializedName("AccountDay")
    private String AccountDay;
    @SerializedName("ExRightDate")
    private String ExRightDate;
    @SerializedName("Bonus")
    private double Bonus;
    @SerializedName("BonusType")
    private Integer BonusType;
    @SerializedName("AccountDayNetValue")
    private double AccountDayNetValue;
    public boolean isSelected;
    @SerializedName("SplitRate")
    private double SplitRate;

    public void setAccountDay(String AccountDay) {
        this.AccountDay = AccountDay;
    }

    public String getAccountDay() {
        return AccountDay;
    }

    public void setExRightDate(String ExRightDate) {
        this.ExRightDate = ExRightDate;
    }

    public String getExRightDate() {
        return ExRightDate;
    }

    public void setBonus(double Bonus) {
        this.Bonus = Bonus;
    }

    public double getBonus() {
        return Bonus;
    }

    public void setBonusType(Integer BonusType) {
        this.BonusType = BonusType;
    }

    /**
     * Returns null when BonusType was not present, unlike the primitive fields beside it.
     */
    public Integer getBonusType() {
        return BonusType;
    }

    public void setAccountDayNetValue(double AccountDayNetValue) {
        this.AccountDayNetValue = AccountDayNetValue;
    }

    public double getAccountDayNetValue() {
        return AccountDayNetValue;
    }

    public double getSplitRate() {
        return SplitRate;
    }

    public void setSplitRate(double splitRate) {
        SplitRate = splitRate;
    }
}

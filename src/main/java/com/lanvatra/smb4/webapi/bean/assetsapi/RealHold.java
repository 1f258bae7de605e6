/*
 * Serializable totals for the user's whole real account book, with fields that mirror the per-fund
 * RealFundGather at account level. All numbers and flags are boxed, so keys the server leaves out
 * stay null.
 */
package com.lanvatra.smb4.webapi.bean.assetsapi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 真实帐本汇总
 */
public class RealHold implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("DealDate")
    public String dealDate;
    @SerializedName("HoldCityValue")
    public Double holdCityValue;
    @SerializedName("HoldShare")
    public Double holdShare;
    /**
     * Income figures and rates can be null, so check them before doing arithmetic.
     */
    @SerializedName("HoldIncome")
    public Double holdIncome;
    @SerializedName("HoldIncomeRate")
    public Double holdIncomeRate;
    @SerializedName("HoldBonus")
    public Double holdBonus;
    @SerializedName("TodayIncome")
    public Double todayIncome;
    @SerializedName("TodayIncomeRate")
    public Double todayIncomeRate;
    @SerializedName("TotalIncome")
    public Double totalIncome;
    @SerializedName("NetValue")
    public Double netValue;
    @SerializedName("NetValuePercent")
    public Double netValuePercent;
    /**
     * 持有基金数
     */
    @SerializedName("Total")
    public Integer total;
    @SerializedName("IfHasBonus")
    public Boolean ifHasBonus;
    @SerializedName("IfHasUnConfirm")
    public Boolean ifHasUnConfirm;
    /**
     * Unlike the per-fund IfSharesSplit, this one flag covers both bonus and split.
     */
    @SerializedName("IfHadBonusOrSplit")
    public Boolean ifHadBonusOrSplit;
}

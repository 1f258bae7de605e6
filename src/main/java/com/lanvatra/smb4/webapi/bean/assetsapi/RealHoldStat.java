package com.lanvatra.smb4.webapi.bean.assetsapi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 分页获取实时数据列表资产汇总
 * 
 */
public class RealHoldStat implements Serializable {
    /**
     * 持有收益
     */
    @SerializedName("HoldIncome")
    public Double HoldIncome;
    /**
     * 总市值
     */
    @SerializedName("HoldCityValue")
    public Double HoldCityValue;
    /**
     * 累计收益
     */
    @SerializedName("TotalIncome")
    public Double TotalIncome;
    /**
     * 今日收益
     */
    @SerializedName("TodayIncome")
    public Double TodayIncome;
    /**
     * 今日收益率
     */
    @SerializedName("TodayIncomeRate")
    public Double TodayIncomeRate;
    /**
     * 未付收益
     */
    @SerializedName("UnpayIncome")
    public Double UnpayIncome;

    /**
     * 持有收益率
     */
    @SerializedName("HoldIncomeRate")
    public Double HoldIncomeRate;

    /**
     * 累计分红
     */
    @SerializedName("HoldBonus")
    public Double HoldBonus;

    /**
     * 单位净值更新时间
     */
    @SerializedName("DealDate")
    public String DealDate;
    /**
     * 当天是否有分红或拆分发生
     */
    @SerializedName("IfHadBonusOrSplit")
    public Boolean IfHadBonusOrSplit;
}

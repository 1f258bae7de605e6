/*
 * Holds one portfolio statistics summary: yesterday's gain and its rate, CityValue and cost,
 * identifiers and name, item count, last trade day, redemption profit and loss, a remark and a
 * cost-counting flag. Each value sits in a private boxed or String field behind plain accessors
 * that store and return it unchanged, so unset values read as null.
 */
package com.lanvatra.smb4.webapi.bean.virtualbookapi;

import java.io.Serializable;

/**
 * 获取统计信息(自己)
 */
public class GetProfitstatsBean implements Serializable {
    /**
     * 昨日收益金额
     */
    private Double TodayMoney;

    /**
     * 昨日收益比率
     */
    private Double TodayPercent;

    /**
     * 现值
     */
    private Double CityValue;

    /**
     * 成本
     */
    private Double Cost;


    /**
     * 统计ID
     */
    private String StatId;

    /**
     * 统计名称
     */
    private String StatName;

    /**
     * 统计项数量
     */
    private Integer StatItemsNumber;

    /**
     * 最后交易日
     */
    private String LastTradeDay;


    /**
     * 赎回盈亏比率
     */
    private Double RedeemProfitLostPercent;

    /**
     * 赎回盈亏
     */
    private Double RedeemProfitLost;

    /**
     * 组合描述
     */
    private String Remark;

    /**
     * 是否计算成本
     */
    private Boolean IsAutoCountCost;

    /**
     * Returns the boxed flag as stored. A null here means the flag was never set, and unboxing it
     * in a condition throws NullPointerException.
     */
    public Boolean getIsAutoCountCost() {
        return IsAutoCountCost;
    }

    public void setIsAutoCountCost(Boolean isAutoCountCost) {
        IsAutoCountCost = isAutoCountCost;
    }

    public Double getCityValue() {
        return CityValue;
    }

    public void setCityValue(Double cityValue) {
        CityValue = cityValue;
    }

    public Double getCost() {
        return Cost;
    }

    public void setCost(Double cost) {
        Cost = cost;
    }

    public String getStatId() {
        return StatId;
    }

    public void setStatId(String statId) {
        StatId = statId;
    }

    public String getStatName() {
        return StatName;
    }

    public void setStatName(String statName) {
        StatName = statName;
    }

    /**
     * StatItemsNumber is stored as given and is not derived from any list in this class, so it
     * need not match another count.
     */
    public Integer getStatItemsNumber() {
        return StatItemsNumber;
    }

    public void setStatItemsNumber(Integer statItemsNumber) {
        StatItemsNumber = statItemsNumber;
    }

    public String getLastTradeDay() {
        return LastTradeDay;
    }

    public void setLastTradeDay(String lastTradeDay) {
        LastTradeDay = lastTradeDay;
    }


    /**
     * TodayPercent and TodayMoney are stored independently, and the rate is not computed here from
     * TodayMoney and Cost.
     */
    public Double getTodayPercent() {
        return TodayPercent;
    }

    public void setTodayPercent(Double todayPercent) {
        TodayPercent = todayPercent;
    }

    public Double getTodayMoney() {
        return TodayMoney;
    }

    public void setTodayMoney(Double todayMoney) {
        TodayMoney = todayMoney;
    }

    /**
     * RedeemProfitLostPercent is likewise stored rather than derived from RedeemProfitLost.
     */
    public Double getRedeemProfitLostPercent() {
        return RedeemProfitLostPercent;
    }

    public void setRedeemProfitLostPercent(Double redeemProfitLostPercent) {
        RedeemProfitLostPercent = redeemProfitLostPercent;
    }

    public Double getRedeemProfitLost() {
        return RedeemProfitLost;
    }

    public void setRedeemProfitLost(Double redeemProfitLost) {
        RedeemProfitLost = redeemProfitLost;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }
}

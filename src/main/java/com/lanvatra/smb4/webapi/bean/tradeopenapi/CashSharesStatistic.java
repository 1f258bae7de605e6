/*
 * Summarises cash-product holdings for one deal date: market value, unpaid, holding, daily and
 * total income, a net value with its percentage, and a count. Gson fills the fields from the JSON
 * keys in @SerializedName. Every member is a plain getter or setter except the daily income rate,
 * whose getter rescales the stored value.
 */
package com.lanvatra.smb4.webapi.bean.tradeopenapi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 活期宝持有基金统计
 */
public class CashSharesStatistic implements Serializable {

    private static final long serialVersionUID = 9144881309138297584L;
    @SerializedName("DealDate")
    private String dealDate; //交易日期
    /**
     * The JSON key HoldCityValue fills marketValue, so the field name is the one to use from Java.
     */
    @SerializedName("HoldCityValue")
    private double marketValue; //市值
    @SerializedName("UnpayIncome")
    private double unpayIncome; //未付收益
    @SerializedName("HoldIncome")
    private double profit;//持仓收益
    @SerializedName("TodayIncome")
    private double todayProfit; //今日收益
    @SerializedName("TodayIncomeRate")
    private double todayProfitRate; //今日收益率
    @SerializedName("TotalIncome")
    private double totalProfit; //累计收益
    @SerializedName("NetValue")
    private double netValue;

    /**
     * An int count from the Total key; a missing key reads as 0.
     */
    @SerializedName("Total")
    private int total;
    @SerializedName("NetValuePercent")
    private double netValuePercent;

    public double getUnpayIncome() {
        return unpayIncome;
    }

    public void setUnpayIncome(double unpayIncome) {
        this.unpayIncome = unpayIncome;
    }

    public double getMarketValue() {
        return marketValue;
    }

    public void setMarketValue(double marketValue) {
        this.marketValue = marketValue;
    }

    public double getProfit() {
        return profit;
    }

    public void setProfit(double profit) {
        this.profit = profit;
    }

    public double getTodayProfit() {
        return todayProfit;
    }

    public void setTodayProfit(double todayProfit) {
        this.todayProfit = todayProfit;
    }

    /**
     * Returns the stored rate times 100, so 0.0123 comes back as 1.23, while setTodayProfitRate
     * stores its argument unscaled. Copying the getter's output into the setter therefore
     * multiplies by 100 a second time.
     */
    public double getTodayProfitRate() {
        return todayProfitRate * 100;
    }

    public void setTodayProfitRate(double todayProfitRate) {
        this.todayProfitRate = todayProfitRate;
    }

    public double getNetValue() {
        return netValue;
    }

    public void setNetValue(double netValue) {
        this.netValue = netValue;
    }

    public double getNetValuePercent() {
        return netValuePercent;
    }

    public void setNetValuePercent(double netValuePercent) {
        this.netValuePercent = netValuePercent;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public double getTotalProfit() {
        return totalProfit;
    }

    public void setTotalProfit(double totalProfit) {
        this.totalProfit = totalProfit;
    }

    public String getDealDate() {
        return dealDate;
    }

    public void setDealDate(String dealDate) {
        this.dealDate = dealDate;
    }
}

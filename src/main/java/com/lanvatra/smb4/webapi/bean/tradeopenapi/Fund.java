/*
 * Describes one fund that can be bought: identity, type and state codes, risk level, tradability
 * flags, and amount or share limits. The limits cover purchase, subscription, redemption, quick
 * redemption, conversion and regular investment. Gson fills every field from the JSON key in its
 * @SerializedName, and the class adds no logic, so limits are only stored here and any range check
 * is up to callers. Several Java names differ from their JSON keys, so search by key when tracing
 * a server field.
 */
package com.lanvatra.smb4.webapi.bean.tradeopenapi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 可购基金
 */
public class Fund implements Serializable {

    private static final long serialVersionUID = 9144881309138297584L;
    @SerializedName("FundCode")
    private String fundCode; //基金代码
    @SerializedName("FundName")
    private String fundName; //基金名称
    @SerializedName("ShareType")
    private String shareType; //基金份额类型
    /**
     * fundState, fundType and fundRiskLevel are raw ints; a missing key reads as 0, so callers
     * cannot tell an absent value from code 0.
     */
    @SerializedName("FundState")
    private int fundState; //基金状态
    @SerializedName("FundType")
    private int fundType; //基金类型
    /**
     * LastUpdate stays a raw string; no date parsing or time zone handling happens here.
     */
    @SerializedName("LastUpdate")
    private String lastUpdateTime; //最后更新时间

    /**
     * A missing DeclareState or WithdrawState key reads as false, which by the inline notes means
     * not tradable for that operation.
     */
    @SerializedName("DeclareState")
    private boolean purchaseState; //购买状态：是否可交易
    @SerializedName("WithdrawState")
    private boolean redeemState; //赎回状态：是否可交易
    @SerializedName("RiskLevel")
    private int fundRiskLevel; //风险等级

    /**
     * Each limit is a double that defaults to 0.0 when its key is absent, so a 0 maximum may mean
     * either no data or a real zero. Nothing here checks that a Min does not exceed its Max.
     */
    @SerializedName("PurchaseLimitMax")
    private double purchaseLimitMax; //购买限制（金额）最大
    @SerializedName("PurchaseLimitMin")
    private double purchaseLimitMin; //购买限制（金额）最小
    /**
     * The follow-on minimum is a separate field from PurchaseLimitMin; which one applies to a
     * given purchase is not decided in this class.
     */
    @SerializedName("PurchaseSecondLimitMin")
    private double purchaseSecondLimitMin; //购买限制（金额）追加
    @SerializedName("SubscribeLimitMax")
    private double subscribeLimitMax; //申购（金额）限制最大
    @SerializedName("SubscribeLimitMin")
    private double subscribeLimitMin; //申购（金额）限制最小
    @SerializedName("RedeemLimitMax")
    private double redeemLimitMax; //赎回（份额）限制最大
    @SerializedName("RedeemLimitMin")
    private double redeemLimitMin; //赎回（份额）限制最小
    /**
     * The key is spelled Quickcash with a lowercase c, unlike the field and accessor names. Gson
     * key matching is case-sensitive, so a change in the server's casing would leave these at 0.0.
     */
    @SerializedName("QuickcashLimitMax")
    private double quickCashLimitMax; //快速赎回（份额）限制最大
    @SerializedName("QuickcashLimitMin")
    private double quickCashLimitMin; //快速赎回（份额）限制最小
    /**
     * Both conversion limits are plain doubles whose units follow the inline notes; the class does
     * not convert between amounts and shares.
     */
    @SerializedName("TransformLimitMin")
    private double transformLimitMin; //转换转入（金额）限制
    @SerializedName("TransformLimitMax")
    private double transformLimitMax; //转换转出（金额）限制
    /**
     * MinShares is a standalone share figure with no paired maximum.
     */
    @SerializedName("MinShares")
    private double minShares; //份额限制
    /**
     * ValuagrState fills aipState and TrendState fills trendAipState, read through isAipState and
     * isTrendAipState.
     */
    @SerializedName("ValuagrState")
    private boolean aipState; //定投状态
    /**
     * SubscribeState is independent of DeclareState; the two flags can disagree and nothing here
     * reconciles them.
     */
    @SerializedName("SubscribeState")
    private boolean subscribeState; //申购状态
    @SerializedName("TrendState")
    private boolean trendAipState; //定投热销状态 true：热销 false: 非热销
    /**
     * RationLimitMax and RationLimitMin fill the aip limits; like the other limits they default to
     * 0.0 when absent.
     */
    @SerializedName("RationLimitMax")
    private double aipLimitMax; //定投（金额）限制 最大
    @SerializedName("RationLimitMin")
    private double aipLimitMin; //定投（金额）限制 最小


    public String getFundCode() {
        return fundCode;
    }

    public void setFundCode(String fundCode) {
        this.fundCode = fundCode;
    }

    public String getFundName() {
        return fundName;
    }

    public void setFundName(String fundName) {
        this.fundName = fundName;
    }

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public int getFundState() {
        return fundState;
    }

    public void setFundState(int fundState) {
        this.fundState = fundState;
    }

    public int getFundType() {
        return fundType;
    }

    public void setFundType(int fundType) {
        this.fundType = fundType;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public boolean isPurchaseState() {
        return purchaseState;
    }

    public void setPurchaseState(boolean purchaseState) {
        this.purchaseState = purchaseState;
    }

    public boolean isRedeemState() {
        return redeemState;
    }

    public void setRedeemState(boolean redeemState) {
        this.redeemState = redeemState;
    }

    public boolean isAipState() {
        return aipState;
    }

    public void setAipState(boolean aipState) {
        this.aipState = aipState;
    }

    public boolean isSubscribeState() {
        return subscribeState;
    }

    public void setSubscribeState(boolean subscribeState) {
        this.subscribeState = subscribeState;
    }

    public boolean isTrendAipState() {
        return trendAipState;
    }

    public void setTrendAipState(boolean trendAipState) {
        this.trendAipState = trendAipState;
    }

    public int getFundRiskLevel() {
        return fundRiskLevel;
    }

    public void setFundRiskLevel(int fundRiskLevel) {
        this.fundRiskLevel = fundRiskLevel;
    }

    public double getPurchaseLimitMax() {
        return purchaseLimitMax;
    }

    public void setPurchaseLimitMax(double purchaseLimitMax) {
        this.purchaseLimitMax = purchaseLimitMax;
    }

    public double getPurchaseLimitMin() {
        return purchaseLimitMin;
    }

    public void setPurchaseLimitMin(double purchaseLimitMin) {
        this.purchaseLimitMin = purchaseLimitMin;
    }

    public double getPurchaseSecondLimitMin() {
        return purchaseSecondLimitMin;
    }

    public void setPurchaseSecondLimitMin(double purchaseSecondLimitMin) {
        this.purchaseSecondLimitMin = purchaseSecondLimitMin;
    }

    public double getRedeemLimitMax() {
        return redeemLimitMax;
    }

    public void setRedeemLimitMax(double redeemLimitMax) {
        this.redeemLimitMax = redeemLimitMax;
    }

    public double getRedeemLimitMin() {
        return redeemLimitMin;
    }

    public void setRedeemLimitMin(double redeemLimitMin) {
        this.redeemLimitMin = redeemLimitMin;
    }

    public double getSubscribeLimitMax() {
        return subscribeLimitMax;
    }

    public void setSubscribeLimitMax(double subscribeLimitMax) {
        this.subscribeLimitMax = subscribeLimitMax;
    }

    public double getSubscribeLimitMin() {
        return subscribeLimitMin;
    }

    public void setSubscribeLimitMin(double subscribeLimitMin) {
        this.subscribeLimitMin = subscribeLimitMin;
    }

    public double getAipLimitMax() {
        return aipLimitMax;
    }

    public void setAipLimitMax(double aipLimitMax) {
        this.aipLimitMax = aipLimitMax;
    }

    public double getAipLimitMin() {
        return aipLimitMin;
    }

    public void setAipLimitMin(double aipLimitMin) {
        this.aipLimitMin = aipLimitMin;
    }

    public double getQuickCashLimitMin() {
        return quickCashLimitMin;
    }

    public void setQuickCashLimitMin(double quickCashLimitMin) {
        this.quickCashLimitMin = quickCashLimitMin;
    }

    public double getQuickCashLimitMax() {
        return quickCashLimitMax;
    }

    public void setQuickCashLimitMax(double quickCashLimitMax) {
        this.quickCashLimitMax = quickCashLimitMax;
    }

    public double getTransformLimitMin() {
        return transformLimitMin;
    }

    public void setTransformLimitMin(double transformLimitMin) {
        this.transformLimitMin = transformLimitMin;
    }

    public double getTransformLimitMax() {
        return transformLimitMax;
    }

    public void setTransformLimitMax(double transformLimitMax) {
        this.transformLimitMax = transformLimitMax;
    }

    public double getMinShares() {
        return minShares;
    }

    public void setMinShares(double minShares) {
        this.minShares = minShares;
    }
}

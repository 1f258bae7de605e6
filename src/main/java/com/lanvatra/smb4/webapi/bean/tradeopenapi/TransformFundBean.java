/*
 * Holds the attributes of one fund for transfer-of-custody use: codes and names, state texts,
 * per-operation support flags, a risk level, and min/max limits for purchase, redemption,
 * subscription, quick cash, regular investment and transfer. All state sits in private fields
 * reached only through plain getters and setters, which store and return references without
 * checks. Every field is a boxed or String type, so any value missing from the source stays null.
 * The class is Serializable, so java.io serialization writes these fields by their declared names.
 */
package com.lanvatra.smb4.webapi.bean.tradeopenapi;

import java.io.Serializable;

/**
 * 可转换的基金实体类
 */
public class TransformFundBean implements Serializable {
    /**
     * 基金代码
     */
    private String FundCode;

    /**
     * 基金名称
     */
    private String FundName;

    /**
     * 份额类型，A、B、G等
     */
    private String ShareType;

    /**
     * 基金状态 开放申赎、暂停申购、暂停赎回等
     */
    private String FundState;

    /**
     * 基金类型，有平开型，封闭型等
     */
    private String FundType;

    /**
     * 最后更新时间
     */
    private String LastUpdate;

    /**
     * 是否支持预约申请转托管
     */
    private Boolean DeclareState;

    /**
     * 是否支持预约撤单转托管
     */
    private Boolean WithdrawState;

    /**
     * 是否支持预约估值转托管
     */
    private Boolean ValuagrState;

    /**
     * This flag has no description of its own. Like its neighbours it is a nullable Boolean, so
     * null must be treated as distinct from false.
     */
    private Boolean SubscribeState;

    /**
     * 是否支持定投转托管
     */
    private Boolean TrendState;

    /**
     * 风险等级
     */
    private Integer RiskLevel;

    /**
     * 限额最大
     */
    private Double PurchaseLimitMax;

    /**
     * 限额最小
     */
    private Double PurchaseLimitMin;

    /**
     * 第二笔申购最小金额
     */
    private Double PurchaseSecondLimitMin;

    /**
     * 赎回最大金额
     */
    private Double RedeemLimitMax;

    /**
     * 赎回最小金额
     */
    private Double RedeemLimitMin;

    /**
     * 申购最大金额
     */
    private Double SubscribeLimitMax;

    /**
     * 申购最小金额
     */
    private Double SubscribeLimitMin;

    /**
     * 快速变现最大金额
     */
    private Double QuickcashLimitMax;

    /**
     * 快速变现最小金额
     */
    private Double QuickcashLimitMin;

    /**
     * 定投最大金额
     */
    private Double RationLimitMax;

    /**
     * 定投最小金额
     */
    private Double RationLimitMin;

    /**
     * 转托管比例最大值
     */
    private Double TransformLimitMax;

    /**
     * 转托管比例最小值
     */
    private Double TransformLimitMin;

    /**
     * 最小份额
     */
    private Double MinShares;


    /**
     * Getters return the stored reference as is, including null, and substitute no default for any
     * field.
     */
    public String getFundCode() {
        return FundCode;
    }

    /**
     * Setters accept any value, null included, and do no trimming or format check on the code.
     */
    public void setFundCode(String fundCode) {
        FundCode = fundCode;
    }

    public String getFundName() {
        return FundName;
    }

    public void setFundName(String fundName) {
        FundName = fundName;
    }

    public String getShareType() {
        return ShareType;
    }

    public void setShareType(String shareType) {
        ShareType = shareType;
    }

    public String getFundState() {
        return FundState;
    }

    public void setFundState(String fundState) {
        FundState = fundState;
    }

    public String getFundType() {
        return FundType;
    }

    public void setFundType(String fundType) {
        FundType = fundType;
    }

    /**
     * LastUpdate is held as plain text and no date parsing happens here, so callers parse and
     * compare it themselves.
     */
    public String getLastUpdate() {
        return LastUpdate;
    }

    public void setLastUpdate(String lastUpdate) {
        LastUpdate = lastUpdate;
    }

    /**
     * Boolean getters return the boxed object, so an if statement on an unset flag unboxes null
     * and throws NullPointerException.
     */
    public Boolean getDeclareState() {
        return DeclareState;
    }

    public void setDeclareState(Boolean declareState) {
        DeclareState = declareState;
    }

    public Boolean getWithdrawState() {
        return WithdrawState;
    }

    public void setWithdrawState(Boolean withdrawState) {
        WithdrawState = withdrawState;
    }

    public Boolean getValuagrState() {
        return ValuagrState;
    }

    public void setValuagrState(Boolean valuagrState) {
        ValuagrState = valuagrState;
    }

    /**
     * SubscribeState has the same boxed Boolean semantics as the documented flags.
     */
    public Boolean getSubscribeState() {
        return SubscribeState;
    }

    public void setSubscribeState(Boolean subscribeState) {
        SubscribeState = subscribeState;
    }

    public Boolean getTrendState() {
        return TrendState;
    }

    public void setTrendState(Boolean trendState) {
        TrendState = trendState;
    }

    /**
     * RiskLevel is an Integer with no range check, so any value that is set, negative or null,
     * comes back unchanged.
     */
    public Integer getRiskLevel() {
        return RiskLevel;
    }

    public void setRiskLevel(Integer riskLevel) {
        RiskLevel = riskLevel;
    }

    /**
     * Limit getters return Double values without rounding. A min/max pair is not checked against
     * each other here, so PurchaseLimitMin may exceed PurchaseLimitMax if the source supplies it
     * that way.
     */
    public Double getPurchaseLimitMax() {
        return PurchaseLimitMax;
    }

    public void setPurchaseLimitMax(Double purchaseLimitMax) {
        PurchaseLimitMax = purchaseLimitMax;
    }

    public Double getPurchaseLimitMin() {
        return PurchaseLimitMin;
    }

    /**
     * Setting the minimum does not adjust the maximum or PurchaseSecondLimitMin, because each
     * bound is stored independently.
     */
    public void setPurchaseLimitMin(Double purchaseLimitMin) {
        PurchaseLimitMin = purchaseLimitMin;
    }

    public Double getPurchaseSecondLimitMin() {
        return PurchaseSecondLimitMin;
    }

    public void setPurchaseSecondLimitMin(Double purchaseSecondLimitMin) {
        PurchaseSecondLimitMin = purchaseSecondLimitMin;
    }

    public Double getRedeemLimitMax() {
        return RedeemLimitMax;
    }

    public void setRedeemLimitMax(Double redeemLimitMax) {
        RedeemLimitMax = redeemLimitMax;
    }

    public Double getRedeemLimitMin() {
        return RedeemLimitMin;
    }

    public void setRedeemLimitMin(Double redeemLimitMin) {
        RedeemLimitMin = redeemLimitMin;
    }

    public Double getSubscribeLimitMax() {
        return SubscribeLimitMax;
    }

    public void setSubscribeLimitMax(Double subscribeLimitMax) {
        SubscribeLimitMax = subscribeLimitMax;
    }

    public Double getSubscribeLimitMin() {
        return SubscribeLimitMin;
    }

    public void setSubscribeLimitMin(Double subscribeLimitMin) {
        SubscribeLimitMin = subscribeLimitMin;
    }

    public Double getQuickcashLimitMax() {
        return QuickcashLimitMax;
    }

    public void setQuickcashLimitMax(Double quickcashLimitMax) {
        QuickcashLimitMax = quickcashLimitMax;
    }

    public Double getQuickcashLimitMin() {
        return QuickcashLimitMin;
    }

    public void setQuickcashLimitMin(Double quickcashLimitMin) {
        QuickcashLimitMin = quickcashLimitMin;
    }

    public Double getRationLimitMax() {
        return RationLimitMax;
    }

    public void setRationLimitMax(Double rationLimitMax) {
        RationLimitMax = rationLimitMax;
    }

    public Double getRationLimitMin() {
        return RationLimitMin;
    }

    public void setRationLimitMin(Double rationLimitMin) {
        RationLimitMin = rationLimitMin;
    }

    /**
     * TransformLimitMax and TransformLimitMin are documented as ratios rather than amounts, though
     * they share the Double type of the money limits.
     */
    public Double getTransformLimitMax() {
        return TransformLimitMax;
    }

    public void setTransformLimitMax(Double transformLimitMax) {
        TransformLimitMax = transformLimitMax;
    }

    public Double getTransformLimitMin() {
        return TransformLimitMin;
    }

    public void setTransformLimitMin(Double transformLimitMin) {
        TransformLimitMin = transformLimitMin;
    }

    /**
     * MinShares is a share count, not a money amount, and is held as a Double so fractional shares
     * can be represented.
     */
    public Double getMinShares() {
        return MinShares;
    }

    public void setMinShares(Double minShares) {
        MinShares = minShares;
    }
}

/*
 * Holds one fund's row in a dated holdings listing: identifiers, the latest net value and its
 * date, daily profit and loss, cost and CityValue with their ratios, accumulated bonus and
 * redemption figures, and several status flags. State lives in private fields behind plain
 * accessors that store and return references unchanged. Every field except isShowCurrDate is boxed
 * or String, so unset values read as null. isShowCurrDate is a primitive and reads false until it
 * is set.
 */
package com.lanvatra.smb4.webapi.bean.virtualbookapi;

import java.io.Serializable;

public class GetAllFundByDateBean implements Serializable {
    private String FundCode;

    private String ParentId;
    /**
     * The field carries the is prefix, while the accessors isShowCurrDate and setShowCurrDate
     * follow the boolean bean pattern. Bean-based tools therefore name the property showCurrDate,
     * but field-based serializers use isShowCurrDate.
     */
    private boolean isShowCurrDate;
    private String FundCodeAlias;

    private String FundName;

    private Double NetValue;//净值

    private String NetValueDay;//净值日期

    private Double NetValuePercent;//净值日期同期比较值

    private Double NetValuePerTenThousand;

    private Double DayProfitLostPercent;

    private Double DayProfitLost;

    private Double Cost;

    private Double CityValue;

    private Double AccumulateBonus;

    private Double LeftRedeemValue;

    private Double RedeemedValue;

    private Double TotalRedeemProfitLostRate;

    private Double TotalRedeemProfitLost;

    private Boolean HasNotAddedBonus;

    private Double CityValueRatio;

    private Double CostRatio;

    private Boolean IsRegularInvestRecord;

    private Boolean IsMallBind;

    private Double RemainQuotient;

    private Integer FundType;

    /**
     * Returns the primitive flag, so a fresh object answers false rather than null.
     */
    public boolean isShowCurrDate() {
        return isShowCurrDate;
    }

    public void setShowCurrDate(boolean showCurrDate) {
        isShowCurrDate = showCurrDate;
    }

    /**
     * NetValuePercent is the comparison figure described on its field. The getter does no
     * computation and only returns what was set.
     */
    public Double getNetValuePercent() {
        return NetValuePercent;
    }

    public void setNetValuePercent(Double netValuePercent) {
        NetValuePercent = netValuePercent;
    }

    public Double getNetValuePerTenThousand() {
        return NetValuePerTenThousand;
    }

    public void setNetValuePerTenThousand(Double netValuePerTenThousand) {
        NetValuePerTenThousand = netValuePerTenThousand;
    }

    public String getFundCode() {
        return FundCode;
    }

    public void setFundCode(String fundCode) {
        FundCode = fundCode;
    }

    public String getParentId() {
        return ParentId;
    }

    public void setParentId(String parentId) {
        ParentId = parentId;
    }

    public String getFundCodeAlias() {
        return FundCodeAlias;
    }

    public void setFundCodeAlias(String fundCodeAlias) {
        FundCodeAlias = fundCodeAlias;
    }

    public String getFundName() {
        return FundName;
    }

    public void setFundName(String fundName) {
        FundName = fundName;
    }

    /**
     * NetValue and NetValueDay are set separately and nothing ties them together, so updating one
     * leaves the other as it was.
     */
    public Double getNetValue() {
        return NetValue;
    }

    public void setNetValue(Double netValue) {
        NetValue = netValue;
    }

    public String getNetValueDay() {
        return NetValueDay;
    }

    public void setNetValueDay(String netValueDay) {
        NetValueDay = netValueDay;
    }

    /**
     * DayProfitLostPercent and DayProfitLost are independent stored values. The percent is not
     * derived here from the amount or from Cost.
     */
    public Double getDayProfitLostPercent() {
        return DayProfitLostPercent;
    }

    public void setDayProfitLostPercent(Double dayProfitLostPercent) {
        DayProfitLostPercent = dayProfitLostPercent;
    }

    public Double getDayProfitLost() {
        return DayProfitLost;
    }

    public void setDayProfitLost(Double dayProfitLost) {
        DayProfitLost = dayProfitLost;
    }

    /**
     * Cost and CityValue are stored as given. Their ratios, CostRatio and CityValueRatio, are
     * separate fields and are not recomputed when either value changes.
     */
    public Double getCost() {
        return Cost;
    }

    public void setCost(Double cost) {
        Cost = cost;
    }

    public Double getCityValue() {
        return CityValue;
    }

    public void setCityValue(Double cityValue) {
        CityValue = cityValue;
    }

    public Double getAccumulateBonus() {
        return AccumulateBonus;
    }

    public void setAccumulateBonus(Double accumulateBonus) {
        AccumulateBonus = accumulateBonus;
    }

    public Double getLeftRedeemValue() {
        return LeftRedeemValue;
    }

    public void setLeftRedeemValue(Double leftRedeemValue) {
        LeftRedeemValue = leftRedeemValue;
    }

    public Double getRedeemedValue() {
        return RedeemedValue;
    }

    public void setRedeemedValue(Double redeemedValue) {
        RedeemedValue = redeemedValue;
    }

    public Double getTotalRedeemProfitLostRate() {
        return TotalRedeemProfitLostRate;
    }

    public void setTotalRedeemProfitLostRate(Double totalRedeemProfitLostRate) {
        TotalRedeemProfitLostRate = totalRedeemProfitLostRate;
    }

    public Double getTotalRedeemProfitLost() {
        return TotalRedeemProfitLost;
    }

    public void setTotalRedeemProfitLost(Double totalRedeemProfitLost) {
        TotalRedeemProfitLost = totalRedeemProfitLost;
    }

    /**
     * Returns a boxed flag, and testing it directly in a condition throws NullPointerException
     * when it was never set.
     */
    public Boolean getHasNotAddedBonus() {
        return HasNotAddedBonus;
    }

    public void setHasNotAddedBonus(Boolean hasNotAddedBonus) {
        HasNotAddedBonus = hasNotAddedBonus;
    }

    public Double getCityValueRatio() {
        return CityValueRatio;
    }

    public void setCityValueRatio(Double cityValueRatio) {
        CityValueRatio = cityValueRatio;
    }

    public Double getCostRatio() {
        return CostRatio;
    }

    public void setCostRatio(Double costRatio) {
        CostRatio = costRatio;
    }

    /**
     * The getter name getIsRegularInvestRecord yields the bean property isRegularInvestRecord,
     * which matches the field name except for its first letter.
     */
    public Boolean getIsRegularInvestRecord() {
        return IsRegularInvestRecord;
    }

    public void setIsRegularInvestRecord(Boolean isRegularInvestRecord) {
        IsRegularInvestRecord = isRegularInvestRecord;
    }

    public Boolean getIsMallBind() {
        return IsMallBind;
    }

    public void setIsMallBind(Boolean isMallBind) {
        IsMallBind = isMallBind;
    }

    public Double getRemainQuotient() {
        return RemainQuotient;
    }

    public void setRemainQuotient(Double remainQuotient) {
        RemainQuotient = remainQuotient;
    }

    /**
     * FundType is an Integer code with no range check or mapping in this class.
     */
    public Integer getFundType() {
        return FundType;
    }

    public void setFundType(Integer fundType) {
        FundType = fundType;
    }
}

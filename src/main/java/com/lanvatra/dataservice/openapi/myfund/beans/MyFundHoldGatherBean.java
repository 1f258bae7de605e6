/*
 * Carries one holding from an account book's holdings list. It is filled from JSON keys named by
 * SerializedName into private fields and read through plain getters and setters. Several Java
 * names differ from their keys, so code must use the accessor names while the payload uses the
 * annotation values. Dates stay as Strings and every number is boxed, so any field may be null,
 * and callers must check before unboxing a Double or Boolean.
 */
package com.lanvatra.dataservice.openapi.myfund.beans;

import com.google.myjson.annotations.SerializedName;

public class MyFundHoldGatherBean extends MyFundBaseBean {
    @SerializedName("FundCode")
    private String fundCode;

    @SerializedName("FundName")
    private String fundName;

    /**
     * The JSON key CityValue lands in marketValue. A payload with CityValue 1200.5 makes
     * getMarketValue() return 1200.5, and there is no getCityValue.
     */
    @SerializedName("CityValue")
    private Double marketValue;

    @SerializedName("HoldCost")
    private Double holdCost;

    @SerializedName("HadRedeemValue")
    private Double hadRedeemValue;

    /**
     * Three income figures are stored as they arrive, and none is computed from the others in this
     * bean.
     */
    @SerializedName("TodayIncome")
    private Double todayIncome;

    @SerializedName("TotalIncome")
    private Double totalIncome;

    @SerializedName("HoldIncome")
    private Double holdIncome;

    @SerializedName("HoldQuotient")
    private Double holdQuotient;

    @SerializedName("HoldIncomeRate")
    private Double holdIncomeRate;

    /**
     * Three dates are held as raw Strings with no parsing here: the current date, the net value
     * date and the system date.
     */
    @SerializedName("CurrDate")
    private String currDate;

    @SerializedName("NetValueDate")
    private String netValueDate;

    @SerializedName("SystemDate")
    private String systemDate;

    @SerializedName("NetValue")
    private Double netValue;

    /**
     * A bare Integer code, to which this bean attaches no meaning.
     */
    @SerializedName("FundType")
    private Integer fundType;

    /**
     * The key NetValueParcent maps to netValuePercent, because the annotation value, not the field
     * name, decides which JSON key is read.
     */
    @SerializedName("NetValueParcent")
    private Double netValuePercent;

    @SerializedName("HadRedeemQuotient")
    private Double hadRedeemQuotient;

    /**
     * A boxed Boolean, so unboxing it in a condition before a null check throws
     * NullPointerException.
     */
    @SerializedName("IfHadCurrNetValue")
    private Boolean ifHadCurrNetValue;

    /**
     * The parent id is a String, and no link to another bean is resolved here.
     */
    @SerializedName("ParentID")
    private String parentID;

    /**
     * The accessors below only read and write their own field, with no conversion or checks.
     */
    public String getFundName() {
        return fundName;
    }

    public void setFundName(String fundName) {
        this.fundName = fundName;
    }

    public String getFundCode() {
        return fundCode;
    }

    public void setFundCode(String fundCode) {
        this.fundCode = fundCode;
    }

    public Double getMarketValue() {
        return marketValue;
    }

    public void setMarketValue(Double marketValue) {
        this.marketValue = marketValue;
    }

    public Double getHoldCost() {
        return holdCost;
    }

    public void setHoldCost(Double holdCost) {
        this.holdCost = holdCost;
    }

    public Double getHadRedeemValue() {
        return hadRedeemValue;
    }

    public void setHadRedeemValue(Double hadRedeemValue) {
        this.hadRedeemValue = hadRedeemValue;
    }

    public Double getTodayIncome() {
        return todayIncome;
    }

    public void setTodayIncome(Double todayIncome) {
        this.todayIncome = todayIncome;
    }

    public Double getTotalIncome() {
        return totalIncome;
    }

    public void setTotalIncome(Double totalIncome) {
        this.totalIncome = totalIncome;
    }

    public Double getHoldIncome() {
        return holdIncome;
    }

    public void setHoldIncome(Double holdIncome) {
        this.holdIncome = holdIncome;
    }

    public Double getHoldQuotient() {
        return holdQuotient;
    }

    public void setHoldQuotient(Double holdQuotient) {
        this.holdQuotient = holdQuotient;
    }

    public Double getHoldIncomeRate() {
        return holdIncomeRate;
    }

    public void setHoldIncomeRate(Double holdIncomeRate) {
        this.holdIncomeRate = holdIncomeRate;
    }

    public String getCurrDate() {
        return currDate;
    }

    public void setCurrDate(String currDate) {
        this.currDate = currDate;
    }

    public String getNetValueDate() {
        return netValueDate;
    }

    public void setNetValueDate(String netValueDate) {
        this.netValueDate = netValueDate;
    }

    public String getSystemDate() {
        return systemDate;
    }

    /**
     * The parameter is capitalised, but it still assigns the systemDate field through this.
     */
    public void setSystemDate(String SystemDate) {
        this.systemDate = SystemDate;
    }

    public Double getNetValue() {
        return netValue;
    }

    public void setNetValue(Double netValue) {
        this.netValue = netValue;
    }

    public Integer getFundType() {
        return fundType;
    }

    public void setFundType(Integer fundType) {
        this.fundType = fundType;
    }

    public Double getNetValuePercent() {
        return netValuePercent;
    }

    public void setNetValuePercent(Double netValuePercent) {
        this.netValuePercent = netValuePercent;
    }

    public Double getHadRedeemQuotient() {
        return hadRedeemQuotient;
    }

    public void setHadRedeemQuotient(Double hadRedeemQuotient) {
        this.hadRedeemQuotient = hadRedeemQuotient;
    }

    public Boolean getIfHadCurrNetValue() {
        return ifHadCurrNetValue;
    }

    public void setIfHadCurrNetValue(Boolean ifHadCurrNetValue) {
        this.ifHadCurrNetValue = ifHadCurrNetValue;
    }

    public String getParentID() {
        return parentID;
    }

    public void setParentID(String parentID) {
        this.parentID = parentID;
    }
}

/*
 * Holds one regular-investment plan as exchanged with a JSON web API: identifiers, rate and fee
 * figures, schedule dates and period settings. Gson maps each @SerializedName key onto a private
 * field by reflection, so the accessor pairs are used only by Java code and are bypassed during
 * conversion. No field is derived from another here; the first and next investment dates are
 * stored as sent, not computed from the start date or period. Absent keys leave doubles at 0.0,
 * the boolean false, and Integer and String fields null.
 */
package com.lanvatra.smb4.webapi.bean.virtualbookapi;

import com.google.gson.annotations.SerializedName;

public class RegularInvestInfo {

    /**
     * Field and accessors keep the upper-case name GUID; JavaBeans introspection reports the
     * property as GUID rather than gUID, because a name whose first two letters are capitals is
     * not decapitalised.
     */
    @SerializedName("GUID")
    private String GUID;

    /**
     * Stored as sent; calling setStartDate, setPeriod or setPeriodUnit does not update it, so
     * callers that change the schedule must set it themselves.
     */
    @SerializedName("NextRegularInvestDate")
    private String nextRegularInvestDate;

    /**
     * BuyRate, BuyRate1, BuyRate2 and BuyRate3 are four independent keys; no ordering, sum or
     * range is enforced between them.
     */
    @SerializedName("BuyRate1")
    private double buyRate1;

    @SerializedName("BuyRate2")
    private double buyRate2;

    @SerializedName("BuyRate3")
    private double buyRate3;

    @SerializedName("StartDate")
    private String startDate;

    /**
     * Key ParentID with a capital D, as in OpenFundFinancialInfo but not TradeRecordInfo, which
     * reads ParentId.
     */
    @SerializedName("ParentID")
    private String parentID;

    @SerializedName("BuyRate")
    private double buyRate;

    /**
     * Boxed Integer, so a missing code stays null rather than 0; unboxing without a null check
     * throws NullPointerException.
     */
    @SerializedName("DeductFeeType")
    private Integer deductFeeType;

    @SerializedName("FrontOrBack")
    private Integer frontOrBack;

    @SerializedName("Rate3")
    private double rate3;

    @SerializedName("Rate2")
    private double rate2;

    @SerializedName("Rate1")
    private double rate1;

    /**
     * Raw string, compared by nothing in this class; null when the Code key is absent.
     */
    @SerializedName("Code")
    private String code;

    @SerializedName("BonusType")
    private Integer bonusType;

    @SerializedName("RateType")
    private Integer rateType;

    @SerializedName("ChannelType")
    private Integer channelType;

    @SerializedName("Rate")
    private double rate;

    @SerializedName("FundName")
    private String fundName;

    @SerializedName("AccountBookId")
    private String accountBookId;

    @SerializedName("BuyMoney")
    private double buyMoney;

    /**
     * Reads the key BuyChannel, not the BuyChannelString key that OpenFundFinancialInfo uses.
     */
    @SerializedName("BuyChannel")
    private String buyChannel;

    @SerializedName("FrontRate")
    private double frontRate;

    @SerializedName("FirstRegularInvestDate")
    private String firstRegularInvestDate;

    @SerializedName("RegularInvestType")
    private Integer regularInvestType;

    /**
     * Boxed, so getPeriod can return null; using it in int arithmetic without a check throws
     * NullPointerException.
     */
    @SerializedName("Period")
    private Integer period;

    /**
     * Upper-case key and field CYC; the string is stored unparsed, and its accessors are setCYC
     * and getCYC.
     */
    @SerializedName("CYC")
    private String CYC;

    @SerializedName("ExponentCode")
    private String exponentCode;

    /**
     * Primitive boolean, so an absent key reads as false and cannot be told apart from an explicit
     * false.
     */
    @SerializedName("HasNotAddedRegularInvestRecord")
    private boolean hasNotAddedRegularInvestRecord;

    @SerializedName("PeriodUnit")
    private Integer periodUnit;

    @SerializedName("PeriodName")
    private String periodName;

    /**
     * No scale is applied: a sent 5 stays 5 and a sent 0.05 stays 0.05, so callers must agree on
     * the unit.
     */
    @SerializedName("IncreasePercent")
    private double increasePercent;

    @SerializedName("Remark")
    private String remark;

    @SerializedName("EndDate")
    private String endDate;

    /**
     * Gson matches the key RedeemProfitLost exactly as spelled; TradeRecordInfo reads the same
     * key.
     */
    @SerializedName("RedeemProfitLost")
    private double redeemProfitLost;

    /**
     * No range check: a value such as 0 or 31 is stored as given, and null when the key is absent.
     */
    @SerializedName("RegularInvestDay")
    private Integer regularInvestDay;

    /**
     * Setters assign without validation, and Gson does not call them when filling the object, so
     * checks added here only affect Java callers.
     */
    public void setGUID(String GUID) {
         this.GUID = GUID;
     }
     public String getGUID() {
         return GUID;
     }

    public void setCode(String code) {
         this.code = code;
     }
     public String getCode() {
         return code;
     }

    public void setStartDate(String startDate) {
         this.startDate = startDate;
     }
     public String getStartDate() {
         return startDate;
     }

    public void setRegularInvestDay(Integer regularInvestDay) {
         this.regularInvestDay = regularInvestDay;
     }
     public Integer getRegularInvestDay() {
         return regularInvestDay;
     }

    public void setEndDate(String endDate) {
         this.endDate = endDate;
     }
     public String getEndDate() {
         return endDate;
     }

    public void setExponentCode(String exponentCode) {
         this.exponentCode = exponentCode;
     }
     public String getExponentCode() {
         return exponentCode;
     }

    public void setCYC(String CYC) {
         this.CYC = CYC;
     }
     public String getCYC() {
         return CYC;
     }

    public void setRegularInvestType(Integer regularInvestType) {
         this.regularInvestType = regularInvestType;
     }
     public Integer getRegularInvestType() {
         return regularInvestType;
     }

    public void setBuyMoney(double buyMoney) {
         this.buyMoney = buyMoney;
     }
     public double getBuyMoney() {
         return buyMoney;
     }

    public void setFrontRate(double frontRate) {
         this.frontRate = frontRate;
     }
     public double getFrontRate() {
         return frontRate;
     }

    public void setRate(double rate) {
         this.rate = rate;
     }
     public double getRate() {
         return rate;
     }

    public void setRateType(Integer rateType) {
         this.rateType = rateType;
     }
     public Integer getRateType() {
         return rateType;
     }

    public void setRate1(double rate1) {
         this.rate1 = rate1;
     }
     public double getRate1() {
         return rate1;
     }

    public void setRate2(double rate2) {
         this.rate2 = rate2;
     }
     public double getRate2() {
         return rate2;
     }

    public void setRate3(double rate3) {
         this.rate3 = rate3;
     }
     public double getRate3() {
         return rate3;
     }

    public void setFrontOrBack(Integer frontOrBack) {
         this.frontOrBack = frontOrBack;
     }
     public Integer getFrontOrBack() {
         return frontOrBack;
     }

    public void setDeductFeeType(Integer deductFeeType) {
         this.deductFeeType = deductFeeType;
     }
     public Integer getDeductFeeType() {
         return deductFeeType;
     }

    public void setBuyRate(double buyRate) {
         this.buyRate = buyRate;
     }
     public double getBuyRate() {
         return buyRate;
     }

    public void setBuyRate1(double buyRate1) {
         this.buyRate1 = buyRate1;
     }
     public double getBuyRate1() {
         return buyRate1;
     }

    public void setBuyRate2(double buyRate2) {
         this.buyRate2 = buyRate2;
     }
     public double getBuyRate2() {
         return buyRate2;
     }

    public void setBuyRate3(double buyRate3) {
         this.buyRate3 = buyRate3;
     }
     public double getBuyRate3() {
         return buyRate3;
     }

    public void setParentID(String parentID) {
         this.parentID = parentID;
     }
     public String getParentID() {
         return parentID;
     }

    public void setAccountBookId(String accountBookId) {
         this.accountBookId = accountBookId;
     }
     public String getAccountBookId() {
         return accountBookId;
     }

    public void setRemark(String remark) {
         this.remark = remark;
     }
     public String getRemark() {
         return remark;
     }

    public void setBonusType(Integer bonusType) {
         this.bonusType = bonusType;
     }
     public Integer getBonusType() {
         return bonusType;
     }

    public void setPeriodUnit(Integer periodUnit) {
         this.periodUnit = periodUnit;
     }
     public Integer getPeriodUnit() {
         return periodUnit;
     }

    public void setPeriod(Integer period) {
         this.period = period;
     }
     public Integer getPeriod() {
         return period;
     }

    public void setPeriodName(String periodName) {
         this.periodName = periodName;
     }
     public String getPeriodName() {
         return periodName;
     }

    public void setNextRegularInvestDate(String nextRegularInvestDate) {
         this.nextRegularInvestDate = nextRegularInvestDate;
     }
     public String getNextRegularInvestDate() {
         return nextRegularInvestDate;
     }

    public void setFirstRegularInvestDate(String firstRegularInvestDate) {
         this.firstRegularInvestDate = firstRegularInvestDate;
     }
     public String getFirstRegularInvestDate() {
         return firstRegularInvestDate;
     }

    public void setFundName(String fundName) {
         this.fundName = fundName;
     }
     public String getFundName() {
         return fundName;
     }

    public void setChannelType(Integer channelType) {
         this.channelType = channelType;
     }
     public Integer getChannelType() {
         return channelType;
     }

    public void setBuyChannel(String buyChannel) {
         this.buyChannel = buyChannel;
     }
     public String getBuyChannel() {
         return buyChannel;
     }

    public void setHasNotAddedRegularInvestRecord(boolean hasNotAddedRegularInvestRecord) {
         this.hasNotAddedRegularInvestRecord = hasNotAddedRegularInvestRecord;
     }
     /**
      * Uses the is prefix for a primitive boolean, so bean-based tools see a property named
      * hasNotAddedRegularInvestRecord.
      */
     public boolean isHasNotAddedRegularInvestRecord() {
         return hasNotAddedRegularInvestRecord;
     }

    public void setRedeemProfitLost(double redeemProfitLost) {
         this.redeemProfitLost = redeemProfitLost;
     }
     public double getRedeemProfitLost() {
         return redeemProfitLost;
     }

    public void setIncreasePercent(double increasePercent) {
         this.increasePercent = increasePercent;
     }
     public double getIncreasePercent() {
         return increasePercent;
     }

}

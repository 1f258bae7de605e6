/*
 * Holds one open-fund record as exchanged with a JSON web API, with Gson mapping each capitalised
 * key named in @SerializedName onto a private field. Gson reads and writes these fields directly
 * by reflection, so the getter and setter pairs serve only Java callers and are not run during
 * conversion. No method computes or checks anything, and nothing ties one field to another. An
 * absent key leaves the double fields at 0.0 and the Integer and String fields at null.
 */
package com.lanvatra.smb4.webapi.bean.virtualbookapi;

import com.google.gson.annotations.SerializedName;

public class OpenFundFinancialInfo {

    /**
     * Gson matches this key case-sensitively, so a payload that sends quotient in lower case
     * leaves the field at 0.0, the same value an explicit zero gives.
     */
    @SerializedName("Quotient")
    private double quotient;

    @SerializedName("BuyRate1")
    private double buyRate1;

    @SerializedName("BuyRate2")
    private double buyRate2;

    @SerializedName("BuyRate3")
    private double buyRate3;

    /**
     * The key is spelled ParentID with a capital D, while RedeemOpenFundInfo and TradeRecordInfo
     * use ParentId; Gson treats the two spellings as different keys.
     */
    @SerializedName("ParentID")
    private String parentID;

    @SerializedName("BuyRate")
    private double buyRate;

    /**
     * Boxed Integer, like the other type codes here, so an absent or JSON null value stays null
     * instead of becoming 0; unboxing it without a null check throws NullPointerException.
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

    @SerializedName("Remark")
    private String remark;

    @SerializedName("BonusType")
    private Integer bonusType;

    @SerializedName("RateType")
    private Integer rateType;

    @SerializedName("ChannelType")
    private Integer channelType;

    @SerializedName("Rate")
    private double rate;

    @SerializedName("AccountBookId")
    private String accountBookId;

    /**
     * Held as a binary double, so sums of such amounts can carry rounding: 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    @SerializedName("BuyMoney")
    private double buyMoney;

    /**
     * Read from the key BuyChannelString, whereas RegularInvestInfo and TradeRecordInfo read
     * BuyChannel, so one JSON body does not fill this field and theirs the same way.
     */
    @SerializedName("BuyChannelString")
    private String buyChannelString;

    /**
     * Kept as the raw JSON string; nothing here parses it or checks its format.
     */
    @SerializedName("BuyDate")
    private String buyDate;

    @SerializedName("Code")
    private String code;

    @SerializedName("FrontRate")
    private double frontRate;

    /**
     * Setters store the argument with no range or null check, and Gson fills fields without
     * calling them, so logic added to a setter would not run on deserialisation.
     */
    public void setQuotient(double quotient) {
         this.quotient = quotient;
     }
     public double getQuotient() {
         return quotient;
     }

    public void setBuyMoney(double buyMoney) {
         this.buyMoney = buyMoney;
     }
     public double getBuyMoney() {
         return buyMoney;
     }

    public void setRateType(Integer rateType) {
         this.rateType = rateType;
     }
     public Integer getRateType() {
         return rateType;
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

    public void setBuyDate(String buyDate) {
         this.buyDate = buyDate;
     }
     public String getBuyDate() {
         return buyDate;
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

    public void setBuyChannelString(String buyChannelString) {
         this.buyChannelString = buyChannelString;
     }
     public String getBuyChannelString() {
         return buyChannelString;
     }

    public void setChannelType(Integer channelType) {
         this.channelType = channelType;
     }
     public Integer getChannelType() {
         return channelType;
     }

    public void setCode(String code) {
         this.code = code;
     }
     /**
      * Returns null when the Code key was missing from the JSON.
      */
     public String getCode() {
         return code;
     }

}

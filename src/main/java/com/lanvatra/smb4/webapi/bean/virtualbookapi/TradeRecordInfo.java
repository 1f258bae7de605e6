/*
 * Holds one fund trade record exchanged as JSON: identifiers, fund code and name, operation type
 * and date, amounts, fees, net values and remaining quotient. Gson sets the private fields
 * directly by reflection using the @SerializedName keys, so the getters and setters serve Java
 * callers only and run no code during conversion. Nothing here derives one amount from others;
 * cost, fee, money and cashBalances are stored exactly as sent. A missing key reads as 0.0 for
 * doubles and null for Integer and String fields.
 */
package com.lanvatra.smb4.webapi.bean.virtualbookapi;

import com.google.gson.annotations.SerializedName;

public class TradeRecordInfo {

    /**
     * A separate key from FundCode; the two strings are stored independently and nothing keeps
     * them in step.
     */
    @SerializedName("FundCodeAlias")
    private String fundCodeAlias;

    /**
     * The key is plural, CashBalances; a payload sending CashBalance leaves this at 0.0.
     */
    @SerializedName("CashBalances")
    private double cashBalances;

    @SerializedName("Quotient")
    private double quotient;

    @SerializedName("BuyRate1")
    private double buyRate1;

    @SerializedName("BuyRate2")
    private double buyRate2;

    @SerializedName("BuyRate3")
    private double buyRate3;

    /**
     * Key ParentId with a lower-case d, unlike the ParentID key in OpenFundFinancialInfo and
     * RegularInvestInfo; Gson matches each spelling only to itself.
     */
    @SerializedName("ParentId")
    private String parentId;

    @SerializedName("BuyRate")
    private double buyRate;

    /**
     * Boxed Integer, so a missing value stays null rather than 0 and needs a null check before
     * unboxing.
     */
    @SerializedName("DeductFeeType")
    private Integer deductFeeType;

    @SerializedName("InvestmentAmount")
    private double investmentAmount;

    @SerializedName("Rate3")
    private double rate3;

    @SerializedName("Rate2")
    private double rate2;

    @SerializedName("Rate1")
    private double rate1;

    /**
     * Uses the same RecordGuid key as RegularInvestRecordInfo; the value is an unparsed string.
     */
    @SerializedName("RecordGuid")
    private String recordGuid;

    @SerializedName("RateType")
    private Integer rateType;

    @SerializedName("BonusType")
    private Integer bonusType;

    @SerializedName("ChannelType")
    private Integer channelType;

    /**
     * Binary doubles carry rounding: adding 0.1 and 0.2 gives 0.30000000000000004, so totals built
     * from cost, fee and money may need rounding before display or comparison.
     */
    @SerializedName("Cost")
    private double cost;

    @SerializedName("FundName")
    private String fundName;

    @SerializedName("Rate")
    private double rate;

    @SerializedName("Bonus")
    private double bonus;

    @SerializedName("Fee")
    private double fee;

    /**
     * No relation to cost, fee or investmentAmount is checked here; money 1000.0 with fee 15.0 is
     * stored as two plain numbers, with no net figure derived.
     */
    @SerializedName("Money")
    private double money;

    /**
     * NetValue and BuyNetValue are distinct keys held in distinct fields; neither is filled from
     * the other.
     */
    @SerializedName("NetValue")
    private double netValue;

    @SerializedName("RemainQuotient")
    private double remainQuotient;

    @SerializedName("BuyChannel")
    private String buyChannel;

    @SerializedName("FrontOrBack")
    private Integer frontOrBack;

    @SerializedName("Remark")
    private String remark;

    @SerializedName("BuyNetValue")
    private double buyNetValue;

    /**
     * Boxed Integer: comparing two values with == compares references and is reliable only inside
     * the cached range -128 to 127, so use equals or intValue.
     */
    @SerializedName("OperateType")
    private Integer operateType;

    @SerializedName("FundCode")
    private String fundCode;

    @SerializedName("FrontRate")
    private double frontRate;

    /**
     * This key starts in lower case, unlike every other key in this class; Gson matches it
     * exactly, so a payload sending OperateTypeChineseName leaves the field null.
     */
    @SerializedName("operateTypeChineseName")
    private String operateTypeChineseName;

    @SerializedName("IncreasePercent")
    private double increasePercent;

    /**
     * Read from the same RedeemProfitLost key as RegularInvestInfo; 0.0 when absent.
     */
    @SerializedName("RedeemProfitLost")
    private double redeemProfitLost;

    /**
     * Kept as the raw JSON string; nothing here parses it or checks its format.
     */
    @SerializedName("OperateDate")
    private String operateDate;

    /**
     * Setters assign without validation and are skipped by Gson, which writes the fields directly.
     */
    public void setInvestmentAmount(double investmentAmount) {
         this.investmentAmount = investmentAmount;
     }
     public double getInvestmentAmount() {
         return investmentAmount;
     }

    public void setFundCodeAlias(String fundCodeAlias) {
         this.fundCodeAlias = fundCodeAlias;
     }
     public String getFundCodeAlias() {
         return fundCodeAlias;
     }

    public void setRecordGuid(String recordGuid) {
         this.recordGuid = recordGuid;
     }
     public String getRecordGuid() {
         return recordGuid;
     }

    public void setFundName(String fundName) {
         this.fundName = fundName;
     }
     public String getFundName() {
         return fundName;
     }

    public void setFrontOrBack(Integer frontOrBack) {
         this.frontOrBack = frontOrBack;
     }
     public Integer getFrontOrBack() {
         return frontOrBack;
     }

    public void setCashBalances(double cashBalances) {
         this.cashBalances = cashBalances;
     }
     public double getCashBalances() {
         return cashBalances;
     }

    public void setOperateDate(String operateDate) {
         this.operateDate = operateDate;
     }
     public String getOperateDate() {
         return operateDate;
     }

    public void setFundCode(String fundCode) {
         this.fundCode = fundCode;
     }
     public String getFundCode() {
         return fundCode;
     }

    public void setOperateType(Integer operateType) {
         this.operateType = operateType;
     }
     public Integer getOperateType() {
         return operateType;
     }

    public void setNetValue(double netValue) {
         this.netValue = netValue;
     }
     public double getNetValue() {
         return netValue;
     }

    public void setMoney(double money) {
         this.money = money;
     }
     public double getMoney() {
         return money;
     }

    public void setQuotient(double quotient) {
         this.quotient = quotient;
     }
     public double getQuotient() {
         return quotient;
     }

    public void setFee(double fee) {
         this.fee = fee;
     }
     public double getFee() {
         return fee;
     }

    public void setRemark(String remark) {
         this.remark = remark;
     }
     public String getRemark() {
         return remark;
     }

    public void setBuyChannel(String buyChannel) {
         this.buyChannel = buyChannel;
     }
     public String getBuyChannel() {
         return buyChannel;
     }

    public void setChannelType(Integer channelType) {
         this.channelType = channelType;
     }
     public Integer getChannelType() {
         return channelType;
     }

    public void setCost(double cost) {
         this.cost = cost;
     }
     public double getCost() {
         return cost;
     }

    public void setBonus(double bonus) {
         this.bonus = bonus;
     }
     public double getBonus() {
         return bonus;
     }

    public void setBonusType(Integer bonusType) {
         this.bonusType = bonusType;
     }
     public Integer getBonusType() {
         return bonusType;
     }

    public void setBuyNetValue(double buyNetValue) {
         this.buyNetValue = buyNetValue;
     }
     public double getBuyNetValue() {
         return buyNetValue;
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

    public void setDeductFeeType(Integer deductFeeType) {
         this.deductFeeType = deductFeeType;
     }
     public Integer getDeductFeeType() {
         return deductFeeType;
     }

    public void setFrontRate(double frontRate) {
         this.frontRate = frontRate;
     }
     public double getFrontRate() {
         return frontRate;
     }

    public void setIncreasePercent(double increasePercent) {
         this.increasePercent = increasePercent;
     }
     public double getIncreasePercent() {
         return increasePercent;
     }

    public void setParentId(String parentId) {
         this.parentId = parentId;
     }
     public String getParentId() {
         return parentId;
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

    public void setRedeemProfitLost(double redeemProfitLost) {
         this.redeemProfitLost = redeemProfitLost;
     }
     public double getRedeemProfitLost() {
         return redeemProfitLost;
     }

    public void setRateType(Integer rateType) {
         this.rateType = rateType;
     }
     public Integer getRateType() {
         return rateType;
     }

    public void setRemainQuotient(double remainQuotient) {
         this.remainQuotient = remainQuotient;
     }
     public double getRemainQuotient() {
         return remainQuotient;
     }

    public void setOperateTypeChineseName(String operateTypeChineseName) {
         this.operateTypeChineseName = operateTypeChineseName;
     }
     /**
      * Returns whatever string Gson read or a setter stored; nothing here derives it from
      * operateType, so the two can disagree.
      */
     public String getOperateTypeChineseName() {
         return operateTypeChineseName;
     }

}

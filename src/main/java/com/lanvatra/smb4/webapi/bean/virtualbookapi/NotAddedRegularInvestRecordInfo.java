/*
 * Holds one regular-investment purchase record. Its Java fields are in lower camel case and are
 * mapped by @SerializedName to capitalized JSON keys, so renaming a field does not change its key.
 * Plain getters and setters store and return values unchanged.
 */
package com.lanvatra.smb4.webapi.bean.virtualbookapi;

import com.google.gson.annotations.SerializedName;

public class NotAddedRegularInvestRecordInfo {
    /**
     * The public isSelected flag has no key mapping and reads false until set. It is written
     * directly rather than through an accessor.
     */
    public boolean isSelected;
    @SerializedName("BuyChannel")
    private String buyChannel;
    @SerializedName("InvestRecordGuid")
    private String investRecordGuid;
    @SerializedName("FundCode")
    private String fundCode;
    @SerializedName("FundName")
    private String fundName;
    @SerializedName("BuyDate")
    private String buyDate;
    /**
     * netValue, quotient and investMoney are primitives, so a missing key leaves 0.0, which cannot
     * be told apart from a real zero.
     */
    @SerializedName("NetValue")
    private double netValue;
    @SerializedName("Quotient")
    private double quotient;
    @SerializedName("InvestMoney")
    private double investMoney;
    /**
     * channelType is an Integer and stays null when absent, unlike the primitive amounts.
     */
    @SerializedName("ChannelType")
    private Integer channelType;

    public void setInvestRecordGuid(String investRecordGuid) {
        this.investRecordGuid = investRecordGuid;
    }

    public String getInvestRecordGuid() {
        return investRecordGuid;
    }

    public void setFundCode(String fundCode) {
        this.fundCode = fundCode;
    }

    public String getFundCode() {
        return fundCode;
    }

    public void setFundName(String fundName) {
        this.fundName = fundName;
    }

    public String getFundName() {
        return fundName;
    }

    public void setBuyDate(String buyDate) {
        this.buyDate = buyDate;
    }

    public String getBuyDate() {
        return buyDate;
    }

    public void setNetValue(double netValue) {
        this.netValue = netValue;
    }

    public double getNetValue() {
        return netValue;
    }

    public void setQuotient(double quotient) {
        this.quotient = quotient;
    }

    public double getQuotient() {
        return quotient;
    }

    public void setInvestMoney(double investMoney) {
        this.investMoney = investMoney;
    }

    public double getInvestMoney() {
        return investMoney;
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
}

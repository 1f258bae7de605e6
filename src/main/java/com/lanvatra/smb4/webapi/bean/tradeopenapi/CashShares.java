/*
 * Carries one holding in the cash-management product as returned by the trade API: fund identity,
 * the linked trade, fund and bank accounts, yield figures and several share balances. Gson maps
 * each JSON key named in @SerializedName onto the field beside it. A field can be renamed freely,
 * but if a key string stops matching the server's, the mapping fails silently and the field keeps
 * its default. The class has no logic beyond getters and setters. Any relation between the
 * balances, such as usable versus frozen shares, is whatever the server sent and is not checked
 * here.
 */
package com.lanvatra.smb4.webapi.bean.tradeopenapi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 活期宝持有基金
 */
public class CashShares implements Serializable {

    /**
     * Pinned so Java serialization does not derive an id from the class shape; changing it makes
     * earlier serialized instances unreadable.
     */
    private static final long serialVersionUID = 9144881309138297584L;
    @SerializedName("FundCode")
    private String fundCode; //基金代码
    @SerializedName("FundName")
    private String fundName; //基金名称
    /**
     * Kept as the raw string from the server; no values are interpreted in this class.
     */
    @SerializedName("CapitalMode")
    private String capitalMode;
    @SerializedName("ShareType")
    private String shareType; //基金份额类型
    /**
     * The JSON key Yield lands in a field named for the seven-day annualised figure, so searching
     * by key and searching by field name give different hits.
     */
    @SerializedName("Yield")
    private double percentOfSevenDays; //七日年化
    @SerializedName("Income")
    private double incomeTenThousand; //万份收益
    @SerializedName("TradeAccount")
    private String tradeAccount; //交易账号
    @SerializedName("FundAccount")
    private String fundAccount; //基金账号
    @SerializedName("BankName")
    private String bankName; //银行名称
    @SerializedName("BankAccount")
    private String bankAccount; //银行账号
    @SerializedName("BankSerial")
    private String bankSerial;
    @SerializedName("CurrentRemainShare")
    private double currentShares; //当前份额
    /**
     * UsableRemainShare, FtMaxShareLimit, FreezeRemainShare and TfreezeRemainShare are separate
     * server values. This class does not derive one from another or check that they add up to
     * CurrentRemainShare.
     */
    @SerializedName("UsableRemainShare")
    private double usableShares;// 可用份额
    @SerializedName("FtMaxShareLimit")
    private double usableSharesForQuickRedemption; //快速赎回可用份额
    @SerializedName("FreezeRemainShare")
    private double frozenShares;//冻结份额
    @SerializedName("TfreezeRemainShare")
    private double freezeSharesForTrading;//交易冻结份额
    /**
     * When its key is missing from the JSON, this and every other double here reads as 0.0, which
     * callers cannot tell apart from a real zero.
     */
    @SerializedName("UnpaidIncome")
    private double unpaidProfit;//未付收益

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

    public String getCapitalMode() {
        return capitalMode;
    }

    public void setCapitalMode(String capitalMode) {
        this.capitalMode = capitalMode;
    }

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public double getPercentOfSevenDays() {
        return percentOfSevenDays;
    }

    public void setPercentOfSevenDays(double percentOfSevenDays) {
        this.percentOfSevenDays = percentOfSevenDays;
    }

    public double getIncomeTenThousand() {
        return incomeTenThousand;
    }

    public void setIncomeTenThousand(double incomeTenThousand) {
        this.incomeTenThousand = incomeTenThousand;
    }

    public String getTradeAccount() {
        return tradeAccount;
    }

    public void setTradeAccount(String tradeAccount) {
        this.tradeAccount = tradeAccount;
    }

    public String getFundAccount() {
        return fundAccount;
    }

    public void setFundAccount(String fundAccount) {
        this.fundAccount = fundAccount;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public String getBankSerial() {
        return bankSerial;
    }

    public void setBankSerial(String bankSerial) {
        this.bankSerial = bankSerial;
    }

    public double getCurrentShares() {
        return currentShares;
    }

    public void setCurrentShares(double currentShares) {
        this.currentShares = currentShares;
    }

    public double getUsableShares() {
        return usableShares;
    }

    public void setUsableShares(double usableShares) {
        this.usableShares = usableShares;
    }

    public double getUsableSharesForQuickRedemption() {
        return usableSharesForQuickRedemption;
    }

    public void setUsableSharesForQuickRedemption(double usableSharesForQuickRedemption) {
        this.usableSharesForQuickRedemption = usableSharesForQuickRedemption;
    }

    public double getFrozenShares() {
        return frozenShares;
    }

    public void setFrozenShares(double frozenShares) {
        this.frozenShares = frozenShares;
    }

    public double getFreezeSharesForTrading() {
        return freezeSharesForTrading;
    }

    public void setFreezeSharesForTrading(double freezeSharesForTrading) {
        this.freezeSharesForTrading = freezeSharesForTrading;
    }

    public double getUnpaidProfit() {
        return unpaidProfit;
    }

    public void setUnpaidProfit(double unpaidProfit) {
        this.unpaidProfit = unpaidProfit;
    }
}

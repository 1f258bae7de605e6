/*
 * Holds one page of cash-product transaction records: a total count and a list of Item entries,
 * each of which may carry its own list of ApplyRecordDate steps. Gson fills all of it from the
 * JSON keys in @SerializedName, and the outer class extends TradeOpenApiBase. Item turns its
 * numeric status into Android drawable and color resource ids for display, and into a cancel flag.
 * It also turns the separate IsNotfinish code into a boolean. Both status-to-resource methods
 * share the same grouping of status codes, so a change to one should be mirrored in the other.
 */
package com.lanvatra.smb4.webapi.bean.tradeopenapi;

import com.lanvatra.smb4.webapi.bean.TradeOpenApiBase;
import com.google.gson.annotations.SerializedName;

import fund123.com.client2.R;

import java.io.Serializable;
import java.util.List;

/**
 * 活期宝交易明细
 */
public class CashTradeRecords extends TradeOpenApiBase {


    private static final long serialVersionUID = -8584215961888411340L;

    /**
     * Read as a long from the Total key; the setter takes an int and widens it.
     */
    @SerializedName("Total")
    private long total;

    /**
     * Null when the response omits Items; Gson does not substitute an empty list.
     */
    @SerializedName("Items")
    private List<Item> items;

    public long getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    /**
     * One transaction record. Amount, Shares, PoundAge and ConfirmNetValue are boxed Double, so a
     * key absent from the JSON leaves them null rather than 0.0. Unboxing such a getter result
     * into a double throws NullPointerException. The int and boolean fields instead default to 0
     * and false.
     */
    public static class Item implements Serializable {


        @SerializedName("ConfirmNetValue") // 确认净值
        private Double ConfirmNetValue;
        private static final long serialVersionUID = 7200416791385843685L;
        @SerializedName("FundCode")
        private String fundCode;// 基金代码
        @SerializedName("FundName")
        private String fundName;// 基金名称
        @SerializedName("TradeAccount")
        private String tradeAccount; // 交易账号
        @SerializedName("BankSerial")
        private String bankSerial;  //银行编号
        @SerializedName("BankName")
        private String bankName; //银行名称
        @SerializedName("BankAccount")
        private String bankAccount;// 银行账号
        @SerializedName("ShareType")
        private String shareType; //基金份额类型
        @SerializedName("ShareTypeToCN")
        private String shareTypeToCN; //基金份额类型（汉字）
        @SerializedName("BusinessType")
        private String business; //业务类型
        @SerializedName("BusinessTypeToCN")
        private String businessName;//业务类型（汉字）
        @SerializedName("Amount")
        private Double amount; // 交易金额
        @SerializedName("Shares")
        private Double shares; //交易份额
        @SerializedName("PoundAge")
        private Double poundage; //手续费
        /**
         * Numeric code read by getStatusBGResId, getStatusCLResId and isCanCancel; a missing key
         * reads as 0, which both resource mappers place in the green group.
         */
        @SerializedName("Status")
        private int status; //交易状态
        @SerializedName("StatusToCN")
        private String statusToCN; //交易状态
        @SerializedName("ApplySerial")
        private String applySerial; // 委托单号
        /**
         * Dates and times are kept as the strings the server sends; nothing here parses them, so
         * format changes pass through untouched.
         */
        @SerializedName("ApplyDateTime")
        private String applyTime;//申请时间
        @SerializedName("ConfirmDate")
        private String confirmTime; //确认时间
        @SerializedName("RedeemAccountDate")
        private String redeemDate; //到账日期
        /**
         * An int from PayResult, kept separately from the text in payStatusToCN; nothing here
         * keeps the two consistent.
         */
        @SerializedName("PayResult")
        private int payResult; //交易标志
        @SerializedName("PayStatusToCN")
        private String payStatusToCN;           //支付状态
        /**
         * Gson maps the key isCashBuy, with a lowercase i, to this boolean; an absent key means
         * false.
         */
        @SerializedName("isCashBuy")
        private boolean cashBuy; //是否活期宝购买
        /**
         * The per-record step list under the nested Items key, deserialized as ApplyRecordDate;
         * null when absent.
         */
        @SerializedName("Items")
        private List<ApplyRecordDate> applyRecordDateList;//交易状态明细列表
        @SerializedName("CapitalFlow")
        private int capitalFlow; // 资金流向
        /**
         * Raw code read by isNotfinish(); only 0 and 901 make that method return true.
         */
        @SerializedName("IsNotfinish")
        private int isNotfinish;

        /**
         * True when the code is 0 or 901 and false for any other value. Because a missing
         * IsNotfinish key leaves the field at 0, a record without that key reports true. For
         * example, 901 gives true and 1 gives false.
         */
        public boolean isNotfinish() {
            return isNotfinish == 0 || isNotfinish == 901;
        }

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

        public String getTradeAccount() {
            return tradeAccount;
        }

        public void setTradeAccount(String tradeAccount) {
            this.tradeAccount = tradeAccount;
        }

        public String getBankSerial() {
            return bankSerial;
        }

        public void setBankSerial(String bankSerial) {
            this.bankSerial = bankSerial;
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

        public String getShareType() {
            return shareType;
        }

        public void setShareType(String shareType) {
            this.shareType = shareType;
        }

        public String getShareTypeToCN() {
            return shareTypeToCN;
        }

        public void setShareTypeToCN(String shareTypeToCN) {
            this.shareTypeToCN = shareTypeToCN;
        }

        public String getBusiness() {
            return business;
        }

        public void setBusiness(String business) {
            this.business = business;
        }

        public String getBusinessName() {
            return businessName;
        }

        public void setBusinessName(String businessName) {
            this.businessName = businessName;
        }

        public Double getAmount() {
            return amount;
        }

        public void setAmount(Double amount) {
            this.amount = amount;
        }

        public Double getShares() {
            return shares;
        }

        public void setShares(Double shares) {
            this.shares = shares;
        }

        public Double getPoundage() {
            return poundage;
        }

        public void setPoundage(Double poundage) {
            this.poundage = poundage;
        }

        public int getStatus() {
            return status;
        }

        /**
         * Picks a background drawable from status: 102 gray; 100, 901, 200, 99 and 0 green; 101
         * red. Any other code keeps the yellow default set before the switch. For example, status
         * 101 returns R.drawable.shape_corner_cash_red and status 5 returns the yellow shape.
         */
        public int getStatusBGResId() {
            // Default for codes that no case matches; the default branch below leaves it
            // untouched.
            int resId = R.drawable.shape_corner_cash_yellow;
            switch (status) {

                case 102:
                    resId = R.drawable.shape_corner_cash_gray;
                    break;
                case 100:
                case 901:
                case 200:
                case 99:
                case 0:
                    resId = R.drawable.shape_corner_cash_green;
                    break;
                case 101:
                    resId = R.drawable.shape_corner_cash_red;
                    break;

                default:
                    break;
            }
            return resId;
        }

        /**
         * Same status grouping as getStatusBGResId but returns color resource ids, so a row's text
         * color and background shape agree for every code. Keep the two case lists identical when
         * adding a status.
         */
        public int getStatusCLResId() {
            int resId = R.color.myfund_status_yellow;
            switch (status) {

                case 102:
                    resId = R.color.myfund_status_gray;
                    break;
                case 100:
                case 901:
                case 200:
                case 99:
                case 0:
                    resId = R.color.myfund_status_green;
                    break;
                case 101:
                    resId = R.color.myfund_status_red;
                    break;

                default:
                    break;
            }
            return resId;
        }


        public void setStatus(int status) {
            this.status = status;
        }

        public String getStatusToCN() {
            return statusToCN;
        }

        public void setStatusToCN(String statusToCN) {
            this.statusToCN = statusToCN;
        }

        public String getApplySerial() {
            return applySerial;
        }

        public void setApplySerial(String applySerial) {
            this.applySerial = applySerial;
        }

        public String getApplyTime() {
            return applyTime;
        }

        public void setApplyTime(String applyTime) {
            this.applyTime = applyTime;
        }

        public String getConfirmTime() {
            return confirmTime;
        }

        public void setConfirmTime(String confirmTime) {
            this.confirmTime = confirmTime;
        }

        public String getRedeemDate() {
            return redeemDate;
        }

        public void setRedeemDate(String redeemDate) {
            this.redeemDate = redeemDate;
        }

        /**
         * Only status 99 allows cancelling; that code also falls in the green group of both
         * resource mappers.
         */
        public boolean isCanCancel() {
            return 99 == getStatus();
        }

        public int getPayResult() {
            return payResult;
        }

        public void setPayResult(int payResult) {
            this.payResult = payResult;
        }

        public String getPayStatusToCN() {
            return payStatusToCN;
        }

        public void setPayStatusToCN(String payStatusToCN) {
            this.payStatusToCN = payStatusToCN;
        }

        public boolean isCashBuy() {
            return cashBuy;
        }

        public void setCashBuy(boolean cashBuy) {
            this.cashBuy = cashBuy;
        }

        public List<ApplyRecordDate> getApplyRecordDateList() {
            return applyRecordDateList;
        }

        public void setApplyRecordDateList(List<ApplyRecordDate> applyRecordDateList) {
            this.applyRecordDateList = applyRecordDateList;
        }

        public int getCapitalFlow() {
            return capitalFlow;
        }

        public void setCapitalFlow(int capitalFlow) {
            this.capitalFlow = capitalFlow;
        }


        public Double getConfirmNetValue() {
            return ConfirmNetValue;
        }

        public void setConfirmNetValue(Double confirmNetValue) {
            ConfirmNetValue = confirmNetValue;
        }

        public int getIsNotfinish() {
            return isNotfinish;
        }

        public void setIsNotfinish(int isNotfinish) {
            this.isNotfinish = isNotfinish;
        }
    }

    /**
     * One step in a record's progress: a code name, its ToCN display text, a timestamp string and
     * a finished flag from the JSON key Flag. Steps keep the order of the JSON array.
     */
    public static class ApplyRecordDate implements Serializable {

        private static final long serialVersionUID = 5353012807320461810L;

        @SerializedName("DateName")
        private String dateName;
        @SerializedName("DateNameToCN")
        private String dateNameToCN;
        @SerializedName("TradeDateTime")
        private String tradeDateTime;
        /**
         * Flag is a JSON boolean; a missing key reads as false, so an absent flag shows as not
         * finished.
         */
        @SerializedName("Flag")
        private boolean finished; //是否完成

        public String getDateName() {
            return dateName;
        }

        public void setDateName(String dateName) {
            this.dateName = dateName;
        }

        public String getDateNameToCN() {
            return dateNameToCN;
        }

        public void setDateNameToCN(String dateNameToCN) {
            this.dateNameToCN = dateNameToCN;
        }

        public String getTradeDateTime() {
            return tradeDateTime;
        }

        public void setTradeDateTime(String tradeDateTime) {
            this.tradeDateTime = tradeDateTime;
        }

        public boolean isFinished() {
            return finished;
        }

        public void setFinished(boolean finished) {
            this.finished = finished;
        }


    }
}

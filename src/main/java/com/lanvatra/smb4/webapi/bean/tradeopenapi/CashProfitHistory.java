/*
 * Holds one deserialized profit-history response: a day, a total of unpaid income and a list of
 * per-fund Items. Gson maps each JSON key named in @SerializedName onto the field beside it. Gson
 * fills the fields directly by reflection, so the setters only matter to code that builds or edits
 * these objects by hand. A key absent from the JSON leaves a double at 0.0 and a String or the
 * list null. Both this class and Items are Serializable, so instances can be passed whole through
 * Java serialization.
 */
package com.lanvatra.smb4.webapi.bean.tradeopenapi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CashProfitHistory implements Serializable {


    private static final long serialVersionUID = -8584215961888411340L;

    @SerializedName("IncomeDay")
    private String incomeDay;
    @SerializedName("TotalUnpayIncome")
    private double totalUnpayIncome;

    /**
     * Null, not empty, when the response has no Items key, so callers iterating getList() must
     * check for null first.
     */
    @SerializedName("Items")
    private List<Items> list;

    public String getIncomeDay() {
        return incomeDay;
    }

    public void setIncomeDay(String incomeDay) {
        this.incomeDay = incomeDay;
    }

    public double getTotalUnpayIncome() {
        return totalUnpayIncome;
    }

    public void setTotalUnpayIncome(double totalUnpayIncome) {
        this.totalUnpayIncome = totalUnpayIncome;
    }

    public List<Items> getList() {
        return list;
    }

    public void setList(List<Items> list) {
        this.list = list;
    }

    public static class Items implements Serializable {
        @SerializedName("CurrDate")
        private String CurrDate;
        @SerializedName("FundName")
        private String fundName;
        @SerializedName("ProDate")
        private String proDate;
        /**
         * Per-item unpaid income as a double; nothing here relates it to the outer
         * TotalUnpayIncome or checks that the items sum to it.
         */
        @SerializedName("TodayUnpayIncome")
        private double todayUnpayIncome;
        @SerializedName("TradeCode")
        private String tradeCode;

        public String getCurrDate() {
            return CurrDate;
        }

        public void setCurrDate(String CurrDate) {
            this.CurrDate = CurrDate;
        }

        public String getFundName() {
            return fundName;
        }

        public void setFundName(String fundName) {
            this.fundName = fundName;
        }

        public String getProDate() {
            return proDate;
        }

        public void setProDate(String proDate) {
            this.proDate = proDate;
        }

        public double getTodayUnpayIncome() {
            return todayUnpayIncome;
        }

        public void setTodayUnpayIncome(double todayUnpayIncome) {
            this.todayUnpayIncome = todayUnpayIncome;
        }

        public String getTradeCode() {
            return tradeCode;
        }

        public void setTradeCode(String tradeCode) {
            this.tradeCode = tradeCode;
        }
    }
}

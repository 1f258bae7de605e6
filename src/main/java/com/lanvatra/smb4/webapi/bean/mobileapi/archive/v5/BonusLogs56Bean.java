/*
 * Holds one decoded response listing bonus records for a single fund. The outer bean carries an
 * error code and message alongside a Data payload. Data carries the fund code and a list of
 * BonusLogs, and each BonusLogs is one record with its dates, amount, rate and type. None of the
 * three types has logic, so values come back exactly as set, nulls included. Dates are kept as
 * strings and numbers as boxed Double or Integer, so an absent value stays null rather than zero.
 */
package com.lanvatra.smb4.webapi.bean.mobileapi.archive.v5;

import java.io.Serializable;
import java.util.List;

public class BonusLogs56Bean implements Serializable {

    /**
     * Stays null until set; code reading getData().getBonus_logs() has to check both levels for
     * null.
     */
    private Data data;
    /**
     * Boxed, so an unset code is null and can be told apart from 0.
     */
    private Integer errcode;
    private String errmsg;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public Integer getErrcode() {
        return errcode;
    }

    public void setErrcode(Integer errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    /**
     * Non-static inner class: creating one in code needs an enclosing bean (bean.new Data()), and
     * Java serialization of a Data also writes that enclosing bean.
     */
    public class Data implements Serializable {

        /**
         * Underscore names are kept as written; a mapper that matches on field names looks for
         * these exact keys, so renaming a field changes what is read.
         */
        private List<BonusLogs> bonus_logs;
        private String fundcode;

        public String getFundcode() {
            return fundcode;
        }

        public void setFundcode(String fundcode) {
            this.fundcode = fundcode;
        }

        public List<BonusLogs> getBonus_logs() {
            return bonus_logs;
        }

        public void setBonus_logs(List<BonusLogs> bonus_logs) {
            this.bonus_logs = bonus_logs;
        }
    }

    /**
     * Also a non-static inner class, with the same construction and serialization rules as Data;
     * Data's list holds these.
     */
    public class BonusLogs implements Serializable {

        private String account_day;
        private Double bonus;
        private String curr_date;
        private String execute_date;
        private String info_publ_date;
        private Double rate;
        private String re_date;
        /**
         * Boxed Integer, so an unset type is null, and unboxing it into an int throws
         * NullPointerException.
         */
        private Integer type;

        public String getCurr_date() {
            return curr_date;
        }

        public void setCurr_date(String curr_date) {
            this.curr_date = curr_date;
        }

        public Integer getType() {
            return type;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        public Double getBonus() {
            return bonus;
        }

        public void setBonus(Double bonus) {
            this.bonus = bonus;
        }

        public Double getRate() {
            return rate;
        }

        public void setRate(Double rate) {
            this.rate = rate;
        }

        public String getInfo_publ_date() {
            return info_publ_date;
        }

        public void setInfo_publ_date(String info_publ_date) {
            this.info_publ_date = info_publ_date;
        }

        public String getRe_date() {
            return re_date;
        }

        public void setRe_date(String re_date) {
            this.re_date = re_date;
        }

        public String getExecute_date() {
            return execute_date;
        }

        public void setExecute_date(String execute_date) {
            this.execute_date = execute_date;
        }

        public String getAccount_day() {
            return account_day;
        }

        public void setAccount_day(String account_day) {
            this.account_day = account_day;
        }
    }
}

/*
 * Holds one decoded response with a fund's per-date value series. The outer bean has an error
 * code, a message and a Data payload, and Data pairs the fund code with a list of ValueList
 * entries. Each entry carries a date string with the net value, percent and bonus for that date.
 * None of the types has logic: fields keep exactly what was set, and boxed fields stay null when
 * unset.
 */
package com.lanvatra.smb4.webapi.bean.mobileapi.archive.v5;

import java.io.Serializable;
import java.util.List;

public class FundDailyIncreasePercent implements Serializable {

    private Data data;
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
     * Non-static inner class, so building one in code needs an enclosing instance, and serializing
     * it also writes that instance.
     */
    public class Data implements Serializable {

        private String fundcode;
        private List<ValueList> value_list;

        public String getFundcode() {
            return fundcode;
        }

        public void setFundcode(String fundcode) {
            this.fundcode = fundcode;
        }

        public List<ValueList> getValue_list() {
            return value_list;
        }

        public void setValue_list(List<ValueList> value_list) {
            this.value_list = value_list;
        }
    }

    /**
     * One point of the series; its Double fields are boxed, so an unset percent or net value reads
     * as null, not 0.0.
     */
    public class ValueList implements Serializable {

        private Double bonus;
        private String curr_date;
        private Double netvalue;
        private Double percent;

        public String getCurr_date() {
            return curr_date;
        }

        public void setCurr_date(String curr_date) {
            this.curr_date = curr_date;
        }

        public Double getPercent() {
            return percent;
        }

        public void setPercent(Double percent) {
            this.percent = percent;
        }

        public Double getNetvalue() {
            return netvalue;
        }

        public void setNetvalue(Double netvalue) {
            this.netvalue = netvalue;
        }

        public Double getBonus() {
            return bonus;
        }

        public void setBonus(Double bonus) {
            this.bonus = bonus;
        }
    }
}

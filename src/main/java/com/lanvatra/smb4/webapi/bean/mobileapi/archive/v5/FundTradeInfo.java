/*
 * Holder for a fund's trading notes, nested under data: the fund code, the confirm-day counts, and
 * fee tables. fee_info groups items by fee_type, and each item pairs a name with a rate string.
 */
package com.lanvatra.smb4.webapi.bean.mobileapi.archive.v5;

import java.util.List;

/**
 * 基金交易须知: 确认天数与费率. 字段名即json的key
 */
public class FundTradeInfo {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String fundcode;
        //申购确认 T+n
        private Integer buy_confirm_day;
        //赎回到账 T+n
        private Integer redeem_confirm_day;
        private List<FeeInfo> fee_info;

        public String getFundcode() {
            return fundcode;
        }

        /**
         * Can be null. When set, 2 means the purchase is confirmed on T+2.
         */
        public Integer getBuy_confirm_day() {
            return buy_confirm_day;
        }

        public Integer getRedeem_confirm_day() {
            return redeem_confirm_day;
        }

        public List<FeeInfo> getFee_info() {
            return fee_info;
        }
    }

    public static class FeeInfo {
        private String fee_type;
        private List<Item> items;

        public String getFee_type() {
            return fee_type;
        }

        public List<Item> getItems() {
            return items;
        }
    }

    public static class Item {
        private String name;
        //费率, 如"0.00%"
        private String value;

        public String getName() {
            return name;
        }

        /**
         * Returned as formatted text, so callers must parse it before using it as a number.
         */
        public String getValue() {
            return value;
        }
    }
}

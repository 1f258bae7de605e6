/*
 * Holder for a fund's rating history, nested as data.items to match the JSON; each item records
 * one rating from one rating body.
 */
package com.lanvatra.smb4.webapi.bean.mobileapi.archive.v5;

import java.util.List;

/**
 * 基金评级. 字段名即json的key
 */
public class FundRatingBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Item> items;

        public List<Item> getItems() {
            return items;
        }
    }

    public static class Item {
        //评级日期
        private String date;
        //评级机构
        private String org_name_cn;
        //评级类型
        private String type;
        //星级
        private Integer star;

        public String getDate() {
            return date;
        }

        public String getOrg_name_cn() {
            return org_name_cn;
        }

        public String getType() {
            return type;
        }

        /**
         * A boxed Integer that can be null, which is not the same as a 0 rating; check it before
         * unboxing.
         */
        public Integer getStar() {
            return star;
        }
    }
}

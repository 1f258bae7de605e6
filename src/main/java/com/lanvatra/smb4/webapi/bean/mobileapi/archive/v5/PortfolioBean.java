/*
 * Holder for a fund's portfolio split by asset class: data.portfolio lists the classes, and each
 * class has its share of net value plus its own item list.
 */
package com.lanvatra.smb4.webapi.bean.mobileapi.archive.v5;

import java.util.List;

/**
 * 基金投资组合(按资产类别). 字段名即json的key
 */
public class PortfolioBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Portfolio> portfolio;

        public List<Portfolio> getPortfolio() {
            return portfolio;
        }
    }

    public static class Portfolio {
        private String portfolio_type_name;
        //占净值比例
        private Double ratio;
        private List<Item> item;

        public String getPortfolio_type_name() {
            return portfolio_type_name;
        }

        /**
         * Boxed, so this can be null when the value is missing.
         */
        public Double getRatio() {
            return ratio;
        }

        public List<Item> getItem() {
            return item;
        }
    }

    public static class Item {
        private String name;
        private String code;
        //涨跌幅
        private Double percent;
        //占净值比例
        private double ratio;

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }

        public Double getPercent() {
            return percent;
        }

        /**
         * Unlike Portfolio.ratio and percent, this is a primitive double, so a missing value reads
         * as 0.0 and never as null.
         */
        public double getRatio() {
            return ratio;
        }
    }
}

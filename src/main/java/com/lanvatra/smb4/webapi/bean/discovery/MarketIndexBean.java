/*
 * One category card in the fund market: productType and categoryTag choose how the card is
 * treated, title and subtitle label it, and data holds its rows.
 */
package com.lanvatra.smb4.webapi.bean.discovery;

import java.util.List;

/**
 * 基金超市的一张分类卡片
 */
public class MarketIndexBean {
    /**
     * "P2P"、"CashPay" 或其它(基金)
     */
    private String productType;
    /**
     * 基金分类, FundCategoryTag 的名称
     */
    private String categoryTag;
    private String cardTitle;
    private String cardSubTitle;
    private List<Data> data;

    public String getProductType() {
        return productType;
    }

    public String getCategoryTag() {
        return categoryTag;
    }

    public String getCardTitle() {
        return cardTitle;
    }

    public String getCardSubTitle() {
        return cardSubTitle;
    }

    public List<Data> getData() {
        return data;
    }

    /**
     * One row of a card: a product name, the label of its yield measure, and the yield itself.
     */
    public static class Data {
        private String name;
        private String yieldTypeName;
        /**
         * Boxed so that a missing yield can stay null; check before unboxing.
         */
        private Double yield;

        public String getName() {
            return name;
        }

        public String getYieldTypeName() {
            return yieldTypeName;
        }

        public Double getYield() {
            return yield;
        }
    }
}

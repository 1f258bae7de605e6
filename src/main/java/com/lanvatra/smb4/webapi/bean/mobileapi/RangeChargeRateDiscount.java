/*
 * Carries a fund's tiered purchase fee table parsed by Gson, and implements Serializable so
 * instances can also pass through Java object serialization. Data holds two separate Sales lists.
 * Each Sales row gives an amount range and a holding range, with its original rate, its charged
 * rate and a discount.
 */
package com.lanvatra.smb4.webapi.bean.mobileapi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RangeChargeRateDiscount implements Serializable {

    /**
     * Java serialization compares this value on read; changing it makes previously written
     * instances fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 6842594088964040491L;

    /**
     * An int, so 0 when the key is missing.
     */
    @SerializedName("errcode")
    public int errcode;

    @SerializedName("errmsg")
    public String errmsg;

    @SerializedName("data")
    public Data data;

    /**
     * Must stay Serializable, since Data holds lists of it and serializing the outer object walks
     * into every row. Fare and the amount bounds are Integer, so a fractional or out-of-range JSON
     * number makes Gson fail the parse.
     */
    public static class Sales implements Serializable {

        /**
         * 交易费
         */
        @SerializedName("fare")
        public Integer fare;
        /**
         * 最小投资额
         */
        @SerializedName("min_balance")
        public Integer minBalance;
        /**
         * 最大投资额
         */
        @SerializedName("max_balance")
        public Integer maxBalance;
        /**
         * 折扣费率
         */
        @SerializedName("discount")
        public Double discount;
        /**
         * 原申购费率
         */
        @SerializedName("sale_charge_rate_value")
        public Double saleChargeRateValue;
        /**
         * 申购费率
         */
        @SerializedName("charge_rate_value")
        public Double chargeRateValue;
        /**
         * 最小持有期
         */
        @SerializedName("min_hold")
        public Double minHold;
        /**
         * 最大持有期
         */
        @SerializedName("max_hold")
        public Double maxHold;

        /**
         * 费率模式
         */
        @SerializedName("charge_rate_pattern")
        public Integer chargeRatePattern;
        /**
         * 费率类型
         */
        @SerializedName("charge_rate_type")
        public Integer chargeRateType;

    }

    /**
     * seltadex_sales and direct_sales are separate lists. Either can be null when its key is absent,
     * independent of has_seltadex_sales.
     */
    public static class Data implements Serializable {

        /**
         * Both codes are plain strings, null if absent.
         */
        @SerializedName("fundcode")
        public String fundcode;

        @SerializedName("aliascode")
        public String aliascode;

        /**
         * 是否支持数米
         */
        @SerializedName("has_seltadex_sales")
        public Integer hasSeltadexSales;

        /**
         * 直销数米费率
         */
        @SerializedName("seltadex_sales")
        public List<Sales> seltadexSalesList;

        /**
         * 普通直销费率
         */
        @SerializedName("direct_sales")
        public List<Sales> directSalesList;

    }
}

/*
 * Binds a charge rate discount response's datatable array into data, one DataItem per row.
 */
package com.lanvatra.dataservice.funddata.beans;

import com.google.myjson.annotations.SerializedName;

import java.util.List;

/**
 * 手续费折扣表
 */
public class MobileChargeRateDiscountBean extends MobileFundDataBean {
    @SerializedName("datatable")
    public List<MobileChargeRateDiscountBean.DataItem> data;

    public static class DataItem {
        @SerializedName("fund_trade_code")
        public String FundTradeCode;
        @SerializedName("charge_rate_type")
        public Integer ChargeRateType;
        @SerializedName("charge_rate_value")
        public Double ChargeRateValue;
        @SerializedName("discount")
        public Double Discount;
        @SerializedName("sale_charge_rate_value")
        public Double SaleChargeRateValue;
    }
}

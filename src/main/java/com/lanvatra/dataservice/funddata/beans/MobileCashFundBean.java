/*
 * Holds a cash fund list response. The JSON datatable array is bound to data, with one DataItem
 * per fund carrying limits, states, yield and company.
 */
package com.lanvatra.dataservice.funddata.beans;

import com.google.myjson.annotations.SerializedName;

import java.util.List;

public class MobileCashFundBean extends MobileFundDataBean{
    /**
     * Has no initializer, so it is null until deserialization fills it from the datatable key.
     */
    @SerializedName("datatable")
    public List<DataItem> data;
    /**
     * Fields are boxed types with no initializers, so any value the JSON does not supply stays
     * null. Unbox them only after a null check.
     */
    public static class DataItem {
        @SerializedName("FundCode")
        public String FundCode;
        @SerializedName("FundName")
        public String FundName;
        @SerializedName("IsDefault")
        public Boolean IsDefault;
        @SerializedName("PurchaseLimitMin")
        public Double PurchaseLimitMin;
        @SerializedName("PurchaseLimitMax")
        public Double PurchaseLimitMax;

        @SerializedName("PurchaseSecondLimitMin")
        public Double PurchaseSecondLimitMin;
        @SerializedName("MinShares")
        public Double MinShares;
        @SerializedName("RedeemLimitMin")
        public Double RedeemLimitMin;
        @SerializedName("RationLimitMax")
        public Double RationLimitMax;

        @SerializedName("PurchaseState")
        public Boolean PurchaseState;
        @SerializedName("WithdrawState")
        public Boolean WithdrawState;
        @SerializedName("ValuagrState")
        public Boolean ValuagrState;

        @SerializedName("ShareType")
        public String ShareType;
        @SerializedName("Yield")
        public Double Yield;
        @SerializedName("FundCompany")
        public String FundCompany;
        @SerializedName("QuickcashLimitMax")
        public Double QuickcashLimitMax;
    }
}

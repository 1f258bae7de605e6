/*
 * Gson-mapped response that wraps one fund's asset breakdown. Data carries the fund code, report
 * date, totals and a list of Item rows, each an asset type with a market value and ratios. errcode
 * is a primitive int and reads 0 when its key is missing.
 */
package com.lanvatra.smb4.webapi.bean.mobileapi;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AssetAllocation {

    @SerializedName("data")
    public Data data;

    @SerializedName("errcode")
    public int errcode;

    @SerializedName("errmsg")
    public String errmsg;

    public static class Item {
        @SerializedName("asset_type")
        public String assetType;

        @SerializedName("market_value")
        public Double marketValue;

        @SerializedName("ratio_in_nv")
        public Double ratioInNv;

        @SerializedName("ratio_in_total_asset")
        public Double ratioInTotalAsset;

        @SerializedName("ratio_scale")
        public Integer ratioScale;
    }

    public static class Data {
        @SerializedName("fundcode")
        public String fundCode;

        @SerializedName("items")
        public List<Item> items;

        /**
         * The JSON key is net_asset_market_value although the field name says Assets; the
         * annotation decides the key, not the field name.
         */
        @SerializedName("net_asset_market_value")
        public Double netAssetsMarketValue;

        @SerializedName("relatedcode")
        public String relatedCode;

        @SerializedName("report_date")
        public String reportDate;

        @SerializedName("total_asset_ratio_count")
        public Double totalAssetRatioCount;

        @SerializedName("total_assets_market_value")
        public Double totalAssetsMarketValue;
    }
}

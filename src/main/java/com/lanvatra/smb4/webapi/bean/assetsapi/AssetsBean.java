/*
 * Holds one asset response: a list of per-fund entries, a list of summary snapshots and a flag for
 * whether trades exist. Each field is private with a plain getter and setter. The setters keep the
 * passed list object itself rather than a copy.
 */
package com.lanvatra.smb4.webapi.bean.assetsapi;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 分页获取实时数据列表
 * 
 */
public class AssetsBean implements Serializable {

    /**
     * Declared as ArrayList, not List, so callers must supply that concrete type.
     */
    private ArrayList<RealFundGather> AssetsList;
    private ArrayList<RealHoldStat> StatHistory;

    /**
	 * 是否有交易记录.
	 */
    private Boolean HasTradeRecord;

    public ArrayList<RealFundGather> getAssetsList() {
        return AssetsList;
    }

    public void setAssetsList(ArrayList<RealFundGather> assetsList) {
        AssetsList = assetsList;
    }

    public ArrayList<RealHoldStat> getStatHistory() {
        return StatHistory;
    }

    public void setStatHistory(ArrayList<RealHoldStat> statHistory) {
        StatHistory = statHistory;
    }

    public Boolean getHasTradeRecord() {
        return HasTradeRecord;
    }

    public void setHasTradeRecord(Boolean hasTradeRecord) {
        this.HasTradeRecord = hasTradeRecord;
    }
}

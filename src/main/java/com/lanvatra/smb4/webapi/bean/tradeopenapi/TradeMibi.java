package com.lanvatra.smb4.webapi.bean.tradeopenapi;

import com.lanvatra.dataservice.openapi.trade.beans.TradeBaseBean;
import com.google.gson.annotations.SerializedName;

/**
 * 米币实体bean
 */
public class TradeMibi extends TradeBaseBean{

    /**
     * [数值类型,可空]
     * 米币数量
     */
    @SerializedName("Result")
    public Double Result;

}

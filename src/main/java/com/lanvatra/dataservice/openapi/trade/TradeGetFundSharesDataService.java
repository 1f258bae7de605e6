/*
 * Describes the user-level /trade_foundation.getfundshares call under ServiceTag.OpenApi_Trade. It
 * has no Param class and reads its result as a list of TradeFundSharesBean.
 */
package com.lanvatra.dataservice.openapi.trade;

import android.content.Context;

import com.lanvatra.dataservice.openapi.OpenApiDataServiceBase;
import com.lanvatra.dataservice.openapi.trade.beans.TradeFundSharesBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 获取投资人基金信息
 *
 */
@Deprecated
public class TradeGetFundSharesDataService extends OpenApiDataServiceBase {

    protected TradeGetFundSharesDataService(Context context) {
        super(ServiceTag.OpenApi_Trade, ApiLevel.Level_User, context);
    }

    public static TradeGetFundSharesDataService create(Context context) {
        return new TradeGetFundSharesDataService(context);
    }

    @Override
    protected String getResouceURI() {
        return "/trade_foundation.getfundshares";
    }

    @Override
    protected Object getDataBeanTypeOrClass() {
        // A TypeToken subclass keeps the element type TradeFundSharesBean, which erasure would
        // drop from a List class literal.
        return new TypeToken<List<TradeFundSharesBean>>() {
        }.getType();
    }

}

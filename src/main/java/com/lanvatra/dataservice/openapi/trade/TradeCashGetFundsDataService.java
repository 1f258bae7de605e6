/*
 * Describes the /trade_cash.getfunds call under ServiceTag.OpenApi_Trade at ApiLevel.Level_System.
 * It defines no Param class, and its result is a list of TradeCashGetFundsBean. Code outside the
 * package gets an instance from create, since the constructor is protected.
 */
package com.lanvatra.dataservice.openapi.trade;

import android.content.Context;

import com.lanvatra.dataservice.openapi.OpenApiDataServiceBase;
import com.lanvatra.dataservice.openapi.trade.beans.TradeCashGetFundsBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 获取用户财富理财基金
 *
 */
@Deprecated
public class TradeCashGetFundsDataService extends OpenApiDataServiceBase {

    protected TradeCashGetFundsDataService(Context context) {
        super(ServiceTag.OpenApi_Trade, ApiLevel.Level_System, context);
    }

    public static TradeCashGetFundsDataService create(Context context) {
        return new TradeCashGetFundsDataService(context);
    }

    @Override
    protected String getResouceURI() {
        return "/trade_cash.getfunds";
    }

    @Override
    protected Object getDataBeanTypeOrClass() {
        // The anonymous TypeToken captures List<TradeCashGetFundsBean> at run time, which a plain
        // class literal cannot express.
        return new TypeToken<List<TradeCashGetFundsBean>>() {
        }.getType();
    }

}

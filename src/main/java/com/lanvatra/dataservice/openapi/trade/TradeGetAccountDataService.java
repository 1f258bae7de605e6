/*
 * Describes the user-level /trade_account.getaccount call under ServiceTag.OpenApi_Trade, with a
 * result read as TradeAccountBean. It needs no Param class, and code outside the package gets an
 * instance from create, since the constructor is protected.
 */
package com.lanvatra.dataservice.openapi.trade;

import android.content.Context;

import com.lanvatra.dataservice.openapi.OpenApiDataServiceBase;
import com.lanvatra.dataservice.openapi.trade.beans.TradeAccountBean;

/**
 * 获取用户帐号
 *
 */
@Deprecated
public class TradeGetAccountDataService extends OpenApiDataServiceBase {

    protected TradeGetAccountDataService(Context context) {
        super(ServiceTag.OpenApi_Trade, ApiLevel.Level_User, context);
    }

    public static TradeGetAccountDataService create(Context context) {
        return new TradeGetAccountDataService(context);
    }

    @Override
    protected String getResouceURI() {
        return "/trade_account.getaccount";
    }

    @Override
    protected Object getDataBeanTypeOrClass() {
        return TradeAccountBean.class;
    }

}

/*
 * Describes the user-level /trade_common.getavailablefund call under ServiceTag.OpenApi_Trade,
 * with a result read as TradeAvailableFundBean.
 */
package com.lanvatra.dataservice.openapi.trade;

import android.content.Context;

import com.lanvatra.annotations.DataContentTag;
import com.lanvatra.dataservice.openapi.OpenApiDataServiceBase;
import com.lanvatra.dataservice.openapi.trade.beans.TradeAvailableFundBean;

/**
 * 获取用户下基金可用份额
 *
 */
@Deprecated
public class TradeGetAvailableFundDataService extends OpenApiDataServiceBase {

    /**
     * The constructor is protected, so code outside the package that is not a subclass goes
     * through create.
     */
    protected TradeGetAvailableFundDataService(Context context) {
        super(ServiceTag.OpenApi_Trade, ApiLevel.Level_User, context);
    }

    public static TradeGetAvailableFundDataService create(Context context) {
        return new TradeGetAvailableFundDataService(context);
    }

    @Override
    protected String getResouceURI() {
        return "/trade_common.getavailablefund";
    }

    @Override
    protected Object getDataBeanTypeOrClass() {
        return TradeAvailableFundBean.class;
    }

    /**
     * Holds one fund code under the tag fundCode, a name that differs from the field FundCode only
     * in case. It stays null until set.
     */
    public static class Param {
        @DataContentTag("fundCode")
        public String FundCode;
    }
}

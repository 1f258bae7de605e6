/*
 * Describes the user-level /trade_foundation.getpurchaseagreementlist call under
 * ServiceTag.OpenApi_Trade, with a result read as a list of TradePurchaseAgreement through a
 * TypeToken. Param carries one status value under the status tag.
 */
package com.lanvatra.dataservice.openapi.trade;

import android.content.Context;

import com.lanvatra.annotations.DataContentTag;
import com.lanvatra.dataservice.openapi.OpenApiDataServiceBase;
import com.lanvatra.dataservice.openapi.trade.beans.TradePurchaseAgreement;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 获取电子协议记录
 *
 */
@Deprecated
public class TradeGetPurchaseAgreementListDataService extends
        OpenApiDataServiceBase {

    protected TradeGetPurchaseAgreementListDataService(Context context) {
        super(ServiceTag.OpenApi_Trade, ApiLevel.Level_User, context);
    }

    public static TradeGetPurchaseAgreementListDataService create(Context context) {
        return new TradeGetPurchaseAgreementListDataService(context);
    }

    @Override
    protected String getResouceURI() {
        return "/trade_foundation.getpurchaseagreementlist";
    }

    @Override
    protected Object getDataBeanTypeOrClass() {
        return new TypeToken<List<TradePurchaseAgreement>>() {
        }.getType();
    }

    /**
     * Status is a boxed Integer, so it can be left null. An int field would default to 0, which
     * could not be told apart from a real status of 0.
     */
    public static class Param {
        @DataContentTag("status")
        public Integer Status;
    }

}

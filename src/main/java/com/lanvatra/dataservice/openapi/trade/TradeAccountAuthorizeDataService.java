/*
 * Describes the /trade_account.authorize call under ServiceTag.OpenApi_Trade at
 * ApiLevel.Level_System rather than the user level, with a result read as
 * TradeAccountAuthorizeBean. Unlike most classes here, it is built through a public constructor
 * and has no create factory.
 */
package com.lanvatra.dataservice.openapi.trade;

import android.content.Context;

import com.lanvatra.annotations.DataContentTag;
import com.lanvatra.dataservice.openapi.OpenApiDataServiceBase;
import com.lanvatra.dataservice.openapi.trade.beans.TradeAccountAuthorizeBean;

/**
 * 用户系统登录/注册
 *
 */
@Deprecated
public class TradeAccountAuthorizeDataService extends OpenApiDataServiceBase {
    public TradeAccountAuthorizeDataService(Context context) {
        super(ServiceTag.OpenApi_Trade, ApiLevel.Level_System, context);
    }

    @Override
    protected String getResouceURI() {
        return "/trade_account.authorize";
    }

    @Override
    protected Object getDataBeanTypeOrClass() {
        return TradeAccountAuthorizeBean.class;
    }

    public static class Param {
        @DataContentTag("username")
        public String username;

        @DataContentTag("password")
        public String password;

        /**
         * The tag value is loginmode, while the field is named mode, so the two names do not
         * match.
         */
        @DataContentTag("loginmode")
        public String mode;
    }

}

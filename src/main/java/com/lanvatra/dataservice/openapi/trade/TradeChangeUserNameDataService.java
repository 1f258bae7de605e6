/*
 * Describes the user-level /trade_account.changeusername call under ServiceTag.OpenApi_Trade.
 * Param carries the name and password, and the result is read as the nested DataBean.
 */
package com.lanvatra.dataservice.openapi.trade;

import android.content.Context;

import com.lanvatra.annotations.DataContentTag;
import com.lanvatra.dataservice.openapi.OpenApiDataServiceBase;

/**
 * 修改用户名称
 *
 */
@Deprecated
public class TradeChangeUserNameDataService extends OpenApiDataServiceBase {
    public TradeChangeUserNameDataService(Context context) {
        super(ServiceTag.OpenApi_Trade, ApiLevel.Level_User, context);
    }

    @Override
    protected String getResouceURI() {
        return "/trade_account.changeusername";
    }

    @Override
    protected Object getDataBeanTypeOrClass() {
        return DataBean.class;
    }

    public static class Param {
        @DataContentTag("name")
        public String name;

        @DataContentTag("password")
        public String password;
    }

    /**
     * Holds a single boolean flag, which Java sets to false until it is assigned.
     */
    public static class DataBean {
        public boolean result;
    }

}

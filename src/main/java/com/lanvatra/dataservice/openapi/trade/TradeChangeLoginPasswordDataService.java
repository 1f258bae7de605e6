/*
 * Describes the user-level /trade_account.changepassword call under ServiceTag.OpenApi_Trade, with
 * a result read as ChangeLoginPasswordBean. A caller gets an instance from create and supplies the
 * old and new login passwords through Param.
 */
package com.lanvatra.dataservice.openapi.trade;

import android.content.Context;

import com.lanvatra.annotations.DataContentTag;
import com.lanvatra.dataservice.openapi.OpenApiDataServiceBase;
import com.lanvatra.dataservice.openapi.trade.beans.ChangeLoginPasswordBean;

/**
 * 修改用户登录密码
 *
 */
@Deprecated
public class TradeChangeLoginPasswordDataService extends OpenApiDataServiceBase {

    protected TradeChangeLoginPasswordDataService(Context context) {
        super(ServiceTag.OpenApi_Trade, ApiLevel.Level_User, context);
    }

    public static TradeChangeLoginPasswordDataService create(Context context) {
        return new TradeChangeLoginPasswordDataService(context);
    }

    @Override
    protected String getResouceURI() {
        return "/trade_account.changepassword";
    }

    @Override
    protected Object getDataBeanTypeOrClass() {
        return ChangeLoginPasswordBean.class;
    }

    /**
     * Both fields start as null. They are plain public strings, and this class does no checks on
     * them, such as whether they are empty or equal.
     */
    public static class Param {
        /**
         * 旧登录密码
         */
        @DataContentTag("oldPassword")
        public String oldPassword;

        /**
         * 新登录密码
         */
        @DataContentTag("newPassword")
        public String newPassword;
    }

}

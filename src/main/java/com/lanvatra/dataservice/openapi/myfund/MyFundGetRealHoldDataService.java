/*
 * Declares a trade service at user API level for "/trade_foundation.getrealhold", reading the
 * result as one MyFundRealHoldBean summary.
 */
package com.lanvatra.dataservice.openapi.myfund;

import android.content.Context;

import com.lanvatra.dataservice.openapi.OpenApiDataServiceBase;
import com.lanvatra.dataservice.openapi.myfund.beans.MyFundRealHoldBean;

/**
 * 帐户内基金
 */
@Deprecated
public class MyFundGetRealHoldDataService extends OpenApiDataServiceBase {

    /**
     * Public constructor with no create factory, unlike the other services in this package.
     */
    public MyFundGetRealHoldDataService(Context context) {
        super(ServiceTag.OpenApi_Trade, ApiLevel.Level_User, context);
    }

    @Override
    protected String getResouceURI() {
        return "/trade_foundation.getrealhold";
    }

    @Override
    protected Object getDataBeanTypeOrClass() {
        return MyFundRealHoldBean.class;
    }

}

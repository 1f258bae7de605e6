/*
 * Configures a user-level request on the OpenApi_Myfund tag for the holding history of an account
 * book over a span of days. Results are read as a list of MyFundGetHoldHistoryBean, and instances
 * come from the create factory because the constructor is protected.
 */
package com.lanvatra.dataservice.openapi.myfund;

import android.content.Context;

import com.lanvatra.annotations.DataContentTag;
import com.lanvatra.dataservice.openapi.OpenApiDataServiceBase;
import com.lanvatra.dataservice.openapi.myfund.beans.MyFundGetHoldHistoryBean;
import com.google.myjson.reflect.TypeToken;

import java.util.List;

public class MyFundGetHoldHistoryDataService extends OpenApiDataServiceBase {

	public static MyFundGetHoldHistoryDataService create(Context ctx) {
        return new MyFundGetHoldHistoryDataService(ctx);
    }

    protected MyFundGetHoldHistoryDataService(Context ctx) {
        super(ServiceTag.OpenApi_Myfund, ApiLevel.Level_User, ctx);
    }

    @Override
    protected String getResouceURI() {
        return "/myfund.getholdhistory";
    }

    @Override
    protected Object getDataBeanTypeOrClass() {
        return new TypeToken<List<MyFundGetHoldHistoryBean>>(){}.getType();
    }

    public static class Param {
        @DataContentTag("accountBookId")
        public String AccountBookId;

        /**
         * This is a boxed Integer with no default, so it stays null until the caller sets a day
         * span.
         */
        @DataContentTag("regionDay")
        public Integer RegionDay;
    }
}

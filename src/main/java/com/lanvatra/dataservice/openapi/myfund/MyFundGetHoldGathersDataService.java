/*
 * Configures a user-level request on the OpenApi_Myfund tag that lists the holdings of one account
 * book and reads the result as a list of MyFundHoldGatherBean. Instances are made through the
 * static create factory, because the constructor is protected.
 */
package com.lanvatra.dataservice.openapi.myfund;

import android.content.Context;

import com.lanvatra.annotations.DataContentTag;
import com.lanvatra.dataservice.openapi.OpenApiDataServiceBase;
import com.lanvatra.dataservice.openapi.myfund.beans.MyFundHoldGatherBean;
import com.google.myjson.reflect.TypeToken;

import java.util.List;

public class MyFundGetHoldGathersDataService extends OpenApiDataServiceBase {

	public static MyFundGetHoldGathersDataService create(Context ctx) {
        return new MyFundGetHoldGathersDataService(ctx);
    }

    protected MyFundGetHoldGathersDataService(Context ctx) {
        super(ServiceTag.OpenApi_Myfund, ApiLevel.Level_User, ctx);
    }

    @Override
    protected String getResouceURI() {
        return "/myfund.getholdgathers";
    }

    @Override
    protected Object getDataBeanTypeOrClass() {
        return new TypeToken<List<MyFundHoldGatherBean>>() {}.getType();
    }

    public static class Param {
        /**
         * There is no default, so a Param left untouched carries a null account book id.
         */
        @DataContentTag("accountBookId")
        public String AccountBookId;
    }
}

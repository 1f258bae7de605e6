/*
 * Configures a user-level request on the OpenApi_Myfund tag for the profit statistics of an
 * account book on a given date. The result is a list of MyFundGetProfitstatsBean, and Param
 * carries the account book id and the query date, both null by default.
 */
package com.lanvatra.dataservice.openapi.myfund;

import android.content.Context;

import com.lanvatra.annotations.DataContentTag;
import com.lanvatra.dataservice.openapi.OpenApiDataServiceBase;
import com.lanvatra.dataservice.openapi.myfund.beans.MyFundGetProfitstatsBean;
import com.google.myjson.reflect.TypeToken;

import java.util.List;

public class MyFundGetProfitstatsDataService extends OpenApiDataServiceBase {

	public static MyFundGetProfitstatsDataService create(Context ctx) {
        return new MyFundGetProfitstatsDataService(ctx);
    }

    protected MyFundGetProfitstatsDataService(Context ctx) {
        super(ServiceTag.OpenApi_Myfund, ApiLevel.Level_User, ctx);
    }

    @Override
    protected String getResouceURI() {
        return "/myfund.getprofitstats";
    }

    /**
     * Entries are read as MyFundGetProfitstatsBean; the TypeToken keeps that element type past
     * erasure.
     */
    @Override
    protected Object getDataBeanTypeOrClass() {
        return new TypeToken<List<MyFundGetProfitstatsBean>>() {}.getType();
    }

    public static class Param {
        @DataContentTag("accountBookId")
        public String AccountBookId;

        /**
         * Held as a String, not a Date, so the caller must format the date before assigning it.
         */
        @DataContentTag("queryDate")
        public String queryDate;
    }
}

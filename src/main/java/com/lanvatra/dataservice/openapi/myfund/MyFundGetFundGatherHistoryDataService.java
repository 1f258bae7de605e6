/*
 * Configures a user-level trade request for a fund's gather history. The result is typed as a list
 * of MyFundGetGatherHistoryBean, and Param supplies the fund code and a day count.
 */
package com.lanvatra.dataservice.openapi.myfund;

import android.content.Context;

import com.lanvatra.annotations.DataContentTag;
import com.lanvatra.dataservice.openapi.OpenApiDataServiceBase;
import com.lanvatra.dataservice.openapi.myfund.beans.MyFundGetGatherHistoryBean;
import com.google.myjson.reflect.TypeToken;

import java.util.List;

public class MyFundGetFundGatherHistoryDataService extends OpenApiDataServiceBase {

    public MyFundGetFundGatherHistoryDataService(Context ctx) {
        super(ServiceTag.OpenApi_Trade, ApiLevel.Level_User, ctx);
    }

    @Override
    protected String getResouceURI() {
        return "/trade_foundation.getfundgatherhistory";
    }

    @Override
    protected Object getDataBeanTypeOrClass() {
        // Returns a Type rather than a Class, so the list's element type reaches the reader
        // intact.
        return new TypeToken<List<MyFundGetGatherHistoryBean>>() { }.getType();
    }

    public static class Param {
        @DataContentTag("fundcode")
        public String FundCode = "";

        @DataContentTag("day")
        public Integer day = 5;
    }
}

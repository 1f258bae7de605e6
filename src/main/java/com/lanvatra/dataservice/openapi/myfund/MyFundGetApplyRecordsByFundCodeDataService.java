/*
 * Describes a user-level trade request for the apply records of one fund. The resource path names
 * the endpoint, results are read into ApplyRecordsBean, and the nested Param carries the query
 * fields, each tagged with the request key it maps to.
 */
package com.lanvatra.dataservice.openapi.myfund;

import android.content.Context;

import com.lanvatra.annotations.DataContentTag;
import com.lanvatra.dataservice.openapi.OpenApiDataServiceBase;
import com.lanvatra.dataservice.openapi.myfund.beans.ApplyRecordsBean;

public class MyFundGetApplyRecordsByFundCodeDataService extends OpenApiDataServiceBase {

    public MyFundGetApplyRecordsByFundCodeDataService(Context ctx) {
        super(ServiceTag.OpenApi_Trade, ApiLevel.Level_User, ctx);
    }

    @Override
    protected String getResouceURI() {
        return "/trade_foundation.getapplyrecordsbyfundcodeex";
    }

    @Override
    protected Object getDataBeanTypeOrClass() {
		return ApplyRecordsBean.class;
    }

    /**
     * An untouched Param asks for page 1 with a page size of 10, starting from the epoch date,
     * while FundCode and EndTime start empty and are the caller's to fill.
     */
    public static class Param {
        @DataContentTag("fundcode")
        public String FundCode = "";
        @DataContentTag("startTime")
        public String StartTime = "1970-01-01";
        @DataContentTag("endTime")
        public String EndTime = "";
        @DataContentTag("pageIndex")
        public Integer PageIndex = 1;
        @DataContentTag("pageSize")
        public Integer PageSize = 10;
    }
}

/*
 * Configures a user-level trade request that reads records from the getapplyrecordsun endpoint
 * into the same ApplyRecordsBean used by the apply-records-by-fund-code service. Its Param has no
 * fund code and pages 30 records at a time by default.
 */
package com.lanvatra.dataservice.openapi.myfund;

import android.content.Context;

import com.lanvatra.annotations.DataContentTag;
import com.lanvatra.dataservice.openapi.OpenApiDataServiceBase;
import com.lanvatra.dataservice.openapi.myfund.beans.ApplyRecordsBean;

public class MyFundGetUnconfirmRecords extends OpenApiDataServiceBase {

	public MyFundGetUnconfirmRecords(Context ctx) {
		super(ServiceTag.OpenApi_Trade, ApiLevel.Level_User, ctx);
	}

	@Override
	protected String getResouceURI() {
        return "/trade_foundation.getapplyrecordsun";
	}

    @Override
    protected Object getDataBeanTypeOrClass() {
        return ApplyRecordsBean.class;
    }

    public static class Param {
        @DataContentTag("startTime")
        public String StartTime = "0001-01-01";

        @DataContentTag("endTime")
        public String EndTime = "0001-01-01";

        /**
         * Status is typed as a String, unlike the Integer paging fields.
         */
        @DataContentTag("status")
        public String Status = "9";

        @DataContentTag("pageIndex")
        public Integer PageIndex = 1;

        @DataContentTag("pageSize")
        public Integer PageSize = 30;
    }
}

/*
 * Configures a user-level request on the OpenApi_Myfund tag for the holding statistics of one
 * account book. The result is read as a single MyFundHoldStatBean rather than a list, so a class
 * literal is enough.
 */
package com.lanvatra.dataservice.openapi.myfund;

import android.content.Context;

import com.lanvatra.annotations.DataContentTag;
import com.lanvatra.dataservice.openapi.OpenApiDataServiceBase;
import com.lanvatra.dataservice.openapi.myfund.beans.MyFundHoldStatBean;

public class MyFundGetHoldStatDataService extends OpenApiDataServiceBase {

	public static MyFundGetHoldStatDataService create(Context ctx) {
        return new MyFundGetHoldStatDataService(ctx);
    }

	protected MyFundGetHoldStatDataService(Context ctx) {
		super(ServiceTag.OpenApi_Myfund, ApiLevel.Level_User, ctx);
	}

    @Override
    protected String getResouceURI() {
        return "/myfund.getholdstat";
    }

    @Override
    protected Object getDataBeanTypeOrClass() {
    	return MyFundHoldStatBean.class;
    }

    public static class Param {
        /**
         * Stays null unless the caller assigns an account book id.
         */
        @DataContentTag("accountBookId")
        public String AccountBookId;
    }
}

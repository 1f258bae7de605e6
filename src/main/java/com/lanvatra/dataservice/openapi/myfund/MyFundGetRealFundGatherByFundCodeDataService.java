/*
 * Configures a user-level trade request for the getrealfundgatherbyfundcode endpoint, keyed by
 * Param's fund code and read as a single MyFundRealFundGatherBean. Unlike the myfund services, it
 * has a public constructor and no factory.
 */
package com.lanvatra.dataservice.openapi.myfund;

import android.content.Context;

import com.lanvatra.annotations.DataContentTag;
import com.lanvatra.dataservice.openapi.OpenApiDataServiceBase;
import com.lanvatra.dataservice.openapi.myfund.beans.MyFundRealFundGatherBean;

public class MyFundGetRealFundGatherByFundCodeDataService extends OpenApiDataServiceBase {

	public MyFundGetRealFundGatherByFundCodeDataService(Context ctx) {
		super(ServiceTag.OpenApi_Trade, ApiLevel.Level_User, ctx);
	}

	@Override
    protected String getResouceURI() {
        return "/trade_foundation.getrealfundgatherbyfundcode";
    }

	@Override
	protected Object getDataBeanTypeOrClass() {
		return MyFundRealFundGatherBean.class;
	}

	public static class Param {
		@DataContentTag("fundcode")
		public String FundCode = "";
	}
}

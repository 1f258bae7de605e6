/*
 * Describes the request that adds a fund to the user's favourites. The request goes to a fixed
 * resource path, its reply is read into MyFundResultDataBean, and a Param holder's FundCode field
 * carries the fund code.
 */
package com.lanvatra.dataservice.openapi.myfund.myfund_favorite;

import android.content.Context;

import com.lanvatra.annotations.DataContentTag;
import com.lanvatra.dataservice.openapi.OpenApiDataServiceBase;
import com.lanvatra.dataservice.openapi.myfund.beans.MyFundResultDataBean;

public class MyFundAddFundFavoriteDataService extends OpenApiDataServiceBase{
	
	public static MyFundAddFundFavoriteDataService create(Context context){
		return new MyFundAddFundFavoriteDataService(context);
	}
	
	/**
	 * Passes the Myfund service tag and the user API level to the base class. The constructor is
	 * protected, so callers go through create.
	 */
	protected MyFundAddFundFavoriteDataService(Context context) {
		super(ServiceTag.OpenApi_Myfund, ApiLevel.Level_User, context);
	}

	@Override
	protected String getResouceURI() {
		return "/myfund_favorite.addfundfavorite";
	}

	@Override
	protected Object getDataBeanTypeOrClass() {
		return MyFundResultDataBean.class;
	}

	public static class Param{
		
		@DataContentTag("fundCode")
		public String FundCode;
		
		public Param(){}
	}
}

/*
 * Describes the request that removes a fund from the favourites. It differs from the add request
 * only in its resource path. It shares the Myfund service tag, the user API level and the
 * MyFundResultDataBean reply class.
 */
package com.lanvatra.dataservice.openapi.myfund.myfund_favorite;

import android.content.Context;

import com.lanvatra.annotations.DataContentTag;
import com.lanvatra.dataservice.openapi.OpenApiDataServiceBase;
import com.lanvatra.dataservice.openapi.myfund.beans.MyFundResultDataBean;

public class MyFundDeleteFavoriteFundDataService extends OpenApiDataServiceBase{

	public static MyFundDeleteFavoriteFundDataService create(Context context){
		return new MyFundDeleteFavoriteFundDataService(context);
	}
	
	protected MyFundDeleteFavoriteFundDataService(Context context) {
		super(ServiceTag.OpenApi_Myfund, ApiLevel.Level_User, context);
	}

	@Override
	protected String getResouceURI() {
		return "/myfund_favorite.deletefundfavorite";
	}

	@Override
	protected Object getDataBeanTypeOrClass() {
		return MyFundResultDataBean.class;
	}
	
	/**
	 * FundCode is the only field, tagged fundCode exactly as in the add request's Param.
	 */
	public static class Param{
		
		@DataContentTag("fundCode")
		public String FundCode;
		
		public Param(){}
	}
}

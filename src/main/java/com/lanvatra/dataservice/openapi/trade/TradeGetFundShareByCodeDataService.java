/*
 * Describes the getfundsharesbycode request. Param carries a single fund code, the reply is read
 * into TradeFundSharesBean, and the trade tag and user API level are passed to the base class.
 */
package com.lanvatra.dataservice.openapi.trade;

import android.content.Context;

import com.lanvatra.annotations.DataContentTag;
import com.lanvatra.dataservice.openapi.OpenApiDataServiceBase;
import com.lanvatra.dataservice.openapi.trade.beans.TradeFundSharesBean;

/**
 * 按基金代码获取基金份额
 */
public class TradeGetFundShareByCodeDataService extends OpenApiDataServiceBase {

	protected TradeGetFundShareByCodeDataService(Context context) {
		super(ServiceTag.OpenApi_Trade, ApiLevel.Level_User, context);
	}
	
	public static TradeGetFundShareByCodeDataService create(Context context){
		return new TradeGetFundShareByCodeDataService(context);
	}

	@Override
	protected String getResouceURI() {
		return "/trade_foundation.getfundsharesbycode";
	}

	@Override
	protected Object getDataBeanTypeOrClass() {
		return TradeFundSharesBean.class;
	}
	
	public static class Param {
		
		/**
		 * The tag text here is lower-case fundcode, unlike the fundCode tag in the other Param
		 * classes. FundCode starts as an empty string rather than null.
		 */
		@DataContentTag("fundcode")
		public String FundCode="";
		
		public Param(){}
	}
}

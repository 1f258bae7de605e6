/*
 * Describes the paged getcashapplylist1 request. Param carries a business value plus a page index
 * and page size, and the reply is read into a TradeCashTransactionResult.
 */
package com.lanvatra.dataservice.openapi.trade;

import android.content.Context;

import com.lanvatra.annotations.DataContentTag;
import com.lanvatra.dataservice.openapi.OpenApiDataServiceBase;
import com.lanvatra.dataservice.openapi.trade.beans.TradeCashTransactionResult;

public class TradeCashGetTransactionDataService extends OpenApiDataServiceBase {

	protected TradeCashGetTransactionDataService(Context context) {
		super(ServiceTag.OpenApi_Trade, ApiLevel.Level_User, context);
	}
	
	public static TradeCashGetTransactionDataService create(Context context){
		return new TradeCashGetTransactionDataService(context);
	}

	@Override
	protected String getResouceURI() {
		return "/trade_cash.getcashapplylist1";
	}

	@Override
	protected Object getDataBeanTypeOrClass() {
		return TradeCashTransactionResult.class;
	}
	
	/**
	 * The page fields are boxed Integer, so an unset field stays null instead of defaulting to
	 * zero.
	 */
	public static class Param{
		
		/**
		 * business is a free string and this class does not check its value.
		 */
		@DataContentTag("business")
		public String business;
		
		@DataContentTag("pageIndex")
		public Integer pageIndex;
		
		@DataContentTag("pageSize")
		public Integer pageSize;
		
		public Param(){}
	}
}

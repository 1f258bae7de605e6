/*
 * Describes a request to the trade_cash canchange path that takes no Param. Its reply is read into
 * TradeCashCanChangeBean, and the trade service tag and user API level go to the base class.
 */
package com.lanvatra.dataservice.openapi.trade;

import android.content.Context;

import com.lanvatra.dataservice.openapi.OpenApiDataServiceBase;
import com.lanvatra.dataservice.openapi.trade.beans.TradeCashCanChangeBean;

public class TradeCashCanChangeDataService extends OpenApiDataServiceBase {

	protected TradeCashCanChangeDataService(Context context) {
		super(ServiceTag.OpenApi_Trade, ApiLevel.Level_User, context);
	}
	
	public static TradeCashCanChangeDataService create(Context context){
		return new TradeCashCanChangeDataService(context);
	}

	@Override
	protected String getResouceURI() {
		return "/trade_cash.canchange";
	}

	/**
	 * Returns a Class for a single-bean reply, while list replies return a generic Type.
	 */
	@Override
	protected Object getDataBeanTypeOrClass() {
		return TradeCashCanChangeBean.class;
	}
}

/*
 * Describes the getcashsharelistv3 request, whose reply is a list of TradeCashShareV3Bean rather
 * than a single bean. It therefore supplies a generic Type instead of a Class.
 */
package com.lanvatra.dataservice.openapi.trade;

import android.content.Context;

import com.lanvatra.dataservice.openapi.OpenApiDataServiceBase;
import com.lanvatra.dataservice.openapi.trade.beans.TradeCashShareV3Bean;
import com.google.myjson.reflect.TypeToken;

import java.util.List;

/**
 * 获取现金宝持仓列表
 */
public class TradeCashGetShareListDataService extends OpenApiDataServiceBase {

	protected TradeCashGetShareListDataService(Context context) {
		super(ServiceTag.OpenApi_Trade, ApiLevel.Level_User, context);
	}
	
	public static TradeCashGetShareListDataService create(Context context){
		return new TradeCashGetShareListDataService(context);
	}

	@Override
	protected String getResouceURI() {
		return "/trade_cash.getcashsharelistv3";
	}

	/**
	 * The anonymous TypeToken subclass keeps the list's element type at runtime, which List.class
	 * alone would lose to erasure.
	 */
	@Override
	protected Object getDataBeanTypeOrClass() {
		return new TypeToken<List<TradeCashShareV3Bean>>(){}.getType();
	}
}

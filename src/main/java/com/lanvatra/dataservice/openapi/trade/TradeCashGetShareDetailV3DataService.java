/*
 * Has the same shape as the getsharedetail request but targets the getcashsharedetailv3 path and
 * reads a TradeCashShareDetailV3Bean. It takes no Param and runs at the user API level.
 */
package com.lanvatra.dataservice.openapi.trade;

import android.content.Context;

import com.lanvatra.dataservice.openapi.OpenApiDataServiceBase;
import com.lanvatra.dataservice.openapi.trade.beans.TradeCashShareDetailV3Bean;

/**
 * 获取现金宝当前持仓
 */
public class TradeCashGetShareDetailV3DataService extends OpenApiDataServiceBase {

	protected TradeCashGetShareDetailV3DataService(Context context) {
		super(ServiceTag.OpenApi_Trade, ApiLevel.Level_User, context);
	}
	
	public static TradeCashGetShareDetailV3DataService create(Context context){
		return new TradeCashGetShareDetailV3DataService(context);
	}

	@Override
	protected String getResouceURI() {
		return "/trade_cash.getcashsharedetailv3";
	}

	/**
	 * Must stay paired with the v3 path above, because it is a different class from
	 * TradeCashShareDetailBean.
	 */
	@Override
	protected Object getDataBeanTypeOrClass() {
		return TradeCashShareDetailV3Bean.class;
	}
}

/*
 * Declares two trade-side fund listings under the /SeltadexData base path: a searchable, paged one
 * and one that takes no query arguments. Both fix format=json in the path text, and the search
 * path also fixes a fundcode parameter, so callers do not supply these. The search sends the
 * category as a typed FundCategoryTag and the purchase mode as a string. Both return the built
 * Request. Unlike MobileApi, the response listener comes first, then the request and error
 * listeners, so callers must pass them in that order.
 */
package com.lanvatra.smb4.webapi;

import com.lanvatra.dataservice.funddata.FundCategoryTag;
import com.lanvatra.smb4.webapi.bean.MobileApiPageBase;
import com.lanvatra.smb4.webapi.bean.mobileshumidataapi.TradeAvaiableFund;
import com.lanvatra.smb4.webapi.bean.mobileshumidataapi.TradeCashFund;
import com.solnorel.legolas.annotation.Api;
import com.solnorel.legolas.annotation.Description;
import com.solnorel.legolas.annotation.GET;
import com.solnorel.legolas.annotation.Query;
import com.solnorel.legolas.request.OnRequestListener;
import com.solnorel.legolas.request.Request;
import com.solnorel.legolas.response.OnErrorListener;
import com.solnorel.legolas.response.OnResponseListener;

/**
 * This base path differs from MobileApi's /FundData, though both interfaces carry the same
 * MobileApi description.
 */
@Api("/SeltadexData")
@Description("MobileApi")
public interface MobileSeltadexDataApi {
	/**
	 * 搜索可交易基金
	 *
	 * @param searchKey        搜索关键字
	 * @param categoryTag      基金类型
	 * @param purchaseRegular  申购(p|s)、定投(a)
	 * @param page             第几页
	 * @param per_page         分页大小
	 */
	@Description("搜索可交易的基金")
	@GET("TradeAvaiableFund.ashx?format=json&fundcode=")
	public Request searchTradeAvaiableFund(@Description("搜索关键字") @Query("name") String searchKey,
	                                       @Description("基金类型") @Query("categorytag") FundCategoryTag categoryTag,
	                                       @Description("申购(p|s)、定投(a)") @Query("ruleinmode") String purchaseRegular,
	                                       @Description("第几页") @Query("pageno") int page,
	                                       @Description("分页大小") @Query("applyrecordno") int per_page,
	                                       OnResponseListener<MobileApiPageBase<TradeAvaiableFund>> onResponseListener,
	                                       OnRequestListener onRequestListener,
	                                       OnErrorListener onErrorListener);

	/**
	 * 数米现金宝
	 */
	@Description("数米现金宝")
	@GET("TradeCashFund.ashx?format=json")
	public Request tradeCashFund(OnResponseListener<MobileApiPageBase<TradeCashFund>> onResponseListener,
								 OnRequestListener onRequestListener,
								 OnErrorListener onErrorListener);
}

/*
 * Declares the fund-data endpoints under the /FundData base path as annotated interface methods.
 * Each method's @Query arguments name the URL parameters, and its OnRequestListener,
 * OnErrorListener and OnResponseListener arguments receive the callbacks; the last is typed with
 * the bean the reply is read into. Most calls are keyed by a fund code alone. The listing calls
 * page with pageno plus applyrecordno, and the history calls page with pageno plus pagesize.
 * Methods declared to return Request hand the built request back to the caller, while the void
 * ones return nothing.
 */
package com.lanvatra.smb4.webapi;

import com.lanvatra.smb4.webapi.bean.MobileApiBase;
import com.lanvatra.smb4.webapi.bean.MobileApiPageBase;
import com.lanvatra.smb4.webapi.bean.mobileapi.AipRankContentBean;
import com.lanvatra.smb4.webapi.bean.mobileapi.AssetAllocation;
import com.lanvatra.smb4.webapi.bean.mobileapi.BondPortfolio;
import com.lanvatra.smb4.webapi.bean.mobileapi.BonusLogs;
import com.lanvatra.smb4.webapi.bean.mobileapi.CurrencyFundPeriodicNetValues;
import com.lanvatra.smb4.webapi.bean.mobileapi.CurrencyNetValueHistoryItemBean;
import com.lanvatra.smb4.webapi.bean.mobileapi.DailyFundValueContentBean;
import com.lanvatra.smb4.webapi.bean.mobileapi.FundCompany;
import com.lanvatra.smb4.webapi.bean.mobileapi.FundInvestBean;
import com.lanvatra.smb4.webapi.bean.mobileapi.FundManagerSummary;
import com.lanvatra.smb4.webapi.bean.mobileapi.FundPeriodicGrowthRate;
import com.lanvatra.smb4.webapi.bean.mobileapi.FundSummary;
import com.lanvatra.smb4.webapi.bean.mobileapi.HolderInfo;
import com.lanvatra.smb4.webapi.bean.mobileapi.KeyStockPortfolio;
import com.lanvatra.smb4.webapi.bean.mobileapi.MobileFundFilterBean;
import com.lanvatra.smb4.webapi.bean.mobileapi.NetValueHistoryItemBean;
import com.lanvatra.smb4.webapi.bean.mobileapi.RangeChargeRateDiscount;
import com.lanvatra.smb4.webapi.bean.mobileapi.SubsectionStocks;
import com.lanvatra.smb4.webapi.bean.mobileapi.YieldRank56;
import com.lanvatra.smb4.webapi.bean.mobileapi.archive.v5.BonusLogs56Bean;
import com.lanvatra.smb4.webapi.bean.mobileapi.archive.v5.BulletinsBean;
import com.lanvatra.smb4.webapi.bean.mobileapi.archive.v5.FundDailyIncreasePercent;
import com.lanvatra.smb4.webapi.bean.mobileapi.archive.v5.FundRatingBean;
import com.lanvatra.smb4.webapi.bean.mobileapi.archive.v5.FundTradeInfo;
import com.lanvatra.smb4.webapi.bean.mobileapi.archive.v5.PortfolioBean;
import com.lanvatra.smb4.webapi.bean.pcapi.EstimateBean;
import com.solnorel.legolas.annotation.Api;
import com.solnorel.legolas.annotation.Description;
import com.solnorel.legolas.annotation.Field;
import com.solnorel.legolas.annotation.FormUrlEncoded;
import com.solnorel.legolas.annotation.GET;
import com.solnorel.legolas.annotation.POST;
import com.solnorel.legolas.annotation.Query;
import com.solnorel.legolas.request.OnRequestListener;
import com.solnorel.legolas.request.Request;
import com.solnorel.legolas.response.OnErrorListener;
import com.solnorel.legolas.response.OnResponseListener;

import org.json.JSONObject;

/**
 * The /FundData value is the base path that every endpoint name below sits under;
 * getsubsectionStocks is the only one whose path is written with a leading slash.
 */
@Api("/FundData")
@Description("MobileApi")
public interface MobileApi {
	/**
	 * Paged by pageno and applyrecordno, with sort passed through as a string. It returns the same
	 * DailyFundValueContentBean type as getCurrencyEnd and both open-end variants, so their
	 * results can be handled by the same code.
	 */
	@Description("封闭基金")
	@GET("LastClosedFundNetValues.ashx")
	public abstract void getClosedEnd(@Query("version") double arg_version,@Query("format") String arg_format,
			@Query("sort") String arg_sort,@Query("pageno") int arg_pageno,@Query("applyrecordno") int arg_applyrecordno,
			OnRequestListener onRequestListener, OnErrorListener onErrorListener,
			OnResponseListener<DailyFundValueContentBean> onResponseListener);

	/**
	 * Differs from getClosedEnd only by the extra ruleoutmode query value, which is sent as the
	 * given string.
	 */
	@Description("货币基金")
	@GET("LastCurrencyFundNetValues.ashx")
	public abstract void getCurrencyEnd(@Query("version") double arg_version,@Query("format") String arg_format,
			@Query("ruleoutmode") String ruleoutmode,@Query("sort") String arg_sort,@Query("pageno") int arg_pageno,@Query("applyrecordno") int arg_applyrecordno,
			OnRequestListener onRequestListener, OnErrorListener onErrorListener,
			OnResponseListener<DailyFundValueContentBean> onResponseListener);

	/**
	 * Adds a year and a fundinvestmenttype filter to the usual version, format, sort and paging
	 * values. The reply is its own AipRankContentBean rather than the daily net-value bean.
	 */
	@Description("获得定投排行")
	@GET("AipYield.ashx")
	public abstract void getAipRank(@Query("version") double arg_version, @Query("format") String arg_format,
									@Query("sort") String arg_sort, @Query("year") int year, @Query("pageno") int arg_pageno,
									@Query("applyrecordno") int arg_applyrecordno, @Query("fundinvestmenttype") int arg_fundinvestmenttype,
									OnRequestListener onRequestListener,OnErrorListener onErrorListener,
									OnResponseListener<AipRankContentBean> onResponseListener);

	/**
	 * Calls the same LastNetValues.ashx endpoint as getOpenEndWithfundinvestmenttype but sends no
	 * fundinvestmenttype parameter at all. Choosing between the two methods by that value is left
	 * to the caller.
	 */
	@Description("开放基金 fundinvestmenttype=-1")
	@GET("LastNetValues.ashx")
	public abstract void getOpenEnd(@Query("version") double arg_version,@Query("format") String arg_format,
			@Query("fundtype") int arg_fundtype,@Query("sort") String arg_sort,@Query("pageno") int arg_pageno,@Query("applyrecordno") int arg_applyrecordno,
			OnRequestListener onRequestListener, OnErrorListener onErrorListener,
			OnResponseListener<DailyFundValueContentBean> onResponseListener);

	/**
	 * Same query set as getOpenEnd plus fundinvestmenttype, which is always sent when this variant
	 * is used.
	 */
	@Description("开放基金 fundinvestmenttype!=-1")
	@GET("LastNetValues.ashx")
	public abstract void getOpenEndWithfundinvestmenttype(@Query("version") double arg_version,@Query("format") String arg_format,
												 @Query("fundtype") int arg_fundtype,@Query("sort") String arg_sort,@Query("pageno") int arg_pageno,@Query("applyrecordno") int arg_applyrecordno,
                                                 @Query("fundinvestmenttype")int arg_fundinvestmenttype,
												 OnRequestListener onRequestListener, OnErrorListener onErrorListener,
												 OnResponseListener<DailyFundValueContentBean> onResponseListener);

	/**
	 * Takes only the fund code, and returns the built Request as well as reporting through the
	 * three listeners.
	 */
	@Description("基金重仓")
	@GET("ReportOfPortfolio.ashx")
	public abstract Request getPortfolio(@Query("fundcode") String fundcode,
									OnRequestListener onRequestListener, OnErrorListener onErrorListener,
									OnResponseListener<PortfolioBean> onResponseListener);
	/**
	 * period is a free string; this interface does not check which values are accepted.
	 */
	@Description("基金日增长率")
	@GET("FundPeriodicIncreasePercent.ashx")
	public abstract Request getFundDailyIncreasePercent(@Query("fundcode") String code, @Query("period") String period,
													OnRequestListener onRequestListener,OnErrorListener onErrorListener, OnResponseListener<FundDailyIncreasePercent> onResponseListener);

	/**
	 * The 56 variant of the bonus records, read into BonusLogs56Bean. bonusLogs further down calls
	 * BonusLogs.ashx and uses its own BonusLogs type.
	 */
	@Description("基金分红")
	@GET("FundBonusLogs56.ashx")
	public abstract Request getBonusLogs56(@Query("fundcode") String code,
													OnRequestListener onRequestListener,OnErrorListener onErrorListener, OnResponseListener<BonusLogs56Bean> onResponseListener);


	/**
	 * Only the fund code is sent; the result arrives through the BulletinsBean listener, and the
	 * Request is returned.
	 */
	@Description("基金公告")
	@GET("InterimBulletins.ashx")
	public abstract Request getBulletins(@Query("fundcode") String code,
										 OnRequestListener onRequestListener,OnErrorListener onErrorListener, OnResponseListener<BulletinsBean> onResponseListener);

	@Description("基金评级")
	@GET("FundRating.ashx")
	public abstract Request getFundRating(@Query("fundcode") String code,
									 OnRequestListener onRequestListener,OnErrorListener onErrorListener, OnResponseListener<FundRatingBean> onResponseListener);

	/**
	 * Same EstimateBean reply type as PCApi.estimateByCode, but reached through this /FundData
	 * endpoint with a fundcode parameter instead of fund_code.
	 */
	@Description("基金估算")
	@GET("EstimateIntraday.ashx")
	public abstract Request estimateByCode(@Query("fundcode") String fundcode,
										   OnRequestListener onRequestListener, OnErrorListener onErrorListener,
										   OnResponseListener<EstimateBean> onResponseListener);

	/**
	 * Keyed by stockcode rather than fundcode, unlike the fund endpoints around it.
	 */
	@Description("分时走势")
	@GET("/SubsectionStocks.ashx")
	public abstract Request getsubsectionStocks(@Query("stockcode") String stockcode,
												OnRequestListener onRequestListener, OnErrorListener onErrorListener,
												OnResponseListener<SubsectionStocks> onResponseListener);

	/**
	 * Declared without public abstract, which interface methods carry implicitly. Its reply is
	 * wrapped in MobileApiBase around FundManagerSummary.
	 */
	@Description("基金经理概况")
	@GET("FundManagerSummary.ashx")
	Request fundManagerSummary(@Query("fundcode") String fundCode,
							   OnRequestListener onRequestListener, OnErrorListener onErrorListener,
							   OnResponseListener<MobileApiBase<FundManagerSummary>> onResponseListener);

	/**
	 * 基金费率信息
	 */
	@Description("基金费率信息")
	@GET("FundSalesInfo.ashx")
	public abstract Request getFundSalesInfo(@Query("fundcode") String fundCode,
                                             OnRequestListener onRequestListener,
                                             OnErrorListener onErrorListener,
                                             OnResponseListener<FundTradeInfo> onResponseListener);

	/**
	 * 基金筛选
	 */
	@Description("基金筛选")
	@GET("FundFilter.ashx")
	public abstract Request getFundFilter(@Query("categorytag") String category,
										  @Query("fundcode") String fundCode,
										  @Query("name") String name,
										  @Query("sort") String sort,
										  @Query("ruleoutmode") String rate,
										  @Query("pageno") int pageNo,
										  @Query("applyrecordno") int count,
										  OnRequestListener onRequestListener,
										  OnErrorListener onErrorListener,
										  OnResponseListener<MobileFundFilterBean> onResponseListener);

	/**
	 * Only a fund code is sent; the discount ranges come back as a RangeChargeRateDiscount bean
	 * and nothing is returned.
	 */
	@Description("根据基金代码查询基金费率")
	@GET("RangeChargeRateDiscount.ashx")
	void rangeChargeRateDiscount(@Query("fundcode") String fundcode, OnRequestListener onRequestListener, OnErrorListener onErrorListener, OnResponseListener<RangeChargeRateDiscount> onResponseListener);

	/**
	 * Wraps YieldRank56 in MobileApiBase, whereas the deprecated yieldRank below delivers a raw
	 * JSONObject.
	 */
	@Description("基金收益")
	@GET("YieldRank56.ashx")
	void yieldRank56(@Query("fundcode") String fundcode, OnRequestListener onRequestListener, OnErrorListener onErrorListener, OnResponseListener<MobileApiBase<YieldRank56>> onResponseListener);

	@Description("投资详情")
	@GET("FundArchiveInfo.ashx")
	void fundInvestment(@Query("fundcode") String fundcode, OnRequestListener onRequestListener, OnErrorListener onErrorListener, OnResponseListener<FundInvestBean> onResponseListener);


	/**
	 * The reply is an untyped JSONObject, so the caller reads the fields by key itself. The same
	 * holds for yieldRank, investIndustry and currencyFundYield.
	 */
	@Description("基金收益排名")
	@GET("YieldAndOrder.ashx")
	void yieldAndOrder(@Query("fundcode") String fundcode, OnRequestListener onRequestListener, OnErrorListener onErrorListener, OnResponseListener<JSONObject> onResponseListener);

	@Description("基金持有人季报(最近一年)")
	@GET("HolderInfo.ashx")
	void holderInfo(@Query("fundcode") String fundcode, OnRequestListener onRequestListener, OnErrorListener onErrorListener, OnResponseListener<HolderInfo> onResponseListener);

	/**
	 * period is sent as the given string, as in getFundDailyIncreasePercent.
	 */
	@Description("基金阶段增长率(开放式基金收益走势图)")
	@GET("FundPeriodicGrowthRate.ashx")
	void fundPeriodicGrowthRate(@Query("fundcode") String fundcode, @Query("period") String period, OnRequestListener onRequestListener, OnErrorListener onErrorListener, OnResponseListener<FundPeriodicGrowthRate> onResponseListener);

	@Description("基金收益")
	@GET("YieldRank.ashx")
	@Deprecated
	void yieldRank(@Query("fundcode") String fundcode, OnRequestListener onRequestListener, OnErrorListener onErrorListener, OnResponseListener<JSONObject> onResponseListener);

	@Description("行业配置")
	@GET("InvestIndustry.ashx")
	void investIndustry(@Query("fundcode") String fundcode, OnRequestListener onRequestListener, OnErrorListener onErrorListener, OnResponseListener<JSONObject> onResponseListener);

	@Description("主要的股票投资组合")
	@GET("KeyStockPortfolio.ashx")
	void keyStockPortfolio(@Query("fundcode") String fundcode, OnRequestListener onRequestListener, OnErrorListener onErrorListener, OnResponseListener<KeyStockPortfolio> onResponseListener);

	@Description("分红明细")
	@GET("BonusLogs.ashx")
	void bonusLogs(@Query("fundcode") String fundcode, OnRequestListener onRequestListener, OnErrorListener onErrorListener, OnResponseListener<BonusLogs> onResponseListener);

	@Description("资产配置")
	@GET("AssetAllocation.ashx")
	void assetAllocation(@Query("fundcode") String fundcode, OnRequestListener onRequestListener, OnErrorListener onErrorListener, OnResponseListener<AssetAllocation> onResponseListener);

	@Description("基金公司")
	@GET("FundInvestAdvisorInfo.ashx")
	void fundCompany(@Description("基金代码") @Query("fundcode") String fundcode, OnRequestListener onRequestListener, OnErrorListener onErrorListener, OnResponseListener<FundCompany> onResponseListener);

	@Description("主要的债券投资组合")
	@GET("BondPortfolio.ashx")
	void bondPortfolio(@Query("fundcode") String fundcode, OnRequestListener onRequestListener, OnErrorListener onErrorListener, OnResponseListener<BondPortfolio> onResponseListener);

	@Description("基金概况")
	@GET("FundSummary.ashx")
	void fundSummary(@Query("fundcode") String fundcode, OnRequestListener onRequestListener, OnErrorListener onErrorListener, OnResponseListener<FundSummary> onResponseListener);

	/**
	 * 基金筛选，基金代码以表单字段提交
	 */
	@Description("基金筛选")
	@POST("FundFilter.ashx")
	@FormUrlEncoded
	Request postFundFilter(@Query("categorytag") String category,
						   @Field("fundcode") String fundCode,
						   @Query("name") String name,
						   @Query("sort") String sort,
						   @Query("ruleoutmode") String rate,
						   @Query("pageno") int pageNo,
						   @Query("applyrecordno") int count,
						   OnRequestListener onRequestListener,
						   OnErrorListener onErrorListener,
						   OnResponseListener<MobileFundFilterBean> onResponseListener);

	/**
	 * Pages with pagesize rather than the applyrecordno used by the listing calls above. pageIndex
	 * and pageSize are passed through without checks.
	 */
	@Description("货币基金万份收益和历史")
	@GET("CurrencyFundNetValueList.ashx")
	void currencyNetValueHistory(@Query("fundcode") String fundcode, @Query("pageno")int pageIndex, @Query("pagesize")int pageSize,
								 OnRequestListener onRequestListener, OnErrorListener onErrorListener,
								 OnResponseListener<MobileApiPageBase<CurrencyNetValueHistoryItemBean>> onResponseListener);

	/**
	 * Same fundcode and paging parameters as currencyNetValueHistory, with items read as
	 * NetValueHistoryItemBean inside MobileApiPageBase.
	 */
	@Description("基金净值历史")
	@GET("NetValueList.ashx")
	void netValueHistory(@Query("fundcode") String fundcode, @Query("pageno")int pageIndex, @Query("pagesize")int pageSize,
						 OnRequestListener onRequestListener, OnErrorListener onErrorListener,
						 OnResponseListener<MobileApiPageBase<NetValueHistoryItemBean>> onResponseListener);

	@Description("万份收益 走势")
	@GET("CurrencyFundPeriodicNetValues.ashx")
	void currencyFundPeriodicNetValues(@Description("基金代码") @Query("fundcode")String fundcode,@Description("期间(一月、一季、半年、一年)") @Query("period") String period,
									   OnRequestListener onRequestListener, OnErrorListener onErrorListener,
									   OnResponseListener<CurrencyFundPeriodicNetValues> onResponseListener);

	@Description("货币净值回报")
	@GET("CurrencyFundYield.ashx")
	void currencyFundYield(@Query("fundcode") String fundcode, OnRequestListener onRequestListener, OnErrorListener onErrorListener, OnResponseListener<JSONObject> onResponseListener);
}

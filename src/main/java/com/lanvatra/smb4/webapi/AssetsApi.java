/*
 * Legolas interface for asset, holding and history endpoints under /get.json. Every call passes
 * through the interceptor aliased AppUserOAuth. Results go to the OnResponseListener or the
 * OnErrorListener, and methods returning Request also hand back the request object, while the two
 * void methods do not.
 */
package com.lanvatra.smb4.webapi;

import com.lanvatra.dataservice.openapi.myfund.beans.MyFundRealFundGatherBean;
import com.lanvatra.smb4.fragments.assetschart.AvailableTradeCount;
import com.lanvatra.smb4.webapi.bean.assetsapi.AssetsBean;
import com.lanvatra.smb4.webapi.bean.assetsapi.CashRealFundGather;
import com.lanvatra.smb4.webapi.bean.assetsapi.CashRealHold;
import com.lanvatra.smb4.webapi.bean.assetsapi.HoldHistory;
import com.lanvatra.smb4.webapi.bean.assetsapi.RealFundGather;
import com.lanvatra.smb4.webapi.bean.assetsapi.RealHoldFundGather;
import com.lanvatra.smb4.webapi.bean.assetsapi.RealHoldStat;
import com.lanvatra.smb4.webapi.bean.assetsapi.TradeCurrencyFundgatherBean;
import com.lanvatra.smb4.webapi.bean.p2p.ProtocolBean;
import com.lanvatra.smb4.webapi.bean.p2p.RepayPlanBean;
import com.solnorel.legolas.annotation.Api;
import com.solnorel.legolas.annotation.Description;
import com.solnorel.legolas.annotation.GET;
import com.solnorel.legolas.annotation.Interceptors;
import com.solnorel.legolas.annotation.Query;
import com.solnorel.legolas.request.Request;
import com.solnorel.legolas.response.OnErrorListener;
import com.solnorel.legolas.response.OnResponseListener;

import java.util.List;

@Api("/get.json")
@Description("资产API")
@Interceptors(alias = "AppUserOAuth")
public abstract interface AssetsApi {


        /**
         * day is sent as an integer query together with the fundCode and orderId strings.
         */
        @GET("/trade_foundation.getcurrencyfundgatherhistoryxhh1")
        @Description("获取p2p产品历史收益")
        Request getFundCurrencyGatherHistoryXHH(@Query("fundCode") String fundCode,
                                                @Query("orderId") String orderId,
                                                @Query("day") int day,
                                                OnResponseListener<List<TradeCurrencyFundgatherBean>> callback, OnErrorListener error);


    /**
     * The wire name is prjid, taken from the annotation, whatever the Java parameter is called.
     */
    @GET("/trade_foundation.getprotocol")
    @Description("获取p2p产品协议")
    Request getProtocol(@Query("prjid") String prjId,
                        @Query("orderId") String orderId,
                        OnResponseListener<ProtocolBean> callback, OnErrorListener error);

    /**
     * The query is sent as orderId regardless of the parameter name, and newOrLast is passed
     * through as a string.
     */
    @GET("/trade_foundation.getorderrepayplan")
    @Description("获取p2p订单还款计划")
    Request getOrderRepayPlan(@Query("orderId") String orderIdOrPrjId,
                               @Query("newOrLast") String newOrLast,
                               OnResponseListener<List<RepayPlanBean>> callback, OnErrorListener error);

    /**
     * Unlike most paths here, this one and the next have no leading slash. currDate is sent as
     * given, with no formatting applied.
     */
    @GET("trade_foundation.getrealfundgatherv2")
    @Description("获得资产列表，All:0-所有;   NoCash:1-非现金宝;   Cash：2-现金宝")
    void getRealFundGatherXHH(@Query("assetsType") int assetsType,
                               @Query("currDate") String currDate,
                               OnResponseListener<List<RealFundGather>> vo,OnErrorListener error);


    @GET("trade_foundation.getsimplerealfundgatherxhh")
    @Description("获取用户真实帐本数据，图标专用，支持p2p )")
    void getRealHoldXhh(OnResponseListener<List<RealHoldFundGather>> vo,OnErrorListener error);


    /**
     * This takes no parameters, so the user is identified only by what the interceptor adds.
     */
    @GET("/trade_foundation.getmyassets")
    @Description("用户真实持仓合并接口")
    Request getMyAssets(OnResponseListener<AssetsBean> callback, OnErrorListener error);

    @GET("/trade_foundation.getcashrealfundgather")
    @Description("获取用户持仓列表")
    Request getCashRealFundGather(OnResponseListener<List<CashRealFundGather>> callback, OnErrorListener error);

    @GET("/trade_foundation.getcashrealholdv2")
    @Description("获取用户现金宝真实帐本数据(支持7天记录)")
    Request getCashRealHold(@Query("currDate") String currDate, OnResponseListener<CashRealHold> callback, OnErrorListener error);

    @GET("/trade_foundation.getrealfundgatherbycodexhh")
    @Description("根据基金代码查询真实用户持仓")
    Request getRealFundGatherByCode(@Query("fundCode") String fundCode,
                                    @Query("orderId") String orderId,
                                    @Query("isP2p") String isP2p,
                                    OnResponseListener<MyFundRealFundGatherBean> callback, OnErrorListener error);

    /**
     * This overload and the next share a name but differ by parameters. An int isCash plus an int
     * day reaches getallfundgatherhistory and yields TradeCurrencyFundgatherBean, while a String
     * day reaches getfundgatherhistory and yields HoldHistory.
     */
    @GET("/trade_foundation.getallfundgatherhistory")
    @Description("获取基金历史收益,isCash:0-开放式基金;1-货币基金")
    Request getFundGatherHistory(@Query("fundCode") String fundCode,
                            @Query("isCash") int isCash,
                            @Query("day") int day,
                            OnResponseListener<List<TradeCurrencyFundgatherBean>> callback, OnErrorListener error);

    @GET("/trade_foundation.getfundgatherhistory")
    @Description("获取基金历史收益，fundCode==”“表示所有")
    Request getFundGatherHistory(@Query("fundCode") String fundCode,
                            @Query("day") String day,
                            OnResponseListener<List<HoldHistory>> callback, OnErrorListener error);

    /**
     * Here day is an int, whereas the HoldHistory history call takes it as a string.
     */
    @GET("/trade_foundation.getstathistory")
    @Description("获取收益历史统计，fundCode==”“表示所有")
    Request getStatHistory(@Query("fundCode") String fundCode,
                           @Query("day") int day,
                           OnResponseListener<List<RealHoldStat>> callback, OnErrorListener error);

    @GET("/trade_foundation.availabletradecountapply")
    @Description("获得数米宝的有效交易次数")
    Request getAvailableTradeCount(OnResponseListener<AvailableTradeCount> callback, OnErrorListener error);
}

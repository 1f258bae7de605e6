/*
 * Declares the trade endpoints for accounts, login history, cash-fund funds, holdings and profit
 * history, bank cards, fund lookup, and a group of project queries. Each method pairs a GET path
 * with @Query arguments and takes listeners: an OnRequestListener, an OnResponseListener typed to
 * the expected bean, and an OnErrorListener. Most methods return a Request, but getTransformFund
 * and the three project methods return void. The two getAccount overloads use the same path and
 * differ only in which listeners they accept. Paged cash history has two forms: a deprecated apply
 * list, and a records query that adds startTime and endTime.
 */
package com.lanvatra.smb4.webapi;

import com.lanvatra.smb4.webapi.bean.p2p.AvailableBankCard;
import com.lanvatra.smb4.webapi.bean.tradeaccountapi.Account;
import com.lanvatra.smb4.webapi.bean.tradeaccountapi.AccountInfo;
import com.lanvatra.smb4.webapi.bean.tradeopenapi.CashFund;
import com.lanvatra.smb4.webapi.bean.tradeopenapi.CashFundWithmillion;
import com.lanvatra.smb4.webapi.bean.tradeopenapi.CashHoldingShares;
import com.lanvatra.smb4.webapi.bean.tradeopenapi.CashHoldingSharesDetail;
import com.lanvatra.smb4.webapi.bean.tradeopenapi.CashProfitHistory;
import com.lanvatra.smb4.webapi.bean.tradeopenapi.CashShares;
import com.lanvatra.smb4.webapi.bean.tradeopenapi.CashSharesStatistic;
import com.lanvatra.smb4.webapi.bean.tradeopenapi.CashTradeHistory;
import com.lanvatra.smb4.webapi.bean.tradeopenapi.CashTradeRecords;
import com.lanvatra.smb4.webapi.bean.tradeopenapi.Fund;
import com.lanvatra.smb4.webapi.bean.tradeopenapi.OperationResult;
import com.lanvatra.smb4.webapi.bean.tradeopenapi.TradeBindBankCard;
import com.lanvatra.smb4.webapi.bean.tradeopenapi.TradeMibi;
import com.lanvatra.smb4.webapi.bean.tradeopenapi.TransformFundBean;
import com.lanvatra.smb4.webapi.bean.xinhehui.XinHeHuiPictureBean;
import com.lanvatra.smb4.webapi.bean.xinhehui.XinHeHuiPrjStatusBean;
import com.lanvatra.smb4.webapi.bean.xinhehui.XinHeHuiRepayPlanBean;
import com.solnorel.legolas.annotation.Api;
import com.solnorel.legolas.annotation.Description;
import com.solnorel.legolas.annotation.GET;
import com.solnorel.legolas.annotation.Interceptors;
import com.solnorel.legolas.annotation.Query;
import com.solnorel.legolas.request.OnRequestListener;
import com.solnorel.legolas.request.Request;
import com.solnorel.legolas.response.OnErrorListener;
import com.solnorel.legolas.response.OnResponseListener;

import java.util.List;

/**
 * The interface carries the AppUserOAuth interceptor alias, while five methods annotate AppOAuth
 * themselves: accountAuthorize, getAllAvailableBankCards and the three project methods. Listener
 * parameters do not follow a fixed order. getAccount, getAccountInfo and accountAuthorize take the
 * error listener before the response listener, the cash methods take the response listener before
 * the error listener, and changeUserName and getAllAvailableBankCards take only a response
 * listener. Callers must match each signature by position, because swapping two listener arguments
 * of different types will not compile, but the order differs from method to method.
 */
@Api("/get.json")
@Description("数米交易 OpenAPI")
@Interceptors(alias = "AppUserOAuth")
public interface TradeOpenApi {

    /**
     * 获取用户信息的接口
     */
    @Description("获取用户信息的接口")
    @GET("/trade_account.getaccount")
    Request getAccount(OnRequestListener requestListener,
                       OnErrorListener errorListener,
                       OnResponseListener<Account> respListener);

    /**
     * 分页获得账户登录记录
     */
    @Description("分页获得账户登录记录")
    @GET("/trade_account.getloginhistory")
    Request getAccountInfo(@Query("pageSize") int pageSize, @Query("pageIndex") int pageIndex,
                           OnRequestListener requestListener, OnErrorListener errorListener,
                           OnResponseListener<AccountInfo> responseListener);

    /**
     * 获取用户交易账户
     */
    @Description("获取用户交易账户")
    @GET("/trade_account.getaccount")
    Request getAccount(OnResponseListener<Account> respListener,
                       OnErrorListener errorListener);

    /**
     * Takes no query arguments and returns the supported funds as a list of CashFund. The listener
     * order is request, response, error.
     */
    @Description("获取现金宝支持的基金")
    @GET("/trade_cash.getfunds")
    Request getCashFunds(OnRequestListener requestListener, OnResponseListener<List<CashFund>> responseListener,
                         OnErrorListener errorListener);

    /**
     * Has the same listener layout as getCashFunds but a separate path and element type,
     * CashFundWithmillion. Use it when the per-ten-thousand-share income is needed alongside each
     * fund.
     */
    @Description("获取现金宝支持的基金(带有万份收益的)")
    @GET("/trade_cash.getfundswithmillion")
    Request getCashFundsWithmillion(OnRequestListener requestListener, OnResponseListener<List<CashFundWithmillion>>
                                            responseListener, OnErrorListener errorListener);

    /**
     * Accepts no OnRequestListener, so only response and error callbacks can be attached. The
     * result is a list of TradeBindBankCard for the signed-in account.
     */
    @Description("获取绑卡信息")
    @GET("/trade_payment.getbindbankcards")
    Request getBindBankCards(OnResponseListener<List<TradeBindBankCard>> responseListener,
                             OnErrorListener errorListener);

    /**
     * 获得现金宝持仓总信息(非实时)
     */
    @Description("获得现金宝持仓总信息(非实时)")
    @GET("/trade_cash.getcashsharedetailv3")
    Request getCashSharesStatistic(OnRequestListener requestListener,
                                   OnResponseListener<CashSharesStatistic> responseListener,
                                   OnErrorListener errorListener);

    /**
     * 获得现金宝持仓总信息(实时)
     */
    @Description("获得现金宝持仓总信息(实时)")
    @GET("/trade_foundation.getcashrealhold")
    Request getCashHoldingSharesStatistic(OnRequestListener requestListener,
                                          OnResponseListener<CashSharesStatistic> responseListener,
                                          OnErrorListener errorListener);

    /**
     * 获得现金宝持有基金列表(非实时)
     */
    @Description("获得现金宝持有基金列表(非实时)")
    @GET("/trade_cash.getcashsharelistall")
    Request getCashSharesList(OnRequestListener requestListener,
                              OnResponseListener<List<CashShares>> responseListener,
                              OnErrorListener errorListener);

    /**
     * 获得指定现金宝基金的持有详情（每张卡持有多少基金）
     */
    @Description("获得指定现金宝基金的持有详情（每张卡持有多少基金）")
    @GET("/trade_foundation.getfundsharesbycode")
    Request getCashHoldingSharesDetailByFundCode(@Query("fundCode") String fundCode,
                                                 OnRequestListener requestListener,
                                                 OnResponseListener<List<CashHoldingSharesDetail>> responseListener,
                                                 OnErrorListener errorListener);

    /**
     * 根据基金代码查询真实用户持仓
     */
    @Description("根据基金代码查询真实用户持仓")
    @GET("/trade_foundation.getrealfundgatherbyfundcode")
    Request getRealFundGatherByFundcode(@Query("fundCode") String fundCode,
                                        OnRequestListener requestListener,
                                        OnResponseListener<CashHoldingShares> responseListener,
                                        OnErrorListener errorListener);

    /**
     * 获取可转换基金列表
     *
     * @param code 基金代码
     */
    @Description("获取可转换基金列表")
    @GET("/trade_foundation.gettransformfund")
    void getTransformFund(@Query("fundcode") String code, @Query("shareType") String type,
                          @Query("tradeAccount") String tradeAccount,
                          OnRequestListener requestListener,
                          OnErrorListener errorListener,
                          OnResponseListener<List<TransformFundBean>> respListener);

    /**
     * 获取米币数量
     */
    @Description("获取米币数量")
    @GET("/trade_foundation.getmbcount")
    Request getMiBi(OnResponseListener<TradeMibi> responseListener,
                    OnErrorListener errorListener);

    /**
     * 获取现金宝历史持仓收益
     */
    @Description("获取最近几天现金宝收益历史")
    @GET("/trade_foundation.getcashfundgatherhistory")
    Request getCashProfitHistory(@Query("day") int day, OnRequestListener requestListener,
                                 OnResponseListener<List<CashProfitHistory>>
                                         responseListener, OnErrorListener errorListener);

    /**
     * Looks up one fund by code and returns a single Fund. This method and the holding queries
     * above send the code under the key fundCode, whereas getTransformFund sends it under
     * lowercase fundcode, so the key must be copied exactly when adding a similar call.
     */
    @Description("根据基金代码查询基金详情")
    @GET("/trade_common.getavailablefund")
    Request getAvailableFund(@Query("fundCode") String fundCode, OnRequestListener requestListener,
                             OnResponseListener<Fund> responseListener, OnErrorListener errorListener);

    /**
     * 分页获得现金宝交易历史
     */
    @Description("分页获得现金宝交易历史")
    @GET("/trade_cash.getcashapplylist1")
    @Deprecated
    Request getCashTradeHistory(@Query("pageIndex") int pageIndex,
                                @Query("pageSize") int pageSize, @Query("business") String business,
                                OnRequestListener requestListener,
                                OnResponseListener<CashTradeHistory> responseListener,
                                OnErrorListener errorListener);

    /**
     * 分页获得现金宝交易记录
     */
    @Description("分页获得现金宝交易记录")
    @GET("/trade_cash.getcashapplyrecords")
    Request getCashTradeRecords(@Query("pageIndex") int pageIndex,
                                @Query("pageSize") int pageSize,
                                @Query("business") String business,
                                @Query("startTime") String startTime,
                                @Query("endTime") String endTime,
                                OnRequestListener requestListener,
                                OnResponseListener<CashTradeRecords> responseListener,
                                OnErrorListener errorListener);

    /**
     * 用户登录
     */
    @Description("用户登录")
    @GET("/trade_account.authorize")
    @Interceptors(alias = "AppOAuth")
    Request accountAuthorize(@Query("username") String userName, @Query("password") String password,
                             @Query("loginMode") String loginMode, OnRequestListener requestListener,
                             OnErrorListener errorListener, OnResponseListener<Account> responseListener);

    /**
     * 修改用户名
     */
    @Description("修改用户名")
    @GET("/trade_account.changeusername")
    Request changeUserName(@Query("name") String nickName, @Query("password") String password,
                           OnResponseListener<OperationResult> responseListener);

    /**
     * 获取全部可绑定的银行卡列表（新开户）
     */
    @Description("获取全部可绑定的银行卡列表（新开户）")
    @GET("/trade_payment.getallavailablebankcardsbycapitalmodes")
    @Interceptors(alias = "AppOAuth")
    Request getAllAvailableBankCards(@Query("channel") String channel,
                                     OnResponseListener<List<AvailableBankCard>> responseListener);


    /*------------------------------------------------------------------------------------------------------------------
    鑫合汇相关
    ------------------------------------------------------------------------------------------------------------------*/
    /**
     * 鑫合汇实时概况
     */
    @Description("鑫合汇实时概况")
    @GET("/trade_foundation.getproductstatus")
    @Interceptors(alias = "AppOAuth")
    void getProductStatus(@Query("prjId") String prjId, OnRequestListener requestListener,
                          OnErrorListener errorListener, OnResponseListener<XinHeHuiPrjStatusBean> respListener);

    /**
     * The query key here is lowercase prjid, while getProductStatus and getProductRepayPlan send
     * prjId. The two spellings are distinct keys, and the server sees whichever one is written in
     * the annotation.
     */
    @Description("鑫合汇图片")
    @GET("/trade_foundation.getpicture")
    @Interceptors(alias = "AppOAuth")
    void getPicture(@Query("prjid") String prjId, OnRequestListener requestListener,
                    OnErrorListener errorListener, OnResponseListener<List<XinHeHuiPictureBean>> respListener);

    /**
     * newOrLast is passed through as a raw String, and the code defines no set of allowed values
     * for it. Like the other project methods, this method carries the AppOAuth alias and returns
     * void, so the caller gets no Request handle back and sees the outcome only through the three
     * listeners.
     */
    @Description("鑫合汇还款计划")
    @GET("/trade_foundation.getproductrepayplan")
    @Interceptors(alias = "AppOAuth")
    void getProductRepayPlan(@Query("prjId") String prjId, @Query("newOrLast") String newOrLast,
                             OnRequestListener requestListener, OnErrorListener errorListener,
                             OnResponseListener<List<XinHeHuiRepayPlanBean>> respListener);
}

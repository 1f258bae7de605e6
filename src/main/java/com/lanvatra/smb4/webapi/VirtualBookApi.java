/*
 * Declares the account-book endpoints: listing, adding, updating and deleting books, fetching held
 * funds and profit stats for a book on a date, and recording or removing fund purchases, bonuses,
 * regular investments and redemptions. Reads are GETs under get.json that take @Query arguments.
 * Every write is a form-encoded POST under post.json that sends exactly one @Field string and
 * receives a String response. Deleting a book is the exception: it is a GET with the book id as a
 * query value. Several lookups, such as getUnAddedBonusList, getRegularInvestList, getRedeemList
 * and getMaxRedeem, accept only a response listener, so they have no error or request callback.
 */
package com.lanvatra.smb4.webapi;

import com.lanvatra.smb4.webapi.bean.virtualbookapi.GetAllFundByDateBean;
import com.lanvatra.smb4.webapi.bean.virtualbookapi.GetProfitstatsBean;
import com.lanvatra.smb4.webapi.bean.virtualbookapi.MaxRedeemQuotientInfo;
import com.lanvatra.smb4.webapi.bean.virtualbookapi.MyFundAccountBookInfoBean;
import com.lanvatra.smb4.webapi.bean.virtualbookapi.NotAddBonusInfo;
import com.lanvatra.smb4.webapi.bean.virtualbookapi.NotAddedRegularInvestRecordInfo;
import com.lanvatra.smb4.webapi.bean.virtualbookapi.RedeemRateFundsInfo;
import com.lanvatra.smb4.webapi.bean.virtualbookapi.RegularInvestInfo;
import com.lanvatra.smb4.webapi.bean.virtualbookapi.TradeRecordInfo;
import com.solnorel.legolas.annotation.Api;
import com.solnorel.legolas.annotation.Description;
import com.solnorel.legolas.annotation.Field;
import com.solnorel.legolas.annotation.FormUrlEncoded;
import com.solnorel.legolas.annotation.GET;
import com.solnorel.legolas.annotation.Interceptors;
import com.solnorel.legolas.annotation.POST;
import com.solnorel.legolas.annotation.Query;
import com.solnorel.legolas.request.OnRequestListener;
import com.solnorel.legolas.request.Request;
import com.solnorel.legolas.response.OnErrorListener;
import com.solnorel.legolas.response.OnResponseListener;

import java.util.ArrayList;
import java.util.List;

@Api
@Description("数米交易 OpenAPI")
@Interceptors(alias = "AppUserOAuth")
public interface VirtualBookApi {

    /**
     * 获取用户的账本列表
     */
    @Description("获取用户的账本列表")
    @GET("get.json/myfund.getaccountbooks")
    Request getAccountBooks(OnRequestListener requestListener, OnResponseListener<List<MyFundAccountBookInfoBean>> listener,
                            OnErrorListener errorListener);

    /**
     * 新增账本
     */
    @Description("新增账本")
    @POST("post.json/myfund.addaccountbook")
    @FormUrlEncoded
    Request addAccountBook(@Field("accountBookInfo") String accountBookInfo, OnResponseListener<String> listener,
                           OnErrorListener errorListener);

    /**
     * 修改账本
     */
    @Description("修改账本")
    @POST("post.json/myfund.updateaccountbook")
    @FormUrlEncoded
    Request updateAccountBook(@Field("accountBookInfo") String accountBookInfo, OnResponseListener<String> listener,
                              OnErrorListener errorListener);

    /**
     * 删除账本
     */
    @Description("删除账本")
    @GET("get.json/myfund.deleteaccountbook")
    Request delAccountBook(@Query("accountBookId") String accountBookId, OnResponseListener<String> listener,
                           OnErrorListener errorListener);

    /**
     * 获取所有账本
     */
    @Description("获取所有账本")
    @GET("get.json/myfund.getallfundbydate")
    Request getAllFundByDate(@Query("accountBookId") String accountBookId, @Query("queryDate") String queryDate,
                             OnRequestListener requestListener, OnResponseListener<ArrayList<GetAllFundByDateBean>>
                                     listener, OnErrorListener errorListener);

    /**
     * 删除某只基金
     */
    @Description("删除某只基金")
    @FormUrlEncoded
    @POST("post.json/myfund.deletefundrecordbyparentid")
    Request deleteFund(@Field("parentIdArray") String parentIdArray, OnResponseListener<String> listener,
                       OnErrorListener errorListener);

    /**
     * 删除基金交易记录（开放式和集合理财）
     */
    @Description("删除基金交易记录(开放式和集合理财)")
    @FormUrlEncoded
    @POST("post.json/myfund.deletefundrecord")
    Request deleteFundRecord(@Field("fundIdArray") String fundIdArray, OnResponseListener<String> listener,
                             OnErrorListener errorListener);

    /**
     * 获取某个账本下的持仓
     */
    @Description("获取某个账本下的持仓")
    @GET("get.json/myfund.getprofitstats")
    Request getProfitstats(@Query("accountBookId") String accountBookId, @Query("queryDate") String queryDate,
                           OnRequestListener requestListener, OnResponseListener<ArrayList<GetProfitstatsBean>> respListener,
                           OnErrorListener errorListener);

    /**
     * 添加基金分红
     */
    @Description("添加基金分红")
    @POST("post.json/myfund.addfundbonus")
    @FormUrlEncoded
    Request addFundBonus(@Field("bonusList") String bonusList, OnResponseListener<String> listener,
                         OnErrorListener errorListener);

    /**
     * 获取某持有基金未添加的分红列表
     */
    @Description("获取某持有基金未添加的分红列表")
    @GET("get.json/myfund.getunaddedbonuslist")
    Request getUnAddedBonusList(@Query("accountBookId") String accountBookId, @Query("fundParentId") String parentId,
                                OnResponseListener<List<NotAddBonusInfo>> listener);

    /**
     * 添加开放式基金/集合理财产品
     */
    @Description("添加开放式基金/集合理财产品")
    @POST("post.json/myfund.addopenandfinancialfund")
    @FormUrlEncoded
    Request addOpenFund(@Field("funds") String funds, OnResponseListener<String> listener,
                        OnErrorListener errorListener);

    /**
     * 添加定投管理
     */
    @Description("添加定投管理")
    @POST("post.json/myfund.addregularinvest")
    @FormUrlEncoded
    Request addRegularInvest(@Field("regularInvestment") String regularInvestment, OnResponseListener<String>
            listener, OnErrorListener errorListener);

    /**
     * 修改定投管理
     */
    @Description("修改定投管理")
    @POST("post.json/myfund.updateregularinvest")
    @FormUrlEncoded
    Request updateRegularInvest(@Field("regularInvestment") String regularInvestment, OnResponseListener<String>
            listener, OnErrorListener errorListener);


    /**
     * 删除定投管理
     */
    @Description("删除定投管理")
    @POST("post.json/myfund.deleteregularinvest")
    @FormUrlEncoded
    Request deleteRegularInvest(@Field("regularInvestIdArray") String regularInvestIdArray, OnResponseListener<String> listener,
                                OnErrorListener errorListener);

    /**
     * 获取用户定投列表
     */
    @Description("获取用户定投列表")
    @GET("get.json/myfund.getallregularinvests")
    Request getRegularInvestList(@Query("accountBookId") String accountBookId, OnResponseListener<List<RegularInvestInfo>> listener);

    /**
     * 添加定投记录
     */
    @Description("添加定投记录")
    @POST("post.json/myfund.addregularinvestrecords")
    @FormUrlEncoded
    Request addRegularInvestResult(@Field("regularInvestRecordInfoArray") String regularInvestRecordInfoArray,
                                   OnResponseListener<String> listener, OnErrorListener errorListener);

    /**
     * 添加/修改货币型基金
     */
    @Description("申购货币基金")
    @POST("post.json/myfund.addormodfiycurrencyfundrecord")
    @FormUrlEncoded
    Request addCurrencyFund(@Field("currencyFundInfo") String currencyFundInfo, OnResponseListener<String> listener,
                            OnErrorListener errorListener);

    /**
     * 开放式基金赎回操作：包括开基、集合理财
     */
    @Description("开放式基赎回操作：包括开基、集合理财")
    @POST("post.json/myfund.redeemopenfundnocost")
    @FormUrlEncoded
    Request redeemOpenFund(@Field("redeemOpenFundInfo") String redeemOpenFundInfo, OnResponseListener<String> listener,
                           OnErrorListener errorListener);

    /**
     * 获取赎回费率基金列表
     */
    @Description("获取赎回费率基金列表")
    @GET("get.json/myfund.getredeemlistopen")
    Request getRedeemList(@Query("accountId") String accountId, @Query("parentId") String parentId,
                          @Query("redeemDate") String redeemDate, @Query("totalQuoitent") String totalQuoitent,
                          OnResponseListener<List<RedeemRateFundsInfo>> listener);

    /**
     * 货币型基金赎回操作
     */
    @Description("货币型基金赎回操作")
    @POST("post.json/myfund.redeemcurrencyfund")
    @FormUrlEncoded
    Request redeemCurrencyFund(@Field("redeemCurrencyFundInfo") String redeemCurrencyFundInfo, OnResponseListener<String>
            listener, OnErrorListener errorListener);

    /**
     * 获取最多赎回份额
     */
    @Description("获取最多赎回份额")
    @GET("get.json/myfund.getmaxredeemquotient")
    Request getMaxRedeem(@Query("accountID") String accountId, @Query("parentId") String parentId,
                         @Query("redeemDate") String redeemDate, @Query("code") String code,
                         OnResponseListener<MaxRedeemQuotientInfo> listener);

    /**
     * 获取某定投管理未添加的记录
     */
    @Description("获取某定投管理未添加的记录")
    @GET("get.json/myfund.getinvestnotaddedrecords")
    Request getInvestNoAdd(@Query("accountBookId") String accountBookId, @Query("fundParentId") String fundParentId,
                           OnResponseListener<List<NotAddedRegularInvestRecordInfo>> listener);

    /**
     * 获取指定账本基金交易记录列表
     */
    @Description("获取指定账本基金交易记录列表")
    @GET("get.json/myfund.getonefundtraderecords")
    Request getOneFundTradeRedcords(@Query("accountBookId") String accountBookId, @Query("fundParentId") String fundParentId,
                                    OnResponseListener<List<TradeRecordInfo>> listener);
}

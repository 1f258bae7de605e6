/*
 * Declares three GET endpoints under /FundMarket, each taking a request listener plus response and
 * error listeners and returning nothing. The first two take no query, and the last filters by
 * category.
 */
package com.lanvatra.smb4.webapi;

import com.lanvatra.smb4.webapi.bean.discovery.FundTheme;
import com.lanvatra.smb4.webapi.bean.discovery.MarketIndexBean;
import com.lanvatra.smb4.webapi.bean.discovery.Recommend;
import com.solnorel.legolas.annotation.Api;
import com.solnorel.legolas.annotation.Description;
import com.solnorel.legolas.annotation.GET;
import com.solnorel.legolas.annotation.Query;
import com.solnorel.legolas.request.OnRequestListener;
import com.solnorel.legolas.response.OnErrorListener;
import com.solnorel.legolas.response.OnResponseListener;

import java.util.List;

@Api("/FundMarket")
@Description("发现 超市API")
public interface DiscoveryApi {
    /**
     * 获得推荐基金列表
     */
    @Description("获得推荐基金列表")
    @GET("RecommendationIndex")
    void getRecommends(OnRequestListener requestListener, OnResponseListener<Recommend> vo,OnErrorListener error);

    /**
     * 获得推荐基金列表，超市
     */
    @Description("获得推荐基金列表,超市")
    @GET("MarketIndex")
    void getMarketIndex(OnRequestListener requestListener, OnResponseListener<List<MarketIndexBean>> vo,OnErrorListener error);





    /**
     * 获得主题基金列表
     */
    @Description("获得推荐主题列表")
    @GET("RecommendationCategoryFunds")
    void getCategoryFunds(@Query("categoryId") String categoryId, OnRequestListener requestListener, OnResponseListener<FundTheme> vo, OnErrorListener error);

}

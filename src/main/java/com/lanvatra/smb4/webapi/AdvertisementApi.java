/*
 * Declares the Legolas endpoints under /Advertisement, with paths, descriptions and query names
 * taken from the annotations. Results arrive through the response and error listener callbacks
 * rather than as return values, and the request listener is passed alongside them.
 */
package com.lanvatra.smb4.webapi;

import com.lanvatra.smb4.fragments.indexV5.bean.ActionBean;
import com.lanvatra.smb4.webapi.bean.advertisement.TradeRecruitPromotionBean;
import com.solnorel.legolas.LegolasOptions;
import com.solnorel.legolas.annotation.Api;
import com.solnorel.legolas.annotation.Description;
import com.solnorel.legolas.annotation.GET;
import com.solnorel.legolas.annotation.Query;
import com.solnorel.legolas.request.OnRequestListener;
import com.solnorel.legolas.request.Request;
import com.solnorel.legolas.response.OnErrorListener;
import com.solnorel.legolas.response.OnResponseListener;

import org.json.JSONObject;

@Api("/Advertisement")
@Description("首页精选  API")
public abstract interface AdvertisementApi {

    @GET("TradeRecruitPromotion")
    @Description("获得相关产品的促销活动")
    void getTradeRecruitPromotion(OnRequestListener requestListener,OnResponseListener<TradeRecruitPromotionBean> data,OnErrorListener error);

    /**
     * productCode and productType go out as query parameters with exactly these names.
     */
    @GET("GetProductPromotion")
    @Description("获得相关产品的促销活动")
    void getProductPromotion(@Query("productCode") String productCode,
                             @Query("productType") String productType,
                             OnRequestListener requestListener, OnResponseListener<ActionBean> data, OnErrorListener error);

    /**
     * This is the only method here that returns a Request and takes LegolasOptions, and its body
     * is delivered as a raw JSONObject rather than a bean.
     */
    @GET("indexPageV53")
    @Description("获得首页精选的类型")
    Request getIndexPageA3(OnRequestListener requestListener,OnResponseListener<JSONObject> data,OnErrorListener error,LegolasOptions legolasOptions);


}

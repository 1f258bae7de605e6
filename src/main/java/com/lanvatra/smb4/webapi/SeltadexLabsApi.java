/*
 * Declares two lab endpoints for one user. The first puts userId into the URL path and returns a
 * list of strings; the second sends userId and fundCodes as query values and returns a
 * FundEstimateEntity. Both methods return void and report results only through their listeners.
 */
package com.lanvatra.smb4.webapi;

import com.lanvatra.smb4.webapi.bean.shumilabs.FundEstimateEntity;
import com.solnorel.legolas.annotation.Api;
import com.solnorel.legolas.annotation.Description;
import com.solnorel.legolas.annotation.GET;
import com.solnorel.legolas.annotation.Path;
import com.solnorel.legolas.annotation.Query;
import com.solnorel.legolas.request.OnRequestListener;
import com.solnorel.legolas.response.OnErrorListener;
import com.solnorel.legolas.response.OnResponseListener;

import java.util.List;

@Api
/**
 * 实验室功能相关接口
 */
public interface SeltadexLabsApi {
    /**
     * userId is an int substituted into the {userId} path segment, not sent as a query value.
     */
    @Description("获取开放的实验室功能")
    @GET("/labs/my_labs/{userId}")
    public void getOpenSeltadexLabs(@Path("userId") int userId, OnResponseListener<List<String>> responseListener);

    /**
     * fundCodes is a single String query value, so several codes have to share that one parameter.
     */
    @Description("获取资产估值")
    @GET("/api/Lab/FundEstimate")
    public void getFundEstimate(
            @Query("userId") int userId,
            @Query("fundCodes") String fundCodes,
            OnRequestListener requestListener,
            OnResponseListener<FundEstimateEntity> responseListener,
            OnErrorListener errorListener);
}

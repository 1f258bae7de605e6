/*
 * Sends one form-encoded POST to SpecificFundFilter.ashx under /FundData with sort, fund code,
 * record number and page fields, and returns an AttentionFund through the response listener.
 */
package com.lanvatra.smb4.webapi;

import com.lanvatra.smb4.webapi.bean.attentionapi.AttentionFund;
import com.solnorel.legolas.annotation.Api;
import com.solnorel.legolas.annotation.Description;
import com.solnorel.legolas.annotation.Field;
import com.solnorel.legolas.annotation.FormUrlEncoded;
import com.solnorel.legolas.annotation.POST;
import com.solnorel.legolas.request.OnRequestListener;
import com.solnorel.legolas.response.OnErrorListener;
import com.solnorel.legolas.response.OnResponseListener;

@Api("/FundData")
@Description("发现 超市API")
public interface AttentionApi {

    @Description("关注基金")
    @FormUrlEncoded
    @POST("SpecificFundFilter.ashx")
    void getFollowFunds(@Field("sort")String sort,
                        @Field("fundcode")String fundCode,
                        @Field("applyrecordno")Integer applyrecordno,
                        @Field("pageno") Integer pageno ,
                        OnRequestListener requestListener,
                        OnResponseListener<AttentionFund> vo,
                        OnErrorListener error);

}

/*
 * Declares one GET, FundSearchingCharts under /Charts, which sends recordNo as a query and
 * delivers a list of FundSearchingCharts beans to the response listener.
 */
package com.lanvatra.smb4.webapi;

import com.lanvatra.smb4.webapi.bean.charts.FundSearchingCharts;
import com.solnorel.legolas.annotation.Api;
import com.solnorel.legolas.annotation.Description;
import com.solnorel.legolas.annotation.GET;
import com.solnorel.legolas.annotation.Query;
import com.solnorel.legolas.response.OnErrorListener;
import com.solnorel.legolas.response.OnResponseListener;

import java.util.List;

@Api("/Charts")
@Description("排行榜api")
public interface ChartsApi {
    /**
     * 获取熱銷基金数据
     */
    @Description("请求热销基金数据")
    @GET("FundSearchingCharts")
    void getFundSearchingCharts(@Query("recordNo")Integer recordNo, OnResponseListener<List<FundSearchingCharts>> data,OnErrorListener error);

}

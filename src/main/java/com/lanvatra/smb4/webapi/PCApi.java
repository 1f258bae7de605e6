/*
 * Declares fund and market calls whose @Api has no base value, and each path begins with a slash.
 * The estimate, K-line and index calls fix format=json in the path, while getFundNetValue takes
 * format as an argument and reports only through its response listener. Fund and stock codes go
 * out under the snake_case names fund_code and stock_code, unlike the other interfaces.
 */
package com.lanvatra.smb4.webapi;

import com.lanvatra.dataservice.funddata.beans.SMBMobileStockHistoryBean;
import com.lanvatra.smb4.webapi.bean.pcapi.EstimateBean;
import com.lanvatra.smb4.webapi.bean.pcapi.NetValueBean;
import com.lanvatra.smb4.webapi.bean.pcapi.SMBMobileIndicesLastValueBean;
import com.solnorel.legolas.annotation.Api;
import com.solnorel.legolas.annotation.Description;
import com.solnorel.legolas.annotation.GET;
import com.solnorel.legolas.annotation.Query;
import com.solnorel.legolas.request.OnRequestListener;
import com.solnorel.legolas.request.Request;
import com.solnorel.legolas.response.OnErrorListener;
import com.solnorel.legolas.response.OnResponseListener;

@Api
@Description("数米宝 PC API")
public interface PCApi {

    /**
     * Same EstimateBean reply type as MobileApi.estimateByCode, reached through a different path
     * with the fund_code parameter.
     */
    @Description("净值估算")
    @GET("/mobile_estimate_by_code?format=json")
    public Request estimateByCode(@Query("fund_code") String fundcode,
       OnRequestListener onRequestListener, OnErrorListener onErrorListener,OnResponseListener<EstimateBean> onResponseListener);

    /**
     * Takes only a response listener; date is sent as the given string, with no parsing here.
     */
    @Description("获取净值")
    @GET("/mobile_spec_fund_netvalue")
    public void getFundNetValue(@Query("format") String format,
                                @Query("fund_code") String fundcode,
                                @Query("date") String date,
                                OnResponseListener<NetValueBean> onResponseListener);

    /**
     * month is also a plain string. The reply bean comes from the dataservice package rather than
     * the webapi beans.
     */
    @Description("获取K线图")
    @GET("/mobile_stock_history?format=json")
    public void getStickHistory(@Query("stock_code") String stockCode,
                                @Query("month") String month,
                                OnRequestListener onRequestListener, OnErrorListener onErrorListener,
                                OnResponseListener<SMBMobileStockHistoryBean> onResponseListener);

    @Description("大盘行情")
    @GET("/mobile_indices_last_value?format=json")
    public void getMobileIndicesLastValue(OnRequestListener onRequestListener,
                                          OnErrorListener onErrorListener,
                                          OnResponseListener<SMBMobileIndicesLastValueBean> onResponseListener);
}

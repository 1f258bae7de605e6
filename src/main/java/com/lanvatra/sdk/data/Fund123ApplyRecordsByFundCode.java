/*
 * Requests purchase records for one fund code within a time range and page. Two constructors
 * target two endpoints: the six-argument form adds a status filter. Both results are parsed as a
 * single ApplyRecordsResult object.
 */
package com.lanvatra.sdk.data;

import com.lanvatra.sdk.common.CommonStringUtil;
import com.lanvatra.sdk.data.bean.ApplyRecordsResult;

/**
 * 按照基金代码请求单个基金申购记录
 * 
 */

public class Fund123ApplyRecordsByFundCode extends CommonFund123Data {

  public Fund123ApplyRecordsByFundCode(String startTime, String endTime,
                                       String pageIndex, String pageSize, String fundCode) {
    // Five-argument form: no status filter, and the base endpoint without the "1" suffix.
    requestUrl = fund123OpenApi
            + "get.json/trade_foundation.getapplyrecordsbyfundcode";
    CommonStringUtil.addValueToMap(addMap, "startTime", startTime);
    CommonStringUtil.addValueToMap(addMap, "endTime", endTime);
    CommonStringUtil.addValueToMap(addMap, "pageIndex", pageIndex);
    CommonStringUtil.addValueToMap(addMap, "pageSize", pageSize);
    // The key is all lowercase "fundcode"; the server reads the parameter by this exact spelling.
    CommonStringUtil.addValueToMap(addMap, "fundcode", fundCode);
  }

  /**
   * 按照基金代码请求基金申购记录
   * 
   * @param status
   *          申请单状态
   */
  public Fund123ApplyRecordsByFundCode(String startTime, String endTime,
                                       String pageIndex, String pageSize, String fundCode, String status) {
    // The status variant calls a separate endpoint whose name ends in "1", not the base endpoint
    // with an extra parameter.
    requestUrl = fund123OpenApi
            + "get.json/trade_foundation.getapplyrecordsbyfundcode1";
    CommonStringUtil.addValueToMap(addMap, "startTime", startTime);
    CommonStringUtil.addValueToMap(addMap, "endTime", endTime);
    CommonStringUtil.addValueToMap(addMap, "pageIndex", pageIndex);
    CommonStringUtil.addValueToMap(addMap, "pageSize", pageSize);
    CommonStringUtil.addValueToMap(addMap, "fundcode", fundCode);
    // Like the other values, an empty status is sent as an empty parameter rather than being
    // omitted.
    CommonStringUtil.addValueToMap(addMap, "status", status);
  }

  /**
   * 返回
   * 
   * @return 返回 ApplyRecordsResult
   */
  public ApplyRecordsResult getRequestAsyn_Object() {
    return getObejctForSingle(ApplyRecordsResult.class);
  }
}

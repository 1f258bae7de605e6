/*
 * Requests purchase records for a time range and page from the trade API, signed at user level.
 * The four parameters go into addMap, and the result is parsed as one ApplyRecordsResult.
 */
package com.lanvatra.sdk.data;

import com.lanvatra.sdk.common.CommonStringUtil;
import com.lanvatra.sdk.data.bean.ApplyRecordsResult;

/**
 * 请求申购记录
 * 
 */

public class Fund123ApplyRecords extends CommonFund123Data {
  public Fund123ApplyRecords(String startTime, String endTime,
                             String pageIndex, String pageSize) {
    requestUrl = fund123OpenApi + "get.json/trade_foundation.getapplyrecords";
    // Values are stored OAuth-encoded; an empty string is kept as "", and a null value is logged
    // and left out.
    CommonStringUtil.addValueToMap(addMap, "startTime", startTime);
    CommonStringUtil.addValueToMap(addMap, "endTime", endTime);
    CommonStringUtil.addValueToMap(addMap, "pageIndex", pageIndex);
    CommonStringUtil.addValueToMap(addMap, "pageSize", pageSize);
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

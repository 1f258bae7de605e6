/*
 * Requests holding history from the MyFund API for the fixed "RealPartition" account book over a
 * given number of days, and parses the response through the "datatable" wrapper.
 */
package com.lanvatra.sdk.data;

import com.lanvatra.sdk.common.CommonStringUtil;
import com.lanvatra.sdk.data.bean.MyFundHoldHistories;

public class Fund123MyfundGetHoldHistory extends CommonFund123Data {
  private static final String AccountBookId = "accountBookId";
  private static final String RealPartition = "RealPartition";
  private static final String RegionDay = "regionDay";

  /**
   * 
   * @param regionDay
   *          查询的历史区间天数
   */
  public Fund123MyfundGetHoldHistory(int regionDay) {
    requestUrl = fund123MyFundOpenApi + "get.json/myfund.getholdhistory";
    CommonStringUtil.addValueToMap(addMap, AccountBookId, RealPartition);
    // The int is sent as decimal text, so 30 becomes "30"; it is never empty, so it is always
    // encoded.
    CommonStringUtil
            .addValueToMap(addMap, RegionDay, Integer.toString(regionDay));
  }

  /**
   * 获取MyFundHoldHistories
   * @return 返回 MyFundHoldHistories
   */
  public MyFundHoldHistories getRequestAsyn_Object() {
    return getObejct(MyFundHoldHistories.class);
  }
}

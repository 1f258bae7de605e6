/*
 * Requests holding statistics from the MyFund API for the fixed "RealPartition" account book, and
 * parses the response as one MyFundHoldStat object.
 */
package com.lanvatra.sdk.data;

import com.lanvatra.sdk.common.CommonStringUtil;
import com.lanvatra.sdk.data.bean.MyFundHoldStat;

public class Fund123MyfundGetHoldStat extends CommonFund123Data {
  private static final String AccountBookId = "accountBookId";
  private static final String RealPartition = "RealPartition";

  public Fund123MyfundGetHoldStat() {
    requestUrl = fund123MyFundOpenApi + "get.json/myfund.getholdstat";
    // The account book is fixed, so the constructor takes no arguments.
    CommonStringUtil.addValueToMap(addMap, AccountBookId, RealPartition);
  }

  /**
   * @return 返回MyFundHoldStat
   */
  public MyFundHoldStat getRequestAsyn_Object() {
    return getObejctForSingle(MyFundHoldStat.class);
  }
}

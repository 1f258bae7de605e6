/*
 * Requests holding summaries from the MyFund API for the fixed account book "RealPartition", and
 * parses the response through the "datatable" wrapper.
 */
package com.lanvatra.sdk.data;

import com.lanvatra.sdk.common.CommonStringUtil;
import com.lanvatra.sdk.data.bean.MyFundHoldGathers;

public class Fund123MyFundGetHoldGathers extends CommonFund123Data {
  private static final String AccountBookId = "accountBookId";
  private static final String RealPartition = "RealPartition";

  public Fund123MyFundGetHoldGathers() {
    requestUrl = fund123MyFundOpenApi + "get.json/myfund.getholdgathers";
    // Every instance sends the same fixed account-book value, OAuth-encoded like any other
    // parameter.
    CommonStringUtil.addValueToMap(addMap, AccountBookId, RealPartition);
  }

  /**
   * 获取MyFundHoldGathers
   * @return 返回 MyFundHoldGathers
   */
  public MyFundHoldGathers getRequestAsyn_Object() {
    return getObejct(MyFundHoldGathers.class);
  }
}

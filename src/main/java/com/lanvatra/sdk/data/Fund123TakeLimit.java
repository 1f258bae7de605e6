/*
 * Requests the redemption limit from the trade API, signed at user level, and parses the response
 * as a single CashTakeLimit object.
 */
package com.lanvatra.sdk.data;

import com.lanvatra.sdk.data.bean.CashTakeLimit;

/**
 * 请求赎回限额
 * 
 */
public class Fund123TakeLimit extends CommonFund123Data {
  public Fund123TakeLimit() {
    requestUrl = fund123OpenApi + "get.json/trade_foundation.gettakelimit";
  }

  /**
   * 返回 CashTakeLimit
   * 
   * @return 返回 CashTakeLimit
   */
  public CashTakeLimit getRequestAsyn_Object() {
    return getObejctForSingle(CashTakeLimit.class);
  }
}

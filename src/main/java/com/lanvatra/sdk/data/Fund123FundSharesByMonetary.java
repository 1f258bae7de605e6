/*
 * Requests money-market fund shares, signed at user level, and parses the response through the
 * "datatable" wrapper into the same FundShares type.
 */
package com.lanvatra.sdk.data;

import com.lanvatra.sdk.data.bean.FundShares;

/**
 * 请求货币基金份额
 * 
 */
public class Fund123FundSharesByMonetary extends CommonFund123Data {
  public Fund123FundSharesByMonetary() {
    requestUrl = fund123OpenApi
            + "get.json/trade_foundation.getfundsharesbymonetary";
  }

  /**
   * 获取 FundShares
   * @return 返回 FundShares
   */
  public FundShares getRequestAsyn_Object() {
    return getObejct(FundShares.class);
  }
}

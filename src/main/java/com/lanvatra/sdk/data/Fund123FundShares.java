/*
 * Requests the user's fund shares, signed at user level, and parses the response through the
 * "datatable" wrapper into FundShares.
 */
package com.lanvatra.sdk.data;

import com.lanvatra.sdk.data.bean.FundShares;

/**
 * 请求基金份额
 * 
 */
public class Fund123FundShares extends CommonFund123Data {
  public Fund123FundShares() {
    requestUrl = fund123OpenApi + "get.json/trade_foundation.getfundshares";
  }

  /**
   * 获取 FundShares
   * @return 返回 FundShares
   */
  public FundShares getRequestAsyn_Object() {
    return getObejct(FundShares.class);
  }
}

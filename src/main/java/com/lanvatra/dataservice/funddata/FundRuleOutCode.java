/*
 * Two lowercase codes for a fund's open state: normal subscription, or any other open state.
 */
package com.lanvatra.dataservice.funddata;

public enum FundRuleOutCode {
    /**
     * 正常开放认购/申购
     */
    ns,
    /**
     * 其他开放状态
     */
    os
}

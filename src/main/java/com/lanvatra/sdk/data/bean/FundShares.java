/*
 * Holds the share array under the key datatable; the list is null until assigned.
 */
package com.lanvatra.sdk.data.bean;

import java.util.List;

/**
 * 持有的基金份额列表（应答数组包成 datatable）
 */
public class FundShares {
	public List<FundShare> datatable;
}

/*
 * Wraps the fund array under the key datatable so it maps as one object.
 */
package com.lanvatra.sdk.data.bean;

import java.util.List;

/**
 * 可交易的基金列表（应答数组包成 datatable）
 */
public class AvailableFunds {
	public List<AvailableFund> datatable;
}

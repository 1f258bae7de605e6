/*
 * One page of application records: the reported Total plus the Items on this page.
 */
package com.lanvatra.sdk.data.bean;

import java.util.List;

/**
 * 交易申请记录的一页
 */
public class ApplyRecordsResult {
	public int Total;
	public List<ApplyRecord> Items;
}

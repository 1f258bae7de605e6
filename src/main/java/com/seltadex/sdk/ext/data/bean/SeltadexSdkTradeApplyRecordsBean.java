/*
 * Holds one page of apply records: Total counts every record, while Items holds only this page and
 * is null when the key is absent.
 */
package com.seltadex.sdk.ext.data.bean;

import com.google.myjson.annotations.SerializedName;

import java.util.List;

/**
 * 交易申请记录的一页：Total 为记录总数
 */
public class SeltadexSdkTradeApplyRecordsBean {

	@SerializedName("Total")
	public int Total;

	@SerializedName("Items")
	public List<Item> Items;

	public static class Item extends SeltadexSdkTradeApplyRecordItemBean {
		private static final long serialVersionUID = 1L;
	}
}

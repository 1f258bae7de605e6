/*
 * One page of account login records: pageIndex and HasNext drive paging, and items holds each
 * action's name, time and device.
 */
package com.lanvatra.smb4.webapi.bean.tradeaccountapi;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 账户登录记录(分页)
 */
public class AccountInfo {
	/**
	 * 本页页码, 从1开始
	 */
	@SerializedName("PageIndex")
	public int pageIndex;

	/**
	 * 1:还有下一页 0:没有
	 */
	@SerializedName("HasNext")
	public int HasNext;

	@SerializedName("Items")
	private List<ActionRecord> items;

	/**
	 * Returns the list as stored, without copying, so changes made to it affect this object.
	 */
	public List<ActionRecord> getItems() {
		return items;
	}

	public static class ActionRecord {
		@SerializedName("ActionName")
		public String ActionName;
		@SerializedName("ActionTime")
		public String ActionTime;
		@SerializedName("DeviceName")
		public String DeviceName;
	}
}

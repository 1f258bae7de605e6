/*
 * Gson maps the favourite fund's Code key into the private field that getCode() returns.
 */
package com.lanvatra.dataservice.openapi.myfund.beans;

import com.google.gson.annotations.SerializedName;

/**
 * 收藏的基金 {"Code":"000001"}
 */
public class MyFundFavoriteBean extends MyFundBaseBean {
	@SerializedName("Code")
	private String Code;

	public String getCode() {
		return Code;
	}
}

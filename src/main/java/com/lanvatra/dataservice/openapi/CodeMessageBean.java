/*
 * Gson maps the Code and Message keys of an OpenAPI error reply onto these two public fields.
 */
package com.lanvatra.dataservice.openapi;

import com.google.gson.annotations.SerializedName;

/**
 * OpenAPI 出错时的应答 {"Code":"...","Message":"..."}
 */
public class CodeMessageBean {
	@SerializedName("Code")
	public String Code;
	@SerializedName("Message")
	public String Message;
}

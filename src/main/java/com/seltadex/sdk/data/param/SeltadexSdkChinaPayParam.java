/*
 * Holds the fields of a ChinaPay payment request and renders them in one of two forms. Each public
 * field carries both a Gson key and a SeltadexSdkDataContentTag name, so either renderer can read
 * it.
 */
package com.seltadex.sdk.data.param;

import com.google.myjson.Gson;
import com.google.myjson.annotations.SerializedName;
import com.seltadex.sdk.annotation.SeltadexSdkDataContentTag;
import com.seltadex.sdk.utils.SeltadexSdkObjectParamUtil;

/**
 * 银联支付参数定义
 * 
 */
public class SeltadexSdkChinaPayParam {

	@SerializedName("merchantId")
	@SeltadexSdkDataContentTag("merchantId")
	public String MerchantId;
	@SerializedName("merchantOrderId")
	@SeltadexSdkDataContentTag("merchantOrderId")
	public String MerchantOrderId;
	@SerializedName("merchantOrderTime")
	@SeltadexSdkDataContentTag("merchantOrderTime")
	public String MerchantOrderTime;
	@SerializedName("sign")
	@SeltadexSdkDataContentTag("sign")
	public String Sign;
	@SerializedName("orderKey")
	@SeltadexSdkDataContentTag("orderKey")
	public String OrderKey;

	/**
	 * Serializes the public fields under their SerializedName keys, giving JSON such as
	 * {"merchantId":...,"sign":...}.
	 */
	public String toJson() {
		Gson gson = new Gson();
		return gson.toJson(this);
	}

	/**
	 * Passes this object to SeltadexSdkObjectParamUtil.toChinaPayReqXml and returns that result
	 * unchanged.
	 */
	public String toChinaPayLunchPay() {

		return SeltadexSdkObjectParamUtil.toChinaPayReqXml(this);
	}
}

/*
 * Maps the "phoneNumber" key of the smbClient result to UserPhoneNumber, on top of the fields
 * inherited from its base.
 */
package com.seltadex.sdk.javascript.param.smbproxy;

import com.google.myjson.annotations.SerializedName;
import com.lanvatra.sdk.javascript.param.Fund123SmbClientParam;

/**
 * smbClient("hasUserPhoneNumber") 的结果
 */
public class SeltadexSdkProxyHasUserPhoneNumber extends Fund123SmbClientParam {
	@SerializedName("phoneNumber")
	public String UserPhoneNumber;
}

/*
 * Carries a login sign value, serialized as loginSign, next to the inherited success flag.
 */
package com.lanvatra.sdk.javascript.param;

import com.google.myjson.annotations.SerializedName;

public class Fund123LoginSignParam extends Fund123SmbClientParam {
	@SerializedName(value="loginSign")
	public String LoginSign;
}

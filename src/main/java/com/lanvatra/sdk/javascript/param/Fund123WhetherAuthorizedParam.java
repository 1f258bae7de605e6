/*
 * Result object that reports whether authorization holds; both flags start false and serialize as
 * successed and IsAuthorized.
 */
package com.lanvatra.sdk.javascript.param;

import com.google.myjson.annotations.SerializedName;

public class Fund123WhetherAuthorizedParam extends Fund123SmbClientParam {
	@SerializedName(value="IsAuthorized")
	public	boolean	IsAuthorized;
	public	Fund123WhetherAuthorizedParam(){
		super();
		IsAuthorized=false;
	}
}

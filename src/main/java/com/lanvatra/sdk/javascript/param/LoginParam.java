/*
 * Result object carrying a user name, serialized as UserName, which starts as an empty string
 * rather than null.
 */
package com.lanvatra.sdk.javascript.param;

import com.google.myjson.annotations.SerializedName;

public class LoginParam extends Fund123SmbClientParam {
	@SerializedName(value="UserName")
	public	String username;
	public	LoginParam(){
		super();
		username="";
	}
}

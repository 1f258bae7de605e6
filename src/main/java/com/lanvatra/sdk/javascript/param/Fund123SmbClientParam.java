/*
 * Base for result objects that hold a successed flag and turn themselves into JSON with Gson.
 */
package com.lanvatra.sdk.javascript.param;

import com.google.myjson.Gson;
import com.google.myjson.annotations.SerializedName;

public abstract class Fund123SmbClientParam {
	@SerializedName(value="successed")
	public	boolean	Successed;
	public	Fund123SmbClientParam(){
		Successed=false;
	}
	/**
	 * Gson writes each public field of the runtime subclass under its SerializedName name, and by
	 * default it leaves out null fields such as an unset LoginSign.
	 */
	public String toString(){
		return new Gson().toJson(this);
	}	
}

/*
 * Declares one status check under /ModuleStatus; its result arrives only through the MiBiGate
 * response listener, with no error or request listener and no return value.
 */
package com.lanvatra.smb4.webapi;

import com.lanvatra.smb4.webapi.bean.messageapi.MiBiGate;
import com.solnorel.legolas.annotation.Api;
import com.solnorel.legolas.annotation.Description;
import com.solnorel.legolas.annotation.GET;
import com.solnorel.legolas.response.OnResponseListener;

@Api("/ModuleStatus")
public interface MobuleStatusApi {

	@Description("米币入口状态")
	@GET("/SeltadexCoin")
	public void getSeltadexCoin(OnResponseListener<MiBiGate> onResponseListener);
}

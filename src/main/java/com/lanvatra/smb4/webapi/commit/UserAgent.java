/*
 * Singleton whose toString builds a user-agent string: a "legolas_" prefix with the version, then
 * the app marker, then the device's default agent string, joined by slashes.
 */
package com.lanvatra.smb4.webapi.commit;

import com.lanvatra.common.AndroidHelper;
import com.lanvatra.smb4.SmbApplication;

public class UserAgent {
	// Shumibao4
	private static final String Shumibao4 = "SMB4_MOBILE";
	private static final String VERSION = "2.0.8-SNAPSHOT";

	private static UserAgent instance;

	public static UserAgent getInstance() {
		if (instance == null)
			instance = new UserAgent();
		return instance;
	}

	private UserAgent() {

	}

	@Override
	public String toString() {
		// Read on every call, so the default agent string is never cached here.
		String def = AndroidHelper.getClientUserAgent(SmbApplication
				.getInstance());
		return String.format("legolas_%s/%s/%s", VERSION, Shumibao4, def);
	}
}

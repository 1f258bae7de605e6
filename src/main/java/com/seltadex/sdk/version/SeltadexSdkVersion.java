/*
 * Reports the SDK version as a dotted name built from three constants, plus a separate integer
 * code.
 */
package com.seltadex.sdk.version;

public class SeltadexSdkVersion {

	private static final int MAJOR = 1;
	private static final int MINOR = 5;
	private static final int REVISION = 1;
	private static final int VERSION_CODE = 1;

	/**
	 * Yields "1.5.1" with the current constants.
	 */
	public static String getVersionName() {

		StringBuilder sb = new StringBuilder();
		sb.append(MAJOR);
		sb.append(".");
		sb.append(MINOR);
		sb.append(".");
		sb.append(REVISION);
		return sb.toString();
	}

	public static int getVersionCode() {
		return VERSION_CODE;
	}
}

package com.seltadex.sdk.env;

/** The Enum SeltadexSdkAPIEnv. */
public enum SeltadexSdkAPIEnv {
	        /**
	         * SeltadexSdkData starts on ENV_TRADE_ONLINE; the others are selected explicitly.
	         */
	        ENV_TRADE_ONLINE, 
	        ENV_TRADE_SANDBOX, 
	        ENV_TRADE_TESTING,
	        ENV_TRADE_TESTING_V3,
	
}

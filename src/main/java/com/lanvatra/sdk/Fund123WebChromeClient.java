package com.lanvatra.sdk;

import com.seltadex.sdk.widget.SeltadexSdkWebChromeClient;

/**
 * Fund123WebView 的 WebChromeClient，同 SeltadexSdkWebChromeClient
 */
public class Fund123WebChromeClient extends SeltadexSdkWebChromeClient {
}

package com.seltadex.sdk.javascript.param.smbproxy;

import com.lanvatra.sdk.javascript.param.Fund123LoginSignParam;

/**
 * smbClient("getUserLoginSign") 的结果 {"successed":..,"loginSign":..}
 */
public class SeltadexSdkProxyLoginSignParam extends Fund123LoginSignParam {
}

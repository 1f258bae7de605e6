// Stand-in for the ChinaPay payment plugin's helpers (com.hxcr.chinapay.util, no registry serves it).
package com.hxcr.chinapay.util;

public class Utils {

    public static String getPayResult() {
        return CPGlobaInfo.payResult;
    }
}

// Stand-in for the ChinaPay payment plugin's shared state (com.hxcr.chinapay.util, no registry serves it).
package com.hxcr.chinapay.util;

public class CPGlobaInfo {
    /** Result of the last payment run, the plugin's respCode/respDesc tags; null when none. */
    public static volatile String payResult;

    public static void init() {
        payResult = null;
    }
}

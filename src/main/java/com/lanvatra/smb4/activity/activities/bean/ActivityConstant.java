/*
 * Shared string constants for activity results, yes/no flags, and a Chinese invalid-parameter
 * error message.
 */
package com.lanvatra.smb4.activity.activities.bean;

public class ActivityConstant {
    public static final String YES = "yes";
    public static final String NO = "no";

    public static final String OK = "OK";
    public static final String CANCELLED = "Cancelled";
    public static final String ERROR = "Error";
    public static final String ERROR_INVALID_PARAM = "传入参数无效";
}

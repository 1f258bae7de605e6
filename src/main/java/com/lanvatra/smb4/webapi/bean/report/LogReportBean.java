/*
 * Builds a log-report payload whose keys are set by SerializedName. The constructor gathers the
 * device id, app version, OS and device description, and the current user's name and id. It then
 * creates an empty record list and stamps deviceTime through touch. appendLog adds records, either
 * ready-made or built from a level and message together with the caller's file and line. touch
 * stamps deviceTime again, and every timestamp here is in whole seconds.
 */
package com.lanvatra.smb4.webapi.bean.report;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.lanvatra.common.AndroidHelper;
import com.lanvatra.smb4.manager.SmbUserManager;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LogReportBean {

    @SerializedName(value = "device_id")
    private String id;
    
    @SerializedName(value = "device_type")
    private String device = android.os.Build.MODEL;
    
    @SerializedName(value = "client")
    private String client = "cn.fund123.android.smb";
    
    @SerializedName(value = "client_version")
    private String clientVersion;
    
    @SerializedName(value = "os_info")
    private String osInfo;
    
    @SerializedName(value = "userid")
    private String userId;
    
    @SerializedName(value = "username")
    private String userName;
    
    /**
     * This is seconds since the epoch, not milliseconds.
     */
    @SerializedName(value = "device_time")
    private long deviceTime;
    
    @SerializedName(value = "logs")
    private List<LogReportRecordBean> Logs;

    public LogReportBean(Context cntext) {

        // When the device id is empty, the MAC address is used instead. The id may still be empty
        // if both lookups return nothing.
        String uuid = AndroidHelper.getDeviceId(cntext);

        if (TextUtils.isEmpty(uuid)) {
            uuid = AndroidHelper.getMacAddress(cntext);
        }

        this.id = uuid;
        this.clientVersion = AndroidHelper.getAppVersionName(cntext);
        this.osInfo = String.format("Android %s %s", android.os.Build.VERSION.RELEASE,
                android.os.Build.DISPLAY);
        // This gives, for example, "brand model (product,display)", with the display text taken
        // from AndroidHelper.
        this.device = String.format("%s %s (%s,%s)", Build.BRAND, Build.MODEL, Build.PRODUCT,
                AndroidHelper.getDisplayInfo(cntext));

        // The constructor calls getCurrentUser three times and uses its result directly. userId is
        // set only when the user id is non-null and otherwise stays null, which Gson omits by
        // default.
        this.userName = SmbUserManager.getInstance().getCurrentUser().getUserName();
        if (SmbUserManager.getInstance().getCurrentUser().getUserId() != null) {
            this.userId = SmbUserManager.getInstance().getCurrentUser().getUserId().toString();
        }
        // The list is created here so that appendLog can add to it without a null check. Passing
        // null to setLogs makes later appends throw.
        this.Logs = new ArrayList<LogReportRecordBean>();

        touch();
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDevice() {
        return this.device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getClient() {
        return this.client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public String getClientVersion() {
        return this.clientVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public String getOsInfo() {
        return this.osInfo;
    }

    public void setOsInfo(String osInfo) {
        this.osInfo = osInfo;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userid) {
        this.userId = userid;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String username) {
        this.userName = username;
    }

    public long getDeviceTime() {
        return this.deviceTime;
    }

    public void setDeviceTime(long deviceTime) {
        this.deviceTime = deviceTime;
    }

    public List<LogReportRecordBean> getLogs() {
        return this.Logs;
    }

    public void setLogs(List<LogReportRecordBean> logs) {
        this.Logs = logs;
    }

    /**
     * Adds the record as given, with no timestamp or caller information filled in.
     */
    public void appendLog(LogReportRecordBean logrec) {
        this.Logs.add(logrec);
    }

    public void appendLog(LogReportLevel level, String message) {
        // In the new Throwable's stack trace, index 0 is this method and index 1 is its caller, so
        // the file and line recorded belong to whoever called appendLog. When a helper wraps this
        // call, the helper's location is recorded instead.
        StackTraceElement caller = new Throwable().getStackTrace()[1];

        LogReportRecordBean logrec = new LogReportRecordBean();
        logrec.setFile(caller.getFileName());
        logrec.setLine(caller.getLineNumber());
        logrec.setTime(getTimestamp());
        // This stores the enum constant name, such as "WARNING".
        logrec.setLevel(level.toString());
        logrec.setMessage(message);

        this.Logs.add(logrec);
    }

    /**
     * The constructor calls this once, and calling it again moves deviceTime to the current
     * second.
     */
    public void touch() {
        this.deviceTime = getTimestamp();
    }

    /**
     * Integer division drops the milliseconds, so 1,700,000,000,999 ms becomes 1,700,000,000 s.
     */
    private long getTimestamp() {
        return new Date().getTime() / 1000;
    }

}

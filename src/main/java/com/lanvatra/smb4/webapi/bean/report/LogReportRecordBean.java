/*
 * A log record that is filled through setters only and written out under the lowercase keys file,
 * line, time, level and message.
 */
package com.lanvatra.smb4.webapi.bean.report;

import com.google.gson.annotations.SerializedName;

/**
 * 一条日志记录
 */
public class LogReportRecordBean {

    @SerializedName(value = "file")
    private String file;

    @SerializedName(value = "line")
    private int line;

    /**
     * 时间(秒)
     */
    @SerializedName(value = "time")
    private long time;

    /**
     * LogReportLevel 的名称
     */
    @SerializedName(value = "level")
    private String level;

    @SerializedName(value = "message")
    private String message;

    public void setFile(String file) {
        this.file = file;
    }

    public void setLine(int line) {
        this.line = line;
    }

    /**
     * Takes seconds, not milliseconds, so divide a millisecond value by 1000 first: 5000 ms is
     * passed as 5.
     */
    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Pass the LogReportLevel name, not a free-form label.
     */
    public void setLevel(String level) {
        this.level = level;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}

/*
 * A plain data holder for one server-reported release, filled by the response delivery's parser.
 * Only the code is used for ordering, in the update policy's skip decision; MD5 and SHA1 feed the
 * downloaded file's digest checks; title, name, description and release time feed the update
 * dialog.
 */
package com.solnorel.android.library.autoupdate;

import java.util.Date;

/**
 * 版本信息，由服务器返回的应答解析而来。
 */
public class Version {
    private String app;
    private int code;
    private String name;
    private String title;
    private String description;
    private Date releaseTime;
    private String targetUrl;
    private String MD5;
    private String SHA1;

    public String getApp() { return app; }
    public void setApp(String app) { this.app = app; }

    /** 版本Code，用于比较新旧 */
    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }

    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }

    public Date getReleaseTime() { return releaseTime; }
    public void setReleaseTime(Date releaseTime) { this.releaseTime = releaseTime; }

    /** 新APK的下载地址 */
    public String getTargetUrl() { return targetUrl; }
    public void setTargetUrl(String targetUrl) { this.targetUrl = targetUrl; }

    /** 安装包的MD5，空串表示不校验 */
    public String getMD5() { return MD5; }
    public void setMD5(String md5) { this.MD5 = md5; }

    /** 安装包的SHA1，空串表示不校验 */
    public String getSHA1() { return SHA1; }
    public void setSHA1(String sha1) { this.SHA1 = sha1; }

    @Override
    public String toString() {
        // Used in log lines, e.g. app demo, name 1.2 and code 12 give demo 1.2(12); null fields
        // print as null.
        return app + " " + name + "(" + code + ")";
    }
}

/*
 * Carries the url read from a page's auto-login JSON, which has only a getter.
 */
package com.lanvatra.smb4.activity.activities.bean.param;

import com.lanvatra.smb4.activity.activities.bean.ActivityBean;

/**
 * 自动登录参数
 */
public class ActivityAutoLoginBean extends ActivityBean {
    /**
     * 登录后跳转的地址
     */
    private String url;

    public String getUrl() {
        return url;
    }
}

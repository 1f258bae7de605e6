/*
 * Holds a recommended product's type and title; the caller uses type to decide how to read that
 * product's data.
 */
package com.lanvatra.smb4.webapi.bean.indexv53;

/**
 * 首页推荐产品, type为"Fund"或"Monetary"; 其data由调用方按type另行解析
 */
public class Fund {
    private String type;
    private String title;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }
}

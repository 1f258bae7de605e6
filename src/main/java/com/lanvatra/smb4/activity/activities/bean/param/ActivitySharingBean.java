/*
 * Holds a share request parsed from page JSON as one flat set of fields covering several targets,
 * each exposed through a getter. Only content_url and preview_image are renamed from their JSON
 * keys.
 */
package com.lanvatra.smb4.activity.activities.bean.param;

import com.lanvatra.smb4.activity.activities.bean.ActivityBean;
import com.google.gson.annotations.SerializedName;

/**
 * 活动分享参数(微博、微信、短信、QQ、QQ空间)
 */
public class ActivitySharingBean extends ActivityBean {
    /**
     * These fields match JSON keys of the same name, and any key the page leaves out stays null.
     */
    private String title;
    private String text;
    private String description;
    private String url;
    /**
     * 微博分享图片
     */
    private String image;
    /**
     * 微信分享缩略图
     */
    private String thumb;
    /**
     * 微信分享场景(好友/朋友圈)
     */
    private String scene;
    /**
     * QQ分享类型
     */
    private String type;

    @SerializedName("content_url")
    private String contentUrl;

    @SerializedName("preview_image")
    private String previewImage;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }

    public String getThumb() {
        return thumb;
    }

    public String getScene() {
        return scene;
    }

    public String getType() {
        return type;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public String getPreviewImage() {
        return previewImage;
    }
}

/*
 * Holds one news headline entry, where the title field carries a category prefix and the headline
 * joined by a colon. The getTitle and getType methods split the title at the first ASCII colon, or
 * at the first full-width colon when there is no ASCII one.
 */
package com.lanvatra.smb4.webapi.bean.newsapi;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NewsTitleBean implements Serializable {

    private static final long serialVersionUID = -2666767412635384427L;

    @SerializedName("title")
    private String title;

    @SerializedName("newssource")
    private String newssource;

    @SerializedName("newsdate")
    private String newsdate;

    /**
     * These are primitives, so missing JSON keys give 0.
     */
    @SerializedName("newstype")
    private int newstype;

    @SerializedName("id")
    private int id;

    /**
     * For a title of "Markets：Rally" there is no ASCII colon, the full-width colon is at index 7,
     * and the result is "Rally". A title with no colon is returned whole, and a null title throws
     * here.
     */
    public String getTitle() {
        int index = title.indexOf(":");
        if (index == -1) {
            index = title.indexOf("：");
        }

        return index == -1 ? title : title.substring(index + 1);
    }

    public String getTime() {
        return newsdate;
    }

    /**
     * Returns the text before the colon, or "" when the title has no colon.
     */
    public String getType() {
        int index = title.indexOf(":");
        if (index == -1) {
            index = title.indexOf("：");
        }
        return index == -1 ? "" : title.substring(0, index);
    }

    public int getId() {
        return id;
    }

    /**
     * Callers can filter with this before calling getTitle or getType, which fail on a null title.
     */
    public boolean isUsefull() {
        return !TextUtils.isEmpty(title) && !TextUtils.isEmpty(newssource);
    }
}

/*
 * Holds the full content of one news article, read from JSON by Gson and storable through Java
 * serialization. Each field maps to a JSON key of the same name, and the getters and setters pass
 * values through unchanged, with no checks or conversion.
 */
package com.lanvatra.smb4.webapi.bean.newsapi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * <p>
 * Categories: newscontent,newsshareurl,id,newstype,title,newssource,newsdate
 * </p>
 */
public class NewsContentBean implements Serializable {
    /**
     * Java serialization checks this fixed number, so changing it makes instances saved earlier
     * fail to deserialize.
     */
    private static final long serialVersionUID = 8265591363123068916L;
    @SerializedName("newscontent")
    private String newscontent;
    @SerializedName("newsshareurl")
    private String newsshareurl;
    /**
     * The id and newstype fields are Integer rather than int, so a missing JSON key leaves them
     * null instead of 0, and callers that unbox them must check first.
     */
    @SerializedName("id")
    private Integer id;
    @SerializedName("newstype")
    private Integer newstype;
    @SerializedName("title")
    private String title;

    @SerializedName("newssource")
    private String newssource;

    /**
     * The release time is kept as the raw string from the JSON and is never parsed here.
     */
    @SerializedName("newsdate")
    private String newsdate;

    /**
     * Categories: content:news content
     */
    public String getNewscontent() {
        return newscontent;
    }

    public void setNewscontent(String newscontent) {
        this.newscontent = newscontent;
    }

    /**
     * Categories: newsshareurl
     */
    public String getNewsshareurl() {
        return newsshareurl;
    }

    public void setNewsshareurl(String newsshareurl) {
        this.newsshareurl = newsshareurl;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getNewstype() {
        return newstype;
    }

    public void setNewstype(Integer newstype) {
        this.newstype = newstype;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNewssource() {
        return newssource;
    }

    public void setNewssource(String newssource) {
        this.newssource = newssource;
    }

    /**
     * Categories: news release time
     */
    public String getNewsdate() {
        return newsdate;
    }

    public void setNewsdate(String newsdate) {
        this.newsdate = newsdate;
    }

}

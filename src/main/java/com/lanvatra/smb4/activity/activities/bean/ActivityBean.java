/*
 * Base for JSON beans exchanged with activity pages. Parsing and serialising share one Gson that
 * decodes BackHandlerBean.HandlerType with its own deserializer.
 */
package com.lanvatra.smb4.activity.activities.bean;

import com.lanvatra.smb4.activity.activities.bean.param.BackHandlerBean;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

/**
 * 活动页面与js交互的bean基类
 */
public class ActivityBean {

    /**
     * One static instance serves every bean, because a built Gson is thread-safe.
     */
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(BackHandlerBean.HandlerType.class, new BackHandlerBean.HandlerTypeDeserializer())
            .create();

    /**
     * 解析js传入的参数, 无效的json返回null
     */
    public static <T extends ActivityBean> T fromJson(String json, Class<T> classOfT) {
        try {
            return GSON.fromJson(json, classOfT);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public String toJson() {
        // Default Gson leaves null fields out of the output.
        return GSON.toJson(this);
    }
}

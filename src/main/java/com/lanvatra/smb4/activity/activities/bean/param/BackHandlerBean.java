/*
 * Tells an activity where to deliver its result, either to a URL or to a named function.
 */
package com.lanvatra.smb4.activity.activities.bean.param;

import com.lanvatra.smb4.activity.activities.bean.ActivityBean;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;

/**
 * 处理结果回调bean
 *
 */
public class BackHandlerBean extends ActivityBean {
    /**
     * Gson matches enum names exactly, so lowercase input would fail without
     * HandlerTypeDeserializer.
     */
    public enum HandlerType {URL, FUNCTION}

    /**
     * Only takes effect once registered on a GsonBuilder for HandlerType; for example "function"
     * becomes FUNCTION.
     */
    public static class HandlerTypeDeserializer implements JsonDeserializer<HandlerType> {
        @Override
        public HandlerType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            // Expects a JSON primitive such as a string.
            String value = json.getAsJsonPrimitive().getAsString();
            if (value != null) {
                value = value.toUpperCase();
            }
            // Any name other than URL or FUNCTION after upper-casing makes valueOf throw
            // IllegalArgumentException.
            return HandlerType.valueOf(value);
        }
    }

    /**
     * The JSON key is "type", which the getType and setType accessors reflect.
     */
    @SerializedName("type")
    private HandlerType handlerType;

    /**
     * With no annotation, this field is read from the JSON key "handler".
     */
    private String handler;

    public HandlerType getType() {
        return handlerType;
    }

    public void setType(HandlerType type) {
        this.handlerType = type;
    }

    public String getHandler() {
        return handler;
    }

    public void setHandler(String handler) {
        this.handler = handler;
    }
}

// Stand-in for com.google.myjson, a repackaged Gson (no registry serves it): hands on to the real
// Gson, naming fields by com.google.myjson.annotations.SerializedName when present.
package com.google.myjson;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.FieldNamingStrategy;
import com.google.myjson.annotations.SerializedName;

import java.io.Reader;
import java.lang.reflect.Field;
import java.lang.reflect.Type;

public final class Gson {
    private static final FieldNamingStrategy NAMES = new FieldNamingStrategy() {
        @Override
        public String translateName(Field f) {
            SerializedName name = f.getAnnotation(SerializedName.class);
            return name != null ? name.value() : FieldNamingPolicy.IDENTITY.translateName(f);
        }
    };

    private final com.google.gson.Gson gson;

    public Gson() {
        this(new com.google.gson.GsonBuilder());
    }

    Gson(com.google.gson.GsonBuilder builder) {
        gson = builder.setFieldNamingStrategy(NAMES).create();
    }

    public String toJson(Object src) {
        return gson.toJson(src);
    }

    public String toJson(Object src, Type typeOfSrc) {
        return gson.toJson(src, typeOfSrc);
    }

    /**
     * Gson itself throws subclasses of JsonParseException, such as JsonSyntaxException; these stub
     * fromJson methods instead wrap any Gson parse failure in a plain
     * com.google.myjson.JsonParseException, so a catch for a subclass does not see it.
     */
    public <T> T fromJson(String json, Class<T> classOfT) {
        try {
            return gson.fromJson(json, classOfT);
        } catch (com.google.gson.JsonParseException e) {
            throw new JsonParseException(e);
        }
    }

    public <T> T fromJson(String json, Type typeOfT) {
        try {
            return gson.fromJson(json, typeOfT);
        } catch (com.google.gson.JsonParseException e) {
            throw new JsonParseException(e);
        }
    }

    public <T> T fromJson(Reader json, Class<T> classOfT) {
        try {
            return gson.fromJson(json, classOfT);
        } catch (com.google.gson.JsonParseException e) {
            throw new JsonParseException(e);
        }
    }

    public <T> T fromJson(Reader json, Type typeOfT) {
        try {
            return gson.fromJson(json, typeOfT);
        } catch (com.google.gson.JsonParseException e) {
            throw new JsonParseException(e);
        }
    }
}

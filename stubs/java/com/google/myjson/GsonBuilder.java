// Stand-in for com.google.myjson, a repackaged Gson (no registry serves it): builds the stand-in Gson
// on the real Gson's builder.
package com.google.myjson;

public final class GsonBuilder {
    private final com.google.gson.GsonBuilder builder = new com.google.gson.GsonBuilder();

    public GsonBuilder setDateFormat(String pattern) {
        builder.setDateFormat(pattern);
        return this;
    }

    public Gson create() {
        return new Gson(builder);
    }
}

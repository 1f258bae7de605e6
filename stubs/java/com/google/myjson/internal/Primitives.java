// Stand-in for com.google.myjson, a repackaged Gson (no registry serves it): hands on to the real
// Gson's Primitives.
package com.google.myjson.internal;

public final class Primitives {
    private Primitives() {
    }

    /** The wrapper of a primitive type (int.class gives Integer.class); other types as they are. */
    public static <T> Class<T> wrap(Class<T> type) {
        return com.google.gson.internal.Primitives.wrap(type);
    }
}

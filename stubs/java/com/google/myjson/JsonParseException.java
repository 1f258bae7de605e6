// Stand-in for com.google.myjson, a repackaged Gson (no registry serves it): thrown by the stand-in
// Gson when the real Gson fails to read the JSON, carrying the real error as its cause.
package com.google.myjson;

public class JsonParseException extends RuntimeException {

    public JsonParseException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}

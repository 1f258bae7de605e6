package com.lanvatra.smb4.webapi.commit;

import com.google.myjson.Gson;
import com.google.myjson.GsonBuilder;
import com.google.myjson.JsonParseException;
import com.solnorel.legolas.converter.JSONConverter;
import com.solnorel.legolas.mime.JsonRequestBody;
import com.solnorel.legolas.mime.RequestBody;
import com.solnorel.legolas.mime.ResponseBody;
import com.solnorel.legolas.response.Response;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Decodes responses with the parent JSON converter, falling back to this Gson instance, and
 * encodes request bodies with Gson.
 */
public class MyGsonConverter extends JSONConverter {
    private static Logger logger = LoggerFactory.getLogger(MyGsonConverter.class);
    private final Gson gson;
    private String encoding;

    /**
     * Crate a MyGsonConverter, build a Gson with default.
     */
    public MyGsonConverter() {
        this(new GsonBuilder().create(), "UTF-8");
    }

    /**
     * Crate a MyGsonConverter, with a exist gson and default encoding.
     *
     * @param gson
     */
    public MyGsonConverter(Gson gson) {
        this(gson, "UTF-8");
    }

    /**
     * Crate a MyGsonConverter, with a exist gson and setting encoding;
     *
     * @param gson
     * @param defaultEncoding the encoding will using,when no charset on {@link ResponseBody}.
     */
    public MyGsonConverter(Gson gson, String defaultEncoding) {
        this.gson = gson;
        this.encoding = defaultEncoding;
        logger.trace("init:gson:{}, encoding:{}", gson, defaultEncoding);
    }

    @Override
    public Object fromBody(ResponseBody body, Type type) throws Exception {
        // Charset comes from the body's MIME type, or the configured encoding (UTF-8 by default)
        // when none is given.
        String charset = Response.parseCharset(body.mimeType(), encoding);
        logger.trace("charset:{}", charset);
        // try the parent converter first, fall back to Gson when it fails or yields null
        Object result = null;
        try {
            // Every Throwable from the parent is discarded, so its failure never reaches the
            // caller; only the Gson attempt's errors do.
            result = super.fromBody(body, type);
            if (result != null) {
                return result;
            }
        } catch (Throwable e) {/*swallow*/
        }
        InputStreamReader reader = null;
        try {
            reader = new InputStreamReader(body.read(), charset);
            return gson.fromJson(reader, type);
        } catch (IOException e) {
            logger.error("IOException", e);
            throw e;
        } catch (JsonParseException e) {
            logger.error("JsonParseException", e);
            throw e;
        } catch (Exception e) {
            logger.error("Exception", e);
            throw e;
        } finally {
            // The reader stays null if body.read() or the charset lookup fails; close errors are
            // ignored so they cannot replace the result or the rethrown exception.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) { /*swallow*/ }
            }
        }
    }

    @Override
    public RequestBody toBody(Object object) {
        try {
            return new JsonRequestBody(gson.toJson(object));
        } catch (UnsupportedEncodingException e) {
            // toBody declares no checked exception, so an encoding failure is rethrown unchecked.
            throw new AssertionError(e);
        }
    }
}

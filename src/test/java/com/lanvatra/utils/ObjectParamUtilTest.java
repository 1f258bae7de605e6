/*
 * Checks how ObjectParamUtil turns an object into request parameters. Fields tagged with
 * @DataContentTag, inherited ones included, are sent under their tag names when they are non-null;
 * convertToContent produces a URL-encoded query; and transformStringToMap parses delimited
 * key=value text.
 */
package com.lanvatra.utils;

import static org.junit.Assert.assertEquals;

import com.lanvatra.annotations.DataContentTag;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class ObjectParamUtilTest {
    public static class Base {
        @DataContentTag("user_id")
        public Integer UserId = 7;
    }

    public static class Param extends Base {
        @DataContentTag("name")
        public String Name = "a b&中";
        @DataContentTag("token")
        public String Token;
        public String Secret = "not sent";
    }

    @Test
    public void onlyTaggedNonNullFieldsAreSentUnderTheirTags() {
        Map<String, String> expected = new HashMap<String, String>();
        expected.put("user_id", "7");
        expected.put("name", "a b&中");
        // Secret has no tag and Token is null, so neither appears; copying into a HashMap makes
        // the comparison depend only on the entries.
        assertEquals(expected, new HashMap<String, String>(ObjectParamUtil.convertToMap(new Param())));
        // A null object gives an empty map rather than an exception.
        assertEquals(0, ObjectParamUtil.convertToMap(null).size());
    }

    @Test
    public void contentIsUrlEncodedQuery() {
        Base b = new Base();
        assertEquals("user_id=7", ObjectParamUtil.convertToContent(b));
        b.UserId = null;
        // With the only tagged field null, the query is empty.
        assertEquals("", ObjectParamUtil.convertToContent(b));
        String content = ObjectParamUtil.convertToContent(new Param());
        // The space is encoded as + and & as %26, and the non-ASCII character as percent-escaped
        // UTF-8 bytes.
        assertEquals(true, content.contains("name=a+b%26%E4%B8%AD"));
    }

    @Test
    public void transformStringToMapSplitsKeyValuePairs() {
        Map<String, String> map = new LinkedHashMap<String, String>();
        // Spaces around keys and values are trimmed, and "bad", which has no =, is dropped,
        // leaving 2 entries.
        ObjectParamUtil.transformStringToMap("002=工商银行, 003 = 农业银行,bad", map, ",");
        assertEquals(2, map.size());
        assertEquals("工商银行", map.get("002"));
        assertEquals("农业银行", map.get("003"));
    }
}

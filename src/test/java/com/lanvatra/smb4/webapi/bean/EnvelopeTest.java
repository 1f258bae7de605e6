/*
 * Parses JSON envelopes with Gson to check the response wrappers. MobileApiBase reports an error
 * for errcode 99 but not for 0 and exposes data and errmsg, and MobileApiPageBase counts the rows
 * in datatable separately from totalrecords.
 */
package com.lanvatra.smb4.webapi.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;

public class EnvelopeTest {

    private final Gson gson = new Gson();

    @Test
    public void mobileApiBaseHasErrorWhenErrcodeIsNotZero() {
        // The TypeToken keeps the generic argument, so Gson builds data as a String rather than an
        // untyped value.
        MobileApiBase<String> ok = gson.fromJson("{\"errcode\":0,\"errmsg\":\"\",\"data\":\"x\"}",
                new TypeToken<MobileApiBase<String>>() {}.getType());
        MobileApiBase<String> failed = gson.fromJson("{\"errcode\":99,\"errmsg\":\"系统错误\"}",
                new TypeToken<MobileApiBase<String>>() {}.getType());
        assertFalse(ok.hasError());
        assertEquals("x", ok.getData());
        assertTrue(failed.hasError());
        assertEquals("系统错误", failed.getErrorMessage());
    }

    @Test
    public void mobileApiPageBaseCountsTheRowsOfThisPage() {
        MobileApiPageBase<Integer> page = gson.fromJson("{\"errcode\":0,\"totalrecords\":25,\"datatable\":[1,2]}",
                new TypeToken<MobileApiPageBase<Integer>>() {}.getType());
        // datatable is absent here, yet getRecords still gives 0 and hasContent false, so a
        // missing list behaves like an empty one.
        MobileApiPageBase<Integer> empty = gson.fromJson("{\"errcode\":1,\"errmsg\":\"e\",\"totalrecords\":0}",
                new TypeToken<MobileApiPageBase<Integer>>() {}.getType());
        assertTrue(page.isSuccess());
        assertTrue(page.hasContent());
        // getRecords is the 2 rows on this page, while getTotalRecords is the 25 reported for all
        // pages.
        assertEquals(2, page.getRecords());
        assertEquals(25, page.getTotalRecords());
        assertFalse(empty.isSuccess());
        assertFalse(empty.hasContent());
        assertEquals(0, empty.getRecords());
    }
}

/*
 * Round-trips a set through FileCacheUtil, keyed by a group name and an entry key, after wiring an
 * SmbApplication to the Robolectric context so that getInstance returns it. A key that was never
 * written reads back as null, and a key built by concatenating null is stored under the literal
 * text.
 */
package com.lanvatra.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.ContextWrapper;

import com.lanvatra.smb4.SmbApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FileCacheUtilTest {

    @Test
    public void cachedSetsReadBackAndMissingOnesAreNull() throws Exception {
        // SmbApplication.getInstance() supplies the files directory; point it at the test context.
        SmbApplication app = new SmbApplication();
        // attachBaseContext is protected, so it is invoked by reflection to give the new
        // application a working base context.
        Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(app, RuntimeEnvironment.getApplication());
        // The static instance field is set directly because the framework did not create this
        // application.
        Field instance = SmbApplication.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, app);

        HashSet<String> codes = new HashSet<String>(Arrays.asList("000001", "110022"));
        FileCacheUtil.writeDataCache("favorite", "list@tom", codes);
        assertEquals(codes, FileCacheUtil.readDataCache("favorite", "list@tom", HashSet.class));
        assertNull(FileCacheUtil.readDataCache("favorite", "list@nobody", HashSet.class));
        // Concatenating null gives "list@null", which is the key read back on the next line.
        FileCacheUtil.writeDataCache("favorite", "list@" + null, Collections.emptySet());
        assertEquals(0, FileCacheUtil.readDataCache("favorite", "list@null", HashSet.class).size());
    }
}

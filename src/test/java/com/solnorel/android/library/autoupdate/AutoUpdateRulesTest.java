/*
 * Checks the auto-update rules. A version is newer only when its code is higher, UpdatePolicy
 * skips a repeat of the ignored version only on non-manual checks, and RequestInfo writes its
 * parameters into a query string. SignatureCheckFileDelegate accepts a downloaded file only when
 * the digests match and the file is a package signed like the app. version builds a Version with
 * empty digests, which digestMatches treats as matching any file.
 */
package com.solnorel.android.library.autoupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.Signature;

import com.solnorel.android.library.autoupdate.internal.SignatureCheckFileDelegate;
import com.solnorel.android.library.autoupdate.internal.SimpleVersionComparer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AutoUpdateRulesTest {

    private static Version version(int code) {
        Version v = new Version();
        v.setCode(code);
        v.setApp("app");
        v.setMD5("");
        v.setSHA1("");
        return v;
    }

    @Test
    public void onlyAHigherVersionCodeIsNewer() {
        assertTrue(SimpleVersionComparer.isNewer(version(5), 4));
        assertFalse(SimpleVersionComparer.isNewer(version(4), 4));
        assertFalse(SimpleVersionComparer.isNewer(version(3), 4));
        assertFalse(SimpleVersionComparer.isNewer(null, 4));
    }

    @Test
    public void policySkipsOnlyIgnoredVersionsOnAutomaticChecks() {
        UpdatePolicy policy = new UpdatePolicy();
        // The default ignore policy is persistent, and JUST_THIS_LAUNCHER turns that off.
        assertTrue(policy.isIgnorePersistent());
        policy.setIgnorePolicy(UpdatePolicy.JUST_THIS_LAUNCHER);
        assertFalse(policy.isIgnorePersistent());

        // Only the case where both versions have code 5 and the flag is false is skipped; a
        // different code, a null second version or a true flag all go ahead.
        assertTrue(policy.shouldSkip(version(5), version(5), false));
        assertFalse(policy.shouldSkip(version(6), version(5), false));
        assertFalse(policy.shouldSkip(version(5), null, false));
        assertFalse(policy.shouldSkip(version(5), version(5), true));
    }

    @Test
    public void requestCarriesParamsInTheQuery() {
        RequestInfo info = new RequestInfo("http://h/u.ashx",
                Collections.<String, Object>singletonMap("a b", new java.util.Date(42)));
        // The key is form-encoded, with the space as +, and the Date is written as its millisecond
        // value, 42.
        assertEquals("http://h/u.ashx?a+b=42", info.toUrl());
    }

    @Test
    public void downloadedFileMustMatchDigestsAndBeThisAppsApk() throws Exception {
        SignatureCheckFileDelegate check = new SignatureCheckFileDelegate();
        Application app = RuntimeEnvironment.getApplication();
        File file = File.createTempFile("update", ".apk");
        FileOutputStream out = new FileOutputStream(file);
        out.write("abc".getBytes("UTF-8"));
        out.close();

        // A file that does not exist fails the check.
        assertFalse(check.doCheck(app, version(2), new File(file.getPath() + ".missing")));
        assertTrue(SignatureCheckFileDelegate.digestMatches(file, "MD5", "900150983CD24FB0D6963F7D28E17F72"));
        assertTrue(SignatureCheckFileDelegate.digestMatches(file, "SHA-1", "a9993e364706816aba3e25717850c26c9cd0d89d"));
        // An empty expected digest matches any file.
        assertTrue(SignatureCheckFileDelegate.digestMatches(file, "MD5", ""));
        Version wrongMd5 = version(2);
        wrongMd5.setMD5("00000000000000000000000000000000");
        assertFalse(check.doCheck(app, wrongMd5, file));
        // The digests match, but the file is no package of this app.
        Version right = version(2);
        // Lower-case hex is accepted just as the upper-case form was above, so the check fails
        // here only because the file is not a package.
        right.setMD5("900150983cd24fb0d6963f7d28e17f72");
        assertFalse(check.doCheck(app, right, file));

        Signature a = new Signature("0102"), b = new Signature("0304");
        // Signature sets are compared regardless of order, while a different set or a null array
        // does not match.
        assertTrue(SignatureCheckFileDelegate.sameSignatures(new Signature[] { a, b }, new Signature[] { b, a }));
        assertFalse(SignatureCheckFileDelegate.sameSignatures(new Signature[] { a }, new Signature[] { b }));
        assertFalse(SignatureCheckFileDelegate.sameSignatures(null, new Signature[] { a }));
    }
}

/*
 * Checks a downloaded package step by step and stops at the first failure. It must be a regular
 * file, its MD5 and SHA-1 must match the version's values where these are given, the package
 * manager must read it as an archive with this app's package name, and its signature set must
 * equal the installed app's. Digests are worked out by streaming the file in 8 KB blocks into
 * lowercase hex.
 */
package com.solnorel.android.library.autoupdate.internal;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.solnorel.android.library.autoupdate.CheckFileDelegate;
import com.solnorel.android.library.autoupdate.Version;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 签名检查：安装包的MD5/SHA1须与版本信息一致（给出时），包名须与本应用相同，签名须与本应用的签名相同。
 */
public class SignatureCheckFileDelegate implements CheckFileDelegate {
    private static Logger logger = LoggerFactory.getLogger(SignatureCheckFileDelegate.class);

    @SuppressWarnings("deprecation")
    @Override
    public boolean doCheck(Context cxt, Version version, File file) {
        // A null, missing or directory path fails before any reading.
        if (file == null || !file.isFile()) {
            return false;
        }
        // Digests are checked first, so a file with wrong hashes is never parsed as a package;
        // each algorithm reads the whole file on its own.
        if (!digestMatches(file, "MD5", version.getMD5()) || !digestMatches(file, "SHA-1", version.getSHA1())) {
            logger.warn("digest of {} does not match version {}", file, version);
            return false;
        }
        PackageManager pm = cxt.getPackageManager();
        // Gives null when the file cannot be read as a package, which fails here.
        PackageInfo apk = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (apk == null || !cxt.getPackageName().equals(apk.packageName)) {
            logger.warn("{} is not an apk of this app", file);
            return false;
        }
        try {
            PackageInfo self = pm.getPackageInfo(cxt.getPackageName(), PackageManager.GET_SIGNATURES);
            return sameSignatures(self.signatures, apk.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** 两组签名非空且完全相同 */
    public static boolean sameSignatures(Signature[] a, Signature[] b) {
        // Compared as sets, so order and repeats do not matter, e.g. A,B equals B,A; an empty or
        // null own set never matches.
        return a != null && b != null && a.length > 0
                && new HashSet<Signature>(Arrays.asList(a)).equals(new HashSet<Signature>(Arrays.asList(b)));
    }

    /** 期望值为空表示不校验 */
    public static boolean digestMatches(File file, String algorithm, String expected) {
        if (TextUtils.isEmpty(expected)) {
            return true;
        }
        try {
            // Surrounding spaces and upper-case hex in the expected value still match, and a read
            // error counts as a mismatch.
            return expected.trim().equalsIgnoreCase(digest(file, algorithm));
        } catch (IOException e) {
            return false;
        }
    }

    static String digest(File file, String algorithm) throws IOException {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            // An unknown algorithm is reported as an IOException, which digestMatches turns into a
            // mismatch.
            throw new IOException(e);
        }
        InputStream in = new FileInputStream(file);
        try {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1;) {
                md.update(buf, 0, n);
            }
        } finally {
            // Closed in finally so the file is released even when a read fails.
            in.close();
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : md.digest()) {
            // Masking with 0xff and padding to two digits turns byte -1 into ff and byte 10 into
            // 0a.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}

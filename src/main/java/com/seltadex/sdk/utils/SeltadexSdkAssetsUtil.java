/*
 * Copies the SDK's web resources from the APK assets onto the filesystem, and reads the bundled
 * version manifest. Each public method normalises the asset path the same way: backslashes become
 * forward slashes through SeltadexSdkFileUtil.formatPath, and a trailing slash is added unless the
 * path is empty, so an empty assetsPath means the asset root. copyFund123AssetsBundleToSDCard
 * unzips a single archive. copyFund123AssetsToSDCard parses the JSON manifest and streams every
 * file it lists, plus the manifest itself, to paths built by getAbsoluteFile, which also creates
 * parent directories. clearSDCardAsset removes the whole tree under SeltadexSdkEnv.getBaseDir().
 */
package com.seltadex.sdk.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.google.myjson.Gson;
import com.seltadex.sdk.data.bean.FileMD5Bean;
import com.seltadex.sdk.data.bean.VersionManifestBean;
import com.seltadex.sdk.env.SeltadexSdkEnv;
import com.seltadex.sdk.logging.SeltadexSdkLogger;
import com.seltadex.sdk.oauth.OAuthUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.List;

public class SeltadexSdkAssetsUtil {

    private static String LogTag = SeltadexSdkAssetsUtil.class.getName();
    private static final int BUFFER_SIZE = 8192;
    private static final String MANIFEST_FILE_NAME = "version.android.manifest";
    private static final String ANDROID_BUNDLE_FILE_NAME = "android_bundle.zip";

    /**
     * 从assets目录copy基金包到SD卡
     *
     * @throws IOException
     */
    public static void copyFund123AssetsBundleToSDCard(Context ctx, String assetsPath) throws IOException {
        AssetManager am = ctx.getAssets();
        String path = assetsPath;
        String fund123Path = SeltadexSdkEnv.getBaseDir();
        SeltadexSdkLogger.getInstance().log(Log.DEBUG, LogTag, "fund123 assets path:" + fund123Path);
        // 处理assets路径
        path = SeltadexSdkFileUtil.formatPath(path);
        if ((path.length() != 0) && (!path.endsWith("/"))) {
            path = path + "/";
        }
        // Example: assetsPath "web\res" becomes "web/res/android_bundle.zip", and an empty
        // assetsPath opens "android_bundle.zip" at the asset root.
        path += ANDROID_BUNDLE_FILE_NAME;

        // Unzips into SeltadexSdkEnv.getBaseDir(), not SeltadexSdkSdCardUtil.getBaseDir() as
        // copyFund123AssetsToSDCard uses.
        InputStream in = am.open(path);
        SeltadexSdkZipUtil.unzip(in, fund123Path);

    }


    /**
     * 清除SD卡目录
     *
     */
    public synchronized static void clearSDCardAsset() {
        // Synchronized on the class, so two clears never run at once; any exception is logged at
        // WARN and swallowed, so callers never see a failure.
        try {
            String sdCardPath = SeltadexSdkEnv.getBaseDir();
            SeltadexSdkLogger.getInstance().log(Log.DEBUG, LogTag, "delete older file, path:" + sdCardPath);
            deleteFile(new File(sdCardPath));
        } catch (Exception ex) {
            SeltadexSdkLogger.getInstance().logThrowable(Log.WARN, LogTag, ex);
        }
    }

    public static void copyFund123AssetsToSDCard(Context ctx, String assetsPath) throws IOException {
        AssetManager am = ctx.getAssets();
        String path = assetsPath;
        // Files land under SeltadexSdkSdCardUtil.getBaseDir(ctx): external storage first, the
        // internal cache otherwise.
        String fund123Path = SeltadexSdkSdCardUtil.getBaseDir(ctx);
        SeltadexSdkLogger.getInstance().log(Log.DEBUG, LogTag, "fund123 assets path:" + fund123Path);
        // 处理assets路径
        path = SeltadexSdkFileUtil.formatPath(path);
        if ((path.length() != 0) && (!path.endsWith("/"))) {
            path = path + "/";
        }
        // 获取version.android.manifest文件的reader
        InputStream in = am.open(path + MANIFEST_FILE_NAME);
        try {
        Reader reader = new InputStreamReader(in, "UTF-8");
        Gson g = new Gson();
        // Gson parses the UTF-8 JSON into VersionManifestBean; the list it returns is appended to
        // below, so it must accept add.
        VersionManifestBean versionManifestBean = g.fromJson(reader, VersionManifestBean.class);
        List<FileMD5Bean> fileList = versionManifestBean.getFileMD5List();
        // 加入version.android.manifest自己
        FileMD5Bean versionFileBean = new FileMD5Bean();
        versionFileBean.setPath(MANIFEST_FILE_NAME);
        // The manifest entry goes last, so an IOException on any earlier file ends the loop before
        // the manifest is written.
        fileList.add(versionFileBean);
        for (FileMD5Bean fileMD5Bean : fileList) {
            // 逐个copy文件
            byte[] buf = new byte[BUFFER_SIZE];
            String fileName = path + fileMD5Bean.getPath();
            // FileOutputStream creates or truncates the target before the asset is opened, so if
            // the asset is missing the IOException aborts the loop after that file was created.
            OutputStream os = new BufferedOutputStream(new FileOutputStream(getAbsoluteFile(fund123Path, fileMD5Bean.getPath())));
            try {
            InputStream is = new BufferedInputStream(am.open(fileName, AssetManager.ACCESS_STREAMING));
            try {

            int readLen = 0;
            // Copies in chunks of up to 8192 bytes until read returns -1; only readLen bytes of
            // each chunk are written, because the last read is usually short.
            while ((readLen = is.read(buf, 0, BUFFER_SIZE)) != -1) {
                os.write(buf, 0, readLen);
            }
            } finally {
                is.close();
            }
            } finally {
                os.close();
            }
        }
        } finally {
            in.close();
        }
    }

    /**
     * Deletes a file, or a directory tree depth first; a path that does not exist returns at once.
     */
    private static void deleteFile(File file) {
        if (!file.exists()) {
            return;
        }

        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            File files[] = file.listFiles();
            for (int i = 0; i < files.length; ++i) {
                deleteFile(files[i]);
            }

            // Once its children are gone, a directory is renamed to its path plus "_" and ten
            // random characters, and the renamed entry is deleted; for example ".../web" becomes
            // ".../web_" followed by the suffix.
            File temp = new File(file.getPath() + "_" + OAuthUtils.getRandomString(10));
            file.renameTo(temp);
            temp.delete();
        }
    }

    /**
     * Builds the target File for a manifest path relative to fund123Path by splitting on "/":
     * "html/js/app.js" gives the directory fund123Path/html/js, created if absent, and the file
     * app.js inside it. A path with no "/" resolves directly under fund123Path and creates no
     * directories.
     */
    private static File getAbsoluteFile(String fund123Path, String assetsFilePath) {
        File ret;

        String[] dirs = assetsFilePath.split("/");
        File dir = new File(fund123Path);
        if (dirs.length > 1) {
            String substr;
            for (int i = 0; i < dirs.length - 1; ++i) {
                substr = dirs[i];
                // 将ISO-8859-1字节按GB2312重新解码
                try {
                    // Each segment's chars are turned back into ISO-8859-1 bytes and decoded as
                    // GB2312; if either charset is unsupported, the stack trace is printed and the
                    // raw segment is kept.
                    substr = new String(substr.getBytes("8859_1"), "GB2312");
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
                {
                    dir = new File(dir, substr);
                }
            }

            if (!dir.exists()) {
                dir.mkdirs();
            }
            substr = dirs[dirs.length - 1];
            try {
                substr = new String(substr.getBytes("8859_1"), "GB2312");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            {
                ret = new File(dir, substr);
            }
        } else {
            ret = new File(fund123Path, assetsFilePath);
        }
        return ret;
    }

    /**
     * 获取android.manifest
     *
     * @param context
     * @return
     */
    public static VersionManifestBean getAssetVersionManifest(Context context, String assetsPath) throws IOException {
        String path = assetsPath;
        path = SeltadexSdkFileUtil.formatPath(path);
        if ((path.length() != 0) && (!path.endsWith("/"))) {
            path = path + "/";
        }
        path += MANIFEST_FILE_NAME;
        AssetManager am = context.getAssets();
        InputStream in;
        in = am.open(path, AssetManager.ACCESS_STREAMING);
        try {
        InputStreamReader reader = new InputStreamReader(in, "UTF-8");

        Gson g = new Gson();
        // Returns Gson's parse of the UTF-8 manifest; the finally closes the stream whether
        // parsing succeeds or throws.
        return g.fromJson(reader, VersionManifestBean.class);
        } finally {
            in.close();
        }

    }

}

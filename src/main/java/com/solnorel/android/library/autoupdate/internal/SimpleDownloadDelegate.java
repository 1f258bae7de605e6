/*
 * Downloads an update package over HTTP on a new background thread into the app's external files
 * directory, then runs the caller's completion action on the main thread, or shows a network-error
 * toast if the download failed. download resolves the target file with getDownloadLocalFile and
 * claims its absolute path in a static set shared by every instance. It releases that claim when
 * the transfer ends, whether it succeeded or not, and isDownloading reads the same set. fetch
 * writes to a ".tmp" sibling and renames it over the target only after the whole body has been
 * read.
 */
package com.solnorel.android.library.autoupdate.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.solnorel.android.library.autoupdate.DownloadDelegate;
import com.solnorel.android.library.autoupdate.R;
import com.solnorel.android.library.autoupdate.Version;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 默认下载：在后台线程用HTTP下载安装包到应用外部文件目录，完成后在主线程执行完成操作。
 */
public class SimpleDownloadDelegate implements DownloadDelegate {
    private static Logger logger = LoggerFactory.getLogger(SimpleDownloadDelegate.class);

    /**
     * Absolute paths of downloads in progress. The set is static, so all instances see the same
     * claims, and synchronized, because the download thread removes entries while callers add and
     * check them.
     */
    private static final Set<String> downloading = Collections.synchronizedSet(new HashSet<String>());
    /**
     * Bound to the main looper so that results posted from the download thread run on the UI
     * thread, where toasts and completeAction belong.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public boolean download(String fileOptPath, final Context cxt, final Version version,
            final Runnable completeAction, boolean force) {
        final File target = getDownloadLocalFile(fileOptPath, cxt, version);
        // null means no usable external directory, so no thread is started and false is returned.
        if (target == null) {
            Toast.makeText(cxt, R.string.aus__sdcard_not_mounted, Toast.LENGTH_SHORT).show();
            return false;
        }
        // add returns false when the same path is already claimed, so a second request for the
        // same app and version code starts no second thread and shows no toast; force is not
        // consulted.
        if (!downloading.add(target.getAbsolutePath())) {
            return false;
        }
        Toast.makeText(cxt, R.string.aus__start_download, Toast.LENGTH_SHORT).show();
        new Thread("aus-download") {
            @Override
            public void run() {
                boolean ok = false;
                try {
                    fetch(version.getTargetUrl(), target);
                    ok = true;
                } catch (IOException e) {
                    logger.warn("download {} failed: {}", version.getTargetUrl(), e.toString());
                } finally {
                    // Released in finally so that a failed download can be retried. The claim is
                    // dropped before the result is posted, so isDownloading can already be false
                    // while completeAction is still queued.
                    downloading.remove(target.getAbsolutePath());
                }
                final boolean done = ok;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (done) {
                            completeAction.run();
                        } else {
                            Toast.makeText(cxt, R.string.aus__network_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }.start();
        return true;
    }

    /** 先写入临时文件，完整下载后再改名，避免半截文件被当作已下载 */
    private static void fetch(String url, File target) throws IOException {
        // For a target ".../demo_12.apk" the partial data goes to ".../demo_12.apk.tmp", so the
        // final name only ever holds a complete file.
        File tmp = new File(target.getPath() + ".tmp");
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            // Any status other than 200 becomes an IOException, which the caller turns into the
            // network-error toast.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(tmp);
            try {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1;) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            conn.disconnect();
        }
        // The older file is removed first so that renameTo can take its name; if the rename still
        // fails, the .tmp file stays and an IOException is thrown.
        if (target.exists()) {
            target.delete();
        }
        if (!tmp.renameTo(target)) {
            throw new IOException("cannot rename " + tmp);
        }
    }

    @Override
    public File getDownloadLocalFile(String fileOptPath, Context cxt, Version version) {
        File dir = cxt.getExternalFilesDir(fileOptPath);
        // getExternalFilesDir can return null when external storage is unavailable; a directory
        // that neither exists nor can be created is treated the same way.
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            return null;
        }
        // For app "demo" with code 12 this is "demo_12.apk", so each version gets its own file and
        // repeated requests for one version map to one path.
        return new File(dir, version.getApp() + "_" + version.getCode() + ".apk");
    }

    @Override
    public boolean isDownloading(String fileOptPath, Context cxt, Version version) {
        File file = getDownloadLocalFile(fileOptPath, cxt, version);
        // Uses the same path derivation as download, so the key matches the one that download
        // claimed.
        return file != null && downloading.contains(file.getAbsolutePath());
    }
}

/*
 * Runs the update check. The static checkUpdate wraps the context and manual flag and forwards
 * them to the instance set by init. The instance checks connectivity, runs the request and parse
 * on a background thread, and posts the result to the main looper, where the version comparer, the
 * update policy and the ignored version decide whether to show the dialog. The dialog's choices
 * lead to ignore, which records the version, or to update, which reuses a valid downloaded file or
 * downloads one, checks it and installs it. Listener callbacks report each outcome.
 */
package com.solnorel.android.library.autoupdate;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.solnorel.android.library.autoupdate.internal.ContextWrapper;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 应用升级服务：请求检查地址，把应答解析为{@link Version}，按比较规则和升级策略决定是否提示，
 * 用户选择更新后下载、校验安装包并交给安装器。
 */
public class AppUpdateService implements AppUpdate {
    private static Logger logger = LoggerFactory.getLogger(AppUpdateService.class);

    /**
     * Null until init, so checks made earlier are logged and dropped.
     */
    private static AppUpdateService instance;

    private final AppUpdateServiceConfiguration config;
    /**
     * One worker thread, so overlapping checks run one after another in submission order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper: listener calls, the comparer, the dialog and Toasts after a
     * request all run through posts to it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** 本次启动内被忽略的版本（JUST_THIS_LAUNCHER） */
    private volatile Version ignoredThisLaunch;

    private AppUpdateService(AppUpdateServiceConfiguration config) {
        this.config = config;
    }

    /** 初始化，应用启动时调用一次 */
    public static synchronized void init(Context cxt, AppUpdateServiceConfiguration config) {
        // Each call replaces the instance, so later checks use the latest configuration; the
        // context is not stored.
        instance = new AppUpdateService(config);
    }

    private static synchronized AppUpdate getAppUpdate() {
        return instance;
    }

    /**
     * 检查更新
     *
     * @param cxt 用于展示提示的上下文，一般是当前Activity
     * @param isAutoUpdate <code>true</code> 自动检查（受忽略策略限制，无提示）<br/>
     *            <code>false</code> 用户手动检查
     */
    public static void checkUpdate(Context cxt, boolean isAutoUpdate) {
        AppUpdate update = getAppUpdate();
        if (update == null) {
            logger.warn("checkUpdate before init, skip it.");
            return;
        }
        // An automatic check becomes manual=false, which allows skipping ignored versions and
        // suppresses the offline Toast.
        update.checkUpdate(new ContextWrapper(cxt, !isAutoUpdate));
    }

    @Override
    public void checkUpdate(final ContextWrapper wrapper) {
        final Context cxt = wrapper.getContext();
        final boolean manual = wrapper.isManual();
        final ResponseListener listener = config.responseListener;
        // The network check runs on the calling thread; when offline no listener callback fires,
        // and only a manual check shows a Toast.
        if (!isNetworkConnected(cxt, false)) {
            if (manual) {
                Toast.makeText(cxt, R.string.aus__network_not_activated, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // Reported on the caller's thread before any request work is queued.
        listener.onStartUpdateCheck(cxt, manual, false);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Version version;
                try {
                    // Runs on the worker thread; the configured parameters become a fresh
                    // RequestInfo on every check.
                    version = request(config.responseDelivery, new RequestInfo(config.checkUpdateUrl, config.requestParams));
                } catch (IOException e) {
                    logger.warn("check update request failed: {}", e.toString());
                    // A request failure ends in onResponseError, while a parse failure arrives as
                    // a null version and ends in onParserError.
                    post(new Runnable() { public void run() { listener.onResponseError(cxt, manual); } });
                    return;
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (version == null) {
                            listener.onParserError(cxt, manual);
                        } else {
                            onVersion(cxt, version, manual);
                        }
                    }
                });
            }
        });
    }

    /** 提交请求并解析；解析失败返回null，请求失败抛出IOException */
    private static <T> Version request(ResponseDelivery<T> delivery, RequestInfo info) throws IOException {
        // Errors from submitting propagate as IOException, while any exception from parsing,
        // checked or not, becomes a null result.
        T response = delivery.submitRequest(info);
        try {
            return delivery.parserResponse(response);
        } catch (Exception e) {
            logger.warn("check update parse failed: {}", e.toString());
            return null;
        }
    }

    private void onVersion(final Context cxt, final Version version, boolean manual) {
        ResponseListener listener = config.responseListener;
        // A false result from the comparer counts as already being on the latest version, and
        // nothing more happens.
        if (!config.versionComparer.compare(cxt, version)) {
            listener.onCurrentIsLatest(cxt, manual);
            return;
        }
        UpdatePolicy policy = config.updatePolicy;
        // With a persistent policy the ignored version is loaded from storage under the check URL;
        // otherwise the in-memory value from this launch is used.
        Version ignored = policy.isIgnorePersistent()
                ? config.versionPersistent.load(config.checkUpdateUrl, cxt) : ignoredThisLaunch;
        // Worked example: on an automatic check with ignored code 12, a server code of 12 is
        // skipped but 13 is offered; manual checks are never skipped.
        if (policy.shouldSkip(version, ignored, manual)) {
            listener.onSkipLatestVersion(cxt, version, manual);
            return;
        }
        listener.onFoundLatestVersion(cxt, version, manual);
        // isForce is passed as false, so the dialog stays cancellable and offers the ignore
        // option.
        config.displayDelegate.showFoundLatestVersion(cxt, version, false, new UserOptionsListener() {
            @Override
            public void doIgnore() {
                ignore(cxt, version);
            }

            @Override
            public void doUpdate(boolean isOnlyUpdateInWifi) {
                update(cxt, version, isOnlyUpdateInWifi);
            }
        });
    }

    private void ignore(Context cxt, Version version) {
        if (config.updatePolicy.isIgnorePersistent()) {
            // Saved under the check URL, the same key that onVersion loads with.
            config.versionPersistent.save(config.checkUpdateUrl, cxt, version);
        } else {
            ignoredThisLaunch = version;
        }
        Toast.makeText(cxt, R.string.aus__later_update_tip, Toast.LENGTH_SHORT).show();
    }

    private void update(final Context cxt, final Version version, boolean onlyWifi) {
        final String dir = AppUpdateServiceConfiguration.DOWNLOAD_DIR;
        final DownloadDelegate download = config.downloadDelegate;
        File local = download.getDownloadLocalFile(dir, cxt, version);
        // A file is reused only if it exists and passes the same check as a fresh download.
        if (local != null && local.exists() && config.checkFileDelegate.doCheck(cxt, version, local)) {
            // Downloaded before and still valid: install without downloading again.
            install(cxt, version, local);
        } else if (download.isDownloading(dir, cxt, version)) {
            Toast.makeText(cxt, R.string.aus__update_downloading, Toast.LENGTH_SHORT).show();
        } else if (onlyWifi && !isNetworkConnected(cxt, true)) {
            Toast.makeText(cxt, R.string.aus__later_on_wifi, Toast.LENGTH_LONG).show();
        } else {
            // On completion the file is looked up again by the same directory and version, then
            // checked before install.
            download.download(dir, cxt, version, new Runnable() {
                @Override
                public void run() {
                    onDownloaded(cxt, version, download.getDownloadLocalFile(dir, cxt, version));
                }
            }, false);
        }
    }

    /** 下载完成：校验通过则安装，否则删除 */
    private void onDownloaded(Context cxt, Version version, File file) {
        if (file == null || !file.exists()) {
            Toast.makeText(cxt, R.string.aus__apk_file_not_exists, Toast.LENGTH_SHORT).show();
        } else if (config.checkFileDelegate.doCheck(cxt, version, file)) {
            install(cxt, version, file);
        } else {
            logger.warn("downloaded file is invalid, delete it: {}", file);
            // Deleting the bad file makes the next update download again instead of failing the
            // check again.
            file.delete();
            Toast.makeText(cxt, R.string.aus__apk_file_invalid, Toast.LENGTH_LONG).show();
        }
    }

    private void install(Context cxt, Version version, File file) {
        // Storage is told the version has finished before the installer gets the file.
        config.versionPersistent.notifyFinish(config.checkUpdateUrl, cxt, version);
        Toast.makeText(cxt, R.string.aus__start_install, Toast.LENGTH_SHORT).show();
        config.installExecutor.install(cxt, file);
    }

    private void post(Runnable r) {
        handler.post(r);
    }

    /** 网络是否可用；wifiOnly为true时只认WiFi */
    public static boolean isNetworkConnected(Context cxt, boolean wifiOnly) {
        ConnectivityManager cm = (ConnectivityManager) cxt.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // False when there is no connectivity service, no active network or no connection, or when
        // only WiFi counts and the network is another type.
        return info != null && info.isConnected() && (!wifiOnly || info.getType() == ConnectivityManager.TYPE_WIFI);
    }
}

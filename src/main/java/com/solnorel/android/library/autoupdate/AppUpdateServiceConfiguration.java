/*
 * Holds the settings AppUpdateService reads. The nested Build collects the check URL, response
 * delivery, optional file-check delegate and update policy, extra request parameters and which
 * default parameters to leave out; create checks these and merges the parameters into a new
 * configuration. Display, download, install, comparison, persistence and listener delegates are
 * always the internal defaults, as the builder has no setters for them, while the file check and
 * policy fall back to defaults when unset.
 */
package com.solnorel.android.library.autoupdate;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.solnorel.android.library.autoupdate.internal.SignatureCheckFileDelegate;
import com.solnorel.android.library.autoupdate.internal.SimpleDisplayDelegate;
import com.solnorel.android.library.autoupdate.internal.SimpleDownloadDelegate;
import com.solnorel.android.library.autoupdate.internal.SimpleInstallExecutor;
import com.solnorel.android.library.autoupdate.internal.SimpleResponseListener;
import com.solnorel.android.library.autoupdate.internal.SimpleVersionComparer;
import com.solnorel.android.library.autoupdate.internal.SimpleVersionPersistent;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 升级服务配置，通过{@link Build}创建。未设置的代理使用internal包中的默认实现。
 */
public class AppUpdateServiceConfiguration {

    /** 下载文件所在的目录名（应用外部文件目录下） */
    public static final String DOWNLOAD_DIR = "autoupdate";

    /**
     * Package-private, so the service in this package reads the fields directly.
     */
    final String checkUpdateUrl;
    /**
     * The merged map from create: enabled defaults first, then user parameters in insertion order.
     */
    final Map<String, Object> requestParams;
    final ResponseDelivery<?> responseDelivery;
    final CheckFileDelegate checkFileDelegate;
    final DisplayDelegate displayDelegate = new SimpleDisplayDelegate();
    final DownloadDelegate downloadDelegate = new SimpleDownloadDelegate();
    final InstallExecutor installExecutor = new SimpleInstallExecutor();
    final VersionComparer versionComparer = new SimpleVersionComparer();
    final VersionPersistent versionPersistent = new SimpleVersionPersistent();
    final ResponseListener responseListener = new SimpleResponseListener();
    final UpdatePolicy updatePolicy;

    private AppUpdateServiceConfiguration(Build b, Map<String, Object> params) {
        checkUpdateUrl = b.checkUpdateUrl;
        requestParams = params;
        responseDelivery = b.responseDelivery;
        // A file check that is not set falls back to the signature check.
        checkFileDelegate = b.checkFileDelegate != null ? b.checkFileDelegate : new SignatureCheckFileDelegate();
        updatePolicy = b.updatePolicy != null ? b.updatePolicy : new UpdatePolicy();
    }

    public static class Build {
        private String checkUpdateUrl;
        /**
         * Indexes 0 to 4 follow the argument order of setDefaultRequestParamsIgnore; all start
         * false, so every default is sent unless turned off.
         */
        private final boolean[] ignoreDefaults = new boolean[5];
        /**
         * Insertion order is kept; putting a key again replaces its value but keeps its first
         * position.
         */
        private final Map<String, Object> params = new LinkedHashMap<String, Object>();
        private ResponseDelivery<?> responseDelivery;
        private CheckFileDelegate checkFileDelegate;
        private UpdatePolicy updatePolicy;

        /** 设定检查更新的地址 */
        public Build setCheckUpdateUrl(String url) {
            this.checkUpdateUrl = url;
            return this;
        }

        /**
         * 是否忽略默认请求参数，依次为：package（包名）、versionCode、versionName、sdk（系统API级别）、model（机型）。
         */
        public Build setDefaultRequestParamsIgnore(boolean packageName, boolean versionCode, boolean versionName,
                boolean sdk, boolean model) {
            ignoreDefaults[0] = packageName;
            ignoreDefaults[1] = versionCode;
            ignoreDefaults[2] = versionName;
            ignoreDefaults[3] = sdk;
            ignoreDefaults[4] = model;
            return this;
        }

        public Build addRequestParams(String key, Object value) {
            // A null value is accepted here but dropped later when RequestInfo is built.
            params.put(key, value);
            return this;
        }

        public Build setCheckFileDelegate(CheckFileDelegate delegate) {
            this.checkFileDelegate = delegate;
            return this;
        }

        public Build setResponseDelivery(ResponseDelivery<?> delivery) {
            this.responseDelivery = delivery;
            return this;
        }

        public Build setUpdatePolicy(UpdatePolicy policy) {
            this.updatePolicy = policy;
            return this;
        }

        public AppUpdateServiceConfiguration create(Context cxt) {
            // Only the URL and the delivery are required; the check runs before any package
            // lookup.
            if (checkUpdateUrl == null || responseDelivery == null) {
                throw new IllegalStateException("checkUpdateUrl and responseDelivery must be set");
            }
            Map<String, Object> all = new LinkedHashMap<String, Object>();
            String pkg = cxt.getPackageName();
            PackageInfo info = null;
            // If the package lookup fails, versionCode and versionName are left out but the other
            // defaults are still sent.
            try {
                info = cxt.getPackageManager().getPackageInfo(pkg, 0);
            } catch (PackageManager.NameNotFoundException e) {
                // the defaults from the package are left out
            }
            if (!ignoreDefaults[0]) all.put("package", pkg);
            if (!ignoreDefaults[1] && info != null) all.put("versionCode", info.versionCode);
            if (!ignoreDefaults[2] && info != null) all.put("versionName", info.versionName);
            if (!ignoreDefaults[3]) all.put("sdk", android.os.Build.VERSION.SDK_INT);
            if (!ignoreDefaults[4]) all.put("model", android.os.Build.MODEL);
            // User parameters go last, so one with a default's key overrides it in that default's
            // place, e.g. adding sdk with 99 sends sdk=99 where the system level would have been.
            all.putAll(params);
            return new AppUpdateServiceConfiguration(this, all);
        }
    }
}

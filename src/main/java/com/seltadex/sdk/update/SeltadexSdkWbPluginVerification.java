/*
 * Checks whether the locally unpacked web plugin bundle agrees with the server's update manifest
 * and, when it does not, downloads and unzips a replacement bundle. A caller gets the shared
 * instance from getInstance and calls checkPluginsNeedUpdate. That method requests the remote
 * manifest, waits for it on a latch in a pool thread, compares MD5 values of the local version
 * manifest and its listed files, and reports to an ISeltadexCheckUpdateListener. When an update is
 * needed, the caller passes a URL to executeUpdate, whose download callback unzips the bytes and
 * records the plugin version and separate-WebView flag in SeltadexSdkEnv. The manifest callback,
 * the check task and the download callback share state through atomic references holding the last
 * error, the local manifest data and the remote manifest.
 */
package com.seltadex.sdk.update;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.google.myjson.Gson;
import com.seltadex.sdk.data.bean.FileMD5Bean;
import com.seltadex.sdk.data.bean.UpdateManifestBean;
import com.seltadex.sdk.data.bean.VersionManifestBean;
import com.seltadex.sdk.data.service.ISeltadexSdkDataServiceHandler;
import com.seltadex.sdk.data.service.update.ISeltadexSdkDownloadBinaryDataServiceHandler;
import com.seltadex.sdk.data.service.update.SeltadexSdkDownloadBinaryDataService;
import com.seltadex.sdk.data.service.update.SeltadexSdkGetUpdateManifestDataService;
import com.seltadex.sdk.env.SeltadexSdkEnv;
import com.seltadex.sdk.exception.SeltadexSdkSDCardException;
import com.seltadex.sdk.exception.SeltadexSdkServerException;
import com.seltadex.sdk.logging.SeltadexSdkLogger;
import com.seltadex.sdk.utils.SeltadexSdkAssetsUtil;
import com.seltadex.sdk.utils.SeltadexSdkFileUtil;
import com.seltadex.sdk.utils.SeltadexSdkMd5Util;
import com.seltadex.sdk.utils.SeltadexSdkZipUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public final class SeltadexSdkWbPluginVerification {

    /**
     * Outcome of checkLocalAssets: the version manifest MD5 is missing or differs from the
     * server's, every listed file matches, or the manifest MD5 matches but some listed file does
     * not.
     */
    public static enum CheckAssetsResult {
        CR_MD5_VERSION_MANIFEST_UNMATCHED,
        CR_MD5_MATCHED,
        CR_MD5_NOT_MATCHED;
    }

    public static enum CheckVersionResult {
        CR_VER_IS_UPTODATE,
        CR_VER_OLDER_THAN_REMOTE,
        CR_VER_NEWER_THAN_REMOTE;
    }

    /**
     * Receives the result of checkPluginsNeedUpdate, always on a pool thread rather than the
     * caller's thread; onCheckFailed gets a message produced by analysisException.
     */
    public static interface ISeltadexCheckUpdateListener {
        void onCheckNeedUpdate(CheckAssetsResult checkAssetsResult, UpdateManifestBean updateManifestBean, Object sender);

        void onCheckDone(Object sender);

        void onCheckFailed(String message, Throwable err, Object sender);
    }

    /**
     * Relays the download service's callbacks from executeUpdate with this object as sender;
     * onUpdateFailed covers both download errors and failures while unzipping or reading the new
     * manifest.
     */
    public static interface ISeltadexUpdateListener {

        void onUpdateStart(Object sender);

        void onUpdateFinish(Object sender);

        void onUpdateProgress(int completed, int totalLength,
                              Object sender);

        void onUpdateDone(Object sender);

        void onUpdateFailed(String message, Throwable err, Object sender);
    }

    public static class ProgressFragment extends DialogFragment {

        ProgressBar mProcessBar;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The layout ID is looked up by resource name at runtime instead of through R, so it
            // resolves only if a layout with this name exists in the named package.
            int layoutID = getActivity().getResources().getIdentifier("seltadex_sdk_layout_update", "layout", "com.lanvatra.sdk");
            return getActivity().findViewById(layoutID);
        }
    }

    /**
     * Pairs the parsed local version manifest with the MD5 of its file; the defaults stand for no
     * readable local manifest, and the empty MD5 makes checkLocalAssets report
     * CR_MD5_VERSION_MANIFEST_UNMATCHED.
     */
    static class AssetsVersionManifestData {
        private VersionManifestBean mVersionManifestBean = new VersionManifestBean();
        private String mVersionManifestMD5 = "";
    }

    private static final String LogTag = SeltadexSdkWbPluginVerification.class.getName();

    private static final String UPDATE_MANIFEST_FILE_NAME = "update.android.manifest";

    private static final String VERSION_MANIFEST_FILE_NAME = "version.android.manifest";

    /**
     * Created lazily by getInstance and reused for every later call.
     */
    private static SeltadexSdkWbPluginVerification instance = null;

    private Context mContext;

    /**
     * Last error seen by the manifest callback or the check task; the failure message given to the
     * listener is derived from it.
     */
    private AtomicReference<Throwable> mLastThrowable = new AtomicReference<Throwable>();
    /**
     * Replaced with an empty AssetsVersionManifestData whenever the base directory is missing or
     * its manifest can't be read, so readers never see a null after the first query.
     */
    private AtomicReference<AssetsVersionManifestData> mManifestData = new AtomicReference<AssetsVersionManifestData>();

    /**
     * Set by the manifest service callback, where null means no manifest received; cleared at the
     * end of every check so a later check cannot reuse a stale manifest.
     */
    private AtomicReference<UpdateManifestBean> mUpdateManifestBean = new AtomicReference<UpdateManifestBean>();

    /**
     * Created with a count of one for each check and counted down by either manifest callback,
     * which releases the waiting check task.
     */
    private CountDownLatch mCountDownLatch;
    private SeltadexSdkGetUpdateManifestDataService mGetUpdateManifestDataService;
    private SeltadexSdkDownloadBinaryDataService mDownloadingDataService;

    private ThreadPoolExecutor mThreadPoolExecutor;

    /**
     * Does nothing until executeUpdate has created the download service.
     */
    public void cancelDownloading() {
        if (mDownloadingDataService != null) {
            mDownloadingDataService.cancel();
        }
    }

    /**
     * Keeps the application context rather than the passed one, so the singleton never holds on to
     * an activity.
     */
    private SeltadexSdkWbPluginVerification(Context context) {
        mContext = context.getApplicationContext();
        this.initCheckUpdateDataService();
    }

    /**
     * Restarts the manifest query outside a check; the result is still stored through the callback
     * installed by initCheckUpdateDataService, and any failure here is only logged.
     */
    public void requestUpdateManifest() {
        // if cancel up to now, start to query update manifest
        try {
            mGetUpdateManifestDataService.cancel();
            mGetUpdateManifestDataService.get(null);
        } catch (Exception e) {
            //not care.
            SeltadexSdkLogger.getInstance().logThrowable(Log.WARN, LogTag, e);
        }
    }

    @SuppressLint("DefaultLocale")
    private void initCheckUpdateDataService() {

        mGetUpdateManifestDataService = SeltadexSdkGetUpdateManifestDataService.create(mContext);
        // Both callbacks count down the latch, so the waiting check task wakes on success and on
        // failure alike; on error the manifest becomes null, which the task then reports as a
        // server failure.
        mGetUpdateManifestDataService.setDataServiceCallback(new ISeltadexSdkDataServiceHandler() {
            @Override
            public void onGetError(int code, String message, Throwable err,
                                   Object sender) {
                mLastThrowable.set(err);

                if (mCountDownLatch != null) {
                    mCountDownLatch.countDown();
                }

                mUpdateManifestBean.set(null);
            }

            @Override
            public void onGetData(Object dataObject, Object sender) {
                UpdateManifestBean bean = (UpdateManifestBean) dataObject;
                bean.touch();

                mUpdateManifestBean.set(bean);

                String log = String.format("Manifest => BuildNo: %d, UpdateURL: %s", mUpdateManifestBean.get().getBuildNo(), mUpdateManifestBean.get().getUpdateURL());
                SeltadexSdkLogger.getInstance().log(Log.DEBUG, LogTag, log);

                if (mCountDownLatch != null) {
                    mCountDownLatch.countDown();
                }
            }
        });

    }

    /**
     * The stored context is refreshed on every call, but the manifest service built in the
     * constructor keeps the context it was created with.
     */
    public static SeltadexSdkWbPluginVerification getInstance(Context context) {
        if (instance == null) {
            instance = new SeltadexSdkWbPluginVerification(context);
        }
        instance.mContext = context.getApplicationContext();

        return instance;
    }

    /**
     * Any missing directory or read failure yields an empty result, so checkLocalAssets sees an
     * empty MD5 and reports CR_MD5_VERSION_MANIFEST_UNMATCHED instead of throwing.
     */
    private void queryAssetVersionManifestData(String baseDir) {
        if (!TextUtils.isEmpty(baseDir) && new File(baseDir).exists()) {
            try {
                mManifestData.set(getAssetsVersionManifestData(baseDir));
            } catch (Exception e) {
                SeltadexSdkLogger.getInstance().logThrowable(Log.WARN, LogTag, e);
                mManifestData.set(new AssetsVersionManifestData());
            }
        } else {
            mManifestData.set(new AssetsVersionManifestData());
        }
    }

    /**
     * Each call makes a new cached pool and latch before restarting the manifest query; the latch
     * has to exist before get is called so that a fast callback can count it down.
     */
    public void checkPluginsNeedUpdate(final ISeltadexCheckUpdateListener checkUpdateHandler) {

        mThreadPoolExecutor = (ThreadPoolExecutor) Executors.newCachedThreadPool();
        mCountDownLatch = new CountDownLatch(1);

        mGetUpdateManifestDataService.cancel();
        mGetUpdateManifestDataService.get(null);

        mThreadPoolExecutor
                .submit(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Waits up to 30 seconds. If the manifest has not arrived by then, the
                            // task fails with the timeout message; if the latch was released by
                            // onGetError, the null manifest triggers the communication error just
                            // below instead.
                            if (!mCountDownLatch.await(30L, TimeUnit.SECONDS) &&
                                    mUpdateManifestBean.get() == null) {
                                throw new SeltadexSdkServerException("连接服务器超时，请稍候重试");
                            }
                            if (mUpdateManifestBean.get() == null) {
                                throw new SeltadexSdkServerException("服务器通讯异常，请稍候重试");
                            }

                            // The base directory is checked only after a manifest is available, so
                            // a server failure is reported ahead of a storage failure.
                            if (!SeltadexSdkEnv.existBaseDir()) {
                                throw new SeltadexSdkSDCardException("SD卡数据读取异常，请检查设置");
                            }

                            String baseDir = SeltadexSdkEnv.getBaseDir();
                            queryAssetVersionManifestData(baseDir);

                            SeltadexSdkWbPluginVerification.CheckAssetsResult assetResult = checkLocalAssets(baseDir);
                            // On a mismatch, the bundle shipped in the APK assets is copied into
                            // place, then the local manifest is re-read and compared again; if the
                            // copy fails it is logged and the first result stands.
                            if (assetResult != SeltadexSdkWbPluginVerification.CheckAssetsResult.CR_MD5_MATCHED) {
                                //try to copy assets which in apk to SDCard.
                                try {
                                    SeltadexSdkAssetsUtil.copyFund123AssetsBundleToSDCard(mContext, "fund123");

                                    queryAssetVersionManifestData(baseDir);

                                    assetResult = checkLocalAssets(baseDir);
                                } catch (Exception e) {
                                    SeltadexSdkLogger.getInstance().logThrowable(Log.WARN, LogTag, e);
                                    mLastThrowable.set(e);
                                }
                            }

                            // On a match, the plugin version defaults to 1 when the manifest has
                            // none, and separate WebView is enabled only when the manifest value
                            // equals 1; null or any other number leaves it off.
                            if (assetResult == SeltadexSdkWbPluginVerification.CheckAssetsResult.CR_MD5_MATCHED) {
                                VersionManifestBean bean = mManifestData.get().mVersionManifestBean;
                                SeltadexSdkEnv.setWBPluginVersion(bean.getPluginBundleVersion() == null ? 1 : bean.getPluginBundleVersion());
                                SeltadexSdkEnv.setSeperateWebView(Integer.valueOf(1).equals(bean.getSeparateWebView()));
                                checkUpdateHandler.onCheckDone(SeltadexSdkWbPluginVerification.this);
                            } else {
                                // The listener gets the kind of mismatch together with the remote
                                // manifest, whose update URL it can pass to executeUpdate.
                                checkUpdateHandler.onCheckNeedUpdate(assetResult, mUpdateManifestBean.get(), SeltadexSdkWbPluginVerification.this);
                            }

                            // Cleared so the next check must fetch a fresh manifest.
                            mUpdateManifestBean.set(null);
                        } catch (Throwable e) {
                            SeltadexSdkLogger.getInstance().logThrowable(Log.ERROR, LogTag, e);

                            mLastThrowable.set(e);

                            mUpdateManifestBean.set(null);

                            checkUpdateHandler.onCheckFailed(analysisException(mLastThrowable.get()), mLastThrowable.get(), SeltadexSdkWbPluginVerification.this);
                        }

                    }
                });
    }

    /**
     * Only SD-card and server exceptions carry a message meant for the user; any other throwable,
     * including null, maps to the generic communication message.
     */
    private String analysisException(Throwable throwable) {
        String result = "服务器通讯异常，请稍候重试";

        if (throwable instanceof SeltadexSdkSDCardException) {
            result = throwable.getMessage();
        } else if (throwable instanceof SeltadexSdkServerException) {
            result = throwable.getMessage();
        }

        return result;
    }

    /**
     * Each call builds a fresh download service and callback, so cancelDownloading acts on the
     * latest download only.
     */
    public void executeUpdate(String url, final ISeltadexUpdateListener listener) {
        mDownloadingDataService = SeltadexSdkDownloadBinaryDataService.create(mContext);
        mDownloadingDataService.setDataServiceCallback(new ISeltadexSdkDownloadBinaryDataServiceHandler() {
            @Override
            public void onGetError(int code, String message, Throwable err, Object sender) {

                SeltadexSdkLogger.getInstance().log(Log.INFO, LogTag, "%s => %s", err.toString(), message);
                listener.onUpdateFailed("文件下载出错，请稍候重试", err, SeltadexSdkWbPluginVerification.this);
            }

            @Override
            public void onGetData(Object dataObject,
                                  Object sender) {
                try {
                    if (!SeltadexSdkEnv.existBaseDir()) {
                        throw new SeltadexSdkSDCardException("SD卡数据读取异常，请检查设置");
                    }

                    // The service delivers the whole downloaded archive as one byte array, which
                    // lets the unzip be retried from the same bytes.
                    byte[] buf = (byte[]) dataObject;

                    ByteArrayInputStream in = new ByteArrayInputStream(buf);

                    boolean unzipSuccessed = false;

                    // The first attempt unpacks into the directory returned by getBaseDir(false);
                    // the fallback further down uses getBaseDir(true).
                    String fund123Path = SeltadexSdkEnv.getBaseDir(false);
                    if (!TextUtils.isEmpty(fund123Path)) {
                        SeltadexSdkLogger.getInstance().log(Log.INFO, LogTag, "Download update bundle successed, unzip to:" + fund123Path);

                        try {
                            SeltadexSdkZipUtil.unzip(in, fund123Path);
                            unzipSuccessed = true;
                        } catch (Exception e) {
                            SeltadexSdkLogger.getInstance().logThrowable(Log.ERROR, LogTag, e);
                            //try in an app dir path, for example: /data/data/package-name/cache
                        }
                    }

                    // The retry needs a new stream over the same bytes because the failed first
                    // attempt may have already read part of the old stream.
                    if (!unzipSuccessed) {
                        fund123Path = SeltadexSdkEnv.getBaseDir(true);
                        in = new ByteArrayInputStream(buf);
                        if (!TextUtils.isEmpty(fund123Path)) {
                            SeltadexSdkLogger.getInstance().log(Log.INFO, LogTag, "Download update bundle successed, unzip to:" + fund123Path);

                            try {
                                SeltadexSdkZipUtil.unzip(in, fund123Path);
                                unzipSuccessed = true;
                            } catch (Exception e) {
                                SeltadexSdkLogger.getInstance().logThrowable(Log.ERROR, LogTag, e);
                            }
                        }
                    }

                    // If neither location accepted the archive, the failure is raised as an
                    // SD-card exception so that analysisException passes its message through.
                    if (!unzipSuccessed) {
                        throw new SeltadexSdkSDCardException("SD卡数据写入异常，请检查设置");
                    }

                    SeltadexSdkLogger.getInstance().log(Log.INFO, LogTag, "unzip ok");

                    // The manifest is read from whichever directory the unzip succeeded in, and
                    // the same version and WebView defaults as the check path are applied.
                    VersionManifestBean bean = getVersionManifestBean(fund123Path);
                    SeltadexSdkEnv.setWBPluginVersion(bean.getPluginBundleVersion() == null ? 1 : bean.getPluginBundleVersion());
                    SeltadexSdkEnv.setSeperateWebView(Integer.valueOf(1).equals(bean.getSeparateWebView()));

                    listener.onUpdateDone(SeltadexSdkWbPluginVerification.this);
                } catch (Exception e) {
                    // Any failure, including a missing manifest in the unpacked bundle, ends in
                    // onUpdateFailed; exceptions other than SD-card ones get the generic message.
                    listener.onUpdateFailed(analysisException(e), e, SeltadexSdkWbPluginVerification.this);
                }


            }


            @Override
            public void onProgress(int completed, int totalLength, Object sender) {
                listener.onUpdateProgress(completed, totalLength, SeltadexSdkWbPluginVerification.this);
            }

            @Override
            public void onStart(Object sender) {
                listener.onUpdateStart(SeltadexSdkWbPluginVerification.this);
            }

            @Override
            public void onFinish(Object sender) {
                listener.onUpdateFinish(SeltadexSdkWbPluginVerification.this);
            }
        });

        // The URL has to be set before get starts the download.
        mDownloadingDataService.setDownloadUrl(url);
        // clear file in sdcard first.
        SeltadexSdkAssetsUtil.clearSDCardAsset();
        mDownloadingDataService.get(null);
    }


    /**
     * Guarantees a trailing slash so that a file name can be appended directly; for example a
     * normalised path of a/b becomes a/b/.
     */
    private static String formatPath(String p) {
        String path = SeltadexSdkFileUtil.formatPath(p);
        if (!path.endsWith("/")) {
            path = path + "/";
        }

        return path;
    }

    /**
     * Parses the version manifest JSON with Gson and then hashes the same file. A missing file
     * makes FileReader throw, which queryAssetVersionManifestData turns into an empty result. The
     * logged build number falls back to 0 when Gson returns null.
     */
    private static AssetsVersionManifestData getAssetsVersionManifestData(String baseDir) throws IOException {
        String dirPath = formatPath(baseDir);

        AssetsVersionManifestData verManifestData = new AssetsVersionManifestData();

        File versionInfoManifestFile = new File(dirPath + VERSION_MANIFEST_FILE_NAME);
        FileReader reader = new FileReader(versionInfoManifestFile);
        try {
            verManifestData.mVersionManifestBean = new Gson().fromJson(reader, VersionManifestBean.class);
        } finally {
            reader.close();
        }
        // The MD5 covers the raw manifest file bytes and is compared in checkLocalAssets with the
        // MD5 the server reports for that manifest.
        verManifestData.mVersionManifestMD5 = SeltadexSdkMd5Util.getFileMD5String(versionInfoManifestFile);
        SeltadexSdkLogger.getInstance().log(Log.DEBUG, LogTag, "local: VersionManifest => buildNo:%d, md5:%s", verManifestData.mVersionManifestBean == null ? 0 : verManifestData.mVersionManifestBean.buildNo,
                verManifestData.mVersionManifestMD5);

        return verManifestData;
    }

    /**
     * Reads only the parsed bean, without the MD5 that getAssetsVersionManifestData also computes;
     * it is used after an unzip, when nothing is compared.
     */
    private static VersionManifestBean getVersionManifestBean(String baseDir) throws Exception {
        VersionManifestBean versionManifestBean = new VersionManifestBean();

        String dirPath = formatPath(baseDir);

        File versionInfoManifestFile = new File(dirPath + VERSION_MANIFEST_FILE_NAME);
        FileReader reader = new FileReader(versionInfoManifestFile);
        try {
            versionManifestBean = new Gson().fromJson(reader, VersionManifestBean.class);
        } finally {
            reader.close();
        }

        return versionManifestBean;
    }

    /**
     * Checks in two steps. First, the local version manifest MD5 must equal the server's, ignoring
     * case. Then every file entry listed in that manifest must appear among the MD5s computed for
     * the base directory, leaving out the update folder. Extra local files are ignored because
     * only containment is tested. For example, a manifest listing a:1 and b:2 against disk a:1,
     * b:2, c:3 gives CR_MD5_MATCHED, while disk b:9 gives CR_MD5_NOT_MATCHED.
     */
    private CheckAssetsResult checkLocalAssets(String baseDir) {
        UpdateManifestBean updateManifestBean = mUpdateManifestBean.get();
        AssetsVersionManifestData assetsVersionManifestData = mManifestData.get();

        CheckAssetsResult checkResult = CheckAssetsResult.CR_MD5_VERSION_MANIFEST_UNMATCHED;

        if (assetsVersionManifestData != null) {
            String localMd5 = assetsVersionManifestData.mVersionManifestMD5;
            String serverMd5 = updateManifestBean.getVersionManifestMD5();

            if (!TextUtils.isEmpty(localMd5) && !TextUtils.isEmpty(serverMd5) && localMd5.equalsIgnoreCase(serverMd5)) {
                List<FileMD5Bean> localMd5List = SeltadexSdkFileUtil.getDirectoryMD5ListWithoutUpdateFolder(baseDir);
                List<FileMD5Bean> versionManifestMd5List = assetsVersionManifestData.mVersionManifestBean.getFileMD5List();

                // Containment relies on FileMD5Bean's equals and hashCode, since the local list is
                // placed in a HashSet.
                Set<FileMD5Bean> localAssetsMd5DataSet = new HashSet<FileMD5Bean>(localMd5List);
                if (localAssetsMd5DataSet.containsAll(versionManifestMd5List)) {
                    checkResult = CheckAssetsResult.CR_MD5_MATCHED;
                } else {
                    checkResult = CheckAssetsResult.CR_MD5_NOT_MATCHED;
                }

            }
        }

        return checkResult;
    }

}

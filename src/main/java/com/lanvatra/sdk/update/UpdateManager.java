/*
 * Decides whether the data files kept under a base directory match what a server-side update
 * manifest describes, and fetches and unpacks an update zip when they do not. A check call loads
 * the local version manifest from the base directory, or falls back to an empty one if it cannot
 * be read. It then fetches the remote update manifest and compares build numbers, and when local
 * is not older it compares the local manifest's own MD5 and the MD5s of the files on disk. The
 * results live in shared instance fields (both manifests, last error text and code), so
 * setBaseDirPath must run before any check, and a check must run before doUpdate.
 */
package com.lanvatra.sdk.update;

import android.content.Context;
import android.util.Log;

import com.lanvatra.sdk.Fund123SdkEnv;
import com.lanvatra.sdk.common.CommonRequestUtil;
import com.lanvatra.sdk.data.bean.FileMD5Bean;
import com.lanvatra.sdk.data.bean.UpdateManifestBean;
import com.lanvatra.sdk.data.bean.VersionManifestBean;
import com.lanvatra.sdk.exception.SeltadexSdkException;
import com.lanvatra.sdk.utils.AssetsUtils;
import com.lanvatra.sdk.utils.FileUtil;
import com.lanvatra.sdk.utils.MD5Util;
import com.lanvatra.sdk.utils.ZipUtil;
import com.google.myjson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Singleton whose public methods read and write the same instance fields, so each call sees the
 * manifests and error state left by the previous call.
 */
public class UpdateManager {

    private static UpdateManager instance;

    private static String LogTag = UpdateManager.class.getName();

    /**
     * Set to -1 when the manifest MD5 differs, -2 when a file MD5 differs, and 0 when the server
     * has a newer build.
     */
    private int _last_error_code = 0;

    /**
     * Null until setBaseDirPath runs; once set it ends with "/", because file and folder names are
     * appended to it directly.
     */
    private String _baseDir;

    public String getBaseDir() {
        return _baseDir;
    }

    /**
     * 初始化根目录地址，该目录用来保存各种manifest信息，并去存放下载的数据
     *
     * @param baseDirPath
     */
    public void setBaseDirPath(String baseDirPath) {
        baseDirPath = FileUtil.formatPath(baseDirPath);
        // The trailing slash matters for later concatenation: "/d/x" becomes "/d/x/", so the
        // manifest is read from "/d/x/version.android.manifest" rather than
        // "/d/xversion.android.manifest".
        this._baseDir = baseDirPath.endsWith("/") ? baseDirPath : baseDirPath + "/";
    }

    private static final String VERSION_MANIFEST_FILE_NAME = "version.android.manifest";
    private static final String UPDATE_MANIFEST_FILE_NAME = "update.android.manifest";

    /**
     * 本地清单对象，并缓存本地清单文件自身的MD5
     */
    public static class VersionManifestData {
        public VersionManifestBean VersionManifestBean;
        public String VersionManifestMD5;

        /**
         * Yields an empty manifest with an empty MD5; the check methods fall back to this object
         * when the local manifest file cannot be read.
         */
        private VersionManifestData() {
            VersionManifestBean = new VersionManifestBean();
            VersionManifestMD5 = "";
        }
    }

    // 本地数据清单对象
    // 创建本地清单时，同时会计算该清单的md5，所以对更新清单文件中保存的清单md5对比时，直接使用该md5，不用重新计算
    private VersionManifestData _versionManifestData;

    public VersionManifestData getVersionManifestData() {
        return _versionManifestData;
    }

    // 更新数据清单对象
    private UpdateManifestBean _updateManifestBean;

    public UpdateManifestBean getUpdateManifestBean() {
        return _updateManifestBean;
    }

    private UpdateManager() {

    }

    /**
     * Result of comparing a local BuildNo against the remote BuildNo.
     */
    public static enum CheckVersionResult {
        CR_VER_IS_UPTODATE,     // 本地清单与服务器一致，即为最新数据
        CR_VER_OLDER_THAN_REMOTE,   // 本地清单版本号小于服务器版本号，即为需要更新
        CR_VER_NEWER_THAN_REMOTE    // 本地清单版本号大于服务器版本号，则需要额外比较文件md5
    }

    /**
     * VERSION_MANIFEST_UNMATCHED means the local manifest file's own MD5 differed from the one the
     * server expects, so the file lists were never compared.
     */
    public static enum CheckMD5Result {
        CR_MD5_VERSION_MANIFEST_UNMATCHED,
        CR_MD5_MATCHED,
        CR_MD5_NOT_MATCHED
    }

    private String _last_error;

    public String getLastError() {
        return _last_error;
    }

    public int getLastErrorCode() {
        return _last_error_code;
    }

    /**
     * 获取更新管理器单例对象
     */
    public static UpdateManager getInstance() {
        // Created lazily on first access and reused afterwards.
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    /**
     * Same normalization as setBaseDirPath, in static form for the static manifest loader.
     */
    private static String formatPath(String dirPath) {
        dirPath = FileUtil.formatPath(dirPath);
        return dirPath.endsWith("/") ? dirPath : dirPath + "/";
    }

    /**
     * 从本地文件获取本地清单对象，并计算该清单的md5
     *
     * @param baseDir
     * @throws IOException
     */
    private static VersionManifestData getVersionManifestData(String baseDir) throws IOException {
        String formattedDir = formatPath(baseDir);

        VersionManifestData versionManifestData = new VersionManifestData();
        File versionInfoManifestFile = new File(formattedDir + VERSION_MANIFEST_FILE_NAME);
        // Throws FileNotFoundException, which is an IOException, when the manifest is absent;
        // every caller catches this and substitutes an empty manifest.
        FileReader reader = new FileReader(versionInfoManifestFile);
        try {
            versionManifestData.VersionManifestBean = new Gson().fromJson(reader, VersionManifestBean.class);
        } finally {
            reader.close();
        }
        // The hash covers the raw file bytes, so it can be matched directly against the
        // VersionManifestMD5 carried in the remote update manifest.
        versionManifestData.VersionManifestMD5 = MD5Util.getFileMD5String(versionInfoManifestFile);

        return versionManifestData;
    }

    /**
     * 请求并获取服务器的最新的相关更新文件信息。
     *
     * @return 返回最新的更新清单对象
     * @throws SeltadexSdkException 该函数是一个耗时操作，服务器返回非200时，将会抛出异常
     */
    private static UpdateManifestBean getRemoteUpdateManifest() throws SeltadexSdkException {
        String url = Fund123SdkEnv.getUpdateURL();

        CommonRequestUtil requestUtil = new CommonRequestUtil();
        // This is a blocking network call, so it must run off the UI thread.
        String fileContent = requestUtil.HttpGetRequest(url);

        // Any status other than 200, such as 404 or 500, is thrown with the HTTP code as the
        // exception code, which stops the calling check before any comparison runs.
        if (requestUtil.code != 200) {
            Log.w(LogTag, requestUtil.message);

            String errMsg = String.format("无法连接至服务器！%d => %s", requestUtil.code, requestUtil.message);
            throw new SeltadexSdkException(requestUtil.code, errMsg, new Exception(requestUtil.message));
        }

        UpdateManifestBean updateManifestBean = new Gson().fromJson(fileContent, UpdateManifestBean.class);

        Log.d(LogTag, String.format("Manifest => BuildNo: %d, UpdateURL: %s", updateManifestBean.BuildNo, updateManifestBean.UpdateURL));

        return updateManifestBean;
    }

    /**
     * 比较本地版本清单与远程版本清单版本号
     */
    private CheckVersionResult checkVersionDiff() {
        CheckVersionResult result = CheckVersionResult.CR_VER_IS_UPTODATE;
        Integer localBuildNo = 0, remoteBuildNo = 0;

        localBuildNo = _versionManifestData.VersionManifestBean.BuildNo;
        remoteBuildNo = _updateManifestBean.BuildNo;

        // For example, local 5 against remote 7 gives OLDER_THAN_REMOTE, 9 against 7 gives
        // NEWER_THAN_REMOTE, and 7 against 7 falls to the default UPTODATE.
        switch (localBuildNo.compareTo(remoteBuildNo)) {
            case -1:
                result = CheckVersionResult.CR_VER_OLDER_THAN_REMOTE;
                break;
            case 1:
                result = CheckVersionResult.CR_VER_NEWER_THAN_REMOTE;
                break;
            default:
                result = CheckVersionResult.CR_VER_IS_UPTODATE;
                break;
        }

        return result;
    }

    /**
     * 比较指定版本清单与远程版本清单版本号
     */
    private CheckVersionResult checkVersionDiff(VersionManifestBean versionBean, UpdateManifestBean updateBean) {
        // Same comparison applied to explicitly given beans; doCheckUpdate(Context) uses it to
        // rank the bundled asset manifest against the server.
        CheckVersionResult result = CheckVersionResult.CR_VER_IS_UPTODATE;
        Integer localBuildNo = 0, remoteBuildNo = 0;

        localBuildNo = versionBean.BuildNo;
        remoteBuildNo = updateBean.BuildNo;

        switch (localBuildNo.compareTo(remoteBuildNo)) {
            case -1:
                result = CheckVersionResult.CR_VER_OLDER_THAN_REMOTE;
                break;
            case 1:
                result = CheckVersionResult.CR_VER_NEWER_THAN_REMOTE;
                break;
            default:
                result = CheckVersionResult.CR_VER_IS_UPTODATE;
                break;
        }

        return result;
    }

    /**
     * 使用Collection#containsAll()函数，比较两个清单数据是否一致
     *
     * @param sourceData 源数据
     * @param expectedData 预期数据
     * @return 如果源数据包含所有期望数据，返回MATCHED，否则返回NOT_MATCHED
     */
    private static CheckMD5Result checkFileListMD5Data(Collection<FileMD5Bean> sourceData, Collection<FileMD5Bean> expectedData) {
        // Relies on FileMD5Bean equality. Extra source entries do not matter, only missing or
        // differing expected ones: with source {a:x, b:y, c:z}, expected {a:x, b:y} gives MATCHED
        // and {a:x, b:w} gives NOT_MATCHED. An empty expected list always matches.
        Set<FileMD5Bean> sourceDataSet = new HashSet<FileMD5Bean>(sourceData);
        return (sourceDataSet.containsAll(expectedData) ? CheckMD5Result.CR_MD5_MATCHED : CheckMD5Result.CR_MD5_NOT_MATCHED );
    }

    /**
     * 比较本地清单与远程清单file md5
     */
    private CheckMD5Result checkLocalFiles(boolean notCheckVersionMd5) {
        // This default is returned when the manifest hashes differ and the caller did not ask to
        // skip that comparison.
        CheckMD5Result checkResult = CheckMD5Result.CR_MD5_VERSION_MANIFEST_UNMATCHED;
        String expectedMd5 = _updateManifestBean.VersionManifestMD5;

        // Callers pass true when the local build is newer than the remote one, since the remote
        // hash then describes a different manifest than the one on disk.
        if(_versionManifestData.VersionManifestMD5.equalsIgnoreCase(expectedMd5) || notCheckVersionMd5){
            List<FileMD5Bean> localMd5List = FileUtil.getDirectoryMD5ListWithoutUpdateFolder(_baseDir);
            // The expected list comes from the local manifest, so this step checks the files on
            // disk against what the local manifest claims.
            List<FileMD5Bean> versionMd5List = _versionManifestData.VersionManifestBean.FileMD5List;
            checkResult = checkFileListMD5Data(localMd5List, versionMd5List);
        }

        return checkResult;
    }

    @Deprecated
    public int doCheckUpdate() throws Exception {

        boolean skipVersionMd5 = false;
        int ret = -1;

        try {
            // A missing or unreadable manifest is not fatal here; the empty fallback turns into a
            // mismatch later.
            _versionManifestData = getVersionManifestData(_baseDir);
        } catch (IOException ex) {
            _versionManifestData = new VersionManifestData();
            _last_error = ex.toString();
        }

        // A non-200 response propagates out of this method.
        _updateManifestBean = getRemoteUpdateManifest();

        CheckVersionResult cr = checkVersionDiff();
        if (CheckVersionResult.CR_VER_OLDER_THAN_REMOTE != cr) {

            skipVersionMd5 = (cr == CheckVersionResult.CR_VER_NEWER_THAN_REMOTE);

            CheckMD5Result md5Result = checkLocalFiles(skipVersionMd5);
            // ret stays -1 in every case except MATCHED.
            switch (md5Result) {
                case CR_MD5_MATCHED:
                    _last_error = "已经是最新版本！";
                    ret = 0;
                    break;
                case CR_MD5_VERSION_MANIFEST_UNMATCHED:
                    _last_error = "本地文件清单与服务器不一致，可能已被损坏，请修复..";
                    _last_error_code = -1;
                    break;
                case CR_MD5_NOT_MATCHED:
                    _last_error = "本地文件与服务器不一致，可能已被损坏，请修复..";
                    _last_error_code = -2;
                    break;
            }
        } else {
            // An older local build returns -1 with code 0, meaning an update is available rather
            // than that files are damaged.
            _last_error = "存在新版本，请更新..";
            _last_error_code = 0;
        }

        return ret;
    }

    @Deprecated
    public void doUpdate() throws Exception {

        String updatePath = getUpdatePath();

        // Creates "<base>.update/" first; the zip path is then built inside it, so base "/d/" with
        // MD5 "abc" gives "/d/.update/_abc.zip".
        FileUtil.makeDirectories(updatePath);
        // 文件名包含服务器给出的更新包MD5
        String updateFilePath = String.format("%s_%s.zip", updatePath, _updateManifestBean.MD5);

        // 从服务器下载更新zip
        URL url = new URL(_updateManifestBean.UpdateURL);
        // Uses the URL and MD5 from the last fetched update manifest, so a check call must have
        // run first.
        URLConnection con = url.openConnection();
        InputStream is = con.getInputStream();
        // Streams the response in 8 KB chunks, writing only the len bytes each read returned.
        byte[] bs = new byte[8192];
        int len;

        try {
            // The nested finally blocks close the output file before the input stream, and both
            // close even if a read or write fails.
            OutputStream os = new FileOutputStream(updateFilePath);
            try {
                while ((len = is.read(bs)) != -1) {
                    os.write(bs, 0, len);
                }
            } finally {
                os.close();
            }
        } finally {
            is.close();
        }

        // 获取下载的update包文件
        File targetFile = new File(updateFilePath);
        // 根据MD5算法验证下载包是否正确
        String updateFileMd5 = MD5Util.getFileMD5String(targetFile);

        // Case-insensitive, so upper- and lower-case hex digests compare equal.
        if (_updateManifestBean.MD5.equalsIgnoreCase(updateFileMd5)) {
            // 如果下载的文件是完好的，则解压缩到base目录
            try {
                ZipUtil.unzip(targetFile, _baseDir);
            } catch (Exception ex) {
                throw new Exception("解压缩文件错误，错误信息:" + ex.getMessage());
            }finally {
                // Runs whether unzipping succeeds or fails, so the zip never stays after an
                // extraction attempt.
                if (targetFile.isFile()) {
                    targetFile.delete();
                }
            }
        } else {
            // On a hash mismatch the downloaded zip stays in the update folder.
            throw new SeltadexSdkException(-3, "文件下载失败，下载文件MD5与服务器MD5不匹配!");
        }

    }

    /**
     * 下载更新包
     * @param context
     * @throws SeltadexSdkException
     */

    public void doUpdate(Context context) throws SeltadexSdkException {
        // Same download, verify and unzip sequence as the deprecated variant, but every failure is
        // reported as the SDK exception type.
        try {
            String updatePath = getUpdatePath();

            FileUtil.makeDirectories(updatePath);
            // 文件名包含服务器给出的更新包MD5
            String updateFilePath = String.format("%s_%s.zip", updatePath, _updateManifestBean.MD5);
            File targetFile = new File(updateFilePath);

            // 从服务器下载更新zip
            URL url = new URL(_updateManifestBean.UpdateURL);
            URLConnection con = url.openConnection();
            InputStream is = con.getInputStream();
            byte[] bs = new byte[8192];
            int len;

            try {
                OutputStream os = new FileOutputStream(updateFilePath);
                try {
                    while ((len = is.read(bs)) != -1) {
                        os.write(bs, 0, len);
                    }
                } finally {
                    os.close();
                }
            } finally {
                is.close();
            }
            // 根据MD5算法验证下载包是否正确
            String updateFileMd5 = MD5Util.getFileMD5String(targetFile);

            if (_updateManifestBean.MD5.equalsIgnoreCase(updateFileMd5)) {
                // 如果下载的文件是完好的，则解压缩到base目录
                ZipUtil.unzip(targetFile, _baseDir);
                if (targetFile.isFile()) {
                    targetFile.delete();
                }
            } else {
                //文件MD5值与服务器返回不一致
                throw new SeltadexSdkException(-3, "文件下载失败，下载文件MD5与服务器MD5不匹配!");
            }
        } catch (ConnectException ce) {
            throw new SeltadexSdkException("更新文件失败：无法连接到服务器，请检查网络连接", ce);
        } catch (SeltadexSdkException se) {
            // Rethrown unchanged so the -3 MD5 mismatch keeps its code instead of being rewrapped
            // by the generic catch below.
            throw se;
        } catch (Exception ex) {
            // Covers I/O and unzip errors, and also a missing update manifest when no check ran
            // first.
            throw new SeltadexSdkException("更新文件失败，请重试", ex);
        }
    }

    /**
     * 不校验MD5值，资源文件版本较新时直接用资源文件替换至私有目录
     *
     * @param context
     */
    public int doCheckUpdateWithoutCheckMd5(Context context) {
        try {
            // The local manifest is reloaded on every call, replacing whatever a previous check
            // stored.
            _versionManifestData = getVersionManifestData(_baseDir);
        } catch (Exception ex) {
            _versionManifestData = new VersionManifestData();
            _last_error = ex.getMessage();
            Log.e(LogTag,ex.getMessage());
        }

        //尝试从assets目录替换私有目录更新包
        try {
            VersionManifestBean assetVersionManifest = AssetsUtils.getAssetVersionManifest(context, "fund123");
            // The bundled copy is used only when it is strictly newer: asset build 12 against
            // local 10 copies, while 10 against 10 does not.
            if (assetVersionManifest.BuildNo > _versionManifestData.VersionManifestBean.BuildNo) {
                AssetsUtils.copyFund123AssetsToSDCard(context, "fund123");
            }
        } catch (Exception e) {
            _last_error = e.toString();
            Log.e(LogTag, _last_error);
        }
        // Always returns 0; failures are visible only through getLastError.
        return 0;
    }

    /**
     * 检查服务器更新，需要更新时尝试从assets目录替换私有目录更新包
     *
     * @param context
     * @throws SeltadexSdkException
     */
    public int doCheckUpdate(Context context) throws SeltadexSdkException {
        try {
            _versionManifestData = getVersionManifestData(_baseDir);
        } catch (Exception ex) {
            _versionManifestData = new VersionManifestData();
            _last_error = ex.getMessage();
            Log.e(LogTag, ex.getMessage());
        }

        // When the server cannot be reached, the exception leaves the method here, before any
        // asset fallback is tried.
        _updateManifestBean = getRemoteUpdateManifest();

        boolean needUpdate = checkLocalFileNeedUpdate();
        if (needUpdate) {
            //检查assets目录更新包，满足条件就用assets目录更新包更新
            try {
                VersionManifestBean assetVersionManifest = AssetsUtils.getAssetVersionManifest(context, "fund123");

                // The bundled assets are used when they are not older than the server build, for
                // example asset 8 against remote 8 or 9, but not 7.
                CheckVersionResult assetsCheckResult = checkVersionDiff(assetVersionManifest, _updateManifestBean);
                if (CheckVersionResult.CR_VER_OLDER_THAN_REMOTE != assetsCheckResult) {
                    AssetsUtils.copyFund123AssetsToSDCard(context, "fund123");
                    // The copy replaced files in the base directory, so the manifest is reloaded
                    // and the decision is recomputed against the new disk contents.
                    _versionManifestData = getVersionManifestData(_baseDir);
                    needUpdate = checkLocalFileNeedUpdate();
                }
            } catch (Exception e) {
                // Asset errors are swallowed, and needUpdate keeps the value it had before the
                // asset attempt.
                _last_error = e.toString();
                Log.e(LogTag, _last_error);
            }
        }

        // -1 means an update is still required, and 0 means the local data matches.
        return needUpdate ? -1 : 0;
    }

    /**
     * Mirrors the decision in the deprecated doCheckUpdate but returns a boolean. It starts at
     * true, and only a MATCHED file comparison turns it false.
     */
    private boolean checkLocalFileNeedUpdate() {
        boolean skipVersionMd5 = false;
        boolean ret = true;

        CheckVersionResult cr = checkVersionDiff();
        if (CheckVersionResult.CR_VER_OLDER_THAN_REMOTE != cr) {

            skipVersionMd5 = (cr == CheckVersionResult.CR_VER_NEWER_THAN_REMOTE);

            CheckMD5Result md5Result = checkLocalFiles(skipVersionMd5);
            switch (md5Result) {
                case CR_MD5_MATCHED:
                    _last_error = "已经是最新版本！";
                    ret = false;
                    break;
                case CR_MD5_VERSION_MANIFEST_UNMATCHED:
                    _last_error = "本地文件清单与服务器不一致，可能被恶意篡改，请更新..";
                    _last_error_code = -1;
                    break;
                case CR_MD5_NOT_MATCHED:
                    _last_error = "本地文件与服务器不一致，可能被恶意篡改，请更新..";
                    _last_error_code = -2;
                    break;
            }
        } else {
            _last_error = "存在新版本，请更新..";
            _last_error_code = 0;
        }

        // Logs the outcome message on every call, including the up-to-date case.
        Log.i(LogTag,_last_error);
        return ret;
    }

    private String getUpdatePath() {
        // For a base of "/d/" this yields "/d/.update/", the folder the file-list MD5 scan leaves
        // out.
        return _baseDir + ".update/";
    }
}

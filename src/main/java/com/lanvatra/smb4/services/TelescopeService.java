/*
 * Uploads the app's log and camera files to cloud object storage whenever the service is started.
 * onCreate resolves the directories and device id once into static fields and builds the storage
 * client. onStart checks the network and finds the files. It then uses a shared thread pool to run
 * a bucket check that releases a latch, and two upload tasks that wait on that latch. Each upload
 * task sends its files one at a time and deletes each file after its upload succeeds. The task
 * that brings the pending counter from two to zero stops the service, and onDestroy clears the
 * running flag so that the next start can upload again.
 */
package com.lanvatra.smb4.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.inf.iis.bcs.BaiduBCS;
import com.baidu.inf.iis.bcs.auth.BCSCredentials;
import com.baidu.inf.iis.bcs.model.BucketSummary;
import com.baidu.inf.iis.bcs.model.Empty;
import com.baidu.inf.iis.bcs.model.ObjectMetadata;
import com.baidu.inf.iis.bcs.model.X_BS_ACL;
import com.baidu.inf.iis.bcs.request.CreateBucketRequest;
import com.baidu.inf.iis.bcs.request.ListBucketRequest;
import com.baidu.inf.iis.bcs.request.PutObjectRequest;
import com.baidu.inf.iis.bcs.response.BaiduBCSResponse;
import com.lanvatra.common.AndroidHelper;
import com.lanvatra.common.NetworkHelper;

import fund123.com.client2.R;

import java.io.File;
import java.io.FilenameFilter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TelescopeService extends Service {

    /**
     * Appended to the package data dir in onCreate. CAMERADIR is only filled while it is empty, so
     * a new value set here takes effect only before the first onCreate.
     */
    public static String SEAMAN_DIR = "/files/seaman/"; // 相机文件目录
    public static String LOGBACK_DIR = "/files/"; // 日志文件目录

    // 键
    public static final String PARAM_KEY_MANDATORY = "mandatory"; // 必须上传的文件

    private static Logger logger = LoggerFactory
            .getLogger(TelescopeService.class);
    /**
     * Static, so all instances share it; each run submits three tasks, and idle threads are reused
     * by later runs.
     */
    private static ExecutorService threadPool = Executors.newCachedThreadPool(); // 线程池
    /**
     * With this day-level pattern, every file uploaded on the same day lands in the same date
     * folder of the object key.
     */
    private static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd",
            Locale.CHINA); // 日期格式

    /**
     * Set by onStart and cleared only in onDestroy, so a start that arrives during a run is
     * ignored, even a mandatory one.
     */
    private final AtomicBoolean isRunning = new AtomicBoolean(false); // 防止重复运行
    /**
     * One count per upload task; whichever task decrements it to zero calls stopSelf.
     */
    private final AtomicInteger pendingUploads = new AtomicInteger(0); // 未完成的上传任务数
    /**
     * The upload tasks read this field when they run, so onStart must replace it before submitting
     * them.
     */
    private CountDownLatch countDown = new CountDownLatch(1); // 等待bucket检测完成

    /**
     * Static and resolved from the first onCreate; when it is empty or five characters or shorter,
     * makeObjectName falls back to app info.
     */
    private static String deviceId; // 设备id
    private static String LOGDIR; // 本地日志目录
    private static String CAMERADIR; // 本地相机目录
    private static String host = "bcs.duapp.com"; // 使用的域名
    private static String accessKey = "YOUR_ACCESS_KEY";
    private static String secretKey = "YOUR_SECRET_KEY";
    private static String bucket = "shumiwang"; // 空间

    private BCSCredentials credentials;
    private BaiduBCS baiduBCS;

    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service; returning null refuses binding.
        return null;
    }

    @Override
    public void onCreate() {
        logger.debug("onCreate");

        // 设备号
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = AndroidHelper.getDeviceId(this);
        }

        // 日志和相机路径
        String dataDir = AndroidHelper.getPackageDataDir(this);
        if (TextUtils.isEmpty(LOGDIR)) {
            LOGDIR = dataDir + LOGBACK_DIR;
        }
        if (TextUtils.isEmpty(CAMERADIR)) {
            CAMERADIR = dataDir + SEAMAN_DIR;
        }

        super.onCreate();

        // 创建百度云存储需要的BaiduBCS对象
        credentials = new BCSCredentials(accessKey, secretKey);
        // Every list, create and put request goes through this client, which the worker threads
        // use after onCreate.
        baiduBCS = new BaiduBCS(credentials, host);
        baiduBCS.setDefaultEncoding("UTF-8");
    }

    @Override
    public void onStart(Intent intent, int startId) {
        logger.debug("onStart");

        // 看看是不是必须传
        boolean isMandatory = false;
        // A null intent is treated as a non-mandatory request.
        if (intent != null) {
            isMandatory = intent.getBooleanExtra(PARAM_KEY_MANDATORY, false);
        }

        // 只运行一次
        if (isRunning.getAndSet(true)) {
            logger.debug("has run one, do nothing");
            return;
        }

        // 没有网络
        if (!NetworkHelper.hasNetwork(this)) {
            // Only a mandatory request shows the toast; background runs stop without any message.
            if (isMandatory) {
                Toast.makeText(TelescopeService.this, R.string.no_network_tip,
                        Toast.LENGTH_LONG).show();
            }
            logger.debug("hasNetwork, donothing, so stopSlef.");
            stopSelf();
            return;
        }

        // 不是wifi，而且不是必须存
        if (!NetworkHelper.hasWifi(this) && !isMandatory) {
            logger.debug("is not WIFI Network and is not Mandatory, so stopSelf.");
            stopSelf();
            return;
        }

        // 要看看有没有文件传的
        final File[] logFiles = findLogFile(isMandatory);
        final File[] cameraFiles = findCameraFile(isMandatory);
        boolean hasLogFiles = logFiles != null && logFiles.length > 0;
        boolean hascameraFiles = cameraFiles != null && cameraFiles.length > 0;
        if (!hasLogFiles && !hascameraFiles) {
            logger.debug("can not find log files and not fina camera Files, so stopSelf.");
            stopSelf();
            return;
        }

        // 检测一下bucket，没有就创建
        countDown = new CountDownLatch(1);
        pendingUploads.set(2);

        threadPool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Failures are only logged, and the latch is still counted down, so the
                    // uploads go ahead even if the bucket check failed.
                    findOrCreateBucket();
                } catch (Exception e) {
                    logger.error("", e);
                }
                countDown.countDown();
            }
        });

        // 上传log文件
        threadPool.submit(new Runnable() {
            public void run() {
                try {
                    // An interrupt is logged and the task uploads anyway.
                    countDown.await();
                } catch (Exception e) {
                    logger.error("", e);
                }
                if (logFiles != null) {
                    for (File file : logFiles) {
                        try {
                            // The delete is skipped when the upload throws, so a failed file stays
                            // in place for the next run.
                            UploadFileToBCS(file, false);
                            file.delete();
                        } catch (Exception e) {
                            logger.error("UploadFile logFile fail:" + file.getAbsolutePath(), e);
                        }
                    }
                }
                // The last of the two upload tasks to finish stops the service.
                if (pendingUploads.decrementAndGet() == 0) {
                    stopSelf();
                }
            }
        });

        // 上传相机文件
        threadPool.submit(new Runnable() {
            public void run() {
                try {
                    countDown.await();
                } catch (Exception e) {
                    logger.error("", e);
                }
                if (cameraFiles != null) {
                    for (File file : cameraFiles) {
                        try {
                            UploadFileToBCS(file, true);
                            file.delete();
                        } catch (Exception e) {
                            logger.error("UploadFile cameraFile fail:" + file.getAbsolutePath(), e);
                        }
                    }
                }
                if (pendingUploads.decrementAndGet() == 0) {
                    stopSelf();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Lets the next onStart perform a new run.
        isRunning.set(false);
        super.onDestroy();
        logger.debug("onDestroy");
    }

    /**
     * 查找日志文件
     *
     * @param isMandatory
     *            是否是必须上传的
     */
    private File[] findLogFile(final boolean isMandatory) {
        // Returns null when the directory is missing or unreadable; otherwise it returns the
        // matching entries.
        File file = new File(LOGDIR);
        File[] files = null;

        // 文件夹不存在的话肯定没有文件
        if (file.exists() && file.canRead()) {
            // 从目录找到文件
            logger.debug("fina Log file for isMandatory:{}", isMandatory);
            FilenameFilter filenameFilter = new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    // 以.log结尾的文件
                    boolean result = filename.endsWith(".log");
                    // Wifi is checked again for every name, so a network change during the listing
                    // can change which names pass.
                    if (NetworkHelper.hasWifi(TelescopeService.this)) {
                        if ("log.log".equalsIgnoreCase(filename) && !isMandatory) {
                            result = false;
                        }
                    } else {
                        if (!isMandatory && !"log.log".equalsIgnoreCase(filename)) {
                            result = false;
                        }
                    }
                    logger.debug("dir:{}，filename:{}，sure:{}", dir.getAbsolutePath(), filename, result);
                    return result;
                }
            };
            files = file.listFiles(filenameFilter);
        } else {
            logger.warn("store log dir:{},  exists:{}, can read:{}", LOGDIR, file.exists(), file.canRead());
        }
        return files;
    }

    /**
     * 查找相机文件
     *
     * @param isMandatory
     *            是否是必须上传的
     */
    private File[] findCameraFile(final boolean isMandatory) {
        File file = new File(CAMERADIR);
        File[] files = null;

        // 文件夹不存在的话肯定没有文件
        if (file.exists() && file.canRead()) {
            // 从目录找到文件
            logger.debug("fina camera file for isMandatory:{}", isMandatory);
            FilenameFilter filenameFilter = new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    // wifi下全部上传，否则只在必须上传时上传
                    boolean result = true;
                    if (!NetworkHelper.hasWifi(TelescopeService.this)) {
                        result = isMandatory;
                    }
                    logger.debug("dir:{}，filename:{}，sure:{}",
                            dir.getAbsolutePath(), filename, result);
                    return result;
                }
            };
            files = file.listFiles(filenameFilter);
        } else {
            logger.warn("store camera dir:{}, exists:{}, can read:{}", CAMERADIR, file.exists(), file.canRead());
        }
        return files;
    }

    private void findOrCreateBucket() {
        ListBucketRequest listBucketRequest = new ListBucketRequest();
        // A null response or a null result leaves needCreateBucket true, so the code then tries to
        // create the bucket.
        BaiduBCSResponse<List<BucketSummary>> listBucketResponse = baiduBCS.listBucket(listBucketRequest);

        boolean needCreateBucket = true;
        if (listBucketResponse != null && listBucketResponse.getResult() != null) {
            List<BucketSummary> list = listBucketResponse.getResult();
            for (BucketSummary bucketSummary : list) {
                if (bucket.equals(bucketSummary.getBucket())) {
                    needCreateBucket = false;
                }
            }
        }

        logger.debug("findOrCreateBucket, needCreateBucket:{}", needCreateBucket);

        if (needCreateBucket) {
            logger.info("can not find bucket, wo will create it:{}", bucket);
            // The bucket is created with private access.
            CreateBucketRequest createBucketRequest = new CreateBucketRequest(bucket, X_BS_ACL.Private);
            BaiduBCSResponse<Empty> emptyResponse = baiduBCS.createBucket(createBucketRequest);
            logger.debug("create bucket getRequestId : {}", emptyResponse.getRequestId());
        }
    }

    private void UploadFileToBCS(File file, boolean camera) {
        // Returns without uploading; the caller still goes on to its delete call for that file.
        if (file == null || !file.exists()) {
            logger.warn("can not find file. file is null or is not exists.");
            return;
        }

        String object = makeObjectName(file);
        PutObjectRequest request = new PutObjectRequest(bucket, object, file);

        // 为文件设置meta
        ObjectMetadata metadata = new ObjectMetadata();
        // Camera files are always marked image/png whatever their extension; log files are sent
        // with no content type set.
        if (camera) {
            metadata.setContentType("image/png");
        }
        request.setMetadata(metadata);

        // Errors from the storage client propagate to the calling task, which logs them and keeps
        // the file.
        BaiduBCSResponse<ObjectMetadata> response = baiduBCS.putObject(request);

        // 从返回值中获取文件的meta
        ObjectMetadata objectMetadata = response.getResult();
        logger.debug("x-bs-request-id: {}, file:{}, metadata:{}", response.getRequestId(), file.getAbsolutePath(), objectMetadata.toString());
    }

    /**
     * 给文件起个名字吧
     */
    private String makeObjectName(File file) {
        // Key layout with a device id such as abcdef123:
        // /lighthouse_v2/a/b/c/3/2/abcdef123/<yyyy-MM-dd>/a.log, which uses the first three
        // characters, then the last and second-to-last, then the full id.
        StringBuilder fileName = new StringBuilder("/lighthouse_v2/");
        // Both upload tasks name files at the same time, and SimpleDateFormat is not thread-safe.
        String date;
        synchronized (format) {
            date = format.format(new Date());
        }

        // 设备名和系统信息
        if (!TextUtils.isEmpty(deviceId) && deviceId.length() > 5) {
            fileName.append(deviceId.charAt(0)).append("/")
                    .append(deviceId.charAt(1)).append("/")
                    .append(deviceId.charAt(2)).append("/")
                    .append(deviceId.charAt(deviceId.length() - 1)).append("/")
                    .append(deviceId.charAt(deviceId.length() - 2)).append("/")
                    .append(deviceId).append("/")
                    .append(date).append("/")
                    .append(file.getName());
        } else {
            // Map lookups for missing keys append the text "null" to the path.
            Map<String, String> map = AndroidHelper.getFullAppInfo(this);
            fileName.append("unkown").append("/")
                    .append(map.get("AppName")).append("/")
                    .append(map.get("Display")).append("/")
                    .append(map.get("OsRelease")).append("/")
                    .append(date).append("/")
                    .append(file.getName());
        }

        // Strips every space from the whole key, such as any in the app name or display values.
        String newName = fileName.toString().replaceAll(" ", "");
        logger.debug("file:{} => {}", file.getAbsolutePath(), newName);
        return fileName.toString().replaceAll(" ", "");
    }
}

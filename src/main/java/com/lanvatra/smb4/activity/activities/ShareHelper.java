/*
 * Routes share requests to Weibo, WeChat, SMS, QQ and QZone, and reports progress and outcome
 * through an optional IShareResult callback. Each public share method posts its work to the
 * main-thread handler. When a remote image is given, it is first downloaded with ImageLoader and
 * written as a JPEG file, and that file path is handed to the platform call. WeChat and Weibo go
 * through ShareSDK platforms, whose action listeners turn cancel, complete and error into return
 * codes 0, 1 and -1. QQ and QZone go through the Tencent SDK with a Bundle of request fields and
 * report through uiListener. Weibo needs an authorize step first, so its text and image are kept
 * in a field until the authorize callback opens the one-key share screen.
 */
package com.lanvatra.smb4.activity.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.lanvatra.common.AndroidHelper;
import com.lanvatra.sdk.utils.MD5Util;
import com.lanvatra.smb4.activity.activities.bean.param.ActivitySharingBean;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import fund123.com.client2.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Instances come only from create(); each one calls ShareSDK.initSDK and builds its own Tencent
 * instance.
 */
public class ShareHelper {

    private static final Logger logger = LoggerFactory.getLogger(ShareHelper.class);

    /**
     * Must be an Activity when QQ or QZone sharing is used, because doShareToQQConnect casts it;
     * it is also used to start the SMS composer and to read string resources.
     */
    private final Context context;

    /**
     * May be null; every callback goes through a null check, so a helper without a listener shares
     * silently.
     */
    private final IShareResult shareResult;

    /**
     * Bound to the main looper, so each share method can be called from any thread while SDK and
     * UI work runs on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Read from a string resource in the constructor and used as both the title URL and the link
     * of the Weibo one-key share.
     */
    private final String shareUrl;

    /**
     * Written by doShareToWeibo and read later in the Weibo authorize callback. A second Weibo
     * share started before the first authorization completes replaces the text and image that the
     * first one will post.
     */
    private Platform.ShareParams weiboShareParams;

    /**
     * One listener serves every QQ and QZone request, so both report under the platform name "QQ".
     */
    private final IUiListener uiListener = new IUiListener() {
        @Override
        public void onCancel() {
            logger.debug("onCancel");
            if (shareResult != null) {
                shareResult.onShareResult(ShareConstants.RETCODE_CANCEL, "QQ", "");
            }
        }

        @Override
        public void onComplete(Object response) {
            logger.debug("onComplete: {}", response.toString());
            if (shareResult != null) {
                shareResult.onShareResult(ShareConstants.RETCODE_SUCCESS, "QQ", "");
            }
        }

        @Override
        public void onError(UiError e) {
            logger.debug("onError: {}", e.errorMessage);
            if (shareResult != null) {
                shareResult.onShareResult(ShareConstants.RETCODE_FAILED, "QQ",
                        e.errorMessage);
            }
        }
    };

    /**
     * Reports ShareSDK results for WeChat and for the Weibo one-key share screen.
     */
    private final ShareActionListener shareActionListener = new ShareActionListener();

    /**
     * Used only for the Weibo authorize step; its onComplete starts the actual share.
     */
    private final WeiboAuthorizeShareActionListener weiboAuthorizeActionListener = new WeiboAuthorizeShareActionListener();

    /**
     * Private app data directory where WeChat and Weibo thumbnails are saved.
     */
    private final String shareFilePath;

    /**
     * External storage directory where QQ image shares are written under a hash-based name.
     */
    private final String shareFilePathSdCard;

    private final Tencent tencent;

    /**
     * The string resource and ShareSDK init need the passed context, while Tencent is given the
     * application context instead.
     */
    private ShareHelper(Context context, IShareResult shareResult) {
        this.context = context;
        this.shareUrl = context.getString(R.string.share_url);

        ShareSDK.initSDK(context);

        this.shareResult = shareResult;
        this.shareFilePath = AndroidHelper.getPackageDataDir(context) + "/files/share/";
        this.shareFilePathSdCard =
                Environment.getExternalStorageDirectory().getAbsolutePath() + "/fund123/files/share";
        this.tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context.getApplicationContext());
    }

    public static ShareHelper create(Context context, IShareResult shareResult) {
        return new ShareHelper(context, shareResult);
    }

    /**
     * True only for code 1; cancel (0) and failure (-1) both give false.
     */
    public static boolean isShareSuccessful(int returnCode) {
        return returnCode == ShareConstants.RETCODE_SUCCESS;
    }

    /**
     * Maps a return code to a label; any code other than 0 and 1, such as -1, gives "Error".
     */
    public static String getShareResult(int returnCode) {
        String val;
        switch (returnCode) {
            case ShareConstants.RETCODE_CANCEL:
                val = "Cancelled";
                break;
            case ShareConstants.RETCODE_SUCCESS:
                val = "OK";
                break;
            default:
                val = "Error";
                break;
        }

        return val;
    }

    /**
     * Null-safe forwarding used by the inner listeners.
     */
    private void shareResult(int returnCode, String type, String message) {
        if (shareResult != null) {
            shareResult.onShareResult(returnCode, type, message);
        }
    }

    /**
     * With no image, shares text only. Otherwise the image must download first and the share
     * starts from the load callback, so a failed or cancelled download ends the flow with a result
     * report and no Weibo share.
     */
    public void shareToWeibo(final ActivitySharingBean param) {
        logger.info("shareToWeibo:{}", new Gson().toJson(param));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(param.getImage())) {
                    doShareToWeibo("", param.getText());
                } else {
                    ImageLoader.getInstance()
                            .loadImage(param.getImage(), new ShareImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String imageUri, View view,
                                        Bitmap loadedImage) {
                                    logger.debug("onLoadingComplete:{}", imageUri);
                                    // Uses the same fixed name as the WeChat path, so each save
                                    // replaces the previous thumbnail in the private share
                                    // directory.
                                    File file = saveImageToLocal(loadedImage, "weixin.jpg");
                                    if (!file.exists()) {
                                        logger.warn("lost image:{}", imageUri);
                                    }

                                    // A missing file degrades to an empty path, which
                                    // doShareToWeibo treats as a text-only share.
                                    String path = file.exists() ? file.getAbsolutePath() : "";
                                    if (shareResult != null) {
                                        shareResult.onLoadingImageComplete(path);
                                    }

                                    doShareToWeibo(path, param.getText());
                                }
                            });
                }
            }
        });
    }

    /**
     * Example: scene "1" with a thumb URL downloads the thumb, saves it, then shares a webpage to
     * Moments with that file. Unlike the Weibo and QQ paths, this one does not call
     * onLoadingImageComplete.
     */
    public void shareToWechat(final ActivitySharingBean param) {
        logger.info("shareToWeChat:{}", new Gson().toJson(param));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(param.getThumb())) {
                    doShareToWechat("", param.getTitle(), param.getDescription(),
                            param.getUrl(), param.getScene());
                } else {
                    ImageLoader.getInstance()
                            .loadImage(param.getThumb(), new ShareImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String imageUri, View view,
                                        Bitmap loadedImage) {
                                    logger.debug("onLoadingComplete:{}", imageUri);
                                    File file = saveImageToLocal(loadedImage, "weixin.jpg");
                                    if (!file.exists()) {
                                        logger.warn("lost image:{}", imageUri);
                                    }

                                    // An empty path makes doShareToWechat leave imagePath unset.
                                    String path = file.exists() ? file.getAbsolutePath() : "";
                                    doShareToWechat(path, param.getTitle(),
                                            param.getDescription(), param.getUrl(), param.getScene());
                                }
                            });
                }
            }
        });
    }

    /**
     * Opens the device SMS composer through an smsto: URI with the text prefilled. Success is
     * reported as soon as the composer starts, not when a message is sent; an empty text starts
     * nothing and reports nothing.
     */
    public void shareToSMS(final ActivitySharingBean sharingBean) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    logger.info("shareToWeChat:{}", sharingBean.getText());
                    String message = sharingBean.getText();
                    Uri smsToUri = Uri.parse("smsto:");
                    Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                    if (!TextUtils.isEmpty(message)) {
                        intent.putExtra("sms_body", message);
                        context.startActivity(intent);

                        if (shareResult != null) {
                            shareResult.onShareResult(ShareConstants.RETCODE_SUCCESS, "SMS", "");
                        }
                    }
                } catch (Exception e) {
                    // A failure to start the composer, for example when no activity handles
                    // smsto:, is reported as -1 for SMS.
                    logger.error("shareToSms() error: {}", e);
                    if (shareResult != null) {
                        shareResult.onShareResult(ShareConstants.RETCODE_FAILED,
                                "SMS", "分享失败！请检查参数");
                    }
                }
            }
        });
    }

    /**
     * Any type other than "image" builds a link-style share, with defaults for an empty title,
     * target URL and preview image. The "image" type downloads contentUrl and shares the local
     * file.
     */
    public void shareToQQ(final ActivitySharingBean sharingBean) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    logger.info("shareToQQ:{}", new Gson().toJson(sharingBean));

                    final String type = sharingBean.getType();
                    if (!"image".equalsIgnoreCase(type)) {// 组合分享
                        Bundle params = new Bundle();
                        String title = TextUtils.isEmpty(sharingBean.getTitle()) ? "数米基金宝"
                                :
                                sharingBean.getTitle();
                        String targetUrl = TextUtils.isEmpty(sharingBean.getContentUrl()) ?
                                "http://m.mobile.example" :
                                sharingBean.getContentUrl();
                        String imageUrl =
                                TextUtils.isEmpty(sharingBean.getPreviewImage()) ?
                                        ShareConstants.SMB_LOGO :
                                        sharingBean.getPreviewImage();
                        // Starts as request type 1, which the AUDIO branch overrides with 2. Types
                        // outside text, link and audio, such as video, send only the title, the
                        // target URL and the app name.
                        params.putInt("req_type", 1);
                        params.putString("title", title);
                        params.putString("targetUrl", targetUrl);

                        if (ShareConstants.TEXT.equalsIgnoreCase(type)
                                || ShareConstants.LINK.equalsIgnoreCase(type)) {
                            // TEXT/LINK类型
                            params.putString("summary",
                                    sharingBean.getText());
                            params.putString("imageUrl", imageUrl);
                        } else if (ShareConstants.AUDIO.equalsIgnoreCase(type)) {
                            // QQ_SHARE_AUDIO
                            params.putInt("req_type", 2);
                            params.putString("targetUrl", targetUrl);
                            params.putString("summary", sharingBean.getText());
                            params.putString("imageUrl", imageUrl);
                            // The audio source and the target link are the same URL.
                            params.putString("audio_url", targetUrl);
                        }

                        params.putString("appName",
                                context.getString(com.seltadex.sdk.R.string.app_name));
                        doShareToQQConnect(params, false);
                    } else {
                        ImageLoader.getInstance()
                                .loadImage(sharingBean.getContentUrl(), new ShareImageLoadingListener() {
                                    @Override
                                    public void onLoadingComplete(String imageUri, View view,
                                            Bitmap loadedImage) {
                                        logger.debug("onLoadingComplete:{}", imageUri);
                                        // Names the file by the MD5 of the image URI. The same URL
                                        // always maps to the same file name and overwrites it on
                                        // each share, while different URLs keep separate files.
                                        String fileName =
                                                String.format("%s.jpg", MD5Util.getMD5String(imageUri));
                                        // Written to the external share directory, not the private
                                        // one used by WeChat and Weibo.
                                        File file = saveImageToSdCard(loadedImage, fileName);
                                        if (!file.exists()) {
                                            logger.warn("lost image:{}", imageUri);
                                        }

                                        String path = file.exists() ? file.getAbsolutePath() : "";
                                        if (shareResult != null) {
                                            shareResult.onLoadingImageComplete(path);
                                        }

                                        Bundle params = new Bundle();
                                        // Request type 5 with imageLocalUrl is the image-only
                                        // form; no title or link is sent.
                                        params.putInt("req_type", 5);
                                        params.putString("imageLocalUrl", path);
                                        params.putString("appName",
                                                context.getString(com.seltadex.sdk.R.string.app_name));
                                        // Already runs on the main thread, but posts once more
                                        // through doShareToQQConnect.
                                        doShareToQQConnect(params, false);
                                    }
                                });
                    }
                } catch (Exception e) {
                    logger.error("shareToQQ() error: {}", e);
                    if (shareResult != null) {
                        shareResult.onShareResult(ShareConstants.RETCODE_FAILED,
                                "QQ", "分享失败！请检查参数");
                    }
                }
            }
        };
        // Posting makes the Tencent and ImageLoader calls start on the main thread.
        handler.post(r);
    }

    /**
     * Always sends through the QZone API with a list of image URLs whose first entry is the
     * preview image or the default logo.
     */
    public void shareToQZone(final ActivitySharingBean sharingBean) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    logger.info("shareToQZone:{}", new Gson().toJson(sharingBean));

                    final String type = sharingBean.getType();
                    Bundle params = new Bundle();

                    String title = TextUtils.isEmpty(sharingBean.getTitle()) ? "数米基金宝分享" :
                            sharingBean.getTitle();
                    String url = TextUtils.isEmpty(sharingBean.getContentUrl()) ?
                            "http://m.mobile.example" :
                            sharingBean.getContentUrl();
                    String previewUrl =
                            TextUtils.isEmpty(sharingBean.getPreviewImage()) ?
                                    ShareConstants.SMB_LOGO :
                                    sharingBean.getPreviewImage();

                    params.putInt("req_type", 1);
                    params.putString("title", title);
                    params.putString("targetUrl", url);
                    ArrayList<String> picArrayList = new ArrayList<String>();
                    picArrayList.add(previewUrl);
                    params.putStringArrayList("imageUrl", picArrayList);
                    if (!TextUtils.isEmpty(sharingBean.getText())) {
                        params.putString("summary", sharingBean.getText());
                    }

                    // For images, the request type becomes 5 and the ';'-separated contentUrl
                    // entries are appended after the preview. Example: an empty previewImage and
                    // contentUrl "a.jpg;b.jpg" give [logo, a.jpg, b.jpg], and StringTokenizer
                    // skips empty tokens between two ';'.
                    if (ShareConstants.IMAGE.equalsIgnoreCase(type)) {// 纯图片
                        params.putInt("req_type", 5);
                        // contentUrl holds a ';'-separated list of image urls
                        StringTokenizer st = new StringTokenizer(sharingBean.getContentUrl(), ";");
                        while (st.hasMoreElements()) {
                            picArrayList.add(st.nextElement().toString());
                        }

                        params.putStringArrayList("imageUrl", picArrayList);
                    }

                    params.putString("appName", context.getString(com.seltadex.sdk.R.string.app_name));
                    doShareToQQConnect(params, true);
                } catch (Exception e) {
                    // QZone failures are reported under the platform name "QQ", the same as QQ.
                    logger.error("shareToQQ() error: {}", e);
                    if (shareResult != null) {
                        shareResult.onShareResult(ShareConstants.RETCODE_FAILED,
                                "QQ", "分享失败！请检查参数");
                    }
                }
            }
        };

        handler.post(r);
    }

    /**
     * Public, and posts again, so callers on any thread reach the Tencent SDK on the main thread.
     * The context must be an Activity, or the cast throws a ClassCastException inside the posted
     * task.
     */
    public void doShareToQQConnect(final Bundle params, final boolean isQZone) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (isQZone) {
                    tencent.shareToQzone((Activity) context, params, uiListener);
                } else {
                    tencent.shareToQQ((Activity) context, params, uiListener);
                }
            }
        };

        handler.post(r);
    }

    /**
     * Builds webpage-type share params for the chosen WeChat platform and starts the share.
     * onShareStart fires right after share() is called, before any result arrives on
     * shareActionListener.
     */
    private void doShareToWechat(final String thumb, final String title,
            final String description, final String url, final String scene) {
        logger.info(
                "doShareToWechat, thumb:{}, title:{}, description:{}, url:{}, scene:{}",
                thumb, title, description, url, scene);
        handler.post(new Runnable() {
            @Override
            public void run() {
                Platform plat;
                Platform.ShareParams shareParams;
                // Only "1" (SCENE_MOMENTS) goes to Moments; any other value, including null, "0"
                // and "2", goes to the chat platform.
                if ("1".equalsIgnoreCase(scene)) {
                    plat = ShareSDK.getPlatform(context, WechatMoments.NAME);
                    WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
                    sp.title = title;
                    sp.text = description;
                    sp.shareType = Platform.SHARE_WEBPAGE;
                    // An empty thumb leaves imagePath unset, so the webpage is shared with no
                    // local image.
                    if (!TextUtils.isEmpty(thumb)) {
                        sp.imagePath = thumb;
                    }

                    sp.url = url;
                    shareParams = sp;
                } else {
                    plat = ShareSDK.getPlatform(context, Wechat.NAME);
                    Wechat.ShareParams sp = new Wechat.ShareParams();
                    sp.title = title;
                    sp.text = description;
                    sp.shareType = Platform.SHARE_WEBPAGE;
                    if (!TextUtils.isEmpty(thumb)) {
                        sp.imagePath = thumb;
                    }

                    sp.url = url;
                    shareParams = sp;
                }

                plat.setPlatformActionListener(shareActionListener);
                plat.share(shareParams);
                if (shareResult != null) {
                    shareResult.onShareStart(plat.getName());
                }

            }
        });
    }

    /**
     * Runs on the caller's thread, which is the main thread on the shareToWeibo paths. It stores
     * the params in weiboShareParams and only authorizes here; the share itself starts from
     * weiboAuthorizeActionListener once authorization completes.
     */
    private void doShareToWeibo(String image, String text) {
        logger.info("doShareToWeibo, image:{}, text:{}", image, text);

        weiboShareParams = new SinaWeibo.ShareParams();
        weiboShareParams.text = text;
        if (!TextUtils.isEmpty(image)) {
            weiboShareParams.imagePath = image;
        }

        Platform platform = ShareSDK.getPlatform(this.context,
                SinaWeibo.NAME);
        platform.SSOSetting(true);
        platform.setPlatformActionListener(weiboAuthorizeActionListener);
        platform.authorize();
        if (shareResult != null) {
            // Reports onAuthorizeStart here; onShareStart follows later from the authorize
            // callback.
            shareResult.onAuthorizeStart(platform.getName());
        }
    }

    /**
     * Cancel and error during authorization come from the inherited methods, so they are reported
     * as share results for the Weibo platform.
     */
    class WeiboAuthorizeShareActionListener extends ShareActionListener {

        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
            logger.info("share to:{}, paramPlatform: {}, onComplete", platform.getName(), action);

            // The one-key share screen takes its text and image from weiboShareParams, so it posts
            // whatever the latest doShareToWeibo call stored; its result goes to
            // shareActionListener.
            OnekeyShare oks = new OnekeyShare();
            oks.setNotification(R.drawable.icon, context.getString(com.seltadex.sdk.R.string.app_name));
            oks.setTitle(context.getString(R.string.share));
            oks.setTitleUrl(shareUrl);
            oks.setText(weiboShareParams.text);
            if (!TextUtils.isEmpty(weiboShareParams.imagePath)) {
                oks.setImagePath(weiboShareParams.imagePath);
            }

            oks.setUrl(shareUrl);
            oks.setPlatform(SinaWeibo.NAME);
            oks.setCallback(shareActionListener);
            // 启动分享GUI
            oks.show(context);

            if (shareResult != null) {
                shareResult.onShareStart(platform.getName());
            }
        }
    }

    /**
     * Turns ShareSDK callbacks into return codes: cancel gives 0, complete gives 1 with a success
     * message, and error gives -1 with a failure message. The platform name reported is the one
     * the SDK passes in.
     */
    class ShareActionListener implements PlatformActionListener {

        @Override
        public void onCancel(Platform platform, int action) {
            logger.info("[ShareActionListener] paramPlatform:{}, paramPlatform: {}, onCancel",
                    platform.getName(), action);
            shareResult(ShareConstants.RETCODE_CANCEL, platform.getName(), "");
        }

        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
            logger.info("[ShareActionListener] share to:{}, paramPlatform: {}, onComplete",
                    platform.getName(), action);
            shareResult(ShareConstants.RETCODE_SUCCESS, platform.getName(), "分享成功！");
        }

        @Override
        public void onError(Platform platform, int action, Throwable t) {
            logger.info("[ShareActionListener] onError: {}", t);
            shareResult(ShareConstants.RETCODE_FAILED, platform.getName(), "分享失败！");
        }
    }

    /**
     * Return codes are 0 for cancel, 1 for success and -1 for failure; getShareResult and
     * isShareSuccessful decode them.
     */
    class ShareConstants {
        static final int RETCODE_CANCEL = 0;

        static final int RETCODE_SUCCESS = 1;

        static final int RETCODE_FAILED = -1;

        /**
         * Type strings are compared case-insensitively against ActivitySharingBean.getType().
         */
        static final String IMAGE = "image";

        static final String TEXT = "text";

        static final String AUDIO = "audio";

        static final String VIDEO = "video";

        static final String LINK = "link";

        /**
         * Matches the literal "1" that doShareToWechat tests.
         */
        static final String SCENE_MOMENTS = "1";

        static final String SCENE_FAVORITE = "2";

        static final String SCENE_CHAT = "0";

        static final String SMB_LOGO = "http://a5.mzstatic.com/us/r30/Purple2/v4/d2/8d/71/d28d7175-49b2-e076-7e68-8447bdfe1b24/mzl.uqnnrjvr.175x175-75.jpg";
    }

    /**
     * Subclasses supply only onLoadingComplete. Cancel and failure report a result and no share
     * follows, while a load start fires onLoadingImageStart.
     */
    abstract class ShareImageLoadingListener implements ImageLoadingListener {

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            logger.debug("onLoadingCancelled:{}", imageUri);
            // Cancel reports under "loadingImage" while failure uses "loadImage", so listeners
            // that match on the type string must handle both.
            shareResult(ShareConstants.RETCODE_CANCEL, "loadingImage", "取消下载分享图片");
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            logger.debug("onLoadingFailed:{}", imageUri);
            shareResult(ShareConstants.RETCODE_FAILED, "loadImage", "下载分享图片失败");
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            logger.debug("loadImage:{}", imageUri);
            if (shareResult != null) {
                shareResult.onLoadingImageStart();
            }
        }
    }

    /**
     * The Weibo callback order is onLoadingImageStart and onLoadingImageComplete when an image is
     * given, then onAuthorizeStart, onShareStart and onShareResult. Results carry code 0, 1 or -1
     * with a platform name that is the SDK name, "QQ", "SMS" or an image-loading tag.
     */
    public interface IShareResult {
        public void onAuthorizeStart(String platformName);

        public void onLoadingImageStart();

        public void onLoadingImageComplete(String imagePath);

        public void onShareStart(String platformName);

        public void onShareResult(int returnCode, String platformName, String message);
    }

    /**
     * Writes the bitmap as a quality-100 JPEG into the private share directory, creating the
     * directory if needed and deleting any file of the same name first. Exceptions are logged, not
     * thrown, and the File is returned anyway, so callers check exists() to tell whether the write
     * worked.
     */
    private File saveImageToLocal(Bitmap bitmap, String imagePath) {
        File cacheFile = null;
        try {
            File dir = new File(shareFilePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            cacheFile = new File(dir, imagePath);
            if (cacheFile.exists()) {
                cacheFile.delete();
            }

            FileOutputStream fos = new FileOutputStream(cacheFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            logger.error("图片写入本地失败", e);
        }

        return cacheFile;
    }

    /**
     * Same steps as saveImageToLocal, but in the external share directory.
     */
    private File saveImageToSdCard(Bitmap bitmap, String imagePath) {
        File cacheFile = null;
        try {
            File dir = new File(shareFilePathSdCard);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            cacheFile = new File(dir, imagePath);
            if (cacheFile.exists()) {
                cacheFile.delete();
            }

            FileOutputStream fos = new FileOutputStream(cacheFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            logger.error("图片写入本地失败", e);
        }

        return cacheFile;
    }
}

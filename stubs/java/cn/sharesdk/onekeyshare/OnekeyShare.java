// Stand-in for ShareSDK's one-key share UI (cn.sharesdk.onekeyshare, no registry serves it): no share
// editor is shown; the share goes to the chosen platform, which reports its failure to the callback.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {
    private final Platform.ShareParams params = new Platform.ShareParams();
    private String platform;
    private PlatformActionListener callback;

    public void setNotification(int icon, String title) {
    }

    public void setTitle(String title) {
        params.title = title;
    }

    public void setTitleUrl(String titleUrl) {
    }

    public void setText(String text) {
        params.text = text;
    }

    public void setImagePath(String imagePath) {
        params.imagePath = imagePath;
    }

    public void setUrl(String url) {
        params.url = url;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        Platform p = ShareSDK.getPlatform(context, platform);
        p.setPlatformActionListener(callback);
        p.share(params);
    }
}

// Stand-in for ShareSDK's SinaWeibo platform (cn.sharesdk.sina.weibo, no registry serves it): its name and share parameters.
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo {
    public static final String NAME = "SinaWeibo";

    public static class ShareParams extends Platform.ShareParams {
    }
}

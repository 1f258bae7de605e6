// Stand-in for the WeChat app-data media object carried by ShareSDK (cn.sharesdk.wechat.utils, no
// registry serves it).
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public static final int TYPE_APPDATA = 7;

    public String extInfo;

    @Override
    public int type() {
        return TYPE_APPDATA;
    }
}

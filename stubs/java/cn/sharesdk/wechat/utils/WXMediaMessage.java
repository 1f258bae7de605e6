// Stand-in for the WeChat message carried by ShareSDK (cn.sharesdk.wechat.utils, no registry serves it).
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    public int sdkVer;
    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    /** The media object's type, 0 when there is none. */
    public int getType() {
        return mediaObject == null ? 0 : mediaObject.type();
    }

    public interface IMediaObject {
        int type();
    }
}

// Stand-in for ShareSDK's WeChat callback activity (cn.sharesdk.wechat.utils, no registry serves it):
// hands the request WeChat's intent carries to the hooks, then closes. The request is read from the
// WeChat SDK's extras: "_wxapi_command_type" 3 (get message) or 4 (show message), the message's
// "_wxobject_title", "_wxobject_description", "_wxobject_sdkVer", "_wxobject_thumbdata", and an
// app-data object's "_wxappextendobject_extInfo".
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            WXMediaMessage msg = new WXMediaMessage();
            msg.title = extras.getString("_wxobject_title");
            msg.description = extras.getString("_wxobject_description");
            msg.sdkVer = extras.getInt("_wxobject_sdkVer");
            msg.thumbData = extras.getByteArray("_wxobject_thumbdata");
            if (extras.containsKey("_wxappextendobject_extInfo")) {
                WXAppExtendObject obj = new WXAppExtendObject();
                obj.extInfo = extras.getString("_wxappextendobject_extInfo");
                msg.mediaObject = obj;
            }
            int command = extras.getInt("_wxapi_command_type");
            if (command == 3) {
                onGetMessageFromWXReq(msg);
            } else if (command == 4) {
                onShowMessageFromWXReq(msg);
            }
        }
        finish();
    }

    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}

/*
 * Handles WeChat messages routed through the ShareSDK handler activity. A get-message request is
 * logged and opens the main activity. A show-message request is logged and, if its media object is
 * an app extension object, that object's extra info is shown as a toast. Both entry points share
 * one logging helper.
 */
package fund123.com.client2.wxapi;

import android.content.Intent;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.lanvatra.smb4.activity.SmbMainActivityV5_;
import com.lanvatra.smb4.widget.ToastUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WXEntryActivity extends WechatHandlerActivity {

	private static Logger logger = LoggerFactory.getLogger(WXEntryActivity.class);  
	
    @Override  
    public void onGetMessageFromWXReq(WXMediaMessage msg) {  
        logMsg(msg);  
        this.startActivity(new Intent(this, SmbMainActivityV5_.class));//打开微信打开应用默认跳转到首页  
    }  
  
    @Override  
    public void onShowMessageFromWXReq(WXMediaMessage msg) {  
        logMsg(msg);  
        // The null checks come first, so the cast below only ever meets a WXAppExtendObject.
        if (msg != null && msg.mediaObject != null  
                && (msg.mediaObject instanceof WXAppExtendObject)) {  
            WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;  
            ToastUtil.showInfoToast(obj.extInfo, 0);  
        }  
    }  
  
    /**
     * Logs nothing for a null message; the thumbnail is logged as its byte count, 0 when missing,
     * not its contents.
     */
    private void logMsg(WXMediaMessage msg) {  
        if (msg != null){
	        String title = msg.title;  
	        String description = msg.description;  
	        int sdkVer = msg.sdkVer;  
	        int typeV = msg.getType();  
	        int thumbDataV = 0;  
	        if(msg.thumbData != null){
	            thumbDataV = msg.thumbData.length;  
	        }
	        logger.debug("WXMediaMessage,title:{},description:{},sdkVer:{},Type:{},thumbData:{}", title,description,sdkVer,typeV,thumbDataV);
        }
    }  
}

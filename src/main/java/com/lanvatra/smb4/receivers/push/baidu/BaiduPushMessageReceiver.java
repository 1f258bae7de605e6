package com.lanvatra.smb4.receivers.push.baidu;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.lanvatra.smb4.push.PushCenter;
import com.lanvatra.smb4.receivers.push.PushMessageHandler;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Receives Baidu Frontia push callbacks. Every callback logs its arguments at debug level. Only
 * the bind, message, click and tag add/delete callbacks pass anything on to PushCenter or
 * PushMessageHandler.
 */
public class BaiduPushMessageReceiver extends FrontiaPushMessageReceiver {

    private static Logger logger = LoggerFactory.getLogger(BaiduPushMessageReceiver.class);

    /*
     * 绑定的回调函数，记录注册id并初始化别名和tag
     *
     * @param context BroadcastReceiver的执行Context
     *
     * @param errorCode 绑定接口返回值
     *
     * @param appid 应用id
     *
     * @param userId 应用user id
     *
     * @param channelId 应用channel id
     *
     * @param requestId 向服务端发起的请求id
     */
    @Override
    public void onBind(Context context, int errorCode, String appid,
                       String userId, String channelId, String requestId) {

        String responseString = "[BaiduPush] onBind errorCode=" + errorCode + " appid="
                + appid + " userId=" + userId + " channelId=" + channelId
                + " requestId=" + requestId;
        logger.debug(responseString);

        if (errorCode != 0) {
            return;
        }

        // The registration id is userId and channelId joined as "userId,channelId;", e.g. userId
        // "123" and channelId "456" give "123,456;". A null argument is formatted as the text
        // "null".
        String regId = String.format("%s,%s;", userId, channelId);
        // The new id is stored before the alias/tag setup and tag refresh below are called.
        PushCenter.getInstance().setPushRegistrationId(regId);
        PushCenter.getInstance().initPushAliasAndTags();
        PushCenter.getInstance().refreshUserTags();
    }

    /*
     * 接收透传消息的函数
     *
     * @param context 上下文
     *
     * @param message 推送的消息
     *
     * @param customContentString 自定义内容
     */
    @Override
    public void onMessage(Context context, String message, String customContentString) {
        String messageString = "[BaiduPush] onMessage=\"" + message
                + "\" customContentString=" + customContentString;
        logger.debug(messageString);

        // Null or empty custom content is skipped. The plain message text is only logged and never
        // handled.
        if (!TextUtils.isEmpty(customContentString)) {
            PushMessageHandler.handlePushMessage(context, customContentString);
        }

    }

    /*
     * 接收通知点击的函数。
     *
     * @param context 上下文
     *
     * @param title 推送的通知的标题
     *
     * @param description 推送的通知的描述
     *
     * @param customContentString 自定义内容
     */
    @Override
    public void onNotificationClicked(Context context, String title, String description,
                                      String customContentString) {
        String notifyString = "[BaiduPush] onNotificationClicked title=\"" + title
                + "\" description=\"" + description + "\" customContent="
                + customContentString;
        logger.debug(notifyString);

        // Clicks go through the same handler as pass-through messages. Title and description are
        // only logged.
        if (!TextUtils.isEmpty(customContentString)) {
            PushMessageHandler.handlePushMessage(context, customContentString);
        }
    }

    /*
     * setTags() 的回调函数。
     *
     * @param context 上下文
     *
     * @param errorCode 错误码
     *
     * @param sucessTags 设置成功的tag
     *
     * @param failTags 设置失败的tag
     *
     * @param requestId 请求的id
     */
    @Override
    public void onSetTags(Context context, int errorCode,
                          List<String> sucessTags, List<String> failTags, String requestId) {
        String responseString = "[BaiduPush] onSetTags errorCode=" + errorCode
                + " sucessTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
        logger.debug(responseString);

        // Only the tags reported as set are recorded. failTags are logged but leave local state
        // unchanged.
        PushCenter.getInstance().recordTags(sucessTags);
    }

    /*
     * delTags() 的回调函数。
     *
     * @param context 上下文
     *
     * @param errorCode 错误码
     *
     * @param sucessTags 成功删除的tag
     *
     * @param failTags 删除失败的tag
     *
     * @param requestId 请求的id
     */
    @Override
    public void onDelTags(Context context, int errorCode,
                          List<String> sucessTags, List<String> failTags, String requestId) {
        String responseString = "[BaiduPush] onDelTags errorCode=" + errorCode
                + " sucessTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
        logger.debug(responseString);

        // Only the tags reported as deleted are unrecorded. failTags stay recorded.
        PushCenter.getInstance().unrecordTags(sucessTags);
    }

    /*
     * listTags() 的回调函数。
     *
     * @param context 上下文
     *
     * @param errorCode 错误码
     *
     * @param tags 当前应用设置的所有tag
     *
     * @param requestId 请求的id
     */
    @Override
    public void onListTags(Context context, int errorCode, List<String> tags,
                           String requestId) {
        // The listed tags are only logged. No local state changes here.
        String responseString = "[BaiduPush] onListTags errorCode=" + errorCode
                + " tags=" + tags;
        logger.debug(responseString);
    }

    /*
     * 解绑定的回调函数。
     *
     * @param context 上下文
     *
     * @param errorCode 错误码
     *
     * @param requestId 请求的id
     */
    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        String responseString = "[BaiduPush] onUnbind errorCode=" + errorCode
                + " requestId = " + requestId;
        logger.debug(responseString);
    }
}

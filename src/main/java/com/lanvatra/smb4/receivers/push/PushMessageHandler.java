/*
 * Turns a push payload string into a PushMessage and routes it. Gson parses the JSON, and a parse
 * failure yields a placeholder of type -1. A read report is sent for messages with an id when a
 * user is logged in, and the type picks which activity to start. The user manager and a MessageApi
 * bound to a static key object are fetched once at class load and shared by all calls.
 */
package com.lanvatra.smb4.receivers.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lanvatra.dataservice.PushMessage;
import com.lanvatra.smb4.SmbApplication;
import com.lanvatra.smb4.activity.SmbMainActivityV5_;
import com.lanvatra.smb4.activity.activities.PromotionActivity_;
import com.lanvatra.smb4.activity.launcher.UriLauncherActivity;
import com.lanvatra.smb4.activity.news.NewsContentActivity_;
import com.lanvatra.smb4.ma.SeltadexWxAutoLoginHelper;
import com.lanvatra.smb4.manager.SmbUserManager;
import com.lanvatra.smb4.webapi.MessageApi;
import com.lanvatra.smb4.webapi.bean.MessageApiBase;
import com.lanvatra.smb4.widget.PushMessageDialog;
import com.google.gson.Gson;
import com.solnorel.legolas.Legolas;
import com.solnorel.legolas.response.OnResponseListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PushMessageHandler {
    private static Logger logger = LoggerFactory.getLogger(PushMessageHandler.class);

    /**
     * Serves only as the binding key for the MessageApi instance below.
     */
    private static Object obj = new Object();

    private static SmbUserManager manager = SmbUserManager.getInstance();

    private static MessageApi api = Legolas.getBindLegolas(SmbApplication.getInstance()).getInstanceByBindOrNew(obj, MessageApi.class);

    public static void handlePushMessage(Context context, String cus_msg) {
        logger.debug("handle push message: {}", cus_msg);
        if (!TextUtils.isEmpty(cus_msg)) {
            PushMessage pushMessage = null;
            try {
                pushMessage = new Gson().fromJson(cus_msg, PushMessage.class);
            } catch (Exception ex) {
                logger.warn("parser json to push message has exception. new it by myself.");
                pushMessage = new PushMessage();
                // Type -1 matches no case, so a payload that fails to parse opens the main screen.
                pushMessage.type = -1;
            }
            openClient(context, pushMessage);
        }
    }

    public static void openClient(Context context, final PushMessage pushMessage) {
        // An id of 0, or no logged-in user, skips the read report; the callback ignores the
        // response, so navigation never waits on it.
        if (pushMessage.getMessage_id() != 0 && manager.hasLoginUser()) {
            api.UserReadMessage(manager.getCurrentUser().getUserId(), String.valueOf(pushMessage.getMessage_id()), new OnResponseListener<MessageApiBase>() {
                @Override
                public void onResponse(MessageApiBase response) {

                }
            });
        }
        Intent intent;
        // Each intent sets FLAG_ACTIVITY_NEW_TASK because the context can come from a broadcast
        // receiver rather than an activity. Although default sits mid-switch, types 3, 5 and 6
        // still reach their own cases.
        switch (pushMessage.type) {
            case 1:
                intent = new Intent(context, NewsContentActivity_.class);
                intent.putExtra("newsId", pushMessage.id);
                intent.putExtra("goMainActivity", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            case 2:
                //message type 2 is shown in a Dialog
                showDialog(context, pushMessage);
                //just fall down to default.
            default:
                // Reached for type 2 after its dialog is shown, and for any unlisted type.
                intent = new Intent(context, SmbMainActivityV5_.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            case 3:
                intent = new Intent(context, PromotionActivity_.class);
                intent.putExtra("param_title", pushMessage.title);
                intent.putExtra("param_url", pushMessage.uri);
                intent.putExtra("goMainActivity", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            case 5:
                //uri launch.
                if (!TextUtils.isEmpty(pushMessage.uri)) {
                    // An empty uri is never parsed; it and a null result from parseUriLauncher
                    // both fall back to PromotionActivity_ with the raw uri as the page url.
                    intent = UriLauncherActivity.parseUriLauncher(context, Uri.parse(pushMessage.uri));
                } else {
                    intent = null;
                }
                if (intent == null) {
                    intent = new Intent(context, PromotionActivity_.class);
                    intent.putExtra("param_title", pushMessage.title);
                    intent.putExtra("param_url", pushMessage.uri);
                    intent.putExtra("goMainActivity", true);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            case 6: //uri launch like type 5; a plain url is opened with auto-login.
                if (!TextUtils.isEmpty(pushMessage.uri)) {
                    intent = UriLauncherActivity.parseUriLauncher(context, Uri.parse(pushMessage.uri));
                } else {
                    intent = null;
                }
                // Only this fallback differs from type 5: an empty title is left out and the url
                // passes through getTryAutoLoginUrl first.
                if (intent == null) {
                    intent = new Intent(context, PromotionActivity_.class);
                    if (!TextUtils.isEmpty(pushMessage.title))
                        intent.putExtra("param_title", pushMessage.title);
                    String url = SeltadexWxAutoLoginHelper.getTryAutoLoginUrl(pushMessage.uri);
                    intent.putExtra("param_url", url);
                    intent.putExtra("goMainActivity", true);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
        }
    }

    /**
     * Builds the dialog from the message title and body; openClient starts the main activity right
     * after showing it.
     */
    private static void showDialog(Context context, PushMessage pushMessage) {
        PushMessageDialog pushMessageDialog = new PushMessageDialog(context, pushMessage.title, pushMessage.message);
        pushMessageDialog.show();
    }
}

/*
 * Static helpers that show prompts and toasts from a caller's context. Each dialog is built and
 * shown in one call, and no state is kept between calls. The button handlers start the
 * account-opening flow, close the calling activity or open a promotion page.
 */
package com.lanvatra.smb4.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.lanvatra.smb4.activity.activities.PromotionActivity_;
import com.lanvatra.smb4.fundtrading.SeltadexFundTradingHelper;
import com.lanvatra.smb4.widget.ToastUtil;

import fund123.com.client2.R;

public class AlertDialogHelper {
    public static void showOpenAccountDialog(final Context context) {
        new AlertDialog.Builder(context).setTitle("开户提示").setMessage("您当前未开户，是否开户？")
                .setPositiveButton("好的，立即开户", (new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        SeltadexFundTradingHelper.doOpenFundAcco(context);
                    }
                  }
                ))
                .setNegativeButton("谢谢，不用", (new DialogInterface.OnClickListener() {
                    // Declining only closes the dialog.
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                }))
                .show();
    }

    /**
     * Both buttons act: the positive one starts the account-opening flow on the activity, and the
     * negative one finishes the activity, so declining closes the screen.
     */
    public static void showDialogOrFinish(final Activity activty) {
        new AlertDialog.Builder(activty)
                .setMessage("数米基金已入驻蚂蚁聚宝理财平台，是否下载蚂蚁聚宝？")
                .setPositiveButton("立即下载", (new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        SeltadexFundTradingHelper.doOpenFundAcco(activty);
                    }
                }))
                .setNegativeButton("暂不下载", (new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        activty.finish();
                    }
                })).show();
    }

    /**
     * 弹消息
     */
    public static void showToast(final Context context, String msg, int time) {
        ToastUtil.showInfoToast(msg, time);
    }

    /**
     * 弹消息
     */
    public static void showToast(final Context context, int msg_res, int time) {
        // Resolves the string resource through the context, then delegates to the text overload.
        showToast(context, context.getString(msg_res), time);
    }

    /**
     * Only a positive button is set, and touches outside the dialog do not dismiss it.
     */
    public static void ShowAFWealthAlertDialog (final Context context){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.ant_fortune)
                .setPositiveButton(R.string.link_to_antfortune, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        doCallAFWealth(context);
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private static void doCallAFWealth(final Context context) {
        // Opens the promotion activity with the page address passed in the param_url extra.
        Intent intent = new Intent(context, PromotionActivity_.class);
        intent.putExtra("param_url","http://promo.example/activity/afwealth");
        context.startActivity(intent);
    }


}

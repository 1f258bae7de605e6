/*
 * Shows the found-version dialog from a layout resource and links its buttons to the options
 * listener. The update button passes the WiFi-only checkbox state to doUpdate, the ignore button
 * calls doIgnore, and each dismisses the dialog before calling back. With isForce set, the dialog
 * cannot be cancelled and the ignore button is hidden.
 */
package com.solnorel.android.library.autoupdate.internal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.solnorel.android.library.autoupdate.DisplayDelegate;
import com.solnorel.android.library.autoupdate.R;
import com.solnorel.android.library.autoupdate.UserOptionsListener;
import com.solnorel.android.library.autoupdate.Version;

/**
 * 默认展示：对话框显示新版本标题、说明和发布时间，提供“更新”“忽略”和“只在WiFi下更新”。
 */
public class SimpleDisplayDelegate implements DisplayDelegate {

    @Override
    public void showFoundLatestVersion(Context cxt, Version version, boolean isForce,
            final UserOptionsListener optionsListener) {
        // No dialog is shown for an activity that is finishing, and then neither listener method
        // is called.
        if (cxt instanceof Activity && ((Activity) cxt).isFinishing()) {
            return;
        }
        final Dialog dialog = new Dialog(cxt, R.style.aus__dialog);
        dialog.setContentView(R.layout.aus__dialog_found_version);
        // Cancelling with back closes the dialog without calling either listener method.
        dialog.setCancelable(!isForce);

        TextView title = (TextView) dialog.findViewById(R.id.aus__title);
        // An empty title falls back to a formatted string built from the version name.
        title.setText(TextUtils.isEmpty(version.getTitle())
                ? cxt.getString(R.string.aus__latest_version_title, version.getName()) : version.getTitle());
        ((TextView) dialog.findViewById(R.id.aus__feature)).setText(version.getDescription());
        TextView time = (TextView) dialog.findViewById(R.id.aus__time);
        // Without a release time the time row is hidden.
        if (version.getReleaseTime() != null) {
            time.setText(cxt.getString(R.string.aus__latest_version_time,
                    DateFormat.format("yyyy-MM-dd", version.getReleaseTime())));
        } else {
            time.setVisibility(View.GONE);
        }
        final CheckBox onlyWifi = (CheckBox) dialog.findViewById(R.id.aus__only_wifi);
        onlyWifi.setText(R.string.aus__update_version_just_in_wifi);

        TextView update = (TextView) dialog.findViewById(R.id.aus__update);
        update.setText(R.string.aus__update);
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback, so it is gone before the update or
                // ignore work and its Toasts start.
                dialog.dismiss();
                optionsListener.doUpdate(onlyWifi.isChecked());
            }
        });
        TextView ignore = (TextView) dialog.findViewById(R.id.aus__ignore);
        ignore.setText(R.string.aus__ignore);
        // A forced update offers no way to ignore it.
        ignore.setVisibility(isForce ? View.GONE : View.VISIBLE);
        ignore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                optionsListener.doIgnore();
            }
        });
        dialog.show();
    }
}

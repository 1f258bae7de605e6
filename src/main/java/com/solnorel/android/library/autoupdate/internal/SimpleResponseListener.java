/*
 * Reports update-check stages to the user only for manual checks. The start, already-latest,
 * parse-error and network-error stages each show a short toast when isManual is true and do
 * nothing otherwise. Finding or skipping a version is only logged, whatever isManual is.
 */
package com.solnorel.android.library.autoupdate.internal;

import android.content.Context;
import android.widget.Toast;

import com.solnorel.android.library.autoupdate.R;
import com.solnorel.android.library.autoupdate.ResponseListener;
import com.solnorel.android.library.autoupdate.Version;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 默认回调：手动检查时用Toast提示每个阶段的结果，自动检查时只记日志。
 */
public class SimpleResponseListener implements ResponseListener {
    private static Logger logger = LoggerFactory.getLogger(SimpleResponseListener.class);

    /**
     * Automatic checks stay silent, so a background check never pops up a toast.
     */
    private static void tip(Context cxt, boolean isManual, int resId) {
        if (isManual) {
            Toast.makeText(cxt, resId, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStartUpdateCheck(Context cxt, boolean isManual, boolean shouldForce) {
        tip(cxt, isManual, R.string.aus__check_new_version);
    }

    @Override
    public void onCurrentIsLatest(Context cxt, boolean isManual) {
        tip(cxt, isManual, R.string.aus__is_latest_version_label);
    }

    @Override
    public void onFoundLatestVersion(Context cxt, Version latestVersion, boolean isManual) {
        // Only logged, even for a manual check; this listener shows nothing for a found version.
        logger.info("found latest version: {}", latestVersion);
    }

    @Override
    public void onSkipLatestVersion(Context cxt, Version version, boolean isManual) {
        logger.info("skip ignored version: {}", version);
    }

    @Override
    public void onParserError(Context cxt, boolean isManual) {
        tip(cxt, isManual, R.string.aus__error_check_update);
    }

    @Override
    public void onResponseError(Context cxt, boolean isManual) {
        tip(cxt, isManual, R.string.aus__network_error);
    }
}

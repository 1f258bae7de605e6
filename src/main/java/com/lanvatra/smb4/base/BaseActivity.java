/*
 * Base activity for the app's screens. It logs each lifecycle callback, and when
 * ApplicationHelper.PRE_ICS is true it forwards the create, start, resume, pause, stop, save-state
 * and destroy events to MainLifecycleDispatcher. Resume and pause also report to MobclickAgent and
 * JPushInterface. Subclasses get a few helpers: a login/logout receiver registered on first use, a
 * shared debug-only toast, one reusable loading dialog guarded by canContinue, and a tint view for
 * a translucent status bar. onDestroy releases the receiver and the dialog that these helpers
 * create.
 */
package com.lanvatra.smb4.base;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.lanvatra.common.AndroidHelper;
import com.lanvatra.smb4.SmbApplication;
import com.lanvatra.smb4.receivers.LoginReceiver;
import com.lanvatra.smb4.receivers.OnLoginListener;
import com.github.johnpersano.supertoasts.SuperToast;
import com.umeng.analytics.MobclickAgent;

import fund123.com.client2.R;

import org.jraf.android.util.activitylifecyclecallbackscompat.ApplicationHelper;
import org.jraf.android.util.activitylifecyclecallbackscompat.MainLifecycleDispatcher;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BaseActivity extends ActionBarActivity {

    private static final Logger logger = LoggerFactory.getLogger(BaseActivity.class);
    /**
     * Null until setOnLoginListener first runs; once set, it is registered and onDestroy must
     * unregister it.
     */
    private LoginReceiver mLoginReceiver;

    /**
     * Static, so one toast is shared by every activity built on this class. It is built with the
     * application context.
     */
    protected static Toast toast;

    /**
     * Created lazily by showBaseLoadingDialog and reused on later calls; onDestroy dismisses it.
     */
    protected ProgressDialog mDialogBaseLoading;
    /**
     * Null until setStatusBarBackground succeeds once; after that, calls only recolour this view.
     */
    private View mStatusBarTintView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        logger.debug("onCreate:{}", getClass());

        super.onCreate(savedInstanceState);

        // Only on PRE_ICS devices is the event relayed through the compat dispatcher. The other
        // callbacks below follow the same pattern.
        if (ApplicationHelper.PRE_ICS) {
            MainLifecycleDispatcher.get().onActivityCreated(this, savedInstanceState);
        }
    }

    @Override
    protected void onStart() {
        logger.debug("onStart:{}", getClass());
        super.onStart();

        if (ApplicationHelper.PRE_ICS) {
            MainLifecycleDispatcher.get().onActivityStarted(this);
        }
    }

    @Override
    protected void onResume() {
        logger.debug("onResume:{}", getClass());
        super.onResume();
        if (ApplicationHelper.PRE_ICS) {
            MainLifecycleDispatcher.get().onActivityResumed(this);
        }

        // Paired with the onPause calls below, so each visible period is reported as resume then
        // pause.
        MobclickAgent.onResume(this);
        JPushInterface.onResume(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        logger.debug("onWindowFocusChanged:{}, hasFocus:{}", getClass(), hasFocus);
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onPause() {
        logger.debug("onPause:{}", getClass());
        super.onPause();

        if (ApplicationHelper.PRE_ICS) {
            MainLifecycleDispatcher.get().onActivityPaused(this);
        }

        MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
    }

    @Override
    protected void onStop() {
        logger.debug("onStop:{}", getClass());
        super.onStop();

        if (ApplicationHelper.PRE_ICS) {
            MainLifecycleDispatcher.get().onActivityStopped(this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        logger.debug("onSaveInstanceState:{}", getClass());
        super.onSaveInstanceState(outState);

        if (ApplicationHelper.PRE_ICS) {
            MainLifecycleDispatcher.get().onActivitySaveInstanceState(this, outState);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        logger.debug("onRestoreInstanceState:{}", getClass());
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        logger.debug("onDestroy:{}", getClass());

        // Unregisters only when a receiver was registered. Unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        if (mLoginReceiver != null) {
            unregisterReceiver(mLoginReceiver);
            logger.debug("unregisterReceiver for login and logout .");
        }

        // The dialog is dismissed before super.onDestroy so its window does not outlive the
        // activity.
        if (mDialogBaseLoading != null) {
            mDialogBaseLoading.dismiss();
        }

        super.onDestroy();
        // This cancels every SuperToast, not only the ones this activity showed.
        SuperToast.cancelAllSuperToasts();

        if (ApplicationHelper.PRE_ICS) {
            MainLifecycleDispatcher.get().onActivityDestroyed(this);
        }
    }

    @Override
    public void onBackPressed() {
        logger.debug("onBackPressed : {}", this);
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        logger.debug("onConfigurationChanged : {}", getClass());
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the context here, before any layout is inflated, lets Calligraphy apply its
        // fonts to inflated views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        logger.debug("onCreateContextMenu");
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    /**
     * 退出整个应用
     */
    protected void quitApplication() {

        // The broadcast only requests a quit; sendBroadcast returns at once, and the app closes
        // only where a receiver handles this action.
        String action = "cn.fund123.smb.action.ACTION_QUIT_APP";
        logger.debug("sendBroadcast :{}", action);
        Intent intent = new Intent(action);
        sendBroadcast(intent);
    }

    protected void setOnLoginListener(OnLoginListener onLoginListener) {
        // Registration happens once per activity. A second call keeps the same receiver and only
        // replaces its listener.
        if (mLoginReceiver == null) {
            mLoginReceiver = new LoginReceiver();
            IntentFilter loginFilter = new IntentFilter();
            loginFilter.addAction("cn.fund123.smb.action.ACTION_USER_LOGIN");
            loginFilter.addAction("cn.fund123.smb.action.ACTION_USER_LOGOUT");
            registerReceiver(mLoginReceiver, loginFilter);
            logger.debug("registerReceiver for login and logout.");
        }

        mLoginReceiver.setOnLoginListener(onLoginListener);
    }

    protected void showBaseToast(int textResId) {
        // Both resource overloads resolve the string and default to LENGTH_LONG.
        showBaseToast(textResId, Toast.LENGTH_LONG);
    }

    protected void showBaseToast(int textResId, int duration) {
        showBaseToast(false, getString(textResId), duration);
    }

    protected void showBaseToast(String text) {
        showBaseToast(false, text, Toast.LENGTH_LONG);
    }

    protected void showBaseToast(String text, int duration) {
        showBaseToast(false, text, duration);
    }

    /**
     * The toast is static and reused, so repeated calls replace the shown text instead of queueing
     * toasts. It is created with the application context. It shows only
     * when SmbApplication.isDebug() is true and justDebugShow is false.
     */
    protected void showBaseToast(boolean justDebugShow, String text, int duration) {
        if (justDebugShow) {
            return;
        }
        if (SmbApplication.isDebug() == false) {
            return;
        }
        // Only the first call's text and duration go to makeText. Every call, including the first,
        // then sets them explicitly, so later calls overwrite the shared toast in place.
        if (toast == null) {
            toast = Toast.makeText(getApplicationContext(), text, duration);
        }
        toast.setText(text);
        toast.setDuration(duration);
        toast.show();
    }

    protected void showBaseLoadingDialog() {
        showBaseLoadingDialog(null, getString(R.string.loading), null);
    }

    protected void showBaseLoadingDialog(DialogInterface.OnCancelListener onCancelListener) {
        showBaseLoadingDialog(null, getString(R.string.loading), onCancelListener);
    }

    protected void showBaseLoadingDialog(String title, String message, DialogInterface.OnCancelListener onCancelListener) {
        // Showing is skipped while the activity is finishing or destroyed, so no dialog is
        // attached to a dead window.
        if (canContinue() == false) {
            return;
        }
        if (mDialogBaseLoading == null) {
            mDialogBaseLoading = new ProgressDialog(this);
            mDialogBaseLoading.setIndeterminate(false);
            // This initial cancelable setting is always overridden by the branch just below.
            mDialogBaseLoading.setCancelable(true);
            mDialogBaseLoading.setCanceledOnTouchOutside(false);
        }

        // The dialog is cancelable only when a listener is given. For example,
        // showBaseLoadingDialog() passes null, so the back key cannot close it and the caller must
        // call hideBaseLoadingDialog.
        if (onCancelListener != null) {
            mDialogBaseLoading.setCancelable(true);
        } else {
            mDialogBaseLoading.setCancelable(false);
        }
        mDialogBaseLoading.setTitle(title);
        mDialogBaseLoading.setMessage(message);
        // The listener is replaced on every call; passing null clears a listener left from an
        // earlier call.
        mDialogBaseLoading.setOnCancelListener(onCancelListener);
        mDialogBaseLoading.show();
    }

    protected void hideBaseLoadingDialog() {
        // While the activity is finishing, hiding is skipped too and the dialog stays up until
        // onDestroy dismisses it.
        if (canContinue() == false) {
            return;
        }
        if (mDialogBaseLoading != null) {
            mDialogBaseLoading.dismiss();
        }
    }

    @TargetApi(17)
    protected boolean canContinue() {
        boolean canContinue = false;
        // isFinishing is checked first. isDestroyed exists only from API 17, so older devices
        // treat any activity that is not finishing as usable.
        if (isFinishing()) {
            logger.debug("{}, canContinue : false", this);
            canContinue = false;
        } else if (17 <= Build.VERSION.SDK_INT) {
            if (isDestroyed()) {
                logger.debug("{}, canContinue : false", this);
                canContinue = false;
            } else {
                logger.debug("{}, canContinue : true", this);
                canContinue = true;
            }
        } else {
            logger.debug("{}, canContinue : true", this);
            canContinue = true;
        }

        return canContinue;
    }

    @TargetApi(19)
    protected boolean setStatusBarBackground(int color) {
        // Translucent status bars need API 19, so older devices report failure and nothing is
        // added.
        if (Build.VERSION.SDK_INT < 19) {
            return false;
        }

        if (mStatusBarTintView != null) {
            mStatusBarTintView.setBackgroundColor(color);
            return true;
        }

        boolean mStatusBarAvailable;

        // The theme attribute windowTranslucentStatus is read with false as the default; the array
        // is recycled even if the read fails.
        int[] attrs = new int[] { android.R.attr.windowTranslucentStatus };
        TypedArray array = obtainStyledAttributes(attrs);

        try {
            mStatusBarAvailable = array.getBoolean(0, false);
        } finally {
            array.recycle();
        }

        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // A FLAG_TRANSLUCENT_STATUS flag set on the window at runtime also enables tinting, even
        // when the theme does not set it.
        if ((winParams.flags & bits) != 0) {
            mStatusBarAvailable = true;
        }

        if (mStatusBarAvailable == false) {
            return false;
        }

        // The tint view is added to the decor view at the height of the status bar, so it sits
        // under the translucent bar.
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        mStatusBarTintView = new View(this);
        mStatusBarTintView.setBackgroundColor(color);

        int statusBarHeight = AndroidHelper.getStatusBarHeight(this);
        decorView.addView(mStatusBarTintView, ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);

        int actionBarheight = getResources().getDimensionPixelSize(R.dimen.actionbar_height);

        FrameLayout contentView = (FrameLayout) decorView.findViewById(android.R.id.content);

        // Push content below the status bar tint and the action bar
        int leftPadding = contentView.getPaddingLeft();
        // For example, with a status bar of 50px, an action bar dimen of 96px and no existing top
        // padding, the top padding becomes 146. This runs only once, because later calls return at
        // the earlier recolour branch.
        int topPadding = contentView.getPaddingTop() + statusBarHeight + actionBarheight;
        int rightPadding = contentView.getPaddingRight();
        int bottomPadding = contentView.getPaddingBottom();
        contentView.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);

        return true;
    }

}

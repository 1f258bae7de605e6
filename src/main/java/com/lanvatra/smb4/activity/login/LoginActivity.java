/*
 * Hosts the login form fragment and completes the login flow when this activity is notified
 * through OnLoginListener. After views are bound, it hands the promotion id from the starting
 * intent to the fragment and registers itself as the listener. On login it may first offer to
 * create a lock pattern and records that screen's result in settings. Each dialog button path ends
 * in afterLogin, which sets RESULT_OK, sends the login broadcast and finishes. Back and home
 * return RESULT_CANCELED.
 */
package com.lanvatra.smb4.activity.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.inputmethod.InputMethodManager;

import com.lanvatra.common.ConstantHelper;
import com.lanvatra.smb4.activity.lockpattern.CreateLockPatternActivity_;
import com.lanvatra.smb4.base.BaseCustomActionBarActivity;
import com.lanvatra.smb4.fragments.LoginFragment;
import com.lanvatra.smb4.manager.SettingManager;
import com.lanvatra.smb4.manager.SmbUserManager;
import com.lanvatra.smb4.receivers.OnLoginListener;

import fund123.com.client2.R;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.FragmentById;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.OptionsItem;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 登陆界面
 */
@EActivity(R.layout.activity_login)
public class LoginActivity extends BaseCustomActionBarActivity implements OnLoginListener {

    private static Logger logger = LoggerFactory.getLogger(LoginActivity.class);

    /**
     * Intent extra key read in initAfterViewInjection; getStringExtra yields null when the caller
     * did not set it, and that null is passed to the fragment unchanged.
     */
    public static final String PARAM_PROMOTION_ID = "PARAM_PROMOTION_ID";

    // 创建手势密码
    private static final int REQUEST_CODE_CREATE = 3002; // 创建手势密码

    /**
     * Bound from the layout before initAfterViewInjection runs, which calls it directly without a
     * null check.
     */
    @FragmentById(R.id.frag_login)
    protected LoginFragment mFragLogin;

    @Override
    protected void initActionBar() {
        logger.debug("initActionBar");
        // 将toolbar设置为ActionBar
        toolbar = (Toolbar) findViewById(R.id.smb_toolbar);
        // Replaces the inherited action bar setup with the layout's toolbar; the home-as-up arrow
        // enabled here routes clicks to goBack.
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
    }

    @AfterInject
    protected void initAfterInjection() {
        logger.trace("initAfterInjection");
        setNeedLock(false);

        setDisplayActionBarLeftTextView(true, true);
    }

    @AfterViews
    protected void initAfterViewInjection() {
        Intent intent = getIntent();
        mFragLogin.setPromotionId(intent.getStringExtra(PARAM_PROMOTION_ID));
        // Registers this activity as the OnLoginListener, so onLogin is where the flow continues
        // after a successful sign-in.
        setOnLoginListener(this);
    }

    @OptionsItem(android.R.id.home)
    protected void goBack() {
        setResult(RESULT_CANCELED);
        // 移除键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the decor root's window token, so the keyboard is hidden whichever field currently
        // has focus.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onLogin() {
        // The prompt appears only when the feature flag is on, the prompt has not been turned off,
        // no lock pattern exists yet and the current user has an open account; if any of these
        // fails, login completes at once.
        if (ConstantHelper.USE_LOCK_PATTERN && SettingManager.AppSetting.promptCreateLockPattern()
                && !SettingManager.SmbUserSetting.hasLockPattern()
                && SmbUserManager.getInstance().getCurrentUser().isOpenAccount()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(com.seltadex.sdk.R.string.app_name);
            builder.setMessage(R.string.prompt_lockpattern);
            // "Don't ask again" stores the choice, so later logins skip this dialog, and then
            // completes login without a pattern.
            builder.setNegativeButton(R.string.no_prompt_again, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    SettingManager.AppSetting.setPromptCreateLockPattern(false);
                    afterLogin();
                }
            });
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // OK defers afterLogin to afterCreate, which runs when the pattern screen
                    // returns.
                    Intent intent = new Intent(LoginActivity.this, CreateLockPatternActivity_.class);
                    startActivityForResult(intent, REQUEST_CODE_CREATE);
                }
            });
            // Cancel completes login now and leaves the prompt setting untouched, so the dialog
            // can appear again on a later login.
            builder.setNeutralButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    afterLogin();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        } else {
            afterLogin();
        }
    }

    @Override
    public void onLogout() {

    }

    /** 创建手势密码 **/
    @OnActivityResult(REQUEST_CODE_CREATE)
    protected void afterCreate(int resultCode) {
        if (RESULT_OK == resultCode) {
            // Whether a pattern exists is decided by the result alone: RESULT_OK stores true and
            // anything else stores false; login completes in both cases.
            SettingManager.SmbUserSetting.setLockPattern(true);
        } else {
            SettingManager.SmbUserSetting.setLockPattern(false);
        }
        afterLogin();
    }

    protected void afterLogin() {
        unlockPattern();
        // 收藏列表由 MyFavoriteFundsManager 自己的登录监听获取，这里不再调用
        // The result is set before the broadcast and finish(), so the caller always sees RESULT_OK
        // after a successful login.
        setResult(RESULT_OK);
        // 广播登录成功
        Intent intent = new Intent();
        // Receivers registered for this action get the extra "login" set to true.
        intent.setAction("com.lanvatra.smb4.activity.SmbMainActivityV5");
        intent.putExtra("login", true);
        sendBroadcast(intent);
        finish();
    }
}

/*
 * Settings screen that connects each row of its layout to an action: opening the feedback, about,
 * labs and advanced-settings screens, checking for an app update, toggling message push, and
 * clearing cached data. Setup happens in two AndroidAnnotations stages: the user manager and
 * ORMLite helper are obtained after injection, then the push checkbox listener and the debug-only
 * row are set up after the views bind. Every onResume reads the stored settings back into the
 * views, and onDestroy releases the helper obtained at injection. Cache clearing first asks for
 * confirmation, then runs on a worker thread that drives the loading dialog and the toast through
 * the @UiThread methods.
 */
package com.lanvatra.smb4.activity.setting;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvatra.common.AndroidHelper;
import com.lanvatra.smb4.SmbApplication;
import com.lanvatra.smb4.activity.labs.LabsSettingActivity_;
import com.lanvatra.smb4.base.BaseAppActivity;
import com.lanvatra.smb4.manager.SettingManager;
import com.lanvatra.smb4.manager.SmbUser;
import com.lanvatra.smb4.manager.SmbUserManager;
import com.lanvatra.smb4.orm.DatabaseHelper;
import com.lanvatra.smb4.orm.SearchHistory;
import com.lanvatra.smb4.push.PushCenter;
import com.lanvatra.smb4.widget.ToastUtil;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.seltadex.sdk.utils.SeltadexSdkAssetsUtil;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.UserInfo;
import com.solnorel.android.library.autoupdate.AppUpdateService;

import fund123.com.client2.R;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EActivity(R.layout.activity_mine_setting)
public class SettingActivity extends BaseAppActivity implements CompoundButton.OnCheckedChangeListener {
    /**
     * Singleton fetched after injection; it supplies the username sent with feedback and the user
     * id for the per-user labs check.
     */
    private SmbUserManager userManager;
    /**
     * Obtained through OpenHelperManager in initAfterInjection and released in onDestroy;
     * clearHistorySearch takes its SearchHistory DAO from it.
     */
    private DatabaseHelper helper;

    @ViewById(R.id.tv_version)
    protected TextView mTvVersionCode;

    @ViewById(R.id.cb_push)
    protected CheckBox mCbPush;
    @ViewById(R.id.tv_env)
    protected TextView mTvEnv;
    @ViewById(R.id.layout_push)
    protected RelativeLayout mLayoutPush;
    @ViewById(R.id.layout_clear_cache)
    protected RelativeLayout mLayoutClearCache;
    @ViewById(R.id.layout_check_update)
    protected RelativeLayout mLayoutCheckUpdate;
    @ViewById(R.id.layout_about)
    protected RelativeLayout mLayoutAbout;
    @ViewById(R.id.layout_labs)
    protected RelativeLayout mLayoutLabs;
    @ViewById(R.id.layout_feedback)
    protected RelativeLayout mLayoutFeeback;
    @ViewById(R.id.rl_adv_settings)
    protected RelativeLayout rl_adv_settings;

    private static Logger logger = LoggerFactory.getLogger(SettingActivity.class);


    @Override
    protected void initActionBar() {
        super.initActionBar();
        setDisplayActionBarLeftImageBtn(0, R.drawable.icon_back);
    }

    @AfterInject
    protected void initAfterInjection() {
        userManager = SmbUserManager.getInstance();
        // Each OpenHelperManager.getHelper call is paired with one releaseHelper, which onDestroy
        // makes.
        helper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
    }

    @AfterViews
    protected void initAfterViewInjection() {
        // The listener is registered here, before onResume first runs loadSettings, so when
        // loadSettings restores the stored push flag and that changes the box, the change goes
        // through onCheckedChanged.
        mCbPush.setOnCheckedChangeListener(this);

        // The row that opens AdvancedSettingsActivity_ and shows the environment name is visible
        // only when SmbApplication.isDebug() is true.
        if (SmbApplication.isDebug()) {
            rl_adv_settings.setVisibility(View.VISIBLE);
        } else {
            rl_adv_settings.setVisibility(View.GONE);
        }
    }


    @Click(R.id.imgbtn_actionbar_left)
    void clickBack() {
        finish();
    }

    @Click(R.id.rl_adv_settings)
    protected void switchEnvironment() {
        startActivity(new Intent(this,AdvancedSettingsActivity_.class));
    }

    @Click(R.id.layout_feedback)
    protected void feedback() {
        FeedbackAgent agent = new FeedbackAgent(this);
        UserInfo ui = agent.getUserInfo();
        // The agent may have no stored user info or contact map yet, so fresh ones are created; an
        // existing map keeps its other entries and only the username key is overwritten.
        if (ui == null) {
            ui = new UserInfo();
        }

        Map<String, String> contact = ui.getContact();
        if (contact == null) {
            contact = new HashMap<String, String>();
        }

        // Placeholder sent when no user is logged in.
        String username = "未登录";
        if (userManager.hasLoginUser()) {
            username = userManager.getCurrentUser().getUserName();
        }
        contact.put("用戶名", username);
        ui.setContact(contact);
        agent.setUserInfo(ui);
        agent.startFeedbackActivity();
    }

    @Click(R.id.layout_about)
    protected void about() {
        startActivity(new Intent(this, AboutActivity_.class));
    }

    @Click(R.id.layout_clear_cache)
    protected void clearCache(View v) {
        // The thread is built up front but only started from the dialog's OK button, so cancelling
        // the dialog does no clearing.
        final Thread thread = new Thread() {
            public void run() {
                super.run();
                logger.trace("clearSDCardAsset thread run");
                // The @UiThread methods post to the main thread from this worker thread, and posts
                // run in order, so the dialog appears before the toast and is closed after it.
                showLoadingDialog(SettingActivity.this.getString(R.string.clearing));
                long start = System.currentTimeMillis();
                SeltadexSdkAssetsUtil.clearSDCardAsset();
                clearUsernames();
                clearHistorySearch();
                long end = System.currentTimeMillis();
                // Elapsed milliseconds are converted to seconds: 1234 ms gives 1.234, which %,.2f
                // formats as "1.23".
                Double time = Double.valueOf(end - start) / 1000.0;
                showToast(SettingActivity.this.getString(R.string.clear_cache_finish,
                        String.format("%,.2f", time)));
                closeLoadingDialog();
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle(com.seltadex.sdk.R.string.app_name);
        builder.setMessage(R.string.confirm_clear_cache);
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        thread.start();
                    }
                });
        AlertDialog confirm = builder.create();
        confirm.show();
    }

    public void clearUsernames() {
        // Removes every key in the "loginusername" preferences file; mode 0 is private mode.
        SharedPreferences sp = SettingActivity.this.getSharedPreferences(
                "loginusername", 0);
        SharedPreferences.Editor editor = sp.edit();
        // commit blocks until the write is done; here it is called from the clearing thread, not
        // the main thread.
        editor.clear().commit();
    }

    public void clearHistorySearch() {
        try {
            Dao<SearchHistory, String> dao = helper.getDao(SearchHistory.class);
            // Rows are loaded and then deleted one at a time; a SQLException is only printed, so
            // the clearing thread still shows its toast and closes the dialog.
            List<SearchHistory> historys = dao.queryForAll();
            if (historys != null && historys.size() > 0) {
                for (SearchHistory searchHistory : historys) {
                    dao.delete(searchHistory);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    @UiThread
    protected void showToast(String text) {
        ToastUtil.showInfoToast(text, Toast.LENGTH_SHORT);
    }

    private ProgressDialog loading = null;

    @UiThread
    protected void showLoadingDialog(String text) {
        logger.trace("showLoadingDialog:{}", text);
        loading = ProgressDialog.show(this, null, text);
        // With cancelable set to false, the back key cannot dismiss the dialog, and outside
        // touches are turned off as well; only closeLoadingDialog removes it.
        loading.setCancelable(false);
        loading.setCanceledOnTouchOutside(false);
        loading.show();
    }

    @UiThread
    protected void closeLoadingDialog() {
        logger.trace("closeLoadingDialog");
        // The null check makes a close with no prior show, or a second close, do nothing.
        if (loading != null) {
            loading.cancel();
            loading = null;
        }
    }

    @Click(R.id.layout_check_update)
    protected void checkAppUpdate(View v) {
        AppUpdateService.checkUpdate(this, false);
    }

    @Click(R.id.layout_push)
    protected void clickChangeCheckBox(View v) {
        // The row toggles the checkbox; storing the flag and starting or stopping push happen in
        // onCheckedChanged.
        int id = v.getId();
        if (R.id.layout_push == id) {
            mCbPush.setChecked(!mCbPush.isChecked());
        }
    }

    @Click(R.id.layout_labs)
    protected void clickSeltadexLabs() {
        startActivity(new Intent(this, LabsSettingActivity_.class));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this screen, so values changed elsewhere, such as opened labs,
        // are shown again.
        loadSettings();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // helper is non-null once initAfterInjection has run.
        if (helper != null) {
            OpenHelperManager.releaseHelper();
        }
    }

    private void loadSettings() {

        String ver = AndroidHelper.getAppVersionName(this);
        int code = AndroidHelper.getAppVersionCode(this);
        String str = String.format("当前版本：%s (%d)", new Object[] { ver, code });
        mTvVersionCode.setText(str);

        // CompoundButton only calls the listener when the value actually changes, so restoring an
        // unchanged flag neither restarts nor stops push.
        mCbPush.setChecked(SettingManager.AppSetting.isMessagePushOpen());

        if (SmbApplication.isDebug()) {
            mTvEnv.setText(SmbApplication.getEnvName());
        }

        // 实验室入口：有已开启的实验功能时才显示
        boolean isOpen = !SettingManager.getOpenedSeltadexLab().isEmpty();
        // The per-user lab list is checked only when no lab is open globally and a user is logged
        // in; if either list is non-empty, the row is shown.
        if (!isOpen && userManager.hasLoginUser()) {
            SmbUser user = userManager.getCurrentUser();
            isOpen = !SettingManager.getOpenedSeltadexLab(
                    user.getUserId()).isEmpty();
        }
        mLayoutLabs.setVisibility(isOpen ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        logger.debug(String.format("onCheckedChanged:%s",
                Boolean.toString(isChecked)));
        // The id check limits this handler to the push box; the flag is stored first, then push is
        // stopped or activated to match it.
        if (buttonView.getId() == R.id.cb_push) {
            SettingManager.AppSetting.setMessagePushOpen(isChecked);
            if (isChecked == false) {
                PushCenter.getInstance().stopPush();
            } else {
                PushCenter.getInstance().activatePushInMainActivity(this);
            }
        }
    }

}

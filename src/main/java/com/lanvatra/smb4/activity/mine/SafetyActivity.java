/*
 * Shows the account-security page: the user's name, mobile and email, plus entries for changing
 * them, the login and trade passwords and the lock pattern. onResume closes the page if nobody is
 * logged in. Otherwise it sets the switch-user and logout controls, fills the rows through
 * showViews and sets lock-pattern visibility. Pull-to-refresh fetches the account from the trade
 * API, copies it into the current SmbUser, stores it and redraws. Lock-pattern changes chain
 * activities by request code (verify, then create), and their results write the stored
 * lock-pattern flag. Logout asks for confirmation and waits 1.5 seconds. It then logs out every
 * user, broadcasts and closes.
 */
package com.lanvatra.smb4.activity.mine;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lanvatra.common.AndroidHelper;
import com.lanvatra.common.ConstantHelper;
import com.lanvatra.common.DateHelper;
import com.lanvatra.common.UIHelper;
import com.lanvatra.smb4.activity.lockpattern.CreateLockPatternActivity_;
import com.lanvatra.smb4.activity.lockpattern.VerifyPwdActivity_;
import com.lanvatra.smb4.base.BaseAppActivity;
import com.lanvatra.smb4.fundtrading.SeltadexFundTradingHelper;
import com.lanvatra.smb4.manager.MyFavoriteFundsManager;
import com.lanvatra.smb4.manager.SettingManager;
import com.lanvatra.smb4.manager.SmbUser;
import com.lanvatra.smb4.manager.SmbUserManager;
import com.lanvatra.smb4.webapi.TradeOpenApi;
import com.lanvatra.smb4.webapi.bean.tradeaccountapi.Account;
import com.solnorel.legolas.Legolas;
import com.solnorel.legolas.LegolasException;
import com.solnorel.legolas.response.OnErrorListener;
import com.solnorel.legolas.response.OnResponseListener;

import fund123.com.client2.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

/**
 * 我的钱包-> 账户安全
 *
 */
@EActivity(R.layout.activity_mine_safety)
public class SafetyActivity extends BaseAppActivity {

    /**
     * Fits only an 11-digit string, capturing the first three and last four digits; for example
     * "12345678901" yields groups "123" and "8901".
     */
    private final String MobileNumberPattern = "(\\d{3})\\d{4}(\\d{4})";

    /**
     * Skips the first character and captures the rest; getMaskedName puts "*" in place of that
     * first character.
     */
    private final String NamePattern = ".(.*)";

    @ViewById(R.id.user_name)
    protected TextView mUserName;

    @ViewById(R.id.user_mobile)
    protected TextView mUserMobile;

    @ViewById(R.id.user_email)
    protected TextView mUserEmail;

    /**
     * The trade-password and lock-pattern rows below are hidden by changeByOpenSta for users
     * without an opened account.
     */
    @ViewById(R.id.modify_lockpattern)
    TextView mModifyPattern;

    @ViewById(R.id.getback_trade_pw)
    TextView mGetbakTradePW;

    @ViewById(R.id.modify_trade_pw)
    TextView mMofifyTradePW;

    @ViewById(R.id.open_lockpattern)
    RelativeLayout mOpenPattern;

    @ViewById(R.id.btn_logout)
    protected Button mBtnLogout;

    @ViewById(R.id.toggle_lockpattern)
    ToggleButton mToggleLockpattern;

    private SmbUserManager userManager;

    private TradeOpenApi tradeOpenApi;

    @AfterInject
    protected void afterInject() {
        // Both collaborators are set before views bind, so the refresh handler and showViews can
        // use them.
        userManager = SmbUserManager.getInstance();
        Legolas legolas = Legolas.getInstance();
        tradeOpenApi = legolas.getApi(TradeOpenApi.class);
    }

    protected void initActionBar() {
        super.initActionBar();

        setDisplayActionBarLeftTextView(true, true);
    }

    @AfterViews
    protected void afterViews() {
        // ptrLayout is view-injected, so it is only available from this hook onward.
        UIHelper.initPullToRefreshLayout(this, ptrLayout);

        ptrLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Each refresh issues one account fetch; both listeners call refreshComplete to
                // stop the header spinner.
                updateUserData();
            }
        });
    }

    protected void updateUserData() {
        try {
            tradeOpenApi.getAccount(new OnResponseListener<Account>() {
                @Override
                public void onResponse(Account account) {
                    ptrLayout.refreshComplete();
                    SmbUser user = userManager.getCurrentUser();
                    // Every copied account field overwrites the current SmbUser before the store
                    // is saved.
                    user.setUserRealName(account.getRealName());
                    user.setIdCard(account.getCertificateNumber());
                    user.setMobile(account.getMobile());
                    user.setUserRiskAbility(account.getRiskAbility());
                    user.setUserName(account.getUserName());
                    user.setUserId(account.getUserId());
                    user.setMobileVerify(account.getMobileAuthentication());
                    String time = account.getOpenAccountTime();
                    Date date = DateHelper.getInstance().getDate(time);
                    // A time string that DateHelper can't parse falls back to the network time, so
                    // openAccountTime is not set from a null parse.
                    if (date == null) {
                        date = AndroidHelper.getNetworkTime();
                    }
                    user.setOpenAccountTime(date);
                    user.setAutoLogin(true);
                    // Persists the updated users before showViews redraws from the same SmbUser.
                    userManager.updateStoreForSmbUsers();
                    showViews();
                }
            }, new OnErrorListener() {
                @Override
                public void onError(LegolasException exception) {
                    // A failed fetch only stops the spinner; user data and rows stay as they were.
                    ptrLayout.refreshComplete();
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * When the name can be changed, shows its first four characters plus a fixed suffix, e.g.
     * "abcdef" gives "abcd" and the suffix; shorter or empty names give "". Otherwise shows the
     * full name, or "" for null. An empty result makes showViews show the placeholder.
     */
    protected String getUserName() {
        SmbUser userInfo = userManager.getCurrentUser();
        String userName = userInfo.getUserName();
        StringBuilder sb = new StringBuilder();
        if (userInfo.isCanChangeUserName()) {
            if (!TextUtils.isEmpty(userName) && userName.length() >= 4) {
                sb.append(userName.substring(0, 4)).append("*** (点击修改)");
            }
        } else if (userName != null) {
            sb.append(userName);
        }
        return sb.toString();
    }

    @ViewById(R.id.ptrLayout)
    protected PtrClassicFrameLayout ptrLayout;

    private static final int REQUEST_CODE_CANCEL = 300;
    private static final int REQUEST_CODE_CREATE = 200;
    private static final int REQUEST_CODE_VERIFY = 100;
    private static final int REQUEST_CODE_ADD = 400;
    private static final int REQUEST_CODE_CHANGEUSERNAME = 500;

    /**
     * Placeholder texts, drawn in red when the matching value is empty.
     */
    private static final String NoMobile = "未绑定";
    private static final String NoUserName = "未填写";
    private static final String NoEmail = "未绑定";
    /**
     * Assigned when logout is confirmed and dismissed by the delayed runnable.
     */
    ProgressDialog mProgressDialog;

    private void showViews() {
        SmbUser userInfo = userManager.getCurrentUser();
        if (TextUtils.isEmpty(getUserName())) {
            mUserName.setText(NoUserName);
            mUserName.setTextColor(0xFFFF0000);
        } else {
            mUserName.setText(getUserName());
        }
        if (!TextUtils.isEmpty(userInfo.getMobile())) {
            // Numbers that don't fit the 11-digit pattern are shown unchanged.
            mUserMobile.setText(getMaskedMobileNumber(userInfo.getMobile()));
        } else {
            mUserMobile.setText(NoMobile);
            mUserMobile.setTextColor(0xFFff0000);
        }
        if (!TextUtils.isEmpty(userInfo.getEmail())) {
            mUserEmail.setText(userInfo.getEmail());
        } else {
            mUserEmail.setText(NoEmail);
            mUserEmail.setTextColor(0xFFff0000);
        }
        // The username row is clickable only when the name can be changed.
        mUserName.setEnabled(userInfo.isCanChangeUserName());
        // Runs last, so its hiding overrides any visibility set earlier.
        changeByOpenSta();
    }

    /**
     * "12345678901" becomes "123****8901"; a 10-digit number comes back as given, and null or
     * empty gives "".
     */
    protected String getMaskedMobileNumber(String mobileNumber) {
        String ret = "";

        if (TextUtils.isEmpty(mobileNumber)) {
        } else {
            ret = mobileNumber; // 默认即使不匹配，也至少返回正常的手机号码哦

            Pattern regex = Pattern.compile(MobileNumberPattern);
            Matcher matcher = regex.matcher(mobileNumber);
            if (matcher.matches()) {
                ret = String.format("%s****%s", matcher.group(1), matcher.group(2));
            }
        }

        return ret;
    };

    /**
     * "abc" becomes "*bc" and a single character becomes just "*"; null or empty gives "".
     */
    protected String getMaskedName(String name) {
        String ret = "";

        if (TextUtils.isEmpty(name)) {

        } else {
            ret = name; // 默认即使不匹配，也至少返回正常的名称

            Pattern regex = Pattern.compile(NamePattern);
            Matcher matcher = regex.matcher(name);
            if (matcher.matches()) {
                ret = String.format("*%s", matcher.group(1));
            }
        }

        return ret;
    }

    /**
     * 未开户则不能设置交易密码和九宫格
     */
    private void changeByOpenSta() {
        // Only hides rows and never makes them visible. INVISIBLE keeps the modify-pattern row's
        // space, while GONE removes the other rows' space.
        if (!userManager.getCurrentUser().isOpenAccount()) {
            mMofifyTradePW.setVisibility(View.GONE);
            mGetbakTradePW.setVisibility(View.GONE);
            mOpenPattern.setVisibility(View.GONE);
            mModifyPattern.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Leaves as soon as no user is logged in, for example after logging out from another page.
        if (!SmbUserManager.getInstance().hasLoginUser()) {
            finish();
        } else {
            // When this lab flag is set, the action bar shows a switch entry that opens
            // SwitchUserActivity_, and the logout button is hidden.
            boolean isEnable = SettingManager
                    .isEnableSeltadexLab("shumilab_key_support_multi_user");
            setDisplayActionBarRightTextView(isEnable, "切换",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(
                                    SafetyActivity.this,
                                    SwitchUserActivity_.class);

                            startActivity(intent);
                        }
                    });

            if (isEnable) {
                mBtnLogout.setVisibility(View.GONE);
            } else {
                mBtnLogout.setVisibility(View.VISIBLE);
            }

            showViews();
            // This block runs after showViews and sets the pattern rows' visibility itself, so
            // changeByOpenSta is applied again afterwards.
            if (ConstantHelper.USE_LOCK_PATTERN) {
                // The toggle mirrors the stored flag on every resume, so a toggle flipped by a
                // click is re-synced after the started activity returns.
                boolean hasLocal = SettingManager.SmbUserSetting
                        .hasLockPattern();
                mOpenPattern.setVisibility(View.VISIBLE);
                mToggleLockpattern.setChecked(hasLocal);

                // The modify row appears only when a pattern already exists.
                mModifyPattern.setVisibility(hasLocal ? View.VISIBLE
                        : View.GONE);
            } else {
                mOpenPattern.setVisibility(View.GONE);
                mModifyPattern.setVisibility(View.GONE);
            }
            // Reapplied because the block above may have made the pattern row visible for a user
            // without an account.
            changeByOpenSta();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the username result is handled here; an absent intent or an empty "username" extra
        // leaves the row text unchanged.
        if (REQUEST_CODE_CHANGEUSERNAME == requestCode
                && RESULT_OK == resultCode) {
            if (mUserName != null) {
                String userName = null;

                if (data != null) {
                    userName = data.getStringExtra("username");
                }
                if (userName != null && userName.length() > 0) {
                    mUserName.setText(userName);
                }
            }
        }
    }

    @Click(R.id.tv_actionbar_left)
    void clickBack() {
        finish();
    }

    @Click(R.id.rl_username)
    void changeUsername() {
        Intent intent = new Intent(SafetyActivity.this, ChangeUserNameActivity_.class);
        // Started for a result so that the returned name can update the row at once.
        startActivityForResult(intent, REQUEST_CODE_CHANGEUSERNAME);
    }

    @Click(R.id.rl_password)
    void clickUserName() {
        // The row with id rl_password starts the helper's email-modification flow.
        SeltadexFundTradingHelper.doModifyEmail(this);
    }

    @Click(R.id.rl_mobile)
    void clickMobile() {
        SeltadexFundTradingHelper.doModifyBindMobile(this);
    }

    @Click(R.id.rl_login_password)
    void clickLoginPassword() {
        startActivity(new Intent(this, ResetLoginPasswordActivity_.class));
    }

    @Click(R.id.rl_modify_trade_password)
    void changeTradePassword() {
        SeltadexFundTradingHelper.doChangeTradePassword(this);
    }



    @Click(R.id.rl_getback_trade_password)
    void forgetTradePassword() {
        SeltadexFundTradingHelper.doForgetTradePassword(this);
    }

    /**
     * Clicks on the row and on the toggle both land here. With a stored pattern, verification
     * leads to deletion (CANCEL); without one, it leads to creation (ADD).
     */
    @Click({R.id.rl_open_lockpattern, R.id.toggle_lockpattern})
    protected void useLockPattern() {
        // 删除安全手势
        if (SettingManager.SmbUserSetting.hasLockPattern()) {
            Intent intent = new Intent(this, VerifyPwdActivity_.class);
            intent.putExtra("Verify_Title_Name", getResources().getString(R.string.delete_lockpattern));
            startActivityForResult(intent, REQUEST_CODE_CANCEL);
        } else {
            // 创建安全手势
            Intent intent = new Intent(this, VerifyPwdActivity_.class);
            intent.putExtra("Verify_Title_Name", getResources().getString(R.string.add_lockpattern));
            startActivityForResult(intent, REQUEST_CODE_ADD);
        }
    }

    @OnActivityResult(REQUEST_CODE_CANCEL)
    protected void onResultForCancel(int resultCode) {
        // Verification succeeded for deletion, so the flag is cleared; cancelling changes nothing.
        if (RESULT_OK == resultCode) {
            SettingManager.SmbUserSetting.setLockPattern(false);
        }
    }

    @OnActivityResult(REQUEST_CODE_ADD)
    protected void onResultForAdd(int resultCode) {
        // Verification passed, so the creation screen opens, and onResultForCreate records the
        // outcome.
        if (RESULT_OK == resultCode) {
            Intent intent = new Intent(this, CreateLockPatternActivity_.class);
            startActivityForResult(intent, REQUEST_CODE_CREATE);
        }
    }

    @Click(R.id.rl_modify_lockpattern)
    protected void modifyLockPattern() {
        // 修改密码，先验证密码
        Intent intent = new Intent(this, VerifyPwdActivity_.class);
        // Modifying also needs verification first; onResultForVerifyPassword then opens creation
        // marked as a modification.
        intent.putExtra("Verify_Title_Name", getResources().getString(R.string.modify_lockpattern));
        startActivityForResult(intent, REQUEST_CODE_VERIFY);
    }

    @OnActivityResult(REQUEST_CODE_VERIFY)
    protected void onResultForVerifyPassword(int resultCode) {
        if (RESULT_OK == resultCode) {
            Intent intent = new Intent(this, CreateLockPatternActivity_.class);
            intent.putExtra("isModifyLockpattern", true); // 标识修改密码
            startActivityForResult(intent, REQUEST_CODE_CREATE);
        }
    }

    @OnActivityResult(REQUEST_CODE_CREATE)
    protected void onResultForCreate(int resultCode) {
        // Any non-OK result sets the flag to false; this includes backing out of modifying an
        // existing pattern.
        if (RESULT_OK == resultCode) {
            SettingManager.SmbUserSetting.setLockPattern(true);
        } else {
            // 设置不成功，取消打开安全手势
            SettingManager.SmbUserSetting.setLockPattern(false);
        }
    }

    @Click(R.id.btn_logout)
    void switchLogin() {
        Dialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(com.seltadex.sdk.R.string.app_name)
                .setMessage(R.string.logout_confirm)
                .setNegativeButton(R.string.actionbar_btn_cancel,
                        new DialogInterface.OnClickListener() {
                            // A no-op: the dialog closes itself when the button is pressed.
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                            }
                        })
                .setPositiveButton(R.string.dialog_button_ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // 更新收藏列表
                                MyFavoriteFundsManager.getInstance(getApplicationContext())
                                        .synch();

                                mProgressDialog = ProgressDialog.show(SafetyActivity.this,
                                        "", "退出登录中，请稍侯..");
                                // After 1500 ms the runnable runs on the main thread, so it can
                                // touch views and finish the activity.
                                new Handler(getMainLooper()).postDelayed(
                                        new Runnable() {

                                            @Override
                                            public void run() {
                                                mProgressDialog.dismiss();
                                                // Every stored user is logged out, not only the
                                                // current one.
                                                userManager.logoutAllSmbUser();
                                                // 退出登录
                                                sendBroadcast(new Intent("cn.fund123.smb.action.ACTION_USER_LOGOUT"));

                                                // A second broadcast with "login" set to false goes
                                                // to the main-activity action.
                                                Intent intent = new Intent();
                                                intent.setAction("com.lanvatra.smb4.activity.SmbMainActivityV5");
                                                intent.putExtra("login", false);
                                                sendBroadcast(intent);

                                                // RESULT_OK tells any caller that started this page
                                                // for a result that logout happened.
                                                setResult(RESULT_OK);
                                                finish();
                                            }
                                        }, 1500);

                            }

                        }).create();
        alertDialog.show();
    }
}

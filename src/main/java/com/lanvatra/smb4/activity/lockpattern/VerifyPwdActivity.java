/*
 * Asks the signed-in user to re-enter a password and reports the outcome through the activity
 * result. On start it masks the current user's login name for display and picks a login-password
 * or trade-password hint from the login mode. If the name or the mode is missing, it logs the user
 * out, opens the login screen and copies that screen's result. The confirm handler rejects rapid
 * repeats and empty input, then sends mode, name and password to TradeAccountAuthorizeDataService
 * while showing a cancelable loading dialog. A reply carrying a non-empty token yields RESULT_OK
 * and finishes; an error or an empty token shows a failure toast and keeps the screen open.
 */
package com.lanvatra.smb4.activity.lockpattern;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvatra.dataservice.openapi.IOpenApiDataServiceCallback;
import com.lanvatra.dataservice.openapi.trade.TradeAccountAuthorizeDataService;
import com.lanvatra.dataservice.openapi.trade.beans.TradeAccountAuthorizeBean;
import com.lanvatra.smb4.activity.login.LoginActivity_;
import com.lanvatra.smb4.base.BaseCustomActionBarActivity;
import com.lanvatra.smb4.manager.SmbUserManager;
import com.lanvatra.smb4.widget.ToastUtil;

import fund123.com.client2.R;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.ViewById;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 身份验证
 * 
 */
@EActivity(R.layout.activity_verifypwd)
public class VerifyPwdActivity extends BaseCustomActionBarActivity implements DialogInterface.OnCancelListener,
        IOpenApiDataServiceCallback {

    protected static Logger logger = LoggerFactory.getLogger(VerifyPwdActivity.class);

    /**
     * 解析返回邮箱字符串的正则表达式
     * */
    private static final String E_MAIL_MATCH = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";

    // 用户名
    @ViewById(R.id.tv_username)
    protected TextView mUsername;
    // 密码输入框
    @ViewById(R.id.et_loginpwd)
    protected EditText mEditText;
    // 下一步
    @ViewById(R.id.btn_next)
    protected Button mButton;

    protected String username;
    protected boolean isChecked = false;

    protected ProgressDialog dialog;

    protected SmbUserManager userManager;

    /**
     * Created once in initAfterInject with this activity as its callback, so onGetData and
     * onGetError below receive its results; param is one reused object whose fields verifyPWD
     * overwrites on every attempt.
     */
    protected TradeAccountAuthorizeDataService service;
    protected TradeAccountAuthorizeDataService.Param param;

    /**
     * Request code for the login screen opened when the current user lacks a name or login mode;
     * relogin handles its result.
     */
    private static final int REQUEST_RELOGIN = 4002; // 重新登录

    /**
     * Static, so the 500 ms window is shared by every instance of this screen; it holds the time
     * of the last accepted click in milliseconds.
     */
    private static long lastClickTime;

    /**
     * 判断是否快速双击
     * 
     * @return 快速双击则返回true，否则返回false
     */
    public static boolean isFastDoubleClick() {
        // A click passes only if at least 500 ms have gone by since the last accepted one, and a
        // rejected click leaves lastClickTime unchanged. With an accepted click at 1000, a click
        // at 1300 is rejected (300) and one at 1600 is accepted (600). A difference of zero or
        // less, as with two clicks in the same millisecond or a clock set back, also passes.
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // The back arrow gives the same RESULT_CANCELED and finish as homeSelected and
        // onBackPressed, so the caller sees a cancel from each back path.
        setDisplayActionBarLeftImageBtn(true, R.drawable.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED, null);
                VerifyPwdActivity.this.finish();
            }
        });
    }

    /**
     * Handler for the confirm action; the fast-click guard runs first, so a rejected rapid click
     * neither validates the input nor shakes the field.
     */
    public void modifyLockPattern(View view) {
        if (!isFastDoubleClick()) {
            // The input is trimmed, so a password of only spaces counts as empty and takes the
            // shake-and-toast branch instead of reaching the server.
            String password = mEditText.getText().toString().trim();
            if (!TextUtils.isEmpty(password)) {
                // 验证密码
                verifyPWD(password);
            } else {
                mEditText.startAnimation(AnimationUtils.loadAnimation(VerifyPwdActivity.this, R.anim.shake));
                ToastUtil.showInfoToast(R.string.user_pwd_error, Toast.LENGTH_SHORT);
            }

        }

    }

    @AfterInject
    void initAfterInject() {
        // Runs after injection and before initAfterViews, which reads userManager, so the manager,
        // param and service must be set up here first.
        setNeedLock(false);
        param = new TradeAccountAuthorizeDataService.Param();
        service = new TradeAccountAuthorizeDataService(this);
        service.setOpenApiDataServiceCallback(this);
        userManager = SmbUserManager.getInstance();
    }

    @SuppressWarnings("deprecation")
    @AfterViews
    void initAfterViews() {
        Intent intent = getIntent();
        String title = intent.getStringExtra("Verify_Title_Name");
        if (title != null) {
            setTitle(title);
        }
        // This local username shadows the field of the same name; only the masked local value is
        // displayed.
        String username = userManager.getCurrentUser().getLoginUsername();
        String loginMode = userManager.getCurrentUser().getLoginMode();
        // Requiring both values to be non-empty also guarantees that editUserName gets a non-empty
        // string, which its charAt(0) branches need.
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(loginMode)) {
            username = editUserName(username);
            String account = getString(R.string.verify_username);
            mUsername.setText(account + username);
            // The hint has to match the mode because verifyPWD sends this same mode to the server
            // along with the typed password.
            if ("0".equals(userManager.getCurrentUser().getLoginMode())) {// 登录密码
                mEditText.setHint(R.string.hint_password);
            } else if ("1".equals(userManager.getCurrentUser().getLoginMode())) {// 交易密码
                mEditText.setHint(R.string.hint_trade_password);
            } else {// 默认为登录
                mEditText.setHint(R.string.hint_password);
            }
            // Clears any text left in the field, so each visit starts with an empty password.
            mEditText.getText().clear();
        } else {
            // 用户名和loginMode存在空的情况
            userManager.logoutCurrentSmbUser();
            // This screen shows nothing meanwhile; relogin maps the login screen's result onto
            // this one and finishes.
            startActivityForResult(new Intent(this, LoginActivity_.class), REQUEST_RELOGIN);

        }
    }

    @OnActivityResult(REQUEST_RELOGIN)
    protected void relogin(int resultCode) {
        // Any result other than RESULT_OK, including a back press on the login screen, becomes
        // RESULT_CANCELED; in both cases this screen finishes without asking for the password.
        if (RESULT_OK == resultCode) {
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    @SuppressLint("InlinedApi")
    @OptionsItem(android.R.id.home)
    void homeSelected() {
        setResult(RESULT_CANCELED, null);
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED, null);
        finish();
    }

    /**
     * 验证登录密码是否正确
     * 
     */
    protected void verifyPWD(String passwrod) {
        // param is shared across calls, so all three fields are reassigned on each attempt from
        // the current user and the typed text.
        param.mode = userManager.getCurrentUser().getLoginMode();
        param.username = userManager.getCurrentUser().getLoginUsername();
        param.password = passwrod;
        // Passing this as the cancel listener means cancelling the loading dialog calls onCancel,
        // which cancels the request.
        showBaseLoadingDialog(null, getString(R.string.verifying), this);
        // Any earlier request is cancelled before the new one is issued.
        service.cancel();
        service.get(param);
    }

    /**
     * 用户名星号显示
     */
    protected String editUserName(String username) {
        // Phone example: "13812345678" keeps the first three characters and everything from index
        // 7, giving "138****5678".
        if (checkPhone(username)) {
            String prestr = username.substring(0, 3);
            String endstr = username.substring(7);
            username = prestr + "****" + endstr;
        } else if (checkEmail(username)) {
            String prestr = username.split("@")[0];
            if (prestr.length() > 3) {
                prestr = username.substring(0, 3);
                String endstr = username.substring(username.indexOf("@"));
                username = prestr + "****" + endstr;
            } else {
                prestr = username.charAt(0) + "";
                String endstr = username.substring(username.indexOf("@"));
                username = prestr + "****" + endstr;
            }
        } else {
            // Other names: "zhangsan" becomes "zha****" and "ab" becomes "a****"; an empty name
            // would fail at charAt(0), so callers pass non-empty names.
            if (username.length() > 3) {
                String prestr = username.substring(0, 3);
                username = prestr + "****";
            } else {
                String prestr = username.charAt(0) + "";
                username = prestr + "****";
            }
        }
        return username;
    }

    /**
     * 检测是否是正确的手机号码
     */
    public boolean checkPhone(String phone) {
        // Accepts exactly 11 digits and nothing else, with no prefix check, so any 11-digit string
        // is masked as a phone number.
        return !TextUtils.isEmpty(phone) && TextUtils.isDigitsOnly(phone) && phone.length() == 11;
    }

    /**
     * 检测是否是正确的邮箱地址
     */
    public boolean checkEmail(String email) {
        // matches is called on the argument, so it must be non-null, and the whole string has to
        // fit the pattern.
        return email.matches(E_MAIL_MATCH);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        logger.info("login be Canceled.");
        // Runs when the user cancels the loading dialog and stops the pending verification
        // request.
        service.cancel();
    }

    @Override
    public void onGetError(int httpStatus, String responseContent, Throwable ex, Object sender) {
        // Both service callbacks do nothing unless canContinue() returns true.
        if (canContinue()) {
            hideBaseLoadingDialog();
            logger.error("TradeAccountAuthorizeDataService onGetError:code:{},message:{},{}", httpStatus,
                    responseContent);
            if (dialog != null) {
                dialog.dismiss();
            }
            hideBaseLoadingDialog();
            // Network errors and rejected passwords end in the same toast; nothing from
            // responseContent is shown to the user.
            showError();
        }
    }

    private void showError() {
        // The message follows the login mode: the trade-password failure text for "1", and the
        // login-password failure text for "0" or any other value.
        if ("0".equals(userManager.getCurrentUser().getLoginMode())) {
            ToastUtil.showInfoToast(R.string.verify_fail, Toast.LENGTH_SHORT);
        } else if ("1".equals(userManager.getCurrentUser().getLoginMode())) {
            ToastUtil.showInfoToast(R.string.verify_trade_fail, Toast.LENGTH_SHORT);
        } else {
            ToastUtil.showInfoToast(R.string.verify_fail, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onGetData(Object dataObject, Object sender) {
        if (canContinue()) {
            logger.debug("TradeAccountAuthorizeDataService onGetData.");
            TradeAccountAuthorizeBean bean = (TradeAccountAuthorizeBean) dataObject;
            if (dialog != null) {
                dialog.dismiss();
            }
            hideBaseLoadingDialog();
            // Success means a non-null bean with a non-empty Token; the token itself is not kept
            // here, only the outcome.
            if (bean != null && !TextUtils.isEmpty(bean.Token)) {
                // The result is set before unlockPattern and finish, so the caller receives
                // RESULT_OK.
                setResult(RESULT_OK, null);
                unlockPattern();
                finish();
            } else {
                logger.error("登录请求成功，但是返回了空数据.");
                showError();
            }
        }
    }

}

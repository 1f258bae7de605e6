/*
 * Signs in with a token pair typed into two fields and, on success, stores the account as the
 * current user. Clicking login puts the typed values on the application as token and secret, then
 * calls TradeOpenApi.getAccount with three listeners. The request listener shows the loading
 * dialog and the error listener hides it with a generic toast. The response listener converts the
 * Account into an SmbUser, makes it the current, stored user and installs its tokens again. The
 * login button is enabled only while both fields hold text, and back opens the main screen and
 * closes this one.
 */
package com.lanvatra.smb4.activity.login;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;

import com.lanvatra.common.DateHelper;
import com.lanvatra.smb4.SmbApplication;
import com.lanvatra.smb4.activity.SmbMainActivityV5_;
import com.lanvatra.smb4.base.BaseAppActivity;
import com.lanvatra.smb4.manager.SmbUser;
import com.lanvatra.smb4.manager.SmbUserManager;
import com.lanvatra.smb4.webapi.TradeOpenApi;
import com.lanvatra.smb4.webapi.bean.tradeaccountapi.Account;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.solnorel.legolas.LegolasException;
import com.solnorel.legolas.request.OnRequestListener;
import com.solnorel.legolas.request.Request;
import com.solnorel.legolas.response.OnErrorListener;
import com.solnorel.legolas.response.OnResponseListener;

import fund123.com.client2.R;

import java.util.Date;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.ViewById;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EActivity(R.layout.activity_new_login)
public class NewLoginActivity extends BaseAppActivity {

    private static Logger logger = LoggerFactory.getLogger(NewLoginActivity.class);

    @ViewById(R.id.et_username)
    protected MaterialEditText mEtUsername;
    @ViewById(com.lanvatra.sdk.R.id.et_password)
    protected MaterialEditText mEtPassword;
    @ViewById(R.id.btn_login)
    protected Button mBtnLogin;

    /**
     * Set once in initAfterInject through getApi and used by every login click.
     */
    private TradeOpenApi tradeOpenApi;
    
    /**
     * Runs when the request starts; the dialog it shows is hidden again by either onError or
     * onResponse.
     */
    private OnRequestListener request = new OnRequestListener() {
        @Override
        public void onRequest(Request req) {
            showBaseLoadingDialog();
        }
    };

    private OnErrorListener onError = new OnErrorListener() {
        @Override
        public void onError(LegolasException exception) {
            hideBaseLoadingDialog();
            showBaseToast("出错了");
        }
    };

    private OnResponseListener<Account> onResponse = new OnResponseListener<Account>() {
        @Override
        public void onResponse(Account account) {
            if (canContinue()) {
                hideBaseLoadingDialog();
                // A response without a user id counts as a failure: it gets the same toast as an
                // error and nothing is stored.
                if (account == null || account.getUserId() == null) {
                    showBaseToast("出错了");
                    return;
                }
                SmbUserManager am = SmbUserManager.getInstance();
                SmbUser user = NewLoginActivity.this.parseSmbUser(account);
                // Token and secret are read from the fields again when the response arrives, so
                // they equal what was typed at click time unless the fields were edited while the
                // request was running.
                user.setOAuthToken(mEtUsername.getText().toString());
                user.setOAuthTokenSecret(mEtPassword.getText().toString());
                user.setLoginUsername(account.getUserName());
                // "0" is the mode VerifyPwdActivity treats as login password when it picks its
                // hint and its failure message.
                user.setLoginMode("0");
                user.setLoginTime(new Date());
                user.setAutoLogin(true);

                am.setCurrentSmbUser(user);
                am.updateStoreForSmbUsers();

                // Installs the pair saved on the user again; these are the same strings clickLogin
                // set unless the fields changed in between.
                SmbApplication.getInstance().setTokenAndTokenSecret(user.getOAuthToken(), user.getOAuthTokenSecret());
                String displayName = user.getShowName();
                // login_success is formatted with the user's display name; this handler does not
                // finish the activity.
                showBaseToast(getString(R.string.login_success, displayName), Toast.LENGTH_SHORT);
            }
        }
    };

    @Override
    protected void initActionBar() {
        logger.debug("initActionBar");
        // 将toolbar设置为ActionBar
        toolbar = (Toolbar) findViewById(R.id.smb_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
    }

    @AfterInject
    protected void initAfterInject() {
        logger.trace("initAfterInject");
        tradeOpenApi = getApi(TradeOpenApi.class);
        setNeedLock(false);

    }

    @AfterViews
    protected void initAfterViews() {

    }

    @Click(R.id.btn_login)
    protected void clickLogin() {
        String token = mEtUsername.getText().toString();
        String tokenSecret = mEtPassword.getText().toString();
        // The typed pair is placed on the application before getAccount is called; no empty check
        // is needed here because enableLoginBtn keeps the button disabled while either field is
        // empty.
        SmbApplication.getInstance().setTokenAndTokenSecret(token, tokenSecret);

        tradeOpenApi.getAccount(request, onError, onResponse);
    }

    @AfterTextChange({R.id.et_username, com.lanvatra.sdk.R.id.et_password})
    protected void enableLoginBtn() {
        // Runs after either field changes; the text is not trimmed, so a single space is enough to
        // enable the button.
        if(mEtUsername.getText().length() > 0 && mEtPassword.getText().length() > 0){
            mBtnLogin.setEnabled(true);
        }else{
            mBtnLogin.setEnabled(false);
        }
    }
    
    /**
     * Copies profile fields one to one; the user name is set only when the account's name is
     * non-empty, and the open-account time only when its string is non-empty, in which case
     * DateHelper parses it.
     */
    private SmbUser parseSmbUser(Account bean) {
        SmbUser info = new SmbUser();
        info.setUserId(bean.getUserId());
        info.setEmail(bean.getEmail());
        info.setMobile(bean.getMobile());
        info.setIdCard(bean.getCertificateNumber());
        info.setUserRealName(bean.getRealName());
        info.setUserRiskAbility(bean.getRiskAbility());
        info.setCanChangeUserName(bean.isCanChangeUserName());
        if (!TextUtils.isEmpty(bean.getUserName())) {
            info.setUserName(bean.getUserName());
        }
        info.setMobileVerify(bean.getMobileAuthentication());
        info.setBindMobileLogin(bean.getSetMobileLogin());
        info.setEmailVerify(bean.isEmailAuthentication());
        info.setPhoto(bean.getPhoto());
        // Only status 1 counts as an open account; any other status stores false.
        info.setOpenAccount(bean.getStatus() == 1);
        String timeStr = bean.getOpenAccountTime();
        if (!TextUtils.isEmpty(timeStr)) {
            info.setOpenAccountTime(DateHelper.getInstance().getDate(timeStr));
        }
        return info;
    }

    @OptionsItem(android.R.id.home)
    protected void goBack() {
        // Home routes through onBackPressed, so both paths hide the keyboard and open the main
        // screen.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // 移除键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);
        // Starts the main screen explicitly instead of returning to the previous screen, then
        // finishes this one.
        startActivity(new Intent(this, SmbMainActivityV5_.class));
        finish();
    }
}

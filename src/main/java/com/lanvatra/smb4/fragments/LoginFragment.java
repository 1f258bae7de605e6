/*
 * Android login screen, wired by AndroidAnnotations, that signs a user in either with an account
 * name and login password (mode "0") or with an identity card number and trade password (mode
 * "1"), switched from the options menu. Usernames saved after earlier logins are read from the
 * "loginusername" preferences into a drop-down list, which opens and closes with a rotating arrow
 * and a slide animation driven by the shared isOpened flag. The login button calls
 * accountAuthorize through the Legolas TradeOpenApi and shows a cancellable progress dialog. A
 * failure puts a message on the password field; a success stores the SmbUser, hands its token pair
 * to SmbApplication, saves the username history, broadcasts a login action and starts
 * LoadDataService.
 */
package com.lanvatra.smb4.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvatra.common.DateHelper;
import com.lanvatra.smb4.SmbApplication;
import com.lanvatra.smb4.base.BaseFragment;
import com.lanvatra.smb4.fundtrading.SeltadexFundTradingHelper;
import com.lanvatra.smb4.manager.SmbUser;
import com.lanvatra.smb4.manager.SmbUserManager;
import com.lanvatra.smb4.services.LoadDataService;
import com.lanvatra.smb4.webapi.TradeOpenApi;
import com.lanvatra.smb4.webapi.bean.TradeOpenApiBase;
import com.lanvatra.smb4.webapi.bean.tradeaccountapi.Account;
import com.lanvatra.smb4.widget.ToastUtil;
import com.google.gson.GsonBuilder;
import com.nineoldandroids.animation.ObjectAnimator;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.solnorel.legolas.Legolas;
import com.solnorel.legolas.LegolasException;
import com.solnorel.legolas.exception.HttpStatusException;
import com.solnorel.legolas.request.OnRequestListener;
import com.solnorel.legolas.request.Request;
import com.solnorel.legolas.response.OnErrorListener;
import com.solnorel.legolas.response.OnResponseListener;

import fund123.com.client2.R;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FocusChange;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.ViewById;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 登陆，注册fragment
 * */

@EFragment(R.layout.fragment_login)
@OptionsMenu(R.menu.menu_login)
public class LoginFragment extends BaseFragment {
    private static Logger logger = LoggerFactory.getLogger(LoginFragment.class);
    /**
     * Every occurrence of this text in a server error message is replaced by STR_LOGIN before the
     * message is shown on the password field (see the error listener in login).
     */
    private static String STR_LANDING = "登陆";
    private static String STR_LOGIN = "登录";

    /**
     * True selects mode "0" and the login-password hints; false selects mode "1" with
     * identity-card and trade-password hints. It also picks which forgotten-password flow runs.
     * initAfterInjection sets it to true.
     */
    private boolean isShumibaoLogin;

    @ViewById(R.id.et_username)
    protected EditText mEtUsername;

    @ViewById(R.id.del_username)
    ImageView mDelName;

    @ViewById(R.id.del_password)
    ImageView mDelPassword;

    @ViewById(R.id.btn_login)
    protected Button mBtnLogin;

    @ViewById(R.id.tv_register)
    protected TextView mBtnRegister;

    @ViewById(R.id.tv_forget_password)
    protected TextView mTvForget;

    /**
     * Both validation errors and server errors are shown on this field, including the
     * empty-username error.
     */
    @ViewById(com.lanvatra.sdk.R.id.et_password)
    protected MaterialEditText mEtPassword;

    @ViewById(R.id.listview_names)
    protected ListView listView;

    //所有的弹出用户名
    private List<String> nameList = new ArrayList<String>();

    /**
     * Reads nameList directly rather than holding its own copy; nameList is null when no history
     * was saved, and getCount returns 0 in that case.
     */
    private HistoryUsernameAdapter nameAdapter = new HistoryUsernameAdapter();

    @ViewById(R.id.linelayout_name)
    protected LinearLayout linelayoutName;

    @ViewById(R.id.open_username)
    protected ImageView openUsernams;

    /**
     * Created lazily in openUsernames. The other closing paths run only while isOpened is true,
     * which requires openUsernames to have run first.
     */
    private ObjectAnimator objectAnimatorRotation;

    /**
     * True while the history list is shown. Every caller must call namelistAnim before flipping
     * this flag, because namelistAnim reads it to choose between the open and close animations.
     */
    private boolean isOpened = false;

    private TradeOpenApi api;
    private ProgressDialog dialog;
    private Animation namelistAnimation;
    private Animation.AnimationListener namelistAnimationListener;

    /**
     * The in-flight accountAuthorize call. login cancels any earlier one before starting a new
     * one, and cancelling the progress dialog cancels it and sets it to null.
     */
    private Request request;

    private LayoutInflater layoutInflater;

    /**
     * Set from outside through setPromotionId and passed unchanged to the registration flow.
     */
    private String promotionId;

    /**
     * Runs before views are bound, so it only prepares data. Reading the history goes through
     * getActivity(), so the fragment must already be attached.
     */
    @AfterInject
    protected void initAfterInjection() {
        logger.trace("initAfterInjection");

        isShumibaoLogin = true;
        initHistoryUsernames();

        api = Legolas.getInstance().getApi(TradeOpenApi.class);
    }

    /**
     * The drop-down arrow is made visible only when at least one saved username exists. When
     * nameList is null it keeps its layout visibility.
     */
    @AfterViews
    protected void initAfterViewInjection() {
        logger.trace("initAfterViewInjection");
        layoutInflater = LayoutInflater.from(getActivity());

        listView.setAdapter(nameAdapter);
        if (nameList != null && nameList.size() > 0) {
            openUsernams.setVisibility(View.VISIBLE);
        }

        // Clears any error shown on the password field once focus leaves it, so a stale error
        // disappears when the user moves on.
        mEtPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    mEtPassword.setError(null);
                }
            }
        });
    }

    /**
     * The menu item's title always names the other mode, so tapping it again switches back.
     * Clearing both fields fires enableLoginBtn through the text-change hook. The button is also
     * disabled explicitly here.
     */
    @OptionsItem(R.id.login_change_seltadex_tab)
    protected void selectTabSeltadex(MenuItem item) {
        if (isShumibaoLogin) {
            isShumibaoLogin = false;
            item.setTitle(R.string.seltadex_account_login);
            mEtUsername.setHint(R.string.hint_identity_card_number);
            mEtPassword.setHint(R.string.hint_trade_password);
            mTvForget.setText(R.string.forget_trade_password);
        } else {
            isShumibaoLogin = true;
            item.setTitle(R.string.ID_card_login);
            mEtUsername.setHint(R.string.hint_username);
            mEtPassword.setHint(R.string.hint_password);
            mTvForget.setText(R.string.forget_login_password);
        }

        mEtUsername.getText().clear();
        mEtPassword.getText().clear();

        mEtUsername.requestFocus();

        mBtnLogin.setEnabled(false);
    }


    /**
     * Opening rotates the arrow from 0 to 180 degrees; closing rotates it back. The same animator
     * is reused by resetting its values, and each full rotation takes 500 ms.
     */
    @Click(R.id.open_username)
    void openUsernames() {
        if (objectAnimatorRotation == null) {
            objectAnimatorRotation = ObjectAnimator.ofFloat(openUsernams, "rotation", 0F, 180F);
            objectAnimatorRotation.setDuration(500);
        }

        if (isOpened) {
            objectAnimatorRotation.setFloatValues(180F, 0F);
            objectAnimatorRotation.start();
            namelistAnim();
            isOpened = false;
        } else {
            objectAnimatorRotation.setFloatValues(0F, 180F);
            objectAnimatorRotation.start();
            namelistAnim();
            isOpened = true;
        }
    }

    /**
     * Tapping the username field closes the history list if it is open, using the same rotate,
     * animate, then flip order as openUsernames.
     */
    @Click(R.id.et_username)
    void etUsername() {
        if (isOpened) {
            objectAnimatorRotation.setFloatValues(180F, 0F);
            objectAnimatorRotation.start();
            namelistAnim();
            isOpened = false;
        }
    }



    /**
     * The clear icon is hidden at once; enableLoginBtn also runs on this text change and keeps it
     * hidden because the field is now empty.
     */
    @Click(R.id.del_username)
    void delUsername() {
        mEtUsername.setText("");
        mDelName.setVisibility(View.INVISIBLE);
    }

    @Click(R.id.del_password)
    void delPassword() {
        mEtPassword.setText("");
        mDelPassword.setVisibility(View.INVISIBLE);
    }

    @Click(R.id.tv_register)
    protected void doRegister() {
        logger.info("doRegister for promotionId:{}", promotionId);
        SeltadexFundTradingHelper.doRegister(getActivity(), promotionId);
    }

    /**
     * Mode "0" goes to the login-password reset flow; mode "1" goes to the forgotten
     * trade-password flow.
     */
    @Click(R.id.tv_forget_password)
    protected void doForgetPassword() {
        if (isShumibaoLogin) {
            SeltadexFundTradingHelper.doResetLoginPassword(getActivity());
        } else {
            SeltadexFundTradingHelper.doForgetTradePassword(getActivity());
        }
    }

    /**
     * Shows the clear icon only on the focused field, and only if that field has text. Example:
     * focus moves to a password field holding "abc", so the username icon is set to GONE and the
     * password icon becomes VISIBLE. If the list was open, it also closes because the username
     * field no longer has focus.
     */
    @FocusChange({R.id.et_username, R.id.et_password})
    protected void foucsChange() {
        if (mEtUsername.hasFocus()) {
            mDelPassword.setVisibility(View.GONE);
            if (mEtUsername.getText().length() > 0) {
                mDelName.setVisibility(View.VISIBLE);
            }
        } else if (mEtPassword.hasFocus()) {
            mDelName.setVisibility(View.GONE);
            if (mEtPassword.getText().length() > 0) {
                mDelPassword.setVisibility(View.VISIBLE);
            }
        } else {
            mDelName.setVisibility(View.GONE);
            mDelPassword.setVisibility(View.GONE);
        }


        if (isOpened && !mEtUsername.hasFocus()) {
            objectAnimatorRotation.setFloatValues(180F, 0F);
            objectAnimatorRotation.start();
            namelistAnim();
            isOpened = false;
        }
    }

    /**
     * Runs after every text change in either field. The login button is enabled only while both
     * fields are non-empty; whitespace counts as text here, so a blank username is rejected later
     * in findVarsAndLogin.
     */
    @AfterTextChange({R.id.et_username, R.id.et_password})
    protected void enableLoginBtn() {
        if (mEtUsername.getText().length() > 0 && mEtUsername.hasFocus()) {
            mDelName.setVisibility(View.VISIBLE);
        } else {
            mDelName.setVisibility(View.GONE);
        }

        if (mEtPassword.getText().length() > 0 && mEtPassword.hasFocus()) {
            mDelPassword.setVisibility(View.VISIBLE);
        } else {
            mDelPassword.setVisibility(View.GONE);
        }

        if (mEtUsername.getText().length() > 0 && mEtPassword.getText().length() > 0) {
            mBtnLogin.setEnabled(true);
        } else {
            mBtnLogin.setEnabled(false);
        }
    }

    /**
     * The returned code is sent with the authorize request and is also stored on the SmbUser in
     * loginSuccess.
     */
    private String getLoginMode() {
        String mode;
        if (isShumibaoLogin) {
            mode = "0";
        } else {
            mode = "1";
        }
        return mode;
    }

    /**
     * The username is trimmed and the password is not. Example: a username of "  " trims to empty
     * and shows user_name_error on the password field without sending any request.
     */
    @Click(R.id.btn_login)
    protected void findVarsAndLogin() {
        logger.debug("findVarsAndLogin");
        String mode = getLoginMode();
        String username = mEtUsername.getText().toString().trim();
        String password = mEtPassword.getText().toString();

        if (TextUtils.isEmpty(username)) {
            mEtPassword.setError(getString(R.string.user_name_error));
        } else if (TextUtils.isEmpty(password)) {
            mEtPassword.setError(getString(R.string.user_pwd_error));
        } else {
            login(username, password, mode);
        }
    }

    /**
     * 发起登录请求
     * @param username 用户名
     * @param password 密码
     * @param mode 登陆方式
     * */
    private void login(String username, String password, String mode) {
        // The password is never passed to the logger; a fixed mask is logged in its place.
        logger.debug("login username:{}, password:{}, mode:{}.", username, "******", mode);

        // Cancelling first means that repeated taps leave only the latest request able to deliver
        // a response.
        if (request != null) {
            request.cancel();
        }

        // onRequest shows the progress dialog, so the error and response listeners can dismiss it.
        request = api.accountAuthorize(username, password, mode, new OnRequestListener() {
            @Override
            public void onRequest(Request request1) {
                showLoading();
            }
        }, new OnErrorListener() {
            @Override
            public void onError(final LegolasException e) {
                dialog.dismiss();
                logger.debug("login failed => {}.", e);
                // This generic text is kept when the error is not an HttpStatusException, when
                // reading or parsing the body throws, or when the parsed bean or its message is null.
                String text = "oops! 网络错误，请稍后重试";
                try {
                    if (e instanceof HttpStatusException) {
                        HttpStatusException hse = (HttpStatusException) e;
                        // Only HTTP status errors carry a body to parse. It is read as JSON into
                        // TradeOpenApiBase, and the reader is closed in the finally block even if
                        // parsing throws.
                        InputStream is = hse.getResponse().getBody().read();
                        Reader reader = new InputStreamReader(is);
                        TradeOpenApiBase bean;
                        try {
                            bean = new GsonBuilder().create().fromJson(reader, TradeOpenApiBase.class);
                        } finally {
                            reader.close();
                        }
                        if (bean != null && bean.getMessage() != null) {
                            text = bean.getMessage();
                            text = text.replace(STR_LANDING, STR_LOGIN);
                        }
                    }
                }catch (Throwable t) {

                }

                mEtPassword.setError(text);
            }
        }, new OnResponseListener<Account>() {
            @Override
            public void onResponse(final Account account) {
                // The response is dropped if the fragment has detached or canContinue() is false,
                // which keeps the getActivity() calls in loginSuccess from running without an
                // activity.
                if (getActivity() != null && canContinue()) {
                    logger.debug("TradeAccountAuthorizeDataService onGetData.");

                    dialog.dismiss();
                    // A successful HTTP response still counts as a failure when it has no account
                    // or an empty token; a toast is shown instead.
                    if (account != null && !TextUtils.isEmpty(account.getToken())) {
                        loginSuccess(account);
                    } else {
                        logger.error("登录请求成功，但是返回了空数据.");
                        ToastUtil.showInfoToast(R.string.login_fail,
                                Toast.LENGTH_LONG);
                    }
                }
            }
        });
    }

    /**
     * Copies the account fields into a new SmbUser. The user name is copied only when it is
     * non-empty, the account counts as open only when status equals 1, and the open-account time
     * is parsed only when a string is present.
     */
    private SmbUser parseSmbUser(Account bean) {
        SmbUser info = new SmbUser();
        info.setOAuthToken(bean.getToken());
        info.setOAuthTokenSecret(bean.getTokenSecret());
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
        info.setOpenAccount(bean.getStatus() == 1);
        String timeStr = bean.getOpenAccountTime();
        if (!TextUtils.isEmpty(timeStr)) {
            info.setOpenAccountTime(DateHelper.getInstance().getDate(timeStr));
        }
        return info;
    }

    /**
     * Steps run in this order: build the user and make it current, persist the user store, publish
     * the token pair, toast the display name, save the username history, then broadcast and start
     * data loading.
     */
    private void loginSuccess(Account bean) {
        SmbUserManager userManager = SmbUserManager.getInstance();
        SmbUser user = parseSmbUser(bean);
        // The history stores the user name returned by the server, not the text typed into the
        // field; in ID-card mode the two can differ.
        user.setLoginUsername(bean.getUserName());
        user.setLoginMode(getLoginMode());
        user.setLoginTime(new Date());
        //开启自动登录
        user.setAutoLogin(true);
        userManager.setCurrentSmbUser(user);
        userManager.updateStoreForSmbUsers();
        //保存到SmbApplication
        SmbApplication.getInstance().setTokenAndTokenSecret(user.getOAuthToken(), user.getOAuthTokenSecret());

        String displayName = user.getShowName();

        ToastUtil.showInfoToast(
                getActivity().getString(R.string.login_success, displayName), Toast.LENGTH_SHORT);

        //保存用用户名到storage里面
        saveLoginUsername(user.getLoginUsername());

        //发送登录成功的Broadcast
        Activity activity = getActivity();
        if (activity != null) {
            activity.sendBroadcast(new Intent("cn.fund123.smb.action.ACTION_USER_LOGIN"));
            activity.startService(new Intent(activity, LoadDataService.class));
        }

        // Hides the soft keyboard now that login is done; getView() is expected to be non-null
        // while the fragment is attached.
        Context ctx = getActivity();
        if (ctx != null) {
            InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
    }

    /**
     * Rows are built straight from nameList by position. getItem and getItemId return placeholders
     * because nothing in this fragment reads them.
     */
    class HistoryUsernameAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return (nameList == null || nameList.size() < 1) ? 0 : nameList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses inflated rows through the ViewHolder tag. The click listener is set again on
         * every bind so that it captures this row's name rather than a recycled one.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final String name = nameList.get(position);
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.fragment_login_username_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.txtUsernmae = (TextView) convertView.findViewById(R.id.txt_username);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Choosing a name fills the username field and closes the list. The animator
                    // already exists, because the list can only be open after openUsernames has
                    // run.
                    mEtUsername.setText(name);
                    objectAnimatorRotation.setFloatValues(180F, 0F);
                    objectAnimatorRotation.start();
                    namelistAnim();
                    isOpened = false;
                    mEtUsername.requestFocus();
                }
            });

            viewHolder.txtUsernmae.setText(name);

            return convertView;
        }

        class ViewHolder {
            TextView txtUsernmae;
        }
    }

    /**
     * 调用这个方法去获得所有保存过的用户名
     */
    private void initHistoryUsernames() {
        String savedNames = readLoginUsername().trim();

        if (TextUtils.isEmpty(savedNames)) {
            nameList = null;
        } else {
            String[] names = savedNames.split(",");
            for (String name : names) {
                nameList.add(name);
            }
        }
    }

    /**
     * 当用户成功登陆之后,保存用户名到storage
     * @param userName 用户输入的用户名
     */
    private void saveLoginUsername(String userName) {
        SharedPreferences sp = getActivity().getSharedPreferences("loginusername", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        String userNames = dealUsername(nameList, userName);
        editor.putString("names", userNames);
        editor.commit();
    }

    /**
     * 读取所有保存过的用户名
     * @return 以逗号分隔的用户名
     */
    private String readLoginUsername() {
        SharedPreferences sp = getActivity().getSharedPreferences("loginusername", Context.MODE_PRIVATE);
        return sp.getString("names", "");
    }

    /**
     * joins the saved names in reverse order, appending newLoginName if it is not among them */
    private String dealUsername(List<String> savedNames, String newLoginName) {
        boolean isSaved = false;
        if (savedNames != null) {
            String names = "";
            for (String name : savedNames) {
                if (name.equals(newLoginName)) {
                    isSaved = true;
                }
                names = name + "," + names;
            }
            if (isSaved || newLoginName == null) {
                newLoginName = names;
            } else {
                newLoginName = names + newLoginName;
            }
        }
        return newLoginName;
    }

    /**
     * The end listener is created once and hides the list only if isOpened is still false when the
     * animation ends, so reopening mid-animation does not hide it. Closing plays namelist_up;
     * opening makes the list visible at once and plays namelist_down.
     */
    private void namelistAnim() {
        if (namelistAnimationListener == null) {
            namelistAnimationListener = new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (!isOpened) {
                        listView.setVisibility(View.GONE);
                    }
                }
            };
        }

        if (isOpened) {
            namelistAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.namelist_up);
            namelistAnimation.setAnimationListener(namelistAnimationListener);
            listView.startAnimation(namelistAnimation);
        } else {
            namelistAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.namelist_down);
            namelistAnimation.setAnimationListener(namelistAnimationListener);
            listView.startAnimation(namelistAnimation);
            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One dialog is created and reused. It shows an indeterminate spinner, can be cancelled with
     * Back but not by touching outside, and on cancel it toasts and cancels the pending request.
     */
    private void showLoading() {
        if (dialog == null) {
            String message = getActivity().getString(R.string.logining);
            dialog = ProgressDialog.show(getActivity(), null, message,
                    true, true,
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            logger.info("login be Canceled.");
                            ToastUtil.showInfoToast(R.string.login_cancel,
                                    Toast.LENGTH_LONG);
                            if (request != null) {
                                request.cancel();
                                request = null;
                            }
                        }
                    });
            dialog.setCanceledOnTouchOutside(false);
        }
        dialog.show();
    }

    // 恢复时若输入框有焦点则弹出软键盘
    @Override
    public void onResume() {
        super.onResume();
        this.requestFocus();
    }

    /**
     * The soft keyboard is toggled only when one of the two input fields already holds focus, for
     * example after returning to this screen mid-typing.
     */
    private void requestFocus() {
        boolean isFocus = mEtUsername.isFocused() || mEtPassword.isFocused();
        if (isFocus) {
            // 显示软键盘
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, 1);
        }
    }

    /**
     * promotionId is not set anywhere in this fragment; it must be set before doRegister runs for
     * the registration flow to receive it.
     */
    public String getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }
}

/*
 * Lets the signed-in user change the login password through three fields (old, new and repeat),
 * each paired with a clear button that shows only while its field is focused and non-empty. On
 * submit, checkInputPassword validates locally, shaking and clearing the field at fault. Only when
 * it passes are the old and new values written into the shared param and sent through the service
 * built in initAfterInjection, behind a non-cancelable progress dialog. The callback dismisses the
 * dialog, then either toasts failure or toasts success and closes the page; errors are logged and
 * toasted with the server message.
 */
package com.lanvatra.smb4.activity.mine;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvatra.dataservice.openapi.IOpenApiDataServiceCallback;
import com.lanvatra.dataservice.openapi.trade.TradeChangeLoginPasswordDataService;
import com.lanvatra.dataservice.openapi.trade.beans.ChangeLoginPasswordBean;
import com.lanvatra.smb4.base.BaseCustomActionBarActivity;
import com.lanvatra.smb4.widget.ToastUtil;

import fund123.com.client2.R;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.FocusChange;
import org.androidannotations.annotations.TextChange;
import org.androidannotations.annotations.ViewById;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EActivity(R.layout.activity_reset_login_password)
public class ResetLoginPasswordActivity extends BaseCustomActionBarActivity {
    private static Logger logger = LoggerFactory.getLogger(ResetLoginPasswordActivity.class);

    /**
     * Each field pairs with the clean view declared after it; that pairing is resolved by id in
     * showCleanForEditText and cleanEditText.
     */
    @ViewById(R.id.et_old_login_password)
    protected EditText mEtOldPassword;
    @ViewById(R.id.v_old_login_password_clean)
    protected View mVOldPasswordClean;
    @ViewById(R.id.et_new_login_password)
    protected EditText mEtNewPassword;
    @ViewById(R.id.v_new_login_password_clean)
    protected View mVNewPasswordClean;
    @ViewById(R.id.et_new_login_password_again)
    protected EditText mEtReNewPassword;
    @ViewById(R.id.v_new_login_password_again_clean)
    protected View mVReNewPasswordClean;

    /**
     * Only mLayoutOldPassword is animated; the two new-password fields shake themselves.
     */
    @ViewById(R.id.layout_old_login_password)
    protected FrameLayout mLayoutOldPassword;
    @ViewById(R.id.layout_new_login_password)
    protected FrameLayout mLayoutNewPassword;
    @ViewById(R.id.layout_new_login_password_again)
    protected FrameLayout mLayoutReNewPassword;

    /**
     * Created on the first successful submit and reused by later ones.
     */
    private ProgressDialog dialog;
    /**
     * Both service and param are created once after injection; param is overwritten on each
     * submit.
     */
    private TradeChangeLoginPasswordDataService service;
    private TradeChangeLoginPasswordDataService.Param param;

    protected void initActionBar() {
        super.initActionBar();

        // clickBack handles the click on this back button.
        setDisplayActionBarLeftImageBtn(0, R.drawable.icon_back);
    }

    @AfterInject
    protected void initAfterInjection(){
        logger.trace("initAfterInjection");

        // callback is an instance field initialised during construction, so it is already non-null
        // when this hook runs.
        service = TradeChangeLoginPasswordDataService.create(this);
        param = new TradeChangeLoginPasswordDataService.Param();

        service.setOpenApiDataServiceCallback(callback);
    }

    @FocusChange({ R.id.et_old_login_password,
                    R.id.et_new_login_password,
                    R.id.et_new_login_password_again,
                    })
    protected void showCleanForEditText(View v, boolean hasFocus) {
        // Any id other than the three fields leaves cleanView null, so nothing changes.
        int id = v.getId();
        View cleanView = null;
        if (R.id.et_old_login_password == id) {
            cleanView = mVOldPasswordClean;
        } else if (R.id.et_new_login_password == id) {
            cleanView = mVNewPasswordClean;
        } else if (R.id.et_new_login_password_again == id) {
            cleanView = mVReNewPasswordClean;
        }

        if (cleanView != null) {
            EditText et = (EditText) v;

            // Focusing an empty field, or leaving a filled one, hides the button.
            if (hasFocus && et.getText().length() > 0) {
                cleanView.setVisibility(View.VISIBLE);
            } else {
                cleanView.setVisibility(View.GONE);
            }
        }
    }

    @TextChange({ R.id.et_old_login_password,
                    R.id.et_new_login_password,
                    R.id.et_new_login_password_again,
                    })
    protected void showCleanForEditTextWhenInput(TextView v) {
        // Typing is treated as focused, so the first character shows the button and deleting the
        // last one hides it.
        showCleanForEditText(v, true);
    }

    @Click({ R.id.v_old_login_password_clean,
            R.id.v_new_login_password_clean,
            R.id.v_new_login_password_again_clean,
    })
    protected void cleanEditText(View cleanView) {
        EditText edittext = null;

        int id = cleanView.getId();
        if (R.id.v_old_login_password_clean == id) {
            edittext = mEtOldPassword;
        } else if (R.id.v_new_login_password_clean == id) {
            edittext = mEtNewPassword;
        } else if (R.id.v_new_login_password_again_clean == id) {
            edittext = mEtReNewPassword;
        }

        if (edittext != null) {
            // Clearing fires the TextChange handler, which then hides this same clear button
            // because the field is now empty.
            edittext.getText().clear();;
        }

    }

    /**
     * Checks the old, new and repeat fields in that order and stops at the first failure; the old
     * password only has to be non-empty.
     */
    private boolean checkInputPassword() {
        boolean ret = false;

        // matches() needs the whole string to fit: 6 to 16 characters, each a word character or
        // one of the listed symbols. For example "abc123" passes, "abc12" is too short, and "abc
        // 123" fails on the space.
        String passwordRegex = "^[[\\w][`~!@#%&+=:;'<>,./\\$\\^\\*\\(\\)\\[\\]\\{\\}\\-\\?\\+\\|\\\\\"]]{6,16}$";

        String oldPassword = mEtOldPassword.getText().toString();

        if (TextUtils.isEmpty(oldPassword)) {
            mLayoutOldPassword.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_horizontal));
        } else {
            String newPassword = mEtNewPassword.getText().toString();
            String reNewPassword = mEtReNewPassword.getText().toString();
            if (TextUtils.isEmpty(newPassword) ||
                    !newPassword.matches(passwordRegex)) {
                // A bad new password also clears the repeat field, because the repeat must match
                // the new value.
                mEtNewPassword.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_horizontal));
                mEtNewPassword.getText().clear();

                mEtReNewPassword.getText().clear();
                mEtNewPassword.requestFocus();
            } else if (TextUtils.isEmpty(reNewPassword) ||
                    !reNewPassword.matches(passwordRegex) ||
                    !reNewPassword.equals(newPassword)) {
                // Only the repeat field is cleared here; a valid new password is kept.
                mEtReNewPassword.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_horizontal));
                mEtReNewPassword.getText().clear();
            } else {
                ret = true;
            }
        }


        return ret;
    }


    @Click(R.id.btn_reset_login_password)
    protected void resetPassword() {
        if (checkInputPassword()) {
            String oldPassword = mEtOldPassword.getText().toString();
            String newPassword = mEtNewPassword.getText().toString();

            param.oldPassword = oldPassword;
            param.newPassword = newPassword;

            // The request is sent before the dialog is shown; its result arrives through callback.
            service.get(param);

            // Back press and outside taps can't dismiss it, so the user waits for the callback to
            // cancel it.
            if (dialog == null) {
                dialog = ProgressDialog.show(ResetLoginPasswordActivity.this, null, getString(R.string.loading));
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
            }
            dialog.show();
        }
    }

    private final IOpenApiDataServiceCallback callback = new IOpenApiDataServiceCallback() {
        @Override
        public void onGetData(Object dataObject, Object sender) {
            if (dialog != null) {
                dialog.cancel();
            }

            ChangeLoginPasswordBean bean = (ChangeLoginPasswordBean) dataObject;
            // A null bean, or a Result that is null or false, counts as failure; only an explicit
            // true closes the page.
            if (bean == null || bean.Result == null || bean.Result == false) {
                ToastUtil.showInfoToast(R.string.change_fail, Toast.LENGTH_LONG);
            } else {
                ToastUtil.showInfoToast(R.string.change_success, Toast.LENGTH_LONG);
                finish();
            }
        }

        @Override
        public void onGetError(int code, String message, Throwable err, Object sender) {
            logger.error("code:{}, message:{}, sender:{}", code, message, sender);

            if (dialog != null) {
                dialog.cancel();
            }

            if ("OPENAPI-TA-CU0001".equals(code)) {
            } else {
                // The network-error text is followed by the server message in parentheses, for
                // example "text(message)".
                String info = String.format("%s(%s)", getString(R.string.error_network), message);
                ToastUtil.showInfoToast(info, Toast.LENGTH_LONG);
            }
        }
    };


    @Click(R.id.imgbtn_actionbar_left)
    void clickBack() {
        finish();
    }

}

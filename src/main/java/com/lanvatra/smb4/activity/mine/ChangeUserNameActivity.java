/*
 * Lets the signed-in user change their user name by sending a new name and password to a trade
 * data service, then hands the new name back to the calling screen. AndroidAnnotations reads the
 * current user after injection, binds the views, and routes the clear icons, text changes and the
 * confirm click to the annotated methods. The confirm click checks the trimmed input, shows a
 * progress dialog and sends the request. The data service calls back into onGetData or onGetError.
 * Both close the dialog, then either finish with the name as a result or show a toast.
 */
package com.lanvatra.smb4.activity.mine;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.lanvatra.dataservice.openapi.IOpenApiDataServiceCallback;
import com.lanvatra.dataservice.openapi.trade.TradeChangeUserNameDataService;
import com.lanvatra.smb4.base.BaseCustomActionBarActivity;
import com.lanvatra.smb4.manager.SmbUser;
import com.lanvatra.smb4.manager.SmbUserManager;
import com.lanvatra.smb4.widget.ToastUtil;

import fund123.com.client2.R;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EActivity(R.layout.activity_change_user_name)
public class ChangeUserNameActivity extends BaseCustomActionBarActivity
				implements IOpenApiDataServiceCallback {

	private static Logger logger = LoggerFactory.getLogger(ChangeUserNameActivity.class);

	@ViewById(R.id.et_username) protected EditText mEtUsername;
	@ViewById(com.lanvatra.sdk.R.id.et_password) protected EditText mEtPassword;
	@ViewById(com.lanvatra.sdk.R.id.btn_ok) protected Button btn_ok;
	@ViewById(R.id.del_username) protected ImageView iv_del_username;
	@ViewById(R.id.del_password) protected ImageView iv_del_password;

	private SmbUser smbUser;
	private SmbUserManager userManager;
	private ProgressDialog dialog;
	private TradeChangeUserNameDataService dataService;
	/**
	 * Name from the last submitted request, kept so onGetData can put it in the result intent.
	 */
	private String userName;
	
	@Override
	protected void initActionBar() {
		super.initActionBar();
		setDisplayActionBarLeftImageBtn(true, R.drawable.icon_back, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(RESULT_OK);
				ChangeUserNameActivity.this.finish();
			}
		});
		// The service is created and wired to this activity's callbacks here, and changeUserName
		// uses it, so this must run before any confirm click.
		dataService = new TradeChangeUserNameDataService(this);
		dataService.setOpenApiDataServiceCallback(this);
	}

	@AfterInject
	protected void afterInject() {
		// The user is read once here, and afterViews calls a method on it, so a current user must
		// exist when the screen opens.
		userManager = SmbUserManager.getInstance();
		smbUser = userManager.getCurrentUser();
	}

	@AfterViews
	protected void afterViews(){
		// Only accounts where isOpenAccount() is false get the login-password hint; other accounts
		// keep the layout's hint.
		if(!smbUser.isOpenAccount())
			mEtPassword.setHint("输入登陆密码");
	}

	@Click(R.id.btn_ok)
	protected void findVarsAndLogin() {
		// Because of trimming, whitespace-only text counts as empty and shows the error toast,
		// even though enableLoginBtn enabled the button based on raw length.
		String username = mEtUsername.getText().toString().trim();
		String password = mEtPassword.getText().toString().trim();
		if(TextUtils.isEmpty(username))
			showToast(R.string.user_name_error, 1);
		else if(TextUtils.isEmpty(password))
			showToast(R.string.user_pwd_error, 1);
		else
			changeUserName(username, password);
	}

	private void changeUserName(String username, String pwd) {
		showLoading();
		TradeChangeUserNameDataService.Param param = new TradeChangeUserNameDataService.Param();
		param.name = username;
		param.password = pwd;
		dataService.get(param);
		// Saved for onGetData, which builds the "username" extra from it.
		userName = username;
	}

	protected void showLoading() {
		// The dialog is built once and reused on later submits. Back can cancel it, but a touch
		// outside it cannot.
		if(dialog == null){
			String msg = "正在修改用户名...";
			dialog = ProgressDialog.show(this, null, msg, true, true, new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {

				}
			});
			dialog.setCanceledOnTouchOutside(false);
		}
		dialog.show();
	}

	@Click(R.id.del_username)
	void delUsername(){
		// setText also fires enableLoginBtn through the text-change hook, so the confirm button is
		// disabled again.
		mEtUsername.setText("");
		iv_del_username.setVisibility(View.INVISIBLE);
	}

	@Click(R.id.del_password)
	void delPassword(){
		mEtPassword.setText("");
		iv_del_password.setVisibility(View.INVISIBLE);
	}

	/**
	 * Runs after either field changes. For example, username "a" with an empty password shows the
	 * username clear icon, hides the password icon and disables confirm.
	 */
	@AfterTextChange({R.id.et_username ,com.lanvatra.sdk.R.id.et_password})
	protected void enableLoginBtn() {
		if(mEtUsername.getText().length() > 0) {
			iv_del_username.setVisibility(View.VISIBLE);
		} else {
			iv_del_username.setVisibility(View.INVISIBLE);
		}
		if(mEtPassword.getText().length() > 0) {
			iv_del_password.setVisibility(View.VISIBLE);
		} else {
			iv_del_password.setVisibility(View.INVISIBLE);
		}
		if(mEtUsername.getText().length() > 0 && mEtPassword.getText().length() > 0){
			btn_ok.setEnabled(true);
		}else{
			btn_ok.setEnabled(false);
		}
	}

	private void showToast(int res, int duration){
		// duration is passed straight through. Callers pass 1 (Toast.LENGTH_LONG) or
		// Toast.LENGTH_SHORT.
		ToastUtil.showInfoToast(getString(res), duration);
	}

	private void showToast(String msg, int duration){
		ToastUtil.showInfoToast(msg, duration);
	}

	@Override
	public void onGetData(Object data, Object sender) {
		if(dialog != null)
			dialog.dismiss();
		// A null bean or a false result flag both lead to the generic failure toast.
		TradeChangeUserNameDataService.DataBean result = (TradeChangeUserNameDataService.DataBean)data;
		if(result != null && result.result){
			showToast("修改成功", 1);
			Intent intent = new Intent();
			intent.putExtra("username", userName);
			// Leaving through the back button also returns RESULT_OK, but without the extra, so
			// callers must check for "username".
			setResult(RESULT_OK, intent);
			finish();
		}else{
			showToast("修改用户名失败", 1);
		}
	}

	@Override
	public void onGetError(int errorCode, String errorMessage, Throwable error, Object sender) {
		logger.error("change username failed:{}", errorMessage);
		if(dialog != null)
			dialog.dismiss();
		String msg = "修改用户名失败";
		String code = "";
		try {
			// errorMessage is expected to be a JSON object with "Code" and "Message". If parsing
			// fails, the defaults stay. If "Code" exists but "Message" is missing, code is already
			// set before the exception, so the code check below still works.
			JSONObject object = new JSONObject(errorMessage);
			code = object.getString("Code");
			msg = object.getString("Message");
		} catch (JSONException e) {
			logger.error("convert json message failed:{}", e.toString());
		}
		// This one code replaces the server message with a fixed password-error toast.
		if("OPENAPI-TA-CU0001".equals(code))
			showToast("登陆密码错误", Toast.LENGTH_SHORT);
		else
			showToast(msg, Toast.LENGTH_SHORT);
	}
}

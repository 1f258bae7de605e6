/*
 * Settings screen with one checkbox that hides funds with zero shares. The box shows the inverse
 * of the user's countAccumulate flag and writes the inverse back on every change. The title-bar
 * back button sets VirtualBookFragment.needRefresh when the box differs from its starting state.
 * The hardware back key instead returns RESULT_OK with a settingsChanged extra. Without a
 * logged-in user the screen closes at once.
 */
package com.lanvatra.smb4.activity.morefunctions.virtualbook;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.lanvatra.smb4.base.BaseCustomActionBarActivity;
import com.lanvatra.smb4.fragments.virtualbook.VirtualBookFragment;
import com.lanvatra.smb4.manager.SmbUser;
import com.lanvatra.smb4.manager.SmbUserManager;

import fund123.com.client2.R;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_virtual_book_setting)
public class VirtualBookSettingActivity extends BaseCustomActionBarActivity {

	@ViewById(R.id.checkBoxHideSharesZero)
	protected CheckBox checkBoxHideQuotientZero;

	private SmbUserManager userManager;

	private boolean mCbHideNoSharesOriginalState;

	@Override
	protected void initActionBar() {
		super.initActionBar();

		setDisplayActionBarLeftImageBtn(true, R.drawable.icon_back,
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if(isHideNoSharesStateChanged()){
							VirtualBookFragment.needRefresh = true;
						}
						finish();
					}
				});
		setTitle("设置我的基金");
	}

	@AfterInject
	protected void initAfterInject() {
		userManager = SmbUserManager.getInstance();
	}

	@AfterViews
	protected void initAfterViews() {
		if (!userManager.hasLoginUser()) {
			finish();
		} else {
			final SmbUser user = userManager.getCurrentUser();
			checkBoxHideQuotientZero.setChecked(!user.isCountAccumulate());

			// Captured after the initial setChecked and before the listener is attached, so
			// setting up the box neither writes to the user nor counts as a change.
			mCbHideNoSharesOriginalState = checkBoxHideQuotientZero.isChecked();

			checkBoxHideQuotientZero.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					user.setCountAccumulate(!isChecked);
				}
			});
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			// Reuses the launching intent as the result. VirtualBookActivity forwards it to its
			// fragment under request code 1.
			Intent intent = getIntent();
			Bundle bundle = new Bundle();
			bundle.putBoolean("settingsChanged", isHideNoSharesStateChanged());
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
			handled = true;
		}
		return handled;
	}

	/**
	 * True only if the box now differs from its starting state. Toggling twice counts as no
	 * change.
	 */
	public boolean isHideNoSharesStateChanged(){
		return mCbHideNoSharesOriginalState != checkBoxHideQuotientZero.isChecked();
	}

}

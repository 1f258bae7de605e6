/*
 * Shows a lab settings screen with two switches stored through SettingManager: a multi-user switch
 * kept globally and an asset-valuation switch kept per user id. Each time the screen resumes it
 * reads the stored flags to decide which rows are visible and how each checkbox is set. The
 * checkbox handlers write the flags back. userManager is fetched once after injection and used by
 * both the click handler and the resume logic.
 */
package com.lanvatra.smb4.activity.labs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.lanvatra.smb4.base.BaseAppActivity;
import com.lanvatra.smb4.manager.SettingManager;
import com.lanvatra.smb4.manager.SmbUser;
import com.lanvatra.smb4.manager.SmbUserManager;

import fund123.com.client2.R;

import java.util.Set;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EActivity(R.layout.activity_labs_setting)
public class LabsSettingActivity extends BaseAppActivity {
	private static Logger logger = LoggerFactory.getLogger(LabsSettingActivity.class);
	@ViewById(R.id.cb_switch_user)
	protected CheckBox mCbSwitchUser;
	@ViewById(R.id.layout_switch_user)
	protected RelativeLayout mLayoutSwitchUser;
	@ViewById(R.id.cb_valuations_of_asset)
	protected CheckBox mCbValuationsOfAsset;
	@ViewById(R.id.layout_valuations_of_asset)
	protected RelativeLayout mLayoutValuationsOfAsset;

	private SmbUserManager userManager;

	@AfterInject
	protected void initAfterInject() {
		userManager = SmbUserManager.getInstance();
	}

	@AfterViews
	protected void initAfterViews() {
		setDisplayActionBarLeftAsUp(true);
	}

	/**
	 * Also fires when onResume calls setChecked with a value that differs from the current one; it
	 * then writes back the value just read, so nothing stored changes.
	 */
	@CheckedChange(R.id.cb_switch_user)
	protected void switchUserChange(CompoundButton box, boolean isChecked) {
		// 开启实验室：实验室支持多用户
		SettingManager.enableSeltadexLab("shumilab_key_support_multi_user", isChecked);
	}

	/**
	 * This uses a click rather than a checked-change handler, so the programmatic setChecked in
	 * onResume neither writes the flag nor shows the dialog. By the time this runs the click has
	 * already toggled the box, so isChecked is the new state.
	 */
	@Click(R.id.cb_valuations_of_asset)
	protected void valuationsOfAssetChange() {
		boolean isChecked = mCbValuationsOfAsset.isChecked();
		makeValuationsOfAsset(isChecked);
		if (isChecked) {
			new AlertDialog.Builder(this).setMessage(R.string.valuations_of_asset_tip)
					.setNegativeButton("确定", new DialogInterface.OnClickListener() {
						// The button does nothing beyond the dialog's own dismissal; the dialog is
						// only shown when the switch is turned on.
						public void onClick(DialogInterface dialog, int which) {

						}
					}).create().show();
		}

	}

	/**
	 * With no current user the tap changes only the checkbox, not the stored setting. The login
	 * state is not checked here, unlike onResume.
	 */
	private void makeValuationsOfAsset(boolean isChecked) {

		SmbUser user = userManager.getCurrentUser();
		if (user != null) {
			SettingManager.enableSeltadexLab(user.getUserId().intValue(), "shumilab_key_valuations_of_asset", isChecked);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Switch to user lab:
		if (SettingManager.getOpenedSeltadexLab().contains("shumilab_key_support_multi_user")) {
			mLayoutSwitchUser.setVisibility(View.VISIBLE);
		} else {
			mLayoutSwitchUser.setVisibility(View.GONE);
		}
		boolean isEnable = SettingManager.isEnableSeltadexLab("shumilab_key_support_multi_user");
		mCbSwitchUser.setChecked(isEnable);
		
		// Assets switch:
		SmbUser user = userManager.getCurrentUser();
		// Without a logged-in current user the asset row is hidden and its checkbox is left
		// unchanged.
		if (user != null && user.isLogined()) {
			Set<String> openedLabSet = SettingManager.getOpenedSeltadexLab(user.getUserId().intValue());
			logger.info("OpenedSeltadexLab : {} for user : {}",openedLabSet.toString(),user.getUserId());
			if (openedLabSet.contains("shumilab_key_valuations_of_asset")) {
				mLayoutValuationsOfAsset.setVisibility(View.VISIBLE);
			} else {
				mLayoutValuationsOfAsset.setVisibility(View.GONE);
			}
			isEnable = SettingManager.isEnableSeltadexLab(user.getUserId().intValue(), "shumilab_key_valuations_of_asset");
			mCbValuationsOfAsset.setChecked(isEnable);
		} else {
			mLayoutValuationsOfAsset.setVisibility(View.GONE);
		}
	}
}

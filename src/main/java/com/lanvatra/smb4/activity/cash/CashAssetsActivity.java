/*
 * Screen for the cash-assets layout that only adds an action-bar back icon, which finishes the
 * activity when tapped.
 */
package com.lanvatra.smb4.activity.cash;

import android.view.View;

import com.lanvatra.smb4.base.BaseAppActivity;

import fund123.com.client2.R;

import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_cash_assets)
public class CashAssetsActivity extends BaseAppActivity {
	
	@Override
	protected void initActionBar() {
		super.initActionBar();
		setDisplayActionBarLeftImageBtn(true,
				R.drawable.icon_back, new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}
}

/*
 * Shows a screen from a fixed layout whose action bar has a back image button that finishes the
 * activity and a fixed title string.
 */
package com.lanvatra.smb4.activity.xinhehui;

import android.view.View;

import com.lanvatra.smb4.base.BaseCustomActionBarActivity;

import fund123.com.client2.R;

import org.androidannotations.annotations.EActivity;

/**
 * 风险保障
 */
@EActivity(R.layout.activity_p2p_risk_protect)
public class P2PRiskProtectActivity extends BaseCustomActionBarActivity {
	@Override
	protected void initActionBar() {
		super.initActionBar();
		setDisplayActionBarLeftImageBtn(true, R.drawable.icon_back,new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();										
			}		
		});
		setTitle("风险保障");	
	}	
}

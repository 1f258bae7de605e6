/*
 * Activity that only inflates the fund attention layout when it is created, on top of the base
 * action-bar screen.
 */
package com.lanvatra.smb4.activity.mine;

import android.os.Bundle;

import com.lanvatra.smb4.base.BaseCustomActionBarActivity;

import fund123.com.client2.R;

/**
 * Attention fund list activity.
 * 
 */
public class AttentionFundActivity extends BaseCustomActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fund_attention);
	}

}

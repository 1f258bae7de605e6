/*
 * Hosts MyFollowFundFragment_ in the toolbar layout's frame. afterViews places it with a replace
 * transaction, and the toolbar back button closes the screen.
 */
package com.lanvatra.smb4.activity.morefunctions;

import android.view.View;

import com.lanvatra.smb4.base.BaseCustomActionBarActivity;
import com.lanvatra.smb4.fragments.supermarket.MyFollowFundFragment_;

import fund123.com.client2.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * 我关注的基金
 */
@EActivity(R.layout.layout_frame_with_tool_bar)
public class MyFollowActivity extends BaseCustomActionBarActivity {

	@Override
	protected void initActionBar() {
		super.initActionBar();
		setDisplayActionBarLeftImageBtn(true, R.drawable.icon_back, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@AfterViews
	protected void afterViews() {
		getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, new MyFollowFundFragment_()).commit();
	}
}

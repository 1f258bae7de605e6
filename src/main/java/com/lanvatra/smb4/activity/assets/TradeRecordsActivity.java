/*
 * Screen with a back button that shows the trade record list by placing a TradeRecordFragment_ in
 * its frame layout once the views are ready.
 */
package com.lanvatra.smb4.activity.assets;

import android.view.View;

import com.lanvatra.smb4.base.BaseAppActivity;
import com.lanvatra.smb4.fragments.assetschart.TradeRecordFragment_;

import fund123.com.client2.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_trade_records)
public class TradeRecordsActivity extends BaseAppActivity {	
	
	@Override
	protected void initActionBar() {
		super.initActionBar();
		setDisplayActionBarLeftImageBtn(true, R.drawable.icon_back,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}
	
	@AfterViews
	protected void afterViews() {
		// replace rather than add, so whatever fragment is already in frame_layout is swapped out
		// and the container holds just this one.
		getSupportFragmentManager().beginTransaction()
		.replace(R.id.frame_layout, new TradeRecordFragment_()).commit();
	}

}

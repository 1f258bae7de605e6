/*
 * Edits the rates of one redemption row for MyFundRedeemListActivity. afterViews fills the fields
 * from the extras frontorback, rate and backrate, hiding the back rate field when frontorback is
 * 1. The confirm button parses the fields and returns both rates with RESULT_OK; the back button
 * finishes without a result, so the caller keeps its old values.
 */
package com.lanvatra.smb4.activity.morefunctions.virtualbook;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvatra.smb4.base.BaseCustomActionBarActivity;

import fund123.com.client2.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.my_fund_redeem_rate)
public class MyFundRedeemRateActivity extends BaseCustomActionBarActivity {
	
	@ViewById(R.id.EditTextBackBuyRate)
	EditText edit_text_back_buy_rate;
	@ViewById(R.id.EditTextRedeemRate)
	EditText edit_text_redeem_rate;
	@ViewById(R.id.TextViewBackBuyRate)
	TextView text_view_back_buy_rate;
	@ViewById(R.id.TextViewPercent)
	TextView text_view_percent;
	
	private int frontorback;
	private double backrate = 0.0;	
	private double rate = 0.0;

	@Override
	protected void initActionBar() {
		super.initActionBar();
		setTitle("编辑赎回费率");
		setDisplayActionBarLeftImageBtn(true, R.drawable.icon_back, new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				MyFundRedeemRateActivity.this.finish();
			}
		});
	}
	
	@AfterViews
	protected void afterViews() {
		
		Bundle bundle = getIntent().getExtras();
		frontorback = bundle.getInt("frontorback");
		backrate = bundle.getDouble("backrate");	
		rate = bundle.getDouble("rate");
		
		// Mode 1 is a row whose back rate was -1 in the list, so only the redemption rate can be
		// edited.
		if (frontorback == 1) {
			edit_text_redeem_rate.setText(String.valueOf(rate));			
			
			edit_text_back_buy_rate.setVisibility(View.GONE);
			text_view_back_buy_rate.setVisibility(View.GONE);
			text_view_percent.setVisibility(View.GONE);
		} else {
			edit_text_redeem_rate.setText(String.valueOf(rate));
			edit_text_back_buy_rate.setText(String.valueOf(backrate));
			
			edit_text_back_buy_rate.setVisibility(View.VISIBLE);
			text_view_back_buy_rate.setVisibility(View.VISIBLE);
			text_view_percent.setVisibility(View.VISIBLE);
		}
	}
	
	@Click(R.id.ImageViewFundBack)
	void clickFundBack() {
		onFundFinish();
	}
	
	
	
	private void onFundFinish() {
		
		String str = edit_text_redeem_rate.getText().toString().trim();
		// An empty redemption rate does nothing and leaves the screen open.
		if (!str.equals("")) {
			try {
				rate = Double.valueOf(str);
				
				// A blank back rate, or front-only mode, keeps the backrate received in the
				// extras, e.g. 0 for a front-only row.
				if (frontorback == 0 && !edit_text_back_buy_rate.getText().toString().trim().equals("")) {
					backrate = Double.valueOf(edit_text_back_buy_rate.getText().toString().trim());
				}
			} catch (NumberFormatException e) {
				// Text that is not a number, such as "1,5", returns without a result so the user
				// can correct it.
				return;
			}

			Bundle bundle = new Bundle();
			bundle.putDouble("backrate", backrate);
			bundle.putDouble("rate", rate);
			Intent intent = new Intent();
			intent.putExtras(bundle);
			intent.setClass(this, MyFundRedeemListActivity_.class);
			setResult(RESULT_OK, intent);
			MyFundRedeemRateActivity.this.finish();
		}
	}
	
}

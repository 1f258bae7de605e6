/*
 * Two-tab history screen. After views are injected, a pager adapter builds a trade-history
 * fragment for tab 0 and a profit-history fragment for tab 1. The tab indicator is then attached
 * to that pager, so its tab labels come from getPageTitle. The action-bar back icon and the home
 * options item both finish the activity.
 */
package com.lanvatra.smb4.activity.cash;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lanvatra.smb4.base.BaseCustomActionBarActivity;
import com.lanvatra.smb4.fragments.cash.CashProfitHistoryFragmentV48_;
import com.lanvatra.smb4.fragments.cash.CashTradeHistoryFragmentV48_;
import com.viewpagerindicator.TabPageIndicator;

import fund123.com.client2.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.ViewById;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EActivity(R.layout.activity_cash_trade_historyv48)
public class CashHistoryActivityV48 extends BaseCustomActionBarActivity{

	@ViewById(R.id.indicator)
	protected TabPageIndicator mTabIndicator;
	@ViewById(R.id.pager)
	protected ViewPager mVpContent;

	private static Logger logger = LoggerFactory
			.getLogger(CashHistoryActivityV48.class);

	private FragmentStatePagerAdapter adapter;
	private FragmentManager fm;

	@Override
	protected void initActionBar() {
		super.initActionBar();
		setTitle(R.string.label_cash_history);
		setDisplayActionBarLeftImageBtn(true, R.drawable.icon_back,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						CashHistoryActivityV48.this.finish();
					}

				});
	}
	
	@AfterViews
	protected void initAfterView(){
		logger.debug("initAfterView");
		
		fm = getSupportFragmentManager();
		// A state pager adapter creates each page through getItem when it is needed, so no
		// fragments are built up front.
		adapter = new FragmentStatePagerAdapter(fm) {
			
			@Override
			public Fragment getItem(int index) {
				// Index 0 gets the trade history and every other index gets the profit history;
				// with a count of 2, only index 1 reaches the second case.
				if(0==index){
					return new CashTradeHistoryFragmentV48_();
				}
				return new CashProfitHistoryFragmentV48_();
			}
			
			@Override
			public int getItemPosition(Object object) {
				// POSITION_NONE makes the pager treat every existing page as gone whenever the
				// adapter reports a change, so getItem builds fresh fragments.
				return PagerAdapter.POSITION_NONE;
			}
			
			@Override
			public CharSequence getPageTitle(int position) {
				// Position 0 gives the access-record title and position 1 the profit-record title;
				// the app-name fallback is unreachable while getCount returns 2.
				return position==0?
						getResources().getString(R.string.access_record):
							position==1?
								getResources().getString(R.string.profit_record):
									getResources().getString(com.seltadex.sdk.R.string.app_name);
			}
			
			@Override
			public int getCount() {
				return 2;
			}
		};
		mVpContent.setAdapter(adapter);
		// The indicator reads its tabs from the pager's adapter, so this call must come after
		// setAdapter.
		mTabIndicator.setViewPager(mVpContent);
	}

	@SuppressLint("InlinedApi")
	@OptionsItem(android.R.id.home)
	protected void goBack() {
		this.finish();
	}
}

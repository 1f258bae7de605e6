/*
 * Shows a ranking in tabs, one AipRankFragment page per fund type code in `fundtypes`, with tab
 * titles taken from a string array. A row of four period buttons (1, 2, 3 or 5 years) sets the
 * shared `year`. Pressing one applies the year only to `mFragment`, the page last selected, and
 * refreshes it. Other pages receive the year when the pager builds them or when they are selected.
 * `cacheFrag` maps each fund type to its page so both paths find the same instance.
 */
package com.lanvatra.smb4.activity.morefunctions;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvatra.smb4.base.BaseCustomActionBarActivity;
import com.lanvatra.smb4.fragments.morefunctions.AipRankFragment;
import com.lanvatra.smb4.fragments.morefunctions.AipRankFragment_;
import com.lanvatra.smb4.manager.MyFavoriteFundsManager;
import com.lanvatra.smb4.webapi.MobileApi;
import com.viewpagerindicator.TabPageIndicator;

import fund123.com.client2.R;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 定投组合排行
 * 
 * @FileName AipRankActivity.java
 * 
 */
@EActivity(R.layout.activity_aip_rank_new)
public class AipRankActivity extends BaseCustomActionBarActivity{
	private static Logger logger = LoggerFactory.getLogger(AipRankActivity.class);

	@ViewById(R.id.viewpagerindicator)
	protected TabPageIndicator indicator;

	@ViewById(R.id.viewpager)
	protected ViewPager viewpager;

	protected MobileApi aipRankApi;
	protected boolean isReload = true;
	
	/**
	 * Tab order follows this list. Position i uses titles[i], so the string array needs an entry
	 * for each position.
	 */
	protected List<Integer> fundtypes;
	/**
	 * Starts at 1 to match the one-year button that afterViews marks selected.
	 */
	protected int year = 1;
	/**
	 * Keyed by fund type code, not by pager position. It is filled by getItem, by instantiateItem
	 * and by the seeding in afterViews.
	 */
	protected Map<Integer,AipRankFragment> cacheFrag = new LinkedHashMap<Integer,AipRankFragment>();
	protected Map<Integer,AipRankFragment> map_year = new LinkedHashMap<Integer,AipRankFragment>();
	
	protected MyFavoriteFundsManager mFavoriteFundsManager;
	private String[] titles ;
	private AipRankFragment mFragment;

	@AfterInject
	protected void afterInject() {
		logger.trace("afterInject");
		fundtypes = Arrays.asList(1, 3, 6, 24, 25, 9);
		titles = getResources().getStringArray(R.array.aip_ranks);
	}

	@ViewById(R.id.tv_one_year)
	protected TextView mTvOneYear;

	@ViewById(R.id.tv_two_year)
	protected TextView mTvTwoYear;

	@ViewById(R.id.tv_three_year)
	protected TextView mTvThreeYear;

	@ViewById(R.id.tv_five_year)
	protected TextView mTvFiveYear;

	protected FragmentStatePagerAdapter mPagerAdapter;
	
	@AfterViews
	protected void afterViews() {
		mTvOneYear.setSelected(true);
		setDisplayActionBarLeftImageBtn(true, R.drawable.icon_back, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mPagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {

			@Override
			public Fragment getItem(int position) {
				// Reuses the cached page for this fund type or creates one. In both cases it
				// stamps the current year so the page loads the selected period.
				int key = fundtypes.get(position);
				AipRankFragment fragemnt = cacheFrag.get(key);
				if (fragemnt == null) {
					fragemnt = new AipRankFragment_();
					fragemnt.setFundinvestmenttype(key);
					cacheFrag.put(key,fragemnt);
				}
				
				fragemnt.setYear(year);
				return fragemnt;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Pages restored by the fragment manager bypass getItem, so keep the cache in step here.
				// Such pages have also lost their fund type.
				AipRankFragment fragment = (AipRankFragment) super.instantiateItem(container, position);
				// For a fragment that getItem just returned, these two calls repeat what getItem
				// already did.
				fragment.setFundinvestmenttype(fundtypes.get(position));
				cacheFrag.put(fundtypes.get(position), fragment);
				return fragment;
			}

			@Override
			public int getCount() {
				return fundtypes.size();
			}
			@Override
			public CharSequence getPageTitle(int position) {
				return titles[position];
			}

			@Override
			public int getItemPosition(Object object) {
			    // Marks every page as changed whenever the adapter is notified, so the pager
			    // recreates pages instead of reusing them.
			    return POSITION_NONE;
			}
		};

		viewpager.setAdapter(mPagerAdapter);
		// Seeds `mFragment` for the first tab, so a period click before any tab change has a
		// target. getItem for position 0 then finds and reuses this cached instance.
		int key = fundtypes.get(0);
		mFragment = cacheFrag.get(key);
		if (mFragment == null) {
			mFragment = new AipRankFragment_();
			mFragment.setFundinvestmenttype(key);
			cacheFrag.put(key,mFragment);
		}
		indicator.setViewPager(viewpager);
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Relies on instantiateItem having cached the newly selected page. The current
				// year is applied so switching tabs keeps the chosen period.
				mFragment = cacheFrag.get(fundtypes.get(position));
				mFragment.setYear(year);
				mFragment.setRefreshing();
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}

	@Click(R.id.tv_one_year)
	protected void onOneYearClick() {
		// The same pattern holds for each period button: set the shared year, select only this
		// button, then update and refresh the current page.
		year = 1;
		mTvOneYear.setSelected(true);
		mTvTwoYear.setSelected(false);
		mTvThreeYear.setSelected(false);
		mTvFiveYear.setSelected(false);
		mFragment.setYear(year);
		mFragment.setRefreshing();
	}

	@Click(R.id.tv_two_year)
	protected void onTwoYearClick() {
		year = 2;
		mTvOneYear.setSelected(false);
		mTvTwoYear.setSelected(true);
		mTvThreeYear.setSelected(false);
		mTvFiveYear.setSelected(false);
		mFragment.setYear(year);
		mFragment.setRefreshing();
	}

	@Click(R.id.tv_three_year)
	protected void onThreeYearClick() {
		year = 3;
		mTvOneYear.setSelected(false);
		mTvTwoYear.setSelected(false);
		mTvThreeYear.setSelected(true);
		mTvFiveYear.setSelected(false);
		mFragment.setYear(year);
		mFragment.setRefreshing();
	}

	@Click(R.id.tv_five_year)
	protected void onFiveYearClick() {
		year = 5;
		mTvOneYear.setSelected(false);
		mTvTwoYear.setSelected(false);
		mTvThreeYear.setSelected(false);
		mTvFiveYear.setSelected(true);
		mFragment.setYear(year);
		mFragment.setRefreshing();
	}
}

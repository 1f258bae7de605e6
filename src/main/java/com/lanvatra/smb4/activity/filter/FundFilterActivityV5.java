/*
 * Shows one fund-list page per category from the fundfilter_categories array, in a ViewPager with
 * a tab indicator, plus a right drawer holding favourite-only and on-sale toggles and sort radio
 * buttons. One FundFilterParamV5, from the intent extra or newly made, is the shared state: page
 * selection writes its category, OK writes the toggles and sort mode, and a broadcast can replace
 * it. Each change reaches the visible page's cached fragment through requestPageDataIfChanged, 500
 * ms later on the UI thread. The first page selection waits on a latch until the pager has
 * instantiated pages.
 */
package com.lanvatra.smb4.activity.filter;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lanvatra.dataservice.funddata.FundCategoryTag;
import com.lanvatra.dataservice.funddata.FundSortMode;
import com.lanvatra.smb4.activity.SearchFundActivity_;
import com.lanvatra.smb4.base.BaseCustomActionBarActivity;
import com.lanvatra.smb4.fragments.filter.FundFilterFragmentV5_;
import com.lanvatra.smb4.fragments.filter.FundFilterParamV5;
import com.lanvatra.smb4.receivers.FundFilterReceiver;
import com.viewpagerindicator.TabPageIndicator;

import fund123.com.client2.R;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringArrayRes;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Fund Filter Activity (v5).
 */
@EActivity(R.layout.activity_fund_filter_v5)
public class FundFilterActivityV5 extends BaseCustomActionBarActivity implements
        View.OnClickListener {
    private static Logger logger = LoggerFactory.getLogger(FundFilterActivityV5.class);

    /**
     * Sized in initAfterViews to the pager's offscreen page limit and counted down once per
     * instantiateItem; the background task in initAfterViews waits on it before selectFirstPage
     * runs.
     */
    protected CountDownLatch latch;

    @ViewById(R.id.drawer_layout)
    protected DrawerLayout mDrawerLayout;

    @ViewById(R.id.indicator)
    protected TabPageIndicator mIndicator;

    @ViewById(R.id.pager)
    protected ViewPager mViewPager;

    @StringArrayRes(R.array.fundfilter_categories)
    protected String[] mCategories;

//    自选、在售筛选控件
    @ViewById(R.id.toggle_favorite)
    protected ToggleButton mTbFavoriteOnly;
    @ViewById(R.id.toggle_onsale)
    protected ToggleButton mTbOnsaleOnly;

//    右列radio group
    @ViewById(R.id.rg_category)
    protected RadioGroup mRgCategory;

    /**
     * Committed toggle states, written only by onClickBtnOK and the start-up on-sale default;
     * updateMenuItems copies them back onto the toggles, discarding unconfirmed changes.
     */
    boolean favoriteFundOnly = false;
    boolean saleOnly = false;

//    当前显示页的索引
    protected int currentPageItem = -1;

//    当前抽屉中被选中的排序方式radio button
    protected int currentSelectSortRadioBtnId = -1;
    protected int selectedSortRadioBtnId = -1;

    private ImageButton mImgBtnActionBarRight;
    private ImageButton mImgBtnActionBarRightII;

    private TextView mTvActionBarTitle;
    private ImageButton mTvActionBarBack;

    private ViewPager.OnPageChangeListener onPageChangeListener;

    /**
     * Registered in initAfterInject and unregistered in onDestroy; the two calls must stay paired.
     */
    FundFilterReceiver fundFilterReceiver = new FundFilterReceiver();

    /**
     * Twelve sort buttons in the drawer; initRadioButtons looks each one up and reads its view tag
     * as the name of a FundSortMode constant.
     */
    protected final int[] SORT_RADIO_BUTTON_IDS = {
            R.id.rb_estimate_percent, R.id.rb_increase_percent,
            R.id.rb_week_yield, R.id.rb_month_yield, R.id.rb_quarter_yield,
            R.id.rb_half_year_yield, R.id.rb_one_year_yield,
            R.id.rb_this_year_yield,
            R.id.rb_estimate_value,
            R.id.rb_netvalue,
            R.id.rb_total_assets, R.id.rb_cgs_rating,
    };

//    (key=pageIndex, value=FundCategoryTag)
    protected Map<Integer, FundCategoryTag> categoryTagMap = new LinkedHashMap<>();
//    用于保存当前activity中所有Fragment实例的Map
//    (key=pageIndex, value=Fragment)
    protected Map<Integer, Fragment> fragmentCacheMap = new LinkedHashMap<>();
//    用于保存当前activity中所有排序RadioButton实例的Map
//    (key=radio button id, value=RadioButton)
    protected Map<Integer, RadioButton> radioButtonCacheMap = new LinkedHashMap<>();
//    用于保存当前activity中所有排序RadioButton的排序方式Map
//    (key=radio button id, value=排序方式)
    protected Map<Integer, FundSortMode> fundSortModeMap = new LinkedHashMap<>();

    /**
     * 基金列表页参数
     */
    @Extra("FundFilterParam")
    protected FundFilterParamV5 fundFilterParam;


    /**
     * Only the close event does work: reverting the drawer's controls to the committed state means
     * closing without OK drops the user's edits.
     */
    private final DrawerLayout.DrawerListener drawerListener = new DrawerLayout.DrawerListener() {
        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {

        }

        @Override
        public void onDrawerOpened(View drawerView) {

        }

        @Override
        public void onDrawerClosed(View drawerView) {
            // After onClickBtnOK the committed fields already hold the new values, so this resync
            // leaves the OK choices in place.
            updateMenuItems();
        }

        @Override
        public void onDrawerStateChanged(int newState) {
            logger.debug("onDrawerStateChanged: {}", newState);
        }
    };

    /**
     * 根据分类刷新表格头部
     */
    protected void updateColumnHeaders(int position) {
        // A position missing from categoryTagMap yields null and leaves all labels unchanged.
        FundCategoryTag categoryTag = categoryTagMap.get(position);
        if (categoryTag != null) {
            // Both branches relabel the same eight buttons, so moving between a MONETARY or STF
            // page and any other page always swaps the complete set of labels.
            if (categoryTag == FundCategoryTag.MONETARY
                    || categoryTag == FundCategoryTag.STF) {
                radioButtonCacheMap.get(R.id.rb_netvalue).setText(R.string.ff5_item_income_per_ten_thousand);
                radioButtonCacheMap.get(R.id.rb_increase_percent).setText(R.string.ff5_item_percent_seven_days);
                radioButtonCacheMap.get(R.id.rb_half_year_yield).setText(R.string.ff5_item_half_year_yield_2);
                radioButtonCacheMap.get(R.id.rb_week_yield).setText(R.string.ff5_item_week_yield_2);
                radioButtonCacheMap.get(R.id.rb_month_yield).setText(R.string.ff5_item_month_yield_2);
                radioButtonCacheMap.get(R.id.rb_quarter_yield).setText(R.string.ff5_item_quarter_yield_2);
                radioButtonCacheMap.get(R.id.rb_this_year_yield).setText(R.string.ff5_item_this_year_yield_2);
                radioButtonCacheMap.get(R.id.rb_one_year_yield).setText(R.string.ff5_item_one_year_yield_2);
            } else {
                radioButtonCacheMap.get(R.id.rb_netvalue).setText(R.string.ff5_item_netvalue);
                radioButtonCacheMap.get(R.id.rb_increase_percent).setText(R.string.ff5_item_increase_percent);
                radioButtonCacheMap.get(R.id.rb_half_year_yield).setText(R.string.ff5_item_half_year_yield);
                radioButtonCacheMap.get(R.id.rb_week_yield).setText(R.string.ff5_item_week_yield);
                radioButtonCacheMap.get(R.id.rb_month_yield).setText(R.string.ff5_item_month_yield);
                radioButtonCacheMap.get(R.id.rb_quarter_yield).setText(R.string.ff5_item_quarter_yield);
                radioButtonCacheMap.get(R.id.rb_this_year_yield).setText(R.string.ff5_item_this_year_yield);
                radioButtonCacheMap.get(R.id.rb_one_year_yield).setText(R.string.ff5_item_one_year_yield);
            }
        }
    }

    /**
     * Toggles come from the committed boolean fields, while radio states come from the current
     * parameter's sort mode; buttons whose tag was empty are not in fundSortModeMap and keep their
     * state. A null sort mode leaves every tagged button unchecked.
     */
    protected  void updateMenuItems(){
        mTbFavoriteOnly.setChecked(favoriteFundOnly);
        mTbOnsaleOnly.setChecked(saleOnly);
//      根据当前筛选参数的排序方式更新排序RadioButton
        for (Map.Entry<Integer, FundSortMode> e : fundSortModeMap.entrySet()) {
            int btnId = e.getKey();
            FundSortMode sortMode = e.getValue();
            RadioButton rb = radioButtonCacheMap.get(btnId);
            rb.setChecked(sortMode == fundFilterParam.getFundSortMode());
        }
    }
    @AfterInject
    protected void initAfterInject() {
        // Page index equals array index, and each array entry must be the exact name of a
        // FundCategoryTag constant or Enum.valueOf throws IllegalArgumentException.
        for (int i = 0; i != mCategories.length; i++) {
            FundCategoryTag tag = Enum.valueOf(FundCategoryTag.class, mCategories[i]);
            categoryTagMap.put(i, tag);
        }

        // Without the extra, the page starts from a default parameter object.
        if (fundFilterParam == null) {
            fundFilterParam = new FundFilterParamV5();
        }

//        注册基金筛选行为广播接收
        fundFilterReceiver.setFundFilterListener(new FundFilterReceiver.IFundFilterListener() {
            @Override
            public void onFundFilterParamChanged(FundFilterParamV5 fundFilterParam) {
                // The broadcast's parameter replaces the shared one outright, but favoriteFundOnly
                // and saleOnly stay as they were, so the toggles still show the last committed
                // values.
                FundFilterActivityV5.this.fundFilterParam = fundFilterParam;
                updateMenuItems();
            }
        });

        // Only broadcasts with this exact action string reach the receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.event.fundfilter");
        registerReceiver(fundFilterReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before the superclass teardown balances the registerReceiver call in
        // initAfterInject.
        unregisterReceiver(fundFilterReceiver);
        super.onDestroy();
    }

    @AfterViews
    protected void initAfterViews() {
        // Example: with the ViewPager default offscreen limit of 1, the first instantiated page
        // brings the count to zero and releases the waiting task.
        latch = new CountDownLatch(mViewPager.getOffscreenPageLimit());
        // The adapter must be set before setViewPager, because the tab indicator reads its tabs
        // from the pager's adapter.
        mViewPager.setAdapter(new FundFilterPageAdapter(getSupportFragmentManager()));
        mIndicator.setViewPager(mViewPager);
//        右列抽屉监听
        mDrawerLayout.setDrawerListener(drawerListener);

//        主项页面变化监听
        onPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selection runs header relabelling, the category write, the retitle and the
                // delayed data request in that order; onClickBtnOK and selectFirstPage reuse this
                // same path.
                logger.debug("OnPageSelected:{}", position);
                updateColumnHeaders(position);
                FundCategoryTag categoryTag = categoryTagMap.get(position);
                fundFilterParam.setCategoryTag(categoryTag);
//                标题用新Category更新
                mTvActionBarTitle.setText(categoryTag.getName());
                requestPageDataIfChanged(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        // Attached to the indicator rather than the pager, since the indicator takes the pager's
        // page-change callback and forwards events to this listener.
        mIndicator.setOnPageChangeListener(onPageChangeListener);

        mRgCategory.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                logger.debug("onCheckedChanged:{}", checkedId);
            }
        });

        // Must run before any page selection, because updateColumnHeaders and updateMenuItems read
        // radioButtonCacheMap, which this call fills.
        initRadioButtons();

//        选中分类Tag。Tips：必须先加载完所有ViewPager页面，否则后续Fragment实例存储不便
        Executors.newCachedThreadPool().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // If no pages are instantiated within 10 seconds, no page is selected
                    // automatically and currentPageItem stays -1 until the user swipes.
                    if (latch.await(10, TimeUnit.SECONDS)) {
                        selectFirstPage();
                    }
                } catch (InterruptedException e) {
                    // An interrupted wait prints the trace and skips the first selection.
                    e.printStackTrace();
                }
            }
        });

//        初始化控件值
        saleOnly = true;
        // Setting both the field and the toggle to true keeps the drawer-close resync from turning
        // on-sale back off.
        mTbOnsaleOnly.setChecked(true);//just for display
        fundFilterParam.setOnSaleOnly(true);//make sure it will filter with this value
    }

    @UiThread
    protected void selectFirstPage() {
        // Falls back to page 0 when the parameter's category, including null, matches no entry in
        // categoryTagMap.
        int pageLocation = 0;
        FundCategoryTag categoryTag = fundFilterParam.getCategoryTag();
        for (Map.Entry<Integer, FundCategoryTag> e : categoryTagMap.entrySet()) {
            if (e.getValue() == categoryTag) {
                pageLocation = e.getKey();
                break;
            }
        }

        // Without animation, the pager jumps straight to the page whose tag matches the
        // parameter's category.
        mViewPager.setCurrentItem(pageLocation, false);

        // Moving to the page that is already current fires no onPageSelected, and page 0 is
        // current at start, so that case is dispatched by hand; e.g. a match at index 2 is handled
        // by the pager's own callback.
        if (pageLocation == 0) {
            onPageChangeListener.onPageSelected(pageLocation);
        }
    }
//    数据请求，只请求当前所在页
    @UiThread(delay = 500)
    protected void requestPageDataIfChanged(int position) {
        // currentPageItem changes only when this delayed call runs, so it trails the pager by
        // about 500 ms; onClickBtnOK reads this value.
        currentPageItem = position;
        FundFilterFragmentV5_ fragment = (FundFilterFragmentV5_) fragmentCacheMap.get(position);
        // A page whose fragment has not been created through getItem receives nothing here; the
        // fragment itself decides whether the parameters warrant a new request.
        if (fragment != null) {
            fragment.setRequestParameters(fundFilterParam);
            fragment.requestIfParamChanged();
        }
    }

//    用于在位置滑动变化时，同步Activity数据
    protected void synchronizeFundFilterParam(int position) {
//        同步FilterParam
        FundFilterFragmentV5_ fragment = (FundFilterFragmentV5_) fragmentCacheMap.get(position);
        if (fragment != null) {
            fundFilterParam = fragment.getFundFilterParam();
        }
    }

    /**
     * Returns null when no sort button has been checked yet or when the last checked button had an
     * empty tag.
     */
    protected FundSortMode getSelectedFundSortType() {
        FundSortMode sortMode = null;
        if (currentSelectSortRadioBtnId != -1) {
            sortMode = fundSortModeMap.get(currentSelectSortRadioBtnId);
        }
        return sortMode;
    }

    protected void initRadioButtons() {
        for (int radioBtnId : SORT_RADIO_BUTTON_IDS) {
            RadioButton rb = (RadioButton) findViewById(radioBtnId);
//            保存此radio button到Map中，key=radio button id，value=radio button
            radioButtonCacheMap.put(radioBtnId, rb);
//            按照tag进行初始化
            String fundSortModeValue = (String) rb.getTag();
            // Buttons with an empty tag are still cached for relabelling and click handling but
            // get no sort mode; a non-empty tag must name a FundSortMode constant.
            if (!TextUtils.isEmpty(fundSortModeValue)) {
                FundSortMode sortMode = Enum.valueOf(FundSortMode.class, fundSortModeValue);
                fundSortModeMap.put(radioBtnId, sortMode);
                // Pre-checks the button matching the incoming parameter's sort mode and records it
                // as the current selection.
                if (fundFilterParam.getFundSortMode() == sortMode) {
                    rb.setChecked(true);
                    currentSelectSortRadioBtnId = rb.getId();
                }
            }
            rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only a change to checked is recorded, so unchecking the other buttons does
                    // not clear the selection.
                    if (isChecked) {
                        currentSelectSortRadioBtnId = buttonView.getId();
                    }
                }
            });

//            手动保证所有排序radio button中只有被点击的一项选中
            rb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Walks every cached button, the untagged ones included, checking only the
                    // clicked id; the checked-change listener then records it.
                    for (Map.Entry<Integer, RadioButton> e : radioButtonCacheMap.entrySet()) {
                        if (e.getKey() != v.getId()) {
                            e.getValue().setChecked(false);
                        } else {
                            e.getValue().setChecked(true);
                        }
                    }
                }
            });
        }
    }

    /**
     * 点击"确认"后,按自选、在售与排序方式统一筛选当前页
     */
    @Click(R.id.btn_ok)
    protected void onClickBtnOK() {
        // Copying the toggles into the committed fields first is what lets the drawer-close resync
        // keep these values.
        favoriteFundOnly = mTbFavoriteOnly.isChecked();
        saleOnly = mTbOnsaleOnly.isChecked();
        fundFilterParam.setFavoriteFundOnly(favoriteFundOnly);
        fundFilterParam.setOnSaleOnly(saleOnly);
        // May set a null sort mode when nothing was selected.
        fundFilterParam.setFundSortMode(getSelectedFundSortType());
        // The percent data item is taken from the visible page's adapter; with no fragment cached
        // for that page, the previous value stays.
        FundFilterFragmentV5_ fragment = (FundFilterFragmentV5_) fragmentCacheMap.get(currentPageItem);
        if (null != fragment) {
            fundFilterParam.setPercentDataItem(fragment.getAdapter().getPercentDataItem());
        }

//      close drawer
        mDrawerLayout.closeDrawer(Gravity.RIGHT);
        // Re-running the page-selected path refreshes headers and title and hands the updated
        // parameters to the current fragment after the 500 ms delay. Before any page is selected
        // there is no page to re-run: the first selection hands on the same parameters.
        if (currentPageItem != -1) {
            onPageChangeListener.onPageSelected(currentPageItem);
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();

        // Without a support action bar, the custom title and buttons stay null.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(R.layout.layout_actionbar_fundfilter);
            View mViewCustomView = actionBar.getCustomView();

//            标题与左箭头
            mTvActionBarTitle = (TextView) mViewCustomView.findViewById(R.id.tv_actionbar_title);
            mTvActionBarBack = (ImageButton) mViewCustomView.findViewById(R.id.imgbtn_actionbar_left);
            // All three action-bar buttons share this activity's onClick, which tells them apart
            // by view id.
            mTvActionBarBack.setOnClickListener(this);

//            右搜索与筛选抽屉
            mImgBtnActionBarRight = (ImageButton) mViewCustomView.findViewById(R.id.imgbtn_actionbar_right);
            mImgBtnActionBarRightII = (ImageButton) mViewCustomView.findViewById(R.id.imgBtn_actionbar_right_II);
            mImgBtnActionBarRight.setOnClickListener(this);
            mImgBtnActionBarRightII.setOnClickListener(this);

            // Shows the activity title until the first page selection replaces it with the
            // category name.
            mTvActionBarTitle.setText(getTitle());
            setDisplayActionBarTitle(true);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Left finishes, right opens fund search, right II opens the right drawer or closes it if
        // open.
        switch (id) {
            case R.id.imgbtn_actionbar_left:
                finish();
                break;
            case R.id.imgbtn_actionbar_right:
                startActivity(new Intent(this, SearchFundActivity_.class));
                break;
            case R.id.imgBtn_actionbar_right_II:
                if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    mDrawerLayout.closeDrawer(Gravity.RIGHT);
                } else {
                    mDrawerLayout.openDrawer(Gravity.RIGHT);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Pages come from fragmentCacheMap, so each position keeps one fragment instance that
     * requestPageDataIfChanged and onClickBtnOK can reach.
     */
    class FundFilterPageAdapter extends FragmentStatePagerAdapter {
        public FundFilterPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The tab indicator shows each category's name as its tab label.
            return categoryTagMap.get(position).getName();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Counts down on every instantiation; once the latch reaches zero, further countDown
            // calls have no effect.
            latch.countDown();
            return super.instantiateItem(container, position);
        }

        @Override
        public Fragment getItem(int position) {
            FundFilterFragmentV5_ fragment = (FundFilterFragmentV5_) fragmentCacheMap.get(position);

            // A new fragment gets its own parameter object holding the page's category and
            // DailyPercent sort, passed under the same "FundFilterParam" key the activity reads,
            // and is cached before it is returned.
            if (fragment == null) {
                fragment = new FundFilterFragmentV5_();

                Bundle b = new Bundle();
                FundFilterParamV5 p = new FundFilterParamV5();
                p.setCategoryTag(categoryTagMap.get(position));
                p.setFundSortMode(FundSortMode.DailyPercent);
                b.putSerializable("FundFilterParam", p);

                fragment.setArguments(b);

                fragmentCacheMap.put(position, fragment);
            }

            return fragment;
        }

        @Override
        public int getCount() {
            // Matches categoryTagMap, whose keys run from 0 to this count minus one.
            return mCategories.length;
        }
    }
}

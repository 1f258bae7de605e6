/*
 * Shows a fund's archive page: a header with yield, ranking, fees and net value, a chart area, and
 * a tabbed pager of detail fragments. afterInject obtains the MobileApi. afterViews wires the
 * pager to its indicator and calls getFundSummary, which requests the summary and a product
 * promotion. On a valid response the summary is stored in fundsummary, the pager adapter and
 * indicator are refreshed, and showFundSummary fills the header and puts a chart fragment into
 * framelayout. Tab fragments are created lazily and cached in the fragments map. A failed or empty
 * load returns to the main activity when the page was opened from a URI, and otherwise shows a
 * retry view.
 */
package com.lanvatra.smb4.activity.archive;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvatra.common.NumberHelper;
import com.lanvatra.smb4.activity.SmbMainActivityV5_;
import com.lanvatra.smb4.activity.archive.v5.FundTradeInfoActivity_;
import com.lanvatra.smb4.fragments.archive.FundNetWorthEstimateV5Fragment;
import com.lanvatra.smb4.fragments.archive.FundNetWorthEstimateV5Fragment_;
import com.lanvatra.smb4.fragments.archive.FundNetWorthGrowthRateV5Fragment;
import com.lanvatra.smb4.fragments.archive.FundNetWorthGrowthRateV5Fragment_;
import com.lanvatra.smb4.fragments.archive.YieldOfTenThousandFundChartsFragment;
import com.lanvatra.smb4.fragments.archive.YieldOfTenThousandFundChartsFragment_;
import com.lanvatra.smb4.fragments.archive.v5.BaseArchiveFragment;
import com.lanvatra.smb4.fragments.archive.v5.FundBonusLogs56Fragment_;
import com.lanvatra.smb4.fragments.archive.v5.FundDailyGrowthRateV5Fragment;
import com.lanvatra.smb4.fragments.archive.v5.FundDailyGrowthRateV5Fragment_;
import com.lanvatra.smb4.fragments.archive.v5.FundRatingFragment_;
import com.lanvatra.smb4.fragments.archive.v5.FundSummaryFragment_;
import com.lanvatra.smb4.fragments.archive.v5.InterimBulletinsFragment_;
import com.lanvatra.smb4.fragments.archive.v5.PortfolioFragment_;
import com.lanvatra.smb4.fragments.indexV5.bean.ActionBean;
import com.lanvatra.smb4.webapi.MobileApi;
import com.lanvatra.smb4.webapi.bean.mobileapi.FundSummary;
import com.lanvatra.smb4.widget.MyScrollView;
import com.lanvatra.smb4.widget.SmbViewPager;
import com.viewpagerindicator.TabPageIndicator;
import com.solnorel.legolas.Legolas;
import com.solnorel.legolas.LegolasException;
import com.solnorel.legolas.request.OnRequestListener;
import com.solnorel.legolas.request.Request;
import com.solnorel.legolas.response.OnErrorListener;
import com.solnorel.legolas.response.OnResponseListener;

import fund123.com.client2.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 基金档案页
 */
@EActivity(R.layout.activity_archive_v5)
@SuppressLint("UseSparseArrays") public class ArchiveActivity extends
	ArchiveWraperActivity {

    private static Logger logger = LoggerFactory.getLogger(ArchiveActivity.class);

    /** 数组名 */
    private static final String[] ARRAY_NAMES = {"简介", "重仓", "公告", "分红", "评级"};
    /** 基金档案 */
    private FundSummary fundsummary;
    /** 查询最新的基金详情信息 */
    private MobileApi api;

    @ViewById(R.id.scrollview)
    MyScrollView mScrollView;
    @ViewById(R.id.tv_income_yield)
    TextView mTvIncomeYield;
    @ViewById(R.id.tv_income_yield_type)
    TextView mTvIncomeYieldType;
    @ViewById(R.id.tv_update_day)
    TextView mTvUpdateDay;
    // 基金排行
    @ViewById(R.id.tv_fund_rank)
    TextView mTvRank;
    @ViewById(R.id.tv_fund_rank_type)
    TextView mTvRankType;
    // 基金申购
    @ViewById(R.id.tv_rate_cn)
    TextView mTvRateCn;
    @ViewById(R.id.tv_despercate_rate)
    TextView mTvRate;
    @ViewById(R.id.tv_true_rate)
    TextView mTvRatePercent;

    @ViewById(R.id.tv_net_value_rise_and_drop_daily)
    TextView mTvNetValuePercent;
    @ViewById(R.id.tv_net_value)
    TextView mTvNetValue;
    @ViewById(R.id.tv_net_value_title)
    TextView mTvNetValueTitle;
    @ViewById(R.id.tv_net_value_rise_and_drop_daily_title)
    TextView mTvNetValuePercentTitle;
    @ViewById(R.id.ll_tags_container)
    LinearLayout mTagContainer;
    // 净值底部切换按钮控件
    @ViewById(R.id.btn_net_value_percent)
    Button mBtnNetValuepercent;
    @ViewById(R.id.btn_daily_percent)
    Button mBtnDailypercent;
    @ViewById(R.id.btn_net_value_estimate_percent)
    Button mBtnNetValueEstimatepercent;
    // 基金档案的
    @ViewById(R.id.ll_fund_archive)
    LinearLayout mFundArchive;

    // 天添加底部透明遮罩
    @ViewById(R.id.layout_chart_margin_top)
    View mChartMarginTop;
    /**
     * Tab strip for the chart buttons; it is hidden for FixedIncome funds, which get a single
     * yield chart instead.
     */
    @ViewById(R.id.rl_fragment_indicator)
    RelativeLayout mFragmentIndicator;

    // 认购
    @ViewById(R.id.tv_rasing_time)
    TextView mTvRasingTime;

    /**
     * Shown only for the IssueAndListing archive type, in place of the normal archive block.
     */
    @ViewById(R.id.layout_fund_raising)
    View mFundRasingLayout;
    // 基金购买
    @ViewById(R.id.ll_fund_trade_info)
    LinearLayout mLinearLayout;
    // 日增长率碎片
    private FundDailyGrowthRateV5Fragment mFragDailyGrowthRate;

    /**
     * The chart fragments are null until the first non-FixedIncome summary arrives, so the chart
     * button handlers do nothing before that. Once created, they are reused on later refreshes.
     */
    private FundNetWorthEstimateV5Fragment mFragEstimate;
    private FundNetWorthGrowthRateV5Fragment mFragGrowthRate;
    @ViewById(R.id.iv_line)
    View mLine;
    /**
     * Created on the first FixedIncome summary and reused afterwards; its fund code is reset on
     * every refresh.
     */
    private YieldOfTenThousandFundChartsFragment mFragYieldCharts;
    @ViewById(R.id.mIndicator)
    TabPageIndicator mIndicator;
    @ViewById(R.id.mViewPager)
    protected SmbViewPager mViewPager;

    /** 管理所有子Fragment */
    private Map<Integer, Fragment> fragments = new HashMap<Integer, Fragment>();
    /**
     * True when the page was opened from a URI; back and load failures then start the main
     * activity, so the user does not exit the app.
     */
    @Extra("uriLauncher")
    protected boolean uriLauncher;

    /**
     * When opened from a URI, the main activity is started first so it is on screen after
     * finish().
     */
    @Click(R.id.back_btn_id)
    protected void goBack() {
	if (uriLauncher) {
	    startActivity(new Intent(this, SmbMainActivityV5_.class));
	}
	finish();
    }

    /**
     * Does nothing until a summary with data has loaded, because both the target screen and the
     * monetary/short-term flags come from it.
     */
    @Click(R.id.tv_more)
    protected void goNetValueHistory() {
	if (fundsummary == null || fundsummary.data == null) {
	    return;
	}
	Intent intent = null;
	// A fund flagged as monetary or short-term (value 1) opens the monetary history screen; any
	// other value opens the standard net worth history.
	if (fundsummary.data.isMonetary == 1 || fundsummary.data.isStf == 1) {
	    intent = new Intent(ArchiveActivity.this,
		    MonetaryFundNetWorthHistoryActivity_.class);
	} else {
	    intent = new Intent(ArchiveActivity.this,
		    FundNetWorthHistoryActivity_.class);
	}
	intent.putExtra("fundCode", fundCode);
	intent.putExtra("fundSummary", fundsummary);
	startActivity(intent);
    }

    /**
     * Checks only that fundsummary is non-null; data may still be null here, unlike in
     * goNetValueHistory.
     */
    @Click(R.id.ll_fund_rank)
    protected void goFundRank() {
	if (fundsummary == null)
	    return;

	Intent intent = new Intent(this, FundRankingActivity_.class);
	intent.putExtra("fundCode", fundCode);
	intent.putExtra("fundSummary", fundsummary);
	startActivity(intent);
    }

    /**
     * Used to post fragment switches so they run after the current callback has finished.
     */
    private Handler handler = new Handler();

    /**
     * Runs before views are injected, so api is ready when afterViews calls getFundSummary.
     */
    @AfterInject protected void afterInject() {
	logger.trace("afterInject");
	super.initAfterInjection();
	Legolas legolas = Legolas.getInstance();
	api = legolas.getApi(MobileApi.class);
    }

    /**
     * The three chart buttons act as one radio group: every handler clears all three, then selects
     * its own.
     */
    private void setButtonUnSelected() {
	mBtnNetValuepercent.setSelected(false);
	mBtnDailypercent.setSelected(false);
	mBtnNetValueEstimatepercent.setSelected(false);
    }

    /**
     * Guarded because mFragGrowthRate exists only after a non-FixedIncome summary has been shown.
     */
    @Click(R.id.btn_net_value_percent)
    protected void ClickNetValuePercent() {
	if (mFragGrowthRate != null) {
	    setButtonUnSelected();
	    mBtnNetValuepercent.setSelected(true);
	    // commitAllowingStateLoss lets the replace go ahead even if state has already been saved;
	    // in that case the change can be lost when the activity is restored.
	    getSupportFragmentManager().beginTransaction()
		    .replace(R.id.framelayout, mFragGrowthRate)
		    .commitAllowingStateLoss();
	}
    }

    @Click(R.id.btn_daily_percent)
    protected void ClickDailyPercent() {
	if (mFragDailyGrowthRate != null) {
	    setButtonUnSelected();
	    mBtnDailypercent.setSelected(true);
	    getSupportFragmentManager().beginTransaction()
		    .replace(R.id.framelayout, mFragDailyGrowthRate)
		    .commitAllowingStateLoss();
	}
    }

    @Click(R.id.btn_net_value_estimate_percent)
    protected void ClickNetValueEstimatePercent() {
	if (mFragEstimate != null) {
	    setButtonUnSelected();
	    mBtnNetValueEstimatepercent.setSelected(true);
	    getSupportFragmentManager().beginTransaction()
		    .replace(R.id.framelayout, mFragEstimate)
		    .commitAllowingStateLoss();
	}
    }

    /**
     * The growth rate button starts selected to match the growth rate chart, which showFundSummary
     * shows when there is no estimate.
     */
    @AfterViews protected void afterViews() {
	logger.trace("afterViews");
	super.initAfterViewInjection();
	// 默认第一个
	mBtnNetValuepercent.setSelected(true);
	// 初始化ViewPager
	mViewPager.setAnchor(mIndicator);
	// The adapter reports zero pages until fundsummary is set, so the pager starts empty.
	mViewPager.setAdapter(mViewPagerAdapter);
	// A limit of 5 keeps every tab alive (at most five) once it has been created.
	mViewPager.setOffscreenPageLimit(5);
	// The listener is given to the indicator and not to the pager, because the indicator takes the
	// pager's page change callbacks and passes them on.
	mIndicator.setOnPageChangeListener(onPageChangeListener);
	mIndicator.setViewPager(mViewPager);
	// Called last, because its response calls notifyDataSetChanged on the adapter and indicator
	// wired above.
	getFundSummary();
    }

    /** 查询基金档案 */
    private void getFundSummary() {
	// 最信基金数据
	api.fundSummary(fundCode, new OnRequestListener() {
	    // Shows the loading state when the request is sent; hideBaseLoadingOrResult clears it on
	    // success.
	    @Override public void onRequest(Request r) {
		showBaseLoading();
	    }
	}, new OnErrorListener() {
	    @Override public void onError(LegolasException e) {

		// Nothing is touched when canContinue() is false, for example after the activity has gone
		// away.
		if (!ArchiveActivity.this.canContinue()) {
		    return;
		}
		if (uriLauncher) {
		    startActivity(new Intent(ArchiveActivity.this,
			    SmbMainActivityV5_.class));
		    finish();
		} else {
		    // The retry view runs getFundSummary again, which sends both requests once more.
		    showBaseResult(new View.OnClickListener() {
			@Override public void onClick(View v) {
			    getFundSummary();
			}
		    });
		}
	    }
	}, new OnResponseListener<FundSummary>() {
	    @Override public void onResponse(FundSummary fs) {
		if (!ArchiveActivity.this.canContinue()) {
		    return;
		}
		// A null response or null data is handled exactly like a network error.
		if (fs == null || fs.data == null) {

		    if (uriLauncher) {
			startActivity(new Intent(ArchiveActivity.this,
				SmbMainActivityV5_.class));
			finish();
		    } else {

			ArchiveActivity.this.showBaseResult(new View.OnClickListener() {
			    @Override public void onClick(View v) {
				getFundSummary();
			    }
			});
		    }
		} else {
		    // The summary must be stored before the notify calls, so getCount goes from 0 to 2 or
		    // 5 pages depending on the archive type.
		    ArchiveActivity.this.fundsummary = fs;
		    mViewPagerAdapter.notifyDataSetChanged();
		    mIndicator.notifyDataSetChanged();
		    if (fundsummary != null) {
			showFundSummary(fundsummary);
		    }
		    hideBaseLoadingOrResult();
		}
	    }
	});

	// A non-empty activity profile shows the promotion banner and stores the bean as its tag;
	// otherwise the banner is hidden, its tag is cleared, and the spacer is shown.
	advertisementApi.getProductPromotion(fundCode, "Fund", null,
		new OnResponseListener<ActionBean>() {
		    @Override
		    public void onResponse(ActionBean actionBean) {
			if (!TextUtils.isEmpty(actionBean.getActivityProfile())) {
			    mTvIntro.setText(actionBean.getActivityProfile());
			    mLayoutProductPromotion.setVisibility(View.VISIBLE);
			    mLayoutProductPromotion.setTag(actionBean);
			    mViewSpace.setVisibility(View.GONE);
			} else {
			    mLayoutProductPromotion.setVisibility(View.GONE);
			    mLayoutProductPromotion.setTag(null);
			    mViewSpace.setVisibility(View.VISIBLE);
			}
		    }
		}, null);

    }

    /**
     * Also called on each refresh, so every view is set explicitly, and fragments created earlier
     * are reused.
     */
    @Override protected void showFundSummary(FundSummary fs) {
	super.showFundSummary(fs);
	if (fs == null || fs.data == null) {
	    return;
	}

	// onSale 0 hides the buy row and its divider; nothing in this method makes them visible again.
	if (fs.data.onSale == 0) {
	    mLinearLayout.setVisibility(View.GONE);
	    mLine.setVisibility(View.GONE);
	}

	if ("IssueAndListing".equals(fs.data.fund_archive_type)) {
	    mFundRasingLayout.setVisibility(View.VISIBLE);
	    mTvRasingTime.setText(fs.data.issue_and_listing);
	    mFundArchive.setVisibility(View.GONE);
	} else {
	    // An Equity fund with an estimate switches the pager to page 1 without animation.
	    if ("Equity".equals(fs.data.fund_archive_type) && fs.data.esitemate) {
		mViewPager.setCurrentItem(1, false);
	    }
	    mFundRasingLayout.setVisibility(View.GONE);
	    mFundArchive.setVisibility(View.VISIBLE);
	    mTvIncomeYieldType.setText(fs.data.yield_type);
	    mTvIncomeYield.setText(NumberHelper.toPercent(fs.data.yield, true,
		    false));
	    // 基金标签
	    mTagContainer.removeAllViews();
	    // The container is cleared before tags are added, so a refresh does not duplicate them.
	    for (String item : fs.data.tags) {
		View child = View.inflate(this,
			R.layout.archive_fund_tags_textview, null);
		TextView tag = (TextView) child.findViewById(R.id.tv_tag);
		tag.setText(item);
		mTagContainer.addView(child);
	    }
	    // 更新时间
	    mTvUpdateDay.setText(fs.data.currDate + "更新");
	    mTvRank.setText(fs.data.rank);
	    // %S upper-cases the rank type inside the brackets; for example "quarter" shows as
	    // "(QUARTER)".
	    mTvRankType.setText(String.format("(%S)", fs.data.rankType));
	    // A non-null, non-zero sale rate shows the discount, the original rate struck through, and
	    // the sale rate at 21dp. Null or zero hides the first two and shows the zero-rate text at
	    // 16dp.
	    if (fs.data.saleChargeRateValue != null
		    && fs.data.saleChargeRateValue != 0) {
		mTvRateCn.setVisibility(View.VISIBLE);
		mTvRate.setVisibility(View.VISIBLE);
		mTvRatePercent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21);
		mTvRateCn.setText(NumberHelper.toDiscount(fs.data.discount,
			true, null));
		mTvRate.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		mTvRate.setText(NumberHelper.toPercent(fs.data.chargeRateValue,
			true, false));
		mTvRatePercent.setText(NumberHelper.toPercent(
			fs.data.saleChargeRateValue, true, false));
	    } else {
		mTvRateCn.setVisibility(View.GONE);
		mTvRate.setVisibility(View.GONE);
		mTvRatePercent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		mTvRatePercent.setText(R.string.zero_rate);
	    }
	    // 处理净值,七日年化收益等
	    if ("FixedIncome".equals(fs.data.fund_archive_type)) {
		mTvNetValuePercentTitle.setText(R.string.seven_days_percent);
		mTvNetValuePercent.setTextColor(this.getColor(fs.data.percentSevenDays));
		mTvNetValuePercent.setText(NumberHelper.toPercent(
			fs.data.percentSevenDays, true, true));
		mTvNetValueTitle.setText("万份\n收益");
		mTvNetValue.setText(NumberHelper.toPrecious(
			fs.data.incomePerTenThousand, 4));
		// 天添加底部透明遮罩
		mChartMarginTop.setVisibility(View.VISIBLE);
		mFragmentIndicator.setVisibility(View.GONE);
		if (mFragYieldCharts == null) {
		    mFragYieldCharts = new YieldOfTenThousandFundChartsFragment_();
		}
		mFragYieldCharts.setFundCode(fs.data.fundcode);
		getSupportFragmentManager().beginTransaction()
			.replace(R.id.framelayout, mFragYieldCharts)
			.commitAllowingStateLoss();

	    } else {
		// Other fund types show the daily change, coloured by sign, and the net value to 4
		// decimals, and get the three switchable charts.
		mTvNetValuePercent.setTextColor(this.getColor(fs.data.percent));
		mTvNetValuePercentTitle.setText(R.string.daily_percent);
		mTvNetValuePercent.setText(NumberHelper.toPercent(fs.data.percent, true, true));
		mTvNetValueTitle.setText("净值");
		mTvNetValue.setText(NumberHelper.toPrecious(fs.data.netvalue, 4));
		mChartMarginTop.setVisibility(View.GONE);
		mFragmentIndicator.setVisibility(View.VISIBLE);
		if (mFragEstimate == null) {
		    mFragEstimate = new FundNetWorthEstimateV5Fragment_();
		}
		mFragEstimate.setFundCode(fs.data.fundcode);
		if (mFragGrowthRate == null) {
		    mFragGrowthRate = new FundNetWorthGrowthRateV5Fragment_();
		}
		// The daily growth fragment gets its fund code only once, through arguments set when it is
		// created; the other two fragments get setter calls on every refresh.
		if (mFragDailyGrowthRate == null) {
		    mFragDailyGrowthRate = new FundDailyGrowthRateV5Fragment_();
		    Bundle bundle = new Bundle();
		    bundle.putString("fundCode", fs.data.fundcode);
		    mFragDailyGrowthRate.setArguments(bundle);
		}
		mFragGrowthRate.setFundCode(fs.data.fundcode);
		mFragGrowthRate.setFundName(fs.data.fundname);
		// The estimate flag picks the default chart. Both paths post the switch through handler
		// instead of replacing immediately.
		if (fs.data.esitemate) {
		    showEstimate();
		} else {
		    showNetvalueGrowthRate();
		}
	    }
	}
    }

    /**
     * 根据数值的正负返回一个颜色
     */
    private int getColor(Double val) {

	// A null value or zero keeps main_text. For example, 0.5 gives main_red and -0.2 gives
	// main_green.
	int rsId = R.color.main_text;
	if (val == null) {
	    rsId = R.color.main_text;
	} else if (val > 0) {
	    rsId = R.color.main_red;
	} else if (val < 0) {
	    rsId = R.color.main_green;
	}
	return getResources().getColor(rsId);
    }

    /** 点击购买 */
    @Click(R.id.ll_fund_trade_info)
    protected void goToFundTradeInfo() {
    // The summary is attached under the key "fundsummary", all lowercase, unlike the "fundSummary"
    // key used for the history and ranking screens; it is left out if nothing has loaded yet.
    Intent intent = new Intent(this, FundTradeInfoActivity_.class);
    intent.putExtra("fundCode", fundCode);
    if (fundsummary != null) {
        intent.putExtra("fundsummary", fundsummary);
    }
    startActivity(intent);
    }

    /**
     * Page count and content depend on fundsummary, so the adapter is notified after every
     * successful load.
     */
    private FragmentPagerAdapter mViewPagerAdapter = new FragmentPagerAdapter(
	    getSupportFragmentManager()) {
	// For the two-page types, page 1 holds bulletins, so it takes the bulletin title
	// ARRAY_NAMES[2] and not the holdings title.
	@Override public CharSequence getPageTitle(int position) {
	    return (position == 1
		    && fundsummary != null
		    && ("IssueAndListing".equals(fundsummary.data.fund_archive_type) || "FixedIncome"
			    .equals(fundsummary.data.fund_archive_type))) ? ARRAY_NAMES[2]
		    : ARRAY_NAMES[position];
	}

	// Returns 0 with no data, 2 for IssueAndListing or FixedIncome, and otherwise all 5 titles.
	// getItem is therefore only called after fundsummary.data exists.
	@Override public int getCount() {
	    return fundsummary == null || fundsummary.data == null ? 0
		    : "IssueAndListing".equals(fundsummary.data.fund_archive_type)
			    || "FixedIncome".equals(fundsummary.data.fund_archive_type) ? 2
			    : ARRAY_NAMES.length;
	}

	// Each position is built once and kept in fragments, so onPageSelected can find it later.
	// Position 4 and above fall through to the rating fragment.
	@Override public Fragment getItem(int position) {
	    Fragment fragment = null;
	    Bundle bundle = new Bundle();
	    if (fragments.get(position) == null) {
		// 基金摘要
		if (position == 0) {
		    fragment = new FundSummaryFragment_();
		    bundle.putSerializable("fundSummary", fundsummary);
		    fragment.setArguments(bundle);
		    fragments.put(position, fragment);
		}
		// 重仓
		else if (position == 1) {
		    // For the two-page types, page 1 shows interim bulletins; other types show the
		    // portfolio holdings there.
		    if ("IssueAndListing"
			    .equals(fundsummary.data.fund_archive_type)|| "FixedIncome"
				    .equals(fundsummary.data.fund_archive_type)) {
			fragment = new InterimBulletinsFragment_();
			bundle.putString("fundCode", fundCode);
			fragment.setArguments(bundle);
		    } else {
			fragment = new PortfolioFragment_();
			bundle.putString("fundCode", fundCode);
			fragment.setArguments(bundle);
		    }
		    fragments.put(position, fragment);
		}

		else if (position == 2) {
		    fragment = new InterimBulletinsFragment_();
		    bundle.putString("fundCode", fundCode);
		    fragment.setArguments(bundle);
		    fragments.put(position, fragment);
		}
		// 分红送配
		else if (position == 3) {
		    fragment = new FundBonusLogs56Fragment_();
		    bundle.putString("fundCode", fundCode);
		    fragment.setArguments(bundle);
		    fragments.put(position, fragment);
		}
		// 评级
		else {
		    fragment = new FundRatingFragment_();
		    bundle.putSerializable("fundCode", fundCode);
		    fragment.setArguments(bundle);
		    fragments.put(position, fragment);
		}
	    } else {
		fragment = fragments.get(position);
	    }
	    return fragment;
	}
    };

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
	@Override public void onPageScrolled(int position, float positionOffset,
		int positionOffsetPixels) {

	}

	// Only cached fragments that extend BaseArchiveFragment are told they were selected. A page
	// not yet created through getItem is skipped.
	@Override public void onPageSelected(int position) {
	    Fragment fragment = fragments.get(position);
	    if (fragment != null && fragment instanceof BaseArchiveFragment) {
		((BaseArchiveFragment) fragment).onPageSelected();
	    }
	    // The pager is asked to lay out again after every page switch.
	    mViewPager.requestLayout();
	}

	@Override public void onPageScrollStateChanged(int state) {

	}

    };

    /** 净值增长率 */
    protected void showNetvalueGrowthRate() {
	// Unlike ClickNetValuePercent, this does not change button selection; it relies on the default
	// selection set in afterViews.
	if (!canContinue()) {
	    return;
	}
	handler.post(new Runnable() {
	    @Override public void run() {
		if (fundsummary.data.esitemate) {

		}
		getSupportFragmentManager()
			.beginTransaction()
			.replace(R.id.framelayout, mFragGrowthRate)
			.commitAllowingStateLoss();
	    }
	});
    }

    /**
     * Runs the estimate button handler through handler, which selects that button and swaps in
     * mFragEstimate after the current callback returns.
     */
    protected void showEstimate() {
	if (!canContinue()) {
	    return;
	}
	handler.post(new Runnable() {
	    @Override public void run() {
		ClickNetValueEstimatePercent();
	    }
	});
    }
}

/*
 * Shows one non-money-market fund recommendation, whose bean arrives through ARGUMENTS_KEY.
 * afterViews fills the name, profile, buyer count and category from the bean. Each onResume sets
 * the ring chart's colours and percent from the yield and replays its animation. The buy button
 * starts a purchase through SeltadexFundTradingHelper with the bean's trade code, and the three
 * listed views open ArchiveActivity_ for the fund code.
 */
package com.lanvatra.smb4.fragments.indexV5;

import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import com.lanvatra.common.NumberHelper;
import com.lanvatra.smb4.activity.archive.ArchiveActivity_;
import com.lanvatra.smb4.base.BaseFragment;
import com.lanvatra.smb4.fragments.indexV5.bean.FundBean;
import com.lanvatra.smb4.fundtrading.SeltadexFundTradingHelper;
import com.lanvatra.smb4.manager.SmbUserManager;
import com.seltadex.sdk.data.param.trade.general.SeltadexSdkPurchaseFundParam;
import com.seltadex.widget.chart.view.anim.AnimCircleChartView;

import fund123.com.client2.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_non_monetary_fund)
public class FundFragement extends BaseFragment{
	
	@FragmentArg(ConcentrationFragment.ARGUMENTS_KEY)
	protected FundBean bean;
	
	@ViewById(R.id.circle)
	protected AnimCircleChartView progressBar;
	
	@ViewById(R.id.tv_fund_name)
	protected TextView mTvFundName;
	@ViewById(R.id.tv_fund_profile)
	protected TextView mTvFundProfile;
	@ViewById(R.id.tv_buy_people)
	protected TextView mTvBuyPeople;
	@ViewById(R.id.tv_fund_type)
	protected TextView mTvFundType;
	
	@AfterViews
	protected void afterViews(){
		if(bean!=null){
			mTvFundName.setText(bean.getFundName());
			mTvFundProfile.setText(bean.getFundProfile());
			progressBar.setExtraLabel(bean.getFundYieldTypeCN());
			// The participant count goes through Long.valueOf and NumberHelper.toPeopleNumber
			// before the 人购买 suffix is appended.
			mTvBuyPeople.setText(NumberHelper.toPeopleNumber(Long.valueOf(bean.getParticipateCount())) + "人购买");
			mTvFundType.setText(bean.getFundCategoryTagCN());
		}
	}
	
	@Override
	public void onResume() {
		if(bean != null){
			if(bean.getFundYield() != null ){
				// A zero or positive yield gets the red-orange ring; a negative one gets a single
				// green colour for text and both ring ends.
				if(bean.getFundYield().doubleValue() >= 0){
					progressBar.setTextColor(Color.parseColor("#FF0000"));
					progressBar.setOuterRingStartColor(Color.parseColor("#F7682B"));
					progressBar.setOuterRingEndColor(Color.parseColor("#EE4132"));
				}else{
					progressBar.setTextColor(Color.parseColor("#6EA00C"));
					progressBar.setOuterRingStartColor(Color.parseColor("#6EA00C"));
					progressBar.setOuterRingEndColor(Color.parseColor("#6EA00C"));
				}
				// The yield is a fraction scaled to a percent, e.g. 0.0523 becomes 5.23.
				progressBar.setPercent(new Double(bean.getFundYield() * 100).floatValue());
			}else{
				// A missing yield shows 0, and the animation below still runs.
				progressBar.setPercent(0);
			}
			
			showProgressBarAnimation();
		}
		super.onResume();
	}
	
	protected void showProgressBarAnimation() {
		progressBar.startAnimation();
	}
	@Click(R.id.btn_buy)
	protected void onBuy(){
		SeltadexSdkPurchaseFundParam purchaseParam = new SeltadexSdkPurchaseFundParam();
		// Purchase uses the fund trade code, while the detail screen below uses fundCode.
		purchaseParam.setParam("P", bean.getFundTradeCode(), bean.getFundName());
		SeltadexFundTradingHelper.doPurchase(getActivity(), purchaseParam, SmbUserManager.getInstance());
	}
	
	@Click({R.id.fundlayout1,R.id.fundlayout2,R.id.tv_fund_profile})
	protected void onFragmentClick(){
		Intent intent = new Intent(getActivity(), ArchiveActivity_.class);
		// The archive screen receives the fund code under the "fundCode" extra.
		intent.putExtra("fundCode", bean.getFundCode());
		startActivity(intent);
	}
	
}

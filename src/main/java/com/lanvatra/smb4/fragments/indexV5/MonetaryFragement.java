/*
 * Shows one money-market fund recommendation, whose bean arrives through ARGUMENTS_KEY. afterViews
 * fills the text fields, and each onResume animates the seven-day annualized figure. The buy click
 * starts a purchase with getTradeCode, and the detail clicks open ArchiveActivity_ with the fund
 * code, as in FundFragement.
 */
package com.lanvatra.smb4.fragments.indexV5;

import android.content.Intent;
import android.widget.TextView;

import com.lanvatra.common.NumberHelper;
import com.lanvatra.smb4.activity.archive.ArchiveActivity_;
import com.lanvatra.smb4.base.BaseFragment;
import com.lanvatra.smb4.fragments.indexV5.bean.MonetaryBean;
import com.lanvatra.smb4.fundtrading.SeltadexFundTradingHelper;
import com.lanvatra.smb4.manager.SmbUserManager;
import com.lanvatra.smb4.widget.AnimationTextView;
import com.seltadex.sdk.data.param.trade.general.SeltadexSdkPurchaseFundParam;

import fund123.com.client2.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_monetary_fund)
public class MonetaryFragement extends BaseFragment{

	@FragmentArg(ConcentrationFragment.ARGUMENTS_KEY)
	protected MonetaryBean bean;
	
	@ViewById(R.id.tv_fund_type)
	protected TextView mTvFundType;
	
	@ViewById(R.id.tv_seven_days_cn)
	protected TextView mTvSevenDaysCn;
	
	@ViewById(R.id.tv_seven_days)
	protected AnimationTextView mTvSevenDays;
	
	@ViewById(R.id.tv_fund_name)
	protected TextView mTvFundName;
	@ViewById(R.id.tv_fund_profile)
	protected TextView mTvProfile;
	@ViewById(R.id.tv_buy_people)
	protected TextView mTvBuyPeople;
	
	@AfterViews
	protected void afterViews(){
		if(bean!=null){
			mTvFundName.setText(bean.getFundName());
			mTvProfile.setText(bean.getFundProfile());
			mTvBuyPeople.setText(NumberHelper.toPeopleNumber(Long.valueOf(bean.getParticipateCount())) + "人购买");
			mTvFundType.setText(bean.getFundCategoryTagCN());
		}
	}
	
	@Override
	public void onResume() {
		// This runs on every resume, so coming back to the screen replays the animation.
		Double d = bean.getFundAnnualizedRRInSevenDays();
		if(d!=null){
			// The Double passes through its string form into a float, e.g. 2.345 becomes "2.345"
			// and then 2.345f.
			mTvSevenDays.setProgress(Float.parseFloat(Double.toString(d)));
			mTvSevenDays.startAnimation();
		}else{
			// Without a value the view is set to 0 and no animation is started.
			mTvSevenDays.setProgress(0f);
		}
		super.onResume();
	}
	
	@Click(R.id.btn_buy)
	protected void onBuy(){
		SeltadexSdkPurchaseFundParam purchaseParam = new SeltadexSdkPurchaseFundParam();
		// Purchase uses getTradeCode, while the detail screen below uses getFundCode.
		purchaseParam.setParam("P", bean.getTradeCode(), bean.getFundName());
		SeltadexFundTradingHelper.doPurchase(getActivity(), purchaseParam, SmbUserManager.getInstance());
	} 
	
	@Click({R.id.gotodetail,R.id.fund_layout,R.id.tv_fund_profile})
	protected void onFragmentClick(){
		Intent intent = new Intent(getActivity(),ArchiveActivity_.class);
		intent.putExtra("fundCode", bean.getFundCode());
		startActivity(intent);
	}
	
}

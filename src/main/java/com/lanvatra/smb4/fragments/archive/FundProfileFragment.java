/*
 * Shows a fund's profile summary (type, risk level, minimum purchase, buy and redeem notices, and
 * establishment date) from a FundSummary handed in by the host, plus an optional arrow. The
 * setters only store values, and the views are filled in onResume. Changes made after that appear
 * on the next resume or, for the summary, after an explicit showFundSummary call. Clicks anywhere
 * on the profile layout go to whichever listener is set at the moment of the click.
 */
package com.lanvatra.smb4.fragments.archive;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatra.smb4.base.BaseFragment;
import com.lanvatra.smb4.webapi.bean.mobileapi.FundSummary;
import com.seltadex.sdk.ext.util.SeltadexSdkFundTradingDictionary;

import fund123.com.client2.R;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EFragment(R.layout.fragment_fund_profile)
public class FundProfileFragment extends BaseFragment {
	private static Logger logger = LoggerFactory.getLogger(FundProfileFragment.class);
	@ViewById(R.id.tv_fund_type)
	protected TextView mTvFundType;
	@ViewById(R.id.tv_risk_level)
	protected TextView mTvRiskLevel;
	@ViewById(R.id.tv_purchase_limit_min)
	protected TextView mTvPurchaseLimitMin;
	@ViewById(R.id.tv_buy_confirm_info)
	protected TextView mTvBuyConfirmInfo;
	@ViewById(R.id.tv_redeem_recieved_info)
	protected TextView mTvRedeemRecievedInfo;
	@ViewById(R.id.tv_establishment_date)
	protected TextView mTvEstablishmentDate;
	@ViewById(R.id.img_arrow)
	protected ImageView mImgArrow;
	@ViewById(R.id.layout_fund_profile)
	protected LinearLayout mLayoutFundProfile;
	private FundSummary fs;
	private View.OnClickListener onClickListener;
	private boolean showArrow = false;

	@AfterInject
	protected void initAfterInjection() {
		logger.trace("initAfterInjection");
	}

	@AfterViews
	protected void initAfterViewInjection() {
		logger.trace("initAfterViewInjection");
		// The listener is looked up at click time, so it may be set after the views are bound;
		// with none set, the click is ignored.
		mLayoutFundProfile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onClickListener != null){
					onClickListener.onClick(v);
				}
			}
		});
	}

	private void showArrow() {
		if (showArrow) {
			mImgArrow.setVisibility(View.VISIBLE);
		} else {
			mImgArrow.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns without touching any view when no summary is set or the fragment is detached.
	 */
	public void showFundSummary() {
		if (fs == null) {
			return;
		}
		if (getActivity() == null) {
			return;
		}

		// 基金类型
		mTvFundType.setText(fs.data.categoryName);
		// 风险等级
		SeltadexSdkFundTradingDictionary helper = SeltadexSdkFundTradingDictionary.getInstance(getActivity());
		// The raw risk code is translated through the SDK dictionary; an empty result shows "--".
		String riskLevel = helper.lookup(SeltadexSdkFundTradingDictionary.Dictionary.FundRiskLevel, fs.data.riskLevel);
		mTvRiskLevel.setText(TextUtils.isEmpty(riskLevel) ? "--" : riskLevel);
		// Colour follows the translated label: high risk is red, medium orange, low green, and
		// anything else, including a null lookup, black.
		if ("高风险".equalsIgnoreCase(riskLevel)) {
			mTvRiskLevel.setTextColor(Color.parseColor("#FD0441"));
		} else if ("中风险".equalsIgnoreCase(riskLevel)) {
			mTvRiskLevel.setTextColor(Color.parseColor("#FF8A00"));
		} else if ("低风险".equalsIgnoreCase(riskLevel)) {
			mTvRiskLevel.setTextColor(Color.parseColor("#1E9E49"));
		} else {
			mTvRiskLevel.setTextColor(getResources().getColor(android.R.color.black));
		}
		// 最低申购金额
		if (fs.data.purchaseLimitMin == null) {
			mTvPurchaseLimitMin.setText(R.string.can_not_buy);
		} else {
			// Whole units with grouping and the yuan suffix, e.g. 50000.0 shows as "50,000元"; a
			// null limit means purchase is not possible.
			mTvPurchaseLimitMin.setText(String.format("%,.0f元", fs.data.purchaseLimitMin));
		}
		// 购买确认提示
		if (TextUtils.isEmpty(fs.data.buyConfirmInfo)) {
			mTvBuyConfirmInfo.setText(R.string.value_null);
		} else {
			mTvBuyConfirmInfo.setText(fs.data.buyConfirmInfo);
		}
		// 赎回到账提示
		if (TextUtils.isEmpty(fs.data.redeemRecievedInfo)) {
			mTvRedeemRecievedInfo.setText(R.string.value_null);
		} else {
			mTvRedeemRecievedInfo.setText(fs.data.redeemRecievedInfo);
		}
		// 成立日期
		if (TextUtils.isEmpty(fs.data.establishmentDate)) {
			mTvEstablishmentDate.setText(R.string.value_null);
		} else {
			mTvEstablishmentDate.setText(fs.data.establishmentDate);
		}
	}

	public FundSummary getFundSummary() {
		return fs;
	}

	public void setFundSummary(FundSummary fundSummary) {
		this.fs = fundSummary;
	}

	public boolean isShowArrow() {
		return showArrow;
	}

	/**
	 * Takes effect at the next onResume, the only caller of showArrow.
	 */
	public void setShowArrow(boolean showArrow) {
		this.showArrow = showArrow;
	}

	public View.OnClickListener getOnClickListener() {
		return onClickListener;
	}

	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	@Override
	public void onResume() {
		super.onResume();
		showFundSummary();
		showArrow();
	}
}

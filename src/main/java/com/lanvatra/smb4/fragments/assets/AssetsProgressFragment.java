/*
 * Shows the user's holdings as a list of bars, one per fund, measuring either market value,
 * today's income or total holding income, depending on the type set by setAssetProgressType.
 * requestData fetches the holdings, sorts them in descending order of that measure and refreshes
 * the adapter. The adapter reads the shared realFundGather list directly and sizes each bar
 * against the extreme value of the list, which getRangeValue supplies. The type must be set before
 * data arrives or rows are drawn, because sortListItems, getRangeValue and getView all switch on
 * it.
 */
package com.lanvatra.smb4.fragments.assets;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvatra.common.UIHelper;
import com.lanvatra.smb4.activity.assets.AssetsProgressActivity;
import com.lanvatra.smb4.base.BaseFragment;
import com.lanvatra.smb4.webapi.AssetsApi;
import com.lanvatra.smb4.webapi.bean.assetsapi.RealFundGather;
import com.seltadex.widget.progress.AnimProgressView;
import com.solnorel.legolas.Legolas;
import com.solnorel.legolas.LegolasException;
import com.solnorel.legolas.response.OnErrorListener;
import com.solnorel.legolas.response.OnResponseListener;

import fund123.com.client2.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EFragment(R.layout.fragment_assets_progress)
public class AssetsProgressFragment extends BaseFragment {
	private static Logger logger = LoggerFactory.getLogger(AssetsProgressFragment.class);
	
	@ViewById(R.id.lv_assets)
	protected ListView mListView;
	protected AssetsAdapter mAdapter;
	/**
	 * Chooses which RealFundGather field is sorted, scaled and displayed; it is read by every
	 * switch in this class.
	 */
	protected AssetsProgressActivity.TAssetProgressType assetProgressType;

	/**
	 * Replaced, not copied into, on each response; the adapter reads this field on every call, so
	 * notifyDataSetChanged is enough to show the new list.
	 */
	private List<RealFundGather> realFundGather = new ArrayList<RealFundGather>();
	
	/**
	 * The largest magnitude in the list maps to this fraction of a full bar, leaving headroom: a
	 * maximum of 400 gives a range of 400 / 0.8 = 500.
	 */
	private final double EXTEND_FACTOR = 0.8;
	
	public void setAssetProgressType(AssetsProgressActivity.TAssetProgressType type){
		assetProgressType = type;
	}
	
	private AssetsApi api;
	
	/**
	 * Binds the AssetsApi to this fragment through Legolas and shows the loading view until the
	 * callback hides it.
	 */
	public void requestData(){
		Legolas legolas2 = Legolas.getBindLegolas(getActivity().getApplication());
		api = legolas2.getInstanceByBindOrNew(this, AssetsApi.class);
		showBaseLoading();
		api.getRealFundGatherXHH(0, null, new OnResponseListener<List<RealFundGather>>() {
			
			@Override
			public void onResponse(List<RealFundGather> fundGather) {
				// A response that arrives after the fragment can no longer update its views is
				// dropped, so the list and adapter stay untouched.
				if (canContinue()) {
					realFundGather = fundGather;
					// Sorting happens before notifyDataSetChanged so rows are drawn already in
					// descending order.
					sortListItems();
					hideBaseLoading();
					mAdapter.notifyDataSetChanged();
				}
			}
		}, new OnErrorListener() {
			
			@Override
			public void onError(LegolasException arg0) {
				hideBaseLoading();
				logger.error("refreshAssetsData.getRealHold Error {}", arg0);
			}
		});
	}
	
	@Override
	public void onDetach() {
		// Keeps the loading view from staying on screen when the fragment leaves before the
		// request finishes.
		hideBaseLoading();
		super.onDetach();
	}
	
	@AfterViews
	protected void initAfterViews(){

		mAdapter = new AssetsAdapter();
		mListView.setAdapter(mAdapter);
	}
	
	/**
	 * The three ascending comparators feed Collections.max and min in getRangeValue; the Desc
	 * variants below reverse the operands and are used only for sorting.
	 */
	Comparator<RealFundGather> holdTotalIncomeComparator = new Comparator<RealFundGather>(){

		@Override
		public int compare(RealFundGather lhs, RealFundGather rhs) {
			return lhs.holdTotalIncome.compareTo(rhs.holdTotalIncome);
		}
		
	};
	Comparator<RealFundGather> todayHoldIncomeComparator = new Comparator<RealFundGather>(){

		@Override
		public int compare(RealFundGather lhs, RealFundGather rhs) {
			return lhs.todayHoldIncome.compareTo(rhs.todayHoldIncome);
		}
		
	};
	Comparator<RealFundGather> todayHoldCityValueComparator = new Comparator<RealFundGather>(){

		@Override
		public int compare(RealFundGather lhs, RealFundGather rhs) {
			return lhs.todayHoldCityValue.compareTo(rhs.todayHoldCityValue);
		}
		
	};
	Comparator<RealFundGather> holdTotalIncomeComparatorDesc = new Comparator<RealFundGather>(){

		@Override
		public int compare(RealFundGather lhs, RealFundGather rhs) {
			return rhs.holdTotalIncome.compareTo(lhs.holdTotalIncome);
		}
		
	};
	Comparator<RealFundGather> todayHoldIncomeComparatorDesc = new Comparator<RealFundGather>(){

		@Override
		public int compare(RealFundGather lhs, RealFundGather rhs) {
			return rhs.todayHoldIncome.compareTo(lhs.todayHoldIncome);
		}
		
	};
	Comparator<RealFundGather> todayHoldCityValueComparatorDesc = new Comparator<RealFundGather>(){

		@Override
		public int compare(RealFundGather lhs, RealFundGather rhs) {
			return rhs.todayHoldCityValue.compareTo(lhs.todayHoldCityValue);
		}
		
	};
	
	/**
	 * Sorts in place, largest first, by the field matching the current type; any other type keeps
	 * the server order.
	 */
	protected void sortListItems(){
		switch (assetProgressType) {
		case Asset:
			Collections.sort(realFundGather, todayHoldCityValueComparatorDesc);
			break;
		case DayIncome:
			Collections.sort(realFundGather, todayHoldIncomeComparatorDesc);
			break;
		case HoldIncome:
			Collections.sort(realFundGather, holdTotalIncomeComparatorDesc);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Returns the bar range for a value: for a positive value, the list maximum of the current
	 * field; for a negative one, the list minimum; then divides by EXTEND_FACTOR and drops the
	 * sign. Null or zero gives 0, which getView treats as an empty bar. Example: min -80 gives a
	 * range of 100, so an item of -40 gets progress -0.4.
	 */
	protected Double getRangeValue(Double value){
		Double retVal = 0d;
		
		if(value == null){
			return retVal;
		}
		
		if(value == 0){
			return retVal;
		}
		
		RealFundGather item = null;
		switch (assetProgressType) {
		case Asset:
			if(value > 0){
				item = Collections.max(realFundGather, todayHoldCityValueComparator);
			}else if(value < 0){
				item = Collections.min(realFundGather, todayHoldCityValueComparator);
			}
			retVal = item.todayHoldCityValue;
			break;
		case DayIncome:
			if(value > 0){
				item = Collections.max(realFundGather, todayHoldIncomeComparator);
			}else if(value < 0){
				item = Collections.min(realFundGather, todayHoldIncomeComparator);
			}
			retVal = item.todayHoldIncome;
			break;
		case HoldIncome:
			if(value > 0){
				item = Collections.max(realFundGather, holdTotalIncomeComparator);
			}else if(value < 0){
				item = Collections.min(realFundGather, holdTotalIncomeComparator);
			}
			retVal = item.holdTotalIncome;
		default:
			break;
		}
		
		return Math.abs(retVal / EXTEND_FACTOR);
	}
	
	/**
	 * Binds one row per entry of realFundGather; rows are recycled through ViewHolder tags.
	 */
	class AssetsAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return realFundGather.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RealFundGather item = realFundGather.get(position);
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.list_item_assets_progress, null);
				holder = new ViewHolder();
				holder.mTvFundName = (TextView) convertView
						.findViewById(R.id.tv_fund_name);
				holder.mTvFundIncrease = (TextView) convertView
						.findViewById(R.id.tv_fund_increase);
				holder.mProgress = (AnimProgressView) convertView
						.findViewById(R.id.progressView1);
				holder.mProgress.setInterpolator(new LinearInterpolator());
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.mTvFundName.setText(item.fundSimpleName);
			
			Double itemValue = 0d;
			switch (assetProgressType) {
			case Asset:
				itemValue = item.todayHoldCityValue;
				break;
			case DayIncome:
				itemValue = item.todayHoldIncome;
				break;
			case HoldIncome:
				itemValue = item.holdTotalIncome;
				break;
			default:
				break;
			}
			
			// The range is picked by the sign of this row's own value, so positive and negative
			// rows are scaled against opposite ends of the list.
			Double maxRangeValue = getRangeValue(itemValue);
			float progress = 0;
			if(maxRangeValue != 0){
				progress = new BigDecimal(itemValue / maxRangeValue).floatValue();
			}

			// Colours the amount by its sign through UIHelper before the text is set.
			UIHelper.adjustIncreaseTextColor(holder.mTvFundIncrease,
					itemValue);
			if (itemValue != null) {
				// Two decimal places followed by the 元 character; a missing value shows as --元.
				holder.mTvFundIncrease.setText(String.format("%.2f元",
						itemValue));
			} else {
				holder.mTvFundIncrease.setText("--元");
			}
			holder.mProgress.setProgress(progress);
			// The progress view's tag remembers the item it last animated, so re-binding the same
			// item on a recycled row sets the progress without replaying the animation.
			if (holder.mProgress.getTag() != item) {
				holder.mProgress.setTag(item);
				holder.mProgress.startAnimation();
			}
			return convertView;
		}
		class ViewHolder {
			TextView mTvFundName;
			TextView mTvFundIncrease;
			AnimProgressView mProgress;
		}

	}
}

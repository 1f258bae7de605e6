/*
 * Binds a list of fund filter results to list rows and, when the list is not empty, adds one
 * disclaimer row after the last fund. setSortMode and setCategoryTag both call updateDataItems,
 * which chooses two display columns: a NAV-style column (net value, income per ten thousand, or
 * estimate value) and a percent-style column (daily change, seven-day yield, period yields,
 * assets, or the 3-year rating). getView reads those two choices on every bind to fill each row,
 * swap the rating layouts, show or hide the date row and set the fee tag. The star icon toggles
 * favorite status through the shared favorites manager. The setters do not call
 * notifyDataSetChanged, so callers must refresh the list after changing them.
 */
package com.lanvatra.smb4.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvatra.common.NumberHelper;
import com.lanvatra.common.UIHelper;
import com.lanvatra.dataservice.funddata.FundCategoryTag;
import com.lanvatra.dataservice.funddata.FundCategoryTagHelper;
import com.lanvatra.dataservice.funddata.FundSortMode;
import com.lanvatra.smb4.manager.MyFavoriteFundsManager;
import com.lanvatra.smb4.view.FundDisclaimerView;
import com.lanvatra.smb4.webapi.bean.mobileapi.MobileFundFilterBean;

import fund123.com.client2.R;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * The class-level suppression covers the inflate call in getView, which passes a null parent.
 */
@SuppressLint("InflateParams")
public class FundFilterDataAdapter extends BaseAdapter implements
		View.OnClickListener {

	/**
	 * There are two view types: 0 is a fund row and 1 is the disclaimer row after it;
	 * getViewTypeCount reports 2 so the list recycles each kind separately.
	 */
	private static final int ITEM_TYPE_FUND = 0;
	private static final int ITEM_TYPE_DISCLAIMER = 1;

	/**
	 * Created on the first bind of the disclaimer position and returned for every later bind, so
	 * the disclaimer row always reuses this one instance and ignores any recycled convertView.
	 */
	private FundDisclaimerView mViewDisclaimer;

	/**
	 * Netvalue, IncomePerTenThousand and EstimateValue are used for the NAV column; the other
	 * values are used for the percent column.
	 */
	public static enum TDataItem {
		Netvalue, IncomePerTenThousand, PercentSevenDays, IncreasePercent, CGSRating3Year, Yield1Month, Yield3Month, Yield6Month, Yield1Year, YieldThisYear, Assets, EstimateValue, EstimatePercent
	}

	private final Context context;

	/**
	 * Held by reference; getCount, getItem and getItemViewType read its current size on each call,
	 * so outside changes appear after notifyDataSetChanged.
	 */
	private final List<MobileFundFilterBean.DataItem> data;

	private final MyFavoriteFundsManager mFavoriteFundsManager;

	private FundCategoryTag categoryTag = FundCategoryTag.OPEN;

	/**
	 * These defaults are assigned directly, not through updateDataItems, so until a setter runs
	 * the columns are Netvalue and IncreasePercent whatever the category is.
	 */
	private FundSortMode sortMode = FundSortMode.DailyPercent;
	private TDataItem dataItemPercent = TDataItem.IncreasePercent;
	private TDataItem dataItemNav = TDataItem.Netvalue;

	public FundFilterDataAdapter(Context context,
			List<MobileFundFilterBean.DataItem> data) {
		this.context = context;
		this.data = data;

		// Fetched once here for setConcernedStatus; onClick calls getInstance again instead of
		// using this field.
		mFavoriteFundsManager = MyFavoriteFundsManager.getInstance(context);
	}

	/**
	 * 返回当前基金分类标签。
	 * 
	 * @return 返回当前基金分类标签。
	 */
	public FundCategoryTag getCategoryTag() {
		return this.categoryTag;
	}

	public TDataItem getNavDataItem() {
		return this.dataItemNav;
	}

	public TDataItem getPercentDataItem() {
		return this.dataItemPercent;
	}

	public void setNavDataItem(TDataItem dataItem) {
		this.dataItemNav = dataItem;
	}

	public void setPercentDataItem(TDataItem dataItem) {
		this.dataItemPercent = dataItem;
	}

	/**
	 * 设置当前基金分类标签。
	 */
	public void setCategoryTag(FundCategoryTag tag) {
		// The column choice depends on the category (monetary or STF categories use income per ten
		// thousand and seven-day yield), so it is recomputed right after the tag changes.
		this.categoryTag = tag;

		updateDataItems();
	}

	/** 判断当前NAV是否为估值。 */
	private boolean dataItemNavIsEstimate() {
		return this.dataItemNav == TDataItem.EstimateValue;
	}

	/** 判断当前Percent是否为估值。 */
	private boolean dataItemPercentIsEstimate() {
		return this.dataItemPercent == TDataItem.EstimatePercent;
	}

	/** 复位当前NAV到与分类相应的非估值项。 */
	private void resetDataItemNavIfNotEstimate() {
		// 之前为估值，则强制转换为相应的非估值项。
		if (dataItemNavIsEstimate()) {
			// Both branches end with the same result: NAV becomes IncomePerTenThousand for
			// monetary or STF categories and Netvalue otherwise, so an estimate NAV never survives
			// a non-estimate sort.
			this.dataItemNav = isMonetaryOrSTFCategory() ? TDataItem.IncomePerTenThousand
					: TDataItem.Netvalue;
		} else {
			// 判断一下是否需要转换。
			TDataItem item = isMonetaryOrSTFCategory() ? TDataItem.IncomePerTenThousand
					: TDataItem.Netvalue;
			if (this.dataItemNav != item)
				this.dataItemNav = item;
		}
	}

	/** 复位当前Percent到非估值状态。如果之前为估值，则会自动切换到相应的非估值项。 */
	private void resetDataItemPercentIfNotEstimate() {
		// 之前为估值，则强制转换为相应的非估值项。
		if (dataItemPercentIsEstimate()) {
			// Only an estimate percent is replaced; any other choice is kept, so under a NetValue
			// sort a Yield1Month column stays Yield1Month.
			this.dataItemPercent = isMonetaryOrSTFCategory() ? TDataItem.PercentSevenDays
					: TDataItem.IncreasePercent;
		}
	}

	/** 更新dataItem内容。 */
	public void updateDataItems() {

		// Both flags are read once, before any field is changed, and the whole switch uses them.
		boolean isMonetaryOrSTF = isMonetaryOrSTFCategory();
		boolean isEstimate = isEstimateSortMode();

		// 如果当前为估值排序，则直接获取估值NAV及Percent。
		if (isEstimate) {
			// An estimate sort sets both columns to their estimate items, whatever the category,
			// and skips the switch.
			this.dataItemNav = TDataItem.EstimateValue;
			this.dataItemPercent = TDataItem.EstimatePercent;
			return;
		}

		// Each non-estimate mode resets NAV to the category default and sets the matching percent
		// item; NetValue is the one mode that keeps the current percent. Example: in a monetary
		// category, going from EstimatePercent to NetValue gives IncomePerTenThousand and
		// PercentSevenDays.
		switch (sortMode) {
		case CGSRating3Year:
			resetDataItemNavIfNotEstimate();

			this.dataItemPercent = TDataItem.CGSRating3Year;
			break;

		case DailyPercent:
			resetDataItemNavIfNotEstimate();

			// 货币型产品是七日年化收益率，其它是日增长率。
			this.dataItemPercent = isMonetaryOrSTF ? TDataItem.PercentSevenDays
					: TDataItem.IncreasePercent;
			break;

		case Yield1Month:
			resetDataItemNavIfNotEstimate();

			this.dataItemPercent = TDataItem.Yield1Month;
			break;

		case Yield3Month:
			resetDataItemNavIfNotEstimate();

			this.dataItemPercent = TDataItem.Yield3Month;
			break;
		case Yield6Month:
			resetDataItemNavIfNotEstimate();

			this.dataItemPercent = TDataItem.Yield6Month;
			break;
		case Yield1Year:
			resetDataItemNavIfNotEstimate();

			this.dataItemPercent = TDataItem.Yield1Year;
			break;
		case YieldThisYear:
			resetDataItemNavIfNotEstimate();

			this.dataItemPercent = TDataItem.YieldThisYear;
			break;

		case NetValue:
			// 根据分类，判断dataItemNav的值。
			this.dataItemNav = isMonetaryOrSTF ? TDataItem.IncomePerTenThousand
					: TDataItem.Netvalue;
			resetDataItemPercentIfNotEstimate();
			break;
		case Assets:
			resetDataItemNavIfNotEstimate();

			this.dataItemPercent = TDataItem.Assets;
			break;
		}
	}

	/** 判定当前分类是否为货币型或STF类型。 */
	private boolean isMonetaryOrSTFCategory() {
		return FundCategoryTagHelper.getInstance().isMonetaryOrSTF(
				categoryTag);
	}

	/** 是否为估值排序。 */
	private boolean isEstimateSortMode() {
		return this.sortMode == FundSortMode.EstimatePercent
				|| this.sortMode == FundSortMode.EstimateValue;
	}

	/**
	 * 返回当前排序方式。
	 */
	public FundSortMode getSortMode() {
		return this.sortMode;
	}

	/**
	 * 获取dataItemNav的排序模式
	 */
	public FundSortMode getDataItemNavSortMode() {
		// Reports which mode sorting by the NAV column means: EstimateValue during an estimate
		// sort, NetValue otherwise.
		return isEstimateSortMode() ? FundSortMode.EstimateValue
				: FundSortMode.NetValue;
	}

	/**
	 * 获取dataItemPercent的排序模式
	 */
	public FundSortMode getDataItemPercentSortMode() {
		// Maps the current percent column back to a sort mode; PercentSevenDays and
		// IncreasePercent both give DailyPercent, and any enum value not listed keeps that
		// default.
		FundSortMode sort = FundSortMode.DailyPercent;

		switch (dataItemPercent) {

		case Assets:
			sort = FundSortMode.Assets;
			break;
		case PercentSevenDays:
		case IncreasePercent:
			sort = FundSortMode.DailyPercent;
			break;
		case CGSRating3Year:
			sort = FundSortMode.CGSRating3Year;
			break;

		case Yield1Month:
			sort = FundSortMode.Yield1Month;
			break;
		case Yield1Year:
			sort = FundSortMode.Yield1Year;
			break;
		case Yield3Month:
			sort = FundSortMode.Yield3Month;
			break;
		case Yield6Month:
			sort = FundSortMode.Yield6Month;
			break;
		case YieldThisYear:
			sort = FundSortMode.YieldThisYear;
			break;
		case EstimateValue:
			sort = FundSortMode.EstimateValue;
			break;
		case EstimatePercent:
			sort = FundSortMode.EstimatePercent;
			break;
		}

		return sort;
	}

	/**
	 * 是否接口返回的Nav排序
	 */
	public boolean isSortNav() {
		// True only when the current sort is one of the two modes that belong to the NAV column.
		return this.sortMode.equals(FundSortMode.NetValue)
				|| this.sortMode.equals(FundSortMode.EstimateValue);
	}

	/**
	 * 设置当前排序方式。
	 */
	public void setSortMode(FundSortMode mode) {
		// Column choice follows the new mode at once; e.g. setting Yield3Month makes the percent
		// column Yield3Month and resets NAV to the category default.
		this.sortMode = mode;

		updateDataItems();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Positions 0 to data.size()-1 are funds; position data.size() is the disclaimer (see
		// getItemViewType).
		if (getItemViewType(position) == ITEM_TYPE_FUND) {
			ViewHolder vh;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.smb4_list_item_fund_filter, null);

				vh = new ViewHolder();

				vh.textViewRank = (TextView) convertView
						.findViewById(R.id.textViewRank);
				vh.textViewFundNameAbbr = (TextView) convertView
						.findViewById(R.id.textViewFundNameAbbr);
				vh.textViewAliasCode = (TextView) convertView
						.findViewById(R.id.textViewAliasCode);
				vh.textViewCurrDate = (TextView) convertView
						.findViewById(R.id.textViewCurrDate);
				vh.mLayoutFundDate = (LinearLayout) convertView
						.findViewById(R.id.ll_fund_date);
				vh.textViewNetvalue = (TextView) convertView
						.findViewById(R.id.textViewNetvalue);
				vh.textViewIncreasePercent = (TextView) convertView
						.findViewById(R.id.textViewIncreasePercent);
				vh.textViewNoRating = (TextView) convertView
						.findViewById(R.id.textViewNoRating);
				vh.ratingBarBottom = (RatingBar) convertView
						.findViewById(R.id.ll_Morning_Star_Rating);
				vh.textViewRecommend = (TextView) convertView
						.findViewById(R.id.textViewRecommend);
				vh.textViewTPlus0 = (TextView) convertView
						.findViewById(R.id.textViewTPlus0);
				vh.textViewChargeRate = (TextView) convertView
						.findViewById(R.id.textViewChargeRate);
				vh.textViewNoRating0 = (TextView) convertView
						.findViewById(R.id.textViewNoRating0);
				vh.ratingBar = (RatingBar) convertView
						.findViewById(R.id.ll_rating);
				vh.layoutPercent = (RelativeLayout) convertView
						.findViewById(R.id.layoutPercent);
				vh.layoutRating = (RelativeLayout) convertView
						.findViewById(R.id.layoutRating);
				vh.layoutBottomMorningStarRating = (RelativeLayout) convertView
						.findViewById(R.id.layoutBottomMorningStarRating);
				vh.imageViewStar = (ImageView) convertView
						.findViewById(R.id.imageViewStar);
				// The listener is attached once per inflated row; the fund it acts on comes from
				// the tag that setConcernedStatus replaces on every bind.
				vh.imageViewStar.setOnClickListener(this);

				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			MobileFundFilterBean.DataItem dataItem = data.get(position);

			// Rank is position plus one, so the first fund shows 1 and ranks follow the list's
			// current order.
			vh.textViewRank.setText(String.valueOf(position + 1));

			vh.textViewFundNameAbbr.setText(dataItem.FundName);

			float fundNameSP;
			if (dataItem.FundName.length() >= 7) {
				fundNameSP = 14;
			} else {
				fundNameSP = 16;
			}

			// 基金简称长度达到7时使用较小字号
			vh.textViewFundNameAbbr.setTextSize(TypedValue.COMPLEX_UNIT_SP,
					fundNameSP);

			vh.textViewAliasCode.setText(dataItem.AliasCode);

			vh.textViewCurrDate.setText(dataItem.CurrDate);

			// Shows the date row only where the date changes from the previous fund in
			// daily-percent mode (see getIsShowCurrDate).
			if (getIsShowCurrDate(position, dataItem)) {
				vh.mLayoutFundDate.setVisibility(View.VISIBLE);
			} else
				vh.mLayoutFundDate.setVisibility(View.GONE);

			// The NAV column is always printed with 4 decimal places, and the source field follows
			// dataItemNav.
			if (dataItemNav == TDataItem.Netvalue) {
				vh.textViewNetvalue.setText(NumberHelper.toPrecious(
						dataItem.NetValue, 4));
			} else if (dataItemNav == TDataItem.IncomePerTenThousand) {
				vh.textViewNetvalue.setText(NumberHelper.toPrecious(
						dataItem.IncomePerTenThousand, 4));
			} else if (dataItemNav == TDataItem.EstimateValue) {
				vh.textViewNetvalue.setText(NumberHelper.toPrecious(
						dataItem.EstimateNetValue, 4));
			}

			// A CGSRating3Year column writes no text here; setMorningStarRating hides the percent
			// layout and shows stars in its place.
			if (dataItemPercent == TDataItem.Assets
					|| dataItemPercent == TDataItem.CGSRating3Year) {
				if (dataItemPercent == TDataItem.Assets) {
					setAsset(vh, dataItem);
				}
			} else {
				setIncreasePercent(vh, dataItem);
			}

			// Called on every bind because it sets the visibility of all the rating layouts, which
			// recycled rows would otherwise carry over from the previous fund.
			setMorningStarRating(vh, dataItem);

			setTipTags(vh, dataItem);

			// 设置关注状态
			setConcernedStatus(vh, dataItem);
		} else {
			if (mViewDisclaimer == null) {
				mViewDisclaimer = new FundDisclaimerView(context);
				mViewDisclaimer.changeBackground(Color.WHITE);
			}
			// Replaces whatever convertView was passed with the single shared disclaimer view.
			convertView = mViewDisclaimer;
		}
		
		return convertView;
	}

	private void setConcernedStatus(ViewHolder vh,
			MobileFundFilterBean.DataItem dataItem) {

		// 是否已经在自选基金列表中。
		boolean isFavoritateFund = mFavoriteFundsManager
				.isFavoriteFund(dataItem.FundCode);

		// Set on every bind so a recycled row does not keep the previous fund's favorite icon.
		vh.imageViewStar.setImageResource(isFavoritateFund ? R.drawable.follow_on
				: R.drawable.follow_off);

		WeakReference<MobileFundFilterBean.DataItem> dataItemWeakRef = new WeakReference<MobileFundFilterBean.DataItem>(
				dataItem);
		// The tag is replaced on each bind, so a click always refers to the fund now shown;
		// onClick skips the toggle if the reference has been cleared.
		vh.imageViewStar.setTag(dataItemWeakRef);
	}

	private void setAsset(ViewHolder vh, MobileFundFilterBean.DataItem dataItem) {
		// An asset total has no sign, so it uses the plain main text color instead of the
		// rise/fall coloring used for percentages.
		String asset = NumberHelper.toAssetNumber(dataItem.LastestTotalAsset);
		vh.textViewIncreasePercent.setText(asset);

		vh.textViewIncreasePercent.setTextColor(context.getResources()
				.getColorStateList(R.color.main_text));
	}

	private void setIncreasePercent(ViewHolder vh,
			MobileFundFilterBean.DataItem dataItem) {

		// Stays null for any percent item not listed below; null is then passed to both the
		// formatter and the color helper.
		Double percent = null;

		switch (dataItemPercent) {
		case PercentSevenDays:
			percent = dataItem.PercentSevenDays;
			break;
		case IncreasePercent:
			percent = dataItem.Percent;
			break;
		case Yield1Month:
			percent = dataItem.Yield1Month;
			break;
		case Yield1Year:
			// The Yield1Year column reads the Yield12Month field.
			percent = dataItem.Yield12Month;
			break;
		case Yield3Month:
			percent = dataItem.Yield3Month;
			break;
		case Yield6Month:
			percent = dataItem.Yield6Month;
			break;
		case YieldThisYear:
			percent = dataItem.YieldThisYear;
			break;
		case EstimatePercent:
			percent = dataItem.EstimatePercent;
			break;
		}

		vh.textViewIncreasePercent.setText(NumberHelper.toPercent(percent, true,
				true));

		UIHelper.adjustIncreaseTextColor(vh.textViewIncreasePercent, percent);
	}

	private void setMorningStarRating(ViewHolder vh,
			MobileFundFilterBean.DataItem dataItem) {
		// The same rating appears in one of two places: at the top in place of the percent when
		// sorting by rating, or in the bottom strip below the percent otherwise. A null rating
		// shows the no-rating text in either place.
		if (dataItemPercent == TDataItem.CGSRating3Year) {// 3年期晨星评级
			vh.layoutPercent.setVisibility(View.GONE);
			vh.layoutRating.setVisibility(View.VISIBLE);
			vh.layoutBottomMorningStarRating.setVisibility(View.GONE);

			if (dataItem.CGSRating3Year == null) {
				vh.textViewNoRating0.setVisibility(View.VISIBLE);
				vh.ratingBar.setVisibility(View.GONE);
			} else {
				vh.textViewNoRating0.setVisibility(View.GONE);
				vh.ratingBar.setVisibility(View.VISIBLE);

				Integer star = dataItem.CGSRating3Year;
				vh.ratingBar.setRating(star.intValue());
			}
		} else {
			vh.layoutPercent.setVisibility(View.VISIBLE);
			vh.layoutRating.setVisibility(View.GONE);
			vh.layoutBottomMorningStarRating.setVisibility(View.VISIBLE);

			if (dataItem.CGSRating3Year == null) {
				vh.textViewNoRating.setVisibility(View.VISIBLE);
				vh.ratingBarBottom.setVisibility(View.GONE);
			} else {
				vh.textViewNoRating.setVisibility(View.GONE);
				vh.ratingBarBottom.setVisibility(View.VISIBLE);

				Integer star = dataItem.CGSRating3Year;
				vh.ratingBarBottom.setRating(star.intValue());
			}
		}
	}

	/** 设置标签。 */
	private void setTipTags(ViewHolder vh,
			MobileFundFilterBean.DataItem dataItem) {

		// A Recommendation of 0 hides the recommend tag; any other value shows it.
		if (dataItem.Recommendation.equals(0)) {
			vh.textViewRecommend.setVisibility(View.GONE);
		} else {
			vh.textViewRecommend.setVisibility(View.VISIBLE);
		}

		// 不可申购
		if (dataItem.OnSale.equals(0)) {
			// The branches are checked in order, so not-on-sale wins over a zero fee: a fund with
			// OnSale 0 and a rate of 0.0 shows not_sale.
			vh.textViewChargeRate.setText(R.string.not_sale);
			vh.textViewChargeRate.setTextColor(Color.parseColor("#888888"));
			vh.textViewChargeRate
					.setBackgroundResource(R.drawable.smb4_shape_filter_tip_na_hollow);
			vh.textViewChargeRate.setVisibility(View.VISIBLE);
		}
		// 申购费率为0
		else if (dataItem.SaleChargeRateValue != null
				&& dataItem.SaleChargeRateValue.equals(0.0)) {
			vh.textViewChargeRate.setText(R.string.poundage_free);
			vh.textViewChargeRate.setTextColor(Color.parseColor("#FF3C20"));
			vh.textViewChargeRate
					.setBackgroundResource(R.drawable.shape_bg_red_radius_hollow);
			vh.textViewChargeRate.setVisibility(View.VISIBLE);
		}
		// 费率不为0 且折扣率不为null
		else if (dataItem.Discount != null
				&& dataItem.SaleChargeRateValue != null) {
			// Reached only when the rate is known and not 0.0; toDiscount formats the discount
			// together with that rate.
			String discount = NumberHelper.toDiscount(dataItem.Discount, true,
					dataItem.SaleChargeRateValue);
			if (discount.equals("无折扣")) {
				// INVISIBLE keeps the tag's space in the row, so the layout does not shift between
				// funds with and without a tag.
				vh.textViewChargeRate.setVisibility(View.INVISIBLE);
			} else {
				vh.textViewChargeRate.setVisibility(View.VISIBLE);
				vh.textViewChargeRate.setTextColor(Color.parseColor("#FF3C20"));
				vh.textViewChargeRate.setText(discount);
				vh.textViewChargeRate
						.setBackgroundResource(R.drawable.shape_bg_red_radius_hollow);
			}
		} else {
			// With no discount or rate known, the tag is hidden but keeps its space; the text and
			// style are still set on the view.
			vh.textViewChargeRate.setVisibility(View.INVISIBLE);
			vh.textViewChargeRate.setTextColor(Color.parseColor("#FF3C20"));
			vh.textViewChargeRate.setText("免手续费");
			vh.textViewChargeRate
					.setBackgroundResource(R.drawable.shape_bg_red_radius_hollow);
		}
	}

	@Override
	public int getCount() {
		// Example: 20 funds give a count of 21, with the disclaimer at position 20; an empty list
		// gives 0, so no disclaimer is shown either.
		return data.size() == 0 ? 0 : data.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// The disclaimer position (data.size()) and anything past it return null.
		return position > data.size() - 1 ? null : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public static class ViewHolder {
		public TextView textViewRank;
		public TextView textViewFundNameAbbr;
		public TextView textViewAliasCode;
		public TextView textViewCurrDate;
		public TextView textViewNetvalue;
		public TextView textViewIncreasePercent;
		public TextView textViewNoRating;
		public RatingBar ratingBarBottom;
		public ImageView imageViewStar;
		public TextView textViewRecommend;
		public TextView textViewTPlus0;
		public TextView textViewChargeRate;
		public TextView textViewNoRating0;
		public RatingBar ratingBar;
		public RelativeLayout layoutPercent;
		public RelativeLayout layoutRating;
		public RelativeLayout layoutBottomMorningStarRating;
		public LinearLayout mLayoutFundDate;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Only the position equal to data.size() is the disclaimer; every other position counts as
		// a fund.
		return position != data.size() ? ITEM_TYPE_FUND : ITEM_TYPE_DISCLAIMER;
	}

	@Override
	public void onClick(View v) {
		// Only the star icon registers this listener, so the star is the only case handled.
		switch (v.getId()) {
		case R.id.imageViewStar: {
			ImageView view = (ImageView) v;

			WeakReference<MobileFundFilterBean.DataItem> dataItemPtr = (WeakReference<MobileFundFilterBean.DataItem>) view
					.getTag();
			MobileFundFilterBean.DataItem dataItem = dataItemPtr.get();
			if (dataItem == null)
				break;

			// 切换关注状态
			boolean isFavoriteFund = MyFavoriteFundsManager.getInstance(context)
					.reverseFavoriteStatus(dataItem.FundCode);
			view.setImageResource(isFavoriteFund ? R.drawable.follow_on
					: R.drawable.follow_off);
		}
			break;
		}
	}

	/**
	 * 判断是否要显示基金净值日期
	 * 
	 * @param position
	 * @param dataItem
	 * @return
	 */
	public boolean getIsShowCurrDate(int position,
			MobileFundFilterBean.DataItem dataItem) {
		// In daily-percent mode the first row always shows its date and each later row shows it
		// only when it differs from the row above. Example: dates A, A, B show the date on rows 0
		// and 2. Every other mode hides it.
		boolean showCurrDate = true;
		// 日涨幅识别需要加日期
		if (FundSortMode.DailyPercent == getDataItemPercentSortMode()) {
			if (position == 0) {// 设置必出
				return showCurrDate;
			}
			MobileFundFilterBean.DataItem previousdataItem = data
					.get(position - 1);// 获取前一条数据
			if (previousdataItem.CurrDate.equals(dataItem.CurrDate)) {
				showCurrDate = false;
			}
			return showCurrDate;
		} else {
			showCurrDate = false;
		}
		return showCurrDate;
	}

	/**
	 * 判断日涨幅是否需要显示红绿标红
	 */
	public boolean getIsShowFloat() {
		// True only when the percent column maps to DailyPercent, which means IncreasePercent or
		// PercentSevenDays.
		if (FundSortMode.DailyPercent == getDataItemPercentSortMode()) {
			return true;
		}
		return false;
	}
}

/*
 * Renders a list of billboard entries, where each entry becomes one row inflated from
 * fragment_index_list_content whose inner LinearLayout is refilled with one child view per fund on
 * every getView call. getItemViewType sorts entries into two row types by category id, and that
 * type decides both which holder fields are looked up when a row is first inflated and which
 * branch fills it later. Type 0 rows show either a single cash-style entry or a list of funds
 * drawn in one of three layouts chosen by category theme; type 1 rows show an icon, title and
 * intro header above compact fund items. Child clicks open the fund detail screen, start a
 * purchase through SeltadexFundTradingHelper, or open the filter or cash screens.
 */
package com.lanvatra.smb4.fragments.indexV5.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvatra.common.NumberHelper;
import com.lanvatra.common.UIHelper;
import com.lanvatra.dataservice.funddata.FundCategoryTag;
import com.lanvatra.smb4.activity.archive.ArchiveActivity_;
import com.lanvatra.smb4.activity.cash.CashListActivityV48_;
import com.lanvatra.smb4.activity.discovery.CashNoAccountActivity_;
import com.lanvatra.smb4.activity.filter.FundFilterActivityV5_;
import com.lanvatra.smb4.fragments.filter.FundFilterParamV5;
import com.lanvatra.smb4.fundtrading.SeltadexFundTradingHelper;
import com.lanvatra.smb4.manager.SmbUserManager;
import com.lanvatra.smb4.webapi.bean.indexv53.BillBoardBean;
import com.lanvatra.smb4.webapi.bean.indexv53.BillBoardBean.Data;
import com.lanvatra.smb4.webapi.bean.indexv53.BillBoardBean.Fund;
import com.lanvatra.smb4.widget.AutoScaleTextView;
import com.lanvatra.smb4.widget.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltadex.sdk.data.param.trade.general.SeltadexSdkPurchaseFundParam;

import fund123.com.client2.R;

import java.util.List;

public class IndexAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	/**
	 * Held by reference as passed in; null counts as an empty list in getCount, while getView and
	 * getItemViewType index it directly and so rely on being called only for positions below
	 * getCount.
	 */
	private List<BillBoardBean> mLists;

	private Context mContext;

	/**
	 * Shared image loader instance, used for the fund corner images and the category header icons.
	 */
	private ImageLoader loader = ImageLoader.getInstance();

	public IndexAdapter(Context context) {

		this.mContext = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Only stores the list and does not notify data set observers, so the caller has to trigger a
	 * refresh for the list view to pick up a new list.
	 */
	public void setBillBoardBean(List<BillBoardBean> lists) {

		this.mLists = lists;
	}

	@Override
	public int getCount() {

		return mLists == null ? 0 : mLists.size();
	}

	/**
	 * Returns null for every position and getItemId returns 0, so nothing can look up row data or
	 * identity through these two methods.
	 */
	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	/**
	 * Row state lives in the ViewHolder from the first inflation; because getViewTypeCount reports
	 * two types, a recycled convertView comes back only for a position of the same type, so its
	 * holder fields match the branch used below.
	 */
	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {

		BillBoardBean bean = mLists.get(position);
		final int type = getItemViewType(position);
		ViewHolder mHolder;
		if (convertView == null) {
			// Inflated with a null root, so the row's own root layout params from the XML are not
			// resolved against the parent.
			convertView = inflater.inflate(R.layout.fragment_index_list_content,
					null);
			mHolder = new ViewHolder();
			mHolder.mFundTitle = (TextView) convertView
					.findViewById(R.id.tv_title);
			// Type 0 hides the category header and fills the outer container; type 1 shows the
			// header, fills the inner container and also caches the icon and header texts, which
			// stay null in type 0 holders and are only read in the type 1 branch.
			switch (type) {
			case 0:
				convertView.findViewById(R.id.ll_category_root).setVisibility(
						View.GONE);
				mHolder.mContainer = (LinearLayout) convertView
						.findViewById(R.id.ll_container);
				break;
			case 1:
				convertView.findViewById(R.id.ll_category_root)
						.setVisibility(View.VISIBLE);
				mHolder.mContainer = (LinearLayout) convertView
						.findViewById(R.id.ll_container_in);
				mHolder.mFundIcon = (ImageView) convertView
						.findViewById(R.id.iv_icon);
				mHolder.mFundCategoryTitle = (TextView) convertView
						.findViewById(R.id.tv_category_title);
				mHolder.mFundCategoryIntro = (TextView) convertView
						.findViewById(R.id.tv_category_intro);
				break;
			default:
				break;
			}
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		mHolder.mFundTitle.setText(bean.getTitle());
		// A recycled row still holds the children added for its previous entry, so they are
		// cleared before the children for this entry are added; without this, rows would keep
		// growing as the list scrolls.
		mHolder.mContainer.removeAllViews();
		// The first match wins: a non-null data object gives one cash-style item, otherwise the
		// category theme 0, 1 or 2 picks the layout, and any other theme leaves the container
		// empty so the row shows only its title.
		if (type == 0) {
			if (bean.getData() != null) {
				final Data data = bean.getData();
				View view = inflater.inflate(
						R.layout.fragment_index_list_item, parent, false);
				final TextView mFundName = (TextView) view
						.findViewById(R.id.tv_fund_name);
				final TextView mFundDescription = (TextView) view
						.findViewById(R.id.tv_fund_description);
				TextView mYearReturn = (TextView) view
						.findViewById(R.id.tv_one_year_return);
				TextView mYearReturnTitle = (TextView) view
						.findViewById(R.id.tv_one_year_return_title);
				TextView mFundBuyPeople = (TextView) view
						.findViewById(R.id.tv_buy_people);
				TextView mFundType = (TextView) view
						.findViewById(R.id.tv_fund_type);
				ImageView mNewPeople = (ImageView) view
						.findViewById(R.id.iv_new_people);
				ImageView mIvfundType = (ImageView) view
						.findViewById(R.id.iv_fund_type);
				RelativeLayout mRlfundType = (RelativeLayout) view
						.findViewById(R.id.rl_fund_type);
				// Opens the cash list when a user is logged in and that user has an opened
				// account, and otherwise opens the no-account cash screen; the check runs at click
				// time, not when the row is bound.
				mRlfundType.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						if (SmbUserManager.getInstance().hasLoginUser()
								&& SmbUserManager.getInstance().getCurrentUser()
										.isOpenAccount()) {
							Intent it = new Intent(mContext,
									CashListActivityV48_.class);
							mContext.startActivity(it);
						} else {
							Intent it = new Intent(mContext,
									CashNoAccountActivity_.class);
							mContext.startActivity(it);
						}

					}
				});
				// The type icon is fixed for this single-entry case, unlike the per-category icon
				// chosen for theme 0 funds.
				mIvfundType.setImageResource(R.drawable.ico_xianjinbao);
				view.findViewById(R.id.rl_buy).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								// Builds the purchase parameter from the entry's trade code and
								// fund name and hands it, with the user manager, to the trading
								// helper at click time.
								SeltadexSdkPurchaseFundParam purchaseParam = new SeltadexSdkPurchaseFundParam();
								purchaseParam.setParam("P",
										data.getFundTradeCode(),
										data.getFundName());
								SeltadexFundTradingHelper.doPurchase(mContext,
										purchaseParam,
										SmbUserManager.getInstance());
							}
						});
				mNewPeople.setVisibility(View.GONE);
				mFundName.setText(data.getFundName());
				mFundDescription.setText(data.getCategoryIntro());
				// The same yield value drives both the percent text and the text colour set on the
				// next call.
				mYearReturn.setText(NumberHelper.toPercent(
						data.getYieldItemValue(), true, false));
				UIHelper.adjustIncreaseTextColor(mYearReturn,
						data.getYieldItemValue());
				mYearReturnTitle.setText(data.getYieldItemName());
				// The participant count is concatenated with a fixed label suffix; this suffix is
				// repeated in each branch below that shows a count.
				mFundBuyPeople.setText(data.getParticipateCount() + "人购买");
				mFundType.setText(data.getCategoryName());
				// Tapping anywhere else on the item opens the detail screen keyed by fund code,
				// while the buy area and the type area have their own listeners.
				view.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent intent = new Intent(mContext,
								ArchiveActivity_.class);
						intent.putExtra("fundCode", data.getFundCode());
						mContext.startActivity(intent);
					}
				});
				mHolder.mContainer.addView(view);
			} else if (bean.getCategoryTheme() == 0) {
				// Each fund gets a freshly inflated item, and the loop variable is final so the
				// click listeners capture that fund; the fund list is read without a null check.
				for (final Fund item : bean.getFund()) {
					View view = inflater.inflate(
							R.layout.fragment_index_list_item, parent, false);
					final TextView mFundName = (TextView) view
							.findViewById(R.id.tv_fund_name);
					final TextView mFundDescription = (TextView) view
							.findViewById(R.id.tv_fund_description);
					TextView mYearReturn = (TextView) view
							.findViewById(R.id.tv_one_year_return);
					TextView mYearReturnTitle = (TextView) view
							.findViewById(R.id.tv_one_year_return_title);
					AutoScaleTextView mFundBuyPeople = (AutoScaleTextView) view
							.findViewById(R.id.tv_buy_people);
					TextView mFundType = (TextView) view
							.findViewById(R.id.tv_fund_type);
					ImageView mNewPeople = (ImageView) view
							.findViewById(R.id.iv_new_people);
					ImageView mIvfundType = (ImageView) view
							.findViewById(R.id.iv_fund_type);
					RelativeLayout mRlfundType = (RelativeLayout) view
							.findViewById(R.id.rl_fund_type);
					mRlfundType.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							// If the category tag string has no matching FundCategoryTag, a toast
							// is shown, yet the filter screen is still started with a parameter
							// whose category tag was never set.
							final Intent intent = new Intent(mContext,
									FundFilterActivityV5_.class);
							final FundFilterParamV5 p = new FundFilterParamV5();
							final FundCategoryTag fundCategoryTag = FundCategoryTag
									.getFundCategoryTag(item
											.getFundCategoryTag());
							if (fundCategoryTag == null) {
								ToastUtil.showInfoToast("找不到对应的基金类型", Toast.LENGTH_SHORT);
							} else {
								p.setCategoryTag(fundCategoryTag);
							}
							intent.putExtra("FundFilterParam", p);
							mContext.startActivity(intent);
						}
					});

					// Matching is by exact tag string; an unmatched tag leaves whatever image the
					// freshly inflated layout defines, so no icon from an earlier row can remain.
					if ("BOND".equals(item.getFundCategoryTag())) {
						mIvfundType.setImageResource(R.drawable.ico_zhaiquan); // 债券
					} else if ("GUARANTEED".equals(item.getFundCategoryTag())) {
						mIvfundType.setImageResource(R.drawable.ico_baoben); // 保本
					} else if ("HYBIRD".equals(item.getFundCategoryTag())) {
						mIvfundType.setImageResource(R.drawable.ico_hunhe); // 混合
					} else if ("INDEX".equals(item.getFundCategoryTag())) {
						mIvfundType.setImageResource(R.drawable.ico_zhishu); // 指数
					} else if ("STOCK".equals(item.getFundCategoryTag())) {
						mIvfundType.setImageResource(R.drawable.ico_gupiao); // 股票
					} else if ("MONETARY".equals(item.getFundCategoryTag())) {
						mIvfundType.setImageResource(R.drawable.ico_huobi); // 货币
					} else if ("P2P".equals(item.getFundCategoryTag())) {
						mIvfundType.setImageResource(R.drawable.ico_jinmicang); // P2P
					} else if ("STF".equals(item.getFundCategoryTag())) { // 定期理财
						mIvfundType.setImageResource(R.drawable.ico_dqlc);
					}
					view.findViewById(R.id.rl_buy).setOnClickListener(
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {

									SeltadexSdkPurchaseFundParam purchaseParam = new SeltadexSdkPurchaseFundParam();
									purchaseParam.setParam("P",
											item.getFundTradeCode(),
											item.getFundName());
									SeltadexFundTradingHelper.doPurchase(mContext,
											purchaseParam,
											SmbUserManager.getInstance());
								}
							});
					// The corner image is loaded and shown only for a non-empty URL; for a null or
					// empty URL it is hidden.
					if (TextUtils.isEmpty(item.getCornerImgURL())) {
						mNewPeople.setVisibility(View.GONE);
					} else {
						loader.displayImage(item.getCornerImgURL(), mNewPeople);
						mNewPeople.setVisibility(View.VISIBLE);
					}
					mFundName.setText(item.getFundName());
					mFundDescription.setText(item.getIntro());
					mYearReturn.setText(NumberHelper.toPercent(
							item.getYieldItemValue(), true, false));
					UIHelper.adjustIncreaseTextColor(mYearReturn,
							item.getYieldItemValue());
					mYearReturnTitle.setText(item.getYieldItemName());
					mFundBuyPeople.setText(item.getParticipateCount() + "人购买");
					// This branch labels the type with the fund's category tag text, whereas the
					// single-entry branch uses the category name from its data object.
					mFundType.setText(item.getFundCategoryTagCN());
					view.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							Intent intent = new Intent(mContext,
									ArchiveActivity_.class);
							intent.putExtra("fundCode", item.getFundCode());
							mContext.startActivity(intent);
						}
					});
					mHolder.mContainer.addView(view);
				}
			} else if (bean.getCategoryTheme() == 1) {
				// Theme 1 uses a simpler layout with no type area, no corner image and no yield
				// colouring; only the purchase button and the item itself are clickable.
				for (final Fund item : bean.getFund()) {
					View view = inflater.inflate(
							R.layout.fragment_index_list_fresher1, parent,
							false);

					TextView txtPercent = (TextView) view
							.findViewById(R.id.txtPercent);
					TextView txtPercentDes = (TextView) view
							.findViewById(R.id.txtPercentDes);
					TextView txtFundName = (TextView) view
							.findViewById(R.id.textFundName);
					TextView txtNumbers = (TextView) view
							.findViewById(R.id.textNumbers);
					RelativeLayout btnPurchase = (RelativeLayout) view
							.findViewById(R.id.btnPurchase);

					txtPercent.setText(NumberHelper.toPercent(
							item.getYieldItemValue(), true, false));
					txtPercentDes.setText(item.getIntro());
					txtFundName.setText(item.getFundName());
					txtNumbers.setText(item.getParticipateCount() + "人购买");

					btnPurchase.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							SeltadexSdkPurchaseFundParam purchaseParam = new SeltadexSdkPurchaseFundParam();
							purchaseParam.setParam("P",
									item.getFundTradeCode(),
									item.getFundName());
							SeltadexFundTradingHelper.doPurchase(mContext,
									purchaseParam,
									SmbUserManager.getInstance());
						}
					});
					view.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							Intent intent = new Intent(mContext,
									ArchiveActivity_.class);
							intent.putExtra("fundCode", item.getFundCode());
							mContext.startActivity(intent);
						}
					});
					mHolder.mContainer.addView(view);

				}
			} else if (bean.getCategoryTheme() == 2) {
				// Theme 2 matches theme 1 except that its layout also shows the yield item name
				// above the percent value.
				for (final Fund item : bean.getFund()) {
					View view = inflater.inflate(
							R.layout.fragment_index_list_fresher2, parent,
							false);

					TextView txtDes = (TextView) view.findViewById(R.id.txtDes);
					TextView txtPercent = (TextView) view
							.findViewById(R.id.txtPercent);
					TextView txtPercentDes = (TextView) view
							.findViewById(R.id.txtPercentDes);
					TextView txtFundName = (TextView) view
							.findViewById(R.id.txtFundName);
					TextView txtNumbers = (TextView) view
							.findViewById(R.id.txtNumbers);
					LinearLayout btnPurchase = (LinearLayout) view
							.findViewById(R.id.btnPurchase);

					txtDes.setText(item.getYieldItemName());
					txtPercent.setText(NumberHelper.toPercent(
							item.getYieldItemValue(), true, false));
					txtPercentDes.setText(item.getIntro());
					txtFundName.setText(item.getFundName());
					txtNumbers.setText(item.getParticipateCount() + "人购买");

					btnPurchase.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							SeltadexSdkPurchaseFundParam purchaseParam = new SeltadexSdkPurchaseFundParam();
							purchaseParam.setParam("P",
									item.getFundTradeCode(),
									item.getFundName());
							SeltadexFundTradingHelper.doPurchase(mContext,
									purchaseParam,
									SmbUserManager.getInstance());
						}
					});
					view.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							Intent intent = new Intent(mContext,
									ArchiveActivity_.class);
							intent.putExtra("fundCode", item.getFundCode());
							mContext.startActivity(intent);
						}
					});
					mHolder.mContainer.addView(view);

				}
			}

		} else if (1 == type) {
			// Type 1 rows fill their header from the entry itself and then add one compact item
			// per fund; these items have no purchase action and only open the detail screen.
			loader.displayImage(bean.getIcon(), mHolder.mFundIcon);
			mHolder.mFundCategoryTitle.setText(bean.getCategoryTitle());
			mHolder.mFundCategoryIntro.setText(bean.getIntro());
			for (final Fund item : bean.getFund()) {
				View view = inflater.inflate(
						R.layout.fragment_index_list_category_item, parent,
						false);
				TextView mFundName = (TextView) view
						.findViewById(R.id.tv_fund_name);
				TextView mFundIntro = (TextView) view
						.findViewById(R.id.tv_fund_intro);
				TextView mFundYield = (TextView) view
						.findViewById(R.id.tv_fund_yiled);
				TextView mFundYieldType = (TextView) view
						.findViewById(R.id.tv_fund_yiled_type);
				mFundName.setText(item.getFundName());
				mFundIntro.setText(item.getIntro());
				mFundYield.setText(NumberHelper.toPercent(
						item.getYieldItemValue(), true, false));
				// Category items colour their yield through adjustAssetsTextColor rather than the
				// adjustIncreaseTextColor used in type 0 rows.
				UIHelper.adjustAssetsTextColor(mFundYield,
						item.getYieldItemValue());
				mFundYieldType.setText(item.getYieldItemName());
				view.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent intent = new Intent(mContext,
								ArchiveActivity_.class);
						intent.putExtra("fundCode", item.getFundCode());
						mContext.startActivity(intent);
					}
				});
				mHolder.mContainer.addView(view);

			}
		}
		return convertView;
	}

	@Override
	public int getViewTypeCount() {

		// Must equal the number of distinct values getItemViewType returns, which are 0 and 1, so
		// the list view keeps a separate recycle pool for each.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {

		BillBoardBean bean = mLists.get(position);
		// A category id of 0 maps to type 0 and any other id, for example 3 or -1, maps to type 1.
		return bean.getCategoryId() == 0 ? 0 : 1;
	}

	/**
	 * Caches the views looked up on first inflation so that recycled rows skip findViewById; the
	 * last three fields are only set for type 1 rows.
	 */
	class ViewHolder {

		TextView mFundTitle;
		LinearLayout mContainer;
		ImageView mFundIcon;// 列表中显示的icon
		TextView mFundCategoryTitle;// 分类中显示的title
		TextView mFundCategoryIntro;// 分类中显示的描述

	}

}

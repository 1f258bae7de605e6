/*
 * Builds the recommendation screen from one Recommend bean fetched through DiscoveryApi: a P2P
 * entry whose name and visibility come from the bean, a list of recommended funds and a list of
 * fund categories. The two adapters are used only to build row views, which are added one by one
 * to plain LinearLayouts. The fragment itself listens for the response and for errors. A failed
 * request or an empty bean shows a result view whose click calls requestData again. Taps lead to
 * the cash, P2P, purchase, fund archive and theme screens.
 */
package com.lanvatra.smb4.fragments.supermarket;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvatra.common.NumberHelper;
import com.lanvatra.smb4.activity.archive.ArchiveActivity_;
import com.lanvatra.smb4.activity.cash.CashListActivityV48_;
import com.lanvatra.smb4.activity.discovery.CashNoAccountActivity_;
import com.lanvatra.smb4.activity.discovery.FundThemeActivity_;
import com.lanvatra.smb4.activity.xinhehui.P2PListActivity_;
import com.lanvatra.smb4.base.BaseFragment;
import com.lanvatra.smb4.fundtrading.SeltadexFundTradingHelper;
import com.lanvatra.smb4.manager.SmbUserManager;
import com.lanvatra.smb4.webapi.DiscoveryApi;
import com.lanvatra.smb4.webapi.bean.discovery.Recommend;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltadex.sdk.data.param.trade.general.SeltadexSdkPurchaseFundParam;
import com.solnorel.legolas.Legolas;
import com.solnorel.legolas.LegolasException;
import com.solnorel.legolas.request.OnRequestListener;
import com.solnorel.legolas.request.Request;
import com.solnorel.legolas.response.OnErrorListener;
import com.solnorel.legolas.response.OnResponseListener;

import fund123.com.client2.R;

import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_recommend)
public class RecommendFragment extends BaseFragment implements OnResponseListener<Recommend>, OnErrorListener {
	/**
	 * Cached in afterInject and used by the click handlers and CategoryAdapter; FundAdapter calls
	 * getActivity instead.
	 */
	private Context context;
	private DiscoveryApi discoveryApi;

	@ViewById(R.id.category_list)
	protected LinearLayout mCategoryList;

	@ViewById(R.id.fund_list)
	protected LinearLayout mFundList;

	@ViewById(R.id.p2p_name)
	TextView mP2PName;

	@ViewById(R.id.item1)
	View mDivider;

	@ViewById(R.id.p2p_layout)
	LinearLayout mP2pLayout;

	@AfterInject
	void afterInject() {
		Legolas legolas = Legolas.getBindLegolas(getActivity().getApplication());
		discoveryApi = legolas.getInstanceByBindOrNew(this, DiscoveryApi.class);
		context = getActivity();
	}

	@AfterViews
	void afterViews() {
		showBaseLoading();
		requestData();
	}

	/**
	 * Users who are logged in with an opened account go to the cash list; everyone else gets the
	 * no-account screen.
	 */
	@Click(R.id.seltadex_layout)
	void clickShumibao() {
		if (SmbUserManager.getInstance().hasLoginUser() && SmbUserManager.getInstance().getCurrentUser().isOpenAccount()) {
			startActivity(new Intent(context, CashListActivityV48_.class));
		}else{
			startActivity(new Intent(context, CashNoAccountActivity_.class));
		}
	}

	@Click(R.id.p2p_layout)
	void clickP2P() {
		Intent intent = new Intent(context, P2PListActivity_.class);
		// Passes the module name shown on screen, set from the last response, as the next screen's
		// title.
		intent.putExtra("title", mP2PName.getText());
		startActivity(intent);
	}

	private void requestData() {
		// The request listener shows the loading view on every send, including retries from the
		// result view; this fragment is passed as both response and error listener.
		discoveryApi.getRecommends(new OnRequestListener() {
			@Override
			public void onRequest(Request arg0) {
				showBaseLoading();
			}
		}, this, this);
	}

	@Override
	public void onResponse(Recommend bean) {
		// A null bean shows the retry view. Nothing is drawn when the fragment can no longer update
		// its views.
		if (canContinue() && bean != null) {

			hideBaseLoading();

			// Sets the P2P entry's name and visibility from the bean's module status before the
			// fund and category rows are built.
			mP2PName.setText(bean.xhhModuleStatus.moduleName);
			showP2P(bean.xhhModuleStatus.isEnabled);

			List<Recommend.Fund> fundList = bean.funds;
			FundAdapter fundAdapter = new FundAdapter(fundList);
			for (int i = 0; i < fundList.size(); i++) {
				// Each row is inflated fresh by passing a null convertView and no parent, then
				// added to the layout in list order.
				mFundList.addView(fundAdapter.getView(i, null, null));
			}

			List<Recommend.Category> categoryList = bean.categories;
			CategoryAdapter categoryAdapter = new CategoryAdapter(categoryList);
			for (int i = 0; i < categoryList.size(); i++) {
				mCategoryList.addView(categoryAdapter.getView(i, null, null));
			}
		} else if (canContinue()) {
			// A null bean takes the same path as a failed request, so the user sees the retry
			// view.
			onError(null);
		}
	}

	@Override
	public void onError(LegolasException arg0) {
		// The retry click goes through requestData, whose request listener brings the loading view
		// back.
		showBaseResult(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestData();
			}
		});
	}

	/**
	 * Only hides the divider and P2P layout; when enabled they keep the visibility set by the
	 * layout.
	 */
	private void showP2P(boolean isEnable) {
		if (!isEnable) {
			mDivider.setVisibility(View.GONE);
			mP2pLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDetach() {
		hideBaseLoading();
		super.onDetach();
	}

	class FundAdapter extends BaseAdapter {
		private final List<Recommend.Fund> mList;

		public FundAdapter(List<Recommend.Fund> list) {
			mList = list;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final Recommend.Fund item = mList.get(position);
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = (LayoutInflater.from(getActivity()).inflate(R.layout.fragment_recommend_item, null));
				holder = new ViewHolder();

				holder.mFundName = (TextView) convertView.findViewById(R.id.fund_name);
				holder.mFundIntro = (TextView) convertView.findViewById(R.id.fund_intro);

				holder.mYieldType = (TextView) convertView.findViewById(R.id.yield_type);
				holder.mYieldRate = (TextView) convertView.findViewById(R.id.yield_rate);
				holder.mBoughtCount = (TextView) convertView.findViewById(R.id.buy_count);
				holder.mfundLayout = (RelativeLayout) convertView.findViewById(R.id.fund_layout);
				holder.mBuy = (TextView) convertView.findViewById(R.id.buy_btn);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The fund name and alias code are separated by two spaces; the yield value is
			// formatted by NumberHelper.toPercent.
			holder.mFundName.setText(item.fundName + "  " + item.fundAliasCode);
			holder.mFundIntro.setText(item.intro);

			holder.mYieldType.setText(item.yieldItemName);
			holder.mYieldRate.setText(NumberHelper.toPercent(item.yieldItemValue));
			holder.mBoughtCount.setText(item.participateCount);

			// The buy button builds a purchase param from the item's buy action, trade code and
			// name and passes it to SeltadexFundTradingHelper together with the user manager.
			holder.mBuy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SeltadexSdkPurchaseFundParam param = new SeltadexSdkPurchaseFundParam();
					param.setParam(item.buyAction, item.fundTradeCode, item.fundName);
					SeltadexFundTradingHelper.doPurchase(getActivity(), param, SmbUserManager.getInstance());
				}
			});

			holder.mfundLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the fund area opens the archive screen keyed by the trade code under
					// "fundCode".
					Intent intent = new Intent(getActivity(), ArchiveActivity_.class);
					intent.putExtra("fundCode", item.fundTradeCode);
					startActivity(intent);
				}
			});

			return convertView;
		}

		final class ViewHolder {
			TextView mFundName;
			TextView mFundIntro;

			TextView mYieldType;
			TextView mYieldRate;
			TextView mBoughtCount;
			TextView mBuy;

			RelativeLayout mfundLayout;
		}
	}

	class CategoryAdapter extends BaseAdapter {
		private final List<Recommend.Category> mList;

		public CategoryAdapter(List<Recommend.Category> list) {
			mList = list;
		}

		@Override
		public int getCount() {
			return mList.size();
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
			final Recommend.Category item = mList.get(position);
			ViewHolder holder = null;
			if (convertView == null) {
				convertView =LayoutInflater.from(context).inflate(R.layout.fragment_recommend_item1, null);
				holder = new ViewHolder();
				holder.mThemeIcon = (ImageView) convertView.findViewById(R.id.theme_icon);
				holder.mThemeTitle = (TextView) convertView.findViewById(R.id.theme_title);
				holder.mThemeIntro = (TextView) convertView.findViewById(R.id.theme_intro);
				holder.mDivider = convertView.findViewById(R.id.item1);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// ImageLoader fetches the icon from categoryIcon and sets it on the view.
			ImageLoader.getInstance().displayImage(item.categoryIcon, holder.mThemeIcon);
			holder.mThemeTitle.setText(item.categoryName);
			holder.mThemeIntro.setText(item.categoryIntro);

			// Only the last category's divider loses its margins. No restore branch exists because
			// these views are always freshly inflated, never recycled.
			if (position == getCount() - 1) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(holder.mDivider.getLayoutParams());
				params.setMargins(0, 0, 0, 0);
				holder.mDivider.setLayoutParams(params);
			}

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), FundThemeActivity_.class);
					// The theme screen receives the category's id under "categoryId".
					intent.putExtra("categoryId", item.categoryId);
					startActivity(intent);
				}
			});

			return convertView;
		}

		final class ViewHolder {
			ImageView mThemeIcon;
			TextView mThemeTitle;
			TextView mThemeIntro;
			View mDivider;
		}
	}

}

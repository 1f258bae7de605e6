/*
 * Lists the funds the user can redeem, using share records from TradeGetFundSharesDataService.
 * onGetData merges records with the same FundCode by summing UsableRemainShare, keeps only funds
 * with a positive total, and shows them. Each row's button opens the redeem flow through
 * SeltadexFundTradingHelper.doRedeemNoAccount with the fund code and name. Loading starts through
 * pull-to-refresh 500 ms after the views are ready. onPause cancels the request, and onResume
 * sends it again while the layout still shows as refreshing.
 */
package com.lanvatra.smb4.components.trading.modules;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvatra.common.UIHelper;
import com.lanvatra.dataservice.openapi.CodeMessageBean;
import com.lanvatra.dataservice.openapi.IOpenApiDataServiceCallback;
import com.lanvatra.dataservice.openapi.OpenApiDataServiceBase;
import com.lanvatra.dataservice.openapi.trade.TradeGetFundSharesDataService;
import com.lanvatra.dataservice.openapi.trade.beans.TradeFundSharesBean;
import com.lanvatra.smb4.fragments.trade.FundTradeFragment;
import com.lanvatra.smb4.fundtrading.SeltadexFundTradingHelper;
import com.seltadex.sdk.data.param.trade.smb.SeltadexSdkRedeemNoAccountParam;

import fund123.com.client2.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RedeemFragment extends FundTradeFragment implements IOpenApiDataServiceCallback {


	public volatile boolean mNeedRefreshData = true;

	protected PtrClassicFrameLayout ptrLayout;
	protected ListView mLvData;
	protected View mContentView;

	/**
	 * Returns null until onCreateView has inflated the layout.
	 */
	protected View findViewById(int id) {
		return mContentView == null ? null : mContentView.findViewById(id);
	}

	private TradeGetFundSharesDataService mFundSharesDataService;
	private FundSharesAdapter mSharesAdapter;

	private void initDataServices() {
		// Results of the service come back to onGetData and onGetError in this fragment.
		mFundSharesDataService = TradeGetFundSharesDataService.create(getActivity());
		mFundSharesDataService.setOpenApiDataServiceCallback(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initDataServices();
	}

	@Override
	public void onDetach() {
		hideBaseLoadingOrResult();
		super.onDetach();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The spinner is left running here, which is how onResume sees isRefreshing and sends the
		// request again.
		mFundSharesDataService.cancel();
	}

	@Override
	public void onResume() {
		super.onResume();
		// A refresh cut short by onPause is sent again.
		if (ptrLayout != null && ptrLayout.isRefreshing()) {
			doRequest();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContentView = inflater.inflate(R.layout.smb4_fragment_fund_trading_common, null);
		return mContentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mLvData = (ListView) mContentView.findViewById(R.id.listViewData);
		ptrLayout = (PtrClassicFrameLayout) mContentView.findViewById(R.id.ptrLayout);

		mSharesAdapter = new FundSharesAdapter(getActivity());
		mLvData.setAdapter(mSharesAdapter);

		UIHelper.initPullToRefreshLayout(getActivity(), ptrLayout);
		ptrLayout.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, mLvData, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				doRequest();
			}
		});
		// The first load is deferred by 500 ms, and the task runs on the thread that created this
		// Handler.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				ptrLayout.autoRefresh(true);
			}
		}, 500);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mNeedRefreshData = true;
	}

	public void doRequest() {
		// Cancelling first keeps at most one shares request from this fragment in flight, so a
		// retry or resume during a load replaces the earlier one.
		mFundSharesDataService.cancel();
		mFundSharesDataService.get(null);
	}

	private final Handler handler = new Handler();

	/**
	 * Posts an autoRefresh after delayMillis; the view must still exist when the task runs.
	 */
	public void requestData(int delayMillis) {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				ptrLayout.autoRefresh(true);
			}
		}, delayMillis);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onGetData(Object dataObject, Object sender) {
		if (sender == mFundSharesDataService) {
			try {
				hideBaseLoadingOrResult();

				mSharesAdapter.clear();
				List<TradeFundSharesBean> dataArr = (List<TradeFundSharesBean>) dataObject;
				// Merging happens before the share check, so the check applies to each fund's
				// total. For example, records for fund A with 100.5 and 0 become one row of 100.5,
				// while a lone record with 0 is dropped.
				dataArr = mergeData(dataArr, false);

				if (dataArr != null) {
					for (TradeFundSharesBean bean : dataArr) {
						// Records with a null or non-positive share are not shown.
						if (bean.UsableRemainShare != null && bean.UsableRemainShare > 0) {
							mSharesAdapter.add(bean);
						}
					}
					if (mSharesAdapter.getCount() == 0) {
						showBaseResult(R.drawable.icon_warning, R.string.trade_no_redeem_item, resultClickListener);
					}
				}
			} catch (Exception err) {
				// Any exception shows the generic retry panel. The finally block always redraws
				// the list and stops the spinner.
				showBaseResult(resultClickListener);
			} finally {
				mSharesAdapter.notifyDataSetChanged();
				ptrLayout.refreshComplete();
			}
		}
	}

	View.OnClickListener resultClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// A retry tap shows the loading view and requests directly, without the pull header.
			showBaseLoading();
			doRequest();
		}
	};

	/**
	 * Keeps the first record for each FundCode, in first-seen order, and adds later records'
	 * UsableRemainShare into it. This changes that first bean in place. For example, [A:10, B:5,
	 * A:2.5] becomes [A:12.5, B:5]. When either share is null, the later amount is not added.
	 */
	private List<TradeFundSharesBean> mergeData(List<TradeFundSharesBean> dataArr, boolean sort) {

		List<TradeFundSharesBean> newArray = new ArrayList<TradeFundSharesBean>();
		Map<String, TradeFundSharesBean> map = new HashMap<String, TradeFundSharesBean>();
		for (int i = 0; i < dataArr.size(); ++i) {
			TradeFundSharesBean bean = dataArr.get(i);
			String key = bean.FundCode;
			if (!map.containsKey(key)) {
				map.put(key, bean);
				newArray.add(bean);
			} else {
				TradeFundSharesBean fund = map.get(key);
				if (fund.UsableRemainShare != null && bean.UsableRemainShare != null) {
					fund.UsableRemainShare += bean.UsableRemainShare;
				}
			}
		}

		if (sort) {
			// Sorts by ascending share, but the cast to int truncates the difference, so 3.7 and
			// 3.2 give 0 and keep their order. onGetData passes false, so this branch is not
			// reached from there.
			Collections.sort(newArray, new Comparator<TradeFundSharesBean>() {
				@Override
				public int compare(TradeFundSharesBean lhs, TradeFundSharesBean rhs) {
					double lhv = lhs.UsableRemainShare == null ? 0 : lhs.UsableRemainShare;
					double rhv = rhs.UsableRemainShare == null ? 0 : rhs.UsableRemainShare;
					return (int) (lhv - rhv);
				}
			});
		}

		return newArray;
	}

	@Override
	public void onGetError(int code, String message, Throwable err, Object sender) {
		if (sender == mFundSharesDataService) {
			ptrLayout.refreshComplete();
			String failedText = getString(R.string.request_failed);
			// Only a positive code is parsed for a server message; otherwise the generic failure
			// text is shown.
			if (code > 0) {
				CodeMessageBean resultMessage = OpenApiDataServiceBase.getCodeMessage(message);
				if (resultMessage != null) {
					message = resultMessage.Message;
					failedText = message;
				}
			}
			// Shows the retry panel along with the toast; a tap on the panel sends the request
			// again.
			showBaseResult(resultClickListener);
			Toast.makeText(getActivity(), failedText, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onRefresh() {
		// Goes through the pull layout, so onRefreshBegin issues the request.
		ptrLayout.autoRefresh(true);
	}

	public class FundSharesAdapter extends ArrayAdapter<TradeFundSharesBean> {

		private final LayoutInflater mInflater;

		public FundSharesAdapter(Context context) {
			super(context, 0);
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.smb4_list_item_fund_trading_item, null);
				viewHolder.mTvFundName = (TextView) convertView.findViewById(R.id.textViewFundName);
				viewHolder.mTvFundCode = (TextView) convertView.findViewById(R.id.textViewFundCode);
				viewHolder.mTvUsableRemainShare = (TextView) convertView.findViewById(R.id.textViewUsableRemainShare);
				viewHolder.mBtnOperation = (Button) convertView.findViewById(R.id.buttonOperation);

				viewHolder.mBtnOperation.setText("赎回");

				// Created once per inflated row. It reads the bean from the button tag, which is
				// reset on every bind, so a recycled row acts on its current fund.
				viewHolder.mBtnOperation.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						TradeFundSharesBean dataItem = (TradeFundSharesBean) v.getTag();
						SeltadexSdkRedeemNoAccountParam param = new SeltadexSdkRedeemNoAccountParam();
						param.setParam(dataItem.FundCode, dataItem.FundName);
						SeltadexFundTradingHelper.doRedeemNoAccount(getActivity(), param);
					}
				});
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			TradeFundSharesBean dataItem = getItem(position);
			viewHolder.mTvFundName.setText(dataItem.FundName);
			// Names of 8 characters or more use the smaller dimension. Both branches set a size,
			// because a recycled row may still carry the other one.
			if (viewHolder.mTvFundName.getText().length() >= 8) {
				viewHolder.mTvFundName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.fundTradingItemNameSizeSmall));
			} else {
				viewHolder.mTvFundName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.fundTradingItemNameSize));
			}

			viewHolder.mTvFundCode.setText(dataItem.FundCode);
			// Shows two decimals, so 12.5 is shown as "12.50". Shown rows always have a non-null
			// share, because onGetData filters them.
			viewHolder.mTvUsableRemainShare.setText(String.format("%.2f", dataItem.UsableRemainShare));

			viewHolder.mBtnOperation.setTag(dataItem);

			return convertView;
		}

		class ViewHolder {
			TextView mTvFundName;
			TextView mTvFundCode;
			TextView mTvUsableRemainShare;
			Button mBtnOperation;
		}
	}
}

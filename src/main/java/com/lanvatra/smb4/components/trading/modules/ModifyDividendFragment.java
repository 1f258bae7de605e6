/*
 * Lists fund holdings whose dividend method can be changed, loaded through a
 * SeltadexSdkGetFundDividendListDataService that reports back to this fragment. Every load goes
 * through ptrLayout.autoRefresh, whose onRefreshBegin calls doRequest, and onGetData or onGetError
 * then ends the spinner. Each row shows the fund name, the code and the dividend method translated
 * by the SDK dictionary. Its button starts the modify-dividend flow through
 * SeltadexFundTradingHelper with the row's item. onPause and onResume carry an interrupted refresh
 * over a pause.
 */
package com.lanvatra.smb4.components.trading.modules;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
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
import com.lanvatra.dataservice.openapi.OpenApiDataServiceBase;
import com.lanvatra.smb4.fragments.trade.FundTradeFragment;
import com.lanvatra.smb4.fundtrading.SeltadexFundTradingDataBridge;
import com.lanvatra.smb4.fundtrading.SeltadexFundTradingHelper;
import com.seltadex.sdk.data.param.trade.general.SeltadexSdkModifyDividendParam;
import com.seltadex.sdk.data.service.openapi.ISeltadexSdkOpenApiDataServiceHandler;
import com.seltadex.sdk.ext.data.bean.SeltadexSdkTradeFundSharesBean;
import com.seltadex.sdk.ext.data.service.SeltadexSdkGetFundDividendListDataService;
import com.seltadex.sdk.ext.util.SeltadexSdkFundTradingDictionary;

import fund123.com.client2.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ModifyDividendFragment extends FundTradeFragment implements ISeltadexSdkOpenApiDataServiceHandler {

	private final Logger logger = LoggerFactory.getLogger(ModifyDividendFragment.class);

	private SeltadexSdkFundTradingDictionary mDictHelper;

	public volatile boolean mNeedRefreshData = true;
	/**
	 * True only between an onPause that found a refresh running and the onResume that restarts it.
	 */
	private boolean mRefreshPending;

	protected PtrClassicFrameLayout ptrLayout;
	protected ListView mLvData;
	protected View mContentView;
	private DataAdapter mDataAdapter;

	/**
	 * Returns null until onCreateView has inflated the layout.
	 */
	protected View findViewById(int id) {
		return mContentView == null ? null : mContentView.findViewById(id);
	}

	private SeltadexSdkGetFundDividendListDataService dataService;
	private SeltadexFundTradingDataBridge dataBridge;

	private void initDataServices() {
		// The service is built with the activity and the shared dataBridge, and its results come
		// back to onGetData and onGetError here.
		dataService = new SeltadexSdkGetFundDividendListDataService(getActivity(), dataBridge);
		dataService.setDataServiceCallback(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDictHelper = SeltadexSdkFundTradingDictionary.getInstance(getActivity());
		dataBridge = SeltadexFundTradingDataBridge.getInstance();
		// Must run after dataBridge is assigned above, because the service is constructed with it.
		initDataServices();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops any request in flight and ends the pull spinner, so it doesn't stay visible after
		// the page is left. A refresh stopped here is started again on resume.
		mRefreshPending = ptrLayout.isRefreshing();
		dataService.cancel();
		ptrLayout.refreshComplete();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mRefreshPending) {
			mRefreshPending = false;
			// Restarts through the pull layout, so the header shows again and onRefreshBegin sends
			// a fresh request.
			ptrLayout.autoRefresh(true);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContentView = inflater.inflate(R.layout.smb4_fragment_fund_trading_common, null);
		((TextView) mContentView.findViewById(R.id.textViewItemNetValue)).setText("分红方式");
		return mContentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mLvData = (ListView) mContentView.findViewById(R.id.listViewData);
		ptrLayout = (PtrClassicFrameLayout) mContentView.findViewById(R.id.ptrLayout);

		mDataAdapter = new DataAdapter(getActivity());
		mLvData.setAdapter(mDataAdapter);

		UIHelper.initPullToRefreshLayout(getActivity(), ptrLayout);
		ptrLayout.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// A pull starts a refresh only when the list is scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, mLvData, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				doRequest();
			}
		});
		// The first load starts as soon as the views are wired, with no delay.
		ptrLayout.autoRefresh(true);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mNeedRefreshData = true;
	}

	@Override
	public void onDetach() {
		hideBaseLoading();
		hideBaseResult();
		super.onDetach();
	}

	private final Handler handler = new Handler();

	/**
	 * Posts an autoRefresh after delayMillis; for example, 1000 starts a refresh about one second
	 * later. The view must still exist at that point.
	 */
	public void requestData(int delayMillis) {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				ptrLayout.autoRefresh(true);
			}
		}, delayMillis);
	}

	public void doRequest() {
		// Old rows are cleared before the request, so a failed request leaves the list empty.
		mDataAdapter.clear();
		dataService.get(null);
	}

	@Override
	public void onGetData(Object dataObject, Object sender) {
		// Callbacks from any other sender are ignored.
		if (sender == dataService) {
			try {
				hideBaseLoading();
				mDataAdapter.clear();
				SeltadexSdkTradeFundSharesBean dataBean = (SeltadexSdkTradeFundSharesBean) dataObject;
				// A null bean leaves the list empty without a result panel. A bean with an empty
				// mFundShare shows the no-item warning instead.
				if (dataBean != null) {
					for (SeltadexSdkTradeFundSharesBean.Item item : dataBean.mFundShare) {
						mDataAdapter.add(item);
					}
					if (mDataAdapter.getCount() == 0) {
						showBaseResult(R.drawable.icon_warning, R.string.trade_no_modify_dividend, resultClickListener);
					}
				}
			} catch (Exception e) {
				logger.error("Request Failed.", e);
				showBaseResult(resultClickListener);
			} finally {
				mDataAdapter.notifyDataSetChanged();
				ptrLayout.refreshComplete();
			}
		}
	}

	View.OnClickListener resultClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// A retry goes through the pull layout, so the header spinner and doRequest run as in
			// a manual pull.
			ptrLayout.autoRefresh(true);
		}
	};

	@Override
	public void onGetError(int code, String message, Throwable err, Object sender) {
		if (sender == dataService) {
			ptrLayout.refreshComplete();
			String failMessage = getString(R.string.request_failed);
			// Only a positive code is parsed for a server message. A code of zero or less, or a
			// message that cannot be parsed, falls back to the generic failure text.
			if (code > 0) {
				CodeMessageBean resultMessage = OpenApiDataServiceBase.getCodeMessage(message);
				if (resultMessage != null) {
					failMessage = resultMessage.Message;
				}
			}
			Toast.makeText(getActivity(), failMessage, Toast.LENGTH_SHORT).show();
			showBaseResult(resultClickListener);
		}
	}

	@Override
	public void onRefresh() {
		ptrLayout.autoRefresh(true);
	}

	public class DataAdapter extends ArrayAdapter<SeltadexSdkTradeFundSharesBean.Item> {

		private final LayoutInflater mInflater;

		public DataAdapter(Context context) {
			// Resource id 0 is passed because getView inflates its own row layout.
			super(context, 0);
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// New rows are inflated, bound to a holder and given one click listener. Recycled rows
			// reuse all of this, and the listener reads its item from the button tag that is reset
			// on every bind.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.smb4_list_item_fund_trading_item, null);
				viewHolder.mTvFundName = (TextView) convertView.findViewById(R.id.textViewFundName);
				viewHolder.mTvFundCode = (TextView) convertView.findViewById(R.id.textViewFundCode);
				viewHolder.mTvUsableRemainShare = (TextView) convertView.findViewById(R.id.textViewUsableRemainShare);
				viewHolder.mBtnOperation = (Button) convertView.findViewById(R.id.buttonOperation);

				viewHolder.mBtnOperation.setText("修改分红");

				viewHolder.mBtnOperation.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							SeltadexSdkTradeFundSharesBean.Item item = (SeltadexSdkTradeFundSharesBean.Item) v.getTag();
							SeltadexSdkModifyDividendParam param = new SeltadexSdkModifyDividendParam();
							// Any exception here, such as a null MelonMethod, is logged and the
							// click does nothing further.
							param.setParam(item.FundCode, item.FundName, item.ShareType, item.TradeAccount, item.MelonMethod.toString(),
									item.BankName, item.BankAccount);
							SeltadexFundTradingHelper.doModifyDividend(getContext(), param);
						} catch (Exception err) {
							logger.error("onClickBtn Error", err);
						}
					}
				});
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			SeltadexSdkTradeFundSharesBean.Item dataItem = getItem(position);
			viewHolder.mTvFundName.setText(dataItem.FundName);
			viewHolder.mTvFundCode.setText(dataItem.FundCode);
			
			// Maps the raw MelonMethod code to its display text.
			String bonusTypeCN = mDictHelper.lookup(SeltadexSdkFundTradingDictionary.Dictionary.BonusType, dataItem.MelonMethod);
			// The row layout is shared with the redeem list, where this column shows share
			// amounts, so it is restyled on every bind.
			viewHolder.mTvUsableRemainShare.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			viewHolder.mTvUsableRemainShare.setGravity(Gravity.CENTER_HORIZONTAL);
			viewHolder.mTvUsableRemainShare.setPadding(0, 0, 0, 0);
			viewHolder.mTvUsableRemainShare.setText(bonusTypeCN);

			viewHolder.mBtnOperation.setTag(dataItem);

			return convertView;
		}

		class ViewHolder {
			TextView mTvFundName;
			TextView mTvFundCode;
			TextView mTvUsableRemainShare;
			public Button mBtnOperation;
		}
	}
}

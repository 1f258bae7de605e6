/*
 * Lists the user's fund holdings that can be converted and lets each one start a conversion.
 * Holdings come from a fund-shares data service that reports back through this fragment's
 * onGetData and onGetError callbacks. Every load goes through the pull-to-refresh header:
 * autoRefresh fires onRefreshBegin, which calls doRequest. Only holdings with a positive usable
 * share are listed. Each row's button asks the trade API for conversion targets while a blocking
 * overlay shows. If targets come back, it hands the row's fund to the trading helper; if none come
 * back or the request fails, it shows a dialog.
 */
package com.lanvatra.smb4.components.trading.modules;

import android.app.AlertDialog;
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
import android.widget.RelativeLayout;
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
import com.lanvatra.smb4.webapi.TradeOpenApi;
import com.lanvatra.smb4.webapi.bean.tradeopenapi.TransformFundBean;
import com.seltadex.sdk.data.param.trade.general.SeltadexSdkTransformFundParam;
import com.solnorel.legolas.Legolas;
import com.solnorel.legolas.LegolasException;
import com.solnorel.legolas.request.OnRequestListener;
import com.solnorel.legolas.request.Request;
import com.solnorel.legolas.response.OnErrorListener;
import com.solnorel.legolas.response.OnResponseListener;

import fund123.com.client2.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

/**
 * 基金转换界面
 * 
 */
public class TransformFragment extends FundTradeFragment implements
		IOpenApiDataServiceCallback {

	/**
	 * Fetched from the Legolas singleton in onCreate and used by every row's conversion button.
	 */
	private TradeOpenApi api;
	private TradeGetFundSharesDataService mFundSharesDataService;
	/**
	 * Reset to true each time the view is destroyed.
	 */
	public volatile boolean mNeedRefreshData = true;
	private FundSharesAdapter mSharesAdapter;

	/* ListView 数据 */
	protected ListView mLvData;

	/* 内容View */
	protected View mContentView;

	/**
	 * Searches only inside the inflated content view, so it returns null before onCreateView has
	 * run.
	 */
	protected View findViewById(int resId) {
		return mContentView == null ? null : mContentView.findViewById(resId);
	}

	/* 下拉控件 */
	protected PtrClassicFrameLayout ptrLayout;

	/**
	 * Overlay shown while a conversion check is running.
	 */
	private RelativeLayout progressbar;

	/**
	 * Posts the delayed refreshes requested through requestData.
	 */
	private final Handler handler = new Handler();

	/**
	 * 初始化数据请求服务
	 * 
	 */
	private void initDataServices() {
		// The fragment registers itself as the callback, so results arrive in onGetData and
		// onGetError, which filter by sender.
		mFundSharesDataService = TradeGetFundSharesDataService
				.create(getActivity());
		mFundSharesDataService.setOpenApiDataServiceCallback(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Legolas legolas = Legolas.getInstance();
		api = (TradeOpenApi) legolas.getApi(TradeOpenApi.class);

		initDataServices();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Cancelling here means no callback reaches the fragment while it is paused.
		mFundSharesDataService.cancel();
	}

	@Override
	public void onResume() {
		super.onResume();
		// A refresh cancelled in onPause leaves the header spinning, so the request is restarted
		// on resume.
		if (ptrLayout != null && ptrLayout.isRefreshing()) {
			doRequest();
		}
	}

	@Override
	public void onDetach() {
		hideBaseLoadingOrResult();
		super.onDetach();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent; later lookups in onActivityCreated and findViewById depend
		// on this view.
		mContentView = inflater.inflate(
				R.layout.smb4_fragment_fund_trading_common, null);

		progressbar = (RelativeLayout) findViewById(R.id.progress_bar);
		// 拦截点击，避免穿透到下层控件
		progressbar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This empty handler consumes the tap, so taps cannot reach controls under the
				// overlay.
				return;
			}
		});
		return mContentView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mNeedRefreshData = true;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mLvData = (ListView) mContentView.findViewById(R.id.listViewData);

		// 下拉刷新框架配置
		ptrLayout = (PtrClassicFrameLayout) mContentView
				.findViewById(R.id.ptrLayout);
		UIHelper.initPullToRefreshLayout(getActivity(), ptrLayout);
		ptrLayout.setPtrHandler(new PtrHandler() {

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
					View header) {
				// Pulling is allowed only when the list itself can scroll no higher, so it is
				// checked instead of the content view passed in.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						mLvData, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				doRequest();
			}

		});

		mSharesAdapter = new FundSharesAdapter(getActivity());
		mLvData.setAdapter(mSharesAdapter);

		// 进入页面自动刷新
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				ptrLayout.autoRefresh(true);
			}
		}, 500);
	}

	/**
	 * 处理数据请求
	 * 
	 */
	public void doRequest() {
		// Any pending fetch is cancelled before a new one starts.
		mFundSharesDataService.cancel();

		mFundSharesDataService.get(null);
	}

	/**
	 * 设置一个定时器去刷新fragment页面
	 * 
	 * @param milliseconds
	 */
	public void requestData(int milliseconds) {
		// Example: requestData(1000) starts an auto refresh, and so a new fetch, one second later.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				ptrLayout.autoRefresh(true);
			}
		}, milliseconds);
	}

	@Override
	public void onGetData(Object dataObject, Object sender) {
		if (sender == mFundSharesDataService) {
			try {
				hideBaseLoadingOrResult();
				// The list is rebuilt from scratch on each successful response.
				mSharesAdapter.clear();

				List<TradeFundSharesBean> dataArr = (List<TradeFundSharesBean>) dataObject;
				if (dataArr != null) {
					for (TradeFundSharesBean dataItem : dataArr) {
						// A holding with a null or zero usable share is skipped. For example, 0.0
						// is dropped and 12.5 is kept.
						if (dataItem.UsableRemainShare != null
								&& dataItem.UsableRemainShare > 0.0) {
							mSharesAdapter.add(dataItem);
						}
					}
				}
				// An empty list, whether no data came back or all of it was filtered out, shows a
				// warning whose tap retries.
				if (mSharesAdapter.getCount() == 0) {
					showBaseResult(R.drawable.icon_warning,
							R.string.trade_no_transform_fund,
							resultClickListener);
				}
			} catch (Exception e) {
				// A failed cast or a bad item falls back to the generic result view with retry.
				showBaseResult(resultClickListener);
			} finally {
				// Because this runs in finally, the header stops and the list is redrawn on every
				// path.
				mSharesAdapter.notifyDataSetChanged();
				ptrLayout.refreshComplete();
			}
		}
	}

	@Override
	public void onGetError(int errorCode, String errorMsg, Throwable exception,
			Object sender) {
		if (sender == mFundSharesDataService) {

			ptrLayout.refreshComplete();

            String s=getString(R.string.request_failed);
			// Only a positive code has its message parsed into a code and message. Its message
			// replaces the default request_failed text when parsing succeeds.
			if (errorCode > 0) {
				CodeMessageBean cm = OpenApiDataServiceBase
						.getCodeMessage(errorMsg);
				if (cm != null) {
					s = cm.Message;
				}
			}
			Toast.makeText(getActivity(), s, Toast.LENGTH_SHORT).show();
			showBaseResult(resultClickListener);
		}
	}

	/**
	 * Retrying from the result view shows the base loading state and fetches directly, bypassing
	 * the pull header.
	 */
	View.OnClickListener resultClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			showBaseLoading();
			doRequest();
		}
	};

	@Override
	public void onRefresh() {
		// Refreshes through the pull header, so the header and the request stay in step.
		ptrLayout.autoRefresh(true);
	}


	/**
	 * 此类继承arrayAdapter
	 * 
	 */
	public class FundSharesAdapter extends ArrayAdapter<TradeFundSharesBean> {

		private final LayoutInflater mInflater;

		/**
		 * Caches a row's child views so that recycled rows skip findViewById.
		 */
		class ViewHolder {
			TextView mTvFundName;
			TextView mTvFundCode;
			TextView mTvUsableRemainShare;
			public Button mBtnOperation;
		}

		public FundSharesAdapter(Context context) {
			// Resource id 0 is passed because getView inflates its own item layout.
			super(context, 0);
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(
						R.layout.smb4_list_item_fund_trading_item, null);

				holder.mTvFundName = (TextView) convertView
						.findViewById(R.id.textViewFundName);
				holder.mTvFundCode = (TextView) convertView
						.findViewById(R.id.textViewFundCode);
				holder.mTvUsableRemainShare = (TextView) convertView
						.findViewById(R.id.textViewUsableRemainShare);
				holder.mBtnOperation = (Button) convertView
						.findViewById(R.id.buttonOperation);
				// The label is set only when a row is inflated; recycled rows keep it.
				holder.mBtnOperation.setText("转换");
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final TradeFundSharesBean dataItem = getItem(position);

			// A new listener is set on every bind, so it captures the item now at this position.
			holder.mBtnOperation
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(final View v) {

							// The request is keyed by fund code, share type and trade account.
							// onRequest shows the overlay, and both outcomes hide it again.
							api.getTransformFund(dataItem.FundCode,
									dataItem.ShareType, dataItem.TradeAccount,
									new OnRequestListener() {

										@Override
										public void onRequest(Request arg0) {

											progressbar.setVisibility(View.VISIBLE);
										}
									}, new OnErrorListener() {

										@Override
										public void onError(LegolasException arg0) {

											// The views are touched only when canContinue()
											// returns true.
											if (canContinue()) {
												progressbar.setVisibility(View.GONE);

												AlertDialog.Builder builder = new AlertDialog.Builder(
														getActivity());
												builder.setCustomTitle(null)

												.setMessage(R.string.no_transform_fund)
														.setPositiveButton("确定",
																null).create()
														.show();

											}
										}
									}, new OnResponseListener<List<TransformFundBean>>() {

										@Override
										public void onResponse(
												List<TransformFundBean> arg0) {

											if (canContinue()) {
												progressbar.setVisibility(View.GONE);

												// A non-empty list means conversion targets exist.
												// The fund is then read from the button tag set
												// below, and its code, name and account are passed
												// to doTransform.
												if (arg0 != null
														&& arg0.size() > 0) {
													try {
														TradeFundSharesBean tag = (TradeFundSharesBean) v
																.getTag();
														SeltadexSdkTransformFundParam param = new SeltadexSdkTransformFundParam();
														param.setParam(
																tag.FundCode,
																tag.FundName,
																tag.TradeAccount);
														SeltadexFundTradingHelper
																.doTransform(
																		FundSharesAdapter.this.getContext(),
																		param);
													} catch (Exception e) {
													}
												} else {
													AlertDialog.Builder builder = new AlertDialog.Builder(
															getActivity());
													builder.setCustomTitle(null)
															.setCancelable(true)

															.setMessage(
																	R.string.no_transform_fund)
															.setPositiveButton(
																	"确定",
																	null)
															.create().show();
												}
											}
										}

									});
						}
					});
			holder.mTvFundName.setText(dataItem.FundName);
			// Both branches set a size because a recycled row keeps its last one. For example, a
			// 10-character name uses the small dimension, and a 5-character name uses the normal
			// one.
			if (holder.mTvFundName.getText().length() >= 8) {
				holder.mTvFundName.setTextSize(
						TypedValue.COMPLEX_UNIT_PX,
						getActivity().getResources().getDimension(
								R.dimen.fundTradingItemNameSizeSmall));
			} else {
				holder.mTvFundName.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						getActivity().getResources().getDimension(
								R.dimen.fundTradingItemNameSize));
			}
			holder.mTvFundCode.setText(dataItem.FundCode);
			// Always shows two decimals, so 1234.5 becomes "1234.50".
			holder.mTvUsableRemainShare.setText(String.format("%.2f",
					dataItem.UsableRemainShare));
			// The response handler reads this tag to build the conversion parameters.
			holder.mBtnOperation.setTag(dataItem);

			return convertView;
		}
	}

}

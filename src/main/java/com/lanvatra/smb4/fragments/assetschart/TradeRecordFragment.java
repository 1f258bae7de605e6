/*
 * Shows the user's fund trade application records as a paged, pull-to-refresh list. Pulling down
 * or an automatic refresh calls requestData, which restarts at page 1. Scrolling to the bottom
 * calls requestMoreData, which asks for the next page. One data-service callback appends each page
 * to records, splits records into an in-progress list (Status 9) and a confirmed list, and tells
 * the adapter to redraw. The adapter shows each non-empty list as its own section under a header
 * row. Tapping a record converts it to an ApplyRecordEx and opens the detail activity.
 */
package com.lanvatra.smb4.fragments.assetschart;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvatra.common.DateHelper;
import com.lanvatra.common.NumberHelper;
import com.lanvatra.common.UIHelper;
import com.lanvatra.dataservice.openapi.CodeMessageBean;
import com.lanvatra.dataservice.openapi.OpenApiDataServiceBase;
import com.lanvatra.dataservice.openapi.trade.beans.TradeApplyRecords;
import com.lanvatra.smb4.activity.myfund.RecordDetailsActivity_;
import com.lanvatra.smb4.base.BaseFragment;
import com.lanvatra.smb4.fundtrading.SeltadexFundTradingDataBridge;
import com.lanvatra.smb4.utils.AlertDialogHelper;
import com.seltadex.sdk.data.service.openapi.ISeltadexSdkOpenApiDataServiceHandler;
import com.seltadex.sdk.ext.data.bean.SeltadexSdkTradeApplyRecordItemBean;
import com.seltadex.sdk.ext.data.bean.SeltadexSdkTradeApplyRecordsBean;
import com.seltadex.sdk.ext.data.service.SeltadexSdkApplyRecordsDataService;

import fund123.com.client2.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_assets_trade_record)
public class TradeRecordFragment extends BaseFragment {

	/**
	 * 交易记录
	 */
	private SeltadexSdkApplyRecordsDataService applyRecordsDataService;
	/**
	 * Taken from getActivity() in afterView. The adapter uses it for color resources and detail
	 * intents, so it must be set before any row is bound.
	 */
	private Context mContext;
	/**
	 * Request state shared by both request methods and the callbacks. PageIndex moves forward on
	 * load-more, goes back to 1 on refresh and is rolled back when a load-more request fails.
	 */
	private SeltadexSdkApplyRecordsDataService.Param applyRecordsParam;
	/**
	 * When this is true at resume time, onResume schedules one refresh and then resets it to
	 * false.
	 */
	public static boolean isCancleOrderBack = false;
	@ViewById(R.id.listTradeRecord)
	protected ListView recordsListview;
	private LayoutInflater layoutInflater;
	private TradeRecodsAdapter recordAdapter;
	/**
	 * Spinner inside the list footer. The success callback shows it while more pages remain on the
	 * server.
	 */
	private RelativeLayout loadingMore;
	/**
	 * Record count reported by the last successful response. It decides whether the footer spinner
	 * shows and whether scrolling may ask for another page.
	 */
	private int total;
	/**
	 * True while a next-page request is in flight. It blocks a second requestMoreData call, and it
	 * tells onGetError to undo the page increment.
	 */
	private boolean loadingMoreData = false;
	/**
	 * These two section lists are rebuilt from records after every successful response, while
	 * records itself keeps growing across pages.
	 */
	private List<SeltadexSdkTradeApplyRecordsBean.Item> recordsConfirmed = new ArrayList<SeltadexSdkTradeApplyRecordsBean.Item>();
	private List<SeltadexSdkTradeApplyRecordsBean.Item> recordsUnconfirmed = new ArrayList<SeltadexSdkTradeApplyRecordsBean.Item>();
	private List<SeltadexSdkTradeApplyRecordsBean.Item> records = new ArrayList<SeltadexSdkTradeApplyRecordsBean.Item>();
	@ViewById(R.id.ptrLayout)
	protected PtrClassicFrameLayout ptrLayout;

	/**
	 * Runs after injection and before the views exist, so the data service and its callback are
	 * ready before afterView's delayed autoRefresh reaches requestData.
	 */
	@AfterInject
	protected void init() {
		initDataSerivce();
	}

	@AfterViews
	protected void afterView() {
		mContext = getActivity();
		layoutInflater = LayoutInflater.from(mContext);
		recordAdapter = new TradeRecodsAdapter();
		// The footer is added before setAdapter because older Android versions accept
		// addFooterView only before an adapter is set.
		View footView = LayoutInflater.from(mContext).inflate(
				R.layout.ptr_loadmore_footer, null);
		loadingMore = (RelativeLayout) footView.findViewById(R.id.loading);
		recordsListview.addFooterView(footView);
		UIHelper.initPullToRefreshLayout(getActivity(), ptrLayout);
		ptrLayout.setPtrHandler(new PtrHandler() {

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame,
					View content, View header) {
				// Pull-to-refresh may start only when the list is scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						recordsListview, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				requestData();
			}
		});
		recordsListview.setAdapter(recordAdapter);
		recordsListview.setOnScrollListener(scrollListener);
		// After a 500 ms delay, autoRefresh(true) shows the refresh header and fires
		// onRefreshBegin, which loads page 1.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				ptrLayout.autoRefresh(true);
			}
		}, 500);
	}

	@Override
	public void onResume() {
		// The refresh is posted with a delay, and the flag is cleared inside the runnable, so one
		// refresh runs per time the flag is set.
		if (isCancleOrderBack) {
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					ptrLayout.autoRefresh();
					isCancleOrderBack = false;
				}
			}, 500);
		}
		super.onResume();
	}

	private void initDataSerivce() {
		// 交易记录
		applyRecordsDataService = new SeltadexSdkApplyRecordsDataService(
				getActivity(), SeltadexFundTradingDataBridge.getInstance());
		applyRecordsParam = new SeltadexSdkApplyRecordsDataService.Param();
		// Paging starts at page 1 with 30 records per page. PageIndex * PageSize is compared with
		// total to tell whether more pages exist.
		applyRecordsParam.PageIndex = 1;
		applyRecordsParam.PageSize = 30;
		applyRecordsDataService
				.setDataServiceCallback(new ISeltadexSdkOpenApiDataServiceHandler() {

					@Override
					public void onGetError(int errorCode, String message,
							Throwable err, Object ton) {

						// The handler acts only on callbacks from this fragment's own service
						// instance.
						if (ton == applyRecordsDataService) {
							// The failed page was already counted by requestMoreData, so it is
							// undone here and the next scroll asks for the same page again. For
							// example, if page 3 fails, PageIndex goes back to 2.
							if (loadingMoreData) {
								applyRecordsParam.PageIndex = applyRecordsParam.PageIndex.intValue() - 1;
								loadingMoreData = false;
							}
							loadingMore.setVisibility(View.GONE);
							ptrLayout.refreshComplete();
							// Any exception here is swallowed, for example getString on a fragment
							// that is no longer attached, so the error toast is simply skipped.
							try {
								String errMsg = getString(R.string.request_failed);
								// A positive error code means message holds a server code and
								// message to parse. Otherwise, or when parsing gives null, the
								// generic request_failed text is shown.
								if (errorCode > 0) {
									CodeMessageBean bean = OpenApiDataServiceBase
											.getCodeMessage(message);
									if (bean != null) {
										errMsg = bean.Message;
									}
								}
								AlertDialogHelper.showToast(getActivity(),
										errMsg, Toast.LENGTH_SHORT);
							} catch (Exception e) {
							}

						}
					}

					@Override
					public void onGetData(Object dataObject, Object ton) {
						if (ton == applyRecordsDataService) {
							// The flag is reset at once so a later scroll can ask for the next
							// page even if processing below throws.
							loadingMoreData = false;
							try {
								ptrLayout.refreshComplete();
								// 刷新时清空数据
								if (applyRecordsParam.PageIndex.intValue() == 1) {
									records.clear();
								}
								// The sections are rebuilt from all accumulated records, not only
								// from this page, so a record cannot be counted twice.
								recordsConfirmed.clear();
								recordsUnconfirmed.clear();
								SeltadexSdkTradeApplyRecordsBean bean = (SeltadexSdkTradeApplyRecordsBean) dataObject;
								if (bean != null) {
									total = bean.Total;
									for (SeltadexSdkTradeApplyRecordsBean.Item item : bean.Items) {
										records.add(item);
									}
								}

								// 加载更多时候判断是否显示加载动画
								if (applyRecordsParam.PageIndex.intValue()
										* applyRecordsParam.PageSize.intValue() < total) {
									loadingMore.setVisibility(View.VISIBLE);
								} else {
									loadingMore.setVisibility(View.GONE);
								}
								for (SeltadexSdkTradeApplyRecordsBean.Item em : records) {
									// Status 9 marks an in-progress record. Every other status
									// goes to the confirmed section.
									if (em.Status == 9) {
										recordsUnconfirmed.add(em);
									} else {
										recordsConfirmed.add(em);
									}
								}

							} catch (Exception e) {
							}
							// This call is outside the try so the list redraws even when
							// processing above throws partway through.
							recordAdapter.notifyDataSetChanged();
						}
					}
				});
	}

	private synchronized void requestData() {
		// Any in-flight request, including a load-more, is cancelled so its late callback cannot
		// mix into the fresh page 1.
		applyRecordsDataService.cancel();
		loadingMoreData = false;
		applyRecordsParam.PageIndex = 1;
		applyRecordsDataService.get(applyRecordsParam);
	}

	/**
	 * A repeated scroll-idle event while a page is still loading is ignored.
	 */
	private synchronized void requestMoreData() {
		if (loadingMoreData) {
			return;
		}
		applyRecordsDataService.cancel();
		// The page is counted up before the request is sent. onGetError counts it back down if the
		// request fails.
		applyRecordsParam.PageIndex = applyRecordsParam.PageIndex.intValue() + 1;
		loadingMoreData = true;
		applyRecordsDataService.get(applyRecordsParam);
	}

	/**
	 * Only record rows carry this holder as their view tag. Header rows carry no tag.
	 */
	class ViewHolder {
		ImageView imgAction;// 申请类型标识图片
		TextView tvAction;// 申请类型
		TextView tvName;// 基金名称
		TextView tvAmount;// 金额(份)
		TextView tvRMB;// 单位（人民币、份）
		TextView tvConfirmDate;// 确认日期
		TextView tvStage;// 进行阶段
	}

	class TradeRecodsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Each non-empty section adds its records plus one header row. For example, 2
			// in-progress and 3 confirmed records give 3 + 4 = 7 rows.
			return records == null ? 0 : (getConfirmedCounts() + getUnconfirmedCounts());
		}

		@Override
		public Object getItem(int position) {
			// Rows are read straight from the two section lists by position, so the item and id
			// lookups are not used.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// Row layout: the in-progress header is at 0, then in-progress records. The confirmed
			// header is at U = getUnconfirmedCounts(), then confirmed records. For example, with U
			// = 3, rows 1 and 2 are in-progress records and rows 4 and up are confirmed records.
			if (getUnconfirmedCounts() > 0 && position == 0) {
				// 进行中标签
				convertView = layoutInflater.inflate(
						R.layout.layout_sub_title_avatar, null);
				TextView tv = (TextView) convertView.findViewById(R.id.tv_title);
				ImageView btn = (ImageView) convertView.findViewById(R.id.btn_switch_title);
				btn.setVisibility(View.GONE);
				tv.setText("进行中");
			} else if (getConfirmedCounts() > 0 && position == getUnconfirmedCounts()) {
				// 已确认标签
				convertView = layoutInflater.inflate(
						R.layout.layout_sub_title_avatar, null);
				TextView tv = (TextView) convertView.findViewById(R.id.tv_title);
				ImageView btn = (ImageView) convertView.findViewById(R.id.btn_switch_title);
				btn.setVisibility(View.GONE);
				tv.setText("已确认");
			} else {
				// A recycled header view has no tag, so the record layout is inflated again
				// instead of reusing the header as a record row.
				if (convertView == null || convertView.getTag() == null) {
					convertView = layoutInflater.inflate(
							R.layout.layout_trade_record, null);
					holder = new ViewHolder();
					holder.imgAction = (ImageView) convertView
							.findViewById(R.id.img_action);// 申请类型标识图片
					holder.tvAction = (TextView) convertView
							.findViewById(R.id.tv_action);// 申请类型
					holder.tvName = (TextView) convertView
							.findViewById(com.lanvatra.sdk.R.id.tv_name);// 基金名称
					holder.tvAmount = (TextView) convertView
							.findViewById(R.id.tv_amount_of_money);// 金额(份)
					holder.tvRMB = (TextView) convertView
							.findViewById(R.id.tv_RMB);// 单位（人民币、份）
					holder.tvConfirmDate = (TextView) convertView
							.findViewById(R.id.tv_confirm_date);// 确认日期
					holder.tvStage = (TextView) convertView
							.findViewById(R.id.tv_stage);// 进行阶段
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				// 未确认
				if (getUnconfirmedCounts() > 0
						&& position < getUnconfirmedCounts() && position > 0) {

					// Subtracting 1 skips the header, so position 1 maps to index 0.
					final SeltadexSdkTradeApplyRecordsBean.Item item = recordsUnconfirmed
							.get(position - 1);
					 final SeltadexSdkTradeApplyRecordsBean.Item temp = item;
					// The icon is reset first because a recycled row keeps its last icon. If
					// BusinessType is null, the placeholder stays.
					holder.imgAction.setImageResource(R.drawable.placeholder);

					 //Item应该是异步数据不应该有必须先判断不为null
					 if(item.BusinessType != null) {
						 
					 
					// The listed business-type codes pick the buy icon or the sell icon. Any other
					// non-null code gets the third icon.
					if (item.BusinessType.equals("020")
							|| item.BusinessType.equals("022")
							|| item.BusinessType.equals("039")
							|| item.BusinessType.equals("143")
							|| item.BusinessType.equals("144")) {
						// 申购
						holder.imgAction
								.setImageResource(R.drawable.ico_buy);
					} else if (item.BusinessType.equals("024")
							|| item.BusinessType.equals("098")
							|| item.BusinessType.equals("145")) {
						// 赎回
						holder.imgAction
								.setImageResource(R.drawable.ico_sell);
					} else {
						// 定投
						holder.imgAction
								.setImageResource(R.drawable.ico_busy);
					}
					
					 }
					
					holder.tvAction.setText(item.BusinessTypeToCN);
					holder.tvName.setText(item.FundName);
					double applySum = 0;
					// Amount in 元 takes precedence over Shares in 份. With neither positive, 0 is
					// shown and the unit text is cleared.
					holder.tvRMB.setText("");
					if (item.Amount != null && item.Amount >0) {
						applySum = item.Amount;
						holder.tvRMB.setText("元");
					} else if (item.Shares != null && item.Shares > 0.d) { 
						applySum = item.Shares;
						holder.tvRMB.setText("份");
					}
					holder.tvAmount.setText(NumberHelper.toPrecious(applySum,
							2));

					// The application time is shown as date, two spaces, then hours and minutes.
					holder.tvConfirmDate.setText(DateHelper.getInstance().getStringDate(item.ApplyDateTime, "yyyy-MM-dd  HH:mm"));
					holder.tvStage.setText(item.StatusToCN.trim());
					// Status picks the badge background and text color. A status not listed here
					// leaves the badge styling as it was last set on this view.
					if (item.Status == 2 || item.Status == 9 || item.Status == 901) {
						// 黄色
						holder.tvStage
								.setBackgroundResource(R.drawable.shape_corner_cash_yellow);
						holder.tvStage.setTextColor(mContext.getResources().getColor(R.color.myfund_status_yellow));
					} else if (item.Status == 0) {
						// 红色
						holder.tvStage
								.setBackgroundResource(R.drawable.shape_corner_cash_red);
						holder.tvStage.setTextColor(mContext.getResources().getColor(R.color.myfund_status_red));
					} else if (item.Status == 1 || item.Status == 5 || item.Status == 3) {
						// 绿色
						holder.tvStage
								.setBackgroundResource(R.drawable.shape_corner_cash_green);
						holder.tvStage.setTextColor(mContext.getResources().getColor(R.color.myfund_status_green));
					} else if (item.Status == 4) {
						// 灰色
						holder.tvStage
								.setBackgroundResource(R.drawable.shape_corner_cash_gray);
						holder.tvStage.setTextColor(mContext.getResources().getColor(R.color.myfund_status_gray));
					}

					// The listener is replaced on every bind so it always refers to the record now
					// shown. It opens the details screen only when canContinue() returns true.
					convertView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (canContinue()) {
								TradeApplyRecords.ApplyRecordEx mApplyRecordEx = getApplyRecordEx(temp);
								Intent intent = new Intent(mContext,
										RecordDetailsActivity_.class);
								intent.putExtra("mApplyRecordEx", mApplyRecordEx);
								startActivity(intent);
							}
						
						}
					});
				} else if (getConfirmedCounts() > 0 && position > getUnconfirmedCounts()) {
					// 已确认
					final SeltadexSdkTradeApplyRecordsBean.Item item = recordsConfirmed
							.get(position - getUnconfirmedCounts() - 1);
					 // Subtracting U and 1 skips the in-progress section and the confirmed header.
					 // For example, with U = 3, position 4 maps to index 0.
					 final SeltadexSdkTradeApplyRecordsBean.Item temp = item;
					holder.imgAction.setImageResource(R.drawable.placeholder);
					 
					 //Item应该是异步数据不应该有必须先判断不为null
					 if(item.BusinessType != null) {
						 
					 
					if (item.BusinessType.equals("020")
							|| item.BusinessType.equals("022")
							|| item.BusinessType.equals("039")
							|| item.BusinessType.equals("143")
							|| item.BusinessType.equals("144")) {
						// 申购
						holder.imgAction
								.setImageResource(R.drawable.ico_buy);
					} else if (item.BusinessType.equals("024")
							|| item.BusinessType.equals("098")
							|| item.BusinessType.equals("145")) {
						// 赎回
						holder.imgAction
								.setImageResource(R.drawable.ico_sell);
					} else {
						// 定投
						holder.imgAction
								.setImageResource(R.drawable.ico_busy);
					}
					 }
					
					holder.tvAction.setText(item.BusinessTypeToCN);
					holder.tvName.setText(item.FundName);
					double applySum = 0;
					// This follows the same rule as the in-progress branch: Amount in 元 first,
					// then Shares in 份, otherwise 0 with no unit.
					holder.tvRMB.setText("");
					if (item.Amount != null && item.Amount > 0) {
						applySum = item.Amount;
						holder.tvRMB.setText("元");
					} else if (item.Shares != null && item.Shares > 0) {
						applySum = item.Shares;
						holder.tvRMB.setText("份");
					}
					holder.tvAmount.setText(NumberHelper.toPrecious(applySum,
							2));
					holder.tvConfirmDate.setText(DateHelper.getInstance().getStringDate(item.ApplyDateTime, "yyyy-MM-dd  HH:mm"));
					holder.tvStage.setText(item.StatusToCN.trim());
					if (item.Status == 2 || item.Status == 9 || item.Status == 901) {
						// 黄色
						holder.tvStage
								.setBackgroundResource(R.drawable.shape_corner_cash_yellow);
						holder.tvStage.setTextColor(mContext.getResources().getColor(R.color.myfund_status_yellow));
					} else if (item.Status == 0) {
						// 红色
						holder.tvStage
								.setBackgroundResource(R.drawable.shape_corner_cash_red);
						holder.tvStage.setTextColor(mContext.getResources().getColor(R.color.myfund_status_red));
					} else if (item.Status == 1 || item.Status == 5 || item.Status == 3) {
						// 绿色
						holder.tvStage
								.setBackgroundResource(R.drawable.shape_corner_cash_green);
						holder.tvStage.setTextColor(mContext.getResources().getColor(R.color.myfund_status_green));
					} else if (item.Status == 4) {
						// 灰色
						holder.tvStage
								.setBackgroundResource(R.drawable.shape_corner_cash_gray);
						holder.tvStage.setTextColor(mContext.getResources().getColor(R.color.myfund_status_gray));
					}

					// This works the same way as the in-progress listener and passes this
					// confirmed record.
					convertView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							
							if (canContinue()) {
								TradeApplyRecords.ApplyRecordEx mApplyRecordEx = getApplyRecordEx(temp);
								Intent intent = new Intent(mContext,
										RecordDetailsActivity_.class);
								intent.putExtra("mApplyRecordEx", mApplyRecordEx);
								startActivity(intent);
							}
						}
					});
				}
			}

			return convertView;
		}

		/**
		 * Copies the SDK record field by field into the ApplyRecordEx that the detail activity
		 * reads from the intent. A null record gives null. Each inner-class instance needs its own
		 * TradeApplyRecords outer instance.
		 */
		private TradeApplyRecords.ApplyRecordEx getApplyRecordEx(
				final SeltadexSdkTradeApplyRecordsBean.Item temp) {
			TradeApplyRecords.ApplyRecordEx mApplyRecordEx;
			if(temp == null){
				mApplyRecordEx = null;
			}else{
			mApplyRecordEx = new TradeApplyRecords().new ApplyRecordEx();
			mApplyRecordEx.setFundType(temp.FundType);
			mApplyRecordEx.setConfirmNetValue(temp.ConfirmNetValue);
			mApplyRecordEx.setAmount(temp.Amount);
			mApplyRecordEx.setFundCode(temp. FundCode);
			mApplyRecordEx.setFundName(temp.FundName);
			mApplyRecordEx.setBankSerial(temp.BankSerial);
			mApplyRecordEx.setBankName(temp.BankName);
			mApplyRecordEx.setBankAccount(temp.BankAccount);
			mApplyRecordEx.setTradeAccount(temp.TradeAccount);
			mApplyRecordEx.setShareType(temp.ShareType);
			mApplyRecordEx.setShareTypeToCN(temp.ShareTypeToCN);
			mApplyRecordEx.setBusinessType(temp.BusinessType);
			mApplyRecordEx.setBusinessTypeToCN(temp.BusinessTypeToCN);
			mApplyRecordEx.setShares(temp.Shares);
			mApplyRecordEx.setPoundAge(temp.PoundAge);
			mApplyRecordEx.setStatus(temp.Status);
			mApplyRecordEx.setStatusToCN(temp.StatusToCN);
			mApplyRecordEx.setApplySerial(temp.ApplySerial);
			mApplyRecordEx.setCanCancel(temp.CanCancel);
			// PayResult is narrowed to a byte, which is the type the setter takes.
			mApplyRecordEx.setPayResult(temp.PayResult.byteValue());
			mApplyRecordEx.setPayStatusToCN(temp.PayStatusToCN);
			mApplyRecordEx.setIsCashBuy(temp.IsCashBuy);
			mApplyRecordEx.setApplyDateTime(temp.ApplyDateTime);
			mApplyRecordEx.setConfirmDate(temp.ConfirmDate);

			mApplyRecordEx.setTargetFundName(temp.TargetFundName);
			mApplyRecordEx.setTargetFundCode(temp.TargetFundCode);
			mApplyRecordEx.setTargetShareType(temp.TargetShareType);
			List<TradeApplyRecords.ApplyRecordDate> items = new ArrayList<TradeApplyRecords.ApplyRecordDate>();
			// Each timeline entry of the record is copied, and its trade date-time is parsed into
			// a Date by DateHelper.
			for (SeltadexSdkTradeApplyRecordItemBean.ApplyRecordDate item : temp.items) {
				TradeApplyRecords.ApplyRecordDate bean = new TradeApplyRecords().new ApplyRecordDate();
				bean.setDateName(item.getDateName());
				bean.setDateNameToCN(item.getDateNameToCN());
				bean.setFlag(item.isFlag());
				bean.setTradeDateTime(DateHelper.getInstance().getDate(item.getTradeDateTime()));
				items.add(bean);
			}
			mApplyRecordEx.setItems(items);
			}
			return mApplyRecordEx;
		}

	};

	/**
	 * Returns the record count plus one for the section header, or 0 when the list is empty so the
	 * section has no header. Both the adapter's row layout and its count depend on this.
	 */
	private int getUnconfirmedCounts() {
		return (recordsUnconfirmed != null && recordsUnconfirmed.size() > 0) ? (recordsUnconfirmed.size() + 1) : 0;
	}

	/**
	 * Follows the same rule for the confirmed section. Its header position comes after the
	 * in-progress rows.
	 */
	private int getConfirmedCounts() {
		return (recordsConfirmed != null && recordsConfirmed.size() > 0) ? (recordsConfirmed.size() + 1) : 0;
	}

	/**
	 * 加载更多 滑动监听
	 */
	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Paging is checked only when scrolling stops, not on every scroll frame.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

				// 计算容器数量
				int lastIndex = view.getCount();
				// 前进操作，上刷
				if (view instanceof ListView) {
					lastIndex -= ((ListView) view).getFooterViewsCount();
					lastIndex -= ((ListView) view).getHeaderViewsCount();
				} else {
					lastIndex--;
				}

				// Nothing more is requested once the loaded records reach total.
				if (total <= records.size()) {
					return;
				}

				// 如果容器最后可现实Item等于容器总Item数量时，则加载下一页数据
				if (view.getLastVisiblePosition() >= lastIndex) {
					requestMoreData();
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}
	};

}

/*
 * Lists money-market funds in one of two modes, chosen by the holdCashFund extra. In the default
 * mode it loads the fund list, and tapping a row starts a recharge for that fund. In holder mode
 * it loads the user's cash shares and also fetches the fund list. Each share then takes the yield
 * figures of the fund with the same code, and tapping a row starts a redemption. All rows live in
 * the shared listData behind one SimpleAdapter: CashViewBinder turns each object into a keyed map
 * and binds the flag views, and DataAdatper restyles rows using tradeCashFunds at the same
 * position.
 */
package com.lanvatra.smb4.activity.cash;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.lanvatra.smb4.base.BaseCustomActionBarActivity;
import com.lanvatra.smb4.fundtrading.SeltadexFundTradingHelper;
import com.lanvatra.smb4.webapi.MobileSeltadexDataApi;
import com.lanvatra.smb4.webapi.TradeOpenApi;
import com.lanvatra.smb4.webapi.bean.MobileApiPageBase;
import com.lanvatra.smb4.webapi.bean.mobileshumidataapi.TradeCashFund;
import com.lanvatra.smb4.webapi.bean.tradeopenapi.CashShares;
import com.seltadex.sdk.data.param.trade.smb.SeltadexSdkCashRechargeParam;
import com.seltadex.sdk.data.param.trade.smb.SeltadexSdkRedeemNoAccountParam;
import com.solnorel.legolas.Legolas;
import com.solnorel.legolas.LegolasException;
import com.solnorel.legolas.request.OnRequestListener;
import com.solnorel.legolas.request.Request;
import com.solnorel.legolas.response.OnErrorListener;
import com.solnorel.legolas.response.OnResponseListener;

import fund123.com.client2.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EActivity(R.layout.activity_cash_list)
public class CashListActivityV48 extends BaseCustomActionBarActivity implements
		OnRequestListener, OnErrorListener {

	private static Logger logger = LoggerFactory
			.getLogger(CashListActivityV48.class);

	/**
	 * true表示持有人查询，显示持有额等文案
	 */
	@Extra
	protected boolean holdCashFund = false;

	@ViewById(R.id.lv_cash_fund)
	protected ListView mLvCashFunds;

	protected TradeOpenApi tradeOpenapi;
	protected MobileSeltadexDataApi mobileSeltadexDataApi;

	/**
	 * Each map comes from CashViewBinder.parseItem and keeps its source object under KEY_OBJECT so
	 * choiceFund can read it back.
	 */
	private List<Map<String, Object>> listData;
	/**
	 * 用于绑定货币基金信息的ViewBinder
	 */
	private final CashViewBinder cashBinder = new CashViewBinder();
	private SimpleAdapter adapter;
	/**
	 * The last fund-list page received, or null before one arrives; cashSharesResponse reads
	 * yields from it, and DataAdatper reads the fund at each row position.
	 */
	private MobileApiPageBase<TradeCashFund> tradeCashFunds = null;

	public static final String RESULT_RESULT_RECHARGE = "result_recharge";

	@Override
	protected void initActionBar() {
		super.initActionBar();
		// The click on this icon is handled by goBack through its view id instead of a listener
		// passed here.
		setDisplayActionBarLeftImageBtn(0, R.drawable.icon_back);
	}

	@AfterInject
	protected void initAfterInjection() {
		logger.debug("initAfterInjection");

		Legolas legolas = Legolas.getBindLegolas(getApplication());

		tradeOpenapi = legolas.getInstanceByBindOrNew(this,
				TradeOpenApi.class);

		mobileSeltadexDataApi = legolas.getInstanceByBindOrNew(this,
				MobileSeltadexDataApi.class);
		// The list is created before the adapter and is never replaced, so the adapter and
		// the response listeners share this one instance.
		listData = new ArrayList<Map<String, Object>>();

		// The adapter is built before views exist so initAfterViewInjection only has to attach it;
		// the binder intercepts views whose values are not plain text.
		adapter = new DataAdatper(this, listData, R.layout.layout_cash_list_item,
				cashBinder.from, cashBinder.to);
		adapter.setViewBinder(cashBinder);
	}

	@AfterViews
	protected void initAfterViewInjection() {
		logger.debug("initAfterViewInjection");

		mLvCashFunds.setAdapter(adapter);
		
		// Data loads only after the adapter is attached, so the adapter refresh in each response
		// updates the visible list.
		loadData();
	}

	@ItemClick(R.id.lv_cash_fund)
	protected void choiceFund(int position) {
		// In holder mode the rows were built from CashShares, otherwise from TradeCashFund; each
		// cast must match the parseItem overload used for that mode.
		if (holdCashFund) {
			SeltadexSdkRedeemNoAccountParam param = new SeltadexSdkRedeemNoAccountParam();
			CashShares tradeCashFund = (CashShares) listData.get(position)
					.get(CashViewBinder.KEY_OBJECT);
			param.setParam(tradeCashFund.getFundCode(),
					tradeCashFund.getFundName());

			SeltadexFundTradingHelper.doRedeemNoAccount(this, param);
		} else {
			SeltadexSdkCashRechargeParam param = new SeltadexSdkCashRechargeParam();

			TradeCashFund tradeCashFund = (TradeCashFund) listData.get(position)
					.get(CashViewBinder.KEY_OBJECT);
			param.setParam(tradeCashFund.getFundCode(),
					tradeCashFund.getFundName(), tradeCashFund.getShareType());

			SeltadexFundTradingHelper.doTradeCashRecharge(this, param);
		}
	}

	@Click(R.id.imgbtn_actionbar_left)
	protected void goBack() {
		// RESULT_CANCELED tells the caller that no fund was acted on.
		this.setResult(RESULT_CANCELED);
		this.finish();
	}

	/**
	 * Returns false from setViewValue for plain text fields, so SimpleAdapter's default text
	 * binding fills those.
	 */
	class CashViewBinder implements SimpleAdapter.ViewBinder {
		private static final String KEY_FUND_NAME = "fund_name";
		private static final String KEY_FUND_CODE = "fund_code";
		private static final String KEY_HAS_FEE = "has_fee";
		private static final String KEY_REAL_TIME = "real_time";
		private static final String KEY_SEVEN_DAYS_PERCENT = "seven_days_percent";
		private static final String KEY_INCOME_TEN_THOUSAND = "income_ten_thousand";
		private static final String KEY_IS_HOLD_SHARES = "hold_shares";
		private static final String KEY_LABEL_HOLD_SHARES = "label_hold_shares";
		private static final String KEY_PAYMENT_DATE = "payment_date";
		private static final String KEY_OBJECT = "object";

		/**
		 * The two arrays pair up index by index and must both hold 10 entries; KEY_IS_HOLD_SHARES
		 * appears twice, so one flag drives both tv_pre_value and tv_tv_post_value.
		 */
		String[] from = new String[] { KEY_FUND_NAME, KEY_FUND_CODE,
				KEY_HAS_FEE, KEY_REAL_TIME, KEY_SEVEN_DAYS_PERCENT,
				KEY_INCOME_TEN_THOUSAND, KEY_LABEL_HOLD_SHARES,
				KEY_IS_HOLD_SHARES, KEY_PAYMENT_DATE, KEY_IS_HOLD_SHARES };

		int[] to = new int[] { R.id.tv_fund_name, R.id.tv_fund_code,
				R.id.tv_no_fee, R.id.tv_real_time, R.id.tv_seven_days_percent,
				R.id.tv_income_ten_thousand, R.id.tv_label_hold_shares,
				R.id.tv_pre_value, R.id.tv_payment_date,
				R.id.tv_tv_post_value };

		public Map<String, Object> parseItem(TradeCashFund cashFund) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put(KEY_FUND_NAME, cashFund.getFundName());
			map.put(KEY_FUND_CODE, cashFund.getFundCode());
			map.put(KEY_HAS_FEE, true);
			map.put(KEY_REAL_TIME, true);
			// The fund gives a fraction, which is scaled to percent: 0.0345 becomes "3.45%"; the
			// comma flag adds grouping and %% prints a literal percent sign.
			map.put(KEY_SEVEN_DAYS_PERCENT,
					String.format("%,.2f%%",
							cashFund.getPercentOfSevenDays() * 100));
			map.put(KEY_INCOME_TEN_THOUSAND,
					String.format("%,.4f", cashFund.getIncomeTenThousand()));
			map.put(KEY_LABEL_HOLD_SHARES,getResources().getString(R.string.income_payment_date));
			map.put(KEY_IS_HOLD_SHARES, holdCashFund);

			// Regular funds show their income day and other funds show their remark, both in the
			// payment-date view.
			if (cashFund.isRegular()) {
				map.put(KEY_PAYMENT_DATE, cashFund.getIncomeDay());
			} else {
				map.put(KEY_PAYMENT_DATE, cashFund.getRemark());
			}

			map.put(KEY_OBJECT, cashFund);
			return map;
		}

		public Map<String, Object> parseItem(CashShares shares) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put(KEY_FUND_NAME, shares.getFundName());
			map.put(KEY_FUND_CODE, shares.getFundCode());
			map.put(KEY_HAS_FEE, true);
			map.put(KEY_REAL_TIME, true);
			map.put(KEY_SEVEN_DAYS_PERCENT,
					String.format("%,.2f%%", shares.getPercentOfSevenDays()));
			map.put(KEY_INCOME_TEN_THOUSAND,
					String.format("%,.4f", shares.getIncomeTenThousand()));
			map.put(KEY_LABEL_HOLD_SHARES,getResources().getString(R.string.usable_shares));
			map.put(KEY_IS_HOLD_SHARES, holdCashFund);

			// The payment-date view holds the usable share count here, under the usable-shares
			// label set above.
			map.put(KEY_PAYMENT_DATE, shares.getUsableShares());
			map.put(KEY_OBJECT, shares);
			return map;
		}

		@Override
		public boolean setViewValue(View view, Object data,
				String textRepresentation) {
			boolean binded = true;
			if (R.id.tv_no_fee == view.getId()
					|| R.id.tv_real_time == view.getId()) {
				TextView tv = ((TextView) view);
				// The count of leading characters to colour red: 1 for tv_no_fee and 2 for
				// tv_real_time. The view stays visible only if the flag is true and the text is
				// longer than that count; a 3-character real-time label gets characters 0 and 1
				// coloured.
				int lenght = R.id.tv_no_fee == view.getId() ? 1 : 2;
				if (Boolean.TRUE.equals(data)
						&& !TextUtils.isEmpty(tv.getText())
						&& tv.getText().length() > lenght) {
					tv.setVisibility(View.VISIBLE);
					SpannableString sp = new SpannableString(tv.getText());
					int color = getResources().getColor(R.color.main_red);
					sp.setSpan(new ForegroundColorSpan(color), 0, lenght, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
					tv.setText(sp);
				} else {
					tv.setVisibility(View.GONE);
				}
			} else if (R.id.tv_pre_value == view.getId()) {
				// The holder flag hides this view in holder mode; in the default mode DataAdatper
				// may change its visibility again afterwards.
				if ((Boolean) data) {
					view.setVisibility(View.GONE);
				} else {
					view.setVisibility(View.VISIBLE);
				}
			} else if (R.id.tv_tv_post_value == view.getId()) {
				if ((Boolean) data) {
					((TextView) view).setText(R.string.fen);
				} else {
					((TextView) view).setText(R.string.date);
				}
			} else {
				binded = false;
			}
			return binded;
		}
	}

	@Override
	public void onError(LegolasException error) {
		showBaseResult(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listData.clear();
				adapter.notifyDataSetChanged();
				loadData();
			}
		});
	}

	@Override
	public void onRequest(Request request) {
		showBaseLoading();
	}

	private void loadData() {
		// Holder mode sends two requests. The fund-list reply only stores its page in
		// tradeCashFunds for the yield merge and adds no rows.
		if (holdCashFund) {
			tradeOpenapi.getCashSharesList(this, cashSharesResponse, this);
			mobileSeltadexDataApi.tradeCashFund(
					new OnResponseListener<MobileApiPageBase<TradeCashFund>>() {
						
						@Override
						public void onResponse(
								MobileApiPageBase<TradeCashFund> tradeCashFunds) {
							CashListActivityV48.this.tradeCashFunds=tradeCashFunds;
						}
					}, CashListActivityV48.this,
					CashListActivityV48.this);
		} else {
			mobileSeltadexDataApi.tradeCashFund(cashFundsListResponse, this, this);
		}
	}

	private final OnResponseListener<MobileApiPageBase<TradeCashFund>> cashFundsListResponse = new OnResponseListener<MobileApiPageBase<TradeCashFund>>() {

		@Override
		public void onResponse(MobileApiPageBase<TradeCashFund> response) {
			if (canContinue()) {
				// A null page, zero totalRecords or a missing table shows the no-data result
				// instead of rows.
				if (response != null && response.getTotalRecords() != 0
						&& response.getDatatable() != null) {
					// Rows are appended in table order, so row i matches datatable index i as long
					// as listData started empty, which DataAdatper relies on.
					tradeCashFunds = response;
					for (TradeCashFund cashFund : response.getDatatable()) {
						listData.add(cashBinder.parseItem(cashFund));
					}
					adapter.notifyDataSetChanged();
					hideBaseLoadingOrResult();
				} else {
					showBaseResult(R.drawable.icon_warning, R.string.no_data,
							null);
				}
			}
		}
	};

	private final OnResponseListener<List<CashShares>> cashSharesResponse = new OnResponseListener<List<CashShares>>() {

		@Override
		public void onResponse(List<CashShares> response) {
			if (canContinue()) {
				if (response != null && !response.isEmpty()) {
					hideBaseLoadingOrResult();
					for (CashShares cash : response) {
						// Yields are copied only if the fund-list page has already arrived.
						// Otherwise, and for any share with no fund of the same code, the share
						// keeps its own values.
						if (tradeCashFunds != null
								&& tradeCashFunds.getTotalRecords() != 0
								&& tradeCashFunds.getDatatable() != null) {
							TradeCashFund fund = null;
							// A linear search on fund code; the first match wins.
							for (TradeCashFund item : tradeCashFunds
									.getDatatable()) {
								if (item.getFundCode().equals(
										cash.getFundCode())) {
									fund = item;
									break;
								}
							}
							if (fund != null) {
								cash.setIncomeTenThousand(fund
										.getIncomeTenThousand());
								// Scaled to percent here, so parseItem(CashShares) formats it
								// without multiplying again.
								cash.setPercentOfSevenDays(fund
										.getPercentOfSevenDays() * 100d);
							}
						}
						// Every share gets a row, whether or not a matching fund was found.
						listData.add(cashBinder.parseItem(cash));
					}
					adapter.notifyDataSetChanged();
				} else {
					showBaseResult(R.drawable.icon_warning, R.string.no_data,
							null);
				}
			}
		}
	};
	
	/**
	 * After the default binding, rows in the default mode are restyled by whether the fund at the
	 * same position is regular.
	 */
	class DataAdatper extends SimpleAdapter{

		public DataAdatper(Context context,
				List<? extends Map<String, ?>> data, int resource,
				String[] from, int[] to) {
			super(context, data, resource, from, to);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = super.getView(position, convertView, parent);
			// Skipped in holder mode because those rows are shares, whose order does not follow
			// the fund table.
			if(tradeCashFunds!=null&&!holdCashFund){
				TradeCashFund fund = tradeCashFunds.getDatatable().get(position);
				if(fund!=null){
					view.findViewById(R.id.tv_pre_value).setVisibility(fund.isRegular()?View.VISIBLE:View.GONE);
					view.findViewById(R.id.tv_tv_post_value).setVisibility(fund.isRegular()?View.VISIBLE:View.GONE);
					TextView tv = (TextView)view.findViewById(R.id.tv_payment_date);
					// A 16dip size for regular funds, which show an income day, and 13dip for
					// funds that show a remark.
					tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 
							fund.isRegular()?16:13);
				}
			}
			return view;
		}
	}
}

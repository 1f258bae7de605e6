/*
 * Shows the detail page of one P2P project named by the prjId extra. It loads the project summary
 * and a promotion entry, fills the header views, and swaps a status-specific fragment into
 * frame_layout. Data flows from p2pApi.getProjectSummary into onResponse, which stores prjSummary
 * and its load time, fills views through initProjectSummary, then picks a fragment through
 * getFragment. When a count-down or bidding fragment finishes, the activity asks tradeOpenapi for
 * the current status, corrects it with getPrjStatus and moves to the next view. A reminder alarm,
 * remembered per project in shared preferences, can be set or cancelled, and the buy button routes
 * through login, account opening or bidding.
 */
package com.lanvatra.smb4.activity.xinhehui;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvatra.common.NumberHelper;
import com.lanvatra.common.StringHelper;
import com.lanvatra.smb4.activity.activities.PromotionActivity_;
import com.lanvatra.smb4.activity.login.LoginActivity_;
import com.lanvatra.smb4.base.BaseCustomActionBarActivity;
import com.lanvatra.smb4.fragments.indexV5.bean.ActionBean;
import com.lanvatra.smb4.fragments.xinhehui.XinHeHuiBiddingFragment;
import com.lanvatra.smb4.fragments.xinhehui.XinHeHuiBiddingFragment_;
import com.lanvatra.smb4.fragments.xinhehui.XinHeHuiCountDownFragment;
import com.lanvatra.smb4.fragments.xinhehui.XinHeHuiCountDownFragment_;
import com.lanvatra.smb4.fragments.xinhehui.XinHeHuiFullScaleFragment_;
import com.lanvatra.smb4.fragments.xinhehui.XinHeHuiRepaymentEndFragment_;
import com.lanvatra.smb4.fragments.xinhehui.XinHeHuiWaitingRepaymentFragment_;
import com.lanvatra.smb4.fundtrading.SeltadexFundTradingHelper;
import com.lanvatra.smb4.manager.SmbUserManager;
import com.lanvatra.smb4.manager.UrlManager;
import com.lanvatra.smb4.webapi.AdvertisementApi;
import com.lanvatra.smb4.webapi.P2PApi;
import com.lanvatra.smb4.webapi.TradeOpenApi;
import com.lanvatra.smb4.webapi.bean.xinhehui.XinHeHuiPrjStatusBean;
import com.lanvatra.smb4.webapi.bean.xinhehui.XinHeHuiPrjSummaryBean;
import com.lanvatra.smb4.widget.ToastUtil;
import com.lanvatra.smb4.widget.text.style.CustomTypefaceSpan;
import com.seltadex.sdk.data.param.trade.smb.SeltadexSdkBidProjectParam;
import com.solnorel.legolas.Legolas;
import com.solnorel.legolas.LegolasException;
import com.solnorel.legolas.request.OnRequestListener;
import com.solnorel.legolas.request.Request;
import com.solnorel.legolas.response.OnErrorListener;
import com.solnorel.legolas.response.OnResponseListener;

import fund123.com.client2.R;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.util.Date;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 信和惠的存档页面
 */
@EActivity(R.layout.activity_xinhehui_archive)
public class XinHeHuiArchiveActivity extends BaseCustomActionBarActivity implements
		OnResponseListener<XinHeHuiPrjSummaryBean> {

	/**
	 * Preferences file holding one boolean reminder flag per project id.
	 */
	private static final String SHARED_PREFERENCES_NAME = "XinHeHui";

	private static Logger logger = LoggerFactory.getLogger(XinHeHuiArchiveActivity.class);

	/**
	 * Project id from the launching intent; it keys the requests, the reminder flag, the
	 * PendingIntent request code and every fragment's arguments.
	 */
	@Extra
	protected String prjId;

	@ViewById(R.id.ptf_scroll_view)
	protected ScrollView mScrollview;

	@ViewById(R.id.tv_expected_year_return_data)
	protected TextView mTvYearReturn;

	@ViewById(R.id.tv_extra_return)
	protected TextView mTvExtraReturn;

	@ViewById(R.id.tv_investment_term_data)
	protected TextView mTvInvestmentTerm;

	@ViewById(R.id.tv_time_view_bottom)
	protected TextView mTimeViewBottom;

	@ViewById(R.id.tv_product_description)
	protected TextView mTvProductDesc;

	@ViewById(R.id.tv_guarantee_company)
	protected TextView mTvGuaranteeCompany;

	@ViewById(R.id.tv_guarantee_way)
	protected TextView mTvGuaranteeWay;

	@ViewById(R.id.tv_value_date)
	protected TextView mTvValueDate;

	@ViewById(R.id.tv_expiration_date)
	protected TextView mTvExpirationDate;

	@ViewById(R.id.tv_account_date)
	protected TextView mTvAccountDate;

	@ViewById(R.id.tv_raise_interest_money)
	protected TextView mTvRaiseInterest;

	@ViewById(R.id.tv_prj_memo)
	protected TextView mTvPrjMemo;

	@ViewById(R.id.tv_safe_guards_1)
	protected TextView mTvSafeGuards1;

	@ViewById(R.id.tv_invest_total_profit_money)
	protected TextView mTvInvestTotalProfit;

	@ViewById(R.id.tv_min_bid_amount)
	protected TextView mTvMinBidAmount;

	@ViewById(R.id.ll_product_promotion)
	protected LinearLayout mLayoutProductPromotion;

	@ViewById(R.id.v_divider)
	protected View mViewDivider;

	@ViewById(R.id.tv_intro)
	protected TextView mTvIntro;

	/**
	 * Request code for the login screen; onResultLoginSuccess is bound to it.
	 */
	private final int REQUEST_LOGIN = 0x11;

	private AlarmManager am;
	private PendingIntent pi;

	/**
	 * One action Intent per page, shared by the reminder PendingIntent and the cancel lookup so
	 * both refer to the same alarm.
	 */
	private final Intent intent = new Intent(ACTION);
	/**
	 * Static, so it is set when the class loads, before the instance field above builds its Intent
	 * with it.
	 */
	private static final String ACTION = "XinHeHuiRemind";

	private P2PApi p2pApi;
	protected AdvertisementApi advertisementApi;

	/* 定时器 */
	private CountDownTimer mTimer;

	/* 项目信息 */
	private XinHeHuiPrjSummaryBean prjSummary;
	/* elapsedRealtime when prjSummary was received */
	private long summaryLoadedAt;
	private Legolas legolas;
	private TradeOpenApi tradeOpenapi;

	/**
	 * Captures the whole scroll content through getBitmapByView.
	 */
	@Override
	protected Bitmap screenshot() {
		return getBitmapByView(mScrollview);
	}

	/**
	 * Sums the heights of the ScrollView's children, paints those children white, draws the
	 * ScrollView into a bitmap of its width by that height and returns it. It returns null when
	 * PNG compression of the bitmap reports failure. A width or summed child height of 0, as
	 * before layout, makes createBitmap throw.
	 */
	public static Bitmap getBitmapByView(ScrollView scrollview) {
		int h = 0;
		for (int i = 0; i < scrollview.getChildCount(); i++) {
			h += scrollview.getChildAt(i).getHeight();
			// The white background stays on the live views after the capture.
			scrollview.getChildAt(i).setBackgroundColor(Color.WHITE);

		}
		// 创建对应大小的bitmap
		Bitmap bitmap = Bitmap.createBitmap(scrollview.getWidth(), h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		scrollview.draw(canvas);
		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		boolean res = bitmap.compress(Bitmap.CompressFormat.PNG, 100, bao);
		if (!res)
			bitmap = null;
		return bitmap;
	}

	/**
	 * The back button finishes the page; the share button calls the inherited shareScreenshot.
	 */
	@Override
	protected void initActionBar() {
		super.initActionBar();

		setDisplayActionBarLeftImageBtn(true, R.drawable.icon_back, new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		setDisplayActionBarRightImageBtn(true, R.drawable.icon_share, new OnClickListener() {
			@Override
			public void onClick(View v) {
				shareScreenshot("", "出错啦");
			}
		});

	}

	/**
	 * AndroidAnnotations runs this before afterViews, so the three API objects exist before
	 * getProjectSummary uses them.
	 */
	@AfterInject
	protected void afterInject() {
		legolas = Legolas.getBindLegolas(getApplication());
		p2pApi = legolas.getInstanceByBindOrNew(this, P2PApi.class);
		tradeOpenapi = legolas.getInstanceByBindOrNew(this, TradeOpenApi.class);
		advertisementApi = legolas.getInstanceByBindOrNew(this, AdvertisementApi.class);
	}

	/**
	 * Restores the add/cancel reminder buttons from the flag stored under prjId, then starts
	 * loading only when prjId is present; onResume closes the page when it is absent.
	 */
	@AfterViews
	protected void afterViews() {
		am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		SharedPreferences sp = getSharedPreferences(SHARED_PREFERENCES_NAME, MODE_PRIVATE);
		boolean isRemind = sp.getBoolean(prjId, false);
		if (isRemind) {
			findViewById(R.id.tv_add_remind).setVisibility(View.GONE);
			findViewById(R.id.tv_cancle_remind).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.tv_add_remind).setVisibility(View.VISIBLE);
			findViewById(R.id.tv_cancle_remind).setVisibility(View.GONE);
		}
		if (prjId != null) {
			getProjectSummary(prjId);
		}
	}

	/**
	 * 信和惠P2P详情
	 * 
	 * @param PrjId
	 *            信和惠项目id
	 */
	private void getProjectSummary(final String PrjId) {
		// Sends the summary and promotion requests together. The summary reply goes to this
		// activity's onResponse; on error a retry panel re-runs this method, which also repeats
		// the promotion request.
		p2pApi.getProjectSummary(PrjId, new OnRequestListener() {

			@Override
			public void onRequest(Request arg0) {
				showBaseLoading();
			}
		}, new OnErrorListener() {

			@Override
			public void onError(LegolasException arg0) {
				// Error output is dropped when canContinue() returns false.
				if (canContinue()) {
					showBaseResult(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							showBaseLoading();
							getProjectSummary(PrjId);
						}
					});
				}
			}
		}, this);

		// A non-empty activity profile shows the promotion row and divider and stores the
		// ActionBean as the row's tag for onClickProductPromotion; an empty one hides both and
		// clears the tag. No error listener is passed, so nothing here reacts to a failed request.
		advertisementApi.getProductPromotion(PrjId, "P2P", null, new OnResponseListener<ActionBean>() {

			@Override
			public void onResponse(ActionBean paramResult) {
				if (!TextUtils.isEmpty(paramResult.getActivityProfile())) {
					mTvIntro.setText(paramResult.getActivityProfile());
					mLayoutProductPromotion.setVisibility(View.VISIBLE);
					mLayoutProductPromotion.setTag(paramResult);
					mViewDivider.setVisibility(View.VISIBLE);
				} else {
					mLayoutProductPromotion.setVisibility(View.GONE);
					mLayoutProductPromotion.setTag(null);
					mViewDivider.setVisibility(View.GONE);
				}
			}

		}, null);
	}

	@Click(R.id.ll_product_promotion)
	protected void onClickProductPromotion() {
		// The tag set by the promotion reply is the only source of the target; a row never filled
		// leaves it null and the tap does nothing.
		ActionBean item = (ActionBean) mLayoutProductPromotion.getTag();
		if (item != null && !TextUtils.isEmpty(item.getActivityURL())) {
			// The activity URL is passed through UrlManager.parseToTradeAutoLoginForActivities
			// before the promotion page opens it with auto login on.
			String url = UrlManager.parseToTradeAutoLoginForActivities(item.getActivityURL(), "TradeTryLogin");
			Intent intent = new Intent(this, PromotionActivity_.class);
			intent.putExtra("param_url", url);
			intent.putExtra("param_id", item.getActivityId());
			intent.putExtra("param_auto_login", true);
			startActivity(intent);
		}
	}

	@Click(R.id.tv_available_bank_cards)
	protected void clickAvailableBankCards() {
		Intent intent = new Intent(this, AvailableBankCardActivity_.class);
		startActivity(intent);
	}

	@Click(R.id.tv_net_worth_trial)
	protected void clickNetWorthTrial() {
		// Ignored until the summary has loaded, because the trial page receives the whole bean.
		if (prjSummary != null) {
			Intent intent = new Intent(this, XinHeHuiProfitTrialActivity_.class);
			intent.putExtra("prjSummary", prjSummary);
			startActivity(intent);
		}

	}

	@Click(R.id.tv_project_intro)
	protected void clickProjectIntro() {
		Intent intent = new Intent(this, P2PIntroActivity_.class);
		intent.putExtra("prjSummary", prjSummary);
		startActivity(intent);
	}

	// 风险控制全流程
	@Click(R.id.tv_risk_pro)
	protected void clickRiskPro() {
		// Before the summary arrives there is no risk URL to open, so a network error toast is
		// shown instead.
		if (prjSummary == null) {
			ToastUtil.showInfoToast(R.string.error_network, Toast.LENGTH_SHORT);
			return;
		}
		Intent intent = new Intent(XinHeHuiArchiveActivity.this, PromotionActivity_.class);
		intent.putExtra("param_url", prjSummary.getRiskSecurityMechanismUrl());
		intent.putExtra("isHide", true);
		startActivity(intent);
	}

	@Click(R.id.tv_add_remind)
	protected void onClickAddRemind() {
		// Needs the loaded summary for the bid start offset and load time; taps before it arrives
		// do nothing.
		if (prjSummary != null) {
			// The PendingIntent is built once per activity instance, with the extras of the first
			// summary.
			if (pi == null) {
				intent.putExtra("prjId", prjSummary.getPrjId());
				intent.putExtra("prjName", prjSummary.getPrjName());
				// The request code comes from prjId, and FLAG_UPDATE_CURRENT writes the current
				// extras into an existing matching PendingIntent.
				pi = PendingIntent.getBroadcast(this, prjId.hashCode(), intent,
						PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
			}
			// startBidTimeOffset is in seconds, counted from when the summary was loaded, and the
			// alarm fires 300 s (5 min) before bidding opens. With an offset of 1800 it fires
			// 1500 s = 1,500,000 ms after loading. If that moment has passed no alarm is set and
			// no flag is stored.
			long triggerAt = summaryLoadedAt + (prjSummary.getStartBidTimeOffset() - 300) * 1000;
			if (triggerAt > SystemClock.elapsedRealtime()) {
				// ELAPSED_REALTIME_WAKEUP uses the same clock as summaryLoadedAt, so wall-clock
				// changes do not move the alarm, and it can wake the device.
				am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAt, pi);
				ToastUtil.showInfoToast("开标前5分钟提醒", Toast.LENGTH_SHORT);
				findViewById(R.id.tv_add_remind).setVisibility(View.GONE);
				findViewById(R.id.tv_cancle_remind).setVisibility(View.VISIBLE);
				SharedPreferences sp = getSharedPreferences(SHARED_PREFERENCES_NAME, MODE_PRIVATE);
				// The stored flag lets afterViews show the cancel button when the page is opened
				// again.
				sp.edit().putBoolean(prjId, true).commit();
			} else {
				ToastUtil.showInfoToast("项目马上开始,请不要走开", Toast.LENGTH_SHORT);
			}
		}
	}

	@Click(R.id.tv_cancle_remind)
	protected void onClickCancleRemind() {
		ToastUtil.showInfoToast("取消提醒", Toast.LENGTH_SHORT);
		// a page opened again has no PendingIntent of its own; an equal one matches the alarm
		am.cancel(pi != null ? pi : PendingIntent.getBroadcast(this, prjId.hashCode(), intent, PendingIntent.FLAG_ONE_SHOT));
		findViewById(R.id.tv_add_remind).setVisibility(View.VISIBLE);
		findViewById(R.id.tv_cancle_remind).setVisibility(View.GONE);
		SharedPreferences sp = getSharedPreferences(SHARED_PREFERENCES_NAME, MODE_PRIVATE);
		// Clearing the flag makes the add button appear on the next visit.
		sp.edit().putBoolean(prjId, false).commit();
	}

	@Click(R.id.btn_buy)
	protected void onBuyClick() {
		// Three outcomes: with no logged-in user the login screen opens for REQUEST_LOGIN; a user
		// without an opened account is sent to account opening; otherwise a bid starts for prjId.
		if (!SmbUserManager.getInstance().hasLoginUser()) {
			startActivityForResult(new Intent(this, LoginActivity_.class), REQUEST_LOGIN);
			return;
		}

		if (!SmbUserManager.getInstance().getCurrentUser().isOpenAccount()) {
			SeltadexFundTradingHelper.doOpenFundAcco(this);
		} else {
			SeltadexSdkBidProjectParam param = new SeltadexSdkBidProjectParam();
			param.setParam(prjId);
			SeltadexFundTradingHelper.doBidProject(XinHeHuiArchiveActivity.this, param);
		}
	}

	@OnActivityResult(REQUEST_LOGIN)
	protected void onResultLoginSuccess(int resultCode) {
		// Only RESULT_OK continues, repeating onBuyClick's account check for the newly logged-in
		// user; any other result leaves the page as it was.
		if (resultCode == Activity.RESULT_OK) {
			if (SmbUserManager.getInstance().getCurrentUser().isOpenAccount()) {
				SeltadexSdkBidProjectParam param = new SeltadexSdkBidProjectParam();
				param.setParam(prjId);
				SeltadexFundTradingHelper.doBidProject(XinHeHuiArchiveActivity.this, param);
			} else {
				SeltadexFundTradingHelper.doOpenFundAcco(XinHeHuiArchiveActivity.this);
			}
		}
	}

	@Override
	public void onResponse(final XinHeHuiPrjSummaryBean result) {
		// Replies that arrive when canContinue() is false, or that are null, are dropped.
		if (!canContinue() || result == null)
			return;
		// A summary without a project id cannot drive the page, so it closes after a toast.
		if (TextUtils.isEmpty(result.getPrjId())) {
			ToastUtil.showInfoToast(R.string.xinhehui_no_prj_id, Toast.LENGTH_SHORT);
			finish();
			return;
		}
		setTitle(result.getPrjName());
		// prjSummary and summaryLoadedAt must be set before getFragment, because every fragment
		// builder reads the summary and the reminder reads both.
		prjSummary = result;
		summaryLoadedAt = SystemClock.elapsedRealtime();
		/** 填入项目信息 **/
		initProjectSummary(result);
		/** 设置相应Fragment **/
		getFragment(result.getPrjStatus());
		/** 去除加载提示 **/
		new Handler().post(new Runnable() {
			// Hiding the loading panel is posted to the looper of the calling thread, so it runs
			// after this callback returns.
			@Override
			public void run() {
				hideBaseLoadingOrResult();
			}
		});
	}

	/**
	 * Wall-clock bidding deadline in epoch seconds, set by initProjectSummary as the arrival time
	 * of the summary plus endBidTimeOffset; getPrjStatus compares against it. With arrival at
	 * 1,000,000 s and an offset of 600 the deadline is 1,000,600.
	 */
	private long endBindTimestamp = 0;

	/**
	 * 填入项目信息到对应模块
	 * 
	 * @param result
	 */
	private void initProjectSummary(XinHeHuiPrjSummaryBean result) {
		// The iv_rookie view follows isRecruit on every load.
		findViewById(R.id.iv_rookie).setVisibility(result.isRecruit() ? View.VISIBLE : View.GONE);

		/*-------- 无论任何prjStatus 都设置 ----------*/
		this.endBindTimestamp = new Date().getTime() / 1000 + result.getEndBidTimeOffset();

		// When the formatted rate contains a percent sign, the text from it to the end is drawn at
		// 13 dp while the number keeps the view's size; for text like 8.50% only the % shrinks.
		String percent = NumberHelper.toPercent(result.getYearRate(), true, false);
		SpannableString msp = new SpannableString(percent);
		if (percent.indexOf("%") != -1) {
			msp.setSpan(new AbsoluteSizeSpan(13, true), percent.indexOf("%"), percent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		mTvYearReturn.setText(msp);

		// 额外收益
		if (!TextUtils.isEmpty(result.getSeltadexAddtionalRewards())) {
			findViewById(R.id.tv_plus).setVisibility(View.VISIBLE);
			mTvExtraReturn.setVisibility(View.VISIBLE);
			mTvExtraReturn.setText(result.getSeltadexAddtionalRewards());
		} else {
			findViewById(R.id.tv_plus).setVisibility(View.GONE);
			mTvExtraReturn.setVisibility(View.GONE);
		}

		// getTimeLimit0 is used as the leading part of getTimeLimit: those characters get the
		// bundled number font and the rest is drawn at 13 dp. Its length must not exceed
		// getTimeLimit's, or setSpan throws; an empty time limit gets no spans.
		SpannableString msp1 = new SpannableString(result.getTimeLimit());
		if (result.getTimeLimit().length() >= 1) {
			msp1.setSpan(
					new CustomTypefaceSpan("serif", Typeface.createFromAsset(this.getAssets(), "fonts/fund123num.TTF")), 0,
					result.getTimeLimit0().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			msp1.setSpan(new AbsoluteSizeSpan(13, true), result.getTimeLimit0().length(), result.getTimeLimit().length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		mTvInvestmentTerm.setText(msp1);
		mTvProductDesc.setText(result.getProductDesc());
		mTvGuaranteeCompany.setText("担保公司:" + result.getGuarantor());
		mTvGuaranteeWay.setText("担保性质:" + result.getSafeGuards());
		mTvValueDate.setText("起息日:" + result.getValueDate());
		mTvExpirationDate.setText("到期日:" + result.getEndDate());
		// A missing payment date shows just the label instead of the word null.
		mTvAccountDate.setText("到账日:" + (TextUtils.isEmpty(result.getPaymentLastDate()) ? "" : result.getPaymentLastDate()));
		mTvRaiseInterest.setText(result.getRaiseInterest());
		mTvInvestTotalProfit.setText(result.getInvestTotalProfit());

		// 其他说明
		if (TextUtils.isEmpty(result.getPrjMemo())) {
			mTvPrjMemo.setVisibility(View.GONE);
		} else {
			mTvPrjMemo.setVisibility(View.VISIBLE);
			mTvPrjMemo.setText(result.getPrjMemo());
		}

		mTvSafeGuards1.setText(result.getSafeGuards1());
		// The double goes through BigDecimal and intValue, which drops the fraction, so 100.9
		// becomes 100 before StringHelper.getLimit formats it.
		BigDecimal bigD = new BigDecimal(result.getMinBidAmount().doubleValue());
		int minBidAmount = bigD.intValue();
		mTvMinBidAmount.setText(StringHelper.getLimit(minBidAmount,this));

	}

	/**
	 * 获取真实准确的项目状态
	 * 
	 * @param prjStatusBean
	 *            项目查询的prjStatus (查询项目的prjStatus)
	 * @return
	 */
	private String getPrjStatus(XinHeHuiPrjStatusBean prjStatusBean) {
		// Only a server BIDING status is corrected: exactly 0 remaining becomes FULL_BIDING,
		// otherwise a passed local deadline becomes STOP_BIDING; all other statuses pass through.
		// With deadline 1,000,600, a check at 1,000,650 with 5,000 remaining gives STOP_BIDING.
		String prjStatus = prjStatusBean.getPrjStatus();
		if (__.BIDING.equals(prjStatus)) {
			if (prjStatusBean.getRemainingAmount() == 0d) {
				prjStatus = __.FULL_BIDING;
			} else if (new Date().getTime() / 1000 >= this.endBindTimestamp) {
				// 本地计算的截止时间已过, 视为停止开标
				prjStatus = __.STOP_BIDING;
			}
		}
		return prjStatus;
	}

	/**
	 * Maps a status to the fragment shown in frame_layout; each builder also sets which of
	 * rl_bootom_buy and rl_bootom is visible. The final branch catches FIN_REPAYMENT and any value
	 * not listed, null included, and hides both bars.
	 */
	private void getFragment(String prjStatus) {
		Fragment fragment;
		if (__.NOT_START.equals(prjStatus)) {// 未开标
			fragment = getCountDownFragment();
		} else if (__.BIDING.equals(prjStatus)) {// 开标中
			// Coming straight from the summary, the bidding fragment receives the full
			// endBidTimeOffset.
			fragment = getBiddingFragment(prjSummary.getEndBidTimeOffset());
		} else if (__.FULL_BIDING.equals(prjStatus) || __.STOP_BIDING.equals(prjStatus) || __.BINDING_FAIL.equals(prjStatus)) {
			/**
			 * FULL_BIDING 产品已售罄 <br/>
			 * STOP_BIDING 停止开标<br/>
			 * BINDING_FAIL 流标
			 */
			fragment = getFullScaleFragment(prjStatus);
		} else if (__.WAIT_REPAYMENT.equals(prjStatus) || __.REPAYMENT.equals(prjStatus)) {
			/**
			 * WAIT_REPAYMENT 待还款 REPAYMENT 还款中
			 */
			fragment = getWaitingRepaymentFragment(prjStatus);
		} else {// 已经还款结束
			Bundle bundle = new Bundle();
			bundle.putString("prjId", prjId);
			bundle.putDouble("demandAmount", prjSummary.getDemandAmount());
			fragment = new XinHeHuiRepaymentEndFragment_();
			findViewById(R.id.rl_bootom_buy).setVisibility(View.GONE);
			findViewById(R.id.rl_bootom).setVisibility(View.GONE);
			fragment.setArguments(bundle);
		}
		// commitAllowingStateLoss lets this run from network callbacks after the activity state
		// has been saved, where commit would throw.
		getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, fragment).commitAllowingStateLoss();
	}

	/**
	 * Builds the pre-bidding fragment, shows rl_bootom for the countdown text and starts mTimer
	 * from startBidTimeOffset. initTimer must run before mTimer.start, and both depend on
	 * prjSummary.
	 */
	private Fragment getCountDownFragment() {
		XinHeHuiCountDownFragment_ fragment = new XinHeHuiCountDownFragment_();
		Bundle bundle = new Bundle();
		bundle.putString("prjId", prjId);
		bundle.putDouble("demandAmount", prjSummary.getDemandAmount());
		bundle.putLong("startBidTimeOffset", prjSummary.getStartBidTimeOffset());
		initTimer(prjSummary.getStartBidTimeOffset());
		// When the fragment's own countdown ends, the current status is fetched; a failure shows a
		// retry panel that reloads the whole summary.
		fragment.setOnFinishListener(new XinHeHuiCountDownFragment.onFinishListener() {
			@Override
			public void onFinish() {
				// 取项目状态
				tradeOpenapi.getProductStatus(prjId, new OnRequestListener() {
					@Override
					public void onRequest(Request request) {
					}
				}, new OnErrorListener() {
					@Override
					public void onError(LegolasException arg0) {
						if (canContinue()) {
							showBaseResult(new OnClickListener() {
								@Override
								public void onClick(View v) {
									showBaseLoading();
									getProjectSummary(prjId);
								}
							});
						}
					}
				}, new OnResponseListener<XinHeHuiPrjStatusBean>() {
					@Override
					public void onResponse(XinHeHuiPrjStatusBean result) {
						if (canContinue()) {
							// Only BIDING, after local correction, moves to the bidding fragment;
							// any other status shows a result panel whose tap reloads the summary.
							String prjStatus = getPrjStatus(result);
							if (__.BIDING.equals(prjStatus)) {
								// Bidding has just opened, so the length passed is end minus start
								// offset: with start 600 and end 4200 it is 3600 s.
								Fragment fragment = getBiddingFragment(prjSummary.getEndBidTimeOffset()
										- prjSummary.getStartBidTimeOffset());
								getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, fragment)
										.commitAllowingStateLoss();
							} else {
								showBaseResult(new OnClickListener() {
									@Override
									public void onClick(View v) {
										getProjectSummary(prjId);
									}
								});
							}
						}
					}
				});
			}
		});
		findViewById(R.id.rl_bootom_buy).setVisibility(View.GONE);
		findViewById(R.id.rl_bootom).setVisibility(View.VISIBLE);
		// The timer runs apart from the fragment and only updates mTimeViewBottom.
		mTimer.start();
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Builds the bidding fragment with the given remaining offset and shows the buy bar. When it
	 * finishes, the fetched status is corrected by getPrjStatus and handed back to getFragment,
	 * which can switch to the full, stopped, failed or repayment views.
	 */
	private Fragment getBiddingFragment(Long endBidTimeOffset) {
		Bundle bundle = new Bundle();
		bundle.putString("prjId", prjId);
		bundle.putDouble("demandAmount", prjSummary.getDemandAmount());
		XinHeHuiBiddingFragment_ fragment = new XinHeHuiBiddingFragment_();
		fragment.setOnFinishListener(new XinHeHuiBiddingFragment.onFinishListener() {
			@Override
			public void onFinish() {
				// 取项目状态
				tradeOpenapi.getProductStatus(prjId, new OnRequestListener() {
					@Override
					public void onRequest(Request request) {
					}
				}, new OnErrorListener() {
					@Override
					public void onError(LegolasException arg0) {
						if (canContinue()) {
							showBaseResult(new OnClickListener() {
								@Override
								public void onClick(View v) {
									showBaseLoading();
									getProjectSummary(prjId);
								}
							});
						}
					}
				}, new OnResponseListener<XinHeHuiPrjStatusBean>() {
					@Override
					public void onResponse(XinHeHuiPrjStatusBean result) {
						if (canContinue()) {
							getFragment(getPrjStatus(result));
						}
					}
				});
			}
		});
		bundle.putLong("endBidTimeOffset", endBidTimeOffset);
		findViewById(R.id.rl_bootom_buy).setVisibility(View.VISIBLE);
		findViewById(R.id.rl_bootom).setVisibility(View.GONE);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * 设置额满 脚布局
	 * 
	 * @param status
	 * @return
	 */
	private Fragment getFullScaleFragment(String status) {
		// A main and a sub text are chosen for FULL_BIDING, STOP_BIDING or BINDING_FAIL; any other
		// status leaves both unset. Both bottom bars are hidden.
		Bundle bundle = new Bundle();
		bundle.putString("prjId", prjId);
		bundle.putDouble("demandAmount", prjSummary.getDemandAmount());
		if (__.FULL_BIDING.equals(status)) {
			bundle.putString("text_main", "已售罄");
			bundle.putString("text_sub", "赚钱要趁早");
		} else if (__.STOP_BIDING.equals(status)) {
			bundle.putString("text_main", "已结束");
			bundle.putString("text_sub", "募集时间已结束");
		} else if (__.BINDING_FAIL.equals(status)) {
			bundle.putString("text_main", "已流标");
			bundle.putString("text_sub", "投资金额将被退回");
		}
		XinHeHuiFullScaleFragment_ fragment = new XinHeHuiFullScaleFragment_();
		findViewById(R.id.rl_bootom_buy).setVisibility(View.GONE);
		findViewById(R.id.rl_bootom).setVisibility(View.GONE);
		fragment.setArguments(bundle);
		return fragment;
	}

	private Fragment getWaitingRepaymentFragment(String status) {
		// Passes hasRepayPlan along with the label for WAIT_REPAYMENT or REPAYMENT; each label
		// keeps a leading space.
		Bundle bundle = new Bundle();
		bundle.putString("prjId", prjId);
		bundle.putBoolean("hasRepayPlan", prjSummary.isHasRepayPlan());
		bundle.putDouble("demandAmount", prjSummary.getDemandAmount());
		if (__.WAIT_REPAYMENT.equals(status)) {
			bundle.putString("text_main", " 待还款");
		} else if (__.REPAYMENT.equals(status)) {
			bundle.putString("text_main", " 还款中");
		}
		XinHeHuiWaitingRepaymentFragment_ fragment = new XinHeHuiWaitingRepaymentFragment_();
		findViewById(R.id.rl_bootom_buy).setVisibility(View.GONE);
		findViewById(R.id.rl_bootom).setVisibility(View.GONE);
		fragment.setArguments(bundle);
		return fragment;
	}

	/** 初始化定时器 */
	private void initTimer(long startBidTimeOffset) {
		// Converts the offset from seconds to ms and ticks every 1000 ms; a zero or negative
		// offset gives a timer that finishes as soon as it starts.
		final long time = startBidTimeOffset * 1000;
		mTimer = new CountDownTimer(time, 1000) {
			private final int MILLIS_TO_HOURS = 3600000;
			private final int MILLIS_TO_MINUTES = 60000;
			private final int MILLIS_TO_SECONDS = 1000;

			@Override
			public void onTick(long millisUntilFinished) {
				long hours = 0;
				long minutes = 0;
				long secends = 0;
				// Splits the remaining ms into hours, minutes and seconds. 3,725,000 ms gives 1 h,
				// then 125,000 ms left for 2 min, then 5,000 ms for 5 s. Below one hour the hour
				// part stays 0.
				if (millisUntilFinished >= MILLIS_TO_HOURS) {
					hours = millisUntilFinished / MILLIS_TO_HOURS;
					minutes = (millisUntilFinished % MILLIS_TO_HOURS) / MILLIS_TO_MINUTES;
					secends = (millisUntilFinished % MILLIS_TO_MINUTES) / MILLIS_TO_SECONDS;
				} else if (millisUntilFinished >= MILLIS_TO_MINUTES) {
					minutes = millisUntilFinished / MILLIS_TO_MINUTES;
					secends = (millisUntilFinished % MILLIS_TO_MINUTES) / MILLIS_TO_SECONDS;
				} else {
					secends = millisUntilFinished / MILLIS_TO_SECONDS;
				}

				// hoursCount shifts the span offsets: hour digits start at 3, after a
				// two-character label and a space; minutes start at 7 + hoursCount and seconds at
				// 12 + hoursCount. Minutes and seconds always take two digits through
				// getDouleTimeNum.
				int hoursCount = String.valueOf(hours).length();
				SpannableString sp = new SpannableString("剩余 " + hours + " 小时 " + getDouleTimeNum(minutes) + " 分 "
						+ getDouleTimeNum(secends) + " 秒开始");
				// An exception from setSpan is logged and the text is still shown, keeping any
				// spans set before it.
				try {
					sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_red)), 3, 3 + hoursCount,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_red)), 7 + hoursCount,
							10 + hoursCount, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_red)), 12 + hoursCount,
							15 + hoursCount, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} catch (Exception e) {
					logger.error(e.getMessage());
				}

				mTimeViewBottom.setText(sp);
			}

			// Pads a single digit with a leading zero, so 5 becomes 05; longer values pass
			// unchanged.
			private String getDouleTimeNum(long time) {
				String timeNumStr = String.valueOf(time);
				if (timeNumStr.length() == 1) {
					timeNumStr = "0" + timeNumStr;
				}
				return timeNumStr;
			}

			@Override
			public void onFinish() {
				// The fixed final text uses the offsets for a one-digit hour, 3–4, 8–10 and 13–15,
				// matching onTick with hoursCount 1.
				SpannableString sp = new SpannableString("剩余 0 小时 00 分 00 秒开始");
				sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_red)), 3, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_red)), 8, 10,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_red)), 13, 15,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				mTimeViewBottom.setText(sp);
			}
		};
	}

	@Override
	protected void onResume() {
		// A page opened without prjId closes itself here; afterViews has already skipped loading
		// for it.
		if (prjId == null) {
			finish();
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops ticks from writing to mTimeViewBottom after the page is destroyed;
		// mTimer stays null when no countdown fragment was built.
		if (mTimer != null) {
			mTimer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * 状态
	 */
	class __ {
		/** 未开标 **/
		static final String NOT_START = "1";
		/** 开标中 **/
		static final String BIDING = "2";
		/** 满标 **/
		static final String FULL_BIDING = "3";
		/** 待还款 **/
		static final String WAIT_REPAYMENT = "4";
		/** 还款中 **/
		static final String REPAYMENT = "8";
		/** 还款结清 **/
		static final String FIN_REPAYMENT = "5";
		/** 停止订阅 **/
		static final String STOP_BIDING = "7";
		/** 流标 **/
		static final String BINDING_FAIL = "99";
	}

}

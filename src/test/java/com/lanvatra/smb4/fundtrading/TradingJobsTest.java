package com.lanvatra.smb4.fundtrading;

import static com.lanvatra.smb4.AppDriver.find;
import static com.lanvatra.smb4.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.johnpersano.supertoasts.SuperToast;
import com.lanvatra.dataservice.openapi.trade.beans.TradePurchaseAgreement;
import com.lanvatra.smb4.AppDriver;
import com.lanvatra.smb4.activity.SearchPurchasableFundActivity_;
import com.lanvatra.smb4.activity.SeltadexFundTradingActivity;
import com.lanvatra.smb4.activity.assets.TradeRecordsActivity_;
import com.lanvatra.smb4.activity.login.LoginActivity_;
import com.lanvatra.smb4.activity.myfund.InTransitActivity_;
import com.lanvatra.smb4.activity.myfund.MoneyFundActivity_;
import com.lanvatra.smb4.activity.myfund.MyFundGatherHistory_;
import com.lanvatra.smb4.activity.myfund.RecordDetailsActivity_;
import com.lanvatra.smb4.components.trading.FundTradingActivity;
import com.lanvatra.smb4.fundtrading.AIPStateHelper;
import com.lanvatra.smb4.manager.SmbUserManager;
import com.lanvatra.smb4.webapi.bean.assetsapi.RealFundGather;
import com.lanvatra.smb4.webapi.bean.mobileshumidataapi.TradeAvaiableFund;
import com.seltadex.sdk.SeltadexSdkFundTradingFunction;
import com.seltadex.sdk.business.SeltadexSdkFundTradingHelper;
import com.seltadex.sdk.data.param.trade.SeltadexSdkTradeParamBase;
import com.seltadex.sdk.fragment.SeltadexSdkFundTradingFragment;
import com.seltadex.sdk.javascript.SeltadexSdkHtmlProxy;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import fund123.com.client2.R;
import stubserver.TradeCalls;

/** Trading through the SDK, from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class TradingJobsTest {

	/** The message of the dialog that tells a trade has moved to the partner platform (the gate). */
	private static final String GATE = "该基金需在合作平台购买，是否前往？";

	private volatile boolean clockRuns;

	/**
	 * The pull-to-refresh frames of the trading lists scroll by posting themselves until their time
	 * is up, and Robolectric's clock only moves between tasks: a thread keeps it going, as on a device.
	 */
	@Before
	public void runClock() {
		SuperToast.cancelAllSuperToasts();
		clockRuns = true;
		Thread clock = new Thread(() -> {
			while (clockRuns) {
				SystemClock.sleep(10);
				try {
					Thread.sleep(3);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		clock.setDaemon(true);
		clock.start();
	}

	@After
	public void logout() {
		clockRuns = false;
		SmbUserManager.getInstance().logoutAllSmbUser();
	}

	@Test
	public void buyPicksAPurchasableFundThenMeetsTheGate() {
		Activity main = assetsOf("demo", "demo123");
		main.findViewById(R.id.btn_purchase).performClick();
		// the list is the server's first page of funds open for purchase; the one picked goes back
		// to the assets page, which asks the SDK to buy it
		TradeAvaiableFund picked = pickFirstFund(main, "p|s");
		assertNotNull(picked.getTradeFundCode());
		assertEquals(GATE, dialogMessage());
		assertEquals(main, AppDriver.follow(main));
	}

	@Test
	public void buyAsksToLogInOrToOpenAnAccountFirst() {
		Activity main = AppDriver.startApp();
		AppDriver.waitFor(() -> main.findViewById(R.id.btn_buy) != null);
		main.findViewById(R.id.btn_buy).performClick();
		assertTrue(AppDriver.follow(main) instanceof LoginActivity_);
		// lisi has no account: the open-account flow is asked for, and it is gated too
		AppDriver.loginDecliningLockPattern("lisi", "lisi123");
		main.findViewById(R.id.btn_buy).performClick();
		assertEquals(GATE, dialogMessage());
		assertEquals(main, AppDriver.follow(main));
	}

	@Test
	public void searchForNothingShowsTheEmptyResult() {
		Activity main = AppDriver.startApp();
		Activity search = AppDriver.start(SearchPurchasableFundActivity_.class,
				new Intent(main, SearchPurchasableFundActivity_.class).putExtra("queryMode", "p|s"));
		AppDriver.waitFor(() -> funds(list(search)).size() > 0);
		((AutoCompleteTextView) search.findViewById(R.id.actv_actionbar_search_input)).setText("无此基金");
		AppDriver.waitFor(() -> AppDriver.screenText(search).contains("暂无数据"));
		AppDriver.tap(search.findViewById(R.id.img_actionbar_search_exit));
		assertTrue(search.isFinishing());
	}

	@Test
	public void sdkHostChecksItsBundleAndPassesThePageEventsOn() {
		Activity main = assetsOf("demo", "demo123");
		Activity redeem = tradingScreen(main, R.id.btn_redeem);
		ListView list = list(redeem);
		AppDriver.waitFor(() -> list.getAdapter().getCount() > 0);
		list.getChildAt(0).findViewById(R.id.buttonOperation).performClick();
		Activity host = AppDriver.follow(redeem);
		assertEquals(SeltadexSdkFundTradingFunction.SmbRedeemNoTradeAccount, function(host));
		// the SDK fetches its update manifest, downloads the page bundle it names, unpacks and checks it, and opens the page
		AppDriver.waitFor(() -> String.valueOf(shadowOf(webView(host)).getLastLoadedUrl()).endsWith("/html/redeemFund_noTradeAccount.html"));
		assertTrue(new File(URI.create(shadowOf(webView(host)).getLastLoadedUrl())).isFile());
		// a link to an outside page opens in the browser, away from the page's bridges
		assertTrue(shadowOf(webView(host)).getWebViewClient().shouldOverrideUrlLoading(webView(host), "http://elsewhere.example/news"));
		assertEquals("http://elsewhere.example/news", AppDriver.nextStarted().getDataString());
		// what a page reports comes back through the SDK's page proxy to the app's listeners
		SmbUserManager.getInstance().getCurrentUser().setMobile("");
		pageEvent(host, "hasAuthorized", "{\"userId\":\"1001\",\"realName\":\"张小明\",\"mobile\":\"13800001001\",\"userName\":\"demo\"}");
		AppDriver.idle();
		assertEquals("13800001001", SmbUserManager.getInstance().getCurrentUser().getMobile());
		// a redeem reported by the page reloads the redeem list under the host from the server
		Object shown = list.getAdapter().getItem(0);
		pageEvent(host, "redeemFundSuccess", "{\"applySerial\":\"1\"}");
		AppDriver.waitFor(() -> list.getAdapter().getCount() > 0 && list.getAdapter().getItem(0) != shown);
	}

	@Test
	public void autoInvestPlansComeFromTheServerByStatusAndTheirActionsAreGated() {
		Activity main = assetsOf("demo", "demo123");
		Activity plans = tradingScreen(main, R.id.btn_autoinvest);
		String token = SmbUserManager.getInstance().getCurrentUser().getOAuthToken();
		Map<?, ?> plan = (Map<?, ?>) rows(TradeCalls.openApi(token, "trade_foundation.getpurchaseagreementlist", "status", "0")).get(0);
		AppDriver.waitFor(() -> AppDriver.screenText(plans).contains((String) plan.get("FundName")));
		// the details are folded, and the list does not end in a loading footer; tapping the plan unfolds them
		String folded = AppDriver.screenText(plans);
		assertFalse(folded, folded.contains("累计份额") || folded.contains(plans.getString(R.string.loading)));
		ListView list = list(plans);
		list.getChildAt(0).findViewById(R.id.layoutUnexpanded).performClick();
		String text = AppDriver.screenText(plans);
		assertTrue(text.contains(String.format("累计金额: %.2f", (Double) plan.get("TotalConfirmMoney"))));
		assertTrue(text.contains(String.format("累计份额: %.2f", (Double) plan.get("TotalConfirmSum"))));
		assertTrue(text.contains("首次扣款月: " + plan.get("BeginMonth")));
		// a finger on a plan's row opens the apply records of its fund
		AppDriver.tap(list.getChildAt(0));
		ListView records = list(AppDriver.follow(plans));
		Map<?, ?> fundRecords = (Map<?, ?>) TradeCalls.openApi(token, "trade_foundation.getapplyrecordsbyfundcode", "fundcode", (String) plan.get("FundCode"), "pageIndex", "1", "pageSize", "20");
		AppDriver.waitFor(() -> records.getCount() - records.getFooterViewsCount() == ((List<?>) fundRecords.get("Items")).size());
		clickText(plans, "暂停");
		assertEquals(GATE, dialogMessage());
		// a halted plan's row has no buttons to change it
		((TradePurchaseAgreement) list.getItemAtPosition(0)).setStatus(AIPStateHelper.STATE_HALTED);
		assertFalse(AppDriver.texts(list.getAdapter().getView(0, null, list)).contains("更改"));
		// a plan every two weeks debits on a weekday, as a weekly one does
		((TradePurchaseAgreement) list.getItemAtPosition(0)).setCycleType(AIPStateHelper.CYCLE_TYPE_2_WEEKS);
		((TradePurchaseAgreement) list.getItemAtPosition(0)).setCycleDay(3);
		assertEquals("定投日: 周三", AppDriver.text(list.getAdapter().getView(0, null, list), R.id.textViewCurrentRemainShare));
		// a new plan starts from a fund picked for regular investment, and meets the gate
		clickText(plans, "添加");
		pickFirstFund(plans, "a");
		assertEquals(GATE, dialogMessage());
		// the paused tab asks for paused plans: the user has none
		clickText(plans, "已暂停");
		AppDriver.waitFor(() -> AppDriver.screenText(plans).contains(plans.getString(R.string.trade_no_aip_data)));
	}

	@Test
	public void redeemListsTheSharesAndOpensTheSdkForOne() {
		Activity main = assetsOf("demo", "demo123");
		Activity redeem = tradingScreen(main, R.id.btn_redeem);
		ListView list = list(redeem);
		AppDriver.waitFor(() -> list.getAdapter().getCount() > 0);
		// one row per fund, its usable shares summed over the trade accounts
		Map<String, Double> shares = new TreeMap<>();
		for (Object row : rows(TradeCalls.openApi(SmbUserManager.getInstance().getCurrentUser().getOAuthToken(), "trade_foundation.getfundshares"))) {
			Map<?, ?> m = (Map<?, ?>) row;
			shares.merge((String) m.get("FundCode"), (Double) m.get("UsableRemainShare"), Double::sum);
		}
		assertEquals(shares.size(), list.getAdapter().getCount());
		View row = list.getChildAt(0);
		String code = ((TextView) row.findViewById(R.id.textViewFundCode)).getText().toString();
		assertEquals(String.format("%.2f", shares.get(code)), ((TextView) row.findViewById(R.id.textViewUsableRemainShare)).getText().toString());
		row.findViewById(R.id.buttonOperation).performClick();
		Activity host = AppDriver.follow(redeem);
		assertTrue(host instanceof SeltadexFundTradingActivity);
		assertTrue(param(host).toJsonString().contains("\"fundCode\":\"" + code + "\""));
	}

	@Test
	public void transformIsGated() {
		Activity main = assetsOf("demo", "demo123");
		Activity transform = tradingScreen(main, R.id.btn_conversion);
		ListView list = list(transform);
		AppDriver.waitFor(() -> list.getAdapter().getCount() > 0);
		list.getChildAt(0).findViewById(R.id.buttonOperation).performClick();
		AppDriver.waitFor(() -> GATE.equals(dialogMessage()));
		assertEquals(transform, AppDriver.follow(transform));
	}

	@Test
	public void dividendMethodAndTheHoldingMenuOpenTheSdkOrTheGate() {
		Activity main = assetsOf("demo", "demo123");
		View row = find(main.getWindow().getDecorView(), v -> v.getTag() instanceof RealFundGather && ((RealFundGather) v.getTag()).fundType == 0 && v.isShown());
		String code = ((RealFundGather) row.getTag()).fundCode;
		row.performClick();
		Activity history = AppDriver.follow(main);
		assertTrue(history instanceof MyFundGatherHistory_);
		history.findViewById(R.id.modify).performClick();
		Activity host = AppDriver.follow(history);
		assertEquals(SeltadexSdkFundTradingFunction.ModifyDevidendNoTradeAccount, function(host));
		assertTrue(param(host).toJsonString().contains(code));
		// the menu bar, shown once the fund's trade states have come: buy, plan and convert meet the gate, redeem opens the SDK
		AppDriver.waitFor(() -> history.findViewById(R.id.layout_menu).isShown());
		tapMenu(history, code, R.id.layout_redeem, R.id.layout_purchase, R.id.layout_auto_invest_plan, R.id.layout_transform);
		// a money fund's menu bar shares its width once the screen has loaded: plan and convert meet the gate, redeem opens the SDK
		row = find(main.getWindow().getDecorView(), v -> v.getTag() instanceof RealFundGather && (((RealFundGather) v.getTag()).fundType == 1 || ((RealFundGather) v.getTag()).fundType == 2) && v.isShown());
		row.performClick();
		Activity money = AppDriver.follow(main);
		assertTrue(money instanceof MoneyFundActivity_);
		AppDriver.waitFor(() -> !money.findViewById(R.id.layout_base_loading).isShown());
		tapMenu(money, ((RealFundGather) row.getTag()).fundCode, R.id.ll_sell, R.id.rl_auto_invest, R.id.rl_conversion);
	}

	/** Taps a holding's menu items as a finger does: each gated one meets the gate, redeem opens the SDK for the fund. */
	private static void tapMenu(Activity holding, String code, int redeem, int... gated) {
		for (int item : gated) {
			AppDriver.tap(holding.findViewById(item));
			assertEquals(GATE, dialogMessage());
			ShadowAlertDialog.getLatestAlertDialog().dismiss();
		}
		AppDriver.tap(holding.findViewById(redeem));
		Activity host = AppDriver.follow(holding);
		assertEquals(SeltadexSdkFundTradingFunction.SmbRedeemNoTradeAccount, function(host));
		assertTrue(param(host).toJsonString().contains(code));
	}

	@Test
	public void tradeRecordsAndTheirCancelIsGated() {
		Activity main = mainAs("demo", "demo123");
		// (the screen the cash wallet's "redeemed out" row opens, CashJobsTest)
		Activity records = AppDriver.start(TradeRecordsActivity_.class, new Intent(main, TradeRecordsActivity_.class));
		ListView list = list(records);
		AppDriver.waitFor(() -> list.getAdapter().getCount() > 1);
		Map<?, ?> all = (Map<?, ?>) TradeCalls.openApi(SmbUserManager.getInstance().getCurrentUser().getOAuthToken(),
				"trade_foundation.getapplyrecords", "pageIndex", "1", "pageSize", "30");
		int pending = 0;
		for (Object item : (List<?>) all.get("Items")) {
			pending += ((Number) ((Map<?, ?>) item).get("Status")).intValue() == 9 ? 1 : 0;
		}
		// a title row over the pending records and one over the confirmed ones; all fit one page
		int total = ((Number) all.get("Total")).intValue();
		assertEquals(total + (pending > 0 ? 1 : 0) + (total > pending ? 1 : 0), list.getAdapter().getCount() - list.getFooterViewsCount());
		assertEquals("进行中", text(list.getAdapter().getView(0, null, list), R.id.tv_title));
		// a pending record can be cancelled, through the gate; a confirmed one can't
		list.getAdapter().getView(1, null, list).performClick();
		Activity details = AppDriver.follow(records);
		assertTrue(details instanceof RecordDetailsActivity_);
		assertEquals("撤单", text(details, R.id.tv_cancel_order));
		AppDriver.tap(details.findViewById(R.id.tv_cancel_order));
		assertEquals(GATE, dialogMessage());
		list.getAdapter().getView(pending + 2, null, list).performClick();
		Activity confirmed = AppDriver.follow(records);
		assertFalse(confirmed.findViewById(R.id.tv_cancel_order).isShown());
		// the in-transit orders (no caller in the app; started as a caller would): a pending fund order's 撤单 meets the gate
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		Activity transit = AppDriver.start(InTransitActivity_.class, new Intent(main, InTransitActivity_.class));
		ListView orders = (ListView) find(transit.getWindow().getDecorView(), v -> v instanceof ListView);
		Predicate<View> cancel = v -> v.getId() == R.id.rl_cancel && v.isShown() && text(v, R.id.tv_cancel).equals("撤单");
		AppDriver.waitFor(() -> find(orders, cancel) != null);
		AppDriver.tap(find(orders, cancel));
		assertEquals(GATE, dialogMessage());
		// so does the unpaid P2P order's 立即支付, further down the list
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		Predicate<View> pay = v -> v.getId() == R.id.rl_cancel && v.isShown() && text(v, R.id.tv_cancel).equals("立即支付");
		for (int position = 0; position < orders.getCount() && find(orders, pay) == null; position++) {
			orders.setSelection(position);
			AppDriver.idle();
		}
		AppDriver.tap(find(orders, pay));
		assertEquals(GATE, dialogMessage());
	}

	@Test
	public void bankCardsCountFromTheServerAndOpenTheSdk() {
		Activity main = mainAs("demo", "demo123");
		main.findViewById(R.id.rb_tab_mine).performClick();
		int cards = rows(TradeCalls.openApi(SmbUserManager.getInstance().getCurrentUser().getOAuthToken(), "trade_payment.getbindbankcards")).size();
		TextView count = (TextView) main.findViewById(R.id.tv_bank_cards);
		AppDriver.waitFor(() -> (cards + "张").contentEquals(count.getText()));
		main.findViewById(R.id.layout_bank_cards).performClick();
		assertEquals(SeltadexSdkFundTradingFunction.BankCardManagement, function(AppDriver.follow(main)));
	}

	@Test
	public void withoutAnAccountBankCardsOfferToOpenOneBehindTheGate() {
		Activity main = mainAs("lisi", "lisi123");
		main.findViewById(R.id.rb_tab_mine).performClick();
		main.findViewById(R.id.layout_bank_cards).performClick();
		assertEquals("您当前未开户，是否开户？", dialogMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.idle();
		assertEquals(GATE, dialogMessage());
	}

	@Test
	public void aRefusedTokenGivesTheRetryResultOnTheTradingLists() {
		Activity main = assetsOf("demo", "demo123");
		SmbUserManager.getInstance().getCurrentUser().setOAuthToken("refused");
		Activity redeem = tradingScreen(main, R.id.btn_redeem);
		AppDriver.waitFor(() -> AppDriver.screenText(redeem).contains(redeem.getString(R.string.base_result_default_click)));
		assertEquals(0, list(redeem).getAdapter().getCount());
	}

	// ---- steps ----

	private static Activity mainAs(String user, String password) {
		Activity main = AppDriver.startApp();
		AppDriver.loginDecliningLockPattern(user, password);
		return main;
	}

	/** The main screen's assets tab, shown once its holdings have loaded. */
	private static Activity assetsOf(String user, String password) {
		Activity main = mainAs(user, password);
		main.findViewById(R.id.rb_tab_assets).performClick();
		AppDriver.waitFor(() -> main.findViewById(R.id.btn_purchase) != null && main.findViewById(R.id.btn_purchase).isShown());
		return main;
	}

	/** Taps a trading button of the assets tab and returns the trading screen it opens. */
	private static Activity tradingScreen(Activity main, int button) {
		main.findViewById(button).performClick();
		Activity screen = AppDriver.follow(main);
		assertTrue(screen instanceof FundTradingActivity);
		return screen;
	}

	/** In the fund search the caller opened, checks the list against the server's first page, picks the first fund and hands it back. */
	private static TradeAvaiableFund pickFirstFund(Activity caller, String mode) {
		Activity search = AppDriver.follow(caller);
		assertTrue(search instanceof SearchPurchasableFundActivity_);
		ListView list = list(search);
		AppDriver.waitFor(() -> funds(list).size() > 0);
		List<String> codes = new ArrayList<>();
		for (Object row : rows(TradeCalls.data("TradeAvaiableFund", "name", "", "ruleinmode", mode, "pageno", "1", "applyrecordno", "30"))) {
			codes.add((String) ((Map<?, ?>) row).get("trade_fund_code"));
		}
		List<String> shown = new ArrayList<>();
		for (TradeAvaiableFund f : funds(list)) {
			shown.add(f.getTradeFundCode());
		}
		assertEquals(codes, shown);
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertTrue(search.isFinishing());
		shadowOf(caller).receiveResult(shadowOf(caller).getNextStartedActivityForResult().intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		AppDriver.idle();
		return funds(list).get(0);
	}

	private static String dialogMessage() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d == null || !d.isShowing() ? null : String.valueOf(shadowOf(d).getMessage());
	}

	private static SeltadexSdkFundTradingFunction function(Activity host) {
		assertTrue(host instanceof SeltadexFundTradingActivity);
		return SeltadexSdkFundTradingHelper.getTradingFunction(host.getIntent().getExtras());
	}

	private static SeltadexSdkTradeParamBase param(Activity host) {
		return SeltadexSdkFundTradingHelper.getTradingParam(host.getIntent().getExtras(), function(host), SeltadexSdkTradeParamBase.class);
	}

	/** Calls the SDK host's page proxy as a trading page does when it reports an event. */
	private static void pageEvent(Activity host, String event, String json) {
		((SeltadexSdkHtmlProxy) shadowOf(webView(host)).getJavascriptInterface("smbproxy")).smbEvent(event, json);
	}

	/** The web view the SDK host shows its pages in. */
	private static WebView webView(Activity host) {
		Fragment sdk = ((FragmentActivity) host).getSupportFragmentManager().findFragmentById(R.id.frame_layout);
		try {
			Field f = SeltadexSdkFundTradingFragment.class.getDeclaredField("mWebView");
			f.setAccessible(true);
			return (WebView) f.get(sdk);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static List<?> rows(Object answer) {
		return answer instanceof List ? (List<?>) answer : (List<?>) ((Map<?, ?>) answer).get("datatable");
	}

	private static ListView list(Activity a) {
		return (ListView) find(a.getWindow().getDecorView(), v -> v instanceof ListView && v.isShown());
	}

	private static List<TradeAvaiableFund> funds(ListView list) {
		List<TradeAvaiableFund> l = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) instanceof TradeAvaiableFund) {
				l.add((TradeAvaiableFund) list.getAdapter().getItem(i));
			}
		}
		return l;
	}

	private static void clickText(Activity a, String text) {
		View v = find(a.getWindow().getDecorView(), x -> x instanceof TextView && x.isShown() && text.contentEquals(((TextView) x).getText()));
		assertNotNull(text, v);
		v.performClick();
	}
}

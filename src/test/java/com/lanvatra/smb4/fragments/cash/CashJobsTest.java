/*
 * Robolectric tests that drive the cash-wallet screens through AppDriver and compare what they
 * show with answers fetched from the same server APIs the app calls. Most tests log in, open the
 * assets or market tab, tap an entry, follow the activity it starts, and wait for the views to
 * fill before asserting. The helpers at the end find the visible assets page or market tab, pick a
 * fragment by type, and flatten list rows into "|"-joined text, so a row can be compared with one
 * expected string. The @After hook logs every user out, so each test starts from its own login.
 */
package com.lanvatra.smb4.fragments.cash;

import static com.lanvatra.smb4.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lanvatra.smb4.AppDriver;
import com.lanvatra.smb4.SmbApplication;
import com.lanvatra.smb4.activity.SeltadexFundTradingActivity;
import com.lanvatra.smb4.activity.activities.PromotionActivity_;
import com.lanvatra.smb4.activity.assets.TradeRecordsActivity_;
import com.lanvatra.smb4.activity.cash.CashAssetsActivity_;
import com.lanvatra.smb4.activity.cash.CashHistoryActivityV48_;
import com.lanvatra.smb4.activity.cash.CashListActivityV48_;
import com.lanvatra.smb4.activity.discovery.CashNoAccountActivity_;
import com.lanvatra.smb4.activity.login.LoginActivity_;
import com.lanvatra.smb4.activity.myfund.MoneyFundActivity_;
import com.lanvatra.smb4.fragments.assetschart.AssetsFragment;
import com.lanvatra.smb4.fragments.assetschart.AssetsFragmentV5;
import com.lanvatra.smb4.manager.SmbUser;
import com.lanvatra.smb4.manager.SmbUserManager;
import com.seltadex.sdk.SeltadexSdkFundTradingFunction;
import com.seltadex.sdk.business.SeltadexSdkFundTradingHelper;

import java.text.DecimalFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import fund123.com.client2.R;

/**
 * The cash wallet: its overview, top up, withdraw, the intro for users without an
 * account and its history, checked against what the stand-in server computes.
 */
@RunWith(RobolectricTestRunner.class)
public class CashJobsTest {

	/**
	 * Groups thousands and keeps exactly two decimals, e.g. 12345.6 gives "12,345.60"; the tests
	 * build the expected amount texts with it.
	 */
	private static final DecimalFormat MONEY = new DecimalFormat("#,##0.00");

	@After
	public void logout() {
		// Without this, a login left over from one test would change which screen the cash card or
		// the tabs open in the next.
		SmbUserManager.getInstance().logoutAllSmbUser();
	}

	@Test
	public void cashRowOfTheAssetsTabOpensTheWalletWithItsTotalsAndFunds() throws Exception {
		Activity main = openAssets("demo", "demo123");
		assetsPage(main).findViewById(R.id.ll_cash_fund_laytout).performClick();
		Activity cash = AppDriver.follow(main);
		assertTrue(cash instanceof CashAssetsActivity_);
		ViewGroup list = (ViewGroup) cash.findViewById(R.id.layout_cash_list);
		// Both conditions are needed because the fund rows and the header amount arrive
		// separately, and either can be filled while the other is still empty.
		AppDriver.waitFor(() -> list.getChildCount() > 0 && text(cash, R.id.tv_my_assets).length() > 0);
		// Amounts are animated, so the clock is moved on first; otherwise the text could hold an
		// intermediate value.
		settle();
		JsonObject stat = AppDriver.openApi("trade_foundation.getcashrealhold", "").getAsJsonObject();
		// Only the yyyy-MM-dd prefix of DealDate is parsed. getMonthValue and getDayOfMonth are
		// not zero-padded, so the expected header has no leading zeros.
		LocalDate day = LocalDate.parse(stat.get("DealDate").getAsString().substring(0, 10));
		assertEquals(day.getMonthValue() + "月" + day.getDayOfMonth() + "日", text(cash, R.id.date));
		assertEquals(MONEY.format(stat.get("HoldCityValue").getAsDouble()), text(cash, R.id.tv_my_assets));
		// The expected text is built from the value narrowed to float, so it carries the rounding
		// of a float rather than of the full double.
		assertEquals(MONEY.format((float) stat.get("TodayIncome").getAsDouble()), text(cash, R.id.tv_today_profit));
		// The fund rows come from a second API, called with assetsType=2 and the lowest currDate.
		// Exactly one row is expected per returned fund.
		JsonArray funds = AppDriver.openApi("trade_foundation.getrealfundgatherv2", "assetsType=2&currDate=0001-01-01").getAsJsonArray();
		assertEquals(funds.size(), list.getChildCount());
		for (JsonElement e : funds) {
			JsonObject g = e.getAsJsonObject();
			// find returns the view whose text is the fund's short name; two getParent steps climb
			// to the container that holds the rest of that fund's row.
			View row = (View) AppDriver.find(list, g.get("FundSimpleName").getAsString()).getParent().getParent();
			// The held value is expected as plain String.valueOf, e.g. 1000.0 gives "1000.0",
			// while the income gets a sign and grouping, e.g. 12.5 gives "+12.50".
			assertEquals(String.valueOf(g.get("TodayHoldCityValue").getAsDouble()), text(row, R.id.tv_todayHoldCity));
			assertEquals(String.format("+%,.2f", g.get("TodayHoldIncome").getAsDouble()), text(row, R.id.tv_todayHoldIncome));
		}
	}

	@Test
	public void walletHeaderCyclesTodayTotalAndUnpaidIncomeAndARowOpensItsFund() throws Exception {
		Activity main = openAssets("demo", "demo123");
		assetsPage(main).findViewById(R.id.ll_cash_fund_laytout).performClick();
		Activity cash = AppDriver.follow(main);
		ViewGroup list = (ViewGroup) cash.findViewById(R.id.layout_cash_list);
		AppDriver.waitFor(() -> list.getChildCount() > 0 && text(cash, R.id.tv_my_assets).length() > 0);
		JsonObject stat = AppDriver.openApi("trade_foundation.getcashrealhold", "").getAsJsonObject();
		// Each tap on the income area moves the header to the next figure. Starting from today's
		// income, three taps show total, unpaid, and then today's income again, so the header ends
		// where it began.
		for (String key : new String[] { "TotalIncome", "UnpayIncome", "TodayIncome" }) {
			cash.findViewById(R.id.layout_income).performClick();
			settle();
			assertEquals(MONEY.format((float) stat.get(key).getAsDouble()), text(cash, R.id.tv_today_profit));
		}
		// Tapping the first row's biantai view starts the fund screen. The intent is read from the
		// application shadow instead of being followed.
		list.getChildAt(0).findViewById(R.id.biantai).performClick();
		Intent fund = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MoneyFundActivity_.class.getName(), fund.getComponent().getClassName());
		assertTrue(fund.hasExtra("realFundGather"));
	}

	@Test
	public void walletsPendingRedemptionRowOpensTheTradeRecords() throws Exception {
		Activity main = openAssets("demo", "demo123");
		assetsPage(main).findViewById(R.id.ll_cash_fund_laytout).performClick();
		Activity cash = AppDriver.follow(main);
		// demo redeemed wallet shares today: the row "redeemed out" leads to the records
		AppDriver.waitFor(() -> AppDriver.find(cash.findViewById(R.id.layout_cash_list), "赎回转出") != null);
		View row = AppDriver.find(cash.findViewById(R.id.layout_cash_list), "赎回转出");
		// find returns the text view itself, so the loop climbs parents until it reaches the
		// ancestor that holds the click listener.
		while (!row.hasOnClickListeners()) {
			row = (View) row.getParent();
		}
		row.performClick();
		assertTrue(AppDriver.follow(cash) instanceof TradeRecordsActivity_);
	}

	@Test
	public void topUpListsTheWalletFundsAndTheRechargeShowsTheMovedDialog() throws Exception {
		Activity main = openAssets("demo", "demo123");
		assetsPage(main).findViewById(R.id.btn_cash_recharge).performClick();
		Activity picker = AppDriver.follow(main);
		assertTrue(picker instanceof CashListActivityV48_);
		ListView lv = (ListView) picker.findViewById(R.id.lv_cash_fund);
		AppDriver.waitFor(() -> lv.getAdapter().getCount() > 0);
		// The expected list is the datatable array of the data endpoint, not an open-API answer.
		JsonArray funds = AppDriver.server("http://127.0.0.1/SeltadexData/TradeCashFund.ashx").getAsJsonObject().getAsJsonArray("datatable");
		assertEquals(funds.size(), lv.getAdapter().getCount());
		View first = lv.getAdapter().getView(0, null, lv);
		JsonObject fund = funds.get(0).getAsJsonObject();
		assertEquals(fund.get("FundName").getAsString(), text(first, R.id.tv_fund_name));
		// Here Yield is a fraction and is scaled by 100, e.g. 0.0235 gives "2.35%". The
		// per-ten-thousand income keeps four decimals.
		assertEquals(String.format("%,.2f%%", fund.get("Yield").getAsDouble() * 100), text(first, R.id.tv_seven_days_percent));
		assertEquals(String.format("%,.4f", fund.get("HfIncomeratio").getAsDouble()), text(first, R.id.tv_income_ten_thousand));
		// the recharge itself is switched off: the gate says the business moved
		lv.performItemClick(first, 0, 0);
		AlertDialog moved = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(picker.getString(R.string.ant_fortune), shadowOf(moved).getMessage().toString());
		// No screen starts while the dialog is open; only its positive button leads on to the
		// promotion page.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		moved.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.idle();
		Intent promotion = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(PromotionActivity_.class.getName(), promotion.getComponent().getClassName());
		// The action bar's left button finishes the picker.
		AppDriver.tap(picker.findViewById(R.id.imgbtn_actionbar_left));
		assertTrue(picker.isFinishing());
	}

	@Test
	public void withdrawListsTheUsersCashSharesAndStartsTheSdkRedemption() throws Exception {
		Activity main = openAssets("demo", "demo123");
		assetsPage(main).findViewById(R.id.btn_cash_withdraw).performClick();
		Activity picker = AppDriver.follow(main);
		assertTrue(picker instanceof CashListActivityV48_);
		ListView lv = (ListView) picker.findViewById(R.id.lv_cash_fund);
		JsonArray shares = AppDriver.openApi("trade_cash.getcashsharelistall", "").getAsJsonArray();
		// The condition waits for the exact share count, not just a non-empty list, so all rows
		// are present before the loop reads them by index.
		AppDriver.waitFor(() -> lv.getAdapter().getCount() == shares.size());
		for (int i = 0; i < shares.size(); i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			assertEquals(shares.get(i).getAsJsonObject().get("FundName").getAsString(), text(row, R.id.tv_fund_name));
			// The usable share count is shown unformatted in the tv_payment_date view.
			assertEquals(String.valueOf(shares.get(i).getAsJsonObject().get("UsableRemainShare").getAsDouble()), text(row, R.id.tv_payment_date));
			// the 7-day yield in percent, as the wallet's fund list gives it
			for (JsonElement f : AppDriver.openApi("trade_cash.getfunds", "").getAsJsonArray()) {
				// JsonElement.equals compares JSON values, so codes match by content. In this API
				// the yield is already a percent and is not scaled; a share with no matching fund
				// gets no yield check.
				if (f.getAsJsonObject().get("FundCode").equals(shares.get(i).getAsJsonObject().get("FundCode"))) {
					assertEquals(String.format("%,.2f%%", f.getAsJsonObject().get("Yield").getAsDouble()), text(row, R.id.tv_seven_days_percent));
				}
			}
		}
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		Intent trading = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SeltadexFundTradingActivity.class.getName(), trading.getComponent().getClassName());
		// Withdrawing hands over to the SDK trading screen, using the redeem function for users
		// without a trade account.
		assertEquals(SeltadexSdkFundTradingFunction.SmbRedeemNoTradeAccount,
				trading.getSerializableExtra(SeltadexSdkFundTradingHelper.FundTradingFunctionTag));
		// The param extra is turned into JSON and searched for its fundCode field, so the check
		// does not rely on the param's class.
		String param = new Gson().toJson(trading.getSerializableExtra(SeltadexSdkFundTradingHelper.FundTradingParamTag));
		assertTrue(param.contains("\"fundCode\":\"" + shares.get(0).getAsJsonObject().get("FundCode").getAsString() + "\""));
	}

	@Test
	public void cashIntroForAVisitorShowsTheBestYieldAndLeadsThroughLoginToOpeningAnAccount() throws Exception {
		Activity main = AppDriver.startApp();
		Activity intro = openCashCard(main);
		assertTrue(intro instanceof CashNoAccountActivity_);
		AppDriver.waitFor(() -> text(intro, R.id.tv_percent_seven_days).length() > 0);
		// best starts at 0, so an empty fund list, or yields that are all negative, would expect
		// "0.00%".
		double best = 0;
		for (JsonElement e : AppDriver.openApi("trade_cash.getfunds", "").getAsJsonArray()) {
			best = Math.max(best, e.getAsJsonObject().get("Yield").getAsDouble());
		}
		assertEquals(String.format("%.02f%%", best), text(intro, R.id.tv_percent_seven_days));
		// The multiple is the best yield divided by 0.35 to one decimal, e.g. 2.45 / 0.35 gives
		// "7.0".
		assertEquals(String.format("收益是活期存款的%.1f倍", best / 0.35d), text(intro, R.id.tv_current_deposit_timers));
		// a visitor is sent to log in; a user without an account is then led to open one, which has moved
		intro.findViewById(R.id.btn_free_open).performClick();
		Activity login = AppDriver.follow(intro);
		assertTrue(login instanceof LoginActivity_);
		((EditText) login.findViewById(R.id.et_username)).setText("lisi");
		((EditText) login.findViewById(com.lanvatra.sdk.R.id.et_password)).setText("lisi123");
		login.findViewById(R.id.btn_login).performClick();
		// lisi has no account: after the login the intro finishes, and the account-opening gate
		// shows its moved-business message.
		AppDriver.waitFor(() -> intro.isFinishing());
		assertEquals(intro.getString(R.string.ant_fortune), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void cashCardOpensTheFundListForAnOpenedAccountAndTheIntroOtherwise() throws Exception {
		Activity main = AppDriver.startApp();
		AppDriver.login("demo", "demo123");
		AppDriver.follow(main);
		// demo has an opened account, so the card goes straight to the fund list.
		assertTrue(openCashCard(main) instanceof CashListActivityV48_);
		SmbUserManager.getInstance().logoutAllSmbUser();
		AppDriver.login("lisi", "lisi123");
		Activity intro = openCashCard(main);
		assertTrue(intro instanceof CashNoAccountActivity_);
		// logged in without an account: the server's account says so and the gate shows
		intro.findViewById(R.id.btn_free_open).performClick();
		AppDriver.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& intro.getString(R.string.ant_fortune).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		// The gate follows from the server reporting that the current user has not opened an
		// account.
		assertTrue(!SmbUserManager.getInstance().getCurrentUser().isOpenAccount());
	}

	@Test
	public void cashHistoryPagesTheTradeRecordsAndListsTheLastWeeksIncome() throws Exception {
		Activity main = AppDriver.startApp();
		AppDriver.login("zhaoliu", "zhaoliu123");
		AppDriver.follow(main);
		// nothing in the app starts this screen; it is started here as Android would
		FragmentActivity history = (FragmentActivity) AppDriver.start(CashHistoryActivityV48_.class, new Intent());
		// The first tab's fragment is looked up from the activity's fragment manager.
		CashTradeHistoryFragmentV48 trades = fragment(history, CashTradeHistoryFragmentV48.class);
		// All records are fetched in one page of 100 to serve as the expected list and total, so
		// this assumes the total fits in that page.
		JsonObject all = AppDriver.openApi("trade_cash.getcashapplyrecords", "pageIndex=1&pageSize=100&business=0").getAsJsonObject();
		// The first load shows exactly PAGE_SIZE rows, which requires the server to hold at least
		// that many records.
		AppDriver.waitFor(() -> rows(trades.mPtrLvContent.getRefreshableView()).size() == CashTradeHistoryFragmentV48.PAGE_SIZE);
		JsonObject newest = all.getAsJsonArray("Items").get(0).getAsJsonObject();
		// The expected first row joins name, amount, business type, apply time and status with
		// "|", as rows does. The time keeps its first 16 characters with T replaced by a space,
		// e.g. "yyyy-MM-ddTHH:mm:ss" gives "yyyy-MM-dd HH:mm".
		assertEquals(newest.get("FundName").getAsString() + "|" + MONEY.format(newest.get("Amount").getAsDouble()) + "|"
				+ newest.get("BusinessTypeToCN").getAsString() + "|" + newest.get("ApplyDateTime").getAsString().substring(0, 16).replace('T', ' ') + "|"
				+ newest.get("StatusToCN").getAsString(), rows(trades.mPtrLvContent.getRefreshableView()).get(0));
		// While more pages remain, the list can be pulled from both ends.
		assertEquals(PullToRefreshBase.Mode.BOTH, trades.mPtrLvContent.getMode());
		// pulling up at the end loads the next page, until all records are shown
		trades.onPullUpToRefresh(trades.mPtrLvContent);
		AppDriver.waitFor(() -> rows(trades.mPtrLvContent.getRefreshableView()).size() == all.get("Total").getAsInt());
		// Once every record shows, only pulling from the start remains.
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, trades.mPtrLvContent.getMode());
		// a failed refresh over the rows tells of it, and keeps them
		SmbUser user = SmbUserManager.getInstance().getCurrentUser();
		// Only the token is replaced, so the refresh is refused. The real token is put back
		// afterwards so that later calls succeed.
		SmbApplication.getInstance().setTokenAndTokenSecret("expired", user.getOAuthTokenSecret());
		trades.onPullDownToRefresh(trades.mPtrLvContent);
		AppDriver.waitFor(() -> history.getString(R.string.loading_fail).equals(AppDriver.toast()));
		SmbApplication.getInstance().setTokenAndTokenSecret(user.getOAuthToken(), user.getOAuthTokenSecret());
		assertEquals(all.get("Total").getAsInt(), rows(trades.mPtrLvContent.getRefreshableView()).size());
		// tab 1: the income of the last seven days
		CashProfitHistoryFragmentV48 income = fragment(history, CashProfitHistoryFragmentV48.class);
		JsonArray days = AppDriver.openApi("trade_foundation.getcashfundgatherhistory", "day=7").getAsJsonArray();
		AppDriver.waitFor(() -> rows(income.mPtrLvContent.getRefreshableView()).size() == days.size());
		JsonObject last = days.get(0).getAsJsonObject();
		LocalDate d = LocalDate.parse(last.get("IncomeDay").getAsString().substring(0, 10));
		// Here the date is zero-padded with the year, and only the row's start is compared because
		// the row holds more texts after the amount.
		assertTrue(rows(income.mPtrLvContent.getRefreshableView()).get(0).startsWith(String.format("%d年%02d月%02d日|%s", d.getYear(),
				d.getMonthValue(), d.getDayOfMonth(), MONEY.format(last.get("TotalUnpayIncome").getAsDouble()))));
	}

	@Test
	public void tradeHistoryTellsAnEmptyListFromAFailedLoad() throws Exception {
		Activity main = AppDriver.startApp();
		AppDriver.login("lisi", "lisi123");
		AppDriver.follow(main);
		FragmentActivity history = (FragmentActivity) AppDriver.start(CashHistoryActivityV48_.class, new Intent());
		CashTradeHistoryFragmentV48 trades = fragment(history, CashTradeHistoryFragmentV48.class);
		// lisi has no trade records, so the loading text reads empty rather than showing rows.
		AppDriver.waitFor(() -> history.getString(R.string.empty).equals(trades.mTvLoading.getText().toString()));
		// no cash fund held: no income days either
		CashProfitHistoryFragmentV48 income = fragment(history, CashProfitHistoryFragmentV48.class);
		AppDriver.waitFor(() -> history.getString(R.string.empty).equals(income.mTvLoading.getText().toString()));
		SmbUser user = SmbUserManager.getInstance().getCurrentUser();
		SmbApplication.getInstance().setTokenAndTokenSecret("expired", user.getOAuthTokenSecret());
		trades.onPullDownToRefresh(trades.mPtrLvContent);
		// With no rows to keep, the failure shows in the loading text instead of a toast.
		AppDriver.waitFor(() -> history.getString(R.string.loading_fail).equals(trades.mTvLoading.getText().toString()));
		SmbApplication.getInstance().setTokenAndTokenSecret(user.getOAuthToken(), user.getOAuthTokenSecret());
		assertEquals(0, rows(trades.mPtrLvContent.getRefreshableView()).size());
		// the failure text is tapped to try again
		trades.mLayoutLoading.performClick();
		AppDriver.waitFor(() -> history.getString(R.string.empty).equals(trades.mTvLoading.getText().toString()));
	}

	// ---- shared steps ----

	private static Activity openAssets(String user, String password) {
		Activity main = AppDriver.startApp();
		AppDriver.login(user, password);
		AppDriver.follow(main);
		main.findViewById(R.id.rb_tab_assets).performClick();
		// The page exists only once the assets fragments are attached; the hidden progress layout
		// shows that the holdings have loaded.
		AppDriver.waitFor(() -> assetsPage(main) != null && assetsPage(main).findViewById(R.id.layout_hold_progress).getVisibility() == View.GONE);
		return main;
	}

	/** The day page the assets tab shows. */
	private static View assetsPage(Activity main) {
		// The assets tab nests day pages as child fragments of AssetsFragmentV5. The shown page is
		// the AssetsFragment whose user-visible hint is set; the method returns null until one
		// exists, so callers poll it.
		for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
			if (f instanceof AssetsFragmentV5 && f.getChildFragmentManager().getFragments() != null) {
				for (Fragment p : f.getChildFragmentManager().getFragments()) {
					if (p instanceof AssetsFragment && p.getUserVisibleHint()) {
						return p.getView();
					}
				}
			}
		}
		return null;
	}

	/** Taps the cash-wallet card of the fund supermarket tab and returns the screen it opens. */
	private static Activity openCashCard(Activity main) {
		main.findViewById(R.id.rb_tab_market).performClick();
		// The market tab builds its cards after it loads, so the card is awaited before it is
		// searched for.
		AppDriver.waitFor(() -> visibleTab(main) != null && AppDriver.find(visibleTab(main), "现金宝") != null);
		View card = AppDriver.find(visibleTab(main), "现金宝");
		while (!card.hasOnClickListeners()) {
			card = (View) card.getParent();
		}
		card.performClick();
		return AppDriver.follow(main);
	}

	/**
	 * Returns the view of the first visible fragment in manager order, or null while none is
	 * visible.
	 */
	private static View visibleTab(Activity main) {
		for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
			if (f.isVisible()) {
				return f.getView();
			}
		}
		return null;
	}

	private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
		// getFragments can be null before any fragment is added, which would make the loop below
		// throw.
		AppDriver.waitFor(() -> activity.getSupportFragmentManager().getFragments() != null);
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return type.cast(f);
			}
		}
		// Only the first fragment of the type is returned; failing with AssertionError reports the
		// missing screen as a test failure.
		throw new AssertionError(type.getSimpleName() + " not shown");
	}

	/** The texts of each row of a list, joined by "|". */
	private static List<String> rows(ListView list) {
		// Pull-to-refresh lists wrap their adapter to add header views. Unwrapping counts only the
		// data rows, so sizes compare directly with server totals.
		ListAdapter adapter = list.getAdapter() instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
		List<String> rows = new ArrayList<>();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			StringBuilder sb = new StringBuilder();
			// A null convertView makes the adapter inflate a fresh row, so the texts reflect that
			// position alone.
			collect(adapter.getView(i, null, list), sb);
			rows.add(sb.toString());
		}
		return rows;
	}

	private static void collect(View v, StringBuilder sb) {
		// A view that is not VISIBLE is skipped together with its whole subtree, so hidden texts
		// never reach the row string.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			// Non-empty texts are joined depth-first with "|" only between them, e.g. "A", an
			// empty text, then "1.00" gives "A|1.00".
			sb.append(sb.length() > 0 ? "|" : "").append(((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	/** Lets the number animations finish. */
	private static void settle() {
		// Advances the main looper's clock by one second and runs what falls due, which is what
		// lets the number animations finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}
}

/*
 * Checks the assets tab of the main screen against values fetched from the same server APIs the
 * app calls. It covers the day pages, the date popup, the valuations lab page, the guide for an
 * account without trades, the retry screen after a refused token, the holdings pie and the holding
 * detail screens. Most tests log in through openAssets, which waits until the visible day page has
 * finished loading and then runs the main looper for two seconds so number animations end before
 * texts are read. page finds the visible AssetsFragment among AssetsFragmentV5's child fragments,
 * and row climbs from a holding's name up to its clickable row. Amounts are compared in grouped
 * two-decimal form, and cash totals in plain %.2f.
 */
package com.lanvatra.smb4.fragments.assetschart;

import static com.lanvatra.smb4.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TableLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanvatra.smb4.AppDriver;
import com.lanvatra.smb4.SmbApplication;
import com.lanvatra.smb4.activity.activities.PromotionActivity_;
import com.lanvatra.smb4.activity.archive.ArchiveActivity_;
import com.lanvatra.smb4.activity.archive.FundBoundsActivity_;
import com.lanvatra.smb4.activity.assets.AssetsPieActivity_;
import com.lanvatra.smb4.activity.labs.LabsSettingActivity_;
import com.lanvatra.smb4.activity.myfund.MoneyFundActivity_;
import com.lanvatra.smb4.activity.myfund.MyFundGatherHistory_;
import com.lanvatra.smb4.activity.myfund.P2PAssetActivity_;
import com.lanvatra.smb4.manager.SettingManager;
import com.lanvatra.smb4.manager.SmbUser;
import com.lanvatra.smb4.manager.SmbUserManager;
import com.lanvatra.smb4.services.LoadDataService;

import java.math.BigDecimal;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fund123.com.client2.R;

/**
 * My assets: the main screen's assets tab, its charts, and the detail of one holding,
 * checked against what the stand-in server computes for the same user.
 */
@RunWith(RobolectricTestRunner.class)
public class AssetsJobsTest {

	/**
	 * Grouped with two decimals: 12345.6 formats as "12,345.60". DecimalFormat rounds HALF_EVEN by
	 * default.
	 */
	private static final DecimalFormat MONEY = new DecimalFormat("#,##0.00");
	/**
	 * The settings key of the valuations lab is used both to wait for the server to open the lab
	 * and to switch it off afterwards.
	 */
	private static final String LAB = SettingManager.SHUMILAB_KEY_VALUATIONS_OF_ASSET;

	@After
	public void logout() {
		// Every stored user is logged out, not just the current one, so no login carries over into
		// the next test.
		SmbUserManager.getInstance().logoutAllSmbUser();
	}

	@Test
	public void assetsTabShowsTheNewestDayWithItsHoldingsAndCash() throws Exception {
		Activity main = openAssets("demo", "demo123");
		JsonObject assets = AppDriver.openApi("trade_foundation.getmyassets", "").getAsJsonObject();
		// StatHistory lists the newest day first, while the pager puts the oldest day at page 0,
		// so the newest day is the last page, as the next two assertions require.
		JsonArray stats = assets.getAsJsonArray("StatHistory");
		JsonObject newest = stats.get(0).getAsJsonObject();
		ViewPager pager = (ViewPager) main.findViewById(R.id.mViewPager);
		assertEquals(stats.size(), pager.getAdapter().getCount());
		assertEquals(stats.size() - 1, pager.getCurrentItem());
		assertEquals(dayTitle(newest), main.getTitle().toString());
		View page = page(main).getView();
		assertEquals(money(newest, "HoldCityValue"), text(page, R.id.tv_holdCityValue));
		assertEquals(money(newest, "TodayIncome"), text(page, R.id.tv_income));
		// Cash holdings have no rows of their own. Their values are summed and compared with the
		// single cash row using %.2f, which has no grouping, so 1234.5 is expected as "1234.50".
		double cash = 0;
		for (JsonElement e : assets.getAsJsonArray("AssetsList")) {
			JsonObject g = e.getAsJsonObject();
			if (g.get("IsCash").getAsBoolean()) {
				cash += g.get("TodayHoldCityValue").getAsDouble();
			} else {
				assertEquals(money(g, "TodayHoldCityValue"), text(row(page, g.get("FundSimpleName").getAsString()), R.id.tv_todayHoldCity));
			}
		}
		assertEquals(String.format("%.2f", cash), text(page.findViewById(R.id.ll_cash_fund_laytout), R.id.tv_todayHoldCity));
	}

	@Test
	public void dayChosenInTheDatePopupShowsThatDaysIncomeAndHoldings() throws Exception {
		Activity main = openAssets("demo", "demo123");
		// Index 2 is the day two entries older than the newest, so this test needs at least three
		// days of history.
		JsonObject day = AppDriver.openApi("trade_foundation.getmyassets", "").getAsJsonObject().getAsJsonArray("StatHistory").get(2).getAsJsonObject();
		// The first ten characters of DealDate are a yyyy-MM-dd date, the form both
		// LocalDate.parse and the currDate query below need.
		String date = day.get("DealDate").getAsString().substring(0, 10);
		main.findViewById(R.id.tv_actionbar_title).performClick();
		AppDriver.idle();
		// Clicking the title opens the date popup; Robolectric's application shadow keeps the last
		// popup window that was shown.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ViewGroup rows = (ViewGroup) popup.getContentView().findViewById(R.id.item_container);
		View chosen = null;
		for (int i = 0; i < rows.getChildCount(); i++) {
			// Popup rows show month and day as plain numbers without leading zeros, so the match
			// is built from getMonthValue and getDayOfMonth. If no row matches, chosen stays null
			// and the click below throws.
			if (text(rows.getChildAt(i), R.id.tv_date).equals(LocalDate.parse(date).getMonthValue() + "月" + LocalDate.parse(date).getDayOfMonth() + "日")) {
				chosen = rows.getChildAt(i);
			}
		}
		chosen.performClick();
		// Choosing a day reloads the page, so the wait must finish before the title and texts are
		// read.
		waitForPage(main);
		assertTrue(!popup.isShowing());
		assertEquals(dayTitle(day), main.getTitle().toString());
		View page = page(main).getView();
		assertEquals(money(day, "HoldCityValue"), text(page, R.id.tv_holdCityValue));
		// A past day's holdings come from the per-date gather API with assetsType=1, not from
		// getmyassets.
		for (JsonElement e : AppDriver.openApi("trade_foundation.getrealfundgatherv2", "assetsType=1&currDate=" + date).getAsJsonArray()) {
			JsonObject g = e.getAsJsonObject();
			assertEquals(money(g, "TodayHoldCityValue"), text(row(page, g.get("FundSimpleName").getAsString()), R.id.tv_todayHoldCity));
		}
		// The day's cash is a single value from its own API, compared in plain %.2f like the
		// summed cash in the first test.
		JsonObject cash = AppDriver.openApi("trade_foundation.getcashrealholdv2", "currDate=" + date).getAsJsonObject();
		assertEquals(String.format("%.2f", cash.get("HoldCityValue").getAsDouble()),
				text(page.findViewById(R.id.ll_cash_fund_laytout), R.id.tv_todayHoldCity));
	}

	@Test
	public void valuationsLabAddsALastPageWithTodaysEstimatedIncome() throws Exception {
		Activity main = openAssets("demo", "demo123");
		// the data service started at login asks the server which labs the user may open
		AppDriver.runStartedServices(LoadDataService.class);
		// waitFor polls until the labs list for id 1001 holds the valuations key; the same id is
		// used in the estimate request and when switching the lab off.
		AppDriver.waitFor(() -> SettingManager.getOpenedSeltadexLab(1001).contains(LAB));
		// the user switches the lab on in the labs settings and comes back to the assets tab
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
		Activity labs = AppDriver.start(LabsSettingActivity_.class, new Intent());
		labs.findViewById(R.id.cb_valuations_of_asset).performClick();
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
		// The lab setting persists beyond this test through SettingManager, and it would add a
		// page to other tests' pagers if it were not switched off in the finally block.
		try {
			waitForPage(main);
			ViewPager pager = (ViewPager) main.findViewById(R.id.mViewPager);
			JsonObject assets = AppDriver.openApi("trade_foundation.getmyassets", "").getAsJsonObject();
			// With the lab on, the pager has one page more than there are days of history, and
			// that extra page is the last.
			assertEquals(assets.getAsJsonArray("StatHistory").size() + 1, pager.getAdapter().getCount());
			pager.setCurrentItem(pager.getAdapter().getCount() - 1);
			// The estimate page loads on its own, so income is read only after the state text
			// reports the update.
			AppDriver.waitFor(() -> "估值已更新".equals(text(main.findViewById(R.id.layout_assets), R.id.tv_state)));
			assertEquals(main.getString(R.string.assets_valuations), main.getTitle().toString());
			// Codes are joined in AssetsList order with a comma after each one, the last included,
			// as in "A,B,".
			StringBuilder codes = new StringBuilder();
			for (JsonElement e : assets.getAsJsonArray("AssetsList")) {
				codes.append(e.getAsJsonObject().get("FundCode").getAsString()).append(',');
			}
			JsonObject estimate = AppDriver.server("http://127.0.0.1/api/Lab/FundEstimate?userId=1001&fundCodes=" + codes).getAsJsonObject();
			// Expected income sums each holding's today value times its estimate percent, taken as
			// a fraction, over codes found in both lists. For example, 10,000.00 with percent
			// 0.012 adds 120.00, and a holding with no estimate adds nothing.
			double income = 0;
			for (JsonElement e : assets.getAsJsonArray("AssetsList")) {
				for (JsonElement x : estimate.getAsJsonArray("estimateList")) {
					if (x.getAsJsonObject().get("code").getAsString().equals(e.getAsJsonObject().get("FundCode").getAsString())) {
						income += e.getAsJsonObject().get("TodayHoldCityValue").getAsDouble() * x.getAsJsonObject().get("percent").getAsDouble();
					}
				}
			}
			assertEquals(String.format("%.2f", income), text(main.findViewById(R.id.layout_assets), R.id.tv_income));
		} finally {
			SettingManager.enableSeltadexLab(1001, LAB, false);
		}
	}

	@Test
	public void guideShowsTheRecruitPromotionToAnAccountWithoutTradesUntilClosed() throws Exception {
		Activity main = openAssets("wangwu", "wangwu123");
		View guide = main.findViewById(R.id.layout_dialog);
		// The guide appears only after the tab has asked the server about the account, so its
		// visibility is polled.
		AppDriver.waitFor(() -> guide.getVisibility() == View.VISIBLE);
		assertEquals("开户有礼", text(guide, R.id.tv_title));
		AppDriver.tap(guide.findViewById(R.id.btn_start));
		Intent promotion = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(PromotionActivity_.class.getName(), promotion.getComponent().getClassName());
		// The promotion URL arrives encoded in the extra and must contain the open-account path
		// once decoded.
		assertTrue(URLDecoder.decode(promotion.getStringExtra("param_url"), "UTF-8").contains("/activity/openaccount"));
		guide.findViewById(R.id.iv_close).performClick();
		assertEquals(View.GONE, guide.getVisibility());
		// Closing the guide both hides it and stores a never-show flag on the current user, and
		// that flag keeps it hidden when the tab is shown again.
		assertTrue(SmbUserManager.getInstance().getCurrentUser().isNeverShowAssertGuide());
		// shown again later, the tab asks the server again and keeps the guide closed
		main.findViewById(R.id.rb_tab_home).performClick();
		main.findViewById(R.id.rb_tab_assets).performClick();
		// Showing the tab again makes it ask the server again; two seconds of looper time let that
		// answer arrive before the guide is checked.
		settle();
		assertEquals(View.GONE, guide.getVisibility());
		// no holdings: one day of zeros and the empty list
		assertEquals(1, ((ViewPager) main.findViewById(R.id.mViewPager)).getAdapter().getCount());
		assertEquals("0.00", text(page(main).getView(), R.id.tv_holdCityValue));
		assertTrue(AppDriver.screenText(main).contains(main.getString(R.string.no_data)));
	}

	@Test
	public void refusedTokenShowsTheRetryScreenAndRetryLoadsTheAssets() throws Exception {
		// Login is done without openAssets because the token has to be replaced before the assets
		// tab is first opened.
		Activity main = AppDriver.startApp();
		AppDriver.login("demo", "demo123");
		AppDriver.follow(main);
		// the request layer signs with a token the server no longer knows
		SmbUser user = SmbUserManager.getInstance().getCurrentUser();
		// Only the token is replaced and the real secret is kept, so the refusal comes from the
		// token alone.
		SmbApplication.getInstance().setTokenAndTokenSecret("expired", user.getOAuthTokenSecret());
		main.findViewById(R.id.rb_tab_assets).performClick();
		// the failure screen shows a moment after the answer (the clock is moved no further than needed)
		AppDriver.waitFor(() -> {
			// Each poll moves the clock only 100 ms, so the wait stops soon after the result
			// screen appears; the null check covers polls made before that layout exists.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return main.findViewById(R.id.layout_base_result) != null && main.findViewById(R.id.layout_base_result).isShown();
		});
		assertEquals(main.getString(R.string.base_result_default_click), text(main.findViewById(R.id.layout_base_result), R.id.tv_base_result_text));
		// The real token is restored before retry is tapped, so the reload succeeds and a visible
		// page appears.
		SmbApplication.getInstance().setTokenAndTokenSecret(user.getOAuthToken(), user.getOAuthTokenSecret());
		main.findViewById(R.id.layout_base_result).performClick();
		AppDriver.waitFor(() -> page(main) != null);
		assertTrue(((ViewPager) main.findViewById(R.id.mViewPager)).getAdapter().getCount() > 0);
	}

	@Test
	public void pieShowsTheFiveLargestHoldingsAndTheRestAsOthers() throws Exception {
		Activity main = openAssets("demo", "demo123");
		page(main).getView().findViewById(R.id.asset_pie).performClick();
		Activity pie = AppDriver.follow(main);
		assertTrue(pie instanceof AssetsPieActivity_);
		AppDriver.waitFor(() -> ((ViewGroup) pie.findViewById(R.id.content)).getChildCount() > 0);
		List<Double> values = new ArrayList<>();
		List<String> names = new ArrayList<>();
		double total = 0;
		// Each holding is inserted at the first index whose value is smaller, which keeps values
		// and names sorted from largest to smallest. Ties keep server order: 300, 500, 300 becomes
		// 500, 300, 300, with the later 300 second.
		for (JsonElement e : AppDriver.openApi("trade_foundation.getsimplerealfundgatherxhh", "").getAsJsonArray()) {
			JsonObject g = e.getAsJsonObject();
			int at = 0;
			while (at < values.size() && values.get(at) >= g.get("MarketValue").getAsDouble()) {
				at++;
			}
			values.add(at, g.get("MarketValue").getAsDouble());
			names.add(at, g.get("SimpleFundName").getAsString());
			total += g.get("MarketValue").getAsDouble();
		}
		ViewGroup legend = (ViewGroup) pie.findViewById(R.id.content);
		// The legend shows up to five largest holdings plus one others entry when there are more
		// than five: seven holdings give 6 children, four give 4.
		assertEquals(Math.min(values.size(), 5) + (values.size() > 5 ? 1 : 0), legend.getChildCount());
		// The loop always checks five labels and child 5 is checked below, so this test needs more
		// than five holdings.
		for (int i = 0; i < 5; i++) {
			// Each label is the name followed by its share of the total to two decimals; 500 of
			// 2000 shows "(25.00%)".
			assertEquals(String.format("%s (%.2f%%)", names.get(i), values.get(i) / total * 100), text(legend.getChildAt(i), R.id.legend_label));
		}
		double others = 0;
		for (int i = 5; i < values.size(); i++) {
			others += values.get(i);
		}
		// The others share is the sum of every value after the fifth, divided by the same total.
		assertEquals(String.format("其他 (%.2f%%)", others / total * 100), text(legend.getChildAt(5), R.id.legend_label));
	}

	@Test
	public void holdingRowShowsItsDetailHistoryRecordsAndDividends() throws Exception {
		Activity main = openAssets("demo", "demo123");
		// The API calls below query fund code 110001 for this same holding.
		View row = row(page(main).getView(), "蓝海成长股票");
		row.performClick();
		Activity detail = AppDriver.follow(main);
		assertTrue(detail instanceof MyFundGatherHistory_);
		// The history table and the asset text load separately, so the wait covers both before
		// either is read.
		AppDriver.waitFor(() -> ((TableLayout) detail.findViewById(R.id.analysis_list)).getChildCount() > 0
				&& text(detail.getWindow().getDecorView(), R.id.tv_my_assets).length() > 0);
		JsonObject hold = AppDriver.openApi("trade_foundation.getrealfundgatherbycodexhh", "fundCode=110001&orderId=110001&isP2p=0").getAsJsonObject();
		assertEquals(money(hold, "TodayHoldCityValue") + " 元", text(detail.getWindow().getDecorView(), R.id.tv_my_assets));
		assertEquals(money(hold, "TodayHoldIncome"), text(detail.getWindow().getDecorView(), R.id.tv_my_fund_total_money));
		// The table must have one row per history entry the server returns for these query
		// parameters.
		JsonArray history = AppDriver.openApi("trade_foundation.getallfundgatherhistory", "fundCode=110001&isCash=0&day=7").getAsJsonArray();
		assertEquals(history.size(), ((TableLayout) detail.findViewById(R.id.analysis_list)).getChildCount());
		// the action bar's 档案 opens the fund's archive
		AppDriver.tap(detail.findViewById(R.id.tv_actionbar_archive));
		Intent archive = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ArchiveActivity_.class.getName(), archive.getComponent().getClassName());
		assertEquals("110001", archive.getStringExtra("fundCode"));
		// the records tab: the fund's orders as the server keeps them
		detail.findViewById(R.id.record_btn).performClick();
		AppDriver.waitFor(() -> ((ViewGroup) detail.findViewById(R.id.ll_record_container)).getChildCount() > 0);
		assertTrue(AppDriver.screenText(detail).contains("20,000.00"));
		// the dividend row of the holding leads to the fund's dividend records
		clickable(AppDriver.find((View) row.getParent(), "基金分红")).performClick();
		// The dividend screen is started from main, since the tapped view belongs to main's day
		// page.
		Activity bonus = AppDriver.follow(main);
		assertTrue(bonus instanceof FundBoundsActivity_);
		ListView list = (ListView) bonus.findViewById(R.id.fundBoundsList);
		AppDriver.waitFor(() -> list.getAdapter().getCount() > 0);
		JsonArray logs = AppDriver.server("http://127.0.0.1/api/BonusLogs.ashx?fundcode=110001").getAsJsonObject().getAsJsonObject("data").getAsJsonArray("bonus_logs");
		// The list shows at most six dividend records, so the expected count is capped at six.
		assertEquals(Math.min(6, logs.size()), list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals(logs.get(0).getAsJsonObject().get("execute_date").getAsString(), text(first, R.id.txtDividendDay));
		// The server gives the bonus per share and the row shows it per ten shares, so the decimal
		// point moves one place right: "0.125" becomes "1.25". toPlainString keeps exponent
		// notation out of the text.
		assertEquals("每10份派送" + new BigDecimal(logs.get(0).getAsJsonObject().get("bonus").getAsString()).movePointRight(1).toPlainString() + "元",
				text(first, R.id.txtPayDetail));
	}

	@Test
	public void holdingRowOpensTheScreenOfItsFundType() throws Exception {
		Activity main = openAssets("demo", "demo123");
		View page = page(main).getView();
		// Each pair is a holding's name and the screen its row must open. Each tap's intent is
		// taken with getNextStartedActivity before the next tap, so the pairs stay matched.
		String[][] rows = { { "蓝海成长股票", MyFundGatherHistory_.class.getName() }, { "蓝海7天理财债券", MoneyFundActivity_.class.getName() },
				{ "稳盈宝第1期", P2PAssetActivity_.class.getName() } };
		for (String[] r : rows) {
			row(page, r[0]).performClick();
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(r[1], next.getComponent().getClassName());
			// Every target screen receives the holding in the realFundGather extra.
			assertTrue(next.hasExtra("realFundGather"));
		}
	}

	// ---- shared steps ----

	/** Starts the app, logs in through the login screen, opens the assets tab and waits for its page. */
	private static Activity openAssets(String user, String password) {
		Activity main = AppDriver.startApp();
		AppDriver.login(user, password);
		AppDriver.follow(main);
		main.findViewById(R.id.rb_tab_assets).performClick();
		waitForPage(main);
		return main;
	}

	private static void waitForPage(Activity main) {
		// A page counts as ready once the visible day page exists, has its view, and its hold
		// progress view is gone; settle then lets the numbers finish.
		AppDriver.waitFor(() -> page(main) != null && page(main).getView() != null
				&& page(main).getView().findViewById(R.id.layout_hold_progress).getVisibility() == View.GONE);
		settle();
	}

	/** Lets the number animations finish. */
	private static void settle() {
		// idleFor moves the main looper's clock forward two seconds and runs every task scheduled
		// up to then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/** The day page the assets tab shows. */
	private static AssetsFragment page(Activity main) {
		for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
			// The child fragment list is checked for null before it is iterated.
			if (f instanceof AssetsFragmentV5 && f.getChildFragmentManager().getFragments() != null) {
				for (Fragment p : f.getChildFragmentManager().getFragments()) {
					// The pager's day pages are child fragments, and the one with the user-visible
					// hint set is on screen. null is returned while none exists, which the waits
					// rely on.
					if (p instanceof AssetsFragment && p.getUserVisibleHint()) {
						return (AssetsFragment) p;
					}
				}
			}
		}
		return null;
	}

	/** The clickable row of a holding on a day page. */
	private static View row(View page, String name) {
		// The holding's name is searched only inside ll_container, then the loop climbs to the
		// ancestor with id biantai, which is the row that is clicked.
		View v = AppDriver.find(page.findViewById(R.id.ll_container), name);
		while (v.getId() != R.id.biantai) {
			v = (View) v.getParent();
		}
		return v;
	}

	private static View clickable(View v) {
		// The climb stops at the first view, itself included, that has a click listener.
		while (!v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		return v;
	}

	private static String money(JsonObject o, String key) {
		return MONEY.format(o.get(key).getAsDouble());
	}

	private static String dayTitle(JsonObject stat) {
		// The title is the month and day as plain numbers plus a fixed suffix; a DealDate whose
		// month is 03 and day is 07 gives "3月7日收益".
		LocalDate d = LocalDate.parse(stat.get("DealDate").getAsString().substring(0, 10));
		return d.getMonthValue() + "月" + d.getDayOfMonth() + "日收益";
	}
}

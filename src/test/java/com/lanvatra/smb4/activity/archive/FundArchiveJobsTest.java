/*
 * Robolectric tests that drive a fund's ArchiveActivity_ through AppDriver and compare what it
 * shows with the JSON the same server answers for the same request. Expected values come from
 * fundData at run time rather than being written into the test, so the checks hold for whatever
 * data the server holds. Loading is asynchronous, so each check first waits with AppDriver.waitFor
 * until the awaited view has text or the awaited fragment is in place. The private helpers chart,
 * shown, last and first wrap the repeated fragment lookups and JSON paths, and openFromHome
 * reaches the archive the way a user would.
 */
package com.lanvatra.smb4.activity.archive;

import static com.lanvatra.smb4.AppDriver.find;
import static com.lanvatra.smb4.AppDriver.text;
import static com.lanvatra.smb4.AppDriver.texts;
import static com.lanvatra.smb4.activity.archive.ArchiveTestSupport.click;
import static com.lanvatra.smb4.activity.archive.ArchiveTestSupport.fundData;
import static com.lanvatra.smb4.activity.archive.ArchiveTestSupport.openArchive;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanvatra.common.NumberHelper;
import com.lanvatra.smb4.AppDriver;
import com.lanvatra.smb4.activity.activities.PromotionActivity_;
import com.lanvatra.smb4.fragments.archive.FundNetWorthEstimateV5Fragment_;
import com.lanvatra.smb4.fragments.archive.FundNetWorthGrowthRateV5Fragment_;
import com.lanvatra.smb4.fragments.archive.YieldOfTenThousandFundChartsFragment_;
import com.lanvatra.smb4.fragments.archive.v5.FundDailyGrowthRateV5Fragment_;
import com.lanvatra.smb4.activity.login.LoginActivity_;
import com.lanvatra.smb4.manager.MyFavoriteFundsManager;
import com.lanvatra.smb4.manager.SmbUserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import fund123.com.client2.R;

/** A fund's archive (header, charts, tabs, follow, share, promotion, gated buy buttons). */
@RunWith(RobolectricTestRunner.class)
public class FundArchiveJobsTest {

	/**
	 * Covers the full path from the home screen: header fields, the three chart fragments in turn,
	 * the five tabs, and a bulletin opening its page.
	 */
	@Test
	public void archiveFromTheHomeBillboardShowsTheServersSummaryChartsAndTabs() {
		// Reaches the archive by tapping the fund's row on the home billboard, not by building an
		// intent.
		final ArchiveActivity_ archive = openFromHome("蓝海成长股票");
		// The summary's "data" object is the source of every header value asserted below.
		JsonObject fs = fundData("FundSummary.ashx?fundcode=" + archive.fundCode).getAsJsonObject().getAsJsonObject("data");
		assertEquals(fs.get("fundnameabbr").getAsString(), text(archive, R.id.tv_actionbar_title));
		// Net value is shown with four decimals, e.g. 1.23456 becomes "1.2346".
		assertEquals(String.format("%.4f", fs.get("netvalue").getAsDouble()), text(archive, R.id.tv_net_value));
		assertEquals(NumberHelper.toPercent(fs.get("percent").getAsDouble(), true, true), text(archive, R.id.tv_net_value_rise_and_drop_daily));
		assertEquals(fs.get("rank").getAsString(), text(archive, R.id.tv_fund_rank));
		// One child view is expected per tag in the summary, so an empty tag list means an empty
		// container.
		assertEquals(fs.getAsJsonArray("tags").size(), ((ViewGroup) archive.findViewById(R.id.ll_tags_container)).getChildCount());
		// a fund with an estimate opens on the estimate chart: its tip is the server's latest estimate
		JsonArray est = fundData("EstimateIntraday.ashx?fundcode=" + archive.fundCode).getAsJsonObject().getAsJsonObject("data").getAsJsonArray("value_list");
		// chart blocks until the chart frame holds this fragment class, so the tip lookup below
		// never reads another chart's view.
		final Fragment estimate = chart(archive, FundNetWorthEstimateV5Fragment_.class);
		AppDriver.waitFor(() -> shown(estimate, R.id.tv_tip_value1).length() > 0);
		// "%,.4f" adds grouping separators, e.g. 1234.5 becomes "1,234.5000".
		assertEquals(String.format("%,.4f", last(est).get("estimate_net_value").getAsDouble()), shown(estimate, R.id.tv_tip_value1));
		// the growth chart shows the change over the month, the daily chart the latest day
		archive.findViewById(R.id.btn_net_value_percent).performClick();
		final Fragment growth = chart(archive, FundNetWorthGrowthRateV5Fragment_.class);
		AppDriver.waitFor(() -> shown(growth, R.id.tv_tip_value2).length() > 0);
		JsonArray nav = fundData("FundPeriodicGrowthRate.ashx?period=M1&fundcode=" + archive.fundCode).getAsJsonObject().getAsJsonObject("data").getAsJsonArray("fund");
		// The month's change is relative to the first point: start 1.00 and end 1.05 give (1.05 -
		// 1.00) / 1.00 = 0.05, which then goes to toPercent.
		double start = nav.get(0).getAsJsonObject().get("restore_netvalue").getAsDouble(), end = last(nav).get("restore_netvalue").getAsDouble();
		assertEquals(NumberHelper.toPercent((end - start) / start, true, true), shown(growth, R.id.tv_tip_value2));
		archive.findViewById(R.id.btn_daily_percent).performClick();
		final Fragment daily = chart(archive, FundDailyGrowthRateV5Fragment_.class);
		AppDriver.waitFor(() -> shown(daily, R.id.tv_curr_date).length() > 0);
		assertEquals(fs.get("curr_date").getAsString(), shown(daily, R.id.tv_curr_date));
		// the five tabs, each filled from its own call
		ViewPager pager = (ViewPager) archive.findViewById(R.id.mViewPager);
		// A fund of this kind gets five tabs; the money fund below gets two.
		assertEquals(5, pager.getAdapter().getCount());
		// The array order follows the tab order: manager, portfolio, bulletins, bonus, rating. The
		// bonus entry multiplies the server's bonus by 10, e.g. 0.05 becomes "0.50" inside the
		// fixed wording.
		String[] expected = {fs.get("manager").getAsString(),
				first("ReportOfPortfolio.ashx", archive.fundCode, "portfolio").getAsJsonArray("item").get(0).getAsJsonObject().get("name").getAsString(),
				first("InterimBulletins.ashx", archive.fundCode, "items").get("title").getAsString(),
				"每10份派送" + String.format("%.2f", first("FundBonusLogs56.ashx", archive.fundCode, "bonus_logs").get("bonus").getAsDouble() * 10) + "元",
				first("FundRating.ashx", archive.fundCode, "items").get("org_name_cn").getAsString()};
		// The indicator's first child holds one clickable view per tab, in pager order.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) archive.findViewById(R.id.mIndicator)).getChildAt(0);
		for (int i = 0; i < 5; i++) {
			tabs.getChildAt(i).performClick();
			// instantiateItem hands back the fragment the adapter holds for position i, whose view
			// is then searched.
			final View page = ((Fragment) pager.getAdapter().instantiateItem(pager, i)).getView();
			final String want = expected[i];
			// Each tab fetches its own data after it is clicked, so the loop waits for the
			// expected text instead of asserting at once.
			AppDriver.waitFor(() -> texts(page).contains(want));
		}
		// The last tab's title is fixed text, not data from the server.
		assertEquals("评级", pager.getAdapter().getPageTitle(4));
		// a bulletin opens its page
		View bulletin = ((ViewGroup) ((Fragment) pager.getAdapter().instantiateItem(pager, 2)).getView().findViewById(R.id.mContainer)).getChildAt(0);
		Activity notice = click(archive, bulletin);
		// The opened page's URL must end with the first bulletin's id, so clicking a row passes
		// that row's id along.
		assertTrue(notice instanceof PromotionActivity_ && notice.getIntent().getStringExtra("param_url")
				.endsWith("/announcement/" + first("InterimBulletins.ashx", archive.fundCode, "items").get("id").getAsString()));
	}

	/**
	 * Uses fund 160001, which the checks below treat as a money fund: a different header title, no
	 * chart indicator, a yield chart and only two tabs.
	 */
	@Test
	public void moneyFundArchiveShowsTheYieldChartAndTwoTabs() {
		ArchiveActivity_ archive = openArchive("160001");
		assertEquals("万份\n收益", text(archive, R.id.tv_net_value_title));
		// The chart-switching indicator is hidden because this fund has just the yield chart.
		assertEquals(View.GONE, archive.findViewById(R.id.rl_fragment_indicator).getVisibility());
		JsonArray values = fundData("CurrencyFundPeriodicNetValues.ashx?period=M1&fundcode=160001").getAsJsonObject().getAsJsonObject("data").getAsJsonArray("value_list");
		final Fragment yield = chart(archive, YieldOfTenThousandFundChartsFragment_.class);
		AppDriver.waitFor(() -> shown(yield, R.id.tv_tip_value1).length() > 0);
		// The tip shows the last day's per-ten-thousand income, formatted like the estimate tip.
		assertEquals(String.format("%,.4f", last(values).get("income_per_ten_thousand").getAsDouble()), shown(yield, R.id.tv_tip_value1));
		// each period tab asks for its own period: the chart holds that period's days
		LineChart chart = yield.getView().findViewById(R.id.linechart);
		// With the default one-month period, the chart has one x value per day in the M1 answer.
		assertEquals(values.size(), chart.getDataCurrent().getXValCount());
		// The three-month count is read first so the wait below can tell when the chart has
		// reloaded after the tab click.
		int season = fundData("CurrencyFundPeriodicNetValues.ashx?period=M3&fundcode=160001").getAsJsonObject().getAsJsonObject("data").getAsJsonArray("value_list").size();
		yield.getView().findViewById(R.id.btn_tab_m3).performClick();
		// The chart reloads asynchronously, so the test polls until its x count matches the M3
		// answer.
		AppDriver.waitFor(() -> chart.getDataCurrent().getXValCount() == season);
		ViewPager pager = (ViewPager) archive.findViewById(R.id.mViewPager);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals("公告", pager.getAdapter().getPageTitle(1));
	}

	/**
	 * Exercises the follow toggle, the share intent and the product promotion on 110001, then
	 * checks that 110002 shows no promotion.
	 */
	@Test
	public void followShareAndPromotion() {
		final ArchiveActivity_ archive = openArchive("110001");
		MyFavoriteFundsManager favorites = MyFavoriteFundsManager.getInstance(archive);
		View follow = archive.findViewById(R.id.imgbtn_follow);
		// The first click selects the button and adds the fund to favorites; the second undoes
		// both, so each click flips the view and the stored state together.
		follow.performClick();
		assertTrue(follow.isSelected() && favorites.isFavoriteFund("110001"));
		follow.performClick();
		assertFalse(follow.isSelected() || favorites.isFavoriteFund("110001"));
		// share: the screenshot (or, failing that, the text) goes to the system's share
		archive.getSupportActionBar().getCustomView().findViewById(R.id.imgbtn_actionbar_share).performClick();
		// Lets pending work run so the share intent has been started before it is read.
		AppDriver.idle();
		// getNextStartedActivity returns the next intent started from the application.
		Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// The shared text begins with the fund name followed by its code in brackets.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("蓝海成长股票(110001)"));
		// the server's product promotion shows and opens its page; a fund without one shows none
		AppDriver.waitFor(() -> archive.findViewById(R.id.ll_product_promotion).getVisibility() == View.VISIBLE);
		assertEquals("申购费率限时一折", text(archive, R.id.tv_intro));
		Activity promotion = click(archive, archive.findViewById(R.id.ll_product_promotion));
		assertTrue(promotion instanceof PromotionActivity_
				&& Uri.decode(promotion.getIntent().getStringExtra("param_url")).contains("/activity/product/110001"));
		final ArchiveActivity_ plain = openArchive("110002");
		// For this fund the promotion row never becomes visible, so the wait watches view_space to
		// know the page has loaded before the hidden row is checked.
		AppDriver.waitFor(() -> plain.findViewById(R.id.view_space).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, plain.findViewById(R.id.ll_product_promotion).getVisibility());
	}

	/**
	 * Buying while logged out leads to login; once logged in, both buy buttons show the same
	 * dialog; a fund not on sale hides the buy bar.
	 */
	@Test
	public void buyButtonsNeedALoginAndShowTheGateDialog() {
		ArchiveActivity_ archive = openArchive("110001");
		// Logged out, the purchase button starts LoginActivity_.
		assertTrue(click(archive, archive.findViewById(R.id.btn_purchase)) instanceof LoginActivity_);
		AppDriver.login("demo", "demo123");
		// Both buttons are expected to show the same message.
		for (int id : new int[] {R.id.btn_purchase, R.id.btn_scheduled_vote}) {
			archive.findViewById(id).performClick();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(archive.getString(R.string.ant_fortune), shadowOf(dialog).getMessage().toString());
			// Each dialog is dismissed before the next button is clicked, so only one dialog is
			// open at a time.
			dialog.dismiss();
		}
		// Logs out again so the logged-in user does not stay in the user manager for later code.
		SmbUserManager.getInstance().logoutCurrentSmbUser();
		// a fund not on sale hides the buy bar
		assertEquals(View.GONE, openArchive("110004").findViewById(R.id.layout_purchase).getVisibility());
	}

	/**
	 * Covers the error paths: a code the server does not know, an intent with no extras, and a tab
	 * whose list is empty.
	 */
	@Test
	public void unknownOrMissingFundCodeAndAnEmptyTab() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArchiveActivity_.class).putExtra("fundCode", "999999");
		final ArchiveActivity_ unknown = AppDriver.start(ArchiveActivity_.class, intent);
		// Delayed tasks are run on every poll so that work posted with a delay can finish and show
		// the result view.
		AppDriver.waitFor(() -> {
			AppDriver.runDelayedTasks();
			// The unknown fund ends on the screen that shows the default click-to-retry text.
			return AppDriver.screenText(unknown).contains(unknown.getString(R.string.base_result_default_click));
		});
		// No tabs are built when the summary fails.
		assertEquals(0, ((ViewPager) unknown.findViewById(R.id.mViewPager)).getAdapter().getCount());
		// Without a fundCode extra the activity finishes itself straight away.
		ArchiveActivity_ none = AppDriver.start(ArchiveActivity_.class, new Intent());
		assertTrue(none.isFinishing());
		// a fund that never paid a dividend
		ArchiveActivity_ archive = openArchive("110002");
		ViewPager pager = (ViewPager) archive.findViewById(R.id.mViewPager);
		((ViewGroup) ((ViewGroup) archive.findViewById(R.id.mIndicator)).getChildAt(0)).getChildAt(3).performClick();
		final View bonus = ((Fragment) pager.getAdapter().instantiateItem(pager, 3)).getView();
		AppDriver.waitFor(() -> texts(bonus).contains("暂无分红"));
	}

	/** Starts the app and taps the home billboard's row of the named fund. */
	private static ArchiveActivity_ openFromHome(String fundName) {
		// Launches the whole app and waits for the home billboard to list the named fund.
		final Activity main = AppDriver.startApp();
		AppDriver.waitFor(() -> find(main.findViewById(R.id.ll_container), fundName) != null);
		View row = find(main.findViewById(R.id.ll_container), fundName);
		// The text match is a label inside the row, so the loop climbs parents until it reaches
		// the view with a click listener. It relies on some ancestor having one.
		while (!row.hasOnClickListeners()) {
			row = (View) row.getParent();
		}
		final Activity archive = click(main, row);
		AppDriver.waitFor(() -> text(archive, R.id.tv_net_value).length() > 0);
		// The click is expected to open the archive, hence the cast.
		return (ArchiveActivity_) archive;
	}

	/** The chart fragment shown in the archive's chart frame, once it is the given one. */
	private static Fragment chart(final ArchiveActivity_ archive, final Class<?> type) {
		// Waits until the chart frame holds an instance of the given class, then returns that
		// fragment.
		AppDriver.waitFor(() -> type.isInstance(archive.getSupportFragmentManager().findFragmentById(R.id.framelayout)));
		return archive.getSupportFragmentManager().findFragmentById(R.id.framelayout);
	}

	/**
	 * Reads a TextView inside the fragment's view; the id must belong to a TextView.
	 */
	private static String shown(Fragment fragment, int id) {
		return ((android.widget.TextView) fragment.getView().findViewById(id)).getText().toString();
	}

	/**
	 * The last element of a JSON array, as an object; the array must not be empty.
	 */
	private static JsonObject last(JsonArray array) {
		return array.get(array.size() - 1).getAsJsonObject();
	}

	/**
	 * Builds "api?fundcode=code", then takes the first element of the named list under "data". An
	 * empty list fails here.
	 */
	private static JsonObject first(String api, String fundCode, String list) {
		return fundData(api + "?fundcode=" + fundCode).getAsJsonObject().getAsJsonObject("data").getAsJsonArray(list).get(0).getAsJsonObject();
	}
}

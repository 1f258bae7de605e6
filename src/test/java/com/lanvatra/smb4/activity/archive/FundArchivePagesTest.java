/*
 * Robolectric tests that open a fund's archive through ArchiveTestSupport.openArchive, move into
 * each sub-screen, and compare what that screen shows with the JSON that fundData returns for the
 * same server query. Each test uses the private click helper to reach the screen a view starts. It
 * then waits with AppDriver.waitFor until the asynchronously filled list or layout has children,
 * and only then asserts. Expected row strings are built as each field followed by a newline, which
 * is the form that texts and row are compared in. Fund 110001 is used as an ordinary fund and
 * 160001 as a money fund.
 */
package com.lanvatra.smb4.activity.archive;

import static com.lanvatra.smb4.AppDriver.text;
import static com.lanvatra.smb4.AppDriver.texts;
import static com.lanvatra.smb4.activity.archive.ArchiveTestSupport.fundData;
import static com.lanvatra.smb4.activity.archive.ArchiveTestSupport.openArchive;
import static com.lanvatra.smb4.activity.morefunctions.ScreenSteps.resume;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanvatra.common.NumberHelper;
import com.lanvatra.smb4.AppDriver;
import com.lanvatra.smb4.activity.archive.v5.FundTradeInfoActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fund123.com.client2.R;

/** The archive's sub-pages: net-value history, peer ranking, trading info, manager, company, investment scope. */
@RunWith(RobolectricTestRunner.class)
public class FundArchivePagesTest {

	@Test
	public void netValueHistoryIsPagedFromTheServersList() {
		// A null view makes click look up tv_more on the archive. For an ordinary fund the started
		// screen must be the plain net-value history.
		final Activity history = click(openArchive("110001"), null, R.id.tv_more);
		assertTrue(history instanceof FundNetWorthHistoryActivity_);
		final ListView list = (ListView) history.findViewById(R.id.listview);
		// rows leaves the footer out, so 20 means one full page (pagesize=20) has arrived.
		AppDriver.waitFor(() -> rows(list) == 20);
		// Page 2 is fetched ahead of the click so that its first record can later be checked at
		// list position 20.
		JsonArray page2 = fundData("NetValueList.ashx?fundcode=110001&pageno=2&pagesize=20").getAsJsonObject().getAsJsonArray("datatable");
		// Only the date prefix of the first row is checked against page 1's first record.
		assertTrue(row(list, 0).startsWith(fundData("NetValueList.ashx?fundcode=110001&pageno=1&pagesize=20").getAsJsonObject()
				.getAsJsonArray("datatable").get(0).getAsJsonObject().get("date").getAsString() + "\n"));
		// the footer asks for the next page, which is added below the first
		history.findViewById(R.id.tv_load_more).performClick();
		// 40 rows means two pages of 20, with the second appended after the first rather than
		// replacing it.
		AppDriver.waitFor(() -> rows(list) == 40);
		// leaving the screen and coming back shows the same rows, not the last page again
		resume(history);
		// After the pause and resume the count must still be 40; a reload of a single page would
		// drop it back to 20.
		assertEquals(40, rows(list));
		JsonObject first = page2.get(0).getAsJsonObject();
		// Position 20 is the first record of page 2. Net value and total net value are formatted
		// to four decimals (for example 1.23456 gives "1.2346"), and the percent goes through
		// NumberHelper.toPercent with both flags true.
		assertEquals(first.get("date").getAsString() + "\n" + String.format("%.4f", first.get("netvalue").getAsDouble()) + "\n"
				+ String.format("%.4f", first.get("total_netvalue").getAsDouble()) + "\n" + NumberHelper.toPercent(first.get("percent").getAsDouble(), true, true) + "\n",
				row(list, 20));
		// a money fund lists its income per 10,000 units and 7-day yield instead
		final Activity money = click(openArchive("160001"), null, R.id.tv_more);
		// The money fund code opens a different history screen class.
		assertTrue(money instanceof MonetaryFundNetWorthHistoryActivity_);
		final ListView moneyList = (ListView) money.findViewById(R.id.listview);
		AppDriver.waitFor(() -> rows(moneyList) == 20);
		JsonObject day = fundData("CurrencyFundNetValueList.ashx?fundcode=160001&pageno=1&pagesize=20").getAsJsonObject().getAsJsonArray("datatable").get(0).getAsJsonObject();
		// The money row has three fields instead of four, and its seven-day percent uses toPercent
		// with the last flag false.
		assertEquals(day.get("date").getAsString() + "\n" + String.format("%.4f", day.get("income_per_ten_thousand").getAsDouble()) + "\n"
				+ NumberHelper.toPercent(day.get("percent_seven_days").getAsDouble(), true, false) + "\n", row(moneyList, 0));
	}

	@Test
	public void peerRankingAndTradingInfo() {
		ArchiveActivity_ archive = openArchive("110001");
		// A null view makes click use the ll_fund_rank id on the archive.
		final Activity ranking = click(archive, null, R.id.ll_fund_rank);
		assertTrue(ranking instanceof FundRankingActivity_);
		final ViewGroup items = (ViewGroup) ranking.findViewById(R.id.layout_items);
		AppDriver.waitFor(() -> items.getChildCount() > 0);
		JsonArray rank = fundData("YieldRank56.ashx?fundcode=110001").getAsJsonObject().getAsJsonObject("data").getAsJsonArray("items");
		// a header row, then one row per period; the tip tells the first period's place
		assertEquals(rank.size() + 1, items.getChildCount());
		JsonObject week = rank.get(0).getAsJsonObject();
		// Child 0 is the header row, so child 1 holds the first period: its name, its yield as a
		// percent and its rank.
		assertEquals(week.get("name").getAsString() + "\n" + NumberHelper.toPercent(week.get("yield").getAsDouble(), true, true) + "\n"
				+ week.get("rank").getAsString() + "\n", texts(items.getChildAt(1)));
		assertEquals(week.get("order").getAsString(), text(ranking, R.id.tv_tip_rank1));
		// tapping another period's bar shows its place
		ranking.findViewById(R.id.layout__value_3).performClick();
		// The third value bar (layout__value_3) maps to item index 2 of the ranking data, and its
		// key label becomes selected.
		assertEquals(rank.get(2).getAsJsonObject().get("order").getAsString(), text(ranking, R.id.tv_tip_rank1));
		assertTrue(ranking.findViewById(R.id.tv_key_3).isSelected());

		final Activity trade = click(archive, null, R.id.ll_fund_trade_info);
		assertTrue(trade instanceof FundTradeInfoActivity_);
		final ViewGroup fees = (ViewGroup) trade.findViewById(R.id.ll_container);
		AppDriver.waitFor(() -> fees.getChildCount() > 0);
		JsonObject sales = fundData("FundSalesInfo.ashx?fundcode=110001").getAsJsonObject().getAsJsonObject("data");
		// The confirmation day comes from buy_confirm_day read as an int and is embedded in the
		// fixed label text.
		assertEquals("申购确认  T+" + sales.get("buy_confirm_day").getAsInt() + "确认", text(trade, R.id.tv_purchase_confirm));
		// The fee container holds one child per fee_info entry of the sales data.
		assertEquals(sales.getAsJsonArray("fee_info").size(), fees.getChildCount());
		// the second amount band at the rate the fee table of the fund's profile gives it
		JsonObject band = fundData("RangeChargeRateDiscount.ashx?fundcode=110001").getAsJsonObject().getAsJsonObject("data").getAsJsonArray("seltadex_sales").get(1).getAsJsonObject();
		// The band's rate is read from a separate query (RangeChargeRateDiscount) and formatted
		// with toPercent(true, false).
		assertTrue(texts(fees).contains("100万≤金额<500万\n" + NumberHelper.toPercent(band.get("sale_charge_rate_value").getAsDouble(), true, false) + "\n"));
		// a money fund's zero fees read as free of charge
		final Activity moneyTrade = click(openArchive("160001"), null, R.id.ll_fund_trade_info);
		final ViewGroup moneyFees = (ViewGroup) moneyTrade.findViewById(R.id.ll_container);
		AppDriver.waitFor(() -> moneyFees.getChildCount() > 0);
		// The money fund's fee text must begin with the header lines and then the free-of-charge
		// line.
		assertTrue(texts(moneyFees).startsWith("申购费率\n申购金额\n免手续费\n"));
		// The title bar's back control closes the screen.
		AppDriver.tap(moneyTrade.findViewById(R.id.ll_title_goBack));
		assertTrue(moneyTrade.isFinishing());
	}

	@Test
	public void managerCompanyAndInvestmentScopeFromTheSummaryTab() {
		ArchiveActivity_ archive = openArchive("110001");
		// The summary tab's rows live in the fragment at pager position 0. instantiateItem returns
		// that fragment, and its mContainer holds the manager, company and investment-scope rows
		// at children 0, 1 and 2.
		ViewPager pager = (ViewPager) archive.findViewById(R.id.mViewPager);
		ViewGroup rows = (ViewGroup) ((android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView().findViewById(R.id.mContainer);
		JsonObject fs = fundData("FundSummary.ashx?fundcode=110001").getAsJsonObject().getAsJsonObject("data");

		// The view is passed directly, so the id argument 0 is ignored by click.
		Activity manager = click(archive, rows.getChildAt(0), 0);
		assertTrue(manager instanceof FundManagerActivity_);
		// (the manager's page is made when the answer comes)
		AppDriver.waitFor(() -> manager.findViewById(R.id.layout_managers) != null && ((ViewGroup) manager.findViewById(R.id.layout_managers)).getChildCount() > 0);
		final ViewGroup funds = (ViewGroup) manager.findViewById(R.id.layout_managers);
		JsonObject m = fundData("FundManagerSummary.ashx?fundcode=110001").getAsJsonObject().getAsJsonObject("data").getAsJsonArray("managers").get(0).getAsJsonObject();
		// The summary's manager name must match the first manager in the manager query, tying the
		// row to the screen it opens.
		assertEquals(fs.get("manager").getAsString(), m.get("name").getAsString());
		assertEquals(m.get("background").getAsString(), text(manager, R.id.tv_description));
		JsonArray perf = m.getAsJsonArray("performance");
		// One child view per entry in the manager's performance array.
		assertEquals(perf.size(), funds.getChildCount());
		// a fund the manager runs opens its own archive
		Activity other = click(manager, funds.getChildAt(perf.size() - 1), 0);
		// The last performance entry's fundcode must become the fundCode field of the new archive
		// screen.
		assertEquals(perf.get(perf.size() - 1).getAsJsonObject().get("fundcode").getAsString(), ((ArchiveActivity_) other).fundCode);

		final Activity company = click(archive, rows.getChildAt(1), 0);
		assertTrue(company instanceof FundCompanyActivity_);
		final ListView list = (ListView) company.findViewById(R.id.listViewFunds);
		// The company list has two entries beyond the funds, so waiting for more than two means at
		// least one fund has loaded.
		AppDriver.waitFor(() -> list.getAdapter().getCount() > 2);
		JsonObject co = fundData("FundInvestAdvisorInfo.ashx?fundcode=110001").getAsJsonObject().getAsJsonObject("data");
		assertEquals(fs.get("ia_name").getAsString(), text(company, R.id.txtCompanyName));
		// Funds count plus the two extra entries.
		assertEquals(co.getAsJsonArray("funds").size() + 2, list.getAdapter().getCount());

		final Activity invest = click(archive, rows.getChildAt(2), 0);
		assertTrue(invest instanceof FundInvestActivity_);
		// Waiting for non-empty orientation text marks the answer as arrived.
		AppDriver.waitFor(() -> text(invest, R.id.txtInvestOrientation).length() > 0);
		JsonObject scope = fundData("FundArchiveInfo.ashx?fundcode=110001").getAsJsonObject().getAsJsonObject("data");
		assertEquals(scope.get("investment_orientation").getAsString(), text(invest, R.id.txtInvestOrientation));
		assertEquals(View.VISIBLE, invest.findViewById(R.id.linearList1).getVisibility());
	}

	/** Clicks a view (or the view with the id) of a screen and returns the screen it starts. */
	private static Activity click(Activity screen, View view, int id) {
		// A non-null view takes precedence over the id. Callers passing a view therefore give 0 as
		// the id, and callers passing null must give a real id on that screen.
		return ArchiveTestSupport.click(screen, view != null ? view : screen.findViewById(id));
	}

	/** The data rows of a list (its footer left out). */
	private static int rows(ListView list) {
		// A list with no adapter yet counts as 0 rows. Otherwise footer views are subtracted from
		// the adapter count.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	/** The texts of a list row as the list's adapter makes it. */
	private static String row(ListView list, int position) {
		// Passing null as the convert view makes the adapter build a fresh row for the position,
		// independent of what is on screen.
		return texts(list.getAdapter().getView(position, null, list));
	}
}

/*
 * Robolectric tests for the archive's older sub-pages and chart fragments, each started the way
 * the archive starts it and checked against the server's JSON. summaryOf opens an archive and
 * waits for its cached fund summary, which intent and open then pass to a page as extras with the
 * fund code. host puts a chart fragment in a bare FragmentActivity after its setters have run.
 * Layout checks measure views in global coordinates, so clipped or overlapping labels fail as well
 * as wrong text. Expected numbers are worked out in the test from the JSON and formatted like the
 * app's output.
 */
package com.lanvatra.smb4.activity.archive;

import static com.lanvatra.smb4.AppDriver.screenText;
import static com.lanvatra.smb4.AppDriver.text;
import static com.lanvatra.smb4.AppDriver.texts;
import static com.lanvatra.smb4.activity.archive.ArchiveTestSupport.fundData;
import static com.lanvatra.smb4.activity.archive.ArchiveTestSupport.openArchive;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanvatra.common.NumberHelper;
import com.lanvatra.graph.line.LineGraph;
import com.lanvatra.smb4.AppDriver;
import com.lanvatra.smb4.fragments.archive.FundNetWorthEstimateFragment_;
import com.lanvatra.smb4.fragments.archive.FundNetWorthGrowthRateFragment_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fund123.com.client2.R;

/** The older archive sub-pages, started as a caller would (fundCode and the archive's fundSummary), show the server's data. */
@RunWith(RobolectricTestRunner.class)
public class FundArchiveLegacyPagesTest {

	/**
	 * A single long test walks profile, assets, holders, industries and returns for 110001, then
	 * the money fund's returns and yield trial.
	 */
	@Test
	public void legacyPagesShowTheServersData() {
		// The pages read the summary from an extra, so the archive must hold it before any page is
		// opened.
		ArchiveActivity_ archive = summaryOf("110001");
		JsonObject fs = data("FundSummary.ashx?fundcode=110001");

		// profile: purchase fees by amount, operating fees, company, bonus logs, managers on request
		final FragmentActivity profile = (FragmentActivity) open(FundProfileActivity_.class, archive);
		AppDriver.waitFor(() -> screenText(profile).contains("托管费"));
		// Only the first fee band's rate comes from the server; the other band labels below are
		// fixed text.
		JsonObject band = data("RangeChargeRateDiscount.ashx?fundcode=110001").getAsJsonArray("seltadex_sales").get(0).getAsJsonObject();
		// screenText joins visible texts with newlines, so these checks also fix the order of
		// labels and values.
		assertTrue(screenText(profile).contains("申购费率\n0≤金额<100万\n" + NumberHelper.toPercent(band.get("sale_charge_rate_value").getAsDouble(), true, false)
				+ "\n100万≤金额<500万\n"));
		assertTrue(screenText(profile).contains("500万≤金额\n1,000.00￥\n运作费率\n管理费\n" + fs.get("fund_management_fees").getAsString() + "\n"));
		assertTrue(screenText(profile).contains(fs.getAsJsonArray("bonus_logs").get(0).getAsJsonObject().get("execute_date").getAsString()));
		View company = profile.getSupportFragmentManager().findFragmentById(R.id.frag_fund_company).getView();
		assertEquals(fs.get("ia_name").getAsString(), text(company, R.id.tv_company_name));
		// Clicking the loading row makes the company fragment request the managers; nothing is
		// listed until then.
		company.findViewById(R.id.layout_loading).performClick();
		final ViewGroup managers = (ViewGroup) company.findViewById(R.id.layout_managers);
		AppDriver.waitFor(() -> managers.getChildCount() > 0);
		JsonObject manager = data("FundManagerSummary.ashx?fundcode=110001").getAsJsonArray("managers").get(0).getAsJsonObject();
		// Each manager entry starts with the name, then the background.
		assertTrue(texts(managers).startsWith(manager.get("name").getAsString() + "\n" + manager.get("background").getAsString()));
		assertEquals("股票型", text(managers, R.id.tv_fund_type));
		// a row of another fund the manager runs opens that fund's archive; its fund, category, performance and tenure stand side by side
		View resume = (View) AppDriver.find(managers, "蓝海优选回报混合").getParent();
		AppDriver.tap(resume);
		int right = 0;
		// Columns must run left to right without overlapping, each wider than zero and inside the
		// row. If the name ends at x = 120, the type must start at 120 or later.
		for (int id : new int[] { R.id.tv_fund_name, R.id.tv_fund_type, R.id.tv_performance, R.id.tv_accession }) {
			View column = resume.findViewById(id);
			assertTrue(column.getLeft() >= right && column.getWidth() > 0 && column.getRight() <= resume.getWidth());
			right = column.getRight();
		}
		// Tapping the row started the archive of the other fund, whose code travels in the intent.
		assertEquals("120005", AppDriver.nextStarted().getStringExtra("fundCode"));

		// asset allocation: total assets, report date, the first listed stock
		final Activity assets = open(AssetAllocationActivity_.class, archive);
		final ViewGroup body = (ViewGroup) assets.findViewById(R.id.layout_body);
		// The body fills after the request returns, so the test waits for its first child.
		AppDriver.waitFor(() -> body.getChildCount() > 0);
		JsonObject allocation = data("AssetAllocation.ashx?fundcode=110001");
		// Total assets go through toAssetNumber, the app's own formatter, so both sides format
		// alike.
		assertEquals(NumberHelper.toAssetNumber(allocation.get("total_assets_market_value").getAsDouble()), text(assets, R.id.tv_value));
		assertEquals(allocation.get("report_date").getAsString(), text(assets, R.id.tv_date));
		assertTrue(texts(body.getChildAt(0)).contains(data("KeyStockPortfolio.ashx?fundcode=110001").getAsJsonArray("items").get(0).getAsJsonObject()
				.get("secu_name_abbr").getAsString()));

		// holders: one row per report, institutions' and individuals' shares each in their own place
		JsonObject report = fundData("HolderInfo.ashx?fundcode=110001").getAsJsonObject().getAsJsonArray("datatable").get(0).getAsJsonObject();
		final ListView holders = (ListView) open(FundHolderActivity_.class, archive).findViewById(R.id.list);
		// The list should settle at two rows.
		AppDriver.waitFor(() -> holders.getAdapter().getCount() == 2);
		// Passing null as the recycled view makes the adapter build a new row to read.
		View row = holders.getAdapter().getView(0, null, holders);
		assertEquals(report.get("end_date").getAsString(), text(row, R.id.tv_date));
		assertEquals(NumberHelper.toPercent(report.get("institution_hold_ratio").getAsDouble(), true, false), text(row, R.id.tv_institution_percent));
		assertEquals(NumberHelper.toPercent(report.get("individual_hold_ratio").getAsDouble(), true, false), text(row, R.id.tv_individual_percent));

		// industries
		JsonObject industry = data("InvestIndustry.ashx?fundcode=110001");
		final Activity industries = open(IndustryAllocationActivity_.class, archive);
		final ListView list = (ListView) industries.findViewById(R.id.list);
		AppDriver.waitFor(() -> list.getAdapter().getCount() > 0);
		assertEquals(industry.getAsJsonArray("items").size(), list.getAdapter().getCount());
		JsonObject first = industry.getAsJsonArray("items").get(0).getAsJsonObject();
		// texts adds a newline after each text, so the row reads name, newline, percent, newline.
		assertEquals(first.get("industry_name").getAsString() + "\n" + NumberHelper.toPercent(first.get("ratio_in_nv").getAsDouble(), true, false) + "\n",
				texts(list.getAdapter().getView(0, null, list)));
		assertEquals(industry.get("report_date").getAsString(), text(industries, R.id.tv_date));

		// returns: a period's yield and its place among peers
		final Activity returns = open(NetWorthReturnActivity_.class, archive);
		// The returns page marks its value views with tags that hold placeholder names; tagged
		// looks a view up by its exact tag.
		AppDriver.waitFor(() -> tagged(returns, "{yield:yieldfor1month}").length() > 0);
		JsonObject yields = data("YieldAndOrder.ashx?fundcode=110001");
		assertEquals(NumberHelper.toPercent(yields.get("yieldfor1month").getAsDouble(), true, true), tagged(returns, "{yield:yieldfor1month}"));
		// The rank reads "place/count", e.g. 12 and 340 give "12/340".
		assertEquals(yields.get("yieldfor1monthorderincatalog").getAsInt() + "/" + yields.get("yieldfor1monthordercountincatalog").getAsInt(),
				tagged(returns, "{yieldfor1monthorderincatalog}/{yieldfor1monthordercountincatalog}"));

		// a money fund's returns and the trial of its 7-day yield
		ArchiveActivity_ money = summaryOf("160001");
		final Activity moneyReturns = open(NetWorthReturnActivity_.class, money);
		AppDriver.waitFor(() -> tagged(moneyReturns, "{yield:percentsevendays}").length() > 0);
		JsonObject day = fundData("CurrencyFundYield.ashx?fundcode=160001").getAsJsonObject().getAsJsonArray("datatable").get(0).getAsJsonObject();
		assertEquals(NumberHelper.toPercent(day.get("percentsevendays").getAsDouble(), true, true), tagged(moneyReturns, "{yield:percentsevendays}"));
		// Besides the lower-case fundSummary extra that intent adds, the trial gets the summary
		// under "FundSummary" with a capital F.
		Activity trial = AppDriver.start(NetWorthTrialActivity_.class, intent(NetWorthTrialActivity_.class, money).putExtra("FundSummary", money.cacheFundSummary));
		((EditText) trial.findViewById(R.id.et_money)).setText("10000");
		((EditText) trial.findViewById(R.id.et_deadline)).setText("30");
		trial.findViewById(R.id.btn_trial).performClick();
		double sevenDays = data("FundSummary.ashx?fundcode=160001").get("percent_seven_days").getAsDouble();
		// Expected yield is percent_seven_days / 365 * days * amount: 3.65 gives 3.65 / 365 =
		// 0.01, times 30 = 0.3, times 10000 = 3000, shown as "3,000.00".
		assertEquals(String.format("%,.2f", sevenDays / 365.0 * 30 * 10000), text(trial, R.id.tv_yield));
	}

	@Test
	public void growthRateAndEstimateFragmentsHostedAsTheArchiveHostsTheirSiblingsShowTheServersAnswers() {
		// growth rate: the 3-month tab asks for M3 and draws that span, its change over the span in the tip
		String name = data("FundSummary.ashx?fundcode=110001").get("fundname").getAsString();
		// Fund code and name are set before host adds the fragment.
		FundNetWorthGrowthRateFragment_ growth = new FundNetWorthGrowthRateFragment_();
		growth.setFundCode("110001");
		growth.setFundName(name);
		final FragmentActivity rates = host(growth);
		// A non-empty tip date means the first period has loaded before the tab is switched.
		AppDriver.waitFor(() -> text(rates, R.id.tv_tip_date).length() > 0);
		AppDriver.tap(rates.findViewById(R.id.btn_tab_m3));
		JsonArray nav = data("FundPeriodicGrowthRate.ashx?period=M3&fundcode=110001").getAsJsonArray("fund");
		JsonObject first = nav.get(0).getAsJsonObject(), last = nav.get(nav.size() - 1).getAsJsonObject();
		// The tip's date span is the first and last dates of the M3 answer, each followed by its
		// fixed marker and joined by a newline.
		final String span = first.get("currdate").getAsString() + "起\n" + last.get("currdate").getAsString() + "止";
		AppDriver.waitFor(() -> text(rates, R.id.tv_tip_date).equals(span));
		double start = first.get("restore_netvalue").getAsDouble(), end = last.get("restore_netvalue").getAsDouble();
		// Pins the whole visible order: period tabs, legend, span, then the change over the span
		// computed as in the archive test.
		assertTrue(screenText(rates).contains("近1月\n近3月\n近6月\n近1年\n" + name + "\n同类平均\n指数\n" + span + "\n区间涨跌：\n"
				+ NumberHelper.toPercent((end - start) / start, true, true) + "\n同类平均：\n"));
		// x runs from 0, so n points give a maximum x of n - 1, e.g. 60 points give 59.
		assertEquals(nav.size() - 1, ((LineGraph) rates.findViewById(R.id.linegraph)).getMaxX());
		// each tip's label and value show whole on the screen, also while a finger on the drawn graph shows the day's change in row 2
		View graph = rates.findViewById(R.id.linegraph);
		// Draws the graph onto an offscreen bitmap so its draw pass runs before the touch is sent.
		graph.draw(new Canvas(Bitmap.createBitmap(graph.getWidth(), graph.getHeight(), Bitmap.Config.ARGB_8888)));
		Rect place = new Rect();
		graph.getGlobalVisibleRect(place);
		// A down event at the centre of the graph's visible rectangle, sent through the root view
		// as a real touch would be.
		MotionEvent finger = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, place.exactCenterX(), place.exactCenterY(), 0);
		graph.getRootView().dispatchTouchEvent(finger);
		finger.recycle();
		// Waits until row 2's value shows and no layout is pending, so the measurements below are
		// final.
		AppDriver.settle(() -> rates.findViewById(R.id.tv_tip_value2).isShown() && !graph.getRootView().isLayoutRequested());
		assertWhole(rates, R.id.tv_tip_label1, R.id.tv_tip_value1, R.id.tv_tip_label2, R.id.tv_tip_value2, R.id.tv_tip_label3, R.id.tv_tip_value3,
				R.id.tv_tip_label4, R.id.tv_tip_value4);

		// estimate: the day's points, the latest one in the tip; a fund without an estimate has none
		JsonArray rows = AppDriver.server("http://funddata.server.app-vendor.example/mobile_estimate_by_code?format=json&fund_code=110001")
				.getAsJsonObject().getAsJsonArray("datatable");
		final FragmentActivity estimate = host(estimate("110001"));
		AppDriver.waitFor(() -> text(estimate, R.id.tv_tip_value1).length() > 0);
		JsonObject now = rows.get(rows.size() - 1).getAsJsonObject();
		// The tip shows the last row's time, value and percent in that order.
		assertTrue(screenText(estimate).contains(now.get("estimate_time").getAsString() + "\n" + String.format("%,.4f", now.get("estimate_net_value").getAsDouble())
				+ "\n" + NumberHelper.toPercent(now.get("estimate_percent").getAsDouble(), true, true) + "\n"));
		// One graph point per row in the answer.
		assertEquals(rows.size(), ((LineGraph) estimate.findViewById(R.id.linegraph)).getLine(0).getPoints().size());
		final FragmentActivity none = host(estimate("130002"));
		// A fund with no estimate rows shows the fixed no-record text in its loading view.
		AppDriver.waitFor(() -> text(none, R.id.tv_loading).equals("暂无记录"));
	}

	/** Each view is on the screen with its whole height. */
	private static void assertWhole(Activity page, int... ids) {
		// A view passes only if it is visible with its full height; a 40-pixel view with 30 pixels
		// on screen fails.
		for (int id : ids) {
			View view = page.findViewById(id);
			Rect shown = new Rect();
			assertTrue(view.getGlobalVisibleRect(shown) && view.getHeight() > 0 && shown.height() == view.getHeight());
		}
	}

	private static FundNetWorthEstimateFragment_ estimate(String fundCode) {
		FundNetWorthEstimateFragment_ estimate = new FundNetWorthEstimateFragment_();
		estimate.setFundCode(fundCode);
		return estimate;
	}

	/** Hosts a fragment as the archive hosts its charts: in an activity, its fund set through its setters beforehand. */
	private static FragmentActivity host(Fragment fragment) {
		// An empty FragmentActivity is enough to host the fragment under the content root.
		FragmentActivity activity = AppDriver.start(FragmentActivity.class, new Intent());
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		// Runs the commit at once so the fragment's view exists when the caller starts reading it.
		activity.getSupportFragmentManager().executePendingTransactions();
		return activity;
	}

	/** The archive of a fund, once it holds the fund's summary (what it hands its pages). */
	private static ArchiveActivity_ summaryOf(String fundCode) {
		final ArchiveActivity_ archive = openArchive(fundCode);
		// Waiting for the cached summary makes sure the extras that intent reads are not null.
		AppDriver.waitFor(() -> archive.cacheFundSummary != null);
		return archive;
	}

	private static Intent intent(Class<? extends Activity> page, ArchiveActivity_ archive) {
		return new Intent(RuntimeEnvironment.getApplication(), page).putExtra("fundCode", archive.fundCode).putExtra("fundSummary", archive.cacheFundSummary);
	}

	private static Activity open(Class<? extends Activity> page, ArchiveActivity_ archive) {
		return AppDriver.start(page, intent(page, archive));
	}

	/**
	 * The "data" object of a fund-data answer.
	 */
	private static JsonObject data(String path) {
		return fundData(path).getAsJsonObject().getAsJsonObject("data");
	}

	/** The text of the view the page fills from its tag. */
	private static String tagged(Activity page, String tag) {
		// Searches the whole window by tag and casts the match to a TextView.
		return ((TextView) page.getWindow().getDecorView().findViewWithTag(tag)).getText().toString();
	}
}

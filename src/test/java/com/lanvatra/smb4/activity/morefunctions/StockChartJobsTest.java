/*
 * Drives the market screens the way a user does and checks them against the server's JSON. Each
 * check fetches, through AppDriver.server, the same URL the app uses and compares the screen with
 * that answer, so the test holds whatever data the server returns. The chart tests switch
 * orientation by changing the qualifiers and calling onConfigurationChanged themselves, then
 * follow the screen each switch starts. history and kLineDays reduce a server answer and a candle
 * chart to comparable counts.
 */
package com.lanvatra.smb4.activity.morefunctions;

import static com.lanvatra.smb4.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.github.mikephil.charting.charts.CandleStickChart;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanvatra.common.NumberHelper;
import com.lanvatra.smb4.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fund123.com.client2.R;

/** Market indices and the index charts, from the supermarket's market icon. */
@RunWith(RobolectricTestRunner.class)
public class StockChartJobsTest {

	/**
	 * Base of every server URL this test builds.
	 */
	private static final String DATA = "http://funddata.server.app-vendor.example";

	/**
	 * The first test switches to landscape partway through; if an assertion fails before it
	 * switches back, this still puts the next test into portrait.
	 */
	@After
	public void portrait() {
		RuntimeEnvironment.setQualifiers("+port");
	}

	@Test
	public void marketIconShowsTheIndicesAndTheirChartsInBothOrientations() {
		Activity main = AppDriver.startApp();
		main.findViewById(R.id.rb_tab_market).performClick();
		AppDriver.idle();
		ListView cards = main.findViewById(R.id.mListView);
		AppDriver.settle(() -> cards.getAdapter().getCount() > 2);
		main.findViewById(R.id.ll_icon_market).performClick();
		Activity market = AppDriver.follow(main);
		JsonArray indices = AppDriver.server(DATA + "/mobile_indices_last_value?format=json").getAsJsonObject().getAsJsonArray("datatable");
		ListView list = market.findViewById(R.id.ListViewStockMarket);
		// One list row per entry of the server's datatable means the list has loaded.
		AppDriver.settle(() -> list.getAdapter().getCount() == indices.size());
		JsonObject first = indices.get(0).getAsJsonObject();
		assertTrue(AppDriver.screenText(market).contains(first.get("name").getAsString()));
		// Position 0 here is the same index as `first`, which the next assertions rely on.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Activity chart = AppDriver.follow(market);
		assertEquals(first.get("code").getAsString(), chart.getIntent().getStringExtra("stock_code"));
		JsonObject hq = AppDriver.server(DATA + "/FundData/SubsectionStocks.ashx?stockcode=" + first.get("code").getAsString())
				.getAsJsonObject().getAsJsonObject("data").getAsJsonObject("hq");
		// Both sides go through NumberHelper.toPrecious with 2 places, so their rounding matches.
		AppDriver.settle(() -> text(chart, R.id.TextViewYesterdayClose).equals(NumberHelper.toPrecious(hq.get("yesterday_value").getAsDouble(), 2)));
		assertEquals(NumberHelper.toPrecious(hq.get("highest_value").getAsDouble(), 2), text(chart, R.id.TextViewHighest));
		chart.findViewById(R.id.TextViewKLine).performClick();
		// The K-line button shows the one-month history: one candle per day the server returns for
		// month=1.
		AppDriver.settle(() -> kLineDays(chart) == history(first, 1));
		// turned to landscape the big chart takes over, in the same mode, and back again
		RuntimeEnvironment.setQualifiers("+land");
		// setQualifiers alone notifies nothing, so the handler is called directly; it closes this
		// screen and starts the big chart.
		chart.onConfigurationChanged(chart.getResources().getConfiguration());
		assertTrue(chart.isFinishing());
		Activity big = AppDriver.follow(chart);
		assertTrue(big instanceof RealLineBigActivity_);
		// The default is true, so a missing extra also fails; false means the K-line mode carried
		// over.
		assertFalse(big.getIntent().getBooleanExtra("is_real_line", true));
		AppDriver.settle(() -> !text(big, R.id.TextViewHighest).isEmpty());
		// the big chart works the previous close out from the first point's price and change
		assertEquals(String.format("%.2f", hq.get("yesterday_value").getAsDouble()), text(big, R.id.TextViewYesterdayClose));
		// Returning to portrait closes the big chart, which starts the normal chart screen again.
		RuntimeEnvironment.setQualifiers("+port");
		big.onConfigurationChanged(big.getResources().getConfiguration());
		Activity back = AppDriver.follow(big);
		assertTrue(back instanceof RealLineActivity_);
		AppDriver.settle(() -> kLineDays(back) == history(first, 1));
	}

	@Test
	public void kLinePeriodsLoadTheirMonthsAndAnUnknownCodeShowsNoChart() {
		// Starts the chart screen directly with the extras the market list would pass.
		Activity chart = AppDriver.start(RealLineActivity_.class, new Intent().putExtra("stock_code", "000300").putExtra("stock_name", "沪深300"));
		AppDriver.settle(() -> !text(chart, R.id.TextViewYesterdayClose).isEmpty());
		chart.findViewById(R.id.TextViewKLine).performClick();
		// history() reads only "code", so this one property is enough to stand in for an index
		// entry.
		JsonObject index = new JsonObject();
		index.addProperty("code", "000300");
		AppDriver.settle(() -> kLineDays(chart) == history(index, 1));
		chart.findViewById(R.id.TextViewQuarter).performClick();
		AppDriver.settle(() -> kLineDays(chart) == history(index, 3));
		Activity unknown = AppDriver.start(RealLineActivity_.class, new Intent().putExtra("stock_code", "123456").putExtra("stock_name", "无此指数"));
		// A hidden progress bar means loading has ended, even though this code gets no data.
		AppDriver.settle(() -> unknown.findViewById(R.id.progressbar).getVisibility() == View.GONE);
		assertEquals(View.GONE, unknown.findViewById(R.id.ViewRealLine).getVisibility());
		assertEquals("", text(unknown, R.id.TextViewYesterdayClose));
	}

	private static int history(JsonObject index, int months) {
		return AppDriver.server(DATA + "/mobile_stock_history?format=json&month=" + months + "&stock_code=" + index.get("code").getAsString())
				.getAsJsonObject().getAsJsonArray("datatable").size();
	}

	private static int kLineDays(Activity chart) {
		CandleStickChart candles = chart.findViewById(R.id.ViewKLine);
		// Gives -1 while there is no data or the chart is hidden; no datatable size is negative,
		// so a wait on equality keeps running until real candles show.
		return candles.getDataCurrent() == null || candles.getVisibility() != View.VISIBLE ? -1 : candles.getDataCurrent().getXValCount();
	}
}

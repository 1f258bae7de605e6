/*
 * Tests the regular-investment ranking reached from the More panel against the stub data server.
 * ranking() fetches the same JSON the fragment requests, with only the period varying. shows()
 * renders each adapter row and compares its yield, name and code with that JSON. The test checks
 * the 1-year tab, switches to 3 years and checks again. Tapping the first row must then open the
 * archive for the top 3-year fund.
 */
package com.lanvatra.smb4.activity.morefunctions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanvatra.common.NumberHelper;
import com.lanvatra.smb4.AppDriver;
import com.lanvatra.smb4.activity.MoreActivity_;
import com.lanvatra.smb4.activity.archive.ArchiveActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fund123.com.client2.R;

/** The regular-investment (AIP) yield ranking, from the "More functions" panel. */
@RunWith(RobolectricTestRunner.class)
public class AipRankJobsTest {

	/**
	 * Base of the data server. ranking() appends the fragment's query, so the test sees the rows
	 * the screen is given.
	 */
	private static final String DATA = "http://funddata.server.app-vendor.example";

	/** The server's ranking of the first tab (fund investment type 1) for a period, as the fragment asks for it. */
	private static JsonArray ranking(int year) {
		// Sort P0, page 1, 30 records, investment type 1. Only the year changes. The rows are the
		// "datatable" array.
		return AppDriver.server(DATA + "/FundData/AipYield.ashx?version=1.0&format=json&sort=P0&year=" + year
				+ "&pageno=1&applyrecordno=30&fundinvestmenttype=1").getAsJsonObject().getAsJsonArray("datatable");
	}

	/** Whether the list's rows are the server's, in its order, with its yields. */
	private static boolean shows(ListView lv, JsonArray rows) {
		int first = lv.getHeaderViewsCount();
		// The adapter counts header and footer views too. With 1 header, 1 footer and 30 rows it
		// must hold 32. A null adapter means nothing has loaded yet.
		if (lv.getAdapter() == null || lv.getAdapter().getCount() != rows.size() + first + lv.getFooterViewsCount()) {
			return false;
		}
		for (int i = 0; i < rows.size(); i++) {
			JsonObject row = rows.get(i).getAsJsonObject();
			// A fresh row view is built for each position, so rows scrolled off screen are checked
			// as well.
			View view = lv.getAdapter().getView(first + i, null, lv);
			// The yield is compared as formatted text, using toPercent with both flags true.
			if (!AppDriver.text(view, R.id.textViewIncreaseRate).equals(NumberHelper.toPercent(row.get("regularinvestyield").getAsDouble(), true, true))
					|| !AppDriver.text(view, R.id.textViewFundName).equals(row.get("fundname").getAsString())
					|| !AppDriver.text(view, R.id.textViewCode).equals(row.get("fundcode").getAsString())) {
				// It returns false rather than asserting, so it can serve as the condition given
				// to AppDriver.settle.
				return false;
			}
		}
		return true;
	}

	@Test
	public void moreFunctionsOpensTheAipRankingWhosePeriodsShowTheServersYieldsAndRowsOpenTheFund() {
		Activity more = AppDriver.start(MoreActivity_.class, new Intent());
		View row = more.findViewById(R.id.ll_aip_ranking);
		assertEquals("定投排行\n", AppDriver.texts(row));
		row.performClick();
		assertTrue(more.isFinishing());
		Activity aip = AppDriver.follow(more);
		assertTrue(aip instanceof AipRankActivity_);
		String tab = aip.getResources().getStringArray(R.array.aip_ranks)[0];
		assertTrue(AppDriver.screenText(aip).contains(tab));

		JsonArray oneYear = ranking(1);
		// More than one row, so the order check means something.
		assertTrue(oneYear.size() > 1);
		for (JsonElement e : oneYear) {
			assertEquals(tab, e.getAsJsonObject().get("fundinvestmenttypename").getAsString());
		}
		PullToRefreshListView list = ((AipRankActivity) aip).cacheFrag.get(1).getView().findViewById(R.id.listViewFilterData);
		ListView lv = list.getRefreshableView();
		AppDriver.settle(() -> shows(lv, oneYear));

		JsonArray threeYears = ranking(3);
		// The top yields must differ, otherwise the 3-year check could pass on stale 1-year rows.
		assertNotEquals(oneYear.get(0).getAsJsonObject().get("regularinvestyield"), threeYears.get(0).getAsJsonObject().get("regularinvestyield"));
		assertEquals("近3年", AppDriver.text(aip, R.id.tv_three_year));
		aip.findViewById(R.id.tv_three_year).performClick();
		assertTrue(aip.findViewById(R.id.tv_three_year).isSelected());
		AppDriver.settle(() -> shows(lv, threeYears));

		int first = lv.getHeaderViewsCount();
		// The position counts header views, while the child index is relative to the first visible
		// row. For example, with 1 header and nothing scrolled this is child 1 at position 1, the
		// first data row.
		lv.performItemClick(lv.getChildAt(first - lv.getFirstVisiblePosition()), first, first);
		Intent next = AppDriver.nextStarted();
		assertNotNull(next);
		assertEquals(ArchiveActivity_.class.getName(), next.getComponent().getClassName());
		assertEquals(threeYears.get(0).getAsJsonObject().get("fundcode").getAsString(), next.getStringExtra("fundCode"));
	}
}

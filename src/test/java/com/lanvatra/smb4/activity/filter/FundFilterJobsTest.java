/*
 * Robolectric tests of the fund ranking screen FundFilterActivityV5, reached from the market tab's
 * return-ranking icon through openRanking. The checking is done by assertRows. It builds the
 * filter URL from a category, a sort code and a fund-code string, and reads the expected datatable
 * through AppDriver.server. It then settles until the current page lists the same fund codes in
 * the same order under the expected percent column title. page finds the current fragment in the
 * activity's fragmentCacheMap by the pager's current item, and codes collects FundCode from each
 * DataItem in that fragment's adapter.
 */
package com.lanvatra.smb4.activity.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.lanvatra.smb4.AppDriver;
import com.lanvatra.smb4.activity.archive.ArchiveActivity_;
import com.lanvatra.smb4.fragments.filter.FundFilterFragmentV5;
import com.lanvatra.smb4.manager.MyFavoriteFundsManager;
import com.lanvatra.smb4.manager.SmbUserManager;
import com.lanvatra.smb4.services.MyFavoriteFundService;
import com.lanvatra.smb4.webapi.bean.mobileapi.MobileFundFilterBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import fund123.com.client2.R;

/** The open-end fund rankings, from the supermarket's return-ranking icon. */
@RunWith(RobolectricTestRunner.class)
public class FundFilterJobsTest {

	/**
	 * Base filter query; assertRows appends categorytag, sort and fundcode after it, in that
	 * order.
	 */
	private static final String FILTER = "http://funddata.server.app-vendor.example/FundData/FundFilter.ashx?ruleoutmode=ns&pageno=1&applyrecordno=30";

	@After
	public void logout() {
		// The user manager is reached through getInstance, so a login made by one test would
		// otherwise carry into the next.
		SmbUserManager.getInstance().logoutCurrentSmbUser();
	}

	@Test
	public void returnRankingListsTheServersFundsBySortAndCategory() {
		FundFilterActivityV5 ranking = openRanking();
		// The ranking opens on the default filter: all categories, the one-month sort, no fund
		// codes, and the one-month column title.
		assertRows(ranking, "ALL", "M1D", "", "一月涨幅");
		// the drawer's sort applies to the page on OK
		AppDriver.tap(ranking.findViewById(R.id.imgBtn_actionbar_right_II));
		ranking.findViewById(R.id.rb_one_year_yield).performClick();
		ranking.findViewById(R.id.btn_ok).performClick();
		// Choosing the one-year radio and OK changes the sort code to M12D and the column title
		// with it.
		assertRows(ranking, "ALL", "M12D", "", "一年涨幅");
		// another category tab keeps the sort
		ViewGroup tabs = (ViewGroup) ((ViewGroup) ranking.findViewById(R.id.indicator)).getChildAt(0);
		// Tab index 3 is the bond category. The sort stays M12D, and the action-bar title follows
		// the tab.
		tabs.getChildAt(3).performClick();
		assertRows(ranking, "BOND", "M12D", "", "一年涨幅");
		assertEquals("债券型", ((TextView) ranking.findViewById(R.id.tv_actionbar_title)).getText().toString());
		ListView list = page(ranking).getView().findViewById(R.id.listViewFilterData);
		// Clicking the first row must start the archive for that row's fund code, read back
		// through codes.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent archive = AppDriver.nextStarted();
		assertEquals(ArchiveActivity_.class.getName(), archive.getComponent().getClassName());
		assertEquals(codes(ranking).get(0), archive.getStringExtra("fundCode"));
		// the back arrow leads the action bar, before the title, and closes the ranking
		View back = ranking.findViewById(R.id.imgbtn_actionbar_left);
		// The back arrow's right edge must not pass the title's left edge.
		assertTrue(back.getRight() <= ranking.findViewById(R.id.tv_actionbar_title).getLeft());
		AppDriver.tap(back);
		assertTrue(ranking.isFinishing());
	}

	@Test
	public void favouritesOnlyListsTheUsersFavouritesAndNoneWithoutThem() {
		FundFilterActivityV5 ranking = openRanking();
		// Any started MyFavoriteFundService is run before the filter is checked.
		AppDriver.runStartedServices(MyFavoriteFundService.class);
		assertRows(ranking, "ALL", "M1D", "", "一月涨幅");
		ranking.findViewById(R.id.toggle_favorite).performClick();
		ranking.findViewById(R.id.btn_ok).performClick();
		// With favourites only and no one logged in, the fundcode parameter is the literal text
		// "null" and the list is empty.
		assertRows(ranking, "ALL", "M1D", "null", "一月涨幅");
		assertTrue(codes(ranking).isEmpty());
		AppDriver.login("demo", "demo123");
		// After login, the test waits until the manager's favourites string is no longer "null"
		// before applying the filter again.
		AppDriver.settle(() -> !"null".equals(MyFavoriteFundsManager.getInstance(ranking).getFavoriteFundListStr()));
		ranking.findViewById(R.id.rb_quarter_yield).performClick();
		ranking.findViewById(R.id.btn_ok).performClick();
		// The manager's favourites string becomes the fundcode parameter, together with the
		// quarter sort M3D.
		assertRows(ranking, "ALL", "M3D", MyFavoriteFundsManager.getInstance(ranking).getFavoriteFundListStr(), "季度涨幅");
		assertFalse(codes(ranking).isEmpty());
	}

	@Test
	public void tappingTheSortedColumnTurnsTheOrderAndOnePageHidesTheFooter() {
		FundFilterActivityV5 ranking = openRanking();
		assertRows(ranking, "ALL", "M1D", "", "一月涨幅");
		FundFilterFragmentV5 page = page(ranking);
		// Tapping the header of the column already sorted on turns M1D into M1A under the same
		// title.
		page.getView().findViewById(R.id.layout_percent).performClick();
		assertRows(ranking, "ALL", "M1A", "", "一月涨幅");
		// every fund is on the first page, so no "load more" footer
		ListView list = page.getView().findViewById(R.id.listViewFilterData);
		// The last adapter position is the footer row; its loading view must be gone.
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		assertEquals(View.GONE, footer.findViewById(R.id.loading).getVisibility());
	}

	@Test
	public void okBeforeTheFirstPageKeepsTheSortAndClosingStopsTheBroadcasts() {
		// no page is selected until the pages are made and a moment has passed
		ActivityController<FundFilterActivityV5_> opened = Robolectric.buildActivity(FundFilterActivityV5_.class).setup();
		FundFilterActivityV5 ranking = opened.get();
		ranking.findViewById(R.id.rb_one_year_yield).performClick();
		ranking.findViewById(R.id.btn_ok).performClick();
		assertRows(ranking, "ALL", "M12D", "", "一年涨幅");
		// After the full teardown, no receiver may be left registered for the filter's broadcast
		// action.
		opened.pause().stop().destroy();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("action.event.fundfilter")).isEmpty());
	}

	private static FundFilterActivityV5 openRanking() {
		Activity main = AppDriver.startApp();
		main.findViewById(R.id.rb_tab_market).performClick();
		AppDriver.idle();
		ListView market = main.findViewById(R.id.mListView);
		// The ranking icon is clicked only once the market list holds more than two items.
		AppDriver.settle(() -> market.getAdapter().getCount() > 2);
		main.findViewById(R.id.ll_icon_return_ranking).performClick();
		return (FundFilterActivityV5) AppDriver.follow(main);
	}

	/** Waits until the current page lists the server's answer for the filter, under the given column title. */
	private static void assertRows(FundFilterActivityV5 ranking, String category, String sort, String codes, String column) {
		List<String> expected = new ArrayList<>();
		String url = FILTER + "&categorytag=" + category + "&sort=" + sort + "&fundcode=" + codes;
		for (JsonElement e : AppDriver.server(url).getAsJsonObject().getAsJsonArray("datatable")) {
			expected.add(e.getAsJsonObject().get("fundcode").getAsString());
		}
		// The current page may be missing or have no view until its fragment is created, so both
		// are checked before the list and column are compared.
		AppDriver.settle(() -> page(ranking) != null && page(ranking).getView() != null && expected.equals(codes(ranking))
				&& column.equals(((TextView) page(ranking).getView().findViewById(R.id.textViewItemPercent)).getText().toString()));
	}

	private static FundFilterFragmentV5 page(FundFilterActivityV5 ranking) {
		// fragmentCacheMap is keyed by pager position, so this yields null while the current
		// page's fragment is not cached.
		return (FundFilterFragmentV5) ranking.fragmentCacheMap.get(ranking.mViewPager.getCurrentItem());
	}

	private static List<String> codes(FundFilterActivityV5 ranking) {
		List<String> codes = new ArrayList<>();
		for (int i = 0; i < page(ranking).getAdapter().getCount(); i++) {
			Object item = page(ranking).getAdapter().getItem(i);
			// Only DataItem entries are counted; other adapter items are skipped.
			if (item instanceof MobileFundFilterBean.DataItem) {
				codes.add(((MobileFundFilterBean.DataItem) item).FundCode);
			}
		}
		return codes;
	}
}

package com.lanvatra.smb4.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.lanvatra.smb4.AppDriver;
import com.lanvatra.smb4.activity.archive.ArchiveActivity_;
import com.lanvatra.smb4.manager.MyFavoriteFundsManager;
import com.lanvatra.smb4.orm.FundArchive;
import com.lanvatra.smb4.services.LoadDataService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fund123.com.client2.R;

/** Searching funds in the local fund_archive table, the search history, hot searches and my follow list. */
@RunWith(RobolectricTestRunner.class)
public class FundSearchJobsTest {

	private static final String NO_MATCH = "qqqqqq";

	@Test
	public void searchFromTheHomeBoxFindsLocalFundsKeepsTheHistoryAndOpensTheArchive() throws Exception {
		Activity main = startAppAndSyncFunds();
		SearchFundActivity_ search = openSearch(main);
		// before typing: the server's hot searches
		JsonArray hot = AppDriver.server("http://main.app-vendor.example/api/Charts/FundSearchingCharts?recordNo=10").getAsJsonArray();
		List<String> hotCodes = new ArrayList<>();
		hot.forEach(f -> hotCodes.add(f.getAsJsonObject().get("aliasCode").getAsString()));
		assertEquals(hotCodes, codes(search));
		assertFalse(search.findViewById(R.id.img_actionbar_search_cancel).isShown());
		// by code, pinyin and abbreviation
		assertEquals("[110001]", type(search, "110001").toString());
		// a backspace keeps the clear shape while text remains; an empty box hides it
		Editable query = ((EditText) input(search)).getText();
		query.delete(query.length() - 1, query.length());
		assertTrue(search.findViewById(R.id.img_actionbar_search_cancel).isShown());
		query.clear();
		assertFalse(search.findViewById(R.id.img_actionbar_search_cancel).isShown());
		assertEquals("110001", type(search, "lhczgp").get(0));
		assertEquals("110001", type(search, "蓝海成长").get(0));
		assertTrue(type(search, "1100").containsAll(List.of("110001", "110002", "110003", "110004")));
		// a row opens its archive and is kept in the history
		list(search).performItemClick(null, 0, 0);
		Activity archive = AppDriver.follow(search);
		assertEquals("110001", archive.getIntent().getStringExtra("fundCode"));
		assertTrue(archive instanceof ArchiveActivity_);
		// clearing the query shows the history; a new search screen lists it first
		AppDriver.tap(search.findViewById(R.id.img_actionbar_search_cancel));
		assertEquals("[110001]", codes(search).toString());
		AppDriver.tap(search.findViewById(R.id.img_actionbar_search_exit));
		assertTrue(search.isFinishing());
		SearchFundActivity_ again = openSearch(main);
		assertEquals("110001", codes(again).get(0));
		assertEquals(hotCodes.size() + (hotCodes.contains("110001") ? 0 : 1), codes(again).size());
	}

	@Test
	public void myFollowListsTheFollowedFundsAndANoMatchShowsTheEmptyResult() {
		Activity main = startAppAndSyncFunds();
		final SearchFundActivity_ search = openSearch(main);
		type(search, "130001");
		View follow = list(search).getAdapter().getView(0, null, list(search)).findViewById(R.id.iv_follow);
		follow.performClick();
		MyFavoriteFundsManager favorites = MyFavoriteFundsManager.getInstance(search);
		assertTrue(favorites.isFavoriteFund("130001"));
		search.findViewById(R.id.img_actionbar_search_cancel).performClick();
		search.findViewById(R.id.tv_myfollow).performClick();
		AppDriver.waitFor(() -> new HashSet<>(codes(search)).equals(new HashSet<>(favorites.getFavoriteFundList())));
		assertEquals(search.getString(R.string.search_fund_myfollow), input(search).getText().toString());
		favorites.setFavoriteFund("130001", false);
		// no fund matches: the empty result shows
		search.findViewById(R.id.img_actionbar_search_cancel).performClick();
		input(search).setText(NO_MATCH);
		AppDriver.waitFor(() -> AppDriver.screenText(search).contains(search.getString(R.string.base_result_empty)));
	}

	@Test
	public void forResultModeReturnsTheChosenFundArchive() {
		startAppAndSyncFunds();
		// as the virtual book and the regular-investment screen ask for a fund
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchFundActivity_.class).putExtra("searchForResult", true);
		final SearchFundActivity_ search = AppDriver.start(SearchFundActivity_.class, intent);
		AppDriver.waitFor(() -> list(search).getAdapter().getCount() > 0);
		assertEquals(View.GONE, search.findViewById(R.id.tv_myfollow).getVisibility());
		type(search, "yhhba");
		list(search).performItemClick(null, 0, 0);
		assertTrue(search.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
		FundArchive chosen = (FundArchive) shadowOf(search).getResultIntent().getSerializableExtra(SearchFundActivity.RESULT_DATA);
		assertEquals("160002", chosen.getFundCode());
		assertEquals("远航货币A", chosen.getFundNameAbbr());
	}

	/** Starts the app and runs the fund-list sync it starts (LoadDataService) until the service stops itself. */
	private static Activity startAppAndSyncFunds() {
		Activity main = AppDriver.startApp();
		for (Service sync : AppDriver.runStartedServices(LoadDataService.class)) {
			AppDriver.waitFor(() -> shadowOf(sync).isStoppedBySelf());
		}
		return main;
	}

	/** Taps the home page's search box and waits until the search screen has its first list. */
	private static SearchFundActivity_ openSearch(Activity main) {
		main.findViewById(R.id.rl_edittext).performClick();
		final SearchFundActivity_ search = (SearchFundActivity_) AppDriver.follow(main);
		AppDriver.waitFor(() -> list(search).getAdapter().getCount() > 0);
		return search;
	}

	/** Types a query (after one that matches nothing, to see the list change) and returns the alias codes it lists. */
	private static List<String> type(final SearchFundActivity_ search, String query) {
		input(search).setText(NO_MATCH);
		AppDriver.waitFor(() -> list(search).getAdapter().getCount() == 0);
		input(search).setText(query);
		AppDriver.waitFor(() -> list(search).getAdapter().getCount() > 0);
		return codes(search);
	}

	private static List<String> codes(SearchFundActivity_ search) {
		List<String> codes = new ArrayList<>();
		ListView list = list(search);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			codes.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_fund_code)).getText().toString());
		}
		return codes;
	}

	private static ListView list(SearchFundActivity_ search) {
		return (ListView) search.findViewById(R.id.lv_content);
	}

	private static TextView input(SearchFundActivity_ search) {
		return (TextView) search.getSupportActionBar().getCustomView().findViewById(R.id.actv_actionbar_search_input);
	}
}

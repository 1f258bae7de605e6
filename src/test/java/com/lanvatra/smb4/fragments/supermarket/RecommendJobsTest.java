/*
 * Robolectric tests that host RecommendFragment_ and ClassificationFragment_ directly in a plain
 * FragmentActivity and check them against server answers and the FundCategoryTag enum. The first
 * test compares the recommended funds and themes with RecommendationIndex, taps a fund and the
 * last theme, then starts the theme screen with that intent and checks its list against
 * RecommendationCategoryFunds. The second test checks that the category list leaves out the first
 * tag, so list position p stands for tag p + 1.
 */
package com.lanvatra.smb4.fragments.supermarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanvatra.common.NumberHelper;
import com.lanvatra.dataservice.funddata.FundCategoryTag;
import com.lanvatra.smb4.AppDriver;
import com.lanvatra.smb4.activity.archive.ArchiveActivity_;
import com.lanvatra.smb4.activity.discovery.FundThemeActivity_;
import com.lanvatra.smb4.activity.filter.FundFilterActivityV5_;
import com.lanvatra.smb4.fragments.filter.FundFilterParamV5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import fund123.com.client2.R;

/** The recommended funds and themes, a theme's fund list, and the fund-category list (legacy supermarket sub-tabs nothing hosts). */
@RunWith(RobolectricTestRunner.class)
public class RecommendJobsTest {

	private static final String API = "http://main.app-vendor.example/api";

	/** Hosts the fragment the plain way: an activity holding it as its content. */
	private static FragmentActivity host(Fragment fragment) {
		// setup takes the activity through create, start and resume before the fragment is added.
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		// Runs the commit at once, so the fragment's views exist and can be found when host
		// returns.
		activity.getSupportFragmentManager().executePendingTransactions();
		AppDriver.idle();
		return activity;
	}

	@Test
	public void recommendationsShowTheServersFundsAndThemesAndOpenAThemesFunds() {
		JsonObject answer = AppDriver.server(API + "/FundMarket/RecommendationIndex").getAsJsonObject();
		JsonArray funds = answer.getAsJsonArray("funds"), categories = answer.getAsJsonArray("categories");
		FragmentActivity host = host(new RecommendFragment_());
		LinearLayout fundList = host.findViewById(R.id.fund_list), categoryList = host.findViewById(R.id.category_list);
		// The wait is on the categories; the fund rows are then expected to be complete as well.
		AppDriver.waitFor(() -> categoryList.getChildCount() == categories.size());
		assertEquals(funds.size(), fundList.getChildCount());
		// Sizes are only meaningful once no layout pass is pending.
		AppDriver.settle(() -> !fundList.isLayoutRequested());
		for (int i = 0; i < funds.size(); i++) {
			JsonObject f = funds.get(i).getAsJsonObject();
			View row = fundList.getChildAt(i);
			// each row spans the list, one under another, so each can be tapped
			assertTrue(row.getWidth() == fundList.getWidth() && row.getHeight() > 0 && row.getLeft() == 0);
			// The name and the alias code are joined by two spaces.
			assertEquals(f.get("fundName").getAsString() + "  " + f.get("fundAliasCode").getAsString(), AppDriver.text(row, R.id.fund_name));
			assertEquals(NumberHelper.toPercent(f.get("yieldItemValue").getAsBigDecimal()), AppDriver.text(row, R.id.yield_rate));
			assertEquals(f.get("participateCount").getAsString(), AppDriver.text(row, R.id.buy_count));
		}
		for (JsonElement c : categories) {
			assertTrue(AppDriver.screenText(host).contains(c.getAsJsonObject().get("categoryName").getAsString()));
		}
		// the frame that opens a fund holds its texts; the buy button, the P2P frame and the cash entry are labelled
		View fund = fundList.getChildAt(0);
		assertTrue(AppDriver.texts(fund.findViewById(R.id.fund_layout)).startsWith(AppDriver.text(fund, R.id.fund_name) + "\n"));
		assertEquals("购买", AppDriver.text(fund, R.id.buy_btn));
		// The P2P frame's text is exactly the module name from the server's xhhModuleStatus,
		// followed by a newline.
		assertEquals(answer.getAsJsonObject("xhhModuleStatus").get("moduleName").getAsString() + "\n", AppDriver.texts(host.findViewById(R.id.p2p_layout)));
		assertEquals("现金宝", AppDriver.text(host, R.id.seltadex_layout));

		fundList.getChildAt(0).findViewById(R.id.fund_layout).performClick();
		Intent archive = AppDriver.nextStarted();
		assertEquals(ArchiveActivity_.class.getName(), archive.getComponent().getClassName());
		// The archive screen receives the fund's trade code as its fundCode extra.
		assertEquals(funds.get(0).getAsJsonObject().get("fundTradeCode").getAsString(), archive.getStringExtra("fundCode"));

		// once the themes' icons have come, the row scrolls sideways to its last tile
		JsonObject category = categories.get(categories.size() - 1).getAsJsonObject();
		View last = categoryList.getChildAt(categories.size() - 1);
		// The condition holds only when every theme icon has a BitmapDrawable, meaning all icons
		// have loaded before the last tile is tapped.
		AppDriver.settle(() -> {
			for (int i = 0; i < categories.size(); i++) {
				if (!(((ImageView) categoryList.getChildAt(i).findViewById(R.id.theme_icon)).getDrawable() instanceof BitmapDrawable)) {
					return false;
				}
			}
			return true;
		});
		AppDriver.tap(last);
		Intent next = AppDriver.nextStarted();
		assertEquals(FundThemeActivity_.class.getName(), next.getComponent().getClassName());
		String id = category.get("categoryId").getAsString();
		assertEquals(id, next.getStringExtra("categoryId"));
		JsonArray themeFunds = AppDriver.server(API + "/FundMarket/RecommendationCategoryFunds?categoryId=" + id).getAsJsonObject().getAsJsonArray("fund");
		Activity theme = AppDriver.start(FundThemeActivity_.class, next);
		ListView lv = theme.findViewById(R.id.lv);
		// The adapter count includes header views, so rows are read from the header count onward.
		AppDriver.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == themeFunds.size() + lv.getHeaderViewsCount());
		for (int i = 0; i < themeFunds.size(); i++) {
			View row = lv.getAdapter().getView(lv.getHeaderViewsCount() + i, null, lv);
			JsonObject data = themeFunds.get(i).getAsJsonObject().getAsJsonObject("data");
			assertEquals(data.get("fundName").getAsString(), AppDriver.text(row, R.id.fund_name));
			// an index fund's row is drawn as an equity fund: its yield shows
			assertEquals(NumberHelper.toPercent(data.get("fundYield").getAsBigDecimal()), AppDriver.text(row, R.id.yield_rate));
		}
	}

	@Test
	public void categoryListShowsEveryTagButTheFirstAndOpensTheFilterForTheTappedOne() {
		FragmentActivity host = host(new ClassificationFragment_());
		ListView lv = host.findViewById(R.id.lv);
		FundCategoryTag[] tags = FundCategoryTag.values();
		// One row per tag except the first.
		assertEquals(tags.length - 1, lv.getAdapter().getCount());
		String shown = AppDriver.screenText(host);
		assertTrue(shown, shown.contains(tags[1].getName()) && shown.contains(tags[1].getDescription()));
		assertTrue(shown, !shown.contains(tags[0].getName()));

		int position = 2;
		// getChildAt needs the row to be laid out on screen, which holds for position 2.
		lv.performItemClick(lv.getChildAt(position), position, position);
		Intent next = AppDriver.nextStarted();
		assertEquals(FundFilterActivityV5_.class.getName(), next.getComponent().getClassName());
		FundFilterParamV5 p = (FundFilterParamV5) next.getSerializableExtra("FundFilterParam");
		// List position 2 stands for tags[3], because the list skips tags[0].
		assertEquals(tags[position + 1], p.getCategoryTag());
		assertEquals(tags[position + 1].getName(), AppDriver.text(lv.getChildAt(position), R.id.tv_ranking_name));
	}
}

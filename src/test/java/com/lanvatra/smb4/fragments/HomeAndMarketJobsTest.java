/*
 * Drives the app's main screen under Robolectric and checks that the home tab and the fund
 * supermarket tab show what the server returns, and that each tap opens the right screen. Each
 * test starts the app through AppDriver and fetches the same JSON the app asked for. It waits
 * until the views are bound, then compares texts and taps views. Every tap that leaves the screen
 * is checked by next, which takes the next started intent and asserts its target class. Taps and
 * next calls must therefore stay paired in order, or later checks read the wrong intent.
 */
package com.lanvatra.smb4.fragments;

import static com.lanvatra.smb4.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanvatra.dataservice.funddata.FundCategoryTag;
import com.lanvatra.dataservice.funddata.FundSortMode;
import com.lanvatra.smb4.AppDriver;
import com.lanvatra.smb4.activity.SearchFundActivity_;
import com.lanvatra.smb4.activity.activities.PromotionActivity_;
import com.lanvatra.smb4.activity.archive.ArchiveActivity_;
import com.lanvatra.smb4.activity.cash.CashListActivityV48_;
import com.lanvatra.smb4.activity.discovery.CashNoAccountActivity_;
import com.lanvatra.smb4.activity.filter.FundFilterActivityV5_;
import com.lanvatra.smb4.activity.login.LoginActivity_;
import com.lanvatra.smb4.activity.morefunctions.MyFollowActivity_;
import com.lanvatra.smb4.activity.morefunctions.StockMarketActivity_;
import com.lanvatra.smb4.activity.news.NewsListActivity_;
import com.lanvatra.smb4.activity.xinhehui.P2PListActivity_;
import com.lanvatra.smb4.fragments.filter.FundFilterParamV5;
import com.lanvatra.smb4.fragments.indexV5.bean.ActionBean;
import com.lanvatra.smb4.manager.SmbUserManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import fund123.com.client2.R;

/** The home tab and the fund supermarket tab of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeAndMarketJobsTest {

	private static final String API = "http://main.app-vendor.example/api";

	@After
	public void logout() {
		// Login state lives in the SmbUserManager singleton, so a user logged in by the cash test
		// would otherwise carry into the next test and change which screens the buy buttons open.
		SmbUserManager.getInstance().logoutCurrentSmbUser();
	}

	@Test
	public void homeShowsTheServersBannersRecommendationAndBillboard() {
		Activity main = AppDriver.startApp();
		// Fetching the endpoint the home tab used gives the expected values; the assertions rely
		// on the server answering the same both times.
		JsonObject index = AppDriver.server(API + "/Advertisement/indexPageV53").getAsJsonObject();
		ViewGroup board = main.findViewById(R.id.ll_container);
		// Billboard rows are added only after the response is handled, so a count taken before
		// settle returns would be zero.
		AppDriver.settle(() -> board.getChildCount() > 0);
		JsonArray billboard = index.getAsJsonArray("billboard");
		// There is one child per billboard entry, in server order, which is what lets JSON entry i
		// be compared with child i.
		assertEquals(billboard.size(), board.getChildCount());
		for (int i = 0; i < billboard.size(); i++) {
			assertEquals(str(billboard.get(i), "title"), text(board.getChildAt(i), R.id.tv_title));
		}
		JsonObject recommended = index.getAsJsonArray("fund").get(0).getAsJsonObject();
		assertEquals(str(recommended, "title"), text(main.getWindow().getDecorView(), R.id.tv_recommand_title));
		assertEquals(str(recommended.get("data"), "fundName"), text(main.findViewById(R.id.frame_layout), R.id.tv_fund_name));
		// the fund card's yield ring gets room to draw in
		View ring = main.findViewById(R.id.circle);
		// Height is only known after layout, so it is read once no layout is pending; zero would
		// mean the ring got no room.
		AppDriver.settle(() -> !ring.isLayoutRequested());
		assertTrue(ring.getHeight() > 0);
		// a banner opens its promotion through the trade auto-login
		JsonObject banner = index.getAsJsonArray("action").get(0).getAsJsonObject();
		ViewPager pager = main.findViewById(R.id.vp);
		// The adapter count follows the server's banner list, but the pager holds only the pages
		// it has created as children, so the loop searches those children by activity id instead
		// of taking child 0.
		assertEquals(index.getAsJsonArray("action").size(), pager.getAdapter().getCount());
		for (int i = 0; i < pager.getChildCount(); i++) {
			View image = pager.getChildAt(i).findViewById(R.id.imageview);
			// Each banner image carries as its tag the ActionBean it was bound with; if no created
			// page shows the first banner, nothing is clicked and the next check fails.
			if (((ActionBean) image.getTag()).getActivityId().equals(str(banner, "activityId"))) {
				image.performClick();
			}
		}
		Intent promotion = next(PromotionActivity_.class);
		assertEquals(str(banner, "activityId"), promotion.getStringExtra("param_id"));
		// The banner's own URL appears in encoded form inside the param_url extra, so the extra is
		// decoded before the contains check.
		assertTrue(Uri.decode(promotion.getStringExtra("param_url")).contains(str(banner, "activityURL")));
		main.findViewById(R.id.fundlayout1).performClick();
		assertEquals(str(recommended.get("data"), "fundCode"), next(ArchiveActivity_.class).getStringExtra("fundCode"));
		// billboard rows: a fund opens its archive, its category tag the category's ranking
		JsonObject ranked = billboard.get(1).getAsJsonObject().getAsJsonArray("fund").get(0).getAsJsonObject();
		// Billboard row 1 keeps its funds in its own inner ll_container, and child 0 there is the
		// row for fund[0] of that entry.
		View row = ((ViewGroup) board.getChildAt(1).findViewById(R.id.ll_container)).getChildAt(0);
		row.performClick();
		assertEquals(str(ranked, "fundCode"), next(ArchiveActivity_.class).getStringExtra("fundCode"));
		AppDriver.tap(row.findViewById(R.id.rl_fund_type));
		FundFilterParamV5 param = (FundFilterParamV5) next(FundFilterActivityV5_.class).getSerializableExtra("FundFilterParam");
		// The server's tag string is mapped through FundCategoryTag.getFundCategoryTag, so enum
		// values are compared, not strings.
		assertEquals(FundCategoryTag.getFundCategoryTag(str(ranked, "fundCategoryTag")), param.getCategoryTag());
		// the newcomers' rows (themes 1 and 2) buy their fund, which asks a guest to log in
		for (int i = 2; i < 4; i++) {
			AppDriver.tap(((ViewGroup) board.getChildAt(i).findViewById(R.id.ll_container)).getChildAt(0).findViewById(R.id.btnPurchase));
			next(LoginActivity_.class);
		}
		// With, for example, five billboard entries, last is 4 and the theme checks use the fifth
		// child.
		int last = billboard.size() - 1;
		// a theme's title and intro head its funds; a row that is no theme shows none
		JsonObject theme = billboard.get(last).getAsJsonObject();
		// The expected prefix is the title, then the intro, each ending in a newline, so they must
		// be the first two texts under the category root.
		assertTrue(AppDriver.texts(board.getChildAt(last).findViewById(R.id.ll_category_root)).startsWith(str(theme, "categoryTitle") + "\n" + str(theme, "intro") + "\n"));
		// isShown is false when the view or any ancestor is hidden, so row 1, which is no theme,
		// must hide its category title.
		assertFalse(board.getChildAt(1).findViewById(R.id.tv_category_title).isShown());
		((ViewGroup) board.getChildAt(last).findViewById(R.id.ll_container_in)).getChildAt(0).performClick();
		// Theme rows keep their funds in ll_container_in rather than ll_container, and the first
		// one opens the archive of the theme's fund[0].
		assertEquals(str(billboard.get(last).getAsJsonObject().getAsJsonArray("fund").get(0), "fundCode"),
				next(ArchiveActivity_.class).getStringExtra("fundCode"));
		main.findViewById(R.id.rl_edittext).performClick();
		next(SearchFundActivity_.class);
	}

	@Test
	public void supermarketShowsTheServersCardsAndOpensItsEntries() {
		Activity main = AppDriver.startApp();
		ListView list = supermarket(main);
		// The supermarket's answer is a bare array of cards, unlike the object returned for the
		// home page.
		JsonArray cards = AppDriver.server(API + "/FundMarket/MarketIndex").getAsJsonArray();
		// The list has two more entries than there are cards, one of them the header that card()
		// skips; waiting on the exact count makes sure every card is bound before it is read.
		AppDriver.settle(() -> list.getAdapter().getCount() == cards.size() + 2);
		for (int i = 0; i < cards.size(); i++) {
			View card = card(list, i);
			assertEquals(str(cards.get(i), "cardTitle"), text(card, R.id.tv_title));
			assertEquals(str(cards.get(i).getAsJsonObject().getAsJsonArray("data").get(0), "name"), text(card, R.id.tv_fund_name));
		}
		main.findViewById(R.id.ll_icon_market).performClick();
		next(StockMarketActivity_.class);
		main.findViewById(R.id.ll_icon_news).performClick();
		next(NewsListActivity_.class);
		main.findViewById(R.id.ll_icon_return_ranking).performClick();
		FundFilterParamV5 ranking = (FundFilterParamV5) next(FundFilterActivityV5_.class).getSerializableExtra("FundFilterParam");
		assertEquals(FundSortMode.Yield1Month, ranking.getFundSortMode());
		main.findViewById(R.id.ll_icon_my_follow).performClick();
		next(MyFollowActivity_.class);
		main.findViewById(R.id.imb_search_fund).performClick();
		next(SearchFundActivity_.class);
		for (int i = 0; i < cards.size(); i++) {
			JsonObject card = cards.get(i).getAsJsonObject();
			// Cards are clicked in server order, and each click must be followed by exactly one
			// next check.
			card(list, i).performClick();
			// productType picks the expected screen: P2P opens the P2P list titled with the card's
			// subtitle, Fund opens the filter with a category tag whose enum name equals the
			// card's, and any other type opens the no-account cash screen.
			if ("P2P".equals(str(card, "productType"))) {
				assertEquals(str(card, "cardSubTitle"), next(P2PListActivity_.class).getStringExtra("title"));
			} else if ("Fund".equals(str(card, "productType"))) {
				FundFilterParamV5 p = (FundFilterParamV5) next(FundFilterActivityV5_.class).getSerializableExtra("FundFilterParam");
				assertEquals(str(card, "categoryTag"), p.getCategoryTag().name());
			} else {
				next(CashNoAccountActivity_.class);
			}
		}
	}

	@Test
	public void cashEntriesAndBuyButtonsFollowTheUsersAccount() {
		Activity main = AppDriver.startApp();
		ViewGroup board = main.findViewById(R.id.ll_container);
		AppDriver.settle(() -> board.getChildCount() > 0);
		// The first inner row of billboard row 0 is used as the cash entry. For a guest, its buy
		// button opens login and its type label opens the no-account screen.
		View cash = ((ViewGroup) board.getChildAt(0).findViewById(R.id.ll_container)).getChildAt(0);
		AppDriver.tap(cash.findViewById(R.id.rl_buy));
		next(LoginActivity_.class);
		AppDriver.tap(cash.findViewById(R.id.rl_fund_type));
		next(CashNoAccountActivity_.class);
		ListView list = supermarket(main);
		AppDriver.settle(() -> list.getAdapter().getCount() > 2);
		// Card 0 is expected to be the cash card: for a guest it opens the no-account screen, and
		// after login the cash list.
		card(list, 0).performClick();
		next(CashNoAccountActivity_.class);
		// a user with an opened account gets the cash list, and buying meets the trade gate
		AppDriver.login("demo", "demo123");
		card(list, 0).performClick();
		next(CashListActivityV48_.class);
		// Switching back to the home tab puts the cash row on screen again before it is tapped.
		main.findViewById(R.id.rb_tab_home).performClick();
		AppDriver.tap(cash.findViewById(R.id.rl_fund_type));
		next(CashListActivityV48_.class);
		AppDriver.tap(cash.findViewById(R.id.rl_buy));
		// Buying while logged in must show a dialog instead of starting a screen; its message must
		// equal the string resource.
		AlertDialog gate = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(gate.isShowing());
		assertEquals(main.getString(R.string.ant_fortune), ((TextView) gate.findViewById(android.R.id.message)).getText().toString());
	}

	private static ListView supermarket(Activity main) {
		// The market tab is reached by clicking its radio button. idle runs pending main-thread
		// work so the list exists, while its adapter may still be filling, which is why callers
		// settle on the count.
		main.findViewById(R.id.rb_tab_market).performClick();
		AppDriver.idle();
		return main.findViewById(R.id.mListView);
	}

	/** The i-th card of the supermarket list, as the list binds it (after its header). */
	private static View card(ListView list, int i) {
		// A null convertView makes the adapter build a fresh row on each call, so the returned
		// view is a new copy bound from the adapter; position i + 1 skips the header, so card 0 is
		// adapter position 1.
		return list.getAdapter().getView(i + 1, null, list);
	}

	private static Intent next(Class<?> screen) {
		Intent intent = AppDriver.nextStarted();
		// Class names are compared, so the expected class must be the exact generated subclass the
		// app starts.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static String str(com.google.gson.JsonElement o, String key) {
		// Gson's get returns null for a missing key, so a missing field fails with a
		// NullPointerException rather than an assertion message.
		return o.getAsJsonObject().get(key).getAsString();
	}
}

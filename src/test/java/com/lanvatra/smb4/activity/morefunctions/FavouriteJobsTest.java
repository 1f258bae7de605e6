package com.lanvatra.smb4.activity.morefunctions;

import static com.lanvatra.smb4.activity.morefunctions.ScreenSteps.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.github.johnpersano.supertoasts.SuperToast;
import com.lanvatra.smb4.AppDriver;
import com.lanvatra.smb4.manager.MyFavoriteFundsManager;
import com.lanvatra.smb4.manager.SmbUserManager;
import com.lanvatra.smb4.services.MyFavoriteFundService;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import fund123.com.client2.R;
import stubserver.ServerState;

/** Favourites: following funds and the followed funds with their latest data. */
@RunWith(RobolectricTestRunner.class)
public class FavouriteJobsTest {

	@Before
	public void clearToasts() {
		SuperToast.cancelAllSuperToasts();
		// each test is a new process: its favourites manager listens on its own application
		ReflectionHelpers.setStaticField(MyFavoriteFundsManager.class, "mInstance", null);
	}

	@After
	public void logout() {
		SmbUserManager.getInstance().logoutAllSmbUser();
	}

	/** The followed funds' screen from the Mine tab, once its list shows. */
	private static Activity followed(Activity main, String code) {
		// the favourites a login brings from the server come a moment after it
		waitFor(() -> MyFavoriteFundsManager.getInstance(main).isFavoriteFund(code));
		Activity follow = mineEntry(main, R.id.layout_follow);
		waitFor(() -> rows(follow, R.id.ptrlistview).contains(code));
		return follow;
	}

	/** Taps the follow button of an archive once it shows the fund; waits until the change reached the server (15 s later). */
	private static void toggleFollow(Activity archive, String user, String code, boolean follow) {
		waitFor(() -> AppDriver.screenText(archive).contains(code));
		assertTrue(archive.findViewById(R.id.imgbtn_follow).isSelected() != follow);
		archive.findViewById(R.id.imgbtn_follow).performClick();
		ShadowSystemClock.advanceBy(Duration.ofSeconds(16));
		waitFor(() -> ServerState.favorites(user).contains(code) == follow);
	}

	@Test
	public void followedFundsShowWithTheirLatestData() {
		Activity main = AppDriver.startApp();
		// the favourites' start-up service, as Android runs it, listens for the login
		AppDriver.runStartedServices(MyFavoriteFundService.class);
		login("demo", "demo123");
		Activity follow = followed(main, "110001");
		String rows = rows(follow, R.id.ptrlistview);
		// demo follows 110001, 120002, 140001 and the money fund 160001 in the data set
		assertTrue(rows, rows.contains("开放式基金") && rows.contains("蓝海成长股票型证券投资基金\n110001") && rows.contains("远航灵活配置混合型证券投资基金\n120002")
				&& rows.contains("蓝海沪深300指数型证券投资基金\n140001") && rows.contains("货币基金") && rows.contains("蓝海现金宝货币型证券投资基金\n160001"));
		assertTrue(rows.contains("日涨幅") && rows.contains("七日年化") && rows.matches("(?s).*\\n[+-]?\\d+\\.\\d\\d%\\n.*"));
		// the title's switch shows other figures: net values
		row(follow, R.id.ptrlistview, "开放式基金").findViewById(R.id.btn_switch_title).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		rows = rows(follow, R.id.ptrlistview);
		assertTrue(rows.contains("单位净值") && rows.contains("万份收益") && rows.matches("(?s).*蓝海成长股票型证券投资基金\\n110001\\n\\d+\\.\\d{4}\\n.*"));
	}

	@Test
	public void unfollowAndFollowFromTheArchiveReachTheServer() {
		Activity main = AppDriver.startApp();
		// the favourites' start-up service, as Android runs it, listens for the login
		AppDriver.runStartedServices(MyFavoriteFundService.class);
		login("demo", "demo123");
		Activity follow = followed(main, "110001");
		row(follow, R.id.ptrlistview, "110001").performClick();
		Activity archive = AppDriver.follow(follow);
		toggleFollow(archive, "demo", "110001", false);
		assertFalse(MyFavoriteFundsManager.getInstance(archive).isFavoriteFund("110001"));
		// the list opened again leaves it out; following it again (from the archive) brings it back
		Activity again = followed(main, "120002");
		assertFalse(rows(again, R.id.ptrlistview).contains("110001"));
		again.finish();
		toggleFollow(archive, "demo", "110001", true);
		assertTrue(rows(followed(main, "110001"), R.id.ptrlistview).contains("蓝海成长股票"));
	}

	@Test
	public void followWhileLoggedOutIsKeptLocally() {
		Activity main = AppDriver.startApp();
		AppDriver.runStartedServices();
		// nothing followed yet
		Activity follow = mineEntry(main, R.id.layout_follow);
		waitFor(() -> AppDriver.screenText(follow).contains("还没有关注的基金"));
		follow.finish();
		// follow 150002 from its archive, found by search from the supermarket tab
		waitFor(() -> archivedFunds() > 0);
		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.rg_tabs);
		tabs.check(tabs.getChildAt(1).getId());
		settle();
		main.findViewById(R.id.imb_search_fund).performClick();
		Activity search = AppDriver.follow(main);
		((EditText) search.findViewById(R.id.actv_actionbar_search_input)).setText("150002");
		// (the clock held: the search screen fills its list from other threads, and a layout pass meanwhile fails)
		AppDriver.waitFor(() -> rows(search, R.id.lv_content).contains("150002"));
		click(search, R.id.lv_content, "150002");
		Activity archive = AppDriver.follow(search);
		waitFor(() -> AppDriver.screenText(archive).contains("150002"));
		archive.findViewById(R.id.imgbtn_follow).performClick();
		// 15 s later the list is written to the device, not sent
		ShadowSystemClock.advanceBy(Duration.ofSeconds(16));
		settle();
		assertFalse(ServerState.favorites("demo").contains("150002") || ServerState.favorites("lisi").contains("150002"));
		// read again as at the next start, the list shows it
		MyFavoriteFundsManager favorites = MyFavoriteFundsManager.getInstance(main);
		favorites.init();
		assertTrue(rows(followed(main, "150002"), R.id.ptrlistview).contains("远航美国精选证券投资基金(QDII)"));
		// a login merges it into the user's list, and 15 s later it is on the server
		login("wangwu", "wangwu123");
		AppDriver.settle(() -> ServerState.favorites("wangwu").contains("150002"));
	}
}

/*
 * Drives the app through AppDriver under Robolectric to check start-up. The launcher sends a first
 * run to the guide and later runs to the main screen, and the main screen starts three background
 * services. LoadDataService fills the fund_archive table, and SeltadexUserAccountService reacts to
 * login and to trade broadcasts. The archive helper resets and reads fund_archive through ORMLite,
 * so a test can seed the table before a service runs and compare it afterwards. Each test starts
 * with AppDriver.start or startApp, and the @After hook logs the current user out, which keeps one
 * test's login out of the next.
 */
package com.lanvatra.smb4.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;

import com.google.gson.JsonElement;
import com.lanvatra.smb4.AppDriver;
import com.lanvatra.smb4.SmbApplication;
import com.lanvatra.smb4.activity.SmbMainActivityV5_;
import com.lanvatra.smb4.activity.launcher.GuideActivity_;
import com.lanvatra.smb4.activity.launcher.LauncherActivity_;
import com.lanvatra.smb4.manager.SettingManager;
import com.lanvatra.smb4.manager.SmbUser;
import com.lanvatra.smb4.manager.SmbUserManager;
import com.lanvatra.smb4.orm.DatabaseHelper;
import com.lanvatra.smb4.orm.FundArchive;
import com.lanvatra.smb4.receivers.FundTradingBroadcastReceiver;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.seltadex.sdk.data.eventargs.SeltadexSdkAuthorizedEventArgs;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fund123.com.client2.R;

/** Launch and its start-up work, and the background services. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

	/**
	 * Endpoint whose response holds the datatable rows that LoadDataService is expected to store;
	 * AppDriver.server returns the JSON it answers with.
	 */
	private static final String ARCHIVE = "http://funddata.server.app-vendor.example/FundData/ArchiveBase.ashx?applyrecordno=1000&updatetime=";

	@After
	public void logout() {
		SmbUserManager.getInstance().logoutCurrentSmbUser();
	}

	@Test
	public void firstLaunchShowsTheGuideLaterOnesGoStraightToTheMainScreen() {
		// AppDriver.follow returns the activity that the given one started, so on a first launch
		// this is whatever the launcher handed off to.
		Activity guide = AppDriver.follow(AppDriver.start(LauncherActivity_.class, new Intent()));
		assertTrue(guide instanceof GuideActivity_);
		// Pressing the enter button leaves the guide, and that is what lets the second launch
		// below skip it.
		guide.findViewById(R.id.btn_enter_app).performClick();
		Activity main = AppDriver.follow(guide);
		assertTrue(main instanceof SmbMainActivityV5_);
		// the first activity started the background work
		List<Service> services = AppDriver.runStartedServices();
		// The simple class names are compared as an ordered list, so the services must be started
		// in exactly this order.
		List<String> started = new ArrayList<>();
		for (Service s : services) {
			started.add(s.getClass().getSimpleName());
		}
		assertEquals(List.of("LoadDataService", "MyFavoriteFundService", "SeltadexUserAccountService"), started);
		// Only the first two services are waited on to stop themselves; the account service is
		// left running.
		AppDriver.settle(() -> shadowOf(services.get(0)).isStoppedBySelf() && shadowOf(services.get(1)).isStoppedBySelf());
		// The second launch, after the guide has been passed, goes straight to the main screen.
		assertTrue(AppDriver.follow(AppDriver.start(LauncherActivity_.class, new Intent())) instanceof SmbMainActivityV5_);
		// the quit broadcast it registered closes every screen
		main.sendBroadcast(new Intent("cn.fund123.smb.action.ACTION_QUIT_APP"));
		// idle runs the queued broadcast delivery so the finishing check sees its effect.
		AppDriver.idle();
		assertTrue(main.isFinishing());
	}

	@Test
	public void loadDataServiceFillsTheFundArchiveFromTheSeedAndTheServer() throws Exception {
		// The archive is emptied after startApp, so the service starts from an empty table.
		AppDriver.startApp();
		archive(null, true);
		// The LoadDataService started by startApp is run, and settle waits until it has stopped
		// itself.
		Service load = AppDriver.runStartedServices(LoadDataService.class).get(0);
		AppDriver.settle(() -> shadowOf(load).isStoppedBySelf());
		// Passing null and false only reads: nothing is deleted and nothing is added.
		Map<String, String> stored = archive(null, false);
		Map<String, String> served = new TreeMap<>();
		// The expected map is keyed by fund_code with fund_name_abbr as the value, so equality
		// requires every stored row to appear in the server response with the same name.
		for (JsonElement e : AppDriver.server(ARCHIVE).getAsJsonObject().getAsJsonArray("datatable")) {
			served.put(e.getAsJsonObject().get("fund_code").getAsString(), e.getAsJsonObject().get("fund_name_abbr").getAsString());
		}
		assertEquals(served, stored);
	}

	@Test
	public void laterRunsAskOnlyForRowsNewerThanTheNewestStored() throws Exception {
		AppDriver.startApp();
		// Emptying first and then inserting leaves this row alone in the table, with the current
		// time as its update time.
		FundArchive newest = new FundArchive();
		newest.setGuid("G-NEWEST");
		newest.setFundCode("999999");
		newest.setUpdateTime(new Date());
		archive(newest, true);
		Service load = AppDriver.runStartedServices(LoadDataService.class).get(0);
		AppDriver.settle(() -> shadowOf(load).isStoppedBySelf());
		// nothing is newer on the server, and the seed is only for an empty table
		assertEquals(List.of("999999"), new ArrayList<>(archive(null, false).keySet()));
	}

	@Test
	public void loginReadsTheUsersLabsAndTradeEventsRefreshTheAccount() {
		AppDriver.startApp();
		// The account service is taken before login so its broadcasts and its timer can be driven
		// directly.
		SeltadexUserAccountService account = (SeltadexUserAccountService) AppDriver.runStartedServices(SeltadexUserAccountService.class).get(0);
		AppDriver.login("demo", "demo123");
		Service load = AppDriver.runStartedServices(LoadDataService.class).get(0);
		// Waits both for the reload after login and for the labs opened under key 1001 to include
		// the valuations lab.
		AppDriver.settle(() -> shadowOf(load).isStoppedBySelf()
				&& SettingManager.getOpenedSeltadexLab(1001).contains(SettingManager.SHUMILAB_KEY_VALUATIONS_OF_ASSET));
		// an account opened through the SDK makes the service fetch the account again
		SmbUser user = SmbUserManager.getInstance().getCurrentUser();
		// The mobile is blanked, so seeing it filled again shows that the account was fetched
		// again.
		user.setMobile("");
		openAccountEvent(account);
		// settle polls until the mobile holds the served value and the service has set its timer.
		AppDriver.settle(() -> "13800001001".equals(user.getMobile()) && account.timer != null);
		// a refused token leaves the stored account as it was; the service tries again later
		user.setMobile("");
		// The token pair is replaced with one the server refuses.
		SmbApplication.getInstance().setTokenAndTokenSecret("refused", "refused");
		openAccountEvent(account);
		AppDriver.settle(() -> account.timer != null);
		// The blank mobile stays blank, so the failed fetch wrote nothing.
		assertEquals("", user.getMobile());
		// onDestroy is called directly to end the service once the checks are done.
		account.onDestroy();
	}

	/**
	 * Sends the trade broadcast tagged OpenAccountSuccess with an event argument built on an empty
	 * map, then idles so the service's receiver has run before the caller checks anything.
	 */
	private void openAccountEvent(SeltadexUserAccountService account) {
		Intent intent = new Intent("cn.fund123.smb.action.ACTION_FUND_TRADING");
		intent.putExtra(FundTradingBroadcastReceiver.IntentKey_EventTag, FundTradingBroadcastReceiver.EventTag.OpenAccountSuccess);
		intent.putExtra(FundTradingBroadcastReceiver.IntentKey_EventArg, new SeltadexSdkAuthorizedEventArgs(new TreeMap<String, String>()));
		account.sendBroadcast(intent);
		AppDriver.idle();
	}

	/** The fund_archive table (code -> name), after emptying it and storing the given row if asked. */
	private Map<String, String> archive(FundArchive add, boolean empty) throws Exception {
		// The helper is taken on each call and released in finally, which keeps
		// OpenHelperManager's reference count balanced even when a query throws.
		DatabaseHelper helper = OpenHelperManager.getHelper(RuntimeEnvironment.getApplication(), DatabaseHelper.class);
		try {
			Dao<FundArchive, String> dao = helper.getDao(FundArchive.class);
			if (empty) {
				// A delete builder with no where clause removes every row.
				dao.deleteBuilder().delete();
			}
			if (add != null) {
				dao.create(add);
			}
			Map<String, String> rows = new TreeMap<>();
			// Rows are keyed by fund code, so two rows with the same code collapse to the last one
			// read.
			for (FundArchive f : dao.queryForAll()) {
				rows.put(f.getFundCode(), f.getFundNameAbbr());
			}
			return rows;
		} finally {
			OpenHelperManager.releaseHelper();
		}
	}
}

/*
 * Tests for UriLauncherActivity, which turns a link's path and query into an Intent for another
 * screen and then finishes. launch starts the launcher with an ACTION_VIEW intent for the link,
 * asserts that the launcher is finishing, and returns the next started intent. open prefixes the
 * LINK scheme and host. The tests cover each known path with its extras, falling back to the main
 * screen on unknown paths, bad or missing parameters, or another scheme, and the delay before the
 * started intent appears.
 */
package com.lanvatra.smb4.activity.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.lanvatra.smb4.AppDriver;
import com.lanvatra.smb4.activity.SearchFundActivity_;
import com.lanvatra.smb4.activity.SeltadexFundTradingActivity;
import com.lanvatra.smb4.activity.SmbMainActivityV5_;
import com.lanvatra.smb4.activity.activities.PromotionActivity_;
import com.lanvatra.smb4.activity.archive.ArchiveActivity_;
import com.lanvatra.smb4.activity.filter.FundFilterActivityV5_;
import com.lanvatra.smb4.activity.morefunctions.virtualbook.VirtualBookActivity_;
import com.lanvatra.smb4.activity.xinhehui.P2PListActivity_;
import com.lanvatra.smb4.activity.xinhehui.XinHeHuiArchiveActivity_;
import com.lanvatra.smb4.fragments.filter.FundFilterParamV5;
import com.seltadex.sdk.business.SeltadexSdkFundTradingHelper;
import com.seltadex.sdk.data.param.trade.SeltadexSdkTradeParamBase;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** smb://launch.example/... links opened through UriLauncherActivity, as Android starts it. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkJobsTest {

	private static final String LINK = "smb://launch.example";
	private static final String PAGE = "http://appsite.example/activity/newuser";

	@Test
	public void eachPathOpensItsScreenWithItsParameters() {
		// The fund code travels as the fundCode extra, and the uriLauncher flag marks the archive
		// as opened from a link.
		Intent archive = open("/fundarchive?fundcode=110001");
		assertEquals(ArchiveActivity_.class.getName(), archive.getComponent().getClassName());
		assertEquals("110001", archive.getStringExtra("fundCode"));
		assertTrue(archive.getBooleanExtra("uriLauncher", false));
		assertScreen(SearchFundActivity_.class, open("/fundsearch"));
		Intent follow = open("/myfollow");
		assertScreen(FundFilterActivityV5_.class, follow);
		// /myfollow opens the ranking with a filter parameter set to favourites only.
		assertTrue(((FundFilterParamV5) follow.getSerializableExtra("FundFilterParam")).isFavoriteFundOnly());
		assertScreen(VirtualBookActivity_.class, open("/virtualbooks"));
		Intent register = open("/register?activityid=A1");
		assertScreen(SeltadexFundTradingActivity.class, register);
		// The trading function tag is compared through String.valueOf, so any serializable value
		// whose text is SmbRegister passes.
		assertEquals("SmbRegister", String.valueOf(register.getSerializableExtra(SeltadexSdkFundTradingHelper.FundTradingFunctionTag)));
		// activityid from the query reaches the trade parameter's extra map under the key
		// activityId.
		assertEquals("A1", ((SeltadexSdkTradeParamBase) register.getSerializableExtra(SeltadexSdkFundTradingHelper.FundTradingParamTag)).getExtra().get("activityId"));
		// The page address is encoded so that it survives as a single query value.
		Intent view = open("/openview?uri=" + Uri.encode(PAGE));
		assertScreen(PromotionActivity_.class, view);
		assertEquals(PAGE, view.getStringExtra("param_url"));
		Intent web = open("/openweb?uri=" + Uri.encode(PAGE));
		// /openweb hands the page to ACTION_VIEW with the page as data, not to an in-app screen.
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals(PAGE, web.getDataString());
		Intent activity = open("/activity?uri=" + Uri.encode(PAGE));
		assertScreen(PromotionActivity_.class, activity);
		// /activity wraps the page in a param_url that contains TryLogin. The page sits inside it
		// encoded twice, so two decodes are needed to find it.
		assertTrue(activity.getStringExtra("param_url").contains("TryLogin"));
		assertTrue(Uri.decode(Uri.decode(activity.getStringExtra("param_url"))).contains(PAGE));
		// The smsto value becomes the data URI and the decoded smsbody becomes the sms_body extra.
		Intent sms = open("/sendsms?smsto=10086&smsbody=" + Uri.encode("查询余额"));
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:10086", sms.getDataString());
		assertEquals("查询余额", sms.getStringExtra("sms_body"));
		assertScreen(P2PListActivity_.class, open("/xhh_project_list"));
		Intent project = open("/xhh_project?id=P1001");
		assertScreen(XinHeHuiArchiveActivity_.class, project);
		assertEquals("P1001", project.getStringExtra("prjId"));
		// A market: link is passed on as ACTION_VIEW with its scheme kept.
		Intent market = launch("market://details?id=fund123.com.client2");
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market", market.getData().getScheme());
		// the fund archive opened by the link shows the fund the server has under that code
		Activity screen = AppDriver.start(ArchiveActivity_.class, archive);
		// Starting the archive intent produced by the link must end up showing the fund's name
		// from the server.
		AppDriver.waitFor(() -> AppDriver.screenText(screen).contains("蓝海成长股票"));
	}

	@Test
	public void unknownPathsAndMissingParametersFallBackToTheMainScreen() {
		// In order: an unknown path, a fund code with a letter, no fund code, openview without a
		// uri, openweb with an empty uri, activity without a uri, and register without an
		// activityid.
		for (String path : new String[] {"/nothing", "/fundarchive?fundcode=11a001", "/fundarchive", "/openview", "/openweb?uri=",
				"/activity", "/register"}) {
			assertScreen(SmbMainActivityV5_.class, open(path));
		}
		// The same host under the http scheme is not handled as a link and also falls back.
		assertScreen(SmbMainActivityV5_.class, launch("http://launch.example/fundsearch"));
	}

	@Test
	public void theLinkWaitsTwoSecondsUnlessItComesFromBaidu() {
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(LINK + "/fundsearch"));
		Robolectric.buildActivity(UriLauncherActivity.class, link).setup();
		// Right after setup nothing has been started.
		assertNull(AppDriver.nextStarted());
		// The search screen starts only after 2000 ms of main-looper time has passed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertScreen(SearchFundActivity_.class, AppDriver.nextStarted());
		// With the src extra set to that value, the target starts at setup, without idling the
		// looper.
		Robolectric.buildActivity(UriLauncherActivity.class, new Intent(link).putExtra("src", "baidu")).setup();
		assertScreen(SearchFundActivity_.class, AppDriver.nextStarted());
	}

	private static Intent open(String path) {
		return launch(LINK + path);
	}

	/** Starts the launcher with the link as Android does and returns what it asked for. */
	private static Intent launch(String uri) {
		Activity launcher = AppDriver.start(UriLauncherActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
		// The launcher must finish itself in every case, including the fallbacks.
		assertTrue(launcher.isFinishing());
		return AppDriver.nextStarted();
	}

	private static void assertScreen(Class<?> screen, Intent intent) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
	}
}

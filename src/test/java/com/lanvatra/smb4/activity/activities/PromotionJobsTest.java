package com.lanvatra.smb4.activity.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.lanvatra.smb4.AppDriver;
import com.lanvatra.smb4.activity.archive.ArchiveActivity_;
import com.lanvatra.smb4.activity.filter.FundFilterActivityV5_;
import com.lanvatra.smb4.activity.login.LoginActivity_;
import com.lanvatra.smb4.fragments.indexV5.bean.ActionBean;
import com.lanvatra.smb4.manager.SmbUserManager;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import fund123.com.client2.R;

/** A promotion page opened from the home tab's banner, and the page's smb_android bridge. */
@RunWith(RobolectricTestRunner.class)
public class PromotionJobsTest {

	@Test
	public void bannerOpensItsPageAndTheBridgeLogsIn() throws Exception {
		Activity main = AppDriver.startApp();
		AppDriver.waitFor(() -> main.findViewById(R.id.vp).findViewById(R.id.imageview) != null);
		ActionBean banner = (ActionBean) main.findViewById(R.id.vp).findViewById(R.id.imageview).getTag();
		main.findViewById(R.id.vp).findViewById(R.id.imageview).performClick();
		Intent open = AppDriver.nextStarted();
		// the banner's page through the trade try-login, which the white list lets through
		assertEquals(banner.getActivityURL(), Uri.parse(open.getStringExtra("param_url")).getQueryParameter("direct"));
		PromotionActivity_ page = AppDriver.start(PromotionActivity_.class, open);
		assertFalse(page.isFinishing());
		ShadowWebView web = shadowOf(page.webview);
		assertEquals(open.getStringExtra("param_url"), web.getLastLoadedUrl());
		// what the web view loads from that address: the server's page of the banner
		assertEquals(banner.getActivityName(), title(web.getLastLoadedUrl()));

		SmbJavascriptInterface bridge = (SmbJavascriptInterface) web.getJavascriptInterface("smb_android");
		assertEquals("undefined", bridge.smbGetNativeData("smb-function", "get_login_user", ""));
		bridge.smbFunction("smb-function", "login", "{\"__callback_id\":\"c1\"}", "undefined");
		Intent login = shadowOf(page).getNextStartedActivityForResult().intent;
		assertEquals(LoginActivity_.class.getName(), login.getComponent().getClassName());
		Activity done = login(login, "demo", "demo123");
		shadowOf(page).receiveResult(login, shadowOf(done).getResultCode(), null);
		AppDriver.idle();
		// the page hears of the login through its callback agent, and can read the user
		assertEquals("javascript:smb_app.__android_callback_agent('c1', {\"result\":\"OK\"});", web.getLastLoadedUrl());
		assertTrue(bridge.smbGetNativeData("smb-function", "get_login_user", "").contains("\"user_name\":\"demo\""));
		SmbUserManager.getInstance().logoutAllSmbUser();
	}

	@Test
	public void bridgeCalls() {
		PromotionActivity_ page = open("http://appsite.example/activity/aip");
		ShadowWebView web = shadowOf(page.webview);
		SmbJavascriptInterface bridge = (SmbJavascriptInterface) web.getJavascriptInterface("smb_android");
		assertEquals("4", bridge.smbJsiVersion());
		bridge.smbFunction("smb-function", "fund_selection", "{}", "undefined");
		assertEquals(FundFilterActivityV5_.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
		// links in the page: the app's own smb:// links open their screens, web links stay in the page
		assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(page.webview, "smb://launch.example/fundarchive?fundcode=110001"));
		assertEquals(ArchiveActivity_.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
		assertFalse(web.getWebViewClient().shouldOverrideUrlLoading(page.webview, "http://appsite.example/activity/cash"));
		// a page off the white list opens in the browser, away from the bridge
		assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(page.webview, "http://elsewhere.example/news"));
		assertEquals("http://elsewhere.example/news", AppDriver.nextStarted().getDataString());
		// sharing: the share service can't be reached, and the page hears of the failure
		bridge.smbFunction("smb-function", "share_to_wx", "{\"__callback_id\":\"s1\",\"title\":\"定投季\",\"url\":\"http://appsite.example/activity/aip\"}", "undefined");
		AppDriver.idle();
		assertTrue(web.getLastLoadedUrl().startsWith("javascript:smb_app.__android_callback_agent('s1', {\"result\":\"Error\",\"message\":\"分享失败：Wechat\""));
		// buying stays behind the trading gate, which offers the partner platform
		AppDriver.login("demo", "demo123");
		// logged in, auto-login opens the page through the trade auto-login
		bridge.smbFunction("smb-function", "auto-login", "{\"url\":\"http://appsite.example/activity/cash\"}", "undefined");
		AppDriver.idle();
		Uri auto = Uri.parse(web.getLastLoadedUrl());
		assertEquals("/ma/Home/AutoLogin", auto.getPath());
		assertEquals("http://appsite.example/activity/cash", auto.getQueryParameter("return_url"));
		bridge.smbFunction("smb-function", "buy_fund", "{\"fundCode\":\"110001\",\"fundName\":\"蓝海成长股票\",\"buyType\":\"P\"}", "undefined");
		AlertDialog gate = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(page.getString(R.string.ant_fortune), shadowOf(gate).getMessage().toString());
		bridge.smbFunction("smb-navigate", "back", "", "undefined");
		assertTrue(page.isFinishing());
		SmbUserManager.getInstance().logoutAllSmbUser();
	}

	@Test
	public void onlyWhiteListedWebAddressesOpen() {
		assertFalse(open("https://promo.example/activity/afwealth").isFinishing());
		assertTrue(open("http://elsewhere.example/activity/newuser").isFinishing());
		assertTrue(open("http://appsite.example.elsewhere.example/").isFinishing());
		assertTrue(open("file:///sdcard/appsite.example.html").isFinishing());
		assertTrue(open("").isFinishing());
	}

	private static PromotionActivity_ open(String url) {
		return AppDriver.start(PromotionActivity_.class,
				new Intent(RuntimeEnvironment.getApplication(), PromotionActivity_.class).putExtra("param_url", url));
	}

	/** Logs in on the login screen the bridge asked for; returns it, finished. */
	private static Activity login(Intent intent, String user, String password) {
		Activity login = AppDriver.start(LoginActivity_.class, intent);
		((EditText) login.findViewById(R.id.et_username)).setText(user);
		((EditText) login.findViewById(com.lanvatra.sdk.R.id.et_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		AppDriver.waitFor(() -> SmbUserManager.getInstance().hasLoginUser());
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		if (prompt != null && prompt.isShowing()) {
			// the offer of a lock pattern: cancel
			prompt.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		}
		AppDriver.waitFor(login::isFinishing);
		return login;
	}

	/** The title of the page the web view gets from an address, following the server's redirects. */
	private static String title(String url) throws Exception {
		for (int i = 0; i < 5; i++) {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			c.setInstanceFollowRedirects(false);
			if (c.getResponseCode() / 100 == 3) {
				url = c.getHeaderField("Location");
				continue;
			}
			try (InputStream in = c.getInputStream()) {
				Matcher m = Pattern.compile("<title>(.*?)</title>").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
				return m.find() ? m.group(1) : "";
			}
		}
		throw new AssertionError("too many redirects");
	}
}

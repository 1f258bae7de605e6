/*
 * Tests the settings screen, opened from the main screen's "mine" tab, and the screens it leads
 * to, under Robolectric. The tests cover the push switch, clearing the cache behind a confirm
 * dialog, the update check with and without a network, the about page's intents and clipboard
 * copies, the labs that a login loads through LoadDataService, and the advanced trade-environment
 * switch. Each test gets to settings through settings(). Dialog answers go through press, which
 * first checks the message the dialog shows. The @After logout keeps a login from one test out of
 * the next.
 */
package com.lanvatra.smb4.activity.setting;

import static com.lanvatra.smb4.AppDriver.toast;
import static com.lanvatra.smb4.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.lanvatra.smb4.AppDriver;
import com.lanvatra.smb4.activity.labs.LabsSettingActivity_;
import com.lanvatra.smb4.manager.SettingManager;
import com.lanvatra.smb4.manager.SmbUserManager;
import com.lanvatra.smb4.manager.UrlManager;
import com.lanvatra.smb4.orm.DatabaseHelper;
import com.lanvatra.smb4.orm.SearchHistory;
import com.lanvatra.smb4.services.LoadDataService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import fund123.com.client2.R;

/**
 * Settings (from the action-bar button of the main screen's "mine" tab), the update
 * check against the stand-in server, the about page, the labs and the advanced settings.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {

	@After
	public void logoutAll() {
		// The tests log in as different users, so every one of them is logged out after each test.
		SmbUserManager.getInstance().logoutAllSmbUser();
	}

	@Test
	public void settingsSwitchPushClearTheCacheAndCheckForUpdates() throws Exception {
		// A successful login also saves the user name in the "loginusername" preferences under
		// "names", which the cache test checks.
		AppDriver.login("demo", "demo123");
		// One search history row is inserted through the ORMLite DAO, so that clearing the cache
		// has something to delete; the count is checked as zero afterward.
		Dao<SearchHistory, String> searches = OpenHelperManager.getHelper(RuntimeEnvironment.getApplication(), DatabaseHelper.class).getDao(SearchHistory.class);
		SearchHistory search = new SearchHistory();
		search.setSearchKey("蓝海");
		searches.create(search);
		Activity settings = settings();
		// The label is built from the version name and code.
		assertEquals("当前版本：1.0 (1)", text(settings, R.id.tv_version));
		// push: on by default; a tap on the row turns it off, and the next visit shows it off
		CheckBox push = settings.findViewById(R.id.cb_push);
		assertTrue(push.isChecked());
		// The tap goes on the row layout, not on the checkbox. The check after it is made on a
		// newly opened settings screen, so it shows the saved value.
		settings.findViewById(R.id.layout_push).performClick();
		assertFalse(SettingManager.AppSetting.isMessagePushOpen());
		assertFalse(((CheckBox) settings().findViewById(R.id.cb_push)).isChecked());
		// clear cache: the saved login names and the search history
		assertEquals("demo", prefs("loginusername").getString("names", ""));
		settings.findViewById(R.id.layout_clear_cache).performClick();
		// press checks that the dialog asks the confirm_clear_cache question before pressing its
		// positive button.
		press(R.string.confirm_clear_cache, DialogInterface.BUTTON_POSITIVE);
		// The clearing reports by a toast that comes later, so the test waits for it.
		AppDriver.waitFor(() -> toast().startsWith("清除缓存完成"));
		assertTrue(prefs("loginusername").getAll().isEmpty());
		assertEquals(0, searches.countOf());
		// the update check asks the server, whose latest version is the installed one
		settings.findViewById(R.id.layout_check_update).performClick();
		// The "checking" toast shows at once. The "latest version" toast replaces it only after
		// the server answers.
		assertEquals(settings.getString(R.string.aus__check_new_version), ShadowToast.getTextOfLatestToast());
		AppDriver.waitFor(() -> settings.getString(R.string.aus__is_latest_version_label).equals(ShadowToast.getTextOfLatestToast()));
		// feedback goes to the feedback SDK's stand-in, which opens no screen
		settings.findViewById(R.id.layout_feedback).performClick();
		// No activity was started, so the queue of started activities is empty.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		AppDriver.tap(settings.findViewById(R.id.imgbtn_actionbar_left));
		assertTrue(settings.isFinishing());
	}

	@Test
	public void updateCheckWithoutNetworkAndCancelledCacheClearing() {
		AppDriver.login("demo", "demo123");
		Activity settings = settings();
		settings.findViewById(R.id.layout_clear_cache).performClick();
		// The negative button leaves the saved login names in place.
		press(R.string.confirm_clear_cache, DialogInterface.BUTTON_NEGATIVE);
		assertEquals("demo", prefs("loginusername").getString("names", ""));
		ConnectivityManager cm = (ConnectivityManager) settings.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the check toasts network_not_activated.
		shadowOf(cm).setActiveNetworkInfo(null);
		settings.findViewById(R.id.layout_check_update).performClick();
		assertEquals(settings.getString(R.string.aus__network_not_activated), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aboutPageOpensTheSiteAndPhoneAndCopiesTheContacts() {
		// The about page needs no login.
		Activity settings = settings();
		settings.findViewById(R.id.layout_about).performClick();
		Activity about = AppDriver.follow(settings);
		assertTrue(about instanceof AboutActivity_);
		assertEquals("V1.0", text(about, R.id.tv_version));
		about.findViewById(R.id.about_site).performClick();
		// The site row starts an intent whose data is the site's address.
		assertEquals("http://www.example.com", nextStarted().getDataString());
		about.findViewById(R.id.about_phone).performClick();
		Intent dial = nextStarted();
		assertEquals(Intent.ACTION_VIEW, dial.getAction());
		assertEquals("tel:400-000-0000", dial.getDataString());
		about.findViewById(R.id.about_weixin).performClick();
		// The weixin and QQ rows copy their ids to the clipboard, and clip reads item 0 of the
		// primary clip.
		assertEquals("smb_fund", clip(about));
		about.findViewById(R.id.about_qq002).performClick();
		assertEquals("100000002", clip(about));
		// the hidden debug info: more than 20 taps on the version
		for (int i = 0; i < 21; i++) {
			about.findViewById(R.id.tv_version).performClick();
		}
		// The debug info copied to the clipboard includes a "UserAgent=" entry.
		assertTrue(clip(about).contains("UserAgent="));
		// the column scrolls down to the app's icon, which a finger reaches
		AppDriver.tap(about.findViewById(R.id.img_version));
		AppDriver.tap(about.findViewById(R.id.imgbtn_actionbar_left));
		assertTrue(about.isFinishing());
	}

	@Test
	public void labsSwitchTheMultiUserAndTheServersAssetValuationLabs() {
		AppDriver.login("demo", "demo123");
		// the login started the data service, which reads the user's labs from the server
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(LoadDataService.class.getName(), service.getComponent().getClassName());
		Robolectric.buildService(LoadDataService.class, service).create().startCommand(0, 1);
		// The test waits until the labs read from the server are stored for 1001, the same id the
		// valuation switch is checked under below.
		AppDriver.waitFor(() -> !SettingManager.getOpenedSeltadexLab(1001).isEmpty());
		Activity settings = settings();
		assertEquals(View.VISIBLE, settings.findViewById(R.id.layout_labs).getVisibility());
		settings.findViewById(R.id.layout_labs).performClick();
		Activity labs = AppDriver.follow(settings);
		assertTrue(labs instanceof LabsSettingActivity_);
		assertEquals(View.VISIBLE, labs.findViewById(R.id.layout_switch_user).getVisibility());
		assertEquals(View.VISIBLE, labs.findViewById(R.id.layout_valuations_of_asset).getVisibility());
		// The multi-user lab is checked without an id, so it is a single setting. The valuation
		// lab is checked under the id 1001, and turning it on also shows a dialog with the
		// valuation tip.
		labs.findViewById(R.id.cb_switch_user).performClick();
		assertTrue(SettingManager.isEnableSeltadexLab(SettingManager.SHUMILAB_KEY_SUPPORT_MULTI_USER));
		labs.findViewById(R.id.cb_valuations_of_asset).performClick();
		assertTrue(SettingManager.isEnableSeltadexLab(1001, SettingManager.SHUMILAB_KEY_VALUATIONS_OF_ASSET));
		assertEquals(labs.getString(R.string.valuations_of_asset_tip), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// lisi has no labs from the server: the valuation switch is hidden for him
		SmbUserManager.getInstance().logoutAllSmbUser();
		AppDriver.login("lisi", "lisi123");
		// The labs screen is started directly with an empty intent for the second user.
		labs = AppDriver.start(LabsSettingActivity_.class, new Intent());
		assertEquals(View.GONE, labs.findViewById(R.id.layout_valuations_of_asset).getVisibility());
		// The multi-user switch stays on for the second user, because that setting is not kept per
		// user.
		assertTrue(((CheckBox) labs.findViewById(R.id.cb_switch_user)).isChecked());
	}

	@Test
	public void advancedSettingsAreForDebugBuildsAndSwitchTheTradeEnvironment() {
		AppDriver.login("demo", "demo123");
		// The advanced row stays hidden in this build even while logged in.
		assertEquals(View.GONE, settings().findViewById(R.id.rl_adv_settings).getVisibility());
		// started as the hidden row would: another environment logs the user out
		Activity advanced = AppDriver.start(AdvancedSettingsActivity_.class, new Intent());
		RadioGroup env = advanced.findViewById(R.id.radioGroupApiEnv);
		// radio0 is environment 0, the one in force at the start.
		assertEquals(R.id.radio0, env.getCheckedRadioButtonId());
		// Choosing environment 2 saves it and logs the user out.
		advanced.findViewById(R.id.radio2).performClick();
		assertEquals(2, SettingManager.AppSetting.getTradeApiEnv());
		assertFalse(SmbUserManager.getInstance().hasLoginUser());
		// Switching back to environment 0.
		advanced.findViewById(R.id.radio0).performClick();
		assertEquals(0, SettingManager.AppSetting.getTradeApiEnv());
		// the activity list's address, further down the column
		AppDriver.tap(advanced.findViewById(R.id.radio21));
		assertTrue(UrlManager.isUseTestActivityList());
		AppDriver.tap(advanced.findViewById(R.id.radio20));
	}

	// steps

	/** Settings from the action-bar button of the main screen's "mine" tab. */
	private static Activity settings() {
		// Tab index 3 is the "mine" tab. The idle lets it show before its right action-bar button
		// is clicked.
		Activity main = AppDriver.startApp();
		RadioGroup tabs = main.findViewById(R.id.rg_tabs);
		tabs.check(tabs.getChildAt(3).getId());
		AppDriver.idle();
		main.findViewById(R.id.imgbtn_actionbar_right).performClick();
		Activity settings = AppDriver.follow(main);
		// The instanceof check fails the test at once if the button opened some other screen.
		assertTrue(settings instanceof SettingActivity_);
		return settings;
	}

	private static void press(int message, int button) {
		// This needs a dialog to have been shown: with none, the lookup returns null and the next
		// line throws.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(RuntimeEnvironment.getApplication().getString(message), shadowOf(dialog).getMessage());
		dialog.getButton(button).performClick();
		// The idle runs whatever the button's handler posted before the caller checks its effects.
		AppDriver.idle();
	}

	private static android.content.SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/**
	 * Getting the next started activity also takes it off the queue, so each call returns the next
	 * start.
	 */
	private static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static String clip(Activity screen) {
		ClipboardManager cm = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
		// This throws if nothing has been copied, since the primary clip is then null.
		return cm.getPrimaryClip().getItemAt(0).getText().toString();
	}
}

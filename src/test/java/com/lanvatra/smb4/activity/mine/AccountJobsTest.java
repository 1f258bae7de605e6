/*
 * Robolectric tests of login, the account and security centre, nickname and password changes,
 * logout, switching between logged-in users, and the lock pattern. The step helpers at the end
 * chain screens together: AppDriver.follow takes the screen a tap started, back hands a finished
 * child's result to its parent through receiveResult, resume pauses and resumes a screen, and
 * dialogSaying waits for the latest alert dialog with a given message. Login state lives in the
 * SmbUserManager instance, so @After logs every user out. Users 1001 and 1002 are the two accounts
 * logged in by name and password.
 */
package com.lanvatra.smb4.activity.mine;

import static com.lanvatra.smb4.AppDriver.toast;
import static com.lanvatra.smb4.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.lanvatra.smb4.AppDriver;
import com.lanvatra.smb4.activity.SeltadexFundTradingActivity;
import com.lanvatra.smb4.activity.SmbMainActivityV5_;
import com.lanvatra.smb4.activity.labs.LabsSettingActivity_;
import com.lanvatra.smb4.activity.lockpattern.CreateLockPatternActivity_;
import com.lanvatra.smb4.activity.lockpattern.UnlockPatternActivity_;
import com.lanvatra.smb4.activity.lockpattern.VerifyPwdActivity_;
import com.lanvatra.smb4.activity.login.LoginActivity_;
import com.lanvatra.smb4.activity.setting.SettingActivity_;
import com.lanvatra.smb4.manager.SettingManager;
import com.lanvatra.smb4.manager.SmbUser;
import com.lanvatra.smb4.manager.SmbUserManager;
import com.seltadex.sdk.SeltadexSdkFundTradingFunction;
import com.seltadex.sdk.business.SeltadexSdkFundTradingHelper;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import fund123.com.client2.R;

/**
 * From the main screen: log in, the account and security centre, log out and switch
 * users, the lock pattern. User demo (张小明, account opened) and lisi of the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	/**
	 * Cells are numbered row * 3 + column, as draw maps them. 0, 1, 2, 5, 8 runs along the top row
	 * and then down the right column: five points.
	 */
	private static final int[] PATTERN = { 0, 1, 2, 5, 8 };

	@After
	public void logoutAll() {
		// Every logged-in user is removed, not only the current one, because the multi-user test
		// leaves more than one.
		SmbUserManager.getInstance().logoutAllSmbUser();
	}

	@Test
	public void loginFromTheMineTabTellsTheMainScreen() {
		Activity main = mineTab();
		main.findViewById(R.id.tv_login).performClick();
		Activity login = AppDriver.follow(main);
		assertTrue(login instanceof LoginActivity_);
		type(login, "demo", "demo123");
		// an opened account is offered a lock pattern; "cancel" skips it this time
		press(dialogSaying(R.string.prompt_lockpattern), DialogInterface.BUTTON_NEUTRAL);
		assertTrue(login.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		// 1001 is the demo user's id; the multi-user test relies on the same value.
		assertEquals(1001, SmbUserManager.getInstance().getCurrentUser().getUserId().intValue());
		resume(main);
		// the main screen's login broadcast loads the unread count; the tab shows the server's account
		AppDriver.waitFor(() -> main.findViewById(R.id.tv_message_count).getVisibility() == View.VISIBLE);
		assertEquals("张小明", text(main, R.id.tv_user_name));
		assertEquals("已开户", text(main, R.id.tv_open_state));
	}

	@Test
	public void loginByIdCardRefusesWrongPasswordsAndEmptyFields() {
		Activity login = AppDriver.start(LoginActivity_.class, new Intent());
		type(login, "demo", "wrong");
		AppDriver.waitFor(() -> passwordError(login) != null);
		assertEquals("用户名或密码错误", passwordError(login));
		type(login, "  ", "demo123");
		// A blank user name (two spaces) and an empty password are refused locally, without
		// waiting.
		assertEquals(login.getString(R.string.user_name_error), passwordError(login));
		type(login, "demo", "");
		assertEquals(login.getString(R.string.user_pwd_error), passwordError(login));
		assertFalse(SmbUserManager.getInstance().hasLoginUser());
		// the menu item switches to ID card and trade password
		switchToIdCard(login);
		type(login, "110101199001011234", "demo123");
		AppDriver.waitFor(() -> "用户名或密码错误".equals(passwordError(login)));
		type(login, "110101199001011234", "147258");
		AppDriver.waitFor(() -> SmbUserManager.getInstance().hasLoginUser());
		// After ID-card login the stored login mode is "1".
		assertEquals("1", SmbUserManager.getInstance().getCurrentUser().getLoginMode());
		assertEquals("张小明，欢迎回来", toast());
	}

	@Test
	public void registerIsGatedAndForgottenPasswordsOpenTheirTradingPages() {
		Activity login = AppDriver.start(LoginActivity_.class, new Intent());
		login.findViewById(R.id.tv_register).performClick();
		assertEquals(login.getString(R.string.ant_fortune), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// Register only shows a dialog and starts no screen.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		login.findViewById(R.id.tv_forget_password).performClick();
		assertEquals(SeltadexSdkFundTradingFunction.SmbResetLoginPassword, tradingFunction());
		switchToIdCard(login);
		// In ID-card mode the forgotten-password link changes to the trade-password text and opens
		// that trading function.
		assertEquals(login.getString(R.string.forget_trade_password), text(login, R.id.tv_forget_password));
		login.findViewById(R.id.tv_forget_password).performClick();
		assertEquals(SeltadexSdkFundTradingFunction.ForgetTradePassword, tradingFunction());
	}

	@Test
	public void safetyShowsTheAccountAndChangesTheNickname() {
		Activity safety = safety();
		// The nickname is shown as its first four characters plus stars and a tap hint; for
		// example, zhangxm becomes zhan***.
		assertEquals("demo*** (点击修改)", text(safety, R.id.user_name));
		assertEquals("138****1001", text(safety, R.id.user_mobile));
		assertEquals("demo@mail.example", text(safety, R.id.user_email));
		rename(safety, "zhangxm", "demo123");
		assertEquals("修改成功", toast());
		// Right after the change the new name is shown in full, until refresh reloads the masked
		// form.
		assertEquals("zhangxm", text(safety, R.id.user_name));
		// pulling the screen down reads the account from the server, which has the new name
		refresh(safety);
		assertEquals("zhan*** (点击修改)", text(safety, R.id.user_name));
		assertEquals("zhangxm", SmbUserManager.getInstance().getCurrentUser().getUserName());
		// The nickname is changed back so that the later steps of this test start from the
		// original name.
		rename(safety, "demo", "demo123");
		assertEquals("修改成功", toast());
	}

	@Test
	public void aStoredUserKeepsNamesWithCommas() {
		AppDriver.login("demo", "demo123");
		SmbUser user = SmbUserManager.getInstance().getCurrentUser();
		user.setUserName("zhang,xm");
		user.setUserRealName("张,小明 100%2C");
		// Round trip through SmbUser.toString and parse must keep the commas and the literal %2C
		// text unchanged, along with the token.
		SmbUser stored = SmbUser.parse(SmbUser.toString(user));
		assertEquals("zhang,xm", stored.getUserName());
		assertEquals("张,小明 100%2C", stored.getUserRealName());
		assertEquals(user.getOAuthToken(), stored.getOAuthToken());
	}

	@Test
	public void safetyOpensTheTradingPagesForEmailMobileAndTradePassword() {
		Activity safety = safety();
		safety.findViewById(R.id.rl_password).performClick();
		// Each row opens the trading screen with the function the test expects for it.
		assertEquals(SeltadexSdkFundTradingFunction.SmbModifyEmail, tradingFunction());
		safety.findViewById(R.id.rl_mobile).performClick();
		assertEquals(SeltadexSdkFundTradingFunction.SmbModifyBindMobile, tradingFunction());
		safety.findViewById(R.id.rl_modify_trade_password).performClick();
		assertEquals(SeltadexSdkFundTradingFunction.ChangeTradePassword, tradingFunction());
		safety.findViewById(R.id.rl_getback_trade_password).performClick();
		assertEquals(SeltadexSdkFundTradingFunction.ForgetTradePassword, tradingFunction());
		// the action bar's arrow closes the screen
		AppDriver.tap(safety.findViewById(R.id.tv_actionbar_left));
		assertTrue(safety.isFinishing());
	}

	@Test
	public void nicknameChangeRefusesATakenNameAWrongPasswordAnEmptyFieldAndAnUnknownToken() {
		Activity safety = safety();
		Activity change = rename(safety, "lisi", "demo123");
		assertEquals("用户名已被使用", toast());
		// The taken-name refusal leaves the change screen open, so it is reused for the next
		// attempts.
		assertFalse(change.isFinishing());
		type(change, R.id.et_username, "zhangxm", com.lanvatra.sdk.R.id.et_password, "demo000", com.lanvatra.sdk.R.id.btn_ok);
		AppDriver.waitFor(() -> "登陆密码错误".equals(toast()));
		// A password of one space is refused locally, with user_pwd_error as the toast.
		type(change, R.id.et_username, "zhangxm", com.lanvatra.sdk.R.id.et_password, " ", com.lanvatra.sdk.R.id.btn_ok);
		assertEquals(change.getString(R.string.user_pwd_error), toast());
		// the clear icon beside each field empties it
		AppDriver.tap(change.findViewById(R.id.del_username));
		AppDriver.tap(change.findViewById(R.id.del_password));
		// Both fields must be empty after the two clear taps.
		assertEquals("", text(change, R.id.et_username) + text(change, com.lanvatra.sdk.R.id.et_password));
		// a token the server does not know (any more) is refused
		SmbUser user = SmbUserManager.getInstance().getCurrentUser();
		String token = user.getOAuthToken();
		// The token is swapped for one the server rejects and restored afterwards, so that refresh
		// can read the account again.
		user.setOAuthToken("expired");
		type(change, R.id.et_username, "lisi", com.lanvatra.sdk.R.id.et_password, "demo123", com.lanvatra.sdk.R.id.btn_ok);
		AppDriver.waitFor(() -> "登录已失效，请重新登录".equals(toast()));
		user.setOAuthToken(token);
		refresh(safety);
		// None of the refused attempts changed the name.
		assertEquals("demo*** (点击修改)", text(safety, R.id.user_name));
	}

	@Test
	public void loginPasswordChangeChecksItsFieldsAndTakesEffectAtTheNextLogin() {
		Activity safety = safety();
		safety.findViewById(R.id.rl_login_password).performClick();
		Activity reset = AppDriver.follow(safety);
		// a confirmation that differs is cleared and nothing is sent
		changePassword(reset, "demo123", "demo456", "demo457");
		// A different confirmation clears only the confirmation field and keeps the new password.
		assertEquals("", text(reset, R.id.et_new_login_password_again));
		assertEquals("demo456", text(reset, R.id.et_new_login_password));
		changePassword(reset, "demo123", "abc", "abc");
		// The new password abc is refused and its field cleared, even though the confirmation
		// matches.
		assertEquals("", text(reset, R.id.et_new_login_password));
		changePassword(reset, "demo000", "demo456", "demo456");
		AppDriver.waitFor(() -> toast().contains("原登录密码错误"));
		// A wrong old password leaves the screen open with the server's message.
		assertFalse(reset.isFinishing());
		changePassword(reset, "demo123", "demo456", "demo456");
		AppDriver.waitFor(reset::isFinishing);
		assertEquals(reset.getString(R.string.change_success), toast());
		// the old password no longer logs in, the new one does
		Activity login = AppDriver.start(LoginActivity_.class, new Intent());
		type(login, "demo", "demo123");
		// The old password now produces a password error.
		AppDriver.waitFor(() -> passwordError(login) != null);
		type(login, "demo", "demo456");
		// The new password logs in, which the lock-pattern offer for this account shows.
		dialogSaying(R.string.prompt_lockpattern);
		safety.findViewById(R.id.rl_login_password).performClick();
		reset = AppDriver.follow(safety);
		// The password is changed back, and the last open only checks that the back arrow closes
		// the screen.
		changePassword(reset, "demo456", "demo123", "demo123");
		AppDriver.waitFor(reset::isFinishing);
		safety.findViewById(R.id.rl_login_password).performClick();
		reset = AppDriver.follow(safety);
		AppDriver.tap(reset.findViewById(R.id.imgbtn_actionbar_left));
		assertTrue(reset.isFinishing());
	}

	@Test
	public void logoutFromSafetyLogsEveryoneOutAndTellsTheMainScreen() {
		AppDriver.login("lisi", "lisi123");
		Activity main = mineTab();
		Activity safety = openSafety(main);
		// no account opened: no trade password to change or get back
		assertEquals(View.GONE, safety.findViewById(R.id.modify_trade_pw).getVisibility());
		assertEquals(View.GONE, safety.findViewById(R.id.getback_trade_pw).getVisibility());
		safety.findViewById(R.id.btn_logout).performClick();
		AlertDialog confirm = dialogSaying(R.string.logout_confirm);
		press(confirm, DialogInterface.BUTTON_NEGATIVE);
		// The negative button keeps the user logged in.
		assertTrue(SmbUserManager.getInstance().hasLoginUser());
		safety.findViewById(R.id.btn_logout).performClick();
		press(dialogSaying(R.string.logout_confirm), DialogInterface.BUTTON_POSITIVE);
		// The safety screen finishes only after 1500 ms of main-looper time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertTrue(safety.isFinishing());
		assertFalse(SmbUserManager.getInstance().hasLoginUser());
		assertTrue(SmbUserManager.getInstance().getLoginedSmbUsers().isEmpty());
		resume(main);
		assertEquals(View.VISIBLE, main.findViewById(R.id.tv_login).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.tv_user_name).getVisibility());
	}

	@Test
	public void theMultiUserLabSwitchesBetweenLoggedInUsers() {
		Activity main = mineTab();
		// settings -> labs: turn the multi-user lab on
		main.findViewById(R.id.imgbtn_actionbar_right).performClick();
		Activity settings = AppDriver.follow(main);
		assertTrue(settings instanceof SettingActivity_);
		settings.findViewById(R.id.layout_labs).performClick();
		Activity labs = AppDriver.follow(settings);
		assertTrue(labs instanceof LabsSettingActivity_);
		labs.findViewById(R.id.cb_switch_user).performClick();
		assertTrue(SettingManager.isEnableSeltadexLab(SettingManager.SHUMILAB_KEY_SUPPORT_MULTI_USER));
		AppDriver.login("demo", "demo123");
		Activity safety = openSafety(main);
		// With the multi-user lab on, the logout button is hidden and the action bar's right item
		// opens the user switcher.
		assertEquals(View.GONE, safety.findViewById(R.id.btn_logout).getVisibility());
		safety.findViewById(R.id.tv_actionbar_right).performClick();
		Activity switcher = AppDriver.follow(safety);
		ListView users = switcher.findViewById(R.id.listview);
		// The switcher list has two rows beyond the users, so one user gives a count of 3.
		assertEquals(1, users.getAdapter().getCount() - 2);
		// the footer after the users adds one through the login screen
		users.performItemClick(null, 1, 0);
		AppDriver.idle();
		Activity login = AppDriver.follow(switcher);
		type(login, "lisi", "lisi123");
		AppDriver.waitFor(login::isFinishing);
		resume(switcher);
		assertEquals(2, users.getAdapter().getCount() - 2);
		assertEquals(1002, SmbUserManager.getInstance().getCurrentUser().getUserId().intValue());
		// The index of the demo user in the logged-in list is found, because the order is not
		// assumed.
		int demo = SmbUserManager.getInstance().getLoginedSmbUsers().get(0).getUserId() == 1001 ? 0 : 1;
		users.performItemClick(null, demo, 0);
		assertTrue(switcher.isFinishing());
		assertEquals(1001, SmbUserManager.getInstance().getCurrentUser().getUserId().intValue());
		// the last footer logs the current user out; the other one becomes current
		switcher = AppDriver.start(SwitchUserActivity_.class, new Intent());
		users = switcher.findViewById(R.id.listview);
		// With two users at positions 0 and 1, position 3 is the second extra row, which logs out
		// the current user.
		users.performItemClick(null, 3, 0);
		press(dialogSaying("你确定要退出吗？"), DialogInterface.BUTTON_POSITIVE);
		assertEquals(1002, SmbUserManager.getInstance().getCurrentUser().getUserId().intValue());
		// Back to one user; the remaining user 1002 becomes current.
		assertEquals(1, users.getAdapter().getCount() - 2);
		AppDriver.tap(switcher.findViewById(R.id.imgbtn_actionbar_left));
		assertTrue(switcher.isFinishing());
		// the main screen's badge shows the new user's unread count
		AppDriver.waitFor(() -> "1".equals(text(main, R.id.tv_message_count)) && main.findViewById(R.id.tv_message_count).getVisibility() == View.VISIBLE);
	}

	@Test
	public void aLockPatternIsCreatedInSafetyAndUnlocksAfterTheScreenWentOff() {
		Activity safety = safety();
		safety.findViewById(R.id.toggle_lockpattern).performClick();
		verify(safety, "demo123");
		createPattern(safety, PATTERN);
		assertTrue(SettingManager.SmbUserSetting.hasLockPattern());
		resume(safety);
		assertEquals(View.VISIBLE, safety.findViewById(R.id.modify_lockpattern).getVisibility());
		// back within five minutes: no lock; after the screen went off the unlock screen opens
		safety.onWindowFocusChanged(true);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		Activity unlock = screenOffAndBack(safety);
		draw(unlock, 0, 3, 6, 7);
		// The wrong four-point pattern leaves four more tries, so five wrong patterns are allowed
		// in all, as the five-failure test shows.
		assertEquals("密码错误，还可以再输入4次", text(unlock, R.id.mHeaderText));
		draw(unlock, PATTERN);
		assertTrue(unlock.isFinishing());
		// The correct pattern finishes the unlock screen with RESULT_OK.
		assertEquals(Activity.RESULT_OK, shadowOf(unlock).getResultCode());
	}

	@Test
	public void theLoginOfferCreatesAPatternOfFourPointsOrMoreDrawnTwiceAlike() {
		Activity login = AppDriver.start(LoginActivity_.class, new Intent());
		type(login, "demo", "demo123");
		press(dialogSaying(R.string.prompt_lockpattern), DialogInterface.BUTTON_POSITIVE);
		Activity create = AppDriver.follow(login);
		assertTrue(create instanceof CreateLockPatternActivity_);
		draw(create, 0, 1, 2);
		// Three points are refused as too short.
		assertEquals(create.getString(R.string.lockpattern_recording_incorrect_too_short), text(create, R.id.tv_head_tip));
		draw(create, PATTERN);
		draw(create, 0, 1, 2, 4);
		// The first PATTERN is accepted as the choice, and a different second drawing is refused
		// as not matching.
		assertEquals(create.getString(R.string.lockpattern_need_to_unlock_wrong), text(create, R.id.tv_head_tip));
		// 重新绘制 starts over: the pattern is chosen again, then confirmed
		AppDriver.tap(create.findViewById(R.id.tv_reset));
		assertEquals(create.getString(R.string.lockpattern_create_tip), text(create, R.id.tv_head_tip));
		draw(create, PATTERN);
		draw(create, PATTERN);
		// The creation result is handed to the login screen, which then finishes with the pattern
		// stored.
		back(login, create);
		assertTrue(login.isFinishing());
		assertTrue(SettingManager.SmbUserSetting.hasLockPattern());
	}

	@Test
	public void fiveWrongPatternsLogTheUserOut() {
		Activity safety = safety();
		// Here the row itself is tapped, not the toggle, to reach the same password check.
		safety.findViewById(R.id.rl_open_lockpattern).performClick();
		verify(safety, "demo123");
		createPattern(safety, PATTERN);
		Activity unlock = screenOffAndBack(safety);
		for (int i = 0; i < 5; i++) {
			draw(unlock, 2, 4, 6, 7);
		}
		// After five wrong patterns the header reports too many failures and a confirmation dialog
		// follows.
		assertEquals(unlock.getString(R.string.lockpattern_fail_too_more), text(unlock, R.id.mHeaderText));
		press(dialogSaying(R.string.lockpattern_fail_too_more_click_ok), DialogInterface.BUTTON_POSITIVE);
		assertFalse(SmbUserManager.getInstance().hasLoginUser());
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SmbMainActivityV5_.class.getName(), next.getComponent().getClassName());
		// Confirming logs the user out and starts the main screen on its home page, marked by the
		// pageno extra.
		assertEquals("shouye", next.getStringExtra("pageno"));
	}

	@Test
	public void changingOrRemovingThePatternNeedsTheLoginPassword() {
		Activity safety = safety();
		safety.findViewById(R.id.toggle_lockpattern).performClick();
		verify(safety, "demo123");
		createPattern(safety, PATTERN);
		// change: a wrong password is refused, the right one leads to a new pattern
		safety.findViewById(R.id.rl_modify_lockpattern).performClick();
		Activity verify = verify(safety, "demo000");
		assertFalse(verify.isFinishing());
		// A wrong password keeps the check screen open with verify_fail as the toast.
		assertEquals(verify.getString(R.string.verify_fail), toast());
		// The same check screen is reused with the right password; it then leads to pattern
		// creation.
		enter(safety, verify, "demo123");
		createPattern(safety, 6, 4, 2, 5);
		Activity unlock = screenOffAndBack(safety);
		draw(unlock, PATTERN);
		// The old pattern no longer unlocks; the new one does.
		assertFalse(unlock.isFinishing());
		draw(unlock, 6, 4, 2, 5);
		assertTrue(unlock.isFinishing());
		// remove
		safety.findViewById(R.id.toggle_lockpattern).performClick();
		verify(safety, "demo123");
		// Turning the toggle off and passing the check removes the pattern.
		assertFalse(SettingManager.SmbUserSetting.hasLockPattern());
		safety.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		AppDriver.idle();
		safety.onWindowFocusChanged(true);
		// With no pattern stored, the screen going off and focus returning start nothing.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	// steps

	/** The main screen on its "mine" tab. */
	private static Activity mineTab() {
		Activity main = AppDriver.startApp();
		RadioGroup tabs = main.findViewById(R.id.rg_tabs);
		// Tab index 3 of the radio group is the mine tab.
		tabs.check(tabs.getChildAt(3).getId());
		AppDriver.idle();
		return main;
	}

	private static Activity openSafety(Activity main) {
		main.findViewById(R.id.layout_safety).performClick();
		Activity safety = AppDriver.follow(main);
		assertTrue(safety instanceof SafetyActivity_);
		return safety;
	}

	/** Logs demo in, then opens the account and security centre from the "mine" tab. */
	private static Activity safety() {
		AppDriver.login("demo", "demo123");
		// Login happens before the main screen opens, so the tab shows the logged-in account.
		return openSafety(mineTab());
	}

	private static void type(Activity login, String user, String password) {
		// The password field id comes from the SDK's resources, while the user name field and
		// login button come from the app's.
		type(login, R.id.et_username, user, com.lanvatra.sdk.R.id.et_password, password, R.id.btn_login);
	}

	private static void type(Activity screen, int field1, String text1, int field2, String text2, int button) {
		((EditText) screen.findViewById(field1)).setText(text1);
		((EditText) screen.findViewById(field2)).setText(text2);
		screen.findViewById(button).performClick();
		// The button is clicked only after both fields are filled. Idling then lets any local
		// check and posted work run.
		AppDriver.idle();
	}

	private static void switchToIdCard(Activity login) {
		// The ID-card item is found among the toolbar's touchable views by its text, and every
		// match is clicked.
		for (View v : login.findViewById(R.id.smb_toolbar).getTouchables()) {
			if (v instanceof TextView && login.getString(R.string.ID_card_login).equals(((TextView) v).getText().toString())) {
				v.performClick();
			}
		}
		AppDriver.idle();
		// The user name hint changing to the ID-card hint confirms that the switch took effect.
		assertEquals(login.getString(R.string.hint_identity_card_number), ((EditText) login.findViewById(R.id.et_username)).getHint());
	}

	private static String passwordError(Activity login) {
		CharSequence error = ((EditText) login.findViewById(com.lanvatra.sdk.R.id.et_password)).getError();
		// Returns null while the field has no error, which is what the waits poll for.
		return error == null ? null : error.toString();
	}

	private static SeltadexSdkFundTradingFunction tradingFunction() {
		// Each call consumes the next started intent, so every tap must be followed by exactly one
		// call.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SeltadexFundTradingActivity.class.getName(), next.getComponent().getClassName());
		return (SeltadexSdkFundTradingFunction) next.getSerializableExtra(SeltadexSdkFundTradingHelper.FundTradingFunctionTag);
	}

	private static Activity rename(Activity safety, String name, String password) {
		safety.findViewById(R.id.rl_username).performClick();
		Activity change = AppDriver.follow(safety);
		type(change, R.id.et_username, name, com.lanvatra.sdk.R.id.et_password, password, com.lanvatra.sdk.R.id.btn_ok);
		// The wait ends either when the change screen finishes or when the taken-name toast
		// appears.
		AppDriver.waitFor(() -> change.isFinishing() || toast().equals("用户名已被使用"));
		if (change.isFinishing()) {
			// Only a finished change screen has a result to hand back to safety.
			back(safety, change);
		}
		return change;
	}

	private static void changePassword(Activity reset, String old, String password, String again) {
		((EditText) reset.findViewById(R.id.et_old_login_password)).setText(old);
		type(reset, R.id.et_new_login_password, password, R.id.et_new_login_password_again, again, R.id.btn_reset_login_password);
	}

	/** What pulling the screen down starts: the account from the server (a new opening time object when it came). */
	private static void refresh(Activity safety) {
		// The opening-time object is captured, and the wait compares by reference. A fresh object
		// from the server ends the wait even if its value is equal.
		Object before = SmbUserManager.getInstance().getCurrentUser().getOpenAccountTime();
		((SafetyActivity) safety).updateUserData();
		AppDriver.waitFor(() -> SmbUserManager.getInstance().getCurrentUser().getOpenAccountTime() != before);
	}

	/** Follows to the password check, types the password and returns there once it answered. */
	private static Activity verify(Activity parent, String password) {
		Activity verify = AppDriver.follow(parent);
		assertTrue(verify instanceof VerifyPwdActivity_);
		enter(parent, verify, password);
		return verify;
	}

	private static void enter(Activity parent, Activity verify, String password) {
		// the screen ignores a second tap within half a second (wall clock) of the last one
		try {
			Thread.sleep(600);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
		((EditText) verify.findViewById(R.id.et_loginpwd)).setText(password);
		verify.findViewById(R.id.btn_next).performClick();
		final String before = toast();
		// The toast text before the tap is kept, so that a refusal shows up as a change of toast
		// and success as the screen finishing.
		AppDriver.waitFor(() -> verify.isFinishing() || !toast().equals(before));
		if (verify.isFinishing()) {
			back(parent, verify);
		}
	}

	private static void createPattern(Activity parent, int... cells) {
		Activity create = AppDriver.follow(parent);
		assertTrue(create instanceof CreateLockPatternActivity_);
		// Drawing twice chooses the pattern and then confirms it.
		draw(create, cells);
		draw(create, cells);
		back(parent, create);
	}

	private static Activity screenOffAndBack(Activity screen) {
		// The screen-off broadcast and then regained focus must start the unlock screen.
		screen.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		AppDriver.idle();
		screen.onWindowFocusChanged(true);
		Activity unlock = AppDriver.follow(screen);
		assertTrue(unlock instanceof UnlockPatternActivity_);
		return unlock;
	}

	/** Draws through the given points (row * 3 + column) of the screen's pattern view and lifts. */
	private static void draw(Activity screen, int... cells) {
		View view = screen.findViewById(R.id.lockpattern);
		// The view is split into a 3 by 3 grid and each point is touched at its cell's centre.
		// With a width of 300 the size is 100, and cell 5 is touched at x = 100 * (2 + 0.5) = 250
		// and y = 100 * (1 + 0.5) = 150.
		float size = view.getWidth() / 3f;
		long t = SystemClock.uptimeMillis();
		float x = 0, y = 0;
		for (int i = 0; i < cells.length; i++) {
			x = size * (cells[i] % 3 + 0.5f);
			y = size * (cells[i] / 3 + 0.5f);
			// The first point is a press and the others are moves, all sharing one timestamp.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
		}
		// The lift happens at the last point drawn. With no cells it happens at 0, 0.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
		AppDriver.idle();
	}

	/** Hands a finished screen's result to the screen that started it for one. */
	private static void back(Activity parent, Activity child) {
		assertTrue(child.isFinishing());
		// The child's own intent is passed as the request, together with its result code and
		// result data.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		AppDriver.idle();
	}

	/** The screen comes to the front again, as when the one above it closed. */
	private static void resume(Activity screen) {
		// Pause before resume, as when a screen above it closes, so that the screen's resume work
		// runs again.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
		AppDriver.idle();
	}

	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		AppDriver.idle();
	}

	private static AlertDialog dialogSaying(int message) {
		return dialogSaying(RuntimeEnvironment.getApplication().getString(message));
	}

	private static AlertDialog dialogSaying(String message) {
		// String.valueOf turns a missing message into the text null, so the comparison never fails
		// on null.
		AppDriver.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		return ShadowAlertDialog.getLatestAlertDialog();
	}
}

/*
 * Robolectric tests of the Mine tab for a user with an account, a user without one, a session
 * whose token the server refuses, and no login at all. mineTab logs in, declining the lock
 * pattern, opens the tab, and waits until both the cards and coins views are visible. tapShop
 * keeps tapping the Mi-coin entry until its gate no longer answers with the maintenance dialog.
 * There is no @After here, so the tests log out themselves.
 */
package com.lanvatra.smb4.fragments.mine;

import static com.lanvatra.smb4.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lanvatra.smb4.AppDriver;
import com.lanvatra.smb4.SmbApplication;
import com.lanvatra.smb4.activity.activities.PromotionActivity_;
import com.lanvatra.smb4.activity.login.LoginActivity_;
import com.lanvatra.smb4.manager.SmbUserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import fund123.com.client2.R;

/** The Mine tab of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

	@Test
	public void mineTabShowsTheUserAndOpensTheMiCoinShop() {
		Activity main = mineTab("demo", "demo123");
		// the server's user, account, two bound cards and 2680 Mi-coins
		assertEquals("张小明", text(main, R.id.tv_user_name));
		assertEquals("已开户", text(main, R.id.tv_open_state));
		assertEquals("2张", text(main, R.id.tv_bank_cards));
		// Coins are shown with thousands grouping and two decimals.
		assertEquals("2,680.00", text(main, R.id.tv_mi_coins));
		tapShop(main);
		Intent shop = AppDriver.nextStarted();
		assertEquals("mibi", shop.getStringExtra("param_id"));
		Uri url = Uri.parse(shop.getStringExtra("param_url"));
		assertEquals("/ma/Home/TryLogin", url.getPath());
		// The shop page is opened through the login path, with the shop page itself passed as the
		// direct parameter.
		assertEquals("http://appsite.example/mibi/index", url.getQueryParameter("direct"));
		Activity page = AppDriver.start(PromotionActivity_.class, shop);
		assertFalse(page.isFinishing());
		// Logs out here because this class has no @After.
		SmbUserManager.getInstance().logoutAllSmbUser();
	}

	@Test
	public void withoutAccountLoggedOutOrRefused() {
		// no account opened: no cards, no coins, and the shop asks to open one
		Activity main = mineTab("lisi", "lisi123");
		assertEquals("未开户", text(main, R.id.tv_open_state));
		assertEquals("未绑卡", text(main, R.id.tv_bank_cards));
		assertEquals("0.00", text(main, R.id.tv_mi_coins));
		tapShop(main);
		assertEquals("开户提示", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		// a token the server refuses, at a later start: neither cards nor coins show
		SmbUserManager.getInstance().logoutAllSmbUser();
		mineTab("demo", "demo123");
		// The token is replaced after login, so the fresh start below loads the tab with a token
		// the server refuses.
		SmbApplication.getInstance().setTokenAndTokenSecret("refused", "refused");
		Activity again = AppDriver.startApp();
		again.findViewById(R.id.rb_tab_mine).performClick();
		AppDriver.waitFor(() -> text(again, R.id.tv_bank_cards).equals("未绑卡"));
		// After a refusal both views hide, even though the card text has fallen back to its
		// no-card value.
		assertEquals(View.GONE, again.findViewById(R.id.tv_bank_cards).getVisibility());
		assertEquals(View.GONE, again.findViewById(R.id.tv_mi_coins).getVisibility());
		// logged out: the login entry, and the shop asks for a login
		SmbUserManager.getInstance().logoutAllSmbUser();
		main = AppDriver.startApp();
		main.findViewById(R.id.rb_tab_mine).performClick();
		AppDriver.idle();
		// Without a login, the third line of the screen's text is the login entry.
		assertEquals("登录/注册", AppDriver.screenText(main).split("\n")[2]);
		assertEquals(View.GONE, main.findViewById(R.id.tv_user_name).getVisibility());
		tapShop(main);
		assertEquals(LoginActivity_.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
	}

	/** Taps the Mi-coin shop once its gate has come from the server (a tap before that tells of maintenance). */
	private static void tapShop(Activity main) {
		// Each check taps again. A maintenance dialog is dismissed so it is no longer showing on
		// the next check, and the wait ends only after a tap that did not bring it up.
		AppDriver.waitFor(() -> {
			main.findViewById(R.id.lo_mi_coins).performClick();
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			boolean maintenance = d != null && d.isShowing() && main.getString(R.string.mi_coin_in_maintaince).equals(String.valueOf(shadowOf(d).getMessage()));
			if (maintenance) {
				d.dismiss();
			}
			return !maintenance;
		});
	}

	private static Activity mineTab(String user, String password) {
		Activity main = AppDriver.startApp();
		AppDriver.loginDecliningLockPattern(user, password);
		main.findViewById(R.id.rb_tab_mine).performClick();
		// The tab counts as loaded once both views show; for a user without an account they show
		// the no-card and zero values.
		AppDriver.waitFor(() -> main.findViewById(R.id.tv_bank_cards).getVisibility() == View.VISIBLE
				&& main.findViewById(R.id.tv_mi_coins).getVisibility() == View.VISIBLE);
		return main;
	}
}

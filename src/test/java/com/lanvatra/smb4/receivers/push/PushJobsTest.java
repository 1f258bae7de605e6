/*
 * Simulates a user opening push notifications, sent to the app as JPush would send them. push
 * builds a notification-opened broadcast carrying the JSON payload, then runs the pending tasks so
 * the receiver's activity start can be read through AppDriver.nextStarted. The first test logs in
 * and asks the server, through isRead, whether the message is read before and after the push. The
 * second sends one push type after another within a single app start, reading each push's started
 * screen before sending the next.
 */
package com.lanvatra.smb4.receivers.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import com.lanvatra.smb4.AppDriver;
import com.lanvatra.smb4.activity.SmbMainActivityV5_;
import com.lanvatra.smb4.activity.activities.PromotionActivity_;
import com.lanvatra.smb4.activity.archive.ArchiveActivity_;
import com.lanvatra.smb4.activity.news.NewsContentActivity_;
import com.lanvatra.smb4.manager.SmbUserManager;
import com.lanvatra.smb4.webapi.MessageApi;
import com.lanvatra.smb4.webapi.bean.messageapi.MessageInfo;
import com.solnorel.legolas.Legolas;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.jpush.android.api.JPushInterface;
import fund123.com.client2.R;

/** A push message opened by the user, delivered to the manifest's JPush receiver as JPush does. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

	@Test
	public void openedPushOpensItsPageAndMarksTheMessageRead() {
		Activity main = AppDriver.startApp();
		AppDriver.loginDecliningLockPattern("demo", "demo123");
		int userId = SmbUserManager.getInstance().getCurrentUser().getUserId();
		// The message starts unread, so the later check shows that opening the push is what marked
		// it read.
		assertFalse(isRead(userId, 3));
		push("{\"type\":3,\"title\":\"新手专享\",\"uri\":\"http://appsite.example/activity/newuser\",\"message_id\":3}");
		Activity page = AppDriver.follow(main);
		assertTrue(page instanceof PromotionActivity_);
		assertTrue(AppDriver.screenText(page).contains("新手专享"));
		assertEquals("http://appsite.example/activity/newuser", page.getIntent().getStringExtra("param_url"));
		// isRead asks the server again and waits for its answer, so this checks the server's
		// state, not a local flag.
		assertTrue(isRead(userId, 3));
		// opened from a push, its back arrow leads to the main screen
		AppDriver.tap(page.findViewById(R.id.imgbtn_actionbar_left));
		assertTrue(page.isFinishing());
		assertEquals(SmbMainActivityV5_.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
		// The logout happens inside the test because this class has no @After step.
		SmbUserManager.getInstance().logoutAllSmbUser();
	}

	@Test
	public void eachTypeOpensItsTarget() {
		// Runs without a login, unlike the test above.
		AppDriver.startApp();
		push("{\"type\":1,\"id\":1001}");
		Intent next = AppDriver.nextStarted();
		assertEquals(NewsContentActivity_.class.getName(), next.getComponent().getClassName());
		assertEquals(1001, next.getIntExtra("newsId", 0));
		assertTrue(next.getBooleanExtra("goMainActivity", false));

		// type 2: the message in a dialog, then the main screen
		push("{\"type\":2,\"title\":\"系统通知\",\"message\":\"今晚系统升级\"}");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("今晚系统升级", shadowOf(dialog).getMessage().toString());
		// The dialog comes first and the main screen start is still queued behind it, so both are
		// checked for the one push.
		assertEquals(SmbMainActivityV5_.class.getName(), AppDriver.nextStarted().getComponent().getClassName());

		push("{\"type\":5,\"uri\":\"smb://launch.example/fundarchive?fundcode=110001\"}");
		next = AppDriver.nextStarted();
		assertEquals(ArchiveActivity_.class.getName(), next.getComponent().getClassName());
		assertEquals("110001", next.getStringExtra("fundCode"));

		// a plain address: type 5 opens it as is, type 6 through the trade try-login page
		push("{\"type\":5,\"uri\":\"http://appsite.example/activity/aip\"}");
		assertEquals("http://appsite.example/activity/aip", AppDriver.nextStarted().getStringExtra("param_url"));
		push("{\"type\":6,\"uri\":\"http://appsite.example/activity/aip\"}");
		// Type 6 wraps the address: the TryLogin path is the started page's address, and the
		// original address is carried in its direct query parameter.
		Uri url = Uri.parse(AppDriver.nextStarted().getStringExtra("param_url"));
		assertEquals("/ma/Home/TryLogin", url.getPath());
		assertEquals("http://appsite.example/activity/aip", url.getQueryParameter("direct"));

		// an unknown type or unreadable content opens the main screen; no content opens nothing
		push("{\"type\":9}");
		assertEquals(SmbMainActivityV5_.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
		push("not json");
		assertEquals(SmbMainActivityV5_.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
		// This broadcast has only a notification id, with no category and no payload, and it
		// starts nothing, so nextStarted returns null.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
				.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, "7"));
		AppDriver.idle();
		assertNull(AppDriver.nextStarted());
	}

	private static void push(String extra) {
		Intent intent = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
		// The category is the app's package name, set as JPush sets it on the broadcasts it sends.
		intent.addCategory("fund123.com.client2");
		intent.putExtra(JPushInterface.EXTRA_EXTRA, extra);
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		// Runs the pending tasks so the receiver has handled the broadcast and recorded its start
		// before the caller checks.
		AppDriver.idle();
	}

	/** Whether the server has the message as read (all messages, whatever the install time). */
	private static boolean isRead(int userId, int messageId) {
		// The callback fills this reference, and waitFor polls until it is set.
		final AtomicReference<MessageInfo> info = new AtomicReference<>();
		Legolas.getInstance().getApi(MessageApi.class).GetUserMessages(userId, 0, 50, "", "", null, null, info::set);
		AppDriver.waitFor(() -> info.get() != null);
		for (MessageInfo.Result.item m : info.get().Result.Messages) {
			if (m.ID == messageId) {
				return m.isRead;
			}
		}
		// A message id that is not among those returned fails the test, so it is never read as
		// unread.
		throw new AssertionError("no message " + messageId);
	}
}

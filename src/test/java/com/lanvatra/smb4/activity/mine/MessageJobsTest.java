package com.lanvatra.smb4.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.lanvatra.smb4.AppDriver;
import com.lanvatra.smb4.activity.activities.PromotionActivity_;
import com.lanvatra.smb4.activity.login.LoginActivity_;
import com.lanvatra.smb4.manager.SmbUserManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import fund123.com.client2.R;

/** The message centre from the Mine tab, and the unread badge on that tab. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {

	@Test
	public void listMarkReadAndDelete() {
		Activity main = mineTab("demo", "demo123");
		// the server's two messages since the install, both unread
		assertEquals("2", badge(main));
		ActivityController<MessageActivity_> messages = openMessages(main);
		ListView list = (ListView) messages.get().findViewById(R.id.msg_list);
		assertEquals(2, list.getCount());
		assertTrue(AppDriver.screenText(messages.get()).contains("定投扣款提醒\n12月"));
		assertTrue(AppDriver.screenText(messages.get()).contains("交易确认通知\n"));
		// a finger on a row opens its page through the trade try-login and marks it read
		AppDriver.tap(list.getChildAt(0));
		Intent page = AppDriver.nextStarted();
		assertEquals(PromotionActivity_.class.getName(), page.getComponent().getClassName());
		assertEquals("http://appsite.example/msg/2", Uri.parse(page.getStringExtra("param_url")).getQueryParameter("direct"));
		// leaving sends the mark; back on the Mine tab the badge counts it, whichever answer comes first
		leave(main, messages);
		AppDriver.waitFor(() -> main.findViewById(R.id.tv_message_count).getVisibility() == View.VISIBLE && "1".equals(badge(main)));
		// the other row's delete button removes it; a later visit shows what the server kept
		messages = openMessages(main);
		list = (ListView) messages.get().findViewById(R.id.msg_list);
		list.getChildAt(1).findViewById(R.id.delete_btn).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(1, list.getCount());
		leave(main, messages);
		messages = openMessages(main);
		list = (ListView) messages.get().findViewById(R.id.msg_list);
		assertEquals(1, list.getCount());
		assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.msg_read).getVisibility());
		messages.pause().stop().destroy();
		SmbUserManager.getInstance().logoutAllSmbUser();
	}

	@Test
	public void markAllReadClearAllAndTheEmptyList() {
		Activity main = mineTab("lisi", "lisi123");
		assertEquals("1", badge(main));
		ActivityController<MessageActivity_> messages = openMessages(main);
		ListView list = (ListView) messages.get().findViewById(R.id.msg_list);
		confirm(messages.get(), R.id.all_read, "确认全部标记已读吗？");
		assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.msg_read).getVisibility());
		confirm(messages.get(), R.id.all_clear, "确认全部清空吗？");
		assertEquals(0, list.getCount());
		messages.pause().stop().destroy();
		main.findViewById(R.id.layout_messages).performClick();
		MessageActivity_ empty = AppDriver.start(MessageActivity_.class, AppDriver.nextStarted());
		AppDriver.waitFor(() -> AppDriver.screenText(empty).contains("没有更多消息了"));
		assertEquals(0, ((ListView) empty.findViewById(R.id.msg_list)).getCount());
		// logged out, the entry asks for a login first
		SmbUserManager.getInstance().logoutAllSmbUser();
		main.findViewById(R.id.layout_messages).performClick();
		assertEquals(LoginActivity_.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
	}

	private static Activity mineTab(String user, String password) {
		Activity main = AppDriver.startApp();
		AppDriver.loginDecliningLockPattern(user, password);
		main.findViewById(R.id.rb_tab_mine).performClick();
		AppDriver.waitFor(() -> main.findViewById(R.id.tv_message_count).getVisibility() == View.VISIBLE);
		return main;
	}

	private static String badge(Activity main) {
		return ((TextView) main.findViewById(R.id.tv_message_count)).getText().toString();
	}

	/** Opens the message centre as the Mine tab asks; the controller lets the test leave it as a user does. */
	private static ActivityController<MessageActivity_> openMessages(Activity main) {
		main.findViewById(R.id.layout_messages).performClick();
		ActivityController<MessageActivity_> c = Robolectric.buildActivity(MessageActivity_.class, AppDriver.nextStarted()).setup();
		AppDriver.waitFor(() -> ((ListView) c.get().findViewById(R.id.msg_list)).getChildCount() > 0);
		return c;
	}

	/** Leaves the message centre by the action bar's arrow, as a user does, and shows the main screen again. */
	private static void leave(Activity main, ActivityController<MessageActivity_> messages) {
		messages.get().findViewById(R.id.imgbtn_actionbar_left).performClick();
		assertTrue(messages.get().isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(messages.get()).getResultCode());
		messages.pause().stop().destroy();
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
	}

	private static void confirm(Activity activity, int menuItem, String question) {
		assertTrue(shadowOf(activity).clickMenuItem(menuItem));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(question, shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppDriver.idle();
		assertFalse(dialog.isShowing());
	}
}

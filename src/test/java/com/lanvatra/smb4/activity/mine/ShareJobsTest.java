/*
 * Robolectric tests that drive the app's screens through AppDriver and check the intents its
 * sharing features start. The first test opens the recommend screen from the Mine tab and checks
 * the SMS and email intents. The second opens the home tab's recommended fund in its archive, then
 * shares it and checks the screenshot file and text. The third starts the WeChat entry screen
 * directly and checks that it hands off to the main screen. Each test starts from its own screen
 * and reads the intents in the order AppDriver.nextStarted() returns them.
 */
package com.lanvatra.smb4.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.lanvatra.smb4.AppDriver;
import com.lanvatra.smb4.activity.SmbMainActivityV5_;
import com.lanvatra.smb4.activity.archive.ArchiveActivity_;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fund123.com.client2.R;
import fund123.com.client2.wxapi.WXEntryActivity;

/** Recommending the app, sharing a fund archive's screenshot, and the WeChat callback. */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {

	@Test
	public void recommendTheAppBySmsOrEmail() {
		Activity main = AppDriver.startApp();
		main.findViewById(R.id.rb_tab_mine).performClick();
		main.findViewById(R.id.layout_share).performClick();
		// The screen the share row started; it must be the recommend screen.
		Activity recommend = AppDriver.follow(main);
		assertTrue(recommend instanceof RecommendActivity_);
		recommend.findViewById(R.id.iv_sms).performClick();
		Intent sms = AppDriver.nextStarted();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// The SMS has no recipient, only the bare "smsto:" scheme, and its body comes from a
		// string resource.
		assertEquals(Uri.parse("smsto:"), sms.getData());
		assertEquals(recommend.getString(R.string.recommend_shumibao_sms_content), sms.getStringExtra("sms_body"));
		recommend.findViewById(R.id.iv_email).performClick();
		// The email goes out wrapped in a chooser, so its own send intent is read from the
		// chooser's EXTRA_INTENT.
		Intent chooser = AppDriver.nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals(recommend.getString(R.string.share_title), mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(recommend.getString(R.string.recommend_shumibao_email_content), mail.getStringExtra(Intent.EXTRA_TEXT));
		recommend.findViewById(R.id.imgbtn_actionbar_left).performClick();
		assertTrue(recommend.isFinishing());
	}

	@Test
	public void shareAnArchiveScreenshot() {
		Activity main = AppDriver.startApp();
		// the home tab's recommended fund, once the server's answer is shown
		AppDriver.waitFor(() -> ((TextView) main.findViewById(R.id.tv_fund_name)).getText().length() > 0);
		// The archive is started from the intent the profile link produced, and its fundCode extra
		// is kept for the share text check.
		main.findViewById(R.id.tv_fund_profile).performClick();
		Intent open = AppDriver.nextStarted();
		Activity archive = AppDriver.start(ArchiveActivity_.class, open);
		String code = open.getStringExtra("fundCode");
		TextView title = (TextView) archive.findViewById(R.id.tv_actionbar_title);
		// The share text is built from the title, so it must have loaded first.
		AppDriver.waitFor(() -> title.getText().length() > 0);
		archive.findViewById(R.id.imgbtn_actionbar_share).performClick();
		// Pending work runs before the share intent is read.
		AppDriver.idle();
		Intent share = AppDriver.nextStarted();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("image/png", share.getType());
		// The screenshot is expected as share.png in the external cache, referenced by a file URI,
		// and must not be empty.
		File png = new File(archive.getExternalCacheDir(), "share.png");
		assertEquals(Uri.fromFile(png), share.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(png.length() > 0);
		// For title "X" and code "110001" the text must begin "X(110001) 收益不错的，分享下 ".
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(title.getText() + "(" + code + ") 收益不错的，分享下 "));
	}

	@Test
	public void weChatCallbackOpensTheMainScreen() {
		// WeChat asks the app for a message to share: the app opens on its main screen
		Activity entry = AppDriver.start(WXEntryActivity.class, new Intent().putExtra("_wxapi_command_type", 3).putExtra("_wxobject_title", "基金"));
		// The entry screen finishes itself after starting the main screen.
		assertTrue(entry.isFinishing());
		assertEquals(SmbMainActivityV5_.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
	}
}

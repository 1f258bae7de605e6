package com.lanvatra.smb4;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.lanvatra.smb4.activity.SmbMainActivityV5_;
import com.lanvatra.smb4.activity.launcher.GuideActivity_;
import com.lanvatra.smb4.activity.launcher.LauncherActivity_;
import com.lanvatra.smb4.fragments.indexV5.ConcentrationFragment_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fund123.com.client2.R;

/**
 * The start: the app from its launcher to the main screen. Run alone (see README) it prints the
 * screen reached.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void launcherLeadsToTheMainScreenWithItsHomeTab() {
		Activity screen = AppDriver.follow(AppDriver.start(LauncherActivity_.class, new Intent()));
		// the first start shows the guide; its button enters the app
		assertTrue(screen instanceof GuideActivity_);
		screen.findViewById(R.id.btn_enter_app).performClick();
		screen = AppDriver.follow(screen);
		assertTrue(screen instanceof SmbMainActivityV5_);
		Fragment home = ((FragmentActivity) screen).getSupportFragmentManager().findFragmentById(R.id.layout_tab_content);
		assertTrue(home instanceof ConcentrationFragment_ && home.isVisible());
		// the home page shows the stand-in server's billboard
		final ViewGroup billboard = (ViewGroup) screen.findViewById(R.id.ll_container);
		AppDriver.waitFor(() -> billboard.getChildCount() > 0);
		System.out.println("== " + screen.getClass().getSimpleName() + "\n" + AppDriver.screenText(screen));
	}
}

package com.lanvatra.smb4;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvatra.smb4.activity.launcher.GuideActivity_;
import com.lanvatra.smb4.activity.launcher.LauncherActivity_;
import com.lanvatra.smb4.activity.login.LoginActivity_;
import com.lanvatra.smb4.manager.SmbUserManager;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowSystemClock;

import fund123.com.client2.R;
import stubserver.StubServer;

/**
 * Does the host's part for tests and the start command: starts activities as Android does, follows
 * the ones they start, and reads the visible texts of a screen. The stand-in server runs in this JVM.
 */
public final class AppDriver {

	static {
		StubServer.start();
		Thread main = Thread.currentThread();
		Thread clock = new Thread(() -> {
			int stuck = 0;
			while (true) {
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					return;
				}
				stuck = inLooper(main) ? stuck + 1 : 0;
				if (stuck > 50) {
					ShadowSystemClock.advanceBy(Duration.ofMillis(10));
				}
			}
		}, "animation clock");
		clock.setDaemon(true);
		clock.start();
	}

	private AppDriver() {
	}

	/**
	 * Whether the main thread runs its looper. A second on end there means an animation that posts
	 * itself until its time is up (a pull-to-refresh frame's scroll): the thread above lets the
	 * clock go on then, as on a device, where a held clock would never end it.
	 */
	private static boolean inLooper(Thread main) {
		for (StackTraceElement e : main.getStackTrace()) {
			if (e.getClassName().startsWith(ShadowPausedLooper.class.getName())) {
				return true;
			}
		}
		return false;
	}

	/** Starts an activity (created, started, resumed, focused) and lets its posted work run, delayed work too. */
	public static <T extends Activity> T start(Class<T> cls, Intent intent) {
		T activity = Robolectric.buildActivity(cls, intent).setup().windowFocusChanged(true).get();
		shadowOf(Looper.getMainLooper()).runToEndOfTasks();
		return activity;
	}

	/** Starts the app from its launcher, through the guide on a first start, to the main screen. */
	public static Activity startApp() {
		Activity screen = follow(start(LauncherActivity_.class, new Intent()));
		if (screen instanceof GuideActivity_) {
			screen.findViewById(R.id.btn_enter_app).performClick();
			screen = follow(screen);
		}
		return screen;
	}

	/** Logs in through the login screen, as a user types and taps; returns when it has closed. */
	public static void login(String userName, String password) {
		final Activity login = start(LoginActivity_.class, new Intent());
		((EditText) login.findViewById(R.id.et_username)).setText(userName);
		((EditText) login.findViewById(com.lanvatra.sdk.R.id.et_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		waitFor(() -> login.isFinishing() || SmbUserManager.getInstance().hasLoginUser());
	}

	/** Starts the activity that the given one asked for, until one asks for none. */
	public static Activity follow(Activity activity) {
		Intent next;
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			try {
				activity = start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
		return activity;
	}

	/** Runs the main looper until the condition holds (answers from the server come on other threads). */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		idle();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts of the visible text views of a screen, one a line. */
	public static String screenText(Activity activity) {
		StringBuilder sb = new StringBuilder();
		collect(activity.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static void collect(View view, StringBuilder sb) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			sb.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), sb);
			}
		}
	}
}

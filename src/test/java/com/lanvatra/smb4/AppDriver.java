package com.lanvatra.smb4;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.github.johnpersano.supertoasts.SuperToast;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.lanvatra.smb4.activity.launcher.GuideActivity_;
import com.lanvatra.smb4.activity.launcher.LauncherActivity_;
import com.lanvatra.smb4.activity.login.LoginActivity_;
import com.lanvatra.smb4.manager.SmbUserManager;
import com.lanvatra.smb4.widget.ToastUtil;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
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
		// Robolectric starts the clock again with each test, but the main thread's animation time, which
		// frames read, keeps an earlier test's last value (it never goes back); read outside a frame, it
		// becomes now, so that a pull-to-refresh scroll that a frame starts ends in this test
		AnimationUtils.currentAnimationTimeMillis();
		T activity = Robolectric.buildActivity(cls, intent).setup().windowFocusChanged(true).get();
		runDelayedTasks();
		return activity;
	}

	/**
	 * Runs the main looper's tasks, delayed ones too, up to a minute ahead, not to its last task:
	 * ultra-ptr's refreshComplete on a frame that began no refresh posts its end (int) (500 -
	 * currentTimeMillis) ms ahead, 24 days on some dates, and moving the clock there through each
	 * task that repeats (a cursor's blink) took 20 s a screen, or never ended.
	 */
	public static void runDelayedTasks() {
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		main.idleFor(Duration.ofMillis(Math.min(main.getLastScheduledTaskTime().toMillis() - SystemClock.uptimeMillis(), 60000)));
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

	/** Logs in as login does and answers the lock-pattern offer a user with an account gets "not this time", which completes the login. */
	public static void loginDecliningLockPattern(String userName, String password) {
		login(userName, password);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		if (prompt != null && prompt.isShowing()) {
			prompt.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		}
		idle();
	}

	/** Creates and starts the services the app asked for, as Android does (only the given ones, if any). */
	public static List<Service> runStartedServices(Class<?>... only) {
		List<Service> services = new ArrayList<>();
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			try {
				Class<? extends Service> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
				if (only.length == 0 || Arrays.asList(only).contains(cls)) {
					services.add(Robolectric.buildService(cls, intent).create().startCommand(0, 1).get());
				}
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
		return services;
	}

	/** The stand-in server's answer to a GET, as JSON (the code's host names resolve to it). */
	public static JsonElement server(String url) {
		try (InputStreamReader in = new InputStreamReader(new URL(url).openStream(), StandardCharsets.UTF_8)) {
			return JsonParser.parseReader(in);
		} catch (Exception e) {
			throw new IllegalStateException(url, e);
		}
	}

	/** The stand-in server's own answer to a trade OpenAPI method, asked with the current user's token. */
	public static JsonElement openApi(String method, String query) {
		return server("http://127.0.0.1/openapi/get.json/" + method + "?oauth_nonce=n&oauth_timestamp=1&oauth_signature=s&oauth_token="
				+ SmbUserManager.getInstance().getCurrentUser().getOAuthToken() + "&" + query);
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

	/** The next activity the app asked for, taken from the queue (null if none). */
	public static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/**
	 * Runs the main looper until the condition holds, one task at a time with the clock moving on
	 * a little after each (as frames do), so delayed work comes due and animations that post
	 * themselves again (pull-to-refresh) end.
	 */
	public static void settle(BooleanSupplier condition) {
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			for (int i = 0; i < 100 && !main.isIdle(); i++) {
				main.runOneTask();
				ShadowSystemClock.advanceBy(Duration.ofMillis(4));
			}
			if (main.isIdle()) {
				ShadowSystemClock.advanceBy(Duration.ofMillis(50));
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}

	/** Runs the main looper until the condition holds (answers from the server come on other threads). */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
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

	/**
	 * Touches the middle of the view's shown part as a finger does (down, then up, on its window),
	 * once its screen is laid out and its scrolling containers are scrolled to it, and lets what
	 * the touch started run; fails if the view is not on its screen with a size.
	 */
	public static void tap(View view) {
		settle(() -> !view.getRootView().isLayoutRequested());
		Rect shown = new Rect(0, 0, view.getWidth(), view.getHeight());
		view.requestRectangleOnScreen(shown, true);
		idle();
		if (!view.isShown() || !view.getGlobalVisibleRect(shown) || shown.isEmpty()) {
			throw new AssertionError("not on the screen: " + view + " " + shown);
		}
		long now = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			MotionEvent touch = MotionEvent.obtain(now, now, action, shown.exactCenterX(), shown.exactCenterY(), 0);
			view.getRootView().dispatchTouchEvent(touch);
			touch.recycle();
		}
		// a list runs its row's click once the row has shown pressed for a moment
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration()));
	}

	/** The texts of the visible text views of a screen, one a line. */
	public static String screenText(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	/** The texts of the visible text views under a view, one a line. */
	public static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		collect(view, sb);
		return sb.toString();
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The text of the app's latest toast (ToastUtil shows one at a time). */
	public static String toast() {
		try {
			Field field = ToastUtil.class.getDeclaredField("mToast");
			field.setAccessible(true);
			SuperToast toast = (SuperToast) field.get(null);
			return toast == null ? "" : toast.getText().toString();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The text view under a view that shows exactly the text, or null. */
	public static View find(View root, String text) {
		return find(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
	}

	/** The first view under a view (itself included) that passes the test, or null. */
	public static View find(View root, Predicate<View> which) {
		if (which.test(root)) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = find(((ViewGroup) root).getChildAt(i), which);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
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

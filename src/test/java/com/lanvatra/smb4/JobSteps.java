package com.lanvatra.smb4;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Steps the job tests share besides AppDriver's: waiting while the clock runs (for delayed work),
 * the activity or services the app asked for, and the stand-in server's own answer to compare with.
 */
public final class JobSteps {

	private JobSteps() {
	}

	/**
	 * Runs the main looper until the condition holds, one task at a time with the clock moving on
	 * a little after each (as frames do), so delayed work comes due and animations that post
	 * themselves again (pull-to-refresh) end.
	 */
	public static void settle(BooleanSupplier condition) {
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		long end = System.currentTimeMillis() + 15000;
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

	/** The next activity the app asked for, taken from the queue (null if none). */
	public static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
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
}

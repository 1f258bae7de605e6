package com.lanvatra.smb4;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * The host's part that Android's runtime does before any app starts: a default handler for uncaught
 * exceptions, which prints the exception as the JVM would. The app's crash reporter (ACRA) hands each
 * crash on to the handler it found; with none, that hand-on throws in ACRA's own thread, which ACRA
 * reports again, without end, each report a request to the stand-in server. Registered with surefire,
 * so it stands before the first test's application starts.
 */
public class HostRuntime extends RunListener {

	@Override
	public void testRunStarted(Description description) {
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
			System.err.print("Exception in thread \"" + thread.getName() + "\" ");
			e.printStackTrace();
		});
	}
}

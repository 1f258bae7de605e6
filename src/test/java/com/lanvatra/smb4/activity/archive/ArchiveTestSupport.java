package com.lanvatra.smb4.activity.archive;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.lanvatra.smb4.AppDriver;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.robolectric.RuntimeEnvironment;

import fund123.com.client2.R;

/** Shared steps of the archive and search tests: opening a fund's archive, reading texts, asking the stand-in server. */
final class ArchiveTestSupport {

	private ArchiveTestSupport() {
	}

	/** The answer of the stand-in's fund data server (the host MobileApi calls) for a path under /FundData/. */
	static JsonElement fundData(String path) {
		try (InputStreamReader in = new InputStreamReader(new URL("http://jrsj1.data.app-vendor.example/FundData/" + path).openStream(),
				StandardCharsets.UTF_8)) {
			return JsonParser.parseReader(in);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Opens the archive as the fund rows do (extra fundCode) and waits until its header shows. */
	static ArchiveActivity_ openArchive(String fundCode) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArchiveActivity_.class).putExtra("fundCode", fundCode);
		final ArchiveActivity_ archive = AppDriver.start(ArchiveActivity_.class, intent);
		AppDriver.waitFor(() -> text(archive, R.id.tv_net_value).length() > 0);
		return archive;
	}

	/** Clicks a view of the given screen and returns the screen it starts. */
	static Activity click(Activity screen, View view) {
		view.performClick();
		return AppDriver.follow(screen);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The texts of the visible text views under a view, one a line. */
	static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		collect(view, sb);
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
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), sb);
			}
		}
	}
}

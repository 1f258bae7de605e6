package com.lanvatra.smb4.activity.archive;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonElement;
import com.lanvatra.smb4.AppDriver;

import org.robolectric.RuntimeEnvironment;

import fund123.com.client2.R;

/** Shared steps of the archive tests: opening a fund's archive, reading texts, asking the stand-in server. */
final class ArchiveTestSupport {

	private ArchiveTestSupport() {
	}

	/** The answer of the stand-in's fund data server (the host MobileApi calls) for a path under /FundData/. */
	static JsonElement fundData(String path) {
		return AppDriver.server("http://jrsj1.data.app-vendor.example/FundData/" + path);
	}

	/** Opens the archive as the fund rows do (extra fundCode) and waits until its header shows. */
	static ArchiveActivity_ openArchive(String fundCode) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArchiveActivity_.class).putExtra("fundCode", fundCode);
		final ArchiveActivity_ archive = AppDriver.start(ArchiveActivity_.class, intent);
		AppDriver.waitFor(() -> AppDriver.text(archive, R.id.tv_net_value).length() > 0);
		return archive;
	}

	/** Clicks a view of the given screen and returns the screen it starts. */
	static Activity click(Activity screen, View view) {
		view.performClick();
		return AppDriver.follow(screen);
	}
}

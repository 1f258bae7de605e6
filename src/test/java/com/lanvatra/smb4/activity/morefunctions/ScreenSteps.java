package com.lanvatra.smb4.activity.morefunctions;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.lanvatra.smb4.AppDriver;
import com.lanvatra.smb4.orm.DatabaseHelper;
import com.lanvatra.smb4.orm.FundArchive;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import fund123.com.client2.R;

/**
 * Steps the tests of the virtual book and favourites share: the host's part AppDriver leaves out
 * (services, results, a screen shown again, the clock going on) and reading lists as they show.
 */
public final class ScreenSteps {

	private ScreenSteps() {
	}

	/** Logs in and, when the app offers to create a lock pattern, answers "cancel" (not this time), which completes the login. */
	public static void login(String user, String password) {
		AppDriver.loginDecliningLockPattern(user, password);
		settle();
	}

	/** Opens an entry of the main screen's Mine tab and returns the screen it starts. */
	public static Activity mineEntry(Activity main, int entryId) {
		AppDriver.follow(main);
		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.rg_tabs);
		tabs.check(tabs.getChildAt(3).getId());
		settle();
		main.findViewById(entryId).performClick();
		return AppDriver.follow(main);
	}

	/** Taps the row of a list that shows the given text. */
	public static void click(Activity a, int listId, String text) {
		View v = row(a, listId, text);
		((ListView) a.findViewById(listId)).performItemClick(v, (Integer) v.getTag(R.id.ListViewPartition), 0);
	}

	/**
	 * Runs the main looper with its clock going on, as on a device: the pull-to-refresh frame's
	 * animation posts itself until its time is up, so AppDriver.idle (clock held) would never end.
	 */
	public static void settle() {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		for (int i = 0; i < 5000 && !looper.isIdle(); i++) {
			looper.runOneTask();
			ShadowSystemClock.advanceBy(Duration.ofMillis(10));
		}
	}

	/** Runs the main looper, its clock going on, until the condition holds (answers come on other threads), then the tasks it left. */
	public static void waitFor(BooleanSupplier condition) {
		AppDriver.settle(condition);
		settle();
	}

	/** The funds in the local fund archive, which the archive loader fills. */
	public static long archivedFunds() {
		try {
			return OpenHelperManager.getHelper(RuntimeEnvironment.getApplication(), DatabaseHelper.class).getDao(FundArchive.class).countOf();
		} catch (Exception e) {
			return 0;
		} finally {
			OpenHelperManager.releaseHelper();
		}
	}

	/** The texts of the toasts showing now. */
	public static String toasts() {
		StringBuilder sb = new StringBuilder();
		ShadowWindowManagerImpl wm = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
		for (View v : wm.getViews()) {
			sb.append(screenText(v));
		}
		return sb.toString();
	}

	/** The texts of all rows of a list (as it shows them when scrolled), one a line. */
	public static String rows(Activity a, int listId) {
		ListView list = (ListView) a.findViewById(listId);
		StringBuilder sb = new StringBuilder();
		ListAdapter adapter = list == null ? null : list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			sb.append(screenText(adapter.getView(i, null, list))).append('\n');
		}
		return sb.toString();
	}

	/** The texts of the shown text views in a view, one a line. */
	public static String screenText(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (v instanceof TextView) {
			return ((TextView) v).getText() + "\n";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			sb.append(screenText(((ViewGroup) v).getChildAt(i)));
		}
		return sb.toString();
	}

	/** Hands the result of a finished screen back to the one that started it, as Android does. */
	public static Activity back(Activity child, Activity parent) {
		assertTrue(child.isFinishing());
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(parent);
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		return resume(parent);
	}

	/** Shows a screen again after the one it started has closed (paused while covered, resumed now). */
	public static Activity resume(Activity a) {
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
		settle();
		return a;
	}

	/** The row of the list whose text holds the given text, bound as the list binds it (its position in a tag). */
	public static View row(Activity a, int listId, String text) {
		ListView list = (ListView) a.findViewById(listId);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View v = list.getAdapter().getView(i, null, list);
			if (screenText(v).contains(text)) {
				v.setTag(R.id.ListViewPartition, i);
				return v;
			}
		}
		throw new AssertionError("no row " + text);
	}

	/** Long-presses a row of a list and picks an entry of the context menu that opens, as a user does. */
	public static void contextMenu(Activity a, int listId, String rowText, String entry) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		ListView list = (ListView) a.findViewById(listId);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (screenText(list.getChildAt(i)).contains(rowText)) {
				list.getChildAt(i).performLongClick();
				AlertDialog menu = (AlertDialog) ShadowAlertDialog.getLatestDialog();
				ListView items = menu.getListView();
				for (int k = 0; k < items.getAdapter().getCount(); k++) {
					if (items.getAdapter().getItem(k).toString().equals(entry)) {
						items.performItemClick(items.getAdapter().getView(k, null, items), k, k);
						return;
					}
				}
			}
		}
		throw new AssertionError("no row " + rowText + " with menu entry " + entry);
	}
}

/*
 * Drives the news screens end to end under Robolectric and checks them. The tests open the tag
 * list from the supermarket tab, read each tag's rows, load a second page at the end of a list,
 * open an article from a row or from a push message, and edit the chosen tags. openNewsList takes
 * a test from the app's start to the list. newsOf waits until a tag's page fragment, kept in
 * cacheFrag under the tag id as a string, has a view and rows. rowText scrolls a row into view
 * before reading it. Tag edits are saved through SettingManager, then read back by the list on
 * resume and again on a fresh start.
 */
package com.lanvatra.smb4.activity.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.github.johnpersano.supertoasts.SuperToast;
import com.lanvatra.smb4.AppDriver;
import com.lanvatra.smb4.activity.SmbMainActivityV5_;
import com.lanvatra.smb4.activity.activities.PromotionActivity_;
import com.lanvatra.smb4.manager.SettingManager;
import com.lanvatra.smb4.receivers.push.PushMessageHandler;
import com.lanvatra.smb4.widget.ToastUtil;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import fund123.com.client2.R;

/** News by tag and the article, and editing the news tags. */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {

	/** From the start: the supermarket tab's news icon. */
	private NewsListActivity openNewsList() {
		// startApp returns the main activity, which the later follow uses to find the screen the
		// news icon starts.
		Activity main = AppDriver.startApp();
		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.rg_tabs);
		// Checking by the child's id fires the group's listener as a user's tap would. The idle
		// lets the tab switch finish before the news icon is looked up and clicked.
		tabs.check(tabs.getChildAt(1).getId());
		AppDriver.idle();
		main.findViewById(R.id.ll_icon_news).performClick();
		// The cast throws ClassCastException if the click opened any screen other than the list.
		return (NewsListActivity) AppDriver.follow(main);
	}

	/**
	 * Collects the pager's titles in page order, so the assertions also check the tab order. A
	 * null page title would throw on toString.
	 */
	private static List<String> tabTitles(NewsListActivity list) {
		PagerAdapter adapter = list.viewPager.getAdapter();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			titles.add(adapter.getPageTitle(i).toString());
		}
		return titles;
	}

	/** The list of the given tag's page, once its first answer is shown. */
	private static ListView newsOf(NewsListActivity list, int tagId) {
		// Both checks are needed: a page is cached only once the pager has made it, and its view
		// comes later. Callers move the pager to a tag's page first, as with tag 14 below.
		AppDriver.waitFor(() -> list.cacheFrag.get(String.valueOf(tagId)) != null
				&& list.cacheFrag.get(String.valueOf(tagId)).getView() != null);
		ListView lv = (ListView) list.cacheFrag.get(String.valueOf(tagId)).getView().findViewById(R.id.ptrlistview);
		// The adapter count includes footer views, so a count above the footer count means at
		// least one news row has arrived.
		AppDriver.waitFor(() -> lv.getAdapter().getCount() > lv.getFooterViewsCount());
		return lv;
	}

	private static String rowText(ListView lv, int position) {
		// setSelection scrolls the row into view and the idle lays it out. getChildAt indexes only
		// the visible children, hence the subtraction: position 21 with 15 as the first visible
		// gives child 6.
		lv.setSelection(position);
		AppDriver.idle();
		View row = lv.getChildAt(position - lv.getFirstVisiblePosition());
		// Gives "type|title", for example "要闻资讯|…", so one assertion checks both fields.
		return ((TextView) row.findViewById(R.id.tv_title_type)).getText() + "|"
				+ ((TextView) row.findViewById(R.id.tv_title_content)).getText();
	}

	private static String toastText() {
		// Reads ToastUtil's private static mToast by reflection. The result is null while no toast
		// has been shown.
		SuperToast toast = ReflectionHelpers.getStaticField(ToastUtil.class, "mToast");
		return toast == null ? null : toast.getText().toString();
	}

	@Test
	public void newsListShowsEachTagsNewsAndOpensTheArticlePage() throws Exception {
		NewsListActivity list = openNewsList();
		// nothing saved yet: the default tags, named from the tag arrays
		assertEquals(Arrays.asList("要闻", "债券", "理财", "股市", "海外", "学堂", "行业", "政策", "公告"), tabTitles(list));
		// Tag 13 is the first tab's tag and 14 the second's; the other tests use 21 and 17 the
		// same way.
		ListView lv = newsOf(list, 13);
		assertEquals("要闻资讯|两市成交额回升 指数基金获资金净申购", rowText(lv, 0));
		assertEquals("要闻资讯|公募基金规模再创新高", rowText(lv, 1));
		// Moving to page 1 makes the pager create tag 14's page, which newsOf then waits for.
		list.viewPager.setCurrentItem(1);
		assertEquals("债券资讯|债市震荡 纯债基金净值表现稳健", rowText(newsOf(list, 14), 0));

		// The click opens the first row's article in the promotion web screen. The test then
		// checks the URL its WebView last loaded.
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		Activity page = AppDriver.follow(list);
		assertTrue(page instanceof PromotionActivity_);
		String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
		assertTrue(url, url.startsWith("http://portal.example/news/1001"));
		// the page the stand-in serves there is the article
		try (InputStream in = new URL(url).openStream()) {
			String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(html.contains("两市成交额回升 指数基金获资金净申购") && html.contains("本周两市成交额较上周明显回升"));
		}
		// The left action-bar button closes the list itself.
		list.findViewById(R.id.imgbtn_actionbar_left).performClick();
		assertTrue(list.isFinishing());
	}

	@Test
	public void scrollingToTheEndLoadsTheNextPage() {
		NewsListActivity list = openNewsList();
		// Tag 13 again, whose first answer holds a full page.
		ListView lv = newsOf(list, 13);
		View loadingMore = lv.findViewById(R.id.loading);
		// 22 news under this tag: a page of 20 and the footer that tells more come
		assertEquals(20, lv.getAdapter().getCount() - lv.getFooterViewsCount());
		assertEquals(View.VISIBLE, loadingMore.getVisibility());
		// Rows occupy positions 0 to 19, so position 20 is the footer; selecting it scrolls to the
		// end.
		lv.setSelection(20);
		AppDriver.idle();
		// The test fetches the list's registered scroll listener by reflection and calls it with
		// SCROLL_STATE_IDLE, as the end of a user's scroll would. That call is what asks for the
		// next page.
		AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(lv, "mOnScrollListener");
		scroll.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// The second page adds the remaining 2 of the 22 news. With no more to load, the footer's
		// loading view goes away.
		AppDriver.waitFor(() -> lv.getAdapter().getCount() - lv.getFooterViewsCount() == 22);
		assertEquals(View.GONE, loadingMore.getVisibility());
		// Position 21 is the 22nd and last row.
		assertEquals("要闻资讯|公募基金持有人结构变化", rowText(lv, 21));
	}

	@Test
	public void pushOfTypeOneOpensTheArticleAndBackGoesToTheMainScreen() {
		Activity main = AppDriver.startApp();
		// A type 1 message carries the news id, here 1003, and opens the content screen for it.
		PushMessageHandler.handlePushMessage(RuntimeEnvironment.getApplication(), "{\"type\":1,\"id\":1003}");
		NewsContentActivity content = (NewsContentActivity) AppDriver.follow(main);
		// The content screen puts the article in through loadDataWithBaseURL, so the HTML is read
		// from the shadow's last data call and not from a URL.
		AppDriver.waitFor(() -> shadowOf(content.webview).getLastLoadDataWithBaseURL() != null);
		String html = shadowOf(content.webview).getLastLoadDataWithBaseURL().data;
		assertTrue(html.contains("债市震荡 纯债基金净值表现稳健") && html.contains("基金观察") && html.contains("纯债基金整体净值回撤有限"));
		// goBack finishes the content screen and starts the main screen. The next assertion checks
		// that follow-up start.
		content.goBack();
		assertTrue(content.isFinishing());
		assertTrue(AppDriver.follow(content) instanceof SmbMainActivityV5_);

		// an article the server no longer has: the retry notice instead
		PushMessageHandler.handlePushMessage(RuntimeEnvironment.getApplication(), "{\"type\":1,\"id\":999}");
		// Id 999 gets no article, and the screen shows the retry text from
		// base_result_default_click.
		Activity missing = AppDriver.follow(main);
		String retry = missing.getString(R.string.base_result_default_click);
		AppDriver.waitFor(() -> {
			// Each poll moves the main looper's clock on 100 ms, so delayed posts that draw the
			// notice get to run.
			shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			return AppDriver.screenText(missing).contains(retry);
		});
	}

	/** Starts the tag editor the list asked for, keeping its controller to end it as Android does. */
	private static ActivityController<NewsTagsEditActivity_> edit(Activity list) {
		// Robolectric only records the start, so the test takes the recorded intent, checks its
		// target and builds the editor from it. setup runs create, start and resume.
		list.findViewById(R.id.imgbtn_actionbar_right).performClick();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(NewsTagsEditActivity_.class.getName(), intent.getComponent().getClassName());
		ActivityController<NewsTagsEditActivity_> c = Robolectric.buildActivity(NewsTagsEditActivity_.class, intent).setup();
		AppDriver.idle();
		return c;
	}

	/**
	 * Item clicks use the child index as the position, so this holds only while the grid's first
	 * visible item is 0.
	 */
	private static void tap(AdapterView<?> grid, int position) {
		grid.performItemClick(grid.getChildAt(position), position, 0);
	}

	/**
	 * Reads a grid cell's tag name from its column_tv_newstitle text.
	 */
	private static String label(GridView grid, int position) {
		return ((TextView) grid.getChildAt(position).findViewById(R.id.column_tv_newstitle)).getText().toString();
	}

	@Test
	public void editedTagsChangeTheTabsAndAreKeptForTheNextStart() {
		NewsListActivity list = openNewsList();
		ActivityController<NewsTagsEditActivity_> c = edit(list);
		NewsTagsEditActivity edit = c.get();
		// With nothing saved, all nine default tags are selected and none are left below.
		assertEquals(9, edit.mDgvSelectedTags.getChildCount());
		assertEquals(0, edit.mGvUnselectedTags.getCount());
		// tap 股市 to drop it, then drag 海外 (now fourth) to the front
		tap(edit.mDgvSelectedTags, 3);
		AppDriver.idle();
		assertEquals("股市", label(edit.mGvUnselectedTags, 0));
		GridView grid = edit.mDgvSelectedTags;
		View from = grid.getChildAt(3), to = grid.getChildAt(0);
		// The long click starts the drag. The move and the up land 2 px inside the top-left of the
		// first cell, and both events carry the same time t.
		grid.getOnItemLongClickListener().onItemLongClick(grid, from, 3, 0);
		long t = android.os.SystemClock.uptimeMillis();
		grid.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, to.getLeft() + 2, to.getTop() + 2, 0));
		grid.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, to.getLeft() + 2, to.getTop() + 2, 0));
		AppDriver.idle();
		assertEquals("海外", label(grid, 0));
		edit.findViewById(R.id.imgbtn_actionbar_left).performClick();
		assertTrue(edit.isFinishing());
		// The controller ends the editor as Android would; its pause is where the tags are saved,
		// as the last test shows.
		c.pause().stop().destroy();

		// back on the list, its tabs follow the saved tags
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(list);
		// These are the defaults without 股市, with 海外 moved to the front: eight tags.
		List<String> saved = Arrays.asList("海外", "要闻", "债券", "理财", "学堂", "行业", "政策", "公告");
		assertEquals(saved, tabTitles(list));
		// Tag 17 is 海外, now the first page.
		assertEquals("海外资讯|海外科技股震荡 QDII基金表现分化", rowText(newsOf(list, 17), 0));
		// and on the next start
		assertEquals(saved, tabTitles(openNewsList()));
	}

	@Test
	public void atLeastTwoTagsStaySelected() {
		// Saving before the app opens means the list starts with just these two tags, in this
		// order.
		SettingManager.SmbUserSetting.saveNewsTags(Arrays.asList(21, 13));
		NewsListActivity list = openNewsList();
		assertEquals(Arrays.asList("行业", "要闻"), tabTitles(list));
		ActivityController<NewsTagsEditActivity_> c = edit(list);
		NewsTagsEditActivity edit = c.get();
		// With only two selected, the tap is refused with a toast and nothing moves.
		tap(edit.mDgvSelectedTags, 0);
		assertEquals("至少保留两个栏目", toastText());
		assertEquals(2, edit.mDgvSelectedTags.getCount());
		// a tag tapped below joins the end of the selected ones
		assertEquals("债券", label(edit.mGvUnselectedTags, 0));
		tap(edit.mGvUnselectedTags, 0);
		AppDriver.idle();
		assertEquals("债券", label(edit.mDgvSelectedTags, 2));
		// Pausing the editor saves the tags; the new one is appended after 21 and 13.
		c.pause();
		assertEquals(Arrays.asList(21, 13, 14), SettingManager.SmbUserSetting.getNewsTags());
	}
}

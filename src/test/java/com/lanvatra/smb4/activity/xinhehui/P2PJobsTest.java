/*
 * Tests the P2P screens under Robolectric: the project list reached from a supermarket card, and a
 * project's page, which puts a fragment for the project's stage in frame_layout. It also covers
 * the countdown running out and the retry, the reminder alarm and its notification, buying (login,
 * then a confirm dialog), the sub-pages and the user's P2P holding from the assets tab. openList
 * and archive reach the screens; stage returns the page's current fragment. text flattens a screen
 * with AppDriver.screenText, and many assertions match newline-joined runs of it. idleUntil moves
 * the main looper's clock on 200 ms per poll so countdowns and delayed notices can run. The @After
 * logout undoes the logins some tests make.
 */
package com.lanvatra.smb4.activity.xinhehui;

import static com.lanvatra.smb4.AppDriver.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanvatra.smb4.AppDriver;
import com.lanvatra.smb4.activity.activities.PromotionActivity_;
import com.lanvatra.smb4.activity.login.LoginActivity_;
import com.lanvatra.smb4.activity.myfund.P2PAssetActivity_;
import com.lanvatra.smb4.fragments.xinhehui.XinHeHuiBiddingFragment_;
import com.lanvatra.smb4.fragments.xinhehui.XinHeHuiCountDownFragment_;
import com.lanvatra.smb4.fragments.xinhehui.XinHeHuiFullScaleFragment_;
import com.lanvatra.smb4.fragments.xinhehui.XinHeHuiRepaymentEndFragment_;
import com.lanvatra.smb4.fragments.xinhehui.XinHeHuiWaitingRepaymentFragment_;
import com.lanvatra.smb4.manager.SmbUserManager;
import com.lanvatra.smb4.webapi.bean.assetsapi.RealFundGather;

import java.time.Duration;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import fund123.com.client2.R;

/** The P2P projects, a project's page and status, its reminder, bid, sub-pages, and my P2P holding. */
@RunWith(RobolectricTestRunner.class)
public class P2PJobsTest {

	@After
	public void restore() {
		// Logs everyone out so a login made here does not carry into the next test.
		SmbUserManager.getInstance().logoutAllSmbUser();
	}

	/**
	 * Scrolls the row into view, then maps the adapter position to the index among visible
	 * children.
	 */
	private static View row(ListView list, int position) {
		list.setSelection(position);
		AppDriver.idle();
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private static String text(Activity a) {
		return AppDriver.screenText(a);
	}

	private static void waitForText(Activity a, String s) {
		AppDriver.waitFor(() -> text(a).contains(s));
	}

	/** Runs the main looper's clock on (timers, delayed notices) until the condition holds. */
	private static void idleUntil(java.util.function.BooleanSupplier condition) {
		AppDriver.waitFor(() -> {
			// Time moves only through this call, so a wait on a timer without it would never end.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			return condition.getAsBoolean();
		});
	}

	/** From the start: the supermarket's P2P card opens the project list. */
	private static P2PListActivity openList() {
		Activity main = AppDriver.startApp();
		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.rg_tabs);
		// Tab index 1 is the supermarket. The card list fills from an answer, hence the wait for
		// more than three cards.
		tabs.check(tabs.getChildAt(1).getId());
		ListView cards = (ListView) main.findViewById(R.id.mListView);
		AppDriver.waitFor(() -> cards.getAdapter().getCount() > 3);
		for (int i = 0; i < cards.getAdapter().getCount(); i++) {
			// Cards with no tv_title are skipped. The loop clicks the first card whose title
			// matches and stops.
			View card = row(cards, i), title = card.findViewById(R.id.tv_title);
			if (title != null && "信和汇".equals(((TextView) title).getText().toString())) {
				card.performClick();
				break;
			}
		}
		P2PListActivity list = (P2PListActivity) AppDriver.follow(main);
		// The list counts as loaded once its adapter holds more than one item, the footer
		// included.
		AppDriver.waitFor(() -> list.mList.getAdapter() != null && list.mList.getAdapter().getCount() > 1);
		return list;
	}

	/** A project's page as the list, the links and the reminder open it: by prjId. */
	private static XinHeHuiArchiveActivity archive(String prjId) {
		// The page reads the project id from the "prjId" extra, as its callers do.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), XinHeHuiArchiveActivity_.class).putExtra("prjId", prjId);
		XinHeHuiArchiveActivity a = AppDriver.start(XinHeHuiArchiveActivity_.class, intent);
		// The stage fragment only comes in after the project's answer arrives, so the test waits
		// for it and its view.
		AppDriver.waitFor(() -> stage(a) != null && stage(a).getView() != null);
		AppDriver.idle();
		return a;
	}

	private static Fragment stage(Activity a) {
		return ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.frame_layout);
	}

	private static boolean shown(Activity a, int id) {
		// isShown is true only when the view and all of its parents are visible, so it also tells
		// which stage's bar is up.
		return a.findViewById(id).isShown();
	}

	@Test
	public void supermarketCardListsTheProjects() {
		P2PListActivity list = openList();
		assertEquals("信和汇精选项目", list.getTitle().toString());
		// Six projects, not counting the footer.
		assertEquals(6, list.mList.getAdapter().getCount() - list.mList.getFooterViewsCount());
		String first = AppDriver.screenText(list);
		// Each row reads as name, rate, term and status, one line each.
		assertTrue(first, first.contains("稳盈宝第1期\n8.50%\n6个月\n待还款"));
		// each row's progress ring gets room to draw in
		View ring = AppDriver.find(list.mList, v -> v.getId() == R.id.circle && v.isShown());
		AppDriver.settle(() -> !ring.isLayoutRequested());
		assertTrue(ring.getHeight() > 0);
		// the project that opens in two days counts down to its start
		TextView timer = (TextView) row(list.mList, 2).findViewById(R.id.down_timer);
		assertTrue(timer.getText().toString(), timer.getText().toString().matches("\\d+:\\d\\d:\\d\\d"));
		// a project on sale drawn in the row view that countdown used shows its percent again
		View reused = list.mList.getAdapter().getView(1, row(list.mList, 2), list.mList);
		Canvas canvas = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
		reused.findViewById(R.id.circle).draw(canvas);
		assertTrue(shadowOf(canvas).getDrawnTextEvent(0).text.endsWith("%"));
		// Only the start is checked: it targets the archive page with prjId P1002.
		list.mList.performItemClick(row(list.mList, 1), 1, 0);
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(XinHeHuiArchiveActivity_.class.getName(), next.getComponent().getClassName());
		assertEquals("P1002", next.getStringExtra("prjId"));
	}

	@Test
	public void projectPageShowsItsSummaryAndLiveBidding() {
		P2PListActivity list = openList();
		list.mList.performItemClick(row(list.mList, 1), 1, 0);
		Activity page = AppDriver.follow(list);
		// 186,000 raised of 300,000 is 62.00%. The 114,000.00 shown is what is left, 300,000 −
		// 186,000.
		waitForText(page, "62.00%");
		String t = text(page);
		assertTrue(t, t.contains("稳盈宝第2期\n8.20%\n3个月\n") && t.contains("担保公司:某融资担保公司"));
		// bidding: raised 186,000 of 300,000, the time left, the buy bar
		assertTrue(stage(page) instanceof XinHeHuiBiddingFragment_);
		assertTrue(t, t.contains("300,000.00\n114,000.00\n62.00%") && t.contains("秒结束"));
		// While bidding is open the buy button shows and the reminder does not.
		assertTrue(shown(page, R.id.btn_buy));
		assertFalse(shown(page, R.id.tv_add_remind));
		// the risk-control link opens the page the summary names
		page.findViewById(R.id.tv_risk_pro).performClick();
		Activity risk = AppDriver.follow(page);
		assertTrue(risk instanceof PromotionActivity_ && !risk.isFinishing());
		assertEquals("http://appsite.example/xhh/risk", risk.getIntent().getStringExtra("param_url"));
	}

	@Test
	public void eachStageShowsItsOwnStatus() {
		// P1003 has not opened yet: the countdown stage, with the reminder shown and no buy
		// button.
		XinHeHuiArchiveActivity a = archive("P1003");
		assertTrue(stage(a) instanceof XinHeHuiCountDownFragment_);
		// (the promotion comes by a call of its own)
		waitForText(a, "首投加息0.5%");
		assertTrue(text(a), text(a).contains("秒开始\n200,000.00") && text(a).contains("平台加息1.0%") && text(a).contains("首投加息0.5%"));
		assertTrue(shown(a, R.id.tv_add_remind) && !shown(a, R.id.btn_buy));

		// P1001 is waiting for repayment, and neither the buy button nor the reminder shows.
		a = archive("P1001");
		assertTrue(stage(a) instanceof XinHeHuiWaitingRepaymentFragment_);
		assertTrue(text(a), text(a).contains(" 待还款\n500,000.00\n还款计划"));
		assertFalse(shown(a, R.id.btn_buy) || shown(a, R.id.tv_add_remind));

		// P1004's repayment has ended; P1006 is full and its raising time is over.
		a = archive("P1004");
		assertTrue(stage(a) instanceof XinHeHuiRepaymentEndFragment_);
		assertTrue(text(a), text(a).contains("100,000.00\n还款计划"));

		a = archive("P1006");
		assertTrue(stage(a) instanceof XinHeHuiFullScaleFragment_);
		assertTrue(text(a), text(a).contains("已结束\n募集时间已结束\n200,000.00"));

		// a project the server doesn't know: the retry notice; no project at all: the page closes
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), XinHeHuiArchiveActivity_.class).putExtra("prjId", "P9999");
		// For an id the server does not know, the retry text shows after the looper runs on. With
		// no prjId at all, the page is already finishing as it starts.
		Activity unknown = AppDriver.start(XinHeHuiArchiveActivity_.class, intent);
		String retry = unknown.getString(R.string.base_result_default_click);
		idleUntil(() -> text(unknown).contains(retry));
		assertTrue(AppDriver.start(XinHeHuiArchiveActivity_.class, new Intent()).isFinishing());
	}

	/** The time left that a page's countdown shows, in seconds. */
	private static long shownSeconds(Activity a, String suffix) {
		// Reads "H 小时 MM 分 SS 秒" and the suffix from the screen and returns seconds: 1 小时 02 分 03
		// 秒 gives 3600 + 120 + 3 = 3723. The assertion fails if no such text is found.
		Matcher m = Pattern.compile("(\\d+) 小时 (\\d+) 分 (\\d+) 秒" + suffix).matcher(text(a));
		assertTrue(text(a), m.find());
		return Long.parseLong(m.group(1)) * 3600 + Long.parseLong(m.group(2)) * 60 + Long.parseLong(m.group(3));
	}

	@Test
	public void countdownEndingBeforeTheServerOpensTheProjectOffersARetry() {
		XinHeHuiArchiveActivity a = archive("P1003");
		// Moves the clock one second past the countdown's end. The server still says the project
		// has not opened, so the retry notice comes and the timer stays at zero.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(shownSeconds(a, "开始") + 1));
		String retry = a.getString(R.string.base_result_default_click);
		idleUntil(() -> text(a).contains(retry));
		assertTrue(text(a).contains("0 小时 00 分 00 秒开始"));
		// the retry loads the project again: still counting down to its start
		Fragment ended = stage(a);
		((View) a.findViewById(R.id.tv_base_result_text).getParent()).performClick();
		// The test waits for a new fragment, not just any fragment, so the old zeroed page cannot
		// pass. More than an hour is left because the server's start time has not moved.
		AppDriver.waitFor(() -> stage(a) != ended && stage(a).getView() != null && !text(a).contains(retry));
		assertTrue(stage(a) instanceof XinHeHuiCountDownFragment_ && shownSeconds(a, "开始") > 3600);
	}

	@Test
	public void reminderIsSetCancelledAndNotifiesBeforeBidding() throws Exception {
		XinHeHuiArchiveActivity a = archive("P1003");
		long shown = shownSeconds(a, "开始");
		// Adding the reminder swaps the add button for the cancel one.
		a.findViewById(R.id.tv_add_remind).performClick();
		assertTrue(shown(a, R.id.tv_cancle_remind) && !shown(a, R.id.tv_add_remind));
		ShadowAlarmManager alarms = shadowOf((AlarmManager) a.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type);
		// five minutes before the start the countdown shows
		assertEquals((shown - 300) * 1000, alarm.triggerAtTime - SystemClock.elapsedRealtime(), 3000);

		// the page opened again remembers the reminder and cancels it
		XinHeHuiArchiveActivity again = archive("P1003");
		// A newly opened page for the same project reads the stored reminder.
		assertTrue(shown(again, R.id.tv_cancle_remind));
		again.findViewById(R.id.tv_cancle_remind).performClick();
		// Cancelling removes the alarm. Both this page and a freshly opened one then offer the add
		// button again.
		assertTrue(alarms.getScheduledAlarms().isEmpty());
		assertTrue(shown(again, R.id.tv_add_remind) && shown(archive("P1003"), R.id.tv_add_remind));

		// set again, the alarm comes: a notification that opens the project
		again.findViewById(R.id.tv_add_remind).performClick();
		// Firing the alarm posts one notification, with the project's name as its ticker text.
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		AppDriver.idle();
		NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("车贷通第8期", n.tickerText.toString());
		// Sending the notification's content intent opens the archive page for P1003. There the
		// reminder still counts as set.
		n.contentIntent.send();
		Activity opened = AppDriver.follow(a);
		assertTrue(opened instanceof XinHeHuiArchiveActivity_);
		assertEquals("P1003", opened.getIntent().getStringExtra("prjId"));
		waitForText(opened, "秒开始");
		assertTrue(shown(opened, R.id.tv_cancle_remind));
	}

	@Test
	public void bidAsksForLoginThenMeetsTheTradeGate() {
		XinHeHuiArchiveActivity a = archive("P1002");
		a.findViewById(R.id.btn_buy).performClick();
		// Without a login the buy button starts the login screen instead.
		assertEquals(LoginActivity_.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		AppDriver.login("demo", "demo123");
		// After the login, the test hands the page a RESULT_OK as if it came from the login
		// screen. The page goes on to the buy step, a dialog showing the ant_fortune message.
		shadowOf(a).receiveResult(new Intent(a, LoginActivity_.class), Activity.RESULT_OK, null);
		AppDriver.idle();
		AlertDialog gate = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(gate.isShowing());
		assertEquals(a.getString(R.string.ant_fortune), shadowOf(gate).getMessage().toString());
		// The positive button opens the promotion screen with the partner's address in
		// "param_url".
		gate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppDriver.idle();
		Activity page = AppDriver.follow(a);
		// the partner platform's page, opened (its host is one the web screen accepts)
		assertTrue(page instanceof PromotionActivity_ && !page.isFinishing());
		assertEquals("http://promo.example/activity/afwealth", page.getIntent().getStringExtra("param_url"));
	}

	@Test
	public void subPagesShowIntroDocumentsCalculatorPlanAndCards() {
		XinHeHuiArchiveActivity a = archive("P1001");
		// The intro page's title names the borrower type, and its fields come as label and value
		// lines.
		a.findViewById(R.id.tv_project_intro).performClick();
		Activity intro = AppDriver.follow(a);
		waitForText(intro, "借款人：");
		assertEquals("项目简介 (企业)", intro.getTitle().toString());
		assertTrue(text(intro), text(intro).contains("借款人：\n上海某贸易有限公司\n担保机构：\n某融资担保公司") && text(intro).contains("资金用途：\n经营周转"));
		intro.findViewById(R.id.ib_signup).performClick();
		XinHeHuiPrjDocumentsActivity docs = (XinHeHuiPrjDocumentsActivity) AppDriver.follow(intro);
		AppDriver.waitFor(() -> docs.mViewPager.getAdapter() != null);
		// Three documents, one per pager page; the title follows the current page.
		assertEquals(3, docs.mViewPager.getAdapter().getCount());
		docs.mViewPager.setCurrentItem(1);
		AppDriver.idle();
		assertEquals("担保函", docs.getTitle().toString());

		// 10,000 at 9.00% a year against the 0.35% deposit rate
		a.findViewById(R.id.tv_net_worth_trial).performClick();
		Activity trial = AppDriver.follow(a);
		assertTrue(text(trial), text(trial).contains("稳盈宝第1期-收益试算") && text(trial).contains("35.00\n") && text(trial).contains("900.00\n865.00"));
		EditText money = (EditText) trial.findViewById(R.id.et_money);
		money.setText("2500");
		trial.findViewById(R.id.btn_trial).performClick();
		assertTrue(text(trial), text(trial).contains("8.75\n") && text(trial).contains("225.00\n216.25"));
		// An empty amount leaves the previous results as they were.
		money.setText("");
		trial.findViewById(R.id.btn_trial).performClick();
		assertTrue(text(trial), text(trial).contains("225.00\n216.25"));

		// six monthly payments of 3,750 and the 500,000 principal with the last one
		a.findViewById(R.id.tv_repay_plan).performClick();
		Activity plan = AppDriver.follow(a);
		// The interest is 500,000 × 9% / 12 = 3,750 a month. Six payments add 22,500, so the total
		// is 522,500.
		waitForText(plan, "522,500.00");
		ListView rows = (ListView) plan.findViewById(R.id.lv_repay_plan);
		// Without the header row there are six rows. Since the header takes position 0, row 6 is
		// the last payment.
		assertEquals(6, rows.getAdapter().getCount() - rows.getHeaderViewsCount());
		assertTrue(text(plan), text(plan).contains("522,500.00\n6\n"));
		View last = row(rows, 6);
		assertEquals("本金\n500,000.00\n收益\n3,750.00\n", collect(last.findViewById(R.id.ll_container)));

		a.findViewById(R.id.tv_available_bank_cards).performClick();
		Activity cards = AppDriver.follow(a);
		waitForText(cards, "工商银行");
		assertFalse(text(cards).contains("中国银行"));
	}

	/**
	 * Collects text depth-first, one line per TextView, and buttons count as TextViews too. Views
	 * that are neither a TextView nor a group add nothing.
	 */
	private static String collect(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText() + "\n";
		}
		StringBuilder sb = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(collect(((ViewGroup) v).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	@Test
	public void myP2PHoldingShowsItsRepaymentPlanAndContract() {
		Activity main = AppDriver.startApp();
		AppDriver.login("demo", "demo123");
		AppDriver.follow(main);
		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.rg_tabs);
		// Tab index 2 lists the holdings. The P2P row is the biantai view whose tag is a
		// RealFundGather with fundType 10.
		tabs.check(tabs.getChildAt(2).getId());
		Predicate<View> p2pRow = v -> v.getId() == R.id.biantai && v.getTag() instanceof RealFundGather
				&& Integer.valueOf(10).equals(((RealFundGather) v.getTag()).fundType);
		// The assets come in by an answer, so the test waits for the row before clicking it.
		AppDriver.waitFor(() -> find(main.getWindow().getDecorView(), p2pRow) != null);
		find(main.getWindow().getDecorView(), p2pRow).performClick();
		Activity holding = AppDriver.follow(main);
		assertTrue(holding instanceof P2PAssetActivity_);
		waitForText(holding, "利息");
		assertEquals("稳盈宝第1期", holding.getTitle().toString());
		// my 10,000 at 9.00%: six interest payments of 75 and the principal
		String t = text(holding);
		// 10,000 at 9% is 75 a month. Six payments make 450, and the total with the principal is
		// 10,450.
		assertTrue(t, t.contains("6\n10,450.00"));
		assertTrue(t, t.contains("利息\n75.0") && t.contains("本金\n10000.0"));
		// the rate comes with the holding's own answer, which may come after the plan's
		AppDriver.waitFor(() -> !AppDriver.text(holding, R.id.tv_income_positions_rate).isEmpty());
		assertEquals("9.00%", AppDriver.text(holding, R.id.tv_income_positions_rate));

		holding.findViewById(R.id.bt_more).performClick();
		// The contract screen is started after an answer. The peek only waits for the start
		// without taking it, so follow still finds it.
		AppDriver.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Activity contract = AppDriver.follow(holding);
		assertTrue(contract instanceof P2PProtocol_);
		assertTrue(text(contract), text(contract).contains("出借人：张小明") && text(contract).contains("借款人：上海某贸易有限公司"));
	}
}

package com.lanvatra.smb4.activity.morefunctions.virtualbook;

import static com.lanvatra.smb4.activity.morefunctions.ScreenSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.github.johnpersano.supertoasts.SuperToast;
import com.lanvatra.smb4.AppDriver;
import com.lanvatra.smb4.manager.SmbUser;
import com.lanvatra.smb4.manager.SmbUserManager;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import fund123.com.client2.R;

/** The virtual account book, from the Mine tab of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class VirtualBookJobsTest {

	/** The toast library keeps its queue in a static: drop what an earlier test left there. */
	@Before
	public void clearToasts() {
		SuperToast.cancelAllSuperToasts();
	}

	@After
	public void logout() {
		SmbUserManager.getInstance().getCurrentUser().setCountAccumulate(false);
		SmbUserManager.getInstance().logoutAllSmbUser();
	}

	/** Logs in as demo and opens the book from the Mine tab; returns when its positions show. */
	private static Activity openBook() {
		Activity book = bookOf("demo", "demo123");
		waitFor(() -> bookRows(book).contains("非货币基金"));
		return book;
	}

	/** Starts the app, logs in and taps the Mine tab's account book entry. */
	private static Activity bookOf(String user, String password) {
		Activity main = AppDriver.startApp();
		AppDriver.login(user, password);
		return mineEntry(main, R.id.layout_account);
	}

	private static String bookRows(Activity book) {
		return rows(book, R.id.ptrlistview);
	}

	/** Sum of a number shown in every position row (found by view id). */
	private static double rowSum(Activity book, int id) {
		ListView list = (ListView) book.findViewById(R.id.ptrlistview);
		double sum = 0;
		for (int i = 1; i < list.getAdapter().getCount(); i++) {
			TextView t = (TextView) list.getAdapter().getView(i, null, list).findViewById(id);
			sum += t == null ? 0 : Double.parseDouble(t.getText().toString());
		}
		return sum;
	}

	private static double number(Activity a, int id) {
		try {
			return Double.parseDouble(((TextView) a.findViewById(id)).getText().toString().replace(",", "").replaceAll("\\(.*", ""));
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}

	@Test
	public void bookShowsPositionsAndProfitAndItsSettingShowsClearedFunds() {
		Activity book = openBook();
		assertEquals("我的账本", ((TextView) book.findViewById(R.id.textViewAccountBookName)).getText().toString());
		String rows = bookRows(book);
		// the data set's book B1: 10000 put into 110002; 120002 was sold off and is hidden
		assertTrue(rows.contains("远航价值精选股票\n110002\n") && rows.contains("\n10000.00\n"));
		assertFalse(rows.contains("远航灵活配置混合"));
		// the totals (a second request) equal the sums of the rows
		waitFor(() -> Math.abs(rowSum(book, R.id.tv_capital_number) - number(book, R.id.tv_capital_number)) < 0.05
				&& Math.abs(rowSum(book, R.id.tv_total_return_number) - number(book, R.id.tv_position_return_number)) < 0.05);

		book.findViewById(R.id.actionBarRightCustomImageButtonSettings).performClick();
		Activity settings = AppDriver.follow(book);
		CheckBox hide = (CheckBox) settings.findViewById(R.id.checkBoxHideSharesZero);
		assertEquals("隐藏份额为0的基金", hide.getText().toString());
		assertTrue(hide.isChecked());
		hide.performClick();
		settings.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		back(settings, book);
		waitFor(() -> bookRows(book).contains("远航灵活配置混合")
				&& Math.abs(rowSum(book, R.id.tv_total_return_number) - number(book, R.id.tv_position_return_number)) < 0.05);
	}

	/** In the book list's management mode, adds a book or renames the ticked one; returns the list. */
	private static Activity saveBook(Activity list, String tick, int button, String name) {
		list.findViewById(R.id.tv_actionbar_right).performClick();
		if (tick != null) {
			row(list, R.id.ListViewPartition, tick).findViewById(R.id.cb_select).performClick();
		}
		assertTrue(list.findViewById(button).isEnabled());
		list.findViewById(button).performClick();
		Activity edit = AppDriver.follow(list);
		((EditText) edit.findViewById(R.id.editTextAccountBookName)).setText(name);
		edit.findViewById(R.id.ButtonAdd).performClick();
		waitFor(edit::isFinishing);
		return back(edit, list);
	}

	@Test
	public void booksAreAddedRenamedPickedAndDeleted() {
		Activity book = openBook();
		book.findViewById(R.id.ImageTraingle).performClick();
		Activity list = AppDriver.follow(book);
		waitFor(() -> rows(list, R.id.ListViewPartition).contains("家庭账本"));
		saveBook(list, null, R.id.ButtonAdd, "定投账本");
		waitFor(() -> rows(list, R.id.ListViewPartition).contains("定投账本"));
		saveBook(list, "定投账本", R.id.ButtonEdit, "养老账本");
		waitFor(() -> rows(list, R.id.ListViewPartition).contains("养老账本"));
		assertFalse(rows(list, R.id.ListViewPartition).contains("定投账本"));
		// picking it shows that (empty) book
		click(list, R.id.ListViewPartition, "养老账本");
		back(list, book);
		assertEquals("养老账本", ((TextView) book.findViewById(R.id.textViewAccountBookName)).getText().toString());
		waitFor(() -> !bookRows(book).contains("远航价值精选股票") && bookRows(book).contains("记一笔"));
		// delete it
		book.findViewById(R.id.ImageTraingle).performClick();
		Activity list2 = AppDriver.follow(book);
		waitFor(() -> rows(list2, R.id.ListViewPartition).contains("养老账本"));
		list2.findViewById(R.id.tv_actionbar_right).performClick();
		row(list2, R.id.ListViewPartition, "养老账本").findViewById(R.id.cb_select).performClick();
		assertTrue(list2.findViewById(R.id.ButtonDel).isEnabled());
		list2.findViewById(R.id.ButtonDel).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> !rows(list2, R.id.ListViewPartition).contains("养老账本"));
	}

	/** From the book's "记一笔", searches a fund for the result and returns the screen the book opens for it. */
	private static Activity addRecordFor(Activity book, String code) {
		row(book, R.id.ptrlistview, "记一笔").findViewById(R.id.ll_add_subscription).performClick();
		return pickFund(book, code);
	}

	@Test
	public void frontLoadPurchaseIsRecordedAndShownInTheBook() {
		Activity book = openBook();
		Activity type = addRecordFor(book, "110003");
		// the screens open with their default choices drawn: front-end load, then cash dividends
		assertTrue(drawn(type, R.id.ImageButtonFront, R.drawable.radio_sel) && drawn(type, R.id.ImageButtonBack, R.drawable.radio_unsel));
		pickTradingDay(type, R.id.DatePickerBuyDate);
		waitFor(() -> ((TextView) type.findViewById(R.id.TextViewNewNetValue)).getText().toString().startsWith("当日净值为："));
		double nav = Double.parseDouble(((TextView) type.findViewById(R.id.TextViewNewNetValue)).getText().toString().substring(6));
		type.findViewById(R.id.tv_actionbar_right).performClick();
		Activity front = AppDriver.follow(type);
		assertTrue(front instanceof MyFundFrontTypeActivity_);
		assertTrue(drawn(front, R.id.ImageButtonBonusCash, R.drawable.radio_sel) && drawn(front, R.id.ImageButtonBonusAgain, R.drawable.radio_unsel));
		((EditText) front.findViewById(R.id.EditTextBuyCost)).setText("5000");
		((EditText) front.findViewById(R.id.EditTextBuyFee)).setText("1.5");
		String shares = String.format("%.2f", 5000 / nav / 1.015);
		assertEquals(shares, ((EditText) front.findViewById(R.id.EditTextBuyQuotitent)).getText().toString());
		AppDriver.tap(front.findViewById(R.id.ButtonFundOk));
		waitFor(front::isFinishing);
		back(back(front, type), book);
		waitFor(() -> bookRows(book).contains("星河消费升级股票"));
		View row = row(book, R.id.ptrlistview, "星河消费升级股票");
		assertEquals("5000.00", ((TextView) row.findViewById(R.id.tv_capital_number)).getText().toString());
		assertEquals(shares, ((TextView) row.findViewById(R.id.tv_hold_shares_number)).getText().toString());
	}

	@Test
	public void backLoadAndMoneyFundPurchasesAndADayWithoutNetValue() {
		Activity book = openBook();
		Activity type = addRecordFor(book, "120003");
		// a Sunday has no net value: the next step is refused
		waitFor(() -> ((TextView) type.findViewById(R.id.TextViewNewNetValue)).getText().length() > 0);
		LocalDate sunday = LocalDate.now().with(TemporalAdjusters.previous(DayOfWeek.SUNDAY));
		((DatePicker) type.findViewById(R.id.DatePickerBuyDate)).updateDate(sunday.getYear(), sunday.getMonthValue() - 1, sunday.getDayOfMonth());
		waitFor(() -> ((TextView) type.findViewById(R.id.TextViewNewNetValue)).getText().toString().equals("当日无净值"));
		type.findViewById(R.id.tv_actionbar_right).performClick();
		waitFor(() -> toasts().contains("请选择有净值的日期"));
		assertTrue(AppDriver.follow(type) == type);
		// back-end load: all the money buys shares, the fee comes at redemption
		pickTradingDay(type, R.id.DatePickerBuyDate);
		waitFor(() -> ((TextView) type.findViewById(R.id.TextViewNewNetValue)).getText().toString().startsWith("当日净值为："));
		double nav = Double.parseDouble(((TextView) type.findViewById(R.id.TextViewNewNetValue)).getText().toString().substring(6));
		AppDriver.tap(type.findViewById(R.id.TextViewBack));
		assertTrue(drawn(type, R.id.ImageButtonFront, R.drawable.radio_unsel) && drawn(type, R.id.ImageButtonBack, R.drawable.radio_sel));
		type.findViewById(R.id.tv_actionbar_right).performClick();
		Activity backLoad = AppDriver.follow(type);
		assertTrue(backLoad instanceof MyFundBackTypeActivity_);
		assertTrue(drawn(backLoad, R.id.ImageButtonBackBonusCash, R.drawable.radio_sel) && drawn(backLoad, R.id.ImageButtonBackBonusAgain, R.drawable.radio_unsel));
		AppDriver.tap(backLoad.findViewById(R.id.ImageButtonBackBonusAgain));
		assertTrue(drawn(backLoad, R.id.ImageButtonBackBonusCash, R.drawable.radio_unsel) && drawn(backLoad, R.id.ImageButtonBackBonusAgain, R.drawable.radio_sel));
		// a lone decimal point is no amount: the screen says so and stays
		((EditText) backLoad.findViewById(R.id.EditTextReBuyCost)).setText(".");
		AppDriver.tap(backLoad.findViewById(R.id.ButtonFundOk));
		waitFor(() -> toasts().contains("请输入正确的数字"));
		assertFalse(backLoad.isFinishing());
		((EditText) backLoad.findViewById(R.id.EditTextReBuyCost)).setText("3000");
		AppDriver.tap(backLoad.findViewById(R.id.ButtonFundOk));
		waitFor(backLoad::isFinishing);
		back(back(backLoad, type), book);
		waitFor(() -> bookRows(book).contains("星河新动力混合"));
		assertEquals(String.format("%.2f", 3000 / nav), ((TextView) row(book, R.id.ptrlistview, "星河新动力混合").findViewById(R.id.tv_hold_shares_number)).getText().toString());
		// a money fund: as many shares as yuan
		Activity money = addRecordFor(book, "160002");
		assertTrue(money instanceof MyCurrencyFundBuyActivity_);
		pickTradingDay(money, R.id.DatePickerBuyDate);
		((EditText) money.findViewById(R.id.EditTextFundBuyCost)).setText(".");
		AppDriver.tap(money.findViewById(R.id.ButtonConfirm));
		assertFalse(money.isFinishing());
		((EditText) money.findViewById(R.id.EditTextFundBuyCost)).setText("2000");
		AppDriver.tap(money.findViewById(R.id.ButtonConfirm));
		waitFor(money::isFinishing);
		back(money, book);
		waitFor(() -> bookRows(book).contains("远航货币A"));
		assertEquals("2000.00", ((TextView) row(book, R.id.ptrlistview, "远航货币A").findViewById(R.id.tv_capital_number)).getText().toString());
	}

	/** Whether a screen's view shows the drawable as its background (drawables of one resource share their state). */
	private static boolean drawn(Activity a, int id, int drawable) {
		return a.findViewById(id).getBackground().getConstantState() == a.getDrawable(drawable).getConstantState();
	}

	/** Opens a position's operation records from its row in the book (the row's detail area). */
	private static Activity openRecords(Activity book, String fund) {
		row(book, R.id.ptrlistview, fund).findViewById(R.id.rl_gone_view).performClick();
		Activity records = AppDriver.follow(book);
		waitFor(() -> rows(records, R.id.ListViewFundOperateList).contains("买入"));
		return records;
	}

	@Test
	public void fundRecordsAreListedAndOneIsDeleted() {
		Activity book = openBook();
		Activity records = openRecords(book, "远航增利债券");
		String list = rows(records, R.id.ListViewFundOperateList);
		// the data set: 130002 bought for 5000, then 2000 shares redeemed
		assertTrue(list.contains("买入") && list.contains("5000.00") && list.contains("赎回") && list.contains("2000.00"));
		contextMenu(records, R.id.ListViewFundOperateList, "赎回", "删除");
		waitFor(() -> !rows(records, R.id.ListViewFundOperateList).contains("赎回"));
		// the book shows the position whole again
		records.finish();
		resume(book);
		waitFor(() -> ((TextView) row(book, R.id.ptrlistview, "远航增利债券").findViewById(R.id.tv_capital_number)).getText().toString().equals("5000.00"));
	}

	/** Picks the day a user trades on in a date picker: today, or the Friday before on a weekend (no net value then). */
	private static void pickTradingDay(Activity a, int pickerId) {
		LocalDate d = LocalDate.now();
		while (d.getDayOfWeek().getValue() > 5) {
			d = d.minusDays(1);
		}
		((DatePicker) a.findViewById(pickerId)).updateDate(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
	}

	/** From a position's records, opens the redemption screen with the shares typed in, and taps its right button. */
	private static Activity redeem(Activity records, String shares) {
		records.findViewById(R.id.BtnTabButtonRedeem).performClick();
		Activity redeem = AppDriver.follow(records);
		((EditText) redeem.findViewById(R.id.EditTextRedeemQuotient)).setText(shares);
		pickTradingDay(redeem, R.id.DatePickerRedeemDate);
		redeem.findViewById(R.id.tv_actionbar_right).performClick();
		return redeem;
	}

	@Test
	public void redemptionWithAnEditedRateIsRecorded() {
		Activity book = openBook();
		Activity redeem = redeem(openRecords(book, "蓝海纯债债券"), "100");
		waitFor(() -> redeem.isFinishing());
		Activity lots = AppDriver.follow(redeem);
		waitFor(() -> rows(lots, R.id.ListViewFundRedeemList).contains("100.00"));
		// the lot bought 120 trading days ago: its redemption rate 0.5% (shown in percent), edited to 0.3
		View lot = row(lots, R.id.ListViewFundRedeemList, "100.00");
		assertEquals("0.50", ((TextView) lot.findViewById(R.id.TextViewTRType8)).getText().toString());
		click(lots, R.id.ListViewFundRedeemList, "100.00");
		Activity rate = AppDriver.follow(lots);
		((EditText) rate.findViewById(R.id.EditTextRedeemRate)).setText("0.3");
		AppDriver.tap(rate.findViewById(R.id.ImageViewFundBack));
		back(rate, lots);
		assertEquals("0.30", ((TextView) row(lots, R.id.ListViewFundRedeemList, "100.00").findViewById(R.id.TextViewTRType8)).getText().toString());
		AppDriver.tap(lots.findViewById(R.id.ImageViewFundRedeemConfirm));
		waitFor(lots::isFinishing);
		Activity records = AppDriver.follow(lots);
		waitFor(() -> rows(records, R.id.ListViewFundOperateList).contains("赎回"));
		View r = row(records, R.id.ListViewFundOperateList, "赎回");
		double nav = Double.parseDouble(((TextView) r.findViewById(R.id.TextViewNetValue)).getText().toString());
		assertEquals("100.00", ((TextView) r.findViewById(R.id.TextViewQuotient)).getText().toString());
		assertEquals(String.format("%.2f", 100 * nav * 0.003), ((TextView) r.findViewById(R.id.TextViewFee)).getText().toString());
	}

	@Test
	public void dividendsAreAddedAsThePickedKind() {
		Activity book = openBook();
		Activity records = openRecords(book, "蓝海纯债债券");
		// 130001 paid a dividend 60 trading days ago, not yet in the book: its records offer "基金分红"
		TextView bonus = (TextView) records.findViewById(R.id.tv_actionbar_right);
		assertEquals("基金分红", bonus.getText().toString());
		bonus.performClick();
		Activity list = AppDriver.follow(records);
		waitFor(() -> rows(list, R.id.ListViewFundBonusList).contains("除"));
		View row = row(list, R.id.ListViewFundBonusList, "除");
		double perShare = Double.parseDouble(((TextView) row.findViewById(R.id.TextViewBonus)).getText().toString());
		row.findViewById(R.id.TextViewBonusAgain).performClick();
		click(list, R.id.ListViewFundBonusList, "除");
		list.findViewById(R.id.sip_edit_button_done).performClick();
		waitFor(list::isFinishing);
		resume(records);
		waitFor(() -> rows(records, R.id.ListViewFundOperateList).contains("红利再投资"));
		View r = row(records, R.id.ListViewFundOperateList, "红利再投资");
		View buy = row(records, R.id.ListViewFundOperateList, "买入");
		double held = Double.parseDouble(((TextView) buy.findViewById(R.id.TextViewQuotient)).getText().toString());
		assertEquals(held * perShare, Double.parseDouble(((TextView) r.findViewById(R.id.TextViewBonus)).getText().toString()), 0.01);
	}

	@Test
	public void moneyFundRedemptionAndTheRedemptionLimits() {
		Activity book = openBook();
		double before = Double.parseDouble(((TextView) row(book, R.id.ptrlistview, "星河添利货币").findViewById(R.id.tv_hold_shares_number)).getText().toString());
		// more than is held: the limit is shown, nothing is recorded
		Activity tooMuch = redeem(openRecords(book, "星河添利货币"), "99999999");
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("您最多只能赎回"));
		assertFalse(tooMuch.isFinishing());
		// a day without a net value (a Sunday): refused before any record
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		((EditText) tooMuch.findViewById(R.id.EditTextRedeemQuotient)).setText("1000");
		LocalDate sunday = LocalDate.now().with(TemporalAdjusters.previous(DayOfWeek.SUNDAY));
		((DatePicker) tooMuch.findViewById(R.id.DatePickerRedeemDate)).updateDate(sunday.getYear(), sunday.getMonthValue() - 1, sunday.getDayOfMonth());
		tooMuch.findViewById(R.id.tv_actionbar_right).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestDialog() instanceof ProgressDialog && !ShadowAlertDialog.getLatestDialog().isShowing());
		assertFalse(tooMuch.isFinishing());
		// a money fund is redeemed at once with the OK button
		pickTradingDay(tooMuch, R.id.DatePickerRedeemDate);
		assertEquals("确定", ((TextView) tooMuch.findViewById(R.id.tv_actionbar_right)).getText().toString());
		tooMuch.findViewById(R.id.tv_actionbar_right).performClick();
		waitFor(tooMuch::isFinishing);
		resume(book);
		waitFor(() -> Math.abs(before - 1000 - Double.parseDouble(((TextView) row(book, R.id.ptrlistview, "星河添利货币").findViewById(R.id.tv_hold_shares_number)).getText().toString())) < 0.011);
	}

	/** Searches a fund from a screen that asks for one (the search already started), and returns the screen opened for it. */
	private static Activity pickFund(Activity from, String code) {
		AppDriver.runStartedServices();
		waitFor(() -> archivedFunds() > 0);
		Activity search = AppDriver.follow(from);
		((EditText) search.findViewById(R.id.actv_actionbar_search_input)).setText(code);
		// (the clock held: the search screen fills its list from other threads, and a layout pass meanwhile fails)
		AppDriver.waitFor(() -> rows(search, R.id.lv_content).contains(code));
		click(search, R.id.lv_content, code);
		back(search, from);
		return AppDriver.follow(from);
	}

	@Test
	public void regularInvestmentPlanIsAddedExecutedStoppedAndDeleted() {
		Activity book = openBook();
		row(book, R.id.ptrlistview, "定投管理").findViewById(R.id.ll_set_management).performClick();
		Activity plans = AppDriver.follow(book);
		plans.findViewById(R.id.tv_actionbar_right).performClick();
		Activity type = pickFund(plans, "140003");
		// monthly on the 10th, from three months ago
		((EditText) type.findViewById(R.id.EditTextChargePeriod)).setText("1");
		((EditText) type.findViewById(R.id.EditTextChargeDay)).setText("10");
		LocalDate start = LocalDate.now().minusMonths(3);
		((DatePicker) type.findViewById(R.id.DatePickerBuyDate)).updateDate(start.getYear(), start.getMonthValue() - 1, start.getDayOfMonth());
		type.findViewById(R.id.tv_actionbar_right).performClick();
		Activity add = AppDriver.follow(type);
		((EditText) add.findViewById(R.id.EditTextInvestCost)).setText("500");
		((EditText) add.findViewById(R.id.EditTextBuyRate)).setText("1.2");
		add.findViewById(R.id.tv_actionbar_right).performClick();
		waitFor(add::isFinishing);
		resume(plans);
		waitFor(() -> rows(plans, R.id.ListViewFundInvestList).contains("星河创业板指数"));
		String plan = rows(plans, R.id.ListViewFundInvestList);
		assertTrue(plan, plan.contains("每月") && plan.contains("500.00") && plan.contains("未设置") && plan.contains("前端"));
		// its executions due so far are added to the book
		click(plans, R.id.ListViewFundInvestList, "星河创业板指数");
		Activity due = AppDriver.follow(plans);
		waitFor(() -> rows(due, R.id.ListViewFundInvestList).contains("500.00"));
		int n = ((ListView) due.findViewById(R.id.ListViewFundInvestList)).getAdapter().getCount();
		assertTrue(n >= 2);
		due.findViewById(R.id.tv_actionbar_right).performClick();
		due.findViewById(R.id.ButtonAddFund).performClick();
		waitFor(() -> ((ListView) due.findViewById(R.id.ListViewFundInvestList)).getAdapter().getCount() == 0);
		// stopping ends it; deleting removes it
		row(plans, R.id.ListViewFundInvestList, "星河创业板指数").findViewById(R.id.RelativaLayoutStop).performClick();
		waitFor(() -> rows(plans, R.id.ListViewFundInvestList).contains("已终止"));
		contextMenu(plans, R.id.ListViewFundInvestList, "星河创业板指数", "删除");
		waitFor(() -> !rows(plans, R.id.ListViewFundInvestList).contains("星河创业板指数"));
		plans.finish();
		resume(book);
		waitFor(() -> bookRows(book).contains("星河创业板指数"));
		assertEquals(String.format("%.2f", 500.0 * n), ((TextView) row(book, R.id.ptrlistview, "星河创业板指数").findViewById(R.id.tv_capital_number)).getText().toString());
	}

	@Test
	public void positionManagementDeletesAHolding() {
		Activity book = openBook();
		// the second book of the data set holds 140002
		book.findViewById(R.id.ImageTraingle).performClick();
		Activity list = AppDriver.follow(book);
		waitFor(() -> rows(list, R.id.ListViewPartition).contains("家庭账本"));
		click(list, R.id.ListViewPartition, "家庭账本");
		back(list, book);
		waitFor(() -> bookRows(book).contains("远航上证50指数"));
		row(book, R.id.ptrlistview, "管理持仓").findViewById(R.id.ll_management_position).performClick();
		Activity positions = AppDriver.follow(book);
		assertTrue(rows(positions, R.id.msg_list).contains("远航上证50指数\n140002"));
		// under the list no placeholder text shows
		assertFalse(AppDriver.screenText(positions).contains("标题"));
		row(positions, R.id.msg_list, "140002").findViewById(R.id.delete_btn).performClick();
		waitFor(() -> !rows(positions, R.id.msg_list).contains("140002"));
		positions.finish();
		resume(book);
		waitFor(() -> !bookRows(book).contains("远航上证50指数") && bookRows(book).contains("记一笔"));
	}

	@Test
	public void bookRulesEmptyBookNamesAndTheLastBook() {
		// lisi's only book is empty: its list holds the header alone
		Activity book = bookOf("lisi", "lisi123");
		waitFor(() -> bookRows(book).contains("记一笔"));
		assertEquals(1, ((ListView) book.findViewById(R.id.ptrlistview)).getAdapter().getCount());
		book.findViewById(R.id.ImageTraingle).performClick();
		Activity list = AppDriver.follow(book);
		waitFor(() -> rows(list, R.id.ListViewPartition).contains("默认账本"));
		// a blank name is not sent; a name of more than 8 characters is refused by the server
		list.findViewById(R.id.tv_actionbar_right).performClick();
		list.findViewById(R.id.ButtonAdd).performClick();
		Activity add = AppDriver.follow(list);
		((EditText) add.findViewById(R.id.editTextAccountBookName)).setText("  ");
		add.findViewById(R.id.ButtonAdd).performClick();
		waitFor(() -> toasts().contains("给您的账本取个名字吧！"));
		((EditText) add.findViewById(R.id.editTextAccountBookName)).setText("我的第二个模拟账本");
		add.findViewById(R.id.ButtonAdd).performClick();
		waitFor(() -> toasts().contains("添加账本失败"));
		assertFalse(add.isFinishing());
		// and its loading dialog is gone
		assertEquals(View.GONE, ShadowDialog.getLatestDialog().getWindow().getDecorView().getVisibility());
		// the last book can't be deleted
		add.finish();
		resume(list);
		row(list, R.id.ListViewPartition, "默认账本").findViewById(R.id.cb_select).performClick();
		list.findViewById(R.id.ButtonDel).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> toasts().contains("删除账本失败"));
		assertEquals(1, ((ListView) list.findViewById(R.id.ListViewPartition)).getAdapter().getCount());
	}

	@Test
	public void refusedTokenShowsRetryThatLoadsTheBook() {
		Activity main = AppDriver.startApp();
		AppDriver.login("demo", "demo123");
		SmbUser user = SmbUserManager.getInstance().getCurrentUser();
		String token = user.getOAuthToken();
		user.setOAuthToken("expired");
		Activity book = mineEntry(main, R.id.layout_account);
		waitFor(() -> AppDriver.screenText(book).contains("加载失败，点击重试"));
		user.setOAuthToken(token);
		book.findViewById(R.id.layout_base_result).performClick();
		waitFor(() -> bookRows(book).contains("非货币基金"));
	}
}

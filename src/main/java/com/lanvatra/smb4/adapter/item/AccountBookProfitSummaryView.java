/*
 * Shows a holdings summary in six text views: held fund count, cost, market value, holding income
 * with its rate, and today's income with its rate under a label that reads today or yesterday. The
 * TextView fields are assigned by AccountBookProfitSummaryView_ once its layout is inflated.
 * updateViewByDataBean therefore only works after that, for example on a view made by
 * AccountBookProfitSummaryView_.build.
 */
package com.lanvatra.smb4.adapter.item;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanvatra.common.DateHelper;
import com.lanvatra.common.NumberHelper;
import com.lanvatra.common.UIHelper;
import com.lanvatra.dataservice.openapi.myfund.beans.MyFundHoldStatBean;

import fund123.com.client2.R;

import java.util.Date;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 账簿收益统计汇总视图。
 */
@EViewGroup(R.layout.view_account_book_stat_summary)
public class AccountBookProfitSummaryView extends FrameLayout{
	@ViewById
	protected TextView textViewValueStatCount;
	@ViewById
	protected TextView textViewItemTodayIncome;
	
	@ViewById
	protected TextView textViewValueHoldIncome;
	@ViewById
	protected TextView textViewValueTodayIncome;

	@ViewById
	protected TextView textViewValueHoldCost;
	@ViewById
	protected TextView textViewValueMarketValue;
	
	public AccountBookProfitSummaryView(Context context) {
		super(context);
	}
	
	public void updateViewByDataBean(MyFundHoldStatBean bean) {
		// row1
		// 持有基金(50)
		textViewValueStatCount.setText(String.valueOf(bean.getTotalHoldGatherNum()));

		// row2
		// 23455.23
		textViewValueHoldCost.setText(NumberHelper.toPrecious(bean.getHoldCost(), 2));
		
		// row3
		// 23455.23
		textViewValueMarketValue.setText(NumberHelper.toPrecious(bean.getMarketValue(), 2));
		
		// row4
		//累计收益 335.78( +14.98%)
		String increase = NumberHelper.toPrecious(bean.getHoldIncome(), 2);
		String increaseRate = NumberHelper.toPercent(bean.getHoldIncomeRate(), true, true);
		String str = String.format("%s (%s)", increase, increaseRate);
		textViewValueHoldIncome.setText(str);
		// The sign of the raw holding income, not the formatted string, decides the text color.
		UIHelper.adjustIncreaseTextColor(textViewValueHoldIncome, bean.getHoldIncome());
		
		// row5
		//“当日收益 335.78( +14.98%)。
		increase = NumberHelper.toPrecious(bean.getTodayIncome(), 2);
		increaseRate = NumberHelper.toPercent(bean.getTodayIncomeRate(), true, true);
		
		// When no held fund has a net value yet, a placeholder string replaces the figures, but
		// the color is still set from getTodayIncome on the next line.
		if (bean.getHadNetValueHoldGatherNum() > 0) {
			str = String.format("%s (%s)", increase, increaseRate);
			textViewValueTodayIncome.setText(str);
		} else {
			textViewValueTodayIncome.setText(R.string.value_null);
		}
		UIHelper.adjustIncreaseTextColor(textViewValueTodayIncome, bean.getTodayIncome());
		
		// The label reads today's income when the current day is not before the system day, and
		// yesterday's income otherwise.
		boolean isSameDay = isSameDay(bean);
		String itemIncome = getContext().getString(isSameDay ? R.string.account_book_today_income : R.string.account_book_yesterday_income);
		textViewItemTodayIncome.setText(itemIncome);
	}
	/**
	 * 是否是同一天。
	 * @param bean
	 * @return
	 */
	private boolean isSameDay(MyFundHoldStatBean bean) {
		DateHelper dateHelper = DateHelper.getInstance();
		Date currDate = dateHelper.getDate(bean.getCurrDay());
		Date systemDate = dateHelper.getDate(bean.getSystemDay());
		// Also true when the current day is after the system day; if getDate returns null for
		// either day, the result is false and the yesterday label is shown.
		return currDate!= null && systemDate != null && !currDate.before(systemDate);
	}
}

/*
 * Adapts a RealFundGather to the IRealHold display contract, and like the cash wrapper persists
 * the chosen display type per key through BaseRealHold. For fund types 1 and 2, the day-rate and
 * net-value types use alternative labels, and the day rate reads netValuePercent instead of
 * todayHoldIncomeRate * 100. Unlike the cash wrapper, getValue does no rounding, so colors follow
 * the raw value. isShowIncome decides from dates and fund type whether the current value should be
 * shown.
 */
package com.lanvatra.smb4.fragments.assetschart;

import android.content.Context;

import com.lanvatra.common.DateHelper;
import com.lanvatra.common.NumberHelper;
import com.lanvatra.smb4.webapi.bean.assetsapi.RealFundGather;

import fund123.com.client2.R;

import java.util.Calendar;
import java.util.Date;

class RealFundGatherWrap extends BaseRealHold{

	private final RealFundGather realFundGather;
	private String key;
	
	/**
	 * Indices 0 to 4 follow display types 1 to 5 and index 6 is the net-value label for most
	 * funds; indices 5 and 7 replace the day-rate and net-value labels for fund types 1 and 2.
	 */
	public static final String[] INCOME_NAME = new String[]{"日收益", "日收益率","持仓收益","持仓收益率","可用份额","七日年化","单位净值","万份收益"};
	private int displayType = ITEM_DAY_INCOME;
	
	public RealFundGatherWrap(Context context, RealFundGather fundGather, String key) {
		super(context);
		this.key = key;
		this.realFundGather = fundGather;
		this.displayType = getState("displayType" + key, ITEM_DAY_INCOME);
	}
	
	public RealFundGather getRealFundGather() {
		return realFundGather;
	}
	
	public void switchDisplayType(int type) {
		this.displayType = type;
		saveState("displayType" + key, displayType);
	}
	
	public String getSimpleName(){
		// Falls back to the fund code when the short name is null.
		return realFundGather.fundSimpleName != null?realFundGather.fundSimpleName:realFundGather.fundCode;
	}
	
	public String getIncomeName() {
		String incomeName =INCOME_NAME[0];
		switch (displayType) {
		case ITEM_DAY_INCOME:
			incomeName = INCOME_NAME[0];
			break;
		case ITEM_DAY_RATE:
			if(realFundGather.fundType == 1 || realFundGather.fundType == 2)
				incomeName = INCOME_NAME[5];
			else
				incomeName = INCOME_NAME[1];
			break;
		case ITEM_HOLD_INCOME:
			incomeName = INCOME_NAME[2];
			break;
		case ITEM_HOLD_RATE:
			incomeName = INCOME_NAME[3];
			break;
		case ITEM_HOLD_SHARE:
			incomeName = INCOME_NAME[4];
			break;
		case ITEM_NET_VALUE:
			if(realFundGather.fundType == 1 || realFundGather.fundType == 2)
				incomeName = INCOME_NAME[7];
			else
				incomeName = INCOME_NAME[6];
			break;
		}
		return incomeName;
	}
	
	public String getIncomeValue() {
		double value = getValue();
		// Net value keeps four-digit precision; every other type goes through
		// NumberHelper.amountFormat.
		return displayType == ITEM_NET_VALUE?NumberHelper.toPrecious(value,4):NumberHelper.amountFormat.format(value);
	}
	
	public int getValueColor() {
		int color = R.color.main_text;
		if (displayType == ITEM_HOLD_SHARE || displayType == ITEM_NET_VALUE) {
			color = R.color.main_text;
		} else {
			double value = getValue();
			if (value > 0) {
				color = R.color.main_red;
			} else if (value < 0) {
				color = R.color.main_green;
			} else {
				color = R.color.main_text;
			}
		}
		return color;
	}
	
	public double getValue() {
		double value = 0;
		switch (displayType) {
		case ITEM_DAY_INCOME:
			if (realFundGather.todayHoldIncome != null) {
				value = realFundGather.todayHoldIncome;
			}
			break;
		case ITEM_DAY_RATE:
			if (realFundGather.todayHoldIncomeRate != null) {
				if(realFundGather.fundType == 1 || realFundGather.fundType == 2)
					value = realFundGather.netValuePercent;
				else
					value = realFundGather.todayHoldIncomeRate * 100;
			}
			break;
		case ITEM_HOLD_INCOME:
			if (realFundGather.holdTotalIncome != null) {
				value = realFundGather.holdTotalIncome;
			}
			break;
		case ITEM_HOLD_RATE:
			if (realFundGather.holdTotalIncomeRate  != null) {
				// Fraction scaled to percent: 0.12 becomes 12.0.
				value = realFundGather.holdTotalIncomeRate * 100;
			}
			break;
		case ITEM_HOLD_SHARE:
			if (realFundGather.totalShare != null) {
				value = realFundGather.totalShare;
			}
			break;
		case ITEM_NET_VALUE:
			if (realFundGather.netValue != null) {
				value = realFundGather.netValue;
			}
			break;
		}
		return value;
	}
	
	public String getCityValue(){
		return realFundGather.todayHoldCityValue == null?"":String.valueOf(NumberHelper.amountFormat.format(realFundGather.todayHoldCityValue));
	}
	
	public String getValueUnit() {
		String unit = UNIT_PERCENT;
		if (displayType == ITEM_DAY_INCOME || displayType == ITEM_HOLD_INCOME
				|| displayType == ITEM_NET_VALUE) {
			unit = UNIT_YUAN;
		} else if (displayType == ITEM_HOLD_SHARE) {
			unit = UNIT_SHARE;
		}
		return unit;
	}
	
	public boolean hasBonus() {
		boolean hasBonus = false;
		if (realFundGather.ifHasBonus != null) {
			hasBonus = realFundGather.ifHasBonus;
		}
		return hasBonus;
	}
	
	public boolean hasUnConfirm() {
		boolean hasUnConfirm = false;
		if (realFundGather.ifHasUnConfirm != null) {
			hasUnConfirm = realFundGather.ifHasUnConfirm;
		}
		return hasUnConfirm;
	}
	
	public boolean hasSharesSplit() {
		boolean ret = false;
		if (realFundGather.ifSharesSplit != null) {
			ret = realFundGather.ifSharesSplit;
		}
		return ret;
	}
	
	/**
	 * The value is shown only when both the date condition and the fund-type condition hold.
	 */
	public boolean isShowIncome(){
		Date netValueDate =DateHelper.getInstance().getDate(realFundGather.netValueDay);
		Date dealDate = DateHelper.getInstance().getDate(realFundGather.dealDate);
		int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		int date = netValueDate.getDate();
		// True when the net-value date and the deal date fall on the same day of month, or when a
		// holding-based type (holding income, holding rate, shares) is shown; net value on the
		// 14th and deal on the 15th hide daily income, daily rate and net value.
		boolean cond1 = date == dealDate.getDate() || (displayType != ITEM_DAY_INCOME && displayType != ITEM_NET_VALUE&&displayType != ITEM_DAY_RATE);
		// Reduces to this: fund type 10 hides the share count and net value, and every other fund
		// type passes.
		boolean cond2 = realFundGather.fundType != 10||(realFundGather.fundType == 10&&(!(displayType == IRealHold.ITEM_HOLD_SHARE || displayType == IRealHold.ITEM_NET_VALUE)));
		return cond1 && cond2;
	}
}

/*
 * Adapts a CashRealHold to the IRealHold display contract used by asset rows. The display type is
 * loaded in the constructor and saved by switchDisplayType under "displayType" plus key, so each
 * key keeps its choice across restarts. getValue picks the raw number for the current type, and
 * the label, text, color and unit methods all derive from that same type.
 */
package com.lanvatra.smb4.fragments.assetschart;

import android.content.Context;

import com.lanvatra.common.NumberHelper;
import com.lanvatra.smb4.webapi.bean.assetsapi.CashRealHold;

import fund123.com.client2.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;

class CashRealHoldWrap extends BaseRealHold {

	private final CashRealHold cashRealHold;

	/**
	 * Labels are indexed by display type minus one, so ITEM_DAY_INCOME = 1 maps to index 0 and
	 * ITEM_NET_VALUE = 6 to index 5.
	 */
	public static final String[] INCOME_NAME = new String[] { "日收益", "七日年化", "持仓收益",
			"持仓收益率", "可用份额", "万份收益" };
	private int displayType = ITEM_DAY_INCOME;
	private final DecimalFormat decimalFormat = new DecimalFormat("#0.00");
	private String key;

	public CashRealHoldWrap(Context context, CashRealHold realHold, String key) {
		super(context);
		this.key = key;
		this.cashRealHold = realHold;
		this.displayType = getState("displayType" + key, ITEM_DAY_INCOME);
	}

	public CashRealHold getCashRealHold() {
		return cashRealHold;
	}

	public void switchDisplayType(int type) {
		this.displayType = type;
		saveState("displayType" + key, displayType);
	}

	@Override
	public String getSimpleName() {
		return "数米现金宝";
	}

	@Override
	public String getIncomeName() {
		// A stored type outside 1 to 6 matches no case and keeps this first label; getValue then
		// returns 0.
		String incomeName = INCOME_NAME[0];
		switch (displayType) {
		case ITEM_DAY_INCOME:
			incomeName = INCOME_NAME[0];
			break;
		case ITEM_DAY_RATE:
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
			incomeName = INCOME_NAME[5];
			break;
		}
		return incomeName;
	}

	@Override
	public String getIncomeValue() {
		double value = getValue();
		return displayType == ITEM_NET_VALUE ? NumberHelper.toPrecious(
				value, 4) : decimalFormat.format(value);
	}

	@Override
	public String getCityValue() {
		return cashRealHold.holdCityValue == null ? "" : String
				.valueOf(decimalFormat.format(cashRealHold.holdCityValue));
	}

	@Override
	public int getValueColor() {
		int color = R.color.main_text;
		// Share count and net value are never colored as gain or loss; other types are red above
		// zero, green below and plain at zero, judged after two-decimal rounding, so 0.004 shows
		// plain.
		if (displayType == ITEM_HOLD_SHARE || displayType == ITEM_NET_VALUE) {
			color = COLOR_ZERO;
		} else {
			double value = getValue();
			if (value > 0) {
				color = COLOR_POSITIVE;
			} else if (value < 0) {
				color = COLOR_NEGATIVE;
			} else {
				color = COLOR_ZERO;
			}
		}
		return color;
	}

	public double getValue() {
		double value = 0;
		switch (displayType) {
		case ITEM_DAY_INCOME:
			if (cashRealHold.todayIncome != null) {
				value = cashRealHold.todayIncome;
			}
			break;
		case ITEM_DAY_RATE:
			if (cashRealHold.todayIncomeRate != null) {
				value = cashRealHold.netValuePercent;
			}
			break;
		case ITEM_HOLD_INCOME:
			if (cashRealHold.holdIncome != null) {
				value = cashRealHold.holdIncome;
			}
			break;
		case ITEM_HOLD_RATE:
			if (cashRealHold.holdIncomeRate != null) {
				// Stored as a fraction and scaled to percent: 0.0523 becomes 5.23 and is shown
				// with the % unit.
				value = cashRealHold.holdIncomeRate * 100;
			}
			break;
		case ITEM_HOLD_SHARE:
			if (cashRealHold.holdShare != null) {
				value = cashRealHold.holdShare;
			}
			break;
		case ITEM_NET_VALUE:
			if (cashRealHold.netValue != null) {
				value = cashRealHold.netValue;
			}
			break;
		}
		// Net value is returned unrounded so getIncomeValue can show four digits; every other type
		// is rounded half-up to two decimals, so 12.3456 becomes 12.35.
		if (displayType == ITEM_NET_VALUE) {
			return value;
		} else {
			BigDecimal bigDecimal = new BigDecimal(value);
			BigDecimal setScale = bigDecimal.setScale(2,
					BigDecimal.ROUND_HALF_UP);
			return setScale.doubleValue();
		}
	}

	@Override
	public String getValueUnit() {
		// Daily income, holding income and net value are in yuan, the share count in shares, and
		// the two rate types in percent.
		String unit = UNIT_PERCENT;
		if (displayType == ITEM_DAY_INCOME || displayType == ITEM_HOLD_INCOME
				|| displayType == ITEM_NET_VALUE) {
			unit = UNIT_YUAN;
		} else if (displayType == ITEM_HOLD_SHARE) {
			unit = UNIT_SHARE;
		}
		return unit;
	}

	@Override
	public boolean hasBonus() {
		return false;
	}

	@Override
	public boolean hasUnConfirm() {
		boolean hasUnConfirm = false;
		if (cashRealHold.ifHasUnConfirm != null) {
			hasUnConfirm = cashRealHold.ifHasUnConfirm;
		}
		return hasUnConfirm;
	}

	@Override
	public boolean hasSharesSplit() {
		return false;
	}

	@Override
	public boolean isShowIncome() {
		return true;
	}
}

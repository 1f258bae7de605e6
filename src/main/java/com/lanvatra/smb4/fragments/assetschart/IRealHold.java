/*
 * Contract and shared constants for asset-list rows: color resources for gain, loss and zero, unit
 * strings, and the display-type codes 1 to 6 that implementations switch on and persist.
 */
package com.lanvatra.smb4.fragments.assetschart;

import fund123.com.client2.R;

public interface IRealHold {

	int COLOR_POSITIVE = R.color.main_red;
	int COLOR_NEGATIVE = R.color.main_green;
	int COLOR_ZERO = R.color.main_text;
	
	String UNIT_YUAN = "元";
	String UNIT_SHARE = "份";
	String UNIT_PERCENT = "%";

	int ITEM_DAY_INCOME = 1;
	int ITEM_DAY_RATE = 2;
	int ITEM_HOLD_INCOME = 3;
	int ITEM_HOLD_RATE = 4;
	int ITEM_HOLD_SHARE = 5;
	int ITEM_NET_VALUE = 6;

	public String getSimpleName();

	public String getIncomeName();

	public String getIncomeValue();

	public int getValueColor();

	public String getCityValue();

	public String getValueUnit();

	public boolean hasBonus();

	public boolean hasUnConfirm();

	public boolean hasSharesSplit();

	public boolean isShowIncome();
}

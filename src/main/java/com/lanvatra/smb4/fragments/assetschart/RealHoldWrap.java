/*
 * Wraps one RealHoldStat so callers can read its deal date as a Date and its held value. It also
 * maps the sign of an income figure to a color resource id.
 */
package com.lanvatra.smb4.fragments.assetschart;

import com.lanvatra.common.DateHelper;
import com.lanvatra.smb4.webapi.bean.assetsapi.RealHoldStat;

import fund123.com.client2.R;

import java.util.Date;

public class RealHoldWrap {
	private final RealHoldStat realHold;

	public RealHoldWrap(RealHoldStat hold) {
		realHold = hold;
	}

	public RealHoldStat getRealHold() {
		return realHold;
	}
	public Date getIncomeDate(){
		return DateHelper.getInstance().getDate(realHold.DealDate);
	}
	
	public double getCityValue(){
		return realHold.HoldCityValue;
	}
	
	/**	*获取收益值得颜色
	 * 
	 * @param income
	 * @return
	 */
	public int getValueColor(float income) {
		// Zero keeps this muted default, and so does NaN, because both comparisons below are false
		// for it. Negative income maps to green and positive income maps to red.
		int resourceId = R.color.main_text_30_alpha;
		if (income < 0f) {
			resourceId = R.color.progress_green;
		} else if (income > 0f) {
			resourceId = R.color.main_red;
		}

		return resourceId;
	}

}

/*
 * Extends CashFund with two more Gson-mapped values, IncomeDay and HfIncomeratio, and inherits all
 * of the parent's keys and accessors.
 */
package com.lanvatra.smb4.webapi.bean.tradeopenapi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CashFundWithmillion extends CashFund implements Serializable {
	private static final long serialVersionUID = 9144881309138297584L;

	/**
	 * Gson rejects a class whose hierarchy maps two fields to one key, so any new key here must
	 * not reuse one of CashFund's.
	 */
	@SerializedName("IncomeDay")
	private int incomeDay;
	@SerializedName("HfIncomeratio")
	private double incomeTenThousand;
	public int getIncomeDay() {
		return incomeDay;
	}
	public void setIncomeDay(int incomeDayCount) {
		this.incomeDay = incomeDayCount;
	}
	public double getIncomeTenThousand() {
		return incomeTenThousand;
	}
	public void setIncomeTenThousand(double incomeTenThousand) {
		this.incomeTenThousand = incomeTenThousand;
	}

	
}

/*
 * Holds a fund gather history result: weekly and monthly income in one WeekAndMonthIncome object,
 * plus a list of dated HoldHistory points, each with a holding value and a cost. The nested types
 * are inner classes, not static ones, so every instance of them belongs to an enclosing
 * MyFundGatherHistoryBean.
 */
package com.lanvatra.dataservice.openapi.myfund.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class MyFundGatherHistoryBean extends MyFundBaseBean {

	private WeekAndMonthIncome IncomeStat;
	/**
	 * The getter hands back this same list object, so changes made through it show in the bean.
	 */
	private ArrayList<HoldHistory> HistoryCityValues;

	public WeekAndMonthIncome getIncomeStat() {
	    return IncomeStat;
	}

	public void setIncomeStat(WeekAndMonthIncome incomeStat) {
	    IncomeStat = incomeStat;
	}

	public ArrayList<HoldHistory> getHistoryCityValues() {
	    return HistoryCityValues;
	}

	public void setHistoryCityValues(ArrayList<HoldHistory> historyCityValues) {
	    HistoryCityValues = historyCityValues;
	}

	/**
	 * Both totals are boxed Doubles and stay null when unset.
	 */
	public class WeekAndMonthIncome implements Serializable {
	    private Double WeekIncome;
	    private Double MonthIncome;

	    public Double getWeekIncome() {
	        return WeekIncome;
	    }

	    public void setWeekIncome(Double weekIncome) {
	        WeekIncome = weekIncome;
	    }

	    public Double getMonthIncome() {
	        return MonthIncome;
	    }

	    public void setMonthIncome(Double monthIncome) {
	        MonthIncome = monthIncome;
	    }
	}

	/**
	 * Carries the same three values as MyFundGetGatherHistoryBean, nested here. NetValueDay is a
	 * Date, not a String as in MyFundGetHoldHistoryBean.
	 */
	public class HoldHistory implements Serializable {

	    private Date NetValueDay;
	    private Double HoldCityValue;
	    private Double HoldCost;

	    public Date getNetValueDay() {
	        return NetValueDay;
	    }

	    public void setNetValueDay(Date netValueDay) {
	        NetValueDay = netValueDay;
	    }

	    public Double getHoldCityValue() {
	        return HoldCityValue;
	    }

	    public void setHoldCityValue(Double holdCityValue) {
	        HoldCityValue = holdCityValue;
	    }

	    public Double getHoldCost() {
	        return HoldCost;
	    }

	    public void setHoldCost(Double holdCost) {
	        HoldCost = holdCost;
	    }
	}
}

/*
 * One element of the list returned by MyFundGetFundGatherHistoryDataService: a holding value and a
 * holding cost on a net value day held as a java.util.Date. Each field is boxed, so any of them
 * may be null.
 */
package com.lanvatra.dataservice.openapi.myfund.beans;

import java.util.Date;

public class MyFundGetGatherHistoryBean extends MyFundBaseBean {

    private Double HoldCityValue;

    private Double HoldCost;

    private Date NetValueDay;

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

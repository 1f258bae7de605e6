/*
 * Holds one repayment-plan entry of an order: capital, yield, repayment date, period count, type
 * and record timestamps.
 */
package com.lanvatra.smb4.webapi.bean.p2p;

public class RepayPlanBean {
	public String PrjId;
	public String OrderId;
	public String AccountSerial;
	public double InitCapital;
    public double RepayYield;
    public String RepaymentDate;
    public Integer RepayPeriods;
    public String RepayType;
    public String CreateTime;
    public String ModifyTime;
    public Boolean HasRepay;
}

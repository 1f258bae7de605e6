/*
 * Carries one row of repayment data as a mutable serializable bean: identifiers (PrjId,
 * AccountSerial, OrderId), an initial capital amount, a period count, a yield, a date string, a
 * numeric RepayType, two timestamps as strings and a HasRepay flag. Accessors only store and
 * return values.
 */
package com.lanvatra.smb4.webapi.bean.xinhehui;

import java.io.Serializable;

public class XinHeHuiRepayPlanBean implements Serializable{

	private String PrjId;
	private String AccountSerial;
	private String OrderId;
	/**
	 * InitCapital, RepayPeriods and RepayYield are wrappers and read null until set.
	 */
	private Double InitCapital;
	private Integer RepayPeriods;
	private Double RepayYield;
	private String RepaymentDate;
	/**
	 * RepayType and HasRepay are primitives, so a fresh bean returns 0 from getRepayType() and
	 * false from isHasRepay() rather than null.
	 */
	private int RepayType;
	private String ModifyTime;
	private String CreateTime;
	private boolean HasRepay;
	
	/**
	 * Because the accessors are isHasRepay and setHasRepay, introspection names this property
	 * hasRepay in lower case, although the field is HasRepay.
	 */
	public boolean isHasRepay() {
		return HasRepay;
	}
	public void setHasRepay(boolean hasRepay) {
		HasRepay = hasRepay;
	}
	public String getPrjId() {
		return PrjId;
	}
	public void setPrjId(String prjId) {
		PrjId = prjId;
	}
	public String getAccountSerial() {
		return AccountSerial;
	}
	public void setAccountSerial(String accountSerial) {
		AccountSerial = accountSerial;
	}
	public String getOrderId() {
		return OrderId;
	}
	public void setOrderId(String orderId) {
		OrderId = orderId;
	}
	public Double getInitCapital() {
		return InitCapital;
	}
	public void setInitCapital(Double initCapital) {
		InitCapital = initCapital;
	}
	public Integer getRepayPeriods() {
		return RepayPeriods;
	}
	public void setRepayPeriods(Integer repayPeriods) {
		RepayPeriods = repayPeriods;
	}
	public Double getRepayYield() {
		return RepayYield;
	}
	public void setRepayYield(Double repayYield) {
		RepayYield = repayYield;
	}
	public String getRepaymentDate() {
		return RepaymentDate;
	}
	public void setRepaymentDate(String repaymentDate) {
		RepaymentDate = repaymentDate;
	}
	public int getRepayType() {
		return RepayType;
	}
	public void setRepayType(int repayType) {
		RepayType = repayType;
	}
	public String getModifyTime() {
		return ModifyTime;
	}
	public void setModifyTime(String modifyTime) {
		ModifyTime = modifyTime;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
}

/*
 * Carries a status record as a mutable serializable bean: identifiers and name, an investor count,
 * two amounts, a status string and two time strings. Each setter stores its argument as given and
 * each getter returns it, with no checks or conversion.
 */
package com.lanvatra.smb4.webapi.bean.xinhehui;

import java.io.Serializable;

public class XinHeHuiPrjStatusBean implements Serializable{

	private String PrjId;
	private String PrjNo;
	private String PrjName;
	/**
	 * Boxed numeric types mean an unset count or amount reads as null rather than zero, so a
	 * caller unboxing them must check first.
	 */
	private Integer InvestCount;
	private Double RemainingAmount;
	private Double DemandAmount;
	private String PrjStatus;
	/**
	 * The time fields are raw strings; no format is parsed or enforced here.
	 */
	private String FullScaleTime;
	private String NextRepayDate;
	public String getPrjId() {
		return PrjId;
	}
	public void setPrjId(String prjId) {
		PrjId = prjId;
	}
	public String getPrjNo() {
		return PrjNo;
	}
	public void setPrjNo(String prjNo) {
		PrjNo = prjNo;
	}
	public String getPrjName() {
		return PrjName;
	}
	public void setPrjName(String prjName) {
		PrjName = prjName;
	}
	public Integer getInvestCount() {
		return InvestCount;
	}
	public void setInvestCount(Integer investCount) {
		InvestCount = investCount;
	}
	public Double getRemainingAmount() {
		return RemainingAmount;
	}
	public void setRemainingAmount(Double remainingAmount) {
		RemainingAmount = remainingAmount;
	}
	public Double getDemandAmount() {
		return DemandAmount;
	}
	public void setDemandAmount(Double demandAmount) {
		DemandAmount = demandAmount;
	}
	public String getPrjStatus() {
		return PrjStatus;
	}
	public void setPrjStatus(String prjStatus) {
		PrjStatus = prjStatus;
	}
	public String getFullScaleTime() {
		return FullScaleTime;
	}
	public void setFullScaleTime(String fullScaleTime) {
		FullScaleTime = fullScaleTime;
	}
	public String getNextRepayDate() {
		return NextRepayDate;
	}
	public void setNextRepayDate(String nextRepayDate) {
		NextRepayDate = nextRepayDate;
	}
}

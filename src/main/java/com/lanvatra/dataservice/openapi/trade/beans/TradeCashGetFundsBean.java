/*
 * Gson and Java-serializable holder for one cash fund option. Gson fills the public fields
 * directly, and the getters and setters read and write those same fields.
 */
package com.lanvatra.dataservice.openapi.trade.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TradeCashGetFundsBean extends TradeBaseBean implements Serializable{

	/**
	 * A fixed UID keeps already-serialized instances readable after changes that Java
	 * serialization treats as compatible. Fields inherited from TradeBaseBean are written only if
	 * that class is Serializable too.
	 */
	private static final long serialVersionUID = 5677281051964563534L;
	@SerializedName("FundCode")
	public String FundCode;
	@SerializedName("ShareType")
	public String ShareType;
	@SerializedName("FundName")
	public String FundName;
	@SerializedName("FundCompany")
	public String FundCompany;
	@SerializedName("Yield")
	public Double Yield;
	@SerializedName("IsDefault")
	public Boolean IsDefault;
	
	public String getFundCode() {
		return FundCode;
	}
	/**
	 * The parameter and the field differ only in case, so the plain assignment reaches the field
	 * without needing this.
	 */
	public void setFundCode(String fundCode) {
		FundCode = fundCode;
	}
	public String getShareType() {
		return ShareType;
	}
	public void setShareType(String shareType) {
		ShareType = shareType;
	}
	public String getFundName() {
		return FundName;
	}
	public void setFundName(String fundName) {
		FundName = fundName;
	}
	public String getFundCompany() {
		return FundCompany;
	}
	public void setFundCompany(String fundCompany) {
		FundCompany = fundCompany;
	}
	public Double getYield() {
		return Yield;
	}
	public void setYield(Double yield) {
		Yield = yield;
	}
	public Boolean getIsDefault() {
		return IsDefault;
	}
	public void setIsDefault(Boolean isDefault) {
		IsDefault = isDefault;
	}
}

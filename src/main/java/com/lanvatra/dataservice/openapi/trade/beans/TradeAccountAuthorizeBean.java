/*
 * Gson data holder for an account authorization response. Each public field receives the JSON
 * value stored under the key named in its annotation. There are no methods, so callers read the
 * fields directly after deserialization.
 */
package com.lanvatra.dataservice.openapi.trade.beans;

import com.google.gson.annotations.SerializedName;

public class TradeAccountAuthorizeBean extends TradeBaseBean{
	
	@SerializedName("Email")        
	public String Email;
	@SerializedName("MerchantId")   
	public String MerchantId;
	@SerializedName("MerchantOrderId")
	public String MerchantOrderId;
	@SerializedName("MerchantOrderTime")
	public String MerchantOrderTime;
	@SerializedName("Mobile")
	public String Mobile;
	@SerializedName("RealName")
	public String RealName;
	@SerializedName("ChinapaySigning")
	public String ChinapaySigning;
	@SerializedName("SigningStatusCode")
	public String SigningStatusCode;
	/**
	 * The primitive boolean and int fields fall back to false and 0 when their key is missing, so
	 * a missing key cannot be told apart from a real false or 0. The Boolean fields further down
	 * stay null instead.
	 */
	@SerializedName("IsCanChangeUserName")
	public boolean IsCanChangeUserName;
	@SerializedName("Status")
	public int Status;
	@SerializedName("OpenAccountTime")
	public String OpenAccountTime;
	@SerializedName("RiskExpired")
	public boolean RiskExpired;
	@SerializedName("TempTradePassword")
	public boolean TempTradePassword;
	@SerializedName("Photo")
	public String Photo;
	@SerializedName("Token")
	public String Token;
	@SerializedName("TokenSecret")
	public String TokenSecret;
	@SerializedName("RiskAbility")
	public String RiskAbility;
	/**
	 * Boxed Integer, so a missing UserId reads as null, and unboxing it into an int would throw
	 * NullPointerException.
	 */
	@SerializedName("UserId")
	public Integer UserId;
	@SerializedName("UserName")
	public String UserName;
	@SerializedName("CertificateNumber")
	public String  CertificateNumber;
	@SerializedName("CertificateType")
	public String CertificateType;
	@SerializedName("MobileAuthentication")
	public Boolean MobileAuthentication;
	@SerializedName("EmailAuthentication")
	public Boolean EmailAuthentication;
	@SerializedName("ReckoningMailType")
	public String ReckoningMailType;
	@SerializedName("SetMobileLogin")
	public Boolean SetMobileLogin;
	@SerializedName("ReckoningSendType")
	public String ReckoningSendType;
}

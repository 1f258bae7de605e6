/*
 * Holds one account record that Gson decodes from keys such as UserId, RealName, Token and
 * TokenSecret, and it can be encoded back under the same keys. Gson fills the fields directly
 * rather than through the setters, so the accessors serve code that reads or edits the record
 * afterward. No method derives or checks a value: each accessor returns or stores one field
 * unchanged. Fields typed boolean read false when their key is absent, while Boolean, Integer and
 * String fields stay null.
 */
package com.lanvatra.smb4.webapi.bean.tradeaccountapi;

import com.google.gson.annotations.SerializedName;

public class Account {
	/**
	 * A missing EmailAuthentication key leaves this primitive false, so an absent key and an
	 * explicit false cannot be told apart.
	 */
	@SerializedName("EmailAuthentication")
	private boolean emailAuthentication;

	public boolean isEmailAuthentication() {
		return emailAuthentication;
	}

	public void setEmailAuthentication(boolean emailAuthentication) {
		this.emailAuthentication = emailAuthentication;
	}

	/**
	 * Declared as Boolean and public, unlike the field above, so it is null when
	 * MobileAuthentication is missing and other code can set it directly. Unboxing a null result
	 * from getMobileAuthentication into a boolean throws NullPointerException.
	 */
	@SerializedName("MobileAuthentication")
	public Boolean mobileAuthentication;

	public Boolean getMobileAuthentication() {
		return mobileAuthentication;
	}

	public void setMobileAuthentication(Boolean mobileAuthentication) {
		this.mobileAuthentication = mobileAuthentication;
	}

	/**
	 * The annotation, not the field name, fixes the JSON key, so renaming this field or its
	 * accessors leaves the wire format unchanged.
	 */
	@SerializedName("IsCanChangeUserName")
	private boolean isCanChangeUserName;

	public boolean isCanChangeUserName() {
		return isCanChangeUserName;
	}

	public void setCanChangeUserName(boolean isCanChangeUserName) {
		this.isCanChangeUserName = isCanChangeUserName;
	}

	@SerializedName("RealName")
	private String realName;

	/**
	 * Boxed, so a missing TempTradePassword key gives null rather than false.
	 */
	@SerializedName("TempTradePassword")
	private Boolean tempTradePassword;

	/**
	 * Integer rather than int, so null means the payload carried no UserId, where a primitive
	 * would have turned it into 0.
	 */
	@SerializedName("UserId")
	private Integer userId;

	@SerializedName("UserName")
	private String userName;

	@SerializedName("Status")
	private Integer status;

	@SerializedName("CertificateNumber")
	private String certificateNumber;

	@SerializedName("CertificateType")
	private Integer certificateType;

	@SerializedName("Email")
	private String email;

	@SerializedName("Mobile")
	private String mobile;

	@SerializedName("RiskAbility")
	private String riskAbility;

	@SerializedName("ReckoningSendType")
	private String reckoningSendType;

	@SerializedName("ReckoningMailType")
	private String reckoningMailType;

	/**
	 * Kept as the raw string from the payload; nothing here parses it into a date.
	 */
	@SerializedName("RiskExpired")
	private String riskExpired;

	/**
	 * This field and the ones down to OpenAccountTime are public, so other code may read or write
	 * them without the accessors. Renaming one breaks any direct field access, even though the
	 * JSON key stays fixed by the annotation.
	 */
	@SerializedName("SigningStatusCode")
	public String signingStatusCode;

	@SerializedName("MerchantId")
	public String merchantId;

	@SerializedName("MerchantOrderId")
	public String merchantOrderId;

	@SerializedName("MerchantOrderTime")
	public String merchantOrderTime;

	@SerializedName("ChinapaySigning")
	public String chinapaySigning;
	
	@SerializedName("Photo")
	public String photo;
	
	/**
	 * Boxed like MobileAuthentication, so getSetMobileLogin can return null.
	 */
	@SerializedName("SetMobileLogin")
	public Boolean setMobileLogin;
	
	@SerializedName("OpenAccountTime")
	public String openAccountTime;
	
	
	/**
	 * Token and TokenSecret are plain strings copied to and from the payload; nothing here
	 * validates or transforms them.
	 */
	@SerializedName("Token")
	private String token;
	
	@SerializedName("TokenSecret")
	private String tokenSecret;

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public Boolean getTempTradePassword() {
		return tempTradePassword;
	}

	public void setTempTradePassword(Boolean tempTradePassword) {
		this.tempTradePassword = tempTradePassword;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getCertificateNumber() {
		return certificateNumber;
	}

	public void setCertificateNumber(String certificateNumber) {
		this.certificateNumber = certificateNumber;
	}

	public Integer getCertificateType() {
		return certificateType;
	}

	public void setCertificateType(Integer certificateType) {
		this.certificateType = certificateType;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getRiskAbility() {
		return riskAbility;
	}

	public void setRiskAbility(String riskAbility) {
		this.riskAbility = riskAbility;
	}

	public String getReckoningSendType() {
		return reckoningSendType;
	}

	public void setReckoningSendType(String reckoningSendType) {
		this.reckoningSendType = reckoningSendType;
	}

	public String getReckoningMailType() {
		return reckoningMailType;
	}

	public void setReckoningMailType(String reckoningMailType) {
		this.reckoningMailType = reckoningMailType;
	}

	public String getRiskExpired() {
		return riskExpired;
	}

	public void setRiskExpired(String riskExpired) {
		this.riskExpired = riskExpired;
	}

	public String getSigningStatusCode() {
		return signingStatusCode;
	}

	public void setSigningStatusCode(String signingStatusCode) {
		this.signingStatusCode = signingStatusCode;
	}

	public String getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public String getMerchantOrderId() {
		return merchantOrderId;
	}

	public void setMerchantOrderId(String merchantOrderId) {
		this.merchantOrderId = merchantOrderId;
	}

	public String getMerchantOrderTime() {
		return merchantOrderTime;
	}

	public void setMerchantOrderTime(String merchantOrderTime) {
		this.merchantOrderTime = merchantOrderTime;
	}

	public String getChinapaySigning() {
		return chinapaySigning;
	}

	public void setChinapaySigning(String chinapaySigning) {
		this.chinapaySigning = chinapaySigning;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public Boolean getSetMobileLogin() {
		return setMobileLogin;
	}
	
	public void setSetMobileLogin(Boolean setMobileLogin) {
		this.setMobileLogin = setMobileLogin;
	}

	public String getOpenAccountTime() {
		return openAccountTime;
	}

	public void setOpenAccountTime(String openAccountTime) {
		this.openAccountTime = openAccountTime;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getTokenSecret() {
		return tokenSecret;
	}

	public void setTokenSecret(String tokenSecret) {
		this.tokenSecret = tokenSecret;
	}
	
	
}

/*
 * Builds the parameters for changing the dividend method of a fund. Each value is held twice, once
 * under a camelCase key and once under an all-lowercase key (fundCode/fundcode, bankCard/bankcard
 * and so on), and every setter writes both copies. Either overload may be used. The getters read
 * only the camelCase copies.
 */
package com.seltadex.sdk.data.param.trade.general;

import com.google.myjson.annotations.SerializedName;
import com.seltadex.sdk.data.param.trade.SeltadexSdkTradeParamBase;

/**
 * 修改分红方式参数定义
 * 
 */
public class SeltadexSdkModifyDividendParam extends SeltadexSdkTradeParamBase {

	/**
	 * 基金代码
	 */
	public String getFundCode() {
		return fundCode;
	}

	/**
	 * 基金名称
	 */
	public String getFundName() {
		return fundName;
	}

	public String getTradeAcco() {
		return tradeAcco;
	}

	/**
	 * The lowercase twin of fundCode, always written together with it. The same pairing holds for
	 * every field ending in 1 below.
	 */
	@SerializedName("fundcode")
	private String fundCode1;
	@SerializedName("fundName")
	private String fundName;
	@SerializedName("fundname")
	private String fundName1;
	@SerializedName("tradeacco")
	private String tradeAcco1;
	@SerializedName("bankName")
	private String bankName;
	@SerializedName("bankname")
	private String bankName1;
	@SerializedName("bankcard")
	private String bankCard1;
	@SerializedName("shareType")
	private String shareType;
	@SerializedName("sharetype")
	private String shareType1;
	@SerializedName("melonMethod")
	private String melonMethod;
	@SerializedName("melonmethod")
	private String melonMethod1;
	@SerializedName("bankCard")
	private String bankCard;
	@SerializedName("tradeAcco")
	private String tradeAcco;
	@SerializedName("fundCode")
	private String fundCode;

	/**
	 * Sets all seven values, each into both its camelCase and its lowercase field.
	 */
	public void setParam(String fundCode, String fundName, String shareType,
			String tradeAcco, String melonMethod, String bankName,
			String bankCard) {
		this.fundCode = fundCode1 = fundCode;
		this.fundName = fundName1 = fundName;
		this.shareType = shareType1 = shareType;
		this.tradeAcco = tradeAcco1 = tradeAcco;
		this.melonMethod = melonMethod1 = melonMethod;
		this.bankName = bankName1 = bankName;
		this.bankCard = bankCard1 = bankCard;
	}

	/**
	 * 设置修改分红方式参数
	 * 
	 * @param fundCode
	 *            基金代码
	 * @param fundName
	 *            基金名称
	 * @param tradeAccountNumber
	 *            基金交易帐号
	 */
	public void setParam(String fundCode, String fundName,
			String tradeAccountNumber) {
		// Sets only the code, name and trade account pairs. Share type, melon method, bank name
		// and bank card keep earlier values, which are null on a new object.
		this.fundCode = fundCode1 = fundCode;
		this.fundName = fundName1 = fundName;
		this.tradeAcco = tradeAcco1 = tradeAccountNumber;
	}
}

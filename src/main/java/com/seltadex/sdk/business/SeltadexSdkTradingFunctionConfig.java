/*
 * Holds a lazily created single instance that maps each trading function to the parameter class it
 * accepts and the HTML page file it opens. The map is filled once in the private constructor, and
 * getConfigItemMap hands it out directly. The helper's parameter validation and its page-name
 * lookup both read that same map, so an entry added here changes both at once.
 */
package com.seltadex.sdk.business;

import com.seltadex.sdk.SeltadexSdkFundTradingFunction;
import com.seltadex.sdk.data.param.trade.SeltadexSdkTradeParamBase;
import com.seltadex.sdk.data.param.trade.general.SeltadexSdkCancelOrderParam;
import com.seltadex.sdk.data.param.trade.general.SeltadexSdkCardValidationParam;
import com.seltadex.sdk.data.param.trade.general.SeltadexSdkModifyDividendParam;
import com.seltadex.sdk.data.param.trade.general.SeltadexSdkModifyRegularInvestAgreementParam;
import com.seltadex.sdk.data.param.trade.general.SeltadexSdkPurchaseFundParam;
import com.seltadex.sdk.data.param.trade.general.SeltadexSdkRedeemParam;
import com.seltadex.sdk.data.param.trade.general.SeltadexSdkRegularInvestParam;
import com.seltadex.sdk.data.param.trade.general.SeltadexSdkTransformFundParam;
import com.seltadex.sdk.data.param.trade.general.SeltadexSdkUnbindBankCardParam;
import com.seltadex.sdk.data.param.trade.smb.SeltadexSdkBidProjectParam;
import com.seltadex.sdk.data.param.trade.smb.SeltadexSdkCashNormalRedeemParam;
import com.seltadex.sdk.data.param.trade.smb.SeltadexSdkCashQuickRedeemParam;
import com.seltadex.sdk.data.param.trade.smb.SeltadexSdkCashRechargeParam;
import com.seltadex.sdk.data.param.trade.smb.SeltadexSdkContdBidProjectParam;
import com.seltadex.sdk.data.param.trade.smb.SeltadexSdkGenerateFundAccountParam;
import com.seltadex.sdk.data.param.trade.smb.SeltadexSdkOpenAccountParam;
import com.seltadex.sdk.data.param.trade.smb.SeltadexSdkRedeemNoAccountParam;
import com.seltadex.sdk.data.param.trade.smb.SeltadexSdkVerifyMobileNumberParam;

import java.util.EnumMap;

class SeltadexSdkTradingFunctionConfig {
	/**
	 * EnumMap keyed by the trading function; each function has at most one item, and a later put
	 * for the same function replaces the earlier one.
	 */
	private EnumMap<SeltadexSdkFundTradingFunction, ConfigItem> mFunctionParamConfigMap;
	
	private static SeltadexSdkTradingFunctionConfig instance = null;
	/**
	 * Creates the instance on the first call; later calls return that same object and its
	 * already-filled map.
	 */
	public static SeltadexSdkTradingFunctionConfig getInstance() {
		if(instance == null) {
			instance = new SeltadexSdkTradingFunctionConfig();
		}
		return instance;
	}
	
	/**
	 * Private, so getInstance is the only way to get a config, and the map is always filled before
	 * first use.
	 */
	private SeltadexSdkTradingFunctionConfig() {
		initFunctionParamConfigMap();
	}
	
	/**
	 * A null class marks functions that are configured but have no typed param, and the helper
	 * then accepts any param subtype. Page files and param classes may be shared. For example,
	 * SmbCashRecharge and Purchase both open purchaseFund.html, while Purchase and Subscribe both
	 * take SeltadexSdkPurchaseFundParam. A function left out of this list gets a null page file name,
	 * and any param passed for it is dropped.
	 */
	private void initFunctionParamConfigMap() {
		// EnumMap needs the enum class to size and type its keys.
		mFunctionParamConfigMap = new EnumMap<SeltadexSdkFundTradingFunction, ConfigItem>(SeltadexSdkFundTradingFunction.class);
		addConfigItem(SeltadexSdkFundTradingFunction.Purchase, SeltadexSdkPurchaseFundParam.class, "purchaseFund.html");
		addConfigItem(SeltadexSdkFundTradingFunction.Subscribe, SeltadexSdkPurchaseFundParam.class, "subscribeFund.html");
		addConfigItem(SeltadexSdkFundTradingFunction.Authentication, null, "authentication.html");
		addConfigItem(SeltadexSdkFundTradingFunction.ModifyDividend, SeltadexSdkModifyDividendParam.class, "modifyDividend.html");
		addConfigItem(SeltadexSdkFundTradingFunction.ModifyDevidendNoTradeAccount, SeltadexSdkModifyDividendParam.class, "modifyDividend_noTradeAccount.html");
		addConfigItem(SeltadexSdkFundTradingFunction.CancelOrder, SeltadexSdkCancelOrderParam.class, "cancelOrder.html");
		addConfigItem(SeltadexSdkFundTradingFunction.ChangeTradePassword, null, "modifyTradePassword.html");
		addConfigItem(SeltadexSdkFundTradingFunction.ForgetTradePassword, null, "resetTradePassword.html");
		// NormalRedeem and SmbCashNormalRedeem open the same page but take different param
		// classes. A SeltadexSdkRedeemParam passes for NormalRedeem and is rejected for
		// SmbCashNormalRedeem unless it extends SeltadexSdkCashNormalRedeemParam. QuickRedeem and
		// SmbCashQuickRedeem pair up the same way.
		addConfigItem(SeltadexSdkFundTradingFunction.NormalRedeem, SeltadexSdkRedeemParam.class, "normalRedeemFund.html");
		addConfigItem(SeltadexSdkFundTradingFunction.QuickRedeem, SeltadexSdkRedeemParam.class, "quickRedeemFund.html");
		addConfigItem(SeltadexSdkFundTradingFunction.UnbindBankCard, SeltadexSdkUnbindBankCardParam.class, "unbindBankCard.html");
		addConfigItem(SeltadexSdkFundTradingFunction.VerifyBankCardChinaPnr, SeltadexSdkCardValidationParam.class, "mobileValidation.html");
		addConfigItem(SeltadexSdkFundTradingFunction.VerifyBankCardYeepay, SeltadexSdkCardValidationParam.class, "cardValidation.html");
		addConfigItem(SeltadexSdkFundTradingFunction.BankCardManagement, null, "manageBankCards.html");
		addConfigItem(SeltadexSdkFundTradingFunction.AddBankCard, null, "addBankCard.html");
		addConfigItem(SeltadexSdkFundTradingFunction.TransformFund, SeltadexSdkTransformFundParam.class, "transformFund.html");
		addConfigItem(SeltadexSdkFundTradingFunction.TransformFundNoTradeAccount, SeltadexSdkTransformFundParam.class, "transformFund_noTradeAccount.html");
		addConfigItem(SeltadexSdkFundTradingFunction.RegularInvest, SeltadexSdkRegularInvestParam.class, "regularInvestFund.html");
		// These two share one param class but open different pages, so the same param object is
		// valid for either function.
		addConfigItem(SeltadexSdkFundTradingFunction.ModifyRegularInvestAgreement, SeltadexSdkModifyRegularInvestAgreementParam.class, "modifyRegularInvestAgreement.html");
		addConfigItem(SeltadexSdkFundTradingFunction.ModifyRegularInvestStatus, SeltadexSdkModifyRegularInvestAgreementParam.class, "confirm_modifyRegularInvestAgreement.html");
		addConfigItem(SeltadexSdkFundTradingFunction.SmbGenerateFundAcco, SeltadexSdkGenerateFundAccountParam.class, "openAccount.html");
		addConfigItem(SeltadexSdkFundTradingFunction.SmbVerifyMobileNumber, SeltadexSdkVerifyMobileNumberParam.class, "verifyMobile.html");
		addConfigItem(SeltadexSdkFundTradingFunction.SmbCashRecharge, SeltadexSdkCashRechargeParam.class, "purchaseFund.html");
		addConfigItem(SeltadexSdkFundTradingFunction.SmbCashNormalRedeem, SeltadexSdkCashNormalRedeemParam.class, "normalRedeemFund.html");
		addConfigItem(SeltadexSdkFundTradingFunction.SmbCashQuickRedeem, SeltadexSdkCashQuickRedeemParam.class, "quickRedeemFund.html");
		addConfigItem(SeltadexSdkFundTradingFunction.SmbRedeemNoTradeAccount, SeltadexSdkRedeemNoAccountParam.class, "redeemFund_noTradeAccount.html");
		addConfigItem(SeltadexSdkFundTradingFunction.SmbModifyLoginPassword, null, "modifyLoginPassword.html");
		addConfigItem(SeltadexSdkFundTradingFunction.SmbResetLoginPassword, null, "resetLoginPassword.html");
		addConfigItem(SeltadexSdkFundTradingFunction.SmbModifyBindMobile, null, "modifyBindMobile.html");
		addConfigItem(SeltadexSdkFundTradingFunction.SmbModifyEmail, null, "modifyEmail.html");
		// SmbBidProject and SmbContdBidProject open the same page with different param classes, so
		// the function, not the page, decides which param type passes.
		addConfigItem(SeltadexSdkFundTradingFunction.SmbBidProject, SeltadexSdkBidProjectParam.class, "bidProject.html");
		addConfigItem(SeltadexSdkFundTradingFunction.SmbContdBidProject, SeltadexSdkContdBidProjectParam.class, "bidProject.html");
		addConfigItem(SeltadexSdkFundTradingFunction.SmbRegister, null, "register.html");
		addConfigItem(SeltadexSdkFundTradingFunction.SmbOpenTradeAccount, SeltadexSdkOpenAccountParam.class, "openTradeAccount.html");
	}
	
	/**
	 * Returns the live map itself, not a copy, so every caller reads and shares the same instance.
	 */
	public EnumMap<SeltadexSdkFundTradingFunction, ConfigItem> getConfigItemMap() {
		return mFunctionParamConfigMap;
	}
	
	/**
	 * Wraps the class and page name in a ConfigItem; calling this again for a function overwrites
	 * its earlier item.
	 */
	private void addConfigItem(SeltadexSdkFundTradingFunction function, Class<? extends SeltadexSdkTradeParamBase> clazz, String pageFileName) {
		mFunctionParamConfigMap.put(function, new ConfigItem(clazz, pageFileName));
	}
	
	/**
	 * One function's entry. The constructor is private, so only the enclosing config class creates
	 * items, while the fields stay public for the helper to read.
	 */
	public static class ConfigItem {
		/**
		 * When null, the helper stores any SeltadexSdkTradeParamBase subtype without a type check.
		 */
		public Class<? extends SeltadexSdkTradeParamBase> clazzTradeParam;
		/**
		 * Page file name handed to callers by getTradingPageFileName; several functions may share
		 * one.
		 */
		public String pageFileName;
		private ConfigItem(Class<? extends SeltadexSdkTradeParamBase> clazz, String pFileName) {
			clazzTradeParam = clazz;
			pageFileName = pFileName;
		}
	}
	
}

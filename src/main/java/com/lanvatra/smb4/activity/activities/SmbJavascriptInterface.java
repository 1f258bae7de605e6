/*
 * Bridges a web page's JavaScript to native code in its hosting PromotionActivity. The page calls
 * smbFunction to trigger navigation, login, account opening, fund trades and sharing, and calls
 * smbGetNativeData to read a JSON string such as the logged-in user straight away. Requests are
 * routed first by a type string and then by a function name, both compared case-insensitively
 * against the constants in __. For smb-function calls, the JSONP callback name, callback id and
 * source id are stored on the activity before dispatch, so a later result or an error reply built
 * here can be sent back to the page.
 */
package com.lanvatra.smb4.activity.activities;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.lanvatra.common.AndroidHelper;
import com.lanvatra.smb4.activity.activities.bean.param.ActivityAutoLoginBean;
import com.lanvatra.smb4.activity.activities.bean.param.ActivityBuyFundBean;
import com.lanvatra.smb4.activity.activities.bean.param.ActivityCashbaoRechargeBean;
import com.lanvatra.smb4.activity.activities.bean.param.ActivitySellFundBean;
import com.lanvatra.smb4.activity.activities.bean.param.ActivitySharingBean;
import com.lanvatra.smb4.activity.activities.bean.param.ActivityTransformFundBean;
import com.lanvatra.smb4.activity.activities.bean.param.ActivityUserBean;
import com.lanvatra.smb4.activity.activities.bean.param.BackHandlerBean;
import com.lanvatra.smb4.activity.activities.bean.result.ActivityResultBean;
import com.lanvatra.smb4.activity.filter.FundFilterActivityV5_;
import com.lanvatra.smb4.activity.login.LoginActivity_;
import com.lanvatra.smb4.fundtrading.SeltadexFundTradingHelper;
import com.lanvatra.smb4.ma.SeltadexWxAutoLoginHelper;
import com.lanvatra.smb4.manager.SmbUser;
import com.seltadex.sdk.data.param.trade.general.SeltadexSdkPurchaseFundParam;
import com.seltadex.sdk.data.param.trade.general.SeltadexSdkRedeemParam;
import com.seltadex.sdk.data.param.trade.general.SeltadexSdkTransformFundParam;
import com.seltadex.sdk.data.param.trade.smb.SeltadexSdkBidProjectParam;
import com.seltadex.sdk.data.param.trade.smb.SeltadexSdkCashRechargeParam;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SmbJavascriptInterface {

	/**
	 * Protocol strings shared with the page. They are compile-time constants, which is what lets
	 * this non-static inner class declare them static.
	 */
	class __ {
		static final String CAN_SHARE_WEIBO = "can_share_weibo";
		static final String CAN_SHARE_WEIXIN = "can_share_weixin";
		static final String FUNCTION = "function";
		static final String GET_LOGIN_USER = "get_login_user";
		static final String SMB_FUNCTION = "smb-function";
		static final String SMB_NAVIGATION = "smb-navigate";
		static final String TYPE = "type";
		/**
		 * Incoming arguments equal to this text are treated as "no value", and smbGetNativeData
		 * returns it when it has nothing else to give.
		 */
		static final String UNDEFINED = "undefined";
		static final String URL = "url";
		// android function
		static final String ANDROID_CALLBACK_AGENT = "smb_app.__android_callback_agent";
		static final String BACK = "back";
		static final String AUTO_LOGIN = "auto-login";
		static final String FUND_SELECTION = "fund_selection";
		static final String BUY_FUND = "buy_fund";
		static final String LoginSuccessed = "login_succeeded";
		static final String LOGIN = "login";
		static final String OpenAccountSucceeded = "open_account_succeeded";
		static final String OPEN_ACCOUNT = "open-account";
		static final String PUSH = "push";
		static final String SHARE_TO_QQ = "share_to_qq";
		static final String SHARE_TO_QZONE = "share_to_qzone";
		static final String SHARE_TO_SMS = "share_to_sms";
		static final String SHARE_TO_WEIBO = "share_to_weibo";
		static final String SHARE_TO_WX = "share_to_wx";
		static final String START_OPEN_ACCOUNT = "start_open_account";
		static final String SELL_FUND = "sell_fund";
		static final String SELL_FUND_FAST = "sell_fund_fast";
		static final String TRANSFORM_FUND = "transform_fund";
		static final String CASHBAO_RECHARGE = "cashbao_recharge";
		static final String BANK_CARD_MANAGER = "bank_card_manager";// 银行卡管理
		static final String SET_HANDLER = "set_handler";
		static final String XHH_BUY = "xhh_buy";
		static final String JSI_VERSION = "4";
	}

	private static final Logger logger = LoggerFactory
			.getLogger(SmbJavascriptInterface.class);

	/**
	 * Host activity whose shared fields (jsonpCallback, jsonpCallbackId, lastResultBean, sourceId,
	 * loginSuccReturnUrl) are written here and read elsewhere to answer the page.
	 */
	PromotionActivity activity;
	ShareHelper shareHelper;

	/**
	 * The ShareHelper is bound to the same activity and to the caller's result callback, so every
	 * share request below reports through that callback rather than through this class.
	 */
	public SmbJavascriptInterface(PromotionActivity activity,
			ShareHelper.IShareResult callback) {
		this.activity = activity;
		this.shareHelper = ShareHelper.create(activity, callback);
	}

	@JavascriptInterface
	public String smbJsiVersion() {
		return __.JSI_VERSION;
	}

	@JavascriptInterface
	public void smbEvent(String event, String function) {
		if (__.LoginSuccessed.equalsIgnoreCase(event)) {
		} else if (__.OpenAccountSucceeded.equalsIgnoreCase(event)) {
		}
	}

	/**
	 * Fire-and-forget entry point: nothing is returned, so any result reaches the page only
	 * through the stored JSONP callback. An unknown type or function name falls through with no
	 * action and no reply.
	 */
	@JavascriptInterface
	public void smbFunction(String type, String function, String data,
			String jsonp) {
		try {
			logger.debug("smbFunction: {}/{}: {}", type, function, data);
			// Navigation requests store no callback state, so even when they fail they never
			// answer the page.
			if (__.SMB_NAVIGATION.equalsIgnoreCase(type)) {
				if (__.BACK.equalsIgnoreCase(function)) {
					activity.finish();
				} else if (__.PUSH.equalsIgnoreCase(function)) {
					// data must be a JSON object here; a non-JSON string throws into the outer
					// catch, and a missing url key simply does nothing.
					JSONObject p = new JSONObject(data);
					if (p.has(__.URL)) {
						String url = p.getString(__.URL);
						activity.loadUrlDirect(url);
					}
				} else if (__.SET_HANDLER.equalsIgnoreCase(function)) {
					// A handler the page cleared arrives as the text "undefined" and removes the
					// back handler; any other text is parsed into a BackHandlerBean.
					if (!__.UNDEFINED.equalsIgnoreCase(data)) {
						BackHandlerBean bean = BackHandlerBean.fromJson(data,
								BackHandlerBean.class);
						activity.setBackHandler(bean);
					} else {
						activity.setBackHandler(null);
					}
				}
			} else if (__.SMB_FUNCTION.equalsIgnoreCase(type)) {
				// The callback name is stored first so that every later branch and the outer catch
				// can reply. For example, a jsonp of "undefined" is stored as "", and "cb1" is
				// stored unchanged.
				activity.jsonpCallback
						.set(__.UNDEFINED.equalsIgnoreCase(jsonp) ? "" : jsonp);
				// Clears the previous request's result so a stale result cannot be sent for this
				// one.
				activity.lastResultBean.set(null);

				// This parse is best effort: some functions send non-JSON data, so a failure is
				// only logged and dispatch continues. For example,
				// {"__callback_id":"7","source":"p1"} sets jsonpCallbackId to "7" and sourceId to
				// "p1".
				try {
					JSONObject json = new JSONObject(data);
					// 收集jsonpCallbackId
					if (json.has("__callback_id")) {
						activity.jsonpCallbackId.set(json.getString("__callback_id"));
					}

					if (json.has("source")) {
						activity.sourceId = json.getString("source");
					}
				} catch (Exception ex) {
					logger.debug("smbFunction: data is not a JSON object", ex);
				}

				if (__.LOGIN.equalsIgnoreCase(function)) {
					logger.info("go to login for promotionId:{}",
							activity.sourceId);
					Intent intent = new Intent(activity,
							LoginActivity_.class);
					intent.putExtra("PARAM_PROMOTION_ID", activity.sourceId);
					activity.startActivityForResult(intent, PromotionActivity.REQUEST_CODE_LOGIN);
				} else if (__.OPEN_ACCOUNT.equalsIgnoreCase(function)
						|| __.START_OPEN_ACCOUNT.equalsIgnoreCase(function)) {
					// Unlike the best-effort parse above, a non-JSON data value throws here and
					// the page gets the invalid-parameter reply. When no source key is present,
					// the sourceId from earlier calls is kept.
					String promotionId = null;
					logger.debug("goOpenAccount:{}", jsonp);
					JSONObject json = new JSONObject(data);
					if (json.has("source")) {
						promotionId = json.getString("source");
						activity.sourceId = promotionId;
					}
					logger.info("doOpenFundAcco for promotionId:{}",
							activity.sourceId);
					SeltadexFundTradingHelper.doOpenFundAcco(activity,
							activity.sourceId);
				} else if (__.AUTO_LOGIN.equalsIgnoreCase(function)) {
					ActivityAutoLoginBean autoLoginParam = ActivityAutoLoginBean
							.fromJson(data, ActivityAutoLoginBean.class);
					// A null bean means fromJson could not build the parameters. The page is
					// answered at once and the method returns, so no login or navigation happens.
					if (autoLoginParam == null) {
						ActivityResultBean resultBean = new ActivityResultBean();
						resultBean.setMessage("传入参数无效");
						activity.loadJavascriptInWebView(activity.jsonpCallback
								.getAndSet(""), resultBean);
						return;
					}
					logger.debug("smb_auto_login: to_url:{}", autoLoginParam.getUrl());
					// Already logged in: the target URL is wrapped by SeltadexWxAutoLoginHelper
					// and loaded in place. Otherwise the login screen is opened and the target URL
					// is kept in loginSuccReturnUrl for use once login has succeeded.
					if (activity.userManager.hasLoginUser()) {
						String autoLoginUrl = SeltadexWxAutoLoginHelper
								.getAutoLoginUrl(autoLoginParam.getUrl());
						activity.loadUrlDirect(autoLoginUrl);
					} else {
						logger.info("go to auto login for promotionId:{}",
								activity.sourceId);
						Intent intent = new Intent(activity,
								LoginActivity_.class);
						intent.putExtra("PARAM_PROMOTION_ID", activity.sourceId);
						activity.startActivityForResult(intent, PromotionActivity.REQUEST_CODE_LOGIN);
						activity.loginSuccReturnUrl.set(autoLoginParam.getUrl());
					}
				} else if (__.CASHBAO_RECHARGE.equalsIgnoreCase(function)) {
					ActivityCashbaoRechargeBean doCashRechargeParam = ActivityCashbaoRechargeBean
							.fromJson(data, ActivityCashbaoRechargeBean.class);
					if (doCashRechargeParam != null) {
						SeltadexSdkCashRechargeParam sdkParam = new SeltadexSdkCashRechargeParam();
						sdkParam.setParam(doCashRechargeParam.getFundCode(),
								doCashRechargeParam.getFundName(),
								doCashRechargeParam.getShareType());

						SeltadexFundTradingHelper
								.doTradeCashRecharge(activity, sdkParam);
					} else {
						ActivityResultBean resultBean = new ActivityResultBean();
						resultBean.setMessage("传入参数无效");
						activity.loadJavascriptInWebView(activity.jsonpCallback
								.getAndSet(""), resultBean);
					}
				} else if (__.BUY_FUND.equalsIgnoreCase(function)) {
					ActivityBuyFundBean buyFundParam = ActivityBuyFundBean
							.fromJson(data, ActivityBuyFundBean.class);
					if (buyFundParam != null) {
						SeltadexSdkPurchaseFundParam sdkParam = new SeltadexSdkPurchaseFundParam();

						// With no default-pay flag, the three-argument overload is used. The
						// Boolean is unboxed only when it is non-null, which avoids a
						// NullPointerException.
						if (buyFundParam.getDefaultCashbaoPay() == null) {
							sdkParam.setParam(buyFundParam.getBuyType(),
									buyFundParam.getFundCode(),
									buyFundParam.getFundName());
						} else {
							sdkParam.setParam(buyFundParam.getBuyType(),
									buyFundParam.getFundCode(),
									buyFundParam.getFundName(),
									buyFundParam.getDefaultCashbaoPay()
											.booleanValue());
						}

						SeltadexFundTradingHelper.doPurchase(activity, sdkParam);
					} else {
						ActivityResultBean resultBean = new ActivityResultBean();
						resultBean.setMessage("传入参数无效");
						activity.loadJavascriptInWebView(activity.jsonpCallback
								.getAndSet(""), resultBean);
					}
				} else if (__.SHARE_TO_WEIBO.equalsIgnoreCase(function)) {
					ActivitySharingBean param = ActivitySharingBean.fromJson(
							data, ActivitySharingBean.class);
					// Repeats the reset done on entry, so the share callback cannot pick up an
					// older result.
					activity.lastResultBean.set(null);
					shareHelper.shareToWeibo(param);
				} else if (__.SHARE_TO_WX.equalsIgnoreCase(function)) {
					ActivitySharingBean param = ActivitySharingBean.fromJson(
							data, ActivitySharingBean.class);
					activity.lastResultBean.set(null);
					shareHelper.shareToWechat(param);
				} else if (__.FUND_SELECTION.equalsIgnoreCase(function)) {
					Intent intent = new Intent(activity,
							FundFilterActivityV5_.class);
					activity.startActivity(intent);
				} else if (__.SELL_FUND.equalsIgnoreCase(function)
						|| __.SELL_FUND_FAST.equalsIgnoreCase(function)) {
					ActivitySellFundBean sellFundParam = ActivitySellFundBean
							.fromJson(data, ActivitySellFundBean.class);
					// If the bean is null, neither redeem call is made and no reply is sent.
					if (sellFundParam != null) {
						SeltadexSdkRedeemParam sdkParam = new SeltadexSdkRedeemParam();
						sdkParam.setParam(sellFundParam.getFundCode(),
								sellFundParam.getFundName(),
								sellFundParam.getTradeAcco());

						// One bean serves both functions, and the function name is checked again
						// to choose between a normal and a quick redemption.
						if (__.SELL_FUND.equalsIgnoreCase(function)) {
							SeltadexFundTradingHelper.doNormalRedeem(activity,
									sdkParam);
						} else if (__.SELL_FUND_FAST.equalsIgnoreCase(function)) {
							SeltadexFundTradingHelper.doQuickRedeem(activity,
									sdkParam);
						}
					}
				} else if (__.SHARE_TO_SMS.equalsIgnoreCase(function)) {
					ActivitySharingBean param = ActivitySharingBean.fromJson(
							data, ActivitySharingBean.class);
					activity.lastResultBean.set(null);
					shareHelper.shareToSMS(param);
				} else if (__.SHARE_TO_QQ.equalsIgnoreCase(function)) {
					ActivitySharingBean param = ActivitySharingBean.fromJson(
							data, ActivitySharingBean.class);
					activity.lastResultBean.set(null);
					shareHelper.shareToQQ(param);
				} else if (__.SHARE_TO_QZONE.equalsIgnoreCase(function)) {
					ActivitySharingBean param = ActivitySharingBean.fromJson(
							data, ActivitySharingBean.class);
					activity.lastResultBean.set(null);
					shareHelper.shareToQZone(param);
				} else if (__.TRANSFORM_FUND.equalsIgnoreCase(function)) {
					ActivityTransformFundBean transformFundParam = ActivityTransformFundBean
							.fromJson(data, ActivityTransformFundBean.class);
					if (transformFundParam != null) {
						SeltadexSdkTransformFundParam sdkParam = new SeltadexSdkTransformFundParam();

						// Only the source fund's code, its name and the trade account are passed
						// on; the SDK parameter receives no other field from the bean.
						sdkParam.setFundCode(transformFundParam
								.getFromFundCode());
						sdkParam.setFundName(transformFundParam
								.getFromFundName());
						sdkParam.setTradeAcco(transformFundParam
								.getTradeAcco());

						SeltadexFundTradingHelper.doTransform(activity, sdkParam);
					} else {
						ActivityResultBean resultBean = new ActivityResultBean();
						resultBean.setMessage("传入参数无效");
						activity.loadJavascriptInWebView(activity.jsonpCallback
								.getAndSet(""), resultBean);
					}
				} else if (__.BANK_CARD_MANAGER.equalsIgnoreCase(function)) {
					SeltadexFundTradingHelper.doManagementBankCards(activity);
				} else if (__.XHH_BUY.equalsIgnoreCase(function)) {

					// data must be a JSON object with an id key. A missing id is turned into an
					// exception so that the shared catch sends the invalid-parameter reply.
					SeltadexSdkBidProjectParam sdkParam = new SeltadexSdkBidProjectParam();
					JSONObject paramObj = new JSONObject(data);
					if (paramObj.has("id")) {
						sdkParam.setParam(paramObj.getString("id"));
					} else {
						throw new Exception(
								"xxh_buy does not have param id");
					}

					SeltadexFundTradingHelper.doBidProject(activity, sdkParam);
				}
			}
		} catch (Exception ex) {
			// Any failure from parsing or dispatch lands here.
			logger.error("smbFunction failed", ex);
			// Only smb-function calls reply, because only they stored a callback. getAndSet reads
			// the callback name and resets it to "" in one step, so that name is used for one
			// reply at most.
			if (__.SMB_FUNCTION.equalsIgnoreCase(type)) {
				ActivityResultBean resultBean = new ActivityResultBean();
				resultBean.setMessage("传入参数无效");
				activity.loadJavascriptInWebView(activity.jsonpCallback
						.getAndSet(""), resultBean);
			}
		}
	}

	/**
	 * Synchronous query: the returned string is the JavaScript call's value. An unknown function,
	 * a user who is not logged in, or any exception yields the text "undefined".
	 */
	@JavascriptInterface
	public String smbGetNativeData(String type, String function, String data) {
		String ret = __.UNDEFINED;
		try {
			logger.debug("smbGetNavtive: {}/{}: {}", type, function, data);
			if (__.SMB_FUNCTION.equalsIgnoreCase(type)) {
				if (__.GET_LOGIN_USER.equalsIgnoreCase(function)) {
					// The user object is read before the login check, but its fields are used only
					// when a user is logged in.
					SmbUser appUser = activity.userManager.getCurrentUser();
					if (activity.userManager.hasLoginUser()) {
						ActivityUserBean userBean = new ActivityUserBean();
						userBean.setUserName(appUser.getUserName());
						userBean.setCertificateNumber(appUser.getIdCard());
						userBean.setEmail(appUser.getEmail());
						userBean.setMobile(appUser.getMobile());
						userBean.setOpenAccountTime(appUser
								.getOpenAccountTimeLong());
						userBean.setPhoto(appUser.getPhoto());
						// Maps the account-opened flag to 1 or 0 for the page, with 0 meaning not
						// opened.
						userBean.setStatus(appUser.isOpenAccount() ? 1 : 0);
						userBean.setRealName(appUser.getUserRealName());
						userBean.setUserId(appUser.getUserId());

						ret = userBean.toJson();
					}
				} else if (__.CAN_SHARE_WEIBO.equalsIgnoreCase(function)) {
					// Always answers "yes"; no device check is made for this capability.
					ActivityResultBean resultBean = new ActivityResultBean();
					resultBean.setResult("yes");
					ret = resultBean.toJson();
				} else if (__.CAN_SHARE_WEIXIN.equalsIgnoreCase(function)) {
					ActivityResultBean resultBean = new ActivityResultBean();
					// The answer depends on whether AndroidHelper finds the hard-coded package
					// name on the device: "yes" if found, "no" otherwise.
					boolean isExist = AndroidHelper.existsPackageName(activity,
							"com.tencent.mm");
					resultBean.setResult(isExist ? "yes" : "no");
					ret = resultBean.toJson();
				}
			}
		} catch (Exception ex) {
			logger.error("smbGetNavtive: {}", ex);
		}
		return ret;
	}
}

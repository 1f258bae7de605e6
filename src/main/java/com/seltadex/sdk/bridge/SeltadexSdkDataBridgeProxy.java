/*
 * Adapts whichever host data bridge it was built with, so the SDK can talk to it through both the
 * current ISeltadexSdkDataBridgeEx interface and the legacy Fund123OauthInterface. Calls on the
 * current interface go to mBridge when it is set, and otherwise to the matching legacy method on
 * mLegacy. Calls on the legacy interface wrap their maps into the matching EventArgs and re-enter
 * the current-interface methods, so both paths end at the same wrapped object. Extended events
 * reach the bridge only if it implements the extended interface; otherwise they fall back to the
 * not-handled event.
 */
package com.seltadex.sdk.bridge;

import android.text.TextUtils;

import com.lanvatra.sdk.delegator.Fund123OauthInterface;
import com.lanvatra.sdk.delegator.params.ConsumerUserInfo;
import com.seltadex.sdk.ISeltadexSdkDataBridge;
import com.seltadex.sdk.ISeltadexSdkDataBridgeEx;
import com.seltadex.sdk.data.eventargs.SeltadexSdkAddBankCardEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkAuthorizedEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkBuyFundEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkCancelOrderEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkRedeemFundEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkRegisterSuccessEventArgs;
import com.seltadex.sdk.data.param.SeltadexSdkConsumerUserInfo;

import java.util.Map;

/**
 * 把接入方的数据桥（新接口 ISeltadexSdkDataBridge 或旧接口 Fund123OauthInterface）统一成两种接口：
 * 新接口的调用转给旧接口的对应方法，反之亦然。没有被代理的对象时凭据为空、事件被忽略。
 */
@SuppressWarnings("deprecation")
public class SeltadexSdkDataBridgeProxy implements ISeltadexSdkDataBridgeEx, Fund123OauthInterface {

	/**
	 * The constructors set one of these two fields and leave the other null. If the argument
	 * itself was null, both are null, the current-interface getters return null and every event is
	 * dropped.
	 */
	private final ISeltadexSdkDataBridge mBridge;
	private final Fund123OauthInterface mLegacy;

	/**
	 * Passing a bare null literal to either constructor does not compile, because the two
	 * overloads take unrelated reference types; cast the null to pick one.
	 */
	public SeltadexSdkDataBridgeProxy(ISeltadexSdkDataBridge bridge) {
		mBridge = bridge;
		mLegacy = null;
	}

	public SeltadexSdkDataBridgeProxy(Fund123OauthInterface legacy) {
		mBridge = null;
		mLegacy = legacy;
	}

	/**
	 * Only the legacy-side getters use this, since they return non-null strings; the
	 * current-interface getters still return null when nothing is wrapped.
	 */
	private static String nullToEmpty(String s) {
		return s == null ? "" : s;
	}

	@Override
	public String getConsumerKey() {
		// The bridge is tried first, then the legacy object, then null; the legacy getters below
		// turn that null into "".
		return mBridge != null ? mBridge.getConsumerKey() : mLegacy != null ? mLegacy.returnOauthConsumerKey() : null;
	}

	@Override
	public String getConsumerSecret() {
		return mBridge != null ? mBridge.getConsumerSecret() : mLegacy != null ? mLegacy.returnOauthConsumerSecret() : null;
	}

	@Override
	public String getAccessToken() {
		return mBridge != null ? mBridge.getAccessToken() : mLegacy != null ? mLegacy.returnOauthToken() : null;
	}

	@Override
	public String getAccessTokenSecret() {
		return mBridge != null ? mBridge.getAccessTokenSecret() : mLegacy != null ? mLegacy.returnOauthTokenSecret() : null;
	}

	@Override
	public SeltadexSdkConsumerUserInfo getConsumerUserInfo() {
		if (mBridge != null) {
			return mBridge.getConsumerUserInfo();
		}
		if (mLegacy == null) {
			return null;
		}
		// In legacy mode this builds a fresh copy from readConsumerUserInfo, where a null result
		// gives an empty info, so the phone fallback below never changes the host's own object.
		SeltadexSdkConsumerUserInfo user = new SeltadexSdkConsumerUserInfo(mLegacy.readConsumerUserInfo());
		// If the host's info has no phone number, for example null or "", the number is taken from
		// returnUserPhoneNum instead; that value may itself be empty.
		if (TextUtils.isEmpty(user.getPhoneNum())) {
			user.setPhoneNum(mLegacy.returnUserPhoneNum());
		}
		return user;
	}

	@Override
	public void onSdkEvtAuthorized(SeltadexSdkAuthorizedEventArgs eventArgs) {
		if (mBridge != null) {
			mBridge.onSdkEvtAuthorized(eventArgs);
		} else if (mLegacy != null) {
			// Legacy hosts receive the event object as the plain Map their callbacks take;
			// SeltadexSdkEventArgs extends TreeMap, so no conversion is needed.
			mLegacy.getAouthToken(eventArgs);
		}
	}

	@Override
	public void onSdkEvtBuySuccessed(SeltadexSdkBuyFundEventArgs eventArgs) {
		if (mBridge != null) {
			mBridge.onSdkEvtBuySuccessed(eventArgs);
		} else if (mLegacy != null) {
			mLegacy.userPurchaseFundSuccess(eventArgs);
		}
	}

	@Override
	public void onSdkEvtRedeemSuccessed(SeltadexSdkRedeemFundEventArgs eventArgs) {
		if (mBridge != null) {
			mBridge.onSdkEvtRedeemSuccessed(eventArgs);
		} else if (mLegacy != null) {
			mLegacy.userRedeemFundSuccess(eventArgs);
		}
	}

	@Override
	public void onSdkEvtCancelOrderSuccessed(SeltadexSdkCancelOrderEventArgs eventArgs) {
		if (mBridge != null) {
			mBridge.onSdkEvtCancelOrderSuccessed(eventArgs);
		} else if (mLegacy != null) {
			mLegacy.userCancelOrderSuccess(eventArgs);
		}
	}

	@Override
	public void onSdkEvtAddBankCardSuccessed(SeltadexSdkAddBankCardEventArgs eventArgs) {
		if (mBridge != null) {
			mBridge.onSdkEvtAddBankCardSuccessed(eventArgs);
		} else if (mLegacy != null) {
			mLegacy.userAddBankCardSuccess(eventArgs);
		}
	}

	@Override
	public void onSdkEvtNotHandled(SeltadexSdkEventArgs eventArgs) {
		if (mBridge != null) {
			mBridge.onSdkEvtNotHandled(eventArgs);
		} else if (mLegacy != null) {
			// Legacy hosts get the page's notification name as a separate tag argument; it is null
			// if no tag was set on the args.
			mLegacy.onSdkEvent(eventArgs.getNotificationTag(), eventArgs);
		}
	}

	@Override
	public void onSdkEvtRegisterSuccess(SeltadexSdkRegisterSuccessEventArgs eventArgs) {
		// Register success has no legacy counterpart, so without mBridge it goes through
		// onSdkEvtNotHandled, which hands it to the legacy onSdkEvent along with its notification
		// tag.
		if (mBridge != null) {
			mBridge.onSdkEvtRegisterSuccess(eventArgs);
		} else {
			onSdkEvtNotHandled(eventArgs);
		}
	}

	/** 被代理的对象不是扩展数据桥时，扩展事件按未处理事件转发 */
	private ISeltadexSdkDataBridgeEx ex() {
		// This is evaluated on each call; it is null in legacy mode and also when the wrapped
		// bridge implements only the base interface.
		return mBridge instanceof ISeltadexSdkDataBridgeEx ? (ISeltadexSdkDataBridgeEx) mBridge : null;
	}

	@Override
	public void onSdkEvtRegularInvestFundSuccess(SeltadexSdkEventArgs eventArgs) {
		// When ex() is null the event goes to onSdkEvtNotHandled, so a legacy host sees it through
		// onSdkEvent and a base-only bridge sees it through its own not-handled callback.
		if (ex() != null) {
			ex().onSdkEvtRegularInvestFundSuccess(eventArgs);
		} else {
			onSdkEvtNotHandled(eventArgs);
		}
	}

	@Override
	public void onSdkEvtModifyRegularInvestFundSuccess(SeltadexSdkEventArgs eventArgs) {
		if (ex() != null) {
			ex().onSdkEvtModifyRegularInvestFundSuccess(eventArgs);
		} else {
			onSdkEvtNotHandled(eventArgs);
		}
	}

	@Override
	public void onSdkEvtTransformFundSuccess(SeltadexSdkEventArgs eventArgs) {
		if (ex() != null) {
			ex().onSdkEvtTransformFundSuccess(eventArgs);
		} else {
			onSdkEvtNotHandled(eventArgs);
		}
	}

	// Fund123OauthInterface：取值不返回null，事件包装成对应的EventArgs

	@Override
	public void getAouthToken(Map<String, String> aouthTokenInfo) {
		// The legacy-side entry points wrap the incoming map (null gives empty args) into the
		// matching EventArgs and re-enter the current-interface method, so a proxy around a new
		// bridge also serves callers that only know the legacy interface.
		onSdkEvtAuthorized(new SeltadexSdkAuthorizedEventArgs(aouthTokenInfo));
	}

	@Override
	public String returnOauthConsumerKey() {
		return nullToEmpty(getConsumerKey());
	}

	@Override
	public String returnOauthConsumerSecret() {
		return nullToEmpty(getConsumerSecret());
	}

	@Override
	public String returnOauthToken() {
		return nullToEmpty(getAccessToken());
	}

	@Override
	public String returnOauthTokenSecret() {
		return nullToEmpty(getAccessTokenSecret());
	}

	@Override
	public String returnUserPhoneNum() {
		SeltadexSdkConsumerUserInfo user = getConsumerUserInfo();
		// No wrapped object, no user info or a null phone number all give "".
		return user == null ? "" : nullToEmpty(user.getPhoneNum());
	}

	@Override
	public ConsumerUserInfo readConsumerUserInfo() {
		// Returns the SeltadexSdkConsumerUserInfo subclass as the legacy type; unlike the string
		// getters, this can return null.
		return getConsumerUserInfo();
	}

	@Override
	public void userPurchaseFundSuccess(Map<String, String> fund123EventInfo) {
		onSdkEvtBuySuccessed(new SeltadexSdkBuyFundEventArgs(fund123EventInfo));
	}

	@Override
	public void userRedeemFundSuccess(Map<String, String> fund123EventInfo) {
		onSdkEvtRedeemSuccessed(new SeltadexSdkRedeemFundEventArgs(fund123EventInfo));
	}

	@Override
	public void userCancelOrderSuccess(Map<String, String> fund123EventInfo) {
		onSdkEvtCancelOrderSuccessed(new SeltadexSdkCancelOrderEventArgs(fund123EventInfo));
	}

	@Override
	public void userAddBankCardSuccess(Map<String, String> fund123EventInfo) {
		onSdkEvtAddBankCardSuccessed(new SeltadexSdkAddBankCardEventArgs(fund123EventInfo));
	}

	@Override
	public void onSdkEvent(String eventTag, Map<String, String> eventInfo) {
		SeltadexSdkEventArgs eventArgs = new SeltadexSdkEventArgs(eventInfo);
		eventArgs.setNotificationTag(eventTag);
		// The tag is set before dispatch because in legacy mode onSdkEvtNotHandled passes it back
		// out through onSdkEvent.
		onSdkEvtNotHandled(eventArgs);
	}
}

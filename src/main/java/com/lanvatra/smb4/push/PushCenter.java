/*
 * Wraps JPush for the app as a lazily created singleton: initPush stores the application context,
 * starts JPush, registers a LoginReceiver and sets the device alias from the MAC address, while
 * initPushAliasAndTags separately sends device-info tags. User tags built from PushUserTag are
 * kept in userTags as they are sent, so login broadcasts can rebuild them and logout broadcasts
 * can clear them. Every tag call ends in setPushTags or removePushTags, which both hand one whole
 * set to JPushInterface.setTags. The alias and tag recorders are separate synchronized sets that
 * only the record, unrecord and reset methods change.
 */
package com.lanvatra.smb4.push;

import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.lanvatra.common.AndroidHelper;
import com.lanvatra.smb4.SmbApplication;
import com.lanvatra.smb4.manager.SmbUser;
import com.lanvatra.smb4.manager.SmbUserManager;
import com.lanvatra.smb4.receivers.LoginReceiver;
import com.lanvatra.smb4.receivers.OnLoginListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 推送中心
 * 
 */
public class PushCenter {
	/** 极光推送 APPKEY 的 meta-data 名称 */
	private static final String JPUSH_APPKEY = "JPUSH_APPKEY";
	/**
	 * Created on the first getInstance call and then kept for the life of the process.
	 */
	private static PushCenter instance = null;
	private static Logger logger = LoggerFactory.getLogger(PushCenter.class);

	private String pushRegistrationId;
	private SmbUserManager userManager = SmbUserManager.getInstance();

	private LoginReceiver loginReceiver;
	/**
	 * Tag strings sent through setUserTag, in insertion order; removeAllUserTags empties it after
	 * clearing the device's tags.
	 */
	private Set<String> userTags = Collections
			.synchronizedSet(new LinkedHashSet<String>());
	private Set<String> aliasRecorder = Collections
			.synchronizedSet(new LinkedHashSet<String>());
	private Set<String> tagsRecorder = Collections
			.synchronizedSet(new LinkedHashSet<String>());

	/**
	 * Starts as the application instance and is replaced in initPush; all JPush calls here take
	 * their context from it via getContext(), unless a caller passes its own context to
	 * setPushTags or removePushTags.
	 */
	private Context mAppContext = SmbApplication.getInstance();

	public static PushCenter getInstance() {
		if (instance == null) {
			instance = new PushCenter();
		}
		return instance;
	}

	private PushCenter() {
	}

	/**
	 * 极光推送的 RegistrationId
	 * 
	 * @param registrationId
	 */
	public void setPushRegistrationId(String registrationId) {
		this.pushRegistrationId = registrationId;
	}

	public String getPushRegistrationId() {
		return this.pushRegistrationId;
	}

	public synchronized void resetRecordAlias() {
		aliasRecorder.clear();
	}

	public synchronized void resetRecordTags() {
		tagsRecorder.clear();
	}

	public synchronized void recordAlias(String... alias) {
		for (String a : alias)
			aliasRecorder.add(a);
	}

	public synchronized void unrecordAlias(String... alias) {
		for (String a : alias)
			aliasRecorder.remove(a);
	}

	public synchronized void recordTags(String... tags) {
		for (String tag : tags)
			tagsRecorder.add(tag);
	}

	/**
	 * Null or empty collections are ignored; duplicates collapse because the recorder is a set.
	 */
	public synchronized void recordTags(Collection<? extends String> tags) {
		if (tags == null || tags.isEmpty() == true)
			return;

		tagsRecorder.addAll(tags);
	}

	public synchronized void unrecordTags(String... tags) {
		for (String tag : tags)
			tagsRecorder.remove(tag);
	}

	public synchronized void unrecordTags(Collection<? extends String> tags) {
		if (tags == null || tags.isEmpty() == true)
			return;

		tagsRecorder.removeAll(tags);
	}

	public Context getContext() {
		return mAppContext;
	}

	protected SmbUserManager getUserManager() {
		return userManager;
	}

	/**
	 * 激活推送
	 * 
	 * @param ctx
	 */
	public void activatePushInMainActivity(Context ctx) {

		// The app key is read from manifest meta-data only for the log line below; JPush is
		// resumed on the stored application context, not on ctx.
		String push_api_key = AndroidHelper.getMetaData(ctx, JPUSH_APPKEY); // JPush
																			// appkey
		JPushInterface.resumePush(getContext());

		logger.debug("PushManager.startWork... apikey: {}", push_api_key);

	}

	/**
	 * 应用启动推送初始化
	 * 
	 * @param ctx
	 */
	public void initPush(Context ctx) {
		logger.info("init Push..");

		// Must run before initLoginReceiver, which registers the receiver on this context.
		this.mAppContext = ctx.getApplicationContext();
		JPushInterface.setDebugMode(true); // 开启调试模式
		JPushInterface.init(mAppContext);

		initLoginReceiver();

		String mac = AndroidHelper.getMacAddress(ctx).replaceAll(":", ""); // 去掉冒号的 MAC 地址作为别名

		setPushAlias(mac);

		logger.debug("PushManager.alias... mac: {}", mac);

	}

	private void initLoginReceiver() {
		// The null check means repeated initPush calls register only one receiver; the two actions
		// are the ones LoginReceiver dispatches on.
		if (loginReceiver == null) {
			loginReceiver = new LoginReceiver();
			IntentFilter loginFilter = new IntentFilter();
			loginFilter.addAction("cn.fund123.smb.action.ACTION_USER_LOGIN");
			loginFilter.addAction("cn.fund123.smb.action.ACTION_USER_LOGOUT");
			mAppContext.registerReceiver(loginReceiver, loginFilter);
			loginReceiver.setOnLoginListener(new OnLoginListener() {

				@Override
				public void onLogout() {
					// On logout every device tag is cleared through removeAllUserTags, and then
					// only the Login tag with value "0" (the string "__login__0") is sent.
					removeAllUserTags();
					setUserTag(PushUserTag.create(PushUserTag.TagType.Login, "0"));
				}

				@Override
				public void onLogin() {
					// On login both the open-account and login-state tags are rebuilt from the
					// current user.
					refreshUserTags();
				}
			});

			logger.debug("registerReceiver PushCenter for login and logout.");
		}
	}

	/**
	 * 停止推送
	 */
	public void stopPush() {
		logger.info("stop Push..");

		JPushInterface.stopPush(getContext());
	}

	/** 初始化 设备Alias, Tag */
	public void initPushAliasAndTags() {
		logger.info("init Push Alias And Tags..");

		// The device tags go out through addPushTags as one set in a single setTags call.
		String[] tagsofDeviceInfo = getPushTagsOfDeviceInfo();
		addPushTags(tagsofDeviceInfo);

		
	}

	/** 推送 标签 */
	private String[] getPushTagsOfDeviceInfo() {
		final List<String> tags = new ArrayList<String>();
		final Map<String, String> map = AndroidHelper.getFullAppInfo(getContext());
		
		// 手机屏幕尺寸, 手机系统版本, 手机型号, APP版本
		for (final String key : new String[] { "Display", "OsRelease", "Product", "AppVersion" }) {
			final String value = (map.containsKey(key)) ? map.get(key) : "";
 
			if (TextUtils.isEmpty(value) == false)
				tags.add(String.format("%s_%s", key, value.replaceAll("\\.", "_")));
		}
		
		// AppType, UmengChannel 只取值作为标签
		for (final String key : new String[] { "AppType", "UmengChannel" }) {
			final String value = (map.containsKey(key)) ? map.get(key) : "";

			if (TextUtils.isEmpty(value) == false)
				tags.add(value.replaceAll("\\.", "_"));
		}
		
		// Debug builds get one extra marker tag after the device tags.
		if (SmbApplication.isDebug()) {
			tags.add("DEV_DEBUG_VERSION");
		}

		final String tempArray[] = new String[tags.size()];
		return tags.toArray(tempArray);
	}

	/** 刷新用户标签 */
	public synchronized void refreshUserTags() {
		try {
			// Any exception here, including the one thrown when the current user is null, is
			// logged and no tags are sent.
			SmbUser curUser = userManager.getCurrentUser();

			// "用户开户类型" 标签，已开户为"1"，否则为"0"
			PushUserTag openAccTag = PushUserTag.create(PushUserTag.TagType.OpenAcco, curUser.isOpenAccount() ? "1" : "0");

			// "用户登陆状态" 标签 "0"为未登陆状态，“1”为已登陆状态
			PushUserTag loginStateTag = PushUserTag.create(PushUserTag.TagType.Login, userManager.hasLoginUser() ? "1" : "0");

			// Both tags are sent in one setTags call and added to userTags.
			setUserTag(openAccTag, loginStateTag);

		} catch (Exception e) {
			logger.error("Error In LoadUserTag, {}", e);
		}
	}

	/** 设置“推送标签” */
	public void setPushTags(Context ctx, String... tags) {
		logger.debug("setPushTags(): {}", tags.toString());

		// The varargs become a HashSet, so duplicates collapse; no callback is passed, so the
		// result of the call is not observed here.
		JPushInterface.setTags(ctx, new HashSet<String>(Arrays.asList(tags)),
				null);
	}

	/**
	 * 从推送中移除标签
	 * 
	 * @param ctx
	 * @param tags
	 */
	public void removePushTags(Context ctx, String... tags) {
		logger.debug("removePushTags(): {}", tags.toString());

		// The given tags are only logged: an empty set is passed, so every tag on the device is
		// cleared, including the device-info tags.
		JPushInterface.setTags(ctx, new HashSet<String>(), null);
	}

	/**
	 * 设置UserTag
	 * 
	 */
	public void setUserTag(PushUserTag... pushUserTags) {
		// Each tag string is stored in userTags and copied into the array in argument order before
		// a single setPushTags call.
		String[] tempArray = new String[pushUserTags.length];
		int i = 0;
		for (PushUserTag tag : pushUserTags) {
			userTags.add(tag.getTag());
			tempArray[i++] = tag.getTag();
		}
		setPushTags(getContext(), tempArray);
	}

	/** 删除所有用户标签 */
	public synchronized void removeAllUserTags() {
		logger.debug("removeAllUserTags:");

		// The array only feeds the log in removePushTags; userTags is cleared once the device tags
		// have been cleared.
		String[] tempArray = new String[userTags.size()];
		removePushTags(getContext(), userTags.toArray(tempArray));
		userTags.clear();
	}

	/*
	 * 添加“推送标签”
	 */
	public void addPushTags(List<String> tags) {
		// Null or empty lists return before any JPush call.
		if (tags == null || tags.isEmpty() == true)
			return;

		logger.debug("addPushTags:{}", tags.toString());

		String[] tempArray = new String[tags.size()];
		setPushTags(getContext(), tags.toArray(tempArray));
	}

	/*
	 * 添加“推送标签”
	 */
	public void addPushTags(String... tags) {
		logger.debug("addPushTags:{}", tags.toString());

		setPushTags(getContext(), tags);
	}

	/*
	 * 移除推送标签
	 */
	public void removePushTags(String... tags) {
		logger.debug("RemovePushTags:{}", tags.toString());

		removePushTags(getContext(), tags);
	}

	/*
	 * 移除推送标签
	 */
	public void removePushTags(List<String> tags) {
		if (tags == null || tags.isEmpty() == true)
			return;

		logger.debug("RemovePushTags:{}", tags.toString());

		String[] tempArray = new String[tags.size()];
		removePushTags(getContext(), tags.toArray(tempArray));
	}

	/**
	 * 设置别名
	 * 
	 * @param alias
	 */
	public void setPushAlias(String alias) {
		// Calls JPush setAlias with no callback; initPush calls this with the MAC address after
		// removing its colons.
		JPushInterface.setAlias(getContext(), alias, null);
	}

	public void unsetPushAlias() {
		JPushInterface.setAlias(getContext(), "", null);
	}

	public void pausePush() {
		logger.info("pause push..");
		// Makes the same JPush call as stopPush; resumePush or activatePushInMainActivity turns
		// push back on.
		JPushInterface.stopPush(getContext());
	}

	public void resumePush() {
		logger.info("resume push..");
		JPushInterface.resumePush(getContext());
	}

}

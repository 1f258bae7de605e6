/*
 * Reads and writes settings in Android SharedPreferences files through static helpers. There are
 * three kinds of file: the shared "smb4.appsettings" file used by AppSetting, per-user files named
 * "<userId>@<name>" used by SmbUserSetting, and lab files named "shumilab_sp_name@<userId>" for
 * experimental feature flags. A lab flag for a given user counts as on only when its boolean is
 * true and its key is also listed in that user's semicolon-separated open-labs string. Writes go
 * through commit(), which saves synchronously, and its result is not checked.
 */
package com.lanvatra.smb4.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lanvatra.common.AndroidHelper;
import com.lanvatra.smb4.SmbApplication;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 设置信息管理类
 */
public class SettingManager {

	private static Logger logger = LoggerFactory
			.getLogger(SettingManager.class);

	/**
	 * SmbApplication类实例对象的SharedPreferences
	 * 
	 * @return
	 */
	private static SharedPreferences getPreferences(String preferencesName) {
		logger.trace("getPreferences:{}", preferencesName);
		return SmbApplication.getInstance().getSharedPreferences(
				preferencesName, Context.MODE_PRIVATE);
	}

	/**
	 * 当前登录用户的SharedPreferences
	 * 
	 * @return
	 */
	private static SharedPreferences getUserPreferences(String preferencesName) {
		Context context = SmbApplication.getInstance();
		String acount = "";
		if (SmbUserManager.getInstance().hasLoginUser()) {
			SmbUser user = SmbUserManager.getInstance().getCurrentUser();
			acount = user == null ? "" : String.valueOf(user.getUserId());
		}
		String key = acount + "@" + preferencesName;
		logger.trace("getUserPreferences:{}", preferencesName);
		return context.getSharedPreferences(key, Context.MODE_PRIVATE);
	}

	// -------------------------------- Seltadex Lab for develop
	// ---------------------------------------------
	private static final int GLOBAL_USER_ID = -1;
	/**
	 * Key of the semicolon-separated list of labs opened for a user, written by
	 * updateOpenSeltadexLab.
	 */
	private final static String SHUMILAB_KEY_OPEN_LABS = "shumilab_key_open_labs";

	public final static String SHUMILAB_KEY_SUPPORT_MULTI_USER = "shumilab_key_support_multi_user";

	public final static String SHUMILAB_KEY_VALUATIONS_OF_ASSET = "shumilab_key_valuations_of_asset";

	/**
	 * 判断实验特征{@Link labKey}是否被启动
	 * 
	 * @param labKey
	 * @return
	 */
	public static boolean isEnableSeltadexLab(String labKey) {
		// Uses the global file (user id -1) and checks only the boolean, not the open-labs list.
		SharedPreferences sp = getShumilabSharedPreferences(GLOBAL_USER_ID);
		return sp.getBoolean(labKey, false);
	}

	public static boolean isEnableSeltadexLab(int userId, String labKey) {
		SharedPreferences sp = getShumilabSharedPreferences(userId);
		boolean isEnable = sp.getBoolean(labKey, false);
		// Both conditions must hold: with the boolean true but open labs "a;b;", lab key "c"
		// returns false.
		if (isEnable) {
			String labs = sp.getString(SHUMILAB_KEY_OPEN_LABS, "");
			return parseSeltadexLabs(labs).contains(labKey);
		}
		return false;

	}

	/**
	 * 在实验室中启用{@Link labKey}特征
	 * 
	 * @param labKey
	 * @param isEnable
	 */
	public static void enableSeltadexLab(String labKey, boolean isEnable) {
		enableSeltadexLab(GLOBAL_USER_ID, labKey, isEnable);
	}

	public static void enableSeltadexLab(int userId, String labKey,
			boolean isEnable) {
		SharedPreferences sp = getShumilabSharedPreferences(userId);
		// Only the boolean is set; the per-user check also needs the key added through
		// updateOpenSeltadexLab.
		sp.edit().putBoolean(labKey, isEnable).commit();
	}

	/**
	 * 更新实验开启的实验特性
	 * 
	 * @param userId
	 * @param labs
	 */
	public static void updateOpenSeltadexLab(int userId, Set<String> labs) {
		SharedPreferences sp = getShumilabSharedPreferences(userId);
		// Replaces the whole list. A null or empty set stores "", which parses back to an empty
		// set.
		sp.edit().putString(SHUMILAB_KEY_OPEN_LABS, seltadexLabsToString(labs))
				.commit();
	}

	/**
	 * 获取需要支持多用户的实验
	 * 
	 * @return
	 */
	public static Set<String> getOpenedSeltadexLab() {
		// Builds a fixed set holding only the multi-user key and reads no stored preferences.
		Set<String> set = new HashSet<String>();
		set.add(SHUMILAB_KEY_SUPPORT_MULTI_USER);
		return set;
	}

	/**
	 * 获取用户开启的实验
	 * 
	 * @return
	 */
	public static Set<String> getOpenedSeltadexLab(int userId) {
		SharedPreferences sp = getShumilabSharedPreferences(userId);
		String labs = sp.getString(SHUMILAB_KEY_OPEN_LABS, "");
		return parseSeltadexLabs(labs);
	}

	/**
	 * 从string中解析开启的实验室
	 */
	private static Set<String> parseSeltadexLabs(String labs) {
		Set<String> labSet = new HashSet<String>();
		if (!TextUtils.isEmpty(labs)) {
			// Empty pieces are skipped, so "a;;b;" gives {a, b}.
			String[] labsArray = labs.split(";");
			if (labsArray != null && labsArray.length > 0) {
				for (String string : labsArray) {
					if (!TextUtils.isEmpty(string)) {
						labSet.add(string);
					}
				}
			}
		}
		return labSet;
	}

	private static String seltadexLabsToString(Set<String> labs) {
		StringBuilder builder = new StringBuilder();
		if (labs != null && !labs.isEmpty()) {
			for (String string : labs) {
				// Each entry gets a trailing ";", so {a, b} becomes "a;b;" in set iteration order,
				// which parseSeltadexLabs reads back.
				builder.append(string).append(";");
			}
		}

		return builder.toString();
	}

	private static SharedPreferences getShumilabSharedPreferences(int userId) {
		Context context = SmbApplication.getInstance();
		// The file name is this constant plus "@" plus the id, for example "shumilab_sp_name@-1"
		// for the global user.
		final String SUSETTING = "shumilab_sp_name";

		// key = SUSETTING@userId.
		return context.getSharedPreferences(SUSETTING + "@" + userId,
				Context.MODE_PRIVATE);
	}

	/**
	 * 需要动态配置的设置
	 * 
	 */
	public static class AppSetting {
		/** 应用设置的SharedPreferences名 */
		private static final String APN = "smb4.appsettings";
		/** 用户客户端UUID的标记字段 */
		private static final String APPCLIENT_UUID = "app.client.uuid";
		/** 是否接收消息 **/
		private static final String Message_Push = "IsMessagePushOpen";
		/** 调试交易API环境配置 */
		private static final String DEBUG_TRADE_ENV = "DEBUG.TRADE.ENV";
		/** 第一启动app **/
		private static final String First_Launch = "IsFirstLaunch";

		/**
		 * 得到key
		 * 
		 * @return
		 */
		private static String getFirstLaunchKey() {
			int versionCode = AndroidHelper.getAppVersionCode(SmbApplication
					.getInstance());
			// Including the version code makes each new app version count as a first launch again;
			// version 120 gives "IsFirstLaunch_120".
			return First_Launch + "_" + versionCode;
		}

		/**
		 * 创建一个新的app client uuid
		 * 
		 * @return
		 */
		public static String newAppClientUUID() {
			// Removing the dashes leaves 32 hex characters. The stored id is overwritten, so any
			// earlier id is lost.
			String uuid = UUID.randomUUID().toString().replace("-", "");
			SharedPreferences sp = getPreferences(APN);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(APPCLIENT_UUID, uuid);
			editor.commit();
			return uuid;
		}

		/**
		 * 取得当前所使用的交易API环境
		 * 
		 * @return
		 */
		public static int getTradeApiEnv() {
			SharedPreferences sp = getPreferences(APN);
			// Defaults to 0 when no environment has been set.
			return sp.getInt(DEBUG_TRADE_ENV, 0);
		}

		/**
		 * 设置当前所使用的交易API环境
		 */
		public static void setTradeApiEnv(int env) {
			SharedPreferences sp = getPreferences(APN);
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt(DEBUG_TRADE_ENV, env);
			editor.commit();
		}

		/**
		 * 返回app client uuid
		 * 
		 * @return
		 */
		public static String getAppClientUUID() {
			SharedPreferences sp = getPreferences(APN);
			// Returns "" until newAppClientUUID has stored an id.
			return sp.getString(APPCLIENT_UUID, "");
		}

		/**
		 * 判断是不是第一次启动本软件
		 * 
		 * @return
		 */
		public static boolean isFirstLaunch() {
			SharedPreferences sp = getPreferences(APN);
			// Defaults to true, so this version counts as a first launch until
			// setFirstLaunch(false) is called.
			return sp.getBoolean(getFirstLaunchKey(), true);
		}

		/**
		 * 第一次启动
		 */
		public static void setFirstLaunch(boolean isFirstLaunch) {
			SharedPreferences sp = getPreferences(APN);
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean(getFirstLaunchKey(), isFirstLaunch);
			editor.commit();
		}

		/**
		 * 用户是否接收推送消息
		 * 
		 * @return
		 */
		public static boolean isMessagePushOpen() {
			SharedPreferences sp = getPreferences(APN);
			// Push counts as on until the user turns it off.
			return sp.getBoolean(Message_Push, true);
		}

		/**
		 * 是否接收推送消息
		 * 
		 * @param isOpen
		 */
		public static void setMessagePushOpen(boolean isOpen) {
			SharedPreferences sp = getPreferences(APN);
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean(Message_Push, isOpen);
			editor.commit();
		}

		private static final String PROMPT_CREATE_LOCKPATTERN = "prompt_create_lockpattern";

		/**
		 * 提示用户创建手势密码
		 * 
		 * @return
		 */
		public static boolean promptCreateLockPattern() {
			SharedPreferences sp = SettingManager.getPreferences(APN);
			// Defaults to true until setPromptCreateLockPattern(false) is stored.
			return sp.getBoolean(PROMPT_CREATE_LOCKPATTERN, true);
		}

		/**
		 * 设置用户提示是否创建手势密码
		 */
		public static void setPromptCreateLockPattern(boolean b) {
			SharedPreferences sp = getPreferences(APN);
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean(PROMPT_CREATE_LOCKPATTERN, b);
			editor.commit();
		}
	}

	/**
	 * 需要动态配置的设置的静态实现
	 */
	@Deprecated
	public static class SmbUserSetting {

		private static final String NEWS_TAGS = "news_tags";
		private static final String SUSETTING = "preferences.smbuser";
		/** 是否需要验证手势密码 **/
		private static final String SET_LOCK = "set_lock";

		public static boolean hasLockPattern() {
			// The file depends on who is logged in at call time, so each user keeps their own
			// flag, while logged-out calls share "@preferences.smbuser".
			return getUserPreferences(SUSETTING).getBoolean(SET_LOCK, false);
		}

		public static void setLockPattern(boolean lock) {

			SharedPreferences sp = getUserPreferences(SUSETTING);
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean(SET_LOCK, lock);
			editor.commit();

		}

		public static List<Integer> getNewsTags() {
			SharedPreferences sp = getUserPreferences(SUSETTING);
			String tagsstring = sp.getString(NEWS_TAGS, "");
			List<Integer> list = new ArrayList<Integer>();
			// A missing or empty value yields the nine default tag ids.
			if (TextUtils.isEmpty(tagsstring)) {
				int[] defaultTagIds = { 13, 14, 15, 16, 17, 19, 21, 22, 23 };
				for (int tagId : defaultTagIds) {
					SettingManager.logger.trace("defaultTagIds:{}", tagId);
					list.add(tagId);
				}
			} else {
				// Pieces that are not integers are logged and skipped, so "13,x,15" gives [13,
				// 15].
				String[] tags = tagsstring.split(",");
				if (tags != null && tags.length > 0) {
					for (String string : tags) {
						try {
							list.add(Integer.parseInt(string));
							SettingManager.logger.trace("newstag string:{}",
									string);
						} catch (Exception e) {
							logger.warn("parseInt fail:{}", string);
						}
					}
				}

			}
			return list;

		}

		public static void saveNewsTags(List<Integer> tagsId) {
			// A null or empty list is not written, so whatever was stored before is kept. A user
			// with nothing stored keeps getting the defaults.
			if (tagsId == null || tagsId.size() < 1) {
				logger.warn("saveNewsTags list is empty.");
				return;
			}
			StringBuilder builder = new StringBuilder();
			for (Integer integer : tagsId) {
				builder.append(integer).append(",");
			}
			// Drops the trailing comma, so [13, 14] is stored as "13,14".
			builder.deleteCharAt(builder.length() - 1);
			logger.trace("saveNewsTags:{}.", builder.toString());

			SharedPreferences sp = getUserPreferences(SUSETTING);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(NEWS_TAGS, builder.toString());
			editor.commit();
		}

	}
}

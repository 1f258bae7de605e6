/*
 * Keeps the users who have logged in and the current user, and mirrors both into one private
 * SharedPreferences file as a count plus one serialized SmbUser string per index. The singleton's
 * constructor wipes older preference files, and loadSmbUsers must then be called to fill the set
 * from storage. Each mutating call changes the in-memory state first and then rewrites the whole
 * stored history through updateStoreForSmbUsers.
 */
package com.lanvatra.smb4.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lanvatra.common.DateHelper;
import com.lanvatra.dataservice.openapi.trade.beans.TradeAccountBean;
import com.lanvatra.smb4.SmbApplication;
import com.lanvatra.smb4.webapi.bean.tradeaccountapi.Account;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 保管登录过的用户及当前用户信息，并存储到本地。
 */
public class SmbUserManager {
	private static Logger logger = LoggerFactory.getLogger(SmbUserManager.class);
	
	private static final String PREFERENCES_NAME = "smb4.datasettings_5.6";// 每次更新 版本号，这里也要无条件更新一下(方便接口升级，清空配置值)
	
	private static final String KEY_USER_HISTORY_NUM = "smb4.user.history.num";
	private static final String KEY_USER_HISTORY = "smb4.user.history.";
	
	private static SmbUserManager instance;

	/**
	 * Copy-on-write set: iteration keeps insertion order and works on a snapshot, so
	 * logoutCurrentSmbUser can remove while looping. SmbUser equality decides what counts as a
	 * duplicate.
	 */
	private Set<SmbUser> loginedUsers;
	private SmbUser currentUser = null;

	private SmbUserManager() {
		loginedUsers = new CopyOnWriteArraySet<SmbUser>();
		
		// Runs once per process, since only getInstance constructs the manager; users are not
		// loaded here.
		clearOldVersionData();
	}

	/**
	 * 获得类的实例对象
	 * 
	 */
	public synchronized static SmbUserManager getInstance() {
		if (instance == null) {
			instance = new SmbUserManager();
		}
		return instance;
	}
	
	/**
	 * 清除之前版本保存的数据
	 */
	private void clearOldVersionData() {
		Context context = SmbApplication.getInstance();
		// 清空 5.0版本之前的用户保存数据
		context.getSharedPreferences("smb4.datasettings", Context.MODE_PRIVATE)
				.edit().clear().commit();
		context.getSharedPreferences("smb4.datasettings" + "_4.7", Context.MODE_PRIVATE)
				.edit().clear().commit();
		context.getSharedPreferences("smb4.datasettings" + "_4.8", Context.MODE_PRIVATE)
				.edit().clear().commit();
		context.getSharedPreferences("smb4.datasettings" + "_5.0", Context.MODE_PRIVATE)
				.edit().clear().commit();
	}
	
	private String getKeyForHistory(int index){
		return KEY_USER_HISTORY + index;
	}
	/**
	 * 从本地加载登陆过的用户
	 */
	public void loadSmbUsers() {
		logger.debug("------------------loadSmbUsers------------------");
		
		Context context = SmbApplication.getInstance();
		SharedPreferences settingsData = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		
		// A missing count reads as 0, so nothing loads and currentUser stays null.
		int userNum = settingsData.getInt(KEY_USER_HISTORY_NUM, 0);
		try {
			for (int i = 0; i < userNum; i++) {
				SmbUser tmpUser = SmbUser.parse(settingsData.getString(getKeyForHistory(i), ""));
				// Entries lacking a user id or an OAuth token are skipped, and valid ones are
				// added to whatever the set already holds, since nothing is cleared first.
				if (tmpUser.getUserId() != null
						&& !TextUtils.isEmpty(tmpUser.getOAuthToken())) {
					//避免发生相同的用户bug
					loginedUsers.add(tmpUser);
					
					// There is no break, so if several stored users carry the auto-login flag, the
					// highest index wins.
					if(tmpUser.isAutoLogin()){
						currentUser = tmpUser;
					}
				}	
			}
			
			//如果没有默认登录，那么默认第一位
			if (currentUser == null && !loginedUsers.isEmpty()) {
				// The set iterates in insertion order, so this is the lowest-indexed valid stored
				// entry.
				currentUser = loginedUsers.iterator().next();
			}
			
			//记录自动登录时间
			if(currentUser!=null){
				currentUser.setAutoLoginTime(new Date());
			}
			
		} catch (Throwable e) {
			// A throw stops the loop; users added before it stay in the set, but the fallback and
			// the auto-login time are skipped.
			logger.error("load account fail", e);
		}
	}

	/**
	 * 当隐私安全选项变化或值变更更新本地存储的用户信息根据策略
	 */
	public void updateStoreForSmbUsers() {
		logger.debug("------------------updateStoreForSmbUsers------------------");
	
		Context context = SmbApplication.getInstance();
		SharedPreferences settingsData = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = settingsData.edit();
		
		//清空全部
		edit.clear();
		
		// The clear applies before the puts when committed, so stale entries from a longer earlier
		// list vanish; e.g. 3 users write count 3 and indexes 0, 1 and 2 in set order.
		int index = 0;
		//写入记录数
		edit.putInt(KEY_USER_HISTORY_NUM, loginedUsers.size());
		
		for (SmbUser item : loginedUsers) {
			edit.putString(getKeyForHistory(index), SmbUser.toString(item));	
			index++;
		}
		
		edit.commit();
	}

	/**
	 * 仅传输到业务层，需要额外判断。
	 * 遵循原则：不为空，不出错
	 * 
	 * @return 当前用户，没有时返回新的空用户
	 */
	public SmbUser getCurrentUser() {
		// A new blank user is returned on each call, so changes made to it are not kept.
		if (currentUser == null)
			return new SmbUser();
		return currentUser;
	}

	/**
	 * 是否有当前可用用户
	 * 
	 * @return 当前用户存在且有token和tokenSecret
	 */
	public boolean hasLoginUser() {
		// Stricter than the load filter, which checks only the token: the token secret must be
		// non-empty too.
		if (currentUser != null
				&& !TextUtils.isEmpty(currentUser.getOAuthToken())
				&& !TextUtils.isEmpty(currentUser.getOAuthTokenSecret())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 设置当前用户为自动登录用户并保存
	 * 
	 * @param accountInfo
	 */
	public void setCurrentSmbUser(SmbUser accountInfo) {
	    // Clearing every flag first leaves at most one known user marked for auto-login.
	    for(SmbUser currentLoginUser : loginedUsers) {
            currentLoginUser.setAutoLogin(false);
        }
	    loginedUsers.add(accountInfo);  // 已存在相等的用户时不会重复添加
	    currentUser = accountInfo;
	    currentUser.setAutoLogin(true);
		updateStoreForSmbUsers();
	}
	
	/**
	 * 清空所有用户
	 */
	public void logoutAllSmbUser(){
		currentUser = null;
		loginedUsers.clear();
		updateStoreForSmbUsers();
	}
	
	/**
	 * 清空当前用户
	 */
	public void logoutCurrentSmbUser(){
		// Does nothing without a current user; otherwise every set element equal to it is removed
		// and no user stays selected, even if others remain, until the next load or
		// setCurrentSmbUser.
		if(currentUser!=null){
			if (loginedUsers != null) {  //与当前用户相等的值，去除之
				for (SmbUser loginUser : loginedUsers) {
					if (currentUser.equals(loginUser)) {
						loginedUsers.remove(loginUser);
					}
				}
			}
			
			currentUser = null;
			updateStoreForSmbUsers();
		}
	}

	/**
	 * 需要输出每个成员对象的唯一值。
	 * 
	 * @return 登录过的用户列表副本
	 */
	public List<SmbUser> getLoginedSmbUsers() {
		return new ArrayList<SmbUser>(loginedUsers);
	}
	
	/**
	 * Reads currentUser directly, so a current user must be selected before calling. Identity
	 * fields change only when the certificate number is non-null, and the user name only when
	 * non-empty. Open-account state (status 1 means open, any other value not) and the two mobile
	 * flags are always overwritten, then everything is persisted.
	 */
	public void updateCurrentSmbUser(TradeAccountBean bean) {
		if (bean != null) {
			if (bean.CertificateNumber != null) {
				//有证件号时才更新身份信息
				currentUser.setEmail(bean.Email);
				currentUser.setIdCard(bean.CertificateNumber);
				currentUser.setUserId(bean.UserId);
				currentUser.setUserRiskAbility(bean.RiskAbility);
				currentUser.setUserRealName(bean.RealName);
				currentUser.setOpenAccountTime(DateHelper.getInstance().getDate(
						bean.OpenAccountTime));
			}
			
			currentUser.setOpenAccount(1 == bean.Status);
			
			if (!TextUtils.isEmpty(bean.UserName)) {
				currentUser.setUserName(bean.UserName);
			}

			currentUser.setMobileVerify(bean.MobileAuthentication);
			
			currentUser.setBindMobileLogin(bean.SetMobileLogin);

			updateStoreForSmbUsers();
		}
	}
	
	/**
	 * 用账户信息更新当前用户并保存
	 * @param bean
	 */
	public void updateCurrentSmbUser(Account bean) {
		// Same mapping as the TradeAccountBean overload, read through getters; change both
		// together.
		if (bean != null) {
			if (bean.getCertificateNumber() != null) {
				//有证件号时才更新身份信息
				currentUser.setEmail(bean.getEmail());
				currentUser.setIdCard(bean.getCertificateNumber());
				currentUser.setUserId(bean.getUserId());
				currentUser.setUserRiskAbility(bean.getRiskAbility());
				currentUser.setUserRealName(bean.getRealName());
				currentUser.setOpenAccountTime(DateHelper.getInstance().getDate(
						bean.getOpenAccountTime()));
			}
			
			currentUser.setOpenAccount(1 == bean.getStatus());
			
			if (!TextUtils.isEmpty(bean.getUserName())) {
				currentUser.setUserName(bean.getUserName());
			}

			currentUser.setMobileVerify(bean.getMobileAuthentication());
			
			currentUser.setBindMobileLogin(bean.getSetMobileLogin());

			updateStoreForSmbUsers();
		}
	}
}

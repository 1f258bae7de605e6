/*
 * Keeps the user's favorite fund codes in an in-memory set, records each add or remove as a
 * pending change, and uploads pending changes through batch add and delete services on a debounced
 * timer. init clears state, registers a login/logout receiver once, loads the file cache for the
 * current user and, if someone is logged in, requests the server list. The first reply after init
 * or a failed fetch replaces the set and folds in favorites cached without a user as pending adds.
 * Success callbacks drop acknowledged changes and failures reschedule. With no login, synch writes
 * the set to the file cache instead.
 */
package com.lanvatra.smb4.manager;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;

import com.lanvatra.dataservice.openapi.IOpenApiDataServiceCallback;
import com.lanvatra.dataservice.openapi.myfund.beans.MyFundFavoriteBean;
import com.lanvatra.dataservice.openapi.myfund.myfund_favorite.MyFundBatchAddFundFavoritesDataService;
import com.lanvatra.dataservice.openapi.myfund.myfund_favorite.MyFundBatchDeleteFavoritesFundDataService;
import com.lanvatra.dataservice.openapi.myfund.myfund_favorite.MyFundFavoriteGetFundFavoritesDataService;
import com.lanvatra.smb4.SmbApplication;
import com.lanvatra.smb4.receivers.LoginReceiver;
import com.lanvatra.smb4.receivers.OnLoginListener;
import com.lanvatra.utils.FileCacheUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MyFavoriteFundsManager implements IOpenApiDataServiceCallback,
		OnLoginListener {

	private static final String CacheOptList = "list@";
	private static final String CacheCategory = "favorite";
	private static Logger logger = LoggerFactory
			.getLogger(MyFavoriteFundsManager.class);
	/**
	 * Set by init and by a failed fetch. onGetData reads and clears it atomically, so only the
	 * first server reply after that replaces the in-memory set, and later replies just restart the
	 * sync timer.
	 */
	private final AtomicBoolean mWhollySync = new AtomicBoolean(false);
	/**
	 * In milliseconds: synch runs 15 s after the last change, and a failed fetch is retried after
	 * 60 s.
	 */
	private final int INTERVAL_SYNCH = 15 * 1000;
	private final int INTERVAL_GET_FAVORITE_FUND = 60 * 1000;
	// 缓存中我的收藏
	private final Set<String> mFavoriteFundsCache = new HashSet<String>();
	// 用户操作记录
	private final Map<String, FavoriteFundRecord> mFavoriteChangeMap = new ConcurrentHashMap<String, MyFavoriteFundsManager.FavoriteFundRecord>();
	/**
	 * Codes sent in the latest batch add or delete. synch rebuilds them from the change map, and
	 * the success callbacks read them to know which records the server has taken. Records stay in
	 * the change map until then, so a failed batch is sent again on the next synch.
	 */
	private final List<String> mRemoveFavoriteList = new ArrayList<String>();
	private final List<String> mAddFavoriteList = new ArrayList<String>();
	// 我的收藏获取接口
	private MyFundFavoriteGetFundFavoritesDataService mGetFundsDataService;
	// 批量添加我的收藏接口
	private MyFundBatchAddFundFavoritesDataService mBatchAddFavoriteFundDataService;
	// 批量删除我的收藏接口
	private MyFundBatchDeleteFavoritesFundDataService mBatchDelFavoriteFundDataService;
	// 用户信息管理器
	private final SmbUserManager mUserManager;
	// 定时获取收藏
	private final Handler mHandlerGetFunds;
	// 对用户操作记录进行同步
	private final Handler mHandlerSyncFunds;
	private static MyFavoriteFundsManager mInstance;

	private Context mContext;
	// 获取收藏列表
	private final Runnable mTaskGetFavoriteFund = new Runnable() {

		@Override
		public void run() {
			init();
		}
	};

	private final Runnable mTaskSynch = new Runnable() {
		@Override
		public void run() {
			synch();

		}
	};

	/**
	 * 用户登录与退出监听
	 */
	private LoginReceiver mLoginReceiver;

	/**
	 * The ctx argument is not used; the singleton takes the application context from
	 * SmbApplication.
	 */
	public static MyFavoriteFundsManager getInstance(Context ctx) {
		if (mInstance == null) {
			mInstance = new MyFavoriteFundsManager();
			mInstance.mContext = SmbApplication.getInstance();
		}
		return mInstance;
	}

	private MyFavoriteFundsManager() {
		mUserManager = SmbUserManager.getInstance();
		// A no-argument Handler binds to the Looper of the thread that first calls getInstance, so
		// the scheduled init and synch run on that thread.
		mHandlerGetFunds = new Handler();
		mHandlerSyncFunds = new Handler();
		initDataService();
	}

	private void initDataService() {
		// Get
		mGetFundsDataService = MyFundFavoriteGetFundFavoritesDataService
				.create(mContext);
		// All three services report back to this object, and onGetData and onGetError tell them
		// apart by comparing the sender to these fields.
		mGetFundsDataService.setOpenApiDataServiceCallback(this);
		// Add
		mBatchAddFavoriteFundDataService = MyFundBatchAddFundFavoritesDataService
				.create(mContext);
		mBatchAddFavoriteFundDataService.setOpenApiDataServiceCallback(this);
		// Del
		mBatchDelFavoriteFundDataService = MyFundBatchDeleteFavoritesFundDataService
				.create(mContext);
		mBatchDelFavoriteFundDataService.setOpenApiDataServiceCallback(this);
	}

	public void setFavoriteFund(String fundcode, boolean isFavoriteFund) {
		if (isFavoriteFund) {
			addFavoriteFund(fundcode);
		} else {
			removeFavoriteFund(fundcode);
		}
	}

	public synchronized boolean isFavoriteFund(String fundcode) {
		boolean isFavorite = mFavoriteFundsCache.contains(fundcode);
		logger.trace("isFavoriteFund => " + String.format("%s %s", fundcode,
				isFavorite));
		return isFavorite;
	}

	/**
	 * 取反收藏状态
	 * 
	 * @param fundcode
	 * @return 新的收藏状态
	 */
	public boolean reverseFavoriteStatus(String fundcode) {
		// Example: if the code is in the set, removeFavoriteFund runs and false is returned;
		// otherwise the code is added and true is returned.
		boolean isFavoriteFund = mFavoriteFundsCache.contains(fundcode);
		setFavoriteFund(fundcode, !isFavoriteFund);
		return !isFavoriteFund;
	}

	public synchronized void addFavoriteFund(String fundcode) {
		try {
			logger.trace("addFavoriteFund => " + fundcode);

			// The set changes at once, so isFavoriteFund reflects the toggle before the server is
			// told.
			mFavoriteFundsCache.add(fundcode);

			// Only the last toggle per code is kept. An add followed by a remove of the same code
			// before a sync leaves one record with isFavorite false, which synch sends as a
			// delete.
			if (mFavoriteChangeMap.containsKey(fundcode)) {
				mFavoriteChangeMap.get(fundcode).isFavorite = true;
			} else {
				mFavoriteChangeMap.put(fundcode, new FavoriteFundRecord(
						fundcode, true));
			}
			// Restarting the timer on each change collapses rapid toggles into one synch, 15 s
			// after the last one.
			startSynchScheduler();
		} catch (Exception e) {
			logger.warn("addFavoriteFund", e);
		}
	}

	public synchronized void removeFavoriteFund(String fundcode) {
		try {
			logger.trace("removeFavoriteFund => " + fundcode);

			mFavoriteFundsCache.remove(fundcode);

			if (mFavoriteChangeMap.containsKey(fundcode)) {
				mFavoriteChangeMap.get(fundcode).isFavorite = false;
			} else {
				mFavoriteChangeMap.put(fundcode, new FavoriteFundRecord(
						fundcode, false));
			}
			startSynchScheduler();
		} catch (Exception e) {
			logger.warn("removeFavoriteFund", e);
		}
	}

	public void init() {

		mWhollySync.set(true);
		// Clearing the change map drops toggles that have not yet been uploaded.
		mFavoriteFundsCache.clear();
		mFavoriteChangeMap.clear();

		// The null check stops the receiver being registered twice when init runs again on login,
		// logout or a retry.
		if (mLoginReceiver == null) {
			// 监听登录状态变更 涵盖： 登陆 退出登陆
			mLoginReceiver = new LoginReceiver();
			IntentFilter loginFilter = new IntentFilter();
			loginFilter.addAction("cn.fund123.smb.action.ACTION_USER_LOGIN");
			loginFilter.addAction("cn.fund123.smb.action.ACTION_USER_LOGOUT");
			mContext.registerReceiver(mLoginReceiver, loginFilter);
			mLoginReceiver.setOnLoginListener(this);
			logger.debug("registerReceiver MyFavoriteFundsManager for login and logout.");
		}

		String userTag = null;
		SmbUser currentUser = mUserManager.getCurrentUser();
		if (currentUser == null) {
			// With no user, the cache key becomes "list@".
			userTag = "";
		} else {
			userTag = currentUser.getUserName();
		}

		loadFavoriteListFromCache(userTag);

		if (mUserManager.hasLoginUser()) {
			mGetFundsDataService.get(null);
		}
	}

	public List<String> getFavoriteFundList() {
		return new ArrayList<String>(mFavoriteFundsCache);
	}

	public String getFavoriteFundListStr() {
		// An empty set yields the literal string "null", not an empty string.
		if (mFavoriteFundsCache.size() == 0)
			return "null";

		StringBuilder ret = new StringBuilder();
		// Codes are joined with commas in HashSet order, so {A, B} may give "A,B" or "B,A".
		for (String item : mFavoriteFundsCache) {
			if (ret.length() != 0)
				ret.append(",");
			ret.append(item);
		}
		return ret.toString();
	}

	/**
	 * @param account
	 *            if null, load the favorites saved without a user
	 */
	@SuppressWarnings("unchecked")
	private void loadFavoriteListFromCache(String account) {
		try {
			// The key is "list@" plus account; a null account concatenates to "list@null".
			Set<String> localFavoriteSet = FileCacheUtil.readDataCache(
					CacheCategory, CacheOptList + account,
					mFavoriteFundsCache.getClass());
			// This adds to the current set rather than replacing it. A null result makes addAll
			// throw, and the catch below swallows that along with read errors.
			mFavoriteFundsCache.addAll(localFavoriteSet);
		} catch (Exception e) {
			logger.debug("缓存读取失败");
		}
	}

	public void reset() {
		init();
	}

	public void synch() {
		logger.trace("Schedule => synch");

		mAddFavoriteList.clear();
		mRemoveFavoriteList.clear();

		// Example: change map {A: true, B: false} gives add list [A] and remove list [B].
		for (FavoriteFundRecord item : mFavoriteChangeMap.values()) {
			if (item.isFavorite)
				mAddFavoriteList.add(item.fundcode);
			else
				mRemoveFavoriteList.add(item.fundcode);
		}

		if (mUserManager.hasLoginUser()) {
			// Each non-empty list is posted as its own request, so one synch may send both an add
			// and a delete.
			if (mAddFavoriteList.size() != 0) {

				MyFundBatchAddFundFavoritesDataService.Param batchAddParam = new MyFundBatchAddFundFavoritesDataService.Param();
				batchAddParam.addFundCodesList(mAddFavoriteList);

				mBatchAddFavoriteFundDataService.post(batchAddParam);
			}

			if (mRemoveFavoriteList.size() != 0) {
				MyFundBatchDeleteFavoritesFundDataService.Param batchDelParam = new MyFundBatchDeleteFavoritesFundDataService.Param();
				batchDelParam.setFundCodesList(mRemoveFavoriteList);

				mBatchDelFavoriteFundDataService.post(batchDelParam);
			}

		} else {
			// 保存本地
			if (mFavoriteChangeMap.size() != 0) {

				// With no login, the pending records are dropped because the whole set, which
				// already reflects every toggle, is written to the file cache.
				mRemoveFavoriteList.clear();
				mAddFavoriteList.clear();
				mFavoriteChangeMap.clear();

				FileCacheUtil.writeDataCache(CacheCategory, CacheOptList
						+ mUserManager.getCurrentUser().getUserName(),
						mFavoriteFundsCache);

			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onGetData(Object dataObject, Object sender) {
		if (sender == mGetFundsDataService) {
			// 获取后需要与本地缓存进行合并，并且检测本地，对修改内容进行与服务器同步
			List<MyFundFavoriteBean> data = null;
			data = (List<MyFundFavoriteBean>) dataObject;

			List<String> buff = new ArrayList<String>();
			for (MyFundFavoriteBean item : data) {
				buff.add(item.getCode());
			}

			// getAndSet(false) stops a second reply from repeating the merge.
			boolean wholly = mWhollySync.getAndSet(false);

			if (wholly) {
				// The server list replaces local state, then favorites saved without a user are
				// added on top.
				mFavoriteFundsCache.clear();
				mFavoriteFundsCache.addAll(buff);
				// 将本地改动同步到mFavoriteChangeMap中
				loadFavoriteListFromCache(null); // 加载无用户下收藏列表

				Set<String> localFavoriteSet = FileCacheUtil.readDataCache(
						CacheCategory, CacheOptList + null,
						mFavoriteFundsCache.getClass());
				// Each code cached without a user becomes a pending add, so the next synch uploads
				// it to the account.
				if (localFavoriteSet != null) {
					for (String item : localFavoriteSet) {
						if (mFavoriteChangeMap.containsKey(item)) {
							mFavoriteChangeMap.get(item).isFavorite = true;
						} else {
							mFavoriteChangeMap.put(item,
									new FavoriteFundRecord(item, true));
						}
					}
				}

				// Stores the merged set under the user name, then empties the no-user cache so
				// those codes are merged only once.
				FileCacheUtil.writeDataCache(CacheCategory, CacheOptList
						+ mUserManager.getCurrentUser().getUserName(),
						mFavoriteFundsCache);
				FileCacheUtil.writeDataCache(CacheCategory, CacheOptList
						+ null, Collections.emptySet());
			}

			// Runs for every fetch reply, so pending changes go up 15 s later.
			startSynchScheduler();
		} else if (sender == mBatchAddFavoriteFundDataService) {
			// On success, the codes sent in the last batch leave the change map unless toggled since.
			for (String code : mAddFavoriteList) {
				FavoriteFundRecord record = mFavoriteChangeMap.get(code);
				// Example: A was sent as an add, then removed before this reply. Its record is now
				// false, so it stays and the next synch sends a delete.
				if (record != null && record.isFavorite)
					mFavoriteChangeMap.remove(code);
			}
			mAddFavoriteList.clear();
		} else if (sender == mBatchDelFavoriteFundDataService) {
			for (String code : mRemoveFavoriteList) {
				FavoriteFundRecord record = mFavoriteChangeMap.get(code);
				if (record != null && !record.isFavorite)
					mFavoriteChangeMap.remove(code);
			}
			mRemoveFavoriteList.clear();
		}
	}

	@Override
	public void onGetError(int httpErrorCode, String msg, Throwable error,
			Object sender) {
		logger.error("请求错误, Message=" + msg, error);

		// A failed fetch is retried through startGetFundsScheduler, which sets the whole-sync flag
		// and calls init after 60 s.
		if (sender == mGetFundsDataService) {
			// 重新给 服务器请求收藏
			startGetFundsScheduler();
		} else if (sender == mBatchAddFavoriteFundDataService) {
			// Failed batches leave their records in the change map, so the retry sends them again.
			startSynchScheduler();
		} else if (sender == mBatchDelFavoriteFundDataService) {
			startSynchScheduler();
		}
	}

	private void startSynchScheduler() {
		logger.debug("startSynchScheduler => 15S after");
		// Calling removeCallbacks before postDelayed keeps at most one pending synch and pushes it
		// back on each call.
		mHandlerSyncFunds.removeCallbacks(mTaskSynch);
		mHandlerSyncFunds.postDelayed(mTaskSynch, INTERVAL_SYNCH);
	}

	private void startGetFundsScheduler() {
		logger.debug("startGetFundsScheduler => 15S after");
		mWhollySync.set(true);
		mHandlerGetFunds.removeCallbacks(mTaskGetFavoriteFund);
		mHandlerGetFunds.postDelayed(mTaskGetFavoriteFund,
				INTERVAL_GET_FAVORITE_FUND);
	}

	@Override
	public void onLogin() {
		logger.debug("MyFavoriteFundManager.onLogin");
		init();
	}

	@Override
	public void onLogout() {
		logger.debug("MyFavoriteFundManager.onLogout");
		// reset just calls init, so logout clears the set and reloads the cache for whatever user
		// getCurrentUser then returns.
		reset();
	}

	/**
	 * isFavorite is mutable so that a later toggle updates the existing record in place instead of
	 * adding a second one.
	 */
	class FavoriteFundRecord {
		String fundcode;
		boolean isFavorite;

		FavoriteFundRecord(String fundcode, boolean isFavor) {
			this.fundcode = fundcode;
			this.isFavorite = isFavor;
		}
	}
}

/*
 * Fetches fund archive records from a paged remote data service and saves them into the local
 * ORMLite database, then stops itself. On start it loads lab settings for the logged-in user,
 * online configuration and network time in parallel, then finds the start timestamp on the
 * executor and sends the first request. FundArchiveCallback queues each page's valid records and
 * asks for the next page from the newest updateTime it saw. When paging ends,
 * SaveFundArchiveRunnable drains the shared queue into the database in one transaction, and
 * FinishRunnable waits for the time update before releasing the helper and calling stopSelf.
 */
package com.lanvatra.smb4.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.lanvatra.common.AndroidHelper;
import com.lanvatra.common.ConstantHelper;
import com.lanvatra.dataservice.DataServiceBase;
import com.lanvatra.dataservice.funddata.IFundDataServiceCallback;
import com.lanvatra.dataservice.funddata.beans.MobileArchiveBaseBean;
import com.lanvatra.dataservice.funddata.mobile.MobileArchiveBaseDataService;
import com.lanvatra.smb4.manager.SettingManager;
import com.lanvatra.smb4.manager.SmbUser;
import com.lanvatra.smb4.manager.SmbUserManager;
import com.lanvatra.smb4.orm.DatabaseHelper;
import com.lanvatra.smb4.orm.FundArchive;
import com.lanvatra.smb4.webapi.SeltadexLabsApi;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.DatabaseConnection;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.solnorel.legolas.Legolas;
import com.solnorel.legolas.response.OnResponseListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoadDataService extends Service {
	private static Logger logger = LoggerFactory.getLogger(LoadDataService.class);

	private static final String KEY_DEFAULT = "default";
	private static final String ASSET_FILE_FUNDARCHIVE_JSON = "ArchiveBase.json";
	/**
	 * Upper bound on requests per run: fundArchivePage counts calls, so calls one to ten send a
	 * request and the eleventh goes straight to saving.
	 */
	private static int MAX_PAGE = 10;
	
	/**
	 * Formats lastLoadingTime with millisecond precision, both for logs and as the updatetime
	 * request parameter.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());

	private MobileArchiveBaseDataService service;
	private MobileArchiveBaseDataService.Param param;
	private IFundDataServiceCallback callback;
	private DatabaseHelper helper;
	/**
	 * Records waiting to be saved. The asset load and every response page add to it, and
	 * SaveFundArchiveRunnable drains it and also re-adds records whose save failed.
	 */
	private Queue<FundArchive> queue = new ConcurrentLinkedQueue<FundArchive>();
	private ExecutorService executor = Executors.newCachedThreadPool();
	/**
	 * True while the network time request is pending. FinishRunnable waits on it before stopping
	 * the service.
	 */
	private AtomicBoolean isTimeUpdating = new AtomicBoolean(false);
	/**
	 * Guards against overlapping runs; only onDestroy clears it.
	 */
	private AtomicBoolean isRunning = new AtomicBoolean(false);
	/**
	 * Counts save failures per record, so a record is re-queued after each of its first five
	 * failures, giving at most six save attempts.
	 */
	private Map<FundArchive, AtomicInteger> retrySaveMap = new ConcurrentHashMap<FundArchive, AtomicInteger>();

	// 开始加载的时间点
	private Date lastLoadingTime;

	/**
	 * Per-run counters, read only by the summary log in SaveFundArchiveRunnable; fundArchivePage
	 * also enforces MAX_PAGE.
	 */
	private AtomicInteger fundArchivePage = new AtomicInteger(0);
	private AtomicInteger fundRequestSuccess = new AtomicInteger(0);
	private AtomicInteger fundRequestError = new AtomicInteger(0);
	private AtomicInteger fundUpdateSuccess = new AtomicInteger(0);
	private AtomicInteger fundSaveSuccess = new AtomicInteger(0);
	private AtomicInteger fundSaveFail = new AtomicInteger(0);

	@Override
	public IBinder onBind(Intent intent) {
		// Returns null, so the service can only be started, not bound.
		return null;
	}

	@Override
	public void onCreate() {
		logger.debug("onCreate");
		super.onCreate();

		service = MobileArchiveBaseDataService.create(this);
		param = new MobileArchiveBaseDataService.Param();
		callback = new FundArchiveCallback();
		// The callback is registered here, before any service.get call, so no response can arrive
		// without a handler.
		service.setFundDataServiceCallback(callback);

		// This helper is released by FinishRunnable through OpenHelperManager.releaseHelper.
		helper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		logger.debug("onStart");

		// Runs on every start, including starts skipped by the guard below.
		loadSeltadexLabs();
		
		// 同时只能有一个LoadDataService调用
		if (isRunning.getAndSet(true)) {
			logger.info("LoadDataService is running, so this start is skip.");
		} else {
			logger.info("update UmengOnlineConfigure...");
			MobclickAgent.updateOnlineConfig(this);
			getAllOnlineConfigure();

			AsyncHttpClient updateTime = DataServiceBase.getHttpClient();
			String url = "http://timestamp.example/Utils/TimeStamp.ashx";
			// Appends the current millis, for example "?t=12345", so every request URL differs.
			url = String.format("%s?t=%s", url,
					Long.valueOf(System.currentTimeMillis()));
			logger.debug("update time:{}", url);
			// Set before the request is sent, so FinishRunnable can never see it false while the
			// request is still pending.
			isTimeUpdating.set(true);
			updateTime.get(url, new TimeUpdateHandler());

			// The database read and the first request run on the executor, off the thread that
			// calls onStart.
			executor.submit(new Runnable() {

				@Override
				public void run() {
					loadLastLoadingTime();
					requestMobileArchiveBase(false);
				}
			});

		}
	}
	
	private void loadSeltadexLabs() {
		SeltadexLabsApi labsApi = Legolas.getInstance().getApi(SeltadexLabsApi.class);
		SmbUserManager am = SmbUserManager.getInstance();
		am.loadSmbUsers();
		// Labs are requested only for a logged-in user, using that user's id.
		if (am.hasLoginUser()) {
			SmbUser user = am.getCurrentUser();
			labsApi.getOpenSeltadexLabs(user
					.getUserId(), new OpenSeltadexLabsListener(user));
		}
	}
	
    /**
     * Maps server lab names to setting keys, matching case-insensitively, and recognises only
     * "assets_estimate". Settings are stored only for a non-empty list, and then even if the
     * resulting set is empty.
     */
    private static class OpenSeltadexLabsListener implements
			OnResponseListener<List<String>> {
		private final SmbUser user;

		public OpenSeltadexLabsListener(SmbUser user) {
			this.user = user;
		}

		@Override
		public void onResponse(List<String> labs) {
			if (labs == null || labs.isEmpty()) {
				logger.info("has no labs for ths logined user : {}",
						user.getUserId());
			} else {
				Set<String> openLabs = new HashSet<String>();
				for (String string : labs) {
					if ("assets_estimate".equalsIgnoreCase(string)) {
						openLabs.add("shumilab_key_valuations_of_asset");
					}
				}
				SettingManager.updateOpenSeltadexLab(user.getUserId(), openLabs);
				logger.info("has labs for ths logined user : {} => {}", 
						user.getUserId(), openLabs);
			}
		}

	}

	/**
	 * Sets lastLoadingTime, the point the first request starts from. It takes the newest stored
	 * updateTime plus one millisecond; with an empty table it seeds the queue from the asset and
	 * uses that file's newest time. If the DAO is null, an exception occurs or the asset yields
	 * nothing, it falls back to Date(0), the epoch.
	 */
	private void loadLastLoadingTime() {
		// load last loading timestamp from db
		Dao<FundArchive, String> fundArchiveDao = helper
				.getDao(FundArchive.class);
		if (fundArchiveDao != null) {

			try {
				FundArchive fv = fundArchiveDao.queryBuilder()
						.orderBy("updateTime", false)
						// 最后修改的放在最前面
						.queryForFirst();
				if (fv != null) {
					lastLoadingTime = new Date(fv.getUpdateTime().getTime()+1); // from
																				// db
					logger.info("lastLoadingTime = db:{}",
							format.format(lastLoadingTime));
				} else {
					// load data from asset
					lastLoadingTime = loadFundArchiveFromAsset();
					logger.info("lastLoadingTime = loadDataFromAsset:{}",
							format.format(lastLoadingTime));
				}
			} catch (Exception e) {
				logger.error("", e);
			}
		}
		if (lastLoadingTime == null) { // loaddata from asset fail
			lastLoadingTime = new Date(0);
		}
	}

	/**
	 * Parses the bundled JSON with Gson and queues each record that passes isGoodFundArchive. It
	 * returns the newest updateTime among them, or null. The queued records are written to the
	 * database only when SaveFundArchiveRunnable runs after paging.
	 */
	private Date loadFundArchiveFromAsset() {
		logger.info("loadFundArchiveFromAsset : {}", ASSET_FILE_FUNDARCHIVE_JSON);
		InputStream is = null;
		InputStreamReader reader = null;
		Date updateTime = null;
		try {
			is = getAssets().open(ASSET_FILE_FUNDARCHIVE_JSON);
			reader = new InputStreamReader(is, "UTF-8");

			Gson gson = new GsonBuilder().create();
			MobileArchiveBaseBean response = gson.fromJson(reader,
					MobileArchiveBaseBean.class);
			int skip = 0;
			if (response != null && response.data != null) {
				for (MobileArchiveBaseBean.DataItem data : response.data) {
					FundArchive fv = new FundArchive(data);
					if (isGoodFundArchive(fv)) {
						queue.add(fv);
						updateTime = getLastUpdateTime(fv, updateTime);
					} else {
						skip++;
					}
				}
				logger.info(
						"loadFundArchiveFromAsset finish updateTime:{}, load:{}, skip:{}",
						format.format(updateTime), response.data.size(), skip);
			}
		} catch (Exception e) {
			logger.error("loadFundArchiveFromAsset error", e);
		} finally {
			if (is != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
		return updateTime;
	}

	/**
	 * The counter is increased before the check. param is reused, and only its updatetime is set
	 * from lastLoadingTime, so other fields keep their values between pages. The reply arrives in
	 * FundArchiveCallback.
	 */
	private void requestMobileArchiveBase(boolean isAgain) {
		logger.debug("requestMobileArchiveBase isFrist:{}", !isAgain);
		fundArchivePage.getAndIncrement();
		if (fundArchivePage.get() > MAX_PAGE) {
			logger.error(
					"must be data or software has error, Because requestMobileArchiveBase more than:{}, so stop it.", MAX_PAGE);
			executor.execute(new SaveFundArchiveRunnable());
		} else {
			param.updatetime = format.format(lastLoadingTime);
			if (isAgain) {
				logger.info(
						"have more FundArchive info to load, so request again, lastLoadingTime:{}",
						param.updatetime);
			} else {
				logger.info("request http for load fund info, lastLoadingTime:{}", param.updatetime);
			}
			service.get(param);
		}
	}

	/**
	 * Returns the later of fv's updateTime and the running maximum; a null maximum yields fv's
	 * time. For example, running 10:00 and fv 10:05 gives 10:05.
	 */
	private Date getLastUpdateTime(FundArchive fv, Date updateTime) {
		return fv != null
				&& fv.getUpdateTime() != null
				&& (updateTime == null || updateTime.before(fv.getUpdateTime())) ? fv
				.getUpdateTime() : updateTime;
	}

	/**
	 * A record is kept only if it is non-null and has a non-empty guid and a non-null updateTime.
	 */
	private boolean isGoodFundArchive(FundArchive fv) {
		return fv != null && !TextUtils.isEmpty(fv.getGuid())
				&& fv.getUpdateTime() != null;
	}

	@Override
	public void onDestroy() {
		logger.debug("onDestroy");
		// Clearing the guard lets the next start run a full load.
		isRunning.set(false);
		super.onDestroy();
	}

	private class FundArchiveCallback implements IFundDataServiceCallback {

		@Override
		public void onGetData(Object dataObject, Object sender) {
			logger.debug("SMBMobileFundArchiveDataService onGetData, ");
			if (dataObject != null) {
				MobileArchiveBaseBean response = (MobileArchiveBaseBean) dataObject;
				if (response != null && response.data != null && response.data.size() > 0) {
					int requestFund = 0;
					Date updateTime = null;
					for (MobileArchiveBaseBean.DataItem data : response.data) {
						FundArchive fv = new FundArchive(data);
						if (!TextUtils.isEmpty(fv.getGuid())
								&& fv.getUpdateTime() != null // update and save
															// to db
						) {
							queue.add(fv);
							requestFund++;
							fundRequestSuccess.getAndIncrement();
							updateTime = getLastUpdateTime(fv, updateTime);
						} else {
							logger.warn(
									"FundArchive data is error, sikp save to DB:{}", data.toString());
							fundRequestError.getAndIncrement();
						}
					}
					logger.info(
							"request FundArchive, return:{}，skip:{}，AllRequestSuccess:{}", response.data.size(),
							response.data.size() - requestFund, fundRequestSuccess.get());
					if (response.data.size() > 0
							&& response.TotalRecords.intValue() >= param.ApplyRecordNo.intValue()
							&& updateTime != null
							&& updateTime.after(lastLoadingTime)) {
						// The next request starts exactly at the newest time seen, without the one
						// millisecond added to the database value.
						lastLoadingTime = updateTime;
						requestMobileArchiveBase(true);
					} else { // save and finish
						executor.submit(new SaveFundArchiveRunnable());
					}
				} else { // save and finish
					executor.submit(new SaveFundArchiveRunnable());
				}

			} else { // save and finish
				executor.submit(new SaveFundArchiveRunnable());
			}
		}

		@Override
		public void onGetError(int code, String message, Throwable err,
				Object sender) {
			logger.error("SMBMobileFundArchiveDataService onGetError," + "code:{}, " + "message:{}.",
					code, message);
			executor.submit(new SaveFundArchiveRunnable());
		}
	}

	private class TimeUpdateHandler extends JsonHttpResponseHandler {
		@Override
		public void onSuccess(JSONObject response) {
			if (response == null) {
				logger.warn("get time from network onSuccess, but data is null.");
			} else {
				logger.debug("get time from network success:{}",
						response.toString());
				try {
					AndroidHelper.updateNetworkTime(response
							.getLong("timestamp"));
				} catch (JSONException e) {
					logger.error("updateNetworkTime", e);
				}
			}
			isTimeUpdating.set(false);
		}

		@Override
		public void onFailure(Throwable e, String responseBody) {
			logger.error(responseBody, e);
			logger.warn("updateNetworkTime onFailure, so requestMobileArchiveBase will not be start.");
			isTimeUpdating.set(false);
		}
	}

	private class SaveFundArchiveRunnable implements Runnable {
		@Override
		public void run() {
			logger.debug("SaveFundArchiveRunnable run...");
			Dao<FundArchive, String> fundArchiveDao = helper
					.getDao(FundArchive.class);
			FundArchive fv = queue.poll();
			DatabaseConnection c = null;
			while (fv != null) {
				try {
					if (c == null) {
						c = fundArchiveDao.getConnectionSource()
								.getReadWriteConnection();
						c.setAutoCommit(false);
					}
					Dao.CreateOrUpdateStatus result = fundArchiveDao
							.createOrUpdate(fv);
					if (result.isCreated()) {
						fundSaveSuccess.getAndIncrement();
					} else {
						fundUpdateSuccess.getAndIncrement();
					}
				} catch (Exception e) {
					// Failed records go back onto the same queue this loop polls, so they are
					// retried within the same pass.
					AtomicInteger retryTime = retrySaveMap.get(fv);
					if (retryTime == null) {
						retryTime = new AtomicInteger(0);
						retrySaveMap.put(fv, retryTime);
					}
					retryTime.getAndIncrement();
					if (retryTime.get() <= 5) {
						queue.add(fv);
					}

					fundSaveFail.getAndIncrement();
					logger.error("save FundArchive -> DB fail:{}",
							fv != null ? fv.toString() : "null");
				}
				fv = queue.poll();
			}
			// c stays null when the queue was empty at the start, so there is nothing to commit.
			if (c != null) {
				try {
					c.commit(null);
					c.setAutoCommit(true);
					logger.debug("SaveFundArchiveRunnable commit.");
				} catch (SQLException e) {
					logger.error("", e);
				}
			}

			logger.info(
					"update FundArchive result, page:{}, requestSuccess:{}, requestError:{}, saveSuccess:{}, updateSuccess:{}, saveFail:{}",
					fundArchivePage.get(), fundRequestSuccess.get(),
					fundRequestError.get(), fundSaveSuccess.get(),
					fundUpdateSuccess.get(), fundSaveFail.get());
			// Finishing is chained after the save, so stopSelf runs only once the save is done.
			executor.submit(new FinishRunnable());
		}
	}

	private class FinishRunnable implements Runnable {
		@Override
		public void run() {
			logger.debug("FinishRunnable run...");
			int i = 0;
			// Waits at most 20 checks of 10 seconds each, 200 seconds in total, for the time
			// update, then stops anyway.
			while (i < 20 && isTimeUpdating.get()) {
				logger.debug("stopSelf for wait... isTimeUpdating : {}",
						isTimeUpdating.get());
				try {
					TimeUnit.SECONDS.sleep(10);
				} catch (InterruptedException e) {
					logger.error("", e);
				}
				i++;
			}
			logger.info("lastLoadingTime:{}", format.format(lastLoadingTime));

			OpenHelperManager.releaseHelper();
			logger.debug("stopSelf.");
			LoadDataService.this.stopSelf();
		}
	}

	/**
	 * Reads the online parameter "use_lock_pattern". A missing or empty value leaves
	 * ConstantHelper.USE_LOCK_PATTERN unchanged, and any parse failure sets it to false.
	 */
	private void getAllOnlineConfigure() {
		logger.info("getAllOnlineConfigure...");

		// 开启手势密码的开关
		String key = "use_lock_pattern";
		String value = MobclickAgent.getConfigParams(this, key);
		if (!TextUtils.isEmpty(value)) {
			boolean result = false;
			try {
				logger.debug("{}=>{}", key, value);
				// Keeps the text from the first "{" to the last "}", so "x{"default":true}y"
				// becomes "{"default":true}". With no "{" the index is -1, substring throws, and
				// the catch keeps false.
				value = value.substring(value.indexOf("{"), value.lastIndexOf("}") + 1);
				JSONObject json = new JSONObject(value);
				result = getBooleanFromOnlineConfigure(json);
			} catch (Exception e) {
				logger.warn(
								"find OnlineConfigure : {}, but is not a good Configure, so use default:{}.",
								key, result);
			}
			ConstantHelper.USE_LOCK_PATTERN = result;
			logger.info("{}:{}", key, result);
		}
	}

	/**
	 * Looks up the app's version name as a key and falls back to "default". A missing "default" or
	 * a non-boolean value throws, and getAllOnlineConfigure then uses false.
	 */
	private boolean getBooleanFromOnlineConfigure(JSONObject json)
			throws Exception {
		boolean result = false;
		String version = AndroidHelper.getAppVersionName(this);
		if (json.has(version)) {
			result = json.getBoolean(version);
		} else {
			result = json.getBoolean(KEY_DEFAULT);
		}
		return result;
	}
}

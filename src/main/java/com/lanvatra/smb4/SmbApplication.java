/*
 * Sets up the app process at launch. Every process first initialises the SDK and the OAuth
 * consumer on the calling thread. onCreate then queues independent setup tasks on a cached thread
 * pool and blocks until they finish or one minute passes. Each task does its work only in the main
 * process, so other processes get only the synchronous part. initLegolas builds the HTTP client
 * and its endpoint fields, which the crash sender, the environment switch and
 * setTokenAndTokenSecret all depend on. The static instance and fundTradingApiEnv are shared state
 * that other classes read.
 */
package com.lanvatra.smb4;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieSyncManager;

import com.lanvatra.common.AndroidHelper;
import com.lanvatra.common.SmbEnv;
import com.lanvatra.oauth.OAuthHelper;
import com.lanvatra.smb4.manager.SettingManager;
import com.lanvatra.smb4.push.PushCenter;
import com.lanvatra.smb4.receivers.LockPatternReceiver;
import com.lanvatra.smb4.webapi.AdvertisementApi;
import com.lanvatra.smb4.webapi.AssetsApi;
import com.lanvatra.smb4.webapi.ChartsApi;
import com.lanvatra.smb4.webapi.DiscoveryApi;
import com.lanvatra.smb4.webapi.MessageApi;
import com.lanvatra.smb4.webapi.MobuleStatusApi;
import com.lanvatra.smb4.webapi.P2PApi;
import com.lanvatra.smb4.webapi.PCApi;
import com.lanvatra.smb4.webapi.SeltadexLabsApi;
import com.lanvatra.smb4.webapi.SmbLogApi;
import com.lanvatra.smb4.webapi.TradeOpenApi;
import com.lanvatra.smb4.webapi.VirtualBookApi;
import com.lanvatra.smb4.webapi.bean.report.LogReportBean;
import com.lanvatra.smb4.webapi.bean.report.LogReportLevel;
import com.lanvatra.smb4.webapi.commit.ORMRequestRecordProfiler;
import com.lanvatra.smb4.webapi.commit.UserAgent;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.seltadex.sdk.SeltadexSdkInitializer;
import com.seltadex.sdk.env.SeltadexSdkAPIEnv;
import com.seltadex.sdk.env.SeltadexSdkEnv;
import com.umeng.analytics.MobclickAgent;
import com.solnorel.android.library.autoupdate.AppUpdateService;
import com.solnorel.android.library.autoupdate.AppUpdateServiceConfiguration;
import com.solnorel.android.library.autoupdate.UpdatePolicy;
import com.solnorel.android.library.autoupdate.Version;
import com.solnorel.android.library.autoupdate.internal.SignatureCheckFileDelegate;
import com.solnorel.android.library.autoupdate.internal.SimpleResponseDelivery;
import com.solnorel.legolas.CacheKeyGenerater;
import com.solnorel.legolas.Endpoints;
import com.solnorel.legolas.Legolas;
import com.solnorel.legolas.LegolasConfiguration;
import com.solnorel.legolas.LegolasOptions;
import com.solnorel.legolas.OAuthRequestInterceptor;
import com.solnorel.legolas.RequestInterceptor;
import com.solnorel.legolas.cache.memory.AndroidLruMemoryCache;
import com.solnorel.legolas.cache.memory.MemoryCache;
import com.solnorel.legolas.cache.memory.NoMemoryCache;
import com.solnorel.legolas.converter.AndroidConverter;
import com.solnorel.legolas.converter.GsonConverter;
import com.solnorel.legolas.converter.ScalableConverter;
import com.solnorel.legolas.internal.ExcludeParamsCacheKeyGenerater;
import com.solnorel.legolas.internal.SimpleLegolasListener;
import com.solnorel.legolas.internal.StaticIpServer;
import com.solnorel.legolas.listener.LegolasListener;
import com.solnorel.legolas.mime.GsonRequestBody;

import fund123.com.client2.R;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;
import org.acra.collector.CrashReportData;
import org.acra.sender.HttpSender;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderException;
import org.jraf.android.util.activitylifecyclecallbackscompat.ApplicationHelper;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * Crash reports are sent silently as JSON by POST, with only the stack trace and crash date and
 * six-second connect and socket timeouts; the actual upload goes through the sender that
 * initCrashReport adds.
 */
@ReportsCrashes(
		formKey = "",
		customReportContent = { ReportField.STACK_TRACE, ReportField.USER_CRASH_DATE }, // 内容
		httpMethod = HttpSender.Method.POST,
		reportType = HttpSender.Type.JSON,
		mode = ReportingInteractionMode.SILENT,
		connectionTimeout = 6000, // 6s
		socketTimeout = 6000// 6s
)
public class SmbApplication extends Application {
	// Serves both as the preferences file name and as the key of the stored install timestamp.
	private final static String INSTALL_TIME = "installTime";
	
	private static Logger logger = LoggerFactory.getLogger(SmbApplication.class);
	// Assigned in onCreate and null before the application object is created, so static helpers
	// such as getEnvName must not run earlier.
	private static SmbApplication instance;

	public static SmbApplication getInstance() {
		return instance;
	}

	// Returns a constant false, so none of the steps guarded by it run: the trade environment
	// switch, the backup update switch and the image loader debug logs, and analytics debug mode
	// is off.
	public static boolean isDebug() {
		return false;
	}

	// Computed once per process in onCreate and read by every background task, which does nothing
	// when it is false.
	private boolean isMainProcess;

	@Override
	public void onCreate() {
		logger.debug("onCreate");

		// Set before super.onCreate and before any task is queued, so code reached from those
		// tasks can already call getInstance.
		instance = this;
		isMainProcess = AndroidHelper.isMainProcess(this);

		super.onCreate();
		
		logger.info("init start...");
		// nanoTime is used only to measure elapsed setup time, not as wall-clock time.
		final long startTime = System.nanoTime();
		
		
		// //// 使用同步方法初始化
	
		// 初始化SDK
		SeltadexSdkInitializer.init(this);

		// 初始化OAuth
		OAuthHelper.initAuthConsumer(this);
		
		// //// 使用异步方法初始化
		
		ExecutorService executor = Executors.newCachedThreadPool();
		
		// Legolas setup, crash reporting and the optional environment switch share one task
		// because the crash sender and the switch use the Legolas instance and the endpoint fields
		// that initLegolas fills in. In separate pool tasks they could run before it.
		executor.execute(new Runnable(){
			public void run() {
				if(isMainProcess){
					initLegolas();
					initCrashReport();

					if (isDebug()) {
						int env = SettingManager.AppSetting.getTradeApiEnv();
						switchFundTradingApiEnv(env);
					}
				}
			}
		});

		executor.execute(new Runnable(){
			public void run() {
				if(isMainProcess){
					initAppAutoUpdateService();
				}
			}
		});

		executor.execute(new Runnable(){
			public void run() {
				if(isMainProcess){
					CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
							
							.setFontAttrId(R.attr.fontPath)
							.build());
				}
			}
		});

		executor.execute(new Runnable(){
			public void run() {
				if(isMainProcess){
					if (isDebug()) {
						SeltadexSdkEnv.switchToBackupUpdate(true);
					}
				}
			}
		});

		executor.execute(new Runnable(){
			public void run() {
				if(isMainProcess){
					//自定义指定web页面bundle包的版本
					SeltadexSdkEnv.setWebBundleNo(5);
				}
			}
		});
		
		// The analytics debug flag follows isDebug, and onError turns on the agent's own crash
		// capture alongside the ACRA sender.
		executor.execute(new Runnable(){
			public void run() {
				if(isMainProcess){
					MobclickAgent.setDebugMode(isDebug());
					logger.info("init umeng analytics setDebugMode:{}", isDebug());
					// 启动对崩溃的监听
					MobclickAgent.onError(SmbApplication.this);
				}
			}
		});
		
		executor.execute(new Runnable(){
			public void run() {
				if(isMainProcess){
					// 友盟配置中心
			    	MobclickAgent.updateOnlineConfig(SmbApplication.this);  //进行在线参数配置
					logger.debug("updateOnlineConfig has open:{}", true);
				}
			}
		});
				
		// One callback object is registered for all activities of the application through the
		// compat helper.
		executor.execute(new Runnable(){
			public void run() {
				if(isMainProcess){
					SmbActivityLifecycleCallbacksCompat smbAppCallback = new SmbActivityLifecycleCallbacksCompat();
					ApplicationHelper.registerActivityLifecycleCallbacks(SmbApplication.this, smbAppCallback);
				}
			}
		});
		
		
		executor.execute(new Runnable(){
			public void run() {
				if(isMainProcess){
					initImageLoader();
				}
			}
		});
		
		// The install time is recorded only on the first run; see initInstallTime.
		executor.execute(new Runnable(){
			public void run() {
				if(isMainProcess){
					initInstallTime();
				}
			}
		});
		
		executor.execute(new Runnable(){
			public void run() {
				if(isMainProcess){
					initLockPatternReceiver();
				}
			}
		});
		
		// createInstance must come before any use of CookieSyncManager.getInstance, which throws
		// otherwise.
		executor.execute(new Runnable(){
			public void run() {
				if(isMainProcess){
					// WebView的CookieSyncManager
					CookieSyncManager.createInstance(SmbApplication.this); 
				}
			}
		});
		
		executor.execute(new Runnable(){
			public void run() {
				if(isMainProcess){
					initPush();
				}
			}
		});
		
		// shutdown lets the queued tasks finish but accepts no new ones. awaitTermination then
		// blocks the main thread until every task ends or one minute passes. On timeout or
		// interruption onCreate carries on, with some setup possibly unfinished.
		executor.shutdown();
		try {
			executor.awaitTermination(1, TimeUnit.MINUTES);
		} catch (Exception e) {
		}
		final long endTime = System.nanoTime();
		final long spendTime = endTime - startTime;
		// Truncates toward zero: 1,800,000,000 ns is logged as 1 s.
		final long second = TimeUnit.NANOSECONDS.toSeconds(spendTime);
		String process = AndroidHelper.getProcessName(SmbApplication.this);
		logger.info("init Process [{}] finished. Spend : {} ns = {} s", process , spendTime , second);
	}

	// Configures the update checker with request parameters, a signature check for downloaded
	// packages, a parser for the server reply and an ignore policy, then hands the built
	// configuration to AppUpdateService.
	private void initAppAutoUpdateService(){
		logger.debug("initAppAutoUpdateService, use android-auto-update-service");
		
		AppUpdateServiceConfiguration.Build config
		  = new AppUpdateServiceConfiguration.Build();
		
		// 设定检查更新的地址
		config.setCheckUpdateUrl(CHECK_UPDATE_URL);
		config.setDefaultRequestParamsIgnore(false, false, false, false, false);
		//渠道号
		config.addRequestParams(PARAM_CHANNEL, AndroidHelper.getMetaData(this, META_KEY_CHANNEL));
		config.addRequestParams(PARAM_APP_TYPE, "APK");
		//通过参数控制缓存
		config.addRequestParams(PARAM_TIME, new Date());

		// 设定默认的包检查代理，签名检查
		config.setCheckFileDelegate(
				new SignatureCheckFileDelegate());
		
		// 设定处理服务器请求的代理
		config.setResponseDelivery(new SimpleResponseDelivery() {
			
			@Override
			public Version parserResponse(String response)
					throws Exception {
				logger.debug("start parserResponse...");
				
				Version version = null;
				// The reply must be non-empty and contain both braces; otherwise null is returned,
				// meaning no usable version.
				if (!TextUtils.isEmpty(response)
						&& response.contains("{") 
						&& response.contains("}")){
					try {
						// Takes the text from the first '{' through the last '}', so wrapping text
						// is dropped: for cb({"a":1}); the parsed JSON is {"a":1}.
						String json = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
						JSONObject obj = new JSONObject(json);

						// Each getter throws JSONException when its key is missing or cannot be
						// converted, and the catch below turns that into a null result; any other
						// exception escapes to the caller. The timestamp is passed to Date as
						// milliseconds.
						version = new Version();
						// 应用名
						version.setApp(obj.getString("app"));
						// 版本Code
						version.setCode(obj.getInt("version"));
						// 版本Name
						version.setName(obj.getString("name"));

						// 标题
						version.setTitle(obj.getString("title"));
						// 描述
						version.setDescription(obj.getString("description"));
						// 发布的时间戳
						version.setReleaseTime(new Date(obj
								.getLong("timestamp")));
						// 新APK的下载地址
						version.setTargetUrl(obj.getString("url"));
						// MD5签名
						String tmpstr = obj.getString("md5");
						// A JSON null comes back from getString as the text "null", so both that
						// and a literal "null" are stored as an empty hash; other values are
						// trimmed of surrounding whitespace.
						if(tmpstr == null || "null".equalsIgnoreCase(tmpstr)) {
							tmpstr = "";
						}
						else {
							tmpstr = tmpstr.trim();
						}
						version.setMD5(tmpstr);
						
						// SHA1签名
						tmpstr = obj.getString("sha1");
						// Same normalisation as the MD5 value above.
						if(tmpstr == null || "null".equalsIgnoreCase(tmpstr)) {
							tmpstr = "";
						}
						else {
							tmpstr = tmpstr.trim();
						}
						version.setSHA1(tmpstr);

					} catch (JSONException e) {
						// A partly filled Version is discarded, so the caller never gets one with
						// some fields unset.
						version = null;
					}
				}

				return version;
			}
		});
		
		
		UpdatePolicy up = new UpdatePolicy();
		up.setIgnorePolicy(UpdatePolicy.JUST_THIS_LAUNCHER);
		
		config.setUpdatePolicy(up);
		
		AppUpdateService.init(this, config.create(this));
	}
	
	private static final String META_KEY_CHANNEL = "UMENG_CHANNEL";
	private static final String PARAM_CHANNEL = "channel";
	private static final String PARAM_APP_TYPE = "appType";
	private static final String PARAM_TIME = "time";
	private static final String CHECK_UPDATE_URL = "https://tools.app-vendor.example/Redirect/Update.ashx";
	
	// The last environment passed to switchFundTradingApiEnv, and 0 until then. It is volatile
	// because a setup thread writes it and other threads read it through getFundTradingApiEnv.
	private static volatile int fundTradingApiEnv = 0;
	
	// Points the trading SDK, SmbEnv and the Legolas endpoints at one trade environment. Values 1
	// and 3 are test environments that also repoint the trade and assets APIs, 2 is the sandbox,
	// and 0 or any other value selects online. It needs initLegolas to have run first, because
	// cases 1 and 3 call methods on tradeOpenApi, smbApi and the Legolas configuration.
	public void switchFundTradingApiEnv(int env){
		fundTradingApiEnv = env;
		final String appGroupName = "示例交易API测试环境";

		switch (env) {
		case 1:
			SeltadexSdkEnv.switchToEnv(SeltadexSdkAPIEnv.ENV_TRADE_TESTING);

			SmbEnv.switchTradeEnv(1);
			
			tradeOpenApi.setRemoteAddress("示例交易OpenAPI(测试环境)", "192.168.123.84", 80);
			smbApi.setRemoteAddress("示例API(测试环境)", "192.168.123.190", 18080);
			
			Legolas.getInstance().getConfiguration()
					.requestApiEndpoints(TradeOpenApi.class, Endpoints.newFixedEndpoint("http://test.trade.app-vendor.example/openapi", appGroupName));
			
			Legolas.getInstance().getConfiguration()
			.requestApiEndpoints(AssetsApi.class, Endpoints.newFixedEndpoint("http://test.trade.app-vendor.example/openapi", appGroupName));

			tradeOpenApi = new StaticIpServer("示例交易OpenAPI(测试环境)", "http://192.168.123.84", null, -1);
			
			break;
		case 2:
			SeltadexSdkEnv.switchToEnv(SeltadexSdkAPIEnv.ENV_TRADE_SANDBOX);

			SmbEnv.switchTradeEnv(2);
			// Only the field is replaced here; unlike cases 1 and 3, no Legolas endpoint is
			// requested for the sandbox.
			tradeOpenApi = new StaticIpServer("示例交易API沙箱环境", "http://sandbox.trade.app-vendor.example/openapi", null, -1);
			
			break;
			
		case 3:
			SeltadexSdkEnv.switchToEnv(SeltadexSdkAPIEnv.ENV_TRADE_TESTING_V3);

			SmbEnv.switchTradeEnv(3);
			
			tradeOpenApi.setRemoteAddress("示例交易OpenAPI(测试环境)", "192.168.123.91", 80);
			smbApi.setRemoteAddress("示例API(测试环境)", "192.168.123.190", 18080);
			
			Legolas.getInstance().getConfiguration()
					.requestApiEndpoints(TradeOpenApi.class, Endpoints.newFixedEndpoint("http://test.v3.app-vendor.example/openapi", appGroupName));

			Legolas.getInstance().getConfiguration()
					.requestApiEndpoints(AssetsApi.class, Endpoints.newFixedEndpoint("http://test.v3.app-vendor.example/openapi", appGroupName));

			break;
			

		// Unknown values fall through to online. For example, env 7 selects the online
		// environment, while fundTradingApiEnv still records 7.
		case 0:
		default:
			SeltadexSdkEnv.switchToEnv(SeltadexSdkAPIEnv.ENV_TRADE_ONLINE);

			SmbEnv.switchTradeEnv(0);
			break;
		}
	}
	
	public static int getFundTradingApiEnv() {
		return fundTradingApiEnv;
	}
	
	// Maps the stored environment to a localised display name using the same cases as the switch,
	// so an unknown value such as 7 is shown as online. It needs getInstance to be non-null.
	public static String getEnvName(){
		String appGroupName = "";
		switch (getFundTradingApiEnv()) {
		case 1:
			//--测试--
			appGroupName = getInstance().getString(R.string.test);
			break;
		case 2:
			//--沙箱--
			appGroupName = getInstance().getString(R.string.sandbox);
			break;
		case 3:
			//--测试v3--
			appGroupName = getInstance().getString(R.string.testv3);
			break;

		case 0:
		default:
			//--线上--
			appGroupName = getInstance().getString(R.string.online);
			break;
		}
		return appGroupName;
	}

	
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		logger.debug("onLowMemory.");
	}

	// onTrimMemory exists only from API 14, and the annotation silences the lint check for older
	// minimum versions.
	@SuppressLint("NewApi")
	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		logger.debug("onTrimMemory level:{}", level);
	}
	


	@Deprecated
    public String pid = null;
	@Deprecated
    public boolean is_need_refresh = false;


	
	// Must run after initLegolas, because each crash that is sent looks up SmbLogApi from the
	// Legolas instance.
	private void initCrashReport() {
		logger.debug("init CrashReport use ACRA...");

		// 初始化
		ACRA.init(this);

		// 发送服务
		ReportSender reportSender = new ReportSender() {
			@Override
			public void send(CrashReportData errorContent) throws ReportSenderException {

				logger.error(errorContent.toString());

				// 使用自己的服务器结构
				LogReportBean param = new LogReportBean(SmbApplication.this);
				// Only the stack trace is forwarded, matching the fields set in the class
				// annotation. It is wrapped as one error-level entry in a LogReportBean built for
				// this application.
				String crashLog = errorContent.get(ReportField.STACK_TRACE);
				param.appendLog(LogReportLevel.ERROR, crashLog);
				SmbLogApi logApi = Legolas.getInstance().getApi(SmbLogApi.class);
				GsonRequestBody body = new GsonRequestBody(param);
				LegolasListener<String, String> listener = new SimpleLegolasListener<String, String>();
				// send itself never throws ReportSenderException; the outcome of the post is left
				// to the listener.
				logApi.postReportLog(body, listener);
			}
		}; // End of ReportSender

		ACRA.getErrorReporter().addReportSender(reportSender);
	}

	private void initPush() {
		logger.debug("initPush");

		// Catches Throwable, so a push failure, even an Error, is logged and does not abort the
		// setup task.
		try {
			PushCenter pushCenter = PushCenter.getInstance();
			pushCenter.initPush(this);
		} catch (Throwable e) {
			logger.error("初始化推送失败", e);
		}

	}
	
	@SuppressLint("CommitPrefEdits")
	private void initInstallTime(){
		logger.debug("initInstallTime");
		
		SharedPreferences prefs_write = getSharedPreferences(INSTALL_TIME, MODE_PRIVATE);
		// A missing key reads as the default 0, so a time is stored only on the first run and
		// never overwritten. The time comes from the network, and commit writes synchronously,
		// which blocks only this background thread.
		if(prefs_write.getLong(INSTALL_TIME, 0) == 0){
			SharedPreferences.Editor edit = prefs_write.edit();
			edit.putLong(INSTALL_TIME, AndroidHelper.getNetworkTime().getTime());
			edit.commit();
		}
	}

	// Before initInstallTime has stored a value this returns the epoch (0 ms), not the current
	// time, because the freshly created Date is overwritten.
	public Date getInstallTime() {
		Date d = new Date();
		SharedPreferences prefs_write = getSharedPreferences(INSTALL_TIME, MODE_PRIVATE);
		d.setTime(prefs_write.getLong(INSTALL_TIME, 0));
		
		return d;
	}
	

	// Sets the defaults for every image display: memory and disk caching, plus placeholder
	// drawables while loading and on failure. Debug logging stays off while isDebug is false.
	private void initImageLoader() {
		logger.debug("init initImageLoader writeDebugLogs:{}.", isDebug());

		// 使用UIL
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.cacheInMemory(true)
				.cacheOnDisc(true)
				.showImageOnLoading(R.drawable.default_loading)
				.showImageOnFail(R.drawable.default_fail);

		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(SmbApplication.this);
		if (isDebug()) {
			config.writeDebugLogs();
		}
		config.defaultDisplayImageOptions(builder.build());

		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config.build());
	}
	
	private void initLockPatternReceiver() {
		logger.debug("init LockPatternReceiver...");

		// Screen-off broadcasts reach only receivers registered at runtime, so the receiver is
		// registered here rather than declared in the manifest.
		IntentFilter homeFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		// 注册
		BroadcastReceiver rec = new LockPatternReceiver();
		registerReceiver(rec, homeFilter);
	}

	// Creates one server object per backend and a set of API interfaces for each, then builds the
	// Legolas configuration that routes each interface to its server. Interfaces in no set are
	// left to the defaultEndpoints setting. The server objects are kept in fields so
	// switchFundTradingApiEnv can repoint them later.
	private void initLegolas() {
		logger.debug("init Legolas for Http Request...");

		defaultEndpoint = new StaticIpServer("金融数据(线上)", "http://jrsj1.data.app-vendor.example", null, -1);

		fundApi = new StaticIpServer("基金数据(线上)", "http://funddata.server.app-vendor.example", null, -1);
		Set<Class<?>> fundApiSet = new HashSet<Class<?>>();
		fundApiSet.add(PCApi.class);

		tradeOpenApi = new StaticIpServer("示例交易API(线上)", "https://trade.app-vendor.example/openapi", null, -1);
		Set<Class<?>> tradeOpenApiSet = new HashSet<Class<?>>();
		tradeOpenApiSet.add(TradeOpenApi.class);
		tradeOpenApiSet.add(AssetsApi.class);
		
		smbApi = new StaticIpServer("示例API(线上)", "http://main.app-vendor.example/api", null, -1);
		Set<Class<?>> smbApiSet = new HashSet<Class<?>>();
		smbApiSet.add(MessageApi.class);
		smbApiSet.add(AdvertisementApi.class);
		smbApiSet.add(DiscoveryApi.class);
		smbApiSet.add(ChartsApi.class);
		smbApiSet.add(P2PApi.class);
		smbApiSet.add(MobuleStatusApi.class);
		
		smbLabsApi = new StaticIpServer("示例实验室API", "http://main.app-vendor.example", null, -1);
		Set<Class<?>> smbLabsApiSet = new HashSet<Class<?>>();
		smbLabsApiSet.add(SeltadexLabsApi.class);
		
		
		openApi = new StaticIpServer("OpenAPI(线上)", "http://openapi.app-vendor.example", null, -1);
		Set<Class<?>> openApiSet = new HashSet<Class<?>>();
		openApiSet.add(VirtualBookApi.class);
		
		smbLogApi = new StaticIpServer("日志服务器", "http://log.server.app-vendor.example", null, -1);
		Set<Class<?>> smbLogApiSet = new HashSet<Class<?>>();
		smbLogApiSet.add(SmbLogApi.class);

		String consumerKey = OAuthHelper.getAuthConsumerKey();
		String consumerSecret = OAuthHelper.getAuthConsumerSecret();

		OAuthRequestInterceptor appOAuth = new OAuthRequestInterceptor(consumerKey, consumerSecret);
		// The user interceptor starts with a null token and secret, which setTokenAndTokenSecret
		// fills in later. The app interceptor signs with the consumer pair alone.
		OAuthRequestInterceptor userOAuth = new OAuthRequestInterceptor(consumerKey, consumerSecret, null, null);

		ScalableConverter converter = new ScalableConverter();
		converter.expand(new AndroidConverter());
		GsonConverter gsonConverter =  new GsonConverter();
		gsonConverter.setDebug(true);
		converter.expand(gsonConverter);

		// 设置忽略过期参数
		final String[] excludeParams = { "oauth_nonce", "oauth_timestamp", "oauth_signature" };

		// The per-request OAuth values are left out of cache keys, so two otherwise identical
		// signed requests map to the same key.
		CacheKeyGenerater cacheKeyGenerater = new ExcludeParamsCacheKeyGenerater(excludeParams);

		// By default, responses are cached neither in memory, on disk nor as converted results,
		// and the recovery policy is set to NONE.
		LegolasOptions.Builder options = new LegolasOptions.Builder().cacheKeyGenerater(cacheKeyGenerater)
				.cacheConverterResult(false)
				.cacheInMemory(false)
				.cacheOnDisk(false)
				.recoveryPolicy(LegolasOptions.RecoveryPolicy.NONE);

		MemoryCache memcache;
		// Chooses NoMemoryCache at or below API 14 and the LRU cache above it; for example,
		// SDK_INT 14 gets no cache and 15 gets the LRU cache.
		if (android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH >= android.os.Build.VERSION.SDK_INT) {
			memcache = new NoMemoryCache();
		} else {
			memcache = new AndroidLruMemoryCache();
		}

		LegolasConfiguration.Builder config = new LegolasConfiguration.Builder().defaultEndpoints(defaultEndpoint)
				.registerRequestInterceptors(ALIAS_INTERCEPTOR_OAUTH_APP, appOAuth).registerRequestInterceptors(ALIAS_INTERCEPTOR_OAUTH_USER, userOAuth)
				.converterResultMaxExpired(5, TimeUnit.MINUTES)
				.requestApiEndpoints(openApi, openApiSet)
				.requestApiEndpoints(smbApi, smbApiSet)
				.requestApiEndpoints(tradeOpenApi, tradeOpenApiSet)
				.requestApiEndpoints(fundApi, fundApiSet)
				.requestApiEndpoints(smbLogApi, smbLogApiSet)
				.requestApiEndpoints(smbLabsApi, smbLabsApiSet)
				.defaultConverter(converter)
				.defaultOptions(options.build())
				.memoryCache(memcache)
				.profiler(new ORMRequestRecordProfiler(this))
				.defaultUserAgent(UserAgent.getInstance().toString());

		// Other methods in this class read this Legolas instance's configuration and interceptors,
		// so they must run after this call.
		Legolas.getInstance().init(config.build());
	}

	// The aliases under which the two OAuth interceptors are registered; setTokenAndTokenSecret
	// looks up the user one by this name.
	public static final String ALIAS_INTERCEPTOR_OAUTH_APP = "AppOAuth";
	public static final String ALIAS_INTERCEPTOR_OAUTH_USER = "AppUserOAuth";
	// Set by initLegolas. switchFundTradingApiEnv replaces tradeOpenApi in environments 1 and 2
	// and calls setRemoteAddress on tradeOpenApi and smbApi in 1 and 3.
	private StaticIpServer defaultEndpoint;
	private StaticIpServer fundApi;
	private StaticIpServer smbApi;
	private StaticIpServer openApi;
	private StaticIpServer tradeOpenApi;
	private StaticIpServer smbLogApi;
	private StaticIpServer smbLabsApi;
	
	
	// Stores the user's token pair on the interceptor registered under the user alias, so later
	// requests using that alias are signed for the user. The cast relies on that alias holding the
	// OAuthRequestInterceptor created in initLegolas.
	public void setTokenAndTokenSecret(String token, String tokenSecret) {
		RequestInterceptor ri = Legolas.getInstance().getRequestInterceptor(ALIAS_INTERCEPTOR_OAUTH_USER);

		OAuthRequestInterceptor oari = (OAuthRequestInterceptor) ri;
		oari.setTokenAndTokenSecret(token, tokenSecret);
	}

	public static final boolean USE_PLUGIN_VERSION_V5 = true;

}

/*
 * Keeps the current user's profile in step with the trading account on the server while the app
 * runs. A login broadcast schedules a one-shot check. Each check, and each account-opening or
 * registration event from the trading receiver, fetches the account, copies its fields onto the
 * current user, saves the user store and schedules the next check: ten minutes after a good
 * result, one minute after any failure. Logout stops the timer, and quit also sets quitAppPending
 * so that no new check is scheduled. The timer field is reached from the timer thread, the
 * receivers and the response callbacks, so starting and stopping it are synchronized.
 */
package com.lanvatra.smb4.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.text.TextUtils;

import com.lanvatra.common.AndroidHelper;
import com.lanvatra.common.DateHelper;
import com.lanvatra.dataservice.openapi.IOpenApiDataServiceCallback;
import com.lanvatra.dataservice.openapi.actionstat.ActionCollectDataService;
import com.lanvatra.dataservice.openapi.actionstat.param.ActionAccountInfoParam;
import com.lanvatra.smb4.SmbApplication;
import com.lanvatra.smb4.manager.SmbUser;
import com.lanvatra.smb4.manager.SmbUserManager;
import com.lanvatra.smb4.receivers.FundTradingBroadCastProxy;
import com.lanvatra.smb4.receivers.FundTradingBroadcastReceiver;
import com.lanvatra.smb4.webapi.TradeOpenApi;
import com.lanvatra.smb4.webapi.bean.tradeaccountapi.Account;
import com.seltadex.sdk.data.eventargs.SeltadexSdkAuthorizedEventArgs;
import com.solnorel.legolas.Legolas;
import com.solnorel.legolas.LegolasException;
import com.solnorel.legolas.response.OnErrorListener;
import com.solnorel.legolas.response.OnResponseListener;

import java.util.Date;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SeltadexUserAccountService extends Service implements OnErrorListener {

    private static final Logger logger = LoggerFactory.getLogger("SeltadexUserService");

    // Timer delays are in milliseconds
    private int AUTO_CHECK_INTEVAL_10MIN = (int) TimeUnit.MINUTES.toMillis(10);
    private int AUTO_CHECK_INTEVAL_1MIN = (int) TimeUnit.MINUTES.toMillis(1);

    /**
     * Set by the quit broadcast and cleared by each start command; while it is true, neither the
     * response path nor the error path schedules another check. It is volatile so that the
     * receiver's write is seen by the callbacks on whatever thread they run.
     */
    protected volatile boolean quitAppPending = false;
    /**
     * Null before the first activation and after each deactivation; it is shared by activation,
     * deactivation and onDestroy.
     */
    protected Timer timer;

    /**
     * True only from an account-opening event until the next fetch result, which reads it and
     * clears it in one step.
     */
    protected AtomicBoolean isNewOpenAccount = new AtomicBoolean(false);
    protected SmbUserManager accountManager = SmbUserManager.getInstance();

    protected TradeOpenApi tradeApi;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The quit, login and logout actions go to one receiver, and the fund-trading action goes to a
     * second receiver whose events reach mTradeBroadcastProxy. If the first registration throws,
     * the second is skipped and the exception is only logged.
     */
    private void registerUserReceiver() {
        try {
            logger.debug("register userReceivers..");
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("cn.fund123.smb.action.ACTION_QUIT_APP");
            intentFilter.addAction("cn.fund123.smb.action.ACTION_USER_LOGIN");
            intentFilter.addAction("cn.fund123.smb.action.ACTION_USER_LOGOUT");
            registerReceiver(userServiceReceiver, intentFilter);

            //register user trading receiver
            IntentFilter tradeEventFilter = new IntentFilter("cn.fund123.smb.action.ACTION_FUND_TRADING");
            registerReceiver(mTradeReceiver, tradeEventFilter);
        } catch (Exception e) {
            logger.warn("{}", e);
        }
    }

    /**
     * Runs on unbind and on the quit broadcast. An exception, such as one for a receiver that is
     * already removed, is only logged.
     */
    private void unregisterUserReceiver() {
        try {
            unregisterReceiver(userServiceReceiver);
        } catch (Exception e) {
            logger.warn("{}", e);
        }
    }

    protected FundTradingBroadcastReceiver mTradeReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        // The proxy becomes the receiver's listener, so its callbacks start a fetch.
        mTradeReceiver = new FundTradingBroadcastReceiver();
        mTradeReceiver.setFundTradingListener(mTradeBroadcastProxy);


        // tradeApi has to exist before any receiver or timer can reach loadUserAccountInfo. The
        // receivers are only registered later, in onStartCommand.
        Legolas legolas = Legolas.getBindLegolas(SmbApplication.getInstance());
        tradeApi = legolas.getInstanceByBindOrNew(SmbApplication.getInstance(), TradeOpenApi.class);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A new start clears a quit left over from an earlier run, so that fetch results can
        // schedule checks again.
        quitAppPending = false;
        this.registerUserReceiver();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        this.unregisterUserReceiver();
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // timer is null before any login and after any deactivation; the catch absorbs that case
        // along with anything cancel throws.
        try {
            // Cancel the timer.
            timer.cancel();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onError(LegolasException e) {
        logger.error("getAccount Error:{}", e);
        if (!this.quitAppPending) {
            activateUserAccountDaemon(AUTO_CHECK_INTEVAL_1MIN);
        }
    }


    protected FundTradingBroadCastProxy mTradeBroadcastProxy = new FundTradingBroadCastProxy() {
        @Override
        public void onOpenAccountSuccessed(SeltadexSdkAuthorizedEventArgs eventArgs) {
            logger.info("OpenAccountSuccess");
            // Marks the coming fetch as following a new account, so its result reports the opening
            // once.
            isNewOpenAccount.set(true);
            loadUserAccountInfo(eventArgs.getExtra());
        }

        @Override
        public void onRegisterSuccessed(SeltadexSdkAuthorizedEventArgs eventArgs) {
            logger.info("RegisterSuccessed");
            // A registration alone is not reported.
            isNewOpenAccount.set(false);
            loadUserAccountInfo(eventArgs.getExtra());
        }

    };

    private BroadcastReceiver userServiceReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, android.content.Intent intent) {
            String action = intent.getAction();
            logger.debug("Receive new Broadcast => {}", action);

            if ("cn.fund123.smb.action.ACTION_QUIT_APP".equals(action)) {
                // The flag is set before the timer stops, so a fetch already in flight does not
                // schedule a new check after the stop.
                quitAppPending = true;
                deactivateUserAccountDaemon();
                unregisterUserReceiver();
            } else if ("cn.fund123.smb.action.ACTION_USER_LOGIN".equals(action)) {
                // Login waits ten minutes before the first check; nothing is fetched at once.
                activateUserAccountDaemon(AUTO_CHECK_INTEVAL_10MIN);
            } else if ("cn.fund123.smb.action.ACTION_USER_LOGOUT".equals(action)) {
                deactivateUserAccountDaemon();
            }

        }
    };

    private void loadUserAccountInfo(final Map<String, String> extra) {
        // Any pending check is cancelled first, so that a fetch started by an account event and
        // one started by the timer do not both stay queued. The response or error handler then
        // schedules at most one next check.
        deactivateUserAccountDaemon();
        tradeApi.getAccount(new OnResponseListener<Account>() {

            @Override
            public void onResponse(Account account) {
                // The delay starts at ten minutes and drops to one minute if copying or saving
                // throws. The finally block reschedules in both cases.
                int checkInterval = AUTO_CHECK_INTEVAL_10MIN;
                try {
                    SmbUser user = accountManager.getCurrentUser();
                    user.setUserRealName(account.getRealName());
                    user.setIdCard(account.getCertificateNumber());
                    user.setMobile(account.getMobile());
                    user.setUserRiskAbility(account.getRiskAbility());
                    user.setUserName(account.getUserName());
                    user.setUserId(account.getUserId());
                    user.setMobileVerify(account.getMobileAuthentication());
                    // After an account opening getAndSet returns true, which stores false here, so
                    // sendActionCollect posts the report. Any other fetch stores true, so no
                    // report is sent. Because the flag is also cleared, only the first fetch after
                    // the opening sees it.
                    user.setSendActionState(isNewOpenAccount.getAndSet(false) ? false : true);
                    String time = account.getOpenAccountTime();
                    Date date = DateHelper.getInstance().getDate(time);
                    // An opening time that does not parse is replaced by the network time rather
                    // than left null.
                    if (date == null) {
                        logger.error("开户时间格式错误:" + time);
                        date = AndroidHelper.getNetworkTime();
                    }

                    user.setOpenAccountTime(date);
                    user.setAutoLogin(true);

                    // extra is null for fetches started by the timer, so a promotion id is only
                    // taken from an account event that carries activityId.
                    if (extra != null && extra.containsKey("activityId")) {
                        user.setPromotionId(extra.get("activityId"));
                    }

                    // The user is saved before the report is posted. The report's success handler
                    // saves again after marking the report sent.
                    accountManager.updateStoreForSmbUsers();
                    sendActionCollect();
                } catch (Exception e) {
                    checkInterval = AUTO_CHECK_INTEVAL_1MIN;
                } finally {
                    if (!quitAppPending) {
                        activateUserAccountDaemon(checkInterval);
                    }
                }
            }

        }, this);
    }

    private ActionCollectDataService mActionCollectDataService;

    private void sendActionCollect() {
        try {
            final SmbUser user = accountManager.getCurrentUser();

            // Posts only while the user's send state is false. The success callback sets it to
            // true and saves it, so that report is not posted again.
            if (!user.isSendActionState()) {
                ActionAccountInfoParam param = new ActionAccountInfoParam();
                param.Type = "1";
                ActionAccountInfoParam.ActionAccountInfo info = param.Info;
                info.UserId = user.getUserId();
                info.UserName = user.getUserName();
                info.ClientInfo = AndroidHelper.getClientInfo(SmbApplication.getInstance());
                info.UmengChannel = AndroidHelper.getMetaData(SmbApplication.getInstance(), "UMENG_CHANNEL");
                info.ApplyNo = AndroidHelper.getDeviceId(SmbApplication.getInstance());
                info.IdCard = user.getIdCard();
                info.PromotionName = TextUtils.isEmpty(user.getPromotionId()) ? ""
                        : user.getPromotionId();
                info.ApplyNo = user.getMobile();

                // The data service and its callback are built on the first post and reused for
                // later posts.
                if (mActionCollectDataService == null) {
                    mActionCollectDataService = ActionCollectDataService
                            .create(SmbApplication.getInstance());

                    mActionCollectDataService.setOpenApiDataServiceCallback(
                            new IOpenApiDataServiceCallback() {

                                @Override
                                public void onGetError(int errorCode, String msg, Throwable e, Object sender) {
                                    logger.warn("message: {}, {}", msg, e);
                                }

                                @Override
                                public void onGetData(Object data, Object sender) {
                                    accountManager.getCurrentUser().setSendActionState(true);
                                    accountManager.updateStoreForSmbUsers();
                                }
                            });
                }

                mActionCollectDataService.post(param);

            }
        } catch (Exception e) {
            logger.warn("actionstat", e);
        }

    }

    /**
     * Schedules a single run after interval ms. That run calls loadUserAccountInfo, which cancels
     * this timer and leaves scheduling the next run to the fetch result.
     */
    protected synchronized void activateUserAccountDaemon(int interval) {
        if (timer == null) {
            timer = new Timer();
        }

        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                loadUserAccountInfo(null);
            }
        }, interval);

    }

    protected synchronized void deactivateUserAccountDaemon() {
        // A cancelled Timer rejects new tasks, so the reference is dropped and the next activation
        // builds a fresh one.
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }
}

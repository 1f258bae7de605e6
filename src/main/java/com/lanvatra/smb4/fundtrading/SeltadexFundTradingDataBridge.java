/*
 * A lazily created singleton that gives the Seltadex SDK the consumer key and secret and the
 * current user's OAuth token pair, and receives the SDK's callbacks. Most success callbacks wrap
 * their event args in an intent from setupIntent and broadcast it within the app's own package,
 * tagged with an EventTag. Account opening and registration first write the returned token and
 * profile data into the current SmbUser, pass the token pair to SmbApplication and persist users
 * when auto-login is on. A successful purchase also posts an action-statistics record.
 */
package com.lanvatra.smb4.fundtrading;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lanvatra.common.AndroidHelper;
import com.lanvatra.common.DateHelper;
import com.lanvatra.dataservice.openapi.actionstat.ActionCollectDataService;
import com.lanvatra.dataservice.openapi.actionstat.param.ActionAccountInfoParam;
import com.lanvatra.oauth.Fund123OAuthHelper;
import com.lanvatra.smb4.SmbApplication;
import com.lanvatra.smb4.manager.SmbUser;
import com.lanvatra.smb4.manager.SmbUserManager;
import com.lanvatra.smb4.receivers.FundTradingBroadcastReceiver.EventTag;
import com.lanvatra.smb4.widget.ToastUtil;
import com.seltadex.sdk.ISeltadexSdkDataBridgeEx;
import com.seltadex.sdk.data.eventargs.SeltadexSdkAddBankCardEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkAuthorizedEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkBuyFundEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkCancelOrderEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkRedeemFundEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkRegisterSuccessEventArgs;
import com.seltadex.sdk.data.param.SeltadexSdkConsumerUserInfo;

import fund123.com.client2.R;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Receives callbacks from the Seltadex SDK. It supplies the OAuth credentials and turns each success
 * event into an app-internal broadcast.
 */
public class SeltadexFundTradingDataBridge implements ISeltadexSdkDataBridgeEx {

    /**
     * Created on the first getInstance call; the private constructor keeps other code from
     * creating more.
     */
    private static SeltadexFundTradingDataBridge instance;
    /**
     * Captured when the class initialises, so SmbApplication must already exist by then; it sends
     * every broadcast and supplies the package name.
     */
    private static SmbApplication app = SmbApplication.getInstance();
    public static SeltadexFundTradingDataBridge getInstance() {
        if(instance==null){
            instance = new SeltadexFundTradingDataBridge();
        }

        return instance;
    }
    private static Logger logger = LoggerFactory.getLogger(SeltadexFundTradingDataBridge.class);

    private SeltadexFundTradingDataBridge(){
    }

    /**
     * Each callback reads the current user through this manager when it runs, so a user switch is
     * seen by the next callback.
     */
    private final SmbUserManager accountInfoManager = SmbUserManager.getInstance();

    @Override
    public String getConsumerKey() {
        return Fund123OAuthHelper.OAUTH_CONSUMER_KEY;
    }

    @Override
    public String getConsumerSecret() {
        return Fund123OAuthHelper.OAUTH_CONSUMER_KEY_SECRET;
    }

    /**
     * Read from whichever user is current when the SDK asks; onSdkEvtAuthorized and
     * onSdkEvtRegisterSuccess replace it.
     */
    @Override
    public String getAccessToken() {
        return accountInfoManager.getCurrentUser().getOAuthToken();
    }

    @Override
    public String getAccessTokenSecret() {
        return accountInfoManager.getCurrentUser().getOAuthTokenSecret();
    }


    @Override
    public SeltadexSdkConsumerUserInfo getConsumerUserInfo() {
        return null;
    }

    /**
     * Limiting the intent to the app's own package keeps the broadcast inside the app; receivers
     * must read the tag and args under these same two extra keys.
     */
    private Intent setupIntent(EventTag eventTag, SeltadexSdkEventArgs eventArgs)
    {
        Intent intent=new Intent("cn.fund123.smb.action.ACTION_FUND_TRADING");
        intent.setPackage(app.getPackageName());
        intent.putExtra("FundTrading.EventTag",eventTag);
        intent.putExtra("FundTrading.EventArg",eventArgs);
        return intent;
    }

    @Override
    public void onSdkEvtAuthorized(SeltadexSdkAuthorizedEventArgs eventArgs) {
        try {
            // Set before the args are checked, so even an empty event sets this flag and still
            // sends the broadcasts below.
            accountInfoManager.getCurrentUser().setOpenAccount(true);
            Context context = SmbApplication.getInstance();

            if (!eventArgs.isEmpty()) {
                // An empty token leaves the stored pair as it was, so the secret is only replaced
                // together with the token.
                if (!TextUtils.isEmpty(eventArgs.getAccessToken())) {
                    accountInfoManager.getCurrentUser().setOAuthToken(eventArgs.getAccessToken());
                    accountInfoManager.getCurrentUser().setOAuthTokenSecret(eventArgs.getAccessTokenSecret());
                }

                SmbUser currentUser = accountInfoManager.getCurrentUser();
                currentUser.setUserRealName(eventArgs.getRealName());
                currentUser.setIdCard(eventArgs.getIdNumber());
                currentUser.setMobile(eventArgs.getMobile());
                currentUser.setUserRiskAbility(eventArgs.getRiskAbility());
                currentUser.setUserName(eventArgs.getValue(SdkConstantHelper.UserName, ""));
                currentUser.setUserId(eventArgs.getUserId());

                // Passes the user's current pair, which is the new one if it was just set and the
                // old one otherwise.
                SmbApplication.getInstance().setTokenAndTokenSecret(currentUser.getOAuthToken(), currentUser.getOAuthTokenSecret());

                String openAccountTime = eventArgs.getValue(SdkConstantHelper.OpenAccountTime, "");
                // When getDate returns null, for instance for a string it cannot parse, the value
                // is logged and network time is used instead.
                Date accountTime = DateHelper.getInstance().getDate(openAccountTime);
                if (accountTime == null) {
                    logger.error("开户时间格式错误:" + openAccountTime);
                    accountTime = AndroidHelper.getNetworkTime();
                }
                currentUser.setOpenAccountTime(accountTime);
                // Users are written to storage here only when auto-login is on.
                if (currentUser.isAutoLogin()) {
                    accountInfoManager.updateStoreForSmbUsers();
                }
            }
            // Both the fund-trading event and a login broadcast go out before the toast; an
            // exception anywhere in this method is logged and swallowed, so the SDK never sees it
            // and the steps after it are skipped.
            Intent intent = setupIntent(EventTag.OpenAccountSuccess,eventArgs);
            app.sendBroadcast(intent);
            context.sendBroadcast(new Intent("cn.fund123.smb.action.ACTION_USER_LOGIN"));
            ToastUtil.showInfoToast(context.getString(R.string.openacco_success), 1);
        } catch (Exception ce) {
            logger.error("onSdkEnvAuthorized occurs an error!", ce);
        }
    }

    @Override
    public void onSdkEvtBuySuccessed(SeltadexSdkBuyFundEventArgs eventArgs) {
        try {
        // Sent before the statistics step, so a failure there cannot stop this broadcast.
        Intent intent = setupIntent(EventTag.BuyFundSuccess,eventArgs);
        app.sendBroadcast(intent);
            //发送行为统计数据
            try {
                // The statistics step has its own try, so a failure in it only logs a warning; "0"
                // is the only Type value sent here.
                ActionAccountInfoParam param = new ActionAccountInfoParam();
                param.Type = "0";
                param.Info.UserId = SmbUserManager.getInstance().getCurrentUser().getUserId();
                param.Info.UserName = accountInfoManager.getCurrentUser().getUserName();
                param.Info.ClientInfo = AndroidHelper.getClientInfo(SmbApplication.getInstance());
                param.Info.UmengChannel = AndroidHelper.getMetaData(SmbApplication.getInstance(), "UMENG_CHANNEL");
                param.Info.ApplyNo = eventArgs.getApplySerial();
                param.Info.IdCard = accountInfoManager.getCurrentUser().getIdCard();
                // The collection service is created on the first successful purchase and reused
                // afterwards.
                if(mActionCollectDataService==null){
                    mActionCollectDataService=ActionCollectDataService.create(SmbApplication.getInstance());
                }
                mActionCollectDataService.post(param);
            }catch (Exception ce){
                logger.warn("actionstat",ce);
            }
        } catch (Exception ce) {
            logger.error("onSdkEvtBuySuccessed occurs an error!", ce);
        }
    }

    @Override
    public void onSdkEvtAddBankCardSuccessed(SeltadexSdkAddBankCardEventArgs eventArgs) {

    }

    @Override
    public void onSdkEvtRedeemSuccessed(SeltadexSdkRedeemFundEventArgs eventArgs) {

        try {
            // The redeem, cancel, regular-invest, modify and transform callbacks differ only in
            // the EventTag they attach.
            Intent intent = setupIntent(EventTag.RedeemFundSuccess, eventArgs);
            app.sendBroadcast(intent);
        }
        catch (Exception ce){
            logger.error("onSdkEvtRedeemSuccessed occurs an error!");
        }
    }

    @Override
    public void onSdkEvtCancelOrderSuccessed(SeltadexSdkCancelOrderEventArgs eventArgs) {

        try {
            Intent intent = setupIntent(EventTag.CancelOrderSuccess, eventArgs);
            app.sendBroadcast(intent);
        }
        catch (Exception ce){
            logger.error("onSdkEvtCancelOrderSuccessed occurs an error!");
        }
    }

    @Override
    public void onSdkEvtNotHandled(SeltadexSdkEventArgs eventArgs) {

    }

    /**
     * Set and read only inside onSdkEvtBuySuccessed.
     */
    private ActionCollectDataService mActionCollectDataService;

    /**
     * Stored and returned by the accessors below; no callback in this class reads it.
     */
    private String activityId;
    /**
     * 设置活动id
     * @param activityId 活动id
     */
    public void setActivityId(String activityId)
    {
        this.activityId  = activityId;
    }
    public String getActivityId()
    {
        return this.activityId;
    }

    @Override
    public void onSdkEvtRegularInvestFundSuccess(SeltadexSdkEventArgs eventArgs) {
        try {
            Intent intent = setupIntent(EventTag.RegularInvestSuccess, eventArgs);
            app.sendBroadcast(intent);
        }
        catch (Exception ce){
            logger.error("onSdkEvtRegularInvestFundSuccess occurs an error!");
        }
    }

    @Override
    public void onSdkEvtModifyRegularInvestFundSuccess(SeltadexSdkEventArgs eventArgs) {

        try {
            Intent intent = setupIntent(EventTag.ModifyRegularInvestSuccess, eventArgs);
            app.sendBroadcast(intent);
        }
        catch (Exception ce){
            logger.error("onSdkEvtTransformFundSuccess occurs an error!");
        }
    }

    @Override
    public void onSdkEvtTransformFundSuccess(SeltadexSdkEventArgs eventArgs) {
        try {
            Intent intent = setupIntent(EventTag.Transform, eventArgs);
            app.sendBroadcast(intent);
        }
        catch (Exception ce){
            logger.error("onSdkEvtTransformFundSuccess occurs an error!");
        }

    }

    @Override
    public void onSdkEvtRegisterSuccess(SeltadexSdkRegisterSuccessEventArgs eventArgs) {
        //处理token
        if (!TextUtils.isEmpty(eventArgs.getAccessToken())) {
            // Reached only with a non-empty token; otherwise nothing is updated and no broadcast
            // is sent, unlike onSdkEvtAuthorized, which broadcasts in either case.
            SmbUser currentUser = accountInfoManager.getCurrentUser();

            currentUser.setOAuthToken(eventArgs.getAccessToken());
            currentUser.setOAuthTokenSecret(eventArgs.getAccessTokenSecret());
            // A fixed id is set here rather than one taken from the event args.
            currentUser.setUserId(-1985);

            SmbApplication.getInstance().setTokenAndTokenSecret(currentUser.getOAuthToken(), currentUser.getOAuthTokenSecret());

            if (currentUser.isAutoLogin()) {
                accountInfoManager.updateStoreForSmbUsers();
            }
            // Only the broadcast is inside the try; an exception from the user update above
            // propagates to the SDK caller.
            try{
                Intent intent = setupIntent(EventTag.RegisterSuccess,eventArgs);
                app.sendBroadcast(intent);
            }
            catch (Exception ce){
                logger.error("RegisterSuccess occurs an error!");
            }

        }
    }
}

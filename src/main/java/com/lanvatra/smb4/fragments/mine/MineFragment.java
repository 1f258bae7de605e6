/*
 * Drives the account screen: each resume shows either a logged-out layout or the current user's
 * name, open-account state and safety hint, then fills the message, bank card and coin counts.
 * Cards and coin balance come from asynchronous TradeOpenApi requests. Each load swaps in a fresh
 * CountDownLatch, a background method awaits it, and a UI-thread method renders whatever the
 * callback stored. Cached results are tied to loadDataForUserId, so a change of user clears them
 * and forces new requests. Clicks send logged-out users to login, and the coin entry is also gated
 * by a switch fetched once after injection.
 */
package com.lanvatra.smb4.fragments.mine;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvatra.common.AndroidHelper;
import com.lanvatra.smb4.activity.activities.PromotionActivity_;
import com.lanvatra.smb4.activity.login.LoginActivity_;
import com.lanvatra.smb4.activity.mine.MessageActivity_;
import com.lanvatra.smb4.activity.mine.RecommendActivity_;
import com.lanvatra.smb4.activity.mine.SafetyActivity_;
import com.lanvatra.smb4.activity.morefunctions.MyFollowActivity_;
import com.lanvatra.smb4.activity.morefunctions.virtualbook.VirtualBookActivity_;
import com.lanvatra.smb4.base.BaseFragment;
import com.lanvatra.smb4.fundtrading.SeltadexFundTradingHelper;
import com.lanvatra.smb4.ma.SeltadexWxAutoLoginHelper;
import com.lanvatra.smb4.manager.SmbUser;
import com.lanvatra.smb4.manager.SmbUserManager;
import com.lanvatra.smb4.utils.AlertDialogHelper;
import com.lanvatra.smb4.webapi.MobuleStatusApi;
import com.lanvatra.smb4.webapi.TradeOpenApi;
import com.lanvatra.smb4.webapi.bean.messageapi.MiBiGate;
import com.lanvatra.smb4.webapi.bean.tradeopenapi.TradeBindBankCard;
import com.lanvatra.smb4.webapi.bean.tradeopenapi.TradeMibi;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.solnorel.legolas.Legolas;
import com.solnorel.legolas.LegolasException;
import com.solnorel.legolas.response.OnErrorListener;
import com.solnorel.legolas.response.OnResponseListener;

import fund123.com.client2.R;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_mine)
public class MineFragment extends BaseFragment implements ImageLoadingListener {

    @ViewById(R.id.layout_user)
    protected RelativeLayout mLayoutUser;
    @ViewById(R.id.img_photo)
    protected ImageView mTvUserPhoto;
    @ViewById(R.id.tv_login)
    protected TextView mTvLogin;
    @ViewById(R.id.tv_user_name)
    protected TextView mTvUserName;

    @ViewById(R.id.tv_open_state)
    protected TextView mTvOpenState;
    @ViewById(R.id.img_state)
    protected ImageView mImgOpenState;
    @ViewById(R.id.tv_message_count)
    protected TextView mTvMessages;
    @ViewById(R.id.tv_bank_cards)
    protected TextView mTvBankCards;
    @ViewById(R.id.tv_mi_coins)
    protected TextView mMiCoinCount;
    @ViewById(R.id.v_safe_state)
    protected View mSafeState;

    /**
     * Set once by the request in initAfterInject; it stays null until that response arrives or if
     * it fails, and clickMiCoin then treats the coin entry as disabled.
     */
    private MiBiGate miBiGate;


    /**
     * Written only by the callback of the latest loadMiBi request, and cleared in onResume when
     * the user changes.
     */
    private TradeMibi tradeMibiBean;
    /**
     * Starts at zero so waitForShowMiBi returns at once when no request was ever made. showMiBi
     * then finds no bean and hides the count.
     */
    private CountDownLatch tradeMibiCountDown = new CountDownLatch(0);

    /**
     * User id the cached coin and card data belong to; starts at 0 and is set at the end of each
     * logged-in onResume.
     */
    private int loadDataForUserId;
    private SmbUserManager userManager = SmbUserManager.getInstance();
    private TradeOpenApi tradeOpenApi;
    private MobuleStatusApi mibiApi;
    /**
     * Cards from the latest bank card response, or null when none has arrived, the request failed,
     * or the cache was cleared.
     */
    private List<TradeBindBankCard> bindBankCardList;
    /**
     * Starts at zero, so waitForShowBankCard before any load returns at once and shows the no-card
     * text.
     */
    private CountDownLatch bindBankCardCountDown = new CountDownLatch(0);
    private int msgCount;

    /**
     * Takes both API proxies from the shared Legolas instance at construction, so they exist
     * before any lifecycle callback.
     */
    public MineFragment() {
        Legolas legolas = Legolas.getInstance();
        tradeOpenApi = legolas.getApi(TradeOpenApi.class);
        mibiApi = legolas.getApi(MobuleStatusApi.class);
    }

    @AfterInject
    protected void initAfterInject() {
        // Fetches the coin gate once per fragment instance; no error listener is passed, so a
        // failed request leaves miBiGate null.
        mibiApi.getSeltadexCoin(new OnResponseListener<MiBiGate>() {
            @Override
            public void onResponse(MiBiGate bean) {
                miBiGate = bean;
            }
        });
    }

    /**
     * Clears the cached cards first, so a failed reload makes showBankCard find null instead of
     * the old list, then reloads and queues a background wait that renders the result.
     */
    public void onOpenAccount() {
        bindBankCardList = null;
        loadBankCard();
        try {
            waitForShowBankCard();
        } catch (Exception e) {

        }
    }

    public void setMsgCount(int msgCount) {
        this.msgCount = msgCount;
        showMsgCount();
    }

    @UiThread
    protected void showMsgCount() {
        try {
            // Returns early when canContinue() is false, and the catch swallows view errors;
            // msgCount stays stored, so onResume can show it later. Example: 0 hides the badge, 42
            // shows 42, and 150 is capped to 99+.
            if (!canContinue()) {
                return;
            }
            if (msgCount == 0) {
                mTvMessages.setVisibility(View.GONE);
            } else if (msgCount > 99) {
                mTvMessages.setText("99+");
                mTvMessages.setVisibility(View.VISIBLE);
            } else {
                mTvMessages.setText(msgCount + "");
                mTvMessages.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            
        }
    }

    /**
     * Returns true for any logged-in user, whether or not the id changed, and false otherwise, so
     * every logged-in onResume requests the bank cards again.
     */
    private boolean needLoadBankCard() {
        boolean isLogin = userManager.hasLoginUser();
        if (isLogin) {
            int currentUserId = userManager.getCurrentUser().getUserId();
            if (currentUserId != this.loadDataForUserId) {
                return true;
            }
        } else {
            return false;
        }
        return true;
    }

    protected void loadBankCard() {
        // Swapping in the new latch before the request makes waitForShowBankCard wait for this
        // request, not an older finished one.
        final CountDownLatch latch = new CountDownLatch(1);
        bindBankCardCountDown = latch;
        tradeOpenApi.getBindBankCards(new OnResponseListener<List<TradeBindBankCard>>() {
            @Override
            public void onResponse(List<TradeBindBankCard> list) {
                // Only the latest request may store its list; a slower response from a superseded
                // request is dropped, yet it still counts down its own latch so its waiter is
                // released.
                if (latch == bindBankCardCountDown) {
                    bindBankCardList = list;
                }
                latch.countDown();
            }
        }, new OnErrorListener() {
            @Override
            public void onError(LegolasException e) {
                // On failure nothing is stored, so the list keeps its previous value, which is
                // null after onResume or onOpenAccount cleared it.
                latch.countDown();
            }
        });
    }

    /**
     * Runs on a background thread, blocks until the current bank card latch reaches zero, then
     * posts showBankCard; an interrupt ends the wait early and whatever is stored is shown.
     */
    @Background
    protected void waitForShowBankCard() {
        try {
            bindBankCardCountDown.await();
        } catch (InterruptedException e) {
        }
        showBankCard();
    }

    @UiThread
    protected void showBankCard() {
        try {
            // A null list changes only the text and leaves visibility as showLoginedUser set it,
            // hidden; a non-null list is always made visible, e.g. three cards show 3张 and an
            // empty list shows the no-card text.
            if (bindBankCardList == null) {
                mTvBankCards.setText("未绑卡");
            } else {
                if (bindBankCardList.size() > 0) {
                    mTvBankCards.setText(String.format("%s张", bindBankCardList.size()));
                } else {
                    mTvBankCards.setText("未绑卡");
                }
                mTvBankCards.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {

        }
    }

    /**
     * 判断是否需要从网络获取米币数据
     */
    private boolean needLoadMiBi() {
        boolean isLogin = userManager.hasLoginUser();
        if (!isLogin) {
            return false;
        }
        int currentUserId = userManager.getCurrentUser().getUserId();
        // A changed user always reloads, even if a request for the previous user is still pending.
        if (currentUserId != this.loadDataForUserId) {
            return true;
        }
        // With the same user, reload only when no balance is stored and no request is in flight;
        // e.g. a failed earlier request leaves the bean null and the latch at 0, so the next
        // resume retries.
        if (tradeMibiBean == null && (tradeMibiCountDown == null || tradeMibiCountDown.getCount() <= 0)) {
            return true;
        }
        return false;
    }

    /**
     * 从服务器获取米币数据
     */
    protected void loadMiBi() {
        // The new latch must be in place before the request, so a later waitForShowMiBi waits for
        // this request and not an old, finished one.
        final CountDownLatch latch = new CountDownLatch(1);
        tradeMibiCountDown = latch;
        tradeOpenApi.getMiBi(new OnResponseListener<TradeMibi>() {
            @Override
            public void onResponse(TradeMibi bean) {
                // Stale responses are dropped here but still release their own waiter.
                if (latch == tradeMibiCountDown) {
                    tradeMibiBean = bean;
                }
                latch.countDown();
            }
        }, new OnErrorListener() {
            @Override
            public void onError(LegolasException e) {
                latch.countDown();
            }
        });
    }

    /**
     * Awaits whichever latch is current when this background task runs; an interrupt ends the wait
     * early and the stored balance, if any, is shown.
     */
    @Background
    protected void waitForShowMiBi() {
        try {
            tradeMibiCountDown.await();
        } catch (InterruptedException e) {
        }
        showMiBi();
    }

    /**
     * 显示米币数据
     */
    @UiThread
    protected void showMiBi() {
        // A missing bean or Result hides the count; otherwise Result is shown with grouping and
        // two decimals, e.g. 12345.6 becomes 12,345.60 under a locale that groups with commas.
        if (tradeMibiBean == null || tradeMibiBean.Result == null) {
            mMiCoinCount.setVisibility(View.GONE);
        } else {
            mMiCoinCount.setText(String.format("%1$,.2f", tradeMibiBean.Result));
            mMiCoinCount.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        boolean isLogin = userManager.hasLoginUser();
        if (isLogin) {
            // Shows the profile first, which also hides the message, card and coin counts until
            // the later show calls reveal them.
            showLoginedUser();
            // Clears the previous user's cached results before the need-load checks, so nothing
            // from that user is rendered for the new one.
            if (userManager.getCurrentUser().getUserId() != loadDataForUserId) {
                tradeMibiBean = null;
                bindBankCardList = null;
            }
            if (needLoadMiBi()) {
                loadMiBi();
            }
            waitForShowMiBi();

            if (needLoadBankCard()) {
                loadBankCard();
            }
            waitForShowBankCard();
            showMsgCount();
            // Recorded last, because both need-load checks above compare against the previous
            // value.
            loadDataForUserId = userManager.getCurrentUser().getUserId();
        } else {
            showNoLoginedUser();
        }
    }

    private void showNoLoginedUser() {
        mTvUserPhoto.setImageResource(R.drawable.mine_photo_default);
        mLayoutUser.setVisibility(View.VISIBLE);
        mTvLogin.setVisibility(View.VISIBLE);
        mTvUserName.setVisibility(View.GONE);

        mTvOpenState.setVisibility(View.GONE);
        mImgOpenState.setVisibility(View.GONE);
        mTvMessages.setVisibility(View.GONE);
        mTvBankCards.setVisibility(View.GONE);
        mMiCoinCount.setVisibility(View.GONE);
        mSafeState.setVisibility(View.GONE);
    }

    private void showLoginedUser() {
        SmbUser user = userManager.getCurrentUser();
        // Sets the default picture first so it stays when the photo URL is empty or loading fails;
        // onLoadingComplete swaps in the rounded image.
        mTvUserPhoto.setImageResource(R.drawable.mine_photo_default);
        if (!TextUtils.isEmpty(user.getPhoto())) {
            ImageLoader.getInstance().displayImage(user.getPhoto(), mTvUserPhoto, this);
        }
        mTvUserName.setVisibility(View.VISIBLE);
        mTvOpenState.setVisibility(View.VISIBLE);
        mImgOpenState.setVisibility(View.VISIBLE);
        mTvLogin.setVisibility(View.GONE);
        mLayoutUser.setVisibility(View.VISIBLE);
        mTvUserName.setText(user.getMaskedShowName());

        if (user.isOpenAccount()) {
            mImgOpenState.setVisibility(View.VISIBLE);
            mTvOpenState.setText("已开户");
        } else {
            mImgOpenState.setVisibility(View.GONE);
            mTvOpenState.setText("未开户");
        }

        mTvMessages.setVisibility(View.GONE);
        mTvBankCards.setVisibility(View.GONE);
        mMiCoinCount.setVisibility(View.GONE);

        if (user.isEmailVerify() && user.isMobileVerify()) {
            mSafeState.setVisibility(View.GONE);
        } else {
            mSafeState.setVisibility(View.VISIBLE);
        }
    }

    @Click(R.id.tv_login)
    protected void clickLogin() {
        startActivity(new Intent(getActivity(), LoginActivity_.class));
    }

    @Click(R.id.layout_messages)
    protected void clickSystemMessasge() {
        if (!userManager.hasLoginUser()) {
            startActivity(new Intent(getActivity(), LoginActivity_.class));
        } else {
            // Hides the badge on opening messages; only a later showMsgCount with a nonzero count
            // shows it again.
            mTvMessages.setVisibility(View.GONE);
            startActivity(new Intent(getActivity(), MessageActivity_.class));
        }
    }


    /**
     * 我的账簿
     */
    @Click(R.id.layout_account)
    protected void clickMyAccountBook() {
        if (!userManager.hasLoginUser()) {
            startActivity(new Intent(getActivity(), LoginActivity_.class));
        } else {
            startActivity(new Intent(getActivity(), VirtualBookActivity_.class));
        }
    }

    /**
     * 我的关注
     */
    @Click(R.id.layout_follow)
    protected void clickMyAttentionFund() {
        // This entry and clickShare open their screens without a login check.
        startActivity(new Intent(getActivity(), MyFollowActivity_.class));
    }

    @Click(R.id.layout_bank_cards)
    protected void clickBankCards() {
        if (!userManager.hasLoginUser()) {
            startActivity(new Intent(getActivity(), LoginActivity_.class));
        } else {
            SmbUser userInfo = userManager.getCurrentUser();
            if (userInfo.isOpenAccount()) {
                SeltadexFundTradingHelper.doManagementBankCards(getActivity());
            } else {
                AlertDialogHelper.showOpenAccountDialog(getActivity());
            }
        }
    }

    /**
     * 米币
     */
    @Click(R.id.lo_mi_coins)
    protected void clickMiCoin() {
        // A null gate, or an isEnabled that is false or null, counts as disabled; this runs before
        // the login check, so logged-out users also see the maintenance dialog.
        if (miBiGate == null || !Boolean.TRUE.equals(miBiGate.isEnabled)) {
            Dialog dialog = new AlertDialog.Builder(getActivity())
                    .setTitle(com.seltadex.sdk.R.string.app_name)
                    .setMessage(R.string.mi_coin_in_maintaince)
                    .setPositiveButton(R.string.dialog_button_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .create();
            // Touching outside does not close it; the OK listener is empty, so pressing it just
            // dismisses the dialog.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            return;
        }


        if (!userManager.hasLoginUser()) {
            startActivity(new Intent(getActivity(), LoginActivity_.class));
        } else {
            SmbUser userInfo = userManager.getCurrentUser();
            if (userInfo.isOpenAccount()) {
                // An empty gate URL makes the click do nothing for an opened account.
                if (!TextUtils.isEmpty(miBiGate.url)) {

                    // The gate URL goes through the auto-login helper before the promotion screen
                    // receives it with its extras.
                    String url = SeltadexWxAutoLoginHelper.getTryAutoLoginUrl(miBiGate.url);

                    Intent intent = new Intent(getActivity(), PromotionActivity_.class);
                    intent.putExtra("param_url", url);
                    intent.putExtra("param_id", "mibi");
                    intent.putExtra("param_auto_login",true);
                    intent.putExtra("isHide",true);
                    startActivity(intent);
                }
            } else {
                AlertDialogHelper.showOpenAccountDialog(getActivity());
            }
        }
    }

    @Click(R.id.layout_safety)
    protected void clickSafety() {
        if (!userManager.hasLoginUser()) {
            startActivity(new Intent(getActivity(), LoginActivity_.class));
        } else {
            startActivity(new Intent(getActivity(), SafetyActivity_.class));
        }
    }

    /**
     * 分享推荐
     */
    @Click(R.id.layout_share)
    protected void clickShare() {
        startActivity(new Intent(getActivity(), RecommendActivity_.class));
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Replaces the default picture with a rounded copy of the loaded bitmap; any exception is
        // swallowed, leaving the default in place.
        if (loadedImage != null) {
            try {
                mTvUserPhoto.setImageBitmap(AndroidHelper.getRoundedCornerBitmap(loadedImage));
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}

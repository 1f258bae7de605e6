/*
 * Shows the user's fund holdings as swipeable pages, one per holdings snapshot, plus an optional
 * asset-valuation page after them. Loading is handed to an outside listener through getMyAssets.
 * Results come back through notifyDataSetChanged, which sorts the snapshots and rebuilds the
 * pager, or through setRealHoldFail, which chooses between a maintenance layout, an error toast
 * and a retry view. Each load also sends two requests for a promotion guide overlay. The overlay
 * appears only when both replies succeed and the user has not dismissed it for good. Activity
 * results for the purchase search and withdraw screens are passed on to the fund trading helper.
 */
package com.lanvatra.smb4.fragments.assetschart;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvatra.common.AndroidHelper;
import com.lanvatra.common.DateHelper;
import com.lanvatra.smb4.activity.activities.PromotionActivity_;
import com.lanvatra.smb4.base.BaseFragment;
import com.lanvatra.smb4.fundtrading.SeltadexFundTradingHelper;
import com.lanvatra.smb4.manager.SettingManager;
import com.lanvatra.smb4.manager.SmbUser;
import com.lanvatra.smb4.manager.SmbUserManager;
import com.lanvatra.smb4.manager.UrlManager;
import com.lanvatra.smb4.utils.AlertDialogHelper;
import com.lanvatra.smb4.webapi.AdvertisementApi;
import com.lanvatra.smb4.webapi.AssetsApi;
import com.lanvatra.smb4.webapi.bean.TradeOpenApiBase;
import com.lanvatra.smb4.webapi.bean.advertisement.TradeRecruitPromotionBean;
import com.lanvatra.smb4.webapi.bean.assetsapi.AssetsBean;
import com.lanvatra.smb4.webapi.bean.assetsapi.RealHoldStat;
import com.lanvatra.smb4.webapi.bean.mobileshumidataapi.TradeAvaiableFund;
import com.lanvatra.smb4.webapi.bean.tradeopenapi.CashShares;
import com.lanvatra.smb4.widget.AssetsPopupMenuV55;
import com.lanvatra.smb4.widget.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.seltadex.sdk.data.param.trade.general.SeltadexSdkPurchaseFundParam;
import com.seltadex.sdk.data.param.trade.smb.SeltadexSdkRedeemNoAccountParam;
import com.solnorel.legolas.Legolas;
import com.solnorel.legolas.LegolasException;
import com.solnorel.legolas.exception.HttpStatusException;
import com.solnorel.legolas.request.OnRequestListener;
import com.solnorel.legolas.request.Request;
import com.solnorel.legolas.response.OnErrorListener;
import com.solnorel.legolas.response.OnResponseListener;

import fund123.com.client2.R;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EFragment(R.layout.fragment_assets_v5)
public class AssetsFragmentV5 extends BaseFragment {
    private static Logger logger = LoggerFactory.getLogger(AssetsFragmentV5.class);
    protected static final int REQUESTCODE_SEARCH_PURCHASE = 122;
    protected static final int REQUESTCODE_SEARCH_AIP = 123;
    protected static final int REQUESTCODE_USER_LOGIN = 124;
    @ViewById(R.id.mViewPager)
    protected ViewPager mViewPager;
    /**
     * Built in afterViews, so onResume checks it for null because it can run before the views are
     * injected.
     */
    private FragmentStatePagerAdapter mAdapter;
    private AssetsApi api;
    private AdvertisementApi advertisementApi;
    /**
     * Caches each holdings page by its pager position so later selections can ask that page to
     * refresh; it is cleared whenever new holdings arrive so stale pages are not reused.
     */
    private SparseArray<AssetsFragment> array = new SparseArray<>();
    @ViewById(R.id.layout_dialog)
    protected View mDialog;
    @ViewById(R.id.layout_maintenance)
    protected View mLayoutMaintenance;
    private Handler handler = new Handler();
    /**
     * Static, so both flags are shared by every instance of this fragment; getNewGuide resets them
     * and its two replies set them, and showGuideDialog reads both.
     */
    private static boolean STATUS_AVAILABLE_TRADE_COUNT_BY_SMB = false;
    private static boolean STATUS_TRADE_RECRUIT_PROMOTION = false;
    protected static final int REQUEST_CODE_RECHARGE = 12;
    protected static final int REQUEST_CODE_WITHDRAW = 14;
    private ImageView mIvBanner;
    private TextView mTvTitle;
    private TextView mTvContent;
    private Button mBtnStart;
    private OnGetRealHoldListener onGetRealHoldListener;
    /**
     * A single valuation page is reused across adapter rebuilds, and the latest assets bean is
     * pushed into it each time it is requested.
     */
    private AssetsValuationsFragment mAssetsValuationsFragment;

    final double ASPECT_RATIO = 0.6545454545454545; // 横幅高宽比

    /**
     * 用户 ID
     */
    private int userId;

    private OnPageSelectedListener onPageSelectedListener;
    /**
     * Adds one extra page after the holdings pages when true; it starts false so the valuation
     * page stays hidden until onResume reads the user's lab setting.
     */
    private boolean needShowValuations = false;

    @AfterInject
    protected void afterInject() {
        // Runs before the views are injected, so both API clients exist by the time afterViews
        // starts the first load.
        Legolas legolas = Legolas.getInstance();
        advertisementApi = legolas.getApi(AdvertisementApi.class);
        api = legolas.getApi(AssetsApi.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 判断是否需要显示资产估值的页面，如果需要显示且和当前的状态不一样，需要更新 ViewPager
        SmbUser user = SmbUserManager.getInstance().getCurrentUser();
        if (user != null && user.isLogined()) {
            // Only a change in the setting refreshes the adapter; an unchanged value or a
            // logged-out user leaves the pager as it is.
            boolean b = SettingManager.isEnableSeltadexLab(user.getUserId(), "shumilab_key_valuations_of_asset");
            if (b != needShowValuations) {
                needShowValuations = b;
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @AfterViews
    protected void afterViews() {
        mAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {

            @Override
            public int getCount() {
                // Page count is the number of snapshots plus the optional valuation page; for
                // example 3 snapshots with valuations enabled gives 4 pages, and null holdings
                // with valuations disabled gives 0.
                return (realHoldStats == null ? 0 : realHoldStats.size()) +
                        ( needShowValuations ? 1 : 0 );
            }

            @Override
            public int getItemPosition(Object object) {
                // Returning POSITION_NONE makes every notifyDataSetChanged drop and recreate all
                // pages, which is what lets a new holdings list or a toggled valuation page take
                // effect.
                return POSITION_NONE;
            }

            @Override
            public Fragment getItem(int position) {
                Fragment fragment = null;

                // Any position past the holdings, or any position at all while holdings are null,
                // is the valuation page.
                if (realHoldStats == null || position >= realHoldStats.size()) {
                    if (mAssetsValuationsFragment == null) {
                        mAssetsValuationsFragment = new AssetsValuationsFragment_();
                    }
                    mAssetsValuationsFragment.setAssetsBean(assets);
                    fragment = mAssetsValuationsFragment;
                } else {
                    fragment = array.get(position);
                    if (fragment == null) {
                        fragment = new AssetsFragment_();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("realHoldStat", (Serializable) realHoldStats.get(position));

                        // Only the last page, which holds the newest snapshot after sorting, also
                        // gets the full asset list and is marked to refresh everything.
                        if (assets != null && assets.getAssetsList() != null && position == realHoldStats.size() - 1) {
                            bundle.putSerializable("realFundGather", assets.getAssetsList());
                        }
                        // 最后一页标记为刷新全部
                        bundle.putBoolean("isRefreshAll", position == realHoldStats.size() - 1);
                        fragment.setArguments(bundle);
                        array.put(position, (AssetsFragment) fragment);
                        ((AssetsFragment) fragment).setOnRefreshListener(new AssetsFragment.onRefreshListener() {
                            @Override
                            public void onRefreshing() {
                                getMyAssets();
                            }
                        });
                    }
                }
                return fragment;
            }
        };
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // A position past the holdings is the valuation page, so the listener gets a null
                // date and the valuation flag instead of a snapshot date.
                if (position >= realHoldStats.size()) {
                    if (needShowValuations && onPageSelectedListener != null) {
                        onPageSelectedListener.onPageSelectedListener(null, true);
                    }
                } else {
                    // Before the pager's first layout no page exists yet; a page made later by
                    // getItem is the newest one, which gets its holdings as an argument.
                    AssetsFragment fragment = array.get(position);
                    if (fragment != null) {
                        fragment.getCashAndRealFund();
                    }
                    if (onPageSelectedListener != null) {
                        RealHoldStat realHoldStat = realHoldStats.get(position);
                        onPageSelectedListener.onPageSelectedListener(realHoldStat.DealDate, false);
                    }
                }

            }
        });
        mViewPager.setAdapter(mAdapter);
        // Keeps up to eight pages on each side of the current one alive, so holdings pages are not
        // rebuilt while swiping through a typical history.
        mViewPager.setOffscreenPageLimit(8);
        initDialog();
        // The loading view stays up until notifyDataSetChanged or a failure handler replaces it.
        showBaseLoading();
        getMyAssets();
    }

    private void getMyAssets() {
        // Records which user this load is for, so checkUserId and onHiddenChanged can tell whether
        // the account has since changed.
        userId = SmbUserManager.getInstance().getCurrentUser().getUserId();
        // The actual holdings request is left to the listener; with no listener set, nothing is
        // requested and the guide is not checked either.
        if (onGetRealHoldListener != null) {
            getNewGuide();
            onGetRealHoldListener.onGetRealHoldListener();
        }
    }

    private AssetsBean assets;
    private List<RealHoldStat> realHoldStats;

    /**
     * Result path for a successful load: it stores the bean, sorts its history and rebuilds the
     * pager.
     */
    public void notifyDataSetChanged(AssetsBean assets) {
        hideBaseLoadingOrResult();
        this.assets = assets;
        realHoldStats = assets.getStatHistory();
        // Sorts snapshots by DealDate from oldest to newest, so the newest snapshot is always the
        // last holdings page.
        Collections.sort(realHoldStats, new Comparator<RealHoldStat>() {
            @Override
            public int compare(RealHoldStat lhs, RealHoldStat rhs) {
                Date lhsdate = DateHelper.getInstance().getDate(lhs.DealDate);
                Date rhsdate = DateHelper.getInstance().getDate(rhs.DealDate);
                return lhsdate.compareTo(rhsdate);
            }
        });

        // Cleared before the adapter is notified so getItem builds fresh pages with the new
        // snapshots instead of returning cached ones.
        array.clear();

        mAdapter.notifyDataSetChanged();

        // Jumps without animation to the newest snapshot; for example 5 snapshots select position
        // 4, and an empty list selects position 0, which is the valuation page if it is enabled.
        setCurrentItem(realHoldStats.size() == 0 ? 0 : realHoldStats.size() - 1);
    }

    public OnPageSelectedListener getOnPageSelectedListener() {
        return onPageSelectedListener;
    }

    public void setOnPageSelectedListener(OnPageSelectedListener onPageSelectedListener) {
        this.onPageSelectedListener = onPageSelectedListener;
    }

    public interface OnPageSelectedListener {

        public void onPageSelectedListener(String DealDate, boolean isValuations);
    }

    public interface OnGetRealHoldListener {

        public void onGetRealHoldListener();
    }

    public OnGetRealHoldListener getOnGetRealHoldListener() {
        return onGetRealHoldListener;
    }

    public void setOnGetRealHoldListener(OnGetRealHoldListener onGetRealHoldListener) {
        this.onGetRealHoldListener = onGetRealHoldListener;
    }

    public void checkUserId() {
        // Posted to the main thread queue, so the comparison runs after the current UI work
        // finishes; a full reload happens only if the logged-in user differs from the one recorded
        // by the last load.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (userId != SmbUserManager.getInstance().getCurrentUser().getUserId()) {
                    showBaseLoading();
                    getMyAssets();
                }
            }
        });
    }

    public void setCurrentItem(int position) {
        mViewPager.setCurrentItem(position, false);
    }

    /**
     * Finds the page whose snapshot has the same DealDate as the menu item and scrolls to it with
     * animation.
     */
    public void setCurrentItem(AssetsPopupMenuV55.Item item) {
        for (RealHoldStat temp : realHoldStats) {
            if (temp.DealDate.equals(item.getRealHold().DealDate)) {
                int position = realHoldStats.indexOf(temp);
                mViewPager.setCurrentItem(position);
            }
        }
    }

    public void setRealHoldFail(LegolasException e) {
        // Tries to read an HTTP error body as a JSON TradeOpenApiBase so the server's code and
        // message can be shown. If it is not an HTTP error, the body cannot be parsed or reading
        // throws, control falls through to the generic failure view.
        try {
            if (e instanceof HttpStatusException) {
                HttpStatusException he = (HttpStatusException) e;
                InputStream is = he.getResponse().getBody().read();
                Reader reader = new InputStreamReader(is);
                Gson gson = new GsonBuilder().create();
                TradeOpenApiBase message = gson.fromJson(reader, TradeOpenApiBase.class);
                if (message != null) {
                    showNotError(message.getCode(), message.getMessage());
                    return;
                }
            }
        } catch (Throwable t) {
        }

        // 显示加载失败
        if (mLayoutMaintenance.getVisibility() == View.VISIBLE) {
            mLayoutMaintenance.setVisibility(View.GONE);
        }
        showBaseResult(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBaseLoading();
                getMyAssets();
            }
        });
    }

    @UiThread
    protected void showNotError(String code, String msg) {
        // 允许基金持仓界面可以响应其他消息，但不是所有消息，只是对清算做一个特殊处理
        // 如果以前有遮罩，要移除所有遮罩
        if (!TextUtils.isEmpty(msg) && msg.contains("清算")) {
            // The maintenance layout is hidden first so it does not sit on top of the result view
            // shown next.
            if (mLayoutMaintenance.getVisibility() == View.VISIBLE) {
                mLayoutMaintenance.setVisibility(View.GONE);
            }
            hideBaseLoadingOrResult();
            // 显示系统维护
            showBaseResult(R.drawable.icon_maintain, msg, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showBaseLoading();
                    getMyAssets();
                }
            });
        } else if ("99999".equals(code)) {
            hideBaseLoadingOrResult();
            // 显示系统维护
            if (mLayoutMaintenance.getVisibility() == View.GONE) {
                mLayoutMaintenance.setVisibility(View.VISIBLE);
            }
        } else {
            // 显示加载失败
            if (mLayoutMaintenance.getVisibility() == View.VISIBLE) {
                mLayoutMaintenance.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(msg)) {
                AlertDialogHelper.showToast(getActivity(), msg,
                        Toast.LENGTH_SHORT);
            }
            showBaseResult(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showBaseLoading();
                    getMyAssets();
                }
            });
        }
    }

    @Click(R.id.btn_maintenance)
    protected void onMaintenance() {
        showBaseLoading();
        getMyAssets();
    }

    @OnActivityResult(REQUESTCODE_SEARCH_PURCHASE)
    protected void resultForSearchPurchase(int resultCode, Intent data) {
        // A fund that can be purchased is sent with mode "P"; otherwise one that can be subscribed
        // is sent with "S"; a fund that allows neither only gets an info toast.
        if (resultCode == Activity.RESULT_OK) {
            TradeAvaiableFund fund = (TradeAvaiableFund) data.getSerializableExtra("RESULT_DATA");
            SeltadexSdkPurchaseFundParam param = new SeltadexSdkPurchaseFundParam();
            if (fund.canPurchase()) {
                param.setParam("P", fund.getTradeFundCode(), fund.getTradeFundName());
                SeltadexFundTradingHelper.doPurchase(getActivity(), param);
            } else if (fund.canSubscribe()) {
                param.setParam("S", fund.getTradeFundCode(), fund.getTradeFundName());
                SeltadexFundTradingHelper.doPurchase(getActivity(), param);
            } else {
                ToastUtil.showInfoToast("该基金无法进行认购或者申购", 1);
            }
        }

    }

    @OnActivityResult(REQUEST_CODE_WITHDRAW)
    protected void withdrawResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Only a successful result that carries a CashShares extra starts a redemption with no
            // account parameter; any other result is ignored.
            if (data != null && data.hasExtra("result_recharge")) {
                CashShares fund = (CashShares) data.getSerializableExtra("result_recharge");
                SeltadexSdkRedeemNoAccountParam param = new SeltadexSdkRedeemNoAccountParam();
                param.setParam(fund.getFundCode(), fund.getFundName());
                SeltadexFundTradingHelper.doRedeemNoAccount(getActivity(), param);
            }
        }

    }

    @SuppressLint("ClickableViewAccessibility")
    private void initDialog() {
        // Returning true consumes every touch on the overlay, so taps and swipes do not reach the
        // pager underneath while the guide is showing.
        mDialog.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mIvBanner = (ImageView) mDialog.findViewById(R.id.iv_banner);
        mTvTitle = (TextView) mDialog.findViewById(R.id.tv_title);
        mTvContent = (TextView) mDialog.findViewById(R.id.tv_content);
        mBtnStart = (Button) mDialog.findViewById(R.id.btn_start);
    }

    @Click(R.id.iv_close)
    protected void closeNewGuide() {
        mDialog.setVisibility(View.GONE);
        SmbUser user = SmbUserManager.getInstance().getCurrentUser();
        if (user != null) {
            user.setNeverShowAssertGuide(true);
            SmbUserManager.getInstance().setCurrentSmbUser(user);
            SmbUserManager.getInstance().updateStoreForSmbUsers();
        }
    }

    private void getNewGuide() {
        // Both flags are reset before the two requests are sent, so a reply from a new load can
        // never combine with a success left over from an earlier one.
        STATUS_AVAILABLE_TRADE_COUNT_BY_SMB = false;
        STATUS_TRADE_RECRUIT_PROMOTION = false;
        api.getAvailableTradeCount(new OnResponseListener<AvailableTradeCount>() {
            @Override
            public void onResponse(AvailableTradeCount bean) {
                // Either request may answer first; each reply calls showGuideDialog, and the
                // overlay appears only once both flags are true.
                if (canContinue() && bean != null && bean.getResult()) {
                    STATUS_AVAILABLE_TRADE_COUNT_BY_SMB = true;
                }
                // canContinue is checked again before touching the views, since the fragment may
                // have gone away while the request was pending.
                if (canContinue()) {
                    showGuideDialog();
                }
            }
        }, new OnErrorListener() {
            @Override
            public void onError(LegolasException exception) {
                if (canContinue()) {
                    logger.error(exception.getMessage());
                }
            }
        });
        advertisementApi.getTradeRecruitPromotion(new OnRequestListener() {
            @Override
            public void onRequest(Request request) {
            }
        }, new OnResponseListener<TradeRecruitPromotionBean>() {
            @Override
            public void onResponse(final TradeRecruitPromotionBean bean) {
                if (canContinue()) {
                    if (bean != null && bean.getTitle() != null) {
                        STATUS_TRADE_RECRUIT_PROMOTION = true;
                        // The dialog's texts, button target and banner are filled in only when the
                        // promotion has a title; without one the flag stays false and the guide
                        // stays hidden.
                        mTvContent.setText(bean.getContent());
                        mTvTitle.setText(bean.getTitle());
                        mBtnStart.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String url = UrlManager.parseToTradeAutoLoginForActivities(bean.getAction().getActivityURL(), "TradeTryLogin");
                                Intent intent = new Intent(getActivity(), PromotionActivity_.class);
                                intent.putExtra("param_url", url);
                                intent.putExtra("param_id", bean.getBannerUrl());
                                intent.putExtra("param_auto_login", true);
                                getActivity().startActivity(intent);
                            }
                        });
                        ImageLoader loader = ImageLoader.getInstance();

                        loader.displayImage(bean.getBannerUrl(), mIvBanner, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View imv, Bitmap bmp) {
                                // The banner is sized from the screen width minus 32dp of margin,
                                // so its height follows the screen rather than the image; for
                                // example, on a 1080px-wide screen where 32dp is 96px, the width
                                // is 984 and the height is 984 × 0.6545 ≈ 644px.
                                double width = AndroidHelper.getScreenWidth(getActivity()) - AndroidHelper.dip2px(getActivity(), 32);
                                ViewGroup.LayoutParams lp = mIvBanner.getLayoutParams();
                                lp.height = (int) (width * ASPECT_RATIO);
                                mIvBanner.setLayoutParams(lp);
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {

                            }
                        });
                    }

                    showGuideDialog();
                }
            }
        }, new OnErrorListener() {
            @Override
            public void onError(LegolasException exception) {
                if (canContinue()) {
                    logger.error(exception.getMessage());
                }
            }
        });

    }

    private void showGuideDialog() {
        // A null user counts as not having dismissed the guide, so only the two request flags
        // decide.
        SmbUser user = SmbUserManager.getInstance().getCurrentUser();
        boolean b = false;
        if (user != null) {
            b = user.isNeverShowAssertGuide();
        }

        if (STATUS_AVAILABLE_TRADE_COUNT_BY_SMB &&
                STATUS_TRADE_RECRUIT_PROMOTION
                && !b) {
            mDialog.setVisibility(View.VISIBLE);
        } else {
            mDialog.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if(hidden){
           if(mDialog != null){
               mDialog.setVisibility(View.GONE);
           }
        }else {
            // Coming back into view for the same user, the guide is requested again if the
            // trade-count check succeeded last time; otherwise the current flags are simply
            // checked again. A different user gets neither.
            if(userId == SmbUserManager.getInstance().getCurrentUser().getUserId()){
                if(STATUS_AVAILABLE_TRADE_COUNT_BY_SMB){
                    getNewGuide();
                }else {
                    showGuideDialog();
                }
            }
        }
        super.onHiddenChanged(hidden);
    }
}

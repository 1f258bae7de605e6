/*
 * Lets the user search for funds and pick one, which goes back to the caller as the RESULT_DATA
 * extra with RESULT_OK. A text change, a pull-to-refresh or a retry resets to page 1 and calls
 * search, which cancels any pending request before it sends a new one. Scrolling to the bottom
 * raises page and fetches the next page. onResponse and onError read the shared page field to
 * choose between full-screen results for page 1 and toasts for later pages, and they step page
 * back on failure. queryMode, passed in as an extra, filters both the rows that are shown and the
 * taps that are accepted.
 */
package com.lanvatra.smb4.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvatra.common.UIHelper;
import com.lanvatra.dataservice.funddata.FundCategoryTag;
import com.lanvatra.smb4.base.BaseCustomActionBarActivity;
import com.lanvatra.smb4.manager.MyFavoriteFundsManager;
import com.lanvatra.smb4.webapi.MobileSeltadexDataApi;
import com.lanvatra.smb4.webapi.bean.MobileApiPageBase;
import com.lanvatra.smb4.webapi.bean.mobileshumidataapi.TradeAvaiableFund;
import com.lanvatra.smb4.widget.ToastUtil;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.solnorel.legolas.Legolas;
import com.solnorel.legolas.LegolasException;
import com.solnorel.legolas.request.OnRequestListener;
import com.solnorel.legolas.request.Request;
import com.solnorel.legolas.response.OnErrorListener;
import com.solnorel.legolas.response.OnResponseListener;

import fund123.com.client2.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Description 搜索可认购或申购的基金
 * 
 * @ClassName SearchPurchasableFundActivity
 * @Package com.lanvatra.smb4.activity
 */
@EActivity(R.layout.activity_search_purchasable_fund)
public class SearchPurchasableFundActivity extends BaseCustomActionBarActivity {

    // 查询模式：可认购或申购（TAG带有p或者s的基金）
    public static final String QUERY_MODE_PURCHASE_OR_SUBSCRIBE = "p|s";
    // 查询模式：定投
    public static final String QUERY_MODE_AIP = "a";
    // 搜索结果存储字段
    public static final String RESULT_DATA = "RESULT_DATA";

    private static Logger logger = LoggerFactory.getLogger(SearchPurchasableFundActivity.class);

    // 默认数据
    private static final int START_PAGE_NUM = 1;
    /**
     * Number of funds asked for per request; page numbers count from START_PAGE_NUM.
     */
    private static final int DEFAULT_PAGE_SIZE = 30;

    // 显示搜索的基金
    @ViewById(R.id.ptrLayout)
    protected PtrClassicFrameLayout ptrLayout;
    @ViewById(R.id.lv_content)
    protected ListView mLvContent;
    // 搜索输入框
    @ViewById(R.id.actv_actionbar_search_input)
    protected AutoCompleteTextView mActvSearchInput;
    // 清空搜索图标
    @ViewById(R.id.img_actionbar_search_cancel)
    protected ImageView mImgSearchCancel;

    // 加载更多布局
    private RelativeLayout loadingMore;

    // 搜索模式
    @Extra("queryMode")
    protected String queryMode = QUERY_MODE_PURCHASE_OR_SUBSCRIBE;

    // 搜索的页码和页容量
    private int page = START_PAGE_NUM;
    // 是否正在加载下一页
    private boolean loadingNextPage = false;
    /**
     * size stays fixed and only page changes. page is shared by the callers of search and by the
     * response callbacks, which read it to tell a first-page load from a next-page load.
     */
    private int size = DEFAULT_PAGE_SIZE;

    // 搜索API
    private MobileSeltadexDataApi api;
    // 请求
    private Request currentRequest;
    // 搜索结果
    private ArrayAdapter<TradeAvaiableFund> searchAdapter;

    @Override
    protected void initActionBar() {
        super.initActionBar();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(true);
            // Puts the search bar layout into the action bar as its custom view.
            actionBar.setCustomView(R.layout.layout_actionbar_search_fund);
        }
    }

    @AfterInject
    protected void initAfterInject() {
        // Runs before the views are bound, so the API and the adapter exist by the time
        // initAfterViews attaches the adapter and starts the first search.
        Legolas legolas = Legolas.getInstance();
        api = legolas.getApi(MobileSeltadexDataApi.class);
        searchAdapter = new SearchListAdapter(this);
    }

    @AfterViews
    protected void initAfterViews() {
        // 显示加载图标
        showBaseLoading();
        // 监听输入变化
        mActvSearchInput.addTextChangedListener(textWatcher);
        // 获取焦点
        mActvSearchInput.requestFocus();
        // 加载更多Item
        View footView = LayoutInflater.from(this).inflate(R.layout.ptr_loadmore_footer, null);
        // The footer holds the load-more spinner; onResponse shows it only while the last page had
        // content, and onError hides it.
        loadingMore = (RelativeLayout) footView.findViewById(R.id.loading);
        // The footer is added before setAdapter, which older Android versions require, and it
        // takes a list position, so the click and scroll handlers subtract the header and footer
        // counts.
        mLvContent.addFooterView(footView);
        // 初始化下拉刷新布局
        UIHelper.initPullToRefreshLayout(this, ptrLayout);
        ptrLayout.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull-down refresh can start only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mLvContent, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh restarts from page 1 with the current text, so onResponse clears the
                // adapter before it fills it.
                page = START_PAGE_NUM;
                search(mActvSearchInput.getText().toString());
            }
        });
        mLvContent.setAdapter(searchAdapter);
        mLvContent.setOnItemClickListener(searchItemClickListener);
        // 检测滚动控制隐藏和显示加载更多
        mLvContent.setOnScrollListener(scrollListener);
        // 模糊查询所有基金
        search("");
    }

    @Override
    protected void onDestroy() {
        // Releases the ORMLite helper, then cancels the pending request, if there is one, before
        // the activity is torn down.
        OpenHelperManager.releaseHelper();
        if (currentRequest != null) {
            currentRequest.cancel();
        }
        super.onDestroy();
    }

    /**
     * 查询可认购或者申购基金
     * 
     * @param input
     */
    protected void search(String input) {
        // 撤销上一条再执行新条
        if (currentRequest != null) {
            // Only one request is kept; a newer query cancels the older one, e.g. typing "ab"
            // quickly cancels the search for "a".
            currentRequest.cancel();
        }
        // page and size are read at the moment of the call, so each caller sets page first;
        // queryMode is passed through as either "p|s" or "a".
        currentRequest = api
                .searchTradeAvaiableFund(input, FundCategoryTag.ALL, queryMode, page, size, onResponse, onRequest, onError);
    }

    /**
     * 点击返回，退出搜索
     */
    @Click(R.id.img_actionbar_search_exit)
    protected void clickExitSearch() {
        finish();
    }

    /**
     * 清空搜索文本
     */
    @Click(R.id.img_actionbar_search_cancel)
    protected void clickCancelSearch() {
        // Clearing the text fires the text watcher, which hides the cancel icon and reloads page 1
        // with empty input.
        mActvSearchInput.getText().clear();
    }

    /**
     * Description 搜索结果列表适配器
     */
    private class SearchListAdapter extends ArrayAdapter<TradeAvaiableFund> {

        public SearchListAdapter(Context context) {
            // No items are passed in here; onResponse fills the adapter with add.
            super(context, R.layout.layout_search_purchasable_fund_list_item);
        }

        class ViewHolder {
            public ImageView mImgFollow;
            public TextView mTvFundName;
            public TextView mTvFundCode;
            public TextView mTvRemark;
            public TextView mTvFrontEndTitle;
            public TextView mTvFrontEndOriginal;
            public TextView mTvFrontEndSeltadex;
            public TextView mTvChargeFree;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled through the ViewHolder stored as the view's tag, so the child
            // views are looked up only once for each inflated row.
            ViewHolder vh;
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.layout_search_purchasable_fund_list_item, null);
                vh.mImgFollow = (ImageView) convertView.findViewById(R.id.iv_follow);
                vh.mTvFundName = (TextView) convertView.findViewById(R.id.textViewFundName);
                vh.mTvFundCode = (TextView) convertView.findViewById(R.id.textViewFundCode);
                vh.mTvRemark = (TextView) convertView.findViewById(R.id.textViewRemark);
                vh.mTvFrontEndTitle = (TextView) convertView.findViewById(R.id.textViewFrontEndTitle);
                vh.mTvFrontEndOriginal = (TextView) convertView.findViewById(R.id.textViewFrontEndOriginal);
                vh.mTvFrontEndSeltadex = (TextView) convertView.findViewById(R.id.textViewFrontEndSeltadex);
                vh.mTvChargeFree = (TextView) convertView.findViewById(R.id.textViewChargeFree);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            TradeAvaiableFund dataItem = getItem(position);

            // 关注
            MyFavoriteFundsManager mffm = MyFavoriteFundsManager.getInstance(SearchPurchasableFundActivity.this);
            // The favorite state is keyed by getFundCode, while the row displays getTradeFundCode.
            if (mffm.isFavoriteFund(dataItem.getFundCode())) {
                vh.mImgFollow.setImageResource(R.drawable.follow_on);
            } else {
                vh.mImgFollow.setImageResource(R.drawable.follow_off);
            }
            // The fund rides on the follow icon's tag so that the shared followClickListener knows
            // which row was tapped.
            vh.mImgFollow.setTag(dataItem);
            vh.mImgFollow.setOnClickListener(followClickListener);

            // FundCode,FundName
            vh.mTvFundCode.setText(dataItem.getTradeFundCode());
            vh.mTvFundName.setText(dataItem.getTradeFundName());

            // remark
            if (QUERY_MODE_PURCHASE_OR_SUBSCRIBE.equals(queryMode)) {
                // 可认购申购
                if (dataItem.canSubscribe()) {
                    vh.mTvRemark.setText("认购");
                    vh.mTvRemark.setVisibility(View.VISIBLE);
                }
                // Checked after the subscribe case, so a fund that allows both shows the purchase
                // label.
                if (dataItem.canPurchase()) {
                    vh.mTvRemark.setText("申购");
                    vh.mTvRemark.setVisibility(View.VISIBLE);
                }
                if (!dataItem.canSubscribe() && !dataItem.canPurchase()) {
                    vh.mTvRemark.setVisibility(View.GONE);
                }
            }
            if (QUERY_MODE_AIP.equals(queryMode)) {
                // 定投
                vh.mTvRemark.setText("定投");
                vh.mTvRemark.setVisibility(dataItem.canAip() ? View.VISIBLE : View.GONE);
            }

            // fee
            if (dataItem.isNoChargeRate()) {
                // A fee-free fund shows only the free label and hides the title and both rate
                // views.
                vh.mTvChargeFree.setVisibility(View.VISIBLE);
                vh.mTvFrontEndOriginal.setVisibility(View.GONE);
                vh.mTvFrontEndTitle.setVisibility(View.GONE);
                vh.mTvFrontEndSeltadex.setVisibility(View.GONE);
            } else {
                vh.mTvChargeFree.setVisibility(View.GONE);

                vh.mTvFrontEndTitle.setVisibility(View.VISIBLE);
                vh.mTvFrontEndTitle.setText(dataItem.getShareTypeText());

                // strike through FrontEndOriginal
                double v = dataItem.getChargeRateValue() == null ? 0.0d : dataItem.getChargeRateValue();
                // The original rate is a fraction shown as a percent, e.g. 0.015 becomes "1.50%";
                // a null rate shows "0.00%".
                String rateStr = String.format("%.2f%%", v * 100);
                SpannableString word = new SpannableString(rateStr);
                // The strike-through spans the whole string, setting the original rate apart from
                // the sale rate shown next to it.
                word.setSpan(new StrikethroughSpan(), 0, rateStr.length(), 0);
                vh.mTvFrontEndOriginal.setText(word);
                vh.mTvFrontEndOriginal.setVisibility(View.VISIBLE);

                // The sale rate falls back to the original rate when it is null, e.g. an original
                // rate of 0.015 with a null sale rate shows "1.50%" in both views.
                v = dataItem.getSaleChargeRateValue() == null ? v : dataItem.getSaleChargeRateValue();
                vh.mTvFrontEndSeltadex.setText(String.format("%.2f%%", v * 100));
                vh.mTvFrontEndSeltadex.setVisibility(View.VISIBLE);

                // When a share type is given and does not contain "A", both rates are hidden while
                // the share type title stays; an empty share type keeps the rates.
                if (!TextUtils.isEmpty(dataItem.getShareType()) && !dataItem.getShareType().contains("A")) {
                    vh.mTvFrontEndOriginal.setVisibility(View.GONE);
                    vh.mTvFrontEndSeltadex.setVisibility(View.GONE);
                }
            }
            return convertView;
        }
    }

    /**
     * 关注点击事件
     */
    private View.OnClickListener followClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Ignores views whose tag is not a fund; a null tag also ends here.
            if (v.getTag() == null || !(v.getTag() instanceof TradeAvaiableFund)) {
                return;
            }
            TradeAvaiableFund tvf = (TradeAvaiableFund) v.getTag();
            MyFavoriteFundsManager mffm = MyFavoriteFundsManager.getInstance(SearchPurchasableFundActivity.this);
            // Toggles the favorite, then notifyDataSetChanged redraws the rows so each icon shows
            // the new result of isFavoriteFund.
            if (mffm.isFavoriteFund(tvf.getFundCode())) {
                mffm.removeFavoriteFund(tvf.getFundCode());
            } else {
                mffm.addFavoriteFund(tvf.getFundCode());
            }
            // 更新处理
            searchAdapter.notifyDataSetChanged();
        }
    };

    /**
     * 搜索列表Item点击
     */
    private AdapterView.OnItemClickListener searchItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // 当有添加的其它头部时，需要减去头部的数量。
            int index = position - mLvContent.getHeaderViewsCount();
            // 点击加载更多等非数据项时忽略
            if (index < 0 || index >= searchAdapter.getCount()) {
                // Tapping the load-more footer gives an index equal to getCount and lands here,
                // e.g. with 30 funds the footer sits at index 30.
                return;
            }
            TradeAvaiableFund target = searchAdapter.getItem(index);
            // Taps are checked against the same mode rules as the filter in onResponse; a fund
            // that fails them only shows a toast.
            if (QUERY_MODE_PURCHASE_OR_SUBSCRIBE.equals(queryMode) && !target.canPurchase() && !target.canSubscribe()) {
                ToastUtil.showAlertToast("该基金无法进行认购或者申购", Toast.LENGTH_LONG);
            } else if (QUERY_MODE_AIP.equals(queryMode) && !target.canAip()) {
                ToastUtil.showAlertToast("该基金无法进行定投", Toast.LENGTH_LONG);
            } else {
                // 正常数据，返回
                Intent data = new Intent();
                // putExtra accepts the fund as a Serializable or Parcelable extra under
                // RESULT_DATA, and finish then hands it back to the caller's onActivityResult.
                data.putExtra(RESULT_DATA, target);
                setResult(RESULT_OK, data);
                finish();
            }
        }
    };

    /**
     * 搜索输入事件
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            logger.debug("onTextChanged:{}", s);
            // The cancel icon shows only while the input has text.
            mImgSearchCancel.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            // Every change restarts from page 1 and shows loading, e.g. typing three characters
            // sends three searches, each one cancelling the one before.
            page = START_PAGE_NUM;
            showBaseLoading();
            search(s.toString());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * 返回结果
     */
    private OnResponseListener<MobileApiPageBase<TradeAvaiableFund>> onResponse = new OnResponseListener<MobileApiPageBase<TradeAvaiableFund>>() {

        @Override
        public void onResponse(MobileApiPageBase<TradeAvaiableFund> response) {
            // Cleared first, so the next bottom scroll can load again whichever branch follows.
            loadingNextPage = false;
            if (canContinue()) {
                ptrLayout.refreshComplete();
                // 数据判断有无数据以控制
                if (response.hasContent()) {
                    // The footer stays visible while pages keep returning content and hides at the
                    // first empty page.
                    loadingMore.setVisibility(View.VISIBLE);
                } else {
                    loadingMore.setVisibility(View.GONE);
                }
                // 请求第一页有几种状态
                if (page <= START_PAGE_NUM) {
                    // 请求不成功，显示不成功
                    if (!response.isSuccess()) {
                        // On page 1 a failure replaces the list with the base result view, whose
                        // retry searches the current text again through onClickListener.
                        showBaseResult(onClickListener);
                        return;
                    }
                    // 成功，但是返回空数据
                    if (!response.hasContent()) {
                        // An empty first page shows the empty-result view; its retry searches
                        // again without first showing loading.
                        showBaseResult(R.drawable.icon_kulian, R.string.base_result_empty, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                search(mActvSearchInput.getText().toString());
                            }
                        });
                        return;
                    }
                    // 第一页有数据时，先清空旧数据再加载
                    searchAdapter.clear();

                } else {
                    // 请求不成功
                    if (!response.isSuccess()) {
                        // Steps page back so that the next bottom scroll asks for the same page
                        // again, e.g. a failed page 3 leaves page at 2, and the next scroll
                        // requests 3.
                        page--;
                        String msg = getString(R.string.base_result_error, response.getErrorMessage());
                        ToastUtil.showInfoToast(msg, Toast.LENGTH_SHORT);
                        return;
                    }
                    // 成功，但是返回空数据
                    if (!response.hasContent()) {
                        // For an empty later page, page is left raised, so another bottom scroll
                        // requests the page after it.
                        ToastUtil.showInfoToast(R.string.base_result_no_more_data, Toast.LENGTH_SHORT);
                        return;
                    }
                }
                // 过滤数据
                for (TradeAvaiableFund fund : response.getDatatable()) {
                    // Funds are filtered by mode on the client, so a page can add fewer rows than
                    // size, or none at all, while the response still counts as having content.
                    if (QUERY_MODE_PURCHASE_OR_SUBSCRIBE.equals(queryMode) && !fund.canPurchase() && !fund.canSubscribe()) {
                        // 查询模式为申购或者认购的时候，验证数据不是申购或者认购
                        continue;
                    } else if (QUERY_MODE_AIP.equals(queryMode) && !fund.canAip()) {
                        // 查询模式为定投的时候，验证数据不是定投
                        continue;
                    }
                    // 正常数据，加载到控件
                    searchAdapter.add(fund);
                }
                // 刷新控件显示，显示内容
                searchAdapter.notifyDataSetChanged();
                // Removes the loading or result cover once the rows are in place.
                hideBaseLoadingOrResult();
            }
        }
    };

    private OnRequestListener onRequest = new OnRequestListener() {

        @Override
        public void onRequest(Request request) {
        }
    };

    private OnErrorListener onError = new OnErrorListener() {

        @Override
        public void onError(LegolasException exception) {
            // Mirrors the failure path in onResponse: page 1 gets the full-screen retry, while a
            // later page steps page back and shows a toast.
            loadingNextPage = false;
            ptrLayout.refreshComplete();
            loadingMore.setVisibility(View.GONE);
            if (page <= START_PAGE_NUM)
                showBaseResult(onClickListener);
            else {
                page--;
                String msg = getString(R.string.base_result_error, "出错啦");
                ToastUtil.showAlertToast(msg, Toast.LENGTH_SHORT);
            }
        }
    };

    /**
     * Shared retry after failures; it shows loading, then searches the current text without
     * changing page.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // 显示进度条加载
            showBaseLoading();
            // 重新搜索
            search(mActvSearchInput.getText().toString());
        }
    };

    /**
     * 检查ListView是否下滑到底部
     */
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Checks only once scrolling has stopped, not on every scroll frame.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                int itemCount = view.getCount();
                if (view instanceof ListView) {
                    // Counts data rows only, e.g. 30 funds plus one footer gives 30.
                    itemCount = itemCount - ((ListView) view).getFooterViewsCount() - ((ListView) view).getHeaderViewsCount();
                } else {
                    itemCount--;
                }
                // 判断滚动到底部
                if (!loadingNextPage && view.getLastVisiblePosition() >= itemCount) {
                    // Reached when the last visible position is at or past the data count, that
                    // is, when the footer is on screen; loadingNextPage blocks a second load until
                    // a callback clears it.
                    page++;
                    loadingNextPage = true;
                    // 加载数据
                    search(mActvSearchInput.getText().toString());
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };

}

/*
 * Shows the user's followed funds in a pull-to-refresh list split into an open-ended fund section
 * and a monetary fund section, each under its own header, with a disclaimer as the last row.
 * Records come from AttentionApi in pages of 30, keyed by the favorite fund string from
 * MyFavoriteFundsManager. A pull, a resume with nothing loaded, or a retry tap starts over at page
 * 1, and scrolling to the footer fetches the next page. Each non-empty response is added to lists,
 * which is then re-split into fundList and monetaryList, and the adapter maps list positions onto
 * those two lists. A metric picked from the header dialog is stored in mode and decides both the
 * column title and the value shown on every fund row.
 */
package com.lanvatra.smb4.fragments.supermarket;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvatra.common.NumberHelper;
import com.lanvatra.common.UIHelper;
import com.lanvatra.smb4.activity.archive.ArchiveActivity_;
import com.lanvatra.smb4.base.BaseFragment;
import com.lanvatra.smb4.manager.MyFavoriteFundsManager;
import com.lanvatra.smb4.view.FundDisclaimerView;
import com.lanvatra.smb4.webapi.AttentionApi;
import com.lanvatra.smb4.webapi.bean.attentionapi.AttentionFund;
import com.lanvatra.smb4.webapi.bean.attentionapi.AttentionFund.Items;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The fragment is the request, response and error listener for its own API calls, and the click
 * listener for both section headers' switch buttons.
 */
@EFragment(R.layout.fragment_my_follow_fund)
public class MyFollowFundFragment extends BaseFragment implements
        OnErrorListener, OnRequestListener, OnResponseListener<AttentionFund>,
        View.OnClickListener {
    private static Logger logger = LoggerFactory.getLogger(MyFollowFundFragment.class);

    /**
     * Index of the metric picked in the header dialog; 0 shows daily change for funds and
     * seven-day yield for monetary funds, and a value outside 0 to 7 makes every row show "--".
     */
    private int mode = 0;
    /**
     * All records loaded so far across pages, in server order; the scroll listener compares its
     * size with total to decide whether another page exists.
     */
    private List<Items> lists = new ArrayList<Items>();

    @ViewById(R.id.ptrlistview)
    protected ListView mListView;
    @ViewById(R.id.ptrLayout)
    protected PtrClassicFrameLayout ptrLayout;
    /**
     * View types returned by getItemViewType; the values 0 to 3 must stay below the 4 reported by
     * getViewTypeCount, as BaseAdapter requires.
     */
    private static final int ITEM_TYPE_MONETARY_DIVIDER = 2;
    private static final int ITEM_TYPE_FUND_DIVIDER = 1;
    private static final int ITEM_TYPE_FUND = 0;
    private static final int ITEM_TYPE_DISCLAIMER = 3;
    /**
     * Labels for the metric dialog, loaded in afterViews; the index the user taps becomes mode.
     */
    private String[] attention_fund;
    /**
     * Spinner inside the list footer, visible while pageno, applyrecordno and total say more pages
     * remain.
     */
    private RelativeLayout loadingMore;



    private final List<Items> monetaryList = new ArrayList<Items>();
    private final List<Items> fundList = new ArrayList<Items>();

    /**
     * Rows the monetary section takes: its items plus one header, or 0 when it is empty, so an
     * empty section gets no header.
     */
    private int getMonetaryCount() {
        return (monetaryList == null || monetaryList.size() == 0) ? 0
                : (monetaryList.size() + 1);
    }

    /**
     * Starts the pull-to-refresh animation only when the adapter is empty; the handler set in
     * afterViews then calls onRequest(), so the fetch and the spinner stay in step.
     */
    public void requestIfNoData() {
        if (mAdapter.getCount() == 0) {
            ptrLayout.autoRefresh(true);
        }
    }

    /**
     * Same rule as getMonetaryCount, for the open-ended section that comes first in the list.
     */
    private int getFundCount() {
        return (fundList == null || fundList.size() == 0) ? 0
                : (fundList.size() + 1);
    }

    /**
     * Lays rows out as fund header, funds, monetary header, monetary funds, disclaimer. With 2
     * funds and 3 monetary funds, getFundCount is 3, getMonetaryCount is 4 and getCount is 8:
     * position 0 is the fund header, 1 and 2 are fundList[0] and [1], 3 is the monetary header, 4
     * to 6 are monetaryList[0] to [2], and 7 is the disclaimer.
     */
    private final BaseAdapter mAdapter = new BaseAdapter() {
        class ViewHolder {
            TextView  mFundCode;
            TextView  mFundName;
            TextView  mFundReturnsTitle;
            TextView  mFundReturns;
            View      mDivider;
            LinearLayout mLlFundDate;
            TextView     mTvCurrDate;
        }

        // One view each for the two headers and the disclaimer, keyed by view type, so those rows
        // are built once and reused instead of being rebuilt from convertView.
        private Map<Integer, View> viewCache = new HashMap<Integer, View>();

        public int getDataItemCount() {
            return(getMonetaryCount()+getFundCount());
        }
        // The disclaimer row is added only when data exists, so an empty adapter reports 0, which
        // requestIfNoData and onRequest(Request) rely on.
        public int getCount() {
            int dataCount = getDataItemCount();
            return dataCount == 0 ? 0 : dataCount + 1;
        }

        public Object getItem(int position) {
            return position <= lists.size() - 1 ? lists.get(position) : null;
        }

        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // 两种分割条、一种基金和免责声明
            return 4;
        }

        // The checks run in order: position 0 is the fund header only when funds exist; with no
        // funds getFundCount is 0, so position 0 matches the monetary header instead.
        @Override
        public int getItemViewType(int position) {
            int ret = ITEM_TYPE_FUND;
            if (getFundCount() > 0 && position == 0) {
                ret = ITEM_TYPE_FUND_DIVIDER;
            } else if (getMonetaryCount() > 0 && position == getFundCount()) {
                ret = ITEM_TYPE_MONETARY_DIVIDER;
            } else if (getDataItemCount() == position)
            {
                ret = ITEM_TYPE_DISCLAIMER;
            }
            return ret;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            int type = getItemViewType(position);
            if (type == ITEM_TYPE_FUND_DIVIDER) {
                // A header is inflated and its switch button wired to the fragment's onClick on
                // first use; later calls return the cached view whatever convertView holds.
                if (viewCache.get(ITEM_TYPE_FUND_DIVIDER) == null) {
                    View divider = View.inflate(getActivity(),
                            R.layout.layout_sub_title_avatar, null);
                    TextView divider_title = ((TextView) divider.findViewById(R.id.tv_title));
                    divider_title.setText(R.string.openend_fund);
                    divider.findViewById(R.id.btn_switch_title).setOnClickListener(MyFollowFundFragment.this);
                    viewCache.put(ITEM_TYPE_FUND_DIVIDER, divider);
                    convertView = divider;
                } else {
                    convertView = viewCache.get(ITEM_TYPE_FUND_DIVIDER);
                }
            } else if (type == ITEM_TYPE_MONETARY_DIVIDER) {
                if (viewCache.get(ITEM_TYPE_MONETARY_DIVIDER) == null) {
                    View divider = View.inflate(getActivity(),
                            R.layout.layout_sub_title_avatar, null);
                    TextView divider_title = ((TextView) divider.findViewById(R.id.tv_title));
                    divider_title.setText(R.string.monetary_fund);
                    divider.findViewById(R.id.btn_switch_title).setOnClickListener(MyFollowFundFragment.this);
                    viewCache.put(ITEM_TYPE_MONETARY_DIVIDER, divider);
                    convertView = divider;
                } else {
                    convertView = viewCache.get(ITEM_TYPE_MONETARY_DIVIDER);
                }
            } else if (type == ITEM_TYPE_FUND) {
                // Header and disclaimer views leave getView with a null tag, so this check
                // inflates a fresh row instead of casting such a view to ViewHolder.
                if (convertView == null || convertView.getTag() == null) {
                    convertView = View.inflate(getActivity(),
                            R.layout.fragment_follow_fund_item, null);
                    holder = new ViewHolder();
                    holder.mFundCode = (TextView) convertView.findViewById(R.id.tv_fund_code);
                    holder.mFundName = (TextView) convertView.findViewById(R.id.tv_fund_name);
                    holder.mFundReturnsTitle = (TextView) convertView.findViewById(R.id.tv_returns_title);
                    holder.mFundReturns      = (TextView) convertView.findViewById(R.id.tv_returns);
                    holder.mDivider          = convertView.findViewById(R.id.item1);
                    holder.mLlFundDate       = (LinearLayout) convertView.findViewById(R.id.ll_fund_date);
                    holder.mTvCurrDate       = (TextView) convertView.findViewById(R.id.textViewCurrDate);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                Items temp = null;
                // Fund rows sit at positions 1 to fundList.size(), just after the fund header,
                // hence index position - 1.
                if (getFundCount() > 0 && position > 0
                       && position < getFundCount() ) {
                    temp = fundList.get(position-1);

                    holder.mFundCode.setText(temp.getAliascode());
                    holder.mFundName.setText(temp.getFundname());
                    holder.mFundReturnsTitle.setText(getDisplayTitle(false));
                    // The date strip shows only on rows flagged in onResponse, so one date heads
                    // each run of equal dates.
                    if(temp.isShowCurrDate())
                    {
                        holder.mLlFundDate.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        holder.mLlFundDate.setVisibility(View.GONE);
                    }
                    holder.mTvCurrDate.setText(temp.getCurr_date());
                    setDisplayData(holder.mFundReturns,false,temp);
                } else if (getMonetaryCount() > 0
                        && position > getFundCount() ) {
                    // Monetary rows follow the monetary header at getFundCount(), so the index
                    // skips the fund section and that header; with getFundCount 3, position 4
                    // reads monetaryList[0].
                    temp = monetaryList.get(position-getFundCount()-1);

                    holder.mFundCode.setText(temp.getAliascode());
                    holder.mFundName.setText(temp.getFundname());
                    holder.mFundReturnsTitle.setText(getDisplayTitle(true));
                    if(temp.isShowCurrDate()) {
                        holder.mLlFundDate.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        holder.mLlFundDate.setVisibility(View.GONE);
                    }
                    holder.mTvCurrDate.setText(temp.getCurr_date());
                    setDisplayData(holder.mFundReturns,true,temp);
                }
                // The listener is set again on every bind so that a recycled row opens the fund it
                // now shows.
                if (temp != null) {
                    final Items temp2=temp;
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(
                                    getActivity(),
                                    ArchiveActivity_.class);
                            intent.putExtra("fundCode", temp2.getFundcode());
                            startActivity(intent);
                        }
                    });
                }
                // Hides the separator on the last data row, the one directly above the disclaimer.
                if (position == getDataItemCount() - 1) {
                    holder.mDivider.setVisibility(View.GONE);
                } else {
                    holder.mDivider.setVisibility(View.VISIBLE);
                }
            } else {
                // Built once with a white background and a divider line, then served from
                // viewCache.
                if (viewCache.get(ITEM_TYPE_DISCLAIMER) == null) {
                    FundDisclaimerView mDisclaimer = new FundDisclaimerView(getActivity());
                    mDisclaimer.changeBackground(Color.WHITE);
                    mDisclaimer.showDividerLine(true);
                    viewCache.put(ITEM_TYPE_DISCLAIMER, mDisclaimer);
                    convertView = mDisclaimer;
                } else {
                    convertView = viewCache.get(ITEM_TYPE_DISCLAIMER);
                }
            }
            // For header and disclaimer rows holder is still null here, which clears their tag.
            convertView.setTag(holder);
            return convertView;
        }
    };
    /**
     * Page last requested, starting at 1; onRequest() resets it and loadMoreData() increments it
     * before each call.
     */
    private int pageno = 1;
    /**
     * 每页的数目
     */
    private final int applyrecordno = 30;

    /**
     * Record count reported by the last response; it drives the footer spinner and the load-more
     * check.
     */
    private int total;// 总数

    /**
     * Runs before the views are bound, so api is ready by the time afterViews and onResume start
     * requests.
     */
    @AfterInject
    protected void afterInject() {
        Legolas legolas = Legolas.getBindLegolas(getActivity().getApplication());
        api = legolas.getInstanceByBindOrNew(getActivity(), AttentionApi.class);
    }
    private AttentionApi api;

    @AfterViews
    protected void afterViews()
    {
        attention_fund = getResources().getStringArray(R.array.attention_fund);
        // The footer is added before setAdapter, the order ListView needs on older Android
        // releases for a footer to show.
        View footView = LayoutInflater.from(getActivity()).inflate(R.layout.ptr_loadmore_footer, null);
        loadingMore = (RelativeLayout)footView.findViewById(R.id.loading);
        mListView.addFooterView(footView);
        UIHelper.initPullToRefreshLayout(getActivity(), ptrLayout);
        ptrLayout.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull always restarts from page 1 through onRequest().
                onRequest();
            }
        });
        initAutoLoadMore();
        mListView.setAdapter(mAdapter);

    }
    private void initAutoLoadMore()
    {
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Checked only once scrolling stops. A ListView's getCount includes headers and
                // footers, so lastIndex equals the adapter's row count: 8 adapter rows plus the
                // one footer give getCount 9 and lastIndex 8, the footer's own position, so
                // loading starts once the footer is visible.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    int itemsLastIndex = view.getCount();
                    int lastIndex;
                    if (view instanceof ListView) {
                        lastIndex = itemsLastIndex - ((ListView) view).getFooterViewsCount() - ((ListView) view).getHeaderViewsCount();
                    } else {
                        lastIndex = itemsLastIndex - 1;
                    }

                    // More is fetched only when the server reports more records than are loaded and
                    // the user has scrolled to the end.
                    if (MyFollowFundFragment.this.total > lists.size()
                            && view.getLastVisiblePosition() >= lastIndex) {
                        loadMoreData();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });
    }
    /**
     * Requests the page after the last one with the same favorite string and page size as
     * onRequest(); the response is appended because pageno is no longer 1.
     */
    private void loadMoreData() {
        pageno++;
        String fundcode = MyFavoriteFundsManager.getInstance(getActivity()).getFavoriteFundListStr();
        // The fragment itself is passed for each of the three listener arguments.
        api.getFollowFunds("P0|EFF", fundcode, applyrecordno, pageno, this, this, this);
    }

    @Override
    public void onError(LegolasException error) {
        logger.error(error.getMessage());
        loadingMore.setVisibility(View.GONE);
        ptrLayout.refreshComplete();
        showBaseResult(onClickListener);
    }

    @Override
    public void onResponse(AttentionFund bean) {
        // Nothing is changed when canContinue() returns false or the body is null.
        if (!canContinue() || bean == null) {
            return;
        }

        hideBaseLoadingOrResult();
        // A first-page response replaces earlier data; later pages are appended below it.
        if (pageno == 1) {
            lists.clear();
        }
        ptrLayout.refreshComplete();
        total = bean.getData().getTotalRecords();
        // The footer spinner stays while pages remain: with total 75, pages 1 and 2 (30 and 60
        // records) keep it, and page 3 (90) hides it.
        if (pageno * applyrecordno < total) {
            loadingMore.setVisibility(View.VISIBLE);
        } else {
            loadingMore.setVisibility(View.GONE);
        }
        // An empty result clears both sections, so the adapter count drops to 0, and shows the
        // no-favorites message with a retry.
        if (total == 0) {
            monetaryList.clear();
            fundList.clear();
            showBaseResult(R.drawable.icon_warning,R.string.no_favorite_data,onClickListener);
        } else {
            // When lists is empty it takes the list returned by getItems(), and later pages are
            // appended to that list.
            if (lists == null || lists.size() == 0) {
                lists = bean.getData().getItems();
            } else {
                lists.addAll(bean.getData().getItems());
            }

            // Both sections are rebuilt from all of lists on every response; an item whose
            // is_monetary is neither 1 nor 0 lands in neither and is not shown.
            monetaryList.clear();
            fundList.clear();
            for(AttentionFund.Items item : lists)
            {
                if(item.getIs_monetary() == 1)
                {
                    monetaryList.add(item);
                }
                else if(item.getIs_monetary() ==0)
                {
                    fundList.add(item);
                }
            }
        }

        // Flags the first item and every item whose curr_date differs from the one before it, so
        // the date strip appears once per run of equal dates; dates a, a, b give true, false,
        // true.
        for(int i=0;i<monetaryList.size();i++)
        {
            Items item = monetaryList.get(i);
            if(i==0)
            {
                item.setShowCurrDate(true);
            }
            else
            {
                if(item.getCurr_date().equals(monetaryList.get(i-1).getCurr_date()))
                {
                    item.setShowCurrDate(false);
                }
                else
                {
                    item.setShowCurrDate(true);
                }
            }
        }
        // Same flagging for the open-ended section, done separately from the monetary one.
        for(int i=0;i<fundList.size();i++)
        {
            Items item = fundList.get(i);
            if(i==0)
            {
                item.setShowCurrDate(true);
            }
            else
            {
                if(item.getCurr_date().equals(fundList.get(i-1).getCurr_date()))
                {
                    item.setShowCurrDate(false);
                }
                else
                {
                    item.setShowCurrDate(true);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRequest(Request request) {
        logger.info(request.toString());
        if (mAdapter.getCount() == 0) {
            showBaseLoading();
        }
    }

    /**
     * Fetches the first page again; onResponse then clears lists because pageno is 1.
     */
    private void onRequest() {
        String fundcode = MyFavoriteFundsManager.getInstance(getActivity()).getFavoriteFundListStr();
        pageno = 1;
        api.getFollowFunds("P0|EFF",fundcode, applyrecordno, pageno, this, this, this);
    }

    @Override
    public void onResume() {
        String fundcode = MyFavoriteFundsManager.getInstance(getActivity()).getFavoriteFundListStr();
        if (fundcode == null || fundcode.equals("null")) {
            onRequest();
        } else {
            if (lists.size() <= 0) {
                onRequest();
            }

        }
        super.onResume();
    }
    /** 点击重试：显示加载并重新请求 */
    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showBaseLoading();
            onRequest();
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_switch_title:
                new AlertDialog.Builder(getActivity())
                        .setTitle(com.seltadex.sdk.R.string.app_name)
                        .setItems(attention_fund,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        mode = which;
                                        mAdapter.notifyDataSetChanged();
                                    }
                                })
                        .setNegativeButton(R.string.cancel, null).show();
                break;
            default:
                break;
        }
    }

    /**
     * Picks and formats the value for the current mode, keeping "--" when mode is outside 0 to 7,
     * and colours the text through UIHelper only when a value was picked. Modes 0 and 1 read a
     * different field for monetary funds; modes 2 to 7 read the same field for both sections.
     */
    private void setDisplayData(TextView textView, boolean isMon, Items item)
    {
        String data = "--";
        Double value = null;
        switch(mode)
        {
            case 0:
                value = isMon ? item.getPercent_seven_days() : item.getPercent();
                // The third argument is false only for the monetary seven-day figure.
                data = NumberHelper.toPercent(value, true, !isMon);
                break;
            case 1:
                value = isMon ? item.getIncome_per_ten_thousand() : item.getNetvalue();
                // Mode 1 shows four decimal places for both per-ten-thousand income and net value.
                data = NumberHelper.toPrecious(value, 4, false);
                break;
            case 2:
                value = item.getEstimate_percent();
                data = NumberHelper.toPercent(value, true, true);
                break;
            case 3:
                value = item.getYield_1m();
                data = NumberHelper.toPercent(value, true, true);
                break;
            case 4:
                value = item.getYield_3m();
                data = NumberHelper.toPercent(value, true, true);
                break;
            case 5:
                value = item.getYield_6m();
                data = NumberHelper.toPercent(value, true, true);
                break;
            case 6:
                value = item.getYield_12m();
                data = NumberHelper.toPercent(value, true, true);
                break;
            case 7:
                value = item.getYield_this_year();
                data = NumberHelper.toPercent(value, true, true);
                break;
            default:break;
        }
        textView.setText(data);
        if(value != null) {
            UIHelper.adjustAssetsTextColor(textView, value);
        }
    }
    /**
     * Column title matching setDisplayData's choice for the same mode and isMon; only modes 0 and
     * 1 differ between the two sections.
     */
    private String getDisplayTitle(boolean isMon)
    {
        String ret = "--";
        switch (mode) {
            case 0:
                ret = isMon ? "七日年化" : "日涨幅";
                break;
            case 1:
                ret = isMon ? "万份收益" : "单位净值";
                break;
            case 2:
                ret = "估算涨幅";
                break;
            case 3:
                ret = "月涨幅";
                break;
            case 4:
                ret = "季涨幅";
                break;
            case 5:
                ret = "半年涨幅";
                break;
            case 6:
                ret = "一年涨幅";
                break;
            case 7:
                ret = "今年涨幅";
                break;
            default:
                break;
        }
        return ret;
    }
}

/*
 * Runs a fund search screen: three loaders fill an in-memory list at start, and each keystroke
 * filters the full fund archive in the background. At injection time a web request fetches the ten
 * hottest funds, one task reads every FundArchive row sorted by fund code, and another reads the
 * ten latest search-history entries, merges in the hot funds and releases loadHistoryCountDown;
 * three CountDownLatch fields carry the order between them. After the views exist, waitForLoadData
 * blocks on that last latch and closeLoading then attaches the adapter. Every text change stamps a
 * fresh UUID into searchToken, and each background search compares its own token against it before
 * publishing, so only the newest query reaches searchData. Tapping a row records a SearchHistory
 * entry and either returns the fund to the caller or opens its archive page.
 */
package com.lanvatra.smb4.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvatra.smb4.activity.archive.ArchiveActivity_;
import com.lanvatra.smb4.base.BaseCustomActionBarActivity;
import com.lanvatra.smb4.manager.MyFavoriteFundsManager;
import com.lanvatra.smb4.orm.DatabaseHelper;
import com.lanvatra.smb4.orm.FundArchive;
import com.lanvatra.smb4.orm.SearchHistory;
import com.lanvatra.smb4.webapi.ChartsApi;
import com.lanvatra.smb4.webapi.bean.charts.FundSearchingCharts;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.solnorel.legolas.Legolas;
import com.solnorel.legolas.LegolasException;
import com.solnorel.legolas.response.OnErrorListener;
import com.solnorel.legolas.response.OnResponseListener;

import fund123.com.client2.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Acts as its own listener for the hot-fund request: onResponse and onError both feed
 * fundSearchingChartsCountDown, which loadHistory waits on.
 */
@EActivity(R.layout.activity_search_fund)
public class SearchFundActivity extends BaseCustomActionBarActivity implements OnResponseListener<List<FundSearchingCharts>>, OnErrorListener {

    private final static Logger logger = LoggerFactory.getLogger(SearchFundActivity.class);
    /**
     * Intent extra key under which the chosen FundArchive is returned when the screen was started
     * for a result.
     */
    public static final String RESULT_DATA = "RESULT_DATA";
    @ViewById(R.id.actv_actionbar_search_input)
    protected AutoCompleteTextView mActvSearchInput;// 输入框
    /**
     * Hidden when searchForResult is set (see initAfterViews); clickCancelSearch shows it again.
     */
    @ViewById(R.id.tv_myfollow)
    protected TextView mTvMyFollow;// 我关注的基金
    @ViewById(R.id.img_actionbar_search_cancel)
    protected ImageView mImgSearchCancel;// 取消搜索

    @ViewById(R.id.lv_content)
    protected ListView mLvContent;

    /**
     * Text put into the input by clickMyFollow; the text watcher treats this exact string as a
     * request for the favorite list instead of a query.
     */
    @StringRes(R.string.search_fund_myfollow)
    protected String MY_FAVOURITE;
    private MyFavoriteFundsManager favoriteManager;

    private ChartsApi api;
    /**
     * 搜索列表显示的数据
     */
    private List<Map<String, Object>> searchData;
    /**
     * Created in initAfterViews but attached to the list only in closeLoading, so the ListView
     * shows nothing until the start list is built.
     */
    private SearchAdapter searchAdapter;

    /**
     * Every archive row in fundCode order; replaced by the query result in loadAllFundArchive and
     * read by searches only after loadAllCountDown opens.
     */
    private List<FundArchive> allFundArchive;
    /**
     * Funds from search history, newest first; onItemClick inserts picked funds at the front and
     * clickCancelSearch rebuilds the list from it.
     */
    private List<FundArchive> fundArchiveHistoryList;
    /**
     * Hot funds converted to FundArchive objects by onResponse.
     */
    private List<FundArchive> fundSearchingChartsList;

    private DatabaseHelper helper;

    /**
     * Keys of the per-row maps built by makeSearchItemHashmap and read by SearchAdapter.
     */
    private final static String ALIAS_CODE = "ALIAS_CODE";
    private final static String FUND_NAME_ABBR = "FUND_NAME_ABBR";
    private final static String FUNDARCHIVE_OBJ = "FUNDARCHIVE_OBJ";

    /**
     * Which field a query matched, stored under INDEX_TYPE; the adapter uses it to decide whether
     * the highlight goes on the code or on the name. Rows from an empty query or from the start
     * list keep -1.
     */
    private final static int TYPE_ALIASCODE = 1;
    private final static int TYPE_PINYINCODE = 2;
    private final static int TYPE_FUNDNAMEABBR = 3;
    /**
     * When true, a tapped fund is handed back through setResult instead of opening its archive
     * page.
     */
    @Extra("searchForResult")
    protected boolean searchForResult = false;

    /**
     * Fund codes shown with the history icon and with the hot icon; they also keep the same fund
     * from being listed twice when the start list is built.
     */
    private final Set<String> historyFundCodeSet = new HashSet<String>();
    private final Set<String> chartsFundCodeSet = new HashSet<String>();

    /**
     * Each latch starts at one and is released once: loadAllCountDown when the archive query ends,
     * loadHistoryCountDown when the start list is built, fundSearchingChartsCountDown when the
     * hot-fund request answers. Further countDown calls on a released latch do nothing.
     */
    private final CountDownLatch loadAllCountDown = new CountDownLatch(1);
    private final CountDownLatch loadHistoryCountDown = new CountDownLatch(1);
    private final CountDownLatch fundSearchingChartsCountDown = new CountDownLatch(1);

    @Override
    protected void initActionBar() {
        super.initActionBar();
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(R.layout.layout_actionbar_search_fund);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rows are redrawn on return so each follow icon reflects the favorite manager's current
        // state, which getView reads on every bind; the adapter is null until initAfterViews has
        // run.
        if (searchAdapter != null) {
            searchAdapter.notifyDataSetInvalidated();
        }
    }

    @AfterInject
    protected void initAfterInject() {
        favoriteManager = MyFavoriteFundsManager.getInstance(this);
        searchData = new ArrayList<Map<String, Object>>();
        // Wrapped because the history task adds rows from a background thread while the UI thread
        // reads and clears the same list.
        searchData = Collections.synchronizedList(searchData);// 同步处理
        // Paired with releaseHelper in onDestroy.
        helper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        allFundArchive = new LinkedList<FundArchive>();
        fundArchiveHistoryList = new LinkedList<FundArchive>();
        fundSearchingChartsList = new LinkedList<FundArchive>();

        // 自动绑定接口
        Legolas legolas = Legolas.getBindLegolas(getApplication());
        // The answer arrives in onResponse or onError, which release fundSearchingChartsCountDown
        // for loadHistory.
        api = (ChartsApi) legolas.getInstanceByBindOrNew(this, ChartsApi.class);
        // 加载最热10条
        api.getFundSearchingCharts(10, this, this);

        // 加载全部的
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    loadAllFundArchive();
                } catch (Exception e) {
                    logger.warn("", e);
                }
                return null;
            }
        }.execute();

        // 加载历史
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    loadHistory();
                } catch (Exception e) {
                    logger.warn("", e);
                } finally {
                    // Released in finally so an exception inside loadHistory still lets
                    // waitForLoadData proceed; when loadHistory already released it, this call
                    // does nothing.
                    loadHistoryCountDown.countDown();
                }
                return null;
            }
        }.execute();

    }

    private void loadAllFundArchive() {
        try {
            Dao<FundArchive, String> dao = helper.getDao(FundArchive.class);
            // Sorted by fundCode, so the empty-query list, the favorite list and ties in the match
            // sort all come out in code order.
            allFundArchive = dao.queryBuilder().orderBy("fundCode", true).query();
            logger.debug("queryForAll FundArchive finish:{}", allFundArchive == null ? 0 : allFundArchive.size());
        } catch (SQLException e) {
            // On failure allFundArchive keeps the empty list from initAfterInject, and the latch
            // is still released below, so searches run against no rows.
            logger.error("queryForAll FundArchive failed", e);
        }
        logger.debug("loadAllCountDown:countDown");
        loadAllCountDown.countDown();
    }

    private void loadHistory() {
        // 加载10条历史记录
        List<SearchHistory> searchHistoryList = null;
        try {
            Dao<SearchHistory, String> dao = helper.getDao(SearchHistory.class);
            // Newest first, at most ten rows, only fund searches that saved a result object.
            searchHistoryList = dao.queryBuilder().limit((long) 10).orderBy("searchTime", false).where().eq("searchType", "Search_Fund").and().isNotNull("searchReult").query();
            logger.debug("queryForAll SearchHistory finish", searchHistoryList == null ? 0 : searchHistoryList.size());
        } catch (SQLException e) {
            logger.error("queryForAll SearchHistory failed", e);
        }
        if (searchHistoryList != null) {
            for (SearchHistory searchHistory : searchHistoryList) {
                // Entries that yield no FundArchive are skipped, and a fund picked several times
                // appears once, at its newest position.
                FundArchive fa = searchHistory.getSearchReultObject(FundArchive.class);
                if (fa != null && !historyFundCodeSet.contains(fa.getFundCode()) && !chartsFundCodeSet.contains(fa.getFundCode())) {
                    historyFundCodeSet.add(fa.getFundCode());
                    searchData.add(makeSearchItemHashmap(fa));
                    fundArchiveHistoryList.add(fa);
                }
            }
        }

        // 等待最热数据加载,总等待时间10s
        try {
            // On timeout the hot list may still be empty, and the loop below then adds nothing.
            fundSearchingChartsCountDown.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            logger.warn("", e);
        }
        if (fundSearchingChartsList != null) {
            for (FundArchive fa : fundSearchingChartsList) {
                // Hot funds already listed from history are skipped, so they keep the history
                // icon; the order is history rows first, then hot rows in response order.
                if (!chartsFundCodeSet.contains(fa.getFundCode()) && !historyFundCodeSet.contains(fa.getFundCode())) {
                    searchData.add(makeSearchItemHashmap(fa));
                    chartsFundCodeSet.add(fa.getFundCode());
                }
            }
        }

        // 如果搜索为空,等待所有数据加载完毕,填充数据,总等待时间5分钟
        if (searchData.isEmpty()) {
            try {
                loadAllCountDown.await(5, TimeUnit.MINUTES);
            } catch (InterruptedException e) {
                logger.warn("", e);
            }
            for (FundArchive fd : allFundArchive) {
                searchData.add(makeSearchItemHashmap(fd));
            }
        }
        logger.debug("loadAllCountDown:countDown");
        loadHistoryCountDown.countDown();
    }

// region 搜索页
    private Rect rect = null;

    @SuppressLint("NewApi")
    protected void initAutoAdjustLayout() {
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Only the first layout pass is recorded; later passes leave rect unchanged.
                if (rect == null) {
                    rect = new Rect();
                    mRootView.getGlobalVisibleRect(rect);
                    logger.debug("OnGlobalLayout {}, {}", rect.width(), rect.height());
                }
            }
        });
        if (Build.VERSION.SDK_INT >= 11) {
            mRootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                }
            });
        }
    }

    @ViewById(R.id.ll_search_area)
    protected RelativeLayout mRootView;

    @AfterViews
    protected void initAfterViews() {
        initAutoAdjustLayout();

        // The loading view stays until closeLoading runs after the start list is ready.
        showBaseLoading();

        mTvMyFollow.setVisibility(this.searchForResult ? View.GONE : View.VISIBLE);

        mActvSearchInput.addTextChangedListener(textWatcher);
        mActvSearchInput.setOnEditorActionListener(onEditorActionListener);
        mActvSearchInput.requestFocus();

        searchAdapter = new SearchAdapter();
        mLvContent.setOnItemClickListener(searchItemClickListener);

        // Returns at once because the method runs on a background thread; closeLoading follows on
        // the UI thread.
        waitForLoadData();
    }

    @Background
    protected void waitForLoadData() {
        try {
            // Blocks this background thread until the start list is built, or ten minutes at most;
            // an interrupt also falls through to closeLoading.
            loadHistoryCountDown.await(10, TimeUnit.MINUTES);
        } catch (InterruptedException e) {
            logger.warn("", e);
        }
        closeLoading();
    }

    @UiThread
    protected void closeLoading() {
        // An empty list shows the empty-result image and text in place of the list.
        if (searchData.isEmpty()) {
            showBaseResult(R.drawable.icon_kulian, R.string.base_result_empty, null);
        } else {
            hideBaseLoadingOrResult();
        }
        // The list takes its adapter once the loader threads have added their rows.
        mLvContent.setAdapter(searchAdapter);
        searchAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        OpenHelperManager.releaseHelper();
        // A null token equals no search's UUID, so searches still running in the background drop
        // their results instead of touching the list after the screen is gone.
        searchToken = null;
        super.onDestroy();
    }

    private final AdapterView.OnItemClickListener searchItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Map<String, Object> map = (Map<String, Object>) searchAdapter.getItem(position);
            if (map.get(FUNDARCHIVE_OBJ) == null) {
                logger.error("target is null, has error.");
            } else {
                FundArchive target = (FundArchive) map.get(FUNDARCHIVE_OBJ);
                SearchHistory history = new SearchHistory();
                // The key is whatever the input holds now, which is the favorite label when the
                // favorite list was shown.
                history.setSearchKey(mActvSearchInput.getText().toString());
                history.setSearchReultObject(target);
                history.setSearchType("Search_Fund");
                history.setSearchTime(new Date());
                // Keeps the in-memory history in step with the database row written below, so the
                // picked fund shows the history icon and leads the list after clickCancelSearch.
                if (!historyFundCodeSet.contains(target.getFundCode())) {
                    fundArchiveHistoryList.add(0, target);
                    historyFundCodeSet.add(target.getFundCode());
                }
                try {
                    // Written on the UI thread; a failed write is only logged, and the navigation
                    // below still happens.
                    helper.getDao(SearchHistory.class).create(history);
                } catch (SQLException e) {
                    logger.warn("createOrUpdate failed", e);
                }
                if (searchForResult) {
                    Intent data = new Intent();
                    data.putExtra(RESULT_DATA, target);
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    Intent intent = new Intent(SearchFundActivity.this, ArchiveActivity_.class);
                    intent.putExtra("fundCode", target.getFundCode());
                    startActivity(intent);
                }
            }
        }
    };
    private final TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean ret = false;
            switch (actionId) {
                // The search key only hides the keyboard and consumes the action; results already
                // follow every text change through the text watcher.
                case EditorInfo.IME_ACTION_SEARCH:
                    hideSoftInput(getApplicationContext(), mActvSearchInput);
                    ret = true;
                    break;

                default:
                    break;
            }
            return ret;
        }
    };
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            logger.debug("onTextChanged:{}", s);
            // A new token on every change makes any search still running for older text discard
            // its result.
            searchToken = generatedToken();
            mImgSearchCancel.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            // For a label longer than one character, typing it letter by letter ends with a
            // one-character change, so count equals the label length only when the whole label
            // arrives at once, as from setText in clickMyFollow; text equal to the label arriving
            // any other way starts no search.
            if (!MY_FAVOURITE.equals(s.toString())) {
                searchFromMemory(searchToken, s.toString());
            } else {
                if (count == MY_FAVOURITE.length()) {// 保证就是字段的输入
                    searchFormFavorite();
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    private static void hideSoftInput(Context context, View v) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

//region 搜索功能
    @Background
    protected void searchFormFavorite() {
        // This runs in the background, started from the text watcher, and waits without a timeout
        // for the full archive load.
        String token = searchToken;
        try {
            loadAllCountDown.await();
        } catch (InterruptedException e) {
            logger.error("has exception when wait loading data.",e);
        }
        // Scans the whole archive, so favorites come out in fundCode order, and a favorite code
        // with no archive row is not shown.
        List<String> favFundCodes = favoriteManager.getFavoriteFundList();
        List<Map<String, Object>> result = new LinkedList<Map<String, Object>>();
        for (FundArchive archive : allFundArchive) {
            String fundCode = archive.getFundCode();
            if (favFundCodes.contains(fundCode)) {
                result.add(makeSearchItemHashmap(archive));
            }
        }
        logger.debug("get favourite funds:{} ", result.size());
        // Passes the token read at the start; if the text changed meanwhile, showSearchResult
        // drops this result.
        showSearchResult(token, result);
    }

    // 每次输入变化生成新的token，旧token的搜索即视为已取消
    private volatile String searchToken = "";

    private boolean isSearchCancel(String token) {
        // TextUtils.equals treats null against a UUID as different, so after onDestroy every token
        // counts as cancelled.
        boolean ret = !TextUtils.equals(searchToken,token);
        logger.trace("search isCancel : {},  Token:{}",ret,token);
        return ret;
    }

    private String generatedToken() {
        return UUID.randomUUID().toString();
    }

    @Background
    protected void searchFromMemory(String token, String text) {
        // Checked first so a search superseded while queued for its background thread does no
        // work.
        if(isSearchCancel(token)){
            return;
        }
        try {
            // The wait has no timeout, so no result is shown before the archive query ends.
            loadAllCountDown.await();
        } catch (InterruptedException e) {
            logger.error("has exception when wait loading data.",e);
        }

        List<Map<String, Object>> result = new LinkedList<Map<String, Object>>();
        if(null != allFundArchive){
            nextArchive:for (FundArchive d : allFundArchive) {
                List<SearchMatchItem> searchMatchItems = new ArrayList<SearchMatchItem>();
                // Fields are tried in the order alias code, pinyin code, name abbreviation, and
                // the first that matches decides the highlight and the sort key. Example: query
                // "ab" against alias "a1b" matches there ('a' at 0, 'b' at 1 in "1b"), so the
                // other fields are not checked.
                searchMatchItems.add(matchBlurForSearch(d.getAliasCode(), text, TYPE_ALIASCODE));
                searchMatchItems.add(matchBlurForSearch(d.getPinYinCode(), text, TYPE_PINYINCODE));
                searchMatchItems.add(matchBlurForSearch(d.getFundNameAbbr(), text, TYPE_FUNDNAMEABBR));
                for (SearchMatchItem matchItem : searchMatchItems) {
                    if(matchItem.isMatched){
                        // Cancellation is checked on every matched row, so a stale search stops at
                        // its next hit, not only at the end.
                        if(isSearchCancel(token)){
                            logger.trace("find result :{} for token:{}", token, result.size());
                            return;
                        }

                        FundArchiveSearchItem item = new FundArchiveSearchItem(d);
                        item.setIndexSeq(matchItem.indexSeq);
                        item.indexSeqForOrder = matchItem.indexSeqForOrder;
                        item.setIndexType(matchItem.indexType);
                        result.add(makeSearchItemHashmap(item));
                        // 只取第一个匹配项
                        continue nextArchive;
                    }
                }
            }

            // 匹配度排序
            Collections.sort(result, new Comparator<Map<String, Object>>() {
                // The gaps are compared as numbers, one after another.
                // Collections.sort is stable, so ties, including every row of an empty query, keep
                // the fundCode order from loadAllFundArchive.
                public int compare(Map<String, Object> lhs, Map<String, Object> rhs) {
                    // Example for query "ab": gaps "0:0:" become {0, 0} and sort before "0:3:",
                    // and "1:0:" sorts after both because the first gap decides. Every row of one
                    // non-empty query has one gap per query character, so the length tie-break
                    // returns 0 for them.
                    int[] lhsIndexSeq = stringToInts((String) lhs.get("INDEX_SEQ_ORDER"));
                    int[] rhsIndexSeq = stringToInts((String) rhs.get("INDEX_SEQ_ORDER"));
                    for (int i = 0; i < lhsIndexSeq.length && i < rhsIndexSeq.length; i++) {
                        if (lhsIndexSeq[i] != rhsIndexSeq[i]) {
                            return lhsIndexSeq[i] < rhsIndexSeq[i] ? -1 : 1;
                        }
                    }
                    return lhsIndexSeq.length - rhsIndexSeq.length;
                }

            });
        }

        logger.debug("find result :{} for token:{}", token, result.size());
        // Checked again after sorting; showSearchResult checks once more on the UI thread because
        // the text may change before that runs.
        if(!isSearchCancel(token)){
            showSearchResult(token, result);
        }
    }

    /**
     * The list's data changes on the UI thread only, together with its notification.
     */
    @UiThread
    protected void showSearchResult(String token, List<Map<String, Object>> result) {
        // Replaces the whole list only for the current token; closeLoading then swaps the loading
        // or empty view and notifies the adapter.
        if(!isSearchCancel(token)){
            searchData.clear();
            searchData.addAll(result);
            closeLoading();
        }
    }

    /**
     * 字串匹配
     * @return MatchItem
     */
    private SearchMatchItem matchBlurForSearch(String text, String search, int type) {
        // Unmatched by default. An empty field never matches, even for an empty query, and an
        // empty query matches any non-empty field with no positions and type -1.
        SearchMatchItem ret = new SearchMatchItem();
        if (!TextUtils.isEmpty(text)) {
            if (TextUtils.isEmpty(search)) {
                ret.isMatched = true;
            } else {
                // Both sides are lowercased, so matching ignores case.
                search = search.toLowerCase();
                text = text.toLowerCase();

                // 目前使用这种策略，即在多个匹配中，使用裁剪了匹配字段后最长的字段进行匹配
                String[] mStrs = text.split(",");
                // Example: "abc,abcdef" keeps "abcdef"; on a tie the first of the longest segments
                // wins, because only a strictly longer one replaces it. A field made only of
                // commas splits to an empty array and stays unmatched.
                if (mStrs.length >= 1) {
                    int maxLength = 0;
                    int maxIndex = -1;
                    for (int j = 0; j < mStrs.length; j++) {
                        if (mStrs[j].length() > maxLength) {
                            maxLength = mStrs[j].length();
                            maxIndex = j;
                        }
                    }
                    if (maxIndex >= 0) {
                        text = mStrs[maxIndex];
                    } else {
                        return ret;
                    }
                } else {
                    return ret;
                }
                // Match the query as an in-order subsequence of the chosen segment. Example:
                // segment "abcde", query "bd": 'b' is at 1, giving indexSeq "1:", order "1:", sum
                // 2, and the rest is "cde". 'd' is at 1 in "cde", so 1+2=3, giving indexSeq "1:3:"
                // and order "1:1:".
                char[] mChars = search.toCharArray();
                int sum = 0;
                for (char c : mChars) {
                    // Each character is searched for in what is left after the previous hit, so
                    // the query must appear in order but not contiguously, and one absent
                    // character leaves the field unmatched.
                    int index = text.indexOf(c);
                    if (index == -1) {
                        return ret;
                    } else {
                        // indexSeq holds positions in the whole segment, for highlighting;
                        // indexSeqForOrder holds the gap before each hit, for sorting.
                        ret.indexSeq += (index + sum) + ":";
                        ret.indexSeqForOrder += index + ":";
                        sum += index + 1;
                        text = text.substring(index + 1);
                    }
                }
                ret.indexType = type;
                ret.isMatched = true;
            }
        }
        return ret;
    }

    @Click(R.id.img_actionbar_search_exit)
    protected void clickExitSearch() {
        finish();
    }

    @Click(R.id.img_actionbar_search_cancel)
    protected void clickCancelSearch() {
        // Clearing fires the text watcher, which starts an empty-query search that lists every
        // archive row.
        mActvSearchInput.getText().clear();
        mActvSearchInput.setEnabled(true);
        mTvMyFollow.setVisibility(View.VISIBLE);

        // With history present, the fresh token cancels that search and the list is rebuilt from
        // history; with none, the empty-query search goes on and its result replaces the list.
        if(!fundArchiveHistoryList.isEmpty()){
            searchToken = generatedToken();
            searchData.clear();
            for (FundArchive fa : fundArchiveHistoryList){
                searchData.add(makeSearchItemHashmap(fa));
            }
        }
        // Re-shows the list through closeLoading; the wait ends at once unless the start load is
        // still running.
        waitForLoadData();
    }

    @Click(R.id.tv_myfollow)
    protected void clickMyFollow() {
        // The input is disabled while the favorite label is shown, and setText delivers the whole
        // label in one change, so the watcher runs searchFormFavorite.
        mActvSearchInput.setEnabled(false);
        mActvSearchInput.setText(MY_FAVOURITE);
        mTvMyFollow.setVisibility(View.GONE);
    }
    // endregion

    private Map<String, Object> makeSearchItemHashmap(FundArchive d) {
        // Plain rows carry empty position strings and type -1, so the adapter shows them without
        // highlight.
        return makeSearchItemHashmap(new FundArchiveSearchItem(d));
    }

    private Map<String, Object> makeSearchItemHashmap(FundArchiveSearchItem d) {
        Map<String, Object> map = null;
        // A null item yields a null map.
        if (d != null) {
            map = new HashMap<String, Object>();
            map.put(ALIAS_CODE, d.fundArchive.getAliasCode());
            map.put(FUND_NAME_ABBR, d.fundArchive.getFundNameAbbr());
            map.put(FUNDARCHIVE_OBJ, d.fundArchive);
            map.put("INDEX_SEQ", d.indexSeq.toLowerCase());
            map.put("INDEX_SEQ_ORDER", d.indexSeqForOrder.toLowerCase());
            map.put("INDEX_TYPE", d.indexType);
        }
        return map;
    }

    /**
     * Result of matching one field; isMatched stays false unless the whole query was found.
     */
    class SearchMatchItem {
        public String indexSeq = "";
        public String indexSeqForOrder = "";
        public int indexType = -1;
        public boolean isMatched = false;
    }

    /**
     * Carries a FundArchive with its match data until makeSearchItemHashmap flattens it;
     * indexSeqForOrder has no accessor and is set directly by searchFromMemory.
     */
    class FundArchiveSearchItem {
        public FundArchive fundArchive;
        private String indexSeq = "";
        private String indexSeqForOrder = "";
        private int indexType = -1;

        public FundArchiveSearchItem(FundArchive fa) {
            fundArchive = fa;
        }

        public String getIndexSeq() {
            return indexSeq;
        }

        public void setIndexSeq(String indexSeq) {
            this.indexSeq = indexSeq;
        }

        public int getIndexType() {
            return indexType;
        }

        public void setIndexType(int indexType) {
            this.indexType = indexType;
        }
    }

    class SearchAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reads searchData live, so every change to the list needs a notify call before the
            // ListView shows it.
            return searchData.size();
        }

        @Override
        public Object getItem(int position) {
            return searchData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.layout_search_fund_list_item, null);
                vh.mTvFundCode = (TextView) convertView.findViewById(R.id.tv_fund_code);
                vh.mTvFundName = (TextView) convertView.findViewById(R.id.tv_fund_name);
                vh.mIvIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
                vh.mIvFollow = (ImageView) convertView.findViewById(R.id.iv_follow);
                // One listener per inflated view; it reads the fund code from the tag set at each
                // bind, flips the favorite flag and updates only this icon.
                vh.mIvFollow.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ImageView iv = (ImageView) v;
                        if (v.getTag() != null) {
                            String fundcode = (String) v.getTag();
                            boolean favorite = favoriteManager.isFavoriteFund(fundcode);
                            favoriteManager.setFavoriteFund(fundcode, !favorite);
                            if (!favorite) {
                                iv.setImageResource(R.drawable.follow_on);
                            } else {
                                iv.setImageResource(R.drawable.follow_off);
                            }
                        }
                    }
                });
                convertView.setTag(vh);

            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            if (position >= 0 && position <= searchData.size() - 1) {
                Map<String, Object> data = searchData.get(position);
                if (data != null) {
                    String aliasCode = data.get(ALIAS_CODE).toString();
                    String fundCode = ((FundArchive) data.get(FUNDARCHIVE_OBJ)).getFundCode();
                    String fundName = data.get(FUND_NAME_ABBR).toString();
                    // TYPE_ALIASCODE highlights positions in the alias code; pinyin and name
                    // matches highlight the fund name, so for a pinyin match the positions counted
                    // in the pinyin code are applied to the name's characters. Example: indexSeq
                    // "1:3:" colors characters 1 and 3.
                    int indexType = (int) ((Integer) data.get("INDEX_TYPE"));
                    String indexSeq = data.get("INDEX_SEQ").toString();
                    switch (indexType) {
                        case TYPE_ALIASCODE:
                            vh.mTvFundCode.setText(makeStringToSpannableStringBuilder(aliasCode, stringToInts(indexSeq)));
                            vh.mTvFundName.setText(fundName);
                            break;
                        case TYPE_PINYINCODE:
                        case TYPE_FUNDNAMEABBR:
                            vh.mTvFundCode.setText(aliasCode);
                            vh.mTvFundName.setText(makeStringToSpannableStringBuilder(fundName, stringToInts(indexSeq)));
                            break;
                        default:
                            vh.mTvFundCode.setText(aliasCode);
                            vh.mTvFundName.setText(fundName);
                            break;
                    }

                    // History takes precedence over hot, and other rows use INVISIBLE so the
                    // layout keeps the icon's space.
                    if (historyFundCodeSet.contains(fundCode)) {
                        vh.mIvIcon.setImageResource(R.drawable.icon_history);
                        vh.mIvIcon.setVisibility(View.VISIBLE);
                    } else if (chartsFundCodeSet.contains(fundCode)) {
                        vh.mIvIcon.setImageResource(R.drawable.icon_hot);
                        vh.mIvIcon.setVisibility(View.VISIBLE);
                    } else {
                        vh.mIvIcon.setVisibility(View.INVISIBLE);
                    }

                    if (favoriteManager.isFavoriteFund(fundCode)) {
                        vh.mIvFollow.setImageResource(R.drawable.follow_on);
                    } else {
                        vh.mIvFollow.setImageResource(R.drawable.follow_off);
                    }
                    vh.mIvFollow.setTag(fundCode);
                }
            }
            return convertView;
        }

        class ViewHolder {
            TextView mTvFundCode;
            TextView mTvFundName;
            ImageView mIvIcon;
            ImageView mIvFollow;
        }
    }

    @Override
    public void onResponse(List<FundSearchingCharts> data) {
        logger.debug("onResponse: {}", data.size());
        // When canContinue() is false the response is dropped and the latch is not released here,
        // so loadHistory goes on only after its ten-second timeout.
        if(canContinue()){

            // Each hot entry becomes a new FundArchive holding just the fields copied here.
            fundSearchingChartsList.clear();
            for (FundSearchingCharts fundSearchingCharts : data) {
                FundArchive fa = new FundArchive();
                fa.setFundCode(fundSearchingCharts.getFundCode());
                fa.setAliasCode(fundSearchingCharts.getAliasCode());
                fa.setFundNameAbbr(fundSearchingCharts.getFundName());
                fa.setFundType(fundSearchingCharts.getFundType());
                fa.setInvestmentType(fundSearchingCharts.getInvestmentType());
                fundSearchingChartsList.add(fa);
            }
            fundSearchingChartsCountDown.countDown();
        }
    }

    @Override
    public void onError(LegolasException exception) {
        logger.error("Request fundsearchingchart error: {}", exception);
        // Releasing on error too lets loadHistory continue at once instead of waiting ten seconds.
        fundSearchingChartsCountDown.countDown();
    }

    private SpannableStringBuilder makeStringToSpannableStringBuilder(String text, int[] indexTypes) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        for (int i : indexTypes) {

            // 设置文本的颜色
            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
            // The loop stops at the first position past the end, so no later position is colored
            // either. Example: text "abc" with {0, 5} colors only "a".
            if (text.length() > i) {
                builder.setSpan(redSpan, i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                break;
            }
        }
        return builder;
    }

    public int[] stringToInts(String s) {
        // String.split drops trailing empty pieces, so "1:3:" gives {1, 3}; an empty string gives
        // one empty piece, which the loop leaves as 0, so "" becomes {0}.
        String[] ns = s.split(":");
        int[] n = new int[ns.length];
        for (int i = 0; i < ns.length && !TextUtils.isEmpty(ns[i]); i++) {
            n[i] = Integer.parseInt(ns[i]);
        }
        return n;
    }
// endregion
}

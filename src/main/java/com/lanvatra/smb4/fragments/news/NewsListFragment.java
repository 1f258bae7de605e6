/*
 * Shows a paged list of news titles for one tag from NewsApi. Pull-to-refresh reloads page 1, and
 * the next page loads automatically when scrolling stops at the end. Fetched beans accumulate in
 * result, and after every successful page showNewsList rebuilds the SimpleAdapter's row maps from
 * it. The loading flag and currentRequest keep the two load paths apart: a refresh cancels a load
 * in flight, while load-more is skipped whenever anything is loading. onResume starts the first
 * load, so setNewsTagId must be called before then.
 */
package com.lanvatra.smb4.fragments.news;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import com.lanvatra.common.UIHelper;
import com.lanvatra.smb4.activity.activities.PromotionActivity_;
import com.lanvatra.smb4.activity.news.NewsListActivity;
import com.lanvatra.smb4.base.BaseFragment;
import com.lanvatra.smb4.webapi.NewsApi;
import com.lanvatra.smb4.webapi.bean.MobileApiPageBase;
import com.lanvatra.smb4.webapi.bean.newsapi.NewsTitleBean;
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
import org.androidannotations.annotations.res.IntArrayRes;
import org.androidannotations.annotations.res.StringArrayRes;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EFragment(R.layout.fragment_news_list)
public class NewsListFragment extends BaseFragment implements
		OnItemClickListener, OnResponseListener<MobileApiPageBase<NewsTitleBean>>,
		OnErrorListener, OnRequestListener {
	private static final int PAGE_START_NUM = 1;
	private static Logger logger = LoggerFactory
			.getLogger(NewsListActivity.class);
	private NewsApi newsApi;
	/**
	 * Stays -1 unless setNewsTagId is called; the value is sent as it stands.
	 */
	private int newsTagId = -1;

	private static String DATA_FORMAT = "json";
	private static int PAGE_SIZE = 20;

	/**
	 * Keys of each row map. KEY_ID is not bound to a view but is read back on click.
	 */
	private static String KEY_TITLE_TYPE = "title_type";
	private static String KEY_TITLE_TITLE = "title_content";
	private static String KEY_TIME = "time";
	private static String KEY_ID = "id";

	/**
	 * Total record count from the last successful response. Load-more fires only while this
	 * exceeds result.size().
	 */
	private int total;
	private int pageno = PAGE_START_NUM;
	/**
	 * True from issuing a request until its response or error arrives.
	 */
	private boolean loading;
	/**
	 * Set by onRequest for each request so that refreshData can cancel it.
	 */
	private Request currentRequest;
	private final List<NewsTitleBean> result = new ArrayList<NewsTitleBean>();
	private final List<Map<String, String>> data = new ArrayList<Map<String, String>>();
	private SimpleAdapter simpleAdapter;
	private RelativeLayout loadingMore;

	@ViewById(R.id.ptrlistview)
	protected ListView mPtrLvNews;
	@ViewById(R.id.ptrLayout)
	protected PtrClassicFrameLayout ptrLayout;

	@StringArrayRes(R.array.news_title)
	protected String[] title_name;

	@IntArrayRes(R.array.news_title_id)
	protected int[] title_name_id;

	/**
	 * Builds the SimpleAdapter over data before the views exist. The from keys map in order to the
	 * type, title and date text views.
	 */
	@AfterInject
	protected void initAfterInjection() {
			logger.trace("initAfterInjection");

			Legolas legolas = Legolas.getBindLegolas(getActivity()
					.getApplication());
			newsApi = legolas.getInstanceByBindOrNew(getActivity(),
					NewsApi.class);
			String[] from = new String[] { KEY_TITLE_TYPE, KEY_TITLE_TITLE,
					KEY_TIME };
			simpleAdapter = new SimpleAdapter(getActivity(), data,
					R.layout.layout_news_list_item, from, new int[] {
							R.id.tv_title_type, R.id.tv_title_content,
							R.id.tv_date });
	}

	/**
	 * Inflates the load-more footer, whose loading part responses show or hide. It routes
	 * pull-to-refresh to refreshData and attaches the adapter and footer.
	 */
	@SuppressLint("InflateParams")
	@AfterViews
	protected void initAfterViewInjection() {
		logger.trace("initAfterViewInjection");
		View footView = LayoutInflater.from(getActivity()).inflate(
				R.layout.ptr_loadmore_footer, null);
		loadingMore = (RelativeLayout) footView.findViewById(R.id.loading);
		UIHelper.initPullToRefreshLayout(getActivity(),ptrLayout);
		ptrLayout.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame,
					View content, View header) {
				// A pull can start only when the list is scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						mPtrLvNews, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				refreshData();
			}
		});

		initAutoLoadMore();
		mPtrLvNews.setScrollbarFadingEnabled(true);
		mPtrLvNews.setAdapter(simpleAdapter);
		mPtrLvNews.setOnItemClickListener(this);
		mPtrLvNews.setDividerHeight(1);
		mPtrLvNews.addFooterView(footView);
	}

	/**
	 * Acts only once scrolling settles. getCount includes headers and footers, so 20 rows plus one
	 * footer give 21, and subtracting gives 20. The footer sits at position 20, so a last visible
	 * position of 20 or more means it is showing; if more records exist, the next page loads.
	 */
	private void initAutoLoadMore() {
		mPtrLvNews.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
					int itemCount = view.getCount();
					if (view instanceof ListView) {
						itemCount = itemCount
								- ((ListView) view).getFooterViewsCount()
								- ((ListView) view).getHeaderViewsCount();
					} else {
						itemCount--;
					}

					if (total > result.size()) {
						if (view.getLastVisiblePosition() >= itemCount) {
							loadMoreData();
						}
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
	 * Searches the parallel title_name_id and title_name arrays for the tag. A name of two
	 * characters or fewer gets a fixed suffix, and an unknown tag falls back to the activity
	 * title.
	 */
	protected String getStringNewsName(int newsTagId) {

		for (int i = 0; i < title_name_id.length; i++) {
			if (title_name_id[i] == newsTagId) {
				if (title_name[i].length() <= 2) {
					return title_name[i] + "资讯";
				} else {
					return title_name[i];
				}
			}
		}
		return getActivity().getTitle().toString();
	}

	@Override
	public void onRequest(Request request) {
		currentRequest = request;
	}

	/**
	 * Clears loading and rolls back a load-more page number. If still attached, it hides the
	 * footer spinner, ends the pull refresh and shows the base result view, whose click reloads
	 * page 1.
	 */
	@Override
	public void onError(LegolasException error) {
		loading = false;
		if (pageno > PAGE_START_NUM) {
			pageno--;
		}

		if (getActivity() != null) {
			loadingMore.setVisibility(View.GONE);
			ptrLayout.refreshComplete();

			showBaseResult(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showBaseLoading();
					refreshData();
				}
			});

		}
	}

	/**
	 * Subtracts headers to index data; a tap on the footer gives index == data.size() and is
	 * ignored. Only ids made of digits open PromotionActivity_, with a URL built from the id.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		if (getActivity() != null) {
			int index = (int) (position - mPtrLvNews.getHeaderViewsCount());

			if (index < data.size()) {

				Map<String, String> map = data.get(index);
				String newsId = map.get(KEY_ID);

				Intent intent = new Intent(getActivity(),
						PromotionActivity_.class);

				if (TextUtils.isDigitsOnly(newsId)) {
					intent.putExtra("param_url", "http://portal.example/news/"
							+ newsId);
					intent.putExtra("param_title", "新闻资讯");
					intent.putExtra("show_title", true);

					startActivity(intent);
				}
			}
		}

	}

	/**
	 * Always restarts at page 1 and sets loading, so a scroll-triggered loadMoreData cannot start
	 * alongside it.
	 */
	private void refreshData() {
		// A page still in flight is cancelled, so its answer cannot replace page 1.
		if (loading && currentRequest != null) {
			currentRequest.cancel();
		}
		loading = true;
		pageno = PAGE_START_NUM;
		newsApi.getNewsTitle(1.0, DATA_FORMAT, newsTagId,
				pageno, PAGE_SIZE, this, this, this);
	}

	/**
	 * Skipped while any request is in flight, so each page is asked for once. On failure onError
	 * decrements pageno.
	 */
	private void loadMoreData() {
		if (loading) {
			return;
		}
		loading = true;
		pageno++;
		newsApi.getNewsTitle(1.0, DATA_FORMAT, newsTagId,
				pageno, PAGE_SIZE, this, this, this);
	}

	/**
	 * Clears loading and hides the base overlay before the canContinue check. Only a non-null,
	 * successful bean changes the list.
	 */
	@Override
	public void onResponse(MobileApiPageBase<NewsTitleBean> bean) {
		loading = false;

		hideBaseLoadingOrResult();

		if (!canContinue()) {
			return;
		}

		if ((bean != null) && bean.isSuccess()) {
			total = bean.getTotalRecords();
			if (pageno == PAGE_START_NUM) {
				result.clear();
			}
			// With PAGE_SIZE 20 and total 45, page 2 gives 40 < 45, so the footer stays visible;
			// page 3 gives 60 ≥ 45, so it hides.
			if (pageno * PAGE_SIZE < total) {
				loadingMore.setVisibility(View.VISIBLE);
			} else {
				loadingMore.setVisibility(View.GONE);
			}
			result.addAll(bean.getDatatable());
			ptrLayout.refreshComplete();
			showNewsList();
		}
	}

	/**
	 * Rebuilds every row map from result. Titles that are null are dropped, so data can be shorter
	 * than result. An empty type falls back to the tag's name.
	 */
	private void showNewsList() {

		data.clear();
		for (NewsTitleBean title : result) {
			if (title.getTitle() != null) {
				Map<String, String> map = new HashMap<String, String>();
				map.put(KEY_TITLE_TYPE,
						TextUtils.isEmpty(title.getType()) ? getStringNewsName(newsTagId) : title.getType());
				map.put(KEY_TITLE_TITLE, title.getTitle());
				map.put(KEY_TIME, title.getTime());
				map.put(KEY_ID, String.valueOf(title.getId()));

				data.add(map);
			}
		}

		simpleAdapter.notifyDataSetChanged();
	}

	/**
	 * With no data it shows the loading overlay and triggers the pull refresh, which calls
	 * refreshData. Otherwise it only rebinds the rows from result.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (result.isEmpty()) {
			showBaseLoading();
			ptrLayout.autoRefresh(true);
		} else {
			showNewsList();
		}
	}

	public int getNewsTagId() {
		return newsTagId;
	}

	/**
	 * Used by the next request; setting it does not reload by itself.
	 */
	public void setNewsTagId(int newsTagId) {
		this.newsTagId = newsTagId;
	}

}

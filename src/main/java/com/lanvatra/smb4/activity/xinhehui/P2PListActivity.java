/*
 * Shows a paged, pull-to-refresh list of projects and opens a project's archive screen on tap.
 * afterInject creates the lists and the API client, and afterViews adds a load-more footer plus
 * the scroll and refresh handlers, then requests page 1. loadData either replaces the list and
 * builds a new adapter on page 1, or appends later pages to the same list object the adapter
 * holds. page, loading and totalRecords are shared by the scroll listener, the refresh handler and
 * the response callbacks, and a response is applied only if page hasn't changed since its request.
 * Rows in countdown status run per-row timers collected in timeCountList, so back navigation and
 * destroy can cancel them.
 */
package com.lanvatra.smb4.activity.xinhehui;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvatra.common.NumberHelper;
import com.lanvatra.common.UIHelper;
import com.lanvatra.smb4.base.BaseCustomActionBarActivity;
import com.lanvatra.smb4.webapi.P2PApi;
import com.lanvatra.smb4.webapi.bean.p2p.P2PListBean;
import com.seltadex.widget.chart.view.anim.AnimCircleChartView;
import com.solnorel.legolas.Legolas;
import com.solnorel.legolas.LegolasException;
import com.solnorel.legolas.response.OnErrorListener;
import com.solnorel.legolas.response.OnResponseListener;

import fund123.com.client2.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_p2p_list)
public class P2PListActivity extends BaseCustomActionBarActivity
{
    private List<P2PListBean.Date> beanList;
    /**
     * Timers started by getView. They are cancelled here on back navigation and on destroy.
     */
    private List<CountDownTimer> timeCountList;
    private P2PApi api;
    private MainAdapter adapter;
    private RelativeLayout loadingMore;
    /**
     * Total count from the last accepted response; compared with the loaded rows to decide whether
     * reaching the end fetches another page.
     */
    private int totalRecords;
    private final int PAGE_SIZE = 10;
    /**
     * 1-based page of the most recent request; refresh resets it to 1 and load-more increments it
     * before the request is sent.
     */
    private int page = 1;
    /**
     * Set while a request is outstanding so load-more won't stack requests; refreshData does not
     * check it.
     */
    private boolean loading;

    @ViewById(R.id.pull_refresh_lv)
    ListView mList;

    @ViewById(R.id.ptrLayout)
    PtrClassicFrameLayout ptrLayout;

    /**
     * Action bar title, passed in the launching intent under "title".
     */
    @Extra(value = "title")
    String title;

    @Override
    @SuppressWarnings("deprecation")
    protected void initActionBar() {
        super.initActionBar();
        setDisplayActionBarLeftImageBtn(true,R.drawable.icon_back,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon calls finish directly rather than onBackPressed, so it must cancel
                // the row timers itself.
                for (CountDownTimer item : timeCountList) {
                    item.cancel();
                }
                P2PListActivity.this.finish();
            }
        });
    }

    @AfterInject
    void afterInject() {
        beanList = new ArrayList<P2PListBean.Date>();
        timeCountList = new ArrayList<CountDownTimer>();
        Legolas legolas = Legolas.getBindLegolas(getApplication());
        api = legolas.getInstanceByBindOrNew(this, P2PApi.class);
    }

    @AfterViews
    void afterViews() {
        setTitle(title);
        showBaseLoading();
        View footView = LayoutInflater.from(this).inflate(R.layout.ptr_loadmore_footer,null);
        loadingMore = (RelativeLayout) footView.findViewById(R.id.loading);
        // The footer holds the loading indicator and counts as a list position, which the scroll
        // and click handlers subtract out.
        mList.addFooterView(footView);
        mList.setOnScrollListener(scrollListener);

        UIHelper.initPullToRefreshLayout(this, ptrLayout);
        ptrLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header)
            {
                // Pull-to-refresh is allowed only when the library helper finds mList scrolled to
                // its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mList, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame)
            {
                refreshData();
            }
        });
        // First request, for page 1; the base loading view shown above is hidden once a response
        // is accepted.
        loadData();

        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions include headers; e.g. with no headers and 10 loaded rows the footer is
                // position 10, giving index 10, which is rejected below.
                int index = position - mList.getHeaderViewsCount();
                // clicks on the footer fall outside the data list
                if (index < 0 || index >= beanList.size()) {
                    return;
                }
                // Opens the archive screen keyed by the tapped project's prjId.
                Intent intent = new Intent(P2PListActivity.this,XinHeHuiArchiveActivity_.class);
                intent.putExtra("prjId",beanList.get(index).prjId);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        for (CountDownTimer item : timeCountList) {
            item.cancel();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Each timer keeps writing to its row's TextView after the activity is gone unless it is
        // cancelled here.
        for (CountDownTimer item : timeCountList) {
            item.cancel();
        }
        super.onDestroy();
    }

    private void loadData() {
        loading = true;
        // Captured so each callback can tell whether a refresh or load-more changed page while
        // this request was in flight.
        final int requestPage = page;
        api.getProjectList(PAGE_SIZE, page, new OnResponseListener<P2PListBean>() {
            @Override
            public void onResponse(P2PListBean bean) {
                // Ends the pull-to-refresh animation for every outcome, including stale responses.
                ptrLayout.refreshComplete();
                // A stale response leaves loading alone, since the flag belongs to the newer
                // request. Example: page 2 is requested, then the user pulls to refresh and page
                // becomes 1; when page 2's reply arrives, 2 != 1, so it neither clears the flag
                // nor touches the list.
                if (requestPage == page) {
                    loading = false;
                }
                // The response is dropped when canContinue() is false, bean is null or the
                // page has changed since the request.
                if (canContinue() && bean != null && requestPage == page) {
                    hideBaseLoadingOrResult();
                    totalRecords = bean.totalRecords;
                    // Shows the footer spinner only while records remain; e.g. page 2 with 25
                    // total gives 20 < 25, so it stays visible, and page 3 gives 30 ≥ 25, so it
                    // hides.
                    if (page * PAGE_SIZE < totalRecords) {
                        loadingMore.setVisibility(View.VISIBLE);
                    } else {
                        loadingMore.setVisibility(View.GONE);
                    }

                    if (page == 1) {
                        // Page 1 swaps in the response's list object and builds a new adapter
                        // around it, dropping earlier pages.
                        beanList = bean.data;
                        adapter = new MainAdapter(P2PListActivity.this,beanList);
                        mList.setAdapter(adapter);
                    } else {
                        // The adapter holds this same list object from the page 1 load, so
                        // appending here and notifying is enough to show the new rows.
                        beanList.addAll(bean.data);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }, new OnErrorListener() {
            @Override
            public void onError(LegolasException ex) {
                ptrLayout.refreshComplete();
                if (requestPage == page) {
                    loading = false;
                }
                // Hides the footer spinner and shows the retry view; retry re-requests the current
                // page value, which stays incremented if a load-more failed.
                loadingMore.setVisibility(View.GONE);
                showBaseResult(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showBaseLoading();
                        loadData();
                    }
                });
            }
        });
    }

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                int itemTotalCount = view.getCount();
                if (view instanceof ListView) {
                    // Counts only data rows; e.g. 10 rows plus one footer gives getCount 11 and
                    // itemTotalCount 10.
                    itemTotalCount = itemTotalCount
                            - ((ListView) view).getFooterViewsCount()
                            - ((ListView) view).getHeaderViewsCount();
                } else {
                    // For other list types, exactly one non-data item is assumed.
                    itemTotalCount -= 1;
                }

                // Loads more only when the server has more records than are shown and the last
                // visible position has reached the first position past the data, i.e. the footer;
                // with 10 rows and no header that is position 10.
                if (totalRecords > itemTotalCount && view.getLastVisiblePosition() >= itemTotalCount) {
                    loadMoreData();
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {

        }
    };

    private void refreshData() {
        // Restarting at page 1 makes the next accepted response replace the list; a response still
        // in flight for another page is then dropped by the page check.
        page = 1;
        loadData();
    }

    private void loadMoreData() {
        // Stops several scroll-idle events from requesting pages before the first request returns.
        if (loading) {
            return;
        }
        page ++;
        loadData();
    }

    /**
     * Adapter over the shared project list; binds each row by project status and runs the
     * countdown and progress-animation logic.
     */
    class MainAdapter extends BaseAdapter {
        private final Context mContext;
        /**
         * After a page 1 load this is the same object as beanList, so appends in loadData show up
         * here.
         */
        private final List<P2PListBean.Date> mList;

        public MainAdapter(Context context, List<P2PListBean.Date> list) {
            mContext = context;
            mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            P2PListBean.Date item = mList.get(position);
            ViewHolder holder;
            // Rows are recycled: a new view keeps its child views in a ViewHolder tag and a reused
            // one reads them back, and each branch below resets every visibility so a recycled row
            // shows nothing from its previous status.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_p2p_item, null);
                holder = new ViewHolder();
                holder.mPrjName = (TextView) convertView.findViewById(R.id.fund_name);
                holder.mIncome = (TextView) convertView.findViewById(R.id.income);
                holder.mDeadLine = (TextView) convertView.findViewById(R.id.deadline);
                holder.mDownTimer = (TextView) convertView.findViewById(R.id.down_timer);
                holder.mEnd = (TextView) convertView.findViewById(R.id.end_view);
                holder.mIvEnd = (ImageView) convertView.findViewById(R.id.iv_end_view);
                holder.mIvRookie = (ImageView) convertView.findViewById(R.id.iv_rookie);
                holder.mCircle = (AnimCircleChartView) convertView.findViewById(R.id.circle);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.mPrjName.setText(item.prjName);
            holder.mIncome.setText(NumberHelper.toPercent(item.yearRate));
            holder.mDeadLine.setText(item.timeLimit);
            holder.mIvRookie.setVisibility(item.isRecruit ? View.VISIBLE : View.GONE);
            // Status "1" shows a countdown, "2" the progress circle, "3" and "7" each a fixed
            // image, and any other value the status text.
            if ("1".equals(item.prjStatus)) {
                holder.mDownTimer.setVisibility(View.VISIBLE);
                holder.mCircle.setVisibility(View.VISIBLE);
                holder.mEnd.setVisibility(View.GONE);
                holder.mIvEnd.setVisibility(View.GONE);
                holder.mCircle.setExtraLabel("未开卖");
                holder.mCircle.setPercentVisible(false);
                holder.mCircle.setScale(0.7f);
                holder.mCircle.setPercent(0);
                // A countdown starts when the row is bound to a different project. The row's
                // previous timer is cancelled first.
                if(item == holder.mTimerItem){

                } else{
                    // The match above uses object identity, so rebinding the same object while
                    // scrolling keeps its timer, while a page 1 refresh brings new objects and
                    // restarts it.
                    cancelTimers(holder.mDownTimer);
                    holder.mTimerItem = item;
                    // startBidTimeOffset is treated as seconds and turned into milliseconds,
                    // ticking every second; the timer is registered in timeCountList so back and
                    // destroy can cancel it.
                    CountDownTimer countDownTimer = new TimeCount(item.startBidTimeOffset*1000, 1000,holder.mDownTimer).start();
                    timeCountList.add(countDownTimer);
                }
            }else if ("2".equals(item.prjStatus)) {
                holder.mCircle.setVisibility(View.VISIBLE);
                holder.mDownTimer.setVisibility(View.GONE);
                holder.mEnd.setVisibility(View.GONE);
                holder.mIvEnd.setVisibility(View.GONE);
                holder.mCircle.setFloatFormat("#");
                holder.mCircle.setExtraLabel("热销中");
                holder.mCircle.setPercentVisible(true);
                holder.mCircle.setScale(0.7f);
                // projProgress is truncated to an int for the circle.
                holder.mCircle.setPercent(item.projProgress.intValue());
                // The circle's tag remembers the project it was last animated for, so the fill
                // animation plays once per project per row rather than on every rebind.
                if(item != holder.mCircle.getTag()){
                    holder.mCircle.setTag(item);
                    holder.mCircle.startAnimation();
                }
            }else if ("3".equals(item.prjStatus)) {
                holder.mCircle.setVisibility(View.GONE);
                holder.mDownTimer.setVisibility(View.GONE);
                holder.mEnd.setVisibility(View.GONE);
                holder.mIvEnd.setVisibility(View.VISIBLE);
                holder.mIvEnd.setImageResource(R.drawable.xinhehui_full_scale);
            }else if ("7".equals(item.prjStatus)) {
                holder.mCircle.setVisibility(View.GONE);
                holder.mDownTimer.setVisibility(View.GONE);
                holder.mEnd.setVisibility(View.GONE);
                holder.mIvEnd.setVisibility(View.VISIBLE);
                holder.mIvEnd.setImageResource(R.drawable.xinhehui_end_bid);
            }else {
                holder.mEnd.setVisibility(View.VISIBLE);
                holder.mEnd.setText(item.prjStatusCN);
                holder.mDownTimer.setVisibility(View.GONE);
                holder.mCircle.setVisibility(View.GONE);
                holder.mIvEnd.setVisibility(View.GONE);
            }
            return convertView;
        }

        final class ViewHolder {
            TextView mPrjName;
            TextView mIncome;
            TextView mDeadLine;
            TextView mDownTimer;
            TextView mEnd;
            ImageView mIvEnd;
            ImageView mIvRookie;
            AnimCircleChartView mCircle;
            P2PListBean.Date mTimerItem;
        }

        /**
         * Cancels each timer writing to this TextView, including a last-second replacement, which
         * is in timeCountList too; cancelled timers stay in the list.
         */
        private void cancelTimers(TextView view) {
            for (CountDownTimer timer : timeCountList) {
                if (timer instanceof TimeCount && ((TimeCount) timer).mTimeView == view) {
                    timer.cancel();
                }
            }
        }

        /**
         * Countdown that writes H:MM:SS into one row's TextView and 00:00:00 on finish.
         */
        class TimeCount extends CountDownTimer {
            private final TextView mTimeView;
            public TimeCount(long millisInFuture, long countDownInterval,TextView view) {
                super(millisInFuture, countDownInterval);
                mTimeView = view;
            }
            /**
             * isMillis marks the short replacement timer made for the final second, so it won't
             * replace itself again.
             */
            public TimeCount(long millisInFuture, long countDownInterval,TextView view,boolean isMillis) {
                super(millisInFuture, countDownInterval);
                mTimeView = view;
                this.isMillis = isMillis;
            }
            private final int MILLIS_TO_HOURS = 60 * 60 * 1000;
            private final int MILLIS_TO_MINUTES = 60 * 1000;
            private final int MILLIS_TO_SECONDS = 1 * 1000;
            private boolean isMillis = false;

            @Override
            public void onFinish() {
                mTimeView.setText("00:00:00");
            }

            @Override
            public void onTick(long millisUntilFinished) {
                long hours=0;
                long minutes=0;
                long secends=0;
                // Example: 3,725,000 ms gives 1 hour, (3,725,000 % 3,600,000) / 60,000 = 2 minutes
                // and (3,725,000 % 60,000) / 1,000 = 5 seconds, shown as "1:02:05"; hours are not
                // zero-padded.
                if(millisUntilFinished>=MILLIS_TO_HOURS){
                    hours=millisUntilFinished/MILLIS_TO_HOURS;
                    minutes=(millisUntilFinished%MILLIS_TO_HOURS)/MILLIS_TO_MINUTES;
                    secends=(millisUntilFinished%MILLIS_TO_MINUTES)/MILLIS_TO_SECONDS;
                }else if(millisUntilFinished>=MILLIS_TO_MINUTES){
                    minutes=millisUntilFinished/MILLIS_TO_MINUTES;
                    secends=(millisUntilFinished%MILLIS_TO_MINUTES)/MILLIS_TO_SECONDS;
                }else {
                    // Under a minute only whole seconds remain; e.g. 1,400 ms gives 1.
                    secends=millisUntilFinished / 1000;
                    if(secends==1&&!isMillis){
                        //最后一秒以剩余的毫秒数为间隔重新计时
                        cancel();
                        // Example: with 1,400 ms left, the replacement runs 1,400 ms and ticks
                        // every 400 ms; it goes into timeCountList so cancelTimers and the
                        // lifecycle cancels can reach it.
                        timeCountList.add(new TimeCount(millisUntilFinished,millisUntilFinished%1000,mTimeView,true).start());
                    }
                }
                mTimeView.setText(hours + ":" + getDouleTimeNum(minutes) + ":" + getDouleTimeNum(secends));
            }

            /**
             * Pads single digits to two characters; values of 10 and above come back unchanged.
             */
            private String getDouleTimeNum(Long timeNum) {
                String timeNumStr = String.valueOf(timeNum);
                if (timeNumStr.length() == 1) {
                    timeNumStr = "0" + timeNumStr;
                }
                return timeNumStr;
            }
        }
    }
}

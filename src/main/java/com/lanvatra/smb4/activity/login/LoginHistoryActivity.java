/*
 * Shows the logged-in user's account action records in a pull-to-refresh list, one row per record
 * with device name, time and action name. onCreate sets up the list and adapter and loads page 1.
 * Pulling down reloads page 1, and pulling up asks for the page after the last one received. Each
 * response replaces or extends the shared items list, which the inner adapter reads directly, so
 * every change is followed by notifyDataSetChanged.
 */
package com.lanvatra.smb4.activity.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvatra.common.DateHelper;
import com.lanvatra.smb4.base.BaseAppActivity;
import com.lanvatra.smb4.manager.SmbUserManager;
import com.lanvatra.smb4.webapi.TradeOpenApi;
import com.lanvatra.smb4.webapi.bean.tradeaccountapi.AccountInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnorel.legolas.Legolas;
import com.solnorel.legolas.LegolasException;
import com.solnorel.legolas.request.OnRequestListener;
import com.solnorel.legolas.request.Request;
import com.solnorel.legolas.response.OnErrorListener;
import com.solnorel.legolas.response.OnResponseListener;

import fund123.com.client2.R;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoginHistoryActivity extends BaseAppActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private static Logger logger = LoggerFactory.getLogger(LoginHistoryActivity.class);
    private AccountInfo accountInfo;
    private TradeOpenApi tradeOpenApi;
    private PullToRefreshListView mListView;
    private LoginHistoryAdapter mAdapter;
    /**
     * Holds the page number reported by the most recent successful response, not the one
     * requested; a pull-up asks for this value plus one.
     */
    private int pageIndex = 1;

    /**
     * Shared with the adapter. A first-page response swaps in a new list object, so the adapter
     * reads this field on every call instead of keeping its own reference.
     */
    private List<AccountInfo.ActionRecord> items = new ArrayList<>();
    SmbUserManager userManager = SmbUserManager.getInstance();
    Request request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("登录记录");
        Legolas legolas = Legolas.getInstance();
        tradeOpenApi = legolas.getApi(TradeOpenApi.class);
        setContentView(R.layout.layout_activity_login_history);
        mListView = (PullToRefreshListView) findViewById(R.id.listview);
        mListView.setOnRefreshListener(this);
        // Starts as pull-down only; the response handler switches to BOTH when the server reports
        // more pages.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mAdapter = new LoginHistoryAdapter();
        mListView.setAdapter(mAdapter);

        // The loading overlay is hidden again by either the error callback or the response
        // callback.
        showBaseLoading();
        requestData(pageIndex);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setDisplayActionBarLeftImageBtn(true, R.drawable.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Requests 20 records at the given page and sends nothing when no user is logged in. Both
     * callbacks end the refresh animation so the list can be pulled again.
     */
    private void requestData(int pageindex) {
        if (userManager.hasLoginUser()) {
            request = tradeOpenApi.getAccountInfo(20, pageindex, new OnRequestListener() {
                @Override
                public void onRequest(Request legolasRequest) {
                }
            }, new OnErrorListener() {
                @Override
                public void onError(LegolasException ex) {
                    hideBaseLoading();
                    mListView.onRefreshComplete();
                    Toast.makeText(LoginHistoryActivity.this, R.string.base_result_default, Toast.LENGTH_SHORT).show();
                }
            }, new OnResponseListener<AccountInfo>() {
                @Override
                public void onResponse(AccountInfo accountInfo) {
                    // The page number comes from the server's reply. For example, a pull-up from
                    // page 2 requests page 3; once the reply reports 3, the next pull-up asks for
                    // page 4.
                    pageIndex = accountInfo.pageIndex;
                    hideBaseLoading();
                    mListView.onRefreshComplete();
                    LoginHistoryActivity.this.accountInfo = accountInfo;
                    // Later pages are appended. Page 1, from the first load or a pull-down,
                    // replaces the whole list and drops any pages loaded before it.
                    if (accountInfo.pageIndex > 1) {
                        items.addAll(accountInfo.getItems());
                    } else {
                        items = accountInfo.getItems();
                    }
                    // Pull-up loading is only enabled while the server reports further pages
                    if (accountInfo != null && accountInfo.HasNext == 0) {
                        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else if (accountInfo != null && accountInfo.HasNext == 1) {
                        mListView.setMode(PullToRefreshBase.Mode.BOTH);
                    } else {
                        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down always restarts at page 1, so the response resets both the list and pageIndex.
        requestData(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        requestData(pageIndex + 1);
    }

    /**
     * Caches a row's three TextViews so recycled rows skip the findViewById lookups.
     */
    public static class ViewHolder {
        public TextView deviceName;
        public TextView loginTime;
        public TextView loginStatus;
    }

    public class LoginHistoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // items is assigned straight from the response's getItems, so a null list is counted
            // as zero rows.
            return items == null ? 0 : items.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;
            // Only new rows are inflated and given a holder; a recycled row already carries its
            // holder as the view tag.
            if (convertView == null) {
                holder = new ViewHolder();
                view = View.inflate(LoginHistoryActivity.this, R.layout.layout_login_history_listview_item, null);
                holder.deviceName = (TextView) view.findViewById(R.id.tv_device_name);
                holder.loginTime = (TextView) view.findViewById(R.id.tv_login_time);
                holder.loginStatus = (TextView) view.findViewById(R.id.tv_login_status);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            AccountInfo.ActionRecord record = items.get(position);
            holder.deviceName.setText(TextUtils.isEmpty(record.DeviceName) ? "--" : record.DeviceName);
            // Formats ActionTime with the pattern MM-dd HH:mm, for example 03-05 14:07; an empty
            // result shows as "--", like the other fields.
            String date = DateHelper.getInstance().getStringDate(record.ActionTime, "MM-dd HH:mm");
            holder.loginTime.setText(TextUtils.isEmpty(date) ? "--" : date);
            holder.loginStatus.setText(TextUtils.isEmpty(record.ActionName) ? "--" : record.ActionName);
            return view;
        }
    }
}

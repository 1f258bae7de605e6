/*
 * Shows a fund's dividend and split history as a stack of rows inside a plain container. The host
 * calls onPageSelected, which requests the log for fundCode through the mobile API only while no
 * result is stored. A successful response is kept in the shared bean field, and the inner adapter
 * reads that field to count entries and build one row per entry. Rows are not shown through a list
 * view: the response handler asks the adapter for every view and adds each one to the container,
 * or adds an empty-state view when there are no entries.
 */
package com.lanvatra.smb4.fragments.archive.v5;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatra.common.NumberHelper;
import com.lanvatra.smb4.webapi.MobileApi;
import com.lanvatra.smb4.webapi.bean.mobileapi.archive.v5.BonusLogs56Bean;
import com.solnorel.legolas.Legolas;
import com.solnorel.legolas.LegolasException;
import com.solnorel.legolas.request.OnRequestListener;
import com.solnorel.legolas.request.Request;
import com.solnorel.legolas.response.OnErrorListener;
import com.solnorel.legolas.response.OnResponseListener;

import fund123.com.client2.R;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_archivev5_list)
public class FundBonusLogs56Fragment extends BaseArchiveFragment {

    @FragmentArg("fundCode")
    protected String fundCode;

    @ViewById(R.id.mContainer)
    protected LinearLayout mContainer;

    private MobileApi api;

    /**
     * Last non-null response; the adapter reads from it, and onPageSelected treats null as not yet
     * loaded.
     */
    private BonusLogs56Bean bean;

    private LayoutInflater inflater;

    private FundBonusLogs56Adapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The adapter holds no data of its own and reads the bean field, so one instance serves
        // every reload.
        mAdapter = new FundBonusLogs56Adapter();
        super.onCreate(savedInstanceState);
    }

    @AfterInject
    protected void afterInject() {
        inflater = LayoutInflater.from(getActivity());

        Legolas legolas = Legolas.getInstance();
        api = legolas.getApi(MobileApi.class);
    }

    private void getData() {
        api.getBonusLogs56(fundCode, new OnRequestListener() {

            @Override
            public void onRequest(Request request) {
                showBaseLoading();
            }
        }, new OnErrorListener() {

            @Override
            public void onError(LegolasException e) {
                // Skips all UI work once canContinue reports that the fragment can no longer
                // update its views.
                if (!canContinue()) {
                    return;
                }
                // On failure the shared result view is shown, and tapping it repeats the whole
                // request.
                showBaseResult(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        getData();
                    }
                });
            }
        }, new OnResponseListener<BonusLogs56Bean>() {

            @Override
            public void onResponse(BonusLogs56Bean bean) {
                if (!canContinue()) {
                    return;
                }

                // A null response leaves the previous bean, the rows and the loading state
                // untouched.
                if (bean != null) {
                    FundBonusLogs56Fragment.this.bean = bean;

                    mAdapter.notifyDataSetChanged();
                    // Old rows are removed first so a reload never duplicates entries.
                    mContainer.removeAllViews();
                    if (mAdapter.getCount() == 0) {
                        View view = inflater.inflate(R.layout.archive_empty_view, mContainer, false);
                        TextView tv = (TextView) view.findViewById(R.id.tv_empty);
                        tv.setText("暂无分红");
                        mContainer.addView(view);
                    } else {
                        for (int i = 0; i < mAdapter.getCount(); i++) {
                            // A null convertView makes getView inflate a fresh row for each
                            // position.
                            View view = mAdapter.getView(i, null, null);
                            mContainer.addView(view);
                        }
                    }
                    mContainer.invalidate();

                    hideBaseLoadingOrResult();
                }

            }
        });
    }

    public class FundBonusLogs56Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Null at any level of the response counts as zero entries; for example, data without
            // a bonus list yields 0, and the empty view is shown.
            return bean != null && bean.getData() != null && bean.getData().getBonus_logs() != null ? bean.getData().getBonus_logs().size() : 0;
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
            // This new holder is replaced by the tagged one when a view is reused.
            ViewHolder holder = new ViewHolder();
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.fragment_bonus_logs_item_layout, null);

                holder.tv_curr_date = (TextView) convertView.findViewById(R.id.tv_curr_date);
                holder.tv_curr_date_title = (TextView) convertView.findViewById(R.id.tv_curr_date_title);
                holder.tv_execute_date_title = (TextView) convertView.findViewById(R.id.tv_execute_date_title);
                holder.tv_execute_date = (TextView) convertView.findViewById(R.id.tv_execute_date);
                holder.tv_bonus = (TextView) convertView.findViewById(R.id.tv_bonus);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            BonusLogs56Bean.BonusLogs bonusLog = bean.getData().getBonus_logs().get(position);
            // Type 0 is a dividend: the per-unit bonus is multiplied by 10 for the per-10-units
            // text, so a bonus of 0.05 becomes 0.5, formatted with precision 2. A type other than
            // 0 or 1 keeps the layout's default title, visibility and bonus text.
            if (bonusLog.getType() == 0) {
                holder.tv_curr_date_title.setText("分红日");
                holder.tv_execute_date.setVisibility(View.VISIBLE);
                holder.tv_execute_date_title.setVisibility(View.VISIBLE);
                holder.tv_bonus.setText("每10份派送" + NumberHelper.toPrecious(bonusLog.getBonus() * 10D, 2) + "元");
            } else if (bonusLog.getType() == 1) {
                holder.tv_curr_date_title.setText("拆分日");
                holder.tv_execute_date.setVisibility(View.GONE);
                holder.tv_execute_date_title.setVisibility(View.GONE);
                holder.tv_bonus.setText("拆分比例  1:" + NumberHelper.toPrecious(bonusLog.getRate(), 9));
            }

            holder.tv_curr_date.setText(bonusLog.getCurr_date());
            // The execute date is set even when its view is hidden.
            holder.tv_execute_date.setText(bonusLog.getExecute_date());

            return convertView;
        }

        class ViewHolder {
            TextView tv_curr_date_title;
            TextView tv_curr_date;
            TextView tv_execute_date_title;
            TextView tv_execute_date;
            TextView tv_bonus;
        }
    }

    @Override
    public void onPageSelected() {
        // Loads only once; a failed or null response leaves bean null, so the next selection tries
        // again.
        if (bean == null) {
            getData();
        }
    }

}

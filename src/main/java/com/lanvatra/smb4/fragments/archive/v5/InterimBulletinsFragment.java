/*
 * Fetches a fund's bulletins through the MobileApi obtained from Legolas and lists each bulletin's
 * title and publish time as a row in mContainer. Tapping a row opens PromotionActivity_ on a page
 * for that bulletin's id. onPageSelected requests data only while bean is null, and the error
 * callback offers a retry that calls getData. The response callback stores bean, then rebuilds the
 * rows by calling the adapter's getView once per item. Items appear in the order the response
 * gives them.
 */
package com.lanvatra.smb4.fragments.archive.v5;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvatra.smb4.activity.activities.PromotionActivity_;
import com.lanvatra.smb4.webapi.MobileApi;
import com.lanvatra.smb4.webapi.bean.mobileapi.archive.v5.BulletinsBean;
import com.solnorel.legolas.Legolas;
import com.solnorel.legolas.LegolasException;
import com.solnorel.legolas.request.OnRequestListener;
import com.solnorel.legolas.request.Request;
import com.solnorel.legolas.response.OnErrorListener;
import com.solnorel.legolas.response.OnResponseListener;

import fund123.com.client2.R;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_archivev5_list)
public class InterimBulletinsFragment extends BaseArchiveFragment {
    /**
     * Passed unchanged to getBulletins.
     */
    @FragmentArg("fundCode")
    protected String fundCode;

    @ViewById(R.id.mContainer)
    protected LinearLayout mContainer;

    private MobileApi api;

    /**
     * Set in afterViews; onResponse uses it for the empty-state row.
     */
    private LayoutInflater inflater;

    private InterimBulletinsAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The adapter reads bean on every call, so one instance serves all responses.
        mAdapter = new InterimBulletinsAdapter();
        super.onCreate(savedInstanceState);
    }

    @AfterInject
    protected void afterInject() {
        Legolas legolas = Legolas.getInstance();

        // Must be set before getData runs, since getData calls it without a null check.
        api = legolas.getApi(MobileApi.class);
    }

    @AfterViews
    protected void afterViews() {
        inflater = LayoutInflater.from(getActivity());
    }

    private void getData() {
        api.getBulletins(fundCode,
                new OnRequestListener() {
                    @Override
                    public void onRequest(Request request) {
                        showBaseLoading();
                    }
                },

                new OnErrorListener() {
                    @Override
                    public void onError(LegolasException exception) {
                        if (canContinue()) {
                            showBaseResult(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // 点击后再次发起请求
                                    getData();
                                }
                            });
                        }
                    }
                },

                new OnResponseListener<BulletinsBean>() {

                    @Override
                    public void onResponse(BulletinsBean bean) {
                        // When canContinue returns false the response is dropped and bean keeps
                        // its old value, so the next onPageSelected requests again if nothing was
                        // stored.
                        if (!canContinue())
                            return;
                        if (bean != null) {
                            // Stored before rendering because getCount and getView read this
                            // field.
                            InterimBulletinsFragment.this.bean = bean;
                            // Clearing first keeps a retried response from appending duplicate
                            // rows.
                            mContainer.removeAllViews();
                            mAdapter.notifyDataSetChanged();
                            // 再动态生成View添加到mContainer
                            if (mAdapter.getCount() == 0) {
                                // Zero items, or a null data or item list, yields one placeholder
                                // row.
                                View view = inflater.inflate(R.layout.archive_empty_view,
                                        mContainer, false);
                                TextView textView = (TextView) view.findViewById(R.id.tv_empty);
                                textView.setText("暂无公告");
                                mContainer.addView(view);
                            } else {
                                for (int i = 0; i < mAdapter.getCount(); i++) {
                                    // null convertView makes getView inflate a new row each time.
                                    View view = mAdapter.getView(i, null, null);
                                    mContainer.addView(view);
                                }
                            }

                            mContainer.invalidate();
                            // The overlay is hidden only after the rows are added; a null bean
                            // skips this whole block.
                            hideBaseLoadingOrResult();
                        }
                    }
                }
        );
    }

    /**
     * Null until a response is accepted; it is what keeps onPageSelected from requesting again.
     */
    private BulletinsBean bean;

    @Override
    public void onPageSelected() {
        // 没有数据的话就发起请求
        if (bean == null) {
            getData();
        }
    }

    /**
     * 获取数据后生成的Adapter
     */
    public class InterimBulletinsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null bean, data or item list counts as zero, which selects the placeholder in
            // onResponse.
            return ( bean == null || bean.getData() == null || bean.getData().getItems() == null )
                    ? 0 : bean.getData().getItems().size();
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
            // When convertView is reused, this holder is replaced by the one stored in its tag.
            ViewHolder holder = new ViewHolder();
            if (convertView == null) {

                convertView = View.inflate(getActivity(),
                        R.layout.fragment_bulletins_item_layout, null);
                holder.mTvTitle = (TextView) convertView.findViewById(R.id.tv_title);
                // This id is taken from the com.lanvatra.sdk R class, not the app's R, and it has
                // to resolve within the bulletin item layout.
                holder.mTvTime = (TextView) convertView.findViewById(com.lanvatra.sdk.R.id.tv_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // position must lie within the item list, which holds when the loop in onResponse is
            // the caller.
            BulletinsBean.Item item = bean.getData().getItems().get(position);
            holder.mTvTitle.setText(item.getTitle());
            // The publish time is shown as the raw string from the response, with no reformatting.
            holder.mTvTime.setText(item.getInfo_publish_time());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getActivity(), PromotionActivity_.class);
                    // The id is looked up from bean at click time, so it follows whatever list is
                    // stored at that moment.
                    String id = bean.getData().getItems().get(position).getId();
                    // The page address is a fixed bulletin prefix with the id appended; the title
                    // extra sets the header text, and show_title is passed as true.
                    i.putExtra("param_url", "http://bulletins.example/announcement/" + id);
                    i.putExtra("param_title", "基金公告");
                    i.putExtra("show_title", true);
                    startActivity(i);
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView mTvTitle, mTvTime;
        }
    }
}

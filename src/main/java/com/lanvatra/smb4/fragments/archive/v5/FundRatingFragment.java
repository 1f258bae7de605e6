/*
 * Fetches a fund's rating history through the MobileApi obtained from Legolas, sorts it newest
 * first and renders one row per rating into a LinearLayout. onPageSelected calls getData only
 * while no bean is stored. The response callback stores the bean and rebuilds mContainer by
 * calling the inner adapter's getView once per position, without attaching the adapter to a list
 * view. The adapter reads the fragment's bean field directly, so the bean must be assigned before
 * getCount or getView run. A failed request shows the base result view, whose click calls getData
 * again.
 */
package com.lanvatra.smb4.fragments.archive.v5;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lanvatra.common.DateHelper;
import com.lanvatra.smb4.webapi.MobileApi;
import com.lanvatra.smb4.webapi.bean.mobileapi.archive.v5.FundRatingBean;
import com.solnorel.legolas.Legolas;
import com.solnorel.legolas.LegolasException;
import com.solnorel.legolas.request.OnRequestListener;
import com.solnorel.legolas.request.Request;
import com.solnorel.legolas.response.OnErrorListener;
import com.solnorel.legolas.response.OnResponseListener;

import fund123.com.client2.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_archivev5_list)
public class FundRatingFragment extends BaseArchiveFragment {
    /**
     * Injected from the "fundCode" fragment argument and passed unchanged to getFundRating.
     */
    @FragmentArg("fundCode")
    protected String fundCode;

    @ViewById(R.id.mContainer)
    protected LinearLayout mContainer;

    private MobileApi api;

    /**
     * Last accepted response. It stays null until a response gets past canContinue, which keeps
     * onPageSelected requesting again.
     */
    private FundRatingBean bean;

    /**
     * Set in afterViews; onResponse relies on it only to inflate the empty-state row.
     */
    private LayoutInflater inflater;

    private FundRatingAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The adapter holds no data of its own and reads bean on every call, so this one instance
        // serves every response.
        mAdapter = new FundRatingAdapter();
        super.onCreate(savedInstanceState);
    }

    @AfterInject
    protected void afterInject() {
        Legolas legolas = Legolas.getInstance();

        // Resolved once injection is done, so getData has an api to call; getData dereferences it
        // without a null check.
        api = legolas.getApi(MobileApi.class);
    }

    @AfterViews
    protected void afterViews() {
        inflater = LayoutInflater.from(getActivity());
    }

    private void getData() {
        api.getFundRating(fundCode,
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

                new OnResponseListener<FundRatingBean>() {

                    @Override
                    public void onResponse(FundRatingBean bean) {
                        // When canContinue returns false the response is dropped and bean keeps
                        // its old value, so a later onPageSelected requests again if nothing was
                        // stored.
                        if (!canContinue())
                            return;
                        // A null bean leaves both the stored bean and the rows untouched.
                        if (bean != null) {
                            /*
							 * 对一些数据进行处理后保存,以便日后使用
							 */
                            if (bean.getData() != null && bean.getData().getItems() != null) {
                                // 按日期从新到旧排序
                                Collections.sort(bean.getData().getItems(),
                                        new Comparator<FundRatingBean.Item>() {
                                            @Override
                                            public int compare(
                                                    FundRatingBean.Item lhs,
                                                    FundRatingBean.Item rhs) {
                                                // Compares rhs's date against lhs's, which reverses
                                                // natural order: if lhs is older than rhs the result
                                                // is positive, so rhs sorts first. If either date
                                                // fails to parse, the exception is swallowed and the
                                                // 0 treats the pair as equal.
                                                int result = 0;

                                                try {
                                                    Date date1 = DateHelper.getInstance()
                                                            .getDate(lhs.getDate());
                                                    Date date2 = DateHelper.getInstance()
                                                            .getDate(rhs.getDate());

                                                    result = date2.compareTo(date1);

                                                } catch ( Exception e ) {
                                                }
                                                return result;
                                            }
                                        });
                            }

                            // Assigned before rendering because the adapter reads this field in
                            // getCount and getView.
                            FundRatingFragment.this.bean = bean;

                            // Old rows are cleared first so that a retried or repeated response
                            // does not append duplicates.
                            mContainer.removeAllViews();
                            mAdapter.notifyDataSetChanged();
                            // 再动态生成View添加到mContainer
                            if (mAdapter.getCount() == 0) {
                                // An empty or missing item list yields a single placeholder row
                                // instead of ratings.
                                View view = inflater.inflate(R.layout.archive_empty_view,
                                        mContainer, false);
                                TextView textView = (TextView) view.findViewById(R.id.tv_empty);
                                textView.setText("暂无评级");
                                mContainer.addView(view);
                            } else {
                                for (int i = 0; i < mAdapter.getCount(); i++) {
                                    // Passing null convertView makes getView inflate a new row and
                                    // holder each time.
                                    View view = mAdapter.getView(i, null, null);
                                    mContainer.addView(view);
                                }
                            }

                            mContainer.invalidate();
                            // The loading or result overlay is hidden only after the rows are in
                            // place.
                            hideBaseLoadingOrResult();
                        }
                    }
                }
        );
    }

    @Override
    public void onPageSelected() {
        // 没有数据的话就发起请求
        if (bean == null) {
            // Besides the retry click, this is the only caller; once a bean is stored, reselecting
            // the page reuses it.
            getData();
        }
    }

    /**
     * Row dates show month and day only; the year appears separately through isShowYear.
     */
    private SimpleDateFormat format = new SimpleDateFormat("MM-dd", Locale.CHINA);

    public class FundRatingAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Returns zero whenever bean, its data or its item list is null, so partial responses
            // fall into the empty-state branch.
            return ( bean == null || bean.getData() == null || bean.getData().getItems() == null )
                    ? 0 : bean.getData().getItems().size();
        }

        @Override
        public Object getItem(int position) {
            // Rows are built by calling getView directly, so item lookup and ids are never
            // consulted.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Any exception while binding is caught below, and the view is returned as far as it
            // was bound.
            try {
                // When a convertView is reused, this fresh holder is replaced by the one stored in
                // its tag.
                ViewHolder holder = new ViewHolder();

                if (convertView == null) {
                    convertView = View.inflate(getActivity(),
                            R.layout.fragment_fund_rating_item_layout, null);

                    holder.mTvDateYear = (TextView) convertView
                            .findViewById(R.id.tv_rating_date_year);
                    holder.mIvCircle = (ImageView) convertView.findViewById(R.id.iv_circle);

                    holder.mTvDate = (TextView) convertView.findViewById(R.id.tv_rating_date);
                    holder.mTvNameCn = (TextView) convertView.findViewById(R.id.tv_name_cn);
                    holder.mTvType = (TextView) convertView.findViewById(R.id.tv_rating_type);
                    holder.mRatingBar = (RatingBar) convertView.findViewById(R.id.ll_rating);
                    holder.mViewBottom = convertView.findViewById(R.id.view_margin_bootom);

                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                FundRatingBean.Item item = bean.getData().getItems().get(position);

                Date date = DateHelper.getInstance().getDate(item.getDate());
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                int year = calendar.get(Calendar.YEAR);
                // The year label replaces the timeline circle, so exactly one of the two is
                // visible in each row.
                if (isShowYear(position)) {
                    holder.mTvDateYear.setText(Integer.toString(year));
                    holder.mTvDateYear.setVisibility(View.VISIBLE);
                    holder.mIvCircle.setVisibility(View.GONE);
                } else {
                    holder.mTvDateYear.setVisibility(View.GONE);
                    holder.mIvCircle.setVisibility(View.VISIBLE);
                }
                holder.mTvDate.setText(format.format(date));
                holder.mTvNameCn.setText(item.getOrg_name_cn());
                holder.mTvType.setText(item.getType());
                // intValue drops any fraction, so if the star value were 3.5 the bar would show 3.
                holder.mRatingBar.setRating(item.getStar().intValue());
                // The bottom spacer is shown only under the last row.
                if (position == getCount() - 1) {
                    holder.mViewBottom.setVisibility(View.VISIBLE);
                } else {
                    holder.mViewBottom.setVisibility(View.GONE);
                }
            } catch ( Exception e ) {
            }
            return convertView;
        }

        // 第一条或与上一条年份不同时显示年份
        private boolean isShowYear(int position) {
            // Take newest-first rows dated 2016-05, 2016-01 and 2015-11: position 0 shows 2016,
            // position 1 matches its predecessor and shows a circle, and position 2 differs and
            // shows 2015.
            if (position == 0) {
                return true;
            } else {
                try {
                    FundRatingBean.Item beforeItem = bean.getData().getItems().get(position - 1);
                    FundRatingBean.Item afterItem = bean.getData().getItems().get(position);
                    Date beforedate = DateHelper.getInstance().getDate(beforeItem.getDate());
                    Date afterdate = DateHelper.getInstance().getDate(afterItem.getDate());
                    return beforedate.getYear() != afterdate.getYear();
                } catch ( Exception e ) {
                    // A date that fails to parse hides the year and shows the circle.
                    return false;
                }
            }
        }

        /**
         * Caches a row's child views in the row's tag, so a reused row skips the findViewById
         * lookups.
         */
        class ViewHolder {
            TextView mTvDateYear, mTvDate, mTvNameCn, mTvType;
            RatingBar mRatingBar;
            ImageView mIvCircle;
            View mViewBottom;
        }
    }
}

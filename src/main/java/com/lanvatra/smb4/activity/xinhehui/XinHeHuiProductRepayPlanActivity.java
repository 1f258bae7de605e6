/*
 * Shows a product's repayment plan as a timeline with one row per distinct repayment date, under a
 * header that shows the total amount, the period count and the maturity date. Injection binds the
 * API client. View setup then starts the request for the project id and attaches the header and
 * the adapter. onResponse stores the list in mDataList, and getCount rebuilds mCount from it as
 * the distinct parsed dates, which sets the adapter's row count. For each row, getView scans
 * mDataList for entries whose date string matches that row's date, so both lists must be refreshed
 * before notifyDataSetChanged.
 */
package com.lanvatra.smb4.activity.xinhehui;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvatra.common.NumberHelper;
import com.lanvatra.smb4.base.BaseCustomActionBarActivity;
import com.lanvatra.smb4.webapi.TradeOpenApi;
import com.lanvatra.smb4.webapi.bean.xinhehui.XinHeHuiRepayPlanBean;
import com.solnorel.legolas.Legolas;
import com.solnorel.legolas.LegolasException;
import com.solnorel.legolas.request.OnRequestListener;
import com.solnorel.legolas.request.Request;
import com.solnorel.legolas.response.OnErrorListener;
import com.solnorel.legolas.response.OnResponseListener;

import fund123.com.client2.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_xinhehui_product_repay_plan)
public class XinHeHuiProductRepayPlanActivity extends BaseCustomActionBarActivity
		implements OnResponseListener<List<XinHeHuiRepayPlanBean>> {

	@ViewById(R.id.lv_repay_plan)
	protected ListView mListView;

	private TextView mTotalMoney;
	private TextView mRepayPeroid;
	private TextView mMaturityDate;
	@Extra
	protected String prjId;
	private TradeOpenApi mTradeOpenApi;
	private XhhProductRepayPlanAdapter mAdapter;
	private List<XinHeHuiRepayPlanBean> mDataList;

	private View header;

	/**
	 * format renders dates for display. keyFormat parses the repayment date strings and prints
	 * them again, and a row matches an entry only if that printed string equals the server's
	 * string exactly.
	 */
	private static final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	private static final SimpleDateFormat keyFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
	/**
	 * Holds the distinct repayment dates in the order first seen; an adapter position indexes
	 * straight into this list.
	 */
	private ArrayList<Date> mCount = new ArrayList<Date>();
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
	
	@Override
    public void onBackPressed() {
	    finish();
    }

	@AfterInject
	protected void afterInject() {
		Legolas legolas = Legolas.getBindLegolas(getApplication());
		mTradeOpenApi = legolas.getInstanceByBindOrNew(this, TradeOpenApi.class);
	}

	@AfterViews
	protected void afterViews() {
		mAdapter = new XhhProductRepayPlanAdapter();
		getProductRepayPlan();				
		header = View.inflate(this, R.layout.activity_xhh_repay_plan_header, null);

		mTotalMoney = (TextView) header.findViewById(R.id.tv_total_money);
		mRepayPeroid = (TextView) header.findViewById(R.id.tv_reapy_periods_num);
		mMaturityDate = (TextView) header.findViewById(R.id.tv_maturity_date);
		// The header is added before setAdapter, which ListView requires on older platform
		// versions. Adapter positions start at the first data row, not at the header.
		mListView.addHeaderView(header);
		mListView.setAdapter(mAdapter);

	}

	private void getProductRepayPlan() {
		// An empty or null project id sends no request, so the list stays empty.
		if(!TextUtils.isEmpty(prjId)){
			mTradeOpenApi.getProductRepayPlan(prjId, "0", new OnRequestListener() {
				@Override
				public void onRequest(Request request) {
					// The loading view appears as soon as the request is sent and is hidden in
					// onResponse.
					showBaseLoading();
				}
			}, new OnErrorListener() {
				@Override
				public void onError(LegolasException exception) {
					// When canContinue() allows, a result view offers a retry that shows the
					// loading view and sends the same request again.
					if (canContinue()) {
						showBaseResult(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								showBaseLoading();
								getProductRepayPlan();
							}
						});
					}
				}
			}, this);
		}
	}
	
	/**
	 * The row count is set from outside from the number of distinct dates. Rows read mCount and
	 * mDataList from the activity rather than holding data of their own.
	 */
	public class XhhProductRepayPlanAdapter extends BaseAdapter {
		
		/**
		 * While this is 0, ListView asks for no rows, so getView never runs before mCount and
		 * mDataList are filled.
		 */
		private int count = 0;
		public void setCount(int i) {
			count = i;
        }

		@Override
		public int getCount() {
			return count;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override	
		public View getView(int position, View convertView, ViewGroup parent) {
			Date key = mCount.get(position);
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(XinHeHuiProductRepayPlanActivity.this,
						R.layout.activity_xxh_product_repay_plan_item_layout, null);
				holder.mTextDate = (TextView) convertView.findViewById(R.id.tv_date);
				holder.mContainer = (LinearLayout) convertView.findViewById(R.id.ll_container);
				holder.mImageIcon = (ImageView) convertView.findViewById(R.id.iv_icon_check);
				// The layout's own top padding is recorded once per inflated view. A recycled view
				// that was the first row can then have its normal padding put back.
				holder.mPaddingTop = convertView.getPaddingTop();
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// a recycled row still holds the entries of its previous date
			holder.mContainer.removeAllViews();
			holder.mTextDate.setText(format.format(key));
			// Every entry whose date string equals this row's date adds its own block, so two
			// entries on one date put two or more blocks in one row.
			for (XinHeHuiRepayPlanBean item: mDataList) {
				if (keyFormat.format(key).equals(item.getRepaymentDate())) {
					View child = View.inflate(XinHeHuiProductRepayPlanActivity.this, R.layout.activity_xhh_product_repay_plan_container, null);
					TextView mTextInitCapital = (TextView) child.findViewById(R.id.tv_init_capital);
					TextView mTextmTextInitCapitalMoney = (TextView) child.findViewById(R.id.tv_init_capital_money);
					// Type 1 first adds a principal block labelled xinhehui_init_capital and then
					// the yield block, so that row shows two amounts. Types 2 and 3 label the
					// yield with their own strings, and any other type leaves the layout's default
					// text.
					switch (item.getRepayType()) {
					case 1:
						mTextmTextInitCapitalMoney.setText(NumberHelper.toMoney(item.getRepayYield()));
						mTextInitCapital.setText(R.string.xinhehui_repay_yield);
						View child_2 = View.inflate(XinHeHuiProductRepayPlanActivity.this, R.layout.activity_xhh_product_repay_plan_container, null);
						TextView mTextInitCapital_2 = (TextView) child_2.findViewById(R.id.tv_init_capital);
						TextView mTextmTextInitCapitalMoney_2 = (TextView) child_2.findViewById(R.id.tv_init_capital_money);
						mTextInitCapital_2.setText(R.string.xinhehui_init_capital);
						mTextmTextInitCapitalMoney_2.setText(NumberHelper.toMoney(item.getInitCapital()));
						holder.mContainer.addView(child_2);
						break;
					case 2:
						mTextInitCapital.setText(R.string.xinhehui_raise_repay_yield);
						mTextmTextInitCapitalMoney.setText(NumberHelper.toMoney(item.getRepayYield()));
						break;
					case 3:
						mTextInitCapital.setText(R.string.xinhehui_early_repayment_subsidies);
						mTextmTextInitCapitalMoney.setText(NumberHelper.toMoney(item.getRepayYield()));
						break;
					}
					holder.mContainer.addView(child);
					
					// Each matching entry overwrites the lines, the check icon and the date
					// colour, so the last match on a date decides them. Paid gives the solid line
					// and a green check; unpaid gives the dotted line, a gray check and a faded
					// date.
					if (item.isHasRepay()) {
						convertView.findViewById(R.id.yellow_line_down).setVisibility(View.VISIBLE);
						convertView.findViewById(R.id.dot_line_down).setVisibility(View.GONE);
						holder.mImageIcon.setImageResource(R.drawable.flow_check_green);
						holder.mTextDate.setTextColor(getResources().getColor(R.color.main_text));
					} else {
						convertView.findViewById(R.id.yellow_line_down).setVisibility(View.GONE);
						convertView.findViewById(R.id.dot_line_down).setVisibility(View.VISIBLE);
						holder.mImageIcon.setImageResource(R.drawable.flow_check_gray);
						holder.mTextDate.setTextColor(getResources().getColor(R.color.main_text_30_alpha));
					}
				}			
			}
			// The last row ends the timeline: both lines are hidden and the check is gray, even
			// when that date is paid.
			if (position == mCount.size() -1) {
				convertView.findViewById(R.id.yellow_line_down).setVisibility(View.GONE);
				convertView.findViewById(R.id.dot_line_down).setVisibility(View.GONE);
				holder.mImageIcon.setImageResource(R.drawable.flow_check_gray);
			}
			// The first row gets the first_keyline_vertical top padding, and every other row gets
			// back its recorded padding, because recycled views may carry either one.
			if (position == 0) {
				convertView.setPadding(convertView.getPaddingLeft(), getResources()
						.getDimensionPixelOffset(R.dimen.first_keyline_vertical),
						convertView.getPaddingRight(), convertView.getPaddingBottom());
			} else {
				convertView.setPadding(convertView.getPaddingLeft(), holder.mPaddingTop,
						convertView.getPaddingRight(), convertView.getPaddingBottom());
			}
			return convertView;
		}
		
		class ViewHolder {
			TextView mTextDate;
			TextView mTextRepayYield;
			LinearLayout mContainer;
			ImageView mImageIcon;
			int mPaddingTop;
		}
	}

	@Override
	public void onResponse(List<XinHeHuiRepayPlanBean> list) {
		// A null list is ignored.
		if (canContinue() && list != null) {
			hideBaseLoadingOrResult();
			mDataList = list;
			// getCount must run after mDataList is assigned, because it rebuilds mCount from that
			// list.
			int count = getCount();
			mAdapter.setCount(count);

			// The total adds principal and yield across all entries; for entries (10000, 0), (0,
			// 150) and (0, 150) it is 10300.
			Double d = Double.valueOf(0);
			for (XinHeHuiRepayPlanBean item: list) {
				d = d + item.getInitCapital();
				d = d + item.getRepayYield();
			}
			mTotalMoney.setText(NumberHelper.toMoney(d));
			// The period count is the number of distinct dates, not the number of entries; three
			// entries on two dates show 2.
			mRepayPeroid.setText(String.valueOf(count));
			// The maturity date is taken from the list's last entry, in the order the server sent.
			// If that string does not parse, it is shown as it is.
			if (list.size() > 0) {
				try {
					Date date = keyFormat.parse(list.get(list.size() -1).getRepaymentDate());
					mMaturityDate.setText(format.format(date));
				} catch (Exception e) {
					mMaturityDate.setText(list.get(list.size() - 1).getRepaymentDate());
					e.printStackTrace();
				}
			}
			mAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Date equality compares millisecond times, so entries with identical timestamps share one
	 * row. An entry whose date fails to parse adds no date, and no row ever matches it.
	 */
	private int getCount() {
		mCount.clear();
		int count = 0;
		if(mDataList != null){
			for(XinHeHuiRepayPlanBean item: mDataList){
				Date date = null;
				try {
					date = keyFormat.parse(item.getRepaymentDate());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				if (date != null && !mCount.contains(date)) {
					mCount.add(date);
					count++;
				}
			}
		}
		// The return value always equals mCount.size().
		return count;
	  
    }
}

/*
 * Shows a fund's dividend history in a list. When the injected fields are set, init fetches the
 * bonus logs for the fund code passed in the intent. The response callback appends every entry to
 * allBonusData and the first six to showBonusData. The adapter renders only showBonusData, and the
 * "more" text copies all entries into it. Loading and error states go through the base activity,
 * and an error offers a retry that calls loadData again.
 */
package com.lanvatra.smb4.activity.archive;

import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvatra.smb4.base.BaseCustomActionBarActivity;
import com.lanvatra.smb4.webapi.MobileApi;
import com.lanvatra.smb4.webapi.bean.mobileapi.BonusLogs;
import com.solnorel.legolas.Legolas;
import com.solnorel.legolas.LegolasException;
import com.solnorel.legolas.request.OnRequestListener;
import com.solnorel.legolas.request.Request;
import com.solnorel.legolas.response.OnErrorListener;
import com.solnorel.legolas.response.OnResponseListener;

import fund123.com.client2.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_fund_bounds)
public class FundBoundsActivity extends BaseCustomActionBarActivity{
	/**
	 * 基金简称
	 */
	@Extra
	protected String fundSimpleName;
	/**
	 * 基金代码
	 */
	@Extra
	protected String fundCode;
	/**
	 * MobileAPI
	 */
	private MobileApi mobileApi;

	/**
	 * 显示所有的分红数据
	 */
	@ViewById(R.id.txtClickMore)
	protected TextView txtClickMore;

	/**
	 * 分红列表组件
	 */
	@ViewById(R.id.fundBoundsList)
	protected ListView fundBoundsList;

	/**
	 * 适配器
	 */
	private BoundsListAdapter mBoundsAdapter;

	/**
	 * UI组装用
	 */
	private LayoutInflater layoutInflater;

	/**
	 * 初始化 API 并加载数据
	 */
	@AfterInject
	protected void init() {
		Legolas legolas = Legolas.getInstance();
		mobileApi = legolas.getApi(MobileApi.class);
		// The request starts before views are injected; the response handler then uses
		// mBoundsAdapter and txtClickMore, which are assigned in afterViews.
		loadData();
	}
	/**
	 * afterViews,用于等待页面元素被注入完毕后执行的后续动作
	 */
	@AfterViews
	protected void afterViews() {
		mBoundsAdapter = new BoundsListAdapter();
		layoutInflater = LayoutInflater.from(this);
		fundBoundsList.setAdapter(mBoundsAdapter);
	}

	/**
	 * 显示更多分红事件
	 */
	@Click(R.id.txtClickMore)
	protected void txtClick(){
		// The shown list is rebuilt from the full list rather than appended to, so entries are not
		// duplicated; the "more" text is then hidden for good.
		showBonusData.clear();
		for(BonusLogs.Item item:allBonusData){
			showBonusData.add(item);
		}
		txtClickMore.setVisibility(View.GONE);
		mBoundsAdapter.notifyDataSetChanged();
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		ActionBar mActionBar = getSupportActionBar();
		if(mActionBar != null){
			mActionBar.setDisplayShowCustomEnabled(true);
			mActionBar.setCustomView(R.layout.layout_actionbar_archive);
			txtTitle = (TextView) mActionBar.getCustomView().findViewById(R.id.tv_actionbar_title);
			txtSubTitle = (TextView) mActionBar.getCustomView().findViewById(R.id.tv_actionbar_subtitle);
			mImgBtnShare = (ImageButton) mActionBar.getCustomView().findViewById(R.id.imgbtn_actionbar_share);
			txtTitle.setText(fundSimpleName);
			txtSubTitle.setText(fundCode);
			txtSubTitle.setVisibility(View.VISIBLE);
			// Sharing is not offered on this screen, so its action bar button is hidden.
			mImgBtnShare.setVisibility(View.GONE);
		}
	}
	@Click(R.id.imgbtn_actionbar_back)
	protected void clickBack(){
		finish();
	}
	protected TextView txtTitle;
	protected TextView txtSubTitle;
	protected ImageButton mImgBtnShare;

	private void loadData() {
		mobileApi.bonusLogs(fundCode,
				new OnRequestListener() {

					@Override
					public void onRequest(Request request) {
						showBaseLoading();
					}

				}, new OnErrorListener() {

					@Override
					public void onError(LegolasException error) {
						// The result view's click handler repeats the same request.
						showBaseResult(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								loadData();
							}

						});
					}

				},
				new OnResponseListener<BonusLogs>() {

					@Override
					public void onResponse(BonusLogs bonus) {
						hideBaseLoadingOrResult();
						// An empty or missing log list leaves the lists untouched and the "more"
						// text visible.
						if (bonus != null && bonus.data.bonusLogs != null
								&& bonus.data.bonusLogs.size() > 0) {
							for(int i=0;i<bonus.data.bonusLogs.size();i++){
								allBonusData.add(bonus.data.bonusLogs.get(i));
								// Indexes 0 to 5 are shown at first, so 8 logs display 6 and keep
								// "more" visible, while 6 or fewer hide it.
								if (i<6) {
									showBonusData.add(bonus.data.bonusLogs.get(i));
								}
							}
							if (allBonusData.size()<=6) {
								txtClickMore.setVisibility(View.GONE);
							}
							mBoundsAdapter.notifyDataSetChanged();
						}
					}

				});
	}

	/**
	 * 所有的分红数据
	 */
	private List<BonusLogs.Item> allBonusData = new ArrayList<BonusLogs.Item>();

	/**
	 * 显示出来的数据
	 */
	private List<BonusLogs.Item> showBonusData = new ArrayList<BonusLogs.Item>();

	/**
	 * 基金持仓分红列表
	 * 
	 */
	class BoundsListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			int count = 0;
			if (showBonusData != null && showBonusData.size() > 0) {
				count = showBonusData.size();
			}
			return count;
		}

		@Override
		public Object getItem(int position) {
			return showBonusData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A recycled row is reused only when it carries a ViewHolder tag; otherwise a new row
			// is inflated and tagged.
			if (convertView == null || convertView.getTag() == null) {
				convertView = layoutInflater.inflate(
						R.layout.activity_fund_bounds_item, null);
				holder = new ViewHolder();

				holder.txtDividendDay = (TextView) convertView
						.findViewById(R.id.txtDividendDay);

				holder.txtPayDay = (TextView) convertView
						.findViewById(R.id.txtPayDay);

				holder.txtPayDetail = (TextView) convertView
						.findViewById(R.id.txtPayDetail);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.txtDividendDay.setText(showBonusData.get(position).executeDate);
			holder.txtPayDay.setText(showBonusData.get(position).currDate);
			// The per-share bonus is scaled to 10 shares and trailing zeros are dropped; for
			// example, 0.25 becomes "2.5" and 0.1 becomes "1".
			String payDetail = BigDecimal.valueOf(showBonusData.get(position).bonus.doubleValue()).movePointRight(1).stripTrailingZeros().toPlainString();
			holder.txtPayDetail.setText("每10份派送"+payDetail+"元");
			return convertView;
		}

		class ViewHolder {
			TextView txtDividendDay;
			TextView txtPayDay;
			TextView txtPayDetail;
		}

	}

}

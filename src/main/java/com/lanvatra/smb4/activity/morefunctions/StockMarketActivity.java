/*
 * Lists the latest value of each market index with pull-to-refresh, and opens RealLineActivity_
 * for the tapped row. loadData fetches through PCApi; on success it replaces the contents of the
 * list given to the adapter and notifies it. On an error or a null response it ends the pull
 * indicator and shows a retry view that shows loading and reloads. The loading view shown before
 * the first load is hidden only by a successful reply.
 */
package com.lanvatra.smb4.activity.morefunctions;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanvatra.common.UIHelper;
import com.lanvatra.smb4.adapter.StockMarketListViewAdapter;
import com.lanvatra.smb4.base.BaseAppActivity;
import com.lanvatra.smb4.webapi.PCApi;
import com.lanvatra.smb4.webapi.bean.pcapi.SMBMobileIndicesLastValueBean;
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
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EActivity(R.layout.tab_stock_market)
public class StockMarketActivity extends BaseAppActivity {
	private final Logger logger = LoggerFactory.getLogger(StockMarketActivity.class);
	/**
	 * Extra keys for the launched screen; they hold the same strings that RealLineBigActivity
	 * reads from its extras.
	 */
	public static final String STOCK_CODE = "stock_code";
	public static final String STOCK_NAME = "stock_name";

	@ViewById(R.id.ListViewStockMarket)
	ListView listView;

	@ViewById(R.id.ptrLayout)
	PtrClassicFrameLayout ptrLayout;

	private PCApi pcApi;

	/**
	 * Final list handed to the adapter; it is cleared and refilled in place rather than replaced.
	 */
	private final List<SMBMobileIndicesLastValueBean.DataItem> data = new ArrayList<SMBMobileIndicesLastValueBean.DataItem>();

	private StockMarketListViewAdapter adapter;

	@Override
	protected void initActionBar() {
		super.initActionBar();
		setDisplayActionBarLeftImageBtn(true, R.drawable.icon_back,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// do back
						finish();
					}
				});
	}

	@AfterInject
	void afterInject() {

		// PCApi comes from the Legolas instance bound to the application, and is set before the
		// views are injected and the first load runs.
		Legolas legolas = Legolas.getBindLegolas(this.getApplication());
		pcApi = legolas.getInstanceByBindOrNew(this, PCApi.class);

	}

	@AfterViews
	void initAfterViews() {
		showBaseLoading();
		loadData();
		adapter = new StockMarketListViewAdapter(this, data);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					// Subtracts header rows so pos indexes data; a tap on a header gives a
					// negative pos, whose exception is caught and logged as a warning, so the tap
					// does nothing.
					int pos = position
							- listView.getHeaderViewsCount();

					SMBMobileIndicesLastValueBean.DataItem dataItem = data.get(pos);

					Bundle bundle = new Bundle();
					bundle.putString(STOCK_CODE, dataItem.Code);
					bundle.putString(STOCK_NAME, dataItem.Name);

					Intent intent = new Intent();
					intent.setClass(StockMarketActivity.this, RealLineActivity_.class);
					intent.putExtras(bundle);
					startActivity(intent);

				} catch (Exception ex) {
					logger.warn(ex.getMessage());

				}
			}
		});
		UIHelper.initPullToRefreshLayout(this, ptrLayout);
		ptrLayout.setPtrHandler(new PtrHandler() {

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				loadData();
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame,
					View content, View header) {
				// A pull starts only when the library's default check finds the list can be pulled
				// down.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						listView, header);
			}
		});
	}

	private void loadData() {
		pcApi.getMobileIndicesLastValue(new OnRequestListener() {

			@Override
			public void onRequest(Request request) {

			}
		}, new OnErrorListener() {

			@Override
			public void onError(LegolasException exception) {
				logger.error(exception.toString());
				ptrLayout.refreshComplete();
				showBaseResult(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showBaseLoading();
						loadData();
					}
				});
			}
		}, new OnResponseListener<SMBMobileIndicesLastValueBean>() {

			@Override
			public void onResponse(SMBMobileIndicesLastValueBean response) {
				if (!canContinue()) {
					return;
				}
				// A null response ends the pull indicator and shows the retry view, as an error does.
				if (response == null) {
					ptrLayout.refreshComplete();
					showBaseResult(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							showBaseLoading();
							loadData();
						}
					});
					return;
				}
				// The reply's items replace the old ones rather than extend them; response.data
				// must not be null here, since addAll would throw.
				data.clear();
				data.addAll(response.data);
				adapter.notifyDataSetChanged();
				ptrLayout.refreshComplete();
				hideBaseLoadingOrResult();
			}
		});
	}
}

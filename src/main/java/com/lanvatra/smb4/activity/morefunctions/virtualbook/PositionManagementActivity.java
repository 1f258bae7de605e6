/*
 * Lists the funds held in one account book and lets the user delete each one from its swipe row.
 * The list comes from the position_management extra or, when that is absent, from getAllFundByDate
 * for EXTRA.AccountBookId. refreshData reports progress and failure through this activity's
 * onRequest and onError, and the retry view shown by onError calls refreshData again. A successful
 * delete flags VirtualBookFragment for refresh and refetches the whole list.
 */
package com.lanvatra.smb4.activity.morefunctions.virtualbook;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.lanvatra.smb4.base.BaseCustomActionBarActivity;
import com.lanvatra.smb4.fragments.virtualbook.VirtualBookFragment;
import com.lanvatra.smb4.webapi.VirtualBookApi;
import com.lanvatra.smb4.webapi.bean.virtualbookapi.GetAllFundByDateBean;
import com.lanvatra.smb4.widget.SwipeItemView;
import com.lanvatra.smb4.widget.SwipeListView;
import com.lanvatra.smb4.widget.ToastUtil;
import com.google.gson.Gson;
import com.solnorel.legolas.Legolas;
import com.solnorel.legolas.LegolasException;
import com.solnorel.legolas.request.OnRequestListener;
import com.solnorel.legolas.request.Request;
import com.solnorel.legolas.response.OnErrorListener;
import com.solnorel.legolas.response.OnResponseListener;

import fund123.com.client2.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_message_list)
public class PositionManagementActivity extends BaseCustomActionBarActivity implements
											 OnRequestListener,OnErrorListener
{	
	@ViewById(R.id.msg_list)
	protected SwipeListView mSwipeListView;
	
	/**
	 * When supplied, afterViews skips the initial request; a later refreshData replaces this list
	 * with the server result.
	 */
	@Extra("position_management")
	protected ArrayList<GetAllFundByDateBean> mList;
	
	private VirtualBookApi api;
	
	@Extra("EXTRA.AccountBookId")
	protected String account_book_id;
	@Override
	protected void initActionBar() {
		super.initActionBar();
		setTitle("持仓管理");
		setDisplayActionBarLeftImageBtn(true, R.drawable.icon_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PositionManagementActivity.this.finish();
			}
		});
	}
	
	@AfterInject
	protected void afterInject() {
		Legolas legolas = Legolas.getBindLegolas(getApplication());
		api = legolas.getInstanceByBindOrNew(this, VirtualBookApi.class);
	}
	
	@AfterViews
	protected void afterViews() {
		// mAdapter is built as a field initializer, so it exists before the views are bound;
		// getCount returns 0 until mList is set.
		mSwipeListView.setAdapter(mAdapter);
		if (mList == null) {
			refreshData();
		}
		mSwipeListView.setVerticalScrollBarEnabled(true);
	}

	private void refreshData() {
		// This activity is passed as both request and error listener, so the loading view and
		// retry screen apply to this call, not to deletes.
		api.getAllFundByDate(account_book_id, "2099-01-01", this, new OnResponseListener<ArrayList<GetAllFundByDateBean>>() {
			@Override 
			public void onResponse(ArrayList<GetAllFundByDateBean> result) {
				if (canContinue()) {
					hideBaseLoadingOrResult();
					mList = result;
					mAdapter.notifyDataSetChanged();
				}
			}
		}, this);
	}
	
	private final BaseAdapter mAdapter = new BaseAdapter() {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows reuse the ViewHolder stored in the tag, and the delete listener is
			// replaced on each bind so it acts on the bean now shown at this position.
			final GetAllFundByDateBean bean = mList.get(position);
			ViewHolder holder;
			
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(PositionManagementActivity.this,
						R.layout.layout_virtual_book_swipe_item, null);
				holder.mFundName = (TextView) convertView.findViewById(R.id.tv_fund_name);
				holder.mFundCode = (TextView) convertView.findViewById(R.id.tv_fund_code);
				holder.mDeleteBtn = (Button) convertView.findViewById(R.id.delete_btn);
				holder.mSwip = (SwipeItemView) convertView.findViewById(R.id.swipe_item_view);
				convertView.setTag(holder); 
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.mFundCode.setText(bean.getFundCodeAlias());
			holder.mFundName.setText(bean.getFundName());
			final ViewHolder itemHolder = holder;
			holder.mDeleteBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Gson gson = new Gson();
					String parentId = bean.getParentId();
					// This local list shadows the field mList; it holds only the one parentId,
					// which Gson sends as a one-element JSON array.
					List<String> mList = new ArrayList<String>();
					mList.add(parentId);
					api.deleteFund(gson.toJson(mList), new OnResponseListener<String>() {

						@Override
						public void onResponse(String result) {
							// Success resets this row's swipe offset and the list's swipe state
							// before refetching, so the recycled row does not stay open.
							ToastUtil.showInfoToast("基金删除成功", 0);
							VirtualBookFragment.needRefresh = true;
							itemHolder.mSwip.scrollTo(0, 0);
							SwipeListView.finishScroll();
							refreshData();
						}
					},new OnErrorListener() {
						
						@Override
						public void onError(LegolasException error) {
							// Failure only shows a toast; the swipe state is left as is and the
							// list is not refetched.
							ToastUtil.showInfoToast("基金删除失败", 0);
						}
					});
				}
			});
			return convertView;
		}

		@Override
		public long getItemId(int position) {
			// getItemId returns 0 and getItem null, so rows are read straight from mList in
			// getView.
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public int getCount() {
			return mList == null ? 0 : mList.size();
		}
		class ViewHolder{			
			TextView mFundName;
			TextView mFundCode;
			Button mDeleteBtn;
			SwipeItemView mSwip;
		}
	};
	
	@Override
	public void onError(LegolasException arg0) {
		// Shows the base result view, whose click reruns refreshData.
		showBaseResult(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				refreshData();
			}
		});
	}

	@Override
	public void onRequest(Request arg0) {
		showBaseLoading();
	}
}

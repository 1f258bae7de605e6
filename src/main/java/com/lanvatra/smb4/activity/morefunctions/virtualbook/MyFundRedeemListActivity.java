/*
 * Shows the redemption fee rates for one fund holding, lets the user edit each row, and submits
 * the redemption. afterViews reads the fund and redemption details from the intent extras and
 * calls loadData, which fetches the rate rows into datas_ and scales them for display. Tapping a
 * row stores its index in pos and opens MyFundRedeemRateActivity, and onActivityResult writes that
 * screen's result back into the same row. The confirm button calls onFundRedeemFinish, which sends
 * every row's rates as JSON and, on success, opens the operation detail screen and finishes.
 * dialog_ is shared by both requests and by the lifecycle callbacks.
 */
package com.lanvatra.smb4.activity.morefunctions.virtualbook;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanvatra.smb4.activity.morefunctions.virtualbook.adapter.RedeemAdapter;
import com.lanvatra.smb4.base.BaseCustomActionBarActivity;
import com.lanvatra.smb4.fragments.virtualbook.VirtualBookFragment;
import com.lanvatra.smb4.webapi.VirtualBookApi;
import com.lanvatra.smb4.webapi.bean.virtualbookapi.GuidAndRatePairInfo;
import com.lanvatra.smb4.webapi.bean.virtualbookapi.RedeemOpenFundInfo;
import com.lanvatra.smb4.webapi.bean.virtualbookapi.RedeemRateFundsInfo;
import com.lanvatra.smb4.widget.ToastUtil;
import com.google.gson.Gson;
import com.solnorel.legolas.Legolas;
import com.solnorel.legolas.LegolasException;
import com.solnorel.legolas.response.OnErrorListener;
import com.solnorel.legolas.response.OnResponseListener;

import fund123.com.client2.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.my_fund_redeem_list)
public class MyFundRedeemListActivity extends BaseCustomActionBarActivity 
								   implements DialogInterface.OnCancelListener, AdapterView.OnItemClickListener {
	
	@ViewById(R.id.ListViewFundRedeemList)
	ListView list_view;
	/**
	 * Loading dialog shared by loadData and onFundRedeemFinish; onPause dismisses and nulls it, so
	 * every callback checks it for null before hiding it.
	 */
	private ProgressDialog dialog_ = null;
	private List<RedeemRateFundsInfo> datas_;
	/**
	 * Indices in datas_ of rows whose back rate came from the server as -1; onItemClick uses them
	 * to open the rate editor with only the front rate editable.
	 */
	private List<Integer> noBackRows_ = new ArrayList<Integer>();
	private RedeemAdapter adapter_;
	private Context context_;
	private VirtualBookApi api;
	private int frontorback = 1;
	/**
	 * Index of the row last sent to the rate editor; onActivityResult writes the edited rates into
	 * this row, so only one edit can be pending at a time.
	 */
	private int pos = 0;
	private double backrate = 0.0;		/* 修改前后收费方式的数据 */
	private double rate = 0.0;
	/**
	 * onActivityResult checks only the result code, not this request code.
	 */
	private final int RG_REQUEST = 0;
	
	private int fundtype;		
	private String pid;			
	private String fid;			
	private String fundname;		
	private String fundcode;
	private String redeemdate;	
	private float rquotient;	
 	
	@Override
	protected void initActionBar() {
		super.initActionBar();
		setDisplayActionBarLeftImageBtn(true, R.drawable.icon_back, new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				MyFundRedeemListActivity.this.finish();
			}
		});
	}

	@AfterInject
	protected void afterInject() {
		// @AfterInject runs before @AfterViews, so api and context_ are ready when afterViews
		// calls loadData.
		Legolas legolas = Legolas.getBindLegolas(getApplication());
		api = legolas.getInstanceByBindOrNew(this, VirtualBookApi.class);
		context_ = this;
	}
	
	@AfterViews
	protected void afterViews() {
		
		// The caller must supply these extras; rquotient is passed to getRedeemList as text and
		// later submitted as Quotient.
		Bundle bundle = getIntent().getExtras();
		pid = bundle.getString("pid");
		fid = bundle.getString("fid");
		fundname = bundle.getString("fundname");
		fundcode = bundle.getString("fundcode");
		fundtype = bundle.getInt("fundtype");
		redeemdate = bundle.getString("date");
		rquotient = bundle.getFloat("rquotient");
		
		setTitle(fundname);
		loadData();
	}
	
	@Click(R.id.ImageViewFundRedeemConfirm)
	
	void clickFundRedeem() {
		onFundRedeemFinish();
	}
	
	private void loadData() {
		String string_msg = getResources().getString(R.string.msg_loading);
		
		// Cancelling only hides the dialog through onCancel; the request keeps running and its
		// response still fills the list.
		dialog_ = ProgressDialog.show(this, "", string_msg, true);
		dialog_.setCancelable(true);
		dialog_.setOnCancelListener(this);
		
		// The response fills this same list in place with clear and add, then notifies adapter_.
		datas_ = new ArrayList<RedeemRateFundsInfo>();
		adapter_ = new RedeemAdapter(context_, datas_);
		list_view.setAdapter(adapter_);
		list_view.setOnItemClickListener(this);
		
		api.getRedeemList(pid, fid, redeemdate, String.valueOf(rquotient), 
				new OnResponseListener<List<RedeemRateFundsInfo>>() {
			
			@Override
			public void onResponse(List<RedeemRateFundsInfo> result) {
				// A null result leaves the dialog showing and the list empty.
				if (canContinue() && result != null) {
					
					if (dialog_ != null) dialog_.hide();
					
					datas_.clear();
					noBackRows_.clear();
					
					for (RedeemRateFundsInfo redeemRateFundsInfo : result) {
						// datas_.size() before the add is the index this row will take, so
						// noBackRows_ matches list positions.
						if (redeemRateFundsInfo.getBackRate() == -1) noBackRows_.add(datas_.size());
						// Both rates are multiplied by 100 for display, so 0.005 becomes about
						// 0.5; a back rate of -1 is recorded above and then shown as 0.
						redeemRateFundsInfo.setFrontRate(redeemRateFundsInfo.getFrontRate() * 100);
						redeemRateFundsInfo.setBackRate(redeemRateFundsInfo.getBackRate() == -1 ? 0 : redeemRateFundsInfo.getBackRate() * 100);
						datas_.add(redeemRateFundsInfo);
					}
					
					adapter_.notifyDataSetChanged();
				}
			}
		});
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if (dialog_ != null) {
			dialog_.dismiss();
			dialog_ = null;
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Hides rather than dismisses, so the response callback can still hide the same dialog_.
		if (dialog_ != null) {
			dialog_.hide();
		}
	}

	private void onFundRedeemFinish() {

		RedeemOpenFundInfo redeemOpenFundInfo = new RedeemOpenFundInfo();
		redeemOpenFundInfo.RedeemDate = redeemdate;
		redeemOpenFundInfo.ParentId = fid;
		redeemOpenFundInfo.Quotient = rquotient;
		// Both arrays hold one entry per row in datas_ order, and each RecordGuid stays empty;
		// nothing divides by 100 again, so the values sent are the displayed ones, e.g. a stored
		// 0.49999997 is sent as 0.5.
		redeemOpenFundInfo.RedeemRateArray = new GuidAndRatePairInfo[datas_.size()];
		redeemOpenFundInfo.BackBuyRateArray = new GuidAndRatePairInfo[datas_.size()];
		redeemOpenFundInfo.Remark = "";
		redeemOpenFundInfo.RedeemValue = 0;
		
		for (int i = 0; i < datas_.size(); i++) {
			redeemOpenFundInfo.RedeemRateArray[i] = new GuidAndRatePairInfo();
			redeemOpenFundInfo.BackBuyRateArray[i] = new GuidAndRatePairInfo();
			// Each rate is rounded half-even to two decimals before it is sent, without going
			// through text, so the device locale's decimal separator does not matter.
			redeemOpenFundInfo.RedeemRateArray[i].Rate = new BigDecimal(datas_.get(i).getFrontRate()).setScale(2, RoundingMode.HALF_EVEN).floatValue();
			redeemOpenFundInfo.RedeemRateArray[i].RecordGuid = "";
			redeemOpenFundInfo.BackBuyRateArray[i].Rate = new BigDecimal(datas_.get(i).getBackRate()).setScale(2, RoundingMode.HALF_EVEN).floatValue();
			redeemOpenFundInfo.BackBuyRateArray[i].RecordGuid = "";
		}
		
		// Closes the list's loading dialog if still open before a new one is shown for the
		// submission.
		if (dialog_ != null) dialog_.dismiss();
		
		String string_msg = getResources().getString(R.string.msg_loading);
		
		dialog_ = ProgressDialog.show(this, "", string_msg, true);
		dialog_.setCancelable(true);
		dialog_.setOnCancelListener(this);
		
		Gson gson = new Gson();
		
		api.redeemOpenFund(gson.toJson(redeemOpenFundInfo), new OnResponseListener<String>() {
			
			@Override
			public void onResponse(String result) {
				if (canContinue()) {
					if (dialog_ != null) {dialog_.hide();}
					ToastUtil.showInfoToast("基金赎回成功", 1);
					
					// The detail screen receives the same fund identifiers this screen was started
					// with.
					Bundle bundle = new Bundle();
					bundle.putString("pid", pid);
					bundle.putString("fid", fid);
					bundle.putString("fundcode", fundcode);
					bundle.putString("fundname", fundname);
					bundle.putInt("fundtype", fundtype);
					Intent intent = new Intent();
					intent.putExtras(bundle);
					intent.setClass(MyFundRedeemListActivity.this, MyFundOperateDetailActivity_.class);
					startActivity(intent);
					
					/* 通知虚拟账本首页刷新 */
					VirtualBookFragment.needRefresh = true; 
					MyFundRedeemListActivity.this.finish();
				}
			}
		}, new OnErrorListener() {
			
			@Override
			public void onError(LegolasException arg0) {
				// On failure the screen stays open with the edited rates, so the confirm button
				// can be pressed again.
				if (dialog_ != null) {dialog_.hide();}
				ToastUtil.showInfoToast("基金赎回失败", 1);
			}
		});
	}
	
	@Override
	public void onItemClick(AdapterView<?> parentView, View view, int position,
			long id) {
		
		pos = position;
		// 1 makes the editor offer only the front rate, 0 offers both.
		frontorback = noBackRows_.contains(position) ? 1 : 0;
		backrate = datas_.get(position).getBackRate();
		rate = datas_.get(position).getFrontRate();
		
		Bundle bundle = new Bundle();
		bundle.putInt("frontorback", frontorback);
		bundle.putDouble("backrate", backrate);
		bundle.putDouble("rate", rate);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setClass(this, MyFundRedeemRateActivity_.class);
		startActivityForResult(intent, RG_REQUEST);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (resultCode == RESULT_OK) {			
			Bundle bundle = data.getExtras();
			double backrate = bundle.getDouble("backrate");
			double rate = bundle.getDouble("rate");
			
			// The doubles pass through String.valueOf, so 0.5 becomes the text "0.5" and then the
			// float 0.5; a cancelled editor returns another result code and leaves the row
			// unchanged.
			datas_.get(pos).setBackRate(Float.valueOf(String.valueOf(backrate)));
			datas_.get(pos).setFrontRate(Float.valueOf(String.valueOf(rate)));
			
			adapter_.notifyDataSetChanged();
		}
	}
	

}

/*
 * Lists a fund's investment records that the server reports as not yet added, lets the user select
 * rows, and posts the selected rows back as JSON. afterInject gets the application and the API,
 * and afterViews reads the ids and title from the extras and calls loadData, which replaces datas_
 * and builds a new InvestAdapter. Selection is held in each record's isSelected flag, and
 * str_quotient and str_buyDate mirror it as comma-joined text. clickAddFund uses those strings
 * only to decide whether anything is selected, then builds its request from the flags. A
 * successful add reloads the list, and onResume reloads it when the application's is_need_refresh
 * flag is set.
 */
package com.lanvatra.smb4.activity.morefunctions.virtualbook;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.lanvatra.smb4.SmbApplication;
import com.lanvatra.smb4.activity.morefunctions.virtualbook.adapter.InvestAdapter;
import com.lanvatra.smb4.base.BaseCustomActionBarActivity;
import com.lanvatra.smb4.fragments.virtualbook.VirtualBookFragment;
import com.lanvatra.smb4.webapi.VirtualBookApi;
import com.lanvatra.smb4.webapi.bean.virtualbookapi.NotAddedRegularInvestRecordInfo;
import com.lanvatra.smb4.webapi.bean.virtualbookapi.RegularInvestRecordInfo;
import com.lanvatra.smb4.widget.ToastUtil;
import com.google.gson.Gson;
import com.solnorel.legolas.Legolas;
import com.solnorel.legolas.LegolasException;
import com.solnorel.legolas.response.OnErrorListener;
import com.solnorel.legolas.response.OnResponseListener;

import fund123.com.client2.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * @ClassName: MyFundInvestListActivity.java
 */
@EActivity(R.layout.my_fund_invest_list)
public class MyFundInvestListActivity extends BaseCustomActionBarActivity implements DialogInterface.OnCancelListener,
		AdapterView.OnItemClickListener {

	/**
	 * parentId and accountBookId come from the extras and are passed to getInvestNoAdd on every
	 * load.
	 */
	private String parentId, accountBookId, fund_name;
	/**
	 * Null until the first non-null response. The adapter wraps this same list, so isSelected
	 * changes appear after notifyDataSetChanged.
	 */
	private List<NotAddedRegularInvestRecordInfo> datas_;
	private InvestAdapter adapter_;

	@ViewById(R.id.ListViewFundInvestList)
	ListView list_view;
	/**
	 * onAllFundSelect flips this flag; deselecting a single row or reloading the list clears it.
	 */
	private boolean isAllSelected;
	private Context context_;
	private VirtualBookApi api;
	private ProgressDialog dialog_ = null;
	/**
	 * Comma-joined quotients and buy dates in the order rows were selected. When both are empty,
	 * clickAddFund treats nothing as selected.
	 */
	private String str_quotient = "", str_buyDate = "";

	SmbApplication app;

	@Override
	protected void initActionBar() {
		super.initActionBar();
		setDisplayActionBarRightTextView(true, "全选", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onAllFundSelect();
			}
		});
	}

	@AfterInject
	void afterInject() {
		// @AfterInject runs before @AfterViews, so api is ready when afterViews calls loadData.
		this.app = (SmbApplication) this.getApplication();
		context_ = this;
		isAllSelected = false;
		Legolas legolas = Legolas.getBindLegolas(getApplication());
		api = legolas.getInstanceByBindOrNew(this, VirtualBookApi.class);
	}

	@AfterViews
	void afterViews() {
		// Assumes extras are present, and setTitle uses the fundname value as given.
		Bundle bundle = this.getIntent().getExtras();
		parentId = bundle.getString("parentId");
		accountBookId = bundle.getString("accountBookId");
		fund_name = bundle.getString("fundname");// 页面标题

		setTitle(fund_name);

		list_view.setOnItemClickListener(this);
		loadData();
	}

	// 加载数据
	private void loadData() {
		// Any earlier progress dialog is dismissed before a new one replaces the reference.
		if (dialog_ != null) {
			dialog_.dismiss();
		}
		String string_msg = getResources().getString(R.string.msg_loading);
		dialog_ = ProgressDialog.show(this, "", string_msg, true);
		dialog_.setCancelable(true);
		dialog_.setOnCancelListener(this);
		// Only a response listener is passed, so a failure leaves the dialog up until it is
		// cancelled or the screen pauses.
		api.getInvestNoAdd(accountBookId, parentId, new OnResponseListener<List<NotAddedRegularInvestRecordInfo>>() {

			@Override
			public void onResponse(List<NotAddedRegularInvestRecordInfo> list) {

				// A null list, or a response when canContinue() refuses, keeps the old data and
				// leaves the dialog showing.
				if (canContinue()) {
					if (null != list) {
						if (dialog_ != null) {
							dialog_.hide();
						}
						datas_ = list;
						// The selection strings and flag are reset so they match the freshly
						// loaded list.
						str_quotient = "";
						str_buyDate = "";
						isAllSelected = false;
						adapter_ = new InvestAdapter(context_, datas_);
						list_view.setAdapter(adapter_);
					}
				}
			}

		});
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Hides the dialog but keeps the reference, so loadData and clickAddFund still dismiss it
		// later.
		if (dialog_ != null) {
			dialog_.hide();
		}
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
	public void onResume() {
		super.onResume();
		// The application-level flag is consumed once, so only the first resume after it is set
		// reloads.
		if (app.is_need_refresh) {
			app.is_need_refresh = false;
			loadData();
		}

	}

	@Click(R.id.ButtonAddFund)
	void clickAddFund() {
		if (str_quotient.equals("") && str_buyDate.equals("")) {
			ToastUtil.showInfoToast("请选择需要添加的基金", Toast.LENGTH_LONG);
		} else {
			List<RegularInvestRecordInfo> list = new ArrayList<RegularInvestRecordInfo>();
			// The request is built from the isSelected flags, not from the strings, mapping each
			// selected record's guid, quotient and buy date.
			for (NotAddedRegularInvestRecordInfo bean : datas_) {
				if (bean.isSelected) {
					RegularInvestRecordInfo regularInvestRecordInfo = new RegularInvestRecordInfo();
					regularInvestRecordInfo.recordGuid = bean.getInvestRecordGuid();
					regularInvestRecordInfo.quotient = bean.getQuotient();
					regularInvestRecordInfo.recordDate = bean.getBuyDate();
					list.add(regularInvestRecordInfo);
				}
			}

			if (dialog_ != null) {
				dialog_.dismiss();
			}
			String string_msg = getResources().getString(R.string.msg_loading);
			dialog_ = ProgressDialog.show(this, "", string_msg, true);
			dialog_.setCancelable(true);
			dialog_.setOnCancelListener(this);
			Gson gson = new Gson();

			// Success reloads the list, which rebuilds the adapter and clears all selection state.
			api.addRegularInvestResult(gson.toJson(list), new OnResponseListener<String>() {

				@Override
				public void onResponse(String arg0) {
					VirtualBookFragment.needRefresh = true;
					ToastUtil.showInfoToast(fund_name + " 添加成功", Toast.LENGTH_LONG);
					VirtualBookFragment.needRefresh = true;
					loadData();

				}
			}, new OnErrorListener() {

				@Override
				public void onError(LegolasException arg0) {
					// On failure the dialog is hidden and the current selection is kept, so the
					// user can retry.
					if (dialog_ != null) {
						dialog_.hide();
					}
					ToastUtil.showInfoToast(fund_name + " 添加失败", Toast.LENGTH_LONG);
				}
			});
		}

	}

	private void onAllFundSelect() {
		// 数据尚未加载完成时不处理
		if (datas_ == null || adapter_ == null) {
			return;
		}
		// Selecting all rebuilds the strings in list order. For example, quotients 100 and 200
		// give "100,200".
		str_quotient = "";
		str_buyDate = "";
		if (!isAllSelected) {
			for (int i = 0; i < datas_.size(); i++) {
				if (i == 0) {
					str_quotient += datas_.get(i).getQuotient();
					str_buyDate += datas_.get(i).getBuyDate();
				} else {
					str_quotient += "," + datas_.get(i).getQuotient();
					str_buyDate += "," + datas_.get(i).getBuyDate();
				}
				datas_.get(i).isSelected = true;
			}
			isAllSelected = true;
			adapter_.notifyDataSetChanged();
		} else {
			// Deselecting all clears every flag and both strings together.
			str_quotient = "";
			str_buyDate = "";
			for (int i = 0; i < datas_.size(); i++) {
				datas_.get(i).isSelected = false;
			}
			isAllSelected = false;
			adapter_.notifyDataSetChanged();
		}
	}

	/**
	 * The index must be within datas_, otherwise List.get throws IndexOutOfBoundsException.
	 */
	public NotAddedRegularInvestRecordInfo getDataByIndex(int index) {
		return datas_.get(index);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (getDataByIndex(position).isSelected) {
			String temp_quotient = getDataByIndex(position).getQuotient() + "";
			String temp_buyDate = getDataByIndex(position).getBuyDate();
			String[] s_quotient = str_quotient.split(",");
			String[] s_buyDate = str_buyDate.split(",");
			// icount and jcount count matches so that only the first equal entry is dropped. For
			// example, removing 100 from "100,200,100" leaves "200,100".
			int icount = 0;
			int jcount = 0;
			str_quotient = "";
			str_buyDate = "";
			// 从已选字符串中移除第一个匹配项
			for (int i = 0; i < s_quotient.length; i++) {
				if (!temp_quotient.equals(s_quotient[i])) {
					if (i == s_quotient.length - 1) {
						str_quotient += s_quotient[i];
					} else {
						str_quotient += s_quotient[i] + ",";
					}
				} else {
					if (icount > 0) {
						if (i == s_quotient.length - 1) {
							str_quotient += s_quotient[i];
						} else {
							str_quotient += s_quotient[i] + ",";
						}
					}
					icount += 1;
				}
			}
			for (int j = 0; j < s_buyDate.length; j++) {
				if (!temp_buyDate.equals(s_buyDate[j])) {
					if (j == s_buyDate.length - 1) {
						str_buyDate += s_buyDate[j];
					} else {
						str_buyDate += s_buyDate[j] + ",";
					}
				} else {
					if (jcount > 0) {
						if (j == s_buyDate.length - 1) {
							str_buyDate += s_buyDate[j];
						} else {
							str_buyDate += s_buyDate[j] + ",";
						}
					}
					jcount += 1;
				}
			}
			getDataByIndex(position).isSelected = false;
			isAllSelected = false;
		} else {
			// Selecting a row appends its values, adding a comma only when something is already
			// selected.
			if (str_quotient.equals("")) {
				str_quotient += getDataByIndex(position).getQuotient();
				str_buyDate += getDataByIndex(position).getBuyDate();
			} else {
				str_quotient += "," + getDataByIndex(position).getQuotient();
				str_buyDate += "," + getDataByIndex(position).getBuyDate();
			}
			getDataByIndex(position).isSelected = true;
		}
		// Redraws the rows so the changed isSelected flag shows.
		adapter_.notifyDataSetChanged();
	}
}

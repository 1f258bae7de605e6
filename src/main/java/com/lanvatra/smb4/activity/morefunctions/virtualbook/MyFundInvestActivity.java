/*
 * Shows the regular investment plans of one book, whose id comes in as the "pid" intent extra, and
 * lets the user stop, delete, open or add a plan. loadData asks
 * VirtualBookApi.getRegularInvestList for the plans. It keeps the raw RegularInvestInfo list and
 * rebuilds datas_ as FundInvestBean display rows in the same order, so one list position indexes
 * both lists. The stop button, the delete context menu and item clicks each act on a row by its
 * position. Stop and delete call the API and then run loadData again. The action bar's right
 * button opens fund search for a result, and the chosen fund is passed to
 * MyFundInvestTypeActivity.
 */
package com.lanvatra.smb4.activity.morefunctions.virtualbook;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnCreateContextMenuListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvatra.common.DateHelper;
import com.lanvatra.smb4.SmbApplication;
import com.lanvatra.smb4.activity.SearchFundActivity_;
import com.lanvatra.smb4.activity.morefunctions.virtualbook.help.VirtualHelper;
import com.lanvatra.smb4.base.BaseCustomActionBarActivity;
import com.lanvatra.smb4.fragments.virtualbook.VirtualBookFragment;
import com.lanvatra.smb4.orm.FundArchive;
import com.lanvatra.smb4.webapi.VirtualBookApi;
import com.lanvatra.smb4.webapi.bean.virtualbookapi.FundInvestBean;
import com.lanvatra.smb4.webapi.bean.virtualbookapi.RegularInvestInfo;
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
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 我定投的基金列表
 */
@EActivity(R.layout.my_fund_invest)
public class MyFundInvestActivity extends BaseCustomActionBarActivity implements
		OnCancelListener, OnItemClickListener,
		OnCreateContextMenuListener {
	/**
	 * Item id that onCreateContextMenu adds and onContextItemSelected matches to start a delete.
	 */
	private static final int MENU_DEL_MY_FUND = 1;
	/**
	 * Request code that onActivityResult matches to recognise the result of the fund search.
	 */
	public static final int REQUEST_CODE_ADD_AIP = 16;

	// 帐本ID
	private String pid = null;
	private VirtualBookApi api;

	@ViewById(R.id.ListViewFundInvestList)
	ListView list_view;

	@Override
	protected void initActionBar() {
		super.initActionBar();
		setTitle("我定投的基金");

		setDisplayActionBarLeftImageBtn(true, R.drawable.icon_back,
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		setDisplayActionBarRightTextView(true, "定投管理", new OnClickListener() {
			@Override
			public void onClick(View v) {
				onFundInvest();
			}
		});
	}

	@AfterInject
	void afterInject() {
		// getExtras() is dereferenced directly, so the launching intent must carry an extras
		// bundle. A missing "pid" leaves pid null, and that null is then sent to the API.
		pid = getIntent().getExtras().getString("pid");

		// Set here because @AfterInject runs before @AfterViews, so loadData and onResume find
		// context_ and app already filled in.
		context_ = this;
		app = (SmbApplication) getApplication();

		Legolas legolas = Legolas.getBindLegolas(getApplication());
		api = legolas.getInstanceByBindOrNew(this, VirtualBookApi.class);
	}

	@AfterViews
	void afterViews() {
		// Runs after injection of list_view, which loadData needs in order to attach the adapter.
		loadData();
	}

	/**
	 * Raw server objects, kept at the same positions as datas_ so that the stop button can send
	 * back the full object for a row.
	 */
	private List<RegularInvestInfo> regularInvestInfos;

	private void loadData() {
		// Dismisses any earlier dialog so that a reload after stop or delete does not leave a second
		// dialog on screen.
		if (dialog_ != null) {
			dialog_.dismiss();
		}
		String string_msg = getResources().getString(R.string.msg_loading);
		dialog_ = ProgressDialog.show(this, "", string_msg, true);
		dialog_.setCancelable(true);
		// Back cancels only the dialog, through onCancel. The request keeps running, and its
		// callback still fills the list.
		dialog_.setOnCancelListener(this);

		// A fresh list and adapter are made on every load. The adapter holds this same list
		// object, so the clear and add calls in the callback show up after notifyDataSetChanged.
		datas_ = new ArrayList<FundInvestBean>();
		adapter_ = new ListViewAdapter(context_, datas_);
		list_view.setAdapter(adapter_);
		list_view.setOnItemClickListener(this);
		list_view.setOnCreateContextMenuListener(this);

		api.getRegularInvestList(pid,
				new OnResponseListener<List<RegularInvestInfo>>() {
					@Override
					public void onResponse(List<RegularInvestInfo> list) {
						// Both early returns leave the dialog showing; only a cancel, onPause or
						// the next load removes it.
						if (canContinue() == false)
							return;
						if (list == null) {
							return;
						}

						if (dialog_ != null) {
							// hide keeps dialog_ set, so the next loadData or onPause still
							// dismisses it.
							dialog_.hide();
						}

						regularInvestInfos = list;
						datas_.clear();

						FundInvestBean data;
						for (RegularInvestInfo bean : regularInvestInfos) {
							data = new FundInvestBean();
							data.guid = bean.getGUID();

							data.fundName = bean.getFundName();

							data.firstRegularInvestDate = DateHelper
									.getInstance()
									.getStringDate(
											bean.getFirstRegularInvestDate(),
											"yyyy-MM-dd");

							// The raw end date "9999/12/31" becomes the text "未设置" without
							// formatting. getView then finds neither sentinel in that text and
							// shows it as it is.
							data.endDate = bean
									.getEndDate()
									.equals("9999/12/31") ? "未设置"
									: DateHelper.getInstance().getStringDate(
											bean.getEndDate(),
											"yyyy-MM-dd");

							data.nextRegularInvestDate = DateHelper
									.getInstance().getStringDate(
											bean.getNextRegularInvestDate(),
											"yyyy-MM-dd");

							data.frontOrBack = bean.getFrontOrBack();
							data.periodName = bean.getPeriodName();
							data.bonusType = bean.getBonusType();

							// Two decimals are forced, so a raw amount of 1000 is shown as
							// "1000.00".
							data.buyMoney = String.format("%.2f",
									Double.valueOf(bean.getBuyMoney()));
							data.parentId = bean.getParentID();

							datas_.add(data);
						}

						adapter_.notifyDataSetChanged();
					}
				});
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (dialog_ != null) {
			dialog_.hide();
		}
	}

	/**
	 * The constructor fills the adapter's own context_ and datas_ fields, which hide the activity
	 * fields of the same names. regularInvestInfos, api and loadData still refer to the activity.
	 */
	public class ListViewAdapter extends BaseAdapter {
		public ListViewAdapter(Context context, ArrayList<FundInvestBean> datas) {
			context_ = context;
			datas_ = datas;
			gson = new Gson();
		}

		@Override
		public int getCount() {
			return datas_.size();
		}

		@Override
		public Object getItem(int position) {
			return datas_.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position serves as the id, so AdapterView callbacks give the same index into
			// datas_.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			FundInvestBean data = datas_.get(position);

			ViewHolder viewHolder;
			// Inflates and caches the child views only for a new row. A recycled row reuses the
			// ViewHolder stored in its tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context_).inflate(
						R.layout.layout_fund_invest, null);

				viewHolder = new ViewHolder();

				viewHolder.text_view_fund_name = (TextView) convertView
						.findViewById(R.id.TextViewFundName);

				viewHolder.text_view_first_invest_date = (TextView) convertView
						.findViewById(R.id.TextViewFirstInvestDate);
				viewHolder.text_view_buy_type = (TextView) convertView
						.findViewById(R.id.TextViewBuyType);
				viewHolder.text_view_period_name = (TextView) convertView
						.findViewById(R.id.TextViewPeriodName);
				viewHolder.text_view_end_date = (TextView) convertView
						.findViewById(R.id.TextViewEndDate);
				viewHolder.text_view_next_invest_date = (TextView) convertView
						.findViewById(R.id.TextViewNextInvestDate);
				viewHolder.text_view_bonus_type = (TextView) convertView
						.findViewById(R.id.TextViewBonusType);
				viewHolder.text_view_invest_cost = (TextView) convertView
						.findViewById(R.id.TextViewInvestCost);

				viewHolder.layout_stop = (RelativeLayout) convertView
						.findViewById(R.id.RelativaLayoutStop);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.text_view_fund_name.setText(data.fundName);
			// The formatted date "0001-01-01" is shown as "已终止" instead of a date; the same check
			// is applied to the end date and the next date below.
			if ("0001-01-01".equals(data.firstRegularInvestDate)) {
				viewHolder.text_view_first_invest_date.setText("已终止");
			} else {
				viewHolder.text_view_first_invest_date
						.setText(data.firstRegularInvestDate);
			}
			// Only 1 and 2 show "前端"; every other value, 0 included, shows "后端".
			if (data.frontOrBack == 1 || data.frontOrBack == 2) {
				viewHolder.text_view_buy_type.setText("前端");
			} else {
				viewHolder.text_view_buy_type.setText("后端");
			}
			viewHolder.text_view_period_name.setText(data.periodName);
			// Catches a formatted "9999-12-31". The slash form was already turned into "未设置" in
			// loadData.
			if (data.endDate.equals("9999-12-31")) {
				viewHolder.text_view_end_date.setText("未设置");
			} else if ("0001-01-01".equals(data.endDate)) {
				viewHolder.text_view_end_date.setText("已终止");
			} else {
				viewHolder.text_view_end_date.setText(data.endDate);
			}
			if (data.nextRegularInvestDate.equals("0001-01-01")) {
				viewHolder.text_view_next_invest_date.setText("已终止");
			} else {
				viewHolder.text_view_next_invest_date
						.setText(data.nextRegularInvestDate);
			}
			// Only 1 shows "现金分红"; every other value shows "红利再投".
			if (data.bonusType == 1) {
				viewHolder.text_view_bonus_type.setText("现金分红");
			} else {
				viewHolder.text_view_bonus_type.setText("红利再投");
			}
			viewHolder.text_view_invest_cost.setText(data.buyMoney);

			// The listener is replaced on each bind, so a recycled row always captures its current
			// position and never a stale one.
			viewHolder.layout_stop.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					RegularInvestInfo regularInvestInfo = regularInvestInfos
							.get(position);
					// Changes the cached object itself, and the whole object is then sent as JSON.
					// If the call fails, the changed date stays in memory until the next load
					// replaces the list.
					regularInvestInfo.setEndDate("1980/01/01");

					api.updateRegularInvest(gson.toJson(regularInvestInfo),
							new OnResponseListener<String>() {
								@Override
								public void onResponse(String result) {
									ToastUtil.showInfoToast(" 基金定投被终止", 1);
									// Reloads from the server so that the stopped plan's new dates
									// are shown.
									loadData();
								}
							}, new OnErrorListener() {
								@Override
								public void onError(LegolasException exception) {
									ToastUtil.showInfoToast(" 基金定投终止失败", 1);
								}
							});
				}
			});

			return convertView;
		}

		private final Context context_;
		private final ArrayList<FundInvestBean> datas_;
		private final Gson gson;

		/**
		 * Holds the child views of one row, so getView looks each one up only when the row is
		 * first inflated.
		 */
		final class ViewHolder {
			public TextView text_view_fund_name;
			public TextView text_view_first_invest_date;
			public TextView text_view_buy_type;
			public TextView text_view_period_name;
			public TextView text_view_end_date;
			public TextView text_view_next_invest_date;
			public TextView text_view_bonus_type;
			public TextView text_view_invest_cost;

			public RelativeLayout layout_alter;
			public RelativeLayout layout_stop;
		}
	}

	private ProgressDialog dialog_ = null;
	private Context context_;
	private ArrayList<FundInvestBean> datas_;
	private SmbApplication app = null;
	private ListViewAdapter adapter_;

	@Override
	public void onPause() {
		super.onPause();
		// Nulling the field stops loadData, onCancel and the list callback from touching a dialog
		// that is already dismissed.
		if (dialog_ != null) {
			dialog_.dismiss();
			dialog_ = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only one flag is cleared per resume. If both are set, the VirtualHelper flag is cleared
		// and app.is_need_refresh stays true, so the next resume loads the list again.
		if (VirtualHelper.is_refresh_invest) {
			VirtualHelper.is_refresh_invest = false;
			loadData();
		} else if (app.is_need_refresh) {
			app.is_need_refresh = false;
			loadData();
		}
	}

	/**
	 * 定投管理事件
	 */
	private void onFundInvest() {
		try {
			Bundle bundle = new Bundle();
			// Asks the search screen to return the chosen fund instead of opening it.
			bundle.putBoolean("searchForResult", true);

			Intent intent = new Intent();
			intent.putExtras(bundle);

			intent.setClass(this, SearchFundActivity_.class);
			startActivityForResult(intent, REQUEST_CODE_ADD_AIP);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CODE_ADD_AIP:
			// RESULT_OK is tested first, so a cancelled search never reaches data.hasExtra. The
			// extra must hold a serialized FundArchive.
			if (resultCode == RESULT_OK && data.hasExtra("RESULT_DATA")) {
				Intent intent = new Intent();
				FundArchive fund = (FundArchive) data
						.getSerializableExtra("RESULT_DATA");
				Bundle bundle = new Bundle();
				bundle.putString("fundcode", fund.getFundCode());
				bundle.putString("fundname", fund.getFundNameAbbr());
				bundle.putString("pid", pid);
				intent.putExtras(bundle);
				// Passes on the fund's code, its short name and this book's pid, so the new plan
				// is added to the same book.
				intent.setClass(this, MyFundInvestTypeActivity.class);
				startActivity(intent);
			}
			break;
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		// Built on each long-press of a list row; the single item is MENU_DEL_MY_FUND.
		menu.setHeaderTitle("定投删除");
		menu.add(0, MENU_DEL_MY_FUND, 0, R.string.menu_delete);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean handled = true;

		switch (item.getItemId()) {
		case MENU_DEL_MY_FUND:
			AdapterContextMenuInfo menu_info = (AdapterContextMenuInfo) item
					.getMenuInfo();
			// The menu's adapter position indexes datas_, which matches the ids given by
			// getItemId.
			int select = menu_info.position;
			onMenuDelInvest(select);
			break;

		default:
			handled = super.onContextItemSelected(item);
			break;
		}

		return handled;
	}

	private void onMenuDelInvest(int row_index) {
		// Wraps the single guid in a JSON string array; a guid of abc becomes ["abc"].
		String guid = "[" + "\"" + datas_.get(row_index).guid + "\"" + "]";
		api.deleteRegularInvest(guid, new OnResponseListener<String>() {
			@Override
			public void onResponse(String result) {
				// Sets the static flag on VirtualBookFragment so that it reloads its data.
				VirtualBookFragment.needRefresh = true;
				ToastUtil.showInfoToast("基金定投被删除", 1);
				loadData();
			}
		}, new OnErrorListener() {
			@Override
			public void onError(LegolasException exception) {
				ToastUtil.showInfoToast("基金定投删除失败", 1);
			}
		});
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			Bundle bundle = new Bundle();
			Intent intent = new Intent();
			// The row's plan id is passed as "rid" and the book id as "accountBookId", along with
			// the parent id and the fund name.
			String guid = datas_.get(position).guid;
			String parentID = datas_.get(position).parentId;
			String fundname = datas_.get(position).fundName;

			bundle.putString("accountBookId", pid);
			bundle.putString("rid", guid);
			bundle.putString("parentId", parentID);
			bundle.putString("fundname", fundname);

			intent.putExtras(bundle);
			intent.setClass(this, MyFundInvestListActivity_.class);
			startActivity(intent);

		} catch (Exception e) {

		}
	}
}

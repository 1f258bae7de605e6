/*
 * Shows the trade records of one fund in a virtual book partition and branches to the bonus, buy
 * and redeem screens, or deletes a record through a long-press context menu. afterInject sets up
 * the api and application references before afterViews reads the intent extras and calls loadData.
 * loadData and onMenuDelConcern share one progress dialog field: each dismisses any earlier dialog
 * before showing its own, and onPause dismisses and clears it. onResume reloads the list when
 * either the application flag or VirtualHelper.is_refresh_trade is set. A successful delete sets
 * VirtualBookFragment.needRefresh and reloads, and when pid is "RealPartition" the bottom bar and
 * the delete menu are both turned off.
 */
package com.lanvatra.smb4.activity.morefunctions.virtualbook;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.lanvatra.smb4.SmbApplication;
import com.lanvatra.smb4.activity.morefunctions.virtualbook.adapter.OperateDetailAdapter;
import com.lanvatra.smb4.activity.morefunctions.virtualbook.help.VirtualHelper;
import com.lanvatra.smb4.base.BaseCustomActionBarActivity;
import com.lanvatra.smb4.fragments.virtualbook.VirtualBookFragment;
import com.lanvatra.smb4.webapi.VirtualBookApi;
import com.lanvatra.smb4.webapi.bean.virtualbookapi.TradeRecordInfo;
import com.lanvatra.smb4.widget.ToastUtil;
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

@EActivity(R.layout.my_fund_operate_list)
public class MyFundOperateDetailActivity extends BaseCustomActionBarActivity implements DialogInterface.OnCancelListener, View.OnCreateContextMenuListener {
    /**
     * Item id for the single "delete" entry of the context menu; onContextItemSelected matches on
     * it.
     */
    private static final int MENU_DEL_MY_FUND = Menu.FIRST;
    /**
     * Shared by the load and delete requests; it may be null after onPause, so every use checks
     * for null first.
     */
    private ProgressDialog dialog_ = null;
    @ViewById(R.id.ListViewFundOperateList)
    ListView list_view;
    @ViewById(R.id.LayoutSDLLTabButtonBar)
    LinearLayout operationBar;

    private String fundcode, fundname;
    private String pid = null, fid = null;
    private Context context_;
    private List<TradeRecordInfo> datas_;
    private OperateDetailAdapter adapter_;

    private int fundtype;
    SmbApplication app;
    private VirtualBookApi api;
    /**
     * Set once in afterViews from pid; when true, the bottom buy/redeem bar is hidden and the
     * context menu adds no delete entry.
     */
    private boolean isRealPartition;

    /**
     * Recomputed from scratch on each redeem click, so it never carries a sum over from an earlier
     * click.
     */
    private double remainquotient = 0.00;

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

    @AfterInject
    protected void afterInject() {
        Legolas legolas = Legolas.getBindLegolas(getApplication());
        // The api instance is bound to this activity through Legolas and is used for both the
        // record query and the delete request.
        api = legolas.getInstanceByBindOrNew(this, VirtualBookApi.class);
        app = (SmbApplication) getApplication();
        context_ = this;
    }

    @AfterViews
    protected void afterViews() {
        Bundle extras = getIntent().getExtras();
        // pid must be present in the extras because it is dereferenced right below with
        // equalsIgnoreCase.
        pid = extras.getString("pid");
        fid = extras.getString("fid");
        fundcode = extras.getString("fundcode");
        fundtype = extras.getInt("fundtype");
        fundname = extras.getString("fundname");
        boolean isbonus = extras.getBoolean("isbonus");
        isRealPartition = pid.equalsIgnoreCase("RealPartition");
        setTitle(fundname);
        // 设置底部操作bar
        operationBar.setVisibility(isRealPartition ? View.GONE : View.VISIBLE);
        // 不是分红表，就不显示分红按钮
        if (isbonus) {
            // The right action bar text opens the bonus list for the same
            // pid/fid/fundtype/fundname.
            setDisplayActionBarRightTextView(true, "基金分红", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onFundBonus();
                }
            });
        }
        loadData();
    }

    private void loadData() {
        // Dismisses a dialog left from an earlier request before the field is replaced.
        if (dialog_ != null) {
            dialog_.dismiss();
        }
        String string_msg = "查询基金交易记录中，请稍候";
        dialog_ = ProgressDialog.show(this, "", string_msg, true);
        dialog_.setCancelable(true);
        dialog_.setOnCancelListener(this);
        // The list is reset to empty before the request, so a redeem click made before the
        // response arrives sums no records and passes a remainquotient of 0.
        datas_ = new ArrayList<TradeRecordInfo>();
        list_view.setOnCreateContextMenuListener(this);

        // The response replaces datas_ and builds a new adapter over it, so list positions and
        // datas_ indices always refer to the same records.
        api.getOneFundTradeRedcords(pid, fid, new OnResponseListener<List<TradeRecordInfo>>() {
            @Override
            public void onResponse(List<TradeRecordInfo> infos) {
                // When canContinue() is false the response is dropped and the dialog is left as it
                // is.
                if (!canContinue()) {
                    return;
                }

                // A null result leaves the dialog on screen and the previous list in place.
                if (infos != null) {
                    if (dialog_ != null) {
                        dialog_.hide();
                    }
                    datas_ = infos;
                    adapter_ = new OperateDetailAdapter(context_, datas_);
                    list_view.setAdapter(adapter_);
                }
            }
        });
    }

    /**
     * Cancelling only hides the dialog; the request still runs and its response can still fill the
     * list.
     */
    public void onCancel(DialogInterface dialog) {
        if (dialog_ != null) {
            dialog_.hide();
        }
    }

    /**
     * The dialog is dismissed and set to null on pause; a later loadData or delete then creates a
     * fresh one.
     */
    public void onPause() {
        super.onPause();
        if (dialog_ != null) {
            dialog_.dismiss();
            dialog_ = null;
        }
    }

    public void onResume() {
        super.onResume();
        // The application flag is checked first; if both flags are set, only that one is cleared,
        // so VirtualHelper.is_refresh_trade triggers another reload on the next resume.
        if (app.is_need_refresh) {
            app.is_need_refresh = false;
            loadData();
        } else if (VirtualHelper.is_refresh_trade) {
            VirtualHelper.is_refresh_trade = false;
            loadData();
        }
    }

    @Click(R.id.BtnTabButtonBuy)
    void clickBuy() {
        onFundBuy();
    }

    @Click(R.id.BtnTabButtonRedeem)
    void clickRedeem() {
        onFundRedeem();
    }

    // 分红操作
    private void onFundBonus() {
        Bundle bundle = new Bundle();
        bundle.putString("pid", pid);
        bundle.putString("fid", fid);
        bundle.putInt("fundtype", fundtype);
        bundle.putString("fundname", fundname);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(this, MyFundBonusListActivity_.class);
        startActivity(intent);
    }

    // 买入操作
    private void onFundBuy() {
        Bundle bundle = new Bundle();
        bundle.putString("pid", pid);
        bundle.putString("fid", fid);
        bundle.putInt("fundtype", fundtype);
        bundle.putString("fundcode", fundcode);
        bundle.putString("fundname", fundname);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        // Types 2 and 8 go to the buy-type chooser and type 7 goes to the currency fund buy
        // screen.
        if (fundtype == 2 || fundtype == 8) {
            intent.setClass(this, MyFundBuyTypeActivity_.class);
        } else if (fundtype == 7) {
            intent.setClass(this, MyCurrencyFundBuyActivity_.class);
        }
        startActivity(intent);
        // This screen is finished after launching, so it is not left on the back stack under the
        // buy screen.
        finish();
    }

    // 卖出操作
    private void onFundRedeem() {
        Bundle bundle = new Bundle();
        bundle.putString("pid", pid);
        bundle.putString("fid", fid);
        bundle.putString("fundcode", fundcode);
        bundle.putString("fundname", fundname);
        bundle.putInt("fundtype", fundtype);
        // Each record's quotient string is parsed with Double.valueOf and summed; for records
        // "100.5" and "50" the bundle gets 150.5. A quotient that is not numeric throws
        // NumberFormatException.
        remainquotient = 0.00;
        for (int i = 0; i < datas_.size(); i++) {
            remainquotient += Double.valueOf(datas_.get(i).getQuotient());
        }

        //1.计算出用户的可赎回份额：基金份额的明细累加
        bundle.putDouble("remainquotient", remainquotient);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(this, MyFundRedeemActivity_.class);
        startActivity(intent);
        finish();
    }

    // 根据Index 获取用户选择的基金数据
    public TradeRecordInfo getDataByIndex(int index) {
        // Returns null when the list is null or the index is outside 0..size-1, so callers must
        // check the result.
        TradeRecordInfo the_data = null;
        if ((datas_ != null) && ((index >= 0) && (index < datas_.size()))) {
            the_data = datas_.get(index);
        }
        return the_data;
    }

    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The context menu is built on every long press, but only non-real partitions get the
        // delete entry.
        if (!isRealPartition) {  //实盘分区不提供此功能
            menu.setHeaderTitle(fundname + "基金明细");

            // init menu
            menu.add(Menu.NONE, MENU_DEL_MY_FUND, Menu.NONE, R.string.menu_delete);
        }
    }

    public boolean onContextItemSelected(MenuItem menu_item) {
        if (!isRealPartition) { //实盘分区不提供此功能
            switch (menu_item.getItemId()) {
                case MENU_DEL_MY_FUND:
                    /* Context menu for "delete MyFund" intent */
                    AdapterView.AdapterContextMenuInfo menu_info = (AdapterView.AdapterContextMenuInfo) menu_item.getMenuInfo();
                    int select = menu_info.position;
                    onMenuDelConcern(select);
                    return true;
            }
        }
        return super.onContextItemSelected(menu_item);
    }

    private void onMenuDelConcern(int row_index) {
        TradeRecordInfo my_fund = getDataByIndex(row_index);

        if (my_fund != null) {
            // The record guid is sent as a one-element JSON array string; for guid abc this
            // produces ["abc"].
            String guid = "[\"" + my_fund.getRecordGuid() + "\"]";

            if (dialog_ != null) {
                dialog_.dismiss();
            }

            String string_msg = getResources().getString(R.string.msg_loading);
            dialog_ = ProgressDialog.show(this, "", string_msg, true);
            dialog_.setCancelable(true);
            dialog_.setOnCancelListener(this);

            api.deleteFundRecord(guid, new OnResponseListener<String>() {
                @Override
                public void onResponse(String response) {
                    if (!canContinue()) {
                        return;
                    }
                    ToastUtil.showInfoToast("基金明细被删除", Toast.LENGTH_LONG);
                    VirtualBookFragment.needRefresh = true;
                    // After a delete the list is fetched again from the server rather than
                    // removing the row locally.
                    loadData();
                }
            }, new OnErrorListener() {
                @Override
                public void onError(LegolasException arg0) {
                    // On failure the dialog is only hidden, and the list and datas_ stay
                    // unchanged.
                    if (dialog_ != null) {
                        dialog_.hide();
                    }
                    ToastUtil.showInfoToast("基金明细删除失败", Toast.LENGTH_LONG);
                }
            });
        }
    }

    /**
     * Removes a row locally and rebuilds the adapter; row_index must be within datas_, or
     * List.remove throws IndexOutOfBoundsException.
     */
    public void deleteDataRow(int row_index) {
        datas_.remove(row_index);
        adapter_ = new OperateDetailAdapter(context_, datas_);
        list_view.setAdapter(adapter_);
    }
}

/*
 * Shows a pull-to-refresh list of automatic investment plans (purchase agreements) whose status
 * matches aipState, and lets the user add, modify, pause, resume or halt them. A pull, retry or
 * trading event leads to doRequest, which asks the list data service for plans. The answer comes
 * back through onGetData, which refills DataAdapter, or onGetError, which shows a retry view. The
 * request param is built once in onCreate, so aipState must be set before then to affect requests.
 * Rows expand on tap and show their bank name from bankSerialMap, which is loaded from an online
 * config value. Row buttons call the trading helper only for normal agreement types.
 */
package com.lanvatra.smb4.components.trading.modules;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvatra.common.DateHelper;
import com.lanvatra.common.NumberHelper;
import com.lanvatra.common.StringHelper;
import com.lanvatra.common.UIHelper;
import com.lanvatra.dataservice.openapi.CodeMessageBean;
import com.lanvatra.dataservice.openapi.IOpenApiDataServiceCallback;
import com.lanvatra.dataservice.openapi.OpenApiDataServiceBase;
import com.lanvatra.dataservice.openapi.trade.TradeGetPurchaseAgreementListDataService;
import com.lanvatra.dataservice.openapi.trade.beans.TradePurchaseAgreement;
import com.lanvatra.smb4.activity.SearchPurchasableFundActivity_;
import com.lanvatra.smb4.components.trading.FundTradingActivity;
import com.lanvatra.smb4.components.trading.FundTradingData;
import com.lanvatra.smb4.fragments.trade.FundTradeFragment;
import com.lanvatra.smb4.fundtrading.AIPStateHelper;
import com.lanvatra.smb4.fundtrading.SeltadexFundTradingHelper;
import com.lanvatra.smb4.receivers.FundTradingBroadCastProxy;
import com.lanvatra.smb4.webapi.bean.mobileshumidataapi.TradeAvaiableFund;
import com.lanvatra.smb4.widget.ToastUtil;
import com.lanvatra.utils.ObjectParamUtil;
import com.seltadex.sdk.data.eventargs.SeltadexSdkEventArgs;
import com.seltadex.sdk.data.param.trade.general.SeltadexSdkRegularInvestParam;
import com.umeng.analytics.MobclickAgent;

import fund123.com.client2.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Deprecated
public class AutoInvestPlanManagementFragment extends FundTradeFragment implements IOpenApiDataServiceCallback,
        AdapterView.OnItemClickListener {

    /**
     * Links the fund search started by addAip to its answer in onActivityResult.
     */
    private final static int REQUESTCODE_SEARCH_AIP = 123;

    private static Logger logger = LoggerFactory.getLogger(AutoInvestPlanManagementFragment.class);

    protected DataAdapter mAdapter;
    protected View mContentView;
    protected Handler handler = new Handler();
    protected RelativeLayout loadingMore;
    /**
     * Copied into the request param only once, by getServiceParam during onCreate.
     */
    protected int aipState = 0;
    protected ListView mLvData;
    protected PtrClassicFrameLayout ptrLayout;
    /**
     * Layout with the add-plan entry; hidden when the result is empty and shown when the first
     * plan's status is 0.
     */
    private LinearLayout mAddAip;
    private TradeGetPurchaseAgreementListDataService dataService;
    /**
     * Built once and reused by every doRequest and doGetMoreRequest.
     */
    private TradeGetPurchaseAgreementListDataService.Param param;
    // <b_code, b_name>
    private final Map<String, String> bankSerialMap = new HashMap<String, String>();
    /**
     * Set back to true each time the view is destroyed.
     */
    public volatile boolean mNeedRefreshData = true;
    /**
     * Remembers across a pause whether a refresh was running, so onResume can start it again once.
     */
    private boolean mRefreshPending;

    public int getAipState() {
        return aipState;
    }

    /**
     * Has no effect on requests after onCreate, because the param already holds the earlier state.
     */
    public void setAipState(int aipState) {
        this.aipState = aipState;
    }

    /**
     * Registers this fragment as the callback, so the service's results arrive in onGetData and
     * onGetError; needs an attached activity, which is why it runs from onCreate.
     */
    private void initDataServices() {
        dataService = TradeGetPurchaseAgreementListDataService.create(getActivity());
        dataService.setOpenApiDataServiceCallback(this);
        this.param = getServiceParam();
    }

    private TradeGetPurchaseAgreementListDataService.Param getServiceParam() {
        TradeGetPurchaseAgreementListDataService.Param param = new TradeGetPurchaseAgreementListDataService.Param();
        param.Status = this.aipState;
        return param;
    }

    /**
     * Reads the "banks_serial" online config string and parses it into bank serial to bank name
     * pairs, split on ",". The map is cleared only when a non-empty value arrives, so an empty
     * value keeps any earlier entries.
     */
    private void initBankSerialMap() {
        MobclickAgent.updateOnlineConfig(getActivity());
        String banksSerial = MobclickAgent.getConfigParams(getActivity(), "banks_serial");
        if (!TextUtils.isEmpty(banksSerial)) {
            this.bankSerialMap.clear();
            ObjectParamUtil.transformStringToMap(banksSerial,this.bankSerialMap, ",");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDataServices();
        initBankSerialMap();
        // A plan created or modified through the trading flow triggers an animated refresh, so the
        // list shows the new state.
        setFundTradingEventListener(new FundTradingBroadCastProxy() {
            @Override
            public void onRegularInvestSuccess(SeltadexSdkEventArgs eventArgs) {
                ptrLayout.autoRefresh(true);
            }

            @Override
            public void onModifyRegularInvestSuccess(SeltadexSdkEventArgs eventArgs) {
                ptrLayout.autoRefresh(true);
            }
        });
    }

    @Override
    public void onPause() {
        // The pending request is cancelled and the refresh indicator stopped, so the header does
        // not keep spinning while the fragment is paused. A refresh stopped here is started again
        // on resume.
        super.onPause();
        // Must be read before refreshComplete below, which ends the refreshing state and would
        // make this always false.
        mRefreshPending = ptrLayout.isRefreshing();
        dataService.cancel();
        ptrLayout.refreshComplete();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the shared trading list layout and relabels its two column headers for plan
        // amount and plan type.
        mContentView = inflater.inflate(R.layout.smb4_fragment_fund_trading_common, null);
        ((TextView) mContentView.findViewById(R.id.textViewItemNetValue)).setText("定投金额");
        ((TextView) mContentView.findViewById(R.id.textViewItemPercent)).setText("定投类型");
        mLvData = (ListView) mContentView.findViewById(R.id.listViewData);
        ptrLayout = (PtrClassicFrameLayout) mContentView.findViewById(R.id.ptrLayout);
        mAddAip = (LinearLayout) mContentView.findViewById(R.id.layout_add_aip);
        // Both this button and the empty-result view lead to addAip.
        mContentView.findViewById(R.id.btn_add_aip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addAip();
            }
        });

        mAdapter = new DataAdapter(getActivity());
        mLvData.setAdapter(mAdapter);

        UIHelper.initPullToRefreshLayout(getActivity(), ptrLayout);
        ptrLayout.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mLvData, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The header keeps spinning until onGetData or onGetError calls refreshComplete.
                doRequest();
            }
        });

        // The footer sits below all rows and is not counted by the adapter, so getCount stays the
        // number of plans.
        View footView = LayoutInflater.from(getActivity()).inflate(R.layout.ptr_loadmore_footer, null);
        loadingMore = (RelativeLayout) footView.findViewById(R.id.loading);
        mLvData.addFooterView(footView);
        mLvData.setOnItemClickListener(this);

        return mContentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mNeedRefreshData = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mRefreshPending) {
            mRefreshPending = false;
            // Restarts the refresh that onPause cancelled, animating the header like a pull.
            ptrLayout.autoRefresh(true);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list starts empty each time the activity is created, until the first response
        // arrives.
        mAdapter.clear();
    }

    /**
     * Clears the rows at once and starts the refresh after the delay; e.g. requestData(500)
     * empties the list now and refreshes half a second later.
     */
    public void requestData(int delayMilliSec) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrLayout.autoRefresh(true);
            }
        }, delayMilliSec);
        mAdapter.clear();
    }

    public void doRequest() {
        // Cancelling first means only the latest request's callback fills the list.
        dataService.cancel();
        dataService.get(param);
    }

    /**
     * Sends the same request with the same param as doRequest, so it reloads the whole list rather
     * than a next page.
     */
    public void doGetMoreRequest() {
        dataService.cancel();
        dataService.get(param);
    }

    /*
     * @see
     * com.lanvatra.dataservice.openapi.IOpenApiDataServiceCallback#onGetData(
     * java.lang.Object, java.lang.Object)
     */
    @Override
    public void onGetData(Object dataObject, Object sender) {

        // Responses from any other service are ignored.
        if (sender == dataService) {
            try {
                hideBaseLoadingOrResult();
                ptrLayout.refreshComplete();
                // Cleared before adding, so each response replaces the list rather than appending
                // to it.
                mAdapter.clear();
                // A payload of another type throws here and ends in the retry view from the catch
                // block.
                List<TradePurchaseAgreement> beans = (List<TradePurchaseAgreement>) dataObject;

                // A null list leaves the adapter empty with no empty-result view.
                if (beans != null) {
                    // Only the first plan's status decides the add layout; e.g. statuses [0, 1]
                    // show it, while [1, 0] leave it as it was.
                    Integer status = null;
                    for (TradePurchaseAgreement bean : beans) {
                        if (status == null)
                            status = bean.getStatus();
                        mAdapter.add(bean);
                    }

                    if (mAdapter.getCount() == 0) {
                        this.mAddAip.setVisibility(View.GONE);
                        // The empty view's action opens the same fund search as the add button.
                        showBaseResult(R.drawable.add_fund, R.string.trade_no_aip_data, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                addAip();
                            }
                        });
                    } else if (status == 0) {
                        this.mAddAip.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                // Any failure is logged and the retry view is shown; tapping it runs
                // resultClickListener.
                logger.error(e.toString());
                showBaseResult(resultClickListener);
            } finally {
                // Runs on success and failure alike, so the list always matches the cleared or
                // refilled adapter.
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Opens the purchasable-fund search in query mode "a"; the chosen fund comes back to
     * onActivityResult.
     */
    private void addAip() {
        Intent intent = new Intent(getActivity(), SearchPurchasableFundActivity_.class);
        intent.putExtra("queryMode", "a");
        startActivityForResult(intent, REQUESTCODE_SEARCH_AIP);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes and cancelled searches are ignored.
        if (requestCode == REQUESTCODE_SEARCH_AIP && resultCode == Activity.RESULT_OK) {
            TradeAvaiableFund target = (TradeAvaiableFund) data.getSerializableExtra("RESULT_DATA");
            // Funds that allow plans go to the plan setup flow, whose success event refreshes this
            // list; other funds only get a toast.
            if (target.canAip()) {
                SeltadexSdkRegularInvestParam param = new SeltadexSdkRegularInvestParam();
                param.setParam(target.getAliasCode(), target.getFundName());
                SeltadexFundTradingHelper.doAutoInvestPlan(getActivity(), param);
            } else
                ToastUtil.showInfoToast("该基金无法进行定投", 1);
        }
    }

    @Override
    public void onDetach() {
        // The loading or result overlay is removed before the fragment is detached from its
        // activity.
        hideBaseLoadingOrResult();
        super.onDetach();
    }

    /**
     * Retry action: shows the base loading view and sends the request again without the pull
     * header.
     */
    View.OnClickListener resultClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showBaseLoading();
            doRequest();
        }
    };

    /*
     * @see
     * com.lanvatra.dataservice.openapi.IOpenApiDataServiceCallback#onGetError
     * (int, java.lang.String, java.lang.Throwable, java.lang.Object)
     */
    @Override
    public void onGetError(int code, String message, Throwable err, Object sender) {
        if (sender == dataService) {
            ptrLayout.refreshComplete();
            String msg = getString(R.string.request_failed);
            // Positive codes carry a server message that is parsed into a code/message bean; other
            // codes keep the generic failure text.
            if (code > 0) {
                // Response Error Code
                CodeMessageBean bean = OpenApiDataServiceBase.getCodeMessage(message);
                if (bean != null) {
                    msg = bean.Message;
                }
            }

            showBaseResult(resultClickListener);
        }
        // Logged for every sender, including responses this fragment does not handle.
        logger.error(message);

    }

    /**
     * Simple dialog with one OK button, shown when a row button is tapped for an agreement type
     * that cannot be changed.
     */
    private void showForbiddenModifiedAutoInvestPlanTip() {
        android.app.AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.forbidden_modified_aip_rec);
        builder.setPositiveButton(R.string.dialog_button_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * List view item click handler
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // The row's ViewHolder comes from the tag set in getView; the fund's own trading screen
        // opens in its apply-records module.
        DataAdapter.ViewHolder vhHolder = (DataAdapter.ViewHolder) view.getTag();
        final TradePurchaseAgreement item = vhHolder.dataItem;

        Intent intent = new Intent(getActivity(), FundTradingActivity.class);
        intent.putExtra("fundcode", item.getFundCode());
        intent.putExtra("fundname", item.getFundName());
        intent.putExtra("FundTradingModule", FundTradingData.Module.SingleFundApplyRecords);
        getActivity().startActivity(intent);
    }

    /**
     * Data list view Adapter
     */
    protected class DataAdapter extends ArrayAdapter<TradePurchaseAgreement> implements View.OnClickListener {

        private final LayoutInflater mInflater;

        public DataAdapter(Context context) {
            // Resource id 0 is passed because getView inflates its own row layout.
            super(context, 0);
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // A new row finds its views once and keeps them in a ViewHolder tag; a recycled row
            // reads them back from that tag.
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = mInflater.inflate(R.layout.smb4_list_item_fund_trading_item_expand, null);
                vh.mLayoutUnexpanded = convertView.findViewById(R.id.layoutUnexpanded);
                vh.mLayoutExpanded = convertView.findViewById(R.id.layoutExpanded);
                // The expanded layout is stored on the unexpanded one, so the shared listener
                // below toggles the right row without a holder lookup.
                vh.mLayoutUnexpanded.setTag(vh.mLayoutExpanded);
                vh.mLayoutBottomButtons = convertView.findViewById(R.id.layoutBottomButtons);
                vh.mLayoutUnexpanded.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        View layoutExpanded = (View) v.getTag();
                        boolean flagVisible = layoutExpanded.getVisibility() != View.VISIBLE;
                        layoutExpanded.setVisibility(flagVisible ? View.VISIBLE : View.GONE);
                    }
                });
                vh.mTvFundName = (TextView) convertView.findViewById(R.id.textViewFundName);
                vh.mTvFundCode = (TextView) convertView.findViewById(R.id.textViewFundCode);
                vh.mTvStatus = (TextView) convertView.findViewById(R.id.textViewStatus);
                vh.mTvNav = (TextView) convertView.findViewById(R.id.textViewNav);
                vh.mTvMarketValue = (TextView) convertView.findViewById(R.id.textViewMarketValue);
                vh.mTvCurrentRemainShare = (TextView) convertView.findViewById(R.id.textViewCurrentRemainShare);
                vh.mTvUsableRemainShare = (TextView) convertView.findViewById(R.id.textViewUsableRemainShare);
                vh.mTvTfreezeRemainShare = (TextView) convertView.findViewById(R.id.textViewTfreezeRemainShare);
                vh.mTvUnpaidIncome = (TextView) convertView.findViewById(R.id.textViewUnpaidIncome);
                vh.mTvMelonMethod = (TextView) convertView.findViewById(R.id.textViewMelonMethod);
                vh.mTvFundType = (TextView) convertView.findViewById(R.id.textViewFundType);
                vh.mTvBankNameAcco = (TextView) convertView.findViewById(R.id.textViewBankNameAcco);
                // The layout's three buttons are used here as modify, pause/resume and halt, with
                // clicks sent to this adapter's onClick by id. The first and third labels are
                // fixed at inflation, while the second label depends on each plan's state.
                vh.mBtnP1Redeem = (Button) convertView.findViewById(R.id.buttonP1Redeem);
                vh.mBtnP2Transform = (Button) convertView.findViewById(R.id.buttonP2Transform);
                vh.mBtnP3ChangeDividend = (Button) convertView.findViewById(R.id.buttonP3ChangeDividend);

                vh.mBtnP1Redeem.setOnClickListener(this);
                vh.mBtnP1Redeem.setText("更改");
                vh.mBtnP2Transform.setOnClickListener(this);
                vh.mBtnP3ChangeDividend.setOnClickListener(this);
                vh.mBtnP3ChangeDividend.setText("终止");
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            TradePurchaseAgreement dataItem = getItem(position);
            vh.dataItem = dataItem;
            vh.mTvFundCode.setText(dataItem.getFundCode());
            vh.mTvFundName.setText(dataItem.getFundName());
            // The row's text views are filled with plan data in order: status, amount with two
            // decimals, agreement type, cycle day, next debit date, cycle, first month, and
            // confirmed money and shares.
            vh.mTvStatus.setText(AIPStateHelper.getChineseAIPState(dataItem.getStatus()));
            vh.mTvNav.setText(NumberHelper.toPrecious(dataItem.getAmount(), 2));
            vh.mTvMarketValue.setText(AIPStateHelper.getAgreementTypeName(dataItem.getAgreementType()));
            vh.mTvCurrentRemainShare.setText("定投日: "
                    + getAipCycleDate(dataItem.getCycleType(), dataItem.getCycleDay()));
            vh.mTvUsableRemainShare.setText("下一扣款日: "
                    + DateHelper.getInstance().getStringDate(dataItem.getNextDate(), "yyyy-MM-dd"));
            vh.mTvTfreezeRemainShare.setText("定投周期: " + getCircleUnit(dataItem.getCycleType()));
            vh.mTvUnpaidIncome.setText("首次扣款月: " + dataItem.getBeginMonth());
            vh.mTvMelonMethod.setText("累计金额: " + NumberHelper.toPrecious(dataItem.getTotalConfirmMoney(), 2));
            vh.mTvFundType.setText("累计份额: " + NumberHelper.toPrecious(dataItem.getTotalConfirmSum(), 2));
            String maskedBankAcco = StringHelper.toMaskedBankAcco(dataItem.getBankAccount(), 4, 4);
            // The bank name is prefixed only when the plan's bank serial is in the online config
            // map; otherwise only the masked account is shown.
            if (bankSerialMap.containsKey(dataItem.getBankSerial())) {
                String bankname = bankSerialMap.get(dataItem.getBankSerial());
                vh.mTvBankNameAcco.setText("关联银行卡: " + bankname + " " + maskedBankAcco);
            } else
                vh.mTvBankNameAcco.setText("关联银行卡: " + maskedBankAcco);

            // Activated plans get a pause label and paused plans a resume label; halted plans hide
            // the buttons. Any other state leaves the label and visibility as this recycled row
            // last had them.
            switch (AIPStateHelper.getState(dataItem.getStatus())) {
                case Activated:
                    vh.mBtnP2Transform.setText("暂停");
                    vh.mLayoutBottomButtons.setVisibility(View.VISIBLE);
                    break;
                case Paused:
                    vh.mBtnP2Transform.setText("恢复");
                    vh.mLayoutBottomButtons.setVisibility(View.VISIBLE);
                    break;
                case Halted:
                    vh.mLayoutBottomButtons.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }

            // Buttons are disabled for agreement types that cannot be modified; onClick checks the
            // type again before acting.
            boolean isAgreementCanModified = isAgreementCanModified(dataItem.getAgreementType());
            vh.mBtnP1Redeem.setEnabled(isAgreementCanModified);
            vh.mBtnP2Transform.setEnabled(isAgreementCanModified);
            vh.mBtnP3ChangeDividend.setEnabled(isAgreementCanModified);

            // Each button carries its plan, so onClick knows which agreement to act on.
            vh.mBtnP1Redeem.setTag(dataItem);
            vh.mBtnP2Transform.setTag(dataItem);
            vh.mBtnP3ChangeDividend.setTag(dataItem);

            // Every bind collapses the details, so a recycled row never shows another plan's
            // expanded state.
            vh.mLayoutExpanded.setVisibility(View.GONE);

            return convertView;
        }

        /**
         * Only the normal agreement type may be changed from this screen.
         */
        private boolean isAgreementCanModified(int agreementType){
            return agreementType == AIPStateHelper.AGREEMENT_TYPE_NORMAL;
        }

        /**
         * 获取定投日，按周定投时显示星期几
         *
         * @param circleType
         * @param circleDay
         */
        public String getAipCycleDate(Integer circleType, Integer circleDay) {
            String result = "";
            // A null cycle type or day, or any other failure, yields an empty string instead of
            // throwing. The type is passed on as its cycle unit, so two-weekly plans show a weekday too.
            try {
                result = getAipCycleDate(AIPStateHelper.getAIPCycle(circleType, circleDay).CycleUnit, circleDay.toString());
            } catch (Exception e) {
            }
            return result;
        }

        /**
         * 获取定投日，按周定投时显示星期几
         *
         * @param circleUnit
         * @param jyrq
         */
        public String getAipCycleDate(String circleUnit, String jyrq) {
            // Unit "1" is the weekly unit, where the 1-based day becomes a weekday; e.g. "3" calls
            // toWeekDay(2). If parsing fails, the raw day text is kept.
            String date = jyrq;
            if (circleUnit.equals("1")) {
                try {

                    int d = Integer.parseInt(jyrq) - 1;

                    date = DateHelper.getInstance().toWeekDay(d);

                } catch (Exception e) {
                }
            } else {
                // The monthly unit shows a day of the month, e.g. "15" becomes "15日".
                date = jyrq + "日";
            }
            return date;
        }

        /**
         * Weekly and two-weekly types get their own labels; any other value, including the monthly
         * type, gets the monthly label.
         */
        public String getCircleUnit(int circleType) {
            switch (circleType) {
                case AIPStateHelper.CYCLE_TYPE_1_WEEK:
                    return "每周";
                case AIPStateHelper.CYCLE_TYPE_2_WEEKS:
                    return "每2周";
                default:
                    return "每月";
            }
        }

        /**
         * Puts a hyphen after the first four characters when there are at least six; e.g. "123456"
         * becomes "1234-56". Shorter strings are returned unchanged.
         */
        public String toYearMonthFromUndelimed(String str) {
            String r = str;
            if (str.length() >= 6) {
                r = String.format("%s-%s", str.substring(0, 4), str.substring(4));
            }
            return r;
        }

        /*
         * @see android.view.View.OnClickListener#onClick(android.view.View)
         */
        @Override
        public void onClick(View v) {
            // Each branch checks the agreement type again and shows the tip dialog instead of
            // acting when the plan cannot be modified.
            switch (v.getId()) {
                case R.id.buttonP1Redeem: {
                    TradePurchaseAgreement dataItem = (TradePurchaseAgreement) v.getTag();
                    if (!isAgreementCanModified(dataItem.getAgreementType())) {
                        showForbiddenModifiedAutoInvestPlanTip();
                    } else{
                        SeltadexFundTradingHelper.doModifyAutoInvestPlan(getContext(), dataItem.getAgreementNo());
                    }
                }
                break;
                case R.id.buttonP2Transform: {
                    TradePurchaseAgreement dataItem = (TradePurchaseAgreement) v.getTag();
                    if (!isAgreementCanModified(dataItem.getAgreementType())) {
                        showForbiddenModifiedAutoInvestPlanTip();
                    } else {
                        // Status 0 calls the pause action and status 1 the activate action; other
                        // statuses do nothing.
                        switch (dataItem.getStatus()) {
                            case 0:
                                SeltadexFundTradingHelper.doPauseAutoInvestPlan(getContext(), dataItem.getAgreementNo()); //暂停
                                break;
                            case 1:
                                SeltadexFundTradingHelper.doActivateAutoInvestPlan(getContext(), dataItem.getAgreementNo()); //激活
                                break;
                            default:
                                break;
                        }
                    }
                }
                break;
                case R.id.buttonP3ChangeDividend: {
                    TradePurchaseAgreement dataItem = (TradePurchaseAgreement) v.getTag();
                    if (!isAgreementCanModified(dataItem.getAgreementType())) {
                        showForbiddenModifiedAutoInvestPlanTip();
                    } else{
                        SeltadexFundTradingHelper.doHaltAutoInvestPlan(getContext(), dataItem.getAgreementNo());
                    }
                }
                break;
                default:
                    break;
            }
        }

        /**
         * Cached views for one row, plus the plan it shows, which onItemClick reads.
         */
        class ViewHolder {
            View mLayoutUnexpanded;
            View mLayoutExpanded;
            View mLayoutBottomButtons;

            TextView mTvFundName, mTvFundCode, mTvStatus, mTvNav, mTvMarketValue, mTvCurrentRemainShare,
                    mTvUsableRemainShare, mTvTfreezeRemainShare, mTvUnpaidIncome, mTvMelonMethod, mTvFundType,
                    mTvBankNameAcco;
            Button mBtnP1Redeem, mBtnP2Transform, mBtnP3ChangeDividend;

            TradePurchaseAgreement dataItem;
        }
    }

    @Override
    public void onRefresh() {
        // An animated refresh runs onRefreshBegin, which then calls doRequest.
        ptrLayout.autoRefresh(true);
    }

    /**
     * Reloads only when the adapter holds no plans; the footer is not counted.
     */
    public void requestIfNoData(){
        int count = mAdapter.getCount();
        if(count == 0){
            onRefresh();
        }
    }
}

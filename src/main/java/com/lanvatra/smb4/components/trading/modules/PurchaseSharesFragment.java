/*
 * Shows the user's fund holdings in a pull-to-refresh list and lets each row start a redeem,
 * transform or dividend-change flow. Loading starts in onResume, which posts a delayed
 * setRefreshing. The list's refresh listener then calls doRequest, which clears the rows and asks
 * the shares data service, and results come back through onGetData or onGetError. Only holdings
 * with a positive usable share count are listed. onPause cancels both the posted refresh and the
 * request, and the mNeedRefreshData and mRefreshPending flags decide whether the next onResume
 * reloads.
 */
package com.lanvatra.smb4.components.trading.modules;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvatra.common.NumberHelper;
import com.lanvatra.dataservice.openapi.CodeMessageBean;
import com.lanvatra.dataservice.openapi.IOpenApiDataServiceCallback;
import com.lanvatra.dataservice.openapi.OpenApiDataServiceBase;
import com.lanvatra.dataservice.openapi.trade.TradeGetFundSharesDataService;
import com.lanvatra.dataservice.openapi.trade.beans.TradeFundSharesBean;
import com.lanvatra.smb4.components.trading.FundTradingActivity;
import com.lanvatra.smb4.components.trading.FundTradingData;
import com.lanvatra.smb4.fragments.trade.FundTradeFragment;
import com.lanvatra.smb4.fundtrading.SeltadexFundTradingHelper;
import com.lanvatra.smb4.utils.AlertDialogHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.seltadex.sdk.data.param.trade.general.SeltadexSdkModifyDividendParam;
import com.seltadex.sdk.data.param.trade.general.SeltadexSdkRedeemParam;
import com.seltadex.sdk.data.param.trade.general.SeltadexSdkTransformFundParam;
import com.seltadex.sdk.ext.util.SeltadexSdkFundTradingDictionary;

import fund123.com.client2.R;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * 购买份额界面
 */
public class PurchaseSharesFragment extends FundTradeFragment implements IOpenApiDataServiceCallback, AdapterView.OnItemClickListener {

    private static Logger logger = LoggerFactory.getLogger(PurchaseSharesFragment.class);

    protected View mContentView;
    protected PullToRefreshListView mLvData;
    protected DataAdapter mAdapter;
    /**
     * Delayed refresh posts go through this handler, so onPause can drop all of them at once with
     * removeCallbacksAndMessages(null).
     */
    protected Handler handler = new Handler();
    /**
     * True from the moment requestData posts its runnable until that runnable runs, so onPause can
     * tell a load that was posted but not yet started.
     */
    private boolean mRefreshPending;
    /**
     * Stays true until the first load after a view is built. onDestroyView sets it again, so a
     * rebuilt view reloads once, and so does onPause while that load is still waiting.
     */
    public volatile boolean mNeedRefreshData = true;

    private TradeGetFundSharesDataService mDataService;
    /**
     * Called from onCreate, so the service exists before any lifecycle or list callback uses it.
     * Results come back to this fragment's onGetData and onGetError, which compare the sender
     * against mDataService.
     */
    private void initDataServices(){

        mDataService = TradeGetFundSharesDataService.create(getActivity());
        mDataService.setOpenApiDataServiceCallback(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDataServices();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels the pending request and stops the refresh header, so neither stays active while
        // paused. A load still waiting to be posted is dropped and taken up again on resume.
        if (mRefreshPending) {
            handler.removeCallbacksAndMessages(null);
            mRefreshPending = false;
            mNeedRefreshData = true;
        }
        // Cancelled unconditionally, which also covers a request already sent, not only a load
        // still waiting in the handler.
        mDataService.cancel();
        mLvData.onRefreshComplete();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before the post, so repeated resumes queue at most one load. If
        // onPause runs before the 300 ms delay ends, it restores the flag and the next resume
        // posts again.
        if(mNeedRefreshData)
        {
            mNeedRefreshData = false;
            requestData(300);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent. The shared trading layout's two header labels are relabeled
        // for this list as unit net value on the left and market value on the right.
        mContentView = inflater.inflate(R.layout.smb4_fragment_fund_trading_common, null);

        TextView tvTitleLeft = (TextView) mContentView.findViewById(R.id.textViewItemNetValue);
        tvTitleLeft.setText("单位净值");

        TextView tvTitleRight = (TextView) mContentView.findViewById(R.id.textViewItemPercent);
        tvTitleRight.setText("市值");
        return mContentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // mLvData is only set from this point on. onResume and onPause rely on it, which holds
        // because both run after onActivityCreated.
        mLvData = (PullToRefreshListView) mContentView.findViewById(R.id.listViewData);

        mAdapter = new DataAdapter(getActivity());
        mLvData.setAdapter(mAdapter);

        // Every pull, and every setRefreshing call from requestData or onRefresh, reaches this
        // listener and restarts the load through doRequest.
        mLvData.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                PurchaseSharesFragment.this.doRequest();
            }
        });
        mLvData.setOnItemClickListener(this);
    }

    // 视图重建后重新加载数据
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mNeedRefreshData = true;
    }

    /**
     * Only schedules the load. After delayMillis the runnable clears mRefreshPending and calls
     * setRefreshing, which shows the header and fires the refresh listener. With onResume's 300,
     * the request starts 300 ms after resume unless onPause removes the post first.
     */
    public void requestData(int delayMillis) {
        mRefreshPending = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRefreshPending = false;
                mLvData.setRefreshing();
            }
        }, delayMillis);
    }

    /**
     * Binds one TradeFundSharesBean per row. The adapter is also the click handler for all three
     * action buttons of every row, and each button finds its holding through its own tag.
     */
    class DataAdapter extends ArrayAdapter<TradeFundSharesBean> implements View.OnClickListener {

        /**
         * Position of the row drawn as selected, with -1 meaning none. doRequest resets it to -1,
         * so a reloaded list starts with no row marked.
         */
        private final AtomicInteger mSelectedItemIndex = new AtomicInteger(-1);
        /**
         * Caches a row's looked-up views so recycled rows skip findViewById. It is stored as the
         * row view's tag, and onItemClick reads mDataItem from it.
         */
        class ViewHolder {
            View mLayoutUnexpanded;
            View mLayoutExpanded;

            TextView mTvFundName;
            TextView mTvFundCode;
            TextView mTvNav;
            TextView mTvMarketValue;
            TextView mTvCurrentRemainShare;
            TextView mTvUsableRemainShare;
            TextView mTvTfreezeRemainShare;
            TextView mTvUnpaidIncome;

            TextView mTvMelonMethod;
            TextView mTvFundType;
            TextView mTvBankNameAcco;

            Button mBtnP1Redeem;
            Button mBtnP2Transform;
            Button mBtnP3ChangeDividend;

            TradeFundSharesBean mDataItem;
        }

        private final LayoutInflater mInflater;

        public DataAdapter(Context context) {
            super(context, 0);
            mInflater = LayoutInflater.from(context);
        }

        public void changeSelectedItemIndex(int selectedItem) {
            mSelectedItemIndex.set(selectedItem);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // View lookups and listeners are set up only when a row is first inflated. A recycled
            // convertView keeps them, and only the data bound below changes.
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = mInflater.inflate(R.layout.smb4_list_item_fund_trading_item_expand, null);

                vh.mLayoutUnexpanded = convertView.findViewById(R.id.layoutUnexpanded);
                vh.mLayoutExpanded = convertView.findViewById(R.id.layoutExpanded);
                // Tagging the collapsed layout with its expanded panel lets the click listener
                // toggle the right panel for whatever row it belongs to, without a holder lookup.
                vh.mLayoutUnexpanded.setTag(vh.mLayoutExpanded);
                vh.mLayoutUnexpanded.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 切换展开区域的显示状态
                        final View layoutExpanded = (View)v.getTag();
                        layoutExpanded.setVisibility(layoutExpanded.getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE);


                        // The selected state mirrors the expansion so the header can be styled as
                        // open. It is overwritten on the next bind by the mSelectedItemIndex
                        // check.
                        v.setSelected(!v.isSelected());
                    }
                });

                vh.mTvFundName = (TextView) convertView.findViewById(R.id.textViewFundName);
                vh.mTvFundCode = (TextView) convertView.findViewById(R.id.textViewFundCode);
                vh.mTvNav = (TextView) convertView.findViewById(R.id.textViewNav);
                vh.mTvMarketValue = (TextView) convertView.findViewById(R.id.textViewMarketValue);
                vh.mTvCurrentRemainShare = (TextView) convertView.findViewById(R.id.textViewCurrentRemainShare);
                vh.mTvUsableRemainShare = (TextView) convertView.findViewById(R.id.textViewUsableRemainShare);
                vh.mTvTfreezeRemainShare = (TextView) convertView.findViewById(R.id.textViewTfreezeRemainShare);
                vh.mTvUnpaidIncome = (TextView) convertView.findViewById(R.id.textViewUnpaidIncome);
                vh.mTvMelonMethod = (TextView) convertView.findViewById(R.id.textViewMelonMethod);
                vh.mTvFundType = (TextView) convertView.findViewById(R.id.textViewFundType);
                vh.mTvBankNameAcco = (TextView) convertView.findViewById(R.id.textViewBankNameAcco);

                vh.mBtnP1Redeem = (Button) convertView.findViewById(R.id.buttonP1Redeem);
                vh.mBtnP2Transform = (Button) convertView.findViewById(R.id.buttonP2Transform);
                vh.mBtnP3ChangeDividend = (Button) convertView.findViewById(R.id.buttonP3ChangeDividend);

                // The adapter itself handles all three buttons, and onClick tells them apart by
                // view id.
                vh.mBtnP1Redeem.setOnClickListener(this);
                vh.mBtnP2Transform.setOnClickListener(this);
                vh.mBtnP3ChangeDividend.setOnClickListener(this);

                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            TradeFundSharesBean dataItem = getItem(position);

            vh.mTvFundCode.setText(dataItem.FundCode);
            vh.mTvFundName.setText(dataItem.FundName);
            // Unit net value is passed to NumberHelper.toPrecious with 4 digits, and market value
            // and share amounts with 2.
            vh.mTvNav.setText(NumberHelper.toPrecious(dataItem.PernetValue, 4));
            vh.mTvMarketValue.setText(NumberHelper.toPrecious(dataItem.MarketValue, 2));

            vh.mTvCurrentRemainShare.setText("持有份额: " + NumberHelper.toPrecious(dataItem.CurrentRemainShare, 2));
            vh.mTvUsableRemainShare.setText("可用份额: " + NumberHelper.toPrecious(dataItem.UsableRemainShare, 2));
            vh.mTvTfreezeRemainShare.setText("冻结份额: " + NumberHelper.toPrecious(dataItem.TfreezeRemainShare, 2));
            vh.mTvUnpaidIncome.setText("未付收益: " + NumberHelper.toPrecious(dataItem.UnpaidIncome, 2));

            // MelonMethod holds a code, which the SDK dictionary's BonusType table turns into
            // display text.
            vh.mTvMelonMethod.setText("分红方式: " +
                    SeltadexSdkFundTradingDictionary.getInstance(getContext())
                            .lookup(SeltadexSdkFundTradingDictionary.Dictionary.BonusType, dataItem.MelonMethod));

            vh.mTvFundType.setText("基金类型: " + dataItem.FundTypeToCN);
            // Bank name and account are joined directly, with no separator between them.
            vh.mTvBankNameAcco.setText("关联银行卡: " + dataItem.BankName + dataItem.BankAccount);
            // Every bind collapses the detail panel, so a recycled row never shows another holding
            // as expanded. For the same reason an expanded row collapses once it scrolls off
            // screen and is rebound.
            vh.mLayoutExpanded.setVisibility(View.GONE);

            // Each button carries the holding it acts on. The tag is replaced on every bind, so a
            // recycled button never points at an earlier item.
            vh.mBtnP1Redeem.setTag(dataItem);
            vh.mBtnP2Transform.setTag(dataItem);
            vh.mBtnP3ChangeDividend.setTag(dataItem);

            vh.mDataItem = dataItem;
            // Selection comes only from mSelectedItemIndex, so a selected state toggled by tapping
            // the header is lost when the row is rebound.
            vh.mLayoutUnexpanded.setSelected(position == mSelectedItemIndex.get());
            return convertView;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.buttonP1Redeem:
                    TradeFundSharesBean bean = (TradeFundSharesBean) v.getTag();
                    SeltadexSdkRedeemParam redeemParam = new SeltadexSdkRedeemParam();
                    redeemParam.setParam(bean.FundCode, bean.FundName, bean.TradeAccount);
                    // Redeem also passes the holding's RapidRedeem value along with the code, name
                    // and trade account.
                    SeltadexFundTradingHelper.doRedeem(getContext(), redeemParam, bean.RapidRedeem);
                    break;
                case R.id.buttonP2Transform:
                    TradeFundSharesBean transform = (TradeFundSharesBean) v.getTag();
                    SeltadexSdkTransformFundParam transformParam = new SeltadexSdkTransformFundParam();
                    transformParam.setParam(transform.FundCode, transform.FundName, transform.TradeAccount);
                    SeltadexFundTradingHelper.doTransform(getContext(), transformParam);
                    break;
                case R.id.buttonP3ChangeDividend:
                    /**
                     * 分红方式
                     */
                    TradeFundSharesBean p3 = (TradeFundSharesBean) v.getTag();
                    SeltadexSdkModifyDividendParam modifyDividendParam = new SeltadexSdkModifyDividendParam();
                    // Dividend change needs more than the other actions: the share type, the
                    // current MelonMethod code, and the linked bank name and account.
                    modifyDividendParam.setParam(p3.FundCode, p3.FundName, p3.ShareType, p3.TradeAccount, p3.MelonMethod, p3.BankName, p3.BankAccount);
                    SeltadexFundTradingHelper.doModifyDividend(getContext(), modifyDividendParam);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Clears the rows and cancels any earlier request before issuing a new one. The selection is
     * reset to none, and the service is called with a null argument.
     */
    public void doRequest() {
        mAdapter.clear();
        mDataService.cancel();
        mAdapter.changeSelectedItemIndex(-1);

        mDataService.get(null);
    }

    @Override
    public void onGetData(Object dataObject, Object sender) {
        // The callback interface is shared, so responses from any sender other than mDataService
        // are ignored.
        if(sender == mDataService){
            try{
                // The refresh header stops before parsing starts, so it ends even if the cast or
                // the loop below throws.
                mLvData.onRefreshComplete();

                List<TradeFundSharesBean> beans = (List<TradeFundSharesBean>) dataObject;
                if(beans != null){
                    for(TradeFundSharesBean bean:beans){
                        // Holdings with a null or zero usable share count are skipped. For
                        // example, a fund with 0.0 usable shares and 120.5 frozen shares is left
                        // out.
                        if(bean.UsableRemainShare != null && bean.UsableRemainShare > 0)
                        {
                            mAdapter.add(bean);
                        }
                    }
                    // The empty-list toast appears only when a list came back but nothing passed
                    // the filter. A null list shows no toast.
                    if(mAdapter.getCount()==0)
                    {
                        AlertDialogHelper.showToast(getActivity(), R.string.trade_no_shares, 0);
                    }
                }
            }catch(Exception e){
                logger.error(e.toString());
            } finally {
                // Runs whether or not parsing failed, so the list redraws with whatever rows were
                // added before any exception.
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onGetError(int statusCode, String OAPierrorMsg, Throwable err, Object sender) {
        if(sender == mDataService){
            mLvData.onRefreshComplete();
            String toastMsg = getString(R.string.request_failed);
            // The error text is parsed for a code and message only when the status code is
            // positive. For 0 or below, or when parsing yields null, the generic request-failed
            // string is shown.
            if (statusCode > 0) {
                CodeMessageBean codeMsg = OpenApiDataServiceBase.getCodeMessage(OAPierrorMsg);
                if (codeMsg != null) {
                    toastMsg = codeMsg.Message;
                }
            }
            AlertDialogHelper.showToast(getActivity(), toastMsg, 0);
        }
        // Logged for every sender, unlike the toast above, which appears only for mDataService.
        logger.error(OAPierrorMsg);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The holding comes from the row's ViewHolder tag rather than from position, so no index
        // arithmetic is needed.
        DataAdapter.ViewHolder vhHolder = (DataAdapter.ViewHolder) view.getTag();
        TradeFundSharesBean item = vhHolder.mDataItem;
        Intent intent = new Intent(getActivity(), FundTradingActivity.class);
        intent.putExtra("fundcode", item.FundCode);
        intent.putExtra("fundname", item.FundName);
        // Opens FundTradingActivity on the SingleFundApplyRecords module for this fund, which is
        // identified by the fundcode and fundname extras.
        intent.putExtra("FundTradingModule", FundTradingData.Module.SingleFundApplyRecords);
        getActivity().startActivity(intent);
    }

    /**
     * Public entry point that starts the same refresh as a pull. Unlike requestData it starts at
     * once, with no delay, and never sets mRefreshPending.
     */
    @Override
    public void onRefresh() {
        mLvData.setRefreshing();
    }
}

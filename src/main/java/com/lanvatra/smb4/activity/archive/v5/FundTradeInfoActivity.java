/*
 * Shows a fund's trade rules: the purchase confirmation day and the redemption settlement day, a
 * Monday-to-Friday timetable for each, and fee tables grouped by fee type. After views are
 * injected it requests the fund summary (unless the fundsummary extra is present) and the trade
 * info in parallel. The activity serves as error listener for both requests and as request
 * listener for the trade info, showing the loading overlay when that request starts. The
 * trade-info callback stores mInfo, fills the timetables and appends one inflated section per
 * fee_info entry to mContainer. Failures lead to onError, whose retry reloads whichever of
 * fundsummary and mInfo is still null.
 */
package com.lanvatra.smb4.activity.archive.v5;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.lanvatra.smb4.activity.archive.ArchiveWraperActivity;
import com.lanvatra.smb4.webapi.MobileApi;
import com.lanvatra.smb4.webapi.bean.mobileapi.FundSummary;
import com.lanvatra.smb4.webapi.bean.mobileapi.archive.v5.FundTradeInfo;
import com.lanvatra.smb4.widget.AutoScaleTextView;
import com.solnorel.legolas.Legolas;
import com.solnorel.legolas.LegolasException;
import com.solnorel.legolas.request.OnRequestListener;
import com.solnorel.legolas.request.Request;
import com.solnorel.legolas.response.OnErrorListener;
import com.solnorel.legolas.response.OnResponseListener;

import fund123.com.client2.R;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 交易说明，v5归档
 */
@EActivity(R.layout.activity_fund_trade_info)
public class FundTradeInfoActivity extends ArchiveWraperActivity implements
        OnRequestListener, OnErrorListener {

    private Logger logger = LoggerFactory.getLogger("FundTradeInfoActivity");

    private MobileApi api;
    private FundTradeInfo mInfo;
    private LayoutInflater inflater;

    /**
     * Optional; when it is absent, afterViews fetches the summary instead.
     */
    @Extra
    protected FundSummary fundsummary;

    @ViewById(R.id.tv_purchase_confirm)
    protected TextView mTvPurchase;

    @ViewById(R.id.tv_purchase_monday)
    protected TextView mTvPurchaseMonday;

    @ViewById(R.id.tv_purchase_tuesday)
    protected TextView mTvPurchaseTuesday;
    
    @ViewById(R.id.tv_purchase_wednesday)
    protected TextView mTvPurchaseWednesday;

    @ViewById(R.id.tv_purchase_thursday)
    protected TextView mTvPurchaseThursday;

    @ViewById(R.id.tv_purchase_friday)
    protected TextView mTvPurchaseFriday;

    @ViewById(R.id.tv_redeem_confirm)
    protected TextView mTvRedeem;

    @ViewById(R.id.tv_redeem_monday)
    protected TextView mTvRedeemMonday;

    @ViewById(R.id.tv_redeem_tuesday)
    protected TextView mTvRedeemTuesday;

    @ViewById(R.id.tv_redeem_wednesday)
    protected TextView mTvRedeemWednesday;

    @ViewById(R.id.tv_redeem_thursday)
    protected TextView mTvRedeemThursday;

    @ViewById(R.id.tv_redeem_friday)
    protected TextView mTvRedeemFriday;

    @ViewById(R.id.ll_container)
    protected LinearLayout mContainer;

    @Click(R.id.ll_title_goBack)
    protected void goBack() {
        finish();
    }

    @AfterInject
    protected void afterInject() {
        logger.trace("afterInject");
        super.initAfterInjection();

        Legolas legolas = Legolas.getInstance();
        api = legolas.getApi(MobileApi.class);
    }

    @AfterViews
    protected void afterViews() {
        // If no summary was passed in, it is fetched. A failure goes to onError, whose retry
        // reloads whatever has not loaded yet.
        if (fundsummary == null) {
            loadSummary();
        } else {
            showFundSummary(fundsummary);
        }

        // Assigned before getData fires, so the inflater is ready when the callback runs
        // getItemView.
        inflater = LayoutInflater.from(this);
        getData();
    }

    private void loadSummary() {
        // Passes null as request listener, so starting this request shows no loading overlay; its
        // errors still go to this activity's onError.
        api.fundSummary(fundCode, null, this, new OnResponseListener<FundSummary>() {

            @Override
            public void onResponse(FundSummary summary) {
                if (!canContinue()) {
                    return;
                }
                fundsummary = summary;
                showFundSummary(summary);
                // A summary that arrives after the trade info hides the overlay here; if the trade
                // info is not loaded yet, its own callback hides the overlay instead.
                if (mInfo != null) {
                    hideBaseLoadingOrResult();
                }
            }
        });
    }

    private void getData() {
        // The activity is passed both as OnRequestListener, so onRequest shows the loading
        // overlay, and as OnErrorListener.
        api.getFundSalesInfo(fundCode, this, this, new OnResponseListener<FundTradeInfo>() {

            @Override
            public void onResponse(FundTradeInfo info) {
                if (!canContinue()) {
                    return;
                }

                if (info != null) {
                    // A reply without data or with an empty fund code shows an empty state with no
                    // retry listener, and mInfo stays null.
                    if (info.getData() == null || TextUtils.isEmpty(info.getData().getFundcode())) {
                        showBaseResult(R.drawable.icon_kulian, "暂无数据", null);
                    } else {
                        mInfo = info;
                        showTradingTable();

                        // One section is appended per fee_info entry; getCount() gives the list
                        // size, so an empty list adds nothing.
                        for (int i = 0; i < getCount(); i++) {
                            View child = getItemView(i);
                            mContainer.addView(child);
                        }

                        hideBaseLoadingOrResult();
                    }
                } else {
                    // A null body is treated as an error; onError does not read the exception, so
                    // passing null is enough.
                    onError(null);
                }
            }
        });
    }

    private void showTradingTable() {
        // Without a purchase confirmation day, both labels and both weekday rows keep their layout
        // text.
        if (mInfo.getData().getBuy_confirm_day() != null) {
            mTvPurchase.setText("申购确认  T+" + mInfo.getData().getBuy_confirm_day() + "确认");
            mTvRedeem.setText("赎回到账  T+" + mInfo.getData().getRedeem_confirm_day() + "到账");
            
            int buy = mInfo.getData().getBuy_confirm_day();
            String[] sellTextArray = null;
            // Days 1 to 6 pick string arrays T_1 to T_6, and any other value, such as 0 or 9,
            // falls to T_7. Each array is read at indexes 0 to 4, one entry per weekday, so it
            // must hold at least five strings.
            switch (buy) {
            case 1:
                sellTextArray = getResources().getStringArray(R.array.T_1);
                break;
            case 2:
                sellTextArray = getResources().getStringArray(R.array.T_2);
                break;
            case 3:
                sellTextArray = getResources().getStringArray(R.array.T_3);
                break;
            case 4:
                sellTextArray = getResources().getStringArray(R.array.T_4);
                break;
            case 5:
                sellTextArray = getResources().getStringArray(R.array.T_5);
                break;
            case 6:
                sellTextArray = getResources().getStringArray(R.array.T_6);
                break;
            default:
                sellTextArray = getResources().getStringArray(R.array.T_7);
                break;
            }
            
            mTvPurchaseMonday.setText(sellTextArray[0]);
            mTvPurchaseTuesday.setText(sellTextArray[1]);
            mTvPurchaseWednesday.setText(sellTextArray[2]);
            mTvPurchaseThursday.setText(sellTextArray[3]);
            mTvPurchaseFriday.setText(sellTextArray[4]);
            
            String[] redeemTextArray = null;
            // The buy variable is reused for the redemption day, which is mapped through the same
            // arrays.
            buy = mInfo.getData().getRedeem_confirm_day();
            switch (buy) {
            case 1:
                redeemTextArray = getResources().getStringArray(R.array.T_1);
                break;
            case 2:
                redeemTextArray = getResources().getStringArray(R.array.T_2);
                break;
            case 3:
                redeemTextArray = getResources().getStringArray(R.array.T_3);
                break;
            case 4:
                redeemTextArray = getResources().getStringArray(R.array.T_4);
                break;
            case 5:
                redeemTextArray = getResources().getStringArray(R.array.T_5);
                break;
            case 6:
                redeemTextArray = getResources().getStringArray(R.array.T_6);
                break;
            default:
                redeemTextArray = getResources().getStringArray(R.array.T_7);
                break;
            }
            
            mTvRedeemMonday.setText(redeemTextArray[0]);
            mTvRedeemTuesday.setText(redeemTextArray[1]);
            mTvRedeemWednesday.setText(redeemTextArray[2]);
            mTvRedeemThursday.setText(redeemTextArray[3]);
            mTvRedeemFriday.setText(redeemTextArray[4]);
        }
    }

    /**
     * Returns 0 until mInfo with data has loaded.
     */
    private int getCount() {
        return mInfo != null && mInfo.getData() != null ? mInfo.getData()
                .getFee_info().size() : 0;
    }

    private View getItemView(int position) {
        FundTradeInfo.FeeInfo feeInfo = mInfo.getData().getFee_info()
                .get(position);
        // Inflated against mContainer without attaching, so it takes that parent's layout params;
        // getData adds it afterwards.
        View container = inflater.inflate(R.layout.fund_trade_info_container, mContainer, false);
        // The divider is hidden only above the first section.
        container.findViewById(R.id.view_divider).setVisibility(
                position == 0 ? View.GONE : View.VISIBLE);
        TableLayout itemContainer = (TableLayout) container
                .findViewById(R.id.fund_trade_info_container);

        for (int i = 0; i < feeInfo.getItems().size(); i++) {
            FundTradeInfo.Item item = feeInfo.getItems().get(i);
            View child = inflater.inflate(R.layout.fund_trade_info_item, itemContainer, false);
            TextView mFeeType = (TextView) child.findViewById(R.id.tv_fee_type);
            AutoScaleTextView mName = (AutoScaleTextView) child.findViewById(com.lanvatra.sdk.R.id.tv_name);
            TextView mValue = (TextView) child.findViewById(R.id.tv_value);

            mFeeType.setText(feeInfo.getFee_type());
            mName.setText(item.getName());
            // A value of exactly 0.00% is replaced by the no-fee label, which the next check
            // colors main_red; any other value uses main_text.
            mValue.setText("0.00%".equals(item.getValue()) ? "免手续费" : item
                    .getValue());

            if ("免手续费".equals(mValue.getText())) {
                mValue.setTextColor(getResources().getColor(
                        R.color.main_red));
            } else {
                mValue.setTextColor(getResources().getColor(
                        R.color.main_text));
            }

            // Only a section's first row shows the fee type; later rows use INVISIBLE rather than
            // GONE, so the label keeps its space.
            if (i != 0) {
                mFeeType.setVisibility(View.INVISIBLE);
            } else {
                mFeeType.setVisibility(View.VISIBLE);
            }

            itemContainer.addView(child);
        }

        return container;
    }

    @Override
    public void onError(LegolasException exception) {
        if (!canContinue()) {
            return;
        }

        // The retry reruns only the requests whose data has not loaded.
        showBaseResult(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A request that fails again comes back to onError and shows this retry once more.
                if (fundsummary == null) {
                    loadSummary();
                }
                if (mInfo == null) {
                    getData();
                }
            }
        });
    }

    @Override
    public void onRequest(Request request) {
        showBaseLoading();
    }
}

/*
 * Shows the details of one fund trade application record, which arrives as an intent extra, and
 * lets the user open an archive screen or a fee-rate screen, or cancel the order. afterViews first
 * registers a broadcast receiver whose listener hides the cancel row when a cancel-order success
 * event arrives. Then, if a record is present, it sets every label, icon and visibility from the
 * record's fields. clickCancelOrder sends the cancel request through the trading helper and sets a
 * static flag on TradeRecordFragment. The record itself is not changed here, so after a cancel the
 * screen changes only through the receiver callback.
 */
package com.lanvatra.smb4.activity.myfund;

import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvatra.common.DateHelper;
import com.lanvatra.common.NumberHelper;
import com.lanvatra.dataservice.openapi.trade.beans.TradeApplyRecords;
import com.lanvatra.smb4.activity.archive.ArchiveActivity_;
import com.lanvatra.smb4.activity.archive.v5.FundTradeInfoActivity_;
import com.lanvatra.smb4.activity.xinhehui.XinHeHuiArchiveActivity_;
import com.lanvatra.smb4.base.BaseCustomActionBarActivity;
import com.lanvatra.smb4.fragments.assetschart.TradeRecordFragment;
import com.lanvatra.smb4.fundtrading.SeltadexFundTradingHelper;
import com.lanvatra.smb4.receivers.FundTradingBroadCastProxy;
import com.lanvatra.smb4.receivers.FundTradingBroadcastReceiver;
import com.lanvatra.smb4.widget.AutoScaleTextView;
import com.seltadex.sdk.data.eventargs.SeltadexSdkBuyFundEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkCancelOrderEventArgs;
import com.seltadex.sdk.data.eventargs.SeltadexSdkRedeemFundEventArgs;
import com.seltadex.sdk.data.param.trade.general.SeltadexSdkCancelOrderParam;

import fund123.com.client2.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Activity built by AndroidAnnotations on the record-details layout; injected extras and bound
 * views are ready when afterViews runs, and initActionBar configures the custom action bar
 * inherited from the base class.
 */
@EActivity(R.layout.activity_record_details)
public class RecordDetailsActivity extends BaseCustomActionBarActivity {

    /**
     * Injected from the launching intent's extras and possibly null; afterViews returns early when
     * it is null, while the click handlers set up after that check read it without checking.
     */
    @Extra
    protected TradeApplyRecords.ApplyRecordEx mApplyRecordEx;

    @ViewById(R.id.tv_fund_name)
    protected AutoScaleTextView mFundName;

    /**
     * Row for a second fund, made visible only for business type "036" with a non-null target fund
     * name.
     */
    @ViewById(R.id.rl_out_fund)
    protected RelativeLayout mRLOutFund;

    @ViewById(R.id.tv_fund_action)
    protected TextView mFundAction;

    @ViewById(R.id.tv_fund_code)
    protected TextView mFundCode;

    @ViewById(R.id.tv_fund_money_unit)
    protected TextView mFundMoneyUnit;

    @ViewById(R.id.tv_fund_money)
    protected TextView mFundMoney;

    @ViewById(R.id.tv_fund_net_value)
    protected TextView mFundNetValue;

    @ViewById(R.id.tv_fund_apply_time)
    protected TextView mFundApplyTime;

    @ViewById(R.id.tv_fund_confirm_time_title)
    protected TextView mFundConfirmTimeTitle;

    @ViewById(R.id.tv_fund_confirm_time)
    protected TextView mFundConfirmTime;

    @ViewById(R.id.tv_fund_expect_time_title)
    protected TextView mFundExpectTimeTitle;

    @ViewById(R.id.tv_fund_expect_time)
    protected TextView mFundExpectTime;

    @ViewById(R.id.tv_fund_shares)
    protected TextView mFundShares;

    @ViewById(R.id.tv_fund_view_rate)
    protected TextView mFundViewRate;

    /**
     * Bound to the charge-type title view but used to show the fee text itself, or the fee-free
     * text when poundage is zero.
     */
    @ViewById(R.id.tv_fund_charge_type_title)
    protected TextView mFundChargeType;

    @ViewById(R.id.tv_fund_bank_card_title)
    protected TextView mBankCardName;

    @ViewById(R.id.iv_bank_icon)
    protected ImageView mIvBankIcon;

    @ViewById(R.id.iv_fund_action)
    protected ImageView mIvFundAction;

    @ViewById(R.id.tv_out_fund_action)
    protected TextView mOutFundAction;

    @ViewById(R.id.tv_out_fund_name)
    protected TextView mOutFundName;

    @ViewById(R.id.tv_out_fund_code)
    protected TextView mOutFundCode;

    @ViewById(R.id.iv_out_fund_action)
    protected ImageView mIvOutFundAction;

    @ViewById(R.id.ll_confirm_state)
    protected LinearLayout mLlConfirmState;

    /**
     * Cancel row, shown when the record reports it can be cancelled and hidden again by the
     * cancel-success callback.
     */
    @ViewById(R.id.rl_can_cancel)
    protected RelativeLayout mRlCanCel;

    /**
     * This row and the two views after it are hidden together only when poundage is -2.
     */
    @ViewById(R.id.rl_charge_type)
    protected RelativeLayout mRlChargeType;

    @ViewById(R.id.tv_charge_type)
    protected TextView mTvChargeType;

    @ViewById(R.id.view_charge_type)
    protected View mViewChargeType;

    /**
     * Listener linked to the receiver in afterViews; only the cancel-order success callback
     * changes anything, while the redeem and buy callbacks are empty.
     */
    private final FundTradingBroadCastProxy tradingEventListener =new
	    FundTradingBroadCastProxy() {

	@Override
	public void onRedeemFundSuccess(SeltadexSdkRedeemFundEventArgs args) {

	}

	@Override
	public void onCancelOrderSuccess(SeltadexSdkCancelOrderEventArgs args) {
	    // Removing the row takes away the cancel button, so the same order cannot be submitted for
	    // cancellation again from this screen.
	    mRlCanCel.setVisibility(View.GONE);
	}

	@Override
	public void onBuyFundSuccessed(SeltadexSdkBuyFundEventArgs args) {

	}
    };

    /**
     * Registered in afterViews for the fund-trading action string and given tradingEventListener
     * through setFundTradingListener.
     */
    private final FundTradingBroadcastReceiver receiver=new FundTradingBroadcastReceiver();

    /**
     * Sets a back button that finishes the activity, the title, and a right-hand text button that
     * opens an archive for the record's fund code; it does nothing when no record was passed.
     */
    @Override
    protected void initActionBar() {
        super.initActionBar();
        this.setDisplayActionBarLeftImageBtn(true, R.drawable.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecordDetailsActivity.this.finish();
            }
        });

        this.setTitle("记录详情");
        this.setDisplayActionBarRightTextView(true, "档案", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mApplyRecordEx != null) {
                    // Fund type "10" routes to XinHeHuiArchiveActivity_ with the code under key
                    // "prjId"; every other type goes to ArchiveActivity_ under key "fundCode".
                    if (mApplyRecordEx.getFundType().equals("10")) {
                        Intent intent = new Intent(RecordDetailsActivity.this, XinHeHuiArchiveActivity_.class);
                        intent.putExtra("prjId", mApplyRecordEx.getFundCode());
                        RecordDetailsActivity.this.startActivity(intent);
                    } else {
                        Intent intent = new Intent(RecordDetailsActivity.this, ArchiveActivity_.class);
                        intent.putExtra("fundCode", mApplyRecordEx.getFundCode());
                        RecordDetailsActivity.this.startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Builds a cancel parameter from the record's apply serial and hands it to the trading helper;
     * any exception from building or sending is caught and printed, leaving the screen and the
     * cancel row as they were.
     */
    @Click(R.id.tv_cancel_order)
    protected void clickCancelOrder(){
        try {
            // Static flag on the trade-record fragment, set before the request so it is already
            // true however the request ends.
            TradeRecordFragment.isCancleOrderBack = true;
            SeltadexSdkCancelOrderParam param = new SeltadexSdkCancelOrderParam();
            param.SetParam(mApplyRecordEx.getApplySerial());
            SeltadexFundTradingHelper.doCancelOrder(this, param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the receiver, then fills the views from the record; registration happens before the
     * null check, so it runs even when no record was passed.
     */
    @AfterViews
    protected void afterViews() {
	receiver.setFundTradingListener(tradingEventListener);
	IntentFilter intentFilter = new IntentFilter();
	intentFilter.addAction("cn.fund123.smb.action.ACTION_FUND_TRADING");
	this.registerReceiver(receiver,intentFilter);
        if (mApplyRecordEx == null) {
            return;
        }
        if(mApplyRecordEx.getCanCancel()){
            mRlCanCel.setVisibility(View.VISIBLE);
        }else {
            mRlCanCel.setVisibility(View.GONE);
        }
        mFundViewRate.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		Intent intent3=new
			Intent(RecordDetailsActivity.this,FundTradeInfoActivity_.class);
		intent3.putExtra("fundCode",mApplyRecordEx.getFundCode());
		RecordDetailsActivity.this.startActivity(intent3);
	    }
	});
        // Codes "020", "022", "039", "143" and "144" get the buy icon, "024", "098" and "145" the
        // sell icon, any other code the busy icon; a null type leaves the layout's default icon.
        if (mApplyRecordEx.getBusinessType() != null) {
            if (mApplyRecordEx.getBusinessType().equals("020")||mApplyRecordEx.getBusinessType().equals("022")||mApplyRecordEx.getBusinessType().equals("039")||mApplyRecordEx.getBusinessType().equals("143")
                    ||mApplyRecordEx.getBusinessType().equals("144")) {
                mIvFundAction.setImageResource(R.drawable.ico_buy);
            } else if (mApplyRecordEx.getBusinessType().equals("024")||mApplyRecordEx.getBusinessType().equals("098")||mApplyRecordEx.getBusinessType().equals("145")) {
                mIvFundAction.setImageResource(R.drawable.ico_sell);
            } else {
                mIvFundAction.setImageResource(R.drawable.ico_busy);
            }

        }
        mFundName.setText(mApplyRecordEx.getFundName());
        mFundCode.setText(mApplyRecordEx.getFundCode());

        // Putting the literal first keeps a null business type from throwing; only "036" with a
        // target fund name gives the two-fund layout, labelled as transfer-out fund and
        // transfer-in fund.
        if ("036".equals(mApplyRecordEx.getBusinessType())&&mApplyRecordEx.getTargetFundName()!=null) {
            mRLOutFund.setVisibility(View.VISIBLE);
            mOutFundName.setVisibility(View.VISIBLE);
            mOutFundCode.setVisibility(View.VISIBLE);
            mFundAction.setVisibility(View.VISIBLE);

            mFundAction.setText("转出基金");
            mOutFundAction.setText("转入基金");
            mOutFundName.setText(mApplyRecordEx.getTargetFundName());
            mOutFundCode.setText(mApplyRecordEx.getTargetFundCode());

            mIvOutFundAction.setImageResource(R.drawable.ico_busy);

        } else {
            // Single-fund case: the second row is hidden and the action text comes from the
            // record's own Chinese business-type label.
            mRLOutFund.setVisibility(View.GONE);
            mOutFundAction.setVisibility(View.GONE);
            mOutFundName.setVisibility(View.GONE);
            mOutFundCode.setVisibility(View.GONE);

            mFundAction.setText(mApplyRecordEx.getBusinessTypeToCN());
        }

        // A positive amount is shown in yuan; a zero or negative amount falls back to the share
        // count with the share unit, so a redemption by shares with amount 0 shows its shares.
        if (mApplyRecordEx.getAmount() > 0) {
            mFundMoney.setText(mApplyRecordEx.getAmount() + "");
            mFundMoneyUnit.setText("元");
        } else {
            mFundMoney.setText(mApplyRecordEx.getShares() + "");
            mFundMoneyUnit.setText("份");
        }
        // Confirmed net value goes through NumberHelper.toPrecious with a precision argument of 4.
        mFundNetValue.setText(NumberHelper.toPrecious(mApplyRecordEx.getConfirmNetValue(), 4));

        mFundApplyTime.setText(DateHelper.getInstance().getStringDate(mApplyRecordEx.getApplyDateTime(), "yyyy-MM-dd HH:mm:ss"));
        // With no confirm date the whole confirm-state block is hidden, not just the time text.
        if (mApplyRecordEx.getConfirmDate() == null) {
            mLlConfirmState.setVisibility(View.GONE);
            mFundConfirmTimeTitle.setVisibility(View.GONE);
            mFundConfirmTime.setVisibility(View.GONE);
        } else {
            mLlConfirmState.setVisibility(View.VISIBLE);
            mFundConfirmTime.setVisibility(View.VISIBLE);
            mFundConfirmTimeTitle.setVisibility(View.VISIBLE);

            mFundConfirmTime.setText(DateHelper.getInstance().getStringDate(mApplyRecordEx.getConfirmDate(), "yyyy-MM-dd HH:mm:ss"));
        }

        // The expected date is the first item whose flag is not set; see getExpectDateItem.
        final TradeApplyRecords.ApplyRecordDate applyrecorddate = getExpectDateItem(mApplyRecordEx);

        if (applyrecorddate == null||applyrecorddate==null) {
            mFundExpectTimeTitle.setVisibility(View.GONE);
            mFundExpectTime.setVisibility(View.GONE);
        } else {
            mFundExpectTimeTitle.setVisibility(View.VISIBLE);
            mFundExpectTime.setVisibility(View.VISIBLE);
            mFundExpectTimeTitle.setText(applyrecorddate.getDateNameToCN());
            mFundExpectTime.setText(DateHelper.getInstance().getStringDate(applyrecorddate.getTradeDateTime(), "yyyy-MM-dd HH:mm:ss"));
        }

        mFundShares.setText(NumberHelper.toMoney(mApplyRecordEx.getShares()));

        // The icon comes from the bank serial code, the card name text straight from the record.
        mIvBankIcon.setImageResource(getBankIcon(mApplyRecordEx.getBankSerial()));
        mBankCardName.setText(mApplyRecordEx.getBankName());

        // 免手续费
        if (mApplyRecordEx.getPoundAge()==0){
            // Zero poundage shows the fee-free text in place of an amount.
            mFundChargeType.setVisibility(View.VISIBLE);
            mFundChargeType.setText("免手续费");
        }else if(mApplyRecordEx.getPoundAge()==-2){
            mFundChargeType.setVisibility(View.GONE);
            mRlChargeType.setVisibility(View.GONE);
            mTvChargeType.setVisibility(View.GONE);
            mViewChargeType.setVisibility(View.GONE);
        }else {
            // Any other poundage shows the fee formatted by NumberHelper.toMoney with a yuan
            // suffix; for example 5 becomes toMoney(5) followed by "元".
            mRlChargeType.setVisibility(View.VISIBLE);
            mViewChargeType.setVisibility(View.VISIBLE);
            mTvChargeType.setVisibility(View.VISIBLE);
            mFundChargeType.setVisibility(View.VISIBLE);
            mFundChargeType.setText(NumberHelper.toMoney(mApplyRecordEx.getPoundAge())+"元");
        }
        // Fund type "10" hides the fee-rate link, the same split the archive button uses to pick
        // its target screen.
        if (mApplyRecordEx.getFundType().equals("10"))
        mFundViewRate.setVisibility(View.GONE);
        else mFundViewRate.setVisibility(View.VISIBLE);

    }

    /**
     * Scans the items in list order and returns the first one whose isFlag() is false; with items
     * [flagged, unflagged, unflagged] it returns the second, and with an empty list or all items
     * flagged it returns null.
     */
    private TradeApplyRecords.ApplyRecordDate getExpectDateItem(TradeApplyRecords.ApplyRecordEx paramApplyRecordEx) {
        for (TradeApplyRecords.ApplyRecordDate date : paramApplyRecordEx.getItems()) {
            if (date.isFlag()) {
                continue;
            }
            return date;
        }
        return null;
    }

    /**
     * Maps a bank serial code to a drawable resource ID through a chain of literal-first equals
     * checks, so a null code matches nothing; the result stays -1 for null, for "016" and for any
     * unlisted code.
     */
    private int getBankIcon(String bankserial) {
        int resId = -1;
        if ("002".equals(bankserial))
            resId = R.drawable.icbc;
        else if ("003".equals(bankserial))
            resId = R.drawable.abc;
        else if ("004".equals(bankserial))
            resId = R.drawable.bc;
        else if ("005".equals(bankserial))
            resId = R.drawable.ccb;
        else if ("006".equals(bankserial))
            resId = R.drawable.boc;
        else if ("007".equals(bankserial))
            resId = R.drawable.cmbc;
        else if ("009".equals(bankserial))
            resId = R.drawable.ceb;
        else if ("010".equals(bankserial))
            resId = R.drawable.spdb;
        else if ("011".equals(bankserial))
            resId = R.drawable.cib;
        else if ("014".equals(bankserial))
            resId = R.drawable.cmsb;
        else if ("015".equals(bankserial))
            resId = R.drawable.ccib;
        else if ("016".equals(bankserial))
            resId = -1;
        else if ("017".equals(bankserial))
            resId = R.drawable.shanghai;
        else if ("907".equals(bankserial))
            resId = R.drawable.wenzhou;
        else if ("920".equals(bankserial))
            resId = R.drawable.pingan;
        else if ("934".equals(bankserial))
            resId = R.drawable.psbc;
        else if ("938".equals(bankserial))
            resId = R.drawable.bohai;
        else if ("940".equals(bankserial))
            resId = R.drawable.cqcb;
        else if ("AAB".equals(bankserial))
            resId = R.drawable.alipay;

        return resId;
    }


}

/*
 * Binds each unconfirmed order to a reused list row. The row shows fund name and code, business
 * type, amount or shares, a colored status badge, the masked bank account, and a timeline of the
 * order's dated steps. The activity supplies its list through setData, and getCount and getItem
 * treat a null list as empty. Items whose fund type is "10" use one status color table and may
 * show a pay button; all other items use a second table and may show a cancel button. Pay and
 * cancel taps go to SeltadexFundTradingHelper with a parameter object built from the item.
 */
package com.lanvatra.smb4.activity.myfund.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvatra.dataservice.openapi.myfund.beans.ApplyRecordsBean;
import com.lanvatra.smb4.fundtrading.SeltadexFundTradingHelper;
import com.seltadex.sdk.data.param.trade.general.SeltadexSdkCancelOrderParam;
import com.seltadex.sdk.data.param.trade.smb.SeltadexSdkContdBidProjectParam;

import fund123.com.client2.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class InTransitAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    private final Context mContext;
    /**
     * One formatter shared by every adapter instance. It renders each timeline step as month-day
     * followed by 24-hour hour:minute.
     */
    private static SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");

    public InTransitAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public ArrayList<ApplyRecordsBean.ApplyRecord> getData() {
        return data;
    }

    public void setData(ArrayList<ApplyRecordsBean.ApplyRecord> data) {
        this.data = data;
    }

    /**
     * Held by reference, so the activity's later clear and addAll calls show up here once
     * notifyDataSetChanged runs.
     */
    private ArrayList<ApplyRecordsBean.ApplyRecord> data;

    /**
     * Caches the row's subviews together with the status badge's original text colors and
     * background. Those two are restored on each bind because the status branches overwrite them.
     */
    public class ViewHolder {
        TextView mTvFundName;
        TextView mTvFundCodeNumber;
        TextView mTvConfirmStat;
        ColorStateList mStatDefaultColors;
        Drawable mStatDefaultBg;
        TextView mTvRMB;
        TextView mTvApplySum;
        TextView mTvBankNameAndNumber;
        LinearLayout mContainer;
        TextView mTvBusinFlag;
        RelativeLayout mRlCancle;
        ImageView mIvCancle;
        TextView mTvCancle;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ApplyRecordsBean.ApplyRecord item = data.get(position);
        View temp = null;
        ViewHolder holder = null;
        // A new row is inflated only when there is no view to reuse. The badge defaults are
        // captured here, before any status styling touches them.
        if (convertView == null) {
            temp = mInflater.inflate(R.layout.intransit_item, null);
            holder = new ViewHolder();

            // This view id comes from the sdk library's R class, not the app's.
            holder.mTvFundName = (TextView) temp.findViewById(com.lanvatra.sdk.R.id.tv_name);
            holder.mTvFundCodeNumber = (TextView) temp.findViewById(R.id.tv_code);
            holder.mTvBusinFlag = (TextView) temp.findViewById(R.id.tv_action);
            holder.mTvApplySum = (TextView) temp.findViewById(R.id.tv_amount_of_money);
            holder.mTvConfirmStat = (TextView) temp.findViewById(R.id.tv_stage);
            holder.mStatDefaultColors = holder.mTvConfirmStat.getTextColors();
            holder.mStatDefaultBg = holder.mTvConfirmStat.getBackground();
            holder.mTvRMB = (TextView) temp.findViewById(R.id.tv_RMB);
            holder.mTvBankNameAndNumber = (TextView) temp.findViewById(R.id.tv_bankname_and_banknumber);
            holder.mContainer = (LinearLayout) temp.findViewById(R.id.ll_transaction_records_container);
            holder.mRlCancle = (RelativeLayout) temp.findViewById(R.id.rl_cancel);
            holder.mIvCancle = (ImageView) temp.findViewById(R.id.iv_cancellation);
            holder.mTvCancle = (TextView) temp.findViewById(R.id.tv_cancel);

            temp.setTag(holder);
        } else {
            temp = convertView;
            holder = (ViewHolder) temp.getTag();
        }
        // 基金名称
        holder.mTvFundName.setText(item.getFundName());

        // 基金代码，基金类型为 "10" 时不显示
        if (!"10".equals(item.getFundType()))
            holder.mTvFundCodeNumber.setText(item.getFundCode());
        else
            holder.mTvFundCodeNumber.setText("");
        // 交易类型
        holder.mTvBusinFlag.setText(item.getBusinessTypeToCN());

        // 显示交易的基金份额或者金额
        Double amount = (double) 0;
        // Amount wins over shares when both are positive. For example, amount null and shares
        // 200.0 shows "200.0" with the shares unit; if neither is positive, "0.0" shows with the
        // money unit. Double.toString switches to exponent form from 10^7 upward, so 12000000.0
        // shows as "1.2E7".
        if (item.getAmount() != null && item.getAmount() > 0) {
            amount = item.getAmount();
            holder.mTvRMB.setText("元");
        } else if (item.getShares() != null && item.getShares() > 0) {
            amount = item.getShares();
            holder.mTvRMB.setText("份");
        } else
            holder.mTvRMB.setText("元");
        // 显示交易的基金份额或者金额的颜色 255-不显示颜色 1-正 0-负
        if (255 == item.getCapitalFlow()) {
            // Any capital flow outside 255, 1 and 0 also falls to the zero color in the final
            // else.
            holder.mTvApplySum.setTextColor(mContext.getResources().getColor(R.color.val_zero));
        } else if (1 == item.getCapitalFlow()) {
            holder.mTvApplySum.setTextColor(mContext.getResources().getColor(R.color.val_positive));
        } else if (0 == item.getCapitalFlow()) {
            holder.mTvApplySum.setTextColor(mContext.getResources().getColor(R.color.val_negative));
        } else
            holder.mTvApplySum.setTextColor(mContext.getResources().getColor(R.color.val_zero));
        holder.mTvApplySum.setText(Double.toString(amount));

        // Resets the action area, bank line and badge first. Without this, a reused row would keep
        // the previous item's button, hidden bank line or status colors.
        holder.mRlCancle.setVisibility(View.GONE);
        holder.mTvBankNameAndNumber.setVisibility(View.VISIBLE);
        holder.mTvConfirmStat.setBackgroundDrawable(holder.mStatDefaultBg);
        holder.mTvConfirmStat.setTextColor(holder.mStatDefaultColors);

        if ("10".equals(item.getFundType()))
        {

            // Unlisted statuses keep the layout's default background and text color.
            switch (item.getStatus()) {
                case 1:
                case 3:
                    holder.mTvConfirmStat.setBackgroundResource(R.drawable.shape_corner_cash_green);
                    holder.mTvConfirmStat.setTextColor(mContext.getResources().getColor(R.color.myfund_status_green));
                    break;
                case 4:
                    holder.mTvConfirmStat.setBackgroundResource(R.drawable.shape_corner_cash_gray);
                    holder.mTvConfirmStat.setTextColor(mContext.getResources().getColor(R.color.myfund_status_gray));
                    break;
                case 5:
                    holder.mTvConfirmStat.setBackgroundResource(R.drawable.shape_corner_cash_yellow);
                    holder.mTvConfirmStat.setTextColor(mContext.getResources().getColor(R.color.myfund_status_yellow));
                    // 此状态不显示支付方式
                    holder.mTvBankNameAndNumber.setVisibility(View.GONE);

                    break;
                case 6:
                    holder.mTvConfirmStat.setBackgroundResource(R.drawable.shape_corner_cash_yellow);
                    holder.mTvConfirmStat.setTextColor(mContext.getResources().getColor(R.color.myfund_status_yellow));
                    break;
                case 7:
                    holder.mTvConfirmStat.setBackgroundResource(R.drawable.shape_corner_cash_red);
                    holder.mTvConfirmStat.setTextColor(mContext.getResources().getColor(R.color.myfund_status_red));
                    break;
                default:
                    break;

            }

            // 可支付时显示 立即支付
            if (item.isCanPay()) {
                // The shared action area doubles as the pay button: the cancel icon is hidden and
                // the label is replaced. A listener set for an earlier item stays attached when
                // this block is skipped, but the reset above has hidden the area by then.
                holder.mRlCancle.setVisibility(View.VISIBLE);
                holder.mIvCancle.setVisibility(View.GONE);
                holder.mTvCancle.setText("立即支付");

                holder.mRlCancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the apply serial is passed to identify the order to pay.
                        SeltadexSdkContdBidProjectParam param = new SeltadexSdkContdBidProjectParam();
                        param.setParam(item.getApplySerial());
                        SeltadexFundTradingHelper.doPayBidProjectOrder(mContext, param);
                    }
                });
            }

        } else {
            // Status 4 runs into default, which only breaks, so the gray styling it just set
            // stays.
            switch (item.getStatus()) {
                case 1:
                case 5:
                case 3:
                    holder.mTvConfirmStat.setBackgroundResource(R.drawable.shape_corner_cash_green);
                    holder.mTvConfirmStat.setTextColor(mContext.getResources().getColor(R.color.myfund_status_green));
                    break;

                case 2:
                case 9:
                case 901:
                    holder.mTvConfirmStat.setBackgroundResource(R.drawable.shape_corner_cash_yellow);
                    holder.mTvConfirmStat.setTextColor(mContext.getResources().getColor(R.color.myfund_status_yellow));
                    break;

                case 0:
                    holder.mTvConfirmStat.setBackgroundResource(R.drawable.shape_corner_cash_red);
                    holder.mTvConfirmStat.setTextColor(mContext.getResources().getColor(R.color.myfund_status_red));
                    break;

                case 4:
                    holder.mTvConfirmStat.setBackgroundResource(R.drawable.shape_corner_cash_gray);
                    holder.mTvConfirmStat.setTextColor(mContext.getResources().getColor(R.color.myfund_status_gray));
                default:
                    break;

            }
            // 判断是否能撤单，有则显示，无则隐藏
            if (item.getCanCancel()) {
                // Same action area as the pay button, here with the icon shown and the cancel
                // label.
                holder.mRlCancle.setVisibility(View.VISIBLE);
                holder.mIvCancle.setVisibility(View.VISIBLE);
                holder.mTvCancle.setText("撤单");

                holder.mRlCancle.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Any exception while building or sending the cancel request is printed,
                        // and the tap then does nothing more.
                        try {

                            final SeltadexSdkCancelOrderParam param = new SeltadexSdkCancelOrderParam();

                            // Picks amount or shares by the same rule as the displayed value, so
                            // the cancel request carries the figure the row shows.
                            Double tempAmount = (double) 0;
                            if (item.getAmount() != null && item.getAmount() > 0) {
                                tempAmount = item.getAmount();
                            } else if (item.getShares() != null && item.getShares() > 0)
                                tempAmount = item.getShares();

                            param.setParam(item.getApplySerial(), item.getFundCode(), item.getFundName(),
                                    tempAmount, item.getTradeAccount(), item.getBankName(),
                                    item.getBankAccount(), item.getBusinessTypeToCN());

                            SeltadexFundTradingHelper.doCancelOrder(mContext, param);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }

        }
        // Set after both branches from the same item, so only the badge styling differs between
        // fund types.
        holder.mTvConfirmStat.setText(item.getStatusToCN());

        // With no account the bank name is shown alone. Otherwise the last four characters follow
        // a mask, for example "…6789" gives bank name + "****6789". Accounts shorter than four
        // characters show the bank name alone.
        String accountNumber = item.getBankAccount();
        if (accountNumber == null || accountNumber.length() < 4) {
            accountNumber = item.getBankName();
        } else {
            accountNumber = item.getBankName() + "****"
                    + accountNumber.substring(accountNumber.length() - 4, accountNumber.length());
        }
        holder.mTvBankNameAndNumber.setText(accountNumber);

        // Cleared first because a reused row still holds the previous item's timeline rows.
        holder.mContainer.removeAllViews();

        // 生成套拼接流水
        int count = 0;
        // Steps without a trade time are skipped and do not advance count, so the first dated
        // step, not the first list entry, is treated as count 0.
        if (item.getItems() != null) {
            for (ApplyRecordsBean.ApplyRecordDate dataItem : item.getItems()) {
                if (dataItem.getTradeDateTime() != null) {
                    View child = mInflater.inflate(R.layout.in_transaction_records_container, null);
                    TextView date = (TextView) child.findViewById(R.id.tv_records_date_1);
                    TextView description = (TextView) child.findViewById(R.id.tv_records_description);
                    ImageView icon = (ImageView) child.findViewById(R.id.iv_icon_check);
                    date.setText(format.format(dataItem.getTradeDateTime()));
                    description.setText(dataItem.getDateNameToCN());
                    int resId;
                    // A false flag gives a gray check with a dotted connector; a true flag gives a
                    // green check with a solid yellow connector.
                    if (!dataItem.getFlag()) {

                        resId = R.drawable.flow_check_gray;
                        child.findViewById(R.id.yellow_line_down).setVisibility(View.GONE);
                        child.findViewById(R.id.dot_line_down).setVisibility(View.VISIBLE);
                    } else {
                        resId = R.drawable.flow_check_green;
                        child.findViewById(R.id.yellow_line_down).setVisibility(View.VISIBLE);
                        child.findViewById(R.id.dot_line_down).setVisibility(View.GONE);
                    }

                    // The first dated step hides both connectors whatever its flag. For steps with
                    // flags [true, false], the first shows a green check with no line and the
                    // second a gray check with the dotted line.
                    if (count == 0) {
                        child.findViewById(R.id.yellow_line_down).setVisibility(View.GONE);
                        child.findViewById(R.id.dot_line_down).setVisibility(View.GONE);

                    }
                    icon.setImageResource(resId);
                    holder.mContainer.addView(child);
                    count++;
                }

            }
        }

        // 由于复用 所以将其设置为 可见
        temp.findViewById(R.id.rl_title_name_and_code).setVisibility(View.VISIBLE);
        temp.findViewById(R.id.view_title_line_bootom).setVisibility(View.VISIBLE);

        return temp;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached to the list before setData
        // is called.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null before setData; otherwise it indexes the list directly.
        return data == null ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes whenever rows before it are
        // added or removed.
        return position;
    }

}

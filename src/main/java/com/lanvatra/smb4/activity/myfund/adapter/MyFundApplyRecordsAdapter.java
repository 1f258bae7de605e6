/*
 * Renders apply records as list rows showing fund name, business type text, an amount in 元 or
 * shares in 份, an action icon and a colored status badge. The amount color comes from the capital
 * flow and the icon from the business type code. Clicking a row opens RecordDetailsActivity_ with
 * that record. Data comes from the constructor or setData, and a null list counts as empty.
 */
package com.lanvatra.smb4.activity.myfund.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatra.common.DateHelper;
import com.lanvatra.dataservice.openapi.trade.beans.TradeApplyRecords;
import com.lanvatra.smb4.activity.myfund.RecordDetailsActivity_;

import fund123.com.client2.R;

import java.util.ArrayList;
import java.util.List;

public class MyFundApplyRecordsAdapter extends BaseAdapter {
    /**
     * Applied to the apply time, e.g. "03月05日 14:30".
     */
    private static final String DATE_FORMAT = "MM月dd日 HH:mm";
    private final Context mContext;
    private final LayoutInflater mInflater;
    private List<TradeApplyRecords.ApplyRecordEx> data;

    public MyFundApplyRecordsAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public MyFundApplyRecordsAdapter(Context context, ArrayList<TradeApplyRecords.ApplyRecordEx> data) {
        mContext = context;
        this.data = data;
        mInflater = LayoutInflater.from(context);
    }

    public List<TradeApplyRecords.ApplyRecordEx> getData() {
        return data;
    }

    public void setData(List<TradeApplyRecords.ApplyRecordEx> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data == null ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when setData replaces the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final TradeApplyRecords.ApplyRecordEx item = data.get(position);
        ViewHolder holder = null;
        View temp;
        if (convertView == null) {
            // With a null parent, the layout params declared on the XML root are not applied to
            // the row.
            temp = mInflater.inflate(R.layout.layout_trade_record, null);
            holder = new ViewHolder();
            holder.mImgAction = (ImageView) temp.findViewById(R.id.img_action);
            holder.mTvBusinFlag = (TextView) temp.findViewById(R.id.tv_action);
            // This id comes from the sdk R class, not the app's R.
            holder.mTvFundName = (TextView) temp.findViewById(com.lanvatra.sdk.R.id.tv_name);
            holder.mTvApplySum = (TextView) temp.findViewById(R.id.tv_amount_of_money);
            holder.mTvRMB = (TextView) temp.findViewById(R.id.tv_RMB);
            holder.mTvConfirmDate = (TextView) temp.findViewById(R.id.tv_confirm_date);
            holder.mTvConfirmStat = (TextView) temp.findViewById(R.id.tv_stage);
            temp.setTag(holder);
        } else {
            temp = convertView;
            holder = (ViewHolder) temp.getTag();
        }

        // A positive amount wins over shares. If neither is positive, the row shows 0.0 and the
        // unit text is not set here.
        Double amount = 0.0;
        holder.mTvFundName.setText(item.getFundName());

        holder.mTvBusinFlag.setText(item.getBusinessTypeToCN());

        if (item.getAmount() != null && item.getAmount() > 0) {
            amount = item.getAmount();
            holder.mTvRMB.setText("元");
        } else if (item.getShares() != null && item.getShares() > 0) {
            amount = item.getShares();
            holder.mTvRMB.setText("份");
        }

        // 根据资金流向显示不同得颜色
        if (1 == item.getCapitalFlow()) {
            holder.mTvApplySum.setTextColor(mContext.getResources().getColor(R.color.main_red));
        } else if (item.getCapitalFlow() == 0) {
            holder.mTvApplySum.setTextColor(mContext.getResources().getColor(R.color.main_green));
        } else {
            holder.mTvApplySum.setTextColor(mContext.getResources().getColor(R.color.main_text));
        }
        // The listed codes pick the buy or sell icon and every other code picks the busy icon. A
        // null type leaves the icon of a reused view unchanged.
        if (item.getBusinessType() != null) {
            if (item.getBusinessType().equals("020") || item.getBusinessType().equals("022") || item.getBusinessType().equals("039") || item.getBusinessType().equals("143")
                    || item.getBusinessType().equals("144")) {
                holder.mImgAction.setImageResource(R.drawable.ico_buy);
            } else if (item.getBusinessType().equals("024") || item.getBusinessType().equals("098") || item.getBusinessType().equals("145")) {
                holder.mImgAction.setImageResource(R.drawable.ico_sell);
            } else {
                holder.mImgAction.setImageResource(R.drawable.ico_busy);
            }
        }
        // Double.toString turns 1000 into "1000.0" and switches to exponent form from 10^7, e.g.
        // "1.0E7".
        holder.mTvApplySum.setText(Double.toString(amount));

        // Status 2 or 9 maps to yellow, 0 to red, 1, 3, 5 or 901 to green, and 4 to gray. Any
        // other status keeps the badge style the reused view already had.
        if (item.getStatus() == 2 || item.getStatus() == 9) {
            holder.mTvConfirmStat.setBackgroundResource(R.drawable.shape_corner_cash_yellow);
            holder.mTvConfirmStat.setTextColor(mContext.getResources().getColor(R.color.myfund_status_yellow));
        } else if (item.getStatus() == 0) {
            holder.mTvConfirmStat.setBackgroundResource(R.drawable.shape_corner_cash_red);
            holder.mTvConfirmStat.setTextColor(mContext.getResources().getColor(R.color.myfund_status_red));
        } else if (item.getStatus() == 1 || item.getStatus() == 5 || item.getStatus() == 3 || item.getStatus() == 901) {
            holder.mTvConfirmStat.setBackgroundResource(R.drawable.shape_corner_cash_green);
            holder.mTvConfirmStat.setTextColor(mContext.getResources().getColor(R.color.myfund_status_green));
        } else if (item.getStatus() == 4) {
            holder.mTvConfirmStat.setBackgroundResource(R.drawable.shape_corner_cash_gray);
            holder.mTvConfirmStat.setTextColor(mContext.getResources().getColor(R.color.myfund_status_gray));
        }
        holder.mTvConfirmDate.setText(DateHelper.getInstance().getStringDate(item.getApplyDateTime(), DATE_FORMAT));

        // getStatusToCN must return non-null, since trim is called on it.
        holder.mTvConfirmStat.setText(item.getStatusToCN().trim());

        // The listener is replaced on every bind and captures the final item, so a recycled row
        // opens the record it currently shows.
        temp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, RecordDetailsActivity_.class);
                // This putExtra overload needs the record type to be Serializable or Parcelable.
                intent.putExtra("mApplyRecordEx", item);
                mContext.startActivity(intent);
            }
        });
        return temp;
    }

    public class ViewHolder {
        ImageView mImgAction; //动作图标
        TextView mTvBusinFlag;  //业务类型
        TextView mTvFundName;   //基金名字
        TextView mTvApplySum;   //申请的金额或份额
        TextView mTvRMB;    //元，份
        TextView mTvConfirmDate;    //申请时间
        TextView mTvConfirmStat; //状态
    }
}

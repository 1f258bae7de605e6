/*
 * Shows a list of trade apply records as rows. getView inflates layout_trade_record only when no
 * recycled row is given, caches its six child views in a ViewsHolder stored as the row's tag, then
 * binds one ApplyRecordEx to them. The amount falls back to shares, colors follow capital flow and
 * status code, and the icon follows business type. Tapping a row starts RecordDetailsActivity_
 * with that record. The list passed to the constructor is held by reference and read on every
 * getCount and getView call.
 */
package com.lanvatra.smb4.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatra.common.DateHelper;
import com.lanvatra.common.NumberHelper;
import com.lanvatra.dataservice.openapi.trade.beans.TradeApplyRecords.ApplyRecordEx;
import com.lanvatra.smb4.activity.myfund.RecordDetailsActivity_;

import fund123.com.client2.R;

import java.util.List;

public class MoneyFundAdapter extends BaseAdapter {

    /**
     * Month and day with Chinese unit characters, then 24-hour time; used for the apply date
     * column.
     */
    private static final String DATE_FORMAT="MM月dd日 HH:mm";
    private final Context mContent;
    private final List<ApplyRecordEx> beans;
    /**
     * Reassigned on every getView call from the new or recycled row, so it only refers to the row
     * currently being bound.
     */
    private ViewsHolder holder;

    public MoneyFundAdapter(Context content, List<ApplyRecordEx> beans) {
        this.mContent=content;
        this.beans=beans;
    }

    @Override
    public int getCount() {
        // The row count comes straight from the held list, so changes to that list show only after
        // notifyDataSetChanged.
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ApplyRecordEx item=beans.get(position);
        // A null convertView means no recycled row is available, so one is inflated and its views
        // are looked up once; otherwise the holder saved in the tag is reused.
        if (convertView==null){
            // Inflating with a null parent means the layout's root layout parameters are not
            // resolved against the list.
            convertView=LayoutInflater.from(mContent).inflate(R.layout.layout_trade_record,null);
            holder = new ViewsHolder();
            holder.mImgAction=(ImageView) convertView.findViewById(R.id.img_action);
            holder.mTvApply=(TextView) convertView.findViewById(R.id.tv_action);
            // This view id comes from the SDK library's R class, not the app's own.
            holder.mTvFundName=(TextView) convertView.findViewById(com.lanvatra.sdk.R.id.tv_name);
            holder.mTvAmount=(TextView) convertView.findViewById(R.id.tv_amount_of_money);
            holder.mTvStatus=(TextView) convertView.findViewById(R.id.tv_stage);
            holder.mConfirmDate=(TextView) convertView.findViewById(R.id.tv_confirm_date);
            convertView.setTag(holder);
        }else{
            holder = (ViewsHolder) convertView.getTag();
        }

        holder.mTvApply.setText(item.getBusinessTypeToCN());
        holder.mTvFundName.setText(item.getFundName());
        // 金额为0时显示份额
        Double amount;
        // Shares are used only when the amount is exactly zero: amount 0 with shares 1500 shows
        // 1500 through amountFormat, while any nonzero amount is shown as is.
        if(item.getAmount() == 0){
        	amount = item.getShares();  // shares
        } else {
        	amount = item.getAmount();
        }
        holder.mTvAmount.setText(NumberHelper.amountFormat.format(amount));
        // 按资金流向设置颜色
        if(item.getCapitalFlow() == 0){
        	holder.mTvAmount.setTextColor(mContent.getResources().getColor(R.color.main_green));
        } else if(item.getCapitalFlow() == 1){
        	holder.mTvAmount.setTextColor(mContent.getResources().getColor(R.color.main_red));
        } else {
        	// Any flow value other than 0 or 1 gets the plain text color; every branch sets a
        	// color because a recycled row otherwise keeps the previous row's color.
        	holder.mTvAmount.setTextColor(mContent.getResources().getColor(R.color.main_text));
        }

        // 操作对应的图标
        if(item.getBusinessType() != null){
            // Only the codes in these two lists get the buy or sell icon; any other non-null code
            // shows ico_busy.
            if (item.getBusinessType().equals("020") || item.getBusinessType().equals("022") 
            		|| item.getBusinessType().equals("039") || item.getBusinessType().equals("143")
            		|| item.getBusinessType().equals("144")) {// 买入
                holder.mImgAction.setImageResource(R.drawable.ico_buy);
            } else if(item.getBusinessType().equals("024") || item.getBusinessType().equals("098")
            		|| item.getBusinessType().equals("145")){ // 卖出
                holder.mImgAction.setImageResource(R.drawable.ico_sell);
            } else {
            	holder.mImgAction.setImageResource(R.drawable.ico_busy);
            }
        } else {
            // Clearing the image keeps a recycled row from showing the previous record's icon when
            // this record has no business type.
            holder.mImgAction.setImageDrawable(null);
        }
       
        // Codes 2, 9 and 901 share the yellow style; 0 and 4 each get their own style, and every
        // other code falls to green, so each bind resets both background and text color.
        if (item.getStatus() == 2 || item.getStatus() == 9 || item.getStatus() == 901) {
            // 申请提交、确认中、付款处理中
            holder.mTvStatus.setBackgroundResource(R.drawable.shape_corner_cash_yellow);
            holder.mTvStatus.setTextColor(mContent.getResources().getColor(R.color.myfund_status_yellow));            
        } else if (item.getStatus() == 0) {
            // 预交易
        	holder.mTvStatus.setBackgroundResource(R.drawable.shape_corner_cash_red);
            holder.mTvStatus.setTextColor(mContent.getResources().getColor(R.color.myfund_status_red));           
        } else if ( item.getStatus() == 4) {
            // 撤单
        	holder.mTvStatus.setBackgroundResource(R.drawable.shape_corner_cash_gray);
            holder.mTvStatus.setTextColor(mContent.getResources().getColor(R.color.myfund_status_gray));           
        } else {
            // 其他
        	holder.mTvStatus.setBackgroundResource(R.drawable.shape_corner_cash_green);
            holder.mTvStatus.setTextColor(mContent.getResources().getColor(R.color.myfund_status_green));           
        }

        holder.mConfirmDate.setText(DateHelper.getInstance().getStringDate(item.getApplyDateTime(), DATE_FORMAT));
        // Removes every space from the status text, so a value like "a b" is shown as "ab".
        holder.mTvStatus.setText(item.getStatusToCN().replace(" ", ""));
        // A new listener is set on each bind and captures this call's item, so a recycled row
        // opens the record it currently shows rather than the one it was first created for.
        convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContent, RecordDetailsActivity_.class);
				intent.putExtra("mApplyRecordEx", item);
				mContent.startActivity(intent);
			}
		});
        return convertView;
    }

    /**
     * 用于复用的holder类
     */
    final class ViewsHolder {
        ImageView mImgAction;
        TextView mTvApply;
        TextView mTvFundName;
        TextView mTvAmount;
        TextView mTvStatus;
        TextView mConfirmDate;
        
    }
}

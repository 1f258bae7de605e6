/*
 * Backs a list view with trade records, one row per list element, each shown in twelve text fields
 * of one row layout. The count, item and id methods read directly from the constructor's list, and
 * the position serves as the id. getView inflates a row only when no recycled view is passed in,
 * caches its views in a ViewHolder stored as the row's tag, then formats every field on each call.
 * Net values get four decimals and the other numbers two, and two cells switch to "--" under set
 * conditions.
 */
package com.lanvatra.smb4.activity.morefunctions.virtualbook.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvatra.smb4.webapi.bean.virtualbookapi.TradeRecordInfo;

import fund123.com.client2.R;

import java.util.List;

public class OperateDetailAdapter extends BaseAdapter {

	private final Context context_;
	private final List<TradeRecordInfo> datas_;
	/**
	 * Reassigned on every getView call and only meaningful while that call runs.
	 */
	private ViewHolder holder;

	public OperateDetailAdapter(Context context,
			List<TradeRecordInfo> objects) {

		context_ = context;
		datas_ = objects;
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

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		TradeRecordInfo data = datas_.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context_).inflate(
					R.layout.dline_list_item_type7, null);
			holder = new ViewHolder();
			holder.TextViewInvestmentAmount = (TextView) convertView
					.findViewById(R.id.TextViewInvestmentAmount);
			holder.TextViewCashBalances = (TextView) convertView
					.findViewById(R.id.TextViewCashBalances);
			holder.TextViewOperateDate = (TextView) convertView
					.findViewById(R.id.TextViewOperateDate);
			holder.TextViewNetValue = (TextView) convertView
					.findViewById(R.id.TextViewNetValue);
			holder.TextViewMoney = (TextView) convertView
					.findViewById(R.id.TextViewMoney);
			holder.TextViewQuotient = (TextView) convertView
					.findViewById(R.id.TextViewQuotient);
			holder.TextViewoperateTypeChineseName = (TextView) convertView
					.findViewById(R.id.TextViewoperateTypeChineseName);
			// The fields after this point are found and filled the same way as the first seven.
			holder.TextViewCost = (TextView) convertView
					.findViewById(R.id.TextViewCost);
			holder.TextViewBonus = (TextView) convertView
					.findViewById(R.id.TextViewBonus);
			holder.TextViewFee = (TextView) convertView
					.findViewById(R.id.TextViewFee);
			holder.TextViewBuyNetValue = (TextView) convertView
					.findViewById(R.id.TextViewBuyNetValue);
			holder.TextViewRemainQuotient = (TextView) convertView
					.findViewById(R.id.TextViewRemainQuotient);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// This cell shows the increase percent. The value is first formatted to two decimals, and
		// if that text equals 1985.00 the cell shows --. Because the test uses the rounded text,
		// 1984.999 also gives --. Any other value is multiplied by 100 and shown with a percent
		// sign, e.g. 0.1234 gives 12.34%.
		holder.TextViewInvestmentAmount.setText(String.format("%.2f", data.getIncreasePercent()).equals("1985.00")?"--":String.format("%.2f%%",
				data.getIncreasePercent()*100.0));
		// Despite the view's name, this cell shows the redeem profit or loss.
		holder.TextViewCashBalances.setText(String.format("%.2f", data.getRedeemProfitLost()));
		holder.TextViewOperateDate.setText(data.getOperateDate());
		holder.TextViewNetValue.setText(String.format("%.4f",data.getNetValue()));
		// Only operate type 1 shows the money amount, and every other type shows --. The type must
		// be non-null for this equals call.
		if (data.getOperateType().equals(1)) {
			holder.TextViewMoney.setText(String.format("%.2f",
					data.getMoney()));
		}else{
			holder.TextViewMoney.setText("--");
		}
		holder.TextViewQuotient.setText(String.format("%.2f", data.getQuotient()));
		holder.TextViewoperateTypeChineseName.setText(data.getOperateTypeChineseName());
		holder.TextViewCost.setText(String.format("%.2f", data.getCost()));
		holder.TextViewBonus.setText(String.format("%.2f", data.getBonus()));
		holder.TextViewFee.setText(String.format("%.2f", data.getFee()));
		// Buy net value uses four decimals to match the net value cell, e.g. 1.5 shows as 1.5000.
		holder.TextViewBuyNetValue.setText(String.format("%.4f", data.getBuyNetValue()));
		holder.TextViewRemainQuotient.setText(String.format("%.2f", data.getRemainQuotient()));
		return convertView;
	}

	final class ViewHolder {
		TextView TextViewInvestmentAmount;
		TextView TextViewCashBalances;
		TextView TextViewOperateDate;
		TextView TextViewNetValue;
		TextView TextViewMoney;
		TextView TextViewQuotient;
		TextView TextViewoperateTypeChineseName;
		
		TextView TextViewCost;
		TextView TextViewBonus;
		TextView TextViewFee;
		TextView TextViewBuyNetValue;
		TextView TextViewRemainQuotient;
	}

}

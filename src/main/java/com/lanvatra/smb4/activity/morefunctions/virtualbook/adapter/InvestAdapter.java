/*
 * Backs a list view with regular-investment records, one row per list element, showing fund name,
 * buy date, net value, cost and quotient plus a check image for selection. The count, item and id
 * methods read straight from the list handed to the constructor. getView fills either a recycled
 * row or a newly inflated one, finding its views through a ViewHolder cached in the row's tag.
 */
package com.lanvatra.smb4.activity.morefunctions.virtualbook.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lanvatra.smb4.webapi.bean.virtualbookapi.NotAddedRegularInvestRecordInfo;

import fund123.com.client2.R;

import java.util.List;

public class InvestAdapter extends BaseAdapter {

	private final Context context_;
	private final List<NotAddedRegularInvestRecordInfo> datas_;
	/**
	 * Reassigned on every getView call, so it only ever refers to the holder of the row being
	 * filled right now.
	 */
	private ViewHolder holder;

	public InvestAdapter(Context context,
			List<NotAddedRegularInvestRecordInfo> objects) {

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

		// The position doubles as the id, so an item's id changes if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		NotAddedRegularInvestRecordInfo data = datas_.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context_).inflate(
					R.layout.dline_list_item_type10, null);
			holder = new ViewHolder();
			holder.text_view_fund_name = (TextView) convertView
					.findViewById(R.id.TextViewFundName);
			holder.text_view_invest_date = (TextView) convertView
					.findViewById(R.id.TextViewInvestDate);
			holder.text_view_net_value = (TextView) convertView
					.findViewById(R.id.TextViewNetValue);
			holder.text_view_cost = (TextView) convertView
					.findViewById(R.id.TextViewCost);
			holder.text_view_quotient = (TextView) convertView
					.findViewById(R.id.TextViewQuotient);
			holder.image_button_select = (ImageButton) convertView
					.findViewById(R.id.ImageButtonSelect);
			// Stops the button from taking focus, so taps on the row still reach the list's item
			// click handling.
			holder.image_button_select.setFocusable(false);
			
			// Caching the holder in the tag lets reused rows skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.text_view_fund_name.setText(data.getFundName());
		holder.text_view_invest_date.setText(data.getBuyDate());
		// Net value shows four decimals, e.g. 1.23456 becomes 1.2346, while cost and quotient show
		// two.
		holder.text_view_net_value.setText(String.format("%.4f",
				data.getNetValue()));
		holder.text_view_cost.setText(String.format("%.2f",
				data.getInvestMoney()));
		holder.text_view_quotient.setText(String.format("%.2f",
				data.getQuotient()));
		
		// Both branches set a background, so a recycled row never keeps the check state of the
		// item it showed before.
		if (data.isSelected) {
			holder.image_button_select.setBackgroundResource(R.drawable.check_sel);
		} else {
			holder.image_button_select.setBackgroundResource(R.drawable.check_unsel);
		}
		return convertView;
	}

	final class ViewHolder {
		TextView text_view_fund_name;
		TextView text_view_invest_date;
		TextView text_view_net_value;
		TextView text_view_cost;
		TextView text_view_quotient;
		ImageButton image_button_select;
	}

}

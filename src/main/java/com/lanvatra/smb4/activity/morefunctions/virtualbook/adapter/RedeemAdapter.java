/*
 * Backs a list view with redeem-rate fund records laid out as a two-by-three grid of text cells
 * per row. The count, item and id methods read the constructor's list directly, using the position
 * as the id. getView reuses the ViewHolder a recycled row carries in its tag, or inflates a new
 * row and caches one there. The left column shows the buy date and the total quotient, the middle
 * column the redeemed and remaining quotient, and the right column the front and back rates.
 */
package com.lanvatra.smb4.activity.morefunctions.virtualbook.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvatra.smb4.webapi.bean.virtualbookapi.RedeemRateFundsInfo;

import fund123.com.client2.R;

import java.util.List;

public class RedeemAdapter extends BaseAdapter {

	private final Context context_;
	private final List<RedeemRateFundsInfo> datas_;
	/**
	 * Reassigned on each getView call and only refers to the row being filled.
	 */
	private ViewHolder holder;

	public RedeemAdapter(Context context,
			List<RedeemRateFundsInfo> objects) {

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

		RedeemRateFundsInfo data = datas_.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context_).inflate(
					R.layout.dline_list_item_type8, null);
			holder = new ViewHolder();
			holder.text_view_top_left_ = (TextView) convertView
					.findViewById(R.id.TextViewTLTpye8);
			holder.text_view_bottom_left_ = (TextView) convertView
					.findViewById(R.id.TextViewBLType8);
			holder.text_view_top_mid_ = (TextView) convertView
					.findViewById(R.id.TextViewTMType8);
			holder.text_view_bottom_mid_ = (TextView) convertView
					.findViewById(R.id.TextViewBMType8);
			holder.text_view_top_right_ = (TextView) convertView
					.findViewById(R.id.TextViewTRType8);
			holder.text_view_bottom_right_ = (TextView) convertView
					.findViewById(R.id.TextViewBRType8);
			
			// Storing the holder lets reused rows skip the six findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Shows only the first ten characters of the buy date. A shorter string makes substring
		// throw StringIndexOutOfBoundsException.
		holder.text_view_top_left_.setText(data.getBuyDate().substring(0, 10));
		// The total is the redeemed plus the remaining quotient, e.g. 100.5 + 49.5 shows 150.00.
		// Because it is summed before rounding, it can differ by 0.01 from the two rounded middle
		// cells added together.
		holder.text_view_bottom_left_.setText(String.format("%.2f",data.getRedeemQuotient()+data.getRemainQuotient()));
		
		holder.text_view_top_mid_.setText(String.format("%.2f", data.getRedeemQuotient()));
		holder.text_view_bottom_mid_.setText(String.format("%.2f", data.getRemainQuotient()));
		
		// Rates are shown as stored, to two decimals, with no scaling to a percent.
		holder.text_view_top_right_.setText(String.format("%.2f", data.getFrontRate()));
		holder.text_view_bottom_right_.setText(String.format("%.2f", data.getBackRate()));
		return convertView;
	}

	final class ViewHolder {
		TextView text_view_top_left_;
		TextView text_view_bottom_left_;
		TextView text_view_top_mid_;
		TextView text_view_bottom_mid_;
		TextView text_view_top_right_;
		TextView text_view_bottom_right_;
	}

}

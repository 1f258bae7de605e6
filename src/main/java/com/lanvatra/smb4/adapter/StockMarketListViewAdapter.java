/*
 * Binds stock index quotes into list rows. initConvertView inflates dline_list_item_type5 and
 * stores a ViewHolder with five text views as the row's tag. setConvertView reads that tag back to
 * show one DataItem's name, code, change percent, value and time. The percent text color is chosen
 * by the sign of RiseDown, not by Percent, and a row without a tag is left unchanged.
 */
package com.lanvatra.smb4.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanvatra.common.DateHelper;
import com.lanvatra.common.NumberHelper;
import com.lanvatra.smb4.adapter.item.ShumibaoListViewBaseAdapter;
import com.lanvatra.smb4.webapi.bean.pcapi.SMBMobileIndicesLastValueBean;

import fund123.com.client2.R;

import java.util.List;

/*
 * 股市指数列表适配器
 */
public class StockMarketListViewAdapter extends
		ShumibaoListViewBaseAdapter<SMBMobileIndicesLastValueBean.DataItem> {

	public StockMarketListViewAdapter(Context context,
			List<SMBMobileIndicesLastValueBean.DataItem> data) {
		super(context, data);
	}

	@Override
	protected View initConvertView() {
		 // Ids from a fund row layout are reused for index fields: the fund name view holds the
		 // index name and the estimate view holds the index value.
		 View convertView = getLayoutInflater().inflate(R.layout.dline_list_item_type5, null);

		ViewHolder viewHolder = new ViewHolder();
		viewHolder.textViewExponentName = (TextView) convertView.findViewById(R.id.textViewFundName);
		viewHolder.textViewExponentCode = (TextView) convertView.findViewById(R.id.textViewFundCode);

		viewHolder.textViewIncreaseRate = (TextView) convertView.findViewById(R.id.textViewIncreaseRate);
		viewHolder.textViewTMValue = (TextView) convertView.findViewById(R.id.textViewEstimateValue);
		viewHolder.textViewTime = (TextView) convertView.findViewById(R.id.textViewTime);
		convertView.setTag(viewHolder);

		return convertView;

	}

	@Override
	protected void setConvertView(View convertView, SMBMobileIndicesLastValueBean.DataItem dataItem) {

		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		// setConvertView depends on the tag set in initConvertView; a row without it is skipped
		// instead of failing.
		if (viewHolder != null) {
			viewHolder.textViewExponentName.setText(dataItem.Name);
			viewHolder.textViewExponentCode.setText(dataItem.Code);

			viewHolder.textViewIncreaseRate.setText(NumberHelper.toPercent(dataItem.Percent, true, true));

			
			// Example: RiseDown -3.5 uses dapan_low, 2 uses dapan_high, and exactly 0 uses the
			// plain text color, which also resets a recycled row.
			if (dataItem.RiseDown < 0){
				viewHolder.textViewIncreaseRate.setTextColor(context.getResources().getColor(R.color.dapan_low));
			}else if(dataItem.RiseDown > 0){
				viewHolder.textViewIncreaseRate.setTextColor(context.getResources().getColor(R.color.dapan_high));
			}else{
				viewHolder.textViewIncreaseRate.setTextColor(context.getResources().getColor(R.color.main_text));
			}
			
			// Rounds to two decimals, so 3245.678 becomes 3245.68; String.format uses the default
			// locale, so the decimal mark can differ with the device language.
			viewHolder.textViewTMValue.setText(String.format("%.2f", dataItem.Value));
			
			// Shows the quote time as month-day and 24-hour time.
			viewHolder.textViewTime.setText(DateHelper.getInstance().getStringDate(dataItem.Time, "MM-dd HH:mm"));
		}

	}

	public class ViewHolder {
		public TextView textViewExponentName; // 指数名称
		public TextView textViewExponentCode; // 指数代码

		public TextView textViewIncreaseRate; // 涨跌幅
		public TextView textViewTMValue; // 指数值
		public TextView textViewTime; // 时间
	}

}

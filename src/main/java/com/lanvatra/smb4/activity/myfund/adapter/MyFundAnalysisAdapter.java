/*
 * Binds a list of fund-flow beans to rows that show a date or date range, an income amount colored
 * by its sign with a smaller gray unit suffix, and a progress bar. The bar is scaled against the
 * largest absolute income in the list. setmList stores the list and recomputes that maximum, and
 * getView reads both for each row. An empty or null list keeps the maximum from the previous list.
 */
package com.lanvatra.smb4.activity.myfund.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvatra.common.DateHelper;
import com.lanvatra.smb4.webapi.bean.assetsapi.TradeCurrencyFundgatherBean;
import com.seltadex.widget.progress.ProgressView;

import fund123.com.client2.R;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

/**
 *资金流水分析 Tab 中每笔资金流水适配器
 */
public class MyFundAnalysisAdapter extends BaseAdapter {

    /**
     * Always two decimals with at least one integer digit and no grouping, e.g. -1234.5 becomes
     * "-1234.50".
     */
    private final DecimalFormat decimalFormat = new DecimalFormat("#0.00");

    /**
     * Resolved once in the constructor: one color for zero, one for the unit suffix, one for
     * negative amounts and one for positive amounts.
     */
    private final int COLOR_ZERO, COLOR_UNSELECTED, COLOR_NEGATIVE, COLOR_POSITIVE;

    private final Context mContext;

    /**
     * Largest absolute TodayUnpayIncome in the current list. It stays null until a non-empty list
     * is set.
     */
    private Float maxValue;

    private List<TradeCurrencyFundgatherBean> mList;

    public MyFundAnalysisAdapter(Context context){
        mContext = context;
        COLOR_ZERO = context.getResources().getColor(R.color.main_text);
        COLOR_UNSELECTED = context.getResources().getColor(R.color.sub_text);
        COLOR_NEGATIVE = context.getResources().getColor(R.color.main_green);
        COLOR_POSITIVE = context.getResources().getColor(R.color.main_red);
    }

    public void setmList(List<TradeCurrencyFundgatherBean> list) {
        this.mList = list;
        // The maximum is recomputed only for a non-empty list, because setMaxValue seeds from
        // element 0.
        if(mList != null && mList.size() > 0){
            setMaxValue();
        }
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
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
        ViewHolder holder;
        // mList is non-null here, since getCount returns 0 for a null list.
        TradeCurrencyFundgatherBean item = mList.get(position);
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.analysis_item_layout,parent,false);
            holder = new ViewHolder();
            holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tvIncome = (TextView) convertView.findViewById(R.id.tv_income);
            holder.prgIncome = (ProgressView) convertView.findViewById(R.id.prg_income);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        Date currDate = DateHelper.getInstance().getDate(item.CurrDate);
        Date proDate = DateHelper.getInstance().getDate(item.ProDate);
        String incomeDate = DateHelper.getInstance().getStringDate(currDate, "M月d日");

        // A row spanning several days shows both ends on two lines, e.g. "3月1日\n~3月3日". currDate
        // must be non-null whenever proDate is set, because compareTo is called on it.
        if(proDate != null && currDate.compareTo(proDate) != 0){
            incomeDate = DateHelper.getInstance().getStringDate(proDate, "M月d日") + "\n~" + incomeDate;
        }

        holder.tvDate.setText(incomeDate);

        String incomeText = decimalFormat.format(item.TodayUnpayIncome) + " 元";
        SpannableStringBuilder sb = new SpannableStringBuilder(incomeText);
        ForegroundColorSpan value = new ForegroundColorSpan(getColorByValue(item.TodayUnpayIncome
                .floatValue()));
        ForegroundColorSpan yuan = new ForegroundColorSpan(COLOR_UNSELECTED);
        RelativeSizeSpan yuanSize = new RelativeSizeSpan(0.8f);

        // Index of the trailing "元". For "12.50 元" (7 chars) length is 6, so the colored span
        // covers "12.50 " (0..6) and the gray, 0.8-size span covers only "元" (6..7).
        final int length = incomeText.length() - 1;
        sb.setSpan(value, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(yuan, length, length + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(yuanSize, length, length + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.tvIncome.setText(sb);

        // Ratio of signed income to the absolute maximum, e.g. -5 with a maximum of 10 gives -0.5.
        // The guard avoids dividing by zero when every income is 0.
        if(maxValue != null && maxValue > 0){
            holder.prgIncome.setProgress(item.TodayUnpayIncome.floatValue() / maxValue);
        }else {
            holder.prgIncome.setProgress(0f);
        }

        return convertView;
    }

    /**
     * Precondition: the list is non-empty and every TodayUnpayIncome is non-null.
     */
    private void setMaxValue(){
        float max = Math.abs(mList.get(0).TodayUnpayIncome.floatValue());
        for(TradeCurrencyFundgatherBean item : mList){
            float value = Math.abs(item.TodayUnpayIncome.floatValue());
            if(value > max){
                max = value;
            }
        }
        maxValue = max;
    }

    private int getColorByValue(float value) {
        // Zero is an exact float comparison, so only 0 (or -0) gets COLOR_ZERO.
        return value == 0f ? COLOR_ZERO : (value > 0) ? COLOR_POSITIVE : COLOR_NEGATIVE;
    }

    public class ViewHolder{
        TextView tvDate,tvIncome;
        ProgressView prgIncome;
    }
}

/*
 * Screen that fetches the user's held funds and draws them as a doughnut pie with a matching
 * legend grid. afterViews configures the chart, wires a selection animator and listener, obtains
 * AssetsApi and starts the request; a non-empty response goes to setChartData, which sorts funds
 * by market value, shows the five largest plus an aggregated "other" slice, and puts the total in
 * the chart centre. Selecting a slice puts its label and value in the centre and animates its
 * pop-out; clearing the selection shows the total again. The field total is shared between
 * setChartData and the nothing-selected handler.
 */
package com.lanvatra.smb4.activity.assets;

import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.GridLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanvatra.smb4.base.BaseCustomActionBarActivity;
import com.lanvatra.smb4.webapi.AssetsApi;
import com.lanvatra.smb4.webapi.bean.assetsapi.RealHoldFundGather;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.interfaces.OnChartValueSelectedListener;
import com.nineoldandroids.animation.ValueAnimator;
import com.seltadex.widget.interpolator.ZhuniInterpolator;
import com.solnorel.legolas.Legolas;
import com.solnorel.legolas.LegolasException;
import com.solnorel.legolas.response.OnErrorListener;
import com.solnorel.legolas.response.OnResponseListener;

import fund123.com.client2.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_pie3d)
public class AssetsPieActivity extends BaseCustomActionBarActivity {

	@Override
	protected void initActionBar() {
		super.initActionBar();
		// The action bar title reads "资产配比" (asset allocation).
		setTitle("资产配比");
		setDisplayActionBarLeftImageBtn(true, R.drawable.icon_back,
			new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
	}
	
	/**
	 * Six slice colours: indices 0 to 4 go to the top five funds, and index 5 is reserved for the
	 * "other" slice.
	 */
	private static final int[] COLORS = new int[] {
		Color.parseColor("#eb3434"),
		Color.parseColor("#fbb53b"),
		Color.parseColor("#ff9b9b"),
		Color.parseColor("#986aa8"),
		Color.parseColor("#89ade9"),
		Color.parseColor("#99e4eb")};

	private AssetsApi api;
	private final DecimalFormat decimalFormat = new DecimalFormat("#0.00");
	private List<RealHoldFundGather> fundGathers = new ArrayList<RealHoldFundGather>();
	ValueAnimator animator = new ValueAnimator();
	@ViewById(R.id.pieChartDView)
	PieChart mChart; 
	@ViewById(R.id.content)
	GridLayout legend;
	/**
	 * Sum of every fund's market value, including those folded into "other", so the legend
	 * percentages are taken of the whole portfolio.
	 */
	private double total = 0.0;

	/**
	 * The chart must be configured and its listeners attached before getRealFundGather runs, since
	 * the response can call setChartData, which replaces the data and animates the chart.
	 */
	@AfterViews
	protected void afterViews() {
		setPieChart();
		animator.setDuration(500);
		animator.setInterpolator(new ZhuniInterpolator());
		animator
			.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator arg0) {
					// Each frame sets the selection shift to the animated value, so over 500 ms
					// the chosen slice slides out from 0 to 8.
					float value = (Float) arg0.getAnimatedValue();
					PieData data = mChart.getDataCurrent();
					PieDataSet dataSet = data.getDataSet();
					dataSet.setSelectionShift(value);
					mChart.invalidate();
				}
			});
		mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
			@Override
			public void onValueSelected(Entry arg0, int arg1) {
				// getData returns the fund label that setChartData stored on the entry, so the
				// centre shows name, then value with "元".
				String value = (String) arg0.getData() + "\n";
				value += decimalFormat.format(arg0.getVal()) + "元";
				mChart.setCenterText(value);
				animator.setFloatValues(0.f, 8.f);
				animator.start();
				mChart.invalidate();
			}

			@Override
			public void onNothingSelected() {
				mChart.setCenterText("总资产\n" 
					+ decimalFormat.format(total) + "元");
			}
		});
		
		Legolas legolas = Legolas.getBindLegolas(getApplication());
		api = legolas.getInstanceByBindOrNew(this, AssetsApi.class);
		getRealFundGather();
	}

	private void setPieChart() {
		mChart.setDescription("");
		mChart.setNoDataTextDescription("暂无数据返回");
		mChart.setDrawYValues(false);
		mChart.setDrawXValues(false);
		mChart.setDrawCenterText(true);
		mChart.setDrawHoleEnabled(true);
		mChart.setDrawLegend(false);
		mChart.setDescription("");
		mChart.setRotationAngle(0);
		mChart.setRotationEnabled(false);
		// With percent values on, the chart works from each slice's share of the total, while the
		// legend builds its own percentage text.
		mChart.setUsePercentValues(true);
		mChart.setCenterTextSize(14);
		// paint of the center text
		Paint paint= mChart.getPaint(14);
		paint.setColor(Color.parseColor("#3e3e3e"));
	}

	/**
	 * Sorts descending: Double.compare(value2, value1) puts the largest market value first, so the
	 * first five are the biggest holdings.
	 */
	private void sortChartData() {
		if (fundGathers != null && fundGathers.size() != 0) {
			Collections
				.sort(fundGathers, new Comparator<RealHoldFundGather>() {
					@Override
					public int compare(RealHoldFundGather lhs, RealHoldFundGather rhs) {
						double value1 = lhs.MarketValue;
						double value2 = rhs.MarketValue;
						return Double.compare(value2, value1);
					}
				});
		}
	}

	/**
	 * Does nothing for a null or empty list. With seven funds, entries 0 to 4 are the largest five
	 * and entry 5 is "其他" ("other"), holding the sum of funds 6 and 7.
	 */
	private void setChartData() {
		if (fundGathers != null && fundGathers.size() != 0) {
			sortChartData();
			int size = fundGathers.size();
			// Caps the named slices at five.
			int count = (size > 5) ? 5 : size;
			// Runs over the full list, not just count, so the funds folded into "other" are
			// included in total.
			for (int i = 0; i < fundGathers.size(); i++) {
				RealHoldFundGather gather = fundGathers.get(i);
				double cityValue = gather.MarketValue;
				total += cityValue;
			}
			ArrayList<String> xVals = new ArrayList<String>();
			ArrayList<Entry> yVals = new ArrayList<Entry>();
			for (int i = 0; i < count; i++) {
				RealHoldFundGather gather = fundGathers.get(i);
				String label = gather.SimpleFundName;
				xVals.add(label);
				double cityValue = gather.MarketValue;
				// The x-index i ties the entry to xVals[i], the label added just before.
				Entry entry = new Entry((float) cityValue, i);
				entry.setData(label);
				yVals.add(entry);
				View view = LayoutInflater.from(this).inflate(R.layout.layout_piechart_legend, null);
				View form = view.findViewById(R.id.legend_form);
				TextView labelView = (TextView) view.findViewById(R.id.legend_label);
				form.setBackgroundColor(COLORS[i % 6]);
				// For example 250 out of a total of 1000 gives 0.25, formatted as "25.00%".
				double percent = gather.MarketValue/total;
				String percentStr = (decimalFormat.format(percent*100)) + "%";
				labelView.setText(String.format("%s (%s)", gather.SimpleFundName, percentStr));
				legend.addView(view);
			}
			if(size>5) {
				String label = "其他";
				double extraValue = 0;
				for (int i = 5; i < size; i++) {
					RealHoldFundGather gather = fundGathers.get(i);
					extraValue += gather.MarketValue;
				}
				Entry entry = new Entry((float) extraValue, 5);
				entry.setData(label);
				xVals.add(label);
				yVals.add(entry);
				View view = LayoutInflater.from(this).inflate(R.layout.layout_piechart_legend, null);
				View form = view.findViewById(R.id.legend_form);
				TextView labelView = (TextView) view.findViewById(R.id.legend_label);
				form.setBackgroundColor(COLORS[5]);
				double percent = extraValue/total;
				String percentStr = (decimalFormat.format(percent*100)) + "%";
				labelView.setText(String.format("%s (%s)", label, percentStr));
				legend.addView(view);
			}
			PieDataSet dataSet = new PieDataSet(yVals, "");
			// Matches the animator's end value, so a selected slice settles at the same offset the
			// animation reaches.
			dataSet.setSelectionShift(8f);
			PieData data = new PieData(xVals, dataSet);
			dataSet.setColors(COLORS);
			mChart.setData(data);
			mChart.setCenterText("总资产\n" + decimalFormat.format(total) + "元");
			mChart.invalidate();
			// setData replaces the chart's data, but the legend rows are added with addView, so
			// they build up if this runs more than once.
			mChart.animateXY(1500, 1500);
		}
	}

	/**
	 * Shows the loading state, then requests the held funds. An empty or null list shows the "no
	 * assets" result. An error shows a result with a retry click that calls this method again.
	 */
	private void getRealFundGather() {
		showBaseLoading();
		api.getRealHoldXhh(new OnResponseListener<java.util.List<RealHoldFundGather>>() {
			@Override
			public void onResponse(List<RealHoldFundGather> list) {
				hideBaseLoadingOrResult();
				// canContinue is checked before any views are touched, so a response that arrives
				// once the screen can no longer continue is dropped.
				if (canContinue()) {
					if (list != null && list.size()>0) {
						fundGathers = list;
						setChartData();
					} else {
						showBaseResult(R.drawable.icon_warning,
							R.string.no_assets, null);
					}
				}
			}
		}, new OnErrorListener() {
			@Override
			public void onError(LegolasException arg0) {
				showBaseResult(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							showBaseLoading();
							getRealFundGather();
						}
					});
			}
		});
	}
}

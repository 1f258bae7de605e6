/*
 * Popup menu listing daily income stats as rows of date, amount and a proportional bar, with one
 * row selected. Showing it with no items fetches history through AssetsApi, wraps each stat in an
 * Item with the first selected, and hands them to setContent. setContent rebuilds every row view
 * inside the container set up by initPopupMenu. Clicking a row reselects its Item, rebuilds the
 * rows and then notifies OnItemSelectedListener, while OnGetDataListener hears fetch results. Bar
 * length is each day's income divided by the largest absolute income in the list.
 */
package com.lanvatra.smb4.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatra.common.DateHelper;
import com.lanvatra.smb4.webapi.AssetsApi;
import com.lanvatra.smb4.webapi.bean.assetsapi.AssetsBean;
import com.lanvatra.smb4.webapi.bean.assetsapi.RealHoldStat;
import com.seltadex.widget.progress.ProgressView;
import com.solnorel.legolas.Legolas;
import com.solnorel.legolas.LegolasException;
import com.solnorel.legolas.response.OnErrorListener;
import com.solnorel.legolas.response.OnResponseListener;

import fund123.com.client2.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AssetsPopupMenuV55 extends BasePopupMenu {
	public final int FAILED = 102;
	public final int SUCCESSED = 103;
	private static final Logger logger = LoggerFactory
			.getLogger(AssetsPopupMenuV55.class);
	private final DecimalFormat decimalFormat = new DecimalFormat("#0.00");
	/**
	 * Holds the row views currently in the container; rebuilt on every setContent.
	 */
	private final List<View> viewCache = new ArrayList<>();
	private final View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Item item = null;
			try {
				// The tag is the Item attached in setContent; the listener is notified only after
				// the rows are rebuilt.
				item = (Item) v.getTag();
				if (item != null) {
					setSelectedItem(item);
				}

			} catch (Exception e) {
				logger.error("onClick", e);
			}

			if (onItemSelectedListener != null && item != null) {
				onItemSelectedListener.onItemSelectd(item);
			}

		};
	};
	private final int COLOR_ZERO;
	private final int COLOR_UNSELECTED;
	private final int COLOR_SELECTED;
	private final int COLOR_NEGATIVE;
	private final int COLOR_POSITIVE;
	private final int COLOR_POSITIVE_30_ALPHA;
	private final int COLOR_NEGATIVE_30_ALPHA;

	private ViewGroup itemContainer;
	private List<Item> items;
	private List<RealHoldStat> realHoldStats;
	private OnItemSelectedListener onItemSelectedListener;
	/**
	 * Scale for the income bars; null makes setContent derive it from the items.
	 */
	private Float maxValue;
	private final AssetsApi api;

	private OnGetDataListener onGetDataListener;

	public AssetsPopupMenuV55(Context context) {
		super(context, R.layout.layout_menu_assets_v55);

		COLOR_ZERO = context.getResources().getColor(R.color.main_text);
		COLOR_UNSELECTED = context.getResources().getColor(R.color.sub_text);
		COLOR_SELECTED = context.getResources().getColor(R.color.main_text);
		COLOR_NEGATIVE = context.getResources().getColor(R.color.main_green);
		COLOR_POSITIVE = context.getResources().getColor(R.color.main_red);
		COLOR_POSITIVE_30_ALPHA = context.getResources().getColor(
				R.color.main_red_30_alpha);
		COLOR_NEGATIVE_30_ALPHA = context.getResources().getColor(
				R.color.main_green_30_alpha);
		Legolas legolas = Legolas.getBindLegolas(getContext()
				.getApplicationContext());
		api = legolas.getInstanceByBindOrNew(this, AssetsApi.class);
	}

	private RealHoldStat getRealHoldStat() {
		// Zero-valued stat dated now, used as the single row when the history is empty so that the
		// menu still shows one row.
		RealHoldStat bean = new RealHoldStat();

		bean.DealDate = DateHelper.getInstance().getStringDate(new Date(),
				"yyyy-MM-dd'T'HH:mm");
		bean.HoldBonus = 0.00;
		bean.HoldCityValue = 0.00;
		bean.HoldIncome = 0.00;
		bean.HoldIncomeRate = 0.00;
		bean.IfHadBonusOrSplit = false;
		bean.TodayIncome = 0.00;
		bean.TodayIncomeRate = 0.00;
		bean.TotalIncome = 0.00;
		bean.UnpayIncome = 0.00;
		return bean;
	}

	public void getStatHistory() {
		api.getMyAssets(new OnResponseListener<AssetsBean>() {

			@Override
			public void onResponse(AssetsBean response) {
				// A null response or null assets list is reported as onError(null) rather than as
				// an exception.
				if (response != null && response.getAssetsList() != null) {
					List<RealHoldStat> list = response.getStatHistory();
					if (list.size() == 0) {
						list.add(getRealHoldStat());
					}

					realHoldStats = list;

					try {
						items = new ArrayList<>();
						for (int i = 0; i < list.size(); i++) {
							boolean selected = i == 0;
							RealHoldStat realHoldStat = list.get(i);
							Item item = new Item(realHoldStat, selected);
							items.add(item);
						}

					} catch (Exception e) {
						logger.error("onResponse", e);
					}
					// setContent runs even if building items threw, using whatever items were
					// added before the failure.
					setContent(items);

					if (onGetDataListener != null) {
						onGetDataListener.onResponse(response);
					}
				} else if (onGetDataListener != null) {
					onGetDataListener.onError(null);
				}
			}
		}, new OnErrorListener() {

			@Override
			public void onError(LegolasException e) {
				if (onGetDataListener != null) {
					onGetDataListener.onError(e);
				}
			}
		});

	}

	@Override
	public void show(View anchor) {
		super.show(anchor);
		// History is fetched only while there are no items, so reopening the menu reuses the
		// loaded rows.
		if (items == null || items.size() == 0) {
			getStatHistory();
		}
	}

	public OnItemSelectedListener getOnItemSelectedListener() {
		return onItemSelectedListener;
	}

	public void setOnItemSelectedListener(
			OnItemSelectedListener onItemSelectedListener) {
		this.onItemSelectedListener = onItemSelectedListener;
	}

	public void setContent(List<Item> items) {
		setContent(items, null);
	}

	public void setContent(List<Item> items, Float maxValue) {
		// Items and scale are stored before the container check, so they are kept even when the
		// popup view is not set up yet.
		this.items = items;
		this.maxValue = maxValue;

		if (null == itemContainer)
			return;

		itemContainer.removeAllViews();

		viewCache.clear();

		if (items == null || items.size() <= 0) {
			return;
		}

		try {

			if (maxValue == null) {
				// The scale is the largest absolute TodayIncome; for example, incomes 12.5, -30
				// and 4 give 30, so the bars are about 0.42, -1.0 and 0.13.
				float min = Math.abs(items.get(0).realHold.TodayIncome
						.floatValue());
				float max = min;
				Item item;
				float value;
				for (int i = 0; i < items.size(); i++) {
					item = items.get(i);
					value = Math.abs(item.realHold.TodayIncome.floatValue());
					if (value < min) {
						min = value;
					}
					if (value > max) {
						max = value;
					}
				}
				// round returns max unchanged, so min does not affect the scale.
				maxValue = round(min, max);
			}

			boolean isItemSelected = false;
			for (int i = 0; i < items.size(); i++) {
				Item item = items.get(i);
				View child = getItemView(itemContainer, item, maxValue);
				child.setTag(item);
				child.setOnClickListener(onClickListener);
				itemContainer.addView(child);
				viewCache.add(child);
				if (item.isSelected()) {
					isItemSelected = true;
				}
			}

			// When no item is selected the first one is flagged, but only after the views are
			// built, so the flag shows on the next rebuild.
			if (!isItemSelected) {
				items.get(0).setSelected(true);
			}
		} catch (Exception e) {
			logger.error("setContent", e);
		}
	}

	public void setSelectedItem(Item item) {
		// Clears every flag, selects the given item and rebuilds all rows with the same scale. A
		// null item leaves none selected, so setContent then flags the first.
		for (int i = 0; i < items.size(); i++) {
			items.get(i).setSelected(false);
		}
		if (items != null && items.size() != 0) {
			if (item != null) {
				item.setSelected(true);
			}
			setContent(items, maxValue);
		}
	}

	/**
	 * 选中list中的其中一个
	 */
	public void setSelected(int select) {
		if (items == null || items.size() == 0) {
			return;
		}
		// Out-of-range indexes are ignored and the current selection stays.
		if (select < 0 || select > (items.size() - 1)) {
			return;
		}

		for (int i = 0; i < items.size(); i++) {
			items.get(i).setSelected(false);
		}
		items.get(select).setSelected(true);

		setContent(items, maxValue);
	}

	@SuppressLint("InflateParams")
	private View getItemView(ViewGroup parent, Item item, Float maxValue) {
		View v = LayoutInflater.from(getContext()).inflate(
				R.layout.layout_popup_income_item, parent, false);

		ImageView ivArrow = (ImageView) v.findViewById(R.id.iv_arrow);
		TextView tvDate = (TextView) v.findViewById(R.id.tv_date);
		TextView tvIncome = (TextView) v.findViewById(R.id.tv_income);
		ProgressView prgIncome = (ProgressView) v.findViewById(R.id.prg_income);

		String date = DateHelper.getInstance().getStringDate(
				item.realHold.DealDate, "M月d日");
		tvDate.setText(date);

		String income = decimalFormat.format(item.realHold.TodayIncome) + " 元";
		SpannableStringBuilder sb = new SpannableStringBuilder(income);
		// 颜色
		ForegroundColorSpan value = new ForegroundColorSpan(getColorByValue(
				item.realHold.TodayIncome.floatValue(), item.isSelected()));
		ForegroundColorSpan yuan = new ForegroundColorSpan(COLOR_UNSELECTED);
		RelativeSizeSpan yuanSize = new RelativeSizeSpan(0.8f);

		// Index of the last character, the currency unit. For example, "12.50 元" has 7 characters,
		// so length is 6: indices 0 to 5 take the value color, and index 6 gets COLOR_UNSELECTED
		// at 0.8 size.
		int length = income.length() - 1;
		sb.setSpan(value, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sb.setSpan(yuan, length, length + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sb.setSpan(yuanSize, length, length + 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// Selected rows use full-strength text and bar drawables and show the arrow; other rows
		// use the _30_alpha bar drawables and hide the arrow while keeping its space.
		if (item.isSelected()) {
			tvDate.setTextColor(COLOR_SELECTED);
			ivArrow.setVisibility(View.VISIBLE);
			prgIncome.setNegativeResource(com.seltadex.widget.R.drawable.shape_progress_green);
			prgIncome.setPositiveResource(com.seltadex.widget.R.drawable.shape_progress_red);
		} else {
			tvDate.setTextColor(COLOR_UNSELECTED);
			ivArrow.setVisibility(View.INVISIBLE);
			prgIncome
					.setNegativeResource(com.seltadex.widget.R.drawable.shape_progress_green_30_alpha);
			prgIncome.setPositiveResource(com.seltadex.widget.R.drawable.shape_progress_red_30_alpha);
		}

		tvIncome.setText(sb);

		// A missing or non-positive scale, as when every income is zero, draws an empty bar
		// instead of dividing by zero.
		if (maxValue != null && maxValue > 0) {
			prgIncome
			.setProgress(item.getRealHold().TodayIncome
					.floatValue() / maxValue);
		} else {
			prgIncome.setProgress(0);
		}

		return v;
	}

	private int getColorByValue(float f) {
		return f == 0 ? COLOR_ZERO : (f > 0 ? COLOR_POSITIVE : COLOR_NEGATIVE);
	}

	/**
	 * Picks by sign, then by selection: zero uses COLOR_ZERO when selected and COLOR_UNSELECTED
	 * otherwise; positive and negative use their full color when selected and the 30-alpha variant
	 * otherwise.
	 */
	private int getColorByValue(float f, boolean s) {
		return f == 0 ? (s ? COLOR_ZERO : COLOR_UNSELECTED)
				: (f > 0 ? (s ? COLOR_POSITIVE : COLOR_POSITIVE_30_ALPHA)
						: (s ? COLOR_NEGATIVE : COLOR_NEGATIVE_30_ALPHA));
	}

	private float round(float min, float max) {
		return max;
	}

	public List<Item> getItems() {
		return items;
	}

	public List<RealHoldStat> RealHoldStats() {
		return realHoldStats;
	}

	@Override
	protected void initPopupMenu(View view) {
		// Supplies the row container; until it is set, setContent only stores items.
		itemContainer = (ViewGroup) view.findViewById(R.id.item_container);
	}

	public OnGetDataListener getOnGetDataListener() {
		return onGetDataListener;
	}

	public void setOnGetDataListener(OnGetDataListener onGetDataListener) {
		this.onGetDataListener = onGetDataListener;
	}

	/**
	 * Pairs one day's stat with its selection flag; the flag decides the row's colors, arrow and
	 * bar drawables.
	 */
	public static class Item {
		private final RealHoldStat realHold;
		private boolean isSelected;

		public RealHoldStat getRealHold() {
			return realHold;
		}

		public Item(RealHoldStat date, boolean isSelected) {
			this.realHold = date;
			this.isSelected = isSelected;
		}

		public boolean isSelected() {
			return isSelected;
		}

		public void setSelected(boolean isSelected) {
			this.isSelected = isSelected;
		}
	}

	public interface OnItemSelectedListener {
		void onItemSelectd(Item item);
	}

	/**
	 * Receives fetch results; onError gets null when the response lacked data.
	 */
	public interface OnGetDataListener {
		void onResponse(AssetsBean response);

		void onError(LegolasException e);
	}
}

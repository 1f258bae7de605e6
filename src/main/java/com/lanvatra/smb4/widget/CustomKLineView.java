/*
 * Draws a candlestick chart with volume bars beneath it, from a list filled through clearData and
 * addData. refresh caches the highest high, the lowest low and the largest volume, then redraws,
 * and onDraw scales everything against those cached values. The view is split into a left margin
 * for price labels, an upper 70% for candles with four horizontal price bands, and a lower area
 * for volume bars with a midline. Touch and trackball input move a cursor index whose entry is
 * shown in the header text. onDraw stores the per-candle width, and onTouchEvent uses it to map a
 * touch x to a data index.
 */
package com.lanvatra.smb4.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lanvatra.common.AndroidHelper;

import fund123.com.client2.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

public class CustomKLineView extends View {

	/** KLine空间左预留宽度 */
	private static final int LEFT_PADDING = 50;
	/**
	 * Raw pixels, not dp. It trims the right edge and also the bottom of the volume area.
	 */
	private static final int RIGHT_PADDING = 5;
	/**
	 * In dp. It is the band above each area where header text is drawn.
	 */
	private static final int TOP_PADDING = 20;

	/**
	 * Share of the plot height given to candles. The rest goes to volume.
	 */
	private static final double RATE_MAIN = 0.7;

	/** 上下文 */
	private Context context;

	/** K线画笔 */
	private Paint paint_rise_k_line_;
	/**
	 * Falling candles use FILL, while rising ones use STROKE, so rising candles appear hollow.
	 */
	private Paint paint_down_k_line_;
	// K线游标画笔
	private Paint paint_indicator_line_;
	// K线背景画笔
	private Paint paint_back_ground_;
	// K线边框画笔
	private Paint paint_border_;
	// K线边框画笔
	private Paint paint_border_inner_;
	// 文字画笔
	private Paint paint_text_;
	// 文字(涨) 画笔
	private Paint paint_text_up_;
	// 文字(跌)画笔
	private Paint paint_text_down_;
	// 成交量画笔
	private Paint paint_trade_;

	/** K线数据源 */
	private Vector<KLineData> data_;

	/** 当前指示位置 */
	private int position_at_data_;
	/** 最高价格 */
	private float max_hight_price_;
	/** 最低价格 */
	private float min_low_price_;
	/** 最大成交量 */
	private double max_trade_count_;
	/** 每个数据占android像素 */
	private float pixel_p_point_;

	/**
	 * One candle. rise_percent_ is a fraction, since the header multiplies it by 100. The header
	 * divides quantity_ by 1,000,000 and money by 10,000 before printing.
	 */
	public static class KLineData {
		public String date_ = null;
		public float close_price_ = 0.0f;
		public float open_price_ = 0.0f;
		public float hight_price_ = 0.0f;
		public float low_price_ = 0.0f;
		public float value_rise_ = 0.0f;
		public float rise_percent_ = 0.0f;
		public double quantity_ = 0.0f;
		public double money = 0.0f;
	}

	// 以下构造函数为View必须的，3个构造函数功能相同
	public CustomKLineView(Context context) {
		super(context);
		initializeView();
	}

	public CustomKLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initializeView();
	}

	public CustomKLineView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initializeView();
	}

	/** 刷新KLine界面 */
	public void refresh() {
		// 更新相关
		max_hight_price_ = getMaxValue();
		min_low_price_ = getMinValue();
		max_trade_count_ = getMaxAmount();
		// 重绘图形
		this.invalidate();
	}

	public void clearData() {
		// Leaves the cursor and the cached extremes unchanged until refresh is called.
		data_.clear();
	}

	public void addData(KLineData data) {
		data_.add(data);
	}

	/** 初始化界面 */
	private void initializeView() {
		// Focusable so that trackball events reach onTrackballEvent.
		setFocusable(true);

		context = this.getContext();

		data_ = new Vector<KLineData>();

		paint_border_ = new Paint();
		paint_border_inner_ = new Paint();
		paint_back_ground_ = new Paint();
		paint_down_k_line_ = new Paint();
		paint_indicator_line_ = new Paint();
		paint_rise_k_line_ = new Paint();
		paint_text_ = new Paint();
		paint_text_down_ = new Paint();
		paint_text_up_ = new Paint();
		paint_trade_ = new Paint();

		paint_border_.setColor(Color.DKGRAY);
		paint_border_inner_.setColor(Color.LTGRAY);
		paint_back_ground_.setColor(Color.TRANSPARENT);
		paint_down_k_line_.setColor(getResources().getColor(R.color.dapan_light_blue));
		paint_indicator_line_.setColor(Color.RED);
		paint_rise_k_line_.setColor(Color.RED);
		paint_text_.setColor(Color.BLACK);
		paint_text_up_.setColor(Color.RED);
		paint_text_down_.setColor(getResources().getColor(R.color.green));
		paint_trade_.setColor(Color.DKGRAY);

		paint_border_.setStyle(Paint.Style.STROKE);
		paint_border_inner_.setStyle(Paint.Style.STROKE);
		paint_back_ground_.setStyle(Paint.Style.FILL);
		paint_down_k_line_.setStyle(Paint.Style.FILL);
		paint_indicator_line_.setStyle(Paint.Style.STROKE);
		paint_rise_k_line_.setStyle(Paint.Style.STROKE);
		paint_text_.setStyle(Paint.Style.STROKE);
		paint_text_up_.setStyle(Paint.Style.STROKE);
		paint_text_down_.setStyle(Paint.Style.STROKE);
		paint_trade_.setStyle(Paint.Style.STROKE);

		// 抗锯齿
		paint_back_ground_.setAntiAlias(true);
		paint_text_.setAntiAlias(true);
		paint_text_up_.setAntiAlias(true);
		paint_text_down_.setAntiAlias(true);
		// 设置字体大小
		float text_size = AndroidHelper.dip2px(context, 12);
		paint_text_.setTextSize(text_size);
		paint_text_up_.setTextSize(text_size);
		paint_text_down_.setTextSize(text_size);

		position_at_data_ = 0;
		max_hight_price_ = 0f;
		min_low_price_ = 0f;
		max_trade_count_ = 0;
		pixel_p_point_ = 0;
	}

	/**
	 * 测量
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int width = measure(widthMeasureSpec);
		int height = measure(heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	/**
	 * 未指定尺寸时使用默认值200，否则使用父布局给出的尺寸
	 */
	private int measure(int spec) {
		int mode = MeasureSpec.getMode(spec);
		int specSize = MeasureSpec.getSize(spec);
		int result;
		if (mode == MeasureSpec.UNSPECIFIED) {
			result = 200;
		} else {
			result = specSize;
		}

		return result;
	}

	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		// 当用户使用trackball 的时候触发
		// event 封装了action_trackball用户的操作(滚动)
		boolean bHandle = true;
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_MOVE:
			// For trackball events, x is a relative movement. Any move beyond ±0.5 shifts the
			// cursor by one entry.
			float move_x = event.getX();
			if (move_x > 0.5) {
				position_at_data_++;
			} else if (move_x < -0.5) {
				position_at_data_--;
			}
			// Clamps the index to the data range. With no data the upper clamp gives -1, which
			// drawMainRect treats as no selection.
			if (position_at_data_ < 0) {
				position_at_data_ = 0;
			} else {
				if (position_at_data_ >= data_.size()) {
					position_at_data_ = data_.size() - 1;
				}
			}
			this.invalidate();
			break;
		default:
			bHandle = false;
		}
		return bHandle;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			float move_x = event.getX();
			// Converts the touch to an index: x minus the left margin, divided by the candle
			// width. For example, with a 100px margin, x=340 and 8px per candle, (340-100)/8 gives
			// index 30.
			int padding_width = (int) AndroidHelper.dip2px(context, LEFT_PADDING);
			move_x -= padding_width;
			position_at_data_ = (int) (move_x / pixel_p_point_);
			if (position_at_data_ < 0) {
				position_at_data_ = 0;
			} else {
				if (position_at_data_ >= data_.size()) {
					position_at_data_ = data_.size() - 1;
				}
			}
			this.invalidate();
			break;
		}
		// Returning true for every action keeps move events coming after the down event.
		return true;
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		// 画整个矩形
		Rect rect_client = new Rect(0, 0, this.getMeasuredWidth(), this.getMeasuredHeight());
		RectF rect_main = new RectF(rect_client);
		// 减去边预留
		rect_client.left += (int) AndroidHelper.dip2px(context, LEFT_PADDING);
		rect_client.right -= RIGHT_PADDING;
		// K线区Rect
		Rect rect_line = new Rect(rect_client);
		// 成交量区Rect
		Rect rect_trade = new Rect(rect_client);
		// 画背景
		canvas.drawRoundRect(rect_main, 10, 10, paint_back_ground_);
		// 默认K线区占用70%
		rect_line.bottom = rect_line.top + (int) (rect_line.height() * RATE_MAIN);
		// transaction区
		rect_trade.top = rect_line.bottom;
		rect_trade.bottom -= RIGHT_PADDING;
		// 绘制主界面
		drawMainRect(canvas, rect_line, rect_trade);
	}

	/**
	 * Shifts both rects' tops down by TOP_PADDING and writes header text into the freed band. The
	 * rects belong to onDraw, which creates new ones each frame, so these changes do not persist.
	 */
	private void drawMainRect(Canvas canvas, Rect rectMain, Rect rectSecond) {

		String current_time = "--";
		float current_open_value = 0f;
		float current_close_value = 0f;
		float current_value_rise = 0f;
		float current_rise_percent = 0f;
		double current_trade_quantity = 0f;
		double current_trade_money = 0f;
		// Without a valid cursor, the header shows "--" and zeros.
		if (position_at_data_ >= 0 && position_at_data_ < data_.size()) {
			current_time = data_.get(position_at_data_).date_;
			current_open_value = data_.get(position_at_data_).open_price_;
			current_close_value = data_.get(position_at_data_).close_price_;
			current_value_rise = data_.get(position_at_data_).value_rise_;
			current_rise_percent = data_.get(position_at_data_).rise_percent_;
			current_trade_quantity = data_.get(position_at_data_).quantity_;
			current_trade_money = data_.get(position_at_data_).money;
		}
		paint_text_.setTextAlign(Paint.Align.LEFT);
		rectMain.top += (int) AndroidHelper.dip2px(context, TOP_PADDING);
		int nPaddingDp2 = (int) AndroidHelper.dip2px(context, 3);
		// Baselines sit 3dp above each area's new top edge.
		canvas.drawText(current_time, nPaddingDp2, rectMain.top - nPaddingDp2, paint_text_);
		// %+ prints the sign, and the fraction is scaled to a percentage.
		String string_info_head = String.format("开%.2f 收%.2f 涨%+.2f 涨幅%+.2f%%", current_open_value,
				current_close_value, current_value_rise, current_rise_percent * 100);
		String string_info_trade = String.format("量%.2f万手 额%.2f万", current_trade_quantity / 1000000,
				current_trade_money / 10000);
		// Only open < close counts as a rise. Equal prices use the falling color.
		if (current_open_value < current_close_value) {
			canvas.drawText(string_info_head, paint_text_.measureText(current_time) + 2 * nPaddingDp2, rectMain.top
					- nPaddingDp2, paint_text_up_);
		} else {
			canvas.drawText(string_info_head, paint_text_.measureText(current_time) + 2 * nPaddingDp2, rectMain.top
					- nPaddingDp2, paint_text_down_);
		}

		rectSecond.top += (int) AndroidHelper.dip2px(context, TOP_PADDING);
		canvas.drawText(string_info_trade, rectSecond.left, rectSecond.top - nPaddingDp2, paint_text_);

		// 画外边框
		canvas.drawRect(rectMain, paint_border_);
		canvas.drawRect(rectSecond, paint_border_);
		// 先等分4份
		int iIndexCount = rectMain.height() / 4;
		// 均分的间隔
		float fParsePrice = (max_hight_price_ - min_low_price_) / 4;
		// 划分线格子 纵向 4格
		paint_text_.setTextAlign(Paint.Align.RIGHT);
		int iTxtPadding = (int) AndroidHelper.dip2px(context, 2);
		canvas.drawText(String.format("%.2f", max_hight_price_), rectMain.left - iTxtPadding, rectMain.top + 3
				* nPaddingDp2, paint_text_);
		for (int ci = 1; ci <= 3; ++ci) {
			// 线的位置
			int iCrossLineY = rectMain.top + iIndexCount * ci;
			// 画线
			canvas.drawLine(rectMain.left, iCrossLineY, rectMain.right, iCrossLineY, paint_border_inner_);
			// 写文字提示
			canvas.drawText(String.format("%.2f", max_hight_price_ - ci * fParsePrice), rectMain.left - iTxtPadding,
					iCrossLineY + nPaddingDp2, paint_text_);
		}

		canvas.drawText(String.format("%.2f", max_hight_price_ - 4 * fParsePrice), rectMain.left - iTxtPadding,
				rectMain.top + iIndexCount * 4, paint_text_);

		// Volume labels: the top one shows max/1,000,000 and the midline shows half of that.
		int trade_index_count = rectSecond.height() / 2;
		int p_y = rectSecond.top + trade_index_count;
		canvas.drawLine(rectSecond.left, p_y, rectSecond.right, p_y, paint_border_inner_);
		canvas.drawText(String.format("%.0f", max_trade_count_ / 1000000), rectSecond.left - iTxtPadding,
				rectSecond.top + 2 * nPaddingDp2, paint_text_);
		canvas.drawText(String.format("%.0f", max_trade_count_ / 2000000), rectSecond.left - iTxtPadding,
				rectSecond.top + trade_index_count + nPaddingDp2, paint_text_);
		canvas.drawText("x万手", rectSecond.left - iTxtPadding, rectSecond.bottom, paint_text_);

		// 画K线
		int count = data_.size();
		if (count > 0) { // 计算每个数据占需要的长宽
			// Stored for onTouchEvent, so touch mapping uses the width from the last draw.
			pixel_p_point_ = ((float) rectMain.width()) / count;
			// Maps price to y as top + (max − price) × this scale. For example, top 40, height
			// 240, max 12 and min 10 give 120px per unit, so a close of 11.5 lands at y=100.
			float pixel_p_index = rectMain.height() / (max_hight_price_ - min_low_price_);
			// 横向偏移
			int offset_dx = rectMain.left;
			// Bars scale against the cached maximum volume, so the largest bar fills the area.
			double pixel_p_amount = rectSecond.height() / max_trade_count_;
			for (int i = 0; i < count; ++i) {
				KLineData data = data_.get(i);

				// 涨：画K线和成交量
				if (data.open_price_ < data.close_price_) {
					// Rising candle: the top edge is at the close and the bottom edge at the open.
					RectF k_rect = new RectF(
							pixel_p_point_ * i,
							rectMain.top + (max_hight_price_ - data.close_price_) * pixel_p_index,
							pixel_p_point_ * (i + 1),
							rectMain.top + (max_hight_price_ - data.open_price_) * pixel_p_index);
					// Columns start at 0, so the left margin is added here.
					k_rect.offset(offset_dx, 0);
					canvas.drawRect(k_rect, paint_rise_k_line_);

					// 画上影线
					if (data.hight_price_ > data.close_price_) {
						// The wick is drawn at the horizontal center of the candle column.
						float ft = k_rect.left + pixel_p_point_ / 2;
						canvas.drawLine(ft, k_rect.top, ft,
								rectMain.top + (max_hight_price_ - data.hight_price_) * pixel_p_index,
								paint_rise_k_line_);
					}
					// 画下影线
					if (data.low_price_ < data.open_price_) {
						float ft = k_rect.left + pixel_p_point_ / 2;
						canvas.drawLine(ft, k_rect.bottom, ft,
								rectMain.top + (max_hight_price_ - data.low_price_) * pixel_p_index, paint_rise_k_line_);
					}

					RectF amount_rect = new RectF(k_rect.left, (float) (rectSecond.bottom - data.quantity_
							* pixel_p_amount), k_rect.right, rectSecond.bottom);
					// Moves the stroked bar's bottom edge one pixel above the area's bottom border
					// line. Only rising bars get this inset.
					amount_rect.bottom -= 1;
					canvas.drawRect(amount_rect, paint_rise_k_line_);

				} else {
					// Falling or flat candle: the top edge is at the open and the bottom at the
					// close, filled.
					RectF k_rect = new RectF(
							pixel_p_point_ * i,
							rectMain.top + (max_hight_price_ - data.open_price_) * pixel_p_index,
							pixel_p_point_ * (i + 1),
							rectMain.top + (max_hight_price_ - data.close_price_) * pixel_p_index);
					k_rect.offset(offset_dx, 0);
					canvas.drawRect(k_rect, paint_down_k_line_);
					if (data.hight_price_ > data.open_price_) {
						float ft = k_rect.left + pixel_p_point_ / 2;
						canvas.drawLine(ft, k_rect.top, ft,
								rectMain.top + (max_hight_price_ - data.hight_price_) * pixel_p_index, paint_down_k_line_);
					}
					if (data.low_price_ < data.close_price_) {
						float ft = k_rect.left + pixel_p_point_ / 2;
						canvas.drawLine(ft, k_rect.bottom, ft,
								rectMain.top + (max_hight_price_ - data.low_price_) * pixel_p_index, paint_down_k_line_);
					}

					RectF amount_rect = new RectF(k_rect.left, (float) (rectSecond.bottom - data.quantity_
							* pixel_p_amount), k_rect.right, rectSecond.bottom);
					canvas.drawRect(amount_rect, paint_down_k_line_);
				}

			}
			// 画游标
			if (position_at_data_ >= 0 && position_at_data_ < data_.size()) {
				// The cursor runs through the center of the selected column in both areas.
				int p_x = (int) (rectMain.left + position_at_data_ * pixel_p_point_ + pixel_p_point_ / 2);
				canvas.drawLine(p_x, rectMain.top, p_x, rectMain.bottom, paint_indicator_line_);
				canvas.drawLine(p_x, rectSecond.top, p_x, rectSecond.bottom, paint_indicator_line_);
			}

		}
	}

	/**
	 * 获取最大价格
	 */
	private float getMaxValue() {
		if (data_.size() == 0) {
			return 0;
		}
		// Orders entries by high. The float comparisons return 0 for ties.
		KLineData data = Collections.max(data_, new Comparator<KLineData>() {
			@Override
			public int compare(KLineData object1, KLineData object2) {
				return object1.hight_price_ > object2.hight_price_ ? 1 : object1.hight_price_ < object2.hight_price_
						? -1 : 0;
			}
		});
		return data.hight_price_;
	}

	/**
	 * 获取最低价格
	 */
	private float getMinValue() {
		if (data_.size() == 0) {
			return 0;
		}
		// Orders entries by low, so the result is the smallest low in the data.
		KLineData data = Collections.min(data_, new Comparator<KLineData>() {
			@Override
			public int compare(KLineData object1, KLineData object2) {
				return object1.low_price_ > object2.low_price_ ? 1 : object1.low_price_ < object2.low_price_ ? -1 : 0;
			}
		});
		return data.low_price_;
	}

	/**
	 * 获取最大交易量
	 */
	private double getMaxAmount() {
		if (data_.size() == 0) {
			return 0;
		}
		// The largest quantity_, used as the full height of the volume scale.
		KLineData data = Collections.max(data_, new Comparator<KLineData>() {
			@Override
			public int compare(KLineData object1, KLineData object2) {
				return object1.quantity_ > object2.quantity_ ? 1 : object1.quantity_ < object2.quantity_ ? -1 : 0;
			}
		});
		return data.quantity_;
	}
}

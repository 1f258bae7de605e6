/*
 * Draws an intraday chart of one index: a price line with a shaded area in the upper part of the
 * view, and trade-count bars below it, both placed on a fixed axis of 241 time slots. Callers fill
 * the Vector through addData or insertElementAt, then call refresh. refresh derives a value range
 * that is symmetric about the middle grid line and finds the pixel offset of the first point, then
 * invalidates. onMeasure must have run first, because it sets the pixels per slot and the cell
 * width that refresh, touch handling and drawing all share. Touch or trackball input moves
 * position_at_data_, and each draw reads that entry for the header texts and for the red indicator
 * line in both regions.
 */
package com.lanvatra.smb4.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lanvatra.common.AndroidHelper;

import fund123.com.client2.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

public class CustomRealLineViewBig extends View {

	/*
	 * 折线图
	 * 
	 * 支持touch来显示数据位置，支持trackball来移动指针
	 */
	private Context context;
	/**
	 * Number of x slots; time_id_ values from 0 to 240 map onto them, so a time_id_ of 240 sits
	 * near the right edge of the inner width.
	 */
	private final double LINE_POINT_COUNT = 241; // time points per day
	/**
	 * Share of the view height given to the price region before a further 20 px is taken off; the
	 * trade region gets the rest.
	 */
	private final double RATE_LINE = 0.7;
	public static class Data {
		
		/**
		 * Slot on the x axis, from 0 to LINE_POINT_COUNT minus one; the line and bar loops skip
		 * entries outside that range, and the indicator uses this slot rather than the list index
		 * for its x.
		 */
		public int time_id_ = 0;
		
		public String time_ = null;
		
		public float index_value_ = 0;		// now index value

		public float index_value_rise_ = 0.0f; // now index value rise if is rise index.

		/**
		 * Stored as a fraction; the header multiplies it by 100, so 0.0125 shows as +1.25%.
		 */
		public float index_rise_percent_ = 0.0f; // now index value rise percent[0.01]
		
		public double trade_count_ = 0.0;	// trade count
		
		public double trade_money_ = 0.0;	// trade money
	}
	
	private Vector<Data> data_;		// show data list
	
	/**
	 * Index into data_ of the selected entry; -1 or any value past the list means nothing is
	 * selected, and the draw code then shows "--" and zeros.
	 */
	private int position_at_data_;	// current position at data vector
	
	private Paint paint_border_;	// paint for border
	private Paint paint_border_inner_;	// paint for inner border
	
	private Paint paint_text_;		// paint for text
	private Paint paint_text_up_;		// paint for text
	private Paint paint_text_down_;		// paint for text
	
	private Paint paint_indicator_line_;	// paint for indicator line
	
	private Paint paint_real_line_;	// paint for real line
	
	private Paint paint_trade_line_; // paint for trade line
	
	private Paint paint_back_ground_;	// paint for back ground
	
	private Paint paint_real_region_;
	
	private Shader mShader; 
	
	private float min_index_value_;	// min index value in data vector
	private float max_index_value_;	// max index value in data vector
	/**
	 * Value step between adjacent horizontal grid lines, one quarter of the span set in refresh.
	 */
	private float cell_index_value_;// index cell value
	private double max_trade_count_;// max trade count in data vector
	
	/**
	 * Set in onMeasure from the inner width; it stays zero until the first measure.
	 */
	private double pixel_p_point_;	// pixel for one time point.
	
	/**
	 * Pixel x of the first entry's slot plus the left margin; used to turn a touch x back into a
	 * list index.
	 */
	private int first_point_position_;	// first point position
	
	/**
	 * A quarter of the inner width, set in onMeasure; it spaces the vertical grid lines and the
	 * time labels.
	 */
	private int cell_width_;	// cell width
	
	private float textSize;
	
	public CustomRealLineViewBig(Context context) {
		super(context);
		initializeView();
	}

	public CustomRealLineViewBig(Context context, AttributeSet attrs) {
		super(context, attrs);
		initializeView();
	}

	public CustomRealLineViewBig(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initializeView();
	}
	
	/**
	 * Appends without recomputing bounds; call refresh afterwards so the range, the cell step and
	 * the first point match the data.
	 */
	public void addData(Data data)
	{
		/*
		 * 添加一个数据到数据列表中
		 */
		data_.add(data);
	}
	
	/**
	 * Returns the live Vector, so changes made through it need refresh just as addData does.
	 */
	public Vector<Data> getData()
	{
		/*
		 * 获取数据vector 
		 */
		return data_;
	}
	
	/**
	 * Inserting at 0 changes which entry supplies first_point_position_, so refresh is needed
	 * afterwards.
	 */
	public void insertElementAt(int location, Data data){
		/*
		 * 在指定的索引位置插入数据值
		 */
		data_.insertElementAt(data, location);
	}
	
	/**
	 * Leaves position_at_data_ as it is; the draw code treats an index past the end as no
	 * selection.
	 */
	public void clearData()
	{
		data_.clear();
	}
	
	public void refresh() {  //called from outside of the class to force a repaint
		/*
		 * 刷新数据
		 */
		// calc min/max/cell index value
		min_index_value_ = getMinValue();
		max_index_value_ = getMaxValue();
		
		float max_value_up = getMaxValueUp();
		float min_value_down = getMinValueDown();
		 
		
		// The range is made symmetric around the middle grid line and spans twice the largest
		// absolute rise. For example, with values 3000 to 3050 and rises from -10 to +30,
		// max_up_down is 30, so min becomes 3050 - 60 = 2990 and the cell is 15; the labels then
		// read 3050, 3035, 3020, 3005, 2990.
		float max_up_down = Math.max(Math.abs(max_value_up), Math.abs(min_value_down));
		
		// calc min/max
		if (Math.abs(max_value_up) > Math.abs(min_value_down)) {
			// When the largest rise beats the largest fall, the top stays at the data maximum and
			// the bottom is pushed down; otherwise the bottom stays and the top is pushed up.
			// Equal magnitudes take the else branch.
			min_index_value_ = max_index_value_ - max_up_down * 2;
		}
		else {
			max_index_value_ = min_index_value_ + max_up_down * 2;
		}
		// Four cells span 2 * max_up_down, so each grid step is half of it.
		cell_index_value_ = max_up_down / 2;
		
		// Scales the bars so the largest trade count fills the whole trade region height.
		max_trade_count_ = getMaxTradeCount();
		
		if (data_.size() > 0) {
			// Uses pixel_p_point_ from the last measure; if refresh runs before any measure, this
			// holds only the margin.
			first_point_position_ = (int)(data_.get(0).time_id_ * pixel_p_point_ + paint_border_.getTextSize());
		}
		
		invalidate();
	}

	/**
	 * Lowest index_value_rise_ over all entries, or 0 when the list is empty.
	 */
	private float getMinValueDown() {
		if (data_.size() == 0) {
			return 0;
		}

		Data data = Collections.min(data_, new Comparator<Data>() {
			public int compare(Data o1, Data o2) {
				if (o1.index_value_rise_ > o2.index_value_rise_) {
					return 1;
				} else if (o1.index_value_rise_ < o2.index_value_rise_) {
					return -1;
				} else {
					return 0;
				}
			}
		});

		return data.index_value_rise_;
	}

	/**
	 * Highest index_value_rise_ over all entries, or 0 when the list is empty.
	 */
	private float getMaxValueUp() {
		if (data_.size() == 0) {
			return 0;
		}

		Data data = Collections.max(data_, new Comparator<Data>() {
			public int compare(Data o1, Data o2) {
				if (o1.index_value_rise_ > o2.index_value_rise_) {
					return 1;
				} else if (o1.index_value_rise_ < o2.index_value_rise_) {
					return -1;
				} else {
					return 0;
				}
			}
		});

		return data.index_value_rise_;
	}
	
	private void initializeView() {
		setFocusable(true);
		
		context = getContext();
		
		// Vertical gradient from fully transparent at y=400 to opaque at y=0, clamped outside that
		// band; it fills the area under the price line, so its shade depends on absolute canvas y
		// and not on the region height.
		mShader = new LinearGradient(0, 400, 0, 0, Color.argb(0x00, 0xff, 0xff, 0xff), 0xff1f080b, Shader.TileMode.CLAMP);
		
		paint_text_ = new Paint();
		paint_text_up_ = new Paint();
		paint_text_down_ = new Paint();
		paint_border_ = new Paint();
		paint_border_inner_ = new Paint();
		paint_indicator_line_ = new Paint();
		paint_real_line_ = new Paint();
		paint_trade_line_ = new Paint();
		paint_back_ground_ = new Paint();
		paint_real_region_ = new Paint();
		
		paint_text_.setColor(0xffffffff);
		paint_text_up_.setColor(0xffff0000);
		// Rises draw in red and falls in the green resource color, in the headers and the axis
		// labels alike.
		paint_text_down_.setColor(getResources().getColor(R.color.green));
		paint_border_.setColor(getResources().getColor(R.color.dapan_line_pink));
		paint_border_inner_.setColor(getResources().getColor(R.color.dapan_line_pink));
		paint_indicator_line_.setColor(0xffff0000);
		paint_real_line_.setColor(getResources().getColor(R.color.dapan_line_yellow));
		
		paint_trade_line_.setColor(getResources().getColor(R.color.dapan_line_yellow));
		
		paint_back_ground_.setColor(Color.TRANSPARENT);
		paint_real_region_.setColor(Color.BLUE);
		
		paint_text_.setStyle(Paint.Style.STROKE);
		paint_text_up_.setStyle(Paint.Style.STROKE);
		paint_text_down_.setStyle(Paint.Style.STROKE);
		paint_border_.setStyle(Paint.Style.STROKE);
		paint_border_inner_.setStyle(Paint.Style.STROKE);
		paint_indicator_line_.setStyle(Paint.Style.STROKE);
		paint_trade_line_.setStyle(Paint.Style.STROKE);
		paint_real_line_.setStyle(Paint.Style.STROKE);
		paint_back_ground_.setStyle(Paint.Style.FILL);
		paint_real_region_.setStyle(Paint.Style.FILL);
		
		Typeface font = Typeface.defaultFromStyle(Typeface.NORMAL);
		// Text size in pixels from 12 dp; it also sets the top inset of both regions.
		textSize = AndroidHelper.dip2px(context, 12.0f);
		paint_text_.setTypeface(font);
		paint_text_.setTextSize(textSize);
		
		paint_text_down_.setTextSize(textSize);
		paint_text_down_.setTypeface(font);
		
		paint_text_up_.setTextSize(textSize);
		paint_text_up_.setTypeface(font);
		
		paint_text_.setAntiAlias(true);
		paint_text_down_.setAntiAlias(true);
		paint_text_up_.setAntiAlias(true);
		paint_back_ground_.setAntiAlias(true);
		paint_real_line_.setAntiAlias(true);
		paint_real_region_.setAntiAlias(true);
		
		paint_real_line_.setStrokeWidth(1.5f);
		
		paint_real_region_.setShader(mShader);
		
		data_= new Vector<Data>();
		
		position_at_data_ = 0;		// current position at data vector
		min_index_value_ = 0;		// min index value in data vector
		max_index_value_ = 0;		// max index value in data vector
		cell_index_value_ = 0;		// index cell value
		max_trade_count_ = 0;
		
		first_point_position_ = 0;			// first point position

	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Any mode other than UNSPECIFIED takes the spec size as is, so AT_MOST fills the whole
		// offered space.
		int width = measure(widthMeasureSpec);
		int height = measure(heightMeasureSpec);

		setMeasuredDimension(width, height);
		// Removes a left and a right margin, each equal to the border paint's text size; this
		// class never sets that size, so the Paint default applies. Example: an inner width of 482
		// px gives 2 px per slot and a cell width of 120 px.
		width = (int)(width - paint_border_.getTextSize() - paint_border_.getTextSize());
		
		pixel_p_point_ = width/LINE_POINT_COUNT;
		cell_width_ = width/4;
		
	}
	
	private int measure(int origin_measure) {
		int result = 0;
		int specMode = MeasureSpec.getMode(origin_measure);
		int specSize = MeasureSpec.getSize(origin_measure);
		if (specMode == MeasureSpec.UNSPECIFIED) {
			// Fallback of 200 px when the parent imposes no limit.
			result = 200;
		} else {
			result = specSize;
		}

		return result;
	}
	
	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {

		// These objects are created on every draw, which the lint suppression allows.
		Rect rect_client = new Rect(0, 0, getMeasuredWidth(), getMeasuredHeight());
		
		RectF rect = new RectF(rect_client);
		
		Rect rect_line = new Rect(rect_client);
		
		Rect rect_trade = new Rect(rect_client);
		
		// draw background
		canvas.drawRoundRect(rect, 10, 10, paint_back_ground_);
		
		// Example: a 400 px tall view gives the price region 0 to 260 and the trade region 260 to
		// 400.
		rect_line.bottom = rect_line.top + (int)(rect_line.height() * RATE_LINE) - 20;
		rect_trade.top = rect_line.bottom;
		
		drawLineRegion(canvas, rect_line);
		drawTradeRegion(canvas, rect_trade);
	}
	
	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		boolean result = false;
		
		int action = event.getAction();
		
		switch (action) {
		case MotionEvent.ACTION_MOVE:
			
			// Trackball x is a relative motion, so a move past half a unit steps one entry forward
			// or back.
			final float move_x = event.getX();
			
			if (move_x > 0.5) {
				// to head
				position_at_data_++;
			} else if (move_x < -0.5) {
				// to tail
				--position_at_data_;
			}
			
			if (position_at_data_ < 0) {
				position_at_data_ = 0;
			} else if (position_at_data_ >= data_.size()) {
				// On an empty list this clamps to -1, which the draw code reads as no selection.
				position_at_data_ = data_.size() - 1;
			}
			
			invalidate();
			
			result = true;
			break;
			
		case MotionEvent.ACTION_DOWN:
			break;
			
		default:
			break;
		}
		
		return result;
	}
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// set indicator line position
			
			position_at_data_ = (int)((event.getX() - first_point_position_) / pixel_p_point_);
			
			// The index comes from the touch x minus first_point_position_, divided by
			// pixel_p_point_, treating entries as one per slot from the first, and is then clamped
			// into the list. Example: first point at 12 px, 2 px per slot, and a touch at 52 give
			// index 20.
			if (position_at_data_ < 0) {
				position_at_data_ = 0;
			}
			else if (position_at_data_ >= data_.size()) {
				position_at_data_ = data_.size() - 1;
			}
			
			invalidate();
			break;
		}
		// Always consumes the event so the view keeps receiving move events after the down.
		return true;
	}
	
	private void drawLineRegion(Canvas canvas, Rect rect_line) {
		/*
		 * 显示实时数据
		 */
		
		// 调整实时线的起始坐标
		rect_line.left = (int) (rect_line.left + paint_border_.getTextSize());
		// Insets the region by the margin on both sides and by one text height at the top, leaving
		// a strip for the header line.
		rect_line.top = (int) (rect_line.top + textSize);
		rect_line.right = (int) (rect_line.right - paint_border_.getTextSize());
		
		// draw index/%value at the top.
		
		String current_time = "--";
		float index_value = 0;
		float index_value_rise = 0;
		float index_rise_percent = 0;
		
		if (position_at_data_ < 0 || position_at_data_ >= data_.size()) {
			// nothing to do.
		} else {
			current_time = data_.get(position_at_data_).time_;
			index_value = data_.get(position_at_data_).index_value_;
			index_value_rise = data_.get(position_at_data_).index_value_rise_;
			index_rise_percent = data_.get(position_at_data_).index_rise_percent_;
		}

		paint_text_.setTextAlign(Paint.Align.LEFT);
		
		// The header baseline sits in the strip above the region's top.
		float top = textSize - paint_border_.getTextSize()/2;
		
		canvas.drawText(current_time, paint_border_.getTextSize() , top, paint_text_);

		// draw index/%rise at title text
		String string_info_head = String.format("%.2f %+.2f %+.2f%%",
				index_value,
				index_value_rise,
				index_rise_percent * 100);
		
		// Header color follows the sign of the selected rise, with zero counting as up. Example:
		// 3012.5, -8.3 and -0.0028 print "3012.50 -8.30 -0.28%" in the down color.
		if (index_value_rise < 0) {
			canvas.drawText(string_info_head, textSize + paint_text_.measureText(current_time),	top, paint_text_down_);
		}
		else {
			canvas.drawText(string_info_head, textSize + paint_text_.measureText(current_time), top, paint_text_up_);
		}
		
		// draw border lines. (1. rect, 2 3 4: cell lines,)
		
		canvas.drawRect(rect_line, paint_border_);
		
		// draw cell vertical-lines.
		int cell_height = rect_line.height() / 4;
		
		// The middle vertical line uses the border paint and the quarter lines use the inner
		// paint; both paints get the same color here.
		int vertical_middle = rect_line.left + cell_width_ * 2;
		
		canvas.drawLine(vertical_middle, rect_line.top, vertical_middle, rect_line.bottom, paint_border_);
		canvas.drawLine(vertical_middle - cell_width_, rect_line.top, vertical_middle - cell_width_, rect_line.bottom, paint_border_inner_);
		canvas.drawLine(vertical_middle + cell_width_, rect_line.top, vertical_middle + cell_width_, rect_line.bottom, paint_border_inner_);
		
		int horizontal_middle = rect_line.top + cell_height * 2;
		
		canvas.drawLine(rect_line.left, horizontal_middle, rect_line.right, horizontal_middle, paint_border_);
		
		canvas.drawLine(rect_line.left, horizontal_middle - cell_height, rect_line.right, horizontal_middle - cell_height, paint_border_inner_);
		canvas.drawLine(rect_line.left, horizontal_middle + cell_height, rect_line.right, horizontal_middle + cell_height, paint_border_inner_);

		// draw data real line...
		paint_text_.setTextAlign(Paint.Align.LEFT);
		
		// current data_ must saved in ascending.
		if (data_.size() == 0) {
			// With no data, only the header and the grid are drawn.
			return ;
		}
		// draw data lines.
		
		final float pixel_p_value = rect_line.height() / (max_index_value_ - min_index_value_);
		
		// Values map to y as bottom minus (value - min) times pixels per unit. With a 240 px
		// region and a 60 unit range that is 4 px per unit, so 3020 over a min of 2990 sits 120 px
		// above the bottom. The first entry starts at the left edge whatever its time_id_.
		float last_pos_x = rect_line.left;
		float last_pos_y = (rect_line.bottom - (data_.get(0).index_value_ - min_index_value_) * pixel_p_value);
		
		float current_pos_x = 0;
		float current_pos_y = 0;
		
		Path path = new Path();
		
		path.moveTo(last_pos_x, last_pos_y);
		
		// Each entry is placed at the x of its time_id. Slots outside 0..240 are skipped.
		for (int i = 1; i < data_.size(); ++i) {
			
			int time_id = data_.get(i).time_id_;
			
			if (time_id < 0 || time_id >= LINE_POINT_COUNT) {
				continue;
			}
			
			if (i >= data_.size()) {
				continue;
			}
			
			current_pos_x = (float) (rect_line.left + pixel_p_point_ * time_id);
			current_pos_y = (rect_line.bottom - (data_.get(i).index_value_ - min_index_value_) * pixel_p_value);

			path.lineTo(current_pos_x, current_pos_y);
			
			// Each segment is drawn directly as a line, while the same points build the path used
			// for the shaded fill.
			canvas.drawLine(last_pos_x, last_pos_y, current_pos_x,
					current_pos_y, paint_real_line_);
			
			last_pos_x = current_pos_x;
			last_pos_y = current_pos_y;
		}
		
		// Closes the path down to the bottom at the last drawn x and back to the left edge, so the
		// gradient fills only the area under the line.
		path.lineTo(current_pos_x, rect_line.bottom);
		path.lineTo(rect_line.left, rect_line.bottom);
		path.close();
		
		// fill area with color.
		canvas.drawPath(path, paint_real_region_);

		// Offset added to the baselines of the two top labels; the middle label gets half of it
		// and the lower two get none.
		float head_offset = textSize - paint_border_.getTextSize();
		// draw horizontal texts
		for (int i = 0; i < 5; ++i) {
			
			String string_out = String.format("%.2f",
					max_index_value_ - i * cell_index_value_);
			
			// Labels above the middle use the up color, those below use the down color, and the
			// middle one uses the plain text paint.
			if (i <= 1) {
				canvas.drawText(string_out, 
						rect_line.left,
						rect_line.top + cell_height * i + head_offset,
						paint_text_up_);
			}
			else if (i >= 3) {
				canvas.drawText(string_out,
						rect_line.left,
						rect_line.top + cell_height * i,
						paint_text_down_);
			}
			else {
				canvas.drawText(string_out,
						rect_line.left,
						rect_line.top + cell_height * i + head_offset / 2,
						paint_text_);
			}
		}
		
		// draw indicator line.
		if (position_at_data_ < 0 || position_at_data_ >= data_.size()) {
			;
		}
		else {
			// Indicator x comes from the selected entry's time_id_, using the same mapping as the
			// line points.
			int p_x = (int)(rect_line.left + data_.get(position_at_data_).time_id_ * pixel_p_point_);
			
			canvas.drawLine(p_x, rect_line.top, p_x, rect_line.bottom, paint_indicator_line_);
		}
	}

	private void drawTradeRegion(Canvas canvas, Rect rect_trade) {
		// 调整交易量的起始坐标
		rect_trade.left = (int) (rect_trade.left + paint_border_.getTextSize());
		rect_trade.top = (int) (rect_trade.top + textSize);
		rect_trade.right = (int) (rect_trade.right - paint_border_.getTextSize());
		
		// Reserves one text height below the bars for the time labels.
		rect_trade.bottom = (int) (rect_trade.bottom - textSize);

		float bordText = paint_border_.getTextSize();

		float value_rise = 0;
		double trade_count = 0.0f;
		double trade_money = 0.0f;
		
		if (position_at_data_ < 0 || position_at_data_ >= data_.size()) {
			// nothing to do.
		} else {
			// Divides by 10000, so both texts show values in units of ten thousand, as the
			// format's labels state.
			trade_count = data_.get(position_at_data_).trade_count_ / 10000;
			trade_money = data_.get(position_at_data_).trade_money_ / 10000;
			value_rise = data_.get(position_at_data_).index_value_rise_;
		}

		String string_out = String.format("量:%.2f万手 额:%.2f万", trade_count, trade_money);
		
		if (value_rise < 0.0f) {
			canvas.drawText(string_out, bordText, rect_trade.top - bordText / 2, paint_text_down_);
		}
		else {
			canvas.drawText(string_out, bordText, rect_trade.top - bordText / 2, paint_text_up_);
		}
		
		float x0 = 0;
		float y0 = 0;

		// draw border lines.
		// cell
		canvas.drawRect(rect_trade, paint_border_);
		
		// A single inner line halves the region; no value labels are drawn for the bars.
		int cell_height = rect_trade.height() / 2;
		
		int middle = rect_trade.top + cell_height;
		
		canvas.drawLine(rect_trade.left, middle, rect_trade.right, middle, paint_border_inner_);
		
		paint_text_.setTextAlign(Paint.Align.RIGHT);
		
		// draw trade count lines.
		double pixel_p_value = rect_trade.height() / max_trade_count_;

		// Bar height is trade_count_ over max_trade_count_ times the region height, so the largest
		// count reaches the top. Example: a max of 5000 in a 100 px region gives 0.02 px per unit,
		// so 2500 rises 50 px.
		for (int i = 0; i < data_.size(); ++i) {
			
			int time_id = data_.get(i).time_id_;
			
			if (time_id < 0 || time_id >= LINE_POINT_COUNT) {
				continue;
			}
			
			if (i >= data_.size()) {
				continue;
			}
			
			x0 = (float) (rect_trade.left + pixel_p_point_ * time_id);
			y0 = (float) (rect_trade.bottom - data_.get(i).trade_count_ * pixel_p_value);

			canvas.drawLine(x0, rect_trade.bottom, x0, y0, paint_trade_line_);
		}

		// draw indicator line.
		if (position_at_data_ < 0 || position_at_data_ >= data_.size()) {
			;
		}
		else {
			int p_x = (int)(rect_trade.left + data_.get(position_at_data_).time_id_ * pixel_p_point_);
			
			canvas.drawLine(p_x, rect_trade.top, p_x, rect_trade.bottom, paint_indicator_line_);
		}

		// Resets the RIGHT alignment set above, so the time labels start at x0.
		paint_text_.setTextAlign(Paint.Align.LEFT);
		
		x0 = rect_trade.left;
		// Labels sit 10 dp below the region's bottom, inside the strip reserved earlier.
		y0 = rect_trade.bottom + AndroidHelper.dip2px(context, 10);
		
		canvas.drawText("09:30", x0, y0, paint_text_);
		
		x0 += cell_width_;
		// From 10:30 onward the labels sit one cell apart, each 15 dp left of its grid line; 15:00
		// moves a further 15 dp, so it starts 30 dp left of the right border.
		x0 = (int) (x0 - AndroidHelper.dip2px(context, 15));
		canvas.drawText("10:30", x0, y0, paint_text_);
		x0 += cell_width_;
		canvas.drawText("11:30", x0, y0, paint_text_);
		x0 += cell_width_;
		canvas.drawText("14:00", x0, y0, paint_text_);
		
		x0 = (int) (x0 + (cell_width_ - AndroidHelper.dip2px(context, 15)));
		canvas.drawText("15:00", x0, y0, paint_text_);
	}

	/**
	 * Largest index_value_, or 0 when the list is empty; refresh may then replace it with the
	 * symmetric bound.
	 */
	private float getMaxValue() {
		if (data_.size() == 0) {
			return 0;
		}
		
		Data data = Collections.max(data_, new Comparator<Data>() {
			public int compare(Data o1, Data o2) {
				if (o1.index_value_ > o2.index_value_) {
					return 1;
				} else if (o1.index_value_ < o2.index_value_) {
					return -1;
				} else {
					return 0;
				}
			}
		});
		
		return data.index_value_;
	}

	private float getMinValue() {
		if (data_.size() == 0) {
			return 0;
		}
		
		Data data = Collections.min(data_, new Comparator<Data>() {
			public int compare(Data o1, Data o2) {
				if (o1.index_value_ > o2.index_value_) {
					return 1;
				} else if (o1.index_value_ < o2.index_value_) {
					return -1;
				} else {
					return 0;
				}
			}
		});
		
		return data.index_value_;
	}
	
	/**
	 * Largest trade_count_, or 0 when the list is empty.
	 */
	private double getMaxTradeCount() {
		if (data_.size() == 0) {
			return 0;
		}
		
		Data data = Collections.max(data_, new Comparator<Data>() {
			public int compare(Data o1, Data o2) {
				if (o1.trade_count_ > o2.trade_count_) {
					return 1;
				} else if (o1.trade_count_ < o2.trade_count_) {
					return -1;
				} else {
					return 0;
				}
			}
		});
		
		return data.trade_count_;
	}
}

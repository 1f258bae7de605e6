/*
 * Draws an intraday chart of one value with a price curve and volume bars over 241 time slots, and
 * lets the user pick one entry by touch or trackball to show its figures. Callers add Data entries
 * through the list methods and then call refresh(), which works out the value range and the x of
 * the first entry and asks for a redraw. onMeasure sets the per-slot pixel width and column width
 * that refresh, onDraw and touch handling all read. onDraw splits the view into a curve region and
 * a volume region. Both regions, and their marker lines, read position_at_data_, which the input
 * handlers set.
 */
package com.lanvatra.smb4.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.lanvatra.common.AndroidHelper;

import fund123.com.client2.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

public class CustomRealLineView extends View {
	// 边距: 左边距, 右边距, 第一部分和第二部分的分割线处, 分割线上方的文字所占高度, 底部文字所占高度
	private static final int LEFT_PADDING = 8;
	private static final int RIGHT_PADDING = 8;
	private static final int MIDDLE_PADDING = 18;
	private static final int TOP_PADDING = 18;
	private static final int BOTTOM_PADDING = 15;
	private static final double RATE_LINE = 0.7; //第一部分占总体的比例
	/**
	 * Number of horizontal slots; a Data entry's time_id_ picks one of them, so the drawn ones are
	 * 0 to 240.
	 */
	private static final double LINE_POINT_COUNT = 241.0; //曲线图的点数
	
	private Context context;
	private Shader mShader;
	private Paint paint_text_, paint_text_up_, paint_text_down_,
	paint_border_, paint_border_inner_, paint_indicator_line_,  
	paint_real_line_, paint_trade_line_, paint_back_ground_, paint_real_region_;
	 
	 //界面显示的的最小值和最大值
	private float min_index_value_, max_index_value_, cell_index_value_;	 
	/**
	 * Largest trade_count_ from the last refresh(); volume bars are scaled so that this value
	 * fills the volume region.
	 */
	private double max_trade_count_;
	 
	//每点所占的像素数量
	private double pixel_p_point_;
	//每格的宽度
	private int cell_width_;
	 
	//数据
	private Vector<Data> data_;
	/**
	 * Index into data_ of the selected entry; out of range means no selection, and then the header
	 * texts show "--" and zeros.
	 */
	private int position_at_data_;
	 
	/**
	 * Pixel x of the first entry's slot, set in refresh(); touch positions are measured from here.
	 */
	private int first_point_position_;

    /**
     * Share of the value span added above and below the curve so that it does not touch the grid
     * edges.
     */
    protected final float factor = 0.4f;
    /**
     * Number of grid columns across the curve width, used for cell_width_ and the time labels.
     */
    protected final int sections = 4;
    protected int curveLineColorShader = Color.rgb(0, 101, 219);
    protected int curveLineColor = Color.rgb(0, 101, 219);
	 
	public CustomRealLineView(Context context) {
		super(context);
		initializeView();
	}
	
	public CustomRealLineView(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    initializeView();
	}
	 
	public CustomRealLineView(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	    initializeView();
	}
	
	public static class Data {
		/**
		 * Only slots from 0 to 240 are drawn; other entries are skipped by both drawing loops.
		 */
		public int time_id_;					//时间点序号,决定数据在横坐标上的位置
		public String time_;			        //时间的字符串表示
		public float index_value_;             //净值
		public float index_value_rise_;		    //涨跌
		public float index_rise_percent_;		//涨跌百分比
		public double trade_count_;				//成交量
		public double trade_money_;			    //成交额
	 
		public Data() {
			time_id_ = 0;
		    time_ = null;
		    index_value_ = 0.0f;
		    index_value_rise_ = 0.0f;
		    index_rise_percent_ = 0.0f;
		    trade_count_ = 0;
		    trade_money_ = 0;
		}
	}

	/**
	 * Adding, inserting or clearing does not recompute ranges or redraw; refresh() must follow.
	 */
	public void addData(Data data) {
		data_.add(data);
	}
	 
	/**
	 * Returns the live vector, so changes made through it also need refresh() before they show.
	 */
	public Vector<Data> getData() {
		return data_;
	}
	 
	public void insertElementAt(int location, Data data) {
		data_.insertElementAt(data, location);
	}
	 
	public void clearData() {
		data_.clear();
	}
	 
	/**
	 * 刷新分时数据
	 * 更新各种数据,以及绘图
	 */
	public void refresh() {
		// Starts from the lowest and highest value, then widens one end so that the range is
		// exactly twice the largest absolute rise.
		min_index_value_ = getMinValue();
		max_index_value_ = getMaxValue();
		float max_value_up = getMaxValueUp();
		float min_value_down = getMinValueDown();
		float max_up_down = Math.max(Math.abs(max_value_up), Math.abs(min_value_down));
		// Keeps the end on the side of the larger swing. Example: values 1.00 to 1.05 and rises
		// from -0.01 to 0.05 give max_up_down 0.05, so the minimum becomes 1.05 - 0.10 = 0.95 and
		// the range is 0.95 to 1.05.
		if( Math.abs(max_value_up) > Math.abs(min_value_down) ){
			min_index_value_ = max_index_value_ - max_up_down*2;
		}else{
			max_index_value_ = min_index_value_ + max_up_down*2; 
		}
		 
		// A quarter of the range from max to min. With the numbers above, this is 0.03. The grid
		// labels are taken from the padded range used in drawing.
		cell_index_value_ = max_up_down / 2;
		max_trade_count_ = getMaxTradeCount();
		 
		if( data_.size() > 0 ){
			// Depends on pixel_p_point_ from onMeasure; before the first measurement that is 0 and
			// the result is just LEFT_PADDING.
			first_point_position_ = (int) (data_.get(0).time_id_* pixel_p_point_) + LEFT_PADDING;
		}
		// Ranges are only read at draw time, so the new figures show once the view redraws.
		invalidate();
	}
	 
	private float getMaxValue() {
		// Orders by index_value_ with plain comparisons. The three comparators below follow the
		// same pattern on other fields.
		return data_.size() == 0 ? 0 : Collections.max(data_,new Comparator<Data>(){
			@Override
			public int compare(Data object1, Data object2) {
				return object1.index_value_ > object2.index_value_?1:(object1.index_value_<object2.index_value_?-1:0);
			}
		}).index_value_;
	}
	 
	private float getMinValue() {
		return data_.size() == 0 ? 0 : Collections.min(data_,new Comparator<Data>(){
			@Override
			public int compare(Data object1, Data object2) {
				return object1.index_value_ > object2.index_value_?1:(object1.index_value_<object2.index_value_?-1:0);
			}
		}).index_value_;
	}
	 
	private double getMaxTradeCount() {
		return data_.size() == 0 ? 0.0 : Collections.max(data_,new Comparator<Data>(){

			@Override
			public int compare(Data object1, Data object2) {
				return object1.trade_count_ > object2.trade_count_?1:(object1.trade_count_<object2.trade_count_?-1:0);
			}
			
		}).trade_count_;
	}
	 
	private float getMaxValueUp() {
		return data_.size() == 0 ? 0 : Collections.max(data_,new Comparator<Data>(){
			@Override
			public int compare(Data object1, Data object2) {
				return object1.index_value_rise_ > object2.index_value_rise_?1:(object1.index_value_rise_<object2.index_value_rise_?-1:0);
			}
		}).index_value_rise_;
	}
	 
	private float getMinValueDown() {
		return data_.size() == 0 ? 0 : Collections.min(data_,new Comparator<Data>(){

			@Override
			public int compare(Data object1, Data object2) {
				return object1.index_value_rise_ > object2.index_value_rise_?1:(object1.index_value_rise_<object2.index_value_rise_?-1:0);
			}
			
		}).index_value_rise_;
	}
	 
	/**
	 * Scales screen height against a 960-pixel base; a 1920-pixel screen gives 2.0. The cast
	 * requires the view's context to be an Activity.
	 */
	private float getHeightScale() {
		DisplayMetrics dm = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		int height = dm.heightPixels;		
		return height/960.0f; //基于高度960调节
	}
	 
	//---------------------------------------------------------------
	/**
	 * 初始化
	 */
	private void initializeView() {
	  setFocusable(true);
	  // Must be set before getHeightScale() runs in the next statement, which reads this field.
	  // The gradient then fades from the curve colour at y 0 to transparent at 450 scaled pixels,
	  // and CLAMP keeps it transparent below that.
	  context = this.getContext();
	  //绘图用到的样式（表格, 直线, 文字等）
	  mShader = new LinearGradient(0, 450*getHeightScale(), 0, 0, Color.argb(0, 255, 255, 255), curveLineColorShader, Shader.TileMode.CLAMP);
	 
	  paint_text_ = new Paint(); //数字	  
	  paint_text_up_ = new Paint(); //涨
	  paint_text_down_ = new Paint(); //跌
	  paint_border_ = new Paint(); //表格外框
	  paint_border_inner_ = new Paint(); //表格内框
	  paint_indicator_line_ = new Paint(); //标记
	  paint_real_line_ = new Paint(); //真实数据曲线
	  paint_trade_line_ = new Paint(); //成交量的线(蓝色)条
	  paint_back_ground_ = new Paint(); //背景
	  paint_real_region_ = new Paint(); //净值区域
	 
	  paint_text_.setColor(Color.BLACK); //数字
	  paint_text_up_.setColor(Color.RED); //文字,非真实净值曲线,涨
	  paint_text_down_.setColor(getResources().getColor(R.color.green)); //文字,非真实净值曲线,跌
	  paint_border_.setColor(Color.DKGRAY); //表格外框
	  paint_border_inner_.setColor(Color.LTGRAY); //表格内框
	  paint_indicator_line_.setColor(Color.RED); //标记
	  paint_real_line_.setColor(curveLineColor); //真实数据的曲线颜色
	  paint_trade_line_.setColor(getResources().getColor(R.color.dapan_light_blue)); //成交量的线(蓝色)条
	  paint_back_ground_.setColor(0x00000000); //背景颜色
	 
	  paint_text_.setStyle(Style.STROKE);
	  paint_text_up_.setStyle(Style.STROKE);
	  paint_text_down_.setStyle(Style.STROKE);
	  paint_border_.setStyle(Style.STROKE);
	  paint_border_inner_.setStyle(Style.STROKE);
	  paint_indicator_line_.setStyle(Style.STROKE);
	  paint_trade_line_.setStyle(Style.STROKE);
	  paint_real_line_.setStyle(Style.STROKE);
	  paint_back_ground_.setStyle(Style.FILL);
	  paint_real_region_.setStyle(Style.FILL);
	 
	  Typeface font_type = Typeface.defaultFromStyle(Typeface.NORMAL);
	  float fontSize = AndroidHelper.dip2px(context, 12);
	 
	  paint_text_.setTypeface(font_type);
	  paint_text_.setTextSize(fontSize);
	 
	  paint_text_down_.setTextSize(fontSize);
	  paint_text_down_.setTypeface(font_type);
	  paint_text_up_.setTextSize(fontSize);
	  paint_text_up_.setTypeface(font_type);
	 
	  paint_text_.setAntiAlias(true);
	  paint_text_down_.setAntiAlias(true);
	  paint_text_up_.setAntiAlias(true);
	  paint_back_ground_.setAntiAlias(true);
	  paint_real_line_.setAntiAlias(true);
	  paint_real_region_.setAntiAlias(true);
	 
	  paint_real_line_.setStrokeWidth(1.5f);
	  paint_indicator_line_.setStrokeWidth(2.0f);
       
	  // The region paint fills the area under the curve with that vertical gradient.
	  paint_real_region_.setShader(mShader);
	 
	  data_ = new Vector<Data>();	  
	  position_at_data_ = 0;
	  min_index_value_ = max_index_value_ = cell_index_value_ = 0.0f;
	  max_trade_count_ = 0;
	  first_point_position_ = 0;
	}
	 
	/* (non-Javadoc)
	 * @see android.view.View#onMeasure(int, int)
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	  // Both sizes come from measure(), so wrap_content and match_parent both take the parent's
	  // size.
	  int width = measure(widthMeasureSpec);
	  int height = measure(heightMeasureSpec);
	  setMeasuredDimension(width, height);
	 
	  //计算曲线图每点所占的宽度
	  int pixel_p_line = width - LEFT_PADDING - RIGHT_PADDING;
	  // Integer width minus padding spread over 241 slots. Example: width 500 gives 484 pixels,
	  // about 2.008 per slot, and cell_width_ 121 after integer division by 4.
	  pixel_p_point_ = pixel_p_line / LINE_POINT_COUNT; //像素点
	  cell_width_ = pixel_p_line / sections; //每格的宽度
	}
	 
	private int measure(int measureSpec) {
	  int result = 200; //默认宽度或者高度	 
	  int specModel = MeasureSpec.getMode(measureSpec);
	  int specSize = MeasureSpec.getSize(measureSpec);
	  // EXACTLY and AT_MOST both take the spec size; only UNSPECIFIED falls back to 200 pixels.
	  if ( specModel != MeasureSpec.UNSPECIFIED) {
		  result = specSize;
	  }
	  return result;
	}
	 
	/* (non-Javadoc)
	 * @see android.view.View#onDraw(android.graphics.Canvas)
	 */
	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
	  // Each region gets its own copy of the client rectangle because the draw helpers shrink the
	  // rectangle passed to them.
	  Rect rect_client = new Rect(0, 0, getMeasuredWidth(), getMeasuredHeight());
	  RectF rect_main = new RectF(rect_client);
	  Rect rect_line = new Rect(rect_client);
	  Rect rect_trade = new Rect(rect_client);
	 
	  canvas.drawRoundRect(rect_main, 10.0f, 10.0f, paint_back_ground_);
	  // The curve region takes 70% of the height less 20 pixels, and the volume region the rest.
	  // Example: height 600 gives a curve region from 0 to 400 and volume from 400 to 600.
	  rect_line.bottom = rect_line.top + (int)(rect_line.height() * RATE_LINE) - 20;
	  rect_trade.top = rect_line.bottom;
	 
	  drawLineRegion(canvas, rect_line);
	  drawTradeRegion(canvas, rect_trade);
	}
	 
	/*
	 * 绘制真实数据曲线
	 * */
	private void drawLineRegion(Canvas canvas, Rect rectLine) {
	  // Insets the region; the top inset leaves room for the header text drawn above the grid.
	  rectLine.left += LEFT_PADDING;
	  rectLine.top += (int) AndroidHelper.dip2px(context, TOP_PADDING);
	  rectLine.right -= RIGHT_PADDING;
	 
	  String string_time = "--";
	  float value_index = 0, value_index_rise = 0, value_index_rise_rate = 0;
	  // Reads the selected entry's figures; with no valid selection the defaults shown are "--"
	  // and zeros.
	  if( position_at_data_ >= 0 && position_at_data_ < data_.size() ){
	      string_time = data_.get(position_at_data_).time_;
	      value_index = data_.get(position_at_data_).index_value_;
	      value_index_rise = data_.get(position_at_data_).index_value_rise_;
	      value_index_rise_rate = data_.get(position_at_data_).index_rise_percent_;
	  }
	 
    	//---------绘制日期,净值,增长值,增长百分比-------------
	  paint_text_.setTextAlign(Align.LEFT);
	  int topPadding = (int) AndroidHelper.dip2px(context, 5);
	  canvas.drawText(string_time, LEFT_PADDING, rectLine.top - topPadding, paint_text_);
	 
	  // The percent field is multiplied by 100, so index_rise_percent_ holds a fraction: 0.0123
	  // prints as +1.23%.
	  String string_info_head = String.format("%.2f %+.2f %+.2f%%", value_index, value_index_rise, 100*value_index_rise_rate);
	  // The header is green for a fall and red for zero or a rise.
	  if(value_index_rise < 0){
	      canvas.drawText(string_info_head, paint_text_.measureText(string_time) + 20, rectLine.top - topPadding, paint_text_down_);
	  }else{
	      canvas.drawText(string_info_head, paint_text_.measureText(string_time) + 20, rectLine.top - topPadding, paint_text_up_);
	  }
	 
	   //-------绘制表格-----------------
	  canvas.drawRect(rectLine, paint_border_);
	  // The grid is four rows and four columns. Columns use cell_width_ from onMeasure, not this
	  // rectangle's width.
	  int cell_height = rectLine.height() / 4; //表格行高
	  int middle_x = rectLine.left + cell_width_ * 2;
	  canvas.drawLine(middle_x, rectLine.top, middle_x, rectLine.bottom, paint_border_);
	  canvas.drawLine(middle_x - cell_width_, rectLine.top, middle_x - cell_width_, rectLine.bottom, paint_border_inner_);
	  canvas.drawLine(middle_x + cell_width_, rectLine.top, middle_x + cell_width_, rectLine.bottom, paint_border_inner_);
	 
	  int middle_y = rectLine.top + cell_height * 2;
	  canvas.drawLine(rectLine.left, middle_y, rectLine.right, middle_y, paint_border_);
	  canvas.drawLine(rectLine.left, middle_y - cell_height, rectLine.right, middle_y - cell_height, paint_border_inner_);
	  canvas.drawLine(rectLine.left, middle_y + cell_height, rectLine.right, middle_y + cell_height, paint_border_inner_);
	  //表格中左侧的数字
	  paint_text_.setTextAlign(Align.LEFT);
	  // The grid is drawn even when there is no data; the curve, labels and marker need at least
	  // one entry.
	  if( data_.size() == 0 ) 
		  return;
	 
	  //计算净值和净值像素数的比例, 曲线范围的上下各预留factor倍的波动范围
	  double upratio_range = max_index_value_ - min_index_value_;	  
	  // Pads the refresh() range by factor on each side. Example: 0.95 to 1.05 has span 0.10,
	  // which gives max_nav 1.09, min_nav 0.91 and range 0.18.
	  double max_nav = max_index_value_ + factor * upratio_range;
	  double min_nav = min_index_value_ - factor * upratio_range;

	  double range = max_nav - min_nav;
	  // A zero range happens when all values and rises are equal; it would divide by zero in the
	  // scale below.
	  if(range == 0){
		  return;
	  }
	 
	  // Pixels per unit of value; y is measured up from the bottom edge at min_nav.
	  float pixel_p_value = (float) ((float)rectLine.height() / range);
	  float x0 = rectLine.left;
	  // The first entry always starts at the left edge, whatever its time_id_.
	  float y0 = (float) (rectLine.bottom - (data_.get(0).index_value_ - min_nav) * pixel_p_value);

	  //1.绘制数据线
	  float x1 = 0;
	  float y1 = 0;              
	  //坐标根据time_id_/时间 显示的位置
	  int time_id = 0;
	 
	  Path path = new Path();
	  path.moveTo(x0, y0);
	  // Draws each segment directly and also builds the same outline as a path for the gradient
	  // fill.
	  for(int i = 1; i < data_.size(); i++){
		  time_id = data_.get(i).time_id_;
		  // A skipped entry leaves x0 and y0 unchanged, so the next segment joins straight from
		  // the last drawn point.
		  if(time_id < 0 || time_id >= LINE_POINT_COUNT)
			  continue;
		  x1 = (float) (rectLine.left + pixel_p_point_ * time_id);
		  // Each entry is placed at the x of its slot number. A slot that is negative or at or
		  // past 241 is skipped.
		  y1 = (float) (rectLine.bottom - (data_.get(i).index_value_ - min_nav) * pixel_p_value);
	 
		  path.lineTo(x1, y1);
	      canvas.drawLine(x0, y0, x1, y1, paint_real_line_);
	      x0 = x1;
	      y0 = y1;
	  }
	 
	  // Closes the outline down to the bottom edge under the last point and back to the left edge,
	  // so the fill covers only the area beneath the curve.
	  path.lineTo(x1, rectLine.bottom);
	  path.lineTo(rectLine.left, rectLine.bottom);
	  path.close();
	  canvas.drawPath(path, paint_real_region_);
	 
	  //2.绘制表格中左侧的数字
	  for(int i = 0; i <= 4; i++){
		  // Five labels step down from max_nav by a quarter of the range; with the example range
		  // they read 1.09, 1.05, 1.00, 0.96, 0.91. The middle one is the centre of the range.
		  String string_out = String.format("%.2f", max_nav - range / 4 * i);
	      // The top two labels are red and the bottom two green. The red ones are moved down by 10
	      // dp and the middle one by 5 dp so that they sit inside the grid.
	      if(i <= 1){ //涨----红色
	    	  canvas.drawText(string_out, rectLine.left + LEFT_PADDING - 5, rectLine.top + cell_height*i + (int)AndroidHelper.dip2px(context, 10), paint_text_up_);
	      }
	      else if(i >= 3){ //跌----绿色
	    	  canvas.drawText(string_out, rectLine.left + LEFT_PADDING - 5, rectLine.top + cell_height*i, paint_text_down_);
	      }
	      else{
	    	  canvas.drawText(string_out, rectLine.left + LEFT_PADDING - 5, rectLine.top + cell_height*i + (int)AndroidHelper.dip2px(context, 5), paint_text_);
	      }
	  }
      //3.绘制点击移动时的指示标记
	  if( position_at_data_ >= 0 && position_at_data_ < data_.size() ){
	      // The marker is placed by the selected entry's time_id_, matching where its point was
	      // drawn.
	      int p_x = (int) (rectLine.left + data_.get(position_at_data_).time_id_ * pixel_p_point_);
	      canvas.drawLine(p_x, rectLine.top, p_x, rectLine.bottom, paint_indicator_line_);
	  }
	}
	 
	/**
	 * 绘制成交量,以及交易量和交易金额说明
	 * */
	private void drawTradeRegion(Canvas canvas, Rect rectTrade) {
	  // The bottom inset leaves room for the time labels drawn under the grid.
	  rectTrade.left += LEFT_PADDING;
	  rectTrade.top += (int) AndroidHelper.dip2px(context, TOP_PADDING);
	  rectTrade.right -= RIGHT_PADDING;
	  rectTrade.bottom -= (int) AndroidHelper.dip2px(context, BOTTOM_PADDING);
	 
	  double trade_count = 0, trade_money = 0;
	  float index_rise = 0;
	  if( position_at_data_ >= 0 && position_at_data_ < data_.size() ){
	      // Counts and money are divided by 10000 for display, so 25000 shows as 2.50.
	      trade_count = (double)data_.get(position_at_data_).trade_count_ / 10000; //换成万手
	      trade_money = (double)data_.get(position_at_data_).trade_money_ / 10000; //换成万元
	      index_rise = data_.get(position_at_data_).index_value_rise_;
	  }
	  //绘制成交量,以及交易量和交易金额说明
	  String string_out = String.format("量:%.2f万手 额:%.2f万", trade_count, trade_money);
      int topMargin = (int)AndroidHelper.dip2px(context, 2);
      
	  // The colour follows the selected entry's rise, as in the curve header.
	  if(index_rise < 0)
	      canvas.drawText(string_out, LEFT_PADDING, rectTrade.top - topMargin, paint_text_down_);
	  else 
	      canvas.drawText(string_out, LEFT_PADDING, rectTrade.top - topMargin, paint_text_up_);
	 
	  //绘制表格
	  canvas.drawRect(rectTrade, paint_border_);
	 
	  // The volume grid has two rows split by one inner line.
	  int cell_height = rectTrade.height() / 2;
	  int middle_y = rectTrade.top + cell_height;
	  canvas.drawLine(rectTrade.left, middle_y, rectTrade.right, middle_y, paint_border_inner_);
	 
	  paint_text_.setTextAlign(Align.RIGHT);
	 
      //绘制成交量的柱线
	  double p_count = rectTrade.height() / max_trade_count_;
	 
	  // Bars are scaled so that max_trade_count_ reaches the top. Example: height 100 and a
	  // maximum of 5000 give 0.02 pixels per unit, so a trade count of 2500 draws a 50-pixel bar.
	  int time_id = 0; //time_id_/时间
	  for(int i = 0; i < data_.size(); i++){
	      time_id = data_.get(i).time_id_;
	      if(time_id < 0 || time_id >= LINE_POINT_COUNT)
	          continue;
	      float x1 = (float) (rectTrade.left + pixel_p_point_ * time_id);
	      // Each bar rises from the bottom edge at its slot's x; slots outside 0 to 240 are
	      // skipped as in the curve.
	      float y1 = (float) (rectTrade.bottom - data_.get(i).trade_count_ * p_count);
	 
	      canvas.drawLine(x1, rectTrade.bottom, x1, y1, paint_trade_line_);
	  }
	 
	  //绘制点击移动时的指示标记
	  if( position_at_data_ >= 0 && position_at_data_ < data_.size() ){
	      int p_x = (int) (rectTrade.left + data_.get(position_at_data_).time_id_ * pixel_p_point_);
	      canvas.drawLine(p_x, rectTrade.top, p_x, rectTrade.bottom, paint_indicator_line_);
	  }
	 
	  //绘制底部的 时间间隔数字
	  paint_text_.setTextAlign(Align.LEFT);
	  // The five time labels step one cell_width_ apart. The second and last are pulled left by 20
	  // dp and 8 dp, and the later labels keep those shifts.
	  int x = rectTrade.left;
	  int y = rectTrade.bottom + (int)AndroidHelper.dip2px(context, 15);
	  canvas.drawText("09:30", x, y, paint_text_);
	  x = x + cell_width_ - (int)AndroidHelper.dip2px(context, 20);
	  canvas.drawText("10:30", x, y, paint_text_);
	  x = x + cell_width_;
	  canvas.drawText("11:30", x, y, paint_text_);
	  x = x + cell_width_;
	  canvas.drawText("14:00", x, y, paint_text_);
	  x = x + cell_width_ - (int)AndroidHelper.dip2px(context, 8);
	  canvas.drawText("15:00", x, y, paint_text_);
	 }
	
	 @Override
	 public boolean onTrackballEvent(MotionEvent event) {
	  // The trackball x is relative movement, so only its sign past ±0.5 counts, moving the
	  // selection one entry at a time.
	  float move_x = event.getX();
	  int action = event.getAction();
	  switch(action){
	      case MotionEvent.ACTION_MOVE:
	          if(move_x > 0.5){
	              position_at_data_++;
	          }
	          else if(move_x < -0.5){
	              position_at_data_--;
	          }
	          // Clamps to 0 to size - 1. With no data the result is 0 or -1, and the drawing range
	          // checks treat both as no selection.
	          if(position_at_data_ < 0){
	              position_at_data_ = 0;
	          }else if(position_at_data_ >= data_.size()){
	              position_at_data_ = data_.size() - 1;
	          }
	          invalidate();
	          return true;
	 
	      default: break;
	  }
	  return false;
	 }
	 
	 @Override
	 public boolean onTouchEvent(MotionEvent event) {
	  //获取动作类型
	  int action = event.getAction();
	  switch(action){
	      //down或者移动时都发生变化
		  case MotionEvent.ACTION_DOWN:
	      // Down and move both reselect, so the marker follows the finger.
	      case MotionEvent.ACTION_MOVE:
	          //从第一条线的数据开始计算位置
	          position_at_data_ = (int) ( (event.getX() - first_point_position_)/ pixel_p_point_ );
	          // The index is the pixel distance from the first entry divided by pixels per slot.
	          // Example: first_point_position_ 8, 2.0 pixels per slot and a touch at x 108 give
	          // index 50. This matches the slot under the finger only when entries hold
	          // consecutive time_id_ values. The result is then clamped like the trackball.
	          if(position_at_data_ < 0){
	              position_at_data_ = 0;
	          }else if(position_at_data_ >= data_.size()){
	              position_at_data_ = data_.size() - 1;
	          }
	          invalidate();
	          break;
	 
	      default: break;
	  }
	  // Returning true for every event, including ACTION_DOWN, keeps the rest of the gesture
	  // coming to this view.
	  return true;
	 }
	
}

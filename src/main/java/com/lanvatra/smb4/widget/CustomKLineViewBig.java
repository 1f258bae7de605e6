/*
 * Draws a candlestick (K-line) chart with a volume panel beneath it, plus a readout of the
 * selected bar's open, close, change and volume. Callers fill the data with clearData and addData,
 * then call refresh, which recomputes the price and volume extremes and redraws. onDraw splits the
 * view into a price area and a volume area and hands both to drawMainRect. Touch and trackball
 * input move position_at_data_, the selected bar index, which drawMainRect reads to fill the
 * readout and place the vertical indicator line. The bar width it stores in pixel_p_point_ is
 * later used by onTouchEvent to turn a touch x into an index.
 */
package com.lanvatra.smb4.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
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

public class CustomKLineViewBig extends View {

    /**
     * Horizontal space kept free on the left for the price and volume axis labels. onDraw shifts
     * the chart's left edge by this amount, and onTouchEvent subtracts it again to find the
     * touched bar.
     */
    private final float LEFT_PADDING = AndroidHelper.dip2px(getContext(), 50);

    private Context context;
    /**
     * Width in pixels of one bar slot. It is set only when drawMainRect runs with data, so it
     * stays 0 until the first draw with data.
     */
    private float pixel_p_point_;
    /**
     * Cached extremes, filled by refresh. Every y position in the price and volume areas is scaled
     * against them.
     */
    private float max_hight_price_;
    private float min_low_price_;
    private double max_trade_count_;
    private Vector<KLineData> data_;
    private Paint paint_border_;
    private Paint paint_border_inner_;
    private Paint paint_back_ground_;
    private Paint paint_indicator_line_;
    private Paint paint_down_k_line_;
    private Paint paint_rise_k_line_;
    private Paint paint_text_;
    private Paint paint_text_up_;
    private Paint paint_text_down_;
    private Paint paint_trade_;
    private float textSize;
    /**
     * Index of the selected bar. Input handlers clamp it to the data range; with no data the clamp
     * leaves it at -1, and drawMainRect then shows "--" and draws no indicator.
     */
    private int position_at_data_;
    /**
     * Share of the chart height given to the price area; the volume area gets the rest. For
     * example, a 400 px chart gives the price rectangle 280 px.
     */
    private final double RATE_MAIN = 0.7;

    public CustomKLineViewBig(Context context) {
        super(context);
        initializeView();
    }

    public CustomKLineViewBig(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView();
    }

    public CustomKLineViewBig(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
        initializeView();
    }

    /**
     * One bar of input. It holds the date label, the open, close, high and low prices, the change
     * in absolute and fractional form (0.05 means 5%), the volume, and the traded amount.
     */
    public static class KLineData {
        public String date_ = null;
        public float close_price_ = 0;
        public float open_price_ = 0;
        public float hight_price_ = 0;
        public float low_price_ = 0;
        public float value_rise_ = 0;
        public float rise_percent_ = 0;
        public double quantity_ = 0;
        public double money = 0;
    }

    // 刷新界面
    public void refresh() {
        // addData and clearData neither recompute these nor redraw, so refresh must follow any
        // change to the data, or the scaling will be stale.
        max_hight_price_ = getMaxValue();
        min_low_price_ = getMinValue();
        max_trade_count_ = getMaxAmount();

        invalidate();
    }

    // 清空数据
    public void clearData() {
        data_.clear();
    }

    // 添加数据
    public void addData(KLineData data) {
        data_.add(data);
    }

    /**
     * Creates the data list and the paints, so every constructor must call it before the view is
     * used. The rising and falling paints and text paints set the up and down colours used by
     * drawMainRect.
     */
    private void initializeView() {
        setFocusable(true);

        context = getContext();
        data_ = new Vector<>();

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

        paint_border_.setColor(getResources().getColor(R.color.dapan_line_pink));
        paint_border_inner_.setColor(getResources().getColor(R.color.dapan_line_pink));
        paint_back_ground_.setColor(0);
        paint_down_k_line_.setColor(getResources().getColor(R.color.dapan_light_blue));
        paint_indicator_line_.setColor(0xFFFF0000);
        paint_rise_k_line_.setColor(0xFFFF0000);
        paint_text_.setColor(0xFFFFFFFF);
        paint_text_up_.setColor(0xFFFF0000);
        paint_text_down_.setColor(getResources().getColor(R.color.green));
        paint_trade_.setColor(0xFF444444);

        paint_border_.setStyle(Style.STROKE);
        paint_border_inner_.setStyle(Style.STROKE);
        paint_back_ground_.setStyle(Style.FILL);
        paint_down_k_line_.setStyle(Style.FILL);
        paint_indicator_line_.setStyle(Style.STROKE);
        paint_rise_k_line_.setStyle(Style.STROKE);
        paint_text_.setStyle(Style.STROKE);
        paint_text_up_.setStyle(Style.STROKE);
        paint_text_down_.setStyle(Style.STROKE);
        paint_trade_.setStyle(Style.STROKE);

        paint_back_ground_.setAntiAlias(true);
        paint_text_.setAntiAlias(true);
        paint_text_up_.setAntiAlias(true);
        paint_text_down_.setAntiAlias(true);

        // One text size shared by all three text paints. drawMainRect also uses it as the header
        // height and as a vertical spacing unit.
        textSize = AndroidHelper.dip2px(context, 12.0f);

        paint_text_.setTextSize(textSize);
        paint_text_up_.setTextSize(textSize);
        paint_text_down_.setTextSize(textSize);

        position_at_data_ = 0;
        max_hight_price_ = 0;
        min_low_price_ = 0;
        max_trade_count_ = 0;
        pixel_p_point_ = 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measure(widthMeasureSpec);
        int height = measure(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * Both dimensions follow the same rule. Under an EXACTLY or AT_MOST spec the view takes the
     * full offered size; only an UNSPECIFIED spec falls back to 200 px.
     */
    private int measure(int measureSpec) {
        int result;

        // Decode the measurement specifications.
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.UNSPECIFIED) {
            // Return a default size of 200 if no bounds are specified.
            result = 200;
        } else {
            // As you want to fill the available space
            // always return the full available bounds.
            result = specSize;
        }
        return result;
    }

    //接收轨迹球消息
    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        boolean consume = false;
        int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                // For trackball events getX is a relative movement, not a position. Any step
                // beyond half a unit moves the selection by one bar, whatever the size of the
                // movement.
                float move_x = event.getX();

                if (move_x > 0.5) {
                    ++position_at_data_;
                } else if (move_x < -0.5) {
                    --position_at_data_;
                }

                // The lower bound is checked first, so with empty data the index ends at -1 (size
                // minus one), which the drawing code treats as no selection.
                if (position_at_data_ < 0)
                    position_at_data_ = 0;
                else if (position_at_data_ >= data_.size())
                    position_at_data_ = data_.size() - 1;

                invalidate();

                consume = true;
            }
            break;
        }

        return consume;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The chart's left edge equals LEFT_PADDING, so this gives the bar slot under the
                // finger. For example, with 50 px padding and 10 px slots, x = 125 selects index
                // 7. It relies on pixel_p_point_ from the previous draw.
                position_at_data_ = (int) ((event.getX() - LEFT_PADDING) / pixel_p_point_);

                if (position_at_data_ < 0)
                    position_at_data_ = 0;
                else if (position_at_data_ >= data_.size())
                    position_at_data_ = data_.size() - 1;

                invalidate();
                break;
        }
        // Always consumes the event so that ACTION_MOVE events keep arriving after ACTION_DOWN.
        return true;
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {

        Rect rect_client = new Rect(0, 0, getMeasuredWidth(), getMeasuredHeight());
        RectF rect_main = new RectF(rect_client);
        // Insets the plotting area: LEFT_PADDING on the left for axis labels, and the border
        // paint's text size on the right. The background still covers the full view through
        // rect_main.
        rect_client.left += LEFT_PADDING;
        rect_client.right -= paint_border_.getTextSize();

        Rect rect_line = new Rect(rect_client);
        Rect rect_trade = new Rect(rect_client);

        canvas.drawRoundRect(rect_main, 10, 10, paint_back_ground_);

        // 给各部份定义矩形
        rect_line.bottom = rect_line.top + (int) (rect_line.height() * RATE_MAIN);

        // The volume area starts where the price area ends and is shortened at the bottom by the
        // same margin used on the right.
        rect_trade.top = rect_line.bottom;
        rect_trade.bottom -= paint_border_.getTextSize();

        drawMainRect(canvas, rect_line, rect_trade);
    }

    // 画主图
    private void drawMainRect(Canvas canvas, Rect rectMain, Rect rectSecond) {

        String current_time = "--";
        float current_open_value = 0;
        float current_close_value = 0;
        float current_value_rise = 0;
        float current_rise_percent = 0;
        double current_trade_quantity = 0;
        double current_trade_money = 0;

        // The readout falls back to "--" and zeros when nothing is selected.
        if (position_at_data_ >= 0 && position_at_data_ < data_.size()) {
            current_time = data_.get(position_at_data_).date_;
            current_open_value = data_.get(position_at_data_).open_price_;
            current_close_value = data_.get(position_at_data_).close_price_;
            current_value_rise = data_.get(position_at_data_).value_rise_;
            current_rise_percent = data_.get(position_at_data_).rise_percent_;
            current_trade_quantity = data_.get(position_at_data_).quantity_;
            current_trade_money = data_.get(position_at_data_).money;
        }

        // 画当前点的数值
        paint_text_.setTextAlign(Align.LEFT);
        float top = rectMain.top + textSize;

        canvas.drawText(current_time, rectMain.left, top, paint_text_);

        // 主图信息(开收涨跌)
        String string_info_head = String.format("开%.2f 收%.2f 涨%+.2f 涨幅%+.2f%%",
                current_open_value, current_close_value, current_value_rise,
                current_rise_percent * 100);
        // The header colour uses the same rule as the candles: red text only when the close is
        // strictly above the open, otherwise the falling colour, so an unchanged bar reads as
        // falling.
        String string_info_trade = String.format("量%.2f万手 额%.2f万", current_trade_quantity / 1000000,
                current_trade_money / 10000);
        if (current_open_value < current_close_value)
            canvas.drawText(string_info_head, rectMain.left + paint_text_.measureText(current_time) + textSize / 2,
                    top, paint_text_up_);
        else
            canvas.drawText(string_info_head, rectMain.left + paint_text_.measureText(current_time) + textSize / 2,
                    top, paint_text_down_);
        // 成交量信息
        rectSecond.top += textSize;
        canvas.drawText(string_info_trade, rectSecond.left, rectSecond.top - paint_border_.getTextSize() / 2, paint_text_);
        // 画边框
        rectMain.top += textSize + paint_border_.getTextSize();
        canvas.drawRect(rectMain, paint_border_);
        canvas.drawRect(rectSecond, paint_border_);
        // 画3条线,上下左右留出表格线作坐标
        int cell_height = rectMain.height() / 4;
        // Splits the price range into four equal bands. For example, max 12 and min 10 give 0.5
        // per band, and labels 12, 11.5, 11, 10.5 and 10 from top to bottom.
        float phase_value = (max_hight_price_ - min_low_price_) / 4;

        paint_text_.setTextAlign(Align.RIGHT);
        canvas.drawText(String.format("%.2f", max_hight_price_), rectMain.left - 2, rectMain.top +
                AndroidHelper.dip2px(context, 10), paint_text_);

        int p_y;

        for (int i = 1; i <= 3; ++i) {
            p_y = rectMain.top + cell_height * i;

            canvas.drawLine(rectMain.left, p_y, rectMain.right, p_y,
                    paint_border_inner_);

            canvas.drawText(String.format("%.2f", max_hight_price_
                    - i * phase_value), rectMain.left - 2, p_y + textSize / 2, paint_text_);
        }

        canvas.drawText(String.format("%.2f", max_hight_price_ - 4 * phase_value),
                rectMain.left - 2, rectMain.top + cell_height * 4, paint_text_);

        // The volume area gets one midline. Its labels show the maximum volume and half of it,
        // both divided by 1,000,000 to match the unit text drawn at the bottom.
        cell_height = rectSecond.height() / 2;

        p_y = rectSecond.top + cell_height;

        canvas.drawLine(rectSecond.left, p_y, rectSecond.right, p_y,
                paint_border_inner_);

        canvas.drawText(String.format("%.0f", max_trade_count_ / 1000000),
                rectSecond.left - 2, rectSecond.top + textSize, paint_text_);
        canvas.drawText(String.format("%.0f", max_trade_count_ / (2 * 1000000)),
                rectSecond.left - 2, p_y + textSize / 2, paint_text_);
        canvas.drawText("x万手", rectSecond.left - 2, rectSecond.bottom - 5, paint_text_);

        int count = data_.size();
        int offset_dx = rectMain.left;
        float pixel_p_index = 0;
        double pixel_p_amount = 0;

        if (count > 0) {
            // The bars share the price area's width equally. For example, 300 px and 30 bars give
            // 10 px each, so bar 5 spans 50 to 60 px from the left edge. The y scale maps the
            // high-to-low range onto the area height.
            pixel_p_point_ = (float) rectMain.width() / count;
            pixel_p_index = (float) rectMain.height()
                    / (max_hight_price_ - min_low_price_);
            // The volume scale maps the largest quantity to the full height of the volume area.
            pixel_p_amount = (double) rectSecond.height() / max_trade_count_;

            RectF k_rect;
            KLineData data;
            float p_x;

            for (int i = 0; i < count; ++i) {
                data = data_.get(i);

                // A price p maps to y = top + (max - p) * pixel_p_index. For example, with max 12
                // and 100 px per unit, a price of 11 lands 100 px below the top. For a rising bar
                // the close gives the body top and the open gives its bottom.
                if (data.open_price_ < data.close_price_) {
                    k_rect = new RectF(pixel_p_point_ * i, rectMain.top + (max_hight_price_ - data.close_price_) * pixel_p_index,
                            pixel_p_point_ * (i + 1), rectMain.top + (max_hight_price_ - data.open_price_) * pixel_p_index);

                    k_rect.offset(offset_dx, 0);

                    canvas.drawRect(k_rect, paint_rise_k_line_);

                    // Wicks are drawn only when the high or low lies beyond the body, starting at
                    // the body edge and running from the slot's centre x.
                    if (data.hight_price_ > data.close_price_) {
                        p_x = k_rect.left + pixel_p_point_ / 2;
                        canvas.drawLine(p_x,
                                k_rect.top,
                                p_x,
                                rectMain.top + (max_hight_price_ - data.hight_price_)
                                        * pixel_p_index, paint_rise_k_line_);
                    }

                    if (data.low_price_ < data.open_price_) {
                        p_x = k_rect.left + pixel_p_point_ / 2;

                        canvas.drawLine(p_x,
                                k_rect.bottom,
                                p_x,
                                rectMain.top + (max_hight_price_ - data.low_price_)
                                        * pixel_p_index, paint_rise_k_line_);
                    }

                    RectF amount_rect = new RectF(k_rect.left,
                            (float) (rectSecond.bottom - data.quantity_ * pixel_p_amount),
                            k_rect.right,
                            rectSecond.bottom);

                    // Only rising volume bars are shortened by one pixel at the bottom; falling
                    // bars reach rectSecond.bottom exactly.
                    amount_rect.bottom -= 1;

                    canvas.drawRect(amount_rect, paint_rise_k_line_);
                } else {
                    k_rect = new RectF(pixel_p_point_ * i, rectMain.top + (max_hight_price_ - data.open_price_) * pixel_p_index,
                            pixel_p_point_ * (i + 1), rectMain.top + (max_hight_price_ - data.close_price_) * pixel_p_index);

                    k_rect.offset(offset_dx, 0);

                    canvas.drawRect(k_rect, paint_down_k_line_);

                    if (data.hight_price_ > data.open_price_) {
                        p_x = k_rect.left + pixel_p_point_ / 2;

                        canvas.drawLine(p_x,
                                k_rect.top,
                                p_x,
                                rectMain.top + (max_hight_price_ - data.hight_price_)
                                        * pixel_p_index, paint_down_k_line_);
                    }

                    if (data.low_price_ < data.close_price_) {
                        p_x = k_rect.left + pixel_p_point_ / 2;

                        canvas.drawLine(p_x,
                                k_rect.bottom,
                                p_x,
                                rectMain.top + (max_hight_price_ - data.low_price_)
                                        * pixel_p_index, paint_down_k_line_);
                    }

                    RectF amount_rect = new RectF(k_rect.left,
                            (float) (rectSecond.bottom - data.quantity_ * pixel_p_amount),
                            k_rect.right,
                            rectSecond.bottom);

                    canvas.drawRect(amount_rect, paint_down_k_line_);
                }
            }
        }

        if (position_at_data_ >= 0 && position_at_data_ < data_.size()) {

            // Centres the indicator on the selected bar's slot and draws it through both the price
            // area and the volume area.
            int p_x = (int) (rectMain.left + position_at_data_ * pixel_p_point_
                    + pixel_p_point_ / 2);

            canvas.drawLine(p_x, rectMain.top, p_x, rectMain.bottom,
                    paint_indicator_line_);
            canvas.drawLine(p_x, rectSecond.top, p_x, rectSecond.bottom,
                    paint_indicator_line_);

        }
    }

    // 获取数据最大值
    private float getMaxValue() {
        if (data_.size() == 0) {
            return 0;
        } else {
            return Collections.max(data_, new Comparator<KLineData>() {
                @Override
                public int compare(KLineData object1, KLineData object2) {
                    return object1.hight_price_ > object2.hight_price_ ? 1
                            : object1.hight_price_ < object2.hight_price_ ? -1
                            : 0;
                }
            }).hight_price_;
        }
    }

    // 获取数据最小值
    private float getMinValue() {
        if (data_.size() == 0) {
            return 0;
        } else {
            return Collections.min(data_, new Comparator<KLineData>() {
                @Override
                public int compare(KLineData object1, KLineData object2) {
                    return object1.low_price_ > object2.low_price_ ? 1 : object1.low_price_ < object2.low_price_ ? -1 : 0;
                }
            }).low_price_;
        }

    }

    // 获取最大交易量
    private double getMaxAmount() {
        if (data_.size() == 0) {
            return 0;
        } else {
            return Collections.max(data_, new Comparator<KLineData>() {
                @Override
                public int compare(KLineData object1, KLineData object2) {
                    return object1.quantity_ > object2.quantity_ ? 1 : object1.quantity_ < object2.quantity_ ? -1 : 0;
                }
            }).quantity_;
        }
    }
}

/*
 * Applies shared view styling: bold text, red, green or neutral text color chosen by the sign of a
 * value, and a preconfigured material pull-to-refresh header. Colors come from the app's resources
 * through the view's or activity's context.
 */
package com.lanvatra.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import fund123.com.client2.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.header.MaterialHeader;
import in.srain.cube.views.ptr.util.PtrLocalDisplay;

import java.math.BigDecimal;

public class UIHelper {
    /**
     * 将TextView的字体属性设为Bold <br>
     * 将同时设置<br>
     * tv.setTypeface(Typeface.DEFAULT_BOLD,Typeface.BOLD); <br>
     * tv.getPaint().setFakeBoldText(true);
     */
    public static void setFontBold(TextView tv) {
        // Sets both the bold typeface and fake bold on the paint, so text appears bold even when
        // the font has no bold face; any exception is ignored.
        try {
            tv.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
            tv.getPaint().setFakeBoldText(true);
        } catch (Exception e) {
        }
    }

    
    /***********
     * 适用于涨跌数值的颜色调整：正、负、0对应的颜色值由color.xml定义
     * 
     * @param textView
     */
    public static void adjustIncreaseTextColor(TextView textView, Double val) {
        int color = R.color.main_text;
        if (val != null) {
            try {
                // Positive values are red, negative green, and zero or null use the main text
                // color; Double.compareTo puts -0.0 below 0.0 (green) and NaN above it (red).
                switch (val.compareTo(0.0)) {
                case 1:
                    color = R.color.main_red;
                    break;
                case -1:
                    color = R.color.main_green;
                    break;
                default:
                    color = R.color.main_text;
                    break;
                }
            }
            catch (Exception e) {
            }
        }
        Context context = textView.getContext();
        textView.setTextColor(context.getResources().getColor(color));

    }

    /***********
     * 适用于资产数值的颜色调整：正、负、0对应的颜色值由color.xml定义
     * 
     * @param textView
     */
    public static void adjustAssetsTextColor(TextView textView, Double val) {
        int color = R.color.main_text; // 用于存放颜色的id
        if (val != null) {
            try {
                // Uses the same sign-to-color mapping as adjustIncreaseTextColor.
                switch (val.compareTo(0.0)) {
                case 1:
                    color = R.color.main_red;
                    break;
                case -1:
                    color = R.color.main_green;
                    break;
                default:
                    color = R.color.main_text;
                    break;
                }
            }
            catch (Exception e) {
            }
        }
        Context context = textView.getContext();
        textView.setTextColor(context.getResources().getColor(color));
    }

    public static void adjustAssetsTextColor(TextView textView, BigDecimal val) {
        // Converts to double first, so null stays null and takes the main text color.
        adjustAssetsTextColor(textView, val == null ? null : val.doubleValue());
    }

    public static void initPullToRefreshLayout(final Activity activity, PtrClassicFrameLayout frame) {
        final MaterialHeader header = new MaterialHeader(activity);
        // The spinner uses a single color, the app's main red.
        int[] colors = { activity.getResources().getColor(R.color.main_red) };
        header.setColorSchemeColors(colors);
        // The header is full width and as tall as its content.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(PtrFrameLayout.LayoutParams.MATCH_PARENT,
                PtrFrameLayout.LayoutParams.WRAP_CONTENT));
        // Adds 15dp above and 10dp below the header content, converted to pixels.
        header.setPadding(0, PtrLocalDisplay.dp2px(15), 0, PtrLocalDisplay.dp2px(10));
        header.setPtrFrameLayout(frame);
        
        frame.setHeaderView(header);
        // Registering the header as a UI handler lets it follow the frame's pull and refresh
        // events.
        frame.addPtrUIHandler(header);
        // Times are in milliseconds: 200 to return to the refresh position, 800 to close the
        // header after refresh.
        frame.setDurationToClose(200);
        frame.setDurationToCloseHeader(800);
        frame.setKeepHeaderWhenRefresh(true);
        // Refresh starts on release rather than as soon as the pull passes the threshold, which is
        // 1.2 times the header height, and finger movement is damped by a resistance of 1.7.
        frame.setPullToRefresh(false);
        frame.setRatioOfHeaderHeightToRefresh(1.2f);
        frame.setResistance(1.7f);
        frame.setBackgroundColor(activity.getResources().getColor(R.color.actionbar_bg));
    }
}

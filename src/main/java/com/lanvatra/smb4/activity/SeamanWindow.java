/*
 * Runs a single floating system-level overlay view that the user can drag around the screen and
 * tap. getInstance lazily creates the one instance. startSeaman inflates the view once and
 * attaches it to the WindowManager, and stopSeaman detaches it and drops it so the next start
 * inflates a fresh one. onTouch repositions the window from raw screen coordinates as the finger
 * moves. onClick compares the press and release positions to tell a tap from a drag, and only a
 * tap broadcasts the screen-capture action.
 */
package com.lanvatra.smb4.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.lanvatra.common.AndroidHelper;

import fund123.com.client2.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**精灵悬浮窗
 */
public class SeamanWindow implements View.OnTouchListener, View.OnClickListener {

    private static Logger logger = LoggerFactory.getLogger(SeamanWindow.class);

    private View view;
    private Context context;
    private WindowManager windowManager;
    private WindowManager.LayoutParams wmParams;
    private LayoutInflater inflater;
    /**
     * Offset of the finger inside the view at ACTION_DOWN, kept so the window follows the finger
     * without its corner jumping to it.
     */
    private float touchX;
    private float touchY;
    /**
     * Latest raw screen coordinates, updated on every touch event and read by both
     * updateViewLayout and onClick.
     */
    private float x;
    private float y;
    private int statusBarHeight;
    /**
     * Created on the first getInstance call and kept afterwards; destroy() detaches the view but
     * does not clear this reference.
     */
    private static SeamanWindow instance;

    /** 点击和移动的识别值 */
    private static int MIN_MOVE = 5;
    /**
     * Raw screen position at ACTION_DOWN, compared with the last x/y in onClick to measure how far
     * the finger travelled.
     */
    private float startx;
    private float starty;

    /**
     * 悬浮窗
     * 
     * @param context
     *            应用程序的context
     */
    private SeamanWindow(Context context) {
        this.context = context;
        statusBarHeight = AndroidHelper.getStatusBarHeight(context);

        // Both services come from the application context, so the overlay is not tied to the
        // activity that first created it.
        inflater = (LayoutInflater) context.getApplicationContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // 取得WindowManager
        windowManager = (WindowManager) context.getApplicationContext().getSystemService(
                Context.WINDOW_SERVICE);

        // 窗口设置
        wmParams = new WindowManager.LayoutParams();
        wmParams.type = WindowManager.LayoutParams.TYPE_PHONE; // 以系统窗口方式出现, 非应用内部窗口

        wmParams.format = PixelFormat.RGBA_8888; // 设置图片格式，效果为背景透明

        // 设置Window flag
        wmParams.gravity = Gravity.LEFT | Gravity.TOP; // 定义坐标原点方式, 默认为Gravity.CENTER, 这里指定的是左上角(不指定的话x, y坐标将以屏幕中心为原点)。
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE // 不获得焦点，不妨碍Back和其他按键事件。
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH // 接收窗口外的触摸通知
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS; // 允许窗口超出屏幕边界

        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT; // 宽高skin width height
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // 初始化坐标
        wmParams.x = 0;
        wmParams.y = 0;
        logger.info("SeamanWindow init.");
    }

    /**
     * 单实例
     * 
     * @param context
     *            应用程序的context
     * @return 单实例的SeamanWindow
     */
    public static SeamanWindow getInstance(Context context) {
        // The context is used only on the first call; later calls return the existing window and
        // ignore the argument.
        if (instance == null) {
            instance = new SeamanWindow(context);
        }
        return instance;
    }

    /**
     * 初始化悬浮窗
     */
    public void startSeaman() {
        logger.info("startSeaman");
        // The inflated view is reused across repeated starts until stopSeaman sets it back to
        // null.
        if (view == null) {
            logger.debug("init view for Seaman");
            view = inflater.inflate(R.layout.window_seaman, null);
            view.setOnTouchListener(this);
            view.setOnClickListener(this);
        }
        try {
            // addView throws when the view is already attached, which is the case on a second
            // start, so the fallback only pushes the current layout params. Any failure of that
            // fallback is logged by the outer catch.
            try {
                windowManager.addView(view, wmParams);
            } catch (Exception e) {
                windowManager.updateViewLayout(view, wmParams);
            }
        } catch (Throwable t) {
            logger.error("", t);
        }
    }

    /**
     * 释放
     */
    public static void destroy() {
        logger.info("destroy");
        if (instance != null) {
            instance.stopSeaman();
        }
    }

    /**
     * 停止
     */
    public void stopSeaman() {
        logger.info("stopSeaman");
        if (view != null) {
            try {
                windowManager.removeView(view);
            } catch (Exception e) {
                logger.error("windowManager.removeView has error", e);
            }
            // Clearing the view makes the next startSeaman inflate and attach a new one.
            view = null;
        }
    }

    /*
     * 这里的x,y坐标是以父布局的左上角为原点，所以必须要把状态栏的高度去掉，不然切换界面的时候就会上下高低不同
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        x = event.getRawX();
        y = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // getX/getY are relative to the view itself, unlike the raw coordinates above.
                touchX = event.getX();
                touchY = event.getY();

                startx = x;
                starty = y;
                break;
            case MotionEvent.ACTION_UP:
                updateViewLayout();
                // Offsets are reset only after the final position has been applied.
                touchY = touchX = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                updateViewLayout();
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own click detection still
        // runs and onClick follows ACTION_UP.
        return false;
    }

    /**
     * 更新悬浮窗控件布局
     */
    private void updateViewLayout() {
        // Example: raw (300, 500), grab offset (20, 30) and a status bar of 50 give a window
        // position of (280, 420).
        wmParams.x = (int) (x - touchX);
        wmParams.y = (int) (y - statusBarHeight - touchY);
        windowManager.updateViewLayout(view, wmParams);
    }

    @Override
    public void onClick(View view) {
        // Example: press at (100, 200) and release at (103, 204) gives movement of 3 and 4, both
        // within MIN_MOVE 5, so it counts as a tap; a 6-pixel move on either axis is treated as a
        // drag.
        float movex = Math.abs(startx - x);
        float movey = Math.abs(starty - y);
        // 当精灵图标是单击状态时就发送广播，通知当前Activity截屏
        if (movex > MIN_MOVE || movey > MIN_MOVE) {
            logger.info("Seaman is move， no click");
        } else {
            logger.info("Seaman is click, sendBroadcast to ScreenCap for current Activity. ");
            Intent i = new Intent("cn.fund123.smb.action.ACTION_SCREENCAP");
            context.sendBroadcast(i);
        }
    }
}

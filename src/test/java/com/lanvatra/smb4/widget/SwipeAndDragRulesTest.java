/*
 * Exercises three custom widgets on laid-out views under Robolectric: SwipeItemView opens or shuts
 * around half its button width, SwipeListView lets one row open and closes it when another point
 * is touched, and DragGridView reports each swap while an item is dragged. swipeItem builds a row
 * from a content view and an 80 px button, layout measures and places a view at an exact size, and
 * touch sends one synthetic event through dispatchTouchEvent so the list can intercept it.
 */
package com.lanvatra.smb4.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SwipeAndDragRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** A row of 300 px content and an 80 px button. */
    private SwipeItemView swipeItem() {
        // The second child is the button, and its 80 px width becomes the menu width after layout.
        SwipeItemView item = new SwipeItemView(context);
        item.addView(new TextView(context), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        item.addView(new Button(context), new ViewGroup.LayoutParams(80, ViewGroup.LayoutParams.MATCH_PARENT));
        item.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        return item;
    }

    private static void layout(View v, int w, int h) {
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        // Layout has to come before getMenuWidth or any touch, since the menu width and the hit
        // positions come from the measured sizes.
        v.layout(0, 0, w, h);
    }

    @Test
    public void swipeItemOpensPastHalfTheButtonAndClampsToIt() {
        SwipeItemView item = swipeItem();
        layout(item, 300, 100);
        assertEquals(80, item.getMenuWidth());
        // 30 is below half of 80 (40), so settle snaps the row back to closed with scroll 0.
        item.dragTo(30);
        item.settle();
        assertFalse(item.isOpen());
        assertEquals(0, item.getScrollX());
        // 50 is past 40, so settle opens the row.
        item.dragTo(50);
        item.settle();
        assertTrue(item.isOpen());
        // A drag to 500 is clamped to the 80 px menu width.
        item.dragTo(500);
        assertEquals(80, item.getScrollX());
        item.close();
        assertFalse(item.isOpen());
    }

    @Test
    public void listKeepsOneItemOpenAndClosesItOnTouchElsewhere() {
        final List<SwipeItemView> rows = new ArrayList<SwipeItemView>();
        rows.add(swipeItem());
        rows.add(swipeItem());
        SwipeListView list = new SwipeListView(context);
        list.setAdapter(new BaseAdapter() {
            public int getCount() { return rows.size(); }
            public Object getItem(int position) { return rows.get(position); }
            public long getItemId(int position) { return position; }
            public View getView(int position, View convertView, ViewGroup parent) { return rows.get(position); }
        });
        layout(list, 300, 400);

        // The down at y 50 falls in the first 100 px row, and moving x from 250 to 150 drags it
        // 100 px left, well past the 40 px half-button, with only 2 px of vertical drift.
        touch(list, MotionEvent.ACTION_DOWN, 250, 50);
        touch(list, MotionEvent.ACTION_MOVE, 200, 52);
        touch(list, MotionEvent.ACTION_MOVE, 150, 52);
        touch(list, MotionEvent.ACTION_UP, 150, 52);
        assertTrue(rows.get(0).isOpen());

        // A tap at y 150 lands on the second row and closes the open first row.
        touch(list, MotionEvent.ACTION_DOWN, 100, 150);
        touch(list, MotionEvent.ACTION_UP, 100, 150);
        assertFalse(rows.get(0).isOpen());
        // finishScroll is a static call, so its effect is not tied to this list instance.
        SwipeListView.finishScroll();
    }

    @Test
    public void dragGridReportsEachMoveOfTheDraggedItem() {
        DragGridView grid = new DragGridView(context);
        grid.setNumColumns(2);
        grid.setAdapter(new BaseAdapter() {
            public int getCount() { return 4; }
            public Object getItem(int position) { return position; }
            public long getItemId(int position) { return position; }
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = new TextView(context);
                tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                tv.setText("tag" + position);
                return tv;
            }
        });
        layout(grid, 200, 200);
        final List<String> moves = new ArrayList<String>();
        grid.setOnChangeListener(new DragGridView.OnChanageListener() {
            public void onChange(int from, int to) {
                moves.add(from + ">" + to);
            }
        });
        grid.startDrag(0);
        assertTrue(grid.isDragging());
        // With 2 columns in a 200 px square, each of the 4 items fills a 100 px cell. (50,50) is
        // still cell 0, so nothing is reported; (150,150) is cell 3, giving 0>3; (150,50) is cell
        // 1, giving 3>1, because the dragged item now sits at 3.
        grid.dragTo(50, 50);
        grid.dragTo(150, 150);
        grid.dragTo(150, 50);
        grid.stopDrag();
        assertFalse(grid.isDragging());
        assertEquals("[0>3, 3>1]", moves.toString());
    }

    private static void touch(View view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // obtain with meta state 0 builds a single-pointer event stamped now, and recycle returns
        // it to the pool after dispatch.
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }
}

/*
 * Checks LockPatternUtils and LockPatternView together. A list of cells becomes a digit string and
 * a 40-character hash, the hash is saved under a user string and checked against later input, and
 * a drag across the view yields a pattern that includes any cell passed over between two touched
 * ones. Instances built with the same user string share what is stored. touch calls onTouchEvent
 * directly, so no parent intercepts the events.
 */
package com.lanvatra.smb4.widget.lockpattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lanvatra.smb4.widget.lockpattern.LockPatternView.Cell;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LockPatternRulesTest {

    private static final List<Cell> L_SHAPE = Arrays.asList(Cell.of(0, 0), Cell.of(1, 0), Cell.of(2, 0), Cell.of(2, 1));

    @Test
    public void patternIsStoredAsDigestOfItsCellsAndReadBack() {
        // Each cell maps to its first coordinate times 3 plus its second, so
        // (0,0),(1,0),(2,0),(2,1) give 0,3,6,7.
        assertEquals("0367", LockPatternUtils.patternToString(L_SHAPE));
        // Only the hash length is asserted, not its value.
        assertEquals(40, LockPatternUtils.patternToHash(L_SHAPE).length());

        LockPatternUtils utils = new LockPatternUtils(RuntimeEnvironment.getApplication(), "7");
        assertFalse(utils.savedPatternExists());
        utils.saveLockPattern(L_SHAPE);
        assertTrue(utils.savedPatternExists());
        // A second instance for the same user reads the stored value back.
        assertTrue(new LockPatternUtils(RuntimeEnvironment.getApplication(), "7").checkPattern(L_SHAPE));
        // User string 8 has nothing saved, so stored patterns are kept apart per user string.
        assertFalse(new LockPatternUtils(RuntimeEnvironment.getApplication(), "8").savedPatternExists());

        utils.clearLock();
        assertFalse(utils.savedPatternExists());
        // After clearLock the old pattern no longer passes the check.
        assertFalse(utils.checkPattern(L_SHAPE));
    }

    @Test
    public void wrongPatternIsRejected() {
        LockPatternUtils utils = new LockPatternUtils(RuntimeEnvironment.getApplication(), "9");
        utils.saveLockPattern(L_SHAPE);
        List<Cell> reversed = new ArrayList<Cell>(L_SHAPE);
        java.util.Collections.reverse(reversed);
        // Reversing the same cells changes the hash, so cell order is part of what gets hashed.
        assertNotEquals(LockPatternUtils.patternToHash(L_SHAPE), LockPatternUtils.patternToHash(reversed));
        assertFalse(utils.checkPattern(reversed));
        // A prefix of the saved pattern and a null pattern are both rejected, with no exception.
        assertFalse(utils.checkPattern(L_SHAPE.subList(0, 3)));
        assertFalse(utils.checkPattern(null));
        assertTrue(utils.checkPattern(L_SHAPE));
    }

    @Test
    public void viewReportsDrawnPatternWithJumpedOverCell() {
        LockPatternView view = new LockPatternView(RuntimeEnvironment.getApplication());
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 300);
        final List<List<Cell>> detected = new ArrayList<List<Cell>>();
        view.setOnPatternListener(new LockPatternView.OnPatternListener() {
            public void onPatternStart() {}
            public void onPatternCleared() {}
            public void onPatternCellAdded(List<Cell> pattern) {}
            public void onPatternDetected(List<Cell> pattern) {
                detected.add(pattern);
            }
        });
        // In a 300 px square each cell is 100 px, so (50,50) is cell (0,0), (250,50) is cell (0,2)
        // and (250,250) is cell (2,2).
        touch(view, MotionEvent.ACTION_DOWN, 50, 50);
        // Moving from column 0 to column 2 passes over (0,1), which the view inserts between them,
        // and the move down likewise adds (1,2).
        touch(view, MotionEvent.ACTION_MOVE, 250, 50);
        touch(view, MotionEvent.ACTION_MOVE, 250, 250);
        touch(view, MotionEvent.ACTION_UP, 250, 250);
        assertEquals(Arrays.asList(Cell.of(0, 0), Cell.of(0, 1), Cell.of(0, 2), Cell.of(1, 2), Cell.of(2, 2)),
                detected.get(0));
    }

    private static void touch(View view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        view.onTouchEvent(e);
        e.recycle();
    }
}

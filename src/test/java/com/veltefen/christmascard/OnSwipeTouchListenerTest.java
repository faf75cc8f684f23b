/*
 * Tests swipe detection by feeding synthetic touch events to OnSwipeTouchListener's gesture
 * detector. An anonymous subclass records each left or right callback as a letter in the shared
 * StringBuilder, so a test reads the order of swipes as a string. JUnit builds a new instance for
 * each test method, so the letters always start empty.
 */
package com.veltefen.christmascard;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OnSwipeTouchListenerTest {

    private final StringBuilder swipes = new StringBuilder();
    private final OnSwipeTouchListener listener = new OnSwipeTouchListener(RuntimeEnvironment.getApplication()) {
        @Override
        public void onSwipeLeft() {
            swipes.append("L");
        }

        @Override
        public void onSwipeRight() {
            swipes.append("R");
        }
    };

    /** A quick drag from (x0, y0) to (x1, y1) in 50 ms, fed to the detector. */
    private void fling(float x0, float y0, float x1, float y1) {
        // One start time serves as the down time of all three events, which are stamped 0, 25 and
        // 50 ms later. The detector therefore measures speed over 50 ms: for example, 300 px gives
        // about 6000 px/s.
        long t = SystemClock.uptimeMillis();
        // The midpoint gives the detector a move event between the down and the up.
        float[][] points = {{x0, y0}, {(x0 + x1) / 2, (y0 + y1) / 2}, {x1, y1}};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            MotionEvent event = MotionEvent.obtain(t, t + 25 * i, actions[i], points[i][0], points[i][1], 0);
            listener.getGestureDetector().onTouchEvent(event);
            // The detector has finished with the event by now, so it goes back to the pool.
            event.recycle();
        }
    }

    @Test
    public void horizontalFlingsSwipe() {
        // The first drag has dx -300 and dy +20, so the horizontal part dominates and points left.
        // The second has dx +300, which points right, giving "LR" in call order.
        fling(400, 300, 100, 320);
        fling(100, 300, 400, 280);
        assertEquals("LR", swipes.toString());
    }

    @Test
    public void verticalOrShortFlingsDoNot() {
        // The first drag is mostly vertical (dx 60, dy 400), and the second is a short horizontal
        // one (dx -50). Neither may trigger a callback.
        fling(200, 100, 260, 500);
        fling(200, 300, 150, 300);
        assertEquals("", swipes.toString());
    }
}

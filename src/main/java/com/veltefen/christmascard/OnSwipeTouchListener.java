package com.veltefen.christmascard;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * A touch listener that turns a horizontal fling into onSwipeLeft() or onSwipeRight(). A fling
 * counts when it moves further sideways than up or down, by more than SWIPE_DISTANCE pixels, faster
 * than SWIPE_VELOCITY pixels per second. Subclasses override the two callbacks.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {

    private static final int SWIPE_DISTANCE = 100;
    private static final int SWIPE_VELOCITY = 100;

    private final GestureDetector gestureDetector;

    public OnSwipeTouchListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureListener());
    }

    public GestureDetector getGestureDetector() {
        return gestureDetector;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    public void onSwipeLeft() {
    }

    public void onSwipeRight() {
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // Claims the touch so that a view using this listener receives the rest of the gesture.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // The detector gives no start event when it missed the finger going down.
            if (e1 == null) {
                return false;
            }
            float diffX = e2.getX() - e1.getX();
            float diffY = e2.getY() - e1.getY();
            if (Math.abs(diffX) > Math.abs(diffY)
                    && Math.abs(diffX) > SWIPE_DISTANCE
                    && Math.abs(velocityX) > SWIPE_VELOCITY) {
                if (diffX > 0) {
                    onSwipeRight();
                } else {
                    onSwipeLeft();
                }
                return true;
            }
            return false;
        }
    }
}

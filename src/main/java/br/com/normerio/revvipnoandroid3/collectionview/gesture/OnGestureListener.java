package br.com.normerio.revvipnoandroid3.collectionview.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * The gestures that a view under the finger is offered by {@link DpsGestureListener}: Android's,
 * the confirmed single tap, the lift of the finger, and a say in how far the views around it may
 * scroll.
 */
public interface OnGestureListener extends GestureDetector.OnGestureListener
{
    boolean onSingleTapConfirmed(MotionEvent e);

    boolean onUp(MotionEvent e);

    /**
     * The part of a scroll that this view didn't take which the views around it may make.
     */
    Vector2D allowScroll(Vector2D deltaPosition);

    /**
     * A distance in pixels on both axes.
     */
    class Vector2D
    {
        public int x;
        public int y;

        public Vector2D(int x, int y)
        {
            this.x = x;
            this.y = y;
        }
    }

    /**
     * Takes no gesture and lets the views around it scroll freely.
     */
    class SimpleOnGestureListener extends GestureDetector.SimpleOnGestureListener implements OnGestureListener
    {
        @Override
        public boolean onUp(MotionEvent e)
        {
            return false;
        }

        @Override
        public Vector2D allowScroll(Vector2D deltaPosition)
        {
            return deltaPosition;
        }
    }
}

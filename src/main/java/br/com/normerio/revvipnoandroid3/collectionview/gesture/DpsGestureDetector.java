/*
 * Gesture detector that also runs every event through a scale detector, records whether a pointer
 * is down and whether a two-finger pinch is under way, and keeps a weak set of views marked as
 * moving. The pinch flag outlives the lift by 100 ms so code checking isScaling just after a pinch
 * still sees it; a new touch clears it at once.
 */
package br.com.normerio.revvipnoandroid3.collectionview.gesture;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class DpsGestureDetector extends GestureDetector {
    private DpsGestureListener _gestureListener;
    private DpsScaleGestureDetector _scaleGestureDetector;

    private Runnable _resetIsScaling = new Runnable() {
        @Override
        public void run() {
            _isScaling = false;
        }
    };

    /**
     * One handler for every event, so a new touch can remove the reset that an earlier lift posted.
     */
    private final Handler _uiHandler = new Handler(Looper.getMainLooper());

    private boolean _dpsHandlingPointer = false;
    private boolean _isScaling = false;

    /**
     * Weak keys let views be collected without being removed; add and remove lock on the set.
     */
    private final Set<View> _viewsInMotion = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());

    @Inject
    public DpsGestureDetector(Context context, DpsGestureListener listener) {
        super(context, listener);

        // super already received the listener before this check, as the superclass constructor
        // must run first.
        if (listener == null) {
            throw new IllegalArgumentException("Listener must not be null.");
        }

        this.setIsLongpressEnabled(false);
        _gestureListener = listener;

        _scaleGestureDetector = new DpsScaleGestureDetector(context, _gestureListener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        boolean result = false;
        _scaleGestureDetector.onTouchEvent(e);
        // Only two-pointer events count; while they do, the base detector never sees them, so taps
        // and scrolls are not detected mid-pinch.
        if (_scaleGestureDetector.isInProgress() && e.getPointerCount() == 2) {
            // Scale is in progress
            _isScaling = true;
            result = true;
        } else {
            // Not scaling, continue
            result |= super.onTouchEvent(e);
        }

        int action = e.getActionMasked();

        // Manage whether or not we are handling pointers outside of detection
        if (action == MotionEvent.ACTION_DOWN) {
            this._dpsHandlingPointer = true;
            this._isScaling = false;
            // Drops a reset still pending from the previous lift so it can't clear the flag during
            // this touch.
            _uiHandler.removeCallbacks(_resetIsScaling);
        } else if (action == MotionEvent.ACTION_UP) {
            // onUp belongs to DpsGestureListener; its return value is merged into the result.
            result |= _gestureListener.onUp(e);
            this._dpsHandlingPointer = false;
            _uiHandler.postDelayed(_resetIsScaling, 100);
        } else if (action == MotionEvent.ACTION_CANCEL) {
            this._dpsHandlingPointer = false;
        }
        return result;
    }

    public boolean isDpsHandlingPointer() {
        return this._dpsHandlingPointer;
    }

    public void setDpsHandlingPointer(boolean newValue) {
        this._dpsHandlingPointer = newValue;
    }

    public boolean isScaling() {
        return _isScaling;
    }

    public void addViewInMotion(View view) {
        synchronized (_viewsInMotion) {
            _viewsInMotion.add(view);
        }
    }

    public void removeViewInMotion(View view) {
        synchronized (_viewsInMotion) {
            _viewsInMotion.remove(view);
        }
    }

    public void reset() {
        // Scaling and pointer flags are left as they are.
        _viewsInMotion.clear();
        _gestureListener.reset();
    }
}

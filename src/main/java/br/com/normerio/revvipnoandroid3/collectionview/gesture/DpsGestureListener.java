package br.com.normerio.revvipnoandroid3.collectionview.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Hands the gestures that the shared {@link DpsGestureDetector} finds to the views under the
 * finger. When a gesture begins it collects, in the root view it was given, the listeners of the
 * views under the finger (HasOnGestureListener, HasOnDoubleTapListener), the innermost first. Each
 * tap or fling goes to them in that order until one takes it. A scroll that a view doesn't take
 * goes on to the views around it as far as its allowScroll lets it. A pinch goes to the innermost
 * listener that takes its beginning as a ScaleGestureDetector.OnScaleGestureListener.
 */
@Singleton
public class DpsGestureListener extends GestureDetector.SimpleOnGestureListener implements ScaleGestureDetector.OnScaleGestureListener
{
    private View _rootView;
    private final List<OnGestureListener> _listeners = new ArrayList<>();
    private final List<GestureDetector.OnDoubleTapListener> _doubleTapListeners = new ArrayList<>();
    private ScaleGestureDetector.OnScaleGestureListener _scaleListener;

    @Inject
    public DpsGestureListener()
    {
    }

    /**
     * The view whose touches the detector is given.
     */
    public void setRootView(View rootView)
    {
        _rootView = rootView;
    }

    /**
     * Every view under the finger learns of the touch; the gesture is taken when one of them wants
     * it.
     */
    @Override
    public boolean onDown(MotionEvent e)
    {
        reset();
        if (_rootView != null)
        {
            collect(_rootView, (int) e.getRawX(), (int) e.getRawY());
        }
        boolean taken = false;
        for (OnGestureListener listener : _listeners)
        {
            taken |= listener.onDown(e);
        }
        return taken;
    }

    public boolean onUp(MotionEvent e)
    {
        boolean taken = false;
        for (OnGestureListener listener : _listeners)
        {
            taken |= listener.onUp(e);
        }
        return taken;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e)
    {
        for (OnGestureListener listener : _listeners)
        {
            if (listener.onSingleTapConfirmed(e))
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e)
    {
        for (GestureDetector.OnDoubleTapListener listener : _doubleTapListeners)
        {
            if (listener.onDoubleTap(e))
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        OnGestureListener.Vector2D delta = new OnGestureListener.Vector2D(Math.round(distanceX), Math.round(distanceY));
        for (OnGestureListener listener : _listeners)
        {
            if (listener.onScroll(e1, e2, delta.x, delta.y))
            {
                return true;
            }
            delta = listener.allowScroll(delta);
        }
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        for (OnGestureListener listener : _listeners)
        {
            if (listener.onFling(e1, e2, velocityX, velocityY))
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector)
    {
        for (OnGestureListener listener : _listeners)
        {
            if (listener instanceof ScaleGestureDetector.OnScaleGestureListener && ((ScaleGestureDetector.OnScaleGestureListener) listener).onScaleBegin(detector))
            {
                _scaleListener = (ScaleGestureDetector.OnScaleGestureListener) listener;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector)
    {
        return _scaleListener != null && _scaleListener.onScale(detector);
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector)
    {
        if (_scaleListener != null)
        {
            _scaleListener.onScaleEnd(detector);
            _scaleListener = null;
        }
    }

    /**
     * Forgets the gesture's views.
     */
    public void reset()
    {
        _listeners.clear();
        _doubleTapListeners.clear();
        _scaleListener = null;
    }

    private void collect(View view, int x, int y)
    {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        if (view.getVisibility() != View.VISIBLE || x < location[0] || y < location[1] || x >= location[0] + view.getWidth() || y >= location[1] + view.getHeight())
        {
            return;
        }
        if (view instanceof ViewGroup)
        {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--)
            {
                collect(group.getChildAt(i), x, y);
            }
        }
        if (view instanceof HasOnGestureListener && ((HasOnGestureListener) view).getOnGestureListener() != null)
        {
            _listeners.add(((HasOnGestureListener) view).getOnGestureListener());
        }
        if (view instanceof HasOnDoubleTapListener && ((HasOnDoubleTapListener) view).getOnDoubleTapListener() != null)
        {
            _doubleTapListeners.add(((HasOnDoubleTapListener) view).getOnDoubleTapListener());
        }
    }
}

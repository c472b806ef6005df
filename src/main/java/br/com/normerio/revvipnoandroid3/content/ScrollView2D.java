package br.com.normerio.revvipnoandroid3.content;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.OverScroller;

import br.com.normerio.revvipnoandroid3.MainApplication;
import br.com.normerio.revvipnoandroid3.collectionview.gesture.DpsGestureDetector;
import br.com.normerio.revvipnoandroid3.collectionview.gesture.DpsGestureListener;
import br.com.normerio.revvipnoandroid3.collectionview.gesture.HasOnGestureListener;
import br.com.normerio.revvipnoandroid3.collectionview.gesture.OnGestureListener;
import br.com.normerio.revvipnoandroid3.utils.concurrent.ThreadUtils;
import br.com.normerio.revvipnoandroid3.utils.factories.ScrollerFactory;

import javax.inject.Inject;

/**
 * Shows its one child, the content, at a scale. The content has a size in its own units; the
 * child is laid out at that size times the scale, centred while it is smaller than this view. The
 * user moves it on both axes, flings it, and pinches it between the scale at which it fits (the
 * anchor) and MAX_ZOOM times that. Content with pages fits a whole page and, unzoomed, a vertical
 * swipe moves by one page; other content fits its width. At the content's edges the views around
 * it (the collection's pages) take the horizontal moves.
 */
public class ScrollView2D extends FrameLayout implements HasOnGestureListener
{
    private static final float MAX_ZOOM = 4f;

    public interface OnViewportChangedListener
    {
        /**
         * The content shows at scale, anchorScale being the one at which it fits; viewport is the
         * part of it in view, in the content's units. settled is true once a move or pinch ends.
         */
        void onViewportChanged(float anchorScale, float scale, Rect viewport, boolean settled);
    }

    @Inject ThreadUtils _threadUtils;
    @Inject DpsGestureDetector _gestureDetector;
    @Inject ScrollerFactory _scrollerFactory;

    private final OverScroller _scroller;
    private final GestureListener _gestureListener = new GestureListener();
    private OnViewportChangedListener _viewportListener;
    private int _contentWidth;
    private int _contentHeight;
    private int _pageHeight;
    private float _anchorScale;
    private float _zoom = 1f;
    private boolean _refit;

    public ScrollView2D(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        MainApplication.getApplication().getApplicationGraph().inject(this);
        _scroller = _scrollerFactory.createOverScroller(context.getApplicationContext());
    }

    /**
     * The content's size in its own units; pageHeight is the height of each of its pages, 0 when
     * it has none.
     */
    public void setContentSize(int width, int height, int pageHeight)
    {
        _contentWidth = width;
        _contentHeight = height;
        _pageHeight = pageHeight;
        requestLayout();
    }

    public void setOnViewportChangedListener(OnViewportChangedListener listener)
    {
        _viewportListener = listener;
    }

    /**
     * Shows the page, from 0, at the anchor scale. It may be called from any thread.
     */
    public void scrollToPage(final int page)
    {
        _threadUtils.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                _scroller.forceFinished(true);
                _zoom = 1f;
                requestLayout();
                scrollTo(0, clamp(Math.round(page * _pageHeight * scale()), maxY()));
                notifyViewport(true);
            }
        });
    }

    @Override
    public OnGestureListener getOnGestureListener()
    {
        return _gestureListener;
    }

    /**
     * Every touch goes to the shared gesture detector, which hands its gestures to the views under
     * the finger in this view, this one last; the children get the touch as well.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent e)
    {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN)
        {
            MainApplication.getApplication().getApplicationGraph().get(DpsGestureListener.class).setRootView(this);
        }
        _gestureDetector.onTouchEvent(e);
        super.dispatchTouchEvent(e);
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        if (_contentWidth > 0 && getMeasuredWidth() > 0)
        {
            float widthScale = getMeasuredWidth() / (float) _contentWidth;
            float anchorScale = _pageHeight > 0 ? Math.min(widthScale, getMeasuredHeight() / (float) _pageHeight) : widthScale;
            _refit |= anchorScale != _anchorScale;
            _anchorScale = anchorScale;
        }
        if (getChildCount() > 0)
        {
            getChildAt(0).measure(MeasureSpec.makeMeasureSpec(scaledWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(scaledHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        if (getChildCount() > 0)
        {
            int childLeft = Math.max(0, (getWidth() - scaledWidth()) / 2);
            int childTop = Math.max(0, (getHeight() - scaledHeight()) / 2);
            getChildAt(0).layout(childLeft, childTop, childLeft + scaledWidth(), childTop + scaledHeight());
        }
        scrollTo(clamp(getScrollX(), maxX()), clamp(getScrollY(), maxY()));
        if (_refit)
        {
            _refit = false;
            notifyViewport(true);
        }
    }

    @Override
    public void computeScroll()
    {
        if (_scroller.computeScrollOffset())
        {
            scrollTo(clamp(_scroller.getCurrX(), maxX()), clamp(_scroller.getCurrY(), maxY()));
            notifyViewport(_scroller.isFinished());
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected int computeHorizontalScrollRange()
    {
        return Math.max(getWidth(), scaledWidth());
    }

    @Override
    protected int computeVerticalScrollRange()
    {
        return Math.max(getHeight(), scaledHeight());
    }

    private float scale()
    {
        return _anchorScale * _zoom;
    }

    private int scaledWidth()
    {
        return Math.round(_contentWidth * scale());
    }

    private int scaledHeight()
    {
        return Math.round(_contentHeight * scale());
    }

    private int maxX()
    {
        return Math.max(0, scaledWidth() - getWidth());
    }

    private int maxY()
    {
        return Math.max(0, scaledHeight() - getHeight());
    }

    private static int clamp(int value, int max)
    {
        return Math.max(0, Math.min(value, max));
    }

    private boolean isPaging()
    {
        return _pageHeight > 0 && _zoom == 1f;
    }

    /**
     * Moves to the top of the page, from the nearest one on by the given number of pages.
     */
    private void settleOnPage(int pages)
    {
        float pageHeight = _pageHeight * scale();
        int page = Math.round(getScrollY() / pageHeight) + pages;
        int y = clamp(Math.round(page * pageHeight), maxY());
        _scroller.startScroll(getScrollX(), getScrollY(), 0, y - getScrollY());
        postInvalidateOnAnimation();
    }

    private void notifyViewport(boolean settled)
    {
        float scale = scale();
        if (_viewportListener != null && scale > 0)
        {
            Rect viewport = new Rect(Math.round(getScrollX() / scale), Math.round(getScrollY() / scale), Math.round((getScrollX() + getWidth()) / scale), Math.round((getScrollY() + getHeight()) / scale));
            _viewportListener.onViewportChanged(_anchorScale, scale, viewport, settled);
        }
    }

    private final class GestureListener extends OnGestureListener.SimpleOnGestureListener implements ScaleGestureDetector.OnScaleGestureListener
    {
        @Override
        public boolean onDown(MotionEvent e)
        {
            _scroller.forceFinished(true);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
        {
            scrollTo(clamp(getScrollX() + Math.round(distanceX), maxX()), clamp(getScrollY() + Math.round(distanceY), maxY()));
            notifyViewport(false);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
        {
            if (isPaging())
            {
                settleOnPage(velocityY < 0 ? 1 : velocityY > 0 ? -1 : 0);
            }
            else
            {
                _scroller.fling(getScrollX(), getScrollY(), Math.round(-velocityX), Math.round(-velocityY), 0, maxX(), 0, maxY());
                postInvalidateOnAnimation();
            }
            return true;
        }

        @Override
        public boolean onUp(MotionEvent e)
        {
            if (isPaging() && _scroller.isFinished())
            {
                settleOnPage(0);
            }
            else if (_scroller.isFinished())
            {
                notifyViewport(true);
            }
            return false;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector)
        {
            getParent().requestDisallowInterceptTouchEvent(true);
            _scroller.forceFinished(true);
            return true;
        }

        /**
         * The content point under the fingers stays under them.
         */
        @Override
        public boolean onScale(ScaleGestureDetector detector)
        {
            float oldScale = scale();
            _zoom = Math.max(1f, Math.min(MAX_ZOOM, _zoom * detector.getScaleFactor()));
            float ratio = scale() / oldScale;
            requestLayout();
            scrollTo(clamp(Math.round((getScrollX() + detector.getFocusX()) * ratio - detector.getFocusX()), maxX()),
                    clamp(Math.round((getScrollY() + detector.getFocusY()) * ratio - detector.getFocusY()), maxY()));
            notifyViewport(false);
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector)
        {
            notifyViewport(true);
        }
    }
}

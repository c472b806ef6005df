package br.com.normerio.revvipnoandroid3.content;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import br.com.normerio.revvipnoandroid3.MainApplication;
import br.com.normerio.revvipnoandroid3.articlemodel.Asset;
import br.com.normerio.revvipnoandroid3.collectionview.CollectionContext;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLog;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revvipnoandroid3.image.RefCountedBitmap;
import br.com.normerio.revvipnoandroid3.signal.SignalFactory;

import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.concurrent.CancellationException;

/**
 * Shows an asset (a page of an article) as its renderer draws it, stretched over the view. It asks
 * for the drawing at a priority and shows it when it comes; release() lets it go. Its scaling
 * factor is the view's pixels per unit of the asset's declared size: the scale of the content it
 * is in (at first the anchor scale, at which that fits the screen) times the adjuster.
 */
public class AssetView extends View
{
    protected final CollectionContext _context;
    protected float _scalingFactor;
    private final Asset _asset;
    private final AbstractRenderer _renderer;
    private final LoadPriority.ContentType _contentType;
    private final float _scalingFactorAdjuster;
    private final Paint _paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect _bounds = new Rect();
    private ListenableFuture<RefCountedBitmap> _loading;
    private RefCountedBitmap _bitmap;

    public AssetView(CollectionContext context, Asset asset, AbstractRenderer renderer, LoadPriority.ContentType contentType, float anchorScale,
            float scalingFactorAdjuster, SignalFactory signalFactory)
    {
        super(context.getActivity());
        MainApplication.getApplication().getApplicationGraph().inject(this);
        _context = context;
        _asset = asset;
        _renderer = renderer;
        _contentType = contentType;
        _scalingFactorAdjuster = scalingFactorAdjuster;
        _scalingFactor = anchorScale * scalingFactorAdjuster;
    }

    /**
     * The content is shown at currentScalingFactor (anchorScalingFactor fitting it); viewport is the
     * part of the asset in view, in its units.
     */
    public void setScalingFactor(float anchorScalingFactor, float currentScalingFactor, Rect viewport, boolean onScaleEnd)
    {
        _scalingFactor = currentScalingFactor * _scalingFactorAdjuster;
    }

    /**
     * Asks for the drawing unless it is there or coming, at the distance of its page from the one
     * in view.
     */
    public synchronized void load(int distance)
    {
        if (_loading != null || _bitmap != null)
        {
            return;
        }
        final ListenableFuture<RefCountedBitmap> loading = _loading = _renderer.load(new LoadPriority(distance, _contentType));
        Futures.addCallback(loading, new FutureCallback<RefCountedBitmap>()
        {
            @Override
            public void onSuccess(RefCountedBitmap bitmap)
            {
                synchronized (AssetView.this)
                {
                    if (_loading != loading)
                    {
                        if (bitmap != null)
                        {
                            bitmap.release();
                        }
                        return;
                    }
                    _loading = null;
                    if (bitmap != null)
                    {
                        postBitmap(bitmap);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t)
            {
                if (!(t instanceof CancellationException))
                {
                    DpsLog.e(DpsLogCategory.CONTENT_PROCESSING, t, "Unable to draw %s", _asset.uri);
                }
            }
        }, MoreExecutors.directExecutor());
    }

    /**
     * Shows the drawing, letting the one before go. Any thread.
     */
    protected synchronized void postBitmap(RefCountedBitmap refCountedBitmap)
    {
        if (_bitmap != null)
        {
            _bitmap.release();
        }
        _bitmap = refCountedBitmap;
        postInvalidate();
    }

    /**
     * Lets the drawing go, or stops it coming.
     */
    public synchronized void release()
    {
        if (_loading != null)
        {
            _loading.cancel(false);
            _loading = null;
        }
        if (_bitmap != null)
        {
            _bitmap.release();
            _bitmap = null;
        }
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas)
    {
        if (_bitmap != null)
        {
            _bounds.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(_bitmap.getBitmap(), null, _bounds, _paint);
        }
    }
}

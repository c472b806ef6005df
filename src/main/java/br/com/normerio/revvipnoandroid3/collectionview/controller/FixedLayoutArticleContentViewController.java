/*
 * Builds the article's page views once, in createContent. Each asset's frame is stacked under the
 * previous one, and the top of each page is recorded for showPage. The inner Pages group lays the
 * views out, scaling every frame by the measured width over the widest frame's right edge.
 * Overlays use the same content units, shifted by their page's top. Viewport changes from the
 * ScrollView2D are passed to each page view in that page's own coordinates. A page asked for
 * before the content exists is remembered and scrolled to when createContent runs.
 */
package br.com.normerio.revvipnoandroid3.collectionview.controller;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import br.com.normerio.revvipnoandroid3.analytics.ArticleEvents;
import br.com.normerio.revvipnoandroid3.analytics.CollectionEvents;
import br.com.normerio.revvipnoandroid3.articlemodel.Asset;
import br.com.normerio.revvipnoandroid3.articlemodel.Overlay;
import br.com.normerio.revvipnoandroid3.articlemodel.PdfAsset;
import br.com.normerio.revvipnoandroid3.articlemodel.VideoOverlay;
import br.com.normerio.revvipnoandroid3.articlemodel.WebviewOverlay;
import br.com.normerio.revvipnoandroid3.collectionview.CollectionContext;
import br.com.normerio.revvipnoandroid3.collectionview.DynamicContentContext;
import br.com.normerio.revvipnoandroid3.content.AbstractRenderer;
import br.com.normerio.revvipnoandroid3.content.AssetView;
import br.com.normerio.revvipnoandroid3.content.LoadPriority;
import br.com.normerio.revvipnoandroid3.content.PdfAssetRenderer;
import br.com.normerio.revvipnoandroid3.content.PdfAssetView;
import br.com.normerio.revvipnoandroid3.content.RendererFactory;
import br.com.normerio.revvipnoandroid3.content.ScrollView2D;
import br.com.normerio.revvipnoandroid3.content.overlays.VideoOverlayView;
import br.com.normerio.revvipnoandroid3.content.overlays.web.WebOverlayView;
import br.com.normerio.revvipnoandroid3.model.Article;
import br.com.normerio.revvipnoandroid3.signal.SignalFactory;
import br.com.normerio.revvipnoandroid3.utils.factories.ViewFactory;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The body of a fixed-layout article: its pages one under the other in a ScrollView2D, each
 * fitting the screen, a vertical swipe moving by a page, with pinch zoom. A page is drawn by an
 * AssetView (a PdfAssetView, whose links the reader taps, for a PDF page) in the size the article
 * declares for it, its overlays over it.
 */
public class FixedLayoutArticleContentViewController extends AbstractArticleContentViewController implements ScrollView2D.OnViewportChangedListener
{
    @Inject ViewFactory _viewFactory;
    @Inject RendererFactory _rendererFactory;

    private final SignalFactory _signalFactory;
    /**
     * The content-unit top of each page, indexed by page number; during createContent its size is
     * the number of pages built so far.
     */
    private final List<Integer> _pageTops = new ArrayList<>();
    /**
     * Kept so releaseContent can destroy each web overlay.
     */
    private final List<WebOverlayView> _webOverlays = new ArrayList<>();
    private ScrollView2D _scrollView;
    private Pages _pages;
    /**
     * The page last asked for through showPage, or -1. releaseContent does not reset it, so
     * content built again returns to that page.
     */
    private int _page = -1;

    /**
     * The views of the pages and overlays, each placed at its frame in the content's units, scaled
     * to the width the ScrollView2D gives.
     */
    private static final class Pages extends ViewGroup
    {
        /**
         * One frame per child, in the order added, so frame i belongs to child i; children are
         * added only through add.
         */
        private final List<Rect> _frames = new ArrayList<>();
        /**
         * The right edge of the widest frame: the content width that maps onto the measured width.
         */
        private int _contentWidth;

        Pages(Context context)
        {
            super(context);
        }

        void add(View view, Rect frame)
        {
            _frames.add(frame);
            _contentWidth = Math.max(_contentWidth, frame.right);
            addView(view);
        }

        private Rect scaled(int index)
        {
            Rect frame = _frames.get(index);
            // E.g. a content width of 1536 measured at 768 gives scale 0.5, so frame (0, 2048,
            // 1536, 4096) lays out at (0, 1024, 768, 2048).
            float scale = getMeasuredWidth() / (float) _contentWidth;
            return new Rect(Math.round(frame.left * scale), Math.round(frame.top * scale), Math.round(frame.right * scale), Math.round(frame.bottom * scale));
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
        {
            // Takes the size the parent offers, then measures each child exactly at its scaled
            // frame.
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
            for (int i = 0; i < getChildCount(); i++)
            {
                Rect frame = scaled(i);
                getChildAt(i).measure(MeasureSpec.makeMeasureSpec(frame.width(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(frame.height(), MeasureSpec.EXACTLY));
            }
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b)
        {
            for (int i = 0; i < getChildCount(); i++)
            {
                Rect frame = scaled(i);
                getChildAt(i).layout(frame.left, frame.top, frame.right, frame.bottom);
            }
        }
    }

    public FixedLayoutArticleContentViewController(CollectionContext collectionContext, DynamicContentContext contentContext,
            int distanceFromFocusElement, boolean fullyVisible, SignalFactory signalFactory, CollectionEvents collectionEvents,
            ArticleEvents articleEvents)
    {
        super(collectionContext, contentContext, articleEvents);
        _signalFactory = signalFactory;
    }

    /**
     * True when each page fits the screen and a vertical swipe moves by a page; false when the
     * pages fit the screen's width and scroll freely.
     */
    protected boolean isPaged()
    {
        return true;
    }

    @Override
    protected View createContent()
    {
        Activity activity = _collectionContext.getActivity();
        _scrollView = _viewFactory.createScrollView(activity);
        _pages = new Pages(activity);
        int top = 0;
        int pageHeight = 0;
        for (Asset asset : ((Article) _contentContext.getDynamicContent()).getPages())
        {
            AbstractRenderer renderer = asset instanceof PdfAsset ? _rendererFactory.rendererForPdfAsset((PdfAsset) asset, true, null) : _rendererFactory.rendererForAsset(asset);
            // The size comes from the asset's declared size, else from the PDF renderer's sub-page
            // region, copied so the offset below leaves the renderer's own Rect unchanged, else
            // from the image file's pixel size.
            Rect frame = asset.size != null ? new Rect(0, 0, asset.size.width, asset.size.height)
                    : renderer instanceof PdfAssetRenderer ? new Rect(((PdfAssetRenderer) renderer).getSubPageRegion()) : imageBounds(asset);
            // Moves the page down below every page before it.
            frame.offset(0, top);
            AssetView page = renderer instanceof PdfAssetRenderer
                    ? new PdfAssetView(_collectionContext, (PdfAsset) asset, (PdfAssetRenderer) renderer, LoadPriority.ContentType.PAGE, 0f, 1f, _signalFactory)
                    : new AssetView(_collectionContext, asset, renderer, LoadPriority.ContentType.PAGE, 0f, 1f, _signalFactory);
            // The value grows with distance from focus plus page index: in the focused article,
            // page 0 gets 0 and page 3 gets 3; one article away, they get 1 and 4.
            page.load(Math.abs(_distanceFromFocusElement) + _pageTops.size());
            _pages.add(page, frame);
            for (Overlay overlay : asset.overlays)
            {
                // Overlay bounds are copied and shifted by the page's top, so they sit on their
                // page without changing the asset's own bounds.
                Rect bounds = new Rect(overlay.bounds);
                bounds.offset(0, top);
                if (overlay instanceof VideoOverlay)
                {
                    _pages.add(new VideoOverlayView(_collectionContext, _contentContext, (VideoOverlay) overlay), bounds);
                }
                else if (overlay instanceof WebviewOverlay)
                {
                    WebOverlayView webOverlay = new WebOverlayView(_collectionContext, _contentContext, (WebviewOverlay) overlay);
                    _webOverlays.add(webOverlay);
                    _pages.add(webOverlay.getFrame(), bounds);
                }
            }
            _pageTops.add(top);
            // The first page's height becomes the paging step: pages 2048, 2048 and 1024 high give
            // a step of 2048 and a content height of 5120.
            pageHeight = pageHeight == 0 ? frame.height() : pageHeight;
            top = frame.bottom;
        }
        _scrollView.addView(_pages);
        // A step of 0 lets the content scroll freely.
        _scrollView.setContentSize(_pages._contentWidth, top, isPaged() ? pageHeight : 0);
        _scrollView.setOnViewportChangedListener(this);
        // Returns to a page that showPage asked for before the content existed.
        if (_page >= 0)
        {
            showPage(_page);
        }
        return _scrollView;
    }

    private static Rect imageBounds(Asset asset)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the file's header is read, so outWidth and outHeight are filled without allocating
        // a bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(asset.uri.getPath(), options);
        return new Rect(0, 0, options.outWidth, options.outHeight);
    }

    @Override
    public void onViewportChanged(float anchorScale, float scale, Rect viewport, boolean settled)
    {
        for (int i = 0; i < _pages.getChildCount(); i++)
        {
            if (_pages.getChildAt(i) instanceof AssetView)
            {
                Rect pageViewport = new Rect(viewport);
                // Shifts the viewport by the page's frame origin into that page's own coordinates,
                // e.g. a viewport top of 3000 over a page whose frame starts at 2048 becomes 952.
                pageViewport.offset(-_pages._frames.get(i).left, -_pages._frames.get(i).top);
                ((AssetView) _pages.getChildAt(i)).setScalingFactor(anchorScale, scale, pageViewport, settled);
            }
        }
    }

    @Override
    public void showPage(int page)
    {
        // Remembered even when there is no content yet; an index past the last page is remembered
        // but not scrolled to.
        _page = page;
        if (_scrollView != null && page < _pageTops.size())
        {
            _scrollView.scrollToContentTop(_pageTops.get(page));
        }
    }

    @Override
    protected void onInView()
    {
        // Only video overlays are told the article came into view.
        for (int i = 0; i < _pages.getChildCount(); i++)
        {
            if (_pages.getChildAt(i) instanceof VideoOverlayView)
            {
                ((VideoOverlayView) _pages.getChildAt(i)).onInView();
            }
        }
    }

    @Override
    protected void releaseContent()
    {
        // Page views and video overlays release their resources; web overlays are destroyed
        // through _webOverlays below.
        for (int i = 0; i < _pages.getChildCount(); i++)
        {
            View view = _pages.getChildAt(i);
            if (view instanceof AssetView)
            {
                ((AssetView) view).release();
            }
            else if (view instanceof VideoOverlayView)
            {
                ((VideoOverlayView) view).release();
            }
        }
        for (WebOverlayView webOverlay : _webOverlays)
        {
            webOverlay.destroy();
        }
        _webOverlays.clear();
        // Cleared because createContent appends to this list and uses its size for load priority.
        _pageTops.clear();
        _scrollView = null;
        _pages = null;
    }
}

/*
 * Shows a PDF page, or a sub-region of one, and makes its hyperlinks tappable. On the first posted
 * bitmap, the asset's links that overlap the sub-page region are copied with rectangles moved into
 * region coordinates, then scaled by the current scaling factor; every scaling change rescales
 * them again. A confirmed single tap is converted from raw screen coordinates into view
 * coordinates. External links go to the navigation controller's URI handler and internal links
 * become a navto URI. When the outliner preference is on, blue boxes are drawn over the links in
 * each bitmap before the superclass receives it.
 */
package br.com.normerio.revvipnoandroid3.content;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.view.GestureDetector;
import android.view.MotionEvent;

import br.com.normerio.revvipnoandroid3.articlemodel.PdfAsset;
import br.com.normerio.revvipnoandroid3.collectionview.CollectionContext;
import br.com.normerio.revvipnoandroid3.collectionview.gesture.HasOnDoubleTapListener;
import br.com.normerio.revvipnoandroid3.collectionview.gesture.HasOnGestureListener;
import br.com.normerio.revvipnoandroid3.collectionview.gesture.OnGestureListener;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLog;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revvipnoandroid3.image.RefCountedBitmap;
import br.com.normerio.revvipnoandroid3.image.RefCountedPdfBitmap;
import br.com.normerio.revvipnoandroid3.signal.SignalFactory;
import br.com.normerio.revvipnoandroid3.utils.PreferencesService;

import com.adobe.mupdf.LinkInfo;
import com.adobe.mupdf.LinkInfoExternal;
import com.adobe.mupdf.LinkInfoInternal;
import com.adobe.mupdf.LinkInfoRemote;

import java.util.ArrayList;

import javax.inject.Inject;

public class PdfAssetView extends AssetView implements HasOnDoubleTapListener, HasOnGestureListener {

    @Inject
    PreferencesService _preferencesService;

    private final PdfAsset _pdfAsset;

    /**
     * Makes sure links are fetched only on the first postBitmap; until then the link list stays
     * null, so taps and rescaling do nothing.
     */
    private boolean _firstPostBitmap = true;

    /**
     * Copy of the renderer's sub-page region in page coordinates, used to clip and shift the link
     * rectangles.
     */
    private final RectF _subPageRegion;

    /**
     * Holds links clipped to _subPageRegion: rect is relative to the region's top-left corner and
     * scaledRect is in view pixels; null until the first bitmap arrives.
     */
    private ArrayList<LinkInfo> _hyperLinksInSubPageRegion = null;

    // Draws outlines around the hyperlinks; read from the "EnablePdfHyperlinkOutliner" preference
    private final boolean _hyperlinkOutlinerEnabled;

    public PdfAssetView(CollectionContext collectionContext, PdfAsset asset, PdfAssetRenderer renderer, LoadPriority.ContentType contentType, float anchorScale, float scalingFactorAdjuster, SignalFactory signalFactory) {
        super(collectionContext, asset, renderer, contentType, anchorScale, scalingFactorAdjuster, signalFactory);

        _pdfAsset = asset;
        _subPageRegion = new RectF(renderer.getSubPageRegion());
        // The preference is read only once here, so changing it later has no effect on a view that
        // already exists.
        _hyperlinkOutlinerEnabled = _preferencesService.getBoolean("EnablePdfHyperlinkOutliner", false);
    }

    /*
     * HasOnGestureListener overrides
     */

    @Override
    public OnGestureListener getOnGestureListener() {
        return _gestureListener;
    }

    /**
     * One listener instance answers both the gesture callbacks and the double-tap callbacks.
     */
    private final OnGestureListener.SimpleOnGestureListener _gestureListener = new OnGestureListener.SimpleOnGestureListener() {

        @Override
        public boolean onDown(MotionEvent e) {
            // Reports every down event as handled.
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Check for Hyperlink interaction
            boolean hyperlinkFound = false;
            // The tap point is the raw screen position minus the view's own screen position, which
            // puts it in the same space as scaledRect; e.g. a tap at raw (300, 500) on a view at
            // (100, 200) is tested as (200, 300).
            if (_hyperLinksInSubPageRegion != null && !_hyperLinksInSubPageRegion.isEmpty()) {
                int[] locationOnScreen = new int[2];
                PdfAssetView.this.getLocationOnScreen(locationOnScreen);

                PointF interactionPoint = new PointF();
                interactionPoint.x = e.getRawX() - locationOnScreen[0];
                interactionPoint.y = e.getRawY() - locationOnScreen[1];

                // Every link is tested with no early exit, so all overlapping links under the tap
                // are acted on, in list order.
                for (int i = 0; i < _hyperLinksInSubPageRegion.size(); i++) {
                    LinkInfo linkInfo = _hyperLinksInSubPageRegion.get(i);

                    RectF scaledRect = linkInfo.scaledRect;
                    if (scaledRect!=null && scaledRect.contains(interactionPoint.x, interactionPoint.y)) {

                        if (linkInfo instanceof LinkInfoExternal) {
                            // External Hyperlink
                            DpsLog.v(DpsLogCategory.PDF_HYPER_LINK, "ExternalHyperlink: %s is tapped.", ((LinkInfoExternal) linkInfo).url);

                            Uri uri = Uri.parse(((LinkInfoExternal) linkInfo).url);
                            _context.getNavigationController().handleUri(null, uri, true);
                            hyperlinkFound = true;

                        } else if ((linkInfo instanceof LinkInfoInternal)) {
                            // Internal Hyperlink
                            DpsLog.v(DpsLogCategory.PDF_HYPER_LINK, "InternalHyperlink: %d is tapped.", ((LinkInfoInternal) linkInfo).pageNumber);

                            String urlString = "navto://relative/current#" + Integer.toString(((LinkInfoInternal) linkInfo).pageNumber);

                            Uri uri = Uri.parse(urlString);
                            _context.getNavigationController().handleNavToUri(uri);
                            hyperlinkFound = true;

                        } else if (linkInfo instanceof LinkInfoRemote) {
                            // Remote Hyperlink
                            DpsLog.v(DpsLogCategory.PDF_HYPER_LINK, "RemoteHyperlink: %s %d is tapped.", ((LinkInfoRemote) linkInfo).fileSpec, ((LinkInfoRemote) linkInfo).pageNumber);

                        } else {
                            // Unknown Hyperlink
                            DpsLog.e(DpsLogCategory.PDF_HYPER_LINK, "Unknown Hyperlink is tapped: %s" + linkInfo.toString());
                        }
                    }
                }
            }

            // Only external and internal links count as handled. A tap on a remote link is logged
            // but still returns false, as does a tap that hits no link.
            return hyperlinkFound;
        }
    };

    /*
     * HasOnDoubleTapListener
     */

    @Override
    public GestureDetector.OnDoubleTapListener getOnDoubleTapListener() {
        return _gestureListener;
    }

    /*
     * Scale Handling
     */

    @Override
    public void setScalingFactor(float anchorScalingFactor, float currentScalingFactor, Rect viewport, boolean onScaleEnd) {
        // The superclass call runs first, so any scaling state it updates is in place before the
        // link rectangles are rescaled from it.
        super.setScalingFactor(anchorScalingFactor, currentScalingFactor, viewport, onScaleEnd);

        // Update the scaled bounds for the hyper links
        updateHyperLinks();
    }

    /*
     * AssetView overrides
     */

    @Override
    protected synchronized void postBitmap(RefCountedBitmap refCountedBitmap) {
        // Links are fetched lazily on the first bitmap, so a view that never receives a bitmap
        // never builds its link list.
        if (_firstPostBitmap) {
            _firstPostBitmap = false;
            fetchAndUpdateHyperLinks();
        }

        // This cast requires every bitmap posted to this view to be a RefCountedPdfBitmap; any
        // other type throws ClassCastException.
        RefCountedPdfBitmap refCountedPdfBitmap = (RefCountedPdfBitmap) refCountedBitmap;

        // Outline the Pdf Hyperlink if _hyperlinkOutlinerEnabled is enabled.
        if (_hyperlinkOutlinerEnabled) {
            // Outlines are drawn into the bitmap itself before the superclass gets it, so they
            // become part of the displayed pixels.
            outlinePdfHyperlink(refCountedPdfBitmap);
        }

        super.postBitmap(refCountedPdfBitmap);
    }

    /*
     * Private method
     */

    private void fetchAndUpdateHyperLinks() {
        // Fetch Hyper Links
        if (_pdfAsset != null && _pdfAsset.hyperLinks != null) {
            _hyperLinksInSubPageRegion = new ArrayList<LinkInfo>();

            LinkInfo[] hyperLinksInPage = _pdfAsset.hyperLinks;
            for (int i=0; i<hyperLinksInPage.length; i++) {
                LinkInfo linkInfo = hyperLinksInPage[i];
                // intersect changes the rectangle it is called on, so working on a copy leaves the
                // asset's own link rect untouched.
                RectF intersection = new RectF(linkInfo.rect);

                // Example: region (100,200,500,600) and link (450,250,550,300) intersect as
                // (450,250,500,300), and the offset turns that into (350,50,400,100). A link
                // outside the region makes intersect return false and is dropped.
                if (intersection.intersect(_subPageRegion)) {
                    // Offset the rect if it intersect with sub page region
                    intersection.offset(-_subPageRegion.left, -_subPageRegion.top);

                    // Create a new Link Info
                    LinkInfo copiedLinkInfo = copyLinkInfoWithNewRect(linkInfo, intersection);

                    // The copy keeps the original link's type and target but carries the
                    // region-relative rectangle.
                    _hyperLinksInSubPageRegion.add(copiedLinkInfo);
                }
            }

            // Update Scaled bounds for each hyperlinks
            updateHyperLinks();
        }
    }

    /**
     * Recomputes each scaledRect as the link's region-relative rect times _scalingFactor, e.g.
     * (350,50,400,100) at factor 2 gives (700,100,800,200). rect itself never changes, so repeated
     * calls don't compound.
     */
    private void updateHyperLinks() {
        // Update Scaled bounds for each hyperlinks
        if (_hyperLinksInSubPageRegion != null && !_hyperLinksInSubPageRegion.isEmpty()) {

            for (int i=0; i<_hyperLinksInSubPageRegion.size(); i++) {
                LinkInfo linkInfo = _hyperLinksInSubPageRegion.get(i);
                RectF origRect = linkInfo.rect;

                RectF scaledRect = new RectF(origRect.left * _scalingFactor, origRect.top * _scalingFactor, origRect.right * _scalingFactor, origRect.bottom * _scalingFactor);
                linkInfo.scaledRect = scaledRect;
            }
        }
    }

    /**
     * Strokes a 2-pixel blue box around each link that has a scaledRect. Does nothing when the
     * list is null or empty, or when the bitmap wrapper is null.
     */
    private void outlinePdfHyperlink(RefCountedPdfBitmap refCountedPdfBitmap) {
        if (_hyperLinksInSubPageRegion != null && !_hyperLinksInSubPageRegion.isEmpty() && refCountedPdfBitmap != null) {
            Bitmap bitmap = refCountedPdfBitmap.getBitmap();
            Canvas c = new Canvas(bitmap);

            for (int i=0; i<_hyperLinksInSubPageRegion.size(); i++) {
                LinkInfo linkInfo = _hyperLinksInSubPageRegion.get(i);

                if (linkInfo.scaledRect != null) {

                    Paint paint = new Paint();
                    paint.setColor(Color.BLUE);
                    paint.setStrokeWidth(2f);
                    paint.setStyle(Paint.Style.STROKE);

                    c.drawRect(linkInfo.scaledRect.left, linkInfo.scaledRect.top, linkInfo.scaledRect.right, linkInfo.scaledRect.bottom, paint);
                }
            }
        }
    }

    /**
     * Builds a new link of the same subclass from newRect's edges. It carries over the url, the
     * page number, or the file spec, page number and new-window flag. For any other type it logs
     * an error and returns null.
     */
    private LinkInfo copyLinkInfoWithNewRect(LinkInfo origLinkInfo, RectF newRect) {
        LinkInfo clonedLinkInfo = null;

        if (origLinkInfo instanceof LinkInfoExternal) {
            clonedLinkInfo = new LinkInfoExternal(newRect.left, newRect.top, newRect.right, newRect.bottom, ((LinkInfoExternal) origLinkInfo).url);

        } else if (origLinkInfo instanceof LinkInfoInternal) {
            clonedLinkInfo = new LinkInfoInternal(newRect.left, newRect.top, newRect.right, newRect.bottom, ((LinkInfoInternal) origLinkInfo).pageNumber);

        } else if (origLinkInfo instanceof LinkInfoRemote) {
            clonedLinkInfo = new LinkInfoRemote(newRect.left, newRect.top, newRect.right, newRect.bottom, ((LinkInfoRemote) origLinkInfo).fileSpec, ((LinkInfoRemote) origLinkInfo).pageNumber, ((LinkInfoRemote) origLinkInfo).newWindow);

        } else {
            DpsLog.e(DpsLogCategory.PDF_HYPER_LINK, "Invalid LinkInfo");
        }

        return clonedLinkInfo;
    }
}

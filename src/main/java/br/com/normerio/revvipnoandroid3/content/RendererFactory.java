/*
 * A singleton that picks and builds the renderer for an article asset. PDF renderers share one
 * scheduler and raster renderers share another, both on the same injected BackgroundExecutor, so
 * the two kinds of work queue separately. The injected manager, bitmap factory, thread helper and
 * file helper are passed into each renderer. They are set only after construction, so only the
 * methods below can use them.
 */
package br.com.normerio.revvipnoandroid3.content;

import android.graphics.Rect;

import br.com.normerio.revvipnoandroid3.articlemodel.Asset;
import br.com.normerio.revvipnoandroid3.articlemodel.PdfAsset;
import br.com.normerio.revvipnoandroid3.articlemodel.RasterAsset;
import br.com.normerio.revvipnoandroid3.image.BitmapFactory;
import br.com.normerio.revvipnoandroid3.pdf.PdfLibrary;
import br.com.normerio.revvipnoandroid3.pdf.PdfManager;
import br.com.normerio.revvipnoandroid3.utils.FileUtils;
import br.com.normerio.revvipnoandroid3.utils.concurrent.BackgroundExecutor;
import br.com.normerio.revvipnoandroid3.utils.concurrent.PrioritizedTaskScheduler;
import br.com.normerio.revvipnoandroid3.utils.concurrent.ThreadUtils;

import com.google.common.util.concurrent.ListenableFutureTask;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class RendererFactory {

    private final BackgroundExecutor _executor;
    private final PrioritizedTaskScheduler<LoadPriority, ListenableFutureTask<?>> _pdfScheduler;
    private final PrioritizedTaskScheduler<LoadPriority, ListenableFutureTask<?>> _rasterScheduler;

    @Inject PdfManager _pdfManager;
    @Inject BitmapFactory _bitmapFactory;
    @Inject ThreadUtils _threadUtils;
    @Inject FileUtils  _fileUtils;

    @Inject
    public RendererFactory(BackgroundExecutor executor) {
        _executor = executor;

        _pdfScheduler = new PrioritizedTaskScheduler<LoadPriority, ListenableFutureTask<?>>(_executor, 1);
        _rasterScheduler = new PrioritizedTaskScheduler<LoadPriority, ListenableFutureTask<?>>(_executor, 1);
    }

    /**
     * Picks the renderer from the asset's runtime type. A PDF gets a non-zoomable renderer with no
     * sub-page region and its declared size. A raster asset gets a decoding renderer with no
     * declared size set. Any other type throws IllegalArgumentException, and a null asset fails
     * both tests and throws NullPointerException from getClass.
     */
    public AbstractRenderer rendererForAsset(Asset asset) {
        AbstractRenderer renderer;

        if (asset instanceof PdfAsset) {
            renderer = new PdfAssetRenderer((PdfAsset) asset, _pdfScheduler, _pdfManager, false, null, _threadUtils, _bitmapFactory, _fileUtils);
            renderer.setContentDeclaredSize(asset.size);

        } else if (asset instanceof RasterAsset) {
            renderer = new RasterAssetRenderer((RasterAsset) asset, _rasterScheduler, _bitmapFactory);

        } else {
            throw new IllegalArgumentException("Invalid asset type: " + asset.getClass().getName());
        }

        return renderer;
    }

    /**
     * Unlike rendererForAsset, this lets the caller choose zoom and a sub-page region;
     * PdfAssetView later clips its hyperlinks to that region.
     */
    public AbstractRenderer rendererForPdfAsset(PdfAsset asset, boolean zoomable, Rect subPageRegion) {
        AbstractRenderer renderer = new PdfAssetRenderer(asset, _pdfScheduler, _pdfManager, zoomable, subPageRegion, _threadUtils, _bitmapFactory, _fileUtils);
        renderer.setContentDeclaredSize(asset.size);

        return renderer;
    }

    public void logResourceInformation() {
        // Delegates to the PDF library held by the manager, so _pdfManager must already be
        // injected.
        PdfLibrary pdfLibrary = _pdfManager.getPdfLibrary();
        pdfLibrary.logResourceInformation();
    }
}

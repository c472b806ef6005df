/*
 * Produces the bitmap for a raster asset by decoding the image file at the asset's URI path
 * through the injected BitmapFactory; scheduling is left to the AbstractRenderer base.
 */
package br.com.normerio.revvipnoandroid3.content;

import br.com.normerio.revvipnoandroid3.articlemodel.RasterAsset;
import br.com.normerio.revvipnoandroid3.image.BitmapFactory;
import br.com.normerio.revvipnoandroid3.image.RefCountedBitmap;
import br.com.normerio.revvipnoandroid3.utils.concurrent.PrioritizedTaskScheduler;

import com.google.common.util.concurrent.ListenableFutureTask;

public class RasterAssetRenderer extends AbstractRenderer {

    private final RasterAsset _asset;
    private final BitmapFactory _bitmapFactory;

    public RasterAssetRenderer(RasterAsset asset, PrioritizedTaskScheduler<LoadPriority, ListenableFutureTask<?>> scheduler, BitmapFactory bitmapFactory) {
        super(scheduler);

        _asset = asset;
        _bitmapFactory = bitmapFactory;
    }

    @Override
    public RefCountedBitmap render() {
        // Only the URI's path component reaches decodeFile; the scheme and any query are dropped.
        return _bitmapFactory.decodeFile(_asset.uri.getPath());
    }

    @Override
    public String toString() {
        // Log text naming the renderer class and the asset URI.
        return getClass().getSimpleName() + ", uri:" + _asset.uri;
    }
}

package br.com.normerio.revvipnoandroid3.image;

import android.graphics.Bitmap;

import br.com.normerio.revvipnoandroid3.debug.log.DpsLog;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLogCategory;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Makes the bitmaps that content is shown with.
 */
@Singleton
public class BitmapFactory
{
    @Inject
    public BitmapFactory()
    {
    }

    /**
     * The image in the file, or null when it can't be decoded.
     */
    public RefCountedBitmap decodeFile(String path)
    {
        Bitmap bitmap = android.graphics.BitmapFactory.decodeFile(path);
        if (bitmap == null)
        {
            DpsLog.w(DpsLogCategory.CONTENT_PROCESSING, "Unable to decode %s", path);
            return null;
        }
        return new RefCountedBitmap(bitmap);
    }

    public RefCountedPdfBitmap createPdfBitmap(int width, int height)
    {
        return new RefCountedPdfBitmap(width, height);
    }
}

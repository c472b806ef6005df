package br.com.normerio.revvipnoandroid3.image;

import android.graphics.Bitmap;

/**
 * A bitmap that a PDF page is drawn into. It is mutable, so more can be drawn on it.
 */
public class RefCountedPdfBitmap extends RefCountedBitmap
{
    public RefCountedPdfBitmap(int width, int height)
    {
        super(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
    }
}

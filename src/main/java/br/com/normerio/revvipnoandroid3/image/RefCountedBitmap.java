package br.com.normerio.revvipnoandroid3.image;

import android.graphics.Bitmap;

/**
 * A bitmap with one holder, recycled when that holder releases it.
 */
public class RefCountedBitmap
{
    private final Bitmap _bitmap;
    private int _refCount = 1;

    public RefCountedBitmap(Bitmap bitmap)
    {
        _bitmap = bitmap;
    }

    public Bitmap getBitmap()
    {
        return _bitmap;
    }

    public synchronized void release()
    {
        if (--_refCount == 0)
        {
            _bitmap.recycle();
        }
    }
}

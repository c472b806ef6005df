package br.com.normerio.revvipnoandroid3.image;

import android.graphics.Bitmap;

/**
 * A bitmap shared by those who hold it: it starts with one holder, each further holder retains it,
 * and it is recycled when the last one releases it.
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

    public synchronized void retain()
    {
        _refCount++;
    }

    public synchronized void release()
    {
        if (--_refCount == 0)
        {
            _bitmap.recycle();
        }
    }
}

package br.com.normerio.revvipnoandroid3.collectionview.gesture;

import android.content.Context;
import android.view.ScaleGestureDetector;

/**
 * Finds pinches for {@link DpsGestureDetector}. Only two fingers scale: a double tap is the views'
 * own, not the start of a one-finger scale.
 */
public class DpsScaleGestureDetector extends ScaleGestureDetector
{
    public DpsScaleGestureDetector(Context context, DpsGestureListener listener)
    {
        super(context, listener);
        setQuickScaleEnabled(false);
    }
}

package br.com.normerio.revvipnoandroid3.collectionview.gesture;

import android.view.GestureDetector;

/**
 * A view that takes double taps through {@link DpsGestureListener}.
 */
public interface HasOnDoubleTapListener
{
    GestureDetector.OnDoubleTapListener getOnDoubleTapListener();
}

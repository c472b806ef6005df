package br.com.normerio.revvipnoandroid3.collectionview.gesture;

/**
 * A view that takes gestures through {@link DpsGestureListener}.
 */
public interface HasOnGestureListener
{
    OnGestureListener getOnGestureListener();
}

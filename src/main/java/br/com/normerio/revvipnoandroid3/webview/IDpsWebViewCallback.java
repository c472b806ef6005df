package br.com.normerio.revvipnoandroid3.webview;

import android.view.MotionEvent;

/**
 * Disclaimer: Handle this interface with caution. It is tightly coupled with WebView at the moment,
 * so if one WebView/DpsAbstractWebView implementation needs something, it does not necessarily
 * mean the need was inherited by other implementations.
 */
public interface IDpsWebViewCallback {
    void onScrollChanged(int deltaX, int deltaY, int oldX, int oldY);
    void onPageFinished();
    /**
     * Returning true means the web view should not handle this touch.
     */
    boolean rejectOnTouchEvent(MotionEvent e);
}

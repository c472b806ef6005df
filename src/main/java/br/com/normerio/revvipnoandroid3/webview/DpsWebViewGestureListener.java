/*
 * Decides which touch gestures the wrapped web view consumes and what a confirmed single tap does.
 * The listener keeps one web view for its whole life. onDown decides whether the gesture sequence
 * is claimed. onSingleTapConfirmed loads content into a hidden view and records a URL click for
 * web overlays. allowScroll lets every scroll delta through unchanged.
 */
package br.com.normerio.revvipnoandroid3.webview;

import android.view.MotionEvent;
import android.view.View;

import br.com.normerio.revvipnoandroid3.analytics.AnalyticsTracker;
import br.com.normerio.revvipnoandroid3.articlemodel.WebviewOverlay;
import br.com.normerio.revvipnoandroid3.collectionview.gesture.OnGestureListener;
import br.com.normerio.revvipnoandroid3.content.overlays.web.WebOverlayView;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLog;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revvipnoandroid3.utils.UriUtils;

public class DpsWebViewGestureListener extends OnGestureListener.SimpleOnGestureListener {

    private final DpsAbstractWebView _dpsWebView;

    public DpsWebViewGestureListener(DpsAbstractWebView dpsWebView){
        _dpsWebView = dpsWebView;
    }

    /**
     * Claims the gesture only when a view exists. A hidden view is always claimed so that the
     * later tap can load it; a visible one is claimed only when user interaction is enabled.
     */
    @Override
    public boolean onDown(MotionEvent e){
        // consumes event if we are going to handle it
        return _dpsWebView.getView() != null && (_dpsWebView.getVisibility() != View.VISIBLE || _dpsWebView.isUserInteractionEnabled());
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e){
        // A missing or already visible view returns false, so the tap is left to other listeners.
        if (_dpsWebView.getView() == null || _dpsWebView.getVisibility() == View.VISIBLE) return false;
        if (_dpsWebView.loadContent() && _dpsWebView instanceof WebOverlayView){
            WebviewOverlay webOverlay = ((WebOverlayView)_dpsWebView).getArticleOverlay();
            // The click is tracked only when loadContent returned true, and only for http and file
            // URIs, as opened in the web viewer.
            if (UriUtils.isHttpUri(webOverlay.uri) || UriUtils.isFileUri(webOverlay.uri))
                ((WebOverlayView)_dpsWebView).getTracker().trackUrlClick(webOverlay.uri.toString(), AnalyticsTracker.UrlDestination.IN_WEB_VIEWER);
        }
        // The tap counts as handled for any hidden view, whether or not loading succeeded.
        return true;
    }

    @Override
    public OnGestureListener.Vector2D allowScroll(OnGestureListener.Vector2D deltaPosition) {
        DpsLog.d(DpsLogCategory.WEBVIEW, "WebOverlayView allowScroll [%d, %d]", deltaPosition.x, deltaPosition.y);
        // The full delta is allowed; it is only logged.
        return deltaPosition;
    }
}

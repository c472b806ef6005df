/*
 * Receives scroll events from page JavaScript and answers whether a scroll may proceed.
 */
package br.com.normerio.revvipnoandroid3.webview;

public interface JavascriptEventHandler {
    void onJSEvent(String eventType, int scrollX, int scrollY, int deltaX, int deltaY, boolean consumed);
    boolean canScroll(int scrollX, int scrollY, int deltaX, int deltaY);
}

/*
 * Single query: whether viewer navigation is enabled for HTML content.
 */
package br.com.normerio.revvipnoandroid3.webview;

public interface IHtmlContract {
    boolean isViewerNavigationEnabled();
}

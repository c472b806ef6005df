/*
 * Possible receivers of a gesture: WEBVIEW, CENTRAL or UNKNOWN.
 */
package br.com.normerio.revvipnoandroid3.webview;

public enum GestureTarget {
    WEBVIEW,
    CENTRAL,
    UNKNOWN
}

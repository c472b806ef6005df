package br.com.normerio.revvipnoandroid3.articlemodel.parser;

/**
 * The kinds of overlay an article's XML places on a page, named by the overlay's type attribute in
 * capitals.
 */
public enum OverlayType
{
    VIDEO,
    WEBVIEW
}

package br.com.normerio.revvipnoandroid3.debug.log;

/**
 * The areas of the app that log through {@link DpsLog}. Each one is its own logcat tag.
 */
public enum DpsLogCategory
{
    ACQUISITION_TRACKING,
    ACTIVITY,
    ARTICLE_UPDATE,
    AUTHENTICATION,
    AUTH_VIEW,
    CARD_VIEW,
    CONTENT_DOWNLOAD,
    CONTENT_PROCESSING,
    CONTENT_UPDATE,
    DATABASE,
    DELIVERY,
    DRAWER,
    ENTITLEMENT,
    JS_BRIDGE,
    MODEL,
    OPERATION,
    PDF_HYPER_LINK,
    PERFORMANCE,
    PINNING,
    PREFLIGHT,
    SHARED_RESOURCE,
    TEST,
    VIEW_CONTROLLER,
    WEBVIEW;

    public String getTag()
    {
        return "Dps" + name();
    }
}

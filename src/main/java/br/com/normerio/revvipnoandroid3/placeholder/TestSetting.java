/*
 * Lists the boolean test settings. Each constant pairs a display name with a preference key.
 * TestService matches intent actions against the constant name and stores the value under the key.
 */
package br.com.normerio.revvipnoandroid3.placeholder;

enum TestSetting {
    FILL_SCREEN("EnableArticleFillScreen"),
    SKIP_COLLECTION_BROWSE_PAGE("SkipCollectionBrowsePage"),
    ENABLE_PEEKABOO_VIEW("EnablePeekabooView"),
    ENABLE_EXPLICIT_DOWNLOAD("EnableExplicitDownload"),
    DISABLE_CARD_PREFETCH("DisableCardPrefetch"),
    ENABLE_EXTENSIBILITY("EnableExtensibility"),
    ENABLE_PDF_RENDER_TIMER("EnablePdfRenderTimer"),
    ENABLE_PDF_HYPERLINK_OUTLINER("EnablePdfHyperlinkOutliner"),
    AUTO_APPLY_UPDATE("AutoApplyUpdate"),
    ENABLE_ANALYTICS_LOGGING("EnableAnalyticsLogging"),
    SIMULATE_LOW_MEMORY_CONDITION("SimulateLowMemoryCondition"),
    SHOW_BROWSE_ENTITY_VERSION("ShowBrowseEntityVersion"),
    DISABLE_EDGE_AUTH_TOKENS("DisableEdgeAuthTokens");

    /**
     * The PreferencesService key, which is distinct from the enum's own name(), e.g. FILL_SCREEN
     * maps to 'EnableArticleFillScreen'.
     */
    public final String name;

    private TestSetting(String settingName) {
        this.name = settingName;
    }
}

package br.com.normerio.revvipnoandroid3.chrome;

/**
 * The kinds of view that the chrome styles. Each takes its style from the chrome settings whose
 * names start with "Chrome" and its own name (for example ChromeNavigationBarBackgroundColor).
 */
public enum ChromeViewType
{
    NAVIGATION_BAR_STYLE("NavigationBar"),
    STATUS_BAR_STYLE("StatusBar"),
    SETTINGS("Settings"),
    UPDATE_PILL_STYLE("UpdatePill");

    private final String _settingsName;

    ChromeViewType(String settingsName)
    {
        _settingsName = settingsName;
    }

    public String getSettingsName()
    {
        return "Chrome" + _settingsName;
    }
}

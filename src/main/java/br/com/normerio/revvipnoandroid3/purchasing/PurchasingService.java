package br.com.normerio.revvipnoandroid3.purchasing;

import br.com.normerio.revvipnoandroid3.configuration.SettingsService;

public class PurchasingService
{
    private final SettingsService _settingsService;

    public PurchasingService(SettingsService settingsService)
    {
        _settingsService = settingsService;
    }
}

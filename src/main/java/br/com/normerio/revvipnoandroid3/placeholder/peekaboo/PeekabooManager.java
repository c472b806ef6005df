package br.com.normerio.revvipnoandroid3.placeholder.peekaboo;

import br.com.normerio.revvipnoandroid3.utils.PreferencesService;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The peekaboo view, a test setting: each page of a collection shows the edges of its neighbours.
 */
@Singleton
public class PeekabooManager
{
    private final PreferencesService _preferencesService;

    @Inject
    public PeekabooManager(PreferencesService preferencesService)
    {
        _preferencesService = preferencesService;
    }

    public boolean isEnabled()
    {
        return _preferencesService.getBoolean("EnablePeekabooView", false);
    }
}

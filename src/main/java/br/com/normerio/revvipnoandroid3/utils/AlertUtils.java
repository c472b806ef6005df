package br.com.normerio.revvipnoandroid3.utils;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The app's alerts. The settings screen holds one; no screen shows one through it yet.
 */
@Singleton
public class AlertUtils
{
    @Inject
    public AlertUtils()
    {
    }
}

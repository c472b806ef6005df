package br.com.normerio.revvipnoandroid3.utils;

import android.graphics.Typeface;

import com.google.common.base.Strings;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The fonts that the chrome names: font families of the platform, such as serif,
 * sans-serif-condensed or monospace.
 */
@Singleton
public class FontUtils
{
    @Inject
    public FontUtils()
    {
    }

    /**
     * The font of the named family, or null for no name. A family the platform doesn't have gives
     * its default font.
     */
    public Typeface getTypeface(String fontName)
    {
        return Strings.isNullOrEmpty(fontName) ? null : Typeface.create(fontName, Typeface.NORMAL);
    }
}

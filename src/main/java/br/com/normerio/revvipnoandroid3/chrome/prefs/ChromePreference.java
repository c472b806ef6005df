/*
 * A plain settings row whose look follows a chrome style: the style and FontUtils from
 * setCustomStyle are stored, a rebind is requested, and each bind applies them once the platform
 * has filled the row.
 */
package br.com.normerio.revvipnoandroid3.chrome.prefs;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;

import br.com.normerio.revvipnoandroid3.chrome.ChromeStyleDescriptor;
import br.com.normerio.revvipnoandroid3.chrome.ChromeStyleable;
import br.com.normerio.revvipnoandroid3.utils.FontUtils;

/**
 * A settings row in the chrome's colour and font.
 */
public class ChromePreference extends Preference implements ChromeStyleable
{
    private ChromeStyleDescriptor _style = null;
    private FontUtils _fontUtils = null;

    public ChromePreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void setCustomStyle(ChromeStyleDescriptor style, FontUtils fontUtils)
    {
        _style = style;
        _fontUtils = fontUtils;
        // Shown rows are bound again, so the style reaches them too.
        notifyChanged();
    }

    @Override
    protected void onBindView(View view)
    {
        super.onBindView(view);
        // With no style stored, the bind leaves the platform look.
        if (_style != null)
        {
            _style.applyToRow(view, _fontUtils);
        }
    }
}

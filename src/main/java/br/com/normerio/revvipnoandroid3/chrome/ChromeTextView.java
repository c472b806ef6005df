/*
 * A TextView that can be restyled on demand: setCustomStyle passes the view to the given
 * ChromeStyleDescriptor, which sets its colour and font straight away.
 */
package br.com.normerio.revvipnoandroid3.chrome;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import br.com.normerio.revvipnoandroid3.utils.FontUtils;

/**
 * A text in the chrome's colour and font.
 */
public class ChromeTextView extends TextView implements ChromeStyleable
{
    public ChromeTextView(Context context)
    {
        super(context);
    }

    public ChromeTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void setCustomStyle(ChromeStyleDescriptor style, FontUtils fontUtils)
    {
        // The style is applied at once rather than kept, since this view has no bind step to
        // reapply it.
        style.applyTo(this, fontUtils);
    }
}

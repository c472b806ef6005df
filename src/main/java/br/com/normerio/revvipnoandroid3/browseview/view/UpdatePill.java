package br.com.normerio.revvipnoandroid3.browseview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Floats over a browse page when a newer version of its collection is found; a tap shows that
 * version. It takes the update pill style of the chrome.
 */
public class UpdatePill extends TextView
{
    public UpdatePill(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}

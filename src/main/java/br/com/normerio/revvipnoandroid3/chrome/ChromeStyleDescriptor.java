package br.com.normerio.revvipnoandroid3.chrome;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import br.com.normerio.revvipnoandroid3.utils.FontUtils;

/**
 * The chrome style of one kind of view. A value that the chrome settings leave out is null, and the
 * view keeps its own look there.
 */
public class ChromeStyleDescriptor
{
    public Integer backgroundColor;
    /** The colour of the texts and marks on the background. */
    public Integer primaryColor;
    public Float backgroundOpacity;
    /** A font family of the platform. */
    public String font;

    /**
     * Gives a text the primary colour and the font.
     */
    public void applyTo(TextView textView, FontUtils fontUtils)
    {
        if (primaryColor != null)
        {
            textView.setTextColor(primaryColor);
        }
        Typeface typeface = fontUtils.getTypeface(font);
        if (typeface != null)
        {
            textView.setTypeface(typeface);
        }
    }

    /**
     * Styles the title and the summary of a settings row.
     */
    public void applyToRow(View row, FontUtils fontUtils)
    {
        for (int id : new int[] { android.R.id.title, android.R.id.summary })
        {
            View text = row.findViewById(id);
            if (text instanceof TextView)
            {
                applyTo((TextView) text, fontUtils);
            }
        }
    }
}

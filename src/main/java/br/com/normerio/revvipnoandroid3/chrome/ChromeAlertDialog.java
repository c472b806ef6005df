/*
 * Builds an AlertDialog as the platform builder does. When a style is given, it styles the dialog
 * as it shows: the window takes the background colour, and the message and the three buttons take
 * the primary colour and font through applyTo.
 */
package br.com.normerio.revvipnoandroid3.chrome;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import br.com.normerio.revvipnoandroid3.utils.FontUtils;

/**
 * An alert in the chrome's colours and font: the background, and the message and buttons in the
 * primary colour. A null style leaves the platform's look.
 */
public class ChromeAlertDialog extends AlertDialog.Builder
{
    private final ChromeStyleDescriptor _style;
    private final FontUtils _fontUtils;

    public ChromeAlertDialog(Context context, ChromeStyleDescriptor style, FontUtils fontUtils)
    {
        super(context);
        _style = style;
        _fontUtils = fontUtils;
    }

    @Override
    public AlertDialog create()
    {
        // The dialog is built with the builder's settings, and styling is only added to it.
        final AlertDialog dialog = super.create();
        if (_style != null)
        {
            // The message and the buttons exist only once the dialog shows.
            dialog.setOnShowListener(new DialogInterface.OnShowListener()
            {
                @Override
                public void onShow(DialogInterface dialogInterface)
                {
                    if (_style.backgroundColor != null)
                    {
                        // The window's background is replaced with a plain colour drawable of the
                        // style's colour.
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(_style.backgroundColor));
                    }
                    // A view the dialog lacks, such as a button that was never set, comes back as
                    // null.
                    View[] texts = { dialog.findViewById(android.R.id.message),
                            dialog.getButton(DialogInterface.BUTTON_POSITIVE),
                            dialog.getButton(DialogInterface.BUTTON_NEGATIVE),
                            dialog.getButton(DialogInterface.BUTTON_NEUTRAL) };
                    for (View text : texts)
                    {
                        // The type check passes over the nulls; for example, a dialog with only a
                        // positive button styles its message and that one button.
                        if (text instanceof TextView)
                        {
                            _style.applyTo((TextView) text, _fontUtils);
                        }
                    }
                }
            });
        }
        // The show listener takes the place of any set before on this dialog, and one set after
        // create takes the place of the styling.
        return dialog;
    }
}

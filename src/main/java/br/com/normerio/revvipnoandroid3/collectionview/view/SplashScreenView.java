package br.com.normerio.revvipnoandroid3.collectionview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.normerio.revvipnoandroid3.R;

/**
 * Covers the main screen while its first content loads: the publication's name and a spinner, or
 * why the content can't be shown.
 */
public class SplashScreenView extends LinearLayout
{
    private View _progress;
    private TextView _message;

    public SplashScreenView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Finds the children, which exist once the layout is inflated.
     */
    public void postConstruct()
    {
        _progress = findViewById(R.id.splash_progress);
        _message = (TextView) findViewById(R.id.splash_message);
    }

    /**
     * Stops the spinner and shows the message instead.
     */
    public void showMessage(int messageId)
    {
        _progress.setVisibility(GONE);
        _message.setText(messageId);
        _message.setVisibility(VISIBLE);
    }

    /**
     * Leaves its parent, uncovering the content.
     */
    public void dismiss()
    {
        if (getParent() instanceof ViewGroup)
        {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}

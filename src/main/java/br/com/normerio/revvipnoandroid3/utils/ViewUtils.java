package br.com.normerio.revvipnoandroid3.utils;

import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ViewUtils
{
    @Inject
    public ViewUtils()
    {
    }

    /**
     * Adds the child to the parent, taking it out of the parent it has first.
     */
    public void addView(ViewGroup parent, View child)
    {
        if (child.getParent() instanceof ViewGroup)
        {
            ((ViewGroup) child.getParent()).removeView(child);
        }
        parent.addView(child);
    }

    public boolean isAttachedToWindow(View view)
    {
        return ViewCompat.isAttachedToWindow(view);
    }
}

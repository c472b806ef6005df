package br.com.normerio.revvipnoandroid3.collectionview.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The app's scrolling lists: the browse page's cards and the paywall's offers.
 */
public class DpsRecyclerView extends RecyclerView
{
    public DpsRecyclerView(Context context)
    {
        super(context);
    }

    public DpsRecyclerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}

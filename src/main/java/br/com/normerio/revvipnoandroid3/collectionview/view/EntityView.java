package br.com.normerio.revvipnoandroid3.collectionview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The view of one element of a collection, as its entity view controller shows it: a browse page or
 * an article.
 */
public class EntityView extends FrameLayout
{
    public EntityView(Context context)
    {
        super(context);
    }

    public EntityView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}

package br.com.normerio.revvipnoandroid3.collectionview.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The root of a CollectionFragment: the entity views of a collection side by side, one in view,
 * a swipe to the next or previous. Its pages come from the CollectionViewController.
 */
public class CollectionView extends ViewPager
{
    public CollectionView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}

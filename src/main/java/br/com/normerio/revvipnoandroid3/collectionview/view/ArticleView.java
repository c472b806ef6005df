package br.com.normerio.revvipnoandroid3.collectionview.view;

import android.app.Activity;

/**
 * The page of an article.
 */
public class ArticleView extends EntityView
{
    public ArticleView(Activity activity)
    {
        super(activity);
    }
}

package br.com.normerio.revvipnoandroid3.collectionview.controller;

import android.view.View;
import android.widget.FrameLayout;

import br.com.normerio.revvipnoandroid3.MainApplication;
import br.com.normerio.revvipnoandroid3.analytics.ArticleEvents;
import br.com.normerio.revvipnoandroid3.collectionview.CollectionContext;
import br.com.normerio.revvipnoandroid3.collectionview.DynamicContentContext;
import br.com.normerio.revvipnoandroid3.content.delegates.IContentLifecycle;
import br.com.normerio.revvipnoandroid3.model.Article;

import javax.inject.Inject;

/**
 * The body of an article page, of one of the article kinds. Its content (web view, page bitmaps,
 * overlays) is made in its view as the page comes near the one in view and released as it goes
 * far, by the WindowLocation of its distance; coming into view is tracked.
 */
public abstract class AbstractArticleContentViewController
{
    @Inject ArticleViewUtils _articleViewUtils;

    protected final CollectionContext _collectionContext;
    protected final DynamicContentContext _contentContext;
    protected int _distanceFromFocusElement = Integer.MAX_VALUE;
    private final ArticleEvents _articleEvents;
    private FrameLayout _view;

    protected AbstractArticleContentViewController(CollectionContext collectionContext, DynamicContentContext contentContext,
            ArticleEvents articleEvents)
    {
        MainApplication.getApplication().getApplicationGraph().inject(this);
        _collectionContext = collectionContext;
        _contentContext = contentContext;
        _articleEvents = articleEvents;
    }

    public View getView()
    {
        if (_view == null)
        {
            _view = new FrameLayout(_collectionContext.getActivity());
        }
        return _view;
    }

    /**
     * Where the page now is (0: in view, Integer.MAX_VALUE: gone).
     */
    public void setDistanceFromFocusElement(int distance)
    {
        boolean wasInView = _distanceFromFocusElement == 0;
        boolean wasMade = isMade();
        _distanceFromFocusElement = distance;
        if (wasMade && !isMade())
        {
            releaseContent();
            _view.removeAllViews();
        }
        else if (!wasMade && isMade())
        {
            ((FrameLayout) getView()).addView(createContent());
        }
        if (distance == 0 && !wasInView)
        {
            _articleEvents.trackView((Article) _contentContext.getDynamicContent());
            onInView();
        }
    }

    /**
     * The content has come into view.
     */
    protected void onInView()
    {
    }

    private boolean isMade()
    {
        int distance = _distanceFromFocusElement;
        WindowLocation location = distance == 0 ? WindowLocation.IN_VIEW
                : Math.abs(distance) == 1 ? distance > 0 ? WindowLocation.NEAR_RIGHT : WindowLocation.NEAR_LEFT
                : distance > 0 ? WindowLocation.FAR_RIGHT : WindowLocation.FAR_LEFT;
        return location.isEnabled() && location.getLifecycleState() != IContentLifecycle.LifecycleState.FAR;
    }

    /**
     * Makes the content and starts loading it.
     */
    protected abstract View createContent();

    protected abstract void releaseContent();

    /**
     * Shows the page (from 0) of the article, now or once its content is made.
     */
    public void showPage(int page)
    {
    }

    public void onDestroy()
    {
        setDistanceFromFocusElement(Integer.MAX_VALUE);
    }
}

package br.com.normerio.revvipnoandroid3.collectionview.controller;

import br.com.normerio.revvipnoandroid3.collectionview.CollectionContext;
import br.com.normerio.revvipnoandroid3.collectionview.view.EntityView;
import br.com.normerio.revvipnoandroid3.model.Article;
import br.com.normerio.revvipnoandroid3.model.joins.CollectionElement;
import br.com.normerio.revvipnoandroid3.signal.SignalFactory;
import br.com.normerio.revvipnoandroid3.utils.DeviceUtils;
import br.com.normerio.revvipnoandroid3.utils.concurrent.BackgroundExecutor;
import br.com.normerio.revvipnoandroid3.utils.concurrent.ThreadUtils;
import br.com.normerio.revvipnoandroid3.utils.factories.ViewFactory;

/**
 * Shows an article of a collection as one of its pages, in an ArticleView. (Its body, through the
 * content controller of the article's kind, comes with the articles' part of the app.)
 */
public class ArticleViewController extends AbstractEntityViewController
{
    private final Article _article;
    private final ViewFactory _viewFactory;

    public ArticleViewController(CollectionContext collectionContext, CollectionElement collectionElement, Article article,
            int distanceFromFocusElement, int viewableElementIndex, boolean fullyVisible, boolean preventAnyNewDownloads,
            ViewFactory viewFactory, BackgroundExecutor executor, ThreadUtils threadUtils, DeviceUtils deviceUtils,
            SignalFactory signalFactory, ArticleViewUtils articleViewUtils)
    {
        super(collectionContext, collectionElement, distanceFromFocusElement, viewableElementIndex, preventAnyNewDownloads);
        _article = article;
        _viewFactory = viewFactory;
    }

    public Article getArticle()
    {
        return _article;
    }

    @Override
    protected EntityView createView()
    {
        return _viewFactory.createArticleView(_collectionContext.getActivity());
    }
}

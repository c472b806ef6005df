/*
 * Drives one article page. The first request for its view builds an ArticleView and tries to show
 * the body. Showing the body needs the article installed and parsed, with a manifest and a
 * non-null list of installed shared resources; when any of that is lacking, one combined
 * update-and-download operation is started. That operation's work-done signal leads back, on the
 * UI thread, to a second try or to the error view. Once the content controller exists it follows
 * every later distance change and the page last asked for through showPage. From construction to
 * onDestroy the article is registered with the purge manager as blocked by this controller.
 */
package br.com.normerio.revvipnoandroid3.collectionview.controller;

import br.com.normerio.revvipnoandroid3.MainApplication;
import br.com.normerio.revvipnoandroid3.collectionview.CollectionContext;
import br.com.normerio.revvipnoandroid3.collectionview.DynamicContentContext;
import br.com.normerio.revvipnoandroid3.collectionview.view.ArticleView;
import br.com.normerio.revvipnoandroid3.collectionview.view.EntityView;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLog;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revvipnoandroid3.model.Article;
import br.com.normerio.revvipnoandroid3.model.SharedResource;
import br.com.normerio.revvipnoandroid3.model.joins.CollectionElement;
import br.com.normerio.revvipnoandroid3.operation.Operation;
import br.com.normerio.revvipnoandroid3.operation.OperationFactory;
import br.com.normerio.revvipnoandroid3.operation.OperationState;
import br.com.normerio.revvipnoandroid3.operation.purge.PurgeManager;
import br.com.normerio.revvipnoandroid3.signal.Signal;
import br.com.normerio.revvipnoandroid3.signal.SignalFactory;
import br.com.normerio.revvipnoandroid3.utils.DeviceUtils;
import br.com.normerio.revvipnoandroid3.utils.SharedResourceUtils;
import br.com.normerio.revvipnoandroid3.utils.concurrent.BackgroundExecutor;
import br.com.normerio.revvipnoandroid3.utils.concurrent.ThreadUtils;
import br.com.normerio.revvipnoandroid3.utils.factories.ViewFactory;

import java.util.List;

import javax.inject.Inject;

/**
 * Shows an article of a collection as one of its pages, in an ArticleView: it has the article
 * brought up to date, downloaded and parsed through the operations when it isn't (unless the page
 * may start no downloads), then shows its body through the content controller of its kind, which
 * follows the page's distance from the one in view. The article and its shared resources are kept
 * from the purge while the page is there.
 */
public class ArticleViewController extends AbstractEntityViewController
{
    /**
     * These four fields are filled by the inject(this) call in the constructor and are null before
     * it.
     */
    @Inject OperationFactory _operationFactory;
    @Inject SharedResourceUtils _sharedResourceUtils;
    @Inject PurgeManager _purgeManager;
    @Inject ViewControllerFactory _controllerFactory;

    private final Article _article;
    private final boolean _fullyVisible;
    private final ViewFactory _viewFactory;
    private final ThreadUtils _threadUtils;
    private ArticleView _articleView;
    private AbstractArticleContentViewController _contentController;
    private Operation<?> _download;
    /**
     * -1 means no page has been asked for yet; a page asked for before the body exists is kept
     * here and applied when showBody makes the content controller.
     */
    private int _page = -1;
    /**
     * Set by onDestroy; showBody and the download callback both check it, because a download can
     * finish after the page is gone.
     */
    private boolean _isDestroyed;

    /**
     * Registered with addOnce in download, so each operation calls it at most once; the view work
     * is posted to the UI thread before anything is touched.
     */
    private final Signal.Handler<Operation> _downloadDoneHandler = new Signal.Handler<Operation>()
    {
        @Override
        public void onDispatch(final Operation operation)
        {
            _threadUtils.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    // Cleared first so that a later onDestroy does not remove a handler from, or
                    // cancel, an operation that has already ended.
                    _download = null;
                    if (operation.getState() == OperationState.COMPLETED)
                    {
                        // Passing false means that if the completed download still leaves the body
                        // unavailable, showBody shows the error instead of starting another
                        // download, so the two can't loop.
                        showBody(false);
                    }
                    else if (!_isDestroyed)
                    {
                        // A destroyed page gets no log and no error view; a live one shows the
                        // failure with the operation's throwable.
                        DpsLog.w(DpsLogCategory.CONTENT_PROCESSING, operation.getThrowable(), "Unable to download %s", _article);
                        _articleView.showError();
                    }
                }
            });
        }
    };

    public ArticleViewController(CollectionContext collectionContext, CollectionElement collectionElement, Article article,
            int distanceFromFocusElement, int viewableElementIndex, boolean fullyVisible, boolean preventAnyNewDownloads,
            ViewFactory viewFactory, BackgroundExecutor executor, ThreadUtils threadUtils, DeviceUtils deviceUtils,
            SignalFactory signalFactory, ArticleViewUtils articleViewUtils)
    {
        super(collectionContext, collectionElement, distanceFromFocusElement, viewableElementIndex, preventAnyNewDownloads);
        // This must come before the purge registration below, which uses the injected
        // _purgeManager.
        MainApplication.getApplication().getApplicationGraph().inject(this);
        _article = article;
        _fullyVisible = fullyVisible;
        _viewFactory = viewFactory;
        _threadUtils = threadUtils;
        // Paired with unregisterPurgeBlocker in onDestroy; the same article and owner are passed
        // to both.
        _purgeManager.registerPurgeBlocker(article, this, true);
    }

    public Article getArticle()
    {
        return _article;
    }

    @Override
    protected EntityView createView()
    {
        // _articleView must be set before showBody, because both of showBody's failure paths and
        // its success path use it.
        _articleView = _viewFactory.createArticleView(_collectionContext.getActivity());
        showBody(true);
        return _articleView;
    }

    /**
     * Shows the body once the article is installed and parsed with its shared resources; else
     * downloads it, when that may be done.
     */
    private void showBody(boolean mayDownload)
    {
        // Once a content controller exists this returns, so the body is built at most once per
        // controller.
        if (_isDestroyed || _contentController != null)
        {
            return;
        }
        // The && chain stops early, so the manifest JSON is only read and passed on for an article
        // that is both installed and parsed.
        List<SharedResource> sharedResources = _article.isInstalled() && _article.isParsed() && _article.getManifestJson() != null
                ? _sharedResourceUtils.getInstalledSharedResources(_article.getManifestJson(), this, false, _purgeManager) : null;
        if (sharedResources == null)
        {
            // First try (mayDownload true) with downloads prevented: neither a download nor the
            // error is shown, and the view stays empty. Retry after a download (mayDownload
            // false): the error is shown.
            if (mayDownload && !_preventAnyNewDownloads)
            {
                download();
            }
            else if (!mayDownload)
            {
                _articleView.showError();
            }
            return;
        }
        // The current distance is given both when the controller is created and through the
        // setDistanceFromFocusElement call below.
        _contentController = _controllerFactory.createArticleContentViewController(_collectionContext,
                new DynamicContentContext(_collectionElement, _article, sharedResources), _distanceFromFocusElement, _fullyVisible);
        _articleView.setContent(_contentController.getView());
        _contentController.setDistanceFromFocusElement(_distanceFromFocusElement);
        // Applies a page that was asked for through showPage before the body existed.
        if (_page >= 0)
        {
            _contentController.showPage(_page);
        }
    }

    private void download()
    {
        // The operation is kept in _download so that onDestroy can detach the handler and cancel
        // it.
        _download = _operationFactory.createDynamicContentUpdateAndDownloadOperationList(_collectionElement.getCollection(), _collectionElement, _article, false);
        ((Signal) _download.getWorkDoneSignal()).addOnce(_downloadDoneHandler);
        try
        {
            // If start throws DoubleStartException, the error is only logged: _download stays set
            // and the handler stays attached.
            _download.start();
        }
        catch (Operation.DoubleStartException e)
        {
            DpsLog.e(DpsLogCategory.CONTENT_PROCESSING, e, "Unable to download %s", _article);
        }
    }

    /**
     * Shows the page (from 0) of the article, now or once its body is there.
     */
    public void showPage(int page)
    {
        // Stored even when the content controller already exists, so a body rebuilt later opens at
        // the same page.
        _page = page;
        if (_contentController != null)
        {
            _contentController.showPage(page);
        }
    }

    /**
     * Reading the article keeps its files from the purge for a while.
     */
    @Override
    protected void onInView()
    {
        try
        {
            // The base class calls this only on the change into view (distance becoming 0), so
            // each return to the page records one access, stamped with the current time.
            _operationFactory.createUpdateAccessedTimeOperation(_article, System.currentTimeMillis()).start();
        }
        catch (Operation.DoubleStartException e)
        {
            DpsLog.e(DpsLogCategory.CONTENT_PROCESSING, e, "Unable to note the reading of %s", _article);
        }
    }

    @Override
    public void setDistanceFromFocusElement(int distanceFromFocusElement)
    {
        // Super runs first, so onInView or onExitInView fires before the content controller hears
        // the new distance.
        super.setDistanceFromFocusElement(distanceFromFocusElement);
        if (_contentController != null)
        {
            _contentController.setDistanceFromFocusElement(distanceFromFocusElement);
        }
    }

    @Override
    public void onDestroy()
    {
        // Set first, so a download callback already queued for the UI thread finds the page
        // destroyed.
        _isDestroyed = true;
        if (_download != null)
        {
            ((Signal) _download.getWorkDoneSignal()).remove(_downloadDoneHandler);
            // The handler is removed before cancelling, so this controller hears nothing more from
            // the operation.
            _download.cancel();
        }
        if (_contentController != null)
        {
            _contentController.onDestroy();
        }
        // Lifts the purge block set in the constructor; this happens even if the body was never
        // shown.
        _purgeManager.unregisterPurgeBlocker(_article, this, true, false);
    }
}

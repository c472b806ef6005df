package br.com.normerio.revvipnoandroid3.collectionview.controller;

import android.net.Uri;

import br.com.normerio.revvipnoandroid3.MainApplication;
import br.com.normerio.revvipnoandroid3.collectionview.CollectionContext;
import br.com.normerio.revvipnoandroid3.collectionview.DynamicContentContext;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLog;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revvipnoandroid3.model.Collection;
import br.com.normerio.revvipnoandroid3.model.ContentElement;
import br.com.normerio.revvipnoandroid3.model.enums.EntityType;
import br.com.normerio.revvipnoandroid3.model.joins.CollectionElement;
import br.com.normerio.revvipnoandroid3.operation.Operation;
import br.com.normerio.revvipnoandroid3.operation.OperationFactory;
import br.com.normerio.revvipnoandroid3.signal.Signal;
import br.com.normerio.revvipnoandroid3.utils.ExternalIntentHandler;
import br.com.normerio.revvipnoandroid3.utils.UriUtils;
import br.com.normerio.revvipnoandroid3.utils.concurrent.ThreadUtils;
import br.com.normerio.revvipnoandroid3.webview.InAppBrowserFragment;

import com.j256.ormlite.stmt.SelectArg;

import java.sql.SQLException;

import javax.inject.Inject;

/**
 * Moves the reader in a collection and out of it. Opening a collection shows its browse page over
 * this one; opening another element shows it among this collection's pages, and back returns to
 * where the reader was. Links from the content come here too: navto: and goto: ones within the
 * publication, and those that leave it.
 */
public class NavigationController
{
    /**
     * Why a scroll position changed: which manager changed it, and whether the reader asked for
     * the move.
     */
    public static class ScrollDescriptor
    {
        private final CollectionScrollPositionManager _source;
        private final boolean _isUserInitiated;

        public ScrollDescriptor(CollectionScrollPositionManager source, boolean isUserInitiated)
        {
            _source = source;
            _isUserInitiated = isUserInitiated;
        }

        public CollectionScrollPositionManager getSource()
        {
            return _source;
        }

        public boolean isUserInitiated()
        {
            return _isUserInitiated;
        }
    }

    @Inject ThreadUtils _threadUtils;
    @Inject ExternalIntentHandler _externalIntentHandler;
    @Inject OperationFactory _operationFactory;

    private final BackStackManager _backStackManager;
    private CollectionContext _collectionContext;

    public NavigationController(BackStackManager backStackManager)
    {
        MainApplication.getApplication().getApplicationGraph().inject(this);
        _backStackManager = backStackManager;
    }

    public void postConstruct(CollectionContext collectionContext)
    {
        _collectionContext = collectionContext;
    }

    public void openElement(CollectionElement element)
    {
        if (element.getContentElement() instanceof Collection)
        {
            _collectionContext.getActivity().openCollection(element, null);
            return;
        }
        showElement(_collectionContext.getFragment().getCollectionViewController(), element);
    }

    /**
     * Shows the element among the controller's pages; back returns to where the reader was.
     */
    void showElement(CollectionViewController controller, CollectionElement element)
    {
        _backStackManager.push(controller.isShowingBrowsePage() ? null : _collectionContext.getCollectionElementInFocus());
        controller.showElement(element);
    }

    /**
     * Returns to where the reader was before the last move in this collection; false when there
     * is nowhere.
     */
    public boolean goBack()
    {
        if (_backStackManager.isEmpty())
        {
            return false;
        }
        CollectionElement element = _backStackManager.pop();
        CollectionViewController controller = _collectionContext.getFragment().getCollectionViewController();
        if (element == null)
        {
            controller.showBrowsePage();
        }
        else
        {
            controller.showElement(element);
        }
        return true;
    }

    public boolean canGoBack()
    {
        return !_backStackManager.isEmpty();
    }

    /**
     * Opens a link that leaves the publication (http, file): in the in-app browser when inApp asks
     * for it, with the shared resources of the content it comes from; else an http one in the
     * activity that handles it. Any thread.
     */
    public void handleUri(final DynamicContentContext contentContext, final Uri uri, final boolean inApp)
    {
        _threadUtils.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (inApp)
                {
                    InAppBrowserFragment.open(_collectionContext.getActivity(), uri, contentContext);
                }
                else if (UriUtils.isFileUri(uri) || !_externalIntentHandler.handleUriWithAnalytics(uri, null, null))
                {
                    DpsLog.w(DpsLogCategory.WEBVIEW, "Nothing opens %s", uri);
                }
            }
        });
    }

    /**
     * navto://relative/current#N shows page N (from 0) of the article in view; navto://NAME#N opens
     * the element whose content is named NAME, and shows its page N when it is an article here.
     */
    public void handleNavToUri(Uri uri)
    {
        int page = -1;
        try
        {
            page = uri.getFragment() == null ? -1 : Integer.parseInt(uri.getFragment());
        }
        catch (NumberFormatException e)
        {
            DpsLog.w(DpsLogCategory.WEBVIEW, "No page in %s", uri);
        }
        if (!"relative".equals(uri.getHost()))
        {
            open(null, uri.getHost(), page, true);
        }
        else if ("/current".equals(uri.getPath()))
        {
            showPage(page);
        }
    }

    private void showPage(int page)
    {
        AbstractEntityViewController inView = _collectionContext.getFragment().getCollectionViewController().getEntityViewControllerInView();
        if (page >= 0 && inView instanceof ArticleViewController)
        {
            ((ArticleViewController) inView).showPage(page);
        }
    }

    /**
     * goto://TYPE/NAME opens the element whose content is of the type (as the delivery service
     * names it: article, collection...) and named NAME.
     */
    public void handleGoToUri(Uri uri)
    {
        EntityType type = EntityType.fromJsonName(uri.getHost());
        if (type != null)
        {
            open(type, uri.getLastPathSegment(), -1, true);
        }
    }

    /**
     * Opens the element of the content: among this collection's pages when it is one of them, at
     * the page (from 0) of an article; a collection over this one; an article of another collection
     * in that one. Else, when it may load, this collection's elements are loaded up to it, and it
     * opens once they are.
     */
    private void open(final EntityType type, final String name, final int page, boolean mayLoad)
    {
        for (CollectionElement element : _collectionContext.getScrollPositionManager().getScrollPosition().getViewableElements())
        {
            if (isContent(element, type, name))
            {
                openElement(element);
                showPage(element.getContentElement() instanceof Collection ? -1 : page);
                return;
            }
        }
        try
        {
            for (CollectionElement element : CollectionElement.getDao().queryBuilder().where()
                    .like("contentElementId", new SelectArg(type == null ? "%" : type.createId("%"))).query())
            {
                CollectionElement parent = !isContent(element, type, name) ? null
                        : element.getContentElement() instanceof Collection || element.getCollection() == null ? element
                        : CollectionElement.getDao().queryBuilder().where().eq("contentElementId", new SelectArg(element.getCollection().getId())).queryForFirst();
                if (parent != null)
                {
                    _collectionContext.getActivity().openCollection(parent, parent == element ? null : new LoadAt(LoadAt.Type.LOAD_VIA_TOP_LEVEL_CONTENT, element.getId()));
                    return;
                }
            }
        }
        catch (SQLException e)
        {
            DpsLog.e(DpsLogCategory.DATABASE, e, "Unable to look for %s", name);
        }
        Collection collection = _collectionContext.getCollection();
        if (mayLoad && collection.getElementsNextHref() != null)
        {
            Operation<Void> operation = _operationFactory.createCollectionLoadElementsOperation(collection, new LoadAtTarget(name));
            operation.getWorkDoneSignal().addOnce(new Signal.Handler<Operation<Void>>()
            {
                @Override
                public void onDispatch(Operation<Void> operation)
                {
                    _threadUtils.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            open(type, name, page, false);
                        }
                    });
                }
            });
            try
            {
                operation.start();
                return;
            }
            catch (Operation.DoubleStartException e)
            {
                DpsLog.e(DpsLogCategory.WEBVIEW, e, "Unable to load the elements of %s", collection);
            }
        }
        DpsLog.w(DpsLogCategory.WEBVIEW, "Nothing to open named %s", name);
    }

    private static boolean isContent(CollectionElement element, EntityType type, String name)
    {
        ContentElement<?> content = element.getContentElement();
        return content != null && name != null && name.equals(content.getName()) && (type == null || type.getEntityClass().isInstance(content));
    }
}

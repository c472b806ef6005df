package br.com.normerio.revvipnoandroid3.collectionview;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;
import android.widget.Toast;

import br.com.normerio.revvipnoandroid3.MainApplication;
import br.com.normerio.revvipnoandroid3.R;
import br.com.normerio.revvipnoandroid3.analytics.SearchEvents;
import br.com.normerio.revvipnoandroid3.collectionview.controller.HudViewController;
import br.com.normerio.revvipnoandroid3.collectionview.controller.LoadAt;
import br.com.normerio.revvipnoandroid3.collectionview.controller.ViewControllerFactory;
import br.com.normerio.revvipnoandroid3.collectionview.view.CollectionDrawerLayout;
import br.com.normerio.revvipnoandroid3.collectionview.view.SplashScreenView;
import br.com.normerio.revvipnoandroid3.configuration.SettingsService;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLog;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revvipnoandroid3.model.Collection;
import br.com.normerio.revvipnoandroid3.model.FilteredCollection;
import br.com.normerio.revvipnoandroid3.model.Publication;
import br.com.normerio.revvipnoandroid3.model.factory.EntityFactory;
import br.com.normerio.revvipnoandroid3.model.joins.CollectionElement;
import br.com.normerio.revvipnoandroid3.model.joins.UnversionedReference;
import br.com.normerio.revvipnoandroid3.model.vo.CollectionDescriptor;
import br.com.normerio.revvipnoandroid3.operation.Operation;
import br.com.normerio.revvipnoandroid3.operation.OperationState;
import br.com.normerio.revvipnoandroid3.operation.purge.PurgeManager;
import br.com.normerio.revvipnoandroid3.preflightview.PreflightNavigator;
import br.com.normerio.revvipnoandroid3.utils.DeviceUtils;
import br.com.normerio.revvipnoandroid3.utils.DpsActivity;
import br.com.normerio.revvipnoandroid3.utils.EntityDeliveryServiceParser;
import br.com.normerio.revvipnoandroid3.utils.concurrent.BackgroundExecutor;
import br.com.normerio.revvipnoandroid3.utils.concurrent.ThreadUtils;
import br.com.normerio.revvipnoandroid3.utils.factories.ViewFactory;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The main screen, which the launcher starts: the HUD and the navigation drawer around the
 * collection in view, under a splash screen until the publication's top-level collection is there.
 * A collection opened from it shows over it; back returns. Started with "load_at" it opens that
 * collection element; with "PreflightPublication" and "PreflightOrientation" it shows that preview
 * project in that orientation.
 */
public class CollectionActivity extends DpsActivity
{
    private static final String FRAGMENT_TAG = "CollectionFragment";

    @Inject ViewFactory _viewFactory;
    @Inject ViewControllerFactory _controllerFactory;
    @Inject SettingsService _settingsService;
    @Inject EntityFactory _entityFactory;
    @Inject SearchEvents _searchEvents;
    @Inject BackgroundExecutor _executor;
    @Inject ThreadUtils _threadUtils;
    @Inject PurgeManager _purgeManager;

    private CollectionDrawerLayout _drawerLayout;
    private HudViewController _hudViewController;
    private SplashScreenView _splashScreenView;
    private CollectionElement _topLevelElement;
    private final List<CollectionFragment> _fragments = new ArrayList<>();
    private Runnable _whenResumed;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        MainApplication.getApplication().getApplicationGraph().inject(this);
        // In preview mode the launcher hands over to the sign-in, whence a project comes back here.
        if (_settingsService.isPreview() && getIntent().getStringExtra("PreflightPublication") == null)
        {
            PreflightNavigator.goToLoginActivity(this);
            return;
        }
        String orientation = getIntent().getStringExtra("PreflightOrientation");
        if (orientation != null)
        {
            setRequestedOrientation(DeviceUtils.Orientation.LANDSCAPE.name().equals(orientation)
                    ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // A restarted screen loads its content again, so the fragments of the last one go.
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (!fragmentManager.getFragments().isEmpty())
        {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (Fragment fragment : fragmentManager.getFragments())
            {
                transaction.remove(fragment);
            }
            transaction.commitNow();
        }

        _drawerLayout = _viewFactory.createCollectionDrawerLayout(this);
        setContentView(_drawerLayout);
        _drawerLayout.getDrawerView().init();
        _hudViewController = _controllerFactory.createHudViewController(this);
        ViewGroup contentFrame = (ViewGroup) findViewById(R.id.content_frame);
        _splashScreenView = _viewFactory.createSplashScreenView(this, contentFrame);
        contentFrame.addView(_splashScreenView);

        final LoadAt loadAt = (LoadAt) getIntent().getSerializableExtra("load_at");
        _executor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                loadTopLevelContent(loadAt);
            }
        });
    }

    /**
     * Brings the publication and its top-level collection from the delivery service where they
     * are not stored yet, then shows the collection's version in use (or the element that load_at
     * names).
     */
    private void loadTopLevelContent(final LoadAt loadAt)
    {
        try
        {
            UnversionedReference<Publication> reference = getPublicationReference();
            if (reference.getCurrent().isShell() || reference.getCurrent().getTopLevelContent() == null)
            {
                waitFor(reference.getCurrent().refresh());
            }
            // The newest version that the service gave (to the refresh, or to an update check) is taken as
            // the screen starts.
            reference.update(false);
            Publication publication = reference.getCurrent();
            CollectionElement topLevelContent = publication.getTopLevelContent();
            Collection collection = (Collection) topLevelContent.getContentElement();
            UnversionedReference<Collection> collectionReference;
            synchronized (UnversionedReference.DATABASE_LOCK)
            {
                collectionReference = (UnversionedReference<Collection>) UnversionedReference.getDao().queryForId(collection.getEntityId());
            }
            if (collectionReference != null && collectionReference.getCurrent() != null && collectionReference.getCurrent() != collection)
            {
                // The top-level element shows the collection's version in use, as its update made it.
                collection = collectionReference.getCurrent();
                topLevelContent = _entityFactory.createCollectionElement(null, 0, collection, null);
                publication.setTopLevelContent(topLevelContent);
                publication.persist();
            }
            final CollectionElement topLevelElement = topLevelContent;
            if (collection.isShell())
            {
                waitFor(collection.refresh());
            }
            CollectionElement target = loadAt == null ? null : CollectionElement.getDao().queryForId(loadAt.getCollectionElementId());
            final CollectionElement element = target == null ? topLevelElement : target;
            element.getContentElement();
            runWhenResumed(new Runnable()
            {
                @Override
                public void run()
                {
                    _topLevelElement = topLevelElement;
                    // A collection that load_at names shows over the top-level one, which stays as it opens.
                    openCollection(topLevelElement, element.getContentElement() instanceof Collection ? null : loadAt);
                    if (element.getId() != topLevelElement.getId() && element.getContentElement() instanceof Collection)
                    {
                        openCollection(element, null);
                    }
                    _splashScreenView.dismiss();
                }
            });
        }
        catch (Exception e)
        {
            DpsLog.e(DpsLogCategory.ACTIVITY, e, "Unable to load the top-level content");
            _threadUtils.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    _splashScreenView.showMessage(R.string.collection_load_error);
                }
            });
        }
    }

    /**
     * Shows the top-level content anew, on its version now in use; the collections over it close.
     */
    public void reloadTopLevelContent()
    {
        runWhenResumed(new Runnable()
        {
            @Override
            public void run()
            {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                for (CollectionFragment fragment : _fragments)
                {
                    transaction.remove(fragment);
                }
                transaction.commitNow();
                _fragments.clear();
                _executor.execute(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        loadTopLevelContent(null);
                    }
                });
            }
        });
    }

    /**
     * The preview project of the extra, the publication already chosen, or else the settings' one.
     */
    private UnversionedReference<Publication> getPublicationReference() throws Exception
    {
        String preflightPublication = getIntent().getStringExtra("PreflightPublication");
        UnversionedReference<Publication> reference = MainApplication.getPublication();
        if (preflightPublication != null && (reference == null || !reference.getEntityId().equals("urn:" + preflightPublication)))
        {
            reference = null;
        }
        if (reference == null)
        {
            String id = preflightPublication != null ? preflightPublication : _settingsService.getString("PublicationId");
            synchronized (UnversionedReference.DATABASE_LOCK)
            {
                reference = (UnversionedReference<Publication>) UnversionedReference.getDao().queryForId("urn:" + id);
            }
            if (reference == null)
            {
                Publication publication = _entityFactory.createPublication(id, "/publication/" + id);
                publication.persist();
                reference = publication.getPublication();
            }
            MainApplication.setPublication(reference);
        }
        return reference;
    }

    private static void waitFor(Operation<?> operation) throws Exception
    {
        operation.waitForCompletion();
        if (operation.getState() != OperationState.COMPLETED)
        {
            throw new Exception("Operation ended " + operation.getState(), operation.getThrowable());
        }
    }

    /**
     * Runs on the UI thread what changes the fragments: at once, or (once the screen's state is
     * saved) when it is in front again; nothing once it is gone.
     */
    private void runWhenResumed(final Runnable runnable)
    {
        _threadUtils.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (getSupportFragmentManager().isStateSaved())
                {
                    _whenResumed = runnable;
                }
                else if (!isDestroyed())
                {
                    runnable.run();
                }
            }
        });
    }

    @Override
    protected void onPostResume()
    {
        super.onPostResume();
        if (_whenResumed != null)
        {
            Runnable runnable = _whenResumed;
            _whenResumed = null;
            runnable.run();
        }
    }

    /**
     * Leaving the screen, the files of content that is no longer needed go; what it shows stays,
     * as its views hold it.
     */
    @Override
    protected void onStop()
    {
        super.onStop();
        _executor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    _purgeManager.purge();
                }
                catch (SQLException e)
                {
                    DpsLog.e(DpsLogCategory.ACTIVITY, e, "Unable to purge the content no longer needed");
                }
            }
        });
    }

    public HudViewController getHudViewController()
    {
        return _hudViewController;
    }

    /**
     * The element of the publication's top-level collection, once it is loaded.
     */
    public CollectionElement getTopLevelElement()
    {
        return _topLevelElement;
    }

    public CollectionFragment getCurrentCollectionFragment()
    {
        return _fragments.isEmpty() ? null : _fragments.get(_fragments.size() - 1);
    }

    /**
     * Shows the collection of the element over the one in view.
     */
    public void openCollection(CollectionElement element, LoadAt loadAt)
    {
        CollectionFragment previous = getCurrentCollectionFragment();
        CollectionFragment fragment = _viewFactory.createCollectionFragment(this, null, FRAGMENT_TAG + _fragments.size());
        fragment.setCollectionElement(element, loadAt);
        _fragments.add(fragment);
        if (previous != null)
        {
            getSupportFragmentManager().beginTransaction().hide(previous).commit();
        }
    }

    /**
     * Called as a collection fragment's pages are made: the drawer follows its collection.
     */
    void onCollectionShown(CollectionFragment fragment)
    {
        _drawerLayout.getDrawerView().setCollectionContext(fragment.getCollectionViewController().getCollectionContext());
    }

    /**
     * Opens an element of the top-level collection, as its drawer row does.
     */
    public void openDrawerElement(CollectionElement element)
    {
        while (_fragments.size() > 1)
        {
            closeCollection();
        }
        getCurrentCollectionFragment().getCollectionViewController().getCollectionContext().getNavigationController().openElement(element);
    }

    /**
     * Runs the search in the background and shows its results as a collection; tells when there
     * are none.
     */
    public void openSearch(final String keyword)
    {
        _executor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    String encoded = Uri.encode(keyword);
                    CollectionDescriptor desc = (CollectionDescriptor) EntityDeliveryServiceParser.createShellDescriptor(
                            "/publication/" + MainApplication.getPublication().getCurrent().getName() + "/collection/search?q=" + encoded);
                    // Each keyword's results are a collection of their own.
                    desc.version = "search-" + encoded;
                    desc.isSearch = true;
                    desc.searchKeyword = keyword;
                    FilteredCollection collection = _entityFactory.getOrCreateFilteredCollection(desc);
                    collection.persist();
                    waitFor(collection.refresh());
                    // The results show by an element of the search itself, by which the analytics know a search.
                    final CollectionElement element = _entityFactory.createCollectionElement(collection, -1, collection, null);
                    _searchEvents.trackSearchExecution(element);
                    runWhenResumed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            openCollection(element, null);
                        }
                    });
                }
                catch (Exception e)
                {
                    DpsLog.w(DpsLogCategory.ACTIVITY, e, "The search for %s found nothing", keyword);
                    _threadUtils.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            Toast.makeText(CollectionActivity.this, getString(R.string.search_no_results, keyword), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    private void closeCollection()
    {
        CollectionFragment fragment = _fragments.remove(_fragments.size() - 1);
        CollectionFragment current = getCurrentCollectionFragment();
        getSupportFragmentManager().beginTransaction().remove(fragment).show(current).commitNow();
        onCollectionShown(current);
        current.getCollectionViewController().updateHud();
    }

    /**
     * True when back goes somewhere on this screen.
     */
    public boolean canGoBack()
    {
        CollectionFragment current = getCurrentCollectionFragment();
        return _fragments.size() > 1 || current != null && current.getCollectionViewController() != null
                && current.getCollectionViewController().getCollectionContext().getNavigationController().canGoBack();
    }

    @Override
    public void onBackPressed()
    {
        CollectionFragment current = getCurrentCollectionFragment();
        if (_drawerLayout.isDrawerOpen())
        {
            _drawerLayout.closeDrawer();
        }
        else if (current != null && current.getCollectionViewController() != null
                && current.getCollectionViewController().getCollectionContext().getNavigationController().goBack())
        {
            current.getCollectionViewController().updateHud();
        }
        else if (_fragments.size() > 1)
        {
            closeCollection();
        }
        else
        {
            super.onBackPressed();
        }
    }

    public void toggleDrawer()
    {
        if (_drawerLayout.isDrawerOpen())
        {
            _drawerLayout.closeDrawer();
        }
        else
        {
            _drawerLayout.openDrawer();
        }
    }

    public void closeDrawer()
    {
        _drawerLayout.closeDrawer();
    }
}

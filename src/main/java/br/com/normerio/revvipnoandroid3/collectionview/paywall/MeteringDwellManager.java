/*
 * Meters reading by dwell time: each time the scroll position manager reports a new position, a
 * pending dwell is cancelled, the focus element is recorded, and, when metering is on, a timer is
 * posted on the main looper. Only an article that stays in focus for the whole delay reaches
 * meter, because any position change before then removes the timer. meter drops elements that
 * don't qualify, stops for an entitled reader, and keeps the ids it counts as read in one
 * comma-joined preference that every collection shares. Once that list holds as many ids as the
 * free count, any new article brings the paywall instead.
 */
package br.com.normerio.revvipnoandroid3.collectionview.paywall;

import android.os.Handler;
import android.os.Looper;

import br.com.normerio.revvipnoandroid3.MainApplication;
import br.com.normerio.revvipnoandroid3.collectionview.CollectionContext;
import br.com.normerio.revvipnoandroid3.collectionview.controller.CollectionScrollPositionManager;
import br.com.normerio.revvipnoandroid3.configuration.SettingsService;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLog;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revvipnoandroid3.entitlement.EntitlementService;
import br.com.normerio.revvipnoandroid3.model.Article;
import br.com.normerio.revvipnoandroid3.model.Collection;
import br.com.normerio.revvipnoandroid3.model.joins.CollectionElement;
import br.com.normerio.revvipnoandroid3.signal.PropertyChange;
import br.com.normerio.revvipnoandroid3.signal.Signal;
import br.com.normerio.revvipnoandroid3.utils.PreferencesService;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.inject.Inject;

/**
 * Meters the reading of a sold collection by a reader who isn't entitled to it, where the settings
 * give free articles (MeteringFreeArticles): an article in focus for MeteringDwellSeconds counts as
 * read (once, across collections and runs), and once the free ones are read, a new one brings the
 * collection's paywall.
 */
public class MeteringDwellManager
{
    /**
     * Preference key for the ids of the articles counted as read, joined by commas in the order
     * they were read.
     */
    private static final String METERED_ARTICLES = "MeteredArticles";

    @Inject SettingsService _settingsService;
    @Inject PreferencesService _preferencesService;
    @Inject EntitlementService _entitlementService;

    private final CollectionContext _collectionContext;
    private final CollectionScrollPositionManager _scrollPositionManager;
    /**
     * Bound to the main looper, so the dwell runs on the UI thread, where meter reads fragments
     * and may show the paywall dialog.
     */
    private final Handler _handler = new Handler(Looper.getMainLooper());
    /**
     * The focus element at the last position change; the dwell runnable meters this field, so it
     * is set before the runnable is posted.
     */
    private CollectionElement _dwellElement;

    private final Runnable _dwellEnded = new Runnable()
    {
        @Override
        public void run()
        {
            // Reads the field when the delay ends, not when it was posted; each position change
            // removes the pending runnable before it overwrites the field, so this is still the
            // element the delay was started for.
            meter(_dwellElement);
        }
    };

    private final Signal.Handler<PropertyChange<CollectionScrollPositionManager>> _positionChangedHandler = new Signal.Handler<PropertyChange<CollectionScrollPositionManager>>()
    {
        @Override
        public void onDispatch(PropertyChange<CollectionScrollPositionManager> change)
        {
            // Removing first leaves at most one dwell pending, so an article that is only scrolled
            // past is never metered.
            _handler.removeCallbacks(_dwellEnded);
            _dwellElement = _scrollPositionManager.getScrollPosition().getFocusElement();
            if (isMetering())
            {
                // The setting is in whole seconds; for example "10" gives a delay of 10 × 1000 =
                // 10000 ms. A value that isn't a number makes parseLong throw.
                _handler.postDelayed(_dwellEnded, Long.parseLong(_settingsService.getString("MeteringDwellSeconds")) * 1000);
            }
        }
    };

    public MeteringDwellManager(CollectionContext collectionContext, CollectionScrollPositionManager scrollPositionManager)
    {
        // Injection has to come before the handler is registered below, because the handler reads
        // _settingsService.
        MainApplication.getApplication().getApplicationGraph().inject(this);
        _collectionContext = collectionContext;
        _scrollPositionManager = scrollPositionManager;
        _scrollPositionManager.getPositionChangedSignal().add(_positionChangedHandler);
    }

    /**
     * Whether reading is metered, rather than the paywall showing as a sold collection opens.
     */
    public boolean isMetering()
    {
        // Parsed again on each call; for example "0" turns metering off, so no dwell is ever
        // posted.
        return Integer.parseInt(_settingsService.getString("MeteringFreeArticles")) > 0;
    }

    /**
     * Counts an article of the collection in front, in its pages, as read; past the free ones the
     * paywall shows instead.
     */
    private void meter(CollectionElement element)
    {
        Collection collection = _collectionContext.getCollection();
        // Skips anything that isn't an article, collections with no product ids (not sold), the
        // browse page, and a collection fragment that isn't the activity's current one.
        if (element == null || !(element.getContentElement() instanceof Article) || collection.getProductIds() == null
                || collection.getProductIds().isEmpty() || _collectionContext.getFragment().getCollectionViewController().isShowingBrowsePage()
                || _collectionContext.getActivity().getCurrentCollectionFragment() != _collectionContext.getFragment())
        {
            return;
        }
        try
        {
            if (_entitlementService.isEntitled(collection.getProductIds()))
            {
                return;
            }
        }
        catch (SQLException e)
        {
            // When entitlements can't be read, the error is logged and the reader is metered as if
            // not entitled.
            DpsLog.e(DpsLogCategory.ENTITLEMENT, e, "Entitlements unknown");
        }
        String read = _preferencesService.getString(METERED_ARTICLES);
        // A missing preference gives an empty set; the LinkedHashSet keeps the reading order and
        // drops duplicate ids.
        Set<String> articles = new LinkedHashSet<>(read == null ? Arrays.<String>asList() : Arrays.asList(read.split(",")));
        String id = element.getContentElement().getId();
        if (articles.contains(id))
        {
            return;
        }
        // Example with 3 free articles and a, b, c stored: a new id d finds size 3 >= 3, so the
        // paywall shows and d is not stored. Every later new article brings the paywall again,
        // while a, b or c return earlier without it.
        if (articles.size() >= Integer.parseInt(_settingsService.getString("MeteringFreeArticles")))
        {
            DpsLog.i(DpsLogCategory.ENTITLEMENT, "The free articles are read: paywall for %s", collection.getId());
            PaywallDialogFragment.showDialog(_collectionContext.getActivity(), collection);
            return;
        }
        // Only an id that is new and still under the limit is stored.
        articles.add(id);
        _preferencesService.setString(METERED_ARTICLES, android.text.TextUtils.join(",", articles));
    }
}

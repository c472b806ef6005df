/*
 * Builds a browse page. The first request for its view creates a RecyclerView grid, and load then
 * reads on the background executor the collection's current version, its layout, its leading chunk
 * and its card templates. These are handed to show on the UI thread, which takes them in and moves
 * the chunk and reference signal handlers onto them. New elements in the chunk re-read templates
 * on the dispatching thread and then re-run showElements. Reference changes show or hide the
 * update pill, reload the whole page, or reload the top-level content. The adapter draws _elements
 * plus an optional trailing spinning wheel, sizing cards from pixel templates cached per template
 * id and recomputed when the width changes.
 */
package br.com.normerio.revvipnoandroid3.collectionview.controller;

import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import br.com.normerio.revvipnoandroid3.R;
import br.com.normerio.revvipnoandroid3.analytics.ArticleEvents;
import br.com.normerio.revvipnoandroid3.analytics.BannerEvents;
import br.com.normerio.revvipnoandroid3.analytics.CollectionEvents;
import br.com.normerio.revvipnoandroid3.analytics.SearchEvents;
import br.com.normerio.revvipnoandroid3.auth.AuthenticationModel;
import br.com.normerio.revvipnoandroid3.browseview.view.BrowseView;
import br.com.normerio.revvipnoandroid3.browseview.view.CardView;
import br.com.normerio.revvipnoandroid3.browseview.view.HtmlCardView;
import br.com.normerio.revvipnoandroid3.browseview.view.UpdatePill;
import br.com.normerio.revvipnoandroid3.chrome.ChromeCustomization;
import br.com.normerio.revvipnoandroid3.collectionview.CollectionContext;
import br.com.normerio.revvipnoandroid3.collectionview.pinning.PinManager;
import br.com.normerio.revvipnoandroid3.collectionview.view.EntityView;
import br.com.normerio.revvipnoandroid3.configuration.SettingsService;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLog;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revvipnoandroid3.model.Card;
import br.com.normerio.revvipnoandroid3.model.CardTemplate;
import br.com.normerio.revvipnoandroid3.model.ChunkElementsAddedData;
import br.com.normerio.revvipnoandroid3.model.Collection;
import br.com.normerio.revvipnoandroid3.model.DistilledCardTemplate;
import br.com.normerio.revvipnoandroid3.model.DynamicBanner;
import br.com.normerio.revvipnoandroid3.model.Layout;
import br.com.normerio.revvipnoandroid3.model.joins.CollectionElement;
import br.com.normerio.revvipnoandroid3.model.joins.UnversionedReference;
import br.com.normerio.revvipnoandroid3.operation.Operation;
import br.com.normerio.revvipnoandroid3.operation.OperationState;
import br.com.normerio.revvipnoandroid3.operation.purge.PurgeManager;
import br.com.normerio.revvipnoandroid3.signal.PropertyChange;
import br.com.normerio.revvipnoandroid3.signal.Signal;
import br.com.normerio.revvipnoandroid3.signal.SignalFactory;
import br.com.normerio.revvipnoandroid3.signal.collection.ISignalingPagedChunk;
import br.com.normerio.revvipnoandroid3.utils.DeviceUtils;
import br.com.normerio.revvipnoandroid3.utils.NetworkUtils;
import br.com.normerio.revvipnoandroid3.utils.concurrent.BackgroundExecutor;
import br.com.normerio.revvipnoandroid3.utils.concurrent.ThreadUtils;
import br.com.normerio.revvipnoandroid3.utils.factories.ViewFactory;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Shows a collection as a browse page: a card for each element, in the columns of the collection's
 * layout, each sized and coloured by its card template; the next page of elements loads as the page
 * scrolls to its end. A card opens its element. When a newer version of the collection is found
 * the update pill shows, and a tap on it shows that version.
 */
public class BrowseViewController extends AbstractEntityViewController
{
    /**
     * Adapter view types: DynamicBanner elements get HTML cards, every other element gets an image
     * card.
     */
    private static final int IMAGE_CARD = 0;
    private static final int HTML_CARD = 1;
    /**
     * The extra last item, at position _elements.size(), shown while the chunk is incomplete.
     */
    private static final int SPINNING_WHEEL = 2;

    private final ThreadUtils _threadUtils;
    private final BackgroundExecutor _executor;
    private final ViewFactory _viewFactory;
    private final NetworkUtils _networkUtils;
    private final CollectionEvents _collectionEvents;
    private final BannerEvents _bannerEvents;
    private final SearchEvents _searchEvents;

    private BrowseView _browseView;
    private UpdatePill _updatePill;
    private GridLayoutManager _layoutManager;
    private UnversionedReference<Collection> _reference;
    private Collection _collection;
    private ISignalingPagedChunk _chunk;
    /**
     * The snapshot the adapter reads from; it changes only when showElements replaces it on the UI
     * thread, so adapter positions stay consistent between notifications.
     */
    private List<CollectionElement> _elements = new ArrayList<>();
    /**
     * Stays 1 until show takes in the layout's column count.
     */
    private int _columns = 1;
    /**
     * Concurrent because readTemplates fills it on the executor and on the chunk signal's thread,
     * while templateOf reads it on the UI thread.
     */
    private final Map<String, CardTemplate> _templates = new ConcurrentHashMap<>();
    /**
     * Pixel-sized templates keyed by template id, filled lazily by distilledTemplateOf; they are
     * cleared in show because a new version may use other templates.
     */
    private final Map<String, DistilledCardTemplate> _distilledTemplates = new HashMap<>();
    /**
     * One Card per element id, so rebinding a recycled view reuses the same Card; cleared when
     * show takes in a new version.
     */
    private final Map<Integer, Card> _cards = new HashMap<>();
    /**
     * True from loadNextPage until showElements runs or the load fails, so only one next-page
     * request is in flight at a time.
     */
    private boolean _isLoading;
    /**
     * Starts true, so before anything loads the adapter has exactly one item: the wheel.
     */
    private boolean _showsSpinningWheel = true;
    private boolean _isDestroyed;

    /**
     * Templates are read before the post to the UI thread, so templateOf finds them when the new
     * elements are bound.
     */
    private final Signal.Handler<ChunkElementsAddedData> _elementsAddedHandler = new Signal.Handler<ChunkElementsAddedData>()
    {
        @Override
        public void onDispatch(ChunkElementsAddedData data)
        {
            try
            {
                readTemplates(data.elements);
            }
            catch (SQLException e)
            {
                // A failed template read is only logged; the elements still show, and any element
                // without a cached template spans all columns with a default distilled template.
                DpsLog.w(DpsLogCategory.VIEW_CONTROLLER, e, "Unable to read the card templates of %s", _collection);
            }
            _threadUtils.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    showElements();
                }
            });
        }
    };

    private final Signal.Handler<List<PropertyChange<UnversionedReference<Collection>>>> _referenceChangedHandler = new Signal.Handler<List<PropertyChange<UnversionedReference<Collection>>>>()
    {
        @Override
        public void onDispatch(final List<PropertyChange<UnversionedReference<Collection>>> changes)
        {
            _threadUtils.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    for (PropertyChange<UnversionedReference<Collection>> change : changes)
                    {
                        // Identity comparison: the pill shows only when the reference's latest
                        // version is a different object from the collection now shown.
                        if ("latestVersion".equals(change.getPropertyName()) && _reference.getLatest() != _collection)
                        {
                            _updatePill.setVisibility(View.VISIBLE);
                        }
                        else if ("currentVersion".equals(change.getPropertyName()) && _reference.getCurrent() != _collection)
                        {
                            // The current version has moved away from the shown collection, so the
                            // pill is hidden because the update it offered has been taken.
                            _updatePill.setVisibility(View.GONE);
                            if (_collectionElement.isTopLevelCollection())
                            {
                                // All that the top-level collection's version holds (its pages, the drawer) starts anew.
                                _collectionContext.getActivity().reloadTopLevelContent();
                                return;
                            }
                            // For a nested collection only this page reloads, and show then swaps
                            // in the new current version.
                            load();
                        }
                    }
                }
            });
        }
    };

    public BrowseViewController(CollectionContext collectionContext, CollectionElement collectionElement, int distanceFromFocusElement,
            int viewableElementIndex, boolean preventAnyNewDownloads, ThreadUtils threadUtils, BackgroundExecutor executor,
            SettingsService settingsService, DeviceUtils deviceUtils, ViewFactory viewFactory, NetworkUtils networkUtils,
            CollectionEvents collectionEvents, ArticleEvents articleEvents, BannerEvents bannerEvents, SignalFactory signalFactory,
            PurgeManager purgeManager, AuthenticationModel authenticationModel, SearchEvents searchEvents, PinManager pinManager,
            ChromeCustomization chromeCustomization)
    {
        super(collectionContext, collectionElement, distanceFromFocusElement, viewableElementIndex, preventAnyNewDownloads);
        _threadUtils = threadUtils;
        _executor = executor;
        _viewFactory = viewFactory;
        _networkUtils = networkUtils;
        _collectionEvents = collectionEvents;
        _bannerEvents = bannerEvents;
        _searchEvents = searchEvents;
    }

    @Override
    protected EntityView createView()
    {
        EntityView container = _viewFactory.createBrowseView(_collectionContext.getActivity());
        _browseView = (BrowseView) container.findViewById(R.id.browse_view);
        // Created with the column count known at this point; show later sets the real count with
        // setSpanCount.
        _layoutManager = new GridLayoutManager(container.getContext(), _columns);
        _layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
        {
            @Override
            public int getSpanSize(int position)
            {
                // The wheel position and any element without a template span the full row. With 3
                // columns, a template spanning 2 gets 2, and one spanning 5 is capped at 3.
                CardTemplate template = position < _elements.size() ? templateOf(_elements.get(position)) : null;
                return template == null ? _columns : Math.min(_columns, template.getColumnSpan());
            }
        });
        _browseView.setLayoutManager(_layoutManager);
        _browseView.setAdapter(_adapter);
        _browseView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING)
                {
                    _collectionEvents.trackScroll(_collectionElement);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                // The last visible position reaches _elements.size() only when the wheel is
                // visible, so the next page is asked for when the wheel scrolls in; with no wheel
                // this never triggers.
                if (_layoutManager.findLastVisibleItemPosition() >= _elements.size())
                {
                    loadNextPage();
                }
            }
        });
        _browseView.addOnLayoutChangeListener(new View.OnLayoutChangeListener()
        {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
            {
                // Only a width change matters, because card widths are a share of the width and
                // heights depend only on the template.
                if (right - left != oldRight - oldLeft)
                {
                    distillTemplates();
                }
            }
        });
        // The pill goes into the same container as the browse view.
        _updatePill = _viewFactory.createUpdatePill(_collectionContext.getActivity(), container);
        _updatePill.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The pill hides at once; update(true) runs on the executor, and the resulting
                // currentVersion change arrives through _referenceChangedHandler.
                _updatePill.setVisibility(View.GONE);
                _executor.execute(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        _reference.update(true);
                    }
                });
            }
        });
        container.addView(_updatePill);
        // Must follow the creation of _layoutManager and _updatePill, because show uses the layout
        // manager and the reference handler uses the pill.
        load();
        return container;
    }

    /**
     * Reads the collection's version in use, its layout and card templates and its first page of
     * elements, bringing from the delivery service whatever is not stored yet; then shows them.
     */
    private void load()
    {
        _executor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // The element's own collection is used unless the reference row exists and has
                    // a current version.
                    Collection collection = (Collection) _collectionElement.getContentElement();
                    UnversionedReference<Collection> reference;
                    // The DAO query runs under the shared UnversionedReference database lock.
                    synchronized (UnversionedReference.DATABASE_LOCK)
                    {
                        reference = (UnversionedReference<Collection>) UnversionedReference.getDao().queryForId(collection.getEntityId());
                    }
                    if (reference != null && reference.getCurrent() != null)
                    {
                        collection = reference.getCurrent();
                    }
                    if (collection.isShell() && !_preventAnyNewDownloads)
                    {
                        // Each fetch below blocks this executor thread until it finishes, and is
                        // skipped when downloads are prevented, leaving whatever is stored.
                        collection.refresh().waitForCompletion();
                    }
                    Layout layout = collection.getLayout();
                    if (layout != null && layout.isShell() && !_preventAnyNewDownloads)
                    {
                        layout.refresh().waitForCompletion();
                        // The layout is read again so that the refreshed layout, not the shell, is
                        // used.
                        layout = collection.getLayout();
                    }
                    ISignalingPagedChunk chunk = collection.getLeadingChunk();
                    // The first page is fetched only when the chunk holds nothing and more exists;
                    // a chunk that already has elements is shown as stored.
                    if (chunk.currentSize() == 0 && !chunk.isComplete() && !_preventAnyNewDownloads)
                    {
                        collection.loadMoreElements(chunk, ISignalingPagedChunk.LoadMoreOption.NEXT).waitForCompletion();
                    }
                    readTemplates(chunk.getElementsClone());
                    // With no layout the page has one column.
                    show(reference, collection, layout == null ? 1 : layout.getColumns(), chunk);
                }
                catch (Exception e)
                {
                    // On any failure show is never called, so _chunk stays null and the adapter
                    // keeps showing only the wheel.
                    DpsLog.e(DpsLogCategory.VIEW_CONTROLLER, e, "Unable to load the browse page of %s", _collectionElement.getContentElement());
                }
            }
        });
    }

    /**
     * Reads the contents and card templates of the elements, off the UI thread.
     */
    private void readTemplates(List<CollectionElement> elements) throws SQLException
    {
        for (CollectionElement element : elements)
        {
            // The result is discarded; the call reads each element's content here, off the UI
            // thread, before getItemViewType asks for it on the UI thread.
            element.getContentElement();
            // Each template id is read from the database once; elements sharing a template reuse
            // the cached one.
            if (element.getCardTemplateId() != null && !_templates.containsKey(element.getCardTemplateId()))
            {
                CardTemplate template = CardTemplate.getDao().queryForId(element.getCardTemplateId());
                if (template != null)
                {
                    _templates.put(element.getCardTemplateId(), template);
                }
            }
        }
    }

    private void show(final UnversionedReference<Collection> reference, final Collection collection, final int columns,
            final ISignalingPagedChunk chunk)
    {
        _threadUtils.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // A load that finishes after onDestroy must not attach handlers or touch views.
                if (_isDestroyed)
                {
                    return;
                }
                // Detaches the handlers from the previous chunk and reference before the fields
                // are replaced; otherwise the old objects would keep calling this controller.
                stopListening();
                _reference = reference;
                _collection = collection;
                _chunk = chunk;
                // Guards against a layout with 0 or fewer columns, which the span lookup divides
                // and caps by.
                _columns = Math.max(1, columns);
                _layoutManager.setSpanCount(_columns);
                _distilledTemplates.clear();
                _cards.clear();
                // From here on, elements added to this chunk, including next pages, reach
                // showElements through _elementsAddedHandler.
                _chunk.getElementsAddedSignal().add(_elementsAddedHandler);
                if (_reference != null)
                {
                    _reference.getChangedSignal().add(_referenceChangedHandler);
                }
                distillTemplates();
                showElements();
                // Opening is tracked only for the collection this context is about, not for a
                // browse page shown among another collection's pages.
                if (_collectionElement == _collectionContext.getCollectionElement())
                {
                    _collectionEvents.trackOpen(_collectionElement, _collectionContext);
                }
                // If the page came into view before _collection was set, onInView skipped the view
                // tracking; running it again here tracks the view and starts the update check now
                // that _reference exists.
                if (isInView())
                {
                    onInView();
                }
            }
        });
    }

    /**
     * Shows the chunk's elements. Elements added after the shown ones are inserted, so that the
     * cards already shown keep what they show.
     */
    private void showElements()
    {
        // A copy is taken, so later changes to the chunk can't shift what the adapter shows until
        // the next call.
        List<CollectionElement> elements = _chunk.getElementsClone();
        int shown = _elements.size();
        boolean hadSpinningWheel = _showsSpinningWheel;
        _showsSpinningWheel = !_chunk.isComplete();
        // Counts as appended only if the new list is no shorter and keeps every shown id at its
        // position. Shown [a,b] with new [a,b,c] inserts one item at 2; new [a,c,d] resets
        // everything.
        boolean isAppended = elements.size() >= shown;
        for (int i = 0; isAppended && i < shown; i++)
        {
            isAppended = elements.get(i).getId() == _elements.get(i).getId();
        }
        _elements = elements;
        // Clears the flag set by loadNextPage; this runs for any chunk update, including a first
        // load.
        _isLoading = false;
        if (_collection.isSearch() && !elements.isEmpty())
        {
            _searchEvents.trackSearchViewResults(elements.get(0), _chunk.totalSize());
        }
        if (!isAppended || shown == 0)
        {
            // All cards anew: each is attached again, which is when an HTML card shows its banner.
            _browseView.setAdapter(_adapter);
            return;
        }
        // The wheel stood at position shown and has been pushed to elements.size(). For example,
        // with shown=2 and 5 elements now, positions 2 to 4 are inserted and, if the chunk is
        // complete, the wheel is removed at 5.
        _adapter.notifyItemRangeInserted(shown, elements.size() - shown);
        if (hadSpinningWheel && !_showsSpinningWheel)
        {
            _adapter.notifyItemRemoved(elements.size());
        }
    }

    private void loadNextPage()
    {
        // Nothing is requested while a request is in flight, before show has set a chunk, once the
        // chunk is complete, or when downloads are prevented.
        if (_isLoading || _chunk == null || _chunk.isComplete() || _preventAnyNewDownloads)
        {
            return;
        }
        _isLoading = true;
        // Captured so that a version swap during the load still loads into the chunk the request
        // started on.
        final Collection collection = _collection;
        final ISignalingPagedChunk chunk = _chunk;
        _executor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                boolean isLoaded = false;
                try
                {
                    Operation<?> operation = collection.loadMoreElements(chunk, ISignalingPagedChunk.LoadMoreOption.NEXT);
                    operation.waitForCompletion();
                    // On success _isLoading stays true until the elements-added signal leads to
                    // showElements, which clears it.
                    isLoaded = operation.getState() == OperationState.COMPLETED;
                }
                catch (Exception e)
                {
                    DpsLog.w(DpsLogCategory.VIEW_CONTROLLER, e, "Unable to load the next page of %s", collection);
                }
                // A page that didn't come is asked for again as the page scrolls to its end.
                if (!isLoaded)
                {
                    _isLoading = false;
                }
            }
        });
    }

    /**
     * Works the card templates out again for the browse page's width, and lays the cards out anew.
     */
    private void distillTemplates()
    {
        // Only templates already distilled are redone here; others are distilled when a card first
        // needs them.
        for (Map.Entry<String, DistilledCardTemplate> entry : _distilledTemplates.entrySet())
        {
            distill(_templates.get(entry.getKey()), entry.getValue());
        }
        // Posted rather than called directly, since this can run from inside the layout change
        // callback.
        _browseView.post(new Runnable()
        {
            @Override
            public void run()
            {
                _browseView.requestLayout();
            }
        });
    }

    /**
     * Works a card template out in pixels, once the browse page's width is known: a card spans its
     * share of the columns, less its margins.
     */
    private void distill(CardTemplate template, DistilledCardTemplate distilled)
    {
        // Before the first layout the width is 0, so distilled stays uninitialized until the
        // layout listener sees the width change and calls again.
        int width = _browseView.getWidth() - _browseView.getPaddingLeft() - _browseView.getPaddingRight();
        if (width <= 0)
        {
            return;
        }
        float density = _browseView.getResources().getDisplayMetrics().density;
        int margin = (int) (template.getMargin() * density);
        // Example: usable width 1000, 3 columns, span 2, margin 8 at density 2 gives margin 16 and
        // width 1000*2/3 - 32 = 666 - 32 = 634 (integer division).
        distilled.width = width * Math.min(_columns, template.getColumnSpan()) / _columns - 2 * margin;
        distilled.height = (int) (template.getHeight() * density);
        distilled.marginLeft = distilled.marginTop = distilled.marginRight = distilled.marginBottom = margin;
        // Without a template colour the card is white; otherwise the string is parsed by
        // Color.parseColor.
        distilled.backgroundColor = template.getBackgroundColor() == null ? Color.WHITE : Color.parseColor(template.getBackgroundColor());
        int metadataHeight = (int) (template.getMetadataHeight() * density);
        // The metadata area is the bottom strip of the card. With height 200 and metadata 40 it
        // spans 160 to 200; with no metadata height it covers the whole card.
        distilled.metadataGroup.set(0, metadataHeight > 0 ? distilled.height - metadataHeight : 0, distilled.width, distilled.height);
        // distillationComplete fires once per distilled object, on its first successful distill;
        // later width changes only update the fields.
        if (!distilled.initialized)
        {
            distilled.initialized = true;
            distilled.distillationComplete.dispatch(null);
        }
    }

    private CardTemplate templateOf(CollectionElement element)
    {
        return element.getCardTemplateId() == null ? null : _templates.get(element.getCardTemplateId());
    }

    private DistilledCardTemplate distilledTemplateOf(CollectionElement element)
    {
        CardTemplate template = templateOf(element);
        if (template == null)
        {
            // An element without a template gets a fresh, undistilled object on every bind; it is
            // not cached.
            return new DistilledCardTemplate();
        }
        DistilledCardTemplate distilled = _distilledTemplates.get(template.getId());
        if (distilled == null)
        {
            distilled = new DistilledCardTemplate();
            _distilledTemplates.put(template.getId(), distilled);
            distill(template, distilled);
        }
        return distilled;
    }

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> _adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>()
    {
        @Override
        public int getItemCount()
        {
            // Counts one more than _elements while the wheel shows, matching the positions
            // getItemViewType and getSpanSize treat as the wheel.
            return _elements.size() + (_showsSpinningWheel ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position)
        {
            return position >= _elements.size() ? SPINNING_WHEEL
                    : _elements.get(position).getContentElement() instanceof DynamicBanner ? HTML_CARD : IMAGE_CARD;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // HTML cards are created with _browseView as parent; wheels and image cards use the
            // parent the RecyclerView passes.
            View view = viewType == SPINNING_WHEEL ? _viewFactory.createSpinningWheelCardView(parent)
                    : viewType == HTML_CARD ? _viewFactory.createHtmlCardView(_browseView) : _viewFactory.createImageCardView(parent);
            return new RecyclerView.ViewHolder(view)
            {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            // The wheel is not a CardView and needs no binding.
            if (!(holder.itemView instanceof CardView))
            {
                return;
            }
            final CollectionElement element = _elements.get(position);
            Card card = _cards.get(element.getId());
            if (card == null)
            {
                card = new Card(element);
                _cards.put(element.getId(), card);
            }
            CardView cardView = (CardView) holder.itemView;
            cardView.setCollectionContext(_collectionContext);
            cardView.setDistilledTemplate(distilledTemplateOf(element));
            cardView.setCard(card);
            // A banner's focus follows whether this page is in view when bound; setBannersOnFocus
            // updates cards already attached when that changes.
            if (cardView instanceof HtmlCardView)
            {
                ((HtmlCardView) cardView).setOnFocus(isInView());
                _bannerEvents.trackImpression(element);
            }
            else
            {
                // Only image cards ask the download manager to fetch their content and get a click
                // handler; banners are tracked as impressions only.
                _collectionContext.getCollectionDownloadManager().fetchShownContent(element);
                _collectionEvents.trackImpression(element);
                cardView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        open(element);
                    }
                });
            }
        }
    };

    /**
     * A card of the collection's own browse page opens its element; one of a browse page among
     * another collection's pages opens that collection first.
     */
    private void open(CollectionElement element)
    {
        _collectionEvents.trackClick(element, _collectionElement);
        // Ids are compared, so this holds for the same collection even when the element objects
        // differ.
        if (_collectionElement.getId() == _collectionContext.getCollectionElement().getId())
        {
            _collectionContext.getNavigationController().openElement(element);
        }
        else
        {
            // The second argument passes no element to open within the collection.
            _collectionContext.getActivity().openCollection(_collectionElement, null);
        }
    }

    @Override
    protected void onInView()
    {
        // A view is tracked once the collection is shown, after its opening.
        if (_collection != null)
        {
            _collectionEvents.trackView(_collectionElement, _collectionContext);
        }
        // onResume is called here too, so coming into view also starts the update check.
        setBannersOnFocus(true);
        onResume();
    }

    /**
     * Looks for a newer version of the collection, and of the publication on its top-level one.
     */
    @Override
    public void onResume()
    {
        // No check is made before show has set the reference, while offline, or when downloads are
        // prevented.
        if (_reference != null && _networkUtils.isOnline() && !_preventAnyNewDownloads)
        {
            // Captured so the background check uses the reference current at this moment, even if
            // show replaces it.
            final UnversionedReference<Collection> reference = _reference;
            _executor.execute(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        // Any result reaches this page through the reference's changed signal.
                        reference.checkForUpdate(_collectionElement.isTopLevelCollection(), false);
                        if (_collectionElement.isTopLevelCollection())
                        {
                            _collectionContext.getPublication().checkForUpdate(false, false);
                        }
                    }
                    catch (Exception e)
                    {
                        DpsLog.w(DpsLogCategory.VIEW_CONTROLLER, e, "Unable to check %s for updates", reference);
                    }
                }
            });
        }
    }

    @Override
    protected void onExitInView()
    {
        setBannersOnFocus(false);
    }

    private void setBannersOnFocus(boolean onFocus)
    {
        // onInView or onExitInView can run before createView has made the browse view.
        if (_browseView == null)
        {
            return;
        }
        // Only attached children are updated; cards bound later take the focus from isInView in
        // onBindViewHolder.
        for (int i = 0; i < _browseView.getChildCount(); i++)
        {
            if (_browseView.getChildAt(i) instanceof HtmlCardView)
            {
                ((HtmlCardView) _browseView.getChildAt(i)).setOnFocus(onFocus);
            }
        }
    }

    private void stopListening()
    {
        if (_chunk != null)
        {
            _chunk.getElementsAddedSignal().remove(_elementsAddedHandler);
        }
        if (_reference != null)
        {
            _reference.getChangedSignal().remove(_referenceChangedHandler);
        }
    }

    @Override
    public void onDestroy()
    {
        _isDestroyed = true;
        // Detaches from the chunk and reference so that their signals no longer call a destroyed
        // controller.
        stopListening();
        if (_browseView != null)
        {
            _browseView.clearCachedWebviews();
        }
    }
}

/*
 * Keeps one pin operation list per collection id in a map that pinCollection, getPinOperation and
 * unpin reach only under the instance lock. pinCollection reuses a pin of the same id that hasn't
 * finished and otherwise creates, starts and records a new one. Every unpin path ends in unpin,
 * which first cancels any pin recorded for the id and then creates and starts an unpin operation.
 * The public unpin methods differ only in which collections they pass: one, one with its pinned
 * versions, the pinned ones the reader isn't entitled to, or every pinned one.
 */
package br.com.normerio.revvipnoandroid3.collectionview.pinning;

import android.content.Context;
import android.content.Intent;

import br.com.normerio.revvipnoandroid3.debug.log.DpsLog;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revvipnoandroid3.entitlement.EntitlementService;
import br.com.normerio.revvipnoandroid3.model.Collection;
import br.com.normerio.revvipnoandroid3.model.FilteredCollection;
import br.com.normerio.revvipnoandroid3.model.joins.CollectionElement;
import br.com.normerio.revvipnoandroid3.operation.Operation;
import br.com.normerio.revvipnoandroid3.operation.OperationFactory;
import br.com.normerio.revvipnoandroid3.operation.OperationProgress;
import br.com.normerio.revvipnoandroid3.operation.pinning.PinCollectionOperationList;
import br.com.normerio.revvipnoandroid3.utils.DatabaseUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Saves collections for offline reading (pins them) and unpins them. It keeps the last pin of
 * each collection, running or ended, for the pin dialog; a pin that is not silent shows in a
 * notification.
 */
@Singleton
public class PinManager
{
    @Inject OperationFactory _operationFactory;
    @Inject DatabaseUtils _databaseUtils;
    @Inject EntitlementService _entitlementService;
    @Inject Context _context;

    /**
     * Keyed by collection id; a finished pin stays here until a new pin of the same id replaces
     * it, and unpinning keeps the entry.
     */
    private final Map<String, PinCollectionOperationList> _pinOperations = new HashMap<>();

    @Inject
    public PinManager()
    {
    }

    /**
     * Starts pinning the collection, unless that runs already: then that pin is returned.
     */
    public synchronized PinCollectionOperationList pinCollection(CollectionElement collectionElement, FilteredCollection collection, boolean isSilent)
    {
        PinCollectionOperationList operation = _pinOperations.get(collection.getId());
        // A running pin is returned as it is, and this call's isSilent is not used; a finished one
        // is replaced by a fresh pin.
        if (operation == null || operation.getState().isFinished())
        {
            operation = _operationFactory.createPinCollectionOperationList(collectionElement, collection, isSilent);
            _pinOperations.put(collection.getId(), operation);
            operation.resume();
            if (!isSilent)
            {
                // The extra tells the notification service which collection's pin to follow.
                _context.startService(new Intent(_context, PinNotificationService.class).putExtra(PinNotificationService.COLLECTION_ID, collection.getId()));
            }
        }
        return operation;
    }

    public synchronized PinCollectionOperationList getPinOperation(FilteredCollection collection)
    {
        // Null for a collection that has not been pinned since this instance was created.
        return _pinOperations.get(collection.getId());
    }

    /**
     * Starts unpinning one version, as the app does by itself.
     */
    public Operation<OperationProgress> unpinCollection(FilteredCollection collection)
    {
        // false marks the unpin as not started by the reader.
        return unpin(collection, false);
    }

    /**
     * Unpins the collection and each of its other versions that is pinned.
     */
    public void unpinAllCollectionVersions(FilteredCollection collection, boolean isPinActionUserInitiated)
    {
        // The given collection is unpinned whatever its pin state; its other versions only when
        // their pin state is set to something other than NONE.
        unpin(collection, isPinActionUserInitiated);
        for (FilteredCollection version : _databaseUtils.getOtherVersionFilteredCollections(collection.getEntityId(), collection.getId()))
        {
            if (!version.isPinStateSet(FilteredCollection.PinState.NONE))
            {
                unpin(version, isPinActionUserInitiated);
            }
        }
    }

    /**
     * Unpins the pinned collections that are sold and that the reader is not entitled to.
     */
    public void unpinNonEntitledCollections()
    {
        try
        {
            for (FilteredCollection collection : getPinnedCollections())
            {
                // Collections with no product ids are not sold and stay pinned. A SQLException
                // from isEntitled ends the whole pass, so the collections after it stay pinned.
                if (collection.getProductIds() != null && !collection.getProductIds().isEmpty() && !_entitlementService.isEntitled(collection.getProductIds()))
                {
                    unpin(collection, false);
                }
            }
        }
        catch (SQLException e)
        {
            // Reached when loading the collections or checking an entitlement fails; some
            // collections may already have been unpinned by then.
            DpsLog.e(DpsLogCategory.PINNING, e, "Unable to unpin the collections the reader isn't entitled to");
        }
    }

    public void unpinAllCollections()
    {
        try
        {
            for (FilteredCollection collection : getPinnedCollections())
            {
                unpin(collection, false);
            }
        }
        catch (SQLException e)
        {
            // One failure stops the pass, whether it comes while loading the collections or later.
            DpsLog.e(DpsLogCategory.PINNING, e, "Unable to unpin the collections");
        }
    }

    private List<FilteredCollection> getPinnedCollections() throws SQLException
    {
        List<FilteredCollection> pinned = new ArrayList<>();
        // Loads every collection, then keeps those whose pin state is not NONE.
        for (FilteredCollection collection : Collection.getDao().queryForAll())
        {
            if (!collection.isPinStateSet(FilteredCollection.PinState.NONE))
            {
                pinned.add(collection);
            }
        }
        return pinned;
    }

    /**
     * Stops a running pin of the collection, and starts unpinning it.
     */
    private synchronized Operation<OperationProgress> unpin(FilteredCollection collection, boolean isPinActionUserInitiated)
    {
        // Any recorded pin for the id is cancelled, whether it is still running or not; its map
        // entry stays, so getPinOperation still returns it.
        PinCollectionOperationList pin = _pinOperations.get(collection.getId());
        if (pin != null)
        {
            pin.cancel();
        }
        Operation<OperationProgress> operation = _operationFactory.createUnpinCollectionOperationList(collection, isPinActionUserInitiated);
        // The unpin starts at once, and the operation is returned so a caller can follow it;
        // unpinAllCollectionVersions and the bulk methods don't use it.
        operation.resume();
        return operation;
    }
}

/*
 * Tracks blockers per purgeable in an identity map guarded by the instance lock. It judges whether
 * content is still needed from three checks, combined in isPurgeable and purge: no blocker, not in
 * the pinned set (rebuilt from the database on each call), and a last access older than
 * KEEP_MILLIS. A blocker registered with shared resources also blocks each current and latest
 * shared resource version the content uses, one level deep. purge() sweeps every stored candidate,
 * while unregisterPurgeBlocker checks a single purgeable on the background executor.
 */
package br.com.normerio.revvipnoandroid3.operation.purge;

import br.com.normerio.revvipnoandroid3.debug.log.DpsLog;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revvipnoandroid3.model.Article;
import br.com.normerio.revvipnoandroid3.model.Collection;
import br.com.normerio.revvipnoandroid3.model.ContentElement;
import br.com.normerio.revvipnoandroid3.model.DynamicBanner;
import br.com.normerio.revvipnoandroid3.model.DynamicContent;
import br.com.normerio.revvipnoandroid3.model.FilteredCollection;
import br.com.normerio.revvipnoandroid3.model.Purgeable;
import br.com.normerio.revvipnoandroid3.model.SharedResource;
import br.com.normerio.revvipnoandroid3.model.joins.CollectionElement;
import br.com.normerio.revvipnoandroid3.model.joins.DynamicContentSharedResource;
import br.com.normerio.revvipnoandroid3.model.joins.UnversionedReference;
import br.com.normerio.revvipnoandroid3.operation.Operation;
import br.com.normerio.revvipnoandroid3.operation.OperationFactory;
import br.com.normerio.revvipnoandroid3.utils.FileUtils;
import br.com.normerio.revvipnoandroid3.utils.concurrent.BackgroundExecutor;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Keeps content's files on disk while something uses them, and deletes the files of content that
 * is no longer needed. Content is needed while a blocker holds it, while a pinned collection has
 * it (the collection, its elements' contents and their shared resources), and for a week after
 * the reader last used it.
 */
@Singleton
public class PurgeManager
{
    /**
     * Seven days in milliseconds: 7 × 24 × 60 × 60 × 1000 = 604,800,000.
     */
    static final long KEEP_MILLIS = 7L * 24 * 60 * 60 * 1000;

    @Inject OperationFactory _operationFactory;
    @Inject FileUtils _fileUtils;
    @Inject BackgroundExecutor _executor;

    /**
     * The blockers of each purgeable, each with whether it holds the purgeable's shared resources
     * too.
     */
    private final Map<Purgeable, Map<Object, Boolean>> _blockers = new IdentityHashMap<>();

    @Inject
    public PurgeManager()
    {
    }

    /**
     * Registering the same blocker again only overwrites its flag. The recursive calls pass false,
     * so shared resources get the blocker without fanning out further; getSharedResources returns
     * an empty list for anything that is not DynamicContent.
     */
    public synchronized void registerPurgeBlocker(Purgeable purgeable, Object blocker, boolean withSharedResources)
    {
        Map<Object, Boolean> blockers = _blockers.get(purgeable);
        if (blockers == null)
        {
            // Both maps are identity-based, so a blocker is matched by reference, and a purgeable
            // only as the very instance that was registered.
            _blockers.put(purgeable, blockers = new IdentityHashMap<>());
        }
        blockers.put(blocker, withSharedResources);
        for (SharedResource sharedResource : withSharedResources ? getSharedResources(purgeable) : Collections.<SharedResource>emptyList())
        {
            registerPurgeBlocker(sharedResource, blocker, false);
        }
    }

    /**
     * Lets the purgeable go for the blocker; then, if asked, purges it when it is no longer needed
     * (which is found in the background, as it reads the pinned content).
     */
    public void unregisterPurgeBlocker(final Purgeable purgeable, Object blocker, boolean withSharedResources, boolean purgeIfUnneeded)
    {
        synchronized (this)
        {
            Map<Object, Boolean> blockers = _blockers.get(purgeable);
            // The entry is dropped only when this blocker was present and was the last one, so
            // isBlocked, which checks key presence, turns false exactly then. An unknown blocker
            // leaves the map unchanged.
            if (blockers != null && blockers.remove(blocker) != null && blockers.isEmpty())
            {
                _blockers.remove(purgeable);
            }
            for (SharedResource sharedResource : withSharedResources ? getSharedResources(purgeable) : Collections.<SharedResource>emptyList())
            {
                unregisterPurgeBlocker(sharedResource, blocker, false, false);
            }
        }
        // The check and the purge run outside the lock and off the caller's thread. isPurgeable
        // respects the access time here, so content read within the last week stays.
        if (purgeIfUnneeded)
        {
            _executor.execute(new Runnable()
            {
                @Override
                public void run()
                {
                    if (isPurgeable(purgeable, false))
                    {
                        start(_operationFactory.createPurgeOperation(purgeable));
                    }
                }
            });
        }
    }

    public synchronized boolean isBlocked(Purgeable purgeable)
    {
        return _blockers.containsKey(purgeable);
    }

    /**
     * Has the blockers that hold the content's shared resources hold those it uses now.
     */
    public synchronized void updateSharedResourcePurgeBlockers(DynamicContent dynamicContent)
    {
        Map<Object, Boolean> blockers = _blockers.get(dynamicContent);
        // Iterates a copy of the entries, because registerPurgeBlocker writes back into this same
        // map. Only blockers flagged as holding shared resources are re-registered, which adds
        // holds on the resources the content lists now; no hold is removed.
        for (Map.Entry<Object, Boolean> blocker : blockers == null ? Collections.<Map.Entry<Object, Boolean>>emptyList() : new ArrayList<>(blockers.entrySet()))
        {
            if (blocker.getValue())
            {
                registerPurgeBlocker(dynamicContent, blocker.getKey(), true);
            }
        }
    }

    public void updatePurgeableSize(Purgeable purgeable)
    {
        // Only logs the size of the purgeable's root; nothing is stored.
        DpsLog.d(DpsLogCategory.CONTENT_PROCESSING, "%s takes %d bytes on disk", purgeable, _fileUtils.getSize(purgeable.getRoot()));
    }

    /**
     * Whether nothing needs the purgeable's files, the reader's last use aside if asked.
     */
    public boolean isPurgeable(Purgeable purgeable, boolean ignoreAccessedTime)
    {
        // The blocker lookup and the time test short-circuit before getPinnedContent queries every
        // collection. Example with now = 1,000,000,000: the cutoff is 395,200,000, so an access at
        // 300,000,000 counts as old and one at 400,000,000 does not. An access time of 0 is always
        // old enough.
        return !isBlocked(purgeable) && (ignoreAccessedTime || purgeable.getAccessedTime() < System.currentTimeMillis() - KEEP_MILLIS)
                && !getPinnedContent().contains(purgeable);
    }

    /**
     * Starts the purge of each stored content that has files and is no longer needed.
     */
    public List<AbstractPurgeOperation> purge() throws SQLException
    {
        List<Purgeable> candidates = new ArrayList<>();
        // Candidates are whatever has files according to the stored flags: articles and banners
        // with any downloaded part, installed shared resource versions, and collections whose
        // browse page is marked downloaded.
        candidates.addAll(Article.getDao().queryBuilder().where().ne("downloadedParts", 0).query());
        candidates.addAll(DynamicBanner.getDao().queryBuilder().where().ne("downloadedParts", 0).query());
        candidates.addAll(SharedResource.getDao().queryBuilder().where().eq("isInstalled", true).query());
        for (FilteredCollection collection : Collection.getDao().queryForAll())
        {
            if (collection.isDownloaded(FilteredCollection.DownloadPart.BROWSE_PAGE))
            {
                candidates.add(collection);
            }
        }
        // The pinned set and the cutoff are computed once for the whole sweep, not once per
        // candidate as a call to isPurgeable would do.
        Set<Purgeable> pinned = getPinnedContent();
        long oldest = System.currentTimeMillis() - KEEP_MILLIS;
        List<AbstractPurgeOperation> operations = new ArrayList<>();
        for (Purgeable candidate : candidates)
        {
            // Each candidate that passes gets its own purge operation, already started, and the
            // returned list lets callers wait on them. Each AbstractPurgeOperation checks
            // isBlocked again when it runs.
            if (!pinned.contains(candidate) && !isBlocked(candidate) && candidate.getAccessedTime() < oldest)
            {
                operations.add(start(_operationFactory.createPurgeOperation(candidate)));
            }
        }
        DpsLog.d(DpsLogCategory.CONTENT_PROCESSING, "Purging %d of %d stored contents", operations.size(), candidates.size());
        return operations;
    }

    /**
     * Wraps DoubleStartException in IllegalStateException so that callers, including the Runnable
     * in unregisterPurgeBlocker, need not declare it.
     */
    private static AbstractPurgeOperation start(AbstractPurgeOperation operation)
    {
        try
        {
            operation.start();
        }
        catch (Operation.DoubleStartException e)
        {
            throw new IllegalStateException(e);
        }
        return operation;
    }

    /**
     * The pinned collections, their elements' contents and these contents' shared resources.
     */
    private Set<Purgeable> getPinnedContent()
    {
        // An identity set, matched by reference like _blockers.
        Set<Purgeable> pinned = Collections.newSetFromMap(new IdentityHashMap<Purgeable, Boolean>());
        try
        {
            for (FilteredCollection collection : Collection.getDao().queryForAll())
            {
                if (collection.isPinStateSet(FilteredCollection.PinState.NONE))
                {
                    continue;
                }
                pinned.add(collection);
                // Reads every element of the collection from the database, from offset 0 with no
                // practical limit, not just the chunks loaded in memory. Only DynamicContent
                // contents and their shared resources are added. A SQLException is rethrown
                // unchecked, so isPurgeable keeps its plain boolean signature.
                for (CollectionElement element : CollectionElement.getElements(collection.getId(), 0, Integer.MAX_VALUE))
                {
                    ContentElement<?> content = element.getContentElement();
                    if (content instanceof DynamicContent)
                    {
                        pinned.add((DynamicContent) content);
                        pinned.addAll(getSharedResources((DynamicContent) content));
                    }
                }
            }
        }
        catch (SQLException e)
        {
            throw new IllegalStateException("Unable to find the pinned content", e);
        }
        return pinned;
    }

    /**
     * The current and latest versions of the shared resources the content uses.
     */
    private static List<SharedResource> getSharedResources(Purgeable purgeable)
    {
        List<SharedResource> sharedResources = new ArrayList<>();
        if (purgeable instanceof DynamicContent)
        {
            DynamicContent dynamicContent = (DynamicContent) purgeable;
            // The parsed manifest's shared resource map is used when it is present; otherwise the
            // stored joins are used.
            for (DynamicContentSharedResource join : dynamicContent.getManifestJson() != null
                    ? dynamicContent.getManifestJson().sharedResourcesMap.values() : dynamicContent.getSharedResources())
            {
                UnversionedReference<SharedResource> reference = join.getSharedResource();
                // Both the current and the latest version count, so neither is purged while it is
                // referenced. Null versions are skipped, and repeats are dropped through contains,
                // which compares with equals.
                for (SharedResource version : new SharedResource[] { reference.getCurrent(), reference.getLatest() })
                {
                    if (version != null && !sharedResources.contains(version))
                    {
                        sharedResources.add(version);
                    }
                }
            }
        }
        return sharedResources;
    }
}

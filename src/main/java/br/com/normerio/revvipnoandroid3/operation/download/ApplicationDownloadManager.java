package br.com.normerio.revvipnoandroid3.operation.download;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The download managers of the collections on screen: only the one shown last prefetches, the
 * others wait until it goes.
 */
@Singleton
public class ApplicationDownloadManager
{
    private final List<CollectionDownloadManager> _managers = new ArrayList<>();

    @Inject
    public ApplicationDownloadManager()
    {
    }

    public synchronized void addFragmentDownloadManager(CollectionDownloadManager manager)
    {
        if (!_managers.isEmpty())
        {
            _managers.get(_managers.size() - 1).setPaused(true);
        }
        _managers.add(manager);
    }

    public synchronized void removeFragmentDownloadManager(CollectionDownloadManager manager)
    {
        _managers.remove(manager);
        if (!_managers.isEmpty())
        {
            _managers.get(_managers.size() - 1).setPaused(false);
        }
    }
}

/*
 * Purges a collection by clearing only its BROWSE_PAGE download part before the base operation
 * deletes its roots. PurgeManager picks a collection as a candidate only while that part is marked
 * downloaded.
 */
package br.com.normerio.revvipnoandroid3.operation.purge;

import br.com.normerio.revvipnoandroid3.model.FilteredCollection;

/**
 * Purges a collection's own files: its browse page.
 */
public class CollectionPurgeOperation extends AbstractPurgeOperation
{
    private final FilteredCollection _collection;

    public CollectionPurgeOperation(FilteredCollection collection)
    {
        super(collection);
        _collection = collection;
    }

    @Override
    protected void clearDownloadState()
    {
        _collection.clearDownloaded(_key, this, FilteredCollection.DownloadPart.BROWSE_PAGE);
    }
}

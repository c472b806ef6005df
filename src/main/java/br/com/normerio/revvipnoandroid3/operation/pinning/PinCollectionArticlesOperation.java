/*
 * Collects every article element from the collection's chunks, then for each one starts the
 * factory's update-and-download list and waits for it before the next. It checks for interruption
 * before each article. Progress is a PinOperationProgress sized to the article count and raised by
 * one after each article, whether it succeeded or not. Only the first failure is kept and thrown
 * after the loop, so later articles still run.
 */
package br.com.normerio.revvipnoandroid3.operation.pinning;

import br.com.normerio.revvipnoandroid3.debug.log.DpsLog;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revvipnoandroid3.model.Article;
import br.com.normerio.revvipnoandroid3.model.FilteredCollection;
import br.com.normerio.revvipnoandroid3.model.joins.CollectionElement;
import br.com.normerio.revvipnoandroid3.operation.Operation;
import br.com.normerio.revvipnoandroid3.operation.OperationFactory;
import br.com.normerio.revvipnoandroid3.operation.OperationList;
import br.com.normerio.revvipnoandroid3.operation.OperationProgress;
import br.com.normerio.revvipnoandroid3.operation.OperationState;
import br.com.normerio.revvipnoandroid3.signal.SignalFactory;
import br.com.normerio.revvipnoandroid3.signal.collection.ISignalingPagedChunk;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Operation that brings each article of a pinned collection up to date and downloads it, one
 * after the other; its progress counts the articles done. A failed article fails the operation
 * once the others are done.
 */
public class PinCollectionArticlesOperation extends Operation<OperationProgress>
{
    /**
     * Field injection; it must be set before doWork runs, since every article's operation comes
     * from it.
     */
    @Inject OperationFactory _operationFactory;

    /**
     * Used only in the log line, where a null element logs as null.
     */
    private final CollectionElement _collectionElement;
    private final FilteredCollection _collection;

    public PinCollectionArticlesOperation(CollectionElement collectionElement, FilteredCollection collection, SignalFactory signalFactory)
    {
        super(true);
        _collectionElement = collectionElement;
        _collection = collection;
        // Marks the operation cancelable; the loop checks for interruption before each article.
        _isCancelable = true;
    }

    @Override
    protected void doWork() throws Throwable
    {
        // Elements are copied out of each chunk first, so the article list is fixed before any
        // download starts. Only elements the chunks hold now are pinned.
        List<CollectionElement> articles = new ArrayList<>();
        for (ISignalingPagedChunk chunk : _collection.getChunks().getChunks())
        {
            for (CollectionElement element : chunk.getElementsClone())
            {
                if (element.getContentElement() instanceof Article)
                {
                    articles.add(element);
                }
            }
        }
        // With no articles the loop is skipped, and only the log line runs.
        PinOperationProgress progress = new PinOperationProgress(articles.size());
        Throwable failure = null;
        for (CollectionElement element : articles)
        {
            checkForInterruption();
            Operation<OperationProgress> operation = _operationFactory.createDynamicContentUpdateAndDownloadOperationList(_collection, element,
                    (Article) element.getContentElement(), false);
            operation.start();
            // Waiting here keeps the downloads strictly one at a time.
            operation.waitForCompletion();
            // Keeps only the first failure. With three articles where the second and third fail,
            // the second's failure is the one thrown.
            if (operation.getState() != OperationState.COMPLETED && failure == null)
            {
                failure = OperationList.failureOf(operation);
            }
            // Failed articles count too, so progress always reaches the total: 1, 2, 3 of 3.
            progress.setCurrentProgress(progress.getCurrentProgress() + 1);
            updateProgress(progress);
        }
        DpsLog.v(DpsLogCategory.PINNING, "Pinned %d articles of %s (element %s)", articles.size(), _collection.getId(),
                _collectionElement == null ? null : _collectionElement.getId());
        // Thrown only after the log line, so the log reports the article count even when an
        // article failed.
        if (failure != null)
        {
            throw failure;
        }
    }

    @Override
    public String getThreadDescription()
    {
        return _collection.getId();
    }
}

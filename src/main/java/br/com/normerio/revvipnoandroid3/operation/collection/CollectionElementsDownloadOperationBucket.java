/*
 * Groups the downloads needed to pin one collection into three bucket items: its browse page, its
 * dynamic banners and its articles. getItems supplies these items to the OperationBucket base
 * class. Each item's submitOperation creates an operation through the injected factory, starts it
 * and returns it. Only the article operation feeds progress back, through a shared handler that
 * forwards it to updateProgress.
 */
package br.com.normerio.revvipnoandroid3.operation.collection;

import br.com.normerio.revvipnoandroid3.model.FilteredCollection;
import br.com.normerio.revvipnoandroid3.model.joins.CollectionElement;
import br.com.normerio.revvipnoandroid3.operation.FileListDownloadOperation;
import br.com.normerio.revvipnoandroid3.operation.FileListDownloadProgress;
import br.com.normerio.revvipnoandroid3.operation.Operation;
import br.com.normerio.revvipnoandroid3.operation.OperationBucket;
import br.com.normerio.revvipnoandroid3.operation.OperationFactory;
import br.com.normerio.revvipnoandroid3.operation.OperationProgress;
import br.com.normerio.revvipnoandroid3.signal.Signal;

import javax.inject.Inject;

public class CollectionElementsDownloadOperationBucket extends OperationBucket{

    /**
     * Injected after construction; all three items create their operations through it, so
     * injection must finish before any item is submitted.
     */
    @Inject OperationFactory _operationFactory;

    private final CollectionElement _collectionElement;
    private final FilteredCollection _collection;

    /**
     * One handler is kept as a field so a single instance serves as the article operation's
     * progress listener. It casts each dispatched operation's progress to OperationProgress before
     * passing it to updateProgress.
     */
    private final Signal.Handler<Operation> _progressHandler = new Signal.Handler<Operation>(){
        @Override
        public void onDispatch(Operation operation) {
            updateProgress((OperationProgress) operation.getProgress());
        }
    };

    public CollectionElementsDownloadOperationBucket(CollectionElement collectionElement, FilteredCollection collection){
        _collectionElement = collectionElement;
        _collection = collection;
    }

    @Override
    protected OperationBucketItem[] getItems() {
        OperationBucketItem<FileListDownloadProgress> downloadBrowsePage = new OperationBucketItem<FileListDownloadProgress>() {
            @Override
            public boolean needsToPerformOperation() {
                // This item is skipped when the collection already reports its browse page part as
                // downloaded; the other two items never ask to be skipped.
                return !_collection.isDownloaded(FilteredCollection.DownloadPart.BROWSE_PAGE);
            }

            @Override
            public Operation submitOperation(final FileListDownloadOperation.DownloadTaskProgressListener downloadProgressListener) throws Exception {
                // Passes null as the factory's second argument, and starts the operation before
                // returning it, so the caller receives an operation that is already running.
                Operation operation = _operationFactory.createPinCollectionBrowsePageOperation(_collection, null);
                operation.start();

                return operation;
            }
        };

        OperationBucketItem<FileListDownloadProgress> downloadDynamicBanners = new OperationBucketItem<FileListDownloadProgress>() {
            @Override
            public boolean needsToPerformOperation() {
                // Always true, so the banner step never asks to be skipped, whatever was
                // downloaded before.
                return true;
            }

            @Override
            public Operation submitOperation(final FileListDownloadOperation.DownloadTaskProgressListener downloadProgressListener) throws Exception {
                Operation operation = _operationFactory.createPinCollectionDynamicBannersOperationList(_collection);
                operation.start();

                return operation;
            }
        };

        OperationBucketItem<FileListDownloadProgress> downloadArticles = new OperationBucketItem<FileListDownloadProgress>() {
            @Override
            public boolean needsToPerformOperation() {
                return true;
            }

            @Override
            public Operation submitOperation(final FileListDownloadOperation.DownloadTaskProgressListener downloadProgressListener) throws Exception {
                Operation operation = _operationFactory.createPinCollectionArticlesOperation(_collectionElement, _collection);
                // The handler is added before start, so progress dispatched as soon as the
                // operation begins still reaches updateProgress.
                operation.getProgressSignal().add(_progressHandler);
                operation.start();

                return operation;
            }
        };

        // The array order is browse page, then banners, then articles, and the base class receives
        // the items in that order.
        return new OperationBucketItem[] {downloadBrowsePage, downloadDynamicBanners, downloadArticles};
    }

    @Override
    protected FileListDownloadProgress getInitialDownloadProgress() {
        // Returns no starting progress value; the only progress this bucket reports comes from the
        // article operation's signal.
        return null;
    }

    /**
     * Success needs no extra handling in this bucket, and neither does failure below.
     */
    @Override
    protected void onOperationSuccess() {}

    @Override
    protected void onOperationFailure() {}

    @Override
    public String getThreadDescription() {
        // Describes the bucket's work by the collection's id.
        return _collection.getId();
    }
}

/*
 * Builds one step for each dynamic banner found in a collection, so that a banner whose own
 * content or shared resources are out of date gets updated and downloaded. getItems walks every
 * chunk and every element and wraps each DynamicBanner in an OperationListItem. Each item decides
 * only when it is evaluated whether work is needed, and if so it starts an operation built by the
 * injected OperationFactory. The injected SharedResourceUtils supplies the manifest staleness
 * test, so both injected fields must be set before the items are evaluated or submitted.
 */
package br.com.normerio.revvipnoandroid3.operation.pinning;

import br.com.normerio.revvipnoandroid3.model.Collection;
import br.com.normerio.revvipnoandroid3.model.ContentElement;
import br.com.normerio.revvipnoandroid3.model.DynamicBanner;
import br.com.normerio.revvipnoandroid3.model.SharedResource;
import br.com.normerio.revvipnoandroid3.model.joins.CollectionElement;
import br.com.normerio.revvipnoandroid3.model.joins.DynamicContentSharedResource;
import br.com.normerio.revvipnoandroid3.operation.Operation;
import br.com.normerio.revvipnoandroid3.operation.OperationFactory;
import br.com.normerio.revvipnoandroid3.operation.OperationList;
import br.com.normerio.revvipnoandroid3.operation.OperationProgress;
import br.com.normerio.revvipnoandroid3.signal.collection.ISignalingPagedChunk;
import br.com.normerio.revvipnoandroid3.utils.SharedResourceUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Operation that pins each dynamic content in a collection.
 */
public class PinCollectionDynamicBannersOperationList extends OperationList {

    /// Dependencies

    @Inject OperationFactory             _operationFactory;
    @Inject SharedResourceUtils          _sharedResourceUtils;

    //// Instance fields

    private final Collection _collection;

    //// Public methods

    public PinCollectionDynamicBannersOperationList(Collection collection) {
        _collection = collection;
    }

    //// OperationList

    @Override
    protected OperationListItem[] getItems() {
        List<OperationListItem> itemList = new ArrayList<OperationListItem>();
        List<ISignalingPagedChunk> chunks = _collection.getChunks().getChunks();
        for (ISignalingPagedChunk chunk : chunks) {
            List<CollectionElement> collectionElements = chunk.getElementsClone();
            for (final CollectionElement collectionElement : collectionElements) {
                ContentElement contentElement = collectionElement.getContentElement();
                // Elements that are not DynamicBanner are skipped, so a collection with no banners
                // yields an empty array.
                if (contentElement instanceof DynamicBanner) {
                    final DynamicBanner banner = (DynamicBanner) contentElement;
                    itemList.add(new OperationListItem() {
                        @Override
                        public boolean needsToPerformOperation() {
                            // The cheapest reasons are checked first: a banner that is not
                            // installed, or whose manifest needs updating, returns true without
                            // reading the manifest's shared resource map.
                            if (!banner.isInstalled() ||
                                _sharedResourceUtils.shouldUpdateManifestJson(banner)) {
                                return true;
                            }
                            // Otherwise, any shared resource whose latest version exists but is
                            // not installed forces work, and a null latest is skipped. For
                            // example, two resources, one with a null latest and one installed,
                            // give false.
                            for (DynamicContentSharedResource sharedReference:
                                 banner.getManifestJson().sharedResourcesMap.values()) {
                                SharedResource latest = sharedReference.getSharedResource().getLatest();
                                if (latest != null && !latest.isInstalled())
                                    return true;
                            }
                            return false;
                        }

                        @Override
                        public Operation<OperationProgress> submitOperation() throws Exception {
                            // The trailing false is passed to the factory as it stands. The
                            // operation is started here and returned to the caller already
                            // running.
                            Operation<OperationProgress> op =
                                    _operationFactory.createDynamicContentUpdateAndDownloadOperationList(_collection, collectionElement, banner, false);
                            op.start();
                            return op;
                        }
                    });
                }
            }
        }
        // Copies the list into an array in discovery order: chunk by chunk, then element by
        // element within each chunk.
        OperationListItem[] items = new OperationListItem[itemList.size()];
        for (int i = 0; i < items.length; i++)
            items[i] = itemList.get(i);
        return items;
    }

    @Override
    public String getThreadDescription() {
        // The collection id labels the thread.
        return _collection.getId();
    }
}

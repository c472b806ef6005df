/*
 * Pairs a collection element with its dynamic content, indexes the shared resources by entity id,
 * and decides once whether WebView caching may be used.
 */
package br.com.normerio.revvipnoandroid3.collectionview;

import android.os.Build;

import br.com.normerio.revvipnoandroid3.model.DynamicContent;
import br.com.normerio.revvipnoandroid3.model.SharedResource;
import br.com.normerio.revvipnoandroid3.model.joins.CollectionElement;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * {@link DynamicContent} de um {@link CollectionElement} e seus recursos compartilhados
 */
public class DynamicContentContext {
	
	private final CollectionElement _collectionElement;
	private final DynamicContent _dynamicContent;
	private final Map<String, SharedResource> _sharedResources;
    private final boolean _enableWebViewCaching;

	public DynamicContentContext(CollectionElement colElement, DynamicContent dynContent, List<SharedResource> sharedResources) {
		_collectionElement = colElement;
		_dynamicContent = dynContent;
		Map<String, SharedResource> sharedResourceMap = new HashMap<String, SharedResource>();
		// sharedResources must not be null, since the loop iterates over it; when two resources
		// share an entity id, the later one replaces the earlier one.
		for(SharedResource sharedResource : sharedResources) {
			sharedResourceMap.put(sharedResource.getEntityId(), sharedResource);
		}
		_sharedResources = sharedResourceMap;
        // Caching is on when no shared resources were given or the device runs Lollipop (API 21)
        // or newer; for example, two resources on API 19 turn it off.
        _enableWebViewCaching = (_sharedResources == null || _sharedResources.isEmpty() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
	}
	
	public CollectionElement getCollectionElement() {
		return _collectionElement;
	}

	public DynamicContent getDynamicContent() {
		return _dynamicContent;
	}
	
	public Map<String, SharedResource> getSharedResources() {
		return _sharedResources;
	}

    public boolean isWebViewCachingEnabled() {
        return _enableWebViewCaching;
    }
}

/*
 * Fetches a collection's current version from the delivery service and compares its content
 * visibility hash with the stored one; when they differ, the reference is flagged to try an
 * automatic update. The reference's own visibility check flag is then cleared and the reference
 * persisted, but only when the response was good and parsed; a bad response throws before either
 * step, which leaves the flag set and nothing saved.
 */
package br.com.normerio.revvipnoandroid3.operation.update;

import br.com.normerio.revvipnoandroid3.ViewerExceptionCode;
import br.com.normerio.revvipnoandroid3.configuration.SettingsService;
import br.com.normerio.revvipnoandroid3.entitlement.EntitlementHelper;
import br.com.normerio.revvipnoandroid3.model.FilteredCollection;
import br.com.normerio.revvipnoandroid3.model.joins.UnversionedReference;
import br.com.normerio.revvipnoandroid3.model.vo.CollectionDescriptor;
import br.com.normerio.revvipnoandroid3.operation.Operation;
import br.com.normerio.revvipnoandroid3.operation.OperationProgress;
import br.com.normerio.revvipnoandroid3.operation.VersionedEntityMimeTypes;
import br.com.normerio.revvipnoandroid3.operation.exceptions.DistributionException;
import br.com.normerio.revvipnoandroid3.utils.HttpUtils;

import java.util.Objects;

import javax.inject.Inject;

import okhttp3.Response;

/**
 * Asks the delivery service what of the current version of a collection the reader may see now.
 * When its content visibility hash is another than the stored one, the collection is to be
 * updated.
 */
public class CollectionVisibilityCheckOperation extends Operation<OperationProgress>
{
    @Inject SettingsService _settingsService;
    @Inject EntitlementHelper _entitlementHelper;
    @Inject HttpUtils _httpUtils;
    @Inject VersionedEntityMimeTypes _versionedMimeTypes;

    private final UnversionedReference<FilteredCollection> _reference;

    public CollectionVisibilityCheckOperation(UnversionedReference<FilteredCollection> reference)
    {
        super(true);
        _reference = reference;
    }

    @Override
    protected void doWork() throws Throwable
    {
        FilteredCollection current = _reference.getCurrent();
        String mimeType = _versionedMimeTypes.getMimeType(current);
        // The request is sent with the MIME type chosen for this entity, and that same type must
        // come back in the response's Content-Type for the body to be read.
        EntitlementHelper.TokenResponse tokenResponse = _entitlementHelper.performMetadataHttpRequest(
                _settingsService.createDeliveryUrl(current.getSelfHref()), current, mimeType);
        // Try-with-resources closes the response, and with it its body, whether parsing succeeds
        // or throws.
        try (Response response = tokenResponse.response)
        {
            if (!response.isSuccessful() || !_httpUtils.isContentTypeValid(response, mimeType))
            {
                throw new DistributionException(ViewerExceptionCode.BAD_RESPONSE, "Invalid EDS response", null, tokenResponse.requestUrl, response.code());
            }
            CollectionDescriptor desc = current.jsonToDescriptor(response.body().byteStream());
            // A missing contentVisibilityResponse counts as a null hash, and Objects.equals treats
            // two nulls as equal. So a collection with no stored hash and none in the response is
            // not flagged, while a stored hash against a missing one is.
            String hash = desc.contentVisibilityResponse == null ? null : desc.contentVisibilityResponse.hash;
            if (!Objects.equals(hash, current.getContentVisibilityHash()))
            {
                // Only ever set to true here; a matching hash leaves any earlier auto-update flag
                // as it was.
                _reference.setTryAutoUpdate(true);
            }
        }
        _reference.setTryAutoVisibilityUpdate(false);
        _reference.persist();
    }

    @Override
    public String getThreadDescription()
    {
        return _reference.toString();
    }
}

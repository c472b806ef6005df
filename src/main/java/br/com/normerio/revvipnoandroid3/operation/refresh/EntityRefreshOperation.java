/*
 * Fetches fresh metadata for one entity from the delivery service and saves the result, either by
 * updating the entity in place or by creating a new entity version and pointing its unversioned
 * reference at it. doWork builds the URL, sends the request through EntitlementHelper, checks the
 * status and content type, parses the JSON into a descriptor, copies the edge-auth token headers
 * onto it, and calls the processDependencies hook before anything is persisted. Subclasses
 * override only that hook, so a failure thrown from it stops the refresh before the entity is
 * written. A bad response is logged as a client event and raised as a DistributionException.
 */
package br.com.normerio.revvipnoandroid3.operation.refresh;

import br.com.normerio.revvipnoandroid3.MainApplication;
import br.com.normerio.revvipnoandroid3.ViewerExceptionCode;
import br.com.normerio.revvipnoandroid3.configuration.SettingsService;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLog;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revvipnoandroid3.entitlement.EntitlementHelper;
import br.com.normerio.revvipnoandroid3.logging.LoggingService;
import br.com.normerio.revvipnoandroid3.model.Collection;
import br.com.normerio.revvipnoandroid3.model.Entity;
import br.com.normerio.revvipnoandroid3.model.Publication;
import br.com.normerio.revvipnoandroid3.model.factory.EntityFactory;
import br.com.normerio.revvipnoandroid3.model.joins.UnversionedReference;
import br.com.normerio.revvipnoandroid3.model.vo.DynamicContentDescriptor;
import br.com.normerio.revvipnoandroid3.model.vo.EntityDescriptor;
import br.com.normerio.revvipnoandroid3.operation.Operation;
import br.com.normerio.revvipnoandroid3.operation.OperationProgress;
import br.com.normerio.revvipnoandroid3.operation.VersionedEntityMimeTypes;
import br.com.normerio.revvipnoandroid3.operation.exceptions.DistributionException;
import br.com.normerio.revvipnoandroid3.utils.EntityDeliveryServiceParser;
import br.com.normerio.revvipnoandroid3.utils.HttpUtils;
import br.com.normerio.revvipnoandroid3.utils.PerformanceLogger;

import javax.inject.Inject;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class EntityRefreshOperation extends Operation<OperationProgress> {

    private final Entity _entity;

    @Inject
    HttpUtils _httpUtils;

    @Inject
    SettingsService _settingsService;

    @Inject
    EntityFactory _entityFactory;

    @Inject
    LoggingService _loggingService;

    @Inject
    VersionedEntityMimeTypes _versionedMimeTypes;

    @Inject
    EntitlementHelper _entitlementHelper;

    @Inject
    EntityDeliveryServiceParser _entityParser;

    public EntityRefreshOperation(Entity entity) {
        super(true);
        _entity = entity;
    }

    @Override
    protected void doWork() throws Throwable {

        // Start, response, parse and finish are each logged under both the performance and the
        // content-update categories.
        DpsLog.i(DpsLogCategory.PERFORMANCE,
        "Refresh Started: %s", DpsLog.getName(_entity));

        DpsLog.i(DpsLogCategory.CONTENT_UPDATE,
        "Refresh Started: %s", DpsLog.getName(_entity));

        // Publications and other entities are timed under separate labels; start and end use
        // identical keys so that the timestamps pair up.
        if (MainApplication.isPerformance()) {
            if (_entity instanceof Publication) {
                PerformanceLogger.startTimeStamp("PUBLICATION", "Publication Request" + PerformanceLogger.ENTITY_ID +
                        _entity.getEntityId() + _entity.getId());
            } else {
                PerformanceLogger.startTimeStamp("ENTITY_REQUEST", "Entity Request" + PerformanceLogger.ENTITY_ID +
                        _entity.getEntityId() + _entity.getId());
            }
        }



        // A Collection with a known later version is fetched from that later href, so the
        // descriptor may describe a different version from this entity.
        String href = _entity.getSelfHref();
        String latestHref = _entity.getLatestVersionHref();
        if (_entity instanceof Collection && latestHref != null) {
            href = latestHref;
        }

        // Captured before the request goes out, so that the token expiry can be turned into a
        // timestamp and a duration relative to the moment of sending, together with the server's
        // Date header.
        long requestTimestampMillis = System.currentTimeMillis();

        String url = _settingsService.createDeliveryUrl(href);

        String mimeType = _versionedMimeTypes.getMimeType(_entity);

        // The entity and its mime type go with the URL, so the request and its expected content
        // type match the entity type.
        EntitlementHelper.TokenResponse tokenResponse = _entitlementHelper.performMetadataHttpRequest(url, _entity, mimeType);

        DpsLog.i(DpsLogCategory.PERFORMANCE,
        "Refresh Response: %s", DpsLog.getName(_entity));

        DpsLog.i(DpsLogCategory.CONTENT_UPDATE,
        "Refresh Response: %s", DpsLog.getName(_entity));
        if (MainApplication.isPerformance()) {
            if (_entity instanceof Publication) {
                PerformanceLogger.endTimeStamp("PUBLICATION", "Publication Request" + PerformanceLogger.ENTITY_ID +
                        _entity.getEntityId() + _entity.getId());
            } else {
                PerformanceLogger.endTimeStamp("ENTITY_REQUEST", "Entity Request" + PerformanceLogger.ENTITY_ID +
                        _entity.getEntityId() + _entity.getId());
            }
        }

        // The body is taken before the try block so that the finally block closes it on every
        // path, including the thrown bad-response exception.
        ResponseBody body = tokenResponse.response.body();


        try {
            // A non-success status or a content type that does not match the requested mime type
            // is treated as a bad response.
            if (!tokenResponse.response.isSuccessful() || !_httpUtils.isContentTypeValid(tokenResponse.response, mimeType)) {
                throw createDistributionException(tokenResponse.requestUrl, tokenResponse.response);
            }
            EntityDescriptor desc = _entity.jsonToDescriptor(body.byteStream());


            DpsLog.i(DpsLogCategory.PERFORMANCE,
            "Refresh Done Parsing: %s", DpsLog.getName(_entity));

            DpsLog.i(DpsLogCategory.CONTENT_UPDATE,
            "Refresh Parsed: %s", DpsLog.getName(_entity));
            // A null descriptor leaves the entity untouched, and the refresh still finishes
            // normally.
            if (desc != null) {
                desc.edgeAuthToken = tokenResponse.response.header("x-dps-edgeauth-token");
                // The expiry header is parsed as a long here and then converted by the parser
                // together with the request time.
                desc.edgeAuthTokenExpiration =
                        Long.valueOf(tokenResponse.response.header("x-dps-edgeauth-expires-at"));
                desc.edgeAuthTokenScope = tokenResponse.response.header("x-dps-edgeauth-scope");

                _entityParser.convertEdgeAuthTokenExpirationToTimestampAndDuration(
                        desc,
                        requestTimestampMillis,
                        _httpUtils.getMillisecondsFromDateHeader(tokenResponse.response));

                // The hook runs before any persistence, so an exception thrown by a subclass
                // leaves the stored entity unchanged.
                processDependencies(desc);

                // Search collections are always updated in place
                if (!_entity.isSame(desc) && (!(_entity instanceof Collection) || !((Collection) _entity).isSearch())) {
                    // A dynamic content descriptor that does not match the current entity is
                    // rejected instead of becoming a new version.
                    if (desc instanceof DynamicContentDescriptor) {
                        throw createDistributionException(tokenResponse.requestUrl, tokenResponse.response);
                    }
                    Entity entity = _entityFactory.getOrCreateEntity(desc);
                    entity.persist();
                    // The reference is looked up by entity id; a new one is created only when none
                    // exists and the new entity is unversioned, otherwise latest is set only on an
                    // existing reference.
                    UnversionedReference<Entity> reference =
                            (UnversionedReference) UnversionedReference.getDao().queryForId(_entity.getEntityId());
                    if (reference == null && !entity.isVersioned()) {
                        reference = _entityFactory.getOrCreateUnversionedReference(_entity.getEntityId(), _entity);
                    }
                    if (reference != null) {
                        reference.setLatest(entity);
                    }
                } else {
                    // For the same entity, or for a search collection, the descriptor is merged
                    // into the existing object under this operation's key and then saved.
                    _entity.updateWith(_key, this, desc, false);
                    _entity.persist();
                }

            }
        } finally {
            if (body != null) { body.close(); }
        }

        DpsLog.i(DpsLogCategory.PERFORMANCE,
        "Refresh Done: %s", DpsLog.getName(_entity));
        DpsLog.i(DpsLogCategory.CONTENT_UPDATE,
        "Refresh Done: %s", DpsLog.getName(_entity));
    }

    /**
     * Sends an UpdateError client event that carries the HTTP status code and the response text,
     * then returns the exception without throwing it, so the caller decides to throw.
     */
    private DistributionException createDistributionException(String requestUrl, Response response) {
        String errorMessage = "Invalid EDS response: " + response.toString();
        LoggingService.ClientEventPayload clientEventPayload = new LoggingService.ClientEventPayload();
        clientEventPayload.httpStatusCode = Integer.toString(response.code());
        clientEventPayload.message = errorMessage;
        _loggingService.createLogBuilder()
                .setEntityId(_entity.getId())
                .setClientEvent(LoggingService.ClientEvent.UpdateError)
                .setClientEventErrorType(LoggingService.ClientEventErrorType.unexpectedResponse)
                .setPayload(clientEventPayload)
                .send();

        return new DistributionException(ViewerExceptionCode.BAD_RESPONSE,
                errorMessage,
                null,
                requestUrl,
                response.code());
    }

    /**
     * Empty by default, so plain entity refreshes skip dependency processing.
     */
    protected void processDependencies(EntityDescriptor newDesc) throws Throwable {}

    @Override
    public String getThreadDescription() {
        return _entity.toString();
    }
}

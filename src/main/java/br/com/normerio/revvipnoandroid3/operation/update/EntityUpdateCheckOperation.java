/*
 * Checks whether the delivery service has a newer version of an entity and, if so, records it on
 * the entity's unversioned reference. doWork asks getLatestVersion for a descriptor fetched over
 * HTTP and compares it with the reference's current entity. It then either creates and persists a
 * new entity as the reference's latest, or, for the same version, only refreshes the current
 * entity's edge auth token. processDependencies is a hook that runs before creation, and only when
 * the factory does not yet hold the entity; subclasses override it. Whenever doWork returns
 * normally, the reference is marked update-completed and persisted.
 */
package br.com.normerio.revvipnoandroid3.operation.update;

import br.com.normerio.revvipnoandroid3.ViewerExceptionCode;
import br.com.normerio.revvipnoandroid3.configuration.SettingsService;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLog;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revvipnoandroid3.entitlement.EdgeAuthToken;
import br.com.normerio.revvipnoandroid3.entitlement.EntitlementHelper;
import br.com.normerio.revvipnoandroid3.model.Entity;
import br.com.normerio.revvipnoandroid3.model.enums.EntityType;
import br.com.normerio.revvipnoandroid3.model.factory.EntityFactory;
import br.com.normerio.revvipnoandroid3.model.joins.UnversionedReference;
import br.com.normerio.revvipnoandroid3.model.vo.EntityDescriptor;
import br.com.normerio.revvipnoandroid3.operation.Operation;
import br.com.normerio.revvipnoandroid3.operation.OperationProgress;
import br.com.normerio.revvipnoandroid3.operation.VersionedEntityMimeTypes;
import br.com.normerio.revvipnoandroid3.operation.exceptions.DistributionException;
import br.com.normerio.revvipnoandroid3.utils.EntityDeliveryServiceParser;
import br.com.normerio.revvipnoandroid3.utils.EntityDeliveryServiceParserException;
import br.com.normerio.revvipnoandroid3.utils.HttpUtils;

import com.google.common.base.Strings;

import java.io.IOException;

import javax.inject.Inject;

import okhttp3.ResponseBody;

public class EntityUpdateCheckOperation<T extends Entity> extends Operation<OperationProgress> {

	@Inject HttpUtils _httpUtils;
	@Inject SettingsService _settingsService;
	@Inject EntityFactory _entityFactory;
	@Inject VersionedEntityMimeTypes _versionedMimeTypes;
	@Inject EntitlementHelper _entitlementHelper;
	@Inject EntityDeliveryServiceParser _entityParser;
	/**
	 * Reference whose current entity is checked; its latest is replaced when a newer version is
	 * found.
	 */
	private UnversionedReference<T> _reference;

	public EntityUpdateCheckOperation(UnversionedReference<T> reference) {
		super(true);
		_reference = reference;
		DpsLog.i(DpsLogCategory.CONTENT_UPDATE, "Update Initialized: %s", DpsLog.getName(_reference.getCurrent()));
	}

	@Override
	protected void doWork() throws Throwable {
		T current = _reference.getCurrent();
		DpsLog.i(DpsLogCategory.PERFORMANCE, "Update Requested: %s", DpsLog.getName(current));
		DpsLog.i(DpsLogCategory.CONTENT_UPDATE, "Update Requested: %s", DpsLog.getName(current));
		EntityDescriptor desc = getLatestVersion();
		DpsLog.i(DpsLogCategory.PERFORMANCE, "Update Response: %s", DpsLog.getName(current));
		DpsLog.i(DpsLogCategory.CONTENT_UPDATE, "Update Response: %s", DpsLog.getName(current));

		// In this class getLatestVersion either returns a descriptor or throws, so this guard
		// matters only for overrides.
		if (desc != null) {
			// Three outcomes: same version refreshes only the token; similar but not same changes
			// nothing besides completion marking; otherwise a new entity is created and set as
			// latest.
			if (!current.isSame(desc)) {
				if (!current.isSimilar(desc)) {
					// Dependencies are processed only for a version the factory does not know yet,
					// so a repeat check of an already created version skips them.
					if (!_entityFactory.hasEntity(desc)) {
						processDependencies(desc);
					}

					// Unchecked cast: the factory's result is assumed to be the same entity type
					// as the reference's current entity.
					T entity = (T)_entityFactory.getOrCreateEntity(desc);
					entity.persist();
					_reference.setLatest(entity);
				}
			} else {
				// Same version, but the response carries an auth token; update it anyway.
				current.setEdgeAuthToken(new EdgeAuthToken(desc.edgeAuthToken, desc.edgeAuthTokenTimestamp, desc.edgeAuthTokenDuration, desc.edgeAuthTokenScope));
				current.backgroundPersist();
			}
		}
		// Reached whether or not anything changed; skipped only if an exception escapes from the
		// steps above.
		_reference.setUpdateCompleted();
		_reference.persist();
		DpsLog.i(DpsLogCategory.PERFORMANCE, "Update Done: %s", DpsLog.getName(current));
		DpsLog.i(DpsLogCategory.CONTENT_UPDATE, "Update Done: %s", DpsLog.getName(current));
	}

	/**
	 * Checks for changes on the entity representation in the distribution service.
	 *
	 * @return A descriptor for the latest version of the entity.
	 */
	protected EntityDescriptor getLatestVersion() throws IOException,
			EntityDeliveryServiceParserException, DistributionException {
		// Prefer the entity's own latest-version link; if it is null or empty, build one from the
		// entity type, name and configured segment.
		String latestVersionHref = _reference.getCurrent().getLatestVersionHref();
		if (Strings.isNullOrEmpty(latestVersionHref)) {
			latestVersionHref = _httpUtils.createGetEntityHref(EntityType.parse(_reference.getCurrent()),
					_reference.getCurrent().getName(), _settingsService.getSegmentName());
		}

		// Captured before the request so the token expiration can later be expressed relative to
		// when the request started.
		long requestTimestampMillis = System.currentTimeMillis();

		String url = _settingsService.createDeliveryUrl(latestVersionHref);
		String mimeType = _versionedMimeTypes.getMimeType(_reference.getCurrent());

		EntitlementHelper.TokenResponse tokenResponse =
				_entitlementHelper.performMetadataHttpRequest(url, _reference.getCurrent(), mimeType);
		ResponseBody body = tokenResponse.response.body();
		try {
			// Both a success status and a content type matching the versioned mime type are
			// required. Anything else becomes a BAD_RESPONSE DistributionException carrying the
			// request URL and status code.
			if (tokenResponse.response.isSuccessful() && _httpUtils
					.isContentTypeValid(tokenResponse.response, mimeType)) {

				EntityDescriptor desc = _reference.getCurrent().jsonToDescriptor(
						body.byteStream());
				desc.edgeAuthToken = tokenResponse.response.header("x-dps-edgeauth-token");
				// The expires-at header must be present and numeric; Long.valueOf rejects anything
				// else with NumberFormatException.
				desc.edgeAuthTokenExpiration = Long.valueOf(tokenResponse.response.header("x-dps-edgeauth-expires-at"));
				desc.edgeAuthTokenScope = tokenResponse.response.header("x-dps-edgeauth-scope");

				// Turns the absolute expiration into the descriptor's timestamp and duration,
				// using the request start time and the response's Date header.
				_entityParser.convertEdgeAuthTokenExpirationToTimestampAndDuration(desc,
						requestTimestampMillis, _httpUtils.getMillisecondsFromDateHeader(tokenResponse.response));

				return desc;
			} else {
				throw new DistributionException(
						ViewerExceptionCode.BAD_RESPONSE,
						"Invalid EDS response",
						null,
						tokenResponse.requestUrl, tokenResponse.response.code()
				);
			}
		} finally {
			// Close the body in every case.
			if (body != null) {
				// Runs on the success path and when parsing or validation throws, so the response
				// is released either way.
				body.close();
			}
		}
	}

	/**
	 * No-op by default. An override that throws aborts doWork before the new entity is created or
	 * the reference is touched.
	 */
	protected void processDependencies(EntityDescriptor newDesc) throws Throwable {
	}

	@Override
	public String getThreadDescription() {
		// Threads running this operation are described by the reference's string form.
		return _reference.toString();
	}
}

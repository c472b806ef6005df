/*
 * Decides whether a shared resource should be re-downloaded by sending a conditional request to
 * its latest-version link with its stored last-modified date. The outcome is stored as the
 * reference's try-auto-update flag and persisted. A reference that is already flagged is left
 * untouched. A resource with no last-modified date is flagged without any request, and one with no
 * latest link is left unflagged.
 */
package br.com.normerio.revvipnoandroid3.operation.update;

import br.com.normerio.revvipnoandroid3.ViewerExceptionCode;
import br.com.normerio.revvipnoandroid3.configuration.SettingsService;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLog;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revvipnoandroid3.entitlement.EntitlementHelper;
import br.com.normerio.revvipnoandroid3.model.Collection;
import br.com.normerio.revvipnoandroid3.model.SharedResource;
import br.com.normerio.revvipnoandroid3.model.joins.UnversionedReference;
import br.com.normerio.revvipnoandroid3.operation.Operation;
import br.com.normerio.revvipnoandroid3.operation.exceptions.DistributionException;

import java.io.IOException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.ResponseBody;

/**
 * Sends an If-Modified-Since request to the latest version's href of a SharedResource.
 *
 * If it detects an update to the resource, sets the UnversionedReference's
 * tryAutoUpdate field to true, thus allowing the resource to be downloaded.
 * */
public class SharedResourceUpdateCheckOperation extends Operation {

	@Inject SettingsService _settingsService;
	@Inject EntitlementHelper _entitlementHelper;

	private final UnversionedReference<SharedResource> _reference;
	/**
	 * Passed to the entitlement request together with the resource.
	 */
	private final Collection _parentCollection;

	public SharedResourceUpdateCheckOperation(UnversionedReference<SharedResource> reference, Collection parentCollection) {
		super(true);
		_reference = reference;
		_parentCollection = parentCollection;
	}

	@Override
	public void doWork() throws IOException, DistributionException, SQLException {
		// Only check resources that are not already marked for auto update.
		if (!_reference.shouldTryAutoUpdate()) {
			SharedResource latest = _reference.getLatest();
			String lastModified = latest.getLastModified();
			// A null date short-circuits: the flag is set and persisted without any network call.
			if (lastModified == null) {
				// Without a last modified date, assume an update is needed.
				DpsLog.d(DpsLogCategory.SHARED_RESOURCE, "Shared resource is missing a last modified date. Needs update. %s", _reference.getEntityId());
				_reference.setTryAutoUpdate(true);
				_reference.persist();
			} else {
				String latestVersionHref = latest.getLatestVersionHref();
				// No request is made here, the flag stays false and nothing is persisted.
				if (latestVersionHref == null) {
					DpsLog.v(DpsLogCategory.SHARED_RESOURCE, "Shared resource is a legacy type that is missing a latest link. No update necessary. %s", _reference.getEntityId());
				} else {
					String url = _settingsService.createDeliveryUrl(latestVersionHref);
					Map<String, String> additionalHeaders = new HashMap<>();
					// The stored date is sent unchanged, so the server answers 304 when the
					// resource has not changed since then.
					additionalHeaders.put("If-Modified-Since", lastModified);
					EntitlementHelper.TokenResponse tokenResponse = _entitlementHelper.performBasicHttpRequest(url, latest, _parentCollection, additionalHeaders);
					try {
						int code = tokenResponse.response.code();
						// Only 200 and 304 are accepted. For example, a 404 throws BAD_RESPONSE,
						// which skips persist, but the body is still closed in finally.
						if (code == 200) {
							// An update is available.
							DpsLog.v(DpsLogCategory.SHARED_RESOURCE, "Old version's modified date is %s. Update is available for %s", lastModified, latest.getSelfHref());
							_reference.setTryAutoUpdate(true);
						} else if (code == 304) {
							// We're up-to-date, no need to download.
							DpsLog.v(DpsLogCategory.SHARED_RESOURCE, "Most recent version's modified date is %s. Update is not available for %s", lastModified, latest.getSelfHref());
							_reference.setTryAutoUpdate(false);
						} else {
							throw new DistributionException(ViewerExceptionCode.BAD_RESPONSE, "Invalid response", null, tokenResponse.requestUrl, code);
						}
						// Persisted for both 200 and 304; in the 304 case it stores false, the
						// same value checked at the start.
						_reference.persist();
					} finally {
						// The body is looked up in finally, so it is closed on success and on the
						// exception path alike.
						ResponseBody body = tokenResponse.response.body();
						if (body != null) {
							body.close();
						}
					}
				}
			}
		}
	}
}

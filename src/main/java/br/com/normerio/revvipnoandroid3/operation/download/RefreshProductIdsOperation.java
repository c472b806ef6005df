/*
 * Fetches an article's product ids from the delivery service and writes them into the article.
 * doWork builds the URL from the article's product ids href and sends the request through
 * EntitlementHelper with the value of getPublication().getCurrent() and the PRODUCT_IDS mime type.
 * On a failed status or an invalid content type it logs, sends an ArticleUpdateError client event
 * and throws an IOException carrying the body text. On success it parses the body stream into
 * product ids, wraps them in a new ArticleDescriptor and applies that with updateWith. The
 * response body is closed in a finally block on both paths.
 */
package br.com.normerio.revvipnoandroid3.operation.download;

import br.com.normerio.revvipnoandroid3.configuration.SettingsService;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLog;
import br.com.normerio.revvipnoandroid3.entitlement.EntitlementHelper;
import br.com.normerio.revvipnoandroid3.logging.LoggingService;
import br.com.normerio.revvipnoandroid3.model.Article;
import br.com.normerio.revvipnoandroid3.model.vo.ArticleDescriptor;
import br.com.normerio.revvipnoandroid3.operation.Operation;
import br.com.normerio.revvipnoandroid3.operation.OperationProgress;
import br.com.normerio.revvipnoandroid3.operation.VersionedEntityMimeTypes;
import br.com.normerio.revvipnoandroid3.utils.EntityDeliveryServiceParser;
import br.com.normerio.revvipnoandroid3.utils.HttpUtils;

import java.io.IOException;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import static br.com.normerio.revvipnoandroid3.debug.log.DpsLogCategory.DELIVERY;
import static br.com.normerio.revvipnoandroid3.debug.log.DpsLogCategory.PERFORMANCE;
import static br.com.normerio.revvipnoandroid3.logging.LoggingService.ClientEvent.ArticleUpdateError;
import static br.com.normerio.revvipnoandroid3.logging.LoggingService.ClientEventErrorType.unexpectedResponse;

public class RefreshProductIdsOperation extends Operation<OperationProgress> {
    private final Article _article;

    @Inject SettingsService _settingsService;
    @Inject HttpUtils _httpUtils;
    @Inject LoggingService _loggingService;
    @Inject EntityDeliveryServiceParser _entityParser;
    @Inject EntitlementHelper _entitlementHelper;

    /*****************************************************************************/
    // region [Constructor]
    public RefreshProductIdsOperation(Article article) {
        super(true);
        _article = article;
    }
    // endregion
    /*****************************************************************************/

    @Override
    protected void doWork() throws Throwable {
        // The log uses the article name, or its id when the name is null.
        DpsLog.i(PERFORMANCE, "Refresh ProductIds: %s", (_article.getName() != null ? _article.getName() : _article.getId()));
        String url = _settingsService.createDeliveryUrl(_article.getProductIdsHref());
        EntitlementHelper.TokenResponse tokenResponse = _entitlementHelper.performMetadataHttpRequest(url, _article.getPublication().getCurrent(),
                VersionedEntityMimeTypes.PRODUCT_IDS);
        ResponseBody body = tokenResponse.response.body();

        try {
            // Both checks must pass: a successful status with an unexpected content type is
            // handled as an error too.
            if (!tokenResponse.response.isSuccessful() || !_httpUtils.isContentTypeValid(tokenResponse.response, VersionedEntityMimeTypes.PRODUCT_IDS)) {
                // The status code is sent as text, so 404 becomes "404" in the payload.
                String responseCode = Integer.toString(tokenResponse.response.code());

                DpsLog.e(DELIVERY, "Invalid product ids response" + tokenResponse.response.code());
                LoggingService.ClientEventPayload clientEventPayload = new LoggingService.ClientEventPayload();
                clientEventPayload.httpStatusCode = responseCode;
                clientEventPayload.message = "Invalid product ids response";
                _loggingService.createLogBuilder()
                    .setEntityId(_article.getId())
                    .setClientEvent(ArticleUpdateError)
                    .setClientEventErrorType(unexpectedResponse)
                    .setPayload(clientEventPayload)
                    .send();
                // The body text becomes the exception message. The finally block still closes the
                // body, and the exception leaves doWork before the article is updated.
                throw new IOException(body.string());
            }

            // The descriptor carries only the parsed product ids.
            ArticleDescriptor articleDescriptor = new ArticleDescriptor();

            articleDescriptor.productIds = _entityParser.parseProductIds(body.byteStream());
            _article.updateWith(_key, this, articleDescriptor, false);

        }
        finally {
            // The close is guarded because OkHttp's body() can return null.
            if (body != null) {
                body.close();
            }
        }
        // This is reached only on success, because the error path throws.
        DpsLog.i(PERFORMANCE, "Refresh ProductIds Done: %s", (_article.getName() != null ? _article.getName() : _article.getId()));
    }
}

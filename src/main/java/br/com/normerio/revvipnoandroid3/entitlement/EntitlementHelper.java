package br.com.normerio.revvipnoandroid3.entitlement;

import br.com.normerio.revvipnoandroid3.model.Collection;
import br.com.normerio.revvipnoandroid3.model.Entity;
import br.com.normerio.revvipnoandroid3.model.joins.UnversionedReference;
import br.com.normerio.revvipnoandroid3.utils.HttpUtils;

import java.io.IOException;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Makes the app's requests to the delivery service with the edge-auth token that lets them
 * through: that of the entity asked about, else of its parent collection, else of its
 * publication. A token serves until it expires, for the URLs in its scope; it goes in the query
 * as edgeAuthToken.
 */
@Singleton
public class EntitlementHelper
{
    /**
     * A response and the URL it answers; the caller closes its body.
     */
    public static class TokenResponse
    {
        public final Response response;
        public final String requestUrl;

        TokenResponse(Response response, String requestUrl)
        {
            this.response = response;
            this.requestUrl = requestUrl;
        }
    }

    @Inject HttpUtils _httpUtils;

    @Inject
    public EntitlementHelper()
    {
    }

    /**
     * A GET of an entity's document that accepts only the given versioned media type.
     */
    public TokenResponse performMetadataHttpRequest(String url, Entity entity, String mimeType) throws IOException
    {
        Request.Builder builder = createRequestBuilder(url, entity, null);
        if (mimeType != null)
        {
            builder.header("Accept", mimeType);
        }
        return execute(builder.build());
    }

    public TokenResponse performBasicHttpRequest(String url, Entity entity, Collection parentCollection) throws IOException
    {
        return performBasicHttpRequest(url, entity, parentCollection, null);
    }

    public TokenResponse performBasicHttpRequest(String url, Entity entity, Collection parentCollection, Map<String, String> headers) throws IOException
    {
        return execute(createRequest(url, entity, parentCollection, headers));
    }

    /**
     * The GET of the URL with the token and the headers (which may be null).
     */
    public Request createRequest(String url, Entity entity, Collection parentCollection, Map<String, String> headers)
    {
        Request.Builder builder = createRequestBuilder(url, entity, parentCollection);
        if (headers != null)
        {
            for (Map.Entry<String, String> header : headers.entrySet())
            {
                builder.header(header.getKey(), header.getValue());
            }
        }
        return builder.build();
    }

    private Request.Builder createRequestBuilder(String url, Entity entity, Collection parentCollection)
    {
        HttpUrl httpUrl = HttpUrl.get(url);
        UnversionedReference publication = entity == null ? null : entity.getPublication();
        for (Entity owner : new Entity[] { entity, parentCollection, publication == null ? null : publication.getCurrent() })
        {
            EdgeAuthToken token = owner == null ? null : owner.getEdgeAuthToken();
            if (token != null && token.token != null && !token.isExpired()
                    && (token.scope == null || httpUrl.encodedPath().contains(token.scope)))
            {
                httpUrl = httpUrl.newBuilder().setQueryParameter("edgeAuthToken", token.token).build();
                break;
            }
        }
        return _httpUtils.createRequestBuilder().url(httpUrl);
    }

    private TokenResponse execute(Request request) throws IOException
    {
        return new TokenResponse(_httpUtils.getHttpClient().newCall(request).execute(), request.url().toString());
    }
}

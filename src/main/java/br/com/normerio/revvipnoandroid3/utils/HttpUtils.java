package br.com.normerio.revvipnoandroid3.utils;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The app's HTTP calls share one client.
 */
@Singleton
public class HttpUtils
{
    private final OkHttpClient _httpClient;

    @Inject
    public HttpUtils(OkHttpClient httpClient)
    {
        _httpClient = httpClient;
    }

    public OkHttpClient getHttpClient()
    {
        return _httpClient;
    }

    public Request.Builder createRequestBuilder()
    {
        return new Request.Builder();
    }
}

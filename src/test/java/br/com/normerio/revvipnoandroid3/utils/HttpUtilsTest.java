/*
 * Checks HttpUtils against hand-built OkHttp responses: matching a Content-Type to a versioned
 * media type, reading the Date header as epoch milliseconds, and expanding URI templates from a
 * map of values.
 */
package br.com.normerio.revvipnoandroid3.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtilsTest
{
    private final HttpUtils _httpUtils = new HttpUtils(new OkHttpClient());

    /**
     * Response.Builder refuses to build without a request, protocol, code and message, so the
     * helper fills them in even though only the one header matters to these checks.
     */
    private static Response response(String name, String value)
    {
        return new Response.Builder().request(new Request.Builder().url("http://localhost/").build()).protocol(Protocol.HTTP_1_1)
                .code(200).message("OK").header(name, value).build();
    }

    @Test
    public void theContentTypeMustBeTheVersionedMediaTypeAndTheDateHeaderGivesTheServersTime()
    {
        String mimeType = "application/vnd.adobe.article+json; version=2";
        // Matching ignores the case of the type, the spacing before version, quotes around its
        // value and an extra charset parameter.
        assertTrue(_httpUtils.isContentTypeValid(response("Content-Type", "Application/vnd.adobe.article+json;version=\"2\"; charset=utf-8"), mimeType));
        assertFalse(_httpUtils.isContentTypeValid(response("Content-Type", "application/vnd.adobe.article+json; version=1"), mimeType));
        assertFalse(_httpUtils.isContentTypeValid(response("Content-Type", "text/html"), mimeType));
        // With no Content-Type header at all, the check gives false rather than failing.
        assertFalse(_httpUtils.isContentTypeValid(response("X-Other", "x"), mimeType));

        // 784111777 seconds after the epoch is that GMT time, so the expected value is that count
        // times 1000.
        assertEquals(784111777000L, _httpUtils.getMillisecondsFromDateHeader(response("Date", "Sun, 06 Nov 1994 08:49:37 GMT")));
    }

    @Test
    public void templatesExpandWithEncodedValuesAndLeaveOutMissingOnes()
    {
        Map<String, String> vars = new HashMap<>();
        vars.put("uuid", "a b");
        vars.put("redirectUrl", "aemm://auth{?errorCode,errorMessage,requestId}");
        vars.put("base", "http://host/x");
        vars.put("id", "7");
        // {+base} goes in unencoded, {/id} adds "/7", and the query part skips the absent
        // "missing". Values are percent-encoded with a space as %20, so the braces, colon, slashes
        // and commas of redirectUrl cannot break the outer query.
        assertEquals("http://host/x/login/7?uuid=a%20b&redirectUrl=aemm%3A%2F%2Fauth%7B%3FerrorCode%2CerrorMessage%2CrequestId%7D",
                _httpUtils.expandTemplates("{+base}/login{/id}{?uuid,missing,redirectUrl}", vars));
    }
}

package br.com.normerio.revvipnoandroid3.utils;

import br.com.normerio.revvipnoandroid3.configuration.SettingsService;
import br.com.normerio.revvipnoandroid3.model.enums.EntityType;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's HTTP calls share one client.
 */
@Singleton
public class HttpUtils
{
    /**
     * A URI template expression: its operator, then its variable names.
     */
    private static final Pattern TEMPLATE_EXPRESSION = Pattern.compile("\\{([+#./;?&]?)([^}]*)\\}");
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final OkHttpClient _httpClient;

    @Inject SettingsService _settingsService;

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

    /**
     * Expands a URI template (RFC 6570, level 3: {var}, {+var}, {#var}, {.var}, {/var}, {;var},
     * {?var,...} and {&var,...}) with the given values. A variable with no value is left out.
     */
    public String expandTemplates(String template, Map<String, String> vars)
    {
        Matcher matcher = TEMPLATE_EXPRESSION.matcher(template);
        StringBuffer result = new StringBuffer();
        while (matcher.find())
        {
            String operator = matcher.group(1);
            boolean isNamed = operator.equals(";") || operator.equals("?") || operator.equals("&");
            boolean allowsReserved = operator.equals("+") || operator.equals("#");
            String separator = operator.isEmpty() || allowsReserved ? "," : operator.equals("?") ? "&" : operator;
            StringBuilder expansion = new StringBuilder();
            boolean isFirst = true;
            for (String name : matcher.group(2).split(","))
            {
                String value = vars.get(name.trim());
                if (value == null)
                {
                    continue;
                }
                expansion.append(!isFirst ? separator : operator.equals("+") ? "" : operator);
                isFirst = false;
                if (isNamed)
                {
                    expansion.append(name.trim()).append(value.isEmpty() && operator.equals(";") ? "" : "=");
                }
                expansion.append(encode(value, allowsReserved));
            }
            matcher.appendReplacement(result, Matcher.quoteReplacement(expansion.toString()));
        }
        matcher.appendTail(result);
        return result.toString();
    }

    /**
     * The unversioned href of the entity of that kind and name in the app's publication (of the
     * publication of that name), for the device segment.
     */
    public String createGetEntityHref(EntityType type, String name, String segmentName)
    {
        Map<String, String> vars = new HashMap<>();
        boolean isPublication = type == EntityType.PUBLICATION;
        vars.put("publication", isPublication ? name : _settingsService.getString("PublicationId"));
        vars.put("type", isPublication ? null : type.getJsonName());
        vars.put("name", isPublication ? null : name);
        vars.put("segment", segmentName);
        return expandTemplates("/publication/{publication}{/type,name}{?segment}", vars);
    }

    private static String encode(String value, boolean allowsReserved)
    {
        StringBuilder encoded = new StringBuilder();
        for (byte b : value.getBytes(UTF_8))
        {
            char c = (char) (b & 0xff);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || "-._~".indexOf(c) >= 0
                    || (allowsReserved && ":/?#[]@!$&'()*+,;=%".indexOf(c) >= 0))
            {
                encoded.append(c);
            }
            else
            {
                encoded.append(String.format(Locale.US, "%%%02X", b & 0xff));
            }
        }
        return encoded.toString();
    }

    /**
     * The server's time of the response, from its Date header; the device's time without one.
     */
    public long getMillisecondsFromDateHeader(Response response)
    {
        Date date = response.headers().getDate("Date");
        return date != null ? date.getTime() : System.currentTimeMillis();
    }

    /**
     * Whether the response's Content-Type is the expected media type with (at least) the expected
     * parameters, such as its version. Case, spaces and quotes don't count. Any type will do when
     * none is expected.
     */
    public boolean isContentTypeValid(Response response, String mimeType)
    {
        String contentType = response.header("Content-Type");
        if (mimeType == null || contentType == null)
        {
            return mimeType == null;
        }
        List<String> expected = getMediaTypeParts(mimeType);
        List<String> actual = getMediaTypeParts(contentType);
        return expected.get(0).equals(actual.get(0)) && actual.containsAll(expected);
    }

    private static List<String> getMediaTypeParts(String mediaType)
    {
        return Arrays.asList(mediaType.toLowerCase(Locale.US).replaceAll("[\\s\"]", "").split(";"));
    }
}

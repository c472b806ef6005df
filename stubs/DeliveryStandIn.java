/*
 * Stand-in for the content delivery service, which can't be reached here. It serves the sample
 * publication under a folder (stubs/delivery) on this machine's loopback address:
 *
 *     java stubs/DeliveryStandIn.java [port, default 8765, 0 for any free one] [folder, default stubs/delivery]
 *
 * It prints "listening on http://127.0.0.1:<port>/" once it takes requests. Under /delivery/ a path
 * (the hrefs of the app's EntityDeliveryServiceParser, without their ";version=") is a file of the
 * folder:
 * - a file itself (an article's files, manifest.json...; a folder/ gives its manifest.xml): its type
 *   by its extension, with Last-Modified, and 304 to an If-Modified-Since that isn't older;
 * - else <path>.json, an entity: the versioned JSON type of the entity kind that its folder names
 *   (publication/revvip.json, publication/revvip/article/welcome.json...), with the edge-auth token,
 *   its scope (the publication's path) and its expiry (Unix seconds, an hour on);
 * - <shared resource>/latest: the newest version folder of the shared resource (by its name, 1, 2
 *   ...): its manifest.json, with a Link to it and the newest Last-Modified of its files (304 as above);
 * - <publication>/logo: a redirect to its logo.png, with an edge-auth token in the query;
 * - <publication>/collection/search?q=<keyword>: a search collection of the publication's articles
 *   whose title holds the keyword (no case), with the edge-auth token;
 * - 404 for anything else.
 * Under /auth/permissions, the preview permissions of the user whose id is the bearer token
 * ("Authorization: Bearer <user id>"): the folder's accounts/<user id>.json, in the format of the
 * app's AmasParser; 401 without a token, 404 for a user with no file (the app then lists no account).
 * A page of a collection's elements beyond the first (its "nextHref") is a file of an elements/
 * folder, such as collection/top/elements/2.json; its type is the one of pages of elements.
 * Under /auth/entitlements, the product ids the reader is entitled to, as a JSON array: for the
 * bearer token of a signed-in user, the productIds of the user's file (401 for a token it didn't
 * give); without a token, the folder's entitlements.json (none when it is missing, as nothing is
 * paid here).
 * Readers sign in with the users of the folder's auth/users: one file per user id,
 * auth/users/<user id>.properties, with its password= and its productIds= (a comma list). Under
 * /auth/signin a POST of authId and password (a form, its query too) answers the user's new token
 * as text (401 for a wrong user id or password); with a uuid (the device's id) the token is also
 * this device's session, which /auth/session?uuid=<id> answers (404 without one). A GET of
 * /auth/signin?redirectUrl=<template>&... is the sign-in page of the app's web view: a form that
 * posts to the same URL, whose answer redirects to the template (such as
 * aemm://auth{?errorCode,errorMessage,requestId}) expanded with a requestId, and with
 * errorCode=error and an errorMessage for a wrong user id or password; its cancel link has
 * errorCode=user_cancelled. A POST to /auth/signout ends the session of the bearer token. Tokens
 * and sessions live as long as the process.
 * Every answer has a Date. The other services of the app join as more contexts in main.
 */

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public class DeliveryStandIn
{
    /**
     * The versioned media type of each entity kind, by the name of the folder that holds its files.
     */
    static final Map<String, String> ENTITY_TYPES = Map.of(
            "publication", "application/vnd.adobe.publication+json; version=1",
            "collection", "application/vnd.adobe.view+json; version=2",
            "layout", "application/vnd.adobe.layout+json; version=1",
            "article", "application/vnd.adobe.article+json; version=2",
            "productIds", "application/vnd.adobe.productids+json; version=1",
            "elements", "application/vnd.adobe.viewelements+json; version=2",
            "banner", "application/vnd.adobe.banner+json; version=1",
            "dynamicBanner", "application/vnd.adobe.dynamicbanner+json; version=1",
            "cardTemplate", "application/vnd.adobe.cardtemplate+json; version=1");

    static final Map<String, String> FILE_TYPES = Map.of(
            "json", "application/json",
            "xml", "application/xml",
            "html", "text/html; charset=utf-8",
            "css", "text/css",
            "js", "application/javascript",
            "pdf", "application/pdf",
            "png", "image/png",
            "jpg", "image/jpeg");

    static final String SEARCH_TYPE = "application/vnd.adobe.search+json; version=2";

    static final DateTimeFormatter HTTP_DATE =
            DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US).withZone(ZoneOffset.UTC);

    /**
     * Answers one request to a context; the path is the part after the context's prefix.
     */
    interface Handler
    {
        void handle(HttpExchange exchange, String path) throws IOException;
    }

    static Path _folder;

    /**
     * The user id of each token given, and the token of each device signed in by its id.
     */
    static final Map<String, String> USERS_BY_TOKEN = new ConcurrentHashMap<>();
    static final Map<String, String> TOKENS_BY_DEVICE = new ConcurrentHashMap<>();

    public static void main(String[] args) throws IOException
    {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        _folder = Paths.get(args.length > 1 ? args[1] : "stubs/delivery").toAbsolutePath().normalize();

        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        addContext(server, "/delivery/", DeliveryStandIn::delivery);
        addContext(server, "/auth/permissions", DeliveryStandIn::permissions);
        addContext(server, "/auth/entitlements", DeliveryStandIn::entitlements);
        addContext(server, "/auth/signin", DeliveryStandIn::signIn);
        addContext(server, "/auth/signout", (exchange, path) ->
        {
            String token = bearerToken(exchange);
            USERS_BY_TOKEN.remove(token);
            TOKENS_BY_DEVICE.values().removeIf(token::equals);
            send(exchange, 204, null, null);
        });
        addContext(server, "/auth/session", (exchange, path) ->
        {
            String token = TOKENS_BY_DEVICE.get(parseForm(exchange.getRequestURI().getRawQuery()).getOrDefault("uuid", ""));
            send(exchange, token == null ? 404 : 200, "text/plain", token == null ? null : token.getBytes());
        });
        server.start();
        System.out.println("listening on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    static void addContext(HttpServer server, String prefix, Handler handler)
    {
        server.createContext(prefix, exchange ->
        {
            try
            {
                System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());
                handler.handle(exchange, exchange.getRequestURI().getPath().substring(prefix.length()));
            }
            catch (Exception e)
            {
                e.printStackTrace();
                send(exchange, 500, "text/plain", e.toString().getBytes());
            }
            finally
            {
                exchange.close();
            }
        });
    }

    static void delivery(HttpExchange exchange, String path) throws IOException
    {
        // A version (";version=2") names no other file: each entity has the one that is current.
        path = path.replaceAll(";[^/]*", "");
        Path file = _folder.resolve(path).normalize();
        if (path.endsWith("/") && Files.isDirectory(file))
        {
            file = file.resolve("manifest.xml");
        }
        Path entity = Paths.get(file + ".json");
        String entityType = ENTITY_TYPES.get(file.getParent().getFileName().toString());
        if (!file.startsWith(_folder))
        {
            send(exchange, 404, null, null);
        }
        else if (Files.isRegularFile(file))
        {
            String name = file.getFileName().toString();
            String type = FILE_TYPES.getOrDefault(name.substring(name.lastIndexOf('.') + 1), "application/octet-stream");
            sendFile(exchange, file, type, Files.getLastModifiedTime(file).toMillis());
        }
        else if (Files.isRegularFile(entity) && entityType != null)
        {
            setEdgeAuthHeaders(exchange, path);
            sendFile(exchange, entity, entityType, Files.getLastModifiedTime(entity).toMillis());
        }
        else if (path.matches("publication/[^/]+/collection/search") && exchange.getRequestURI().getRawQuery() != null)
        {
            setEdgeAuthHeaders(exchange, path);
            search(exchange, path.split("/")[1], exchange.getRequestURI().getRawQuery().replaceFirst("^(.*&)?q=([^&]*).*$", "$2"));
        }
        else if (path.endsWith("/latest") && Files.isDirectory(file.getParent()))
        {
            latestVersion(exchange, path, file.getParent());
        }
        else if (path.endsWith("/logo") && Files.isRegularFile(file.resolveSibling("logo.png")))
        {
            String location = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/delivery/"
                    + path + ".png?edgeAuthToken=" + UUID.randomUUID();
            exchange.getResponseHeaders().set("Location", location);
            send(exchange, 302, null, null);
        }
        else
        {
            send(exchange, 404, "text/plain", ("Not found: " + path).getBytes());
        }
    }

    static void permissions(HttpExchange exchange, String path) throws IOException
    {
        String user = bearerToken(exchange);
        Path accounts = _folder.resolve("accounts");
        Path file = accounts.resolve(user + ".json").normalize();
        if (user.isEmpty())
        {
            send(exchange, 401, "text/plain", "No bearer token".getBytes());
        }
        else if (file.getParent().equals(accounts) && Files.isRegularFile(file))
        {
            send(exchange, 200, FILE_TYPES.get("json"), Files.readAllBytes(file));
        }
        else
        {
            send(exchange, 404, "text/plain", ("No accounts for " + user).getBytes());
        }
    }

    static void entitlements(HttpExchange exchange, String path) throws IOException
    {
        String token = bearerToken(exchange);
        Properties user = token.isEmpty() ? null : user(USERS_BY_TOKEN.getOrDefault(token, ""));
        Path file = _folder.resolve("entitlements.json");
        if (user != null)
        {
            String ids = String.join("\", \"", user.getProperty("productIds", "").trim().split("\\s*,\\s*"));
            send(exchange, 200, FILE_TYPES.get("json"), (ids.isEmpty() ? "[]" : "[\"" + ids + "\"]").getBytes("UTF-8"));
        }
        else if (!token.isEmpty())
        {
            send(exchange, 401, "text/plain", "Not signed in".getBytes());
        }
        else
        {
            send(exchange, 200, FILE_TYPES.get("json"), Files.isRegularFile(file) ? Files.readAllBytes(file) : "[]".getBytes());
        }
    }

    /**
     * The sign-in page (GET), or a sign-in (POST) answered with a token or, from the page, with a
     * redirect to the app's template.
     */
    static void signIn(HttpExchange exchange, String path) throws IOException
    {
        Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
        String redirect = params.get("redirectUrl");
        if (exchange.getRequestMethod().equals("GET"))
        {
            String cancel = expandRedirect(redirect == null ? "" : redirect, Map.of("errorCode", "user_cancelled"));
            String page = "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width\"><title>Sign in</title></head>"
                    + "<body><form method=\"post\"><p><input name=\"authId\" placeholder=\"User id\"></p>"
                    + "<p><input name=\"password\" type=\"password\" placeholder=\"Password\"></p><p><button>Sign in</button></p></form>"
                    + "<p><a href=\"" + cancel.replace("&", "&amp;").replace("\"", "&quot;") + "\">Cancel</a></p></body></html>";
            send(exchange, 200, FILE_TYPES.get("html"), page.getBytes("UTF-8"));
            return;
        }
        params.putAll(parseForm(new String(exchange.getRequestBody().readAllBytes(), "UTF-8")));
        String authId = params.getOrDefault("authId", "");
        Properties user = user(authId);
        String token = null;
        if (user != null && user.getProperty("password", "").equals(params.get("password")))
        {
            token = UUID.randomUUID().toString();
            USERS_BY_TOKEN.put(token, authId);
            if (params.get("uuid") != null)
            {
                TOKENS_BY_DEVICE.put(params.get("uuid"), token);
            }
        }
        if (redirect == null)
        {
            send(exchange, token != null ? 200 : 401, "text/plain", (token != null ? token : "Wrong user id or password").getBytes());
            return;
        }
        exchange.getResponseHeaders().set("Location", expandRedirect(redirect, token != null ? Map.of()
                : Map.of("errorCode", "error", "errorMessage", "Wrong user id or password")));
        send(exchange, 302, null, null);
    }

    /**
     * The properties of the user of that id in auth/users; null for none.
     */
    static Properties user(String authId) throws IOException
    {
        Path users = _folder.resolve("auth").resolve("users");
        Path file = users.resolve(authId + ".properties").normalize();
        if (authId.isEmpty() || !file.getParent().equals(users) || !Files.isRegularFile(file))
        {
            return null;
        }
        Properties user = new Properties();
        try (java.io.Reader reader = Files.newBufferedReader(file))
        {
            user.load(reader);
        }
        return user;
    }

    static String bearerToken(HttpExchange exchange)
    {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        return authorization != null && authorization.startsWith("Bearer ") ? authorization.substring(7).trim() : "";
    }

    /**
     * The fields of a query or of a form's body.
     */
    static Map<String, String> parseForm(String encoded) throws IOException
    {
        Map<String, String> fields = new HashMap<>();
        for (String field : encoded == null || encoded.isEmpty() ? new String[0] : encoded.split("&"))
        {
            String[] parts = field.split("=", 2);
            fields.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
        }
        return fields;
    }

    /**
     * A URI template's {?name,...} expressions expanded with a new requestId and the given values.
     */
    static String expandRedirect(String template, Map<String, String> values) throws IOException
    {
        Map<String, String> all = new HashMap<>(values);
        all.put("requestId", UUID.randomUUID().toString());
        Matcher matcher = Pattern.compile("\\{\\?([^}]*)\\}").matcher(template);
        StringBuffer expanded = new StringBuffer();
        while (matcher.find())
        {
            StringBuilder query = new StringBuilder();
            for (String name : matcher.group(1).split(","))
            {
                if (all.containsKey(name))
                {
                    query.append(query.length() == 0 ? "?" : "&").append(name).append('=').append(URLEncoder.encode(all.get(name), "UTF-8").replace("+", "%20"));
                }
            }
            matcher.appendReplacement(expanded, Matcher.quoteReplacement(query.toString()));
        }
        return matcher.appendTail(expanded).toString();
    }

    /**
     * The edge-auth token of an entity of the publication that the path names, with its scope (the
     * publication's path) and its expiry (Unix seconds, an hour on).
     */
    static void setEdgeAuthHeaders(HttpExchange exchange, String path)
    {
        String[] segments = path.split("/");
        Headers headers = exchange.getResponseHeaders();
        headers.set("x-dps-edgeauth-token", UUID.randomUUID().toString());
        headers.set("x-dps-edgeauth-scope", "/" + segments[0] + "/" + segments[1] + "/");
        headers.set("x-dps-edgeauth-expires-at", Long.toString(Instant.now().getEpochSecond() + 3600));
    }

    /**
     * A search collection of the articles whose title holds the (URL-encoded) keyword.
     */
    static void search(HttpExchange exchange, String publication, String rawKeyword) throws IOException
    {
        String keyword = URLDecoder.decode(rawKeyword, "UTF-8");
        Pattern title = Pattern.compile("\"title\"\\s*:\\s*\"([^\"]*)\"");
        Pattern self = Pattern.compile("\"self\"\\s*:\\s*\\{\\s*\"href\"\\s*:\\s*\"([^\"]*)\"");
        StringBuilder items = new StringBuilder();
        int count = 0;
        try (Stream<Path> files = Files.list(_folder.resolve("publication").resolve(publication).resolve("article")))
        {
            for (Path file : (Iterable<Path>) files.filter(file -> file.toString().endsWith(".json")).sorted()::iterator)
            {
                String json = new String(Files.readAllBytes(file), "UTF-8");
                Matcher titleMatch = title.matcher(json);
                Matcher selfMatch = self.matcher(json);
                if (titleMatch.find() && selfMatch.find() && titleMatch.group(1).toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT)))
                {
                    items.append(count++ == 0 ? "" : ", ").append("{ \"href\": \"").append(selfMatch.group(1)).append("\" }");
                }
            }
        }
        String encoded = URLEncoder.encode(keyword, "UTF-8");
        String body = "{ \"entityType\": \"collection\", \"version\": \"search-" + encoded + "\", \"title\": \"" + encoded + "\", "
                + "\"isSearch\": true, \"_links\": { \"self\": { \"href\": \"/publication/" + publication + "/collection/search?q=" + encoded
                + "\" } }, \"elements\": { \"totalNumberOfItems\": " + count + ", \"items\": [ " + items + " ] } }";
        send(exchange, 200, SEARCH_TYPE, body.getBytes("UTF-8"));
    }

    /**
     * The newest version of a shared resource: the folder whose name sorts last (numbers by value).
     */
    static void latestVersion(HttpExchange exchange, String path, Path resource) throws IOException
    {
        Optional<Path> version;
        try (Stream<Path> versions = Files.list(resource))
        {
            version = versions.filter(folder -> Files.isRegularFile(folder.resolve("manifest.json")))
                    .max(Comparator.comparing((Path folder) -> folder.getFileName().toString().length())
                            .thenComparing(folder -> folder.getFileName().toString()));
        }
        if (version.isEmpty())
        {
            send(exchange, 404, "text/plain", ("No version of " + path).getBytes());
            return;
        }

        long lastModified = 0;
        try (Stream<Path> files = Files.walk(version.get()))
        {
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator)
            {
                lastModified = Math.max(lastModified, Files.getLastModifiedTime(file).toMillis());
            }
        }
        String href = "/" + _folder.relativize(version.get()).toString().replace('\\', '/') + "/manifest.json";
        exchange.getResponseHeaders().set("Link", "<" + href + ">; rel=\"self\"");
        sendFile(exchange, version.get().resolve("manifest.json"), FILE_TYPES.get("json"), lastModified);
    }

    /**
     * A file with its Last-Modified (to the second), or 304 when the request's If-Modified-Since
     * isn't older.
     */
    static void sendFile(HttpExchange exchange, Path file, String type, long lastModified) throws IOException
    {
        long seconds = lastModified / 1000;
        exchange.getResponseHeaders().set("Last-Modified", HTTP_DATE.format(Instant.ofEpochSecond(seconds)));
        if (modifiedSince(exchange) >= seconds)
        {
            send(exchange, 304, null, null);
        }
        else
        {
            send(exchange, 200, type, Files.readAllBytes(file));
        }
    }

    /**
     * The request's If-Modified-Since in Unix seconds; without a valid one, earlier than any file.
     */
    static long modifiedSince(HttpExchange exchange)
    {
        String since = exchange.getRequestHeaders().getFirst("If-Modified-Since");
        try
        {
            return since == null ? -1 : ZonedDateTime.parse(since, HTTP_DATE).toEpochSecond();
        }
        catch (DateTimeParseException e)
        {
            return -1;
        }
    }

    /**
     * Sends a status with a body of the given type; a HEAD request or an empty body sends none.
     */
    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException
    {
        if (type != null)
        {
            exchange.getResponseHeaders().set("Content-Type", type);
        }
        boolean noBody = body == null || body.length == 0 || exchange.getRequestMethod().equals("HEAD");
        exchange.sendResponseHeaders(status, noBody ? -1 : body.length);
        if (!noBody)
        {
            try (OutputStream out = exchange.getResponseBody())
            {
                out.write(body);
            }
        }
    }
}

/*
 * Serves canned JSON from stubs/fma/data.json, read once by the constructor, over an HTTP server
 * on loopback, and serves audio bytes for /file/ paths. The handle method routes each request by
 * its path. Tracks are filtered by any artist, album or genre id given, by a commercial flag, by
 * the newest creation month when added_month=true, and by a case-insensitive text match on q. The
 * filtered tracks are then paged, with the limit capped at four. Genres, artists and albums are
 * paged unfiltered. Featured and interesting return the four tracks with the highest favorite or
 * interest counts. Unknown paths and absent files get a plain-text 404.
 */
package fma;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Free Music Archive web API, which can no longer be had: a small HTTP server on
 * loopback that answers what FmaApi asks for from stubs/fma/data.json, and serves /file/ from stubs/fma/files.
 */
public class FmaServer {
    /** Page sizes are capped so that paging shows on the small data file. */
    static final int MAX_LIMIT = 4;
    static final int TOP = 4;

    private final HttpServer server;
    private final JsonObject data;

    public FmaServer(int port) throws IOException {
        try (Reader reader = new InputStreamReader(Files.newInputStream(new File("stubs/fma/data.json").toPath()),
                StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The address to put in the system property fma.url. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
        byte[] body;
        String type = "application/json";
        if (path.startsWith("/file/")) {
            File file = new File("stubs/fma/files", path.substring("/file/".length()));
            if (!file.isFile()) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            body = Files.readAllBytes(file.toPath());
            type = "audio/mpeg";
        } else if (path.equals("/api/get/tracks.json")) {
            body = page(tracks(params), params);
        } else if (path.equals("/api/get/genres.json") || path.equals("/api/get/artists.json")
                || path.equals("/api/get/albums.json")) {
            String kind = path.substring("/api/get/".length(), path.length() - ".json".length());
            body = page(list(data.getAsJsonArray(kind)), params);
        } else if (path.equals("/featured.json")) {
            body = top("track_favorites");
        } else if (path.equals("/interesting.json")) {
            body = top("track_interest");
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, type, body);
    }

    private List<JsonObject> tracks(Map<String, String> params) {
        List<JsonObject> tracks = list(data.getAsJsonArray("tracks"));
        String month = null;
        if ("true".equals(params.get("added_month"))) {
            for (JsonObject track : tracks) {
                String created = track.get("track_date_created").getAsString().substring(0, 7);
                if (month == null || created.compareTo(month) > 0) month = created;
            }
        }
        String q = params.containsKey("q") ? params.get("q").toLowerCase() : null;
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject track : tracks) {
            if (!matches(track, "artist_id", params) || !matches(track, "album_id", params)
                    || !matches(track, "genre_id", params)) continue;
            if ("true".equals(params.get("commercial"))
                    && track.get("license_title").getAsString().toLowerCase().contains("noncommercial")) continue;
            if (month != null && !track.get("track_date_created").getAsString().startsWith(month)) continue;
            if (q != null && !(track.get("track_title").getAsString().toLowerCase().contains(q)
                    || track.get("artist_name").getAsString().toLowerCase().contains(q)
                    || track.get("album_title").getAsString().toLowerCase().contains(q))) continue;
            result.add(track);
        }
        return result;
    }

    private static boolean matches(JsonObject item, String key, Map<String, String> params) {
        return !params.containsKey(key) || item.get(key).getAsString().equals(params.get(key));
    }

    /** {"aTracks": [...]}: the tracks with the most of the given count, most first. */
    private byte[] top(String key) {
        List<JsonObject> tracks = list(data.getAsJsonArray("tracks"));
        tracks.sort((a, b) -> b.get(key).getAsInt() - a.get(key).getAsInt());
        JsonObject result = new JsonObject();
        result.add("aTracks", array(tracks.subList(0, Math.min(TOP, tracks.size()))));
        return result.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] page(List<JsonObject> items, Map<String, String> params) {
        int limit = Math.min(MAX_LIMIT, params.containsKey("limit") ? Integer.parseInt(params.get("limit")) : MAX_LIMIT);
        int page = params.containsKey("page") ? Integer.parseInt(params.get("page")) : 1;
        int from = Math.min(items.size(), (page - 1) * limit);
        JsonObject result = new JsonObject();
        result.addProperty("total", items.size());
        result.addProperty("total_pages", Math.max(1, (items.size() + limit - 1) / limit));
        result.addProperty("page", page);
        result.addProperty("limit", limit);
        result.add("dataset", array(items.subList(from, Math.min(items.size(), from + limit))));
        return result.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static List<JsonObject> list(JsonArray array) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement element : array) result.add(element.getAsJsonObject());
        return result;
    }

    private static JsonArray array(List<JsonObject> items) {
        JsonArray result = new JsonArray();
        for (JsonObject item : items) result.add(item);
        return result;
    }

    private static Map<String, String> params(String query) throws IOException {
        Map<String, String> result = new HashMap<>();
        if (query == null) return result;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) result.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return result;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

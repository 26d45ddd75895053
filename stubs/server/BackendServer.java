package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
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
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's own backend and for the news recommendations service, neither of which
 * can be had here. It answers every route the app calls from the JSON files and placeholder PNGs
 * in a data folder (default {@code stubs/server/data}), on 127.0.0.1:
 * <ul>
 * <li>{@code GET /v1/api/theme/home?offset&limit}: theme catalogue sections, paged by item;</li>
 * <li>{@code GET /v1/api/theme/list?offset&limit}: the themes alone, in one section;</li>
 * <li>{@code GET /v1/api/theme/detail?key}, {@code GET /v1/api/wallpaper/detail?id}: one item, 404 when absent;</li>
 * <li>{@code GET /v1/api/wallpaper/page?offset&limit}: wallpaper sections, paged by item;</li>
 * <li>{@code GET /v1/api/time}: the server clock in seconds;</li>
 * <li>{@code GET /v1/api/widget/weather/search?lat&lon&params&update}: the forecast of the nearest location held;</li>
 * <li>{@code GET /v1/mediation/ads}: the ad slot config;</li>
 * <li>{@code POST /2.0/json/<publisher>/recommendations.get}: news placements, continued per session;</li>
 * <li>{@code /images/*}, {@code /news/article?id}, {@code /news/event}: images, article pages, event pings.</li>
 * </ul>
 * A page answers {@code offset} = where the next page starts; a page past the end has no sections.
 * Start it with {@code java -cp <classes and gson> server.BackendServer [port] [dataDir]}, or from a
 * test with {@link #start(int, File)} (port 0 picks a free port).
 */
public final class BackendServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final String base;
    private final File images;
    private final JsonArray themeSections;
    private final JsonArray wallpaperSections;
    private final JsonArray weather;
    private final JsonArray adSlots;
    private final JsonArray news;
    /** News already served per session: the next article index. */
    private final Map<String, Integer> newsCursor = new ConcurrentHashMap<>();

    private BackendServer(int port, File dataDir) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        images = new File(dataDir, "images");
        themeSections = load(dataDir, "themes.json").getAsJsonArray();
        wallpaperSections = load(dataDir, "wallpapers.json").getAsJsonArray();
        weather = load(dataDir, "weather.json").getAsJsonArray();
        adSlots = load(dataDir, "ads.json").getAsJsonArray();
        news = load(dataDir, "news.json").getAsJsonArray();
        http.createContext("/", this::handle);
        http.start();
    }

    public static BackendServer start(int port, File dataDir) throws IOException {
        return new BackendServer(port, dataDir);
    }

    /** The root URL the app's base-URL settings take, ending in "/". */
    public String baseUrl() {
        return base;
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File data = new File(args.length > 1 ? args[1] : "stubs/server/data");
        System.out.println("backend stand-in at " + start(port, data).baseUrl());
    }

    /** Image paths in the data are written "${base}images/…" and point at this server. */
    private JsonElement load(File dir, String name) throws IOException {
        String text = new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
        return JsonParser.parseString(text.replace("${base}", base));
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            switch (path) {
                case "/v1/api/theme/home":
                    page(ex, themeSections, q);
                    return;
                case "/v1/api/theme/list":
                    page(ex, themeList(), q);
                    return;
                case "/v1/api/theme/detail":
                    detail(ex, themeSections, q.get("key"));
                    return;
                case "/v1/api/wallpaper/page":
                    page(ex, wallpaperSections, q);
                    return;
                case "/v1/api/wallpaper/detail":
                    detail(ex, wallpaperSections, q.get("id"));
                    return;
                case "/v1/api/time": {
                    JsonObject time = new JsonObject();
                    time.addProperty("unixtime", System.currentTimeMillis() / 1000);
                    send(ex, 200, "application/json", GSON.toJson(time));
                    return;
                }
                case "/v1/api/widget/weather/search":
                    weather(ex, q);
                    return;
                case "/v1/mediation/ads":
                    ads(ex);
                    return;
                case "/news/event":
                    send(ex, 204, null, null);
                    return;
                case "/news/article":
                    article(ex, q.get("id"));
                    return;
                default:
            }
            if (path.startsWith("/images/")) {
                File file = new File(images, path.substring("/images/".length()));
                if (file.isFile() && file.getParentFile().equals(images)) {
                    sendBytes(ex, 200, "image/png", Files.readAllBytes(file.toPath()));
                } else {
                    send(ex, 404, "text/plain", "not found");
                }
            } else if (path.startsWith("/2.0/json/") && path.endsWith("/recommendations.get")
                    && "POST".equals(ex.getRequestMethod())) {
                recommendations(ex);
            } else {
                send(ex, 404, "text/plain", "not found");
            }
        } catch (RuntimeException e) {
            send(ex, 400, "text/plain", String.valueOf(e.getMessage()));
        } finally {
            ex.close();
        }
    }

    /** Items [offset, offset + limit) of all sections in order, each kept in its own section. */
    static JsonObject page(JsonArray sections, int offset, int limit) {
        if (offset < 0 || limit < 1) throw new IllegalArgumentException("offset >= 0 and limit >= 1");
        JsonArray out = new JsonArray();
        int index = 0;
        int taken = 0;
        for (JsonElement s : sections) {
            JsonArray part = new JsonArray();
            for (JsonElement item : s.getAsJsonObject().getAsJsonArray("items")) {
                if (index >= offset && taken < limit) {
                    part.add(item);
                    taken++;
                }
                index++;
            }
            if (part.size() > 0) {
                JsonObject section = s.getAsJsonObject().deepCopy();
                section.add("items", part);
                out.add(section);
            }
        }
        JsonObject data = new JsonObject();
        data.add("sections", out);
        data.addProperty("offset", offset + taken);
        return data;
    }

    private void page(HttpExchange ex, JsonArray sections, Map<String, String> q) throws IOException {
        int offset = Integer.parseInt(q.getOrDefault("offset", "0"));
        int limit = Integer.parseInt(q.getOrDefault("limit", "20"));
        ok(ex, page(sections, offset, limit));
    }

    /** Every theme of the catalogue in one section. */
    private JsonArray themeList() {
        JsonArray items = new JsonArray();
        for (JsonElement s : themeSections) items.addAll(s.getAsJsonObject().getAsJsonArray("items"));
        JsonObject section = new JsonObject();
        section.addProperty("key", "all");
        section.addProperty("title", "Themes");
        section.addProperty("layout", 1);
        section.addProperty("grid", 2);
        section.add("items", items);
        JsonArray list = new JsonArray();
        list.add(section);
        return list;
    }

    static JsonObject find(JsonArray sections, String key) {
        for (JsonElement s : sections) {
            for (JsonElement item : s.getAsJsonObject().getAsJsonArray("items")) {
                JsonElement k = item.getAsJsonObject().get("key");
                if (k != null && k.getAsString().equals(key)) return item.getAsJsonObject();
            }
        }
        return null;
    }

    private void detail(HttpExchange ex, JsonArray sections, String key) throws IOException {
        JsonObject item = key == null ? null : find(sections, key);
        if (item == null) {
            send(ex, 404, "text/plain", "no item " + key);
            return;
        }
        JsonObject data = new JsonObject();
        data.add("item", item);
        ok(ex, data);
    }

    /**
     * The location of the last answer when the app sends its location key and no update, else
     * the nearest location held. Days start at today's midnight there, hours at the current hour.
     */
    private void weather(HttpExchange ex, Map<String, String> q) throws IOException {
        double lat = Double.parseDouble(q.get("lat"));
        double lon = Double.parseDouble(q.get("lon"));
        JsonObject place = null;
        String params = q.get("params");
        if (params != null && !params.isEmpty() && "0".equals(q.get("update"))) {
            JsonElement key = JsonParser.parseString(params).getAsJsonObject().get("locationKey");
            for (JsonElement e : weather) {
                if (key != null && key.getAsString().equals(
                        e.getAsJsonObject().getAsJsonObject("params").get("locationKey").getAsString())) {
                    place = e.getAsJsonObject();
                }
            }
        }
        if (place == null) place = nearest(weather, lat, lon);
        ok(ex, forecast(place, System.currentTimeMillis() / 1000));
    }

    static JsonObject nearest(JsonArray places, double lat, double lon) {
        JsonObject best = null;
        double bestDistance = Double.MAX_VALUE;
        for (JsonElement e : places) {
            JsonObject p = e.getAsJsonObject();
            double dLat = Math.toRadians(p.get("lat").getAsDouble() - lat);
            double dLon = Math.toRadians(p.get("lon").getAsDouble() - lon);
            double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat))
                    * Math.cos(Math.toRadians(p.get("lat").getAsDouble())) * Math.pow(Math.sin(dLon / 2), 2);
            if (a < bestDistance) {
                bestDistance = a;
                best = p;
            }
        }
        return best;
    }

    static JsonObject forecast(JsonObject place, long nowSeconds) {
        JsonObject params = place.getAsJsonObject("params");
        ZoneOffset zone = ZoneOffset.of(params.get("offset").getAsString());
        long midnight = LocalDate.ofEpochDay(Math.floorDiv(nowSeconds + zone.getTotalSeconds(), 86400L))
                .atStartOfDay().toEpochSecond(zone);
        String unit = place.get("unit").getAsString();
        JsonArray days = new JsonArray();
        int i = 0;
        for (JsonElement e : place.getAsJsonArray("days")) {
            JsonObject d = e.getAsJsonObject();
            JsonObject day = new JsonObject();
            day.add("day", icon(d.get("dayPhrase").getAsString(), d.get("dayIcon").getAsInt()));
            day.addProperty("epochDate", midnight + 86400L * i++);
            day.add("night", icon(d.get("nightPhrase").getAsString(), d.get("nightIcon").getAsInt()));
            JsonObject temperature = new JsonObject();
            temperature.add("Maximum", temperature(unit, d.get("max").getAsInt()));
            temperature.add("Minimum", temperature(unit, d.get("min").getAsInt()));
            day.add("temperature", temperature);
            days.add(day);
        }
        JsonArray hours = new JsonArray();
        long thisHour = nowSeconds / 3600 * 3600;
        i = 0;
        for (JsonElement e : place.getAsJsonArray("hours")) {
            JsonObject h = e.getAsJsonObject();
            JsonObject hour = new JsonObject();
            hour.addProperty("epochDateTime", thisHour + 3600L * i++);
            hour.addProperty("iconPhrase", h.get("phrase").getAsString());
            hour.add("temperature", temperature(unit, h.get("temp").getAsInt()));
            hour.addProperty("weatherIcon", h.get("icon").getAsInt());
            hours.add(hour);
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("countryName", place.get("countryName").getAsString());
        bean.add("day", days);
        bean.add("hour", hours);
        bean.addProperty("lat", place.get("lat").getAsString());
        bean.addProperty("lon", place.get("lon").getAsString());
        bean.add("params", params);
        return bean;
    }

    private static JsonObject icon(String phrase, int icon) {
        JsonObject o = new JsonObject();
        o.addProperty("IconPhrase", phrase);
        o.addProperty("WeatherIcon", icon);
        return o;
    }

    private static JsonObject temperature(String unit, int value) {
        JsonObject o = new JsonObject();
        o.addProperty("Unit", unit);
        o.addProperty("UnitType", "C".equals(unit) ? 17 : 18);
        o.addProperty("Value", value);
        return o;
    }

    private void ads(HttpExchange ex) throws IOException {
        long start = System.nanoTime();
        JsonObject data = new JsonObject();
        data.add("adSlotList", adSlots);
        data.addProperty("timeused", String.valueOf((System.nanoTime() - start) / 1_000_000));
        ok(ex, data);
    }

    /**
     * One section per requested placement with its recCount articles; a session continues after
     * the articles it was given, and a session of "init" starts a new one. Past the last article
     * the answer has no placements.
     */
    private void recommendations(HttpExchange ex) throws IOException {
        JsonObject body = JsonParser.parseReader(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8))
                .getAsJsonObject();
        String session = body.getAsJsonObject("user").get("session").getAsString();
        if (session.isEmpty() || "init".equals(session)) session = UUID.randomUUID().toString();
        int next = newsCursor.getOrDefault(session, 0);
        SimpleDateFormat created = new SimpleDateFormat("E, dd MMM yyyy HH:mm:ss 'UTC'", Locale.US);
        created.setTimeZone(TimeZone.getTimeZone("UTC"));
        JsonArray placements = new JsonArray();
        for (JsonElement e : body.getAsJsonArray("placements")) {
            JsonObject request = e.getAsJsonObject();
            String name = request.get("name").getAsString();
            JsonArray list = new JsonArray();
            for (int n = 0; n < request.get("recCount").getAsInt() && next < news.size(); n++) {
                JsonObject a = news.get(next++).getAsJsonObject();
                JsonObject item = new JsonObject();
                JsonObject thumb = new JsonObject();
                thumb.addProperty("width", 320);
                thumb.addProperty("height", 180);
                thumb.addProperty("url", a.get("image").getAsString());
                JsonArray thumbs = new JsonArray();
                thumbs.add(thumb);
                item.add("thumbnail", thumbs);
                item.addProperty("description", a.get("description").getAsString());
                item.addProperty("type", "text");
                item.addProperty("name", a.get("name").getAsString());
                item.addProperty("created", created.format(
                        new Date(System.currentTimeMillis() - a.get("ageMinutes").getAsLong() * 60_000)));
                item.addProperty("branding", a.get("branding").getAsString());
                item.addProperty("duration", 0);
                item.add("categories", a.get("categories"));
                item.addProperty("views", 0);
                item.addProperty("id", a.get("id").getAsString());
                item.addProperty("origin", name.startsWith("Sponsored") ? "sponsored" : "organic");
                item.addProperty("url", base + "news/article?id=" + a.get("id").getAsString());
                list.add(item);
            }
            if (list.size() == 0) continue;
            String id = UUID.randomUUID().toString();
            JsonObject events = new JsonObject();
            events.addProperty("available", base + "news/event?type=available&id=" + id);
            events.addProperty("visible", base + "news/event?type=visible&id=" + id);
            JsonObject section = new JsonObject();
            section.addProperty("name", name);
            section.addProperty("id", id);
            section.addProperty("ui", request.get("organicType").getAsString());
            section.add("list", list);
            section.add("events", events);
            placements.add(section);
        }
        newsCursor.put(session, next);
        JsonObject user = new JsonObject();
        user.addProperty("session", session);
        JsonObject data = new JsonObject();
        data.add("user", user);
        data.add("placements", placements);
        send(ex, 200, "application/json", GSON.toJson(data));
    }

    private void article(HttpExchange ex, String id) throws IOException {
        for (JsonElement e : news) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("id").getAsString().equals(id)) {
                send(ex, 200, "text/html; charset=utf-8", "<html><body><h1>" + a.get("name").getAsString()
                        + "</h1><img src=\"" + a.get("image").getAsString() + "\"/><p>"
                        + a.get("description").getAsString() + "</p></body></html>");
                return;
            }
        }
        send(ex, 404, "text/plain", "no article " + id);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    /** The app's envelope: {"data": …}. */
    private static void ok(HttpExchange ex, JsonElement data) throws IOException {
        JsonObject result = new JsonObject();
        result.add("data", data);
        send(ex, 200, "application/json", GSON.toJson(result));
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        sendBytes(ex, code, type, body == null ? null : body.getBytes(StandardCharsets.UTF_8));
    }

    private static void sendBytes(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }
}

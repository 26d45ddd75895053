package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** The stand-in server's rules, over HTTP as the app reaches them. */
public class BackendServerTest {
    private final String base = TestBackend.url();

    private int status;

    private JsonObject call(String method, String path, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        status = c.getResponseCode();
        if (status != 200) return null;
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    @Test
    public void pagesRunOnFromTheGivenOffsetAndEndEmpty() throws IOException {
        JsonObject first = call("GET", "v1/api/wallpaper/page?offset=0&limit=20", null).getAsJsonObject("data");
        assertEquals(20, first.get("offset").getAsInt());
        JsonObject second = call("GET", "v1/api/wallpaper/page?offset=20&limit=20", null).getAsJsonObject("data");
        assertEquals(30, second.get("offset").getAsInt());
        assertEquals("wall_21", second.getAsJsonArray("sections").get(0).getAsJsonObject()
                .getAsJsonArray("items").get(0).getAsJsonObject().get("key").getAsString());
        JsonObject past = call("GET", "v1/api/wallpaper/page?offset=30&limit=20", null).getAsJsonObject("data");
        assertEquals(0, past.getAsJsonArray("sections").size());
        assertEquals(30, past.get("offset").getAsInt());
        // a page that straddles two sections keeps each item in its own section
        JsonObject themes = call("GET", "v1/api/theme/home?offset=3&limit=2", null).getAsJsonObject("data");
        assertEquals(2, themes.getAsJsonArray("sections").size());
        call("GET", "v1/api/theme/home?offset=-1&limit=20", null);
        assertEquals(400, status);
    }

    @Test
    public void detailAnswersTheKeyOr404() throws IOException {
        assertEquals("theme_rose", call("GET", "v1/api/theme/detail?key=theme_rose", null)
                .getAsJsonObject("data").getAsJsonObject("item").get("key").getAsString());
        call("GET", "v1/api/theme/detail?key=theme_missing", null);
        assertEquals(404, status);
        call("GET", "v1/api/wallpaper/detail?id=wall_99", null);
        assertEquals(404, status);
    }

    @Test
    public void weatherIsTheNearestPlaceUnlessTheKnownKeyIsKept() throws IOException {
        JsonObject paris = call("GET", "v1/api/widget/weather/search?lat=48.85&lon=2.35&update=1", null)
                .getAsJsonObject("data");
        assertEquals("loc-london", paris.getAsJsonObject("params").get("locationKey").getAsString());
        JsonObject kept = call("GET", "v1/api/widget/weather/search?lat=48.85&lon=2.35&update=0&params="
                + "%7B%22locationKey%22%3A%22loc-sydney%22%7D", null).getAsJsonObject("data");
        assertEquals("loc-sydney", kept.getAsJsonObject("params").get("locationKey").getAsString());
        long firstHour = kept.getAsJsonArray("hour").get(0).getAsJsonObject().get("epochDateTime").getAsLong();
        long now = System.currentTimeMillis() / 1000;
        assertTrue(firstHour <= now && firstHour > now - 3600);
    }

    @Test
    public void newsContinuesPerSessionUntilTheArticlesRunOut() throws IOException {
        String request = "{\"placements\":[{\"name\":\"Editorial News x\",\"recCount\":5,\"organicType\":\"mix\"}],"
                + "\"user\":{\"session\":\"%s\"}}";
        JsonObject first = call("POST", "2.0/json/p/recommendations.get", String.format(request, "init"));
        String session = first.getAsJsonObject("user").get("session").getAsString();
        JsonObject second = call("POST", "2.0/json/p/recommendations.get", String.format(request, session));
        assertEquals("news_06", second.getAsJsonArray("placements").get(0).getAsJsonObject()
                .getAsJsonArray("list").get(0).getAsJsonObject().get("id").getAsString());
        call("POST", "2.0/json/p/recommendations.get", String.format(request, session));
        JsonObject after = call("POST", "2.0/json/p/recommendations.get", String.format(request, session));
        assertEquals(0, after.getAsJsonArray("placements").size());
    }
}

package server;

import java.io.File;
import java.io.IOException;

/**
 * Starts the stand-in server once per test JVM (Robolectric loads test classes in several class
 * loaders, so the system properties are the one shared place) and points the app's settings,
 * {@code backend.url} and {@code news.url}, at it. Call before the app first uses the network.
 */
public final class TestBackend {
    private TestBackend() {
    }

    public static synchronized String url() {
        synchronized (System.getProperties()) {
            String url = System.getProperty("backend.url");
            if (url == null) {
                try {
                    url = BackendServer.start(0, new File("stubs/server/data")).baseUrl();
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
                System.setProperty("backend.url", url);
                System.setProperty("news.url", url);
            }
            return url;
        }
    }
}

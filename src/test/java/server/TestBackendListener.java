package server;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Starts the stand-in server before the first test, so every application the tests create (the
 * app's LauncherApplication builds its Retrofit holder once) already finds {@code backend.url}.
 */
public final class TestBackendListener extends RunListener {
    @Override
    public void testRunStarted(Description description) {
        TestBackend.url();
    }
}

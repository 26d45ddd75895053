package server;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/** Starts the stand-in server before the first test, so every app the tests start finds it. */
public final class TestBackendListener extends RunListener {
    @Override
    public void testRunStarted(Description description) {
        TestBackend.url();
    }
}

package com.singular.sdk.internal;

import java.io.IOException;

/** Stand-in for a Singular SDK internal (the SDK is not served here), with only the members that the copied classes of this package call. The running SDK's API queue; instance stays null since the app never starts the SDK. */
public final class EventRuntime {
    public static EventRuntime instance;

    public final ApiManager apiManager;

    public EventRuntime(EventQueue queue) {
        this.apiManager = new ApiManager(queue);
    }

    public static final class ApiManager {
        private final EventQueue queue;

        ApiManager(EventQueue queue) {
            this.queue = queue;
        }

        public void enqueue(BaseApi api) throws IOException {
            queue.add(api.params.toString());
        }
    }
}

package registry;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import acquisition.Acquirer;

/** Holds the acquirers that the send tasks notify; instance stays null until one is created. */
public final class AcquirerRegistry {

    public static AcquirerRegistry instance;

    private final List<Acquirer> acquirers = new CopyOnWriteArrayList<>();

    public List<Acquirer> acquirers() {
        return acquirers;
    }
}

package mediation;

/** Stand-in for an AppLovin SDK internal (not served here), kept under the obfuscated name that the merged dispatchers in com/applovin call; only the called members, with no behaviour: the app never reaches these library branches. */
import debugger.DebuggerAdInfo;
import debugger.DebuggerAdUnit;

public abstract class MediationDebuggerController {
    public ActionHandler actionHandler;
    public Tracker tracker;

    public interface ActionHandler {
        void handle(DebuggerAdUnit unit, DebuggerAdInfo info);
    }

    public interface Tracker {
        void track(DebuggerAdUnit unit, int value);
    }
}

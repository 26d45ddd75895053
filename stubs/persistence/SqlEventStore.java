package persistence;

/** Stand-in for a Google datatransport internal (not served here), kept under the name the merged dispatchers call; only the called members, with no behaviour: the app never reaches these library branches. */
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import debugger.DebuggerAdUnit;

public abstract class SqlEventStore {
    public abstract Long findContextId(SQLiteDatabase db, DebuggerAdUnit unit);

    public abstract SQLiteDatabase getDatabase();

    public abstract boolean hasEvents(DebuggerAdUnit unit);

    public static Object tryWithCursor(Cursor cursor, CursorFunction function) { throw new UnsupportedOperationException(); }

    public interface DbFunction {
        Object apply(Object input);
    }

    public interface CursorFunction {
        Object apply(Cursor cursor);
    }
}

package x1;

/** Stand-in for a Google datatransport internal (not served here), kept under the name the merged dispatchers call; only the called members, with no behaviour: the app never reaches these library branches. */
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

public abstract class l_2 {
    public Config d;

    public abstract List<i_2> l(SQLiteDatabase db, r1.k_2 context, int limit);

    public static Object p(Cursor cursor, a_2<Cursor, ?> function) { throw new UnsupportedOperationException(); }

    public interface a_2<T, U> {
        U apply(T t);
    }

    public static final class b_2 {
        public String a;
        public String b;
    }

    public abstract static class Config {
        public abstract int c();
    }
}

/*
 * SQLite helper that holds events and dropped-event counts; callers run work through e, which
 * wraps it in a transaction, and read cursors through k, which closes them.
 */
package k3;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import java.util.function.Function;

/** SQLite event store with clock T and config V. */
public final class j_2 extends SQLiteOpenHelper implements d_2, c_2 {
    public final m3.b_2 T;
    public final EventStoreConfig V;

    /** A null name keeps the database in memory. */
    public j_2(Context context, String name, m3.b_2 T, EventStoreConfig V) {
        // Schema version 1 with no cursor factory; onCreate runs the first time a() opens the
        // database.
        super(context, name, null, 1);
        this.T = T;
        this.V = V;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, message TEXT NOT NULL, timestamp_ms INTEGER NOT NULL)");
        // The composite key allows one count row for each pair of source and reason.
        db.execSQL("CREATE TABLE log_event_dropped (log_source TEXT NOT NULL, reason INTEGER NOT NULL,"
                + " events_dropped_count INTEGER NOT NULL, PRIMARY KEY(log_source, reason))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public SQLiteDatabase a() {
        return getWritableDatabase();
    }

    /** Runs fn on the database in a transaction. */
    public Object e(Function<SQLiteDatabase, Object> fn) {
        SQLiteDatabase db = a();
        db.beginTransaction();
        try {
            // If fn throws, setTransactionSuccessful is skipped and endTransaction rolls the work
            // back.
            Object result = fn.apply(db);
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }

    /** Applies fn to the cursor, then closes it. */
    public static Object k(Cursor cursor, Function<Cursor, Object> fn) {
        try {
            return fn.apply(cursor);
        } finally {
            // The cursor is closed even when fn throws, so no cursor is left open.
            cursor.close();
        }
    }
}

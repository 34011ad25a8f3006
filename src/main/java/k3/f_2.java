/*
 * Transaction body that deletes stale events and returns the deleted-row count from
 * SQLiteDatabase.delete.
 */
package k3;

import android.database.sqlite.SQLiteDatabase;
import java.util.function.Function;

/** Store clean-up: deletes the events older than the store's window; returns the count deleted. */
public final class f_2 implements Function<SQLiteDatabase, Object> {
    private final j_2 store;

    public f_2(j_2 store, int kind) {
        this.store = store;
    }

    @Override
    public Object apply(SQLiteDatabase db) {
        // The cutoff is T.a() minus the retention V.d: with 100000 and 60000, rows stamped before
        // 40000 are deleted; the bound is passed as a string argument.
        return db.delete("events", "timestamp_ms < ?", new String[] {String.valueOf(store.T.a() - store.V.d)});
    }
}

/*
 * Counts events rows whose timestamp_ms is strictly after cutoffMs; only the cutoff is kept from
 * the constructor.
 */
package v;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import java.util.function.Function;

/** Counts the stored events newer than the cutoff (ms), as an Integer. */
public final class e_2 implements Function<SQLiteDatabase, Object> {
    private final long cutoffMs;

    public e_2(int kind, long cutoffMs, k3.j_2 store) {
        this.cutoffMs = cutoffMs;
    }

    @Override
    public Object apply(SQLiteDatabase db) {
        // Rows at 5000, 8000 and 9000 with a cutoff of 7000 give 2; a row exactly at the cutoff is
        // not counted.
        return (int) DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM events WHERE timestamp_ms > ?",
                new String[] {String.valueOf(cutoffMs)});
    }
}

package v;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import java.util.ArrayList;
import java.util.function.Function;

/** Store operation; kind 15 lists every stored message, oldest first. */
public final class e0_2 implements Function<SQLiteDatabase, Object> {
    private final int kind;

    public e0_2(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(SQLiteDatabase db) {
        if (kind != 15) throw new UnsupportedOperationException("kind " + kind);
        ArrayList<e3.i_2> messages = new ArrayList<>();
        try (Cursor c = db.rawQuery("SELECT message, timestamp_ms FROM events ORDER BY _id", null)) {
            while (c.moveToNext()) messages.add(new e3.i_2(c.getString(0), c.getLong(1)));
        }
        return messages;
    }
}

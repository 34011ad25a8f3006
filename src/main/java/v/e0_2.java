/*
 * Query that reads the message column of every events row, in ascending _id order, into a list;
 * the kind argument is not used.
 */
package v;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import java.util.ArrayList;
import java.util.function.Function;

/** Store operation listing every stored message, oldest first (kind 15 is the only one applied). */
public final class e0_2 implements Function<SQLiteDatabase, Object> {
    public e0_2(int kind) {}

    @Override
    public Object apply(SQLiteDatabase db) {
        ArrayList<e3.i_2> messages = new ArrayList<>();
        // try-with-resources closes the cursor even if reading fails; an empty table gives an
        // empty list.
        try (Cursor c = db.rawQuery("SELECT message FROM events ORDER BY _id", null)) {
            while (c.moveToNext()) messages.add(new e3.i_2(c.getString(0)));
        }
        return messages;
    }
}

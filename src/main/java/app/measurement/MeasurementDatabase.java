/*
 * Wraps the engine's SQLite file in a helper that is built during initialize, so getDatabase() and
 * the queries need initialize() to have run first.
 */
package app.measurement;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The engine's SQLite database, holding the trigger_uris table. */
public class MeasurementDatabase extends WorkerComponent {
    public static final String DATABASE_NAME = "measurement.db";
    private SQLiteOpenHelper helper;

    public MeasurementDatabase(MeasurementEngine engine) {
        super(engine);
    }

    @Override
    public void initialize() {
        // Version 1, so onUpgrade has nothing to migrate.
        helper = new SQLiteOpenHelper(getContext(), DATABASE_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // IF NOT EXISTS lets prepareDatabase() run this again on an existing database
                // without error.
                db.execSQL("CREATE TABLE IF NOT EXISTS trigger_uris (app_id TEXT NOT NULL, trigger_uri TEXT NOT NULL,"
                        + " timestamp_millis INTEGER NOT NULL, source INTEGER NOT NULL)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public SQLiteDatabase getDatabase() {
        checkOnWorkerThread();
        // The first call opens or creates the file, running onCreate for a new one.
        return helper.getWritableDatabase();
    }

    public void prepareDatabase() {
        // Calls onCreate directly, so the table exists even in a file that was created without it.
        helper.onCreate(getDatabase());
    }

    public boolean hasTriggerTable() {
        // try-with-resources closes the cursor; the table name is bound as a query parameter.
        try (Cursor cursor = getDatabase().rawQuery("SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = ?", new String[] {"trigger_uris"})) {
            // True when sqlite_master has a matching row.
            return cursor.moveToFirst();
        }
    }
}

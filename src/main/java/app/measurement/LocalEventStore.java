/*
 * Creates the local event database file during initialize and deletes it on reset.
 */
package app.measurement;

import android.content.Context;

/** Core component owning the local event database file. */
public class LocalEventStore extends WorkerComponent {
    public static final String DATABASE_NAME = "measurement_local.db";

    public LocalEventStore(MeasurementCore core) {
        super(core);
    }

    /** Creates the database file if it is missing. */
    @Override
    public void initialize() {
        // Opening and closing at once only creates the file; no table is made here.
        getContext().openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null).close();
    }

    public void resetDatabase() {
        // Must run on the worker thread.
        checkOnWorkerThread();
        // deleteDatabase returns false when there was no file, so the log line appears only when
        // data was removed.
        if (getContext().deleteDatabase(DATABASE_NAME)) {
            getLog().verbose.log("Reset local analytics data");
        }
    }
}

package app.measurement;

/** Core component owning the local event database file. */
public class LocalEventStore extends WorkerComponent {
    public static final String DATABASE_NAME = "measurement_local.db";

    public LocalEventStore(MeasurementCore core) {
        super(core);
    }

    public void resetDatabase() {
        checkOnWorkerThread();
        if (getContext().deleteDatabase(DATABASE_NAME)) {
            getLog().verbose.log("Reset local analytics data");
        }
    }
}
